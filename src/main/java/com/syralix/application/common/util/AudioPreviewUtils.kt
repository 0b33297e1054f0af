/*
 * Plays one audio preview at a time through a single shared MediaPlayer, guarded by transient
 * audio focus. Starting a preview first tears down any current player and its focus, then requests
 * focus, prepares the new source asynchronously and starts it once prepared. Natural completion,
 * player errors and setup exceptions all release the player, drop focus and fire
 * onPlaybackCompleteListener. Losing focus stops playback without that callback. stop fires the
 * callback only when a player exists, stopWithoutCallback never fires it, and release fires it
 * even with no player and then clears the listener.
 */
package com.syralix.application.common.util

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import com.syralix.util.LogUtil

object AudioPreviewUtils {

    private const val TAG = "AudioPreviewUtils"

    /** 当前播放实例，始终保持为单例 */
    private var currentMediaPlayer: MediaPlayer? = null

    /** 播放完成后的回调，可动态更新 */
    var onPlaybackCompleteListener: (() -> Unit)? = null

    /** 音频焦点监听器 */
    private var audioFocusListener: AudioManager.OnAudioFocusChangeListener? = null

    /** 持有焦点时使用的 AudioManager */
    private var audioManager: AudioManager? = null

    // ---------------------------------------------------------------------
    // 公共 API
    // ---------------------------------------------------------------------

    /**
     * 播放本地 / 网络音频。
     *
     * 播放完成 / 错误后会自动释放，并触发 [onPlaybackCompleteListener]。
     */
    fun playAudioPreview(context: Context, audioUrl: String) {
        // Releases the previous player and its focus before new focus is requested, so only one
        // player and one focus listener exist at a time; the interrupted preview gets no
        // completion callback.
        stopInternal()

        // When focus is denied, no player is created and the completion listener is not invoked.
        if (!requestAudioFocus(context)) {
            LogUtil.e(TAG) { "获取音频焦点失败" }
            return
        }

        try {
            val mp = MediaPlayer()
            // Stored before setup, so stop or release can free the player even while it is still
            // preparing.
            currentMediaPlayer = mp

            mp.setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )

            mp.setDataSource(audioUrl)
            // start runs only after prepareAsync finishes; if start throws, this handler releases
            // the player itself.
            mp.setOnPreparedListener { mediaPlayer ->
                try {
                    mediaPlayer.start()
                    LogUtil.d(TAG) { "start play: audioUrl--" }
                } catch (e: Exception) {
                    LogUtil.e(TAG, { "start play error" }, { e })
                    safeRelease(mediaPlayer)
                }
            }

            // 播放完成回调
            mp.setOnCompletionListener { completedPlayer ->
                LogUtil.d(TAG) { "play complete" }
                safeRelease(completedPlayer)
                // Cleared so that a later stop() sees no player and does not fire the callback a
                // second time.
                currentMediaPlayer = null
                abandonAudioFocus()
                onPlaybackCompleteListener?.invoke()
            }

            // 错误回调（非捕获异常路径）
            mp.setOnErrorListener { errPlayer, what, extra ->
                LogUtil.e(TAG) { "play error what=$what, extra=$extra" }
                safeRelease(errPlayer)
                currentMediaPlayer = null
                abandonAudioFocus()
                onPlaybackCompleteListener?.invoke()
                // Returning true tells MediaPlayer the error is handled, so the completion
                // listener is not called as well.
                true // true -> 说明已处理
            }

            mp.prepareAsync()
        } catch (e: Exception) {
            LogUtil.e(TAG, { "create MediaPlayer failed" }, { e })
            // stopInternal releases the partly built player and drops focus before the caller is
            // notified.
            stopInternal()
            onPlaybackCompleteListener?.invoke()
        }
    }

    /** 请求临时音频焦点，在焦点丢失时自动停止播放 */
    private fun requestAudioFocus(context: Context): Boolean {
        val telephonyManager = context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The manager and listener are kept in fields so abandonAudioFocus can later release
        // exactly this listener.
        audioManager = telephonyManager
        audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    // Full or transient loss stops and releases without calling
                    // onPlaybackCompleteListener; a duck-able loss falls to the else branch and
                    // keeps playing.
                    stopInternal()
                }
                // 其他情况保持播放
                else -> {}
            }
        }

        // A transient may-duck request on the music stream; any result other than GRANTED counts
        // as failure.
        val result = telephonyManager.requestAudioFocus(
            audioFocusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
        )
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /** 外部可安全调用的停止入口，会触发 onPlaybackCompleteListener 回调 */
    fun stop() {
        // Because of this guard, calling stop with nothing playing fires no callback.
        if (currentMediaPlayer != null) {
            stopInternal()
            onPlaybackCompleteListener?.invoke()
        }
    }

    /** 外部可安全调用的停止入口，不会触发 onPlaybackCompleteListener 回调 */
    fun stopWithoutCallback() {
        if (currentMediaPlayer != null) {
            stopInternal()
        }
    }

    /** 释放所有资源 */
    fun release() {
        currentMediaPlayer?.run {
            try {
                setOnCompletionListener(null)
                setOnErrorListener(null)
                setOnPreparedListener(null)
                if (isPlaying) stop()
            } catch (_: Exception) {
            } finally {
                safeRelease(this)
            }
        }
        currentMediaPlayer = null
        abandonAudioFocus()
        // Unlike stop, this fires the callback even when no player exists; the listener is then
        // cleared, so later previews report nothing until a new listener is set.
        onPlaybackCompleteListener?.invoke()
        onPlaybackCompleteListener = null
    }

    // ---------------------------------------------------------------------
    // 私有方法
    // ---------------------------------------------------------------------

    /** 内部停止逻辑，不触发回调 */
    private fun stopInternal() {
        currentMediaPlayer?.run {
            try {
                // Listeners are detached first, so stopping or releasing cannot call back into the
                // completion or error handlers.
                setOnCompletionListener(null)
                setOnErrorListener(null)
                setOnPreparedListener(null)
                // isPlaying or stop can throw in some player states; the empty catch ignores that,
                // and finally still releases the player.
                if (isPlaying) stop()
            } catch (_: Exception) {
            } finally {
                safeRelease(this)
            }
        }
        currentMediaPlayer = null
        abandonAudioFocus()
    }

    /** 释放音频焦点 */
    private fun abandonAudioFocus() {
        audioFocusListener?.let { audioManager?.abandonAudioFocus(it) }
        // Clearing the listener makes a repeated abandon call a no-op.
        audioFocusListener = null
    }

    private fun safeRelease(mp: MediaPlayer?) {
        try {
            mp?.release()
        } catch (_: Exception) {
        }
    }
}
