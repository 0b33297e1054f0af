/*
 * Handles the server's acknowledgement of a sent message. It reads the time, server id and
 * extensions from the payload and finds the sent message through the request's context. It then
 * updates the message's status in the database and in memory, notifies listeners, records any team
 * receipt count and finishes the request context with the response code. Requests are kept by
 * serial id for the configured second timeout, so a later ack can still find the message after
 * Dispatcher no longer returns the request.
 */
package com.qiyukf;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.sdk.SecondTimeoutConfig;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.TeamMessageReceipt;
import com.qiyukf.nimlib.sdk.msg.model.TeamMsgAckInfo;
import com.qiyukf.nimlib.session.MessageImpl;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.nimlib.session.RecentContactHelper;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MessageAckHandler extends BaseNotifyHandler {
    /**
     * Keyed by the header's serial id. Each entry is removed by a scheduled task once the second
     * timeout, in milliseconds, has passed.
     */
    private Map<Short, BaseRequestPacket> pendingMessages;

    /**
     * Prepares a Looper on the calling thread when it has none. If myLooper still returns null,
     * HandlerFactory's prepare is called and the case is logged.
     */
    public MessageAckHandler() {
        this.pendingMessages = new ConcurrentHashMap();
        Looper looper = Looper.myLooper();
        if (looper == null) {
            Looper.prepare();
            looper = Looper.myLooper();
        }
        if (looper != null) {
            new Handler(looper);
        } else {
            HandlerFactory.getInstance().prepare();
            DebugLogger.d("myLooper stays null after prepare");
        }
    }

    @Override // com.qiyukf.BaseNotifyHandler
    public void onSendAck(BaseCommand command) {
        long serverId;
        long time;
        String callbackExt;
        String extra;
        // The cast assumes every command routed here is a SendMessageResponse.
        CustomNotificationPayload payload = ((SendMessageResponse) command).getPayload();
        if (command.isSuccess()) {
            time = payload.getLong(7);
            serverId = payload.getLong(12);
            callbackExt = payload.getString(40);
            extra = payload.getString(45);
            PrefsHelper.saveTimeTag(time);
        } else {
            callbackExt = null;
            serverId = 0;
            extra = null;
            time = 0;
        }
        MsgStatusEnum status = command.isSuccess() ? MsgStatusEnum.success : MsgStatusEnum.fail;
        int value = status.getValue();
        SecondTimeoutConfig secondTimeoutForSendMessage = SdkContext.getOptions().secondTimeoutForSendMessage;
        // With no config the timeout is 0, and no request is kept.
        long timeout = secondTimeoutForSendMessage == null ? 0L : secondTimeoutForSendMessage.sendMessageSecondTimeout;
        BaseRequestPacket request = Dispatcher.getInstance().getRequest(command);
        final short serialId = command.getHeader().getSerialId();
        if (request != null && timeout > 0) {
            // keep the request so that a late ack can still be matched, until the second timeout has passed
            this.pendingMessages.put(Short.valueOf(serialId), request);
            // One executor is made per ack. After shutdown, the scheduled executor still runs
            // already scheduled delayed tasks by default, so the removal still happens and the
            // thread then ends.
            ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            executor.schedule(() -> {
                this.pendingMessages.remove(Short.valueOf(serialId));
            }, timeout, TimeUnit.MILLISECONDS);
            executor.shutdown();
        }
        MessageImpl message;
        RequestContext requestContext;
        if (request != null && (request.getContext() instanceof RequestContext)) {
            requestContext = (RequestContext) request.getContext();
            message = (MessageImpl) requestContext.getArgs()[0];
        } else {
            // When the dispatcher no longer holds the request, the copy kept from an earlier ack
            // is used. Its context must be a RequestContext, and argument 0 is expected to be
            // the message.
            BaseRequestPacket pendingRequest = this.pendingMessages.get(serialId);
            if (pendingRequest != null && pendingRequest.getContext() instanceof RequestContext) {
                requestContext = (RequestContext) pendingRequest.getContext();
                message = (MessageImpl) requestContext.getArgs()[0];
            } else {
                requestContext = null;
                message = null;
            }
        }
        if (message != null) {
            String sessionId = message.getSessionId();
            String uuid = message.getUuid();
            SessionTypeEnum sessionType = message.getSessionType();
            // Only success and fail are produced above, so this branch is the success path.
            if (status != MsgStatusEnum.fail) {
                MsgDBHelper.setMessageStatus(message.getMessageId(), value, time, serverId);
                RecentContactRecord recentContact = MsgDBHelper.queryRecentContact(sessionId, sessionType);
                MessageImpl latestMessage = MsgDBHelper.queryLatestMessage(sessionId, sessionType.getValue());
                // The full recent-contact update runs only when this message is the session's
                // latest by uuid. Otherwise only the recent entry's status and time are set.
                if (latestMessage == null || TextUtils.isEmpty(uuid) || !uuid.equals(latestMessage.getUuid())) {
                    MsgDBHelper.setRecentStatus(message.getUuid(), value, time);
                } else {
                    RecentContactHelper.updateRecentContact(message, MsgStatusEnum.statusOfValue(value), time);
                }
                MsgDBHelper.updateMessageCallbackExt(message.getMessageId(), callbackExt);
                // Listeners are told only when no recent contact existed before or the ack time is
                // newer than the stored one.
                if (recentContact == null || time > recentContact.getTime()) {
                    RecentContactRecord updatedContact = MsgDBHelper.queryRecentContact(sessionId, sessionType);
                    // A recent contact stored as failed whose message the registry still reports
                    // as sending is shown as sending instead.
                    if (updatedContact != null && updatedContact.getMsgStatus() == MsgStatusEnum.fail && AttachmentParserRegistry.getInstance().isSending(updatedContact.getRecentMessageId())) {
                        updatedContact.setMsgStatus(MsgStatusEnum.sending);
                    }
                    if (updatedContact != null) {
                        FriendEventBus.notifyRecentContact(updatedContact);
                    }
                }
                if (command.isSuccess() && message.isInBlackList()) {
                    MsgDBHelper.setMessageBlacked(message.getMessageId(), false);
                    message.setInBlackList(false);
                }
            } else if (command.getResCode() == 7101) {
                MsgDBHelper.setMessageBlacked(message.getMessageId(), true);
                message.setInBlackList(true);
            }
            message.setStatus(status);
            if (time > 0) {
                message.setTime(time);
            }
            message.setServerId(serverId);
            message.setCallbackExtension(callbackExt);
            message.setResponseExtra(extra);
            FriendEventBus.notifyMessageStatus(message);
            AttachmentParserRegistry.getInstance().remove(message.getUuid());
            // A negative count from key 112 is skipped. Otherwise a single receipt is saved and
            // then broadcast.
            if (command.isSuccess() && payload != null && payload.has(112)) {
                int ackCount = payload.getInt(112);
                if (ackCount >= 0) {
                    TeamMsgAckInfo teamMsgAckInfo = new TeamMsgAckInfo(message.getSessionId(), message.getUuid(), 0, ackCount);
                    TeamMessageReceipt teamMessageReceipt = new TeamMessageReceipt(teamMsgAckInfo);
                    ArrayList<TeamMessageReceipt> receipts = new ArrayList<>(1);
                    receipts.add(teamMessageReceipt);
                    ReceiptStore.getInstance().save(receipts);
                    FriendEventBus.notifyTeamReceipts(receipts);
                }
            }
        }
        short resCode = command.getResCode();
        // The tracker is told the result even when no message was found, in which case it receives
        // null.
        MessageSendTracker.getInstance().onSendResult(message, resCode);
        // Logging and finishing happen only when a request context was found. Code 200 is logged
        // as an ack, and any other code is logged with its value.
        if (requestContext != null) {
            short code = command.getResCode();
            StringBuilder sb = new StringBuilder();
            if (code == 200) {
                sb.append("send message ack: ");
            } else {
                sb.append("send message failed: [response code = ");
                sb.append((int) code);
                sb.append("] ");
            }
            sb.append("[");
            sb.append(message.getSessionType());
            sb.append(" ");
            sb.append(message.getSessionId());
            sb.append(" ");
            sb.append(message.getUuid());
            sb.append(" ");
            sb.append(message.getCallbackExtension());
            sb.append("]");
            DebugLogger.d(sb.toString());
            requestContext.setResultCode(resCode).finish();
        }
    }
}
