package com.syralix.protocol.core.sound.transfer

/**
 * The type byte that follows each command code in a frame.
 */
enum class ProtocolCmdType(val type: Int) {
    REQUEST(0x01), UNKNOWN(0xFF);

    companion object {
        fun get(bits: Byte): ProtocolCmdType {
            val temp = bits.toInt() and 0xFF
            return entries.firstOrNull { it.type == temp } ?: UNKNOWN
        }
    }
}
