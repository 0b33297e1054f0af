/*
 * Turns WAV player events into device commands. Pressing play sends PLAY_EVT. Pausing, completing,
 * interrupting and releasing playback all send NORMAL_EVT through one shared helper.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.dialog

import com.syralix.component.audio_player.WavPlayerBehaviorDelegate
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.sender.ProtocolSender6201

class C6201WavPlayerBehaviorDelegate(
    private val protocolSender: ProtocolSender6201,
) : WavPlayerBehaviorDelegate {

    override fun onPlayClick() {
        protocolSender.setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.PLAY_EVT)
    }

    override fun onPauseClick() {
        exitPlaybackMode()
    }

    override fun onPlaybackCompleted() {
        exitPlaybackMode()
    }

    override fun onPlaybackInterrupted() {
        exitPlaybackMode()
    }

    override fun onRelease() {
        exitPlaybackMode()
    }

    /**
     * Every way playback stops goes through this one method, so the device always returns to the
     * same normal mode.
     */
    private fun exitPlaybackMode() {
        protocolSender.setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.NORMAL_EVT)
    }
}
