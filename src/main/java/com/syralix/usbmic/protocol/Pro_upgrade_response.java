/*
 * Handles the upgrade result of command 0x0b. sendData returns an empty array instead of a getData
 * frame, and receiveData reads success from the first reply byte.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;
import com.syralix.application.common.util.USBUtils;
import com.syralix.util.LogUtil;

/**
 * 升级结果回复
 */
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
        byte nearDeviceType = data[0];
        // Success only for exactly 1, and the raw value is logged for tracing.
        this.upgradeStatus = USBUtils.toInt(nearDeviceType) == 1;
        LogUtil.INSTANCE.d(TAG, () -> "receiveData: " + USBUtils.toInt(nearDeviceType));
    }


    @Override
    protected byte getCmd() {
        return 0x0b;
    }


}
