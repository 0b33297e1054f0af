/*
 * Base for framed packets: a two-byte header chosen by the subclass, a command byte, a ctrl byte,
 * a two-byte content length, the content, then an XOR checksum. Subclasses also define validity
 * and integer content, while getBytes serialises the fields into at least 64 bytes. ctrl carries
 * the device type in its low four bits and the mail type in its top two.
 */
package com.syralix.larkc1.messenger;

import com.syralix.application.common.util.HexUtil;
import com.syralix.application.common.util.USBUtils;
import com.syralix.application.common.util.NumberUtil;

public abstract class Mail {
    protected static final int CHECK_SUM_LENGTH = 1;
    protected static final int HEADER_POS = 0;
    protected static final int CTRL_POS = 3;
    protected static final int CTRL_SIZE = 1;
    protected static final int CMD_POS = 2;
    protected static final int CMD_SIZE = 1;
    protected static final int CONTENT_LENGTH_POS = 4;
    protected static final int CONTENT_LENGTH_SIZE = 2;
    protected static final int CONTENT_POS = 6;
    protected static final int HEADER_SIZE = 2;
    protected static final int DEFAULT_PACK_SIZE = 64;
    protected static final int MAX_PACK_SIZE = 2048;
    /**
     * Bytes added around the content: header 2, command 1, ctrl 1, length 2 and checksum 1, giving
     * 7.
     */
    protected static final int INFO_SIZE = 7;
    protected static final byte[] REQ_HEADER = new byte[]{-86, -35};
    protected static final byte[] RESP_HEADER = new byte[]{-69, -35};
    int ctrl = 0;
    int cmd = 0;
    protected int contentLength = 0;
    protected byte[] content = null;

    public Mail(int ctrl, int cmd, int content) {
        byte[]  data = null;
        // Integer.MIN_VALUE marks no content; the two-argument constructor passes it, which leaves
        // contentLength at 0.
        if (content != Integer.MIN_VALUE) {
            data = new byte[]{ USBUtils.toByte(content) };
        }
        this.init(ctrl, cmd, data);
    }

    public Mail(int ctrl, int cmd, byte[] content) {
        this.init(ctrl, cmd, content);
    }

    public Mail(int ctrl, int cmd) {
        this(ctrl, cmd, Integer.MIN_VALUE);
    }

    private void init(int ctrl, int cmd, byte[] content) {
        this.ctrl = ctrl;
        this.cmd = cmd;
        this.content = content;
        this.contentLength = content == null ? 0 : content.length;
        // Content of up to 2048 bytes is accepted, giving a packet of at most 2055 bytes.
        if (this.contentLength > MAX_PACK_SIZE) {
            throw new IllegalArgumentException(String.format("Mail content size should be smaller than %d", MAX_PACK_SIZE));
        }
    }

    public byte[] getBytes() {
        // Packets are padded to 64 bytes: for 3 bytes of content the size is max(64, 10) = 64, the
        // checksum lands at index 9, and later bytes stay 0.
        byte[] packet = new byte[Math.max(DEFAULT_PACK_SIZE, this.contentLength + INFO_SIZE)];
        byte[] homiingHeader = this.getHeader();
        System.arraycopy(homiingHeader, 0, packet, HEADER_POS, HEADER_SIZE);
        packet[CMD_POS] = (byte)this.cmd;
        packet[CTRL_POS] = (byte)this.ctrl;
        // With no content the length field stays 0 and the checksum goes at index 6.
        if (this.contentLength > 0) {
            byte[] lengthBytes = NumberUtil.intToByte2(this.contentLength);
            System.arraycopy(lengthBytes, 0, packet, CONTENT_LENGTH_POS, CONTENT_LENGTH_SIZE);
            System.arraycopy(this.content, 0, packet, CONTENT_POS, this.contentLength);
        }

        packet[CONTENT_POS + this.contentLength] = this.calCheckSum(packet);
        return packet;
    }

    protected byte calCheckSum(byte[] packet) {
        byte checkSum = packet[0];

        // The XOR covers every byte before the checksum position, header included, so it must run
        // after all fields are written.
        for(int i = 1; i < CONTENT_POS + this.contentLength; ++i) {
            checkSum = (byte)(checkSum ^ packet[i]);
        }

        return checkSum;
    }

    public int getDeviceType() {
        return this.ctrl & 15;
    }

    public int getMailType() {
        return this.ctrl & 192;
    }

    public byte[] getRawContent() {
        return this.content;
    }

    public String toString() {
        return HexUtil.bytesToHexString(this.getBytes());
    }

    public int getFullyLength() {
        return this.contentLength + INFO_SIZE;
    }

    public abstract int getIntContent();

    public abstract boolean isValid();

    protected abstract byte[] getHeader();
}
