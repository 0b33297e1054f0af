/*
 * Holds one shared record per device type for the current product: connection state, serial number
 * and firmware versions. Every accessor finds its entry by type through getDevice. The receiver
 * keeps its own latest version, while both transmitter entries share one. getUpgradeCount compares
 * each entry's installed version with its latest one. release resets the product id and every
 * entry.
 */
package com.syralix.larkc1.entities

import android.util.SparseArray
import androidx.core.util.valueIterator
import com.syralix.application.common.protocol.PostProtocol
import com.syralix.larkc1.messenger.Product

object HlDevice {

    // keyed by device type: 1 = RX, 2 and 4 = TX
    private val supportedDevices =
        SparseArray<DeviceEntity>()
            .apply {
                append(PostProtocol.DeviceType.RX, DeviceEntity(PostProtocol.DeviceType.RX))
                append(PostProtocol.DeviceType.TX1, DeviceEntity(PostProtocol.DeviceType.TX1))
                append(PostProtocol.DeviceType.TX2, DeviceEntity(PostProtocol.DeviceType.TX2))
            }

    var productId: Int = 0

    fun release() {
        productId = 0
        // Entries are cleared in place, not removed, so lookups by type keep working after
        // release.
        supportedDevices.valueIterator().forEach {
            it.release()
        }
    }

    /**
     * Callers must pass RX, TX1 or TX2, because no entry exists for any other type.
     */
    private fun getDevice(type: Int): DeviceEntity = supportedDevices[type]

    fun getDeviceCode(deviceType: Int) = StringBuilder()
        .append(Product.getProductName(productId))
        .append(
            when (deviceType) {
                PostProtocol.DeviceType.RX -> "RX"
                // TX has no stored entry, but it still gets the TX suffix here.
                PostProtocol.DeviceType.TX1, PostProtocol.DeviceType.TX2, PostProtocol.DeviceType.TX -> "TX"
                else -> ""
            }
        )
        .toString()

    fun setConnectStatus(type: Int, isConnected: Boolean) {
        getDevice(type).connected = isConnected
    }

    fun isDeviceConnected(type: Int) = getDevice(type).connected

    fun setVersion(type: Int, version: String) {
        getDevice(type).version = version
    }

    fun getVersion(type: Int) = getDevice(type).version

    fun getVersionCode(type: Int): Int {
        // Dots are stripped and the rest is parsed, so "1.2.3" gives 123; a null version gives 0.
        return getVersion(type)?.replace(".", "")?.toInt() ?: 0
    }

    fun setHardwareVersion(type: Int, version: String) {
        getDevice(type).hardwareVersion = version
    }

    fun getHardwareVersion(type: Int) = getDevice(type).hardwareVersion

    fun setLatestVersion(version: String) {
        getDevice(PostProtocol.DeviceType.RX).latestVersion = version
    }

    fun getLatestVersion() = getDevice(PostProtocol.DeviceType.RX).latestVersion

    fun getLatestTXVersion() = getDevice(PostProtocol.DeviceType.TX2).latestVersion

    /**
     * Writes both transmitter entries, so getLatestTXVersion, which reads TX2, matches TX1.
     */
    fun setLastestTXVersion(version: String) {
        getDevice(PostProtocol.DeviceType.TX1).latestVersion = version
        getDevice(PostProtocol.DeviceType.TX2).latestVersion = version
    }

    fun setSn(type: Int, sn: String) {
        getDevice(type).sn = sn
    }

    fun getSn(type: Int) = getDevice(type).sn

    /**
     * Counts the entries whose shouldUpgrade is true, so the result is between 0 and 3.
     */
    fun getUpgradeCount(): Int = supportedDevices.valueIterator().asSequence().count {
        it.shouldUpgrade()
    }
}
