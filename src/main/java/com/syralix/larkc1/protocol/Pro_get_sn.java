/*
 * Requests the serial number with an empty-payload frame and decodes the reply payload as UTF-8
 * text.
 */
package com.syralix.larkc1.protocol;

import java.nio.charset.StandardCharsets;

public class Pro_get_sn extends Protocol{

    private String currentRXSN;

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        // Every payload byte is decoded, so an empty payload gives "" and the field stays null
        // until a reply is parsed.
        currentRXSN = new String(data, StandardCharsets.UTF_8);

    }

    public String getCurrentRXSN() {
        return currentRXSN;
    }

    @Override
    protected byte getCmd() {
        return Protocol.HIP_6501_GET_DEVICE_SN;
    }
}
