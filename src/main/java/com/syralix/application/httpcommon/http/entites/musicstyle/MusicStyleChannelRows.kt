/*
 * Holds one music-style channel item with its nested children and flattens it into an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel share one fixed field order, so adding or
 * moving a field means changing both together.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

import android.os.Parcel
import android.os.Parcelable

/**
 * 音乐风格频道列表 Item
 *
 * @param channelId 频道ID
 * @param channelName 频道名称
 * @param styleAttributes 风格属性
 * @param subType 子类型
 * @param previewImgUrl 预览图片Url
 * @param subPageBgImgUrl 子页面背景图片Url
 * @param description 描述
 * @param showInFavorites 是否显示在收藏列表
 */
data class MusicStyleChannelRows(
    val channelId: String?,
    val channelName: String?,
    val styleAttributes: String?,
    val subType: Int?,
    val previewImgUrl: String?,
    val subPageBgImgUrl: String?,
    val description: String?,
    val showInFavorites: Int?,
    val channelKey: String? = null,
    val children: List<MusicStyleChannelRows> = emptyList(),
) : Parcelable {
    /**
     * Mirrors the write order. For subType and showInFavorites a flag of 0 means null; otherwise
     * the next int is the value. Children are rebuilt by calling this same creator recursively.
     */
    companion object { @JvmField val CREATOR: Parcelable.Creator<MusicStyleChannelRows> = object : Parcelable.Creator<MusicStyleChannelRows> {     override fun createFromParcel(parcel: Parcel) = MusicStyleChannelRows(parcel.readString(), parcel.readString(), parcel.readString(), if (parcel.readInt() == 0) null else parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString(), if (parcel.readInt() != 0) parcel.readInt() else null, parcel.readString(), ArrayList<MusicStyleChannelRows>().apply { repeat(parcel.readInt()) { add(MusicStyleChannelRows.CREATOR.createFromParcel(parcel)) } });  override fun newArray(size: Int): Array<MusicStyleChannelRows?> = arrayOfNulls(size) } }
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(channelId)
        dest.writeString(channelName)
        dest.writeString(styleAttributes)
        // Presence flag: subType 3 writes 1 then 3, while null writes only 0, which the reader
        // turns back into null.
        if (subType == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(subType) }
        dest.writeString(previewImgUrl)
        dest.writeString(subPageBgImgUrl)
        dest.writeString(description)
        if (showInFavorites == null) dest.writeInt(0) else { dest.writeInt(1); dest.writeInt(showInFavorites) }
        dest.writeString(channelKey)
        // The count goes first so the reader knows how many children to read. An empty list writes
        // just 0, and each child writes its own subtree.
        dest.writeInt(children.size)
        children.forEach { it.writeToParcel(dest, flags) }
    }
}
