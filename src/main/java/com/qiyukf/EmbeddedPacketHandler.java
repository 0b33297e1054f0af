/*
 * Decodes a service-4 packet that carries a timestamp followed by an embedded header. It stamps
 * the header's state from the response mode, then re-serializes the header and the remaining bytes
 * into a new source.
 */
package com.qiyukf;

@CommandBinding(service = 4, command = {"1", "2", "10", "11"})
public class EmbeddedPacketHandler extends BaseCommand {

    private long timestamp;
    private MessageTarget packet;

    @Override
    public ByteBufferSource decode(ByteBufferSource data) throws Exception {
        timestamp = data.readLong();

        packet = new MessageTarget();
        packet.unpack(data);

        // Mode 2 yields state 0; any other mode yields state 1.
        if (response.getMode() == 2) {
            packet.setState((short) 0);
        } else {
            packet.setState((short) 1);
        }

        if (packet.getCommandId() == 13) {
            AppLogger.logVerbose("embedded packet: " + packet);
        } else {
            AppLogger.logInfo("embedded packet: " + packet);
        }

        BufferSink packetSink = new BufferSink();
        packet.pack(packetSink);

        // Bytes after the header are appended unchanged, so the returned source starts with the
        // rewritten header.
        packetSink.put(data.remainingBytes());

        return new ByteBufferSource(packetSink.toBuffer());
    }

    public MessageTarget getPacket() {
        return packet;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
