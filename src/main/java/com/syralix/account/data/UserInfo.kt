/*
 * Holds the account profile that Gson fills from JSON using the SerializedName keys, and lets it
 * pass between Android components as a Parcelable. The parcel constructor reads fields in exactly
 * the order writeToParcel writes them, and CREATOR sends unparcelling back through that
 * constructor. Helpers derive a gender label, the bound-platform status and a BasicUserInfo
 * subset.
 */
package com.syralix.account.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.syralix.account.R
import com.syralix.account.base.getResource
import kotlin.collections.emptyList

/**
 * 用户信息
 */
data class UserInfo(
    //头像
    @SerializedName("headIconUrl")
    val avatar: String,
    //名称
    @SerializedName("nickName")
    val nickname: String,
    @SerializedName("gender")
    val gender: Int = 0,//性别：1-男性，2-女性
    @SerializedName("email")
    val email: String,
    //手机号码
    @SerializedName("phoneNum")
    val phone: String,
    //是否设置过登录密码 true-表示已设置 false-表示未设置
    @SerializedName("hasPassword")
    val hasPassword: Boolean,
    //生日
    @SerializedName("birthday")
    var birthDay: String,
    //绑定的列表
    @SerializedName("bindOpenPlatforms")
    val platform: List<Int>,
    @SerializedName("accountId")
    val accountId:String
) : Parcelable {

    /**
     * The read order must match writeToParcel field for field. A null string becomes "" and a null
     * int array becomes an empty list, because the properties are non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.createIntArray()?.toList() ?: emptyList(),
        parcel.readString()?:""
    )

    /**
     * 获取性别UI显示
     */
    val gender_2: String
        get() = when (gender) {
            // A gender of 1 or 2 gives the male or female label, and 0 (the default) or any other
            // value gives the unknown label.
            1 -> getResource().getString(R.string.ac_gender_male)
            2 -> getResource().getString(R.string.ac_gender_female)
            else -> getResource().getString(R.string.ac_gender_unknown)
        }

    /**
     * Returns true when at least one platform code is bound. Each code can be mapped with
     * ThirdPartyApp.fromInt.
     */
    fun isBindApp(): Boolean = platform.isNotEmpty()

    fun getBirthday(): String {
        // Returns "" if birthDay is null at runtime. Gson can leave it null because it sets fields
        // without Kotlin's null checks.
        return birthDay?:""
    }

    fun getBasicUserInfo(): BasicUserInfo {
        return BasicUserInfo(gender, nickname, birthDay)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatar)
        parcel.writeString(nickname)
        parcel.writeInt(gender)
        parcel.writeString(email)
        parcel.writeString(phone)
        // The Boolean is written as byte 1 or 0, and the reader treats any non-zero byte as true.
        parcel.writeByte(if (hasPassword) 1 else 0)
        parcel.writeString(birthDay)
        // The list is written as an int array so the reader can rebuild it with createIntArray.
        parcel.writeIntArray(platform.toIntArray())
        parcel.writeString(accountId)
    }

    override fun describeContents(): Int {
        // Returning 0 means the parcel holds no special objects such as file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            return UserInfo(parcel)
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }

}
