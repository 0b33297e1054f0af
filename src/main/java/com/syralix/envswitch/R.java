package com.syralix.envswitch;

public final class R {
    // This class is intentionally empty.
    private R() {
    }
}
