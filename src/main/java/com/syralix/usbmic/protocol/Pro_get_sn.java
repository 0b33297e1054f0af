/*
 * Reads a serial number with command 0x15 by decoding the whole reply as UTF-8 text.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;

import java.nio.charset.StandardCharsets;

public class Pro_get_sn extends Protocol {
    private String currentSN;

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        // Every byte is decoded, so trailing padding in the reply stays in the string, and
        // currentSN is null until then.
        currentSN = new String(data, StandardCharsets.UTF_8);
    }

    public String getCurrentSN() {
        return currentSN;
    }

    @Override
    protected byte getCmd() {
        return 0x15;
    }
}
