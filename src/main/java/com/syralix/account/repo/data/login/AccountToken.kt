/*
 * Holds the access token, expiry time, refresh token and ticket, which Gson maps from the JSON
 * names in the annotations, and can be passed between Android components as a Parcelable. The
 * parcel constructor must read fields in exactly the order writeToParcel writes them, string,
 * long, string, string, or the values shift into the wrong fields. Expiry compares the current
 * wall-clock milliseconds against expireIn.
 */
package com.syralix.account.repo.data.login

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class AccountToken(
    @SerializedName("accessToken")
    val token: String,
    @SerializedName("expireIn")
    val expireIn: Long,//时间戳，单位毫秒
    @SerializedName("refreshToken")
    val refreshToken: String,
    @SerializedName("ticket")
    val ticket: String,
) : Parcelable, LoginInfo {

    /**
     * Any null string read from the parcel becomes an empty string, so the non-null fields always
     * get a value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeLong(expireIn)
        parcel.writeString(refreshToken)
        parcel.writeString(ticket)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For example, expireIn 1000 with a current time of 1001 gives true, while equal values do not
     * yet count as expired.
     */
    fun isExpired(): Boolean = System.currentTimeMillis() > expireIn

    override fun toString(): String {
        return "AccountToken(token='$token', expireIn=$expireIn, refreshToken='$refreshToken', ticket='$ticket')"
    }


    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<AccountToken> {
        override fun createFromParcel(parcel: Parcel): AccountToken {
            return AccountToken(parcel)
        }

        override fun newArray(size: Int): Array<AccountToken?> {
            return arrayOfNulls(size)
        }
    }
}
