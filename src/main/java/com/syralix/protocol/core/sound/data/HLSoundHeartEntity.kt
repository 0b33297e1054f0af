/*
 * Holds one status snapshot of integer levels, modes and on/off flags, all starting at zero or
 * false, and lets Moshi build it from JSON through a generated adapter. Two 2-bit values share
 * micTypeRaw and are read and written through the mic1Type and mic2Type accessors. To cross
 * process boundaries as a Parcelable, writeToParcel flattens every constructor field to one int,
 * and Creator rebuilds the object by reading those ints back in the same order.
 */
package com.syralix.protocol.core.sound.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HLSoundHeartEntity(
    var rxPower: Int = 0,
    var boxPower: Int = 0,
    var mic1Power: Int = 0,
    var mic2Power: Int = 0,
    var mic1Charge: Boolean = false,
    var mic2Charge: Boolean = false,
    var mic1Online: Boolean = false,
    var mic2Online: Boolean = false,
    var mic1SamDepth: Int = 0,
    var mic2SamDepth: Int = 0,
    var conn35Online: Boolean = false,
    var conn35DirOut: Boolean = false,
    var owsOnline: Boolean = false,
    var rxOutSwitch: Boolean = false,
    var rxSamDepth: Int = 0,
    var rxMicLock: Int = 0,
    var rxNoiseSwitch: Boolean = false,
    var rxNoiseMode: Int = 0,
    var rxGainSwitch: Boolean = false,
    var rxGainMode: Int = 0,
    var rxGainL: Int = 0,
    var rxGainR: Int = 0,
    var earLPower: Int = 0,
    var earLCharge: Boolean = false,
    var earRPower: Int = 0,
    var earRCharge: Boolean = false,
    var earConnectState: Int = 0,
    // Microphone type bitfields (mic1 bits0-1, mic2 bits2-3)
    var micTypeRaw: Int = 0,
    var musicStyle2Evt: Int = 0,
    var rcConnState: Boolean = false,
    var rcIsLowVabt: Boolean = false
) : Parcelable{
    /**
     * Has no backing field and reads bits 0-1 of micTypeRaw. The setter keeps bits 2-7 through
     * 0xFC and clears anything above bit 7. For example, raw 0x0E set to 1 gives (0x0E and 0xFC)
     * or 1 = 0x0D.
     */
    var mic1Type: Int
        get() = micTypeRaw and 0x03
        set(value) { micTypeRaw = (micTypeRaw and 0xFC) or (value and 0x03) }
    /**
     * Reads bits 2-3 of micTypeRaw. The setter keeps only bits 0-1 and masks the new value to two
     * bits. For example, raw 0x0D set to 5 gives 1 or (1 shl 2) = 0x05, so values above 3 wrap.
     */
    var mic2Type: Int
        get() = (micTypeRaw shr 2) and 0x03
        set(value) { micTypeRaw = (micTypeRaw and 0x03) or ((value and 0x03) shl 2) }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes all 31 constructor fields as ints in declaration order, with booleans as 1 or 0, and
     * ignores flags. The mic types are carried only inside micTypeRaw.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(rxPower)
        dest.writeInt(boxPower)
        dest.writeInt(mic1Power)
        dest.writeInt(mic2Power)
        dest.writeInt(if (mic1Charge) 1 else 0)
        dest.writeInt(if (mic2Charge) 1 else 0)
        dest.writeInt(if (mic1Online) 1 else 0)
        dest.writeInt(if (mic2Online) 1 else 0)
        dest.writeInt(mic1SamDepth)
        dest.writeInt(mic2SamDepth)
        dest.writeInt(if (conn35Online) 1 else 0)
        dest.writeInt(if (conn35DirOut) 1 else 0)
        dest.writeInt(if (owsOnline) 1 else 0)
        dest.writeInt(if (rxOutSwitch) 1 else 0)
        dest.writeInt(rxSamDepth)
        dest.writeInt(rxMicLock)
        dest.writeInt(if (rxNoiseSwitch) 1 else 0)
        dest.writeInt(rxNoiseMode)
        dest.writeInt(if (rxGainSwitch) 1 else 0)
        dest.writeInt(rxGainMode)
        dest.writeInt(rxGainL)
        dest.writeInt(rxGainR)
        dest.writeInt(earLPower)
        dest.writeInt(if (earLCharge) 1 else 0)
        dest.writeInt(earRPower)
        dest.writeInt(if (earRCharge) 1 else 0)
        dest.writeInt(earConnectState)
        dest.writeInt(micTypeRaw)
        dest.writeInt(musicStyle2Evt)
        dest.writeInt(if (rcConnState) 1 else 0)
        dest.writeInt(if (rcIsLowVabt) 1 else 0)
    }

    class Creator : Parcelable.Creator<HLSoundHeartEntity> {
        override fun createFromParcel(parcel: Parcel): HLSoundHeartEntity {
            // Reads must follow exactly the order used in writeToParcel, so a field added or moved
            // in one place must be changed in the other. Any nonzero int reads back as true.
            return HLSoundHeartEntity(
                rxPower = parcel.readInt(),
                boxPower = parcel.readInt(),
                mic1Power = parcel.readInt(),
                mic2Power = parcel.readInt(),
                mic1Charge = parcel.readInt() != 0,
                mic2Charge = parcel.readInt() != 0,
                mic1Online = parcel.readInt() != 0,
                mic2Online = parcel.readInt() != 0,
                mic1SamDepth = parcel.readInt(),
                mic2SamDepth = parcel.readInt(),
                conn35Online = parcel.readInt() != 0,
                conn35DirOut = parcel.readInt() != 0,
                owsOnline = parcel.readInt() != 0,
                rxOutSwitch = parcel.readInt() != 0,
                rxSamDepth = parcel.readInt(),
                rxMicLock = parcel.readInt(),
                rxNoiseSwitch = parcel.readInt() != 0,
                rxNoiseMode = parcel.readInt(),
                rxGainSwitch = parcel.readInt() != 0,
                rxGainMode = parcel.readInt(),
                rxGainL = parcel.readInt(),
                rxGainR = parcel.readInt(),
                earLPower = parcel.readInt(),
                earLCharge = parcel.readInt() != 0,
                earRPower = parcel.readInt(),
                earRCharge = parcel.readInt() != 0,
                earConnectState = parcel.readInt(),
                micTypeRaw = parcel.readInt(),
                musicStyle2Evt = parcel.readInt(),
                rcConnState = parcel.readInt() != 0,
                rcIsLowVabt = parcel.readInt() != 0
            )
        }

        /**
         * Returns an array filled with nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<HLSoundHeartEntity?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HLSoundHeartEntity> = Creator()
    }
}
