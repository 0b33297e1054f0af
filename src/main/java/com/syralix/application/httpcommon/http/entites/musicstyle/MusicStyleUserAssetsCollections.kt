/*
 * Wraps a total count and a page of collection rows so the list can travel in a Parcel.
 * writeToParcel writes the total, then the row count, then each row through the row type's own
 * writer. Creator reads the same sequence back and uses the count to know how many rows to rebuild
 * through the row type's CREATOR.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

import android.os.Parcel
import android.os.Parcelable

data class MusicStyleUserAssetsCollections(
    val total: Int,
    val rows: List<MusicStyleUserAssetsCollectionsResponse>,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(total)
        dest.writeInt(rows.size)
        rows.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MusicStyleUserAssetsCollections> = Creator()
    }

    class Creator : Parcelable.Creator<MusicStyleUserAssetsCollections> {
        override fun createFromParcel(source: Parcel): MusicStyleUserAssetsCollections {
            val total = source.readInt()
            val size = source.readInt()
            // Presized to the written count; a count of 0 yields an empty list.
            val rows = ArrayList<MusicStyleUserAssetsCollectionsResponse>(size)
            for (i in 0 until size) {
                rows += MusicStyleUserAssetsCollectionsResponse.CREATOR.createFromParcel(source)
            }
            return MusicStyleUserAssetsCollections(
                total = total,
                rows = rows,
            )
        }
        override fun newArray(size: Int): Array<MusicStyleUserAssetsCollections?> = arrayOfNulls(size)
    }
}
