/*
 * Carries the channel-list result and flattens it into an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must keep one field order. The rows follow a count and are written and
 * read by MusicStyleChannelRows itself.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 获取音乐风格频道列表数据返回类
 *
 * @param total 总数
 * @param rows List<[MusicStyleChannelRows]>
 * @param code 错误码
 * @param msg 错误信息
 *
 */
data class MusicStyleChannelListResponse(
    val total: Number,
    val rows: List<MusicStyleChannelRows>,
    val code: Number,
    val msg: String,
) : Parcelable {
    /**
     * Reads the fields back in write order: total, the row count, that many rows via the row
     * CREATOR, code, then msg.
     */
    companion object { @JvmField val CREATOR: Parcelable.Creator<MusicStyleChannelListResponse> = object : Parcelable.Creator<MusicStyleChannelListResponse> {     override fun createFromParcel(parcel: Parcel) = MusicStyleChannelListResponse(parcel.readSerializable() as Number, ArrayList<MusicStyleChannelRows>().apply { repeat(parcel.readInt()) { add(MusicStyleChannelRows.CREATOR.createFromParcel(parcel)) } }, parcel.readSerializable() as Number, parcel.readString()!!);  override fun newArray(size: Int): Array<MusicStyleChannelListResponse?> = arrayOfNulls(size) } }
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The cast holds because java.lang.Number implements Serializable, and the reader casts
        // the value back to Number.
        dest.writeSerializable(total as Serializable)
        dest.writeInt(rows.size)
        rows.forEach { it.writeToParcel(dest, flags) }
        dest.writeSerializable(code as Serializable)
        dest.writeString(msg)
    }
}
