package com.syralix.hlog.loggable;

public final class R {
    // This class is intentionally empty.
    private R() {}
}
