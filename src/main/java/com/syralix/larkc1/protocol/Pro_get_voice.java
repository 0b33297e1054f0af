/*
 * Requests the volume level with an empty-payload frame and keeps the first reply byte as an int.
 */
package com.syralix.larkc1.protocol;

import com.syralix.application.common.util.USBUtils;

public class Pro_get_voice extends Protocol {
    private int voiceValue = 0;

    public Pro_get_voice() {
    }

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        // Only the first payload byte counts; an empty payload throws
        // ArrayIndexOutOfBoundsException.
        voiceValue = USBUtils.toInt(data[0]);
    }

    public int getVoiceValue() {
        return voiceValue;
    }

    @Override
    protected byte getCmd() {
        return Protocol.HIP_6501_GET_VOLICE_LEVEL;
    }

}
