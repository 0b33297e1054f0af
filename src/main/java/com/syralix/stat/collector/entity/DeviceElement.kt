/*
 * Wraps a list of TimeData entries and parcels it as a count followed by each entry, so that
 * createFromParcel can rebuild the list.
 */
package com.syralix.stat.collector.entity

import android.os.Parcel
import android.os.Parcelable

data class DeviceElement(
    val dataList: ArrayList<TimeData> = ArrayList()
) : BaseElement(), Parcelable {

    /**
     * Entries are written without any type marker, so each one must be read back as TimeData. An
     * empty list writes only a zero count.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(dataList.size)
        dataList.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceElement> {
        override fun createFromParcel(parcel: Parcel): DeviceElement {

            val size = parcel.readInt()

            return DeviceElement(ArrayList<TimeData>(size).apply {
                for (index in 0 until size) {
                    this.add(TimeData.CREATOR.createFromParcel(parcel))
                }
            })
        }

        override fun newArray(size: Int): Array<DeviceElement?> {
            return arrayOfNulls(size)
        }
    }
}
