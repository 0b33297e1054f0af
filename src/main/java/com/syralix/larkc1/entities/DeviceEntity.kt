package com.syralix.larkc1.entities

import com.syralix.application.httpcommon.entities.DeviceEntity.Companion.compareVersions

data class DeviceEntity(var type: Int) {
    var sn: String? = null
    var version: String? = null
    var latestVersion: String? = null
    var hardwareVersion: String? = null

    var connected: Boolean = false

    /**
     * Numeric parts are compared as numbers, so "1.10" is above "1.9". It is false while either
     * version is still null.
     */
    fun shouldUpgrade(): Boolean {
        return version != null && latestVersion != null && compareVersions(latestVersion!!, version!!) > 0
    }

    internal fun release() {
        sn = null
        version = null
        hardwareVersion = null
        latestVersion = null

        connected = false
    }
}
