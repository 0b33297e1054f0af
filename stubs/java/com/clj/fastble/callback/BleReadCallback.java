/*
 * Stand-in for FastBle (com.clj.fastble), which no package registry serves: the outcome of a characteristic read.
 * Written from the app's own calls.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleReadCallback extends BleBaseCallback {

    public abstract void onReadSuccess(byte[] data);

    public abstract void onReadFailure(BleException exception);
}
