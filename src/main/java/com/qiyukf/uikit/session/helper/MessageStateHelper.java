/*
 * Sends message-state notifications for a session. If the session exists and its status is 0, it
 * sends a SendMessageStateAttachment carrying that session's id. If no session exists, it sends
 * one carrying the session id of the last queried message instead. It then sends one notification
 * for each unread session id stored under "UNREAD_SESSIONID_KEY". Every notification is routed
 * through the given session id, and any exception is caught and logged.
 */
package com.qiyukf.uikit.session.helper;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.AccountUtils;
import com.qiyukf.unicorn.SessionManager;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.protocol.attach.request.SendMessageStateAttachment;
import com.qiyukf.ImHelper;

import java.util.ArrayList;

public class MessageStateHelper {

    private static final String TAG = "MessageStateHelper";

    public static void sendMessageState(String uniSessionId) {
        sendMessageState(uniSessionId, false);
    }

    /**
     * Sends one attachment per stored id, then removes the key, so each stored list is reported
     * only once.
     */
    private static void uploadHistorySessionUnread(String uniSessionId) {
        ArrayList<String> historyList = (ArrayList<String>) AccountUtils.getValue("UNREAD_SESSIONID_KEY");
        if (historyList.isEmpty()) {
            return;
        }
        for (String sessionid : historyList) {
            SendMessageStateAttachment stateAttachment = new SendMessageStateAttachment();
            stateAttachment.setSessionid(sessionid);
            ImHelper.sendNotification(stateAttachment, uniSessionId);
        }
        AccountUtils.remove("UNREAD_SESSIONID_KEY");
    }

    public static void sendMessageState(String sessionId, boolean forceReentry) {
        try {
            // True makes the call do nothing: no notification is sent, and the stored unread list
            // stays in place.
            if (forceReentry) {
                return;
            }

            // Status 0 is the only case that reports the current session's own id. An existing
            // session with any other status sends nothing here but still reaches the history
            // upload below.
            if (SessionManager.getInstance().getSession(sessionId) != null && SessionManager.getInstance().getSessionStatus(sessionId) == 0) {
                SendMessageStateAttachment stateAttachment = new SendMessageStateAttachment();
                stateAttachment.setSessionid(String.valueOf(SessionManager.getInstance().getSessionId(sessionId)));
                ImHelper.sendNotification(stateAttachment, sessionId);

            } else if (SessionManager.getInstance().getSession(sessionId) == null) {
                IMMessage lastMsg = Unicorn.queryLastMessage();
                if (lastMsg != null) {
                    long lastSessionId = SessionManager.getInstance().getMessageSessionId(lastMsg);
                    // A zero id returns early, so the history upload below is skipped as well.
                    if (lastSessionId == 0) {
                        return;
                    }
                    SendMessageStateAttachment stateAttachment = new SendMessageStateAttachment();
                    stateAttachment.setSessionid(String.valueOf(lastSessionId));
                    ImHelper.sendNotification(stateAttachment, sessionId);
                }
            }

            // Reached after either branch, and also when no last message exists.
            uploadHistorySessionUnread(sessionId);
        } catch (Exception e) {
            AbsUnicornLog.e(TAG, "sendMessageState error", e);
        }
    }

}
