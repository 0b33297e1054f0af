/*
 * Closed set of replies the 6118 OTA bridge hands to its listener, one data class per reply kind;
 * devId is a ByteArray, so generated equals compares it by reference.
 */
package com.syralix.larkc1.c6118.data.firmware

sealed class Legacy6118OtaEvent {
    data class DeviceIdResult(
        val deviceType: Int,
        val devId: ByteArray
    ) : Legacy6118OtaEvent()

    data class TxEnterUpgradeResult(val success: Boolean) : Legacy6118OtaEvent()

    data class RxEnterUpgradeResult(val success: Boolean) : Legacy6118OtaEvent()

    data class TransmitDataResult(
        val success: Boolean,
        val needCount: Int
    ) : Legacy6118OtaEvent()

    data class UpgradeResponse(
        val deviceType: Int,
        val success: Boolean
    ) : Legacy6118OtaEvent()
}
