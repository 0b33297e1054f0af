package com.syralix.component.audio_player.manager

import android.content.Context
import com.syralix.component.audio_player.service.AudioPlaybackService
import com.syralix.component.audio_player.state.AudioPlaybackState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The one audio player of the app: every WavPlayerView and the screens that show the floating player
 * share the file, the play state and the position held here.
 */
object AudioPlayerManager {

    private var service: AudioPlaybackService? = null

    private val _playbackState = MutableStateFlow(AudioPlaybackState.EMPTY)

    internal val playbackState: StateFlow<AudioPlaybackState> = _playbackState.asStateFlow()

    internal val currentState: AudioPlaybackState
        @JvmName("currentStateValue")
        get() = _playbackState.value

    /** Plays the file again from the start when it ends. */
    var isLoopEnabled: Boolean = false
        set(value) {
            field = value
            service?.isLooping = value
        }

    /** What the player itself reports, which may differ from the last state while a change is on its way. */
    val isActuallyPlaying: Boolean
        get() = service?.isPlaying == true

    private val callback = object : AudioPlaybackService.AudioStateCallback {
        override fun onProgressChanged(currentPositionMs: Int, durationMs: Int) {
            _playbackState.update { it.copy(currentPositionMs = currentPositionMs, durationMs = durationMs) }
        }

        override fun onPlayStateChanged(isPlaying: Boolean) {
            _playbackState.update { it.copy(isPlaying = isPlaying) }
        }

        override fun onError() {
            _playbackState.update { it.copy(isPlaying = false, isPrepared = false, hasError = true) }
        }

        override fun onInterrupted() {
            _playbackState.update { it.copy(isPlaying = false, interruptionVersion = it.interruptionVersion + 1) }
        }
    }

    fun init(context: Context) {
        if (service != null) return
        service = AudioPlaybackService(context.applicationContext).also {
            it.isLooping = isLoopEnabled
            it.callback = callback
        }
    }

    internal fun getCurrentState(): AudioPlaybackState = _playbackState.value

    /** Loads the file, replacing the current one; playback starts with [play]. */
    fun setAudioFile(filePath: String) {
        val playbackService = service ?: return
        _playbackState.value = AudioPlaybackState(
            filePath = filePath,
            interruptionVersion = _playbackState.value.interruptionVersion
        )
        if (playbackService.setDataSource(filePath)) {
            _playbackState.update { it.copy(durationMs = playbackService.durationMs, isPrepared = true) }
        }
    }

    fun play() {
        if (!_playbackState.value.isPrepared) return
        service?.play()
    }

    fun pause() {
        service?.pause()
    }

    /** Stops playback and goes back to the start; the file stays loaded. */
    fun stop() {
        val playbackService = service ?: return
        playbackService.pause()
        playbackService.seekTo(0)
    }

    fun seekTo(positionMs: Int) {
        service?.seekTo(positionMs)
    }

    /** Plays the current file again from the start. */
    fun replay() {
        seekTo(0)
        play()
    }
}
