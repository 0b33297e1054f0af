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
        return version != null && latestVersion != null && compareVersions(latestVersion!!, version!!) > 0
    }

    companion object {
        /** Dotted versions part by part, numeric parts as numbers, so "1.10" is above "1.9". */
        internal fun compareVersions(a: String, b: String): Int {
            val pa = a.split('.')
            val pb = b.split('.')
            for (i in 0 until maxOf(pa.size, pb.size)) {
                val x = pa.getOrNull(i) ?: ""
                val y = pb.getOrNull(i) ?: ""
                val nx = x.toLongOrNull()
                val ny = y.toLongOrNull()
                val c = if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
                if (c != 0) return c
            }
            return 0
        }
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
