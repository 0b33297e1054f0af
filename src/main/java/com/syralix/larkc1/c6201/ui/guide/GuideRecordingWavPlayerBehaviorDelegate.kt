package com.syralix.larkc1.c6201.ui.guide

import com.syralix.component.audio_player.WavPlayerBehaviorDelegate

/**
 * The guide's recording preview player: tells the template page when a preview starts and stops,
 * then forwards each event to the device delegate.
 */
internal class GuideRecordingWavPlayerBehaviorDelegate(
    private val delegate: WavPlayerBehaviorDelegate,
    private val onPlayStart: () -> Unit,
    private val onPlayStop: () -> Unit,
) : WavPlayerBehaviorDelegate {
    override fun onPlayClick() {
        onPlayStart()
        delegate.onPlayClick()
    }

    override fun onPauseClick() {
        onPlayStop()
        delegate.onPauseClick()
    }

    override fun onRelease() {
        onPlayStop()
        delegate.onRelease()
    }

    override fun onPlaybackCompleted() {
        onPlayStop()
        delegate.onPlaybackCompleted()
    }

    override fun onPlaybackInterrupted() {
        onPlayStop()
        delegate.onPlaybackInterrupted()
    }
}
