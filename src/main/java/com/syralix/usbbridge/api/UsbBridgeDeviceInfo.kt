package com.syralix.usbbridge.api

import android.os.Parcel
import android.os.Parcelable

/**
 * The USB device the host app holds, as the bridge service reports it.
 */
data class UsbBridgeDeviceInfo(
    val vendorId: Int,
    val productId: Int,
    val deviceName: String?
) : Parcelable {
    /**
     * Fields are read in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(vendorId)
        parcel.writeInt(productId)
        parcel.writeString(deviceName)
    }

    companion object CREATOR : Parcelable.Creator<UsbBridgeDeviceInfo> {
        override fun createFromParcel(parcel: Parcel): UsbBridgeDeviceInfo = UsbBridgeDeviceInfo(parcel)

        override fun newArray(size: Int): Array<UsbBridgeDeviceInfo?> = arrayOfNulls(size)
    }
}
