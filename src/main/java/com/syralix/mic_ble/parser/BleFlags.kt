/*
 * Wraps one advertising flags byte and reports, bit by bit, which discovery and BR/EDR capability
 * flags it sets; toString lists the set flags next to the raw hex value.
 */
package com.syralix.mic_ble.parser

/**
 * BLE发现标志
 * 用于表示设备是否支持LE以及LE是否可发现
 */
data class BleFlags(val rawValue: Byte) {
    /**
     * Bit masks for the low five bits. Each query ANDs one mask with the byte, so a rawValue of
     * 0x06 reports general discoverable and BR/EDR not supported.
     */
    companion object {
        const val LE_LIMITED_DISCOVERABLE_MODE = 0x01
        const val LE_GENERAL_DISCOVERABLE_MODE = 0x02
        const val BR_EDR_NOT_SUPPORTED = 0x04
        const val CONTROLLER_SUPPORTS_BR_EDR_AND_LE = 0x08
        const val HOST_SUPPORTS_BR_EDR_AND_LE = 0x10
    }

    /**
     * toInt sign-extends a negative byte, but only the masked low bit is tested, so the result is
     * unaffected.
     */
    fun isLeLimitedDiscoverableMode(): Boolean =
        (rawValue.toInt() and LE_LIMITED_DISCOVERABLE_MODE) != 0

    fun isLeGeneralDiscoverableMode(): Boolean =
        (rawValue.toInt() and LE_GENERAL_DISCOVERABLE_MODE) != 0

    fun isBrEdrNotSupported(): Boolean =
        (rawValue.toInt() and BR_EDR_NOT_SUPPORTED) != 0

    fun isControllerSupportsBrEdrAndLe(): Boolean =
        (rawValue.toInt() and CONTROLLER_SUPPORTS_BR_EDR_AND_LE) != 0

    fun isHostSupportsBrEdrAndLe(): Boolean =
        (rawValue.toInt() and HOST_SUPPORTS_BR_EDR_AND_LE) != 0

    override fun toString(): String {
        val flags = mutableListOf<String>()
        if (isLeLimitedDiscoverableMode()) flags.add("LE_LIMITED_DISCOVERABLE")
        if (isLeGeneralDiscoverableMode()) flags.add("LE_GENERAL_DISCOVERABLE")
        if (isBrEdrNotSupported()) flags.add("BR_EDR_NOT_SUPPORTED")
        if (isControllerSupportsBrEdrAndLe()) flags.add("CONTROLLER_BR_EDR_LE")
        if (isHostSupportsBrEdrAndLe()) flags.add("HOST_BR_EDR_LE")
        return "BleFlags(0x${rawValue.toString(16)}: ${flags.joinToString(", ")})"
    }
}
