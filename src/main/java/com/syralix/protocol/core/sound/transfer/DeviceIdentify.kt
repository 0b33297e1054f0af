/*
 * Maps device roles to and from the one-byte identifiers used in a packet's source and target
 * fields.
 */
package com.syralix.protocol.core.sound.transfer

enum class DeviceIdentify(val identify: Int) {
    IDENTIFIER_BROADCAST(0x0),
    IDENTIFIER_PHONE_RX(0x1),
    IDENTIFIER_CAMERA_RX(0x2),
    IDENTIFIER_TX1(0x3),
    IDENTIFIER_TX2(0x4),
    IDENTIFIER_BOX(0x5), IDENTIFIER_PHONE_APP(0x6), IDENTIFIER_DEFAULT(0xFF);

    companion object {
        /**
         * The byte is masked to 0–255 first, so 0xFF is compared as 255 rather than -1. Any value
         * without its own branch, for example 0x09, yields IDENTIFIER_DEFAULT.
         */
        fun getIdentify(bits: Byte): DeviceIdentify {
            val temp = bits.toInt() and 0xFF
            return when (temp) {
                IDENTIFIER_BROADCAST.identify -> IDENTIFIER_BROADCAST
                IDENTIFIER_PHONE_RX.identify -> IDENTIFIER_PHONE_RX
                IDENTIFIER_CAMERA_RX.identify -> IDENTIFIER_CAMERA_RX
                IDENTIFIER_TX1.identify -> IDENTIFIER_TX1
                IDENTIFIER_TX2.identify -> IDENTIFIER_TX2
                IDENTIFIER_BOX.identify -> IDENTIFIER_BOX
                IDENTIFIER_PHONE_APP.identify -> IDENTIFIER_PHONE_APP
                else -> IDENTIFIER_DEFAULT
            }
        }
    }
}
