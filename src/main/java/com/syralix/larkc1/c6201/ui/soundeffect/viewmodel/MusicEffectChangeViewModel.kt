package com.syralix.larkc1.c6201.ui.soundeffect.viewmodel

import com.syralix.component.audio_player.manager.AudioPlayerManager
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import kotlinx.coroutines.delay

/**
 * Order matters: device playback is reset and local playback paused, then after resetDelayMs the
 * heartbeat stops and the init command goes out last.
 */
suspend fun prepareBeforeToneWriteStart(
    sender: ProtocolSender6201,
    pauseLocalPlayback: () -> Unit = { AudioPlayerManager.pause() },
    stopHeartBeat: () -> Unit,
    sendInitCommand: () -> Unit,
    resetDelayMs: Long = RECORD_MODE_RESET_DELAY_MS
) {
    sender.setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.NORMAL_EVT)
    pauseLocalPlayback()
    // Gives the device time to apply the record-mode reset before the heartbeat stops; 100 ms by
    // default, and tests may pass a shorter value.
    delay(resetDelayMs)
    stopHeartBeat()
    sendInitCommand()
}

private const val RECORD_MODE_RESET_DELAY_MS = 100L
