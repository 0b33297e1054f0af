/*
 * The send mode for long packages, carried in the packet's control byte.
 */
package com.syralix.protocol.core.sound.transfer

enum class LongPackageSendMethod(val method: Int) {
    DEFAULT(0x00), RELIABLE(0x01)
}
