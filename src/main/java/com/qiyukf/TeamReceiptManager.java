/*
 * Batches team message receipts through a single lazily created notifier. On each flush,
 * duplicates for the same message are merged, keeping the receipt with the highest ack count. The
 * reduced list then goes to the receipt store and afterwards to the event bus.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.msg.model.TeamMessageReceipt;

import java.util.HashMap;
import java.util.List;

public class TeamReceiptManager {

    private static class InstanceHolder {
        static final TeamReceiptManager INSTANCE = new TeamReceiptManager();
    }

    public static TeamReceiptManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ReceiptNotifier notifier = new ReceiptNotifier();

    public void addReceipts(List<TeamMessageReceipt> receipts) {
        notifier.add(receipts);
    }

    public void clearReceipts() {
        notifier.clear();
    }

    private class ReceiptNotifier extends AsyncNotifier<TeamMessageReceipt> {

        private ReceiptNotifier() {
            super(300, "NIM_TEAM_MSG_RECEIPT_NOTIFIER", Integer.MAX_VALUE);
        }

        @Override
        public void onFlush(List<TeamMessageReceipt> container) {
            // keep only the receipt with the highest ack count per message
            HashMap<String, TeamMessageReceipt> map = new HashMap<>(container.size());
            for (TeamMessageReceipt receipt : container) {
                // On equal ack counts the earlier receipt stays. For example, receipts for message
                // X with counts 2, 5 and 5 reduce to the first one with 5.
                TeamMessageReceipt old = map.get(receipt.getMsgId());
                if (old == null) {
                    map.put(receipt.getMsgId(), receipt);
                } else if (receipt.getAckCount() > old.getAckCount()) {
                    map.put(receipt.getMsgId(), receipt);
                }
            }
            // The container is refilled in place from the map, so its order follows the HashMap
            // iteration order rather than arrival order.
            container.clear();
            container.addAll(map.values());

            ReceiptStore.InstanceHolder.INSTANCE.updateReceipts(container);
            FriendEventBus.notifyTeamReceipts(container);
        }
    }
}
