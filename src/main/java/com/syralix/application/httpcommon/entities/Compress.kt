/*
 * Carries compressor settings that Gson decodes from JSON and moves them across Parcel boundaries.
 * writeToParcel flattens each of the nine nullable properties into an int presence flag followed
 * by its value. CREATOR.createFromParcel reads them back in exactly that order, so the two methods
 * must change together. AudioEffectConfig embeds this output inline inside its own parcel.
 */
package com.syralix.application.httpcommon.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Compress(
        @SerializedName("enable")
        var enable: Boolean? = null,
        @SerializedName("threshold")
        var threshold: Double? = null,
        @SerializedName("ratio")
        var ratio: Double? = null,
        @SerializedName("attack")
        var attack: Double? = null,
        @SerializedName("release")
        var release: Double? = null,
        @SerializedName("gain")
        var gain: Double? = null,
        @SerializedName("knee")
        var knee: Double? = null,
        @SerializedName("hold")
        var hold: Double? = null,
        @SerializedName("range")
        var range: Double? = null
) : Parcelable {
    /**
     * Returns 0 because no field holds a file descriptor, so no content flag is needed.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Boolean is written as two ints. Null gives 0, false gives 1 then 0, and true gives 1
        // then 1.
        if (enable == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(if (enable!!) 1 else 0)
        }
        // Doubles follow the same flag-then-value pattern. A threshold of -20.0 is written as int
        // 1 then double -20.0, and null is written as a lone 0.
        if (threshold == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeDouble(threshold!!)
        }
        if (ratio == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeDouble(ratio!!)
        }
        if (attack == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeDouble(attack!!)
        }
        if (release == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeDouble(release!!)
        }
        if (gain == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeDouble(gain!!)
        }
        if (knee == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeDouble(knee!!)
        }
        if (hold == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeDouble(hold!!)
        }
        if (range == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeDouble(range!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Compress?> = object : Parcelable.Creator<Compress?> {
            override fun createFromParcel(source: Parcel): Compress {
                return Compress(
                        enable = if (source.readInt() == 0) null else source.readInt() != 0,
                        threshold = if (source.readInt() == 0) null else source.readDouble(),
                        ratio = if (source.readInt() == 0) null else source.readDouble(),
                        attack = if (source.readInt() == 0) null else source.readDouble(),
                        release = if (source.readInt() == 0) null else source.readDouble(),
                        gain = if (source.readInt() == 0) null else source.readDouble(),
                        knee = if (source.readInt() == 0) null else source.readDouble(),
                        hold = if (source.readInt() == 0) null else source.readDouble(),
                        range = if (source.readInt() == 0) null else source.readDouble(),
                )
            }

            // Returns an array of the requested size with every slot null, for callers that
            // unparcel arrays of Compress.
            override fun newArray(size: Int): Array<Compress?> {
                return arrayOfNulls(size)
            }
        }
    }
}
