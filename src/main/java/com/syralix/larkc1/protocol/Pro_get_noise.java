/*
 * Requests the noise level with an empty-payload frame and stores the first reply byte.
 */
package com.syralix.larkc1.protocol;

import com.syralix.application.common.util.USBUtils;

public class Pro_get_noise extends Protocol {
    private int noiseLevel = 0;
    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        // The reply needs at least one payload byte; an empty payload throws
        // ArrayIndexOutOfBoundsException.
        noiseLevel= USBUtils.toByte(data[0]);
    }

    public int getNoiseLevel() {
        return noiseLevel;
    }

    @Override
    protected byte getCmd() {
        return Protocol.HIP_6501_GET_NOISE_LEVEL;
    }
}
