/*
 * Reads the device's upgrade-result message: a first payload byte equal to 1 sets upgradeStatus to
 * true. sendData returns an empty array, so this type only decodes incoming frames.
 */
package com.syralix.larkc1.protocol;

import android.util.Log;

import com.syralix.application.common.util.USBUtils;

public class Pro_upgrade_response extends Protocol {

    private static final String TAG = "Pro_upgrade_response";

    private Boolean upgradeStatus = false;

    public Boolean getUpgradeStatus() {
        return upgradeStatus;
    }

    @Override
    public byte[] sendData() {
        return new byte[0];
    }

    @Override
    public void receiveData(byte[] data) {
        // An empty payload throws ArrayIndexOutOfBoundsException, and upgradeStatus keeps its
        // previous value.
        byte sendLength = data[0];
        upgradeStatus = USBUtils.toInt(sendLength) == 1;
        Log.d(TAG, "receiveData: "+USBUtils.toInt(sendLength));
    }

    @Override
    protected byte getCmd() {
        return Protocol.HIP_6501_DEVUPGRADERESULT;
    }
}
