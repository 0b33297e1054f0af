/*
 * Holds eight mutable numeric settings (six floats, two ints) and moves them across process
 * boundaries as a Parcelable. writeToParcel and createFromParcel form a pair that must stay in the
 * same field order and types.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class BelCompTProtocol(
    var thresholdDb: Float = 0f,
    var ratioNum: Float = 0f,
    var attack: Int = 0,
    var release: Int = 0,
    var gain: Float = 0f,
    var knee: Float = 0f,
    var hold: Float = 0f,
    var range: Float = 0f
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in declaration order: float, float, int, int, then four floats; reordering
     * this alone would shift every later value on read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(thresholdDb)
        dest.writeFloat(ratioNum)
        dest.writeInt(attack)
        dest.writeInt(release)
        dest.writeFloat(gain)
        dest.writeFloat(knee)
        dest.writeFloat(hold)
        dest.writeFloat(range)
    }

    companion object CREATOR : Parcelable.Creator<BelCompTProtocol> {
        override fun createFromParcel(parcel: Parcel): BelCompTProtocol {
            // Reads positionally, so the read order must match both the write order above and the
            // constructor's parameter order.
            return BelCompTProtocol(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat())
        }

        override fun newArray(size: Int): Array<BelCompTProtocol?> {
            return arrayOfNulls(size)
        }
    }
}
