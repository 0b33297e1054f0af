/*
 * Inflates one adjustment row (title, optional Hz label, on/off switch, help icon and a stepped
 * seekbar with a floating value indicator) and keeps the seekbar's look tied to the switch. The
 * init block reads XML attributes for the starting integer range and default, wires the seekbar,
 * switch and help callbacks, and attaches the indicator view. configureDisplay and
 * configureFloatDisplay later reconfigure the row, rewriting both the integer and float range
 * fields. Drags update the indicator live; on release the switch is turned on when shown, and both
 * value listeners are told the new value.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.LayoutEasyAdjustItem6201Binding
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar6201
import com.syralix.sound.ui_component.base.HlSeekBarIndicatorView
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * 轻调项自定义View
 */
class HLEasyAdjustItemView6201 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Assigned once in init from the inflated layout; every view access goes through safe calls,
     * so anything reached before that assignment does nothing.
     */
    private var binding: LayoutEasyAdjustItem6201Binding? = null

    /**
     * 最小值
     */
    private var minValue: Int = 0

    /**
     * 最大值
     */
    private var maxValue: Int = 100

    /**
     * 默认值
     */
    private var defaultValue: Int = 50

    /**
     * 最小单位
     */
    private var step: Int = 1

    /**
     * When false the switch is made INVISIBLE, so it still keeps its layout space, and the seekbar
     * is drawn enabled whatever the switch's checked state.
     */
    private var showSwitch: Boolean = true

    /**
     * Float copies of the range clamp setSeekBarValue input and snap the value sent to the float
     * listener; after configureFloatDisplay they can hold fractional bounds while minValue and
     * maxValue keep rounded forms.
     */
    private var floatMinValue: Float = minValue.toFloat()
    private var floatMaxValue: Float = 100f
    private var floatStep: Float = 1f
    /**
     * Set only by configureFloatDisplay, where the indicator shows this text instead of a rounded
     * integer; configureDisplay clears it.
     */
    private var indicatorValueFormatter: ((Float) -> CharSequence)? = null

    /**
     * 进度变化的监听
     */
    private var onSeekBarChangeListener: ((value: Int) -> Unit)? = null
    /**
     * Gets the progress snapped to floatStep on release, while onSeekBarChangeListener gets the
     * raw progress rounded to an Int.
     */
    private var onSeekBarFloatChangeListener: ((value: Float) -> Unit)? = null

    /**
     * 轻调总开关点击的监听
     */
    private var onSwitchCheckedListener: OnClickListener? = null

    /**
     * 帮助图标的监听
     */
    private var onHelpClickListener: OnClickListener? = null

    /**
     * 指示器显示
     */
    private var indicatorView: HlSeekBarIndicatorView? = null

    var seekbar: HlAdvanceSeekbar6201? = null

    private var isDimmed: Boolean = false

    /**
     * 获取、设置轻调总开关
     */
    var switchChecked: Boolean
        get() = binding?.switchEasyAdjust?.isChecked == true
        set(checked) {
            // Setting the state from code does not reach onSwitchCheckedListener, which is wired
            // only to clicks, so the seekbar look is refreshed here instead.
            binding?.switchEasyAdjust?.isChecked = checked
            updateSeekbarVisualState()
        }

    /**
     * 设置轻调总开关的监听
     */
    fun setOnSwitchCheckedChangeListener(onSwitchCheckedListener: OnClickListener) {
        this.onSwitchCheckedListener = onSwitchCheckedListener
    }

    fun setOnHelpClickListener(onHelpClickListener: OnClickListener) {
        this.onHelpClickListener = onHelpClickListener
    }

    private fun updateSeekbarVisualState() {
        // Enabled look when the switch is hidden or checked: with showSwitch true and the switch
        // off the seekbar is greyed; with showSwitch false it stays enabled.
        seekbar?.setVisualEnabled(
            !showSwitch || binding?.switchEasyAdjust?.isChecked == true
        )
    }

    private fun enableSwitchBySeekbarUserAction() {
        // With no visible switch there is nothing to turn on, so only the seekbar look is
        // refreshed.
        if (!showSwitch) {
            updateSeekbarVisualState()
            return
        }
        // Turning the switch on through isChecked does not call the switch's click listener, so
        // onSwitchCheckedListener is not notified of this change.
        if (binding?.switchEasyAdjust?.isChecked != true) {
            binding?.switchEasyAdjust?.isChecked = true
        }
        updateSeekbarVisualState()
    }

    /**
     * 设置进度变化的监听器
     */
    fun setOnSeekBarChangeListener(onSeekBarChangeListener: (Int) -> Unit) {
        this.onSeekBarChangeListener = onSeekBarChangeListener
    }

    fun setOnSeekBarFloatChangeListener(listener: (Float) -> Unit) {
        this.onSeekBarFloatChangeListener = listener
    }

    fun setDimmed(dimmed: Boolean) {
        if (isDimmed == dimmed) return
        isDimmed = dimmed
        // Fades the whole item, switch and help icon included, to 40% opacity; input stays
        // enabled.
        alpha = if (dimmed) 0.4f else 1f
    }

    /**
     * 设置seekbar的进度值
     *
     * @param value SeekBar的值
     */
    fun setSeekBarValue(value: Float, animated: Boolean = false) {
        LogUtil.d(TAG) { "设置SeekBar的值为：$value, animated=$animated" }
        // Clamps to the float range first, e.g. 120 with range 0..100 becomes 100 and -5 becomes
        // 0.
        seekbar?.setProgress(value.coerceIn(floatMinValue, floatMaxValue), animated = animated)
    }

    fun setRecommendRange(min: Int, max: Int) {
        indicatorView?.setRecommendRange(min, max)
    }

    /**
     * 获取SeekBar的值
     *
     */
    val seekbarValue: Int
        get() = seekbar?.getProgress()?.roundToInt() ?: 0

    /**
     * 更新hz的值
     */
    fun updateHzValue(hzValue: Int) {
        LogUtil.d(TAG) { "更新hz值：$hzValue" }
        binding?.tvEasyAdjustHz?.text =
            context.getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_hz_message, hzValue)
    }

    fun configureDisplay(
        title: CharSequence,
        min: Int,
        max: Int,
        value: Int,
        showHz: Boolean = false,
        recommendMin: Int? = null,
        recommendMax: Int? = null,
        showSwitch: Boolean = true,
        showIndicator: Boolean = true,
        rangeStartLabel: CharSequence? = null,
        rangeEndLabel: CharSequence? = null
    ) {
        // Both the Int and Float range fields are rewritten so clamping and snapping use the new
        // bounds; floatStep falls back to the integer step and any earlier formatter is dropped.
        // min must not exceed max, or coerceIn throws.
        minValue = min
        maxValue = max
        defaultValue = value.coerceIn(min, max)
        floatMinValue = min.toFloat()
        floatMaxValue = max.toFloat()
        floatStep = step.toFloat()
        indicatorValueFormatter = null
        this.showSwitch = showSwitch

        binding?.tvEasyAdjustName?.text = title
        binding?.tvEasyAdjustHz?.visibility = if (showHz) VISIBLE else GONE
        binding?.switchEasyAdjust?.apply {
            visibility = if (showSwitch) VISIBLE else INVISIBLE
            // Every configuration resets the switch to on, even when it is hidden.
            isChecked = true
        }
        updateTrailingConstraints()

        binding?.asEasyAdjustSeekbar?.setMinAndMaxValue(minValue.toFloat(), maxValue.toFloat(), step.toFloat())
        binding?.asEasyAdjustSeekbar?.setCustomIndicatorEnabled(showIndicator)
        // Seeded with the clamped default, e.g. value 150 with range 0..100 shows 100.
        indicatorView?.setCurrentValue(defaultValue)
        // Only applied when both bounds are given; otherwise no call is made, so an earlier range
        // is not cleared here.
        if (recommendMin != null && recommendMax != null) {
            indicatorView?.setRecommendRange(recommendMin, recommendMax)
        }
        setRangeLabels(rangeStartLabel, rangeEndLabel)
        setSeekBarValue(defaultValue.toFloat(), false)
        updateSeekbarVisualState()
    }

    fun configureFloatDisplay(
        title: CharSequence,
        min: Float,
        max: Float,
        value: Float,
        step: Float,
        showHz: Boolean = false,
        showSwitch: Boolean = true,
        showIndicator: Boolean = true,
        rangeStartLabel: CharSequence? = null,
        rangeEndLabel: CharSequence? = null,
        valueFormatter: (Float) -> CharSequence
    ) {
        // require throws IllegalArgumentException before any field changes, so a bad call leaves
        // the previous setup untouched.
        require(max >= min) { "max must be greater than or equal to min" }
        require(step > 0f) { "step must be greater than zero" }

        floatMinValue = min
        floatMaxValue = max
        floatStep = step
        // Rounded Int copies, e.g. min 0.4 and max 2.6 give 0 and 3.
        minValue = min.roundToInt()
        maxValue = max.roundToInt()
        defaultValue = value.coerceIn(min, max).roundToInt()
        indicatorValueFormatter = valueFormatter
        this.showSwitch = showSwitch

        binding?.tvEasyAdjustName?.text = title
        binding?.tvEasyAdjustHz?.visibility = if (showHz) VISIBLE else GONE
        binding?.switchEasyAdjust?.apply {
            visibility = if (showSwitch) VISIBLE else INVISIBLE
            isChecked = true
        }
        updateTrailingConstraints()

        binding?.asEasyAdjustSeekbar?.setMinAndMaxValue(floatMinValue, floatMaxValue, floatStep)
        binding?.asEasyAdjustSeekbar?.setCustomIndicatorEnabled(showIndicator)
        setRangeLabels(rangeStartLabel, rangeEndLabel)
        setSeekBarValue(value, false)
        updateIndicatorValue(value)
        updateSeekbarVisualState()
    }

    /**
     * Without a formatter the rounded value is shown, e.g. 49.6 shows 50; with one, the
     * formatter's text is shown as is.
     */
    private fun updateIndicatorValue(value: Float) {
        val formatter = indicatorValueFormatter
        if (formatter == null) {
            indicatorView?.setCurrentValue(value.roundToInt())
        } else {
            indicatorView?.setCurrentText(formatter(value))
        }
    }

    /**
     * Anchors the seekbar's end to the switch's start and the switch's end to the parent, with a
     * fixed end margin on the seekbar. Since a hidden switch is INVISIBLE, the seekbar still stops
     * short of its space. Returns without touching the switch when the seekbar's params are not
     * ConstraintLayout params.
     */
    private fun updateTrailingConstraints() {
        val seekbarParams = binding?.asEasyAdjustSeekbar?.layoutParams as? ConstraintLayout.LayoutParams
        val switchParams = binding?.switchEasyAdjust?.layoutParams as? ConstraintLayout.LayoutParams
        if (seekbarParams == null) return

        seekbarParams.endToStart = R.id.switch_easy_adjust
        seekbarParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
        switchParams?.endToStart = ConstraintLayout.LayoutParams.UNSET
        switchParams?.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        seekbarParams.marginEnd = resources.getDimensionPixelSize(R.dimen.hl_home_easy_adjust_switch_margin_end)
        // Assigning the params back makes the views request a new layout; mutating the object
        // alone would not.
        binding?.asEasyAdjustSeekbar?.layoutParams = seekbarParams
        if (switchParams != null) {
            binding?.switchEasyAdjust?.layoutParams = switchParams
        }
    }

    private fun setRangeLabels(startLabel: CharSequence?, endLabel: CharSequence?) {
        // Both labels show together if either is non-blank, e.g. start "Low" with a null end shows
        // "Low" and an empty end label; both null or blank hides both.
        val hasRangeLabels = !startLabel.isNullOrBlank() || !endLabel.isNullOrBlank()
        binding?.tvEasyAdjustRangeStart?.visibility = if (hasRangeLabels) View.VISIBLE else View.GONE
        binding?.tvEasyAdjustRangeEnd?.visibility = if (hasRangeLabels) View.VISIBLE else View.GONE
        binding?.tvEasyAdjustRangeStart?.text = startLabel ?: ""
        binding?.tvEasyAdjustRangeEnd?.text = endLabel ?: ""
    }

    init {
        // 允许指示器溢出绘制，避免被父布局裁剪（特别是 item 贴边场景）
        clipChildren = false
        clipToPadding = false

        // 将布局添加到当前View中
        val inflatedView = LayoutInflater.from(context)
            .inflate(R.layout.layout_easy_adjust_item_6201, this, false)
        // Inflated without attaching so the child can be added with explicit MATCH_PARENT width
        // and WRAP_CONTENT height.
        addView(inflatedView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        binding = LayoutEasyAdjustItem6201Binding.bind(inflatedView)

        seekbar = binding?.asEasyAdjustSeekbar
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HLEasyAdjustItemView6201)

        // 设置轻调项名字
        val easyAdjustName: String? =
            typedArray.getString(R.styleable.HLEasyAdjustItemView6201_easyAdjustName)
        if (easyAdjustName != null) {
            binding?.tvEasyAdjustName?.text = easyAdjustName
        }

        // hz
        val nameHzString: String? =
            typedArray.getString(R.styleable.HLEasyAdjustItemView6201_easyAdjustNameHz)
        // Set even when the attribute is absent, which leaves the label empty.
        binding?.tvEasyAdjustHz?.text = nameHzString

        // 是否显示hz
        if (binding?.tvEasyAdjustHz != null) {
            if (typedArray.getBoolean(R.styleable.HLEasyAdjustItemView6201_easyAdjustNameHzShow, true)
            ) binding?.tvEasyAdjustHz?.visibility = VISIBLE else {
                binding?.tvEasyAdjustHz?.visibility = GONE
                // At this point minValue and maxValue still hold their field defaults, since the
                // XML range is read below; the float bounds are overwritten again after that.
                floatMinValue = minValue.toFloat()
                floatMaxValue = maxValue.toFloat()
                floatStep = step.toFloat()
            }
        }

        // 最小值
        minValue = typedArray.getInteger(R.styleable.HLEasyAdjustItemView6201_easyAdjustSeekbarMinValue, 0)
        // 最大值
        maxValue = typedArray.getInteger(R.styleable.HLEasyAdjustItemView6201_easyAdjustSeekbarMaxValue, 100)
        // 默认值
        defaultValue = typedArray.getInteger(R.styleable.HLEasyAdjustItemView6201_easyAdjustSeekbarDefaultValue, 30)

        // seekbar设置最大值、最小值、最小单位
        binding?.asEasyAdjustSeekbar?.setMinAndMaxValue(minValue.toFloat(), maxValue.toFloat(), step.toFloat())
        // floatStep keeps its initial 1 here, matching the integer step.
        floatMinValue = minValue.toFloat()
        floatMaxValue = maxValue.toFloat()

        binding?.asEasyAdjustSeekbar?.setOnSeekBarChangeListener(object :
            HlAdvanceSeekbar6201.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar6201) {
                // 当开始拖动时调用
            }

            override fun onProgressChanged(
                seekBar: HlAdvanceSeekbar6201,
                progressPercent: Float,
                value: Float,
                fromUser: Boolean
            ) {
                // 在进度改变时调用
                if (fromUser && seekBar.hasCurrentGestureConfirmedAction()) {
                    // Only confirmed user gestures switch the item on mid-drag.
                    enableSwitchBySeekbarUserAction()
                }
                // Runs for every progress change, from the user or not, keeping indicator text and
                // position with the thumb.
                updateIndicatorValue(value)
                seekBar.refreshCustomIndicatorLayout()
            }

            override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar6201) {
                // 当停止拖动时调用
                LogUtil.d(TAG) { "SeekBar 停止滑动，当前进度为：${seekBar.getProgress()}" }
                enableSwitchBySeekbarUserAction()
                // Raw progress rounded without snapping, e.g. 42.6 gives 43.
                onSeekBarChangeListener?.invoke(seekBar.getProgress().roundToInt())
                // Snaps to the step grid starting at floatMinValue, e.g. min 0, step 0.5, progress
                // 1.3: 1.3 / 0.5 = 2.6 rounds to 3, giving 1.5, then clamped to the range.
                val steppedValue = (floatMinValue +
                    ((seekBar.getProgress() - floatMinValue) / floatStep).roundToInt() * floatStep)
                    .coerceIn(floatMinValue, floatMaxValue)
                onSeekBarFloatChangeListener?.invoke(steppedValue)
            }
        })

        // 轻调总开关点击
        binding?.switchEasyAdjust?.setOnClickListener { view: View? ->
            updateSeekbarVisualState()
            // A CompoundButton toggles before its click listener runs, so the seekbar look already
            // reflects the new state when the external listener is called.
            onSwitchCheckedListener?.onClick(view)
            // Reports the click to the Sensors Data auto-track helper.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        val hasRecommendStart =
            typedArray.hasValue(R.styleable.HLEasyAdjustItemView6201_easyAdjustRecommendMinValue)
        val hasRecommendEnd =
            typedArray.hasValue(R.styleable.HLEasyAdjustItemView6201_easyAdjustRecommendMaxValue)
        // Shown if either bound is in XML; a missing bound falls back to the range edge, e.g. only
        // min 20 with range 0..100 gives 20..100.
        val recommendRangeEnabled = hasRecommendStart || hasRecommendEnd
        val recommendMin =
            typedArray.getInteger(R.styleable.HLEasyAdjustItemView6201_easyAdjustRecommendMinValue, minValue)
        val recommendMax =
            typedArray.getInteger(R.styleable.HLEasyAdjustItemView6201_easyAdjustRecommendMaxValue, maxValue)

        binding?.asEasyAdjustSeekbar?.setCustomIndicatorEnabled(true)
        indicatorView = HlSeekBarIndicatorView(context)
        // Uses the XML default as read, without clamping it to the range.
        indicatorView?.setCurrentValue(defaultValue)
        if (recommendRangeEnabled) {
            indicatorView?.setRecommendRange(recommendMin, recommendMax)
        }
        binding?.asEasyAdjustSeekbar?.setCustomIndicatorView(indicatorView)

        // Recycled only after the last attribute read above.
        typedArray.recycle()

        // 帮助图标的监听
        binding?.ivEasyAdjustHelp?.setOnClickListener { view: View? ->
            onHelpClickListener?.onClick(
                view
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // hz 列最小宽度（按最宽文本 "20000Hz" 计算）
        applyHzColumnMinWidth()
    }

    /**
     * Sets the Hz label's minimum width to the measured width of the widest text at the Hz text
     * size plus 2dp, rounded up; e.g. at density 3 the margin adds 6px, so a 101.2px text gives
     * 108.
     */
    private fun applyHzColumnMinWidth() {
        val dm = context.resources.displayMetrics
        val sp = context.resources.getDimension(R.dimen.hl_home_easy_adjust_item_hz_ts)

        val tp = Paint().apply {
            textSize = sp
            isAntiAlias = true
        }
        val maxTextWidth = tp.measureText(HZ_COLUMN_WIDEST_TEXT)

        val redundancy = HZ_COLUMN_REDUNDANCY_DP * dm.density

        val hzView = binding?.tvEasyAdjustHz
        if (hzView != null) {
            hzView.setMinWidth(ceil((maxTextWidth + redundancy).toDouble()).toFloat().toInt())
        }
    }

    companion object {
        private const val TAG = "HLEasyAdjustItemView6201"
        /**
         * Zero, so setColumnWidthPx adds no extra width.
         */
        private const val TITLE_COLUMN_REDUNDANCY_DP = 0f
        private const val HZ_COLUMN_REDUNDANCY_DP = 2f      // 略放一丁点冗余
        private const val HZ_COLUMN_WIDEST_TEXT = "20000Hz"
    }

    // 返回标题字符串绘制时的精确像素宽度（不含 padding）
    fun measureTitleWidthPx(): Int {
        // Returns 0 before binding exists; otherwise measures the current title with the
        // TextView's own paint, rounded up to whole pixels.
        val tv = binding?.tvEasyAdjustName ?: return 0
        val paint: TextPaint = tv.paint
        val text = tv.text?.toString() ?: ""
        val width = paint.measureText(text) // 精确宽度
        return ceil(width.toDouble()).toInt()
    }

    // 外部统一设置标题列宽（单行、不换行、有最小宽度）
    fun setColumnWidthPx(widthPx: Int) {
        // With zero redundancy the total equals widthPx, e.g. 137 stays 137. This is a minimum
        // width, so a longer title can still widen the view, and single-line mode keeps it from
        // wrapping.
        val redundancy = TITLE_COLUMN_REDUNDANCY_DP * context.resources.displayMetrics.density
        val total = ceil((widthPx + redundancy).toDouble()).toFloat().toInt()
        binding?.tvEasyAdjustName?.setMinWidth(total)
        binding?.tvEasyAdjustName?.setSingleLine(true)
    }

}
