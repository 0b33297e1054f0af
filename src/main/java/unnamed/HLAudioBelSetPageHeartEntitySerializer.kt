package unnamed

import java.nio.ByteBuffer

object HLAudioBelSetPageHeartEntitySerializer {

    fun deserialize(bytes: ByteArray): HLAudioBelSetPageHeartEntity {
        val buf = ByteBuffer.wrap(bytes)

        // The payload is never read, so any input, even empty, gives a default entity.
        return HLAudioBelSetPageHeartEntity()
    }

}
