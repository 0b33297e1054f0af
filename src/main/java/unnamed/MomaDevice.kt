/*
 * Pairs a device type with BLE device info so that devices can be compared, hashed, logged and
 * passed through Parcels. Identity rests on device type, connect type, address and port, and the
 * name and serial number take no part in equality. The MAC bytes are derived from the address on
 * first use and then cached.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.syralix.comm.ble.base.IDeviceInfo
import com.syralix.comm.ble.utils.BleUtils

data class MomaDevice(val deviceType: Int, val deviceInfo: IDeviceInfo) : Parcelable {

    /**
     * This cache is not written to the Parcel, so an unparcelled copy recomputes it on first
     * access.
     */
    private var cachedMacByteArray: ByteArray? = null
    val macByteArray: ByteArray
        get() {
            var byteArray = cachedMacByteArray
            if (byteArray == null) {
                byteArray = BleUtils.mac2ByteArray(deviceInfo.address)
                cachedMacByteArray = byteArray
            }
            return byteArray
        }

    /**
     * Uses the same four values as equals, so equal devices get equal hashes.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + deviceType
        result = 31 * result + deviceInfo.connectType
        result = 31 * result + deviceInfo.address.hashCode()
        result = 31 * result + deviceInfo.devicePort
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (other !is MomaDevice) {
            return false
        }
        val device = other
        return device.deviceType == deviceType
                && device.deviceInfo.connectType == deviceInfo.connectType
                && device.deviceInfo.address == deviceInfo.address
                && device.deviceInfo.devicePort == deviceInfo.devicePort
    }

    override fun toString(): String {
        return "device:" + deviceInfo.name + "," + deviceInfo.address + "," + deviceInfo.deviceSn + ";type:" + deviceType + ",connect:" + deviceInfo.connectType
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(deviceType)
        // deviceInfo must be Parcelable at runtime, or this cast throws ClassCastException.
        out.writeParcelable(
            deviceInfo as Parcelable,
            flags
        )
    }

    companion object CREATOR : Parcelable.Creator<MomaDevice> {
        override fun createFromParcel(parcel: Parcel): MomaDevice {
            // Reads the int and then the parcelable, in the order writeToParcel wrote them.
            return MomaDevice(
                parcel.readInt(),
                parcel.readParcelable<Parcelable>(MomaDevice::class.java.classLoader) as IDeviceInfo
            )
        }

        override fun newArray(size: Int): Array<MomaDevice?> {
            return arrayOfNulls(size)
        }
    }
}
