/*
 * Pairs a file name with its content so Gson can decode it from JSON and it can travel through a
 * Parcel. The name is written as a nullable string, and the content is written as a presence flag
 * followed by the content's own parcel data.
 */
package com.syralix.application.httpcommon.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ConfigItem(
        @SerializedName("file_name")
        val fileName: String?,
        @SerializedName("file_content")
        val fileContent: FileContent?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileName)
        // createFromParcel reads the name first and the flag second, so this order must stay
        // matched. A null fileContent writes only a 0.
        if (fileContent == null) dest.writeInt(0) else {
            dest.writeInt(1)
            fileContent!!.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigItem> = object : Parcelable.Creator<ConfigItem> {
            override fun createFromParcel(source: Parcel): ConfigItem {
                return ConfigItem(
                        source.readString(),
                        if (source.readInt() == 0) null else FileContent.CREATOR.createFromParcel(source)
                )
            }

            override fun newArray(size: Int): Array<ConfigItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
