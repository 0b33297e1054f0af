/*
 * Stand-in for FastBle (com.clj.fastble), which no package registry serves: the outcome of an MTU request.
 * Written from the app's own calls.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleMtuChangedCallback extends BleBaseCallback {

    public abstract void onSetMTUFailure(BleException exception);

    /** The MTU the two sides agreed on, which may be less than the one asked for. */
    public abstract void onMtuChanged(int mtu);
}
