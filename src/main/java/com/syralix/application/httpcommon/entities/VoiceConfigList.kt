/*
 * Carries eight nullable string fields and an optional list of ConfigItem entries across Android
 * Parcels. writeToParcel writes the strings in declaration order, then a flag and, when the list
 * exists, its size and each item through the item's own writeToParcel. CREATOR.createFromParcel
 * reads the same sequence back and delegates each item to ConfigItem.CREATOR. Write and read order
 * must match exactly, or every later field is misread.
 */
package com.syralix.application.httpcommon.entities

import android.os.Parcel
import android.os.Parcelable

data class VoiceConfigList(
    var id: String?,
    val embedding: String?,
    val configs: String?,
    val createTime: String?,
    val createBy: String?,
    val updateTime: String?,
    val updateBy: String?,
    val delFlag: String?,
    var config: MutableList<ConfigItem>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString accepts null, so the strings need no presence flag; only the list does.
        dest.writeString(id)
        dest.writeString(embedding)
        dest.writeString(configs)
        dest.writeString(createTime)
        dest.writeString(createBy)
        dest.writeString(updateTime)
        dest.writeString(updateBy)
        dest.writeString(delFlag)
        // A null list writes just 0; otherwise 1, the size, then each item, so an empty list
        // writes 1, 0 and comes back empty rather than null.
        if (config == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(config!!.size)
            for (configItem in config!!) {
                configItem.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<VoiceConfigList> {
        override fun createFromParcel(parcel: Parcel): VoiceConfigList {
            val id = parcel.readString()
            val embedding = parcel.readString()
            val configs = parcel.readString()
            val createTime = parcel.readString()
            val createBy = parcel.readString()
            val updateTime = parcel.readString()
            val updateBy = parcel.readString()
            val delFlag = parcel.readString()
            val configItem = parcel.readInt()
            // A nonzero flag means a list follows; the count read next presizes the ArrayList and
            // bounds the loop.
            val config = if (configItem == 0) null else {
                val value = parcel.readInt()
                ArrayList<ConfigItem>(value).apply {
                    for (i in 0 until value) {
                        // Items come back in write order, and each call must consume exactly one
                        // item's data for the next one to line up.
                        add(ConfigItem.CREATOR.createFromParcel(parcel))
                    }
                }
            }
            return VoiceConfigList(id, embedding, configs, createTime, createBy, updateTime, updateBy, delFlag, config)
        }

        override fun newArray(size: Int): Array<VoiceConfigList?> {
            return arrayOfNulls(size)
        }
    }

}
