/*
 * Carries one page of music style assets (a total, the rows, a code and a message) and packs it
 * into an Android Parcel so it can pass between components. writeToParcel writes total, the row
 * count, each row, code and msg in that order, and the Parcel constructor reads them back in the
 * same order, so the two must change together. Each row is written by its own writeToParcel and
 * rebuilt by the row CREATOR.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable

/**
 * 个人中心-音乐风格素材-素材总列表
 */
@Keep
data class MusicStyleAssetsListResponse(
    val total: Number,
    val rows: List<MusicStyleAssetsListRows>,
    val code: Number,
    val msg: String
) : Parcelable {
    /**
     * total and code travel through Java serialization, so the stored Number subtype comes back
     * unchanged, such as an Int staying an Int.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as Number,
        // 行数后紧跟各行数据，无逐项空值标记
        List(parcel.readInt()) { MusicStyleAssetsListRows.CREATOR.createFromParcel(parcel) },
        parcel.readSerializable() as Number,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The cast throws if the Number implementation is not Serializable; the boxed primitives
        // such as Int, Long and Double are.
        parcel.writeSerializable(total as Serializable)
        // The count goes first so the reader knows how many rows to rebuild: two rows write 2 and
        // then two row blocks.
        parcel.writeInt(rows.size)
        for (row in rows) {
            row.writeToParcel(parcel, flags)
        }
        parcel.writeSerializable(code as Serializable)
        parcel.writeString(msg)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild the response from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MusicStyleAssetsListResponse> {
        override fun createFromParcel(parcel: Parcel): MusicStyleAssetsListResponse {
            return MusicStyleAssetsListResponse(parcel)
        }

        override fun newArray(size: Int): Array<MusicStyleAssetsListResponse?> {
            return arrayOfNulls(size)
        }
    }

}
