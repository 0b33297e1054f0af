/*
 * Holds four optional settings that Gson maps to and from the JSON keys in the annotations, and
 * passes them between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * must use the same layout. Each field goes in the order enable, type, airfreshWet, gruWet.
 * Reading in any other order would shift every later value.
 */
package com.syralix.application.httpcommon.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Exciter(
    @SerializedName("enable")
    var enable: Boolean? = null,
    @SerializedName("type")
    var type: Int? = null,
    @SerializedName("airfreshWet")
    var airfreshWet: Double? = null,
    @SerializedName("gruWet")
    var gruWet: Double? = null
) : Parcelable {
    // Each value is preceded by a presence flag: 0 means null.
    constructor (source: Parcel) : this(
        if (source.readInt() == 0) null else source.readInt() != 0,
        if (source.readInt() == 0) null else source.readInt(),
        if (source.readInt() == 0) null else source.readDouble(),
        if (source.readInt() == 0) null else source.readDouble()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (enable == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // A Boolean is stored as an int. True is written as flag 1 then 1, false as flag 1
            // then 0, and null as a single 0.
            writeInt(if (enable == true) 1 else 0)
        }
        if (type == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(type!!)
        }
        if (airfreshWet == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(airfreshWet!!)
        }
        if (gruWet == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeDouble(gruWet!!)
        }
        // Makes the with block evaluate to Unit, matching writeToParcel's return type.
        Unit
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Exciter> = object : Parcelable.Creator<Exciter> {
            override fun createFromParcel(source: Parcel): Exciter = Exciter(source)
            override fun newArray(size: Int): Array<Exciter?> = arrayOfNulls(size)
        }
    }
}
