/*
 * Encodes the heartbeat as a zero-length array, because cmdSize returns 0 whatever the value of
 * dummy.
 */
package unnamed

import java.nio.ByteBuffer

fun HLAudioBelSetPageHeartEntity.cmdSerialize(): ByteArray {
    val buffer = ByteBuffer.allocate(cmdSize())
    return buffer.array()
}

fun HLAudioBelSetPageHeartEntity.cmdSize(): Int {
    return 0
}
