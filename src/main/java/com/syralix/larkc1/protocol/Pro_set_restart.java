/*
 * Sends the restart command for the RX device as a frame with no payload and ignores any reply.
 */
package com.syralix.larkc1.protocol;

public class Pro_set_restart extends Protocol {

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
    }

    @Override
    protected byte getCmd() {
        return Protocol.HIP_6501_RESTARTRXDEVICE;
    }
}
