/*
 * Sends command 0x39 with the frame getData builds and records from the first reply byte whether
 * the light setting was accepted.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;
import com.syralix.application.common.util.USBUtils;

public class Pro_set_light extends Protocol {
    private boolean setStatus = false;

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        // Only the value 1 counts as success, and the status stays false until a reply arrives.
        setStatus = USBUtils.toInt(data[0]) == 1;
    }

    public boolean getSetStatus() {
        return setStatus;
    }

    @Override
    protected byte getCmd() {
        return 0x39;
    }
}
