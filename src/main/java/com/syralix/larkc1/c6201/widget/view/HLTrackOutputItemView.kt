/*
 * Builds one output-track row for a tuning screen: it inflates its layout into this FrameLayout,
 * binds the child views, and applies XML attributes for the name, icons, seekbar range and which
 * level meters are shown. Clicks on the name area, mute toggle and profession icon go to listeners
 * that callers store through setters, and each click is also reported to
 * SensorsDataAutoTrackHelper. A final seekbar change first re-applies the progress to the seekbar,
 * then forwards it to the stored seekbar listener. The other public methods switch between pairs
 * of sibling views (connected or disconnected, normal or error, usable or not) and restyle the
 * row.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.ItemTuningTrackOutputBinding
import com.syralix.sound.ui_component.equalizer.AudioLevelView
import com.syralix.sound.ui_component.equalizer.TrackSeekbarView
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class HLTrackOutputItemView : FrameLayout {
    /**
     * The constructor overwrites these from XML attributes whose fallbacks are 0, 40 and 30, so
     * the initial 0, 100 and 50 hold only until that runs.
     */
    private var minValue: Int = 0
    private var maxValue: Int = 100
    private var defaultValue: Int = 50
    /**
     * setStep keeps this at 1 or more.
     */
    private var step: Int = 1

    /**
     * Assigned once in the constructor; the view fields below are shortcuts into it.
     */
    private var binding: ItemTuningTrackOutputBinding? = null
    private var audioTopLevelView: AudioLevelView? = null
    private var audioTopBottomView: AudioLevelView? = null
    private var trackOutputName: TextView? = null
    private var iconSign: ImageView? = null
    private var seekbar: TrackSeekbarView? = null
    private var iconProfession: ImageView? = null

    /**
     * Each write stores the level and pushes it to the top meter; audioBottomValue does the same
     * for the bottom meter.
     */
    var audioTopValue: Float = 0f
        set(value) {
            field = value
            audioTopLevelView?.setLevel(value)
        }
    var audioBottomValue: Float = 0f
        set(value) {
            field = value
            audioTopBottomView?.setLevel(value)
        }

    /**
     * The click lambdas read these fields when a click happens, so a listener set after
     * construction still takes effect.
     */
    private var onTrackInputNameClickListener: OnClickListener? = null
    private var onMuteClickListener: OnClickListener? = null
    private var onProfessionClickListener: OnClickListener? = null
    private var onSeekBarChangeListener: ((progress: Int) -> Unit)? = null

    companion object {
        private const val TAG = "HLTrackOutputItemView"
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    /**
     * The other three constructors delegate here, filling in null attrs and 0 for both style
     * arguments.
     */
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // The view is inflated with attachToRoot false, so addView can attach it with the
        // match-parent width and wrap-content height built above.
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_tuning_track_output,
            this, false
        )
        addView(view, layoutParams)
        binding = ItemTuningTrackOutputBinding.bind(view)

        trackOutputName = binding?.tvTuningOutputTrackName
        iconSign = binding?.ivTuningTrackSign
        iconProfession = binding?.ivTrackOutputToTuning
        seekbar = binding?.trackSeekbar
        audioTopLevelView = binding?.audioLevelTop
        audioTopBottomView = binding?.audioLevelBottom

        // Every attribute read happens between here and recycle() at the end of the constructor.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HLTrackOutputItemView)

        binding?.ctTuningTrackOutputName?.setOnClickListener {
            onTrackInputNameClickListener?.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding?.ctOutputSilent?.setOnClickListener {
            // The selected state is flipped before the listener runs, so the listener already sees
            // the new mute state through isMuteSelected.
            it.isSelected = !it.isSelected
            onMuteClickListener?.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding?.ivTrackOutputToTuning?.setOnClickListener {
            onProfessionClickListener?.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        /** 输出轨道显示的名称  */
        typedArray.getString(R.styleable.HLTrackOutputItemView_track_output_name)?.also {
            trackOutputName?.text = it
        }

        /** 输出轨道显示的icon  */
        typedArray.getDrawable(R.styleable.HLTrackOutputItemView_track_output_icon)?.also {
            iconSign?.setImageDrawable(it)
        }

        /** 输出轨道disconnect 显示的icon  */
        typedArray.getDrawable(R.styleable.HLTrackOutputItemView_track_output_icon_disconnect)
            ?.also {
                binding?.ivOutputDisconnectTrackSign?.setImageDrawable(it)
            }

        /** 输出轨道disconnect 显示的文案  */
        typedArray.getString(R.styleable.HLTrackOutputItemView_track_output_disconnect_text)
            ?.also {
                binding?.tvOutputDisconnectTrackName?.setText(it)
            }

        /** 输出轨道其他的icon  */
        typedArray.getDrawable(R.styleable.HLTrackOutputItemView_track_output_profession)
            ?.also { professionDrawable ->
                iconProfession?.setImageDrawable(professionDrawable)
            }

        /** 输出轨道seekbar 的最小值、最大值和默认值  */
        minValue =
            typedArray.getInteger(R.styleable.HLTrackOutputItemView_track_output_seekbar_minValue, 0)
        maxValue =
            typedArray.getInteger(R.styleable.HLTrackOutputItemView_track_output_seekbar_maxValue, 40)
        defaultValue =
            typedArray.getInteger(
                R.styleable.HLTrackOutputItemView_track_output_seekbar_defaultValue,
                30
            )

        val seekbar: TrackSeekbarView? = this.seekbar
        // The range and default reach the seekbar only on API 26 and above; on older versions the
        // seekbar keeps its own values, though setSeekBarValue still clamps to the stored range.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekbar?.apply {
                minValue = this@HLTrackOutputItemView.minValue
                maxValue = this@HLTrackOutputItemView.maxValue
                seekBarProgress = this@HLTrackOutputItemView.defaultValue
            }
        }

        // After the user finishes dragging, the progress is written back to the seekbar first, and
        // only then passed to the caller.
        seekbar?.onSeekBarFinalChangeListener = { progress ->
            changeSeekBarStatus(progress)
            onSeekBarChangeListener?.invoke(progress)
        }

        /** 输出轨道最上面的播放电平显示隐藏  */
        audioTopLevelView?.visibility =
            if (typedArray.getBoolean(R.styleable.HLTrackOutputItemView_track_output_show_top_audio_level, true)) VISIBLE else GONE
        /** 输出轨道最下面的播放电平显示隐藏  */
        audioTopBottomView?.visibility =
            if (typedArray.getBoolean(R.styleable.HLTrackOutputItemView_track_output_show_bottom_audio_level, true)) VISIBLE else GONE

        // When show_root is false, the whole inflated row is hidden, but this FrameLayout stays in
        // the layout.
        binding?.root?.visibility =
            if (typedArray.getBoolean(R.styleable.HLTrackOutputItemView_track_output_show_root, true)) VISIBLE else GONE

        // Recycling must come last, because the TypedArray cannot be read after it.
        typedArray.recycle()
    }

    /**
     * This sets the listener on the whole row, not on the profession icon.
     */
    fun setOnClickToProfession(onClickNext: OnClickListener) {
        this.setOnClickListener(onClickNext)
    }

    /**
     * A null value leaves the name TextView empty.
     */
    fun setTrackName(value: String?) {
        if (trackOutputName != null) {
            trackOutputName?.text = value
        }
    }

    /**
     * If there is no seekbar, the stored default is returned instead.
     */
    fun getSeekBarValue() = seekbar?.seekBarProgress ?: defaultValue

    /**
     * With the attribute fallbacks (0 to 40), a value of 55 becomes 40 and -3 becomes 0 before it
     * reaches the seekbar.
     */
    fun setSeekBarValue(value: Int) {
        val validValue = value.coerceIn(minValue, maxValue)
        seekbar?.seekBarProgress = validValue
    }

    /**
     * 更新进度条显示
     */
    private fun changeSeekBarStatus(progress: Int) {
        seekbar?.seekBarProgress = progress
    }

    fun setStep(step: Int) {
        this.step = step.coerceAtLeast(1)
    }

    fun setOnTrackNameClickListener(listener: OnClickListener) {
        onTrackInputNameClickListener = listener
    }

    fun setOnMuteClickListener(listener: OnClickListener) {
        onMuteClickListener = listener
    }

    fun setOnProfessionClickListener(listener: OnClickListener) {
        // The listener is wrapped so that it runs only while the icon is enabled (see
        // showNavigateToProfessionNotUse); the click is tracked in either case.
        onProfessionClickListener = OnClickListener {
            if (binding?.ivTrackOutputToTuning?.isEnabled == true) {
                listener.onClick(it)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun setOnSeekBarChangeListener(listener: (progress: Int) -> Unit) {
        onSeekBarChangeListener = listener
    }

    fun isMuteSelected(): Boolean {
        return binding?.ctOutputSilent?.isSelected == true
    }

    fun setMuteSelected(isSelected: Boolean) {
        binding?.ctOutputSilent?.isSelected = isSelected
    }

    /**
     * 设置音量控制栏可见性
     */
    fun setAudioSeekBarVisible(visible: Boolean) {
        // Exactly one of the two views is shown: the volume bar, or its not-in-use replacement.
        binding?.ctMonitor35Output?.isVisible = visible
        binding?.ctMonitor35OutputNotUse?.isVisible = !visible
    }

    /**
     * 设置外放轨道item监听状态（未监听）
     */
    fun setTrackItemErrorNoListenVisible(visible: Boolean) {
        // true shows the normal name-and-mute area, and false shows the first error view in its
        // place.
        binding?.ctOutputTrackNameAndMute?.isVisible = visible
        binding?.ctOutputTrackErrorOne?.isVisible = !visible

    }

    /**
     * 设置轨道item监听状态
     */
    fun setTrackErrorNameAndSign(
        value: String?,
        @ColorInt valueColor: Int?,
        sign: Int?,
        isOnline: Boolean
    ) {
        // Without a binding, nothing is updated.
        val binding = this.binding ?: return
        // The two branches differ only in the fallback text: a null value shows the 3.5 mm monitor
        // string when online and the no-device string when offline. The icon and colour fallbacks
        // are the same in both.
        if (isOnline) {
            binding.ivOutputTrackApplyError.setImageResource(sign ?: R.drawable.ic_track_apply_no_device)
            binding.tvOutputTuningTrackNameError.text =
                value ?: binding.tvOutputTuningTrackNameError.context.getString(
                    com.syralix.larkc1.shared_resource.R.string.track_output_monitor_35_mm
                )
            binding.tvOutputTuningTrackNameError.setTextColor(
                valueColor ?: ContextCompat.getColor(
                    binding.tvOutputTuningTrackNameError.context,
                    com.syralix.application.common.R.color.text_color_EE_40
                )
            )
        } else {
            binding.ivOutputTrackApplyError.setImageResource(sign ?: R.drawable.ic_track_apply_no_device)
            binding.tvOutputTuningTrackNameError.text =
                value ?: binding.tvOutputTuningTrackNameError.context.getString(
                    com.syralix.larkc1.shared_resource.R.string.track_input_error_no_device
                )
            binding.tvOutputTuningTrackNameError.setTextColor(
                valueColor ?: ContextCompat.getColor(
                    binding.tvOutputTuningTrackNameError.context,
                    com.syralix.application.common.R.color.text_color_EE_40
                )
            )
        }
    }

    /**
     * 设置跳转专业调音按钮的可用状态
     */
    fun showNavigateToProfessionNotUse(isMusicStyleUse: Boolean) {
        // true restores the normal icon, enables it and makes it fully opaque; false swaps in the
        // not-use icon, disables it and sets alpha to 0.2, which also makes the wrapped profession
        // listener skip its callback.
        if (isMusicStyleUse) {
            // 音乐风格状态下
            binding?.apply {
                ivTrackOutputToTuning.background =
                    ContextCompat.getDrawable(ivTrackOutputToTuning.context, R.drawable.ic_track_to_tuning)
                ivTrackOutputToTuning.isEnabled = true
                ivTrackOutputToTuning.alpha = 1f
            }
        } else {
            binding?.apply {
                ivTrackOutputToTuning.background =
                    ContextCompat.getDrawable(ivTrackOutputToTuning.context, R.drawable.ic_track_to_tuning_not_use)
                ivTrackOutputToTuning.isEnabled = false
                ivTrackOutputToTuning.alpha = 0.2f
            }
        }
    }

    /**
     * 设置外放是否连接
     */
    fun updateOutputDisconnectStatus(isOnline: Boolean) {
        // Exactly one of the connected or disconnected views is visible at a time.
        binding?.ctTrackOutputConnect?.isVisible = isOnline
        binding?.ctTrackOutputDisconnect?.isVisible = !isOnline
    }

    /**
     * 设置轨道item的背景色
     * */
    fun setTrackBackgroundColor(isDark: Boolean) {
        // Only the background drawable changes; the child views are left as they are.
        binding?.trackOutputBackground?.background = if (isDark) {
            ContextCompat.getDrawable(context, R.drawable.shape_bg_tuning_track_dark)
        } else {
            ContextCompat.getDrawable(context, R.drawable.shape_bg_tuning_track_undark)
        }
    }

    /**
     * The flag is logged and then passed unchanged to the seekbar's setSeekbarEnable.
     */
    fun setSeekbarEnable(isMute: Boolean) {
        LogUtil.d(TAG) { "setSeekbarEnable: $isMute" }
        seekbar?.setSeekbarEnable(isMute)
    }
}
