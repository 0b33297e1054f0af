/*
 * Serializes the protocol as the UI part's bytes immediately followed by the DSP part's bytes.
 */
package unnamed

import java.nio.ByteBuffer

fun ModAlgBelTProtocol.cmdSize() =
    belUiH.cmdSize() + belDspH.cmdSize()

fun ModAlgBelTProtocol.cmdSerialize(): ByteArray =
    ByteBuffer.allocate(cmdSize())
        .put(belUiH.cmdSerialize())
        .put(belDspH.cmdSerialize())
        .array()
