/*
 * Splits incoming bytes into frames through a FrameReader and passes on only frames whose headers
 * are in range. Decoding loops while bytes remain and stops when the reader returns null. A bad
 * header or a PacketException clears the buffer and closes the socket session, ending the call.
 */
package com.qiyukf;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class PacketDecoder extends FrameDecoder {

	private FrameReader frameReader;

	public PacketDecoder(FrameReader frameReader) {
		this.frameReader = frameReader;
	}

	@Override
	public void release() {
		super.release();
		// The reader is reset along with the decoder, so its state does not outlive the release.
		frameReader.reset();
	}

	@Override
	protected void decode(ByteBuffer in, List<Object> out) throws Exception {
		// order() sets little-endian on the incoming buffer itself, so the reader reads multi-byte
		// fields in that order.
		ByteBuffer byteBuffer = in.order(ByteOrder.LITTLE_ENDIAN);
		while (byteBuffer.remaining() > 0) {
			try {
				BaseCommand.Frame frame = frameReader.readFrame(byteBuffer);
				if (frame != null) {
					MessageTarget header = frame.header;
					// Reject frames whose header values are out of range
					if (header != null && header.getLength() <= 20971520 && header.getCommandId() >= 0
							&& header.getCommandId() <= 127 && header.getServiceId() >= 0 && header.getSerialId() >= 0) {
						// For example, a header with command id 128, a negative serial id or a
						// length above 20971520 takes the else branch and drops the connection.
						out.add(frame);
					} else {
						DebugLogger.warn("netty", "PacketDecoder check response raw data invalid");
						DebugLogger.error("netty", "on decode exception");
						((Buffer) byteBuffer).clear();
						((SocketSession) context.channel()).close();
						return;
					}
				} else {
					// A null frame ends this decode pass.
					return;
				}
			} catch (PacketException e) {
				e.printStackTrace();
				String msg = e.getMessage();
				DebugLogger.error("netty", "on decode exception");
				((Buffer) byteBuffer).clear();
				((SocketSession) context.channel()).close();
				return;
			}
		}
	}
}
