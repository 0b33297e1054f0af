package com.syralix.larkc1.entities

data class DeviceEntity(var type: Int) {
    var sn: String? = null
    var version: String? = null
    var latestVersion: String? = null
    var hardwareVersion: String? = null

    var connected: Boolean = false

    /**
     * The comparison is plain string order, so "1.10" sorts below "1.9". It is false while either
     * version is still null.
     */
    fun shouldUpgrade(): Boolean {
        return version != null && latestVersion != null && latestVersion!! > version!!
    }

    internal fun release() {
        sn = null
        version = null
        hardwareVersion = null
        latestVersion = null

        connected = false
    }
}
