/*
 * Holds five mutable floats and passes them between Android components as a Parcelable. Equality
 * and hashing go through Float.compareTo and Float.hashCode, so NaN equals NaN and 0.0f differs
 * from -0.0f. writeToParcel writes fL, fH, threshold, range and outGain in that order, and Creator
 * reads them back by position, so the two orders must always change together.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class BelUserEsserTProtocol(
        var fL: Float = 0f,
        var fH: Float = 0f,
        var threshold: Float = 0f,
        var range: Float = 0f,
        var outGain: Float = 0f
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BelUserEsserTProtocol) return false

        if (fL.compareTo(other.fL) != 0) return false
        if (fH.compareTo(other.fH) != 0) return false
        if (threshold.compareTo(other.threshold) != 0) return false
        if (range.compareTo(other.range) != 0) return false
        if (outGain.compareTo(other.outGain) != 0) return false

        return true
    }

    /**
     * Mixes the five field hashes with multiplier 31 in the same order as equals, so equal objects
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = fL.hashCode()
        result = 31 * result + fH.hashCode()
        result = 31 * result + threshold.hashCode()
        result = 31 * result + range.hashCode()
        result = 31 * result + outGain.hashCode()
        return result
    }

    override fun toString(): String {
        return "BelUserEsserTProtocol(fL=$fL, fH=$fH, threshold=$threshold, range=$range, outGain=$outGain)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of these writes must match the five readFloat calls in Creator.createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(fL)
        dest.writeFloat(fH)
        dest.writeFloat(threshold)
        dest.writeFloat(range)
        dest.writeFloat(outGain)
    }

    
    class Creator : Parcelable.Creator<BelUserEsserTProtocol> {
        /**
         * Kotlin evaluates arguments left to right, so the five reads fill fL through outGain in
         * declaration order.
         */
        override fun createFromParcel(parcel: Parcel) = BelUserEsserTProtocol(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readFloat()
        )

        override fun newArray(size: Int) = arrayOfNulls<BelUserEsserTProtocol?>(size)
    }

    
    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
