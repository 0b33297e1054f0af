/*
 * Base for the USB command packets. It holds a command, a control byte and optional content, and
 * frames them as a 2-byte header, command, control, 2-byte content length, content and a one-byte
 * XOR checksum. Subclasses supply the header and define validation and integer reading. Packets
 * are padded to at least 64 bytes.
 */
package com.syralix.larkc1.deprecated.messenger;

import com.syralix.application.common.util.HexUtil;
import com.syralix.application.common.util.USBUtils;
import com.syralix.application.common.util.NumberUtil;

/**
 * 邮件基类
 */
public abstract class Mail {
    protected final static int DEFAULT_PACK_SIZE = 64; // 默认包大小
    protected final static int MAX_PACK_SIZE = 2048; // 最大包大小
    protected final static int CHECK_SUM_LENGTH = 1;  // 校验位长度
    protected final static int HEADER_POS = 0;
    protected final static int HEADER_SIZE = 2;
    protected final static int CMD_POS = HEADER_POS + HEADER_SIZE;
    protected final static int CMD_SIZE = 1;
    protected final static int CTRL_POS = CMD_POS + CMD_SIZE;
    protected final static int CTRL_SIZE = 1;
    protected final static int CONTENT_LENGTH_POS = CTRL_POS + CTRL_SIZE;
    protected final static int CONTENT_LENGTH_SIZE = 2;
    protected final static int CONTENT_POS = CONTENT_LENGTH_POS + CONTENT_LENGTH_SIZE;
    /**
     * Framing bytes around the content: 2 + 1 + 1 + 2 + 1 = 7.
     */
    protected final static int INFO_SIZE = HEADER_SIZE + CMD_SIZE + CTRL_SIZE + CONTENT_LENGTH_SIZE + CHECK_SUM_LENGTH;
    protected final static byte[] REQ_HEADER = new byte[]{(byte) 0xaa, (byte) 0xdd};
    protected final static byte[] RESP_HEADER = new byte[]{(byte) 0xbb, (byte) 0xdd};

    int cmd = 0;
    int ctrl = 0;
    // 内容长度
    protected int contentLength = 0;
    // 邮件内容，内容长度不可大于2048
    protected byte[] content = null;

    /**
     * 构造函数
     *
     * @param ctrl    控制字节
     * @param cmd     命令
     * @param content 包内容
     */
    public Mail(int ctrl, int cmd, int content) {
        // Integer.MIN_VALUE marks no content, leaving content null and length 0; any other int
        // becomes a single content byte.
        this.init(ctrl, cmd, (content == Integer.MIN_VALUE) ? null : new byte[]{
                USBUtils.toByte(content)
        });
    }

    /**
     * 构造函数
     *
     * @param ctrl    控制字节
     * @param cmd     命令
     * @param content 包内容
     */
    public Mail(int ctrl, int cmd, byte[] content) {
        this.init(ctrl, cmd, content);
    }

    public Mail(int ctrl, int cmd){
        this(ctrl, cmd, Integer.MIN_VALUE);
    }

    private void init(int ctrl, int cmd, byte[] content) {
        this.ctrl = ctrl;
        this.cmd = cmd;
        this.content = content;
        this.contentLength = content == null ? 0 : content.length;

        // Content above 2048 bytes is rejected with IllegalArgumentException.
        if(this.contentLength > MAX_PACK_SIZE){
            throw new IllegalArgumentException(String.format("Mail content size should be smaller than %d", MAX_PACK_SIZE));
        }
    }

    /**
     * Packet size is max(64, contentLength + 7), so 1 content byte gives 64 bytes and 100 give
     * 107; the checksum byte sits right after the content.
     */
    public byte[] getBytes() {

        // 确保不小于默认包大小
        byte firstPack[] = new byte[Math.max(DEFAULT_PACK_SIZE, contentLength + INFO_SIZE)];
        // 赋值请求头
        System.arraycopy(getHeader(), 0, firstPack, HEADER_POS, HEADER_SIZE);
        // 赋值命令
        firstPack[CMD_POS] = (byte) cmd;
        // 赋值控制位
        firstPack[CTRL_POS] = (byte) ctrl;

        // 赋值内容
        if (contentLength > 0) {
            // With no content, the length bytes stay zero from array initialisation.
            System.arraycopy(NumberUtil.intToByte2(contentLength), 0, firstPack, CONTENT_LENGTH_POS, CONTENT_LENGTH_SIZE);
            System.arraycopy(content, 0, firstPack, CONTENT_POS, contentLength);
        }
        // 计算校验位
        firstPack[contentLength + CONTENT_POS] = calCheckSum(firstPack);
        return firstPack;
    }

    /**
     * 验证是否合法
     *
     * @return true -- 合法，false -- 不合法
     */
    public abstract boolean isValid();

    /**
     * 获取Mail的预定义头
     *
     * @return header
     */
    protected abstract byte[] getHeader();

    /**
     * 将以整型的形式返回内容，如果以byte为单元的包，解析第一个即为自定义数据
     *
     * @return 包中数据
     */
    public abstract int getIntContent();

    protected byte calCheckSum(byte[] data) {
        byte checkSum = data[0];
        // XORs every byte from the header through the last content byte; with 1 content byte it
        // covers bytes 0-6, and getBytes stores the result at byte 7.
        for (int i = 1; i < contentLength + CONTENT_POS; i++) {
            checkSum ^= data[i];
        }
        return checkSum;
    }

    public int getDeviceType() {
        // The low nibble of ctrl is the device type, and the top two bits (0xc0) give the mail
        // type.
        return ctrl & 0x0f;
    }

    public int getMailType() {
        return ctrl & 0xc0;
    }

    public byte[] getRawContent() {
        return content;
    }

    @Override
    public String toString() {
        return HexUtil.bytesToHexString(getBytes());
    }

    /**
     * Counts only framing plus content, not the padding to 64 bytes that getBytes adds.
     */
    public int getFullyLength() {
        return contentLength + INFO_SIZE;
    }
}
