/*
 * Carries one downloadable package's metadata and lets it cross Android components as a
 * Parcelable. writeToParcel writes the twelve fields in constructor order, and Creator reads them
 * back in that same order, so any field added, removed or reordered must change in both places
 * together.
 */
package com.syralix.application.httpcommon.http.entites

import android.os.Parcel
import android.os.Parcelable

data class DownloadResponse(
    val packageCode: String,
    val versionName: String,
    var packageDescription: String,
    val versionValue: Int,
    var fileUrl: String,
    val packageSize: Int,
    val fileMd5: String,
    var upgradeType: Int,
    var advised: Int,//系统建议
    var updateTimestamp: String? = null,
    var packageDescriptionEn:String?=null,
    var minSupportedAppVersion:String?=null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(packageCode)
        dest.writeString(versionName)
        dest.writeString(packageDescription)
        dest.writeInt(versionValue)
        dest.writeString(fileUrl)
        dest.writeInt(packageSize)
        dest.writeString(fileMd5)
        dest.writeInt(upgradeType)
        dest.writeInt(advised)
        dest.writeString(updateTimestamp)
        dest.writeString(packageDescriptionEn)
        dest.writeString(minSupportedAppVersion)
    }

    class Creator : Parcelable.Creator<DownloadResponse> {
        /**
         * The five required strings are asserted with !!, so a parcel holding null in any of them
         * throws NullPointerException, while the last three reads keep null.
         */
        override fun createFromParcel(parcel: Parcel) = DownloadResponse(
            packageCode = parcel.readString()!!,
            versionName = parcel.readString()!!,
            packageDescription = parcel.readString()!!,
            versionValue = parcel.readInt(),
            fileUrl = parcel.readString()!!,
            packageSize = parcel.readInt(),
            fileMd5 = parcel.readString()!!,
            upgradeType = parcel.readInt(),
            advised = parcel.readInt(),
            updateTimestamp = parcel.readString(),
            packageDescriptionEn=parcel.readString(),
            minSupportedAppVersion = parcel.readString()
        )

        override fun newArray(size: Int): Array<DownloadResponse?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadResponse> = Creator()
    }
}
