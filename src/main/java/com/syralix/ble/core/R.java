package com.syralix.ble.core;

public final class R {
    private R() {
    }
}
