/*
 * Sends command 0x0C with the frame getData builds and ignores any reply, so there is no result to
 * read.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;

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
        return 0x0C;
    }
}
