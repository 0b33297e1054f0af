/*
 * Sends the set-noise-level command and reads back a status flag and the level the device reports.
 */
package com.syralix.larkc1.protocol;

import com.syralix.application.common.util.USBUtils;

public class Pro_set_noise extends Protocol {
    private Boolean setStatus = false;
    private int noise_level = 0;

    /**
     * getData frames whatever payload is already stored, so the level to set must be saved with
     * saveReserved before this call.
     */
    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        // A reply under two bytes keeps the defaults of false and 0.
        if (data.length>=2) {
            setStatus = USBUtils.toByte(data[0] )== 1;
            noise_level= USBUtils.toByte(data[1]);
        }
    }

    public Boolean getSetStatus() {
        return setStatus;
    }

    public int getNoise_level() {
        return noise_level;
    }

    @Override
    protected byte getCmd() {
        return Protocol.HIP_6501_SET_NOISE_LEVEL;
    }
}
