/*
 * Sends the frame asking the RX side to enter upgrade mode and records whether the reply's first
 * byte equals 1.
 */
package com.syralix.larkc1.protocol;

import com.syralix.application.common.util.USBUtils;

public class Pro_rx_upgrade extends Protocol{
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
        byte[] enterResult = new byte[1];
        // An empty payload makes arraycopy throw ArrayIndexOutOfBoundsException; enterSuccess
        // stays null until a reply is parsed.
        System.arraycopy(data, 0, enterResult, 0, 1);
        enterSuccess = USBUtils.toInt(enterResult[0]) == 1;
    }

    @Override
    protected byte getCmd() {
        return Protocol.HIP_6501_SET_RXENTERUPGRADE;
    }
}
