package com.syralix.larkc1.core.events;

/**
 * A usb device was detached
 */
public class DeviceDetachedEvent
{
    /**
     * Carries no data; only the event type matters.
     */
    public DeviceDetachedEvent()
    {
    }
}
