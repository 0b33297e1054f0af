/*
 * Holds one Esser's six optional settings, mapped to JSON keys by Gson's SerializedName, and
 * flattens them into an Android Parcel. writeToParcel and CREATOR.createFromParcel share the order
 * enable, freqL, freqH, threshold, range, outGain, with each value behind a presence int. freqL
 * and freqH travel as ints and the last three as doubles, so the reader's readInt and readDouble
 * calls must match field by field, or later fields decode from misaligned data.
 */
package com.syralix.application.httpcommon.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Esser(
    @SerializedName("enable")
    var enable: Boolean? = null,
    @SerializedName("freqL")
    var freqL: Int? = null,
    @SerializedName("freqH")
    var freqH: Int? = null,
    @SerializedName("threshold")
    var threshold: Double? = null,
    @SerializedName("range")
    var range: Double? = null,
    @SerializedName("outGain")
    var outGain: Double? = null
) : Parcelable {
    /**
     * Returns 0 since the parcel carries no file descriptors.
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
            // enable becomes 1 or 0 after its flag, so enable=true writes 1, then 1.
            parcel.writeInt(if (enable == true) 1 else 0)
        }
        if (freqL == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(freqL!!)
        }
        if (freqH == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(freqH!!)
        }
        if (threshold == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(threshold!!)
        }
        if (range == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(range!!)
        }
        if (outGain == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(outGain!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<Esser> {
        override fun createFromParcel(parcel: Parcel): Esser {
            // A 0 flag gives null and skips the value read; for example, freqL null followed by
            // freqH=500 reads 0, then 1 and 500.
            return Esser(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        /**
         * Creates an all-null array of the requested size for Parcel's typed-array support.
         */
        override fun newArray(size: Int): Array<Esser?> {
            return arrayOfNulls(size)
        }
    }
}
