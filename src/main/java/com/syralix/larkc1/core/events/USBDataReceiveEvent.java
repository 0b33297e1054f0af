/*
 * Wraps a received USB buffer. Byte 2 is the command, ProtocolFactory picks a Protocol for it, and
 * that protocol parses the whole array during construction. If no protocol matches, getProtocol
 * returns null. A buffer shorter than three bytes throws on the command read, and bytesCount is
 * stored unchecked and not passed to parse.
 */
package com.syralix.larkc1.core.events;

import com.syralix.larkc1.protocol.Protocol;
import com.syralix.larkc1.protocol.ProtocolFactory;

/**
 * usb数据返回事件
 */
public class USBDataReceiveEvent {
    private Protocol protocol;
    private final String TAG="USBDataReceiveEvent";
    private final byte[] data;
    private final int bytesCount;
    private byte command;
    public USBDataReceiveEvent(byte[] bytes, int bytesCount) {
        this.data = bytes;
        this.bytesCount = bytesCount;
        command=bytes[2];
        protocol= ProtocolFactory.createProtocol(command);
        if (protocol != null){
            protocol.parse(bytes);
        }
    }

    public byte[] getData() {
        return data;
    }

    public int getBytesCount() {
        return bytesCount;
    }

    public byte getCommand() {
        return command;
    }

    public Protocol getProtocol() {
        return protocol;
    }
}
