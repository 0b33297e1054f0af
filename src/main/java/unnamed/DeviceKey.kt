/*
 * Keys on a MAC byte array and compares and hashes it by content. Two keys built from separate
 * arrays with the same bytes are therefore equal and can stand in for each other as map keys. The
 * key is parcelled as a single byte array, and a null array read back becomes an empty one.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable

data class DeviceKey(
    val deviceMac: ByteArray
): Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceKey) return false

        return deviceMac.contentEquals(other.deviceMac)
    }

    /**
     * The hash is content-based to match equals; an identity hash would break lookups in HashMap.
     */
    override fun hashCode(): Int {
        return deviceMac.contentHashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(deviceMac)
    }

    override fun describeContents(): Int {
        return 0
    }

    
    companion object CREATOR : Parcelable.Creator<DeviceKey> {
        override fun createFromParcel(parcel: Parcel): DeviceKey {
            return DeviceKey(parcel)
        }

        override fun newArray(size: Int): Array<DeviceKey?> {
            return arrayOfNulls(size)
        }
    }

    
    override fun toString(): String {
        // contentToString prints the bytes as signed decimals, for example [-86, 1], not as hex.
        return "DeviceKey(deviceMac=${deviceMac.contentToString()})"
    }



    constructor(parcel: Parcel) : this(
        deviceMac = parcel.createByteArray() ?: ByteArray(0),
    )
}
