package com.syralix.protocol.core;

public final class R {
    private R() {}
}
