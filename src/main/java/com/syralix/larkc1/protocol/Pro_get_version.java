/*
 * Requests the device version and turns the reply bytes into a number for comparison and a dotted
 * string for display.
 */
package com.syralix.larkc1.protocol;

import com.syralix.application.common.util.USBUtils;

public class Pro_get_version extends Protocol {
    private Long version;
    private String mVersionStr;
    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        long versionDigits = 0;
        String dottedVersion = "";
        // The loop runs over receiveLength, which parse sets before it calls receiveData. Called
        // directly with receiveLength still 0, it yields 0 and an empty string.
        for (int i = 0; i < receiveLength; i++) {
            // One base-256 digit per byte, so 1,2,10 and 12,1,0 stay apart and compare in order.
            versionDigits = versionDigits * 256 + USBUtils.toInt(data[i]);
            dottedVersion = dottedVersion + USBUtils.toInt(data[i]) + ".";
        }
        version = versionDigits;
        mVersionStr = dottedVersion;
    }

    public Long getVersion() {
        return version;
    }

    public String getmVersionStr() {
        // Drops the trailing dot, so bytes 1, 2, 10 give "1.2.10." and then "1.2.10". This needs
        // at least one byte read: an empty string makes substring throw, and before any reply the
        // field is null.
        return mVersionStr.substring(0, mVersionStr.length() - 1);
    }

    @Override
    protected byte getCmd() {
        return Protocol.HIP_6501_GET_DEVVERSION;
    }

}
