package com.syralix.application.httpcommon.entities

/**
 * One voice template with its similarity score to the voice tested, highest first in the list.
 */
data class VoiceResponse(
    val id: Long,
    val name: String?,
    val score: Double
)
