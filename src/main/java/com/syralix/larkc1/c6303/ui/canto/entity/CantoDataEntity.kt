/*
 * Holds a name, an optional CantoEditEntity and two file paths, and flattens them to an Android
 * Parcel. writeToParcel and Creator.createFromParcel must stay in step: the three strings come in
 * declaration order around the nested config, and a 0/1 flag comes before the config.
 */
package com.syralix.larkc1.c6303.ui.canto.entity

import android.os.Parcel
import android.os.Parcelable

data class CantoDataEntity(
    /**
     * 名称
     */
    var name: String = "",
    /**
     * 效果配置
     */
    var selectConfig: CantoEditEntity? = null,
    /**
     * 文件原始路径
     */
    var originalFilePath: String = "",
    /**
     * canto 文件路径
     */
     var cantoFilePath:String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // A 0 flag alone marks a missing config. A 1 flag is followed by the nested entity's own
        // fields, which the reader hands to CantoEditEntity.CREATOR at the same position.
        if (selectConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            selectConfig!!.writeToParcel(dest, flags)
        }
        dest.writeString(originalFilePath)
        dest.writeString(cantoFilePath)
    }

    class Creator : Parcelable.Creator<CantoDataEntity> {
        override fun createFromParcel(parcel: Parcel): CantoDataEntity {
            return CantoDataEntity(
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else CantoEditEntity.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<CantoDataEntity?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CantoDataEntity> = Creator()
    }
}
