/*
 * Defines a parcelable key item that holds a key number, a name and an optional music id, so it
 * can travel between Android components.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 类型标识键实体对象
 */
interface GenreKey {
    data class GenreKeyItem(
        val keyNum: String,
        var name: String,
        var musicId: String? = null,
    ) : GenreKey, Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Fields are written in the order keyNum, name, musicId. createFromParcel must read them
         * in the same order, or the values land in the wrong fields.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(keyNum)
            dest.writeString(name)
            dest.writeString(musicId)
        }

        companion object CREATOR : Parcelable.Creator<GenreKeyItem> {
            override fun createFromParcel(parcel: Parcel): GenreKeyItem {
                return GenreKeyItem(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<GenreKeyItem?> {
                return arrayOfNulls(size)
            }
        }
    }

}
