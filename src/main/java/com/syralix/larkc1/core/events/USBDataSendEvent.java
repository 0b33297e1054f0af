/*
 * Holds bytes to send, kept by reference; later changes to the array show through getData.
 */
package com.syralix.larkc1.core.events;

/**
 * usb发送数据消息事件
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
