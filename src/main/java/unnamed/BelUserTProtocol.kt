/*
 * Carries a list of float coeffs and two shorts, m and gain, as a Parcelable, with 50 zero coeffs
 * by default. writeToParcel writes the list length, then each float, then m and gain widened to
 * Int. Creator reads back the same sequence, so a parcelled list keeps its own size and is not
 * forced to 50.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class BelUserTProtocol(
        var coeffs: MutableList<Float> = MutableList(50) {0.0f},
        var m: Short = 0,
        var gain: Short = 0
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BelUserTProtocol) return false

        // List equality checks size and each element in order, so [1f, 2f] and [2f, 1f] are not
        // equal.
        if (coeffs != other.coeffs) return false
        if (m != other.m) return false
        if (gain != other.gain) return false

        return true
    }

    override fun hashCode(): Int {
        var result = coeffs.hashCode()
        // The shorts are promoted to Int and added by numeric value, for example m = 3 adds 3.
        result = 31 * result + m
        result = 31 * result + gain
        return result
    }

    override fun toString(): String {
        return "BelUserTProtocol(coeffs=$coeffs, m=$m, gain=$gain)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(coeffs.size)
        coeffs.forEach {
            dest.writeFloat(it)
        }
        // The shorts are written as full Ints, and createFromParcel narrows them back with
        // toShort. The round trip is exact because each value started as a Short.
        dest.writeInt(m.toInt())
        dest.writeInt(gain.toInt())
    }

    
    class Creator : Parcelable.Creator<BelUserTProtocol> {
        override fun createFromParcel(parcel: Parcel): BelUserTProtocol {
            // The count read here sets how many floats follow. A negative count makes the
            // ArrayList constructor throw IllegalArgumentException.
            val listSize = parcel.readInt()
            val coeffs = ArrayList<Float>(listSize)
            repeat(listSize) {
                coeffs.add(parcel.readFloat())
            }
            return BelUserTProtocol(
                    coeffs,
                    parcel.readInt().toShort(),
                    parcel.readInt().toShort()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<BelUserTProtocol?>(size)
    }

    
    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
