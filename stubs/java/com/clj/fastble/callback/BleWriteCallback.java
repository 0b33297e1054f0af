/*
 * Stand-in for FastBle (com.clj.fastble), which no package registry serves: the progress of a write, one call per packet.
 * Written from the app's own calls.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback extends BleBaseCallback {

    /** Packet current (1-based) of total went out; justWrite holds its bytes. */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
