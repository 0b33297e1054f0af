/*
 * Holds one music style asset row and packs it into an Android Parcel field by field. The Parcel
 * constructor reads values back in exactly the order writeToParcel writes them, so adding,
 * removing or reordering a field means changing both together. A row has no length prefix of its
 * own, so a mismatch also shifts every row that follows it in the response's list. Only the
 * nullable Int uses a presence flag; the nullable strings and the tag list rely on Parcel's own
 * handling of null.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Callers may omit the last four fields, which then default to status 1, sort 0, not in favorites
 * and no asset key.
 */
@Keep
data class MusicStyleAssetsListRows(
    val assetId: String,
    val assetName: String,
    val assetType: Int,
    val fileUrl: String?,
    val linkUrl: String?,
    val description: String?,
    val previewImgUrl: String?, // 服务上可能是 null 也可能 预览图片
    val previewDominantColor: String?, // 预览图片主色
    val previewColorBrightness: Int?, // 预览图片明暗
    val creator: String?,
    val businessId: String?,
    val extraParam: String?,
    var updateTime: Long,
    val tags: List<String>?,
    val status: Int = 1,
    val sort: Int = 0,
    val addedToFavorites: Boolean = false,//是否加入收藏
    val assetKey: String? = null
) : Parcelable {
    /**
     * assetId and assetName are read with !!, so a null read for either throws here.
     * previewColorBrightness is a flag int followed by the value only when the flag is non-zero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.createStringArrayList(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(assetId)
        parcel.writeString(assetName)
        parcel.writeInt(assetType)
        parcel.writeString(fileUrl)
        parcel.writeString(linkUrl)
        parcel.writeString(description)
        parcel.writeString(previewImgUrl)
        parcel.writeString(previewDominantColor)
        // 先写是否存在标记，存在时再写值
        if (previewColorBrightness == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A brightness of 128 writes 1 and then 128, while null writes only 0, so the reader
            // must not read a second int in that case.
            parcel.writeInt(previewColorBrightness)
        }
        parcel.writeString(creator)
        parcel.writeString(businessId)
        parcel.writeString(extraParam)
        parcel.writeLong(updateTime)
        // A null list is written as a length of -1, and createStringArrayList turns that back into
        // null rather than an empty list.
        parcel.writeStringList(tags)
        parcel.writeInt(status)
        parcel.writeInt(sort)
        // The Boolean is stored as 1 or 0 and read back as true for any non-zero int.
        parcel.writeInt(if (addedToFavorites) 1 else 0)
        parcel.writeString(assetKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The response class calls this CREATOR once for each row it reads.
     */
    companion object CREATOR : Parcelable.Creator<MusicStyleAssetsListRows> {
        override fun createFromParcel(parcel: Parcel): MusicStyleAssetsListRows {
            return MusicStyleAssetsListRows(parcel)
        }

        override fun newArray(size: Int): Array<MusicStyleAssetsListRows?> {
            return arrayOfNulls(size)
        }
    }

}
