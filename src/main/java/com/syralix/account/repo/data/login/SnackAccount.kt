/*
 * Login result that holds a ticket, profile extras and a success flag, read from the JSON keys
 * ticket, extras and success. It is Parcelable so it can be passed between Android components.
 */
package com.syralix.account.repo.data.login

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SnackAccount(
    @SerializedName("ticket")
    val ticket: String,
    @SerializedName("extras")
    val extras: SnackAccountExtra,
    @SerializedName("success")
    val result: Boolean

) : Parcelable, LoginInfo {

    /**
     * Reads fields in the order writeToParcel writes them. A null ticket becomes an empty string,
     * and missing extras become SnackAccountExtra.EMPTY.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readParcelable(SnackAccountExtra::class.java.classLoader)
            ?: SnackAccountExtra.EMPTY,
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ticket)
        parcel.writeParcelable(extras, flags)
        // The Boolean is stored as one byte, 1 or 0, and the constructor decodes any nonzero byte
        // as true.
        parcel.writeByte(if (result) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SnackAccount> {
        override fun createFromParcel(parcel: Parcel): SnackAccount {
            return SnackAccount(parcel)
        }

        override fun newArray(size: Int): Array<SnackAccount?> {
            return arrayOfNulls(size)
        }
    }
}
