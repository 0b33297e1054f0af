package com.syralix.application.httpcommon.entities

/**
 * What HlDevice knows of one device slot: its serial, MAC, firmware versions and, for the
 * receiver, the upgrade package's description.
 */
data class DeviceEntity(var type: Int) {
    var sn: String? = null
    var mac: String? = null
    var version: String? = null
    var latestVersion: String? = null
    var hardwareVersion: String? = null
    var packageDescription: String? = null

    var connected: Boolean = false

    fun shouldUpgrade(): Boolean {
        return version != null && latestVersion != null && latestVersion!! > version!!
    }

    internal fun release() {
        sn = null
        mac = null
        version = null
        hardwareVersion = null
        latestVersion = null
        packageDescription = null

        connected = false
    }
}
