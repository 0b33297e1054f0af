/*
 * Event holding the attached UsbDevice, which getDevice returns unchanged.
 */
package com.syralix.usbmic.events;

import android.hardware.usb.UsbDevice;

public class DeviceAttachedEvent {

    UsbDevice device;

    public DeviceAttachedEvent(UsbDevice device) {
        this.device = device;
    }

    public UsbDevice getDevice() {
        return device;
    }
}
