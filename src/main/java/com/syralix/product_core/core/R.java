package com.syralix.product_core.core;

public final class R {
    private R() {}
}
