/*
 * Data class with one placeholder byte field, defaulting to zero.
 */
package unnamed

data class HLAudioBelSetPageHeartResponseEntity(
    /** 占位字节 */
    val dummy: Byte = 0
)
