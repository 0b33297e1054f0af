package com.syralix.photopicker;

public final class R {
    private R() {}
}
