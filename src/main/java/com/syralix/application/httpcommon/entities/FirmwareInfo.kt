/*
 * Pairs an integer device type with its download record and an upgrade flag, and moves them
 * through a Parcel. The reader takes the type, then the DownloadResponse, then the flag, which is
 * the same order the writer uses. The two sides must change together.
 */
package com.syralix.application.httpcommon.entities

import android.os.Parcel
import android.os.Parcelable
import com.syralix.application.httpcommon.http.entites.DownloadResponse

data class FirmwareInfo(var deviceType: Int, val info: DownloadResponse, var isNeedUpgrade: Boolean = false) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FirmwareInfo> {
            override fun createFromParcel(parcel: Parcel): FirmwareInfo {
                return FirmwareInfo(
                    parcel.readInt(),
                    DownloadResponse.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<FirmwareInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(deviceType)
        info.writeToParcel(dest, flags)
        // The flag is stored as 1 or 0 and restored as true for any non-zero int.
        dest.writeInt(if (isNeedUpgrade) 1 else 0)
    }
}
