/*
 * Holds the firmware download details for one device of the 6303 family and carries them between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in exactly the same order: id, type name, info, a presence flag with optional info2t2r,
 * upgrade flag, name, version and system type name. Enums travel as their constant names and come
 * back through valueOf. Adding, removing or reordering a field means changing both sides together.
 */
package com.syralix.application.httpcommon.entities

import android.os.Parcel
import android.os.Parcelable
import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.protocol.core.sound.constant.DeviceControlConstant

data class Firmware6303Info(
    var deviceId: Int = 0,
    var deviceType: DeviceControlConstant.Device6303Type = DeviceControlConstant.Device6303Type.RX,
    val info: DownloadResponse = DownloadResponse("", "", "", 0, "", 0, "", 0, 0, ""),
    var info2t2r: DownloadResponse? = null,
    var isNeedUpgrade: Boolean = false,
    var deviceName: String = "",
    var deviceVersion: String = "",
    var systemType: DeviceControlConstant.System6303Type = DeviceControlConstant.System6303Type.TYPE_4T4R
) :
    Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Firmware6303Info> {
            override fun createFromParcel(parcel: Parcel): Firmware6303Info {
                return Firmware6303Info(
                    parcel.readInt(),
                    DeviceControlConstant.Device6303Type.valueOf(parcel.readString()!!),
                    DownloadResponse.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else
                        DownloadResponse.CREATOR.createFromParcel(
                            parcel
                        ),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    DeviceControlConstant.System6303Type.valueOf(parcel.readString()!!),
                )
            }

            override fun newArray(size: Int): Array<Firmware6303Info?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(deviceId)
        dest.writeString(deviceType.name)
        info.writeToParcel(dest, flags)
        // The flag lets the reader know whether to parse a second DownloadResponse; without it the
        // later fields would be read at the wrong offset.
        if (info2t2r == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            info2t2r!!.writeToParcel(dest, flags)
        }
        // Booleans are written as 1 or 0 so the reader can restore them with readInt() != 0.
        dest.writeInt(if (isNeedUpgrade) 1 else 0)
        dest.writeString(deviceName)
        dest.writeString(deviceVersion)
        dest.writeString(systemType.name)
    }
}
