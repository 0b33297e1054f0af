/*
 * Holds four optional numeric settings, mapped to JSON keys through Gson, and carries them across
 * Android Parcels. writeToParcel writes each field as a presence flag followed by its value, and
 * CREATOR.createFromParcel reads them back in the same order, so the two methods must change
 * together.
 */
package com.syralix.application.httpcommon.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Lufs(
    @SerializedName("time")
    var time: Int? = null,
    @SerializedName("scale")
    var scale: Int? = null,
    @SerializedName("alpha")
    var alpha: Double? = null,
    @SerializedName("targetLoud")
    var targetLoud: Double? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A flag of 0 marks null and is followed by nothing, while 1 is followed by the value; for
        // example, time=5 with scale=null writes 1, 5, 0 before the alpha entries.
        if (time == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(time!!)
        }
        if (scale == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(scale!!)
        }
        // alpha and targetLoud follow their int flag as doubles, so the reader must use readDouble
        // for them.
        if (alpha == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(alpha!!)
        }
        if (targetLoud == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(targetLoud!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<Lufs> {
        override fun createFromParcel(parcel: Parcel): Lufs {
            // Flag/value pairs are read in exactly the write order; any flag other than 0 counts
            // as present.
            val timeIsNull = parcel.readInt()
            val time = if (timeIsNull == 0) null else parcel.readInt()
            val scaleIsNull = parcel.readInt()
            val scale = if (scaleIsNull == 0) null else parcel.readInt()
            val alphaIsNull = parcel.readInt()
            val alpha = if (alphaIsNull == 0) null else parcel.readDouble()
            val targetLoudIsNull = parcel.readInt()
            val targetLoud = if (targetLoudIsNull == 0) null else parcel.readDouble()
            return Lufs(time, scale, alpha, targetLoud)
        }

        override fun newArray(size: Int): Array<Lufs?> {
            return arrayOfNulls(size)
        }
    }

}
