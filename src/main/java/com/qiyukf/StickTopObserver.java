/*
 * Keeps stored stick-top sessions in line with server commands and reports the result. A failed
 * command is dispatched with a null session. Otherwise the command id picks a save, update or
 * delete in MsgDBHelper, after which the stored stick-top update time is advanced. Commands 112,
 * 113 and 114 post the session to the observe channels, while 12, 13 and 14 return their outcome
 * through dispatch.
 */
package com.qiyukf;

import com.qiyukf.nimlib.session.MsgDBHelper;

/**
 * 置顶会话相关命令处理
 */
public class StickTopObserver extends BaseNotifyHandler {

    @Override
    public void handle(BaseCommand command) {
        // Failure skips every database write and time update.
        if (!command.isSuccess()) {
            dispatch(command, null);
            return;
        }

        switch (command.getCommandId()) {
            case 112: {
                StickTopSession session = ((StickTopNotify) command).getSession();

                MsgDBHelper.saveStickTopSession(session);
                updateStickTopTime(session.getUpdateTime());

                DebugLog.post("MsgServiceObserve/observeAddStickTopSession", session);
                break;
            }
            case 113: {
                StickTopRemoveNotify notify = (StickTopRemoveNotify) command;
                long updateTime = notify.getUpdateTime();
                StickTopSession session = notify.getSession();

                MsgDBHelper.deleteStickTopSession(session.getSessionId());
                updateStickTopTime(updateTime);

                DebugLog.post("MsgServiceObserve/observeRemoveStickTopSession", session);
                break;
            }
            case 114: {
                StickTopSession session = ((StickTopNotify) command).getSession();

                // An update writes only id, type, ext and update time.
                MsgDBHelper.updateStickTopSession(session.getSessionId(), session.getSessionType(),
                        session.getExt(), session.getUpdateTime());
                updateStickTopTime(session.getUpdateTime());

                DebugLog.post("MsgServiceObserve/observeUpdateStickTopSession", session);
                break;
            }
            case 12: {
                StickTopNotify notify = (StickTopNotify) command;
                StickTopSession session = notify.getSession();

                MsgDBHelper.saveStickTopSession(session);
                updateStickTopTime(session.getUpdateTime());

                dispatch(notify, session);
                break;
            }
            case 14: {
                StickTopNotify notify = (StickTopNotify) command;
                StickTopSession session = notify.getSession();

                MsgDBHelper.updateStickTopSession(session.getSessionId(), session.getSessionType(),
                        session.getExt(), session.getUpdateTime());
                updateStickTopTime(session.getUpdateTime());

                dispatch(notify, session);
                break;
            }
            case 13: {
                DeleteStickTopRequest request = (DeleteStickTopRequest) command;
                long updateTime = request.getUpdateTime();

                // The session id comes from the response the Dispatcher holds for this request,
                // while the update time comes from the request itself.
                StickTopResponse respond = (StickTopResponse) Dispatcher.getInstance().getResponse(request);
                String sessionId = respond.getSessionId();

                MsgDBHelper.deleteStickTopSession(sessionId);
                updateStickTopTime(updateTime);

                // Deletion is reported with a null session.
                dispatch(request, null);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The stored time only moves forward: with 500 stored, 400 leaves it at 500 and 600 replaces
     * it.
     */
    private void updateStickTopTime(long updateTime) {
        if (updateTime > PrefsHelper.getStickTopUpdateTime()) {
            PrefsHelper.setStickTopUpdateTime(updateTime);
        }
    }
}
