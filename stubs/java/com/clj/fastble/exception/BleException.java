/*
 * Stand-in for FastBle (com.clj.fastble), which no package registry serves: why a Bluetooth
 * operation failed, as a code and a description. Written from the app's own calls.
 */
package com.clj.fastble.exception;

public class BleException {

    /** The operation did not finish within its time limit. */
    public static final int ERROR_CODE_TIMEOUT = 1;
    /** The GATT layer refused the operation or reported a non-success status. */
    public static final int ERROR_CODE_GATT = 2;
    /** Anything else: adapter off, device not connected, characteristic absent. */
    public static final int ERROR_CODE_OTHER = 3;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
