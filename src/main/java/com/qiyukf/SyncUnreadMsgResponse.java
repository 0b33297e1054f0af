/*
 * Registered for service 4, commands 4, 9 and 17. It decodes a counted list of payloads, logs them
 * against the target, and sorts them by field 7 in ascending order. getItems returns the stored
 * list itself, not a copy.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ServiceCommand(command = {"4", "9", "17"}, service = 4)
public class SyncUnreadMsgResponse extends BaseCommand {

    private List<CustomNotificationPayload> items;

    public List<CustomNotificationPayload> getItems() {
        return this.items;
    }

    @Override
    public ByteBufferSource decode(ByteBufferSource byteSource) throws Exception {
        // The count comes first, then exactly that many payloads; a count of 0 gives an empty list
        // rather than null.
        int count = PacketCodec.readInt(byteSource);
        this.items = new ArrayList<>();
        for (int i = 0; i < count; ++i) {
            this.items.add(PacketCodec.readPayload(byteSource));
        }
        MessageTarget target = this.getTarget();
        if (target != null) {
            AppLogger.logLine("************ SyncUnreadMsgResponse begin ****************");
            AppLogger.logValue(target.getService(), target.getCommand(), "code = " + this.getCode());
            AppLogger.logValue(target.getService(), target.getCommand(), "property", this.items);
            AppLogger.logLine("************ SyncUnreadMsgResponse end ****************");
        }
        // Sorting happens after logging, so the log shows the order in which the items arrived.
        sortByTime(this.items);
        return null;
    }

    private void sortByTime(List<CustomNotificationPayload> payloads) {
        Collections.sort(payloads, (first, second) -> {
            // Reduces the long difference to -1, 0 or 1 instead of casting it to int. For example,
            // 1000 vs 4000 gives -3000, which becomes -1, so the earlier value comes first.
            long d = first.getLong(7) - second.getLong(7);
            if (d == 0) {
                return 0;
            }
            return d > 0 ? 1 : -1;
        });
    }
}
