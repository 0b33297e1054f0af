/*
 * Carries the attached UsbDevice; the constructor stores it and getDevice returns it unchanged.
 */
package com.syralix.larkc1.core.events;

import android.hardware.usb.UsbDevice;

/**
 * A usb device was attached
 */
public class DeviceAttachedEvent
{
    UsbDevice device;

    public DeviceAttachedEvent(UsbDevice dev)
    {
        device = dev;
    }

    public UsbDevice getDevice()
    {
        return device;
    }
}
