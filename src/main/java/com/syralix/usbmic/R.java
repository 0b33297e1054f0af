package com.syralix.usbmic;

public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static int app_name = 0x7f1300da;
    }

    public static final class color {
        private color() {}
        public static int purple_200 = 0x7f06055f;
        public static int purple_500 = 0x7f060560;
        public static int purple_700 = 0x7f060561;
        public static int teal_200   = 0x7f060586;
        public static int teal_700   = 0x7f060587;
        public static int black      = 0x7f060078;
        public static int white      = 0x7f0605dd;
    }
}
