/*
 * Connection kinds with their protocol codes. The combined USB and BLE code 0x11 is the bitwise OR
 * of 0x01 and 0x10.
 */
package com.syralix.application.common.protocol;

public enum HLDeviceConnectType {
    HL_DEVICE_BLE(0x01),
    HL_DEVICE_USB(0x10),
    HL_DEVICE_USB_BLE(0x11);

    public int type;

    HLDeviceConnectType(int type) {
        this.type = type;
    }
}
