/*
 * Wraps a list response of preset style rows together with a total, a code and a message, and
 * parcels it. total and code are typed as Number, so they are written as Serializable and cast
 * back to Number on read. Rows are written as a count followed by each row's own parcel form.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class PresetStyleMineListResponse(
    val total: Number,
    val rows: List<PresetStyleListRows>,
    val code: Number,
    val msg: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PresetStyleMineListResponse> = Creator()
    }

    class Creator : Parcelable.Creator<PresetStyleMineListResponse> {
        override fun createFromParcel(parcel: Parcel): PresetStyleMineListResponse {
            val total = parcel.readSerializable() as Number
            // The size written first by writeToParcel sets how many rows to read, and 0 yields an
            // empty list.
            val size = parcel.readInt()
            val rows = ArrayList<PresetStyleListRows>(size)
            for (i in 0 until size) {
                rows.add(PresetStyleListRows.CREATOR.createFromParcel(parcel))
            }
            val code = parcel.readSerializable() as Number
            val msg = parcel.readString()!!
            return PresetStyleMineListResponse(total, rows, code, msg)
        }

        override fun newArray(size: Int): Array<PresetStyleMineListResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(total as Serializable)

        parcel.writeInt(rows.size)
        rows.forEach { row ->
            row.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(code as Serializable)
        parcel.writeString(msg)
    }

    override fun describeContents(): Int = 0
}
