/*
 * Packs a packet's header and payload into a Parcelable chunk, cuts large payloads into fragments
 * of at most 131072 bytes, and reassembles them when they are read back. split() sets totalSize
 * and returns this chunk plus continuation fragments that view later offsets of the same bytes.
 * Only the first fragment carries totalSize, so the reader keeps it in a static map keyed by
 * sequence id and appends later fragments in arrival order until the buffer is full.
 */
package com.qiyukf;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ByteChunk implements Parcelable {
    private int kind;
    public int sequenceId;
    private ByteBuffer headerBuffer;
    private ByteBuffer dataBuffer;
    /**
     * Full payload length, set by split(); continuation fragments keep 0, which tells the reader
     * to append to a pending chunk rather than start a new one.
     */
    private int totalSize;

    static int remainingBytes(ByteChunk chunk) {
        return chunk.dataBuffer.remaining();
    }

    private static final class IdGenerator {
        private static AtomicInteger counter = new AtomicInteger(0);

        public static int next() {
            return counter.incrementAndGet();
        }
    }

    private static class ChunkReader {
        /**
         * Unfinished first fragments keyed by sequence id, shared by every read.
         */
        private static SparseArray<ByteChunk> miniChunks = new SparseArray<ByteChunk>();

        // Reads one fragment; returns the chunk once all of its data has arrived, otherwise null.
        static ByteChunk read(Parcel in) {
            ByteChunk chunk = new ByteChunk();
            chunk.sequenceId = in.readInt();
            chunk.kind = in.readInt();

            // Only the presence of a header is tested here; createByteArray reads the length
            // prefix that writeByteArray wrote.
            if (in.readInt() > 0) {
                chunk.headerBuffer = ByteBuffer.wrap(in.createByteArray());
            }

            chunk.totalSize = in.readInt();
            int dataSize = in.readInt();

            if (dataSize > 0) {
                byte[] buff = in.createByteArray();
                if (buff == null || dataSize > buff.length) {
                    return null;
                }
                // A positive totalSize marks a first fragment, and one larger than the whole
                // payload is rejected.
                if (chunk.totalSize > 0) {
                    if (dataSize > chunk.totalSize) {
                        return null;
                    }
                    // A payload that fits in one fragment is wrapped and positioned at its end, so
                    // isComplete accepts it and the later flip exposes all of it.
                    if (chunk.totalSize == dataSize) {
                        chunk.dataBuffer = ByteBuffer.wrap(buff);
                        chunk.dataBuffer.position(dataSize);
                    } else {
                        // Otherwise the fragment fills the start of a full-size buffer, leaving
                        // position at dataSize for later appends.
                        chunk.dataBuffer = ByteBuffer.allocate(chunk.totalSize);
                        chunk.dataBuffer.put(buff, 0, dataSize);
                    }
                } else {
                    chunk.dataBuffer = ByteBuffer.wrap(buff, 0, dataSize);
                }
            } else {
                chunk.dataBuffer = ByteBuffer.allocate(0);
            }

            if (isComplete(chunk)) {
                return chunk;
            }

            // An unfinished first fragment waits in the map; a continuation with no pending chunk
            // is dropped.
            if (chunk.totalSize > 0) {
                miniChunks.put(chunk.sequenceId, chunk);
            } else {
                ByteChunk mate = miniChunks.get(chunk.sequenceId);
                if (mate != null) {
                    // A fragment that would overflow the pending buffer abandons the whole
                    // message.
                    if (chunk.dataBuffer.remaining() > mate.dataBuffer.remaining()) {
                        miniChunks.remove(mate.sequenceId);
                        return null;
                    }
                    // For 300000 bytes, fragments of 131072, 131072 and 37856 bring the position
                    // to 300000 on the third.
                    mate.dataBuffer.put(chunk.dataBuffer);
                    if (isComplete(mate)) {
                        miniChunks.remove(mate.sequenceId);
                        return mate;
                    }
                }
            }

            return null;
        }

        /**
         * A lone continuation has totalSize 0 and a capacity above 0, so it never counts as
         * complete.
         */
        private static boolean isComplete(ByteChunk chunk) {
            return chunk.dataBuffer.capacity() == 0
                    || (chunk.totalSize > 0 && chunk.dataBuffer.position() == chunk.totalSize);
        }
    }

    private ByteChunk() {
    }

    /**
     * Gets a fresh id; a missing body becomes an empty buffer, which the reader treats as
     * complete.
     */
    public ByteChunk(BaseRequestPacket packet) throws Exception {
        this.sequenceId = IdGenerator.next();
        BufferSink headerSink = new BufferSink();
        packet.getHeader().writeTo(headerSink);
        this.headerBuffer = headerSink.toByteBuffer();

        BufferSink payloadSink = packet.getBody();
        if (payloadSink != null) {
            this.dataBuffer = payloadSink.toByteBuffer();
        } else {
            this.dataBuffer = ByteBuffer.allocate(0);
        }

        this.kind = packet.getKind();
    }

    public ByteChunk(BaseCommand.Envelope outGoing) {
        this.sequenceId = IdGenerator.next();
        BufferSink headerSink = new BufferSink();
        outGoing.payloadSink.writeTo(headerSink);
        this.headerBuffer = headerSink.toByteBuffer();
        if (outGoing.payloadBuffer != null) {
            this.dataBuffer = outGoing.payloadBuffer.getBuffer();
        } else {
            this.dataBuffer = ByteBuffer.allocate(0);
        }
        this.kind = outGoing.payloadKind;
    }

    public int getKind() {
        return kind;
    }

    public ByteBuffer getDataBuffer() {
        return dataBuffer;
    }

    /**
     * Decodes into a new MessageTarget on each call; returns null when there is no header, as for
     * continuation fragments.
     */
    public MessageTarget headerStream() {
        if (this.headerBuffer != null) {
            MessageTarget ms = new MessageTarget();
            ms.unpack(new ByteBufferSource(this.headerBuffer));
            return ms;
        }
        return null;
    }

    // Splits the data into fragments of at most 131072 bytes that share this chunk's sequence id.
    public List<ByteChunk> split() {
        this.totalSize = ByteChunk.remainingBytes(this);
        // Ceiling division: 300000 bytes gives 299999 / 131072 + 1 = 3 fragments, and an empty
        // payload gives 1 because -1 / 131072 truncates to 0.
        int chunkCount = (this.totalSize - 1) / 131072 + 1;

        List<ByteChunk> fragments = new ArrayList<ByteChunk>(chunkCount);
        fragments.add(this);
        for (int i = 1; i < chunkCount; i++) {
            ByteChunk chunk = new ByteChunk();

            chunk.sequenceId = this.sequenceId;
            chunk.kind = this.kind;
            chunk.dataBuffer = this.dataBuffer.duplicate();
            // Duplicates share bytes and limit with the original but own their position, here i *
            // 131072 past it.
            chunk.dataBuffer.position(this.dataBuffer.position() + i * 131072);
            fragments.add(chunk);
        }
        return fragments;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sequenceId);
        dest.writeInt(this.kind);

        if (this.headerBuffer != null && this.headerBuffer.remaining() > 0) {
            dest.writeInt(this.headerBuffer.limit());
            dest.writeByteArray(this.headerBuffer.array(), 0, this.headerBuffer.limit());
        } else {
            dest.writeInt(0);
        }

        dest.writeInt(this.totalSize);

        if (this.dataBuffer.remaining() > 0) {
            // Each parcel carries one fragment, so the first sends only its first 131072 bytes
            // even though its limit is the end of the payload.
            int dataSize = Math.min(this.dataBuffer.remaining(), 131072);
            dest.writeInt(dataSize);
            dest.writeByteArray(this.dataBuffer.array(), this.dataBuffer.position(), dataSize);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ByteChunk> CREATOR = new Parcelable.Creator<ByteChunk>() {

        @Override
        public ByteChunk createFromParcel(Parcel source) {
            ByteChunk chunk = ChunkReader.read(source);
            if (chunk != null) {
                // Flip makes the filled position the limit and rewinds to 0; null means the
                // message is still incomplete or was dropped.
                chunk.dataBuffer.flip();
            }
            return chunk;
        }

        @Override
        public ByteChunk[] newArray(int size) {
            return new ByteChunk[size];
        }
    };
}
