/*
 * A data class with one byte field, dummy, that defaults to 0, so all instances built without
 * arguments are equal.
 */
package unnamed

data class HLAudioBelSetPageHeartEntity(
    // 空实体，用于心跳包
    val dummy: Byte = 0
)
