/*
 * Reads the noise reduction level with command 0x11, taking the first reply byte through
 * USBUtils.toByte.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;
import com.syralix.application.common.util.USBUtils;

/**
 * 获取降噪强度
 */

public class Pro_get_noise extends Protocol {

    private int noiseLevel = 0;

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        // Expects at least one byte, and the level stays 0 until a reply is parsed.
        this.noiseLevel = USBUtils.toByte(data[0]);
    }

    public int getNoiseLevel() {
        return noiseLevel;
    }

    @Override
    protected byte getCmd() {
        return 0x11;
    }
}
