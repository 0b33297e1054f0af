/*
 * Requests the speaker state with an empty-payload frame and reads it from the first reply byte.
 */
package com.syralix.larkc1.protocol;

import com.syralix.application.common.util.USBUtils;

public class Pro_get_speaker extends Protocol {
    Boolean isOpend;

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        // isOpend becomes true only when the byte is 0; an empty payload leaves it null.
        if (data.length>0)
            isOpend =USBUtils.toInt(data[0])==0;

    }

    public Boolean getOpend() {
        return isOpend;
    }

    @Override
    protected byte getCmd() {
        return Protocol.HIP_6501_GET_SPEAKER_STATUS;
    }
}
