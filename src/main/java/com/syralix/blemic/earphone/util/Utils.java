package com.syralix.blemic.earphone.util;

import com.syralix.util.LogUtil;

/**
 * Byte helpers of the earphone OTA link: TLV values arrive little-endian, and bytes are read as
 * unsigned.
 */
public class Utils {
    /**
     * The byte as 0..255.
     */
    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    /**
     * Two little-endian bytes from offset as 0..65535, e.g. {0x00, 0x01} gives 256.
     */
    public static int byteArrayToShort(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8;
    }

    /**
     * Four little-endian bytes from offset, e.g. {0xA0, 0x86, 0x01, 0x00} gives 100000.
     */
    public static int byteArrayToInt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8
                | (bytes[offset + 2] & 0xFF) << 16 | (bytes[offset + 3] & 0xFF) << 24;
    }

    /**
     * Logs the buffer as space-separated hex bytes; a null buffer logs nothing.
     */
    public static void printHexBuffer(String tag, byte[] buffer) {
        if (buffer == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : buffer) {
            builder.append(String.format("%02X ", b));
        }
        LogUtil.INSTANCE.v(tag, builder::toString);
    }
}
