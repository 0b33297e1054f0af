/*
 * Sends a receipt back for an embedded packet that carries a timestamp and has a registered
 * response. Local handlers send through GlobalDispatcher; other handlers send through Dispatcher
 * and copy the serial id when it is positive.
 */
package com.qiyukf;

public class SessionEventHandler extends EventHandler {
    private final boolean isLocal;

    public SessionEventHandler(boolean isLocal) {
        this.isLocal = isLocal;
    }

    @Override
    public void handleEvent(BaseCommand command) {
        EmbeddedPacketHandler emp = (EmbeddedPacketHandler) command;
        MessageTarget p = emp.getPacket();
        // Nothing is sent when the timestamp is zero or the registry for this local or remote side
        // holds no response for the packet.
        if (emp.getTimestamp() == 0 || !ResponseRegistry.getInstance(isLocal).hasResponse(p)) {
            return;
        }
        // no receipt for service 7, command 101
        if (emp.getTimestamp() <= 0 || p.getServiceId() == 7 && p.getCommandId() == 101) {
            return;
        }

        ReceiptRequest payload = new ReceiptRequest();
        payload.setTimestamp(emp.getTimestamp());
        payload.setPacket(emp.getPacket());
        if (isLocal) {
            GlobalDispatcher.getInstance().send(payload);
        } else {
            // A serial id of zero or below is left unset on the receipt.
            if (emp.getSerialId() > 0) {
                payload.setSerialId(emp.getSerialId());
            }
            Dispatcher.getInstance().send(payload, null);
        }
    }

}
