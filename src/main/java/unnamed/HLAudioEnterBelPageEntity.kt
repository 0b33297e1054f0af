/*
 * Data class carrying a single update-status byte, defaulting to zero.
 */
package unnamed

data class HLAudioEnterBelPageEntity(
    /** 更新状态 */
    var updateStatus: Byte = 0
)
