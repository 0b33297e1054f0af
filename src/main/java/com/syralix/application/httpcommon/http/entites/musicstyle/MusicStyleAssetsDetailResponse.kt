/*
 * Holds one music style asset's details and lets Android pass it between components as a
 * Parcelable. writeToParcel and Creator.createFromParcel must keep the same field order, since a
 * Parcel is read back in the order it was written. The CREATOR field is how the platform finds the
 * Creator.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

import android.os.Parcel
import android.os.Parcelable

data class MusicStyleAssetsDetailResponse(
    val assetId: String,
    val assetName: String?,
    val assetType: Number,
    val targetContent: String?,
    val fileUrl: String,
    val linkUrl: String,
    val description: String?,
    val previewImgUrl: String?,
    val creator: String,
    val businessId: String?,
    val extraParam: String,
    val updateTime: Long,
    val previewDominantColor: String?,
    val previewColorBrightness: Int?
) : Parcelable {

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in constructor order, which createFromParcel reads back one by one; reordering
     * either side shifts every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(assetId)
        dest.writeString(assetName)
        // assetType goes through Serializable so that the concrete Number subclass survives and
        // can be cast back to Number on read.
        dest.writeSerializable(assetType)
        dest.writeString(targetContent)
        dest.writeString(fileUrl)
        dest.writeString(linkUrl)
        dest.writeString(description)
        dest.writeString(previewImgUrl)
        dest.writeString(creator)
        dest.writeString(businessId)
        dest.writeString(extraParam)
        dest.writeLong(updateTime)
        dest.writeString(previewDominantColor)
        // presence flag, then the value when present
        if (previewColorBrightness == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(previewColorBrightness)
        }
    }

    class Creator : Parcelable.Creator<MusicStyleAssetsDetailResponse> {
        override fun createFromParcel(parcel: Parcel): MusicStyleAssetsDetailResponse {
            // Non-null fields are read with !!, which holds as long as this parcel came from
            // writeToParcel. The last argument reads the presence flag first: a brightness of 128
            // was written as 1 then 128, and null was written as 0 alone.
            return MusicStyleAssetsDetailResponse(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readSerializable() as Number,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MusicStyleAssetsDetailResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the platform looks up by that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MusicStyleAssetsDetailResponse> = Creator()
    }
}
