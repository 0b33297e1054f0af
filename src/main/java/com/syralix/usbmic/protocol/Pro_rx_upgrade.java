/*
 * Requests upgrade mode with command 0x0D and records whether the first reply byte confirms it.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;
import com.syralix.application.common.util.USBUtils;

/**
 * 麦克风进入升级模式
 */
public class Pro_rx_upgrade extends Protocol {

    /**
     * Null until a reply is parsed, then true only when the first byte converts to exactly 1.
     */
    private Boolean enterSuccess;

    public Boolean getEnterSuccess() {
        return enterSuccess;
    }

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        byte[] nearDeviceType = new byte[1];
        System.arraycopy(data, 0, nearDeviceType, 0, 1);
        enterSuccess = USBUtils.toInt(nearDeviceType[0]) == 1;
    }

    @Override
    protected byte getCmd() {
        return 0x0D;
    }

}
