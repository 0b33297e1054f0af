/*
 * Ignores the given bytes and always returns a default-valued entity.
 */
package unnamed

object HLAudioBelSetPageHeartEntitySerializer {

    fun deserialize(bytes: ByteArray): HLAudioBelSetPageHeartEntity {
        return HLAudioBelSetPageHeartEntity()
    }

}
