/*
 * Adapts chat messages for a list and keeps per-message progress and a set of UUIDs, both keyed by
 * message UUID. A non-notification message enters the set when it is first in its chain, or when
 * it comes at least five minutes after the previously marked one. Notifications are always left
 * out. lastMessage is the marked message that later gaps are measured from. updateLastMessage
 * builds the set from a batch, and removeMessage passes a removed message's mark on to its
 * neighbour.
 */
package com.qiyukf;

import android.content.Context;
import android.view.View;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.uikit.common.adapter.BaseListAdapter;
import com.qiyukf.uikit.session.helper.SendImageHelper;
import com.qiyukf.uikit.session.viewholder.MsgViewHolderFactory;
import com.qiyukf.unicorn.api.customization.msg_list.UnicornMessageHandler;
import com.qiyukf.unicorn.protocol.attach.bot.notification.WorkSheetTemplate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageAdapter extends BaseListAdapter<IMMessage> {

    private MessageActionListener listener;
    private IMMessage lastMessage;
    private QueueEventListener queueListener;
    private Set<String> pendingReadUuids = new HashSet<>();
    private Map<String, Float> progressByUuid = new HashMap<>();

    public MessageAdapter(Context context, List<IMMessage> items, ItemHolderFactory factory) {
        super(context, items, factory);
    }

    @Override
    protected void onRefreshView(int position) {
        // After the base refresh, a type-specific handler sees the message and whether it is
        // already read. An unread message the handler accepts is set to read and saved to the
        // database.
        super.onRefreshView(position);

        IMMessage message = getItem(position);
        UnicornMessageHandler handler = MsgViewHolderFactory.getMsgHandlerByType(message);
        if (handler != null) {
            boolean read = message.getStatus() == MsgStatusEnum.read;
            boolean result = handler.onMessage(context, message, read);
            if (!read && result) {
                message.setStatus(MsgStatusEnum.read);
                MsgDBHelper.updateMessage((com.qiyukf.nimlib.session.a) message);
            }
        }
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    public MessageActionListener getListener() {
        return listener;
    }

    public void setQueueListener(QueueEventListener listener) {
        queueListener = listener;
    }

    public QueueEventListener getQueueListener() {
        return queueListener;
    }

    public float getProgress(IMMessage message) {
        Float value = progressByUuid.get(message.getUuid());
        // Returns 0 for a message that has no progress recorded.
        return value == null ? 0.0f : value;
    }

    public void setProgress(IMMessage message, float progress) {
        progressByUuid.put(message.getUuid(), progress);
    }

    public boolean isPendingRead(IMMessage message) {
        return pendingReadUuids.contains(message.getUuid());
    }

    public void removeMessage(IMMessage message) {
        if (message == null) {
            return;
        }

        // When no item matches, index ends equal to getCount() and the method does nothing.
        int index = 0;
        for (IMMessage item : getItems()) {
            if (item.isTheSame(message)) {
                break;
            }
            index++;
        }

        if (index < getCount()) {
            getItems().remove(index);
            // Only a marked message passes its mark to the item now at its position, or to the new
            // last item if it was last.
            if (pendingReadUuids.contains(message.getUuid())) {
                markPendingRead(message, false);
                if (getCount() > 0) {
                    // For example, removing index 2 from three items leaves a count of 2, so item
                    // 1 is taken.
                    IMMessage first = (index == getCount()) ? getItem(index - 1) : getItem(index);
                    switch (first.getMsgType()) {
                        case notification:
                            markPendingRead(first, false);
                            if (lastMessage != null && lastMessage.isTheSame(message)) {
                                lastMessage = null;
                                // Scans backward so the anchor becomes the latest marked message
                                // still in the list.
                                for (int i = getCount() - 1; i >= 0; i--) {
                                    IMMessage candidate = getItem(i);
                                    if (isPendingRead(candidate)) {
                                        lastMessage = candidate;
                                        break;
                                    }
                                }
                            }
                            break;
                        default:
                            markPendingRead(first, true);
                            // The neighbour becomes the anchor only when there was none, or when
                            // the removed message was the anchor.
                            if (lastMessage == null || lastMessage.isTheSame(message)) {
                                lastMessage = first;
                            }
                            break;
                    }
                } else {
                    lastMessage = null;
                }
            }
            notifyDataSetChanged();
        }
    }

    public void updateLastMessage(List<IMMessage> messages, boolean resetPendingState, boolean persist) {
        // resetPendingState starts a fresh chain, so the first non-notification message gets
        // marked. With persist false, the marks still change but the anchor stays.
        IMMessage current = resetPendingState ? null : lastMessage;
        for (IMMessage message : messages) {
            if (isTimeSeparatorNeeded(message, current)) {
                current = message;
            }
        }

        if (persist) {
            lastMessage = current;
        }
    }

    private void markPendingRead(IMMessage message, boolean read) {
        if (read) {
            pendingReadUuids.add(message.getUuid());
        } else {
            pendingReadUuids.remove(message.getUuid());
        }
    }

    /**
     * The parameter hides the field of the same name. Example: starting from null, messages at 0,
     * 4 and 6 minutes are marked, unmarked, then marked, because 4 is under the 5-minute limit and
     * 6 is not. A gap of exactly 300000 ms is marked.
     */
    private boolean isTimeSeparatorNeeded(IMMessage message, IMMessage lastMessage) {
        switch (message.getMsgType()) {
            case notification:
                markPendingRead(message, false);
                return false;
            default:
                if (lastMessage == null) {
                    markPendingRead(message, true);
                    return true;
                }

                if (message.getTime() - lastMessage.getTime() < 300000L) {
                    markPendingRead(message, false);
                    return false;
                }

                markPendingRead(message, true);
                return true;
        }
    }

    public interface MessageActionListener {

        void onMessageClick(IMMessage message);

        void onMessageAction(IMMessage message);

        boolean onMessageLongPress(View view, View popup, IMMessage message);

        void sendRemoteRequest(long sessionId, String action, int messageType, int category, RequestCallback<String> callback);

        void sendImage(SendImageHelper.Callback callback);

        void shouldCollapseInputPanel();

        boolean isInputPanelVisible();

        void hideInputPanel();

        void submitWorkSheet(WorkSheetTemplate template, String comment, RequestCallback<String> callback);

        void sendMessageToInputPanel(IMMessage message);
    }

    public interface QueueEventListener {
        void quitQueueEvent();

        void reRequestEvent();
    }
}
