/*
 * Carries payloads too large for one notification by splitting them. When sending, the message is
 * Base64-encoded, cut into 4000-character pieces and sent as separate notifications, and the
 * caller's callback fires once after every piece reports back. When receiving, pieces are buffered
 * per session and split id until all have arrived; they are then joined in index order, decoded,
 * parsed and dispatched as a notification.
 */
package com.qiyukf;

import android.util.Base64;
import android.util.SparseArray;

import androidx.collection.LruCache;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.msg.attachment.MsgAttachment;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.unicorn.protocol.attach.YsfAttachmentBase;
import com.qiyukf.unicorn.protocol.attach.YsfNotificationParser;
import com.qiyukf.unicorn.protocol.attach.notification.SplitMessageAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.SplitSendMessageAttachment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class SplitMessageManager {
    public static SplitMessageManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * At most 5 groups can be in progress at once; the least recently used incomplete group is
     * evicted and its pieces are lost.
     */
    private LruCache<String, SparseArray<SplitMessageAttachment>> splitCache = new LruCache<>(5);

    private SplitMessageManager() {

    }

    public void handleSplitAttachment(long time, String sessionId, SplitMessageAttachment splitAttachment) {
        // The key includes the session so that equal split ids from different sessions do not mix.
        String splitId = sessionId + "/" + splitAttachment.getSplitId();
        SparseArray<SplitMessageAttachment> spFiles = splitCache.get(splitId);
        if (spFiles == null) {
            spFiles = new SparseArray<>();
            splitCache.put(splitId, spFiles);
        }
        // A repeated index overwrites the earlier piece, so duplicates do not raise the count.
        spFiles.put(splitAttachment.getSplitIndex(), splitAttachment);
        int totalSplitCount = splitAttachment.getSplitCount();
        // The group is complete when the number of distinct indices equals the declared count.
        // Reassembly then reads indices 0 to count-1 in order.
        if (spFiles.size() == totalSplitCount) {
            // The group is removed before decoding so that later pieces with the same id start a
            // new group.
            splitCache.remove(splitId);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < spFiles.size(); i++) {
                SplitMessageAttachment file = spFiles.get(i);
                sb.append(file.getSplitContent());
            }
            // The decoded bytes are turned into text with the platform default charset.
            String content = new String(Base64.decode(sb.toString(), Base64.DEFAULT));
            MsgAttachment attachment = YsfNotificationParser.getInstance().parse(content);
            if (attachment != null) {
                // Message type 1 is rebuilt and sent through NotificationSender. Otherwise only
                // YsfAttachmentBase attachments are posted as a custom notification, and other
                // parsed types are dropped.
                if (splitAttachment.getMsgType() == 1) {
                    NotificationSender.send(CustomNotificationBuilder.build(sessionId, sessionId, SessionTypeEnum.Ysf, splitAttachment.getMsgId(), attachment, time));
                } else if (attachment instanceof YsfAttachmentBase) {
                    CustomNotification notification = new CustomNotification();
                    notification.setSessionType(SessionTypeEnum.Ysf);
                    notification.setSessionId(sessionId);
                    notification.setFromAccount(sessionId);
                    notification.setContent(attachment.toJson(true));
                    // A non-positive time is replaced by the current time.
                    notification.setTime(time > 0 ? time : System.currentTimeMillis());
                    FriendEventBus.post(notification);
                }
            }
        }
    }

    public void sendSplitMessage(String sid, String message, String splitId, final RequestCallback<Void> callback) {
        // NO_WRAP keeps line breaks out of the encoded text, so every piece is pure Base64.
        String content = Base64.encodeToString(message.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        List<String> contentList = new ArrayList<>();
        int L = 4000;
        // Example: 9000 encoded characters give pieces 0-4000, 4000-8000 and 8000-9000, a count of
        // 3. An empty message gives zero pieces, so nothing is sent and the callback never fires.
        for (int i = 0; i < content.length(); i += L) {
            int end = Math.min((i + L), content.length());
            contentList.add(content.substring(i, end));
        }
        final int cnt = contentList.size();
        // The counter starts at the piece count and every callback of any kind decrements it once.
        final AtomicInteger callCount = new AtomicInteger(cnt);
        // MIN_VALUE marks that no failure has occurred; compareAndSet keeps only the first failure
        // code, and likewise only the first exception is kept.
        final AtomicInteger failCode = new AtomicInteger(Integer.MIN_VALUE);
        final AtomicReference<Throwable> errThrowable = new AtomicReference<>();
        for (int i = 0; i < cnt; i++) {
            SplitSendMessageAttachment attachment = new SplitSendMessageAttachment();
            attachment.setSplitId(splitId);
            attachment.setSplitIndex(i);
            attachment.setSplitCount(cnt);
            attachment.setSplitContent(contentList.get(i));
            ImHelper.sendNotification(attachment, sid).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    notifyIfDone(callback, callCount, failCode, errThrowable);
                }

                @Override
                public void onFailed(int code) {
                    failCode.compareAndSet(Integer.MIN_VALUE, code);
                    notifyIfDone(callback, callCount, failCode, errThrowable);
                }

                @Override
                public void onException(Throwable exception) {
                    errThrowable.compareAndSet(null, exception);
                    notifyIfDone(callback, callCount, failCode, errThrowable);
                }
            });
        }
    }

    /**
     * Only the call that brings the count to zero reports, giving an exception priority over a
     * failure code and a failure over success.
     */
    static void notifyIfDone(RequestCallback<Void> callback, AtomicInteger callCount, AtomicInteger failCode, AtomicReference<Throwable> errThrowable) {
        int cc = callCount.decrementAndGet();
        if (cc == 0 && callback != null) {
            if (errThrowable.get() != null) {
                callback.onException(errThrowable.get());
            } else if (failCode.get() != Integer.MIN_VALUE) {
                callback.onFailed(failCode.get());
            } else {
                callback.onSuccess(null);
            }
        }
    }

    /**
     * The instance is created when this holder class is first initialised, which happens on the
     * first getInstance call.
     */
    static class SingletonHolder {
        static SplitMessageManager instance = new SplitMessageManager();
    }
}
