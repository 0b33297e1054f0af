/*
 * Keeps one shared, process-wide record of the connected product and its devices. productId and
 * the 6108 mic flag choose firmware codes. A DeviceEntity for each device type in supportedDevices
 * stores connection state, versions, serial, MAC and latest-version data. Every accessor goes
 * through getDevice, so only the types appended to supportedDevices can be read or written.
 * release clears productId and every entity, but leaves is6108FourMic as it is.
 */
package com.syralix.application.httpcommon.entities

import android.util.SparseArray
import androidx.core.util.valueIterator
import com.syralix.application.common.protocol.PostProtocol
import com.syralix.application.common.protocol.Product
import com.syralix.application.httpcommon.utils.Util
import com.syralix.util.LogUtil

object HlDevice {
    /**
     * Read by getDeviceCode and is6108Device. It is reset to 0 by release.
     */
    var productId = 0
    private var is6108FourMic = false

    // Device entities keyed by device type
    val supportedDevices = SparseArray<DeviceEntity>().apply {
        append(PostProtocol.DeviceType.RX, DeviceEntity(PostProtocol.DeviceType.RX))
        append(PostProtocol.DeviceType.TX1, DeviceEntity(PostProtocol.DeviceType.TX1))
        append(PostProtocol.DeviceType.TX2, DeviceEntity(PostProtocol.DeviceType.TX2))
        append(PostProtocol.DeviceType.BOX, DeviceEntity(PostProtocol.DeviceType.BOX))
        append(PostProtocol.DeviceType.OWS_EAR, DeviceEntity(PostProtocol.DeviceType.OWS_EAR))
        append(PostProtocol.DeviceType.TX3, DeviceEntity(PostProtocol.DeviceType.TX3))
        append(PostProtocol.DeviceType.TX4, DeviceEntity(PostProtocol.DeviceType.TX4))
    }

    fun release() {
        productId = 0
        supportedDevices.valueIterator().forEach { it.release() }
    }

    /**
     * The lookup is by SparseArray key, so device must be one of the PostProtocol.DeviceType
     * values appended above.
     */
    private fun getDevice(device: Int): DeviceEntity {
        return supportedDevices.get(device)
    }

    /**
     * Builds the firmware code from the product name plus a suffix for the device type. For
     * example, a 6108 with four mics and deviceType TX1, outside Eagles mode, gives the product
     * name followed by "-4tx". BOX gives "BOX", and any other type gives no suffix, so the code is
     * just the product name.
     */
    fun getDeviceCode(deviceType: Int): String {
        // The 6501 check always uses the RX version, whatever deviceType is asked for. For other
        // products firmwareCode stays null, so isNew6501 is false.
        val firmwareCode = if (productId == Product.PRODUCT_6501) {
            getVersion(PostProtocol.DeviceType.RX)
        } else {
            null
        }
        val isNew6501 = firmwareCode?.let { Util.isNew6501(it) } == true
        val productName = Product.getProductName(productId)
        val typeSuffix = when (deviceType) {
            PostProtocol.DeviceType.RX -> {
                if (Util.isEagles()) {
                     "RX_RU"
                } else {
                    // For the 6108 the suffix carries its own dash and mic count, for example
                    // "-4rx" when four-mic is set.
                    if (productId == Product.PRODUCT_6108) {
                        if (getIs6108FourMic()) "-4rx" else "-2rx"
                    } else {
                        "RX"
                    }
                }
            }

            // TX is handled here even though supportedDevices has no TX entry, which works because
            // this branch never calls getDevice.
            PostProtocol.DeviceType.TX1,
            PostProtocol.DeviceType.TX2,
            PostProtocol.DeviceType.TX,
            -> {
                if (Util.isEagles()) {
                    "TX_RU"
                } else {
                    if (productId == Product.PRODUCT_6108) {
                        if (getIs6108FourMic()) "-4tx" else "-2tx"
                    } else {
                        "TX"
                    }
                }
            }

            PostProtocol.DeviceType.BOX -> {
                "BOX"
            }

            else -> ""
        }

        val deviceCode = productName + typeSuffix
        // Newer 6501 receivers use a separate firmware code
        return if (isNew6501) {
            deviceCode + "_TYPEC"
        } else {
            deviceCode
        }
    }

    fun is6108Device(): Boolean {
        return productId == Product.PRODUCT_6108
    }

    /**
     * Copies the values in index order, which for a SparseArray is ascending key order.
     */
    fun <E> SparseArray<E>.valuesToMutableList(): List<E> {
        val list = mutableListOf<E>()
        for (i in 0 until size()) {
            list.add(valueAt(i))
        }
        return list
    }

    fun setConnectStatus(device: Int, isConnect: Boolean) {
        getDevice(device).connected = isConnect
    }

    fun isDeviceConnected(device: Int): Boolean {
        return getDevice(device).connected
    }

    fun setVersion(deviceType: Int, version: String) {
        LogUtil.d("HlDevice") { "setVersion device = $deviceType, version = $version" }
        getDevice(deviceType).version = version
    }

    fun getVersion(device: Int): String? {
        return getDevice(device).version
    }

    /**
     * Removes the dots and parses what is left, so "1.2.3" becomes 123. A missing version or a
     * non-numeric result gives 0.
     */
    fun getVersionCode(device: Int): Int {
        return getVersion(device)?.replace(".", "")?.toIntOrNull() ?: 0
    }

    fun setHardwareVersion(deviceType: Int, version: String) {
        getDevice(deviceType).hardwareVersion = version
    }

    fun getHardwareVersion(deviceType: Int): String? {
        return getDevice(deviceType).hardwareVersion
    }

    /**
     * The latest version and the package description are both stored on the RX entity only.
     */
    fun setLatestVersion(version: String) {
        getDevice(PostProtocol.DeviceType.RX).latestVersion = version
    }

    fun getLatestVersion(): String? {
        return getDevice(PostProtocol.DeviceType.RX).latestVersion
    }

    /**
     * This reads TX2, while setLastestTXVersion writes the same value to both TX1 and TX2.
     */
    fun getLatestTXVersion(): String? {
        return getDevice(PostProtocol.DeviceType.TX2).latestVersion
    }

    fun setLastestTXVersion(version: String) {
        getDevice(PostProtocol.DeviceType.TX1).latestVersion = version
        getDevice(PostProtocol.DeviceType.TX2).latestVersion = version
    }

    fun getLatestBoxVersion(): String? {
        return getDevice(PostProtocol.DeviceType.BOX).latestVersion
    }

    fun setLatestBoxVersion(version: String) {
        getDevice(PostProtocol.DeviceType.BOX).latestVersion = version
    }

    fun getLatestEarVersion(): String? {
        return getDevice(PostProtocol.DeviceType.OWS_EAR).latestVersion
    }

    fun setLatestEarVersion(version: String) {
        getDevice(PostProtocol.DeviceType.OWS_EAR).latestVersion = version
    }

    fun setSn(deviceType: Int, sn: String) {
        getDevice(deviceType).sn = sn
    }

    fun getSn(deviceType: Int): String? {
        return getDevice(deviceType).sn
    }

    fun setMac(deviceType: Int, mac: String) {
        getDevice(deviceType).mac = mac
    }

    fun getMac(deviceType: Int): String? {
        return getDevice(deviceType).mac
    }

    fun setPackageDescription(description: String) {
        getDevice(PostProtocol.DeviceType.RX).packageDescription = description
    }

    fun getPackageDescription(): String? {
        return getDevice(PostProtocol.DeviceType.RX).packageDescription
    }

    /**
     * Counts the entities whose shouldUpgrade returns true, across all seven supported device
     * types.
     */
    fun getUpgradeCount(): Int {
        var count = 0
        supportedDevices.valueIterator().forEach {
            if (it.shouldUpgrade()) {
                count++
            }
        }
        return count
    }

    fun setIs6108FourMic(isFourMic: Boolean) {
        is6108FourMic = isFourMic
    }

    fun getIs6108FourMic(): Boolean {
        return is6108FourMic
    }
}
