/*
 * A request packet with command id 23, version 6 and a null payload instead of a body.
 */
package com.qiyukf;

public class DefaultPacket extends BaseRequestPacket {

    @Override
    public byte getCommandId() {
        return 23;
    }

    @Override
    public byte getVersion() {
        return 0x06;
    }

    @Override
    public BufferSink getPayload() {
        return null;
    }

}
