/*
 * A FrameLayout row that inflates one easy-adjust item holding a title, a Hz label, an on/off
 * switch, a help icon and a seekbar with a custom value indicator. The constructor reads the
 * range, default and recommended range from XML attributes, then wires the seekbar, switch and
 * help listeners and sizes the Hz column. When the user moves the seekbar, the switch turns on and
 * the indicator follows; only on release is the rounded progress passed to the seekbar listener.
 * The switch state decides whether the seekbar is drawn as enabled, and setDimmed fades the whole
 * row. Rows can share one title column width by feeding the widest measureTitleWidthPx result to
 * setColumnWidthPx.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.LayoutEasyAdjustItemBinding
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar
import com.syralix.sound.ui_component.base.HlSeekBarIndicatorView
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

class HLEasyAdjustItemView :
    FrameLayout {
    /**
     * Null only until the constructor binds the inflated view; every access goes through safe
     * calls.
     */
    private var binding: LayoutEasyAdjustItemBinding? = null
    private var onSwitchCheckedListener: View.OnClickListener? = null
    private var onHelpClickListener: View.OnClickListener? = null
    /**
     * Same instance as the binding's asEasyAdjustSeekbar, exposed for callers.
     */
    var seekbar: HlAdvanceSeekbar? = null
    private var onSeekBarChangeListener: ((Int) -> Unit)? = null
    private var minValue: Int = 0
    private var maxValue: Int = 100
    /**
     * Never reassigned here, so the API 26+ range setup always uses a step of 1.
     */
    private var step: Int = 1
    /**
     * Only seeds the indicator's starting value; the constructor replaces this 50 with the
     * attribute, whose fallback is 30.
     */
    private var defaultValue: Int = 50
    /**
     * Created late in the constructor, after the seekbar listener is registered; until then the
     * indicator update in onProgressChanged does nothing.
     */
    private var indicatorView: HlSeekBarIndicatorView? = null
    private var isDimmed: Boolean = false

    /**
     * Setting this refreshes the seekbar's enabled look but does not notify
     * onSwitchCheckedListener, which fires only on a click.
     */
    var switchChecked: Boolean
        get() = binding?.switchEasyAdjust?.isChecked ?: false
        set(value) {
            binding?.switchEasyAdjust?.isChecked = value
            updateSeekbarVisualState()
        }

    fun setOnSwitchCheckedChangeListener(onSwitchCheckedListener: View.OnClickListener) {
        this.onSwitchCheckedListener = onSwitchCheckedListener
    }

    fun setOnHelpClickListener(onHelpClickListener: View.OnClickListener) {
        this.onHelpClickListener = onHelpClickListener
    }

    /**
     * A missing binding counts as unchecked, so the seekbar is then drawn disabled.
     */
    private fun updateSeekbarVisualState() {
        seekbar?.setVisualEnabled(binding?.switchEasyAdjust?.isChecked == true)
    }

    /**
     * Turns the switch on directly rather than through a click, so onSwitchCheckedListener is not
     * notified.
     */
    private fun enableSwitchBySeekbarUserAction() {
        if (binding?.switchEasyAdjust?.isChecked != true) {
            binding?.switchEasyAdjust?.isChecked = true
        }
        updateSeekbarVisualState()
    }

    /**
     * Receives the rounded progress only when a drag ends, not on every progress change.
     */
    fun setOnSeekBarChangeListener(onSeekBarChangeListener: (Int) -> Unit) {
        this.onSeekBarChangeListener = onSeekBarChangeListener
    }

    fun setDimmed(dimmed: Boolean) {
        // Skips the alpha write when the state is unchanged.
        if (isDimmed == dimmed) return
        isDimmed = dimmed
        alpha = if (dimmed) 0.4f else 1.0f
    }

    /**
     * Clamped to minValue..maxValue, e.g. 150 with the default 0..100 range is set as 100.
     */
    fun setSeekBarValue(value: Float, animated: Boolean = false) {
        LogUtil.d(TAG) { "设置SeekBar的值为：$value, animated=$animated" }
        seekbar?.setProgress(
                value.coerceIn(
                        minValue.toFloat(),
                        maxValue.toFloat()
                ), animated = animated
        )
    }

    fun setRecommendRange(min: Int, max: Int) {
        indicatorView?.setRecommendRange(min, max)
    }

    fun getSeekbarValue(): Int {
        // Rounds half up, e.g. 42.5 gives 43; 0 when there is no seekbar.
        return seekbar?.getProgress()?.roundToInt() ?: 0
    }

    fun updateHzValue(hzValue: Int) {
        LogUtil.d(TAG) { "更新hz值：$hzValue" }
        binding?.tvEasyAdjustHz?.text = context.getString(
                com.syralix.larkc1.shared_resource.R.string.easy_adjust_hz_message,
                hzValue
        )
    }


    /**
     * 单位 px
     */
    fun measureTitleWidthPx(): Int {
        // Measures with the label's own paint, so the result follows its current text size; ceil
        // turns 57.2 into 58.
        val tv = binding?.tvEasyAdjustName ?: return 0
        return kotlin.math.ceil(tv.paint.measureText(tv.text?.toString().orEmpty()).toDouble())
                .toInt()
    }

    fun setColumnWidthPx(widthPx: Int) {
        // 6dp of slack, e.g. 18px at density 3, so a 100px width becomes a 118px minimum.
        val redundancyPx = (TITLE_COLUMN_REDUNDANCY_DP * context.resources.displayMetrics.density)
        val minWidthPx = kotlin.math.ceil((widthPx + redundancyPx).toDouble()).toInt()
        binding?.tvEasyAdjustName?.minWidth = minWidthPx
        // Single line keeps the title from wrapping once the column is fixed.
        binding?.tvEasyAdjustName?.isSingleLine = true
    }

    /**
     * Every shorter constructor reaches the four-argument one with zero style values.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
            context,
            attrs,
            defStyleAttr,
            0
    )
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
            context,
            attrs,
            defStyleAttr,
            defStyleRes
    ) {
        // Lets children such as the seekbar indicator draw outside this view's bounds.
        clipChildren = false
        clipToPadding = false

        val view = LayoutInflater.from(context).inflate(
                R.layout.layout_easy_adjust_item, this, false
        )
        // Inflated without attaching, then added explicitly to full width with wrapping height.
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        binding = LayoutEasyAdjustItemBinding.bind(view)
        seekbar = binding?.asEasyAdjustSeekbar

        // Read up to the recommended range below and recycled only after the indicator is built.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HLEasyAdjustItemView)

        typedArray.getString(R.styleable.HLEasyAdjustItemView_easyAdjustName)?.let {
            binding?.tvEasyAdjustName?.text = it
        }
        typedArray.getString(
                R.styleable.HLEasyAdjustItemView_easyAdjustNameHz
        ).let { binding?.tvEasyAdjustHz?.text = it }
        typedArray.getBoolean(R.styleable.HLEasyAdjustItemView_easyAdjustNameHzShow, true).let {
            // The Hz label is shown unless the attribute says otherwise.
            binding?.tvEasyAdjustHz?.isVisible = it
        }
        minValue =
                typedArray.getInteger(R.styleable.HLEasyAdjustItemView_easyAdjustSeekbarMinValue, 0)
        maxValue =
                typedArray.getInteger(
                        R.styleable.HLEasyAdjustItemView_easyAdjustSeekbarMaxValue,
                        100
                )
        defaultValue = typedArray.getInteger(
                R.styleable.HLEasyAdjustItemView_easyAdjustSeekbarDefaultValue,
                30
        )
        
        // 设置自定义刻度范围
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Below API 26 the seekbar keeps its own range, while setSeekBarValue still clamps to
            // minValue..maxValue.
            binding?.asEasyAdjustSeekbar?.setMinAndMaxValue(minValue.toFloat(), maxValue.toFloat(), step.toFloat())
        }
        
        binding?.asEasyAdjustSeekbar?.setOnSeekBarChangeListener(object :
                                                                         HlAdvanceSeekbar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                    seekBar: HlAdvanceSeekbar,
                    progressPercent: Float,
                    currentValue: Float,
                    fromUser: Boolean
            ) {
                // Only user changes with a confirmed gesture turn the switch on; programmatic
                // changes just update the indicator.
                if (fromUser && seekBar.hasCurrentGestureConfirmedAction()) {
                    enableSwitchBySeekbarUserAction()
                }
                // The indicator shows the rounded value, e.g. 29.6 appears as 30.
                indicatorView?.setCurrentValue(currentValue.roundToInt())
                seekBar.refreshCustomIndicatorLayout()
            }

            override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar) {
            }

            override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar) {
                LogUtil.d(TAG) {
                    "SeekBar 停止滑动，当前进度为：${seekBar.getProgress()}"
                }
                // On release the switch is turned on whether or not the gesture was confirmed,
                // then the listener gets the final rounded progress.
                enableSwitchBySeekbarUserAction()
                onSeekBarChangeListener?.invoke(seekBar.getProgress().roundToInt())
            }
        })
        // The visual state is updated before the caller's listener runs, so the listener sees the
        // new checked look.
        binding?.switchEasyAdjust?.setOnClickListener {
            updateSeekbarVisualState()
            onSwitchCheckedListener?.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        //只有定义了推荐范围属性时才设置推荐范围
        val hasRecommendRangeAttrs =
                typedArray.hasValue(R.styleable.HLEasyAdjustItemView_easyAdjustRecommendMinValue) ||
                        typedArray.hasValue(R.styleable.HLEasyAdjustItemView_easyAdjustRecommendMaxValue)
        // Each side falls back to the full range, but the range is applied only if either
        // attribute exists, e.g. only min 40 on 0..100 yields 40..100.
        val recommendMin =
                typedArray.getInteger(
                        R.styleable.HLEasyAdjustItemView_easyAdjustRecommendMinValue,
                        minValue
                )
        val recommendMax =
                typedArray.getInteger(
                        R.styleable.HLEasyAdjustItemView_easyAdjustRecommendMaxValue,
                        maxValue
                )
        //使用自定义指示器
        binding?.asEasyAdjustSeekbar?.setCustomIndicatorEnabled(true)
        // Starts at defaultValue, not at the seekbar's current progress.
        indicatorView = HlSeekBarIndicatorView(context).apply {
            setCurrentValue(defaultValue)
            if (hasRecommendRangeAttrs) {
                setRecommendRange(recommendMin, recommendMax)
            }
        }
        binding?.asEasyAdjustSeekbar?.setCustomIndicatorView(indicatorView)
        typedArray.recycle()
        binding?.ivEasyAdjustHelp?.setOnClickListener {
            onHelpClickListener?.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Runs last, once the binding holding the Hz label exists.
        applyHzColumnMinWidth()
    }

    /**
     * Reserves room for the widest expected label at the dimen text size plus 2dp, so the column
     * keeps one width as the Hz value changes; e.g. 120.3px text at density 2 gives ceil(124.3) =
     * 125.
     */
    private fun applyHzColumnMinWidth() {
        val density = context.resources.displayMetrics.density
        val textSizePx =
                context.resources.getDimension(R.dimen.hl_home_easy_adjust_item_hz_ts)
        // A fresh Paint measures at the dimen size, independent of the label's current paint.
        val hzPaint = android.graphics.Paint().apply {
            this.textSize = textSizePx
            isAntiAlias = true
        }
        val hzWidthPx = hzPaint.measureText(HZ_COLUMN_WIDEST_TEXT)
        val redundancyPx = HZ_COLUMN_REDUNDANCY_DP * density
        val minHzWidthPx = kotlin.math.ceil((hzWidthPx + redundancyPx).toDouble()).toInt()
        binding?.tvEasyAdjustHz?.minWidth = minHzWidthPx
    }

    companion object {
        private const val TAG = "HLEasyAdjustItemView"
        private const val TITLE_COLUMN_REDUNDANCY_DP = 6f
        private const val HZ_COLUMN_REDUNDANCY_DP = 2f
        /**
         * The longest label the Hz column is sized for.
         */
        private const val HZ_COLUMN_WIDEST_TEXT = "20000Hz"
    }
}
