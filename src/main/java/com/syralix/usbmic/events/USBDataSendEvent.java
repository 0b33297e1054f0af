package com.syralix.usbmic.events;

/**
 * Carries one raw packet to be sent over USB.
 */
public class USBDataSendEvent {
    private byte[] data;

    public USBDataSendEvent() {
    }

    public USBDataSendEvent(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
