/*
 * Sends command 0x19 and records whether the first reply byte, through USBUtils.toByte, equals 1.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;
import com.syralix.application.common.util.USBUtils;

/**
 * 设置降噪开关
 */

public class Pro_set_noise_status extends Protocol {
    private Boolean setStatus = false;

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        // Expects at least one byte, and setStatus stays false until a reply is parsed.
        this.setStatus = USBUtils.toByte(data[0]) == 1;
    }

    public Boolean getSetStatus() {
        return setStatus;
    }

    @Override
    protected byte getCmd() {
        return 0x19;
    }
}
