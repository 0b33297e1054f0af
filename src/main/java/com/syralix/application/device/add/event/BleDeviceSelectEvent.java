/*
 * Carries a selected DeviceShowInfo and an int position as a plain mutable event object; a value
 * left out of the constructor stays at its default of null or zero.
 */
package com.syralix.application.device.add.event;

import com.syralix.application.device.add.DeviceShowInfo;

/**
 * 选中的蓝牙信息
 */
public class BleDeviceSelectEvent {

    public DeviceShowInfo deviceShowInfo;

    public int checkPostion;

    public BleDeviceSelectEvent() {

    }

    public BleDeviceSelectEvent(DeviceShowInfo deviceShowInfo) {
        this.deviceShowInfo = deviceShowInfo;
    }

    public BleDeviceSelectEvent(DeviceShowInfo deviceShowInfo, int checkPostion) {
        this.deviceShowInfo = deviceShowInfo;
        this.checkPostion = checkPostion;
    }
}
