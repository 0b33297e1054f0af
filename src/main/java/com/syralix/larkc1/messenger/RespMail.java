/*
 * Parses received USB bytes into response mails. fromData reads the control and command bytes and
 * a two-byte content length at fixed positions, copies the content, and records the byte after it
 * as the checksum. The constructors are private, so fromData is the only way to obtain one.
 */
package com.syralix.larkc1.messenger;

import com.syralix.application.common.util.USBUtils;

public class RespMail extends Mail {
    private byte checksum = 0;

    private RespMail(int deviceType, int cmd) {
        super(deviceType, cmd);
    }

    private RespMail(int deviceType, int cmd, int config) {
        super(deviceType, cmd, config);
    }

    private RespMail(int deviceType, int cmd, byte[] data) {
        super(deviceType, cmd, data);
    }

    @Override
    public int getIntContent() {
        // Unlike ReqMail, passes the first byte through USBUtils.toInt; empty content reads as 0.
        return contentLength > 0 ? USBUtils.toInt(content[0]) : 0;
    }

    @Override
    protected byte[] getHeader() {
        return RESP_HEADER;
    }

    private void setChecksum(byte checksum) {
        this.checksum = checksum;
    }

    public static RespMail fromData(byte[] data) {
        if (data == null || data.length < 6) {
            return null;
        }
        int deviceType = data[CTRL_POS];
        int cmd = data[CMD_POS];
        byte[] lens = new byte[2];
        System.arraycopy(data, CONTENT_LENGTH_POS, lens, 0, CONTENT_LENGTH_SIZE);
        // The first length byte is the high byte, and both bytes are read as unsigned. For
        // example, bytes 0x01 and 0x02 give 0x0102, which is 258.
        int length = (0x0000 | (lens[0] & 0xFF)) << 8 | (lens[1] & 0xFF);
        // Returns null when the declared length exceeds data.length minus INFO_SIZE, which rejects
        // truncated packets before the content is copied.
        if (length < 0 || data.length - INFO_SIZE < length) {
            return null;
        }
        byte[] content = new byte[length];
        System.arraycopy(data, CONTENT_POS, content, 0, length);
        RespMail mail = new RespMail(deviceType, cmd, content);
        mail.setChecksum(data[CONTENT_POS + length]);
        return mail;
    }

    @Override
    public boolean isValid() {
        return true;
    }

}
