/*
 * Registered for service 8, commands 1 and 101; decodes a payload and, for type 1, a string list.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.List;

@ServiceCommand(command = {"1", "101"}, service = 8)
public class SessionListResponse extends BaseCommand {

    private List<String> items;
    private CustomNotificationPayload msgData;

    @Override
    public ByteBufferSource decode(ByteBufferSource byteSource) throws Exception {
        // The payload is read on success and also on code 810. Any other code leaves both fields
        // null.
        if (this.isSuccess() || this.getCode() == 810) {
            this.msgData = PacketCodec.readPayload(byteSource);
            if (this.getType() == 1) {
                this.items = PacketCodec.readStringList(byteSource);
            }
        }

        // Returns null after consuming its fields.
        return null;
    }

    public ArrayList<String> getItems() {
        // Returns a copy, so callers cannot change the stored list.
        return items == null ? null : new ArrayList<>(items);
    }

    public CustomNotificationPayload getMessage() {
        return this.msgData;
    }

}
