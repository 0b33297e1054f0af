/*
 * Encodes the response as exactly six HlAgreeToneFileAppEntity records: the first six entries,
 * then default-built entries for any shortfall.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer

fun HlToneFileStateResponse.cmdSize(): Int {
    var size = 0
    for (hlAgreeToneFileAppEntity in toneFileInfos.take(6)) {
        size += hlAgreeToneFileAppEntity.cmdSize()
    }
    // For example, two entries get four padding entries, and eight entries get none, with the last
    // two dropped.
    val remains = 6 - toneFileInfos.size.coerceAtMost(6)
    repeat(remains) { size += HlAgreeToneFileAppEntity().cmdSize() }

    return size
}

fun HlToneFileStateResponse.cmdSerialize(): ByteArray {
    // The buffer is sized from cmdSize, so the two functions have to pick the same entries. No
    // byte order is set because only already-encoded byte arrays are put into it.
    val buffer = ByteBuffer.allocate(cmdSize())
    for (hlAgreeToneFileAppEntity in toneFileInfos.take(6)) {
        buffer.put(hlAgreeToneFileAppEntity.cmdSerialize())
    }
    val remains = 6 - toneFileInfos.size.coerceAtMost(6)
    repeat(remains) { buffer.put(HlAgreeToneFileAppEntity().cmdSerialize()) }

    return buffer.array()
}
