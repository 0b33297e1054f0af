/*
 * Data class of four nullable values: an integer video field, plus name, play count and "God"
 * count kept as strings.
 */
package com.syralix.feedback.bean

data class RadioVideoBean(
    val radioVideo: Int?,
    val radioVideoName: String?,
    val radioVideoPlayNum: String?,
    val radioVideoGodNum: String?
)
