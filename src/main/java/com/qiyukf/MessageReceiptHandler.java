/*
 * Turns three kinds of receipt messages into MessageReceipt records. A send-receipt response is
 * paired with its request from Dispatcher, stored and pushed using the earlier of the two times. A
 * single receipt notification and a batch sync response both go through notifyReceipts, which
 * saves the records, pushes them to ReceiptDispatcher and posts the observer event. A failed
 * message is only handed to postResult.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.msg.model.MessageReceipt;
import com.qiyukf.nimlib.session.MsgDBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageReceiptHandler extends BaseNotifyHandler {
    @Override
    public void onMessage(BaseCommand message) {
        if (!message.isSuccess()) {
            postResult(message, null);
            return;
        }

        if (message instanceof SendReceiptResponse) {
            SendReceiptRequest ackMsg = (SendReceiptRequest)Dispatcher.getInstance().getRequest(message);
            SendReceiptResponse acked = (SendReceiptResponse)message;

            // Uses the earlier of the request and response times, e.g. 1000 and 1200 gives 1000.
            MessageReceipt receipt = new MessageReceipt(ackMsg.getSessionId(), Math.min(ackMsg.getTime(),
                acked.getTime()));
            MsgDBHelper.saveSendReceiptRecord(receipt);

            ReceiptDispatcher.Holder.INSTANCE.pushSendReceipt(receipt);
            postResult(message, null);

        } else if (message instanceof ReceiptNotify) {
            ReceiptNotify evt = (ReceiptNotify)message;

            String sessionId = evt.getSessionId();
            String client = evt.getMsgUuid();
            long receiptTime = evt.getTime();
            // The stored time of the message with this uuid is preferred; when the lookup gives
            // zero or less, the receipt time is used in its place.
            long time = MsgDBHelper.getMessageTimeByUuid(client);
            if (time <= 0) {
                time = receiptTime;
            }

            ReceiptRecord receipt = new ReceiptRecord(sessionId, time, receiptTime);
            ArrayList<ReceiptRecord> receipts = new ArrayList<ReceiptRecord>(1);
            receipts.add(receipt);

            notifyReceipts(receipts);

        } else if (message instanceof ReceiptSyncResponse) {
            ReceiptSyncResponse evt = (ReceiptSyncResponse)message;

            List<ReceiptRecord> elems = evt.getReceipts();
            int count = elems.size();

            ArrayList<ReceiptRecord> receipts = new ArrayList<ReceiptRecord>(count);
            ArrayList<String> sids = new ArrayList<String>(count);
            for (ReceiptRecord elem : elems) {
                sids.add(elem.sessionId);
            }

            // only receipts newer than the stored ones are kept
            Map<String, ReceiptRecord> dbReceipts = MsgDBHelper.queryMessageReceipt(sids);
            for (ReceiptRecord elem : elems) {
                // Equal times count as not newer, e.g. stored 500 with incoming 500 is skipped,
                // while incoming 501 is kept.
                if (dbReceipts.containsKey(elem.sessionId)) {
                    if (elem.receiptTime <= dbReceipts.get(elem.sessionId).receiptTime) {
                        continue;
                    }
                }

                // For synced receipts the message time is set to the receipt time before saving.
                elem.time =  elem.receiptTime;
                receipts.add(elem);
            }

            notifyReceipts(receipts);

            // The time tag is stored even when every receipt was filtered out.
            PrefsHelper.setReceiptTimeTag(evt.getTimeTag());
        }
    }

    /**
     * Empty input does nothing: no database write, no push and no event.
     */
    private void notifyReceipts(List<ReceiptRecord> elems) {
        if (elems.isEmpty()) {
            return;
        }

        MsgDBHelper.saveMessageReceipt(elems);

        ReceiptDispatcher.Holder.INSTANCE.pushReceipts(elems);

        ArrayList<MessageReceipt> receipts = null;
        if (!elems.isEmpty()) {
            receipts = new ArrayList<MessageReceipt>(elems.size());
            for (ReceiptRecord elem : elems) {
                receipts.add(new MessageReceipt(elem.sessionId, elem.time));
            }
        }

        // Observers receive one MessageReceipt per record, built from its sessionId and time.
        DebugLog.post("MsgServiceObserve/observeMessageReceipt", receipts);
    }
}
