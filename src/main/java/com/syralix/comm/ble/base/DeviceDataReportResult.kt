/*
 * Carries the state a device reports as one notification result: brightness, colour temperature,
 * scene, switch, version and MAC. The companion holds the leading bytes, the per-field marker
 * bytes and the version, colour-temperature and switch constants. Each read of prefix builds a new
 * array, so a change to one returned copy does not show in the next.
 */
package com.syralix.comm.ble.base

data class DeviceDataReportResult(
    var brightness: Int = 0,
    var colorTemperature: Int = 0,
    var Scenes: Int = 0,
    var supportCT: Boolean = true,
    var switch: Boolean = false,
    var version:Int = 1,
    var deviceMac: ByteArray = byteArrayOf()
) : INotifyResult {
    companion object {
        @JvmStatic
        val prefix: ByteArray
            get() = byteArrayOf(0xFF.toByte(), 0xFF.toByte())

        @JvmStatic
        val brightnessPrefix: Byte
            get() = 0xC0.toByte()

        @JvmStatic
        val colorTemperaturePrefix: Byte
            get() = 0xD0.toByte()

        @JvmStatic
        val scenesPrefix: Byte
            get() = 0xE0.toByte()

        @JvmStatic
        val switchPrefix: Byte
            get() = 0xB0.toByte()


        @JvmStatic
        val wbPrefix: Byte
            get() = 0xF0.toByte()

        /**
         * 版本为1
         */
        const val VERSION_1 = 1

        /**
         * 版本为2，支持色温
         */
        const val VERSION_2_SUPPORT_CT = 2

        /**
         * 节点支持色温
         */
        const val CT_SUPPORT = 0x0.toByte()

        /**
         * 节点不支持色温
         */
        const val CT_SUPPORT_NO = 0x1.toByte()

        /**
         * 开关开启
         */
        const val SWITCH_ON = 0x0.toByte()

        /**
         * 开关关闭
         */
        const val SWITCH_OFF = 0x1.toByte()
    }


    //版本1默认支持色温，更高版本由 supportCT 决定
    fun supportColorTemperature() = if (version == VERSION_1) true else {
        // Version 1 always counts as supporting colour temperature, and versions above 1 follow
        // supportCT. Zero or negative versions give false, and version 2 with supportCT false also
        // gives false.
        version > VERSION_1 && supportCT
    }

    /**
     * Equality and hash use only brightness, colorTemperature, Scenes and the MAC contents, so
     * reports that differ only in switch, supportCT or version are equal. The MAC is compared by
     * content rather than by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeviceDataReportResult

        if (brightness != other.brightness) return false
        if (colorTemperature != other.colorTemperature) return false
        if (Scenes != other.Scenes) return false
        if (!deviceMac.contentEquals(other.deviceMac)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = brightness
        result = 31 * result + colorTemperature
        result = 31 * result + Scenes
        result = 31 * result + deviceMac.contentHashCode()
        return result
    }
}
