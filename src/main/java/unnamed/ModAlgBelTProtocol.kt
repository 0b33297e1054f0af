/*
 * Groups a UI part and a DSP part and makes the pair Parcelable by delegating to each part's own
 * parcel code in a fixed order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class ModAlgBelTProtocol(
    var belUiH: ModBelUiTProtocol = ModBelUiTProtocol(),
    var belDspH: ModBelDspTProtocol = ModBelDspTProtocol(),
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        belUiH.writeToParcel(dest, flags)
        belDspH.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModAlgBelTProtocol> {
        /**
         * Reads must follow the order used by writeToParcel, UI part then DSP part, or each part
         * would read the other's data.
         */
        override fun createFromParcel(parcel: Parcel) = ModAlgBelTProtocol(
            ModBelUiTProtocol.CREATOR.createFromParcel(parcel),
            ModBelDspTProtocol.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int): Array<ModAlgBelTProtocol?> {
            return arrayOfNulls(size)
        }
    }
}
