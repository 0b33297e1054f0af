package com.syralix.usb.core;

public final class R {
    private R() { }
}
