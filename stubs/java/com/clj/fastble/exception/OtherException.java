/*
 * Stand-in for FastBle (com.clj.fastble), which no package registry serves: a failure that is
 * neither a timeout nor a GATT status. Written from the app's own calls.
 */
package com.clj.fastble.exception;

public class OtherException extends BleException {

    public OtherException(String description) {
        super(ERROR_CODE_OTHER, description);
    }
}
