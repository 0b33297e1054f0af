/*
 * Implements the service's message operations: saving, sending, status and content updates, plus
 * custom notifications. Most of these calls first check the login state, persist through
 * MsgDBHelper, and then post changes on FriendEventBus so observers refresh. Results reach the
 * caller through the holder from getCurrent(), not through the returned future, and every
 * InvocationFuture method here returns null. sendCustomNotification builds a payload of numeric
 * keys, dispatches a request, and replies later from its callback. registerAttachmentParser and
 * sendCustomNotification skip the login check.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.InvocationFuture;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.nimlib.session.MessageBuilder;
import com.qiyukf.nimlib.session.MsgDBHelper;

import java.util.ArrayList;

public class ImServiceImpl extends ThreadBoundContext implements YsfService {

    private boolean isNotLoggedIn() {
        return !LoginContext.getInstance().isLoggedIn();
    }

    @Override
    public void registerAttachmentParser(int type, MsgAttachmentParser parser) {
        AttachmentParserRegistry.getInstance().getRegistry().register(type, parser);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean sendSuccess) {
        // When logged out, nothing is stored and no result is sent through the holder.
        if (isNotLoggedIn()) {
            return null;
        }

        IMMessageImpl msg = (IMMessageImpl) message;
        MsgDBHelper.saveMessage(msg);

        // A recent-contact record derived from the message is posted so that conversation lists
        // pick up the saved message.
        RecentContactRecord record = MessageBuilder.getRecentContact(msg);
        FriendEventBus.postRecent(record);

        // Result code 200 is sent to the caller before any send-success broadcast.
        getCurrent().setResultCode(200).send();
        // A one-element list is posted only when the caller marks the message as successfully
        // sent.
        if (sendSuccess) {
            ArrayList<IMMessageImpl> messages = new ArrayList<>(1);
            messages.add(msg);
            FriendEventBus.post(messages);
        }

        return null;
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        // Validation throws before anything is built or dispatched.
        if (TextUtils.isEmpty(notification.getSessionId()) || notification.getSessionType() == null) {
            throw new IllegalArgumentException("illegal receiver");
        }

        DebugLogger.log("send custom notification" + notification.getContent());

        // Kept in a final local so the asynchronous callback replies to this call's holder.
        final NotificationCallbackHolder callbackHolder = getCurrent();

        CustomNotificationPayload data = new CustomNotificationPayload();
        data.put(2, notification.getSessionId());

        // 0 means the session type has no mapping, and key 1 is then left out. For example, Team
        // maps to 101 and goes in under key 1.
        int sessionType = 0;
        if (notification.getSessionType() == SessionTypeEnum.P2P) {
            sessionType = 100;
        } else if (notification.getSessionType() == SessionTypeEnum.Team) {
            sessionType = 101;
        } else if (notification.getSessionType() == SessionTypeEnum.SUPER_TEAM) {
            sessionType = 103;
        } else if (notification.getSessionType() == SessionTypeEnum.Ysf) {
            sessionType = 102;
        }
        if (sessionType != 0) {
            data.put(1, sessionType);
        }

        data.put(5, notification.getContent());

        // Key 7 is written, as 1, only when the notification is not limited to online users.
        if (!notification.isSendToOnlineUserOnly()) {
            data.put(7, 1);
        }

        if (!TextUtils.isEmpty(notification.getApnsText())) {
            data.put(8, notification.getApnsText());
        }

        // An empty built extension leaves key 9 out.
        String pushPayload = MessageBuilder.buildExtension(notification.getPushPayload());
        if (!TextUtils.isEmpty(pushPayload)) {
            data.put(9, pushPayload);
        }

        // Only non-default-looking settings add entries: push disabled, nickname push enabled, or
        // unread count disabled.
        if (notification.getConfig() != null) {
            if (!notification.getConfig().enablePush) {
                data.put(107, 0);
            }
            if (notification.getConfig().enablePushNick) {
                data.put(110, 1);
            }
            if (!notification.getConfig().enableUnreadCount) {
                data.put(109, 0);
            }
        }

        if (notification.getNIMAntiSpamOption() != null) {
            data.put(12, notification.getNIMAntiSpamOption().enable ? 1 : 0);
            data.put(13, notification.getNIMAntiSpamOption().content);
        }

        // The request gets the same session type code, which can be 0 when the type is unmapped.
        BaseRequestPacketImpl request = new CustomNotificationRequest(sessionType);
        request.setEncoder(data);

        CustomNotificationCallback callback = new CustomNotificationCallback(request, RequestPolicy.DEFAULT) {

            @Override
            public void onResult(BaseCommand result) {
                // The result command's id is forwarded to the caller as its result code.
                callbackHolder.setResultCode(result.getId()).send();
            }
        };
        Dispatcher.getInstance().dispatch(callback);

        return null;
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (isNotLoggedIn()) {
            return null;
        }

        // The current holder and a new callback are handed to the sender, which reports the
        // outcome itself.
        MessageSender.send((IMMessageImpl) message, resend, getCurrent(), new SendMessageCallback());
        return null;
    }

    @Override
    public void updateIMMessageStatus(IMMessage message, boolean notify) {
        if (isNotLoggedIn()) {
            return;
        }

        IMMessageImpl msg = (IMMessageImpl) message;

        // The status is stored before observers are notified, so they read the updated row.
        MsgDBHelper.updateMessageStatus(msg);

        if (notify) {
            FriendEventBus.post(msg);
        }

        // 更新附件状态
        if (message.getAttachment() != null) {
            // The recent record is changed only when its latest message is this one, which stops
            // updates to older messages from overwriting the summary.
            RecentContactRecord contactRecord = MsgDBHelper.queryRecentContact(message.getSessionId(),
                    message.getSessionType());
            if (contactRecord != null && contactRecord.getRecentMessageId().equals(message.getUuid())) {
                // The text is built before the attachment JSON is stored on the record.
                String content = AttachmentContentBuilder.getInstance().build(message);
                contactRecord.setAttachment(message.getAttachment().toJson(true));
                // appCustom records end up with the record's attachment JSON as content, and all
                // other types get the built text.
                if (contactRecord.getMsgType() != MsgTypeEnum.appCustom) {
                    contactRecord.setContent(content);
                } else {
                    if (contactRecord.getMsgType() == MsgTypeEnum.custom
                            || contactRecord.getMsgType() == MsgTypeEnum.appCustom) {
                        contactRecord.setContent(contactRecord.getAttachment().toJson(true));
                    }
                }
                // 更新recent
                MsgDBHelper.updateRecent(contactRecord);
                // Posted after the database write so listeners see the stored record.
                FriendEventBus.postRecent(contactRecord);
            }
        }
    }

    @Override
    public void updateMessage(IMMessage message, boolean notify) {
        if (isNotLoggedIn()) {
            return;
        }

        IMMessageImpl msg = (IMMessageImpl) message;

        // Unlike updateIMMessageStatus, this leaves the recent-contact record untouched.
        MsgDBHelper.updateMessage(msg);

        if (notify) {
            FriendEventBus.post(msg);
        }
    }
}
