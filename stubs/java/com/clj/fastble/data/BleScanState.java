/*
 * Stand-in for FastBle (com.clj.fastble), which no package registry serves: the scan states this app
 * reads. Written from the app's own calls.
 */
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
