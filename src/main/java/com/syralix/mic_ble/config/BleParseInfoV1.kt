/*
 * Holds the scan and parse settings tied to one product. equals and hashCode are overridden
 * because the generated data-class versions would compare the byte array by reference. Overriding
 * them keeps equal values equal in sets and maps.
 */
package com.syralix.mic_ble.config

import com.syralix.ble.core.model.SyraLixProductInfo

data class BleParseInfoV1(
    val scanStart: Byte,
    val productInfo: SyraLixProductInfo,
    val scanUUID: ByteArray,
    val snCount: Int
) {
    // scanUUID is compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BleParseInfoV1

        if (scanStart != other.scanStart) return false
        if (snCount != other.snCount) return false
        if (productInfo != other.productInfo) return false
        if (!scanUUID.contentEquals(other.scanUUID)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = scanStart.toInt()
        result = 31 * result + snCount
        result = 31 * result + productInfo.hashCode()
        // contentHashCode agrees with contentEquals, so instances that compare equal also hash
        // alike.
        result = 31 * result + scanUUID.contentHashCode()
        return result
    }
}
