/*
 * Connection kinds, each with an int code. The combined USB_BLE code 0x11 is BLE 0x01 OR USB 0x10.
 */
package com.ralvimex.feedlibrary.httpcommon.protocol;

public enum HLDeviceConnectType {
    HL_DEVICE_BLE(0x01),
    HL_DEVICE_USB(0x10),
    HL_DEVICE_USB_BLE(0x11);

    public int type;

    HLDeviceConnectType(int type) {
        this.type = type;
    }
}
