/*
 * Wraps a CustomNotificationPayload as an outgoing request packet: the command type picks the out
 * and in type bytes, and encode serializes the payload into a new BufferSink.
 */
package com.qiyukf;

public class BaseRequestPacketImpl extends BaseRequestPacket {

    private CustomNotificationPayload encoder;
    private int commandType;

    public BaseRequestPacketImpl(int commandType) {
        this.commandType = commandType;
    }

    public void setEncoder(CustomNotificationPayload encoder) {
        this.encoder = encoder;
    }

    // 命令类型 103 使用单独的包类型，其余统一为 7
    @Override
    public byte getOutType() {
        if (commandType == 103) {
            return 16;
        }

        return 7;
    }

    @Override
    public byte getInType() {
        if (commandType == 103) {
            return 21;
        }

        return 7;
    }

    @Override
    public BufferSink encode() {
        final BufferSink sink = new BufferSink();
        // setEncoder must be called before encode, since the payload is written through the
        // encoder field.
        encoder.encodeTo(sink);
        return sink;
    }
}
