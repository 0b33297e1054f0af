/*
 * Holds one set of template and algorithm settings for a named base, and lets Android pass it
 * between components as a Parcelable. The secondary constructor reads the fields in exactly the
 * order writeToParcel writes them. CREATOR builds each object through that constructor, so both
 * sides must change together.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * <pre>
 *     @ Describing: Mod family protocol entity class
 * </pre>
 */
data class ModBelUiTProtocol(
    var baseName: String = "",
    var algPoa: Byte = 0,
    var algSwitch: Boolean = false,
    var algDFEnable: Boolean = false,
    var algEXEnable: Boolean = false,
    var templateId: String = "",// 19
    var lowVoice: Float = 0f,
    var midVoice: Float = 0f,
    var highVoice: Float = 0f,
    var templateType: Byte = 0,
) : Parcelable {

    /**
     * A null string read back becomes empty. Each boolean comes from an int, where any non-zero
     * value counts as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readByte(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString() ?: "",
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(baseName)
        parcel.writeByte(algPoa)
        // Booleans are written as 1 or 0 ints, which the readInt checks in the parcel constructor
        // expect.
        parcel.writeInt(if (algSwitch) 1 else 0)
        parcel.writeInt(if (algDFEnable) 1 else 0)
        parcel.writeInt(if (algEXEnable) 1 else 0)
        parcel.writeString(templateId)
        parcel.writeFloat(lowVoice)
        parcel.writeFloat(midVoice)
        parcel.writeFloat(highVoice)
        parcel.writeByte(templateType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModBelUiTProtocol> {
        override fun createFromParcel(parcel: Parcel): ModBelUiTProtocol {
            return ModBelUiTProtocol(parcel)
        }

        override fun newArray(size: Int): Array<ModBelUiTProtocol?> {
            return arrayOfNulls(size)
        }
    }
}
