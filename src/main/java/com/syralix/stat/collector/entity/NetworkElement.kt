/*
 * Records a network type code and a usage timestamp, and moves them through an Android Parcel as
 * an int followed by a long.
 */
package com.syralix.stat.collector.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description 网络统计实体类
 */
data class NetworkElement(@NetType var netType: Int = 2, /* 是否以太网/WIFI */
                          var usageTime: Long = System.currentTimeMillis()  /* 使用时间, 用于计算时长 */) :
    BaseElement(), Parcelable {
    class Creator : Parcelable.Creator<NetworkElement> {
        override fun createFromParcel(parcel: Parcel): NetworkElement {
            // Both arguments are passed here, so the defaults (WIFI and the current time in
            // milliseconds) apply only to direct construction, never to unparceled objects.
            return NetworkElement(
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<NetworkElement?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetworkElement> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * netType must be written before usageTime to match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(netType)
        parcel.writeLong(usageTime)
    }
}
