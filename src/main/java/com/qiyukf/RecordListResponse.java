/*
 * Decodes a count-prefixed list of payload items from a response packet and keeps them sorted
 * ascending by the long in field 0.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ResponseCommand(service = 4, command = "6")
public class RecordListResponse extends BaseCommand {

    private List<CustomNotificationPayload> items;

    public List<CustomNotificationPayload> getItems() {
        return items;
    }

    @Override
    public ByteBufferSource parse(ByteBufferSource source) throws Exception {
        int count = PacketCodec.readCount(source);
        items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            items.add(PacketCodec.readItem(source));
        }

        sortByTime(items);

        return null;
    }

    private void sortByTime(List<CustomNotificationPayload> items) {
        // Compares by sign rather than returning the difference, since a long difference cannot be
        // returned as an int; equal values keep their order because Collections.sort is stable.
        Collections.sort(items, (lhs, rhs) -> {
            long lData = lhs.getLong(0);
            long rData = rhs.getLong(0);
            if (lData == rData) {
                return 0;
            }
            return (lData - rData) > 0 ? 1 : -1;
        });
    }
}
