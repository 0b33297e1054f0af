/*
 * Decodes a fixed little-endian binary record into HLMonitorEffectConfigEntity, reading fields
 * strictly in sequence from one ByteBuffer. Ten groups each hold a 4-byte flag followed by ten
 * 1-byte monitor entries, and three 4-byte flags end the record, 152 bytes in all. The values are
 * passed positionally to the entity constructor in that same order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLMonitorEffectConfigEntitySerializer {
    /**
     * Reads from the start of the array. Fewer than 152 bytes throws BufferUnderflowException at
     * the first short read, and bytes beyond 152 are ignored. Example offsets: eq1Vc1 at 0, its
     * list at 4 through 13, and eq2Vc1 at 14.
     */
    fun deserialize(bytes: ByteArray): HLMonitorEffectConfigEntity {
        val buffer = ByteBuffer.wrap(bytes)
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        // A flag is true only when the 32-bit value is exactly 1; 0, 2 or -1 all read as false.
        val eq1Vc1 = buffer.int == 1
        // Each entry is one signed byte compared with 1, read in index order with no padding
        // before the next 4-byte flag; every list has exactly ten entries.
        val eq1Vc1Monitor = MutableList(10) { buffer.get().toInt() == 1 }

        val eq2Vc1 = buffer.int == 1
        val eq2Vc1Monitor = MutableList(10) { buffer.get().toInt() == 1 }

        val eq1Vc2 = buffer.int == 1
        val eq1Vc2Monitor = MutableList(10) { buffer.get().toInt() == 1 }

        val eq2Vc2 = buffer.int == 1
        val eq2Vc2Monitor = MutableList(10) { buffer.get().toInt() == 1 }

        val eqIns1 = buffer.int == 1
        val eqIns1Monitor = MutableList(10) { buffer.get().toInt() == 1 }

        val eqIns2 = buffer.int == 1
        val eqIns2Monitor = MutableList(10) { buffer.get().toInt() == 1 }

        val eqPreBus = buffer.int == 1
        val eqPreBusMonitor = MutableList(10) { buffer.get().toInt() == 1 }

        val eqBus = buffer.int == 1
        val eqBusMonitor = MutableList(10) { buffer.get().toInt() == 1 }

        val msEqMiddle = buffer.int == 1
        val msEqMiddleMonitor = MutableList(10) { buffer.get().toInt() == 1 }

        val msEqSide = buffer.int == 1
        val msEqSideMonitor = MutableList(10) { buffer.get().toInt() == 1 }

        val deEsserVocal1 = buffer.int == 1
        val deEsserVocal2 = buffer.int == 1
        val deEsserPreBus = buffer.int == 1

        // Arguments are positional, so this order must match the entity's constructor; two
        // same-typed fields swapped here would still compile.
        return HLMonitorEffectConfigEntity(
            eq1Vc1,
            eq1Vc1Monitor,
            eq2Vc1,
            eq2Vc1Monitor,
            eq1Vc2,
            eq1Vc2Monitor,
            eq2Vc2,
            eq2Vc2Monitor,
            eqIns1,
            eqIns1Monitor,
            eqIns2,
            eqIns2Monitor,
            eqPreBus,
            eqPreBusMonitor,
            eqBus,
            eqBusMonitor,
            msEqMiddle,
            msEqMiddleMonitor,
            msEqSide,
            msEqSideMonitor,
            deEsserVocal1,
            deEsserVocal2,
            deEsserPreBus,
        )
    }
}
