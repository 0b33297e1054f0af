/*
 * Maps the protocol's device type enum to the integer codes used elsewhere: RX is 1, TX1 is 2, TX2
 * is 4 and BOX is 5. Any other value falls back to 1, the same as RX, and Java callers see this as
 * the HlDeviceKt class.
 */
@file:JvmName("HlDeviceKt")

package com.syralix.application.httpcommon.entities

import com.syralix.application.common.protocol.Protocol

fun Protocol.HLDeviceType.toDeviceType(): Int {
    return when (this) {
        Protocol.HLDeviceType.HL_DEVICE_TYPE_RX -> 1
        Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1 -> 2
        Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2 -> 4
        Protocol.HLDeviceType.HL_DEVICE_TYPE_BOX -> 5
        else -> 1
    }
}
