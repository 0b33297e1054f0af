/*
 * Packs the eleven switch flags into a command payload of one byte each, 1 for on and 0 for off,
 * in the entity's declared field order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSwitchSoundVoiceV2Entity.cmdSerialize(): ByteArray {
    return ByteBuffer.allocate(cmdSize())
        .order(ByteOrder.LITTLE_ENDIAN)
        .put((if (this.eq1Switch) 1 else 0).toByte())
        .put((if (this.mtbdCompressSwitch) 1 else 0).toByte())
        .put((if (this.compress1Switch) 1 else 0).toByte())
        .put((if (this.compress2Switch) 1 else 0).toByte())
        .put((if (this.eq2Switch) 1 else 0).toByte())
        .put((if (this.deEsserSwitch) 1 else 0).toByte())
        .put((if (this.limiterSwitch) 1 else 0).toByte())
        .put((if (this.noisegateSwitch) 1 else 0).toByte())
        .put((if (this.hpfSwitch) 1 else 0).toByte())
        .put((if (this.lufsSwitch) 1 else 0).toByte())
        .put((if (this.smartEqSwitch) 1 else 0).toByte())
        .array()
}

/**
 * Must match the number of put calls in cmdSerialize: a smaller size makes put overflow the
 * buffer, and a larger one sends trailing zero bytes.
 */
fun HLSwitchSoundVoiceV2Entity.cmdSize(): Int {
    return 11
}
