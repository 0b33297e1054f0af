/*
 * Sends the set-speaker command and records whether the first reply byte equals 1. sendData adds
 * no payload, so any value to set must be stored with saveReserved first.
 */
package com.syralix.larkc1.protocol;

import com.syralix.application.common.util.USBUtils;

public class Pro_set_speaker extends Protocol {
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
        return Protocol.HIP_6501_SET_SPEAKER_STATUS;
    }
}
