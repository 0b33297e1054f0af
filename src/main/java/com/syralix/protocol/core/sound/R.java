package com.syralix.protocol.core.sound;

public final class R {
    private R() {}
}
