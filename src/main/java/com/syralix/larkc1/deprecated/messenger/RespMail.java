/*
 * Builds a response mail from a received byte frame, using the field positions defined in Mail.
 * fromData returns null when the input is null, shorter than 7 bytes, or declares more content
 * than the frame holds. Otherwise it copies the content and keeps the byte after it as the
 * checksum.
 */
package com.syralix.larkc1.deprecated.messenger;

import com.syralix.application.common.util.USBUtils;

public class RespMail extends Mail {

    private byte checksum = 0x00;

    private RespMail(int deviceType, int cmd, byte[] content) {
        super(deviceType, cmd, content);
    }

    private RespMail(int deviceType, int cmd, int content) {
        super(deviceType, cmd, content);
    }

    private RespMail(int deviceType, int cmd) {
        super(deviceType, cmd);
    }

    @Override
    public int getIntContent() {
        // The first payload byte is converted with USBUtils.toInt instead of being used as a raw
        // Java byte, and an empty payload gives 0.
        return contentLength > 0 ? USBUtils.toInt(content[0]) : 0;
    }

    @Override
    protected byte[] getHeader() {
        return RESP_HEADER;
    }

    private void setChecksum(byte checksum) {
        this.checksum = checksum;
    }

    public static RespMail fromData(byte[] content) {
        if (content == null || content.length < 7) {
            return null;
        }
        byte deviceId = content[CTRL_POS];
        byte cmd = content[CMD_POS];
        byte[] len = new byte[2];
        System.arraycopy(content, CONTENT_LENGTH_POS, len, 0, CONTENT_LENGTH_SIZE);
        // two-byte length field, high byte first
        int length = ((len[0] & 0xFF) << 8) | (len[1] & 0xFF);
        // The declared length must fit in what remains once INFO_SIZE bytes of non-content fields
        // are subtracted; a larger value would make the copy below run past the array.
        if (length > content.length - INFO_SIZE) {
            return null;
        }
        byte[] realContent = new byte[length];
        System.arraycopy(content, CONTENT_POS, realContent, 0, length);
        RespMail result;
        result = new RespMail(deviceId, cmd, realContent);
        // The byte right after the content is stored as the checksum and is not compared with
        // anything in this class.
        result.setChecksum(content[CONTENT_POS + length]);
        return result;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
