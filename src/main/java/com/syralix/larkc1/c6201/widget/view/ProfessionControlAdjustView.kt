package com.syralix.larkc1.c6201.widget.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import com.syralix.larkc1.c6201.databinding.ViewProfessionControlAdjustBinding
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar

/**
 * The shared adjust panel of the professional effect pages: a seek bar with its minimum and maximum
 * and an input box for the value. Each page sets the range, the listener and the optional
 * transforms for the control it opens, then shows the panel.
 */
class ProfessionControlAdjustView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface StateChangeListener {
        fun onShowStart()
        fun onShowEnd()
        fun onHideStart()
        fun onHideEnd()
    }

    /**
     * Maps the seek bar position (0–1) to the value and back, for controls whose scale is not
     * linear, such as frequencies.
     */
    interface ProgressTextTransform {
        fun toTextFloat(percent: Float): Float
        fun toProgressPercent(value: Float): Float
    }

    private val binding = ViewProfessionControlAdjustBinding.inflate(LayoutInflater.from(context), this, true)
    private val animationDuration = 200L

    var stateChangeListener: StateChangeListener? = null
    var onSeekBarChangeListener: ((Float) -> Unit)? = null
    private var formatValueTransformer: ((Float) -> String)? = null

    private var step = 1f
    private var minValue = 0f
    private var maxValue = 100f
    private var currentValue = 0f

    var progressTextTransform: ProgressTextTransform? = null
        set(value) {
            field = value
            applyOption()
            showValue(currentValue)
        }

    var progress: Float
        get() = currentValue
        set(value) {
            currentValue = value.coerceIn(minValue, maxValue)
            val transform = progressTextTransform
            if (transform != null) {
                binding.advanceSeekbar.setProgress(transform.toProgressPercent(currentValue))
            } else {
                binding.advanceSeekbar.setProgress(currentValue)
            }
            showValue(currentValue)
        }

    init {
        visibility = View.GONE
        alpha = 0f
        binding.advanceSeekbar.setOnSeekBarChangeListener(object : HlAdvanceSeekbar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: HlAdvanceSeekbar, progressPercent: Float, value: Float, fromUser: Boolean) {
                if (!fromUser) return
                currentValue = progressTextTransform?.let { roundToStep(it.toTextFloat(value)) } ?: value
                showValue(currentValue)
                onSeekBarChangeListener?.invoke(currentValue)
            }

            override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar) = Unit
            override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar) = Unit
        })
        binding.seekbarInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                applyInput()
            }
            false
        }
        binding.seekbarInput.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) applyInput()
        }
    }

    /**
     * Sets the range and step of the control being adjusted; with setProgressAfter the current
     * value is placed into the new range at once.
     */
    fun setOption(
        progressStep: Float,
        min: Float,
        max: Float,
        showSplitPoint: Boolean = false,
        setProgressAfter: Boolean = true
    ) {
        step = progressStep
        minValue = min
        maxValue = max
        this.showSplitPoint = showSplitPoint
        applyOption()
        binding.tvMinTag.text = format(min)
        binding.tvMaxTag.text = format(max)
        if (setProgressAfter) {
            progress = currentValue
        }
    }

    private var showSplitPoint = false

    private fun applyOption() {
        if (progressTextTransform != null) {
            binding.advanceSeekbar.setOption(0.001f, 0f, 1f, false)
        } else {
            binding.advanceSeekbar.setOption(step, minValue, maxValue, showSplitPoint)
        }
    }

    @JvmName("setSeekBarChangeListener")
    fun setOnSeekBarChangeListener(listener: (Float) -> Unit) {
        onSeekBarChangeListener = listener
    }

    @JvmName("setTextTransform")
    fun setProgressTextTransform(transform: ProgressTextTransform?) {
        progressTextTransform = transform
    }

    @JvmName("setStateListener")
    fun setStateChangeListener(listener: StateChangeListener?) {
        stateChangeListener = listener
    }

    fun setFormatValueTransformer(transformer: ((Float) -> String)?) {
        formatValueTransformer = transformer
        showValue(currentValue)
    }

    @JvmName("setProgressValue")
    fun setProgress(value: Float) {
        progress = value
    }

    fun isShow(): Boolean = visibility == View.VISIBLE && alpha > 0f

    fun show() {
        animate().cancel()
        stateChangeListener?.onShowStart()
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(animationDuration).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                stateChangeListener?.onShowEnd()
            }
        }).start()
    }

    fun hide() {
        if (visibility != View.VISIBLE) return
        animate().cancel()
        stateChangeListener?.onHideStart()
        animate().alpha(0f).setDuration(animationDuration).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
                stateChangeListener?.onHideEnd()
            }
        }).start()
    }

    /** A typed value is clamped to the range and stepped; text that is no number restores the value. */
    private fun applyInput() {
        val typed = binding.seekbarInput.text?.toString()?.trim()?.replace(',', '.')?.toFloatOrNull()
        if (typed == null) {
            showValue(currentValue)
            return
        }
        val value = roundToStep(typed.coerceIn(minValue, maxValue))
        if (value != currentValue) {
            progress = value
            onSeekBarChangeListener?.invoke(currentValue)
        } else {
            showValue(currentValue)
        }
    }

    private fun roundToStep(value: Float): Float {
        if (step <= 0f) return value
        return (Math.round((value - minValue) / step) * step + minValue).coerceIn(minValue, maxValue)
    }

    private fun showValue(value: Float) {
        val text = format(value)
        if (binding.seekbarInput.text?.toString() != text) {
            binding.seekbarInput.setText(text)
        }
    }

    private fun format(value: Float): String {
        formatValueTransformer?.let { return it(value) }
        return formatValueByStep(value, step)
    }

    companion object {
        /** Whole numbers for steps of 1 or more (or whole values), else one or two decimals. */
        fun formatValueByStep(value: Float, step: Float): String {
            return if (step >= 1f || value == value.toInt().toFloat()) {
                value.toInt().toString()
            } else {
                val decimals = if (step >= 0.1f) 1 else 2
                String.format("%.${decimals}f", value)
            }
        }
    }
}
