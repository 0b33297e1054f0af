/*
 * Holds one preset style asset and flattens it into an Android Parcel so it can be passed between
 * components. writeToParcel writes the fields in constructor order, and Creator.createFromParcel
 * reads them back in that same order, so the two must always change together. Nullable strings go
 * straight through writeString and readString. The nullable brightness gets a presence flag, and
 * the boolean is stored as an int.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

import android.os.Parcel
import android.os.Parcelable

/**
 * 预设风格列表
 */
data class PresetStyleListRows(
    /**
     * 素材id
     */
    val assetId: String,
    /**
     * 素材名称
     */
    val assetName: String,
    /**
     * 文件格式
     */
    val assetType: Int,
    /**
     * 素材下载地址
     */
    val fileUrl: String,
    /**
     * 跳转地址
     */
    val linkUrl: String,
    /**
     * 描述
     */
    val description: String?,
    /**
     * 预览图/首帧地址
     */
    val previewImgUrl: String?,
    val previewDominantColor: String?,
    val previewColorBrightness: Int?,
    /**
     * 创建人
     */
    val creator: String,
    /**
     * 业务id
     */
    val businessId: String,
    val extraParam: String,
    var updateTime: Long,
    /**
     * 标签
     */
    val tags: List<String>,
    /**
     * 删除状态
     */
    val status: Int,
    /**
     * 排序
     */
    val sort: Int,
    /**
     * 是否添加到收藏
     */
    val addedToFavorites: Boolean
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PresetStyleListRows> = Creator()
    }

    class Creator : Parcelable.Creator<PresetStyleListRows> {
        override fun createFromParcel(parcel: Parcel): PresetStyleListRows {
            // Arguments are positional, so each read must match the write order in writeToParcel;
            // for example, the eighth read fills previewDominantColor. The non-null fields use !!,
            // so a parcel holding null in one of those slots throws a NullPointerException.
            return PresetStyleListRows(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                // a leading 0 marks a null brightness
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.createStringArrayList()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PresetStyleListRows?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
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
        // A brightness of 5 is written as 1 then 5, while null is written as a single 0, which the
        // reader's flag check turns back into null.
        previewColorBrightness?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(creator)
        parcel.writeString(businessId)
        parcel.writeString(extraParam)
        parcel.writeLong(updateTime)
        // On the reading side, createStringArrayList rebuilds this list.
        parcel.writeStringList(tags)
        parcel.writeInt(status)
        parcel.writeInt(sort)
        // The reader treats any nonzero int as true.
        parcel.writeInt(if (addedToFavorites) 1 else 0)
    }

}
