/*
 * Reports a paused state to an optional callback: progress first, with both values clamped to zero
 * or above, then not-playing.
 */
package com.syralix.component.audio_player.service

internal fun dispatchPausedPlaybackState(
    callback: AudioPlaybackService.AudioStateCallback?,
    currentPositionMs: Int,
    durationMs: Int
) {
    callback?.onProgressChanged(currentPositionMs.coerceAtLeast(0), durationMs.coerceAtLeast(0))
    callback?.onPlayStateChanged(false)
}
