/*
 * Rebuilds a ModBelDspTProtocol from the layout cmdSerialize produces: four sub-protocol blocks
 * followed by four flag bytes. Each sub-serializer is given every byte from the current position
 * onward. The parsed object's cmdSize then sets how far to advance. This works only if each
 * sub-protocol's cmdSize equals the number of bytes it actually consumed.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

object ModBelDspTProtocolSerializer
{
     fun deserialize(bytes : ByteArray) : ModBelDspTProtocol
     {
          val sourceBt = ByteBuffer.wrap(bytes)
          sourceBt.order(ByteOrder.LITTLE_ENDIAN)

          // each sub-protocol is parsed from the remaining bytes, then the position is advanced by its size
          var offset = sourceBt.position()
          var remainingSize = sourceBt.remaining()
          var remainingBytes = ByteArray(remainingSize)
          // Copying the remainder moves the position to the limit, so it is reset to offset plus
          // the parsed size. For example, a block at offset 0 reporting cmdSize 12 puts the next
          // read at 12.
          sourceBt.get(remainingBytes)
          val modComp = BelCompTProtocolSerializer.deserialize(remainingBytes)
          offset += modComp.cmdSize()
          // If the summed sizes pass the end of the array, position throws
          // IllegalArgumentException.
          sourceBt.position(offset)

          offset = sourceBt.position()
          remainingSize = sourceBt.remaining()
          remainingBytes = ByteArray(remainingSize)
          sourceBt.get(remainingBytes)
          val modEsser = BelUserEsserTProtocolSerializer.deserialize(remainingBytes)
          offset += modEsser.cmdSize()
          sourceBt.position(offset)

          offset = sourceBt.position()
          remainingSize = sourceBt.remaining()
          remainingBytes = ByteArray(remainingSize)
          sourceBt.get(remainingBytes)
          val modEq = BelUserTProtocolSerializer.deserialize(remainingBytes)
          offset += modEq.cmdSize()
          sourceBt.position(offset)

          offset = sourceBt.position()
          remainingSize = sourceBt.remaining()
          remainingBytes = ByteArray(remainingSize)
          sourceBt.get(remainingBytes)
          val modDistortion = BelDistortionTProtocolSerializer.deserialize(remainingBytes)
          offset += modDistortion.cmdSize()
          sourceBt.position(offset)

          // Only a byte equal to 1 reads as true; 0, 2 or any other value gives false. If fewer
          // than four bytes remain, get throws BufferUnderflowException.
          val belCompressEnable = sourceBt.get() == 1.toByte()
          val belEsserEnable = sourceBt.get() == 1.toByte()
          val belEqEnable = sourceBt.get() == 1.toByte()
           val belDistortionEnable = sourceBt.get() == 1.toByte()

          val protocol = ModBelDspTProtocol(
               modCompress = modComp,
               modEsser = modEsser,
               modEq = modEq,
               modDistortion = modDistortion,
               belCompressEnable = belCompressEnable,
                belEsserEnable = belEsserEnable,
                belEqEnable = belEqEnable,
                belDistortionEnable = belDistortionEnable
          )

          return protocol

     }
}
