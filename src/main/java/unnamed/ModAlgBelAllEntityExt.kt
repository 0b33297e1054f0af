/*
 * Serializes the entity as the deviceType and txPosition bytes followed by the nested protocol's
 * bytes, in a buffer sized to fit exactly.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun ModAlgBelAllEntity.cmdSize() =
    1 + 1 + belAll.cmdSize()

fun ModAlgBelAllEntity.cmdSerialize() =
    ByteBuffer.allocate(cmdSize()).order(ByteOrder.LITTLE_ENDIAN)
        .put(deviceType)
        .put(txPosition)
        .put(belAll.cmdSerialize())
        .array()
