/*
 * Sends the set-volume command, whose value must be stored with saveReserved beforehand. It
 * reports success when the first reply byte is 1; setStatus starts as false.
 */
package com.syralix.larkc1.protocol;

import com.syralix.application.common.util.USBUtils;

/**
 * 设置音量
 */
public class Pro_set_voice extends Protocol {
    private Boolean setStatus = false;

    public Pro_set_voice() {
    }

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        // An empty payload throws ArrayIndexOutOfBoundsException and leaves setStatus at its
        // previous value.
        setStatus = USBUtils.toByte(data[0] )== 1;
    }

    public Boolean getSetStatus() {
        return setStatus;
    }

    @Override
    protected byte getCmd() {
        return Protocol.HIP_6501_SET_VOLICE_LEVEL;
    }
}
