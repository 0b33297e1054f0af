/*
 * A FrameLayout row that inflates one volume-tuning layout: a name label, a stepped seekbar with a
 * custom indicator, a value text, a mute toggle, two level meters and a connect hint. Two cached
 * flags, online and muted, drive which controls are enabled and how transparent they are.
 * refreshAvailabilityVisibility combines those flags with the show-flags to decide visibility.
 * Every value passes through normalizeSeekbarValue, which clamps it and snaps it to the step.
 * While a touch drag is in progress, programmatic value changes are ignored; on release the
 * snapped value is written back and reported.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.LayoutTuningVolumeItem6201Binding
import com.syralix.larkc1.c6201.util.formatter.WirelessMonitoringTitleFormatter
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar6201
import com.syralix.sound.ui_component.base.HlSeekBarIndicatorView
import com.syralix.sound.ui_component.equalizer.AudioLevelView
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

class HLVolumeItemView6201 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Assigned once in init; the view references below are copied out of it there.
     */
    private var binding: LayoutTuningVolumeItem6201Binding? = null
    private var tvVolumeName: TextView? = null
    private var seekbar: HlAdvanceSeekbar6201? = null
    /**
     * Fires once per drag, on release, with the snapped value; the progress listener below fires
     * on every user-driven change during the drag.
     */
    private var onSeekBarChangeListener: ((Int) -> Unit)? = null
    var onConnectHintClickListener: (() -> Unit)? = null
    private var onSeekBarProgressChangeListener: ((Int) -> Unit)? = null
    private var onMuteClickListener: OnClickListener? = null
    private var onHelpClickListener: OnClickListener? = null

    /**
     * Cached so that setMuteSelected and the mute click can change one flag while keeping the
     * other; refreshAvailabilityVisibility reads both.
     */
    private var isDeviceOnline = false
    private var isTrackMuted = false

    private var audioTopLevelView: AudioLevelView? = null
    private var audioTopBottomView: AudioLevelView? = null
    /**
     * These initial values are overwritten in init from attributes, whose XML defaults are 0, 40
     * and 30.
     */
    private var minValue = 0
    private var maxValue = 100
    /**
     * Fallback for getSeekBarValue when there is no seekbar, and the starting indicator value.
     */
    private var defaultValue = 50
    /**
     * Stays 1 unless setSeekbarMinAndMaxValue changes it; no attribute sets it.
     */
    private var step = 1
    private var showHelpIcon = false
    private var showConnectHint = false
    private var showTopAudioLevel = false
    private var showBottomAudioLevel = false
    private var showVolumeValueText = true
    /**
     * Both values are null when no recommended range applies; they are always set or cleared
     * together.
     */
    private var recommendMinValue: Int? = null
    private var recommendMaxValue: Int? = null
    private var indicatorView: HlSeekBarIndicatorView? = null
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; setSeekBarValue does nothing
     * while it is set.
     */
    private var isTrackingTouch = false

    /**
     * The getter returns "" when the label is absent, and it returns the formatted text, so it may
     * differ from the string that was assigned.
     */
    var volumeName: String?
        get() = tvVolumeName?.text?.toString() ?: ""
        set(value) {
            tvVolumeName?.text =
                WirelessMonitoringTitleFormatter.formatEnglish2_4GSuffix(context, value)
        }

    fun setVolumeValueTextVisible(visible: Boolean) {
        showVolumeValueText = visible
        refreshAvailabilityVisibility()
    }

    /**
     * layoutParams is reassigned only when the width actually changes, which avoids a needless
     * relayout; min and max width then pin the TextView to exactly that width.
     */
    fun setNameColumnWidthPx(widthPx: Int) {
        tvVolumeName?.let { nameView ->
            val params = nameView.layoutParams
            if (params.width != widthPx) {
                params.width = widthPx
                nameView.layoutParams = params
            }
            nameView.minWidth = widthPx
            nameView.maxWidth = widthPx
        }
    }

    fun setOnSeekBarChangeListener(listener: (Int) -> Unit) {
        onSeekBarChangeListener = listener
    }

    fun setOnSeekBarProgressChangeListener(listener: (Int) -> Unit) {
        onSeekBarProgressChangeListener = listener
    }

    fun setOnMuteChangeListener(listener: OnClickListener) {
        onMuteClickListener = listener
    }

    fun setOnHelpClickListener(listener: OnClickListener?) {
        onHelpClickListener = listener
    }

    fun setHelpVisible(visible: Boolean) {
        showHelpIcon = visible
        refreshAvailabilityVisibility()
    }

    fun setMuteVisible(visible: Boolean) {
        // Applied directly instead of through refreshAvailabilityVisibility, so online state does
        // not affect it.
        binding?.tvMute?.visibility = if (visible) VISIBLE else GONE
    }

    fun setConnectHintVisible(visible: Boolean) {
        showConnectHint = visible
        refreshAvailabilityVisibility()
    }

    fun setConnectHintText(text: String?) {
        binding?.tvHowToConnect?.text = text
    }

    fun isMuteSelected(): Boolean {
        return binding?.tvMute?.isSelected ?: false
    }

    fun setMuteSelected(selected: Boolean) {
        // Keeps the current online flag and does not invoke the mute listener.
        updateItemState(isDeviceOnline, selected)
    }

    /**
     * The name is white when online and dimmed when offline. The seekbar is enabled only when the
     * row is online and not muted, but its alpha depends on online state alone, so a muted online
     * row shows a fully opaque but disabled seekbar.
     */
    fun updateItemState(isOnline: Boolean, isMuted: Boolean) {
        isDeviceOnline = isOnline
        isTrackMuted = isMuted
        binding?.tvMute?.isSelected = isMuted
        binding?.tvTuningVolumeName?.let { target ->
            if (isOnline) {
                target.setTextColor(ContextCompat.getColor(target.context, R.color.white))
            } else {
                target.setTextColor(ContextCompat.getColor(target.context, R.color.white40))
            }
            target.isEnabled = isOnline
        }
        binding?.trackSeekbar?.let { target ->
            val canAdjust = isOnline && !isMuted
            target.alpha = if (isOnline) DEFAULT_ALPHA else DEFAULT_ALPHA_DISCONNECT
            target.isEnabled = canAdjust
        }
        refreshAvailabilityVisibility()
        binding?.tvMute?.let { target ->
            target.alpha = if (isOnline) DEFAULT_ALPHA else DEFAULT_ALPHA_DISCONNECT
            target.isEnabled = isOnline
        }
    }

    fun isHintVisible(): Boolean {
        return binding?.tvHowToConnect?.visibility == VISIBLE
    }

    var audioTopValue = 0f
        set(value) {
            field = value
            audioTopLevelView?.setLevel(value)
        }

    var audioBottomValue = 0f
        set(value) {
            field = value
            audioTopBottomView?.setLevel(value)
        }

    fun setTopVuLevelVisible(visible: Boolean) {
        showTopAudioLevel = visible
        refreshAvailabilityVisibility()
    }

    fun setBottomVuLevelVisible(visible: Boolean) {
        showBottomAudioLevel = visible
        refreshAvailabilityVisibility()
    }

    /**
     * The value text needs the row to be online; the meters need it online and unmuted; the hint
     * appears only while offline.
     */
    private fun refreshAvailabilityVisibility() {
        binding?.tvTuningVolumeValue?.visibility =
            if (isDeviceOnline && showVolumeValueText) VISIBLE else GONE
        binding?.audioLevelTop?.visibility =
            if (isDeviceOnline && !isTrackMuted && showTopAudioLevel) VISIBLE else GONE
        binding?.audioLevelBottom?.visibility =
            if (isDeviceOnline && !isTrackMuted && showBottomAudioLevel) VISIBLE else GONE
        //提示按钮一直存在，只是显隐状态不同
        binding?.tvHowToConnect?.let {
            val shouldEnableHint = !isDeviceOnline && showConnectHint
            it.visibility = if (shouldEnableHint) VISIBLE else GONE
            // Clickable and focusable follow visibility, so a hidden hint cannot take clicks or
            // focus.
            it.isEnabled = shouldEnableHint
            it.isClickable = shouldEnableHint
            it.isFocusable = shouldEnableHint
        }
    }

    /**
     * Validates before touching any state, so an invalid range throws and leaves the old range in
     * place. The current value is then re-applied under the new range; for example, 35 with new
     * range 0..20 step 5 becomes 20. A recommended range that no longer fits is dropped.
     */
    fun setSeekbarMinAndMaxValue(minValue: Int, maxValue: Int, step: Int) {
        validateSeekbarRange(minValue, maxValue, step)
        // Must be read before the fields change, because getSeekBarValue normalizes with the
        // current min, max and step.
        val currentValue = getSeekBarValue().toFloat()
        this.minValue = minValue
        this.maxValue = maxValue
        this.step = step
        binding?.trackSeekbar?.setMinAndMaxValue(minValue.toFloat(), maxValue.toFloat(), step.toFloat())
        // Snapping on release is handled by onStopTrackingTouch instead.
        binding?.trackSeekbar?.setSnapToStepOnRelease(false)
        setSeekBarValue(currentValue)

        val recommendMin = recommendMinValue
        val recommendMax = recommendMaxValue
        if (recommendMin != null && recommendMax != null && (recommendMin < minValue || recommendMax > maxValue)) {
            clearRecommendRange()
        }
    }

    /**
     * With range 0..40 and step 5, a value of 12.4 gives 12.4/5 = 2.48, which rounds to 2, giving
     * 10.
     */
    fun setSeekBarValue(value: Float, animated: Boolean = false) {
        if (isTrackingTouch) {
            return
        }

        val normalizedValue = normalizeSeekbarValue(
            value = value,
            min = minValue,
            max = maxValue,
            step = step
        )
        // When the seekbar's current progress already normalizes to the same value, only the
        // indicator and text are refreshed and the thumb is not moved.
        if (seekbar?.getProgress()?.let { current ->
                normalizeSeekbarValue(
                    value = current,
                    min = minValue,
                    max = maxValue,
                    step = step
                ) == normalizedValue
            } == true) {
            updateIndicatorCurrentValue(normalizedValue.roundToInt())
            updateVolumeValueText(normalizedValue.roundToInt())
            return
        }

        seekbar?.setProgress(normalizedValue, false, animated)
        //动画过程中的数值可能实际上就是实际数值
        //所以在动画过程中也更新数值显示又会预期不符
        //此时就等待动画结束才更新UI
        if (!animated) {
            updateIndicatorCurrentValue(normalizedValue.roundToInt())
            updateVolumeValueText(normalizedValue.roundToInt())
        }
    }

    /**
     * Rounds the normalized float, so the result is always a step position inside [minValue,
     * maxValue].
     */
    fun getSeekBarValue(): Int {
        val rawValue = seekbar?.getProgress() ?: defaultValue.toFloat()
        val normalizedValue = normalizeSeekbarValue(
            value = rawValue,
            min = minValue,
            max = maxValue,
            step = step
        )
        return normalizedValue.roundToInt()
    }

    /**
     * Checked against the current seekbar range; on failure require throws and both fields stay
     * unchanged.
     */
    fun setRecommendRange(min: Int, max: Int) {
        validateRecommendRange(min, max, minValue, maxValue)
        recommendMinValue = min
        recommendMaxValue = max
        indicatorView?.setRecommendRange(min, max)
    }

    /**
     * A fresh indicator replaces the old one instead of having its range cleared, and it is seeded
     * with the current value.
     */
    fun clearRecommendRange() {
        recommendMinValue = null
        recommendMaxValue = null

        val newIndicatorView = HlSeekBarIndicatorView(context)
        newIndicatorView.setCurrentValue(getSeekBarValue())
        indicatorView = newIndicatorView
        binding?.trackSeekbar?.setCustomIndicatorView(newIndicatorView)
    }

    /**
     * Every value update is followed by refreshCustomIndicatorLayout, the same as in the drag
     * listener.
     */
    private fun updateIndicatorCurrentValue(currentValue: Int) {
        indicatorView?.setCurrentValue(currentValue)
        seekbar?.refreshCustomIndicatorLayout()
    }

    private fun updateVolumeValueText(value: Int) {
        binding?.tvTuningVolumeValue?.text = formatVolumeValue(value)
    }

    /**
     * Order matters: inflate and bind, read attributes, configure the seekbar and listeners, build
     * the indicator, set the initial value, then apply the offline state.
     */
    init {
        // Lets children draw outside this view's bounds.
        clipChildren = false
        clipToPadding = false
        // Inflated without attaching, then added with explicit MATCH_PARENT by WRAP_CONTENT
        // params.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_tuning_volume_item_6201, this, false)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        binding = LayoutTuningVolumeItem6201Binding.bind(view)

        tvVolumeName = binding?.tvTuningVolumeName
        seekbar = binding?.trackSeekbar
        audioTopLevelView = binding?.audioLevelTop
        audioTopBottomView = binding?.audioLevelBottom

        val ta = context.obtainStyledAttributes(attrs, R.styleable.HLVolumeItemView6201)
        ta.getString(R.styleable.HLVolumeItemView6201_volume6201Name)?.let {
            tvVolumeName?.text =
                WirelessMonitoringTitleFormatter.formatEnglish2_4GSuffix(context, it)
        }
        showVolumeValueText =
            ta.getBoolean(R.styleable.HLVolumeItemView6201_volume6201ValueTextShow, true)
        ta.getString(R.styleable.HLVolumeItemView6201_volume6201ConnectHint)?.let {
            binding?.tvHowToConnect?.text = it
        }
        binding?.tvHowToConnect?.setWrappedMaxLines(1)
        showConnectHint =
            ta.getBoolean(R.styleable.HLVolumeItemView6201_volume6201ConnectHintShow, false)
        // This is overridden by updateItemState(false, false) at the end of init, which leaves the
        // hint visible only when showConnectHint is set, because the row starts offline.
        binding?.tvHowToConnect?.visibility = if (showConnectHint) VISIBLE else GONE
        showTopAudioLevel =
            ta.getBoolean(R.styleable.HLVolumeItemView6201_volume6201ShowTopAudioLevel, false)
        showBottomAudioLevel =
            ta.getBoolean(R.styleable.HLVolumeItemView6201_volume6201ShowBottomAudioLevel, false)

        minValue = ta.getInteger(R.styleable.HLVolumeItemView6201_volume6201SeekbarMinValue, 0)
        maxValue = ta.getInteger(R.styleable.HLVolumeItemView6201_volume6201SeekbarMaxValue, 40)
        // An XML range with min >= max throws from the constructor.
        validateSeekbarRange(minValue, maxValue, step)
        val defaultRawValue =
            ta.getInteger(R.styleable.HLVolumeItemView6201_volume6201SeekbarDefaultValue, 30)
        // For example, a default of 50 with range 0..40 becomes 40.
        defaultValue = normalizeSeekbarValue(
            value = defaultRawValue.toFloat(),
            min = minValue,
            max = maxValue,
            step = step
        ).roundToInt()
        seekbar?.setMinAndMaxValue(minValue.toFloat(), maxValue.toFloat(), step.toFloat())
        seekbar?.setSnapToStepOnRelease(false)
        binding?.trackSeekbar?.setOnSeekBarChangeListener(object :
            HlAdvanceSeekbar6201.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: HlAdvanceSeekbar6201,
                progressPercent: Float,
                currentValue: Float,
                fromUser: Boolean,
            ) {
                // Rounds the raw drag value instead of the snapped one; with step 5, a drag at
                // 12.6 shows 13 and then snaps to 15 on release (12.6/5 = 2.52, which rounds to
                // 3).
                val progressValue = currentValue.roundToInt()
                indicatorView?.setCurrentValue(progressValue)
                updateVolumeValueText(progressValue)
                seekBar.refreshCustomIndicatorLayout()
                if (fromUser) {
                    onSeekBarProgressChangeListener?.invoke(progressValue)
                }
            }

            override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar6201) {
                isTrackingTouch = true
            }

            override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar6201) {
                // The flag is cleared first. The snapped value is then written straight to the
                // seekbar, bypassing setSeekBarValue, and reported; both getSeekBarValue calls
                // read the snapped progress.
                isTrackingTouch = false
                seekBar.setProgress(getSeekBarValue().toFloat())
                onSeekBarChangeListener?.invoke(getSeekBarValue())
            }
        })

        binding?.tvMute?.setOnClickListener {
            // Flips the state before the listener runs, so the listener sees the new isSelected
            // value.
            updateItemState(isDeviceOnline, !it.isSelected)
            onMuteClickListener?.onClick(it)
        }
        showHelpIcon = ta.getBoolean(R.styleable.HLVolumeItemView6201_volume6201HelpShow, false)
        binding?.tvMute?.visibility =
            if (ta.getBoolean(R.styleable.HLVolumeItemView6201_volume6201MuteShow, true)) VISIBLE else GONE
        binding?.tvHowToConnect?.setOnClickListener {
            onConnectHintClickListener?.invoke()
        }

        //仅当XML中设置了推荐范围属性时才应用推荐范围
        val hasRecommendMinAttr =
            ta.hasValue(R.styleable.HLVolumeItemView6201_volume6201RecommendMinValue)
        // hasValue separates an omitted attribute from one set to the default; if only one bound
        // is given, the other falls back to the seekbar limit. For example, min 10 alone on 0..40
        // gives 10..40.
        val hasRecommendMaxAttr =
            ta.hasValue(R.styleable.HLVolumeItemView6201_volume6201RecommendMaxValue)
        val rawRecommendMin =
            ta.getInteger(R.styleable.HLVolumeItemView6201_volume6201RecommendMinValue, minValue)
        val rawRecommendMax =
            ta.getInteger(R.styleable.HLVolumeItemView6201_volume6201RecommendMaxValue, maxValue)
        if (hasRecommendMinAttr || hasRecommendMaxAttr) {
            validateRecommendRange(
                minValue = rawRecommendMin,
                maxValue = rawRecommendMax,
                limitMin = minValue,
                limitMax = maxValue
            )
            recommendMinValue = rawRecommendMin
            recommendMaxValue = rawRecommendMax
        }

        // 启用自定义 indicator View
        binding?.trackSeekbar?.setCustomIndicatorEnabled(true)

        // Seeded with the normalized default; the recommended range is passed only when an
        // attribute supplied it.
        val newIndicatorView = HlSeekBarIndicatorView(context)
        newIndicatorView.setCurrentValue(defaultValue)
        if (hasRecommendMinAttr || hasRecommendMaxAttr) {
            newIndicatorView.setRecommendRange(rawRecommendMin, rawRecommendMax)
        }
        indicatorView = newIndicatorView

        binding?.trackSeekbar?.setCustomIndicatorView(newIndicatorView)
        // The text is set again explicitly so it shows the default even when the seekbar path
        // leaves it untouched.
        setSeekBarValue(defaultValue.toFloat())
        updateVolumeValueText(defaultValue)

        // Every row starts offline: value text and meters hidden, seekbar disabled, hint shown if
        // enabled.
        updateItemState(false, false)
        // Recycled only after the last attribute read.
        ta.recycle()
    }

    companion object {
        private const val DEFAULT_ALPHA = 1.0f
        private const val DEFAULT_ALPHA_DISCONNECT = 0.4f

        /**
         * require throws IllegalArgumentException; the step must be positive because normalization
         * divides by it.
         */
        internal fun validateSeekbarRange(min: Int, max: Int, step: Int) {
            require(min < max) { "SeekBar minValue($min) must be less than maxValue($max)" }
            require(step > 0) { "SeekBar step($step) must be  greater than 0" }
        }

        /**
         * Bounds are inclusive, and a single-point range with min equal to max is allowed.
         */
        internal fun validateRecommendRange(
            minValue: Int,
            maxValue: Int,
            limitMin: Int,
            limitMax: Int,
        ) {
            require(minValue <= maxValue) {
                "Recommend minValue($minValue) must not exceed maxValue($maxValue)"
            }
            require(minValue >= limitMin && maxValue <= limitMax) {
                "Recommend range [$minValue, $maxValue] must be within SeekBar range [$limitMin, $limitMax]"
            }
        }

        /**
         * Clamps the value, counts steps from min, rounds to the nearest whole step with ties
         * going up, and clamps again because that rounding can overshoot max. For example, range
         * 0..10 with step 4 and value 10 gives 2.5, which rounds to 3, so 12, which is clamped to
         * 10. The range is revalidated on every call.
         */
        internal fun normalizeSeekbarValue(value: Float, min: Int, max: Int, step: Int): Float {
            validateSeekbarRange(min, max, step)
            val clampedValue = value.coerceIn(min.toFloat(), max.toFloat())
            val offset = clampedValue - min
            val steppedOffset = (offset / step).roundToInt() * step
            return (min + steppedOffset).toFloat().coerceIn(min.toFloat(), max.toFloat())
        }


        /**
         * A plain integer string with no unit or sign.
         */
        internal fun formatVolumeValue(value: Int): String = value.toString()
    }
}
