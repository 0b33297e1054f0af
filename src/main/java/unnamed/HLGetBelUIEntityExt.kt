/*
 * Encodes the list as exactly four ModBelUiTProtocol records: entries after the fourth are
 * dropped, and missing slots are filled with default instances, so cmdSize and cmdSerialize must
 * pad in the same way.
 */
package unnamed

import java.nio.ByteBuffer

fun HLGetBelUIEntity.cmdSize(): Int {
    var size = 0
    uiInfo.take(4).forEach {
        size += it.cmdSize()
    }
    // The padding count is 4 minus the capped size, so two entries add two default records and six
    // entries add none.
    for (i in 0 until 4 - uiInfo.size.coerceAtMost(4)) {
        size += ModBelUiTProtocol().cmdSize()
    }
    return size
}

@JvmName("cmdSerialize")
fun HLGetBelUIEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    uiInfo.take(4).forEach {
        buffer.put(it.cmdSerialize())
    }
    for (i in 0 until 4 - uiInfo.size.coerceAtMost(4)) {
        buffer.put(ModBelUiTProtocol().cmdSerialize())
    }

    return buffer.array()
}
