/*
 * Reads the volume with command 0x04 from the first reply byte.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;
import com.syralix.application.common.util.USBUtils;

/**
 * 获取音量
 */
public class Pro_get_voice extends Protocol {
    private int voiceValue = 0;

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        // Expects at least one byte, and voiceValue stays 0 until a reply is parsed.
        voiceValue = USBUtils.toInt(data[0]);
    }

    public int getVoiceValue() {
        return voiceValue;
    }

    @Override
    protected byte getCmd() {
        return 0x04;
    }
}
