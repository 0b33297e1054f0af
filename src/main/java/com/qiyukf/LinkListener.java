/*
 * Reacts to link events for the owning NimLink: a handshake moves the link state from 2 to 3, then
 * either sends a result with code 201 when login is invalid or calls reconnect on the heartbeat,
 * while a low-version event closes the link and reconnects it.
 */
package com.qiyukf;

class LinkListener implements LinkEvents.Listener {
    final NimLink owner;

    LinkListener(NimLink link) {
        owner = link;
    }

    public void onHandshake(BaseRequestPacket.Header header, boolean loginInvalid) {
        NimLink link = owner;
        // compareAndSet only changes a state that is still 2, so a repeated handshake leaves it
        // alone.
        link.state.compareAndSet(2, 3);

        if (loginInvalid) {
            BaseCommand.Result result = BaseCommand.Result.create(header.data, (short) 201);

            if (result != null && owner.listener != null) {
                NimLink.logMessage(owner, result, "need update public key");
                owner.listener.send(result);
            }

        } else {
            owner.heartbeat.reconnect();
        }
    }

    public void onLowVersion() {
        if (owner.listener != null) {
            owner.listener.getClass();
        }
        owner.closeLink(false, "link Low version");
        owner.reconnect();
    }
}
