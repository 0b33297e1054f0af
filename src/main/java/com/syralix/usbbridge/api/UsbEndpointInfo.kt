/*
 * Describes one USB endpoint as six Int fields and moves it across process boundaries through
 * Parcelable. writeToParcel and the Parcel constructor must use the same field order, because ints
 * are read back by position.
 */
package com.syralix.usbbridge.api

import android.os.Parcel
import android.os.Parcelable

data class UsbEndpointInfo(
    val endpointId: Int,
    val interfaceNumber: Int,
    val usagePage: Int,
    val usage: Int,
    val inEndpointAddress: Int,
    val outEndpointAddress: Int
) : Parcelable {
    /**
     * Reads the six ints in exactly the order writeToParcel writes them, so adding or reordering a
     * field needs the same change in both places.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(endpointId)
        parcel.writeInt(interfaceNumber)
        parcel.writeInt(usagePage)
        parcel.writeInt(usage)
        parcel.writeInt(inEndpointAddress)
        parcel.writeInt(outEndpointAddress)
    }

    /**
     * Android's Parcelable mechanism looks for a field named CREATOR, and naming the companion
     * this way exposes it under that name.
     */
    companion object CREATOR : Parcelable.Creator<UsbEndpointInfo> {
        override fun createFromParcel(parcel: Parcel): UsbEndpointInfo = UsbEndpointInfo(parcel)

        override fun newArray(size: Int): Array<UsbEndpointInfo?> = arrayOfNulls(size)
    }
}
