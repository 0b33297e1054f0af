/*
 * Holds one list row that may carry a local record, a device record, or both, along with two
 * positions and a map of mic keys to on/off state. It is Parcelable, so writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order: a presence flag and the local
 * record, then the device record, two ints, and finally the map size followed by key and flag
 * pairs.
 */
package com.syralix.larkc1.c6303.ui.canto.entity

import android.os.Parcel
import android.os.Parcelable

import unnamed.ModAlgBelTProtocol

/**
 * 本地数据和设备数据统一[CantoListEntity]类型
 * */
data class CantoListEntity(
    var cantoDataEntity: CantoDataEntity? = null,
    var modAlgBelTEntity:  ModAlgBelTProtocol? = null,
    var modelPosition: Int = 0,
    var txPosition: Int = 0,
    var micStatus: HashMap<Int,Boolean> = HashMap() //麦克风状态
): Parcelable {
    /**
     * Device and local are told apart only by which field is non-null, so both checks can be true
     * at once, or both false.
     */
    fun isDeviceData(): Boolean {
        return modAlgBelTEntity != null
    }

    fun isLocalData(): Boolean {
        return cantoDataEntity != null
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The local record is written by its own writeToParcel, not by writeParcelable, so a 0/1
        // flag goes first to tell the reader whether to call CREATOR.
        if(this.cantoDataEntity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            cantoDataEntity!!.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(modAlgBelTEntity,flags)
        parcel.writeInt(modelPosition)
        parcel.writeInt(txPosition)
        // The map is flattened to its size, then key and 0/1 pairs; for example, {2=true} writes
        // 1, 2, 1.
        parcel.writeInt(micStatus.size)
        for (entry in micStatus.entries) {
            parcel.writeInt(entry.key)
            parcel.writeInt(if (entry.value) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<CantoListEntity> {
        override fun createFromParcel(parcel: Parcel): CantoListEntity {
            var entity: CantoDataEntity ?= null

            // Any nonzero flag means a local record follows.
            if(parcel.readInt()!=0) {
                entity = CantoDataEntity.CREATOR.createFromParcel(parcel)
            }

            val dataEntity: ModAlgBelTProtocol? =
                parcel.readParcelable(CantoListEntity::class.java.classLoader)

            val modelPosition = parcel.readInt()
            val txPosition = parcel.readInt()
            val size = parcel.readInt()
            val map = HashMap<Int,Boolean>(size)
            repeat(size) {
                map[parcel.readInt()] = parcel.readInt() != 0
            }
            return CantoListEntity(entity, dataEntity,modelPosition,txPosition,map)
        }

        override fun newArray(size: Int): Array<CantoListEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks up a static CREATOR field, which JvmField exposes.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CantoListEntity> = Creator()
    }

}
