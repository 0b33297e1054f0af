/*
 * Requests upgrade mode with command 0x09 and records whether the first reply byte confirms it.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;
import com.syralix.application.common.util.USBUtils;

/**
 * 发送单进入升级，返回是否进入升级
 */
public class Pro_tx_upgrade extends Protocol {

    private Boolean enterSuccess;

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        byte[] nearDeviceType = new byte[1];
        System.arraycopy(data, 0, nearDeviceType, 0, 1);
        // Only the first byte is read, and enterSuccess is true only when it converts to exactly
        // 1. It stays null until a reply arrives.
        this.enterSuccess = USBUtils.toInt(nearDeviceType[0]) == 1;
    }

    public Boolean getEnterSuccess() {
        return enterSuccess;
    }

    @Override
    protected byte getCmd() {
        return 0x09;
    }
}
