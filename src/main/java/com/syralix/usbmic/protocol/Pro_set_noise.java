/*
 * Sends command 0x06 and reads back a status byte and the noise level the device now reports.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;
import com.syralix.application.common.util.USBUtils;

/**
 * 设置降噪强度
 */

public class Pro_set_noise extends Protocol {
    private Boolean setStatus = false;
    private int noise_level = 0;

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        // Needs both bytes. A shorter reply leaves status false and level 0, or their earlier
        // values.
        if (data.length >= 2) {
            this.setStatus = USBUtils.toByte(data[0]) == 1;
            this.noise_level = USBUtils.toByte(data[1]);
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
        return 0x06;
    }
}
