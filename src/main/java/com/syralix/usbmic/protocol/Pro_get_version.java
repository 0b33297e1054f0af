/*
 * Reads the device version with command 0x03, turning the reply bytes into both a number and a
 * dotted string.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;
import com.syralix.application.common.util.USBUtils;

/**
 * 获取设备版本号
 */
public class Pro_get_version extends Protocol {

    private Long version;
    private String mVersionStr;

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        long version = 0;
        String versionStr = "";

        // Uses receiveLength rather than data.length, so receiveLength must not exceed the array
        // length. More than eight bytes would push early digits out of the long.
        for (int i = 0; i < this.receiveLength; i++) {
            int temp = USBUtils.toInt(data[i]);
            // One base-256 digit per byte, so 1,2,10 and 12,1,0 stay apart and compare in order.
            version = version * 256 + temp;
            // Example: bytes 1,2,10 give version 66058 (1*65536+2*256+10) and the string "1.2.10."
            // with a trailing dot.
            versionStr = versionStr + temp + ".";
        }

        this.version = version;
        mVersionStr = versionStr;
    }

    public Long getVersion() {
        return version;
    }


    /**
     * Drops the trailing dot, so it may be called only after receiveData has read at least one
     * byte.
     */
    public String getmVersionStr() {
        return mVersionStr.substring(0, mVersionStr.length() - 1);
    }

    @Override
    protected byte getCmd() {
        return 0x03;
    }
}
