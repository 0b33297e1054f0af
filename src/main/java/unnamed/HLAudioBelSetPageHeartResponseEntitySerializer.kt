package unnamed

import java.nio.ByteBuffer

object HLAudioBelSetPageHeartResponseEntitySerializer {

    fun deserialize(bytes: ByteArray): HLAudioBelSetPageHeartResponseEntity {
        val buf = ByteBuffer.wrap(bytes)

        // Input bytes are ignored, so an empty array is accepted too.
        return HLAudioBelSetPageHeartResponseEntity()
    }

}
