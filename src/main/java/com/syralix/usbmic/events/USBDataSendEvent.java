package com.syralix.usbmic.events;

/**
 * Carries one raw packet to be sent over USB.
 */
public class USBDataSendEvent {
    private final byte[] data;

    public USBDataSendEvent(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
