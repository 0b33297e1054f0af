/*
 * Holds an account's token together with its profile fields, so it can be passed between Android
 * components as a Parcelable.
 */
package com.syralix.account.data

import android.os.Parcel
import android.os.Parcelable

data class AccountInfo(
    val token: String, val nickName: String, val avatar: String, val gender: Int, val birthday: String,
    val phone: String, val email: String, val accountId: String) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null string comes back as
     * an empty string.
     */
    constructor(parcel: Parcel) : this(
        token = parcel.readString() ?: "",
        nickName = parcel.readString() ?: "",
        avatar = parcel.readString() ?: "",
        gender = parcel.readInt(),
        birthday = parcel.readString() ?: "",
        phone = parcel.readString() ?: "",
        email = parcel.readString() ?: "" ,
        accountId = parcel.readString() ?: "",
    ) {
    }

    /**
     * Copies the profile fields from a UserInfo and pairs them with the given token.
     */
    constructor(token: String, userInfo: UserInfo): this(
        token = token,
        nickName = userInfo.nickname,
        avatar = userInfo.avatar,
        gender = userInfo.gender,
        birthday = userInfo.birthDay,
        phone = userInfo.phone,
        email = userInfo.email,
        accountId = userInfo.accountId
    )

    /**
     * The parcel stores values by position, so this order must match the Parcel constructor.
     * gender is written as an int between two strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeString(nickName)
        parcel.writeString(avatar)
        parcel.writeInt(gender)
        parcel.writeString(birthday)
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.writeString(accountId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountInfo> {
        /**
         * An instance with every string empty and gender set to 0.
         */
        val EMPTY = AccountInfo("", "", "", 0, "", "", "", "")

        override fun createFromParcel(parcel: Parcel): AccountInfo {
            return AccountInfo(parcel)
        }

        override fun newArray(size: Int): Array<AccountInfo?> {
            return arrayOfNulls(size)
        }
    }
}
