/*
 * Carries one firmware OTA record in nine mutable fields, each with a default so the bean can be
 * built from partial data. JSON handling goes through Moshi, while Parcelable support flattens the
 * fields in writeToParcel and rebuilds them in CREATOR; both must walk the fields in the same
 * order and with the same types.
 */
package com.syralix.larkc1.c6201.data.firmware

import android.os.Parcel
import android.os.Parcelable
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum.DeviceOtaOrder
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum.EpTxTYPE
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirmwareOtaInfoBean(
    var deviceType: DeviceControlConstant.DeviceType = DeviceControlConstant.DeviceType.DEVICE_UNKNOWN,
    var packageCode: String = "",
    var otaOrder: DeviceOtaOrder = DeviceOtaOrder.UNKNOWN_ORDER,
    var epTxType: EpTxTYPE = EpTxTYPE.EP_TX_1,
    var versionValue: Int = 0,
    var swVersion: String = "",
    var otaFileUrl: String = "",
    var otaFilePath: String = "",
    var minSupportedAppVersion: String? = null
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<FirmwareOtaInfoBean> {
        override fun createFromParcel(parcel: Parcel): FirmwareOtaInfoBean {
            // Reads back in writeToParcel's order; every !! fails on an unexpected null, and each
            // valueOf throws if the stored name is not a constant of its enum. Only
            // minSupportedAppVersion is read without !!, since it may be null.
            return FirmwareOtaInfoBean(
                DeviceControlConstant.DeviceType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                DeviceOtaOrder.valueOf(parcel.readString()!!),
                EpTxTYPE.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<FirmwareOtaInfoBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Enums go out as their names, so reordering enum constants keeps parcels readable but
     * renaming them does not.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceType.name)
        dest.writeString(packageCode)
        dest.writeString(otaOrder.name)
        dest.writeString(epTxType.name)
        dest.writeInt(versionValue)
        dest.writeString(swVersion)
        dest.writeString(otaFileUrl)
        dest.writeString(otaFilePath)
        dest.writeString(minSupportedAppVersion)
    }
}
