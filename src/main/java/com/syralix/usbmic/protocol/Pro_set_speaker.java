/*
 * Sends command 0x12 and records whether the first reply byte, through USBUtils.toByte, equals 1.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;
import com.syralix.application.common.util.USBUtils;

/**
 * 设置扬声器开关
 */
public class Pro_set_speaker extends Protocol {
    /**
     * Null until a reply is parsed, so callers reading it early get null rather than false.
     */
    Boolean isSuccess;

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        isSuccess = USBUtils.toByte(data[0]) == 1;
    }

    public Boolean getSuccess() {
        return isSuccess;
    }

    @Override
    protected byte getCmd() {
        return 0x12;
    }
}
