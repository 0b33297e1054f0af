/*
 * Carries the settings of the modCompress, modEsser, modEq and modDistortion sub-protocols plus
 * one enable flag per stage as an Android Parcelable. writeToParcel hands each sub-protocol to its
 * own parcel writer and then appends the four flags as ints. CREATOR reads the same fields back in
 * exactly that sequence, so any change to one side must be mirrored on the other.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property has a default, so a no-argument instance holds default sub-protocols with all
 * four stages disabled.
 */
data class ModBelDspTProtocol(
                         var modCompress: BelCompTProtocol = BelCompTProtocol(),
                         var modEsser: BelUserEsserTProtocol = BelUserEsserTProtocol(),
                         var modEq:BelUserTProtocol = BelUserTProtocol(),
                         var modDistortion:BelDistortionTProtocol=BelDistortionTProtocol(),
                         var belCompressEnable: Boolean = false,
                         var belEsserEnable: Boolean = false,
                         var belEqEnable: Boolean = false,
                         var belDistortionEnable: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        modCompress.writeToParcel(dest, flags)
        modEsser.writeToParcel(dest, flags)
        modEq.writeToParcel(dest, flags)
        modDistortion.writeToParcel(dest, flags)

        // Flags go after the four sub-protocols; each is written as 1 or 0, and any non-zero int
        // reads back as true.
        dest.writeInt(if (belCompressEnable) 1 else 0)
        dest.writeInt(if (belEsserEnable) 1 else 0)
        dest.writeInt(if (belEqEnable) 1 else 0)
        dest.writeInt(if (belDistortionEnable) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ModBelDspTProtocol> {
        override fun createFromParcel(parcel: Parcel): ModBelDspTProtocol {
            // Named arguments are evaluated in source order, which matches the write order:
            // sub-protocols first, then the four flags.
            return ModBelDspTProtocol(
                modCompress = BelCompTProtocol.CREATOR.createFromParcel(parcel),
                modEsser = BelUserEsserTProtocol.CREATOR.createFromParcel(parcel),
                modEq = BelUserTProtocol.CREATOR.createFromParcel(parcel),
                modDistortion = BelDistortionTProtocol.CREATOR.createFromParcel(parcel),
                belCompressEnable = parcel.readInt() != 0,
                belEsserEnable = parcel.readInt() != 0,
                belEqEnable = parcel.readInt() != 0,
                belDistortionEnable = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ModBelDspTProtocol?>
        {
            return arrayOfNulls(size)
        }
    }
}
