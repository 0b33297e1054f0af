/*
 * Holds access token, expiry and refresh token, mapped from JSON by Gson and passed between
 * Android components as a Parcelable; the parcel read order must match the write order.
 */
package com.syralix.account.repo.data.login

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class RegisterToken(
    @SerializedName("accessToken")
    val token: String,
    @SerializedName("expireIn")
    val expireIn: Long,
    @SerializedName("refreshToken")
    val refreshToken: String,
) : Parcelable {
    /**
     * Reads fields in writeToParcel's order: string, long, string; a null string becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
    )

    /**
     * Keep this order in step with the Parcel constructor, or fields are read shifted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeLong(expireIn)
        parcel.writeString(refreshToken)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so Android can find it when unparceling.
     */
    companion object CREATOR : Parcelable.Creator<RegisterToken> {
        override fun createFromParcel(parcel: Parcel): RegisterToken = RegisterToken(parcel)
        override fun newArray(size: Int): Array<RegisterToken?> = arrayOfNulls(size)
    }

}
