/*
 * Wraps an optional Bluetooth device and a serial as an IDeviceInfo that travels through a Parcel.
 * writeToParcel and the Parcel constructor must keep the same order, device then serial, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.syralix.application.device.add

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable
import com.syralix.comm.ble.base.IDeviceInfo

data class ClassicDevice(
    val classicDevice: BluetoothDevice?,
    var sn: String
) : IDeviceInfo {
    /**
     * A null serial read from the parcel becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<BluetoothDevice>(BluetoothDevice::class.java.classLoader),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(classicDevice, flags)
        parcel.writeString(sn)
    }

    override val connectType: Int get() = 2

    override val devicePort: Int get() = 0

    /**
     * Address and name are empty strings when no device is held.
     */
    override val address: String get() = classicDevice?.address ?: ""

    override fun describeContents(): Int = 0

    override val deviceSn: String get() = sn

    override fun extraData(): ByteArray? = null

    override val name: String get() = classicDevice?.name ?: ""

    override val rssi: Int get() = 0

    companion object CREATOR : Parcelable.Creator<ClassicDevice> {
        override fun createFromParcel(parcel: Parcel): ClassicDevice = ClassicDevice(parcel)
        override fun newArray(size: Int): Array<ClassicDevice?> = arrayOfNulls(size)
    }
}
