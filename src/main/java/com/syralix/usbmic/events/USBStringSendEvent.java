/*
 * Holds one string payload, set by the constructor and read through getData.
 */
package com.syralix.usbmic.events;

public class USBStringSendEvent {
    private String data;

    public USBStringSendEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
