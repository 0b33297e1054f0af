/*
 * Immutable snapshot of one audio file's playback: path, play and prepare flags, position,
 * duration, error flag and an interruption counter.
 */
package com.syralix.component.audio_player.state

internal data class AudioPlaybackState(
    val filePath: String? = null,
    val isPlaying: Boolean = false,
    val currentPositionMs: Int = 0,
    val durationMs: Int = 0,
    val isPrepared: Boolean = false,
    val hasError: Boolean = false,
    val interruptionVersion: Long = 0L,
) {
    companion object {
        /**
         * Shared default instance, equal to any state built with all defaults.
         */
        val EMPTY = AudioPlaybackState()
    }
}
