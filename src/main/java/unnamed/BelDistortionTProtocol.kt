/*
 * Carries two float settings and one int mode as a mutable Parcelable value. The parcel layout is
 * float, float, int, and createFromParcel reads it positionally. Field order, write order and
 * constructor order must therefore all agree, or values land in the wrong fields.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class BelDistortionTProtocol(
    var gruWet: Float = 0f,
    var airWet: Float = 0f,
    var mode: Int = 0
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order here defines the parcel layout that createFromParcel below depends on.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(gruWet)
        dest.writeFloat(airWet)
        dest.writeInt(mode)
    }

    companion object CREATOR : Parcelable.Creator<BelDistortionTProtocol> {
        override fun createFromParcel(parcel: Parcel): BelDistortionTProtocol {
            return BelDistortionTProtocol(
                parcel.readFloat(),
                parcel.readFloat(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<BelDistortionTProtocol?> {
            return arrayOfNulls(size)
        }
    }
}
