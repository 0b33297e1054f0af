package com.syralix.larkc1.c6201.ui.professional.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.syralix.component.audio_player.WavPlayerBehaviorDelegate
import com.syralix.component.audio_player.manager.AudioPlayerManager
import com.syralix.larkc1.c6201.databinding.ViewProfessionalFloatingPlayerBinding
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar6201
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * The recording player that floats over the professional screen: collapsed it is a draggable mic
 * ball, expanded it shows play/pause, the position and a close button. It plays the file that
 * [AudioPlayerManager] holds; the behaviour delegate is told of play and stop like the dialog
 * player's.
 */
class ProfessionalFloatingPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewProfessionalFloatingPlayerBinding.inflate(LayoutInflater.from(context), this)
    private var behaviorDelegate: WavPlayerBehaviorDelegate? = null
    private var dragBounds: Rect? = null
    private var stateJob: Job? = null
    private var lastIsPlaying = false
    private var isTracking = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    var isExpanded = false
        private set
    var centerX = -1f
        private set
    var centerY = -1f
        private set

    init {
        AudioPlayerManager.init(context.applicationContext)
        binding.ivCollapsedMic.setOnClickListener { expand() }
        binding.btnClose.setOnClickListener { collapseImmediately() }
        binding.btnPlay.setOnClickListener { togglePlayPause() }
        binding.seekbarProgress.setOnSeekBarChangeListener(object : HlAdvanceSeekbar6201.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: HlAdvanceSeekbar6201, progressPercent: Float, value: Float, fromUser: Boolean) {
                if (fromUser) binding.tvStartTime.text = formatTime(value.toInt())
            }

            override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar6201) {
                isTracking = true
            }

            override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar6201) {
                isTracking = false
                AudioPlayerManager.seekTo(seekBar.getProgress().toInt())
            }
        })
        collapseImmediately()
    }

    fun bindBehaviorDelegate(delegate: WavPlayerBehaviorDelegate) {
        behaviorDelegate = delegate
    }

    fun expand() {
        isExpanded = true
        binding.ivCollapsedMic.visibility = View.GONE
        binding.layoutExpanded.visibility = View.VISIBLE
        post { applyPosition() }
    }

    fun collapseImmediately() {
        isExpanded = false
        binding.layoutExpanded.visibility = View.GONE
        binding.ivCollapsedMic.visibility = View.VISIBLE
        post { applyPosition() }
    }

    /** Centre of the player in its parent's coordinates. */
    fun setCenterPosition(x: Float, y: Float) {
        centerX = x
        centerY = y
        post { applyPosition() }
    }

    fun setDragBounds(bounds: Rect) {
        dragBounds = bounds
        post { applyPosition() }
    }

    private fun togglePlayPause() {
        if (AudioPlayerManager.currentState.filePath.isNullOrEmpty()) return
        if (AudioPlayerManager.currentState.isPlaying) {
            behaviorDelegate?.onPauseClick()
            AudioPlayerManager.pause()
        } else {
            behaviorDelegate?.onPlayClick()
            AudioPlayerManager.play()
        }
    }

    private fun applyPosition() {
        if (width == 0 || centerX < 0f) return
        val bounds = dragBounds
        var x = centerX
        var y = centerY
        if (bounds != null) {
            x = x.coerceIn(bounds.left + width / 2f, maxOf(bounds.left + width / 2f, bounds.right - width / 2f))
            y = y.coerceIn(bounds.top + height / 2f, maxOf(bounds.top + height / 2f, bounds.bottom - height / 2f))
        }
        centerX = x
        centerY = y
        translationX = x - width / 2f - left
        translationY = y - height / 2f - top
    }

    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isExpanded) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX; downY = ev.rawY; dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (abs(ev.rawX - downX) > touchSlop || abs(ev.rawY - downY) > touchSlop) {
                dragging = true
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isExpanded) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                setCenterPosition(centerX + event.rawX - downX, centerY + event.rawY - downY)
                downX = event.rawX; downY = event.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        stateJob = CoroutineScope(Dispatchers.Main).launch {
            AudioPlayerManager.playbackState.collect { state ->
                binding.btnPlay.setImageResource(
                    if (state.isPlaying) com.syralix.component.audio_player.R.drawable.ic_audio_player_pause
                    else com.syralix.component.audio_player.R.drawable.ic_audio_player_play
                )
                if (state.durationMs > 0) {
                    binding.seekbarProgress.setMinAndMaxValue(0f, state.durationMs.toFloat(), 1f)
                    if (!isTracking) binding.seekbarProgress.setProgress(state.currentPositionMs.toFloat(), false, false)
                }
                binding.tvStartTime.text = formatTime(state.currentPositionMs)
                binding.tvEndTime.text = formatTime(state.durationMs)
                val reachedEnd = state.durationMs > 0 && state.currentPositionMs >= state.durationMs
                if (lastIsPlaying && !state.isPlaying && reachedEnd) behaviorDelegate?.onPlaybackCompleted()
                lastIsPlaying = state.isPlaying
            }
        }
    }

    override fun onDetachedFromWindow() {
        stateJob?.cancel()
        stateJob = null
        super.onDetachedFromWindow()
    }

    private fun formatTime(ms: Int): String {
        val seconds = (ms / 1000).coerceAtLeast(0)
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
