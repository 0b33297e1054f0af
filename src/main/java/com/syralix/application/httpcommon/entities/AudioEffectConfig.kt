/*
 * Holds an audio-effect template that Gson reads from JSON, using the @SerializedName keys, and
 * makes it Parcelable so Android components can pass it around. writeToParcel and
 * CREATOR.createFromParcel work as a pair. Each nullable field is written as an int presence flag,
 * 0 for null and 1 otherwise, followed by its value, and the reader consumes that same sequence in
 * the same order. Nested objects are written inline by their own writeToParcel and rebuilt through
 * their own CREATOR.
 */
package com.syralix.application.httpcommon.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AudioEffectConfig(
        @SerializedName("templateId")
        var templateId: String? = null,
        @SerializedName("type")
        var type: Int? = null,
        @SerializedName("compress")
        var compress: Compress? = null,
        @SerializedName("exciter")
        var exciter: Exciter? = null,
        @SerializedName("eqBands")
        var eqBands: List<EqBand>? = null,
        @SerializedName("esser")
        var esser: Esser? = null,
        @SerializedName("lufs")
        var lufs: Lufs? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the wire format. Adding, removing or swapping a field without the
     * same change in createFromParcel shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString records null by itself, so templateId needs no separate flag.
        dest.writeString(templateId)
        if (type == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(type!!)
        }
        if (compress == null) dest.writeInt(0) else {
            dest.writeInt(1)
            compress!!.writeToParcel(dest, flags)
        }
        if (exciter == null) dest.writeInt(0) else {
            dest.writeInt(1)
            exciter!!.writeToParcel(dest, flags)
        }
        if (eqBands == null) dest.writeInt(0) else {
            dest.writeInt(1)
            // A list is written as flag, count, then each element. A two-band list yields 1, 2,
            // band, band. An empty list yields 1, 0 and reads back as an empty list, not null.
            dest.writeInt(eqBands!!.size)
            for (element in eqBands!!) element.writeToParcel(dest, flags)
        }
        if (esser == null) dest.writeInt(0) else {
            dest.writeInt(1)
            esser!!.writeToParcel(dest, flags)
        }
        if (lufs == null) dest.writeInt(0) else {
            dest.writeInt(1)
            lufs!!.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioEffectConfig?> = object : Parcelable.Creator<AudioEffectConfig?> {
            override fun createFromParcel(source: Parcel): AudioEffectConfig {
                // Kotlin evaluates these named arguments in the order written, and that order is
                // what keeps the reads aligned with writeToParcel.
                return AudioEffectConfig(
                        templateId = source.readString(),
                        type = if (source.readInt() == 0) null else source.readInt(),
                        compress = if (source.readInt() == 0) null else Compress.CREATOR.createFromParcel(source),
                        exciter = if (source.readInt() == 0) null else Exciter.CREATOR.createFromParcel(source),
                        eqBands = if (source.readInt() == 0) null else source.readInt().let { size -> ArrayList<EqBand>(size).apply { for (i in 0 until size) add(EqBand.CREATOR.createFromParcel(source)) } },
                        esser = if (source.readInt() == 0) null else Esser.CREATOR.createFromParcel(source),
                        lufs = if (source.readInt() == 0) null else Lufs.CREATOR.createFromParcel(source),
                )
            }

            override fun newArray(size: Int): Array<AudioEffectConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
