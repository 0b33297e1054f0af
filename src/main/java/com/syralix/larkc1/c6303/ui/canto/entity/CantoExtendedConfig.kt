/*
 * Holds four float values (low, high, mid and a cool percentage) and parcels them as four raw
 * floats, with no flags or length prefix.
 */
package com.syralix.larkc1.c6303.ui.canto.entity

import android.os.Parcel
import android.os.Parcelable

data class CantoExtendedConfig(
    var lowValue :Float = 0f,
    var highValue:Float = 0f,
    var midValue:Float = 0f,
    var coolPercent:Float = 0f
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (low, high, mid, cool) matches the constructor's parameter order. The
     * Creator relies on this by reading positionally, so reordering the fields breaks both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(lowValue)
        dest.writeFloat(highValue)
        dest.writeFloat(midValue)
        dest.writeFloat(coolPercent)
    }

    class Creator :Parcelable.Creator<CantoExtendedConfig> {
        override fun createFromParcel(parcel: Parcel): CantoExtendedConfig {
            return CantoExtendedConfig(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<CantoExtendedConfig?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CantoExtendedConfig> = Creator()
    }

}
