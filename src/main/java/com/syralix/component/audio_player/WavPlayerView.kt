/*
 * A FrameLayout that shows and controls playback owned by the shared AudioPlayerManager object:
 * play, pause, seek, stop and loop calls are forwarded to the manager, and the UI is redrawn from
 * the manager's playbackState flow, which is collected only while the view is attached to a
 * window. renderPlaybackState is the single place that turns a state into icon, time, seekbar and
 * delegate callbacks. It compares each state with the previous one through lastIsPlaying,
 * isPlaybackCompleted and lastHandledInterruptionVersion. setAudioFile must run before playback
 * states arrive, because while hasFile is false every rendered state only resets the UI.
 */
package com.syralix.component.audio_player

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.syralix.component.audio_player.databinding.ViewAudioPlayerBinding
import com.syralix.component.audio_player.manager.AudioPlayerManager
import com.syralix.component.audio_player.state.AudioPlaybackState
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar6201
import com.syralix.util.LogUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * WAV 音频播放 UI 控件，支持播放/暂停、进度拖拽、空状态展示。
 * 播放逻辑由 [AudioPlayerManager] 统一接管。
 */
class WavPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "WavPlayerView"
    }

    /**
     * Inflated with attachToParent set to true, so the layout's children become children of this
     * FrameLayout itself.
     */
    private val binding = ViewAudioPlayerBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Set only through updateEmptyState; while false, clicks are ignored and every rendered state
     * resets the UI.
     */
    private var hasFile = false
    private var isTracking = false
    private var currentFilePath: String? = null
    /**
     * Last position in ms chosen by a user drag, sent to the manager when the touch ends.
     */
    private var lastSeekMs = 0
    /**
     * currentUiIsPlaying drives the toggle decision and the icon, while lastIsPlaying is the
     * previously rendered isPlaying, used to detect transitions between states.
     */
    private var currentUiIsPlaying = false
    private var lastIsPlaying = false
    /**
     * Highest interruption version already seen, so each interruption is reported at most once.
     */
    private var lastHandledInterruptionVersion = 0L
    /**
     * Cached so the seekbar range is reset only when the duration changes; it is also the upper
     * bound for seek clamping.
     */
    private var currentDurationMs = 0
    private var viewScope: CoroutineScope? = null
    private var stateCollectJob: Job? = null
    /** 是否已播放完毕（用于下次点击播放从头开始） */
    private var isPlaybackCompleted = false
    /**
     * 播放控制开关。
     * 该字段会影响播放键的点击处理以及播放键、时间文本和 seekbar 的可用状态。
     */
    private var isPlaybackControlEnabled = true
    /**
     * Writes a property of the shared manager object rather than of this view, so it applies
     * beyond this instance.
     */
    fun setAutoReplayEnabled(enabled: Boolean) {
        AudioPlayerManager.isLoopEnabled = enabled
        LogUtil.i(TAG) { "setAutoReplayEnabled: $enabled" }
    }

    /** 播放控件行为扩展接口。 */
    var behaviorDelegate: WavPlayerBehaviorDelegate? = null

    /**
     * 启用/禁用播放控制能力。
     *
     * 启用后：
     * - 可播放键恢复可点击/可拖动
     * - 所有播放控制入口恢复可用
     *
     * 禁用后：
     * - 明显视觉为“播放/暂停键置灰”
     * - 且播放与进度拖动能力同时失效
     */
    fun setPlaybackControlEnabled(enabled: Boolean) {
        LogUtil.i(TAG) {
            "setPlaybackControlEnabled: enabled=$enabled, current isPlaybackControlEnabled=$isPlaybackControlEnabled"
        }
        // Disabling stops playback and clears the local flags; enabling only restyles and does not
        // resume anything.
        isPlaybackControlEnabled = enabled
        if (!enabled) {
            // 禁用时立即停止并重置本地 UI 状态。
            stopPlayback()
            isPlaybackCompleted = false
            currentUiIsPlaying = false
            lastIsPlaying = false
        }
        applyPlaybackControlStyle()
    }

    /**
     * The manager gets the application context. The initial empty state comes from whether the
     * manager already holds a non-blank file path, so a view created while a file is loaded shows
     * its controls at once.
     */
    init {
        AudioPlayerManager.init(context.applicationContext)
        setupSeekbar()
        updatePlayState(false)
        updateProgress(0)
        updateTotalTime(0)
        val hasInitialFile = !AudioPlayerManager.getCurrentState().filePath.isNullOrBlank()
        updateEmptyState(hasInitialFile)
        binding.ivPlayPause.setOnClickListener {
            togglePlayPause()
        }
    }

    /**
     * Pauses only when the UI and the manager both report playing; any disagreement falls through
     * to play. After a completed run it first rewinds the seekbar, the manager and the time text
     * to 0.
     */
    private fun togglePlayPause() {
        if (!hasFile || !isPlaybackControlEnabled) return

        val isActuallyPlaying = AudioPlayerManager.isActuallyPlaying
        if (currentUiIsPlaying && isActuallyPlaying) {
            behaviorDelegate?.onPauseClick()
            pause()
        } else {
            if (isPlaybackCompleted) {
                // 播放完毕后再次点击，重置进度并从头播放
                binding.seekbarProgress.setProgress(0f, false, false)
                seekTo(0)
                updateCurrentTime(0)
                isPlaybackCompleted = false
            }
            behaviorDelegate?.onPlayClick()
            play()
        }
    }

    /**
     * 设置要播放的 WAV 文件路径，由 [AudioPlayerManager] 统一管理播放。
     */
    fun setAudioFile(filePath: String) {
        LogUtil.i(TAG) { "setAudioFile: filePath=$filePath" }
        // A blank path is ignored, which leaves the previous file and empty state unchanged.
        // hasFile is set to true before the manager call, so states emitted by that call render as
        // content.
        if (filePath.isBlank()) return
        currentFilePath = filePath
        updateEmptyState(true)
        AudioPlayerManager.setAudioFile(filePath)
    }

    /** 播放 */
    fun play() {
        AudioPlayerManager.play()
    }

    /** 暂停 */
    fun pause() {
        AudioPlayerManager.pause()
    }

    /** 跳转到指定毫秒位置 */
    fun seekTo(positionMs: Int) {
        AudioPlayerManager.seekTo(positionMs)
    }

    /** 重新播放 */
    fun replay() {
        AudioPlayerManager.replay()
    }

    /**
     * 按播放管理器的当前状态重新同步 UI
     */
    fun syncFileState() {
        // Takes on the current interruption version and renders with dispatching off, so an
        // interruption that happened earlier is not reported again.
        val state = AudioPlayerManager.getCurrentState()
        isTracking = false
        lastHandledInterruptionVersion = state.interruptionVersion
        renderPlaybackState(state = state, dispatchInterruption = false)
    }

    /**
     * 设置空状态占位 View，传入自定义控件（如背景、图标、提示文案或组合布局）。
     *
     * @param view 要展示的空状态 View，传 null 表示清空
     */
    fun setEmptyStateView(view: View?) {
        binding.layoutEmptyState.removeAllViews()
        if (view != null) {
            (view.parent as? ViewGroup)?.removeView(view)
            binding.layoutEmptyState.addView(view)
        }
    }

    /** 停止播放 */
    fun stopPlayback() {
        AudioPlayerManager.stop()
    }

    /** 清除当前音频文件 */
    fun clearAudioFile() {
        // Stops the manager, hides the controls and forgets currentFilePath through
        // updateEmptyState(false).
        AudioPlayerManager.stop()
        updateEmptyState(false)
    }

    /** 释放资源 */
    fun release() {
        // The delegate is notified before playback is stopped.
        behaviorDelegate?.onRelease()
        stopPlayback()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startStateCollection()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopStateCollection()
    }

    private fun startStateCollection() {
        // Any earlier collector is cancelled first, so repeated attaches never leave two
        // collectors. The version baseline keeps an interruption that happened while detached from
        // being dispatched.
        stopStateCollection()
        lastHandledInterruptionVersion = AudioPlayerManager.getCurrentState().interruptionVersion
        // Main.immediate keeps every render on the main thread and skips redispatching when the
        // code is already there.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        viewScope = scope
        stateCollectJob = scope.launch {
            AudioPlayerManager.playbackState.collectLatest { state ->
                onPlaybackStateChanged(state)
            }
        }
    }

    private fun stopStateCollection() {
        stateCollectJob?.cancel()
        stateCollectJob = null
        viewScope?.cancel()
        viewScope = null
    }

    internal fun onPlaybackStateChanged(state: AudioPlaybackState) {
        renderPlaybackState(state = state, dispatchInterruption = true)
    }

    private fun renderPlaybackState(state: AudioPlaybackState, dispatchInterruption: Boolean) {
        LogUtil.i(TAG) { "renderPlaybackState: state.filePath=${state.filePath}, hasFile=$hasFile, currentFilePath=$currentFilePath" }
        // Without a file, each state only resets the UI and records the interruption version.
        if (!hasFile) {
            updatePlayState(false)
            updateProgress(0)
            updateTotalTime(0)
            isPlaybackCompleted = false
            lastIsPlaying = false
            currentUiIsPlaying = false
            lastHandledInterruptionVersion = state.interruptionVersion
            LogUtil.d(TAG) { "onPlaybackStateChanged: no file, reset ui state" }
            return
        }
        // Example: when the duration goes from 0 to 5000, the total time shows 00:05 and the
        // seekbar range becomes 0..5000f in steps of 1.
        if (state.durationMs != currentDurationMs) {
            currentDurationMs = state.durationMs
            updateTotalTime(state.durationMs)
            binding.seekbarProgress.setMinAndMaxValue(0f, state.durationMs.toFloat(), 1f)
        }
        // While the user drags, incoming positions do not move the thumb.
        if (!isTracking) {
            updateProgress(state.currentPositionMs)
        }

        // Example: duration 5000 and position 5000 gives true. A duration of 0 always gives false.
        val reachedEnd = state.durationMs > 0 && state.currentPositionMs >= state.durationMs
        // True on any change of isPlaying, including a start; it is used only to decide whether to
        // log.
        val becomeStopped = state.isPlaying != lastIsPlaying
        // Requires a change from playing to not playing at the end. A pause mid-track, or a state
        // that was already stopped at the end, does not count.
        val playbackCompleted = lastIsPlaying && !state.isPlaying && reachedEnd
        if (becomeStopped || playbackCompleted) {
            LogUtil.d(TAG) {
                "state: isPlaying=${state.isPlaying}, lastIsPlaying=$lastIsPlaying, " +
                    "position=${state.currentPositionMs}/${state.durationMs}, " +
                    "reachedEnd=$reachedEnd, playbackCompleted=$playbackCompleted, " +
                    "loopEnabled=${AudioPlayerManager.isLoopEnabled}, actualPlaying=${AudioPlayerManager.isActuallyPlaying}"
            }
        }
        if (dispatchInterruption) {
            handlePlaybackInterruption(state)
        } else {
            lastHandledInterruptionVersion = state.interruptionVersion
        }

        if (playbackCompleted) {
            isPlaybackCompleted = true
            LogUtil.i(TAG) { "playback completed -> notify delegate and show play icon" }
            behaviorDelegate?.onPlaybackCompleted()
            updatePlayState(false)
        } else {
            // Clears the completed flag once playback runs again away from the end, so the next
            // click does not rewind.
            if (state.isPlaying && isPlaybackCompleted && !reachedEnd) {
                isPlaybackCompleted = false
            }
            updatePlayState(state.isPlaying)
        }

        // Both are stored last, so the next state is compared against this one.
        currentUiIsPlaying = state.isPlaying
        lastIsPlaying = state.isPlaying
    }

    private fun handlePlaybackInterruption(state: AudioPlaybackState) {
        // Versions not greater than the last one are ignored. The version is recorded even when
        // playing, so a later stopped state with the same version does not fire.
        if (state.interruptionVersion <= lastHandledInterruptionVersion) return
        lastHandledInterruptionVersion = state.interruptionVersion
        if (state.isPlaying) return
        LogUtil.i(TAG) { "playback interrupted by system audio event" }
        behaviorDelegate?.onPlaybackInterrupted()
    }

    private fun setupSeekbar() {
        binding.seekbarProgress.setOnSeekBarChangeListener(object : HlAdvanceSeekbar6201.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: HlAdvanceSeekbar6201, progressPercent: Float, value: Float, changedByUser: Boolean) {
                if (changedByUser) {
                    // The value is already in ms, because the seekbar range is 0..durationMs.
                    lastSeekMs = value.toInt()
                    updateCurrentTime(lastSeekMs)
                }
            }

            override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar6201) {
                isTracking = true
            }

            override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar6201) {
                isTracking = false
                // Example: lastSeekMs 6200 with a duration of 5000 seeks to 5000; with a duration
                // of 0 it seeks to 0.
                val pos = lastSeekMs.coerceIn(0, currentDurationMs)
                AudioPlayerManager.seekTo(pos)
            }
        })
        // updateEmptyState later calls applyPlaybackControlStyle, which sets this enabled state
        // from isPlaybackControlEnabled.
        binding.seekbarProgress.setEnabled(false)
    }

    private fun updatePlayState(isPlaying: Boolean) {
        // The disabled icon takes priority over the playing state.
        val res = if (!isPlaybackControlEnabled) {
            R.drawable.ic_audio_player_play_disable
        } else if (isPlaying) {
            R.drawable.ic_audio_player_pause
        } else {
            R.drawable.ic_audio_player_play
        }
        binding.ivPlayPause.setImageResource(res)
    }

    private fun updateProgress(positionMs: Int) {
        updateCurrentTime(positionMs)
        // With no known duration the thumb stays at 0, whatever the position.
        if (currentDurationMs > 0) {
            binding.seekbarProgress.setProgress(positionMs.toFloat(), false)
        } else {
            binding.seekbarProgress.setProgress(0f, false)
        }
    }

    private fun updateCurrentTime(positionMs: Int) {
        binding.tvCurrentTime.text = formatTime(positionMs)
    }

    private fun updateTotalTime(totalMs: Int) {
        binding.tvTotalTime.text = formatTime(totalMs)
    }

    private fun updateEmptyState(hasFile: Boolean) {
        LogUtil.i(TAG) { "updateEmptyState: hasFile=$hasFile, previous hasFile=${this.hasFile}, currentFilePath=$currentFilePath" }
        // Marking the view empty also forgets the current path.
        if (!hasFile) {
            currentFilePath = null
        }
        this.hasFile = hasFile
        val emptyVisibility = if (hasFile) View.GONE else View.VISIBLE
        val contentVisibility = if (hasFile) View.VISIBLE else View.GONE
        binding.layoutEmptyState.visibility = emptyVisibility
        binding.ivPlayPause.visibility = contentVisibility
        binding.tvCurrentTime.visibility = contentVisibility
        binding.seekbarProgress.visibility = contentVisibility
        binding.tvTotalTime.visibility = contentVisibility
        LogUtil.i(TAG) { "updateEmptyState: emptyVisible=$emptyVisibility, contentVisible=$contentVisibility" }
        // Reapplies the enabled states and the icon after each visibility change.
        applyPlaybackControlStyle()
    }

    private fun applyPlaybackControlStyle() {
        LogUtil.i(TAG) {
            "applyPlaybackControlStyle: isPlaybackControlEnabled=$isPlaybackControlEnabled, hasFile=$hasFile"
        }
        // 启用/禁用时同步可点击、可拖动与视觉态。
        binding.ivPlayPause.isEnabled = isPlaybackControlEnabled
        binding.tvCurrentTime.isEnabled = isPlaybackControlEnabled
        binding.tvTotalTime.isEnabled = isPlaybackControlEnabled
        binding.seekbarProgress.isEnabled = isPlaybackControlEnabled
        updatePlayState(currentUiIsPlaying)
    }

    private fun formatTime(ms: Int): String {
        // Integer division truncates and negative input becomes 0. Example: 125999 gives 125 s,
        // which shows as 02:05. Minutes do not wrap, so 3600000 shows as 60:00.
        val seconds = (ms / 1000).coerceAtLeast(0)
        val m = seconds / 60
        val s = seconds % 60
        return String.format("%02d:%02d", m, s)
    }

}
