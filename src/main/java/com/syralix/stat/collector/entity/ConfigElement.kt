/*
 * Holds one collection setting: an object key and name, validity in hours, a type code, a
 * collection time string and a device model. It is passed through a Parcel and, unlike the other
 * elements, does not extend BaseElement.
 */
package com.syralix.stat.collector.entity

import android.os.Parcel
import android.os.Parcelable

data class ConfigElement(
        val collectObjKey: String,
        val collectObjName: String,
        val validityHours: Int,
        val collectType: Int,
        val collectTime: String,
        val deviceModel: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(collectObjKey)
        parcel.writeString(collectObjName)
        parcel.writeInt(validityHours)
        parcel.writeInt(collectType)
        parcel.writeString(collectTime)
        parcel.writeString(deviceModel)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfigElement> {
        /**
         * Reads values in the order writeToParcel writes them. Every string property is non-null,
         * so the !! throws if the parcel holds a null string.
         */
        override fun createFromParcel(parcel: Parcel): ConfigElement {
            return ConfigElement(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ConfigElement?> {
            return arrayOfNulls(size)
        }
    }
}
