package com.syralix.usbmic.events;

/**
 * Carries the position, in the system's USB device list, of the device to connect.
 */
public class SelectDeviceEvent {
    private final int device;

    public SelectDeviceEvent(int device) {
        this.device = device;
    }

    public int getDevice() {
        return device;
    }
}
