/*
 * Holds one string payload, set at construction and returned unchanged by getData.
 */
package com.syralix.larkc1.core.events;

/**
 * 字符串通讯
 */
public class USBStringSendEvent {
    private String data;

    public USBStringSendEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
