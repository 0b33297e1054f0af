/*
 * Ignores the input bytes and always returns a default response entity.
 */
package unnamed

object HLAudioBelSetPageHeartResponseEntitySerializer {

    fun deserialize(bytes: ByteArray): HLAudioBelSetPageHeartResponseEntity {
        return HLAudioBelSetPageHeartResponseEntity()
    }

}
