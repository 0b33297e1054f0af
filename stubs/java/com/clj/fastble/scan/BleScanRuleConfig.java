/*
 * Stand-in for FastBle (com.clj.fastble), which no package registry serves: the scan rule, of which
 * this app sets the time limit only. Written from the app's own calls.
 */
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    private static final long DEFAULT_SCAN_TIME_OUT = 10000L;

    private long scanTimeOut = DEFAULT_SCAN_TIME_OUT;

    /** How long a scan runs before it finishes by itself, in milliseconds; 0 or less: until cancelled. */
    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private long scanTimeOut = DEFAULT_SCAN_TIME_OUT;

        public Builder setScanTimeOut(long timeOut) {
            this.scanTimeOut = timeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.scanTimeOut = scanTimeOut;
            return config;
        }
    }
}
