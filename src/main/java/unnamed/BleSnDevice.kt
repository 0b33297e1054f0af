/*
 * Pairs a FastBle BleDevice with a serial string, sn, and exposes the two through IDeviceInfo.
 * name and address return an empty string when the BleDevice value is null or reading it throws,
 * while rssi and scan data pass straight through. devicePort is fixed at 0 and connectType at 2.
 * The companion CREATOR rebuilds instances through the Parcel constructor, which must read the
 * fields in the order writeToParcel writes them.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.clj.fastble.data.BleDevice
import com.syralix.comm.ble.base.IDeviceInfo

data class BleSnDevice constructor(
        val bleDevice: BleDevice,
        var sn: String,
) : IDeviceInfo {

    override val name get() = try {
        bleDevice.name ?: ""
    } catch (e: Exception) {
        ""
    }

    override val deviceSn get() = sn

    override val address get() = try {
        bleDevice.mac ?: ""
    } catch (e: Exception) {
        ""
    }

    override val rssi get() = bleDevice.rssi

    override val devicePort get() = 0

    override val connectType get() = 2

    override fun extraData() = bleDevice.scanRecord

    /**
     * The text leaves out sn and rssi, so two devices that differ only in those print the same.
     */
    override fun toString(): String {
        return "name:$name,mac:$address,$connectType"
    }

    /**
     * Equality depends on BleDevice.equals and on sn. The name and address getters are not
     * compared on their own.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BleSnDevice) return false

        if (bleDevice != other.bleDevice) return false
        if (sn != other.sn) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bleDevice.hashCode()
        result = 31 * result + sn.hashCode()
        return result
    }

    // 反序列化时使用的CREATOR
    companion object CREATOR : Parcelable.Creator<BleSnDevice> {
        override fun createFromParcel(parcel: Parcel): BleSnDevice {
            return BleSnDevice(parcel)
        }

        override fun newArray(size: Int): Array<BleSnDevice?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * The BleDevice is written first and sn second; the Parcel constructor reads them in the same
     * order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeParcelable(bleDevice, flags)
            writeString(sn)
        }
    }

    /**
     * A BleDevice that fails to read is replaced by BleDevice(null), and a null sn becomes an
     * empty string, so both properties come back non-null.
     */
    constructor(parcel: Parcel) : this(
        bleDevice = parcel.readParcelable(BleDevice::class.java.classLoader) ?: BleDevice(null),

        sn = parcel.readString() ?: ""  // 注意处理可能的空值
    )
}
