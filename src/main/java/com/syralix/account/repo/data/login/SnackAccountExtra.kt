/*
 * User profile extras inside a login result, mapped from JSON keys such as openid and headImgUrl.
 * It is Parcelable so it can travel inside SnackAccount. The Parcel constructor and writeToParcel
 * must keep the same field order, with sex as the only int between the strings.
 */
package com.syralix.account.repo.data.login

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SnackAccountExtra(
    /**
     * 小程序内唯一标识
     */
    @SerializedName("openid")
    val openId: String,
    /**
     * 微信全平台唯一标识
     */
    @SerializedName("unionId")
    val unionId: String,
    @SerializedName("nickname")
    val nickName: String,
    /**
     * 1 男性，2 女性
     */
    @SerializedName("sex")
    val sex: Int,
    @SerializedName("city")
    val city: String?,
    @SerializedName("province")
    val province: String?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("headImgUrl")
    val avatarUrl: String
) : Parcelable {
    /**
     * Reads fields in writeToParcel's order. City, province and country are nullable, but a
     * written null comes back as an empty string, so null does not survive a round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(openId)
        parcel.writeString(unionId)
        parcel.writeString(nickName)
        parcel.writeInt(sex)
        parcel.writeString(city)
        parcel.writeString(province)
        parcel.writeString(country)
        parcel.writeString(avatarUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SnackAccountExtra> {
        override fun createFromParcel(parcel: Parcel): SnackAccountExtra {
            return SnackAccountExtra(parcel)
        }

        override fun newArray(size: Int): Array<SnackAccountExtra?> {
            return arrayOfNulls(size)
        }

        /**
         * Fallback that SnackAccount's parcel constructor uses when no extras are read: every
         * string is empty and sex is 0.
         */
        val EMPTY = SnackAccountExtra(
            "",
            "",
            "",
            0,
            "",
            "",
            "",
            ""
        )
    }
}
