/*
 * Device stand-in plumbing: Robolectric's BluetoothGatt shadow, extended so that what the app writes to a
 * characteristic reaches the BLE stand-in it is connected to (BleStandIn), the negotiated MTU is known
 * to it, and a disconnect is answered by it. Named in @Config(shadows = ...) by the start command and the tests that use a BLE stand-in.
 */
package com.syralix.standin;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

@Implements(BluetoothGatt.class)
public class StandInGatt extends ShadowBluetoothGatt {

    @RealObject
    private BluetoothGatt gatt;

    @Override
    @Implementation
    protected int writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        int result = super.writeCharacteristic(characteristic, value, writeType);
        BleStandIn device = BleStandIn.Companion.of(gatt);
        if (device != null && result == BluetoothGatt.GATT_SUCCESS) device.written(gatt, characteristic, value.clone());
        return result;
    }

    @Override
    @Implementation
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        boolean result = super.writeCharacteristic(characteristic);
        BleStandIn device = BleStandIn.Companion.of(gatt);
        if (device != null && result && value != null) device.written(gatt, characteristic, value.clone());
        return result;
    }

    @Override
    @Implementation
    protected void disconnect() {
        super.disconnect();
        BleStandIn device = BleStandIn.Companion.of(gatt);
        if (device != null) device.disconnected(gatt);
    }

    @Override
    @Implementation
    protected boolean requestMtu(int mtu) {
        BleStandIn device = BleStandIn.Companion.of(gatt);
        if (device != null) device.setMtu(mtu);
        return super.requestMtu(mtu);
    }
}
