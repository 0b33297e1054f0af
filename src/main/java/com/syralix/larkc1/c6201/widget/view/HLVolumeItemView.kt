/*
 * Renders one volume row: a name label, a seekbar with a value indicator, top and bottom level
 * meters, a mute toggle and a connect hint, all set up in init from XML attributes. User drags
 * flow out as rounded integers, through the progress listener on every user change and through the
 * change listener once on release. While a drag is in progress, isTrackingTouch makes
 * setSeekBarValue ignore values pushed from outside. updateItemState is the one place where
 * online, muted and mic/accompaniment flags set colours, alpha, enabled flags, meter visibility
 * and the hint, and meter levels arrive through audioTopValue and audioBottomValue.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.LayoutTuningVolumeItemBinding
import com.syralix.larkc1.c6201.util.formatter.WirelessMonitoringTitleFormatter
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar
import com.syralix.sound.ui_component.base.HlSeekBarIndicatorView
import com.syralix.sound.ui_component.equalizer.AudioLevelView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlin.math.roundToInt

/**
自定义View：音量条目视图
1. updateMicOrAccVolumeIfDisConnect的参数 @param isOnline 是否在线，@param isMicVolume 是否为麦克风音量，true: 麦克风，false: 伴奏
2. updateItemState的参数 @param isOnline 是否在线，@param isMicVolume 是否为麦克风音量，true: 麦克风，false: 伴奏 @param isMuted 是否静音
 */
class HLVolumeItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object {
        /**
         * Alpha for the seekbar and mute button while online; DEFAULT_ALPHA_DISCONNECT dims them
         * while offline.
         */
        private const val DEFAULT_ALPHA = 1.0F
        private const val DEFAULT_ALPHA_DISCONNECT = 0.4F
        private const val TAG = "HLVolumeItemView"
    }

    private var binding: LayoutTuningVolumeItemBinding? = null

    private var tvVolumeName: TextView? = null
    /**
     * Public so the owning list can read getProgress directly when it builds a packet to send.
     */
    var seekbar: HlAdvanceSeekbar? = null

    private var audioTopLevelView: AudioLevelView? = null
    /**
     * Despite its name, this drives the bottom meter (audioLevelBottom), which audioBottomValue
     * writes to.
     */
    private var audioTopBottomView: AudioLevelView? = null

    /**
     * Runs once per drag, on release, with the rounded final value; the progress listener below
     * runs on every user-driven change.
     */
    private var onSeekBarChangeListener: ((Int) -> Unit)? = null
    private var onSeekBarProgressChangeListener: ((Int) -> Unit)? = null

    private var onMuteClickListener: OnClickListener? = null
    var onConnectHintClickListener: (() -> Unit)? = null

    /**
     * Used by setSeekBarValue to clamp incoming values; init replaces these defaults with
     * attribute values (max falls back to 40, default to 30).
     */
    private var minValue = 0
    private var maxValue = 100
    private var step = 1

    private var defaultValue: Int = 50

    private var indicatorView: HlSeekBarIndicatorView? = null

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch.
     */
    private var isTrackingTouch = false


    init {
        // Lets children draw outside this view's bounds and padding.
        clipChildren = false
        clipToPadding = false

        // Inflated without attaching, then added with explicit MATCH_PARENT width and WRAP_CONTENT
        // height.
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_tuning_volume_item, this, false)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        binding = LayoutTuningVolumeItemBinding.bind(view)

        tvVolumeName = binding?.tvTuningVolumeName
        seekbar = binding?.trackSeekbar
        audioTopLevelView = binding?.audioLevelTop
        audioTopBottomView = binding?.audioLevelBottom

        // Every attribute is read before recycle() at the end of init.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HLVolumeItemView)

        val volumeName = typedArray.getString(R.styleable.HLVolumeItemView_volumeName)
        if (volumeName != null) {
            tvVolumeName?.text = WirelessMonitoringTitleFormatter.formatEnglish2_4GSuffix(
                context,
                volumeName
            )
        }
        val volumeConnectHint =
            typedArray.getString(R.styleable.HLVolumeItemView_volumeConnectHint)
        if (volumeConnectHint != null) {
            binding?.tvHowToConnect?.text = volumeConnectHint
        }
        binding?.tvHowToConnect?.setWrappedMaxLines(1)
        // The hint is shown unless the attribute is explicitly false; the bottom meter below
        // follows the same rule.
        binding?.tvHowToConnect?.visibility =
            if (typedArray.getBoolean(
                    R.styleable.HLVolumeItemView_volumeConnectHintShow, true
                )
            ) {
                VISIBLE
            } else {
                GONE
            }
        binding?.audioLevelBottom?.visibility =
            if (typedArray.getBoolean(
                    R.styleable.HLVolumeItemView_volumeShowBottomAudioLevel, true
                )
            ) {
                VISIBLE
            } else {
                GONE
            }

        minValue = typedArray.getInteger(R.styleable.HLVolumeItemView_volumeSeekbarMinValue, 0)
        // When the attribute is absent, the range ends at 40, not at the field's initial 100.
        maxValue = typedArray.getInteger(R.styleable.HLVolumeItemView_volumeSeekbarMaxValue, 40)
        defaultValue = typedArray.getInteger(R.styleable.HLVolumeItemView_volumeSeekbarDefaultValue, 30)

        // The range is pushed to the seekbar only on API 26+; on older versions the seekbar keeps
        // its own range, while minValue/maxValue still clamp setSeekBarValue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekbar?.setMinAndMaxValue(minValue.toFloat(), maxValue.toFloat(), step.toFloat())
        }
        binding?.trackSeekbar?.setOnSeekBarChangeListener(object : HlAdvanceSeekbar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: HlAdvanceSeekbar, progressPercent: Float, currentValue: Float, fromUser: Boolean) {
                // Values are rounded, so 12.6 shows as 13; the indicator follows programmatic
                // changes too, but the listener only hears changes made by the user.
                val progress = currentValue.roundToInt()
                indicatorView?.setCurrentValue(progress)
                seekBar.refreshCustomIndicatorLayout()
                if (fromUser) {
                    onSeekBarProgressChangeListener?.invoke(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar) {
                isTrackingTouch = true
            }

            override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar) {
                isTrackingTouch = false
                val progress = seekBar.getProgress().roundToInt()
                onSeekBarChangeListener?.invoke(progress)
            }
        })

        binding?.tvMute?.setOnClickListener { view ->
            view.isSelected = !view.isSelected
            onMuteClickListener?.onClick(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        binding?.tvHowToConnect?.setOnClickListener { view ->
            onConnectHintClickListener?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // 初始化 CustomIndicator
        val hasRecommendRange = typedArray.hasValue(R.styleable.HLVolumeItemView_volumeRecommendMinValue) ||
                typedArray.hasValue(R.styleable.HLVolumeItemView_volumeRecommendMaxValue)
        val recommendMinValue = typedArray.getInteger(R.styleable.HLVolumeItemView_volumeRecommendMinValue, minValue)
        val recommendMaxValue = typedArray.getInteger(R.styleable.HLVolumeItemView_volumeRecommendMaxValue, maxValue)
        val trackSeekbar = binding?.trackSeekbar
        trackSeekbar?.setCustomIndicatorEnabled(true)
        val indicator = HlSeekBarIndicatorView(context)
        // The indicator starts at defaultValue, not at the seekbar's current progress.
        indicator.setCurrentValue(defaultValue)
        // 只有明确配置了推荐范围时才设置推荐范围
        if (hasRecommendRange) {
            indicator.setRecommendRange(recommendMinValue, recommendMaxValue)
        }
        indicatorView = indicator
        trackSeekbar?.setCustomIndicatorView(indicatorView)
        typedArray.recycle()
    }

    var audioTopValue = 0F
        set(value) {
            field = value
            audioTopLevelView?.setLevel(value)
        }

    var audioBottomValue = 0F
        set(value) {
            field = value
            audioTopBottomView?.setLevel(value)
        }

    /**
     * Returns the displayed text as formatted by setVolumeName, or an empty string when there is
     * no label.
     */
    val volumeName: String
        get() = tvVolumeName?.text?.toString() ?: ""

    fun setVolumeName(name: String?) {
        tvVolumeName?.text =
            WirelessMonitoringTitleFormatter.formatEnglish2_4GSuffix(context, name)
    }

    /**
     * 设置音量名称列宽与 minWidth/maxWidth。
     */
    fun setNameColumnWidthPx(widthPx: Int) {
        // Layout params are reassigned only when the width changes, so that no relayout is
        // requested; min and max width pin the label to exactly widthPx.
        tvVolumeName?.let { tv ->
            val lp = tv.layoutParams
            if (lp.width != widthPx) {
                lp.width = widthPx
                tv.layoutParams = lp
            }
            tv.minWidth = widthPx
            tv.maxWidth = widthPx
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

    /**
     * The mute state is the selection state of the mute view, and setting it does not call the
     * mute listener.
     */
    var isMuteSelected: Boolean
        get() = binding?.tvMute?.isSelected ?: false
        set(value) {
            binding?.tvMute?.isSelected = value
        }

    /**
     * 更新麦克风和伴奏的音量显示状态（掉线状态）
     *
     * @param isOnline 是否在线，true: 在线，false: 掉线
     * @param isMicVolume 是否为麦克风音量
     * @param isMuted 是否静音
     */
    fun updateMicOrAccVolumeIfDisConnect(isOnline: Boolean, isMicVolume: Boolean,isMuted: Boolean=false) {
        // The connect hint is always allowed here, so an offline row shows it.
        updateItemState(isOnline, isMicVolume, isMuted, true)
    }

    /**
     * 更新条目的视觉状态（统一入口）
     *
     * @param isOnline 是否在线
     * @param isMicVolume 是否为麦克风音量（为true时隐藏底部电平条）
     * @param isMuted 是否静音
     * @param showConnectHintWhenOffline 离线时是否显示连接提示
     */
    fun updateItemState(isOnline: Boolean, isMicVolume: Boolean, isMuted: Boolean, showConnectHintWhenOffline: Boolean = false) {
        binding?.tvTuningVolumeName?.let { text ->
            if (!isOnline) {
                text.setTextColor(ContextCompat.getColor(text.context, R.color.white40))
            } else {
                text.setTextColor(ContextCompat.getColor(text.context, R.color.white))
            }
            // The name is dimmed to white40 and disabled while offline.
            text.isEnabled = isOnline
        }
        binding?.trackSeekbar?.apply {
            alpha = if (isOnline) DEFAULT_ALPHA else DEFAULT_ALPHA_DISCONNECT
            // Alpha depends only on online, but input also needs not-muted, so an online muted row
            // looks fully opaque yet cannot be dragged.
            isEnabled = isOnline && !isMuted
        }
        
        showTopVuLevel(isOnline)
        // The bottom meter hides when offline or for mic rows; the top meter follows online alone.
        showBottomVuLevel(isOnline, isMicVolume)

        binding?.tvMute?.apply {
            alpha = if (isOnline) DEFAULT_ALPHA else DEFAULT_ALPHA_DISCONNECT
            isEnabled = isOnline
        }

        binding?.tvHowToConnect?.apply {
            // Visible, enabled, clickable and focusable share one condition, so a hidden hint can
            // never take taps or focus.
            visibility = if (!isOnline && showConnectHintWhenOffline) {
                VISIBLE
            } else {
                GONE
            }
            isEnabled = !isOnline && showConnectHintWhenOffline
            isClickable = !isOnline && showConnectHintWhenOffline
            // 只在离线且允许显示提示时允许聚焦
            isFocusable = !isOnline && showConnectHintWhenOffline
        }

    }

    /**
     * 检查提示信息是否显示
     */
    fun isHintVisible(): Boolean {
        return binding?.tvHowToConnect?.visibility == VISIBLE
    }

    fun showTopVuLevel(show: Boolean) {
        binding?.audioLevelTop?.visibility =
            if (show) VISIBLE else GONE
    }

    /**
     * 根据连接状态和音量类型显示底部电平条
     * 底部电平条：掉线或为麦克风音量时隐藏
     */
    fun showBottomVuLevel(show: Boolean, isMicVolume: Boolean) {
        // For example show=true with isMicVolume=true still hides the bottom meter; only online
        // accompaniment or output rows show it.
        binding?.audioLevelBottom?.visibility =
            if (show && !isMicVolume) VISIBLE else GONE
    }

    /**
     *设置seekbar的最小和最大值
     *@param minValue  seekbar最小值
     *@param maxValue  seekbar最大值
     *@param step 步长
     */
    fun setSeekbarMinAndMaxValue(minValue: Int, maxValue: Int, step: Int) {
        // The values are stored as well, so later setSeekBarValue calls clamp to the new range.
        this.minValue = minValue
        this.maxValue = maxValue
        this.step = step
        binding?.trackSeekbar?.setMinAndMaxValue(minValue.toFloat(), maxValue.toFloat(), step.toFloat())
    }

    /**
     * 设置声音大小
     * @param value 声音值
     * @param animated 是否使用动画过渡
     */
    fun setSeekBarValue(value: Float, animated: Boolean = false) {
        // Values pushed while the user is dragging are dropped, so they cannot pull the thumb away
        // from the finger; otherwise 55 on a 0..40 range becomes 40.
        if (!isTrackingTouch) {
            val clampedValue = value.coerceIn(minValue.toFloat(), maxValue.toFloat())
            seekbar?.setProgress(clampedValue, false, animated)
        }
    }

    /**
     * 设置seekbar使能
     * @param isMute 是否静音，静音时seekbar不可用
     */
    fun setSeekbarEnable(isMute: Boolean) {
        // Changes only the enabled flag; alpha and mute selection stay as they are.
        seekbar?.isEnabled = !isMute
    }

    /**
     * 设置推荐范围指示器
     * @param min 推荐范围最小值
     * @param max 推荐范围最大值
     */
    fun setRecommendRange(min: Int, max: Int) {
        // Changes the range on the existing indicator.
        indicatorView?.setRecommendRange(min, max)
    }

    /**
     * 清除推荐范围（替换为不带推荐范围的指示器，保留当前值）
     */
    fun clearRecommendRange() {
        // A fresh indicator without any range takes over, carrying the current rounded progress,
        // or defaultValue when there is no seekbar.
        val indicator = HlSeekBarIndicatorView(context)
        indicator.setCurrentValue(seekbar?.getProgress()?.roundToInt() ?: defaultValue)
        indicatorView = indicator
        binding?.trackSeekbar?.setCustomIndicatorView(indicatorView)
    }
}
