package com.syralix.larkc1.router;

public final class R {
    private R() {
    }
}
