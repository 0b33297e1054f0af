/*
 * Carries a set of audio-effect parameters, all kept as nullable strings exactly as they arrive in
 * JSON, and passes them through Android Parcels. Gson fills the properties by the annotated key,
 * or by the property name where there is no annotation. The Parcel constructor reads the strings
 * back in the same order writeToParcel writes them.
 */
package com.syralix.application.httpcommon.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Where an alternate is given, Gson accepts either spelling when reading, so "threshold" and
 * "Threshold" both fill threshold. Gson always writes the first name.
 */
data class FileContent(
    val type: String?,
    val enable: String?,
    @SerializedName("gru_wet") val gruWet: String?,
    val outgain: String?,
    val inputgain: String?,
    @SerializedName("airfresh_wet") val airfreshWet: String?,
    @SerializedName("vocal1_level") val vocal1Level: String?,
    @SerializedName("channel_vocal1") val channelVocal1: String?,
    @SerializedName(value = "threshold", alternate = ["Threshold"]) val threshold: String?,
    @SerializedName("Ratio") val ratio: String?,
    @SerializedName("Attack") val attack: String?,
    @SerializedName("Release") val release: String?,
    @SerializedName(value = "gain", alternate = ["Gain"]) val gain: String?,
    @SerializedName("Knee") val knee: String?,
    @SerializedName("Hold") val hold: String?,
    @SerializedName("Range") val range: String?,
    @SerializedName("FILTERTYPE") val filterType: String?,
    @SerializedName("f0") val f0: String?,
    @SerializedName("fs") val fs: String?,
    @SerializedName("qVal") val qVal: String?,
    @SerializedName("freqL") val freqL: String?,
    @SerializedName("freqH") val freqH: String?,
    @SerializedName("ration") val ration: String?,
    @SerializedName("time") val time: String?,
    @SerializedName("scale") val scale: String?,
    @SerializedName("alpha") val alpha: String?,
    @SerializedName("target_loud") val targetLoud: String?
) : Parcelable {
    /**
     * Reads are purely positional: the Nth readString fills the Nth constructor parameter, so the
     * third string read becomes gruWet. A null written by writeString comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Writes all 27 properties in declaration order to match the constructor's reads. A new
     * property must be added at the same position in both places, or every later field will be
     * misread.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(enable)
        parcel.writeString(gruWet)
        parcel.writeString(outgain)
        parcel.writeString(inputgain)
        parcel.writeString(airfreshWet)
        parcel.writeString(vocal1Level)
        parcel.writeString(channelVocal1)
        parcel.writeString(threshold)
        parcel.writeString(ratio)
        parcel.writeString(attack)
        parcel.writeString(release)
        parcel.writeString(gain)
        parcel.writeString(knee)
        parcel.writeString(hold)
        parcel.writeString(range)
        parcel.writeString(filterType)
        parcel.writeString(f0)
        parcel.writeString(fs)
        parcel.writeString(qVal)
        parcel.writeString(freqL)
        parcel.writeString(freqH)
        parcel.writeString(ration)
        parcel.writeString(time)
        parcel.writeString(scale)
        parcel.writeString(alpha)
        parcel.writeString(targetLoud)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR gives the class the static CREATOR field that Android
     * requires for Parcelable types.
     */
    companion object CREATOR : Parcelable.Creator<FileContent> {
        override fun createFromParcel(parcel: Parcel): FileContent {
            return FileContent(parcel)
        }

        /**
         * The array starts filled with nulls, and the caller fills each slot.
         */
        override fun newArray(size: Int): Array<FileContent?> {
            return arrayOfNulls(size)
        }
    }
}
