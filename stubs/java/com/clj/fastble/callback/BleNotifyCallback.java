/*
 * Stand-in for FastBle (com.clj.fastble), which no package registry serves: notifications of one characteristic.
 * Written from the app's own calls.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback extends BleBaseCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
