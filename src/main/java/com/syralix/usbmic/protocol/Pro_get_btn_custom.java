/*
 * Reads the light colour setting of two transmitters with command 0x38, sending the frame getData
 * builds and storing the first two reply bytes.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;
import com.syralix.application.common.util.USBUtils;

public class Pro_get_btn_custom extends Protocol {
    private int tx1LightColor = 1;
    private int tx2LightColor = 1;

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        // Both colours start at 1 and keep their old value when a reply has fewer than two bytes.
        if (data.length >= 2) {
            tx1LightColor = USBUtils.toInt(data[0]);
            tx2LightColor = USBUtils.toInt(data[1]);
        }
    }

    public int getTx1LightColor() {
        return tx1LightColor;
    }

    public int getTx2LightColor() {
        return tx2LightColor;
    }

    @Override
    protected byte getCmd() {
        return 0x38;
    }
}
