package com.syralix.larkc1.entities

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

    private fun compareVersions(a: String, b: String): Int {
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

    internal fun release() {
        sn = null
        version = null
        hardwareVersion = null
        latestVersion = null

        connected = false
    }
}
