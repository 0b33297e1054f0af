/*
 * Turns broadcast notifications into BroadcastMessage objects, posts each new one to observers and
 * acknowledges it to the server. A single online notify is posted at once. Its id is added to the
 * JSON array of delivered ids kept under the preference key k_online_broadcasts, and a receipt
 * carrying the command header is sent. A list notify is filtered against that array so messages
 * already posted online are not posted again. It then raises the stored highest broadcast id,
 * prunes the array and sends one batch ack for the ids it posted.
 */
package com.qiyukf;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qiyukf.nimlib.SdkGlobals;
import com.qiyukf.nimlib.sdk.msg.model.BroadcastMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

/**
 * 广播消息通知处理，结果通过 MsgServiceObserve/observeBroadcastMessage 分发
 */
public class BroadcastObserver extends BaseNotifyHandler {

    @Override
    public void handle(BaseCommand command) {

        if (command instanceof BroadcastNotify) {
            BroadcastMessage message = toBroadcastMessage(((BroadcastNotify) command).getPayload());
            if (message != null) {
                long msgId = message.getId();

                DebugLog.post("MsgServiceObserve/observeBroadcastMessage", message);

                // save ids for avoiding repeat
                String json = PrefsHelper.getPreferences(SdkGlobals.getAppContext()).getString("k_online_broadcasts", null);
                JSONArray array = null;
                if (!TextUtils.isEmpty(json)) {
                    array = JsonUtils.parseArray(json);
                    if (array != null) {
                        boolean find = false;
                        for (int i = 0, len = array.length(); i < len; i++) {
                            if (msgId == JsonUtils.optLongAt(array, i)) {
                                find = true;
                                break;
                            }
                        }
                        if (!find) {
                            array.put(msgId);
                        }
                    }
                }
                // Covers both a missing preference and JSON that fails to parse: the array
                // restarts with just this id.
                if (array == null) {
                    array = new JSONArray();
                    array.put(msgId);
                }
                String newJson = array.toString();
                SharedPreferences.Editor edit = PrefsHelper.getPreferences(SdkGlobals.getAppContext()).edit();
                edit.putString("k_online_broadcasts", newJson);
                edit.commit();

                // send ack
                ReceiptRequest receiptRequest = new ReceiptRequest();
                receiptRequest.setHeader(command.getHeader());
                receiptRequest.setMessageId(message.getId());
                Dispatcher.getInstance().send(receiptRequest, null);
            }

        } else if (command instanceof BroadcastListNotify) {
            List<CustomNotificationPayload> notifications = ((BroadcastListNotify) command).getPayloads();
            // Starts from the highest id stored so far; the loop raises it to the largest id in
            // this batch.
            long startTime = PrefsHelper.getBroadcastMaxId();
            if (notifications == null || notifications.isEmpty()) {
                return;
            }

            HashSet<Long> ids = new HashSet<>();
            String json = PrefsHelper.getPreferences(SdkGlobals.getAppContext()).getString("k_online_broadcasts", null);
            if (!TextUtils.isEmpty(json)) {
                JSONArray array = JsonUtils.parseArray(json);
                if (array != null) {
                    for (int i = 0, len = array.length(); i < len; i++) {
                        ids.add(JsonUtils.optLongAt(array, i));
                    }
                }
            }

            // Worked case: recorded ids {101, 105}, stored max 102, batch ids 100, 101, 103. Ids
            // 100 and 103 are posted and acked. 101 is removed from the set since it was already
            // posted online. The max becomes 103, and only 105 survives the pruning below.
            ArrayList<Long> ack = new ArrayList<>();
            for (CustomNotificationPayload notification : notifications) {
                BroadcastMessage message = toBroadcastMessage(notification);
                if (message == null) {
                    continue;
                }
                if (message.getId() > startTime) {
                    startTime = message.getId();
                }
                if (!ids.contains(message.getId())) {
                    DebugLog.post("MsgServiceObserve/observeBroadcastMessage", message);
                    ack.add(message.getId());
                } else {
                    ids.remove(message.getId());
                }
            }
            PrefsHelper.setBroadcastMaxId(startTime);

            // Recorded ids at or below the new max are dropped because the max now covers them;
            // ids matched in this batch were already removed from the set.
            JSONArray array = new JSONArray();
            for (long id : ids) {
                if (id > startTime) {
                    array.put(id);
                }
            }
            String newJson = array.toString();
            SharedPreferences.Editor edit = PrefsHelper.getPreferences(SdkGlobals.getAppContext()).edit();
            edit.putString("k_online_broadcasts", newJson);
            edit.commit();

            // send ack batch
            BroadcastAckRequest ackRequest = new BroadcastAckRequest();
            ackRequest.setServiceId((byte)7);
            ackRequest.setCommandId((byte)17);
            ackRequest.setMessageIds(ack);
            Dispatcher.getInstance().send(ackRequest, null);
        }
    }

    private BroadcastMessage toBroadcastMessage(CustomNotificationPayload notification) {
        if (notification == null) {
            return null;
        }

        BroadcastMessage message = new BroadcastMessage();
        // Payload fields 1, 2, 4 and 5 become id, sender, time and content; an id or time that is
        // not a decimal number makes parseLong throw, and nothing here catches it.
        message.setId(Long.parseLong(notification.getString(1)));
        message.setFromAccount(notification.getString(2));
        message.setTime(Long.parseLong(notification.getString(4)));
        message.setContent(notification.getString(5));

        return message;
    }
}
