package com.syralix.application.service;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131951834;

        private string() {
        }
    }
}
