/*
 * Describes one warning: its type code, the time it happened, and a free-form extras string. It
 * writes them to a Parcel as an int, a long and a string, in that order.
 */
package com.syralix.stat.collector.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description 告警实体类
 */
data class WarnElement(val warnType: Int,   // 告警类型
                       val warnTime: Long,  // 告警发生时间
                       val extras: String   // 额外字段用于统计时产生的异常信息等
) : BaseElement(), Parcelable {

    /**
     * Reads the fields back in the order they were written. A null string in the parcel makes the
     * !! throw when the object is unparceled.
     */
    class Creator : Parcelable.Creator<WarnElement> {
        override fun createFromParcel(parcel: Parcel): WarnElement {
            return WarnElement(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WarnElement?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WarnElement> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(warnType)
        parcel.writeLong(warnTime)
        parcel.writeString(extras)
    }
}
