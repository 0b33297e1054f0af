/*
 * Reads the speaker switch with command 0x13 and keeps the first reply byte as a flag.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;
import com.syralix.application.common.util.USBUtils;

/**
 * 获取扬声器开关
 */

public class Pro_get_speaker extends Protocol {
    /**
     * Null until a non-empty reply arrives. It is true when the byte is 0 and false for any other
     * value, and an empty reply leaves it unchanged.
     */
    Boolean isOpend;

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        if (data.length > 0)
            isOpend = USBUtils.toInt(data[0]) == 0;
    }

    public Boolean getOpend() {
        return isOpend;
    }

    @Override
    protected byte getCmd() {
        return 0x13;
    }
}
