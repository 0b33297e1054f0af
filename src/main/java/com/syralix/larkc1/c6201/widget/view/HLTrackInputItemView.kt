/*
 * A single audio track row for a tuning screen: it inflates the track layout into itself, reads
 * styled attributes for icons, disconnect text, slider bounds and which level meters to show, and
 * exposes setters that switch the row between normal, error, not-applied, muted-music and
 * disconnected looks. Callers register click listeners and a slider callback; the click handlers
 * set up in init look them up only when a tap happens, so listeners may be registered before or
 * after construction. Mute and Solo state lives in the views' isSelected flags, and the properties
 * read those flags back. Slider values are clamped to the minValue/maxValue fields, which come
 * from attributes and can later be replaced by setMinAndMaxValue.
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
import com.syralix.larkc1.c6201.databinding.ItemTuningTrackTypeBinding
import com.syralix.sound.ui_component.equalizer.AudioLevelView
import com.syralix.sound.ui_component.equalizer.TrackSeekbarView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * JvmOverloads generates the one- to four-argument constructors, so the row can be inflated from
 * XML with attrs, and all four values are passed on to FrameLayout's four-argument constructor.
 */
class HLTrackInputItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Assigned once in init from the inflated root; every status setter reaches the child views
     * through it with safe calls, so before that assignment they do nothing.
     */
    private var binding: ItemTuningTrackTypeBinding? = null

    // 名字
    private var trackInputName: TextView? = null

    // 状态图标
    private var iconSign: ImageView? = null

    // SeekBar
    var seekbar: TrackSeekbarView? = null

    // 声音条
    private var audioTopLevelView: AudioLevelView? = null

    // 最小值
    private var minValue: Int = 0

    // 默认最大值
    private var maxValue: Int = 100

    // 默认值
    private var defaultValue: Int = 50

    // 声音条值
    var audioTopValue: Float = 0f
        set(value) {
            // The value is stored even when the level view is missing, so the getter returns the
            // last value set, not what the meter shows.
            field = value
            audioTopLevelView?.setLevel(value)
        }
    /**
     * Holds the meter bound to audioLevelBottom; audioBottomValue forwards its value here in the
     * same way the top value does.
     */
    private var audioTopBottomView: AudioLevelView? = null
    var audioBottomValue: Float = 0f
        set(value) {
            field = value
            audioTopBottomView?.setLevel(value)
        }

    fun setTrackName(value: String?) {
        if (trackInputName == null) return
        trackInputName?.text = value
    }

    // 事件
    private var onMuteClickListener: OnClickListener? = null
    private var onSoloClickListener: OnClickListener? = null
    private var onProfessionClickListener: OnClickListener? = null
    /**
     * This listener serves two views: the name row (only while isTrackNameClickable is true) and
     * the error row, after setTrackErrorNameAndSign runs with isOnline true.
     */
    fun setOnTrackNameClickListener(listener: OnClickListener) {
        this.onTrackInputNameClickListener = listener
    }

    /**
     * The mute button's selected flag is flipped before this listener runs, so reading
     * isMuteSelected inside the callback gives the new state.
     */
    fun setOnMuteClickListener(listener: OnClickListener) {
        this.onMuteClickListener = listener
    }

    fun setOnSoloClickListener(listener: OnClickListener) {
        this.onSoloClickListener = listener
    }

    /**
     * Runs when ivTrackToTuning is tapped; nothing else in the row gates it.
     */
    fun setOnProfessionClickListener(listener: OnClickListener) {
        this.onProfessionClickListener = listener
    }

    // 事件
    private var onTrackInputNameClickListener: OnClickListener? = null
    private var onTrackInputAddClickListener: OnClickListener? = null
    /**
     * Called with the seekbar's value each time its onSeekBarFinalChangeListener fires; if nothing
     * is registered, the event is dropped.
     */
    private var onSeekBarChangeListener: ((Int) -> Unit)? = null

    // 事件监听
    fun setOnTrackAddClickListener(listener: OnClickListener) {
        // Used only by the error row, and only after setTrackNotApplyStatus has installed the
        // click handler that calls it.
        this.onTrackInputAddClickListener = listener
    }

    fun setOnSeekBarChangeListener(listener: (Int) -> Unit) {
        onSeekBarChangeListener = listener
    }

    // 是否Mute 选中
    var isMuteSelected: Boolean = false
        set(value) {
            // When binding is null the assignment is ignored and the field keeps its old value.
            binding?.let {
                field = value
                it.ctTuningTrackSilent?.isSelected = value
            }
        }
        get() {
            // The button's isSelected flag is the source of truth, since taps flip it directly;
            // the field is refreshed from it on each read.
            if (binding == null) return false
            field = binding?.ctTuningTrackSilent?.isSelected ?: false
            return field
        }

    // 是否Solo 选中
    var isSoloSelected: Boolean = false
        set(value) {
            // Same rule as isMuteSelected: with no binding the value is dropped, otherwise it goes
            // straight to the Solo button's selected flag.
            binding?.let {
                field = value
                it.ctTuningTrackSolo?.isSelected = value
            }
        }
        get() {
            if (binding == null) return false
            field = binding?.ctTuningTrackSolo?.isSelected ?: false
            return field
        }

    // seekbar 刻度步长
    private var step: Int = 1

    fun setStep(step: Int) {
        // The step is kept at 1 or more: 0 and -5 both become 1, while 4 stays 4.
        this.step = step.coerceAtLeast(1)
    }

    // 当前 SeekBar 值
    var seekBarValue: Int
        get() {
            // Without a seekbar the attribute default (30 unless set) is reported; with one, the
            // seekbar's current progress is returned.
            if (seekbar == null) return defaultValue
            return seekbar?.seekBarProgress ?: 0
        }
        set(value) {
            // Writes are ignored when there is no seekbar, so they are not remembered for later.
            if (seekbar == null) return
            // The value is clamped to the range read from the layout attributes (0 to 40 unless
            // set), or to the range last passed to setMinAndMaxValue. For example, with those
            // defaults, 55 becomes 40 and -3 becomes 0.
            seekbar?.seekBarProgress = value.coerceIn(minValue, maxValue)
        }

    /**
     * The seekbar's own bounds change here, together with the minValue and maxValue fields used
     * for clamping in seekBarValue.
     */
    fun setMinAndMaxValue(minValue: Int, maxValue: Int) {
        this.minValue = minValue
        this.maxValue = maxValue
        seekbar?.minValue = minValue
        seekbar?.maxValue = maxValue
    }


    /**
     * 设置背景颜色 黑-白色
     * @param isDark true 黑色， false 白色
     */
    fun setTrackBackgroundColor(isDark: Boolean) {
        // Only the drawable changes; the track name text colour is left as it is.
        binding?.let {
            it.trackMainBackground?.background = if (isDark) {
                ContextCompat.getDrawable(context, R.drawable.shape_bg_tuning_track_dark)
            } else {
                ContextCompat.getDrawable(
                    context, R.drawable.shape_bg_tuning_track_undark
                )
            }
        }
    }

    /**
     *  音频页面：设置是否展示音频SeekBar
     */
    fun setAudioSeekBarVisible(visible: Boolean) {
        // The two views are always switched together, so exactly one of the active slider and its
        // placeholder is visible.
        binding?.ctMonitor35Input?.visibility = if (visible) View.VISIBLE else View.GONE
        binding?.ctMonitor35InputNotUse?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * 设置 底部提示（1，有可以监听的Track、2，无可以监听的Track）
     */
    fun setTrackItemErrorNoListenVisible(visible: Boolean) {
        // Same pairing as above: visible shows the normal track content, and false shows the error
        // row instead.
        binding?.ctHaveTuningTrack?.visibility = if (visible) View.VISIBLE else View.GONE
        binding?.ctNoTuningTrackErrorOne?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * 设置设备Track的错误提示，Track 对应的Event错误
     *
     * @param value 提示文本
     * @param valueColor 文本颜色
     * @param sign 提示图标
     * @param isNoVolInput true无Vol设备 显示 不可编辑的状态 、false没有可Track设备
     * @param isOnline true 可以点击，点击事件回调 、false 不设置点击事件
     */

    fun setTrackErrorNameAndSign(
        value: String?,
        valueColor: Int?,
        sign: Int?,
        isNoVolInput: Boolean,
        isOnline: Boolean,
    ) {
        // Online: the error row becomes tappable and forwards to the track-name listener, and null
        // arguments fall back to the select prompt text, the full-strength text colour and the
        // in-use icon.
        if (isOnline) {
            binding?.let {
                // This replaces any click handler set on the error row earlier, including the one
                // from setTrackNotApplyStatus; whichever of the two methods ran last decides where
                // a tap goes.
                it.ctNoTuningTrackErrorOne?.setOnClickListener { view ->
                    onTrackInputNameClickListener?.onClick(binding?.ctNoTuningTrackErrorOne)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            binding?.let {
                it.tvTuningTrackNameError.let {
                    it.text =
                        value ?: it.context.getString(com.syralix.larkc1.shared_resource.R.string.track_input_error_select)
                    it.setTextColor(
                        valueColor ?: ContextCompat.getColor(
                            it.context,
                            com.syralix.application.common.R.color.text_color_EE,
                        )
                    )
                }
            }
            // The view passed to the listener is the error row itself, the same view that was
            // tapped.
            binding?.ivTrackApplyError?.setImageResource(sign ?: R.mipmap.ic_track_using)

        } else {
            // Offline: the click handler on the error row is not touched, so a handler set by an
            // earlier call stays active; text uses the faded colour and the no-device icon by
            // default.
            binding?.let { view ->
                if (isNoVolInput) {
                    view.tvTuningTrackNameError.let {
                        // With no Vol input, a null value empties the text instead of showing a
                        // string resource.
                        it.text = value ?: ""
                        it.setTextColor(
                            valueColor ?: ContextCompat.getColor(
                                it.context,
                                com.syralix.application.common.R.color.text_color_EE_40
                            )
                        )
                    }
                    view.ivTrackApplyError.setImageResource(sign ?: R.drawable.ic_track_apply_no_device)
                } else {
                    // Otherwise a null value falls back to the no-device message string.
                    view.tvTuningTrackNameError.let {
                        it.text = value ?: it.context.getString(com.syralix.larkc1.shared_resource.R.string.track_input_error_no_device)
                        it.setTextColor(
                            valueColor ?: ContextCompat.getColor(
                                it.context,
                                com.syralix.application.common.R.color.text_color_EE_40
                            )
                        )
                    }
                    view.ivTrackApplyError.setImageResource(sign ?: R.drawable.ic_track_apply_no_device)
                }

            }
        }
    }

    /**
     * 设置Track未应用的状态
     *
     * @param value 提示文本
     * @param valueColor 文本颜色
     * @param sign 提示图标
     *
     */
    fun setTrackNotApplyStatus(value: String?, valueColor: Int?, sign: Int?) {
        // Points the error row's tap at the add-track listener instead of the track-name listener,
        // and by default shows the add-track title with the full-strength colour and the in-use
        // icon.
        binding?.let {
            it.ctNoTuningTrackErrorOne?.setOnClickListener { view ->
                onTrackInputAddClickListener?.onClick(binding?.ctNoTuningTrackErrorOne)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
        binding?.let {
            it.tvTuningTrackNameError.let {
                it.text =
                    value ?: it.context.getString(com.syralix.larkc1.shared_resource.R.string.dialog_add_track_title)
                it.setTextColor(
                    valueColor ?: ContextCompat.getColor(
                        it.context,
                        com.syralix.application.common.R.color.text_color_EE,
                    )
                )
            }
        }
        binding?.ivTrackApplyError?.setImageResource(sign ?: R.mipmap.ic_track_using)
    }

    /**
     * 设置music是否关闭，进行关闭操作
     *
     * @param isMusicClose  true无music状态，false有music状态 正常显示
     */
    fun setTrackCloseIfMusicClose(isMusicClose: Boolean) {
        // Muted music disables name taps and fades the name colour; the else branch restores both,
        // so repeated calls with the same flag give the same look.
        if (isMusicClose) {
            // Only the name listener is gated here; the analytics tracking in the name click
            // handler still runs on every tap.
            isTrackNameClickable = false
            binding?.let {
                it.ivTrackApply?.setImageResource(R.drawable.ic_track_apply_no_device)
            }
            binding?.let {
                it.tvTuningTrackName?.setTextColor(
                    ContextCompat.getColor(
                        context, com.syralix.application.common.R.color.text_color_EE_40
                    )
                )
            }
        } else {
            isTrackNameClickable = true
            binding?.let {
                it.ivTrackApply?.setImageResource(R.mipmap.ic_track_using)
            }
            binding?.let {
                it.tvTuningTrackName?.setTextColor(
                    ContextCompat.getColor(
                        context, com.syralix.application.common.R.color.text_color_EE
                    )
                )
            }
        }
    }

    /**
     * 当设备断开连接的标识
     * @param isOnline true 在线 false 离线
     */
    fun updateTrackStatusIfDisConnect(isOnline: Boolean) {
        // Exactly one of the connected and disconnected containers is visible after either branch.
        if (!isOnline) {
            binding?.ctTrackConnect?.visibility = View.GONE
            binding?.ctTrackDisconnect?.visibility = View.VISIBLE
        } else {
            binding?.ctTrackDisconnect?.visibility = View.GONE
            binding?.ctTrackConnect?.visibility = View.VISIBLE
        }
    }

    /*
    * 设置seekbar是否可用
    * */

    fun setSeekbarEnable(isMute: Boolean) {
        // The flag is passed through unchanged to the seekbar's own method.
        seekbar?.setSeekbarEnable(isMute)
    }

    /**
     * Declared above init, so it is already true when the name click handler is registered; Kotlin
     * runs property initializers and init blocks in source order.
     */
    private var isTrackNameClickable: Boolean = true

    init {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated without attaching so that the explicit MATCH_PARENT by WRAP_CONTENT params
        // below are used, rather than the layout root's own params.
        val viewRoot = layoutInflater.inflate(R.layout.item_tuning_track_type, this, false)
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(viewRoot, layoutParams)

        // All cached child references below are taken from this binding, so they must follow this
        // line.
        binding = ItemTuningTrackTypeBinding.bind(viewRoot)

        trackInputName = binding?.tvTuningTrackName

        iconSign = binding?.ivTuningTrackSign

        seekbar = binding?.trackSeekbar

        audioTopLevelView = binding?.audioLevelTop

        audioTopBottomView = binding?.audioLevelBottom


        // Must be recycled once all attributes are read, which happens at the end of init.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HLTrackInputItemView)
        // 名字,点击事件
        binding?.ctTuningTrackName?.setOnClickListener {
            // While music is closed the listener is skipped, but the tap is still tracked.
            if (isTrackNameClickable) {
                onTrackInputNameClickListener?.onClick(it)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //Mute
        binding?.ctTuningTrackSilent?.setOnClickListener {
            // The toggle happens here, not in the caller, so a listener that also sets
            // isMuteSelected would overwrite this flip.
            it.isSelected = !it.isSelected
            onMuteClickListener?.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        //Solo
        binding?.ctTuningTrackSolo?.setOnClickListener {
            it.isSelected = !it.isSelected
            onSoloClickListener?.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // 专业版跳转
        binding?.ivTrackToTuning?.setOnClickListener {
            onProfessionClickListener?.onClick(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // 图标
        typedArray.getDrawable(R.styleable.HLTrackInputItemView_track_input_icon)?.let {
            iconSign?.setImageDrawable(it)
        }
        typedArray.getDrawable(R.styleable.HLTrackInputItemView_track_input_icon_disconnect)
            ?.let { sign ->
                binding?.ivDisconnectTrackSign?.setImageDrawable(sign)
            }
        typedArray.getString(R.styleable.HLTrackInputItemView_track_input_disconnect_text)
            ?.let { text ->
                binding?.tvDisconnectTrackName?.text = text
            }

        // SeekBar
        minValue = typedArray.getInteger(R.styleable.HLTrackInputItemView_track_input_seekbar_minValue, 0)
        // Attribute defaults of 40 and 30 replace the 100 and 50 field initializers; for example,
        // with no attributes set, the range is 0 to 40 and the starting value is 30.
        maxValue = typedArray.getInteger(R.styleable.HLTrackInputItemView_track_input_seekbar_maxValue, 40)
        defaultValue = typedArray.getInteger(R.styleable.HLTrackInputItemView_track_input_seekbar_defaultValue, 30)

        // The bounds and starting value are pushed to the seekbar only on API 26 or newer; on
        // older versions, only the fields used for clamping in seekBarValue hold them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekbar?.let {
                it.minValue = minValue
                it.maxValue = maxValue
                it.seekBarProgress = defaultValue
            }
        }

        // 拖动结束回调
        seekbar?.onSeekBarFinalChangeListener = {
            onSeekBarChangeListener?.let { callback ->
                callback(it)
            }
        }
        // 声音条显示
        audioTopLevelView?.visibility =
            if (typedArray.getBoolean(R.styleable.HLTrackInputItemView_track_input_show_top_audio_level, true)) View.VISIBLE else View.GONE
        // Both meters are shown unless their attribute is explicitly false.
        audioTopBottomView?.visibility = if (!typedArray.getBoolean(
                R.styleable.HLTrackInputItemView_track_input_show_bottom_audio_level, true
            )
        ) View.GONE else View.VISIBLE

        // Recycled last because every attribute read above uses this array.
        typedArray.recycle()
    }

}
