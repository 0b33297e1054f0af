/*
 * Maps the numeric device types 0, 1 and 2 to RX, TX1 and TX2.
 */
package com.syralix.larkc1.c6118.data.runtime

enum class C6118RuntimeDevice(
    val deviceType: Int,
) {
    RX(0),
    TX1(1),
    TX2(2),
    ;

    companion object {
        /**
         * An unknown type gives null, which the runtime manager's callers use to skip the update.
         */
        fun fromDeviceType(deviceType: Int): C6118RuntimeDevice? {
            return entries.firstOrNull { it.deviceType == deviceType }
        }
    }
}
