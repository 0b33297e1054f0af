package com.syralix.component.audio_player.service

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper

/**
 * Plays one local audio file with MediaPlayer, holds audio focus while playing and reports the play
 * state and the position to [AudioStateCallback] (every [PROGRESS_INTERVAL_MS] while playing).
 */
internal class AudioPlaybackService(context: Context) {

    interface AudioStateCallback {
        fun onProgressChanged(currentPositionMs: Int, durationMs: Int)

        fun onPlayStateChanged(isPlaying: Boolean)

        /** The file could not be opened or the player failed. */
        fun onError()

        /** Playback was paused because another app took the audio focus. */
        fun onInterrupted()
    }

    companion object {
        private const val PROGRESS_INTERVAL_MS = 200L
    }

    var callback: AudioStateCallback? = null

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val handler = Handler(Looper.getMainLooper())
    private var player: MediaPlayer? = null

    var isLooping: Boolean = false
        set(value) {
            field = value
            player?.isLooping = value
        }

    val isPlaying: Boolean
        get() = player?.isPlaying == true

    val durationMs: Int
        get() = player?.duration?.coerceAtLeast(0) ?: 0

    val currentPositionMs: Int
        get() = player?.currentPosition ?: 0

    private val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        )
        .setOnAudioFocusChangeListener { change ->
            if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                if (isPlaying) {
                    pause()
                    callback?.onInterrupted()
                }
            }
        }
        .build()

    private val progressTick = object : Runnable {
        override fun run() {
            callback?.onProgressChanged(currentPositionMs, durationMs)
            if (isPlaying) handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    /**
     * Opens the file and prepares it; returns false (and reports onError) when it cannot be played.
     */
    fun setDataSource(filePath: String): Boolean {
        release()
        val mediaPlayer = MediaPlayer()
        return try {
            mediaPlayer.setDataSource(filePath)
            mediaPlayer.isLooping = isLooping
            mediaPlayer.setOnCompletionListener {
                handler.removeCallbacks(progressTick)
                audioManager.abandonAudioFocusRequest(focusRequest)
                dispatchPausedPlaybackState(callback, durationMs, durationMs)
            }
            mediaPlayer.setOnErrorListener { _, _, _ ->
                handler.removeCallbacks(progressTick)
                callback?.onError()
                true
            }
            mediaPlayer.prepare()
            player = mediaPlayer
            true
        } catch (e: Exception) {
            mediaPlayer.release()
            callback?.onError()
            false
        }
    }

    fun play() {
        val mediaPlayer = player ?: return
        audioManager.requestAudioFocus(focusRequest)
        mediaPlayer.start()
        callback?.onPlayStateChanged(true)
        handler.removeCallbacks(progressTick)
        handler.post(progressTick)
    }

    fun pause() {
        val mediaPlayer = player ?: return
        if (mediaPlayer.isPlaying) mediaPlayer.pause()
        handler.removeCallbacks(progressTick)
        audioManager.abandonAudioFocusRequest(focusRequest)
        dispatchPausedPlaybackState(callback, currentPositionMs, durationMs)
    }

    fun seekTo(positionMs: Int) {
        val mediaPlayer = player ?: return
        mediaPlayer.seekTo(positionMs)
        callback?.onProgressChanged(positionMs, durationMs)
    }

    /** Releases the player; a new file must be set before playing again. */
    fun release() {
        handler.removeCallbacks(progressTick)
        player?.let {
            audioManager.abandonAudioFocusRequest(focusRequest)
            it.release()
        }
        player = null
    }
}
