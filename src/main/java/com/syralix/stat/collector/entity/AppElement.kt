/*
 * Holds one app's package code, version number and name, display name, and a start and end time,
 * and carries them between Android components as a Parcelable. The JSON body and field map come
 * from BaseElement.
 */
package com.syralix.stat.collector.entity

import android.os.Parcel
import android.os.Parcelable

data class AppElement(
    val appPkgCode: String?,
    val appVersionValue: Int,
    val appVersionName: String?,
    val appName: String?,
    val startTime: Long,
    val endTime: Long
) : BaseElement(), Parcelable {

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in exactly
     * this order and type. Reordering one side alone shifts every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appPkgCode)
        parcel.writeInt(appVersionValue)
        parcel.writeString(appVersionName)
        parcel.writeString(appName)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppElement> {
        override fun createFromParcel(parcel: Parcel): AppElement {
            return AppElement(
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<AppElement?> {
            return arrayOfNulls(size)
        }
    }
}
