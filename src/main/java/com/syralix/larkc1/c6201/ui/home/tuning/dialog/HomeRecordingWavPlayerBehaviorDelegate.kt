/*
 * Wraps another WAV player delegate and runs a hook from the caller before passing on each event.
 * onPlay runs before play clicks. onStop runs before pause, release, completion and interruption.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.dialog

import com.syralix.component.audio_player.WavPlayerBehaviorDelegate

internal class HomeRecordingWavPlayerBehaviorDelegate(
    private val delegate: WavPlayerBehaviorDelegate,
    private val onPlay: () -> Unit,
    private val onStop: () -> Unit,
) : WavPlayerBehaviorDelegate {
    override fun onPlayClick() {
        onPlay()
        // The hook runs first, so the caller's state changes before the wrapped delegate sends its
        // command.
        delegate.onPlayClick()
    }

    override fun onPauseClick() {
        onStop()
        delegate.onPauseClick()
    }

    override fun onRelease() {
        onStop()
        delegate.onRelease()
    }

    override fun onPlaybackCompleted() {
        onStop()
        delegate.onPlaybackCompleted()
    }

    override fun onPlaybackInterrupted() {
        onStop()
        delegate.onPlaybackInterrupted()
    }
}
