/*
 * A request packet in category 8 whose body is the attached payload, with message type 19 when the
 * constructor flag is true and 20 when false.
 */
package com.qiyukf;

public class SessionCommand extends BaseRequestPacket {
    private CustomNotificationPayload payloadSource;
    private boolean teamMode;

    public SessionCommand(boolean z) {
        this.teamMode = z;
    }

    public void setPayload(CustomNotificationPayload customNotificationPayload) {
        this.payloadSource = customNotificationPayload;
    }

    @Override
    public byte getMessageType() {
        return this.teamMode ? (byte) 19 : (byte) 20;
    }

    @Override
    public BufferSink createPacket() {
        BufferSink sink = new BufferSink();
        // setPayload must have been called first; each call serializes into a new sink.
        this.payloadSource.writeTo(sink);
        return sink;
    }

    @Override
    public byte getCategory() {
        return (byte) 8;
    }
}
