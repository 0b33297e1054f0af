package com.syralix.larkc1.c6303.ui.canto.entity

import android.os.Parcel
import android.os.Parcelable
import com.syralix.application.httpcommon.entities.AudioEffectConfig

/**
 * 音效
 */
data class CantoEditEntity(
    /**
     * 是否选中
     */
    var isSelected: Boolean = false,
    /**
     * 音效配置
     */
    var effectConfig: AudioEffectConfig? = null,
    /**
     * Json文件配置名
     */
    var jsonFileName: String = "",

    /**
     * 名称
     */
    var name: Int = 0,
    /**
     * 描述
     */
    var desc: Int = 0,

    /**
     * 类型
     */
    var typeName: Int? = null,

    /**
     * 图片
     */
    var pic: Int = 0,

    /**
     * 效果参数
     */
    var coeffs: List<Float>? = null,

    var numStages: Byte? = null,

    var extendedConfig: CantoExtendedConfig? = null
) : Parcelable {

    class Creator : Parcelable.Creator<CantoEditEntity> {
        override fun createFromParcel(parcel: Parcel): CantoEditEntity {
            // Every read below mirrors writeToParcel in order; adding or reordering a field means
            // changing both sides together.
            val isSelected = parcel.readInt() != 0
            val effectConfig =
                parcel.readParcelable<AudioEffectConfig>(CantoEditEntity::class.java.classLoader)
            val jsonFileName = parcel.readString()!!
            val name = parcel.readInt()
            val desc = parcel.readInt()
            val typeName = if (parcel.readInt() == 0) null else parcel.readInt()
            val pic = parcel.readInt()
            val coeffs =
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val coeffs = ArrayList<Float>(size)
                    for (i in 0 until size) {
                        coeffs.add(parcel.readFloat())
                    }
                    coeffs
                }
            // A null numStages is told apart from zero by the preceding flag, not by the byte
            // value.
            val numStages = if (parcel.readInt() == 0) null else parcel.readByte()
            val extendedConfig =
                if (parcel.readInt() == 0) null else CantoExtendedConfig.CREATOR.createFromParcel(parcel)
            return CantoEditEntity(
                isSelected,
                effectConfig,
                jsonFileName,
                name,
                desc,
                typeName,
                pic,
                coeffs,
                numStages,
                extendedConfig
            )
        }

        override fun newArray(size: Int): Array<CantoEditEntity?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CantoEditEntity> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable field is written as a 0/1 int flag, then the value only when the flag is 1;
     * the reader in Creator must consume the same sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isSelected) 1 else 0)
        // Unlike the other nested values, effectConfig goes through writeParcelable, which records
        // its own class and null marker, so no flag is written here.
        dest.writeParcelable(effectConfig, flags)
        dest.writeString(jsonFileName)
        dest.writeInt(name)
        dest.writeInt(desc)
        if (typeName == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(typeName!!)
        }
        dest.writeInt(pic)
        if (coeffs == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Size goes first so the reader can preallocate and loop, e.g. three coeffs write 1,
            // 3, then three floats.
            dest.writeInt(coeffs!!.size)
            coeffs!!.forEach {
                dest.writeFloat(it)
            }
        }
        if (numStages == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeByte(numStages!!)
        }
        if (extendedConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            extendedConfig!!.writeToParcel(dest, flags)
        }
    }
}
