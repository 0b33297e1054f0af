/*
 * Turns each payload of a ListMessage into a message with MessageConverter and passes the
 * resulting list to handleList; other command types are ignored.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.List;

public class MessageListHandler extends BaseNotifyHandler {

    @Override
    public void convert(BaseCommand command) {
        if (command instanceof ListMessage) {
            ListMessage msgList = (ListMessage) command;
            List<CustomNotificationPayload> payloads = msgList.getMessages();
            if (payloads == null || payloads.isEmpty()) {
                // A null or empty payload list still reaches handleList, as an empty list.
                handleList(msgList, new ArrayList());
            } else {
                List messages = new ArrayList<>(payloads.size());
                for (CustomNotificationPayload payload : payloads) {
                    Object msg = MessageConverter.toMessage(payload, false, false);
                    messages.add(msg);
                }
                handleList(msgList, messages);
            }
        }
    }
}
