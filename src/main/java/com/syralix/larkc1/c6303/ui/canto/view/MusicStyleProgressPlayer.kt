/*
 * Wraps an HLPcmPlayer in a view with a seek bar, elapsed and total time labels, and play/pause
 * icons. setPath builds and loads a fresh player for an asset or a file path. After that, play,
 * pause, seekTo and the bar's drag listeners drive the player, while a main-looper Runnable polls
 * it to refresh the bar and the elapsed label. The player's state callback detects the end of
 * playback, resets the views and fires onCompletion. Detaching from the window releases the
 * player, so setPath must run again before play does anything.
 */
package com.syralix.larkc1.c6303.ui.canto.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.syralix.larkc1.c6303.databinding.ViewMusicProgressBarBinding
import com.syralix.larkc1.c6303.util.canto.HLPcmPlayer
import com.syralix.util.LogUtil
import java.util.concurrent.TimeUnit

class MusicStyleProgressPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {


    val TAG = "MusicStyleProgressPlayer"

    // region 字段：播放器核心 & 状态
    private var player: HLPcmPlayer? = null
    /**
     * Progress ticks and completion handling are posted here, so they run on the main thread where
     * the views can be touched.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var wavFilePath: String = ""
    private var assetFilePath: String = ""
    private var mode: PlayerMode = PlayerMode.File
    private var playerTag: String = ""


    /**
     * Set when the state callback sees the last frame. play() then stops the player first so
     * playback starts over. seekTo, a bar drag or a new setPath clear it.
     */
    private var isCompleted = false
    private val PROGRESS_UPDATE_INTERVAL = 200L
    /**
     * Held apart from the player so that each player built by setPath can receive it; null leaves
     * the player without a processor.
     */
    private var pendingFrameProcessor: ((Int, FloatArray) -> Unit)? = null

    // endregion

    private var binding: ViewMusicProgressBarBinding? = null

    // region 回调
    var onCompletion: (() -> Unit)? = null          // 播放完成
    /**
     * Fired only by a tap on the play icon, just before play(); calling play() directly does not
     * invoke it.
     */
    var onUserPlayClick: (() -> Unit)? = null       // 用户手动点击播放

    // endregion

    init {
        // 用带 parent 的 inflate，内部会自动 addView
        binding = ViewMusicProgressBarBinding.inflate(
            LayoutInflater.from(context),
            this,   // 这里把 this（ConstraintLayout）当成 parent
            true    // attachToRoot = true，表示把子布局加进来
        )

        initListener()
    }

    // region 公共 API
    fun setTag(tag: String) {
        playerTag = tag
    }

    /**
     * False when no player exists, as before setPath or after release().
     */
    fun isPlaying(): Boolean = player?.isPlaying == true

    fun setFrameProcessor(processor: ((Int, FloatArray) -> Unit)?) {
        LogUtil.i(TAG) { "$playerTag setFrameProcessor: processor=${if (processor == null) "null" else "set"}, player=$player" }
        pendingFrameProcessor = processor
        // 如果已经存在 player，也立即设置
        player?.frameProcessor = processor
    }

    /**
     * Every call builds a new player, even for the same path and mode, so position, playing state
     * and completion all reset. Only the path field for the given mode is overwritten; the other
     * keeps its old value.
     */
    fun setPath(path: String, mode: PlayerMode) {
        val isSamePath = this.mode == mode && (path == assetFilePath || path == wavFilePath)
        LogUtil.i(TAG) { "$playerTag setPath: path=$path, mode=$mode, oldPlayer=$player, pendingFrameProcessor=${if (pendingFrameProcessor == null) "null" else "set"}, isSamePath=$isSamePath" }

        this.mode = mode
        if (mode == PlayerMode.Asset) {
            assetFilePath = path
        } else {
            wavFilePath = path
        }

        player?.release()
        player = HLPcmPlayer().apply {
            onStateChanged = createStateCallback()
            // 重要：如果已经设置过 pendingFrameProcessor，立即设置到新创建的 player
            pendingFrameProcessor?.let {
                setFrameProcessor(it)
                LogUtil.i(TAG) { "$playerTag 新 player 设置 frameProcessor 成功" }
            } ?: LogUtil.w(TAG) { "$playerTag pendingFrameProcessor 是 null，没设置 frameProcessor！" }
        }
        LogUtil.i(TAG) { "$playerTag 新 player 创建成功: player=$player" }

        val loadPath = if (mode == PlayerMode.Asset) assetFilePath else wavFilePath
        val loadSuccess = if (mode == PlayerMode.Asset) {
            player!!.loadAsset(loadPath, context)
        } else {
            player!!.load(loadPath)
        }

        if (loadSuccess) {
            // duration is multiplied by 1000, so it is read as seconds: a 95.5 s clip gives 95500
            // ms and an end label of "01:35".
            val durationMs = (player!!.duration * 1000).toLong()
            binding?.tvProgressEndTime?.text = formatTime(durationMs)
            binding?.tvProgressStartTime?.text = "00:00"
            binding?.mpbMusicBar?.setProgress(0f)
            isCompleted = false
            LogUtil.i(TAG) { "$playerTag 音频加载成功, duration=$durationMs" }
        } else {
            LogUtil.e(TAG) { "$playerTag 音频加载失败: $loadPath" }
            // On failure only the end label is cleared; the start label and bar keep their
            // previous values.
            binding?.tvProgressEndTime?.text = "00:00"
        }
    }

    fun play() {
        LogUtil.i(TAG) { "$playerTag play() called, player=$player, isPlaying=${player?.isPlaying}" }
        // With no player (setPath not yet called, or after release()) this returns before touching
        // the icons.
        val p = player ?: return
        if (isCompleted) {
            p.stop()  // 确保从头开始
            isCompleted = false
        }
        p.play()
        binding?.ivMusicPlay?.visibility = GONE
        binding?.ivMusicStop?.visibility = VISIBLE
        // The first tick comes 500 ms after starting; from then on the runnable reschedules itself
        // every 200 ms while the player reports playing.
        handler.postDelayed(updateProgressRunnable, 500L)
        LogUtil.i(TAG) { "$playerTag play() 完成" }
    }

    fun pause() {
        LogUtil.i(TAG) { "$playerTag pause() called, player=$player" }
        player?.pause()
        binding?.ivMusicPlay?.visibility = VISIBLE
        binding?.ivMusicStop?.visibility = GONE
        handler.removeCallbacks(updateProgressRunnable)
    }

    fun getCurrentPosition(): Int {
        // currentTime is scaled by 1000 into milliseconds; with no player this returns 0.
        return (player?.currentTime ?: 0.0).times(1000).toInt() // ms
    }

    /**
     * position is in milliseconds and becomes a fraction of the duration: 30000 on a 120 s clip
     * gives 30000 / 120000 = 0.25. A null autoPlay keeps the current playing state; false does not
     * pause a player that is already playing.
     */
    @JvmOverloads
    fun seekTo(position: Int, autoPlay: Boolean? = null) {
        val p = player ?: return
        val total = (p.duration * 1000).toInt()
        if (total <= 0) return

        val shouldPlay = autoPlay ?: p.isPlaying  // 如果未指定，则沿用原状态
        p.setProgress(position.toDouble() / total)

        isCompleted = false

        if (shouldPlay) {
            p.play()
            handler.post(updateProgressRunnable)
        }
    }
    // endregion

    // region 内部回调
    private fun createStateCallback(): (isPlaying: Boolean, currentFrame: Int, totalFrames: Int) -> Unit {
        // Completion is recognized only when the player reports not playing, a positive total and
        // a current frame at or past the total. Every other state change is ignored.
        return { playing, current, total ->
            if (!playing && total > 0 && current >= total) {
                // Posted to the main looper so stopping, resetting the views and onCompletion run
                // there, whatever thread invokes the callback.
                handler.post {
                    LogUtil.i(TAG) { "$playerTag onCompletion" }
                    isCompleted = true
                    player?.stop()
                    resetPlayerState()
                    onCompletion?.invoke()
                }
            }
        }
    }

    // endregion
    // region 进度更新
    private val updateProgressRunnable = object : Runnable {
        // Once the player is null or not playing, the runnable stops rescheduling, so the loop
        // ends on its own after pause or completion.
        override fun run() {
            val p = player
            if (p != null && p.isPlaying) {
                val progress = p.getProgress()
                binding?.mpbMusicBar?.setProgress(progress.toFloat())
                binding?.tvProgressStartTime?.text = formatTime((p.currentTime * 1000).toLong())
                handler.postDelayed(this, PROGRESS_UPDATE_INTERVAL)
            }
        }
    }

    // endregion

    private fun initListener() {
        // Ticks stop before the pause so progress updates do not move the bar while the user holds
        // it.
        binding?.mpbMusicBar?.setOnProgressMoveStartListener {
            handler.removeCallbacks(updateProgressRunnable)
            player?.let {
                if (it.isPlaying) it.pause()
            }
            binding?.ivMusicPlay?.visibility = VISIBLE
            binding?.ivMusicStop?.visibility = GONE
        }
        binding?.mpbMusicBar?.setOnProgressMoveStop { progress ->
            handler.removeCallbacks(updateProgressRunnable)
            // The bar's value goes straight to setProgress, the fraction form seekTo also uses.
            // Releasing a drag always calls play(), even if playback was paused before the drag.
            player?.setProgress(progress.toDouble())
            isCompleted = false
            play()
            handler.post(updateProgressRunnable)
        }

        binding?.ivMusicPlay?.setOnClickListener {
            onUserPlayClick?.invoke()
            play()
        }
        binding?.ivMusicStop?.setOnClickListener { pause() }
    }

    // region 内部工具
    private fun resetPlayerState() {
        // The end label is left alone, so it still shows the loaded duration after completion.
        binding?.tvProgressStartTime?.text = "00:00"
        binding?.ivMusicPlay?.visibility = VISIBLE
        binding?.ivMusicStop?.visibility = GONE
        binding?.mpbMusicBar?.setProgress(0f)
        handler.removeCallbacks(updateProgressRunnable)
    }

    private fun formatTime(milliseconds: Long): String {
        // Negative input is clamped to "00:00". Minutes do not wrap into hours: 125000 ms gives 2
        // min and 125 - 120 = 5 s, "02:05", while 3600000 ms gives "60:00".
        val clampedMs = milliseconds.coerceAtLeast(0L)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(clampedMs)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(clampedMs) - TimeUnit.MINUTES.toSeconds(minutes)
        return String.format("%02d:%02d", minutes, seconds)
    }
    // endregion

    // region 生命周期
    override fun onAttachedToWindow() {
        // Child 0 is the layout inflated into this view in init, so binding it restores the
        // reference cleared on detach.
        super.onAttachedToWindow()
        // A view attached again after a detach binds its row again, so its updates show.
        binding = ViewMusicProgressBarBinding.bind(getChildAt(0))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Because detaching releases the player, after the view returns setPath must be called
        // before play or seekTo do anything.
        release()
        // Binding is cleared after release; onAttachedToWindow binds the row again.
        binding = null
    }

    /**
     * Does not reset the views, so the bar and labels keep their last values until setPath or
     * playback updates them.
     */
    fun release() {
        LogUtil.i(TAG) { "$playerTag release()" }
        handler.removeCallbacks(updateProgressRunnable)
        player?.release()
        player = null
        isCompleted = false
    }
    // endregion
}
