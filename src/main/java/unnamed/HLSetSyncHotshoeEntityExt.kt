/*
 * Encodes the entity as exactly one byte, with cmdSize giving the buffer length that cmdSerialize
 * fills.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

fun HLSetSyncHotshoeEntity.cmdSize(): Int = 1

fun HLSetSyncHotshoeEntity.cmdSerialize() =
    ByteBuffer.allocate(cmdSize()).order(ByteOrder.LITTLE_ENDIAN)
        .put(onOff)
        .array()
