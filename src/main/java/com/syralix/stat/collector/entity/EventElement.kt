/*
 * Holds one recorded event (its key, parameter, app package code, version number and name, app
 * name, and start and end times) and turns it into an Android Parcel and back. writeToParcel
 * writes the eight fields in constructor order, and Creator reads them back in that same order, so
 * any change to one side must be made on the other too.
 */
package com.syralix.stat.collector.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * @Description 事件统计实体类
 */
data class EventElement(val evtKey: String, /* 事件key */
                        val evtParam: String, /* 事件param */
                        val appPkgCode: String, /* 应用包名摘要 */
                        val appVersionValue: Long, /* 应用版本号 */
                        val appVersionName: String, /* 应用版本名称 */
                        val appName: String, /* 应用名称 */
                        val startTime: Long, /* 事件开始时间 */
                        val endTime: Long) : BaseElement(), Parcelable {

    /**
     * Rebuilds an EventElement by reading the fields in exactly the order writeToParcel wrote
     * them. If a string in the parcel reads back as null, the !! throws.
     */
    class Creator : Parcelable.Creator<EventElement> {
        override fun createFromParcel(parcel: Parcel): EventElement {
            return EventElement(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<EventElement?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EventElement> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(evtKey)
        parcel.writeString(evtParam)
        parcel.writeString(appPkgCode)
        parcel.writeLong(appVersionValue)
        parcel.writeString(appVersionName)
        parcel.writeString(appName)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
    }
}
