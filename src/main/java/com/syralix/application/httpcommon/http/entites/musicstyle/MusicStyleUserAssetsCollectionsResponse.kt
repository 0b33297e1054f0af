/*
 * Describes one favorited asset row and flattens it into a Parcel field by field. writeToParcel
 * and Creator.createFromParcel must visit the fields in the same order with matching types, since
 * a Parcel stores no field names. Any added field needs a matching write and read at the same
 * position.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

import android.os.Parcel
import android.os.Parcelable

data class MusicStyleUserAssetsCollectionsResponse(
    /** 收藏ID */
    val userFavoritesId: String,
    /** ID */
    val assetId: String,
    /** 所属频道ID */
    val channelIds: List<String>?,
    /** 资产名称 */
    val assetName: String?,
    /** 所属频道名称 */
    val channelName: String?,
    /** 资产预览数字专辑封面URL */
    val previewImgUrl: String?,
    /** 预览封面主色调 10进制*/
    val previewDominantColor: String?,
    /** 预览图片颜色明暗值 */
    val previewColorBrightness: Int?,
    /** 资产文件的URL，不含域名和分隔符，用于音频列表 */
    val fileUrl: String,
    val sourceType: Int,
    val status: Int,
    val sort: Int,
    val updateTime: Long,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userFavoritesId)
        dest.writeString(assetId)
        // A null channel list round-trips as null through createStringArrayList.
        dest.writeStringList(channelIds)
        dest.writeString(assetName)
        dest.writeString(channelName)
        dest.writeString(previewImgUrl)
        dest.writeString(previewDominantColor)
        // presence flag, then the value when present
        if (previewColorBrightness == null) {
            // Example: brightness 5 writes 1 then 5, while null writes only 0, so the reader skips
            // the second readInt.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(previewColorBrightness)
        }
        dest.writeString(fileUrl)
        dest.writeInt(sourceType)
        dest.writeInt(status)
        dest.writeInt(sort)
        dest.writeLong(updateTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MusicStyleUserAssetsCollectionsResponse> = Creator()
    }

    class Creator : Parcelable.Creator<MusicStyleUserAssetsCollectionsResponse> {
        /**
         * The !! reads throw NullPointerException if the parcel holds null where a non-null field
         * is expected, such as a parcel not produced by writeToParcel.
         */
        override fun createFromParcel(source: Parcel): MusicStyleUserAssetsCollectionsResponse =
            MusicStyleUserAssetsCollectionsResponse(
                userFavoritesId = source.readString()!!,
                assetId = source.readString()!!,
                channelIds = source.createStringArrayList(),
                assetName = source.readString(),
                channelName = source.readString(),
                previewImgUrl = source.readString(),
                previewDominantColor = source.readString(),
                previewColorBrightness = if (source.readInt() == 0) null else source.readInt(),
                fileUrl = source.readString()!!,
                sourceType = source.readInt(),
                status = source.readInt(),
                sort = source.readInt(),
                updateTime = source.readLong(),
            )

        /**
         * Returns an array of the requested length with every slot null, for the framework to
         * fill.
         */
        override fun newArray(size: Int): Array<MusicStyleUserAssetsCollectionsResponse?> = arrayOfNulls(size)
    }
}
