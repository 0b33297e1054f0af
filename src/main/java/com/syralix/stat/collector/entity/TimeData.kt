/*
 * Holds a time span whose start is fixed and whose end can be updated in place, and parcels both
 * values as longs.
 */
package com.syralix.stat.collector.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description 时间段实体类
 */
data class TimeData(val startTime: Long, // 开始时间
                    var endTime: Long // 结束时间
) : Parcelable {
    /**
     * Reads startTime and then endTime, the same order writeToParcel writes them. Swapping the
     * order on either side would silently exchange the two values.
     */
    class Creator : Parcelable.Creator<TimeData> {
        override fun createFromParcel(parcel: Parcel): TimeData {
            return TimeData(
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<TimeData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeData> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
    }
}
