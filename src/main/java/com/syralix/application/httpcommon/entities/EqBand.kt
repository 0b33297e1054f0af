/*
 * Holds one EqBand's six optional settings, mapped to JSON keys by Gson's SerializedName, and
 * flattens them into an Android Parcel. writeToParcel and CREATOR.createFromParcel must walk the
 * same field order (enable, filterType, gain, f0, fs, qVal), with a presence int ahead of each
 * value. Adding, removing or reordering a field on one side only shifts every later read onto the
 * wrong data.
 */
package com.syralix.application.httpcommon.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class EqBand(
    @SerializedName("enable")
    var enable: Boolean? = null,
    @SerializedName("filterType")
    var filterType: Int? = null,
    @SerializedName("gain")
    var gain: Double? = null,
    @SerializedName("f0")
    var f0: Double? = null,
    @SerializedName("fs")
    var fs: Int? = null,
    @SerializedName("qVal")
    var qVal: Double? = null
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
    // Each nullable field is written as a presence flag (0/1) followed by its value.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (enable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean goes out as an int after its flag, so enable=false writes 1 then 0, and
            // enable=true writes 1 then 1.
            parcel.writeInt(if (enable == true) 1 else 0)
        }
        if (filterType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(filterType!!)
        }
        if (gain == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(gain!!)
        }
        if (f0 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(f0!!)
        }
        if (fs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(fs!!)
        }
        if (qVal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(qVal!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<EqBand> {
        override fun createFromParcel(parcel: Parcel): EqBand {
            // Reads flags and values in constructor order; a 0 flag yields null without reading a
            // value, so with gain null the next readInt is f0's flag.
            return EqBand(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<EqBand?> {
            return arrayOfNulls(size)
        }
    }
}
