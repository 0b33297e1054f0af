/*
 * Drives the space-effect page of the professional audio screen. It shows knob panels for Delay
 * and Hall, plus a Room panel, and turns knob, switch, gain and send edits into
 * HLProfessionalSpaceIntent dispatches on its view model. It also writes entity values back into
 * the knobs. One shared slide-up adjust view edits the output gain, while dialogs edit mix tracks,
 * send gains and the effect chain, all through the same pipeline-gain object, allChainLevelGain,
 * which is always dispatched whole. currentSpaceType decides which gain, switch and send fields
 * every handler touches. Phones spread the knob gaps after one layout pass; tablets measure each
 * panel and size its knobs with TabletKnobLayoutHelper, and the Hall panel is split into two
 * swipeable pages.
 */
package com.syralix.larkc1.c6201.ui.professional.space

import android.animation.ObjectAnimator
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.util.FastClick
import com.syralix.application.common.util.HlStepUtil
import com.syralix.application.common.util.ScreenUtil
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.FragmentProfessionalSpaceBinding
import com.syralix.larkc1.c6201.ui.professional.AudioTrackData
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorOption
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalCatalog
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalSpaceIntent
import com.syralix.larkc1.c6201.ui.professional.dialog.ProfessionalReverbEffectChainDialog
import com.syralix.larkc1.c6201.ui.professional.dialog.ProfessionalReverbGainDialog
import com.syralix.larkc1.c6201.ui.professional.dialog.ProfessionalReverbTrackSettingDialog
import com.syralix.larkc1.c6201.ui.professional.dialog.ProfessionalSpaceNotMindDialog
import com.syralix.larkc1.c6201.ui.professional.dialog.ReverbGainItem
import com.syralix.larkc1.c6201.ui.professional.popup.ProfessionListPopup
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalSpaceViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HlProfessionalIntent
import com.syralix.larkc1.c6201.util.ProfessionalDialogPadScaler
import com.syralix.larkc1.c6201.util.TabletKnobLayoutHelper
import com.syralix.larkc1.c6201.widget.view.ProfessionControlAdjustView
import com.syralix.larkc1.shared_resource.R as SharedR
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDargonverbEntity
import com.syralix.protocol.core.sound.data.HLSoundDelayEntity
import com.syralix.protocol.core.sound.data.HLSoundPipeLineEntity
import com.syralix.protocol.core.sound.data.HLSoundRoomEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundSpaceEntity
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.sound.ui_component.compose.SegmentedControlView
import com.syralix.sound.ui_component.util.DeviceUtil
import kotlinx.coroutines.launch

/**
 * Overrides initView, initData and initObserver from BaseMVIFragment, and every user action
 * becomes an intent sent through viewModel.dispatch.
 */
class HlProfessionalSpaceFragment :
    BaseMVIFragment<FragmentProfessionalSpaceBinding, HLProfessionalSpaceViewModel>(
        FragmentProfessionalSpaceBinding::inflate
    ) {

    /**
     * Feedback knobs run 0–100 on screen and are scaled by the *_FEEDBACK_MAX values. Hall size
     * and decay knobs are scaled by their MIN/MAX pairs. Output gain uses the -60..0 range with a
     * 0.1 step in the shared adjust view.
     */
    companion object {
        // Room参数默认值
        const val ROOM_DELAY_MS_DEFAULT = 0f          // 延时(Delay)
        const val ROOM_FEEDBACK_DEFAULT = 0.5f        // 反馈(RoomFeedBack) - 0-0.999
        const val ROOM_BIAS_DEFAULT = 0f               // 偏差(RoomBias)
        const val ROOM_ROOM_MS_DEFAULT = 0             // 房间大小(RoomMs)
        const val ROOM_DAMP_DEFAULT = 0.5f            // 高音留存(damp) - 0-1，显示0-100
        const val ROOM_MIX_DEFAULT = 1f             // 房间响应(wet/mix) - 0-1，显示0-100

        // Delay参数默认值
        const val DELAY_DELAY_TIME_DEFAULT = 200f     // 延时时间(DelayMs) - ms
        const val DELAY_FEEDBACK_DEFAULT = 0.5f       // 反馈(Feedback) - 0-0.999
        const val DELAY_MIX_DEFAULT = 0.5f            // 延时设置(Mix/wet) - 0-1，显示0-100
        const val DELAY_BIAS_DEFAULT = 0f             // 延时设置(bias)

        // Hall参数默认值
        const val HALL_MIX_DEFAULT = 100f               // 混合默认值
        const val HALL_SIZE_DEFAULT = 50f               // 尺寸默认值
        const val HALL_DECAY_DEFAULT = 0.5f             // 衰减默认值
        const val HALL_DIFFUSION_DEFAULT = 0.6f         // 扩散默认值
        const val HALL_BAND_WIDTH_DEFAULT = 0.9f      // 频带宽度默认值
        const val HALL_DAMP_DEFAULT = 0.9f              // 高频控制默认值
        const val HALL_PRE_DELAY_DEFAULT = 20            // 预延时默认值
        const val HALL_LFO_RATE_DEFAULT = 0.9f          // LFO速度默认值
        const val HALL_LFO_DEPTH_DEFAULT = 1f        // LFO深度默认值

        // 百分比转换倍率
        const val PERCENT = 100

        // 输出增益范围常量
        const val OUT_GAIN_MIN = -60f
        const val OUT_GAIN_MAX = 0f
        const val OUT_GAIN_STEP = 0.1f

        // Room参数范围常量
        const val ROOM_FEEDBACK_MIN = 0f
        /**
         * Full-scale factor for Room feedback in both directions: knob 100 becomes 100/100*0.999
         * before step adjustment, and a stored 0.999 shows as knob 100.
         */
        const val ROOM_FEEDBACK_MAX = 0.999f
        const val ROOM_FEEDBACK_STEP = 0.01f

        // Delay参数范围常量
        const val DELAY_FEEDBACK_MIN = 0f
        const val DELAY_FEEDBACK_MAX = 0.999f
        const val DELAY_FEEDBACK_STEP = 0.01f

        // Hall参数范围常量
        const val HALL_MIX_MIN = 0f
        const val HALL_MIX_MAX = 100f
        const val HALL_PRE_DELAY_MIN = 0
        const val HALL_PRE_DELAY_MAX = 500
        /**
         * The Hall size knob maps 0–100 linearly onto 5–60: knob 0 sends 5, knob 50 sends 32.5 and
         * knob 100 sends 60.
         */
        const val HALL_SIZE_MIN = 5f
        const val HALL_SIZE_MAX = 60f
        const val HALL_DIFFUSION_MIN = 0f
        const val HALL_DIFFUSION_MAX = 0.6f
        const val HALL_DIFFUSION_STEP = 0.1f
        const val HALL_DECAY_MIN = 0f
        /**
         * The decay knob 0–100 is scaled by progress/100*HALL_DECAY_MAX+HALL_DECAY_MIN, so knob 30
         * sends 3.0. initHallData divides by HALL_DECAY_MAX alone, which is the exact inverse
         * while HALL_DECAY_MIN is 0.
         */
        const val HALL_DECAY_MAX = 10f
        const val HALL_DECAY_STEP = 1f
        const val HALL_DAMP_MIN = 0f
        const val HALL_DAMP_MAX = 1f
        const val HALL_BAND_WIDTH_MIN = 0f
        const val HALL_BAND_WIDTH_MAX = 1f
        const val HALL_LFO_RATE_MIN = 0f
        const val HALL_LFO_RATE_MAX = 20f
        const val HALL_LFO_DEPTH_MIN = 0f
        const val HALL_LFO_DEPTH_MAX = 512f
        const val HALL_LFO_DEPTH_STEP = 0.1f


        /**
         * Plain factory; the fragment takes no arguments.
         */
        fun newInstance() = HlProfessionalSpaceFragment()
    }

    /**
     * Order matters: the segmented control index becomes a type through SpaceType.values()[index],
     * so index 0 is Delay and 1 is Hall. Room has ordinal 2 and cannot be picked from that
     * two-item control.
     */
    enum class SpaceType {
        Delay, Hall, Room
    }

    /**
     * Registers all listeners before choosing the layout path. Most top-bar handlers first hide
     * the adjust view and clear the gain and chain chips through beforeShowControlView, so only
     * one editor is active at a time.
     */
    override fun initView() {
        // 初始化顶部空间类型切换控制
        initSpaceTypeControl()
        // Finishing the host activity when the loading view reports completion closes the whole
        // professional screen, not just this fragment.
        binding.loadingView.onFinishListener = {
            activity?.finish()
        }


        // 初始化顶部控制区域（重置、效果链状态、混音音轨、效果链、发送增益）
        binding.controlReset.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
            // Reset is scoped to the effect currently shown; the view model receives which
            // SpaceType to restore.
            viewModel.dispatch(HLProfessionalSpaceIntent.Reset(currentSpaceType))

        }
        binding.controlChainState.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
            showEffectListenerPopup()
        }
        binding.btnReverbMixTrack.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
            showReverbMixSelectDialog()

        }
        binding.btnReverbChain.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
            // The chain dialog is created once and reused. Each open refreshes it with the three
            // switch flags from spaceSwitch, which is lateinit and must be assigned before this
            // click or Kotlin throws UninitializedPropertyAccessException.
            if (reverbEffectChainDialog == null) {
                reverbEffectChainDialog = ProfessionalReverbEffectChainDialog(requireContext())
            }
            reverbEffectChainDialog?.setData(
                spaceSwitch.roomSwitch,
                spaceSwitch.delaySwitch,
                spaceSwitch.datverbSwitch
            )
            if (reverbEffectChainDialog?.isShowing != true) {
                reverbEffectChainDialog?.show()
            }
        }
        binding.btnReverbSend.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
            showReverbSendDialog()
        }
        // Toggle: tapping the gain chip while it is selected closes the adjust view and deselects
        // the chip; tapping it otherwise opens the adjust view for the gain of currentSpaceType.
        binding.controlGain.setOnClickListener {
            if (binding.controlGain.isSelected) {
                binding.controlGain.isSelected = false
                binding.adjustView.hide()
                return@setOnClickListener
            }
            // Marks the chip open. On every adjust-view change, the listener below writes only the
            // active effect's level (Room to roomLevel, Delay to delayLevel, anything else to
            // hallLevel). It mirrors the value onto the chip and dispatches the whole
            // allChainLevelGain, so untouched levels go out with their current values.
            binding.controlGain.isSelected = true
            // 输出增益调节范围 -60dB~0dB，步进值0.1dB
            showControlView(
                binding.controlGain.progress,
                OUT_GAIN_STEP,
                OUT_GAIN_MIN,
                OUT_GAIN_MAX,
                onChangeListener = { progress ->
                    when (currentSpaceType) {
                        SpaceType.Room -> {
                            allChainLevelGain.roomLevel = progress
                        }

                        SpaceType.Delay -> {
                            allChainLevelGain.delayLevel = progress
                        }

                        else -> {
                            allChainLevelGain.hallLevel = progress
                        }

                    }
                    binding.controlGain.progress = progress
                    viewModel.dispatch(HLProfessionalSpaceIntent.UpdateReverbGain(allChainLevelGain))
                }
            )
        }
        // FastClick.isFastClick drops rapid repeat taps. Otherwise the chip flips locally first
        // and that new state is dispatched for currentSpaceType, so the UI shows the change before
        // the view model handles it.
        binding.controlEnable.setOnClickListener { view ->
            if (FastClick.isFastClick(view)) return@setOnClickListener
            binding.controlEnable.isSelected = !binding.controlEnable.isSelected
            viewModel.dispatch(
                HLProfessionalSpaceIntent.UpdateSwitch(
                    currentSpaceType, binding.controlEnable.isSelected
                )
            )
        }

        // 初始化空间效果参数变化回调
        initRoom()
        initDelay()
        initHall()
        // adjustViewLayout is the backdrop made visible behind the adjust view in showControlView.
        // Tapping it or the bottom bar dismisses the editor and clears the chip selection.
        binding.adjustViewLayout.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
        }
        binding.bottomControl.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
        }
        // 根据设备类型设置不同的布局方式
        val context = requireContext()
        // Tablets get scaled controls and measured knob grids. Phones spread the knob gaps of all
        // three panels from one Room measurement taken after the first layout.
        if (DeviceUtil.isTabletDevice(context)) {
            applyTabletControlScale()
            initTabletLayout()
        } else {
            setAverageLayout()
        }
    }
    
    /**
     * pad 端缩放效果控制区、两个按钮的 drawableStart 及底部控制区高度
     */
    private fun applyTabletControlScale() {
        // 用 ProfessionalDialogPadScaler.scaleViewTree 对 llEffectControl 及其子 View 做统一缩放
        ProfessionalDialogPadScaler.scaleViewTree(binding.llEffectControl)
        
        // 重新设置两个按钮的 Drawable，只设置 bounds 而不设置 padding
        scaleStartDrawableForPad(binding.btnReverbMixTrack, R.mipmap.profession_space_setting)
        scaleStartDrawableForPad(binding.btnReverbChain, R.mipmap.profession_space_chain)
        
        // 调整底部控制区高度
        val lp = binding.bottomControl.layoutParams
        // Fixed 90dp bottom bar on tablets; assigning layoutParams back to the view is what makes
        // it lay out again with the new height.
        lp.height = SizeUtils.dp2px(90f)
        binding.bottomControl.layoutParams = lp
    }
    
    /**
     * 缩放 pad 端按钮的 drawableStart，不改变 padding
     */
    private fun scaleStartDrawableForPad(textView: TextView, drawableRes: Int) {
        // mutate() gives this button its own drawable state, so scaling here does not change other
        // users of the same resource. The null-safe chain leaves the button untouched when the
        // resource does not load.
        ContextCompat.getDrawable(textView.context, drawableRes)?.mutate()?.let { drawable ->
            val intrinsicWidth = drawable.intrinsicWidth.takeIf { it > 0 } ?: SizeUtils.dp2px(16f)
            val intrinsicHeight = drawable.intrinsicHeight.takeIf { it > 0 } ?: SizeUtils.dp2px(16f)
            val scaledWidth = ProfessionalDialogPadScaler.scalePx(textView.context, intrinsicWidth)
            val scaledHeight = ProfessionalDialogPadScaler.scalePx(textView.context, intrinsicHeight)
            drawable.setBounds(0, 0, scaledWidth, scaledHeight)
            // setCompoundDrawables uses the bounds set just above, unlike the WithIntrinsicBounds
            // variant, so the scaled size is kept and the button padding is not touched.
            textView.setCompoundDrawables(drawable, null, null, null)
        }
    }
    
    /**
     * 手机端：布局完成后对齐空间控件旋钮间距
     */
    private fun setAverageLayout() {
        // 手机端隐藏页码指示器
        binding.hallPageIndicator.visibility = View.GONE
        // Waits for the first global layout so optionRoom and optionRoomMix have real widths, then
        // unregisters itself so computeWidth runs once per call.
        binding.optionRoomMix.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.optionRoomMix.viewTreeObserver.removeOnGlobalLayoutListener(this)
                computeWidth()
            }
        })
    }

    /**
     * Phone-only spacing: splits the width left after four knob widths, startMargin and gapEnd
     * into three equal gaps, minus 1dp. Example: optionRoom 1080px, gapEnd 30, startMargin 60,
     * knob 200 gives 1080-30-60-800 = 190, then 190/3 = 63, minus 3px for 1dp at 3x density = 60.
     * Margins change only when that gap reaches professional_rotary_knob_gap_distance; otherwise
     * the layout's own margins stay.
     */
    internal fun computeWidth() {
        // 平板端跳过，使用 initTabletLayout() 中的逻辑
        if (DeviceUtil.isTabletDevice(requireContext())) {
            return
        }
        // 手机端：按剩余宽度平均分配旋钮间距
        val expectSpace =
            resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_distance)
        val gapEnd = resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_end)
        val gapAll =
            (binding.optionRoom.width - gapEnd - startMargin - binding.optionRoomMix.width * 4)
        // gapAll/3 is integer division, so leftover pixels are dropped.
        val gap = (gapAll / 3 - ScreenUtil.dip2px(requireContext(), 1f))
        if (gap >= expectSpace) {
            binding.block2.layoutParams =
                (binding.block2.layoutParams as ConstraintLayout.LayoutParams).apply { marginStart = gap }
            binding.block3.layoutParams =
                (binding.block3.layoutParams as ConstraintLayout.LayoutParams).apply { marginStart = gap }
            binding.block4.layoutParams =
                (binding.block4.layoutParams as ConstraintLayout.LayoutParams).apply { marginStart = gap }
            binding.block5.layoutParams =
                (binding.block5.layoutParams as ConstraintLayout.LayoutParams).apply { marginStart = gap }
            binding.block6.layoutParams =
                (binding.block6.layoutParams as ConstraintLayout.LayoutParams).apply { marginStart = gap }
            // The Delay content is given at least the Room width, so its three gaps are applied
            // over the same width that Room was measured with.
            binding.optionDelayContent.minWidth = binding.optionRoom.width
            binding.block201.layoutParams =
                (binding.block201.layoutParams as ConstraintLayout.LayoutParams).apply { marginStart = gap }
            binding.block202.layoutParams =
                (binding.block202.layoutParams as ConstraintLayout.LayoutParams).apply { marginStart = gap }
            binding.block203.layoutParams =
                (binding.block203.layoutParams as ConstraintLayout.LayoutParams).apply { marginStart = gap }
            // block101 to block108 take the same gap. block100, block1 and block200, each first in
            // its panel's list in the tablet code, are not given the gap here.
            binding.block101.layoutParams =
                (binding.block101.layoutParams as ConstraintLayout.LayoutParams).apply { marginStart = gap }
            binding.block102.layoutParams =
                (binding.block102.layoutParams as ConstraintLayout.LayoutParams).apply { marginStart = gap }
            binding.block103.layoutParams =
                (binding.block103.layoutParams as ConstraintLayout.LayoutParams).apply { marginStart = gap }
            binding.block104.layoutParams =
                (binding.block104.layoutParams as ConstraintLayout.LayoutParams).apply { marginStart = gap }
            binding.block105.layoutParams =
                (binding.block105.layoutParams as ConstraintLayout.LayoutParams).apply { marginStart = gap }
            binding.block106.layoutParams =
                (binding.block106.layoutParams as ConstraintLayout.LayoutParams).apply { marginStart = gap }
            binding.block107.layoutParams =
                (binding.block107.layoutParams as ConstraintLayout.LayoutParams).apply { marginStart = gap }
            binding.block108.layoutParams =
                (binding.block108.layoutParams as ConstraintLayout.LayoutParams).apply { marginStart = gap }
        }
    }


    /**
     * showControlView - 显示控制视图
     * @param progress Float
     * @param step Float
     * @param minValue Float
     * @param maxValue Float
     * @param showSplitPoint Boolean
     * @param progressTextTransform ProfessionControlAdjustView.ProgressTextTransform?
     * @param onChangeListener (Float) -> Unit
     */
    private fun showControlView(
        progress: Float, step: Float, minValue: Float, maxValue: Float,
        showSplitPoint: Boolean = false,
        progressTextTransform: ProfessionControlAdjustView.ProgressTextTransform? = null,
        onChangeListener: (Float) -> Unit,
    ) {
        // Reconfigures the single shared adjust view for one value: range first, then listeners,
        // then progress, then show. Each call replaces the previous onSeekBarChangeListener, so
        // only the latest caller receives changes.
        binding.adjustView.setOption(step, minValue, maxValue, showSplitPoint)
        binding.adjustView.onSeekBarChangeListener = {
            onChangeListener(it)
        }
        binding.adjustView.progressTextTransform = progressTextTransform
        // Keeps the backdrop in step with the animation. It becomes visible and clickable when
        // showing starts, stops taking taps as soon as hiding starts, and leaves the layout only
        // after hiding ends.
        binding.adjustView.stateChangeListener = object : ProfessionControlAdjustView.StateChangeListener {
            override fun onShowStart() {
                binding.adjustViewLayout.visibility = View.VISIBLE
                binding.adjustViewLayout.isClickable = true
            }

            override fun onShowEnd() {
            }

            override fun onHideStart() {
                binding.adjustViewLayout.isClickable = false
            }

            override fun onHideEnd() {
                binding.adjustViewLayout.visibility = View.GONE

            }
        }
        // Progress is set after setOption, so the range and step for this value are already in
        // place when it is applied.
        binding.adjustView.progress = progress
        binding.adjustView.show()
    }

    /**
     * Clears the gain and chain-monitor chips; called before another editor or dialog opens so
     * neither chip stays highlighted.
     */
    private fun beforeShowControlView() {
        binding.controlChainState.isSelected = false
        binding.controlGain.isSelected = false
    }

    /**
     * Set by showReverbMixSelectDialog. It is true only when the track picker was opened from the
     * send-gain dialog's add action, so that confirming or cancelling the picker reopens the
     * send-gain dialog.
     */
    private var reopenReverbSendGainDialog = false

    /**
     * The picker dialog is built once. Its listener reads reopenReverbSendGainDialog and
     * mixSelectData at callback time, so the latest values apply even though the same listener
     * object is reused.
     */
    private fun showReverbMixSelectDialog(reopen: Boolean = false) {
        reopenReverbSendGainDialog = reopen
        if (reverbMixSelectDialog == null) {
            reverbMixSelectDialog =
                ProfessionalReverbTrackSettingDialog(
                    requireContext(),
                    object : ProfessionalReverbTrackSettingDialog.Listener {
                        override fun onConfirm(audioTrackData: List<AudioTrackData>) {
                            // Stores the confirmed list before dismissing, so a reopened send
                            // dialog rebuilds its rows from the new selection.
                            mixSelectData = audioTrackData
                            reverbMixSelectDialog?.dismiss()
                            viewModel.dispatch(HLProfessionalSpaceIntent.UpdateMixStatus(audioTrackData))
                            // isAdded keeps showReverbSendDialog from calling requireContext(),
                            // which throws once the fragment is detached.
                            if (reopenReverbSendGainDialog && isAdded) {
                                showReverbSendDialog()
                            }
                        }

                        override fun onCancel() {
                            if (reopenReverbSendGainDialog && isAdded) {
                                showReverbSendDialog()
                            }
                        }
                    }
                )
        }
        // Data is refreshed on every open, even while the dialog is already showing; in that case
        // the second show is skipped.
        reverbMixSelectDialog?.setData(mixSelectData)
        if (reverbMixSelectDialog?.isShowing == true) return
        reverbMixSelectDialog?.show()
    }


    /**
     * Like the picker, the send-gain dialog is created once. Every open recomputes its rows
     * through updateReverbSendGainData before deciding whether to show.
     */
    private fun showReverbSendDialog() {
        if (reverbSendGainDialog == null) {
            reverbSendGainDialog =
                ProfessionalReverbGainDialog(
                    requireContext(),
                    object : ProfessionalReverbGainDialog.Listener {
                        // Routes a slider change to the field for its row. Vocal 1, vocal 2 and
                        // instrument write their *Send2delayLevel field in Delay mode and
                        // *Send2reverbLevel otherwise. The effector and pre-bus rows always write
                        // reverbLevel and prebusLevel. For any other type nothing changes, but the
                        // gain object is still dispatched.
                        override fun onVolumeChangeListener(item: ReverbGainItem) {
                            // 根据当前空间类型决定使用Reverb还是Delay
                            val isDelaySpaceType = currentSpaceType == SpaceType.Delay
                            // 更新发送增益到对应的字段
                            if (item.type == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE) {
                                if (isDelaySpaceType) {
                                    allChainLevelGain.vocal1Send2delayLevel = item.currentVolume
                                } else {
                                    allChainLevelGain.vocal1Send2reverbLevel = item.currentVolume
                                }
                            } else if (item.type == DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO) {
                                if (isDelaySpaceType) {
                                    allChainLevelGain.vocal2Send2delayLevel = item.currentVolume
                                } else {
                                    allChainLevelGain.vocal2Send2reverbLevel = item.currentVolume
                                }
                            } else if (item.type == DeviceControlConstant.AudioStreamType.TYPE_INS) {
                                if (isDelaySpaceType) {
                                    allChainLevelGain.instSend2delayLevel = item.currentVolume
                                } else {
                                    allChainLevelGain.instSend2reverbLevel = item.currentVolume
                                }
                            } else if (item.type == DeviceControlConstant.AudioStreamType.TYPE_SPACE_EFFECTOR) {
                                allChainLevelGain.reverbLevel = item.currentVolume
                            } else if (item.type == DeviceControlConstant.AudioStreamType.TYPE_PRE_BUS) {
                                allChainLevelGain.prebusLevel = item.currentVolume
                            }
                            viewModel.dispatch(
                                HLProfessionalSpaceIntent.UpdateReverbGain(
                                    allChainLevelGain
                                )
                            )
                        }

                        // Removing a row deselects, in place, every mixSelectData entry with that
                        // type and sends the full list as the new mix status.
                        override fun onDeleteListener(item: ReverbGainItem) {
                            mixSelectData.forEach {
                                if (it.type == item.type) {
                                    it.isSelected = false
                                }
                            }
                            viewModel.dispatch(
                                HLProfessionalSpaceIntent.UpdateMixStatus(
                                    mixSelectData
                                )
                            )
                        }

                        // Swaps the send dialog for the track picker with reopen=true, so the
                        // picker's confirm or cancel brings the send dialog back.
                        override fun onAddListener() {
                            if (!isAdded) return
                            reverbSendGainDialog?.dismiss()
                            showReverbMixSelectDialog(reopen = true)
                        }
                    }
                )
        }
        updateReverbSendGainData()
        if (reverbSendGainDialog?.isShowing == true) return
        reverbSendGainDialog?.show()

    }

    /**
     * Builds the send dialog's rows. First comes one row per selected vocal-1, vocal-2 or
     * instrument track, in mixSelectData order, then always the reverb-gain row and the pre-bus
     * row. In Delay mode the track rows appear only when
     * Protocol6201SessionState.isDelaySendGainSupported() is true; Delay with two tracks selected
     * and no support yields just the two fixed rows.
     */
    internal fun updateReverbSendGainData() {
        val list = arrayListOf<ReverbGainItem>()
        val data = arrayListOf<AudioTrackData>()
        mixSelectData.forEach {
            if (it.isSelected)
                data.add(it)
        }
        // 【关键】首先根据当前空间类型决定使用哪个字段
        val isDelayType = currentSpaceType == SpaceType.Delay
        // 1. 设置Dialog标题前缀
        val titlePrefix = when (currentSpaceType) {
            SpaceType.Delay -> "Delay "
            SpaceType.Hall -> "Hall "
            SpaceType.Room -> "Room "
        }
        reverbSendGainDialog?.setSendTabTitlePrefix(titlePrefix)
        
        // 先添加混音数据（音轨和乐器）
        if (isDelayType == false || Protocol6201SessionState.isDelaySendGainSupported()) {
            data.forEach {
                when (it.type) {
                    DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE -> {
                        // 音轨一的发送值 - 根据Delay/Reverb决定使用哪个字段
                        val value = if (isDelayType) {
                            // Delay mode falls back to the reverb send value when the delay field
                            // is null, so a track without a delay send yet shows its reverb send
                            // level.
                            allChainLevelGain.vocal1Send2delayLevel 
                                ?: allChainLevelGain.vocal1Send2reverbLevel
                        } else {
                            allChainLevelGain.vocal1Send2reverbLevel
                        }
                        list.add(
                            ReverbGainItem(
                                DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE,
                                it.name,
                                value
                            )
                        )
                    }

                    DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO -> {
                        // 音轨二的发送值 - 根据Delay/Reverb决定使用哪个字段
                        val value = if (isDelayType) {
                            allChainLevelGain.vocal2Send2delayLevel
                                ?: allChainLevelGain.vocal2Send2reverbLevel
                        } else {
                            allChainLevelGain.vocal2Send2reverbLevel
                        }
                        list.add(
                            ReverbGainItem(
                                DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO,
                                it.name,
                                value
                            )
                        )
                    }

                    DeviceControlConstant.AudioStreamType.TYPE_INS -> {
                        // 乐器的发送值 - 根据Delay/Reverb决定使用哪个字段
                        val value = if (isDelayType) {
                            allChainLevelGain.instSend2delayLevel 
                                ?: allChainLevelGain.instSend2reverbLevel
                        } else {
                            allChainLevelGain.instSend2reverbLevel
                        }
                        list.add(
                            ReverbGainItem(
                                DeviceControlConstant.AudioStreamType.TYPE_INS,
                                it.name,
                                value
                            )
                        )
                    }
                    else -> Unit
                }
            }
        }
        // 然后添加Reverb效果的音量
        list.add(
            ReverbGainItem(
                DeviceControlConstant.AudioStreamType.TYPE_SPACE_EFFECTOR,
                resources.getString(SharedR.string.reverb_gain),
                allChainLevelGain.reverbLevel
            )
        )
        // 添加Pre-Bus的发送值（在Reverb之后）
        list.add(
            ReverbGainItem(
                DeviceControlConstant.AudioStreamType.TYPE_PRE_BUS,
                resources.getString(SharedR.string.reverb_chain_gain),
                allChainLevelGain.prebusLevel
            )
        )
        // No effect until reverbSendGainDialog has been created.
        reverbSendGainDialog?.setData(list)
    }

    /**
     * Created lazily in showEffectListenerPopup and cleared in onDestroyView, so after the view is
     * recreated a new popup is anchored to the new chip.
     */
    private var controlEffectListenerPopup: ProfessionListPopup<EffectMonitorOption>? = null
    /**
     * Effect monitor choices. The first entry becomes the initial selection, so this list must not
     * be empty or the next initializer throws IndexOutOfBoundsException.
     */
    internal var controlEffectListenerList: List<EffectMonitorOption> =
        ProfessionalCatalog.getEffectListenerList(false)
    internal var currentEffectMonitorOption: EffectMonitorOption = controlEffectListenerList[0]
    /**
     * Left inset in pixels, shared by the phone gap calculation and every tablet knob layout.
     */
    var startMargin = SizeUtils.dp2px(20f)
    /**
     * True while a Hall page slide runs; switchHallPage ignores swipes until performPageAnimation
     * clears it.
     */
    private var isPageAnimating = false

    /**
     * spaceSwitch and allChainLevelGain are lateinit, so any handler, updateSwitch or updateGain
     * that reads them before assignment throws UninitializedPropertyAccessException.
     * allChainLevelGain is edited in place and dispatched whole.
     */
    internal lateinit var spaceSwitch: HLSwitchSoundSpaceEntity
    internal lateinit var allChainLevelGain: HLSoundPipeLineEntity
    /**
     * Full track list with selection flags; the send dialog shows only the entries whose
     * isSelected is true.
     */
    internal var mixSelectData: List<AudioTrackData> = emptyList()
    /**
     * Dialog references survive onDestroyView, where they are only dismissed, and are reused on
     * the next open.
     */
    internal var reverbMixSelectDialog: ProfessionalReverbTrackSettingDialog? = null
    private var reverbEffectChainDialog: ProfessionalReverbEffectChainDialog? = null
    internal var reverbSendGainDialog: ProfessionalReverbGainDialog? = null
    private var notMindDialog: ProfessionalSpaceNotMindDialog? = null

    /**
     * 初始化顶部空间类型切换控制，并联动底部参数展示
     */
    private fun initSpaceTypeControl() {
        // 设置数据并默认选中第一项
        binding.controlSpaceTypeSelect.setData(mutableListOf("Delay", "Hall"))
        // Two labels only; their indexes line up with the SpaceType ordinals Delay (0) and Hall
        // (1).
        binding.controlSpaceTypeSelect.setSelectedIndex(0, false)

        // 初始化默认显示 Delay
        binding.optionRoom.visibility = View.GONE
        binding.optionDelay.visibility = View.VISIBLE
        binding.optionHall.visibility = View.GONE
        // 主动触发效果器切换
        viewModel.dispatch(HLProfessionalSpaceIntent.ChangeSpaceEffect(SpaceType.Delay))

        binding.controlSpaceTypeSelect.setOnSelectionChangedListener(
            object : SegmentedControlView.OnSelectionChangedListener {
                override fun onSelectionChanged(index: Int, data: String, dataList: List<String>) {
                    binding.adjustView.hide()
                    binding.controlGain.isSelected = false
                    // The index becomes a SpaceType by ordinal, and the switch and gain chips are
                    // refreshed from the stored entities before the panels swap.
                    currentSpaceType = SpaceType.values()[index]
                    updateSwitch()
                    updateGain()
                    // 根据索引展示对应参数面板
                    binding.optionRoom.visibility = View.GONE
                    binding.optionDelay.visibility = View.GONE
                    binding.optionHall.visibility = View.GONE
                    // Index 0 shows Delay; every other index falls through to Hall.
                    when (index) {
                        0 -> {
                            binding.optionDelay.visibility = View.VISIBLE
                            viewModel.dispatch(HLProfessionalSpaceIntent.ChangeSpaceEffect(SpaceType.Delay))
                            // Tablet panels are laid out again each time they become visible,
                            // because a GONE panel has no size to measure.
                            if (DeviceUtil.isTabletDevice(requireContext())) {
                                // 等待选项块布局稳定，使用统一的布局监听器
                                setupLayoutListener(binding.optionDelay) {
                                    setupDelayTabletLayout()
                                }
                            }
                        }

                        else -> {
                            binding.optionHall.visibility = View.VISIBLE
                            viewModel.dispatch(HLProfessionalSpaceIntent.ChangeSpaceEffect(SpaceType.Hall))
                            if (DeviceUtil.isTabletDevice(requireContext())) {
                                // Posting first lets the visibility change apply. If Hall is then
                                // already measured it is laid out directly, otherwise on its next
                                // global layout.
                                binding.optionHall.post {
                                    if (binding.optionHall.visibility == View.VISIBLE && binding.optionHall.width > 0 && binding.optionHall.height > 0) {
                                        setupHallTabletLayout()
                                    } else {
                                        setupLayoutListener(binding.optionHall) {
                                            setupHallTabletLayout()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * Room 旋钮变化回调
     */
    private fun initRoom() {
        // Each knob listener receives (view, min, progress, change). The title is refreshed on
        // every callback, but an intent is sent only when change is true; calls with change false
        // update just the label.
        binding.optionRoomDelay.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.delayms_format, HlStepUtil.formatValue(progress, 1f))
            )
            if (change) {
                viewModel.dispatch(
                    HLProfessionalSpaceIntent.UpdateRoomDelay(
                        progress
                    )
                )
            }
        }
        binding.optionRoomFeedback.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.feedback_format, HlStepUtil.formatValue(progress, 0.01f))
            )
            if (change) {
                // Feedback example: knob 50 gives 50/100*0.999 = 0.4995, which
                // HlStepUtil.adjustStep fits to the 0.01 step before dispatch.
                viewModel.dispatch(
                    HLProfessionalSpaceIntent.UpdateRoomFeedBack(
                        // 进度 0-100 映射到 0-0.999，按 0.01 步进
                        HlStepUtil.adjustStep(progress / 100f * ROOM_FEEDBACK_MAX, ROOM_FEEDBACK_STEP)
                    )
                )
            }
        }
        binding.optionRoomBias.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.bias_format, HlStepUtil.formatValue(progress, 0.1f))
            )
            if (change) {
                viewModel.dispatch(HLProfessionalSpaceIntent.UpdateRoomBias(progress))
            }
        }
        binding.optionRoomRoomms.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.roomms_format, HlStepUtil.formatValue(progress, 1f))
            )
            if (change) {
                // toInt() truncates, so knob 12.7 sends 12.
                viewModel.dispatch(HLProfessionalSpaceIntent.UpdateRoomRoomMs(progress.toInt()))
            }
        }
        binding.optionRoomDamp.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.late_level_format, HlStepUtil.formatValue(progress, 0.1f))
            )
            if (change) {
                // Damp and mix are 0–100 on the knob and 0–1 in the intent, so knob 35 sends 0.35.
                viewModel.dispatch(HLProfessionalSpaceIntent.UpdateRoomDamp(progress / 100))
            }
        }
        binding.optionRoomMix.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.mix_format, HlStepUtil.formatValue(progress, 1f))
            )
            if (change) {
                viewModel.dispatch(HLProfessionalSpaceIntent.UpdateRoomMix(progress / 100))
            }
        }
    }

    /**
     * Delay 旋钮变化回调
     */
    private fun initDelay() {
        // Same pattern as Room: delay time and bias go out as shown, feedback is scaled by
        // DELAY_FEEDBACK_MAX, and mix is divided by 100.
        binding.optionDelayDelayms.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.delay_time_format, HlStepUtil.formatValue(progress, 1f))
            )
            if (change) {
                viewModel.dispatch(HLProfessionalSpaceIntent.UpdateDelayDelayMs(progress))
            }
        }
        binding.optionDelayFeedback.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.feedback_format, HlStepUtil.formatValue(progress, 0.01f))
            )
            if (change) {
                viewModel.dispatch(
                    HLProfessionalSpaceIntent.UpdateDelayFeedBack(
                        // 进度 0-100 映射到 0-0.999，按 0.01 步进
                        HlStepUtil.adjustStep(progress / 100f * DELAY_FEEDBACK_MAX, DELAY_FEEDBACK_STEP)
                    )
                )
            }
        }
        binding.optionDelayBias.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.bias_format, HlStepUtil.formatValue(progress, 0.1f))
            )
            if (change) {
                viewModel.dispatch(HLProfessionalSpaceIntent.UpdateDelayBias(progress))
            }
        }
        binding.optionDelayMix.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.mix_format, HlStepUtil.formatValue(progress, 1f))
            )
            if (change) {
                viewModel.dispatch(HLProfessionalSpaceIntent.UpdateDelayMix(progress / 100))
            }
        }
    }

    /**
     * Hall 旋钮变化回调
     */
    private fun initHall() {
        // Unlike Room and Delay, Hall mix is sent on its 0–100 scale without division.
        binding.optionHallMix.setChangeListener { view, min, progress, change ->
            view.setTopTitle(getString(SharedR.string.mix_format, HlStepUtil.formatValue(progress, 1f)))
            if (change) {
                viewModel.dispatch(HLProfessionalSpaceIntent.UpdateHallMix(progress))
            }
        }
        binding.optionHallPredelay.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.predelay_format, HlStepUtil.formatValue(progress, 1f))
            )
            if (change) {
                viewModel.dispatch(HLProfessionalSpaceIntent.UpdateHallPreDelay(progress))
            }
        }
        binding.optionHallDecay.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.decay_format, HlStepUtil.formatValue(progress, 1f))
            )
            // The title shows the raw knob value while the intent carries the scaled decay, so
            // knob 40 reads 40 and sends 4.0.
            if (change) {
                viewModel.dispatch(
                    HLProfessionalSpaceIntent.UpdateHallDecay((progress / 100) * HALL_DECAY_MAX + HALL_DECAY_MIN)
                )
            }
        }
        binding.optionHallSize.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.size_format, HlStepUtil.formatValue(progress, 1f))
            )
            // Size example: knob 50 gives 50/100*(60-5)+5 = 32.5.
            if (change) {
                // 进度 0-100 映射到 5-60
                val finalValue =
                    (progress / PERCENT) * (HALL_SIZE_MAX - HALL_SIZE_MIN) + HALL_SIZE_MIN
                viewModel.dispatch(HLProfessionalSpaceIntent.UpdateHallSize(finalValue))
            }
        }
        binding.optionHallWidth.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.width_format, HlStepUtil.formatValue(progress, 1f))
            )
            if (change) {
                viewModel.dispatch(HLProfessionalSpaceIntent.UpdateHallWidth(progress))
            }
        }
        binding.optionHallEarlyLevel.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.early_level_rate_format, HlStepUtil.formatValue(progress, 1f))
            )
            if (change) {
                viewModel.dispatch(HLProfessionalSpaceIntent.UpdateHallEarlyLevel(progress))
            }
        }
        binding.optionHallEarlySend.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.early_send_format, HlStepUtil.formatValue(progress, 1f))
            )
            if (change) {
                viewModel.dispatch(HLProfessionalSpaceIntent.UpdateHallEarlySend(progress))
            }
        }
        binding.optionHallLateLevel.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.late_level_format, HlStepUtil.formatValue(progress, 1f))
            )
            if (change) {
                viewModel.dispatch(HLProfessionalSpaceIntent.UpdateHallLateLevel(progress))
            }
        }
        binding.optionHallDiffuse.setChangeListener { view, min, progress, change ->
            view.setTopTitle(
                getString(SharedR.string.diffuse_format, HlStepUtil.formatValue(progress, 0.1f))
            )
            if (change) {
                // Diffuse is sent unscaled, although its title is formatted with a 0.1 step.
                viewModel.dispatch(HLProfessionalSpaceIntent.UpdateHallDiffuse(progress))
            }
        }
    }

    /**
     * initData - 初始化数据
     */
    override fun initData() {
        super.initData()
        // InitData hands the activity-scoped parent view model to this fragment's view model,
        // which gives it state shared with the host activity and its other fragments.
        viewModel.dispatch(HLProfessionalSpaceIntent.InitData(parentVm))
    }

    /**
     * Resolved lazily from the host activity's ViewModelStore, so it is the same instance that
     * other fragments of that activity get through activityViewModels.
     */
    val parentVm: HLProfessionalViewModel by activityViewModels()

    /**
     * initObserver - 初始化观察者
     */
    override fun initObserver() {
        // Collection is tied to the view lifecycle: it starts once the view reaches CREATED and is
        // cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // 收集 UI 状态并刷新各效果器参数
                collectUiState()
            }
        }
    }

    /**
     * setRightViewPadding - 设置右侧视图内边距
     * @param endPadding Int
     */
    internal fun setRightViewPadding(endPadding: Int) {
        // Keeps the start, top and bottom padding and sets the end padding to the given value plus
        // 2dp.
        binding.spaceId.setPadding(
            binding.spaceId.paddingStart,
            binding.spaceId.paddingTop,
            endPadding + SizeUtils.dp2px(2f),
            binding.spaceId.paddingBottom
        )
    }

    /**
     * updateSwitch - 更新开关
     */
    internal fun updateSwitch() {
        // Room maps to roomSwitch, Delay to delaySwitch, and Hall, through the else branch, to
        // datverbSwitch.
        binding.controlEnable.isSelected = when (currentSpaceType) {
            SpaceType.Room -> spaceSwitch.roomSwitch
            SpaceType.Delay -> spaceSwitch.delaySwitch
            else -> spaceSwitch.datverbSwitch
        }
    }

    /**
     * updateGain - 更新增益
     */
    internal fun updateGain() {
        // Restores the chip from allChainLevelGain with the same mapping the gain adjust listener
        // in initView writes to.
        binding.controlGain.progress = when (currentSpaceType) {
            SpaceType.Room -> allChainLevelGain.roomLevel
            SpaceType.Delay -> allChainLevelGain.delayLevel
            else -> allChainLevelGain.hallLevel
        }
    }

    /**
     * The Delay default matches the first segment and the ChangeSpaceEffect dispatched in
     * initSpaceTypeControl; every gain, switch, send and reset handler branches on it.
     */
    internal var currentSpaceType: SpaceType = SpaceType.Delay

    /**
     * initRoomData - 初始化房间数据
     * @param roomEntity HLSoundRoomEntity
     */
    private fun initRoomData(roomEntity: HLSoundRoomEntity) {
        binding.optionRoomDelay.value = roomEntity.delayms
        // FeedBack参数范围为 0-0.999，为负数（异常值）时使用 0.5
        val feedback = if (roomEntity.feedback < 0f) ROOM_FEEDBACK_DEFAULT else roomEntity.feedback
        // Inverse of the knob mapping: a stored 0.5 shows as 0.5/0.999*100 ≈ 50.05, and a negative
        // stored value is shown as that same default.
        binding.optionRoomFeedback.value = feedback / ROOM_FEEDBACK_MAX * 100
        binding.optionRoomBias.value = roomEntity.bias
        binding.optionRoomRoomms.value = roomEntity.roomms.toFloat()
        // damp and wet are stored 0–1 and shown 0–100, so 0.35 shows as 35.
        binding.optionRoomDamp.value = roomEntity.damp * 100
        binding.optionRoomMix.value = roomEntity.wet * 100
    }

    /**
     * initDelayData - 初始化延时数据
     * @param delayEntity HLSoundDelayEntity
     */
    internal fun initDelayData(delayEntity: HLSoundDelayEntity) {
        binding.optionDelayDelayms.value = delayEntity.delayms
        // FeedBack参数范围为 0-0.999，为负数（异常值）时使用 0.5
        val feedback = if (delayEntity.feedback < 0f) DELAY_FEEDBACK_DEFAULT else delayEntity.feedback
        // Same inverse as Room: a stored 0.999 shows as 100, and a negative stored feedback shows
        // as the 0.5 default.
        binding.optionDelayFeedback.value = feedback / DELAY_FEEDBACK_MAX * 100
        binding.optionDelayMix.value = delayEntity.wet * 100
        binding.optionDelayBias.value = delayEntity.bias
    }

    /**
     * initHallData - 初始化混响数据
     * @param hallEntity HLSoundDargonverbEntity
     */
    internal fun initHallData(hallEntity: HLSoundDargonverbEntity) {
        // Only decay and size are rescaled to the 0–100 knob. Size 32.5 becomes (32.5-5)/55*100 =
        // 50, using literals equal to HALL_SIZE_MIN and the 55 span of the size range.
        binding.optionHallMix.value = hallEntity.mix
        binding.optionHallPredelay.value = hallEntity.predelay
        // Decay 4.0 shows as 40 on the knob.
        binding.optionHallDecay.value = hallEntity.decay / HALL_DECAY_MAX * 100
        // Size: 5-60 -> 0-100
        binding.optionHallSize.value = (hallEntity.size - 5f) / 55f * 100
        binding.optionHallWidth.value = hallEntity.width
        binding.optionHallEarlyLevel.value = hallEntity.earlyLevel
        binding.optionHallEarlySend.value = hallEntity.earlySend
        binding.optionHallLateLevel.value = hallEntity.lateLevel
        binding.optionHallDiffuse.value = hallEntity.diffuse
    }

    override fun onStart() {
        super.onStart()
        // Start and stop are forwarded as intents after the superclass call, so each visible
        // period sends one OnStart matched by one OnStop.
        viewModel.dispatch(HLProfessionalSpaceIntent.OnStart)
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(HLProfessionalSpaceIntent.OnStop)
    }

    /**
     * onDestroyView - 销毁视图
     */
    override fun onDestroyView() {
        // Dialogs are dismissed so none stays on screen after the view is gone, but their
        // references are kept for reuse. Only the popup, anchored to a view of the old binding, is
        // dropped.
        super.onDestroyView()
        reverbMixSelectDialog?.dismiss()
        reverbEffectChainDialog?.dismiss()
        reverbSendGainDialog?.dismiss()
        notMindDialog?.dismiss()
        controlEffectListenerPopup?.dismiss()
        controlEffectListenerPopup = null
    }

    /**
     * showEffectListenerPopup - 显示效果监听器弹窗
     */
    private fun showEffectListenerPopup() {
        // The popup is anchored to controlChainState, and its dismiss listener clears the chip's
        // selected state however the popup closes.
        if (controlEffectListenerPopup == null) {
            controlEffectListenerPopup =
                ProfessionListPopup<EffectMonitorOption>(getContext()!!, binding.controlChainState)
            controlEffectListenerPopup?.setOnDismissListener {
                binding.controlChainState.isSelected = false
            }
        }
        // Marks as selected exactly the options whose type equals the current one, so the popup
        // highlights the active monitor mode.
        controlEffectListenerList.forEach {
            it.isSelected = it.type == currentEffectMonitorOption.type
        }
        controlEffectListenerPopup?.setItems(controlEffectListenerList) {
            controlEffectListenerPopup?.dismiss()
            // Picking the current option again only closes the popup. A new option updates the
            // chip text and is sent to the parent view model, not to this fragment's.
            if (it != currentEffectMonitorOption) {
                currentEffectMonitorOption = it
                binding.controlChainState.setCustomCenterText(
                    requireContext().getString(
                        currentEffectMonitorOption.textResId!!
                    )
                )
                parentVm.dispatch(HlProfessionalIntent.ChangeEffectChainMonitorState(it.type))
            }
        }
        // Shown above the anchor, shifted up 13.5dp; the chip is selected only when the popup
        // actually opens here.
        if (controlEffectListenerPopup?.isShowing == false) {
            controlEffectListenerPopup?.showTop(0, -SizeUtils.dp2px(13.5f))
            binding.controlChainState.isSelected = true
        }
    }

    /**
     * 初始化平板端布局（强制打平，统一宽度）
     */
    private fun initTabletLayout() {
        // 三个效果器的旋钮强制打平，宽度一致
        
        // 禁用滚动，防止滑动
        binding.optionRoom.setOnTouchListener { _, _ -> true }
        // Returning true consumes each touch that reaches the Room and Delay containers, so their
        // own touch handling, scrolling included, does not run. Hall's touch listener is the swipe
        // handler set in setupHallTabletLayout.
        binding.optionDelay.setOnTouchListener { _, _ -> true }
        
        // 禁用左右阴影显示
        binding.optionRoom.apply {
            setLeftShadowEnabled(false)
            setRightShadowEnabled(false)
        }
        binding.optionDelay.apply {
            setLeftShadowEnabled(false)
            setRightShadowEnabled(false)
        }
        binding.optionHall.apply {
            setLeftShadowEnabled(false)
            setRightShadowEnabled(false)
        }
        
        // 显示Hall页码指示器
        binding.hallPageIndicator.visibility = View.VISIBLE
        
        // 分别设置每个效果器的布局（使用统一的监听器）
        setupLayoutListener(binding.optionDelay) {
            setupDelayTabletLayout()
        }
        
        // setupLayoutListener acts only on VISIBLE views, so at startup only Delay, the panel
        // initSpaceTypeControl left visible, is laid out through these calls.
        setupLayoutListener(binding.optionRoom) {
            setupRoomTabletLayout()
        }
        
        setupLayoutListener(binding.optionHall) {
            setupHallTabletLayout()
        }
    }
    
    /**
     * 设置布局监听器，等待布局稳定后执行操作（统一处理，避免重复代码）
     * @param view 需要监听的View
     * @param onLayoutReady 布局稳定后的操作
     */
    private fun setupLayoutListener(view: View, onLayoutReady: () -> Unit) {
        // Runs onLayoutReady once, on the first global layout after a posted message, and only if
        // the view is VISIBLE at call time. The listener removes itself before calling, so it
        // fires only once.
        if (view.visibility == View.VISIBLE) {
            view.post {
                view.viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            onLayoutReady()
                        }
                    }
                )
            }
        }
    }
    
    /**
     * 确保视图已测量完成后执行操作（统一处理测量时机）
     * @param view 需要确保测量的View
     * @param block 执行的操作
     */
    private fun runWhenMeasured(view: View, block: () -> Unit) {
        // Runs immediately when the view is visible and already has a size; otherwise it runs once
        // on the next message-loop turn, without checking again.
        if (view.visibility == View.VISIBLE && view.width > 0 && view.height > 0) {
            block()
        } else {
            view.post { 
                block()
            }
        }
    }

    /**
     * 公共方法：计算knob布局参数（尺寸、间距、marginTop）
     * 统一处理所有效果器的布局计算逻辑，避免重复代码
     * @param scrollView 滚动视图
     * @param knobCount knob数量
     * @param marginBetweenRows 行间距
     * @param gapDistance 水平间距
     * @param gapEnd 右侧边距
     * @return Triple<(Pair<knobSize, spacing>, marginTop, availableHeight)> 或 null（如果高度不足）
     */
    internal fun calculateKnobLayoutParams(
        scrollView: View,
        knobCount: Int,
        marginBetweenRows: Int,
        gapDistance: Int,
        gapEnd: Int
    ): Triple<Pair<Int, Int>, Int, Int>? {
        // 计算effectControl占据的高度（marginTop）
        val marginTop = calculateTopMargin(scrollView)
        
        // 计算可用高度
        val availableHeight = calculateAvailableHeight(scrollView, marginTop, marginBetweenRows)
        if (availableHeight <= marginBetweenRows) {
            return null // 高度不足，快速退出
        }
        
        // 计算knob尺寸
        val optionWidth = scrollView.width
        // knobCount is the number of knobs per row: 3 for Room, 4 for Delay and Hall. The width
        // passed is the scroll container's, and a null from the helper ends the caller's layout
        // step.
        val sizeResult = TabletKnobLayoutHelper.calculateKnobSize(
            optionWidth, availableHeight, marginBetweenRows, gapDistance,
            startMargin, gapEnd, knobCount, resources
        ) ?: return null
        
        // Callers destructure first into (knobSize, spacing) and pass spacing as the row height;
        // only switchHallPage reads third.
        return Triple(sizeResult, marginTop, availableHeight)
    }
    
    /**
     * 设置Room效果器的平板端布局（强制打平）
     */
    private fun setupRoomTabletLayout() {
        // Room is a 3-by-2 grid: three knobs per row, sized by calculateKnobLayoutParams, with the
        // second row ending 16dp above roomBottomPlaceholder.
        runWhenMeasured(binding.optionRoom) {
            val optionContent = binding.optionRoomContent
            val optionRoom = binding.optionRoom
            
            // 六个knob分成两行，每行三个，宽度完全一致
            val firstRowBlocks = listOf(binding.block1, binding.block2, binding.block3)
            val secondRowBlocks = listOf(binding.block4, binding.block5, binding.block6)
            
            // 计算布局参数
            val marginBetweenRows = resources.getDimensionPixelSize(SharedR.dimen.common_16dp)
            val gapDistance = resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_distance)
            val gapEnd = resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_end)
            
            val layoutParams = calculateKnobLayoutParams(
                optionRoom, 3, marginBetweenRows, gapDistance, gapEnd
            ) ?: return@runWhenMeasured
            
            val (knobSize, spacing) = layoutParams.first
            val marginTop = layoutParams.second
            
            // 应用布局
            TabletKnobLayoutHelper.setupTwoRowLayout(
                container = optionContent,
                scrollView = optionRoom,
                row1 = firstRowBlocks,
                row2 = secondRowBlocks,
                knobWidth = knobSize,
                rowHeight = spacing,
                rowGap = marginBetweenRows,
                startMargin = startMargin,
                endMargin = gapEnd,
                gapSize = gapDistance,
                topMargin = marginTop,
                bottomTargetId = binding.roomBottomPlaceholder.id,
                bottomMargin = resources.getDimensionPixelSize(SharedR.dimen.common_16dp)
            )
        }
    }
    
    /**
     * 计算effectControl占据的顶部高度（marginTop）
     */
    private fun calculateTopMargin(scrollView: View): Int {
        val effectControl = binding.llEffectControl
        val titleHeight = TabletKnobLayoutHelper.getTitleTextHeight(resources)
        val extraPadding = resources.getDimensionPixelSize(SharedR.dimen.common_8dp)
        
        // Once the effect-control bar is measured, the knobs start 8dp below its bottom, measured
        // from the scroll container's top; bar bottom 300, container top 120 and 8dp = 24px give
        // 204. Before measurement, an estimate of 15dp + 32dp + half the title height + 8dp is
        // used.
        return if (effectControl.height > 0) {
            // effectControl已测量，计算实际高度（从scrollView顶部到效果链按钮底部）
            effectControl.bottom - scrollView.top + extraPadding
        } else {
            // effectControl未测量，使用默认值（基于dimen配置）
            val defaultMarginTop = resources.getDimensionPixelSize(R.dimen.professional_common_15dp)
            val minTopHeight = resources.getDimensionPixelSize(SharedR.dimen.common_32dp) + titleHeight / 2 + extraPadding
            defaultMarginTop + minTopHeight
        }
    }
    
    /**
     * 计算可用高度（从marginTop到实际底部间距）
     */
    private fun calculateAvailableHeight(scrollView: View, marginTop: Int, marginBetweenRows: Int): Int {
        val levelRoot = binding.levelRoot
        var availableHeight = scrollView.height - marginTop
        
        // 尝试计算实际可用高度（从marginTop下方到levelRoot顶部）
        if (levelRoot.top > 0 && scrollView.top >= 0) {
            // Prefers the distance down to levelRoot's top when it is positive and no larger than
            // the default. A container 600 tall at top 100 with marginTop 80 gives a default of
            // 520; levelRoot at 500 gives 320, which is used.
            val bottomSpace = levelRoot.top - scrollView.top - marginTop
            if (bottomSpace > 0 && bottomSpace <= scrollView.height - marginTop) {
                availableHeight = bottomSpace
            }
        }
        
        // 检查高度是否充足，提供最小高度保护
        val minAvailableHeight = marginBetweenRows * 2 + resources.getDimensionPixelSize(SharedR.dimen.common_20dp)
        // Raises rather than fails: a result below two row gaps plus 20dp becomes that minimum
        // plus 100px, so 48+48+60 = 156 becomes 256, and the returned height is never below the
        // minimum.
        if (availableHeight < minAvailableHeight) {
            availableHeight = minAvailableHeight + 100
        }
        
        return availableHeight
    }
    
    /**
     * 设置Delay效果器的平板端布局（强制打平）
     */
    private fun setupDelayTabletLayout() {
        // Delay places all four knobs, block200 to block203, in one row under the same width rules
        // as the other panels, with no bottom target.
        runWhenMeasured(binding.optionDelay) {
            val optionContent = binding.optionDelayContent
            val optionDelay = binding.optionDelay
            
            // 四个knob放在一行，宽度完全一致
            val allBlocks = listOf(binding.block200, binding.block201, binding.block202, binding.block203)
            
            // 计算布局参数
            val marginBetweenRows = resources.getDimensionPixelSize(SharedR.dimen.common_16dp)
            val gapDistance = resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_distance)
            val gapEnd = resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_end)
            
            val layoutParams = calculateKnobLayoutParams(
                optionDelay, 4, marginBetweenRows, gapDistance, gapEnd
            ) ?: return@runWhenMeasured
            
            val (knobSize, spacing) = layoutParams.first
            val marginTop = layoutParams.second
            
            // 应用布局
            TabletKnobLayoutHelper.setupSingleRowLayout(
                container = optionContent,
                scrollView = optionDelay,
                row = allBlocks,
                knobWidth = knobSize,
                rowHeight = spacing,
                startMargin = startMargin,
                endMargin = gapEnd,
                gapSize = gapDistance,
                topMargin = marginTop
            )
        }
    }
    
    /**
     * 设置Hall效果器的平板端布局（参照Room布局规则）
     * 第一页：8个knob两行排列
     * 第二页：block108单独居中
     * 左右滑触发的分页逻辑
     */
    private fun setupHallTabletLayout() {
        // Lays out page 1 as a 4-by-2 grid above the page indicator, positions block108 as page 2,
        // resets to page 0 and installs the swipe handler. Each call, including each time Hall is
        // selected, starts again from page 0.
        runWhenMeasured(binding.optionHall) {
            val optionContent = binding.optionHallContent
            val optionHall = binding.optionHall
            
            // 第一页：8个knob分成两行，每行4个，宽度完全一致（参照Room布局规则）
            val firstRowBlocks = listOf(binding.block100, binding.block101, binding.block102, binding.block103)
            val secondRowBlocks = listOf(binding.block104, binding.block105, binding.block106, binding.block107)
            
            // 第二页：block108单独居中
            val page2Blocks = listOf(binding.block108)
            
            // 计算布局参数
            val marginBetweenRows = resources.getDimensionPixelSize(SharedR.dimen.common_16dp)
            val gapDistance = resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_distance)
            val gapEnd = resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_end)
            
            val layoutParams = calculateKnobLayoutParams(
                optionHall, 4, marginBetweenRows, gapDistance, gapEnd
            ) ?: return@runWhenMeasured
            
            val (knobSize, spacing) = layoutParams.first
            val marginTop = layoutParams.second
            
            // 重置当前页面
            hallCurrentPage = 0
            
            // 显示第一页（8个旋钮），隐藏第二页（block108）
            val allPage1Blocks = listOf(
                binding.block100, binding.block101, binding.block102, binding.block103,
                binding.block104, binding.block105, binding.block106, binding.block107
            )
            val block108 = binding.block108
            allPage1Blocks.forEach { it.visibility = View.VISIBLE }
            // block108 is GONE, so the two-row layout sees only page 1; setupHallPage2Layout still
            // positions block108 for when page 2 is shown.
            block108.visibility = View.GONE
            
            // 应用布局（block108被GONE，只传递page1Blocks）
            TabletKnobLayoutHelper.setupTwoRowLayout(
                container = optionContent,
                scrollView = optionHall,
                row1 = firstRowBlocks,
                row2 = secondRowBlocks,
                knobWidth = knobSize,
                rowHeight = spacing,
                rowGap = marginBetweenRows,
                startMargin = startMargin,
                endMargin = gapEnd,
                gapSize = gapDistance,
                topMargin = marginTop,
                bottomTargetId = binding.hallPageIndicator.id,
                bottomMargin = resources.getDimensionPixelSize(SharedR.dimen.common_16dp)
            )
            
            // 应用第二页布局：block108单独居中，宽度与第一页一致
            setupHallPage2Layout(
                optionContent,
                optionHall,
                page2Blocks,
                knobSize,
                spacing,
                optionHall.width,
                startMargin,
                gapEnd,
                marginTop
            )
            
            // 设置左右滑切换页面
            setupHallPageSwipeGesture(optionHall)
            
            // 更新页码指示器状态
            updateHallPageIndicator(hallCurrentPage)
        }
    }

    /**
     * 设置Hall第二页布局：block108单独居中
     * @param container 内容容器
     * @param scrollView 滚动视图
     * @param page2Blocks 第二页旋钮块列表
     * @param knobWidth 旋钮宽度（与第一页一致）
     * @param rowHeight 行高
     * @param containerWidth 容器宽度，用于水平居中
     * @param startMargin 左侧边距（不使用）
     * @param endMargin 右侧边距（不使用）
     * @param topMargin 顶部边距（与第一页一致）
     */
    internal fun setupHallPage2Layout(
        container: ConstraintLayout,
        scrollView: View,
        page2Blocks: List<ConstraintLayout>,
        knobWidth: Int,
        rowHeight: Int,
        containerWidth: Int,
        startMargin: Int,
        endMargin: Int,
        topMargin: Int
    ) {
        // Only the first block in page2Blocks is laid out, and an empty list does nothing.
        if (page2Blocks.isEmpty()) return
        
        val block108 = page2Blocks[0]
        
        // 调整block108的LayoutParams，确保宽度和高度与第一页一致
        val block108LayoutParams = block108.layoutParams as ConstraintLayout.LayoutParams
        // Same width and height as the page-1 knobs; margins and percent height are zeroed so only
        // the constraints below position the block.
        block108LayoutParams.width = knobWidth
        block108LayoutParams.height = rowHeight
        // 重置margin，确保不影响计算
        block108LayoutParams.setMarginStart(0)
        block108LayoutParams.setMarginEnd(0)
        block108LayoutParams.topMargin = 0
        block108LayoutParams.bottomMargin = 0
        block108LayoutParams.leftMargin = 0
        block108LayoutParams.rightMargin = 0
        // 移除percentHeight约束
        block108LayoutParams.matchConstraintPercentHeight = 0f
        block108LayoutParams.verticalBias = 0.5f
        block108.layoutParams = block108LayoutParams
        
        // clone copies the container's current constraints, so applyTo rewrites only what is
        // changed here for block108.
        ConstraintSet().apply {
            clone(container)
            // 清除所有约束
            clear(block108.id, ConstraintSet.START)
            clear(block108.id, ConstraintSet.END)
            clear(block108.id, ConstraintSet.TOP)
            clear(block108.id, ConstraintSet.BOTTOM)
            clear(block108.id, ConstraintSet.LEFT)
            clear(block108.id, ConstraintSet.RIGHT)
            // 设置尺寸约束
            constrainHeight(block108.id, rowHeight)
            constrainWidth(block108.id, knobWidth)
            // 设置偏移：(容器宽度 - knobWidth) / 2，使block108水平居中
            val offset = (containerWidth - knobWidth) / 2
            // Start and end are both pinned to the parent with the offset (containerWidth -
            // knobWidth)/2; a 1200px container and a 300px knob give 450 on each side, which
            // centres the block.
            connect(block108.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, offset)
            connect(block108.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, offset)
            val pageIndicatorId = binding.hallPageIndicator.id
            val hallPage2MarginBottom = resources.getDimensionPixelSize(SharedR.dimen.common_16dp)
            // TOP约束到父布局顶部（与第一页一样的marginTop），BOTTOM约束到页码指示器顶部
            connect(block108.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, topMargin)
            // Vertically the block sits between the page-1 top margin and 16dp above the page
            // indicator, the same bounds as the first page.
            connect(block108.id, ConstraintSet.BOTTOM, pageIndicatorId, ConstraintSet.TOP, hallPage2MarginBottom)
            applyTo(container)
        }
        
        // 再次设置LayoutParams的width和height，避免被ConstraintSet重置
        val finalLayoutParams = block108.layoutParams as ConstraintLayout.LayoutParams
        // Width and height are reassigned after applyTo, which writes the set's values into the
        // child's layout params, and requestLayout then re-measures the container.
        finalLayoutParams.width = knobWidth
        finalLayoutParams.height = rowHeight
        finalLayoutParams.setMarginStart(0)
        finalLayoutParams.setMarginEnd(0)
        block108.layoutParams = finalLayoutParams
        
        // 请求重新布局，确保尺寸正确应用
        container.requestLayout()
    }

    // 平板端：记录Hall效果器当前页码（0表示第一页，1表示第二页）
    internal var hallCurrentPage = 0

    /**
     * 设置Hall效果器的左右滑页面手势（平板端）
     */
    internal fun setupHallPageSwipeGesture(scrollView: View) {
        // startX, startY and isSwiping live in this listener's closure; a later call installs a
        // new listener with fresh values.
        var startX = 0f
        var startY = 0f
        var isSwiping = false
        // A gesture counts as a swipe once one MOVE shows horizontal travel beyond 50dp and beyond
        // the vertical travel.
        val swipeThreshold = resources.getDimensionPixelSize(SharedR.dimen.common_50dp)
        
        scrollView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startX = event.x
                    startY = event.y
                    isSwiping = false
                    // DOWN and MOVE return false so the container keeps its normal touch handling;
                    // only a recognised swipe is consumed, on UP.
                    return@setOnTouchListener false
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = event.x - startX
                    val deltaY = event.y - startY
                    // 判断是否为水平滑动（水平位移大于垂直位移）
                    if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > swipeThreshold) {
                        isSwiping = true
                    }
                    return@setOnTouchListener false
                }
                MotionEvent.ACTION_UP -> {
                    if (isSwiping) {
                        // Direction uses the UP position, not the MOVE that crossed the threshold:
                        // dx -200 goes to page 1, dx +200 goes back to page 0. Swipes past either
                        // end are ignored.
                        val deltaX = event.x - startX
                        if (deltaX > 0) {
                            // 右滑：切换到上一页
                            if (hallCurrentPage > 0) {
                                switchHallPage(hallCurrentPage - 1)
                            }
                        } else {
                            // 左滑：切换到下一页
                            if (hallCurrentPage < 1) {
                                switchHallPage(hallCurrentPage + 1)
                            }
                        }
                        return@setOnTouchListener true
                    }
                    return@setOnTouchListener false
                }
            }
            return@setOnTouchListener false
        }
    }

    /**
     * 切换Hall效果器的页面
     * @param page 目标页码（0表示第一页，1表示第二页）
     */
    private fun switchHallPage(page: Int) {
        // Only pages 0 and 1 exist. A request for the current page, or one made during a running
        // slide, is dropped, so isPageAnimating lets only one page change run at a time.
        if (page < 0 || page > 1) return
        if (page == hallCurrentPage || isPageAnimating) return
        
        val oldPage = hallCurrentPage
        // The page index is updated before the animation, so the indicator and
        // performPageAnimation already see the target page.
        hallCurrentPage = page
        
        val optionHall = binding.optionHall
        val optionContent = binding.optionHallContent
        
        // 第一页的8个旋钮块
        val page1Blocks = listOf(
            binding.block100, binding.block101, binding.block102, binding.block103,
            binding.block104, binding.block105, binding.block106, binding.block107
        )
        val block108 = binding.block108
        
        // 旧页面/新页面的代表视图：第一页用block100，第二页用block108
        val oldPageView = if (oldPage == 0) binding.block100 else block108
        // block100 stands for page 1 and block108 for page 2 as the views that carry the slide.
        val newPageView = if (page == 0) binding.block100 else block108
        
        // 确定滑动方向（从第一页到第二页是向左滑，从第二页到第一页是向右滑）
        val isSwipeLeft = page > oldPage
        val containerWidth = optionHall.width
        
        // 根据滑动方向准备目标页面
        if (page == 0) {
            // 切换到第一页：显示8个旋钮，隐藏block108
            page1Blocks.forEach { block ->
                block.visibility = View.VISIBLE
                // 向左滑新页面从右侧进入，向右滑从左侧进入
                block.translationX = if (isSwipeLeft) {
                    // Incoming blocks start one container width off-screen on the side they enter
                    // from: +width when moving to the next page, -width when going back.
                    containerWidth.toFloat()
                } else {
                    -containerWidth.toFloat()
                }
            }
            block108.visibility = View.GONE
        } else {
            // 切换到第二页：隐藏8个旋钮，显示block108
            page1Blocks.forEach { block ->
                block.visibility = View.GONE
            }
            block108.visibility = View.VISIBLE
            block108.translationX = if (isSwipeLeft) {
                containerWidth.toFloat()
            } else {
                -containerWidth.toFloat()
            }
        }
        
        // 更新页码指示器状态
        updateHallPageIndicator(hallCurrentPage)
        
        // 页面测量完成后重新布局并执行滑动动画
        runWhenMeasured(optionHall) {
            val marginBetweenRows = resources.getDimensionPixelSize(SharedR.dimen.common_16dp)
            val gapDistance = resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_distance)
            val gapEnd = resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_end)
            
            val layoutParams = calculateKnobLayoutParams(
                optionHall, 4, marginBetweenRows, gapDistance, gapEnd
            ) ?: return@runWhenMeasured
            
            val (knobSize, spacing) = layoutParams.first
            val marginTop = layoutParams.second
            // Layout is reapplied only when the available height exceeds one row gap; once
            // parameters were obtained, the animation below follows either way.
            if (layoutParams.third > marginBetweenRows) {
                if (page == 0) {
                    // 第一页：两行布局
                    val page1FirstRow = listOf(binding.block100, binding.block101, binding.block102, binding.block103)
                    val page1SecondRow = listOf(binding.block104, binding.block105, binding.block106, binding.block107)
                    TabletKnobLayoutHelper.setupTwoRowLayout(
                        container = optionContent,
                        scrollView = optionHall,
                        row1 = page1FirstRow,
                        row2 = page1SecondRow,
                        knobWidth = knobSize,
                        rowHeight = spacing,
                        rowGap = marginBetweenRows,
                        startMargin = startMargin,
                        endMargin = gapEnd,
                        gapSize = gapDistance,
                        topMargin = marginTop,
                        bottomTargetId = binding.hallPageIndicator.id,
                        bottomMargin = resources.getDimensionPixelSize(SharedR.dimen.common_16dp)
                    )
                } else {
                    // 第二页：block108单独居中
                    setupHallPage2Layout(
                        optionContent,
                        optionHall,
                        listOf(binding.block108),
                        knobSize,
                        spacing,
                        optionHall.width,
                        startMargin,
                        gapEnd,
                        marginTop
                    )
                }
            }
            
            // 执行滑动动画（旧页面和新页面一起滑动，实现直接切换效果）
            performPageAnimation(oldPageView, newPageView, isSwipeLeft, containerWidth)
        }
    }
    
    /**
     * 执行页面滑动动画（直接切换效果）
     * @param oldPageView 旧页面视图
     * @param newPageView 新页面视图
     * @param isSwipeLeft 是否向左滑（true表示向左滑，新页面从右侧进入；false表示向右滑，新页面从左侧进入）
     * @param containerWidth 容器宽度
     */
    internal fun performPageAnimation(
        oldPageView: View,
        newPageView: View,
        isSwipeLeft: Boolean,
        containerWidth: Int
    ) {
        // isPageAnimating is set before anything starts so switchHallPage ignores further swipes;
        // the update listener on newPageAnim clears it.
        isPageAnimating = true
        
        // 旧页面滑动动画：直接滑出屏幕
        val oldPageTranslationX = if (isSwipeLeft) {
            // 向左滑，旧页面向左滑出
            -containerWidth.toFloat()
        } else {
            // 向右滑，旧页面向右滑出
            containerWidth.toFloat()
        }
        
        // The old page slides from 0 to one container width out, to -1200 when moving forward in a
        // 1200px container and to +1200 when going back. All animators run 300ms.
        val oldPageAnim = ObjectAnimator.ofFloat(oldPageView, "translationX", 0f, oldPageTranslationX).apply {
            duration = 300
        }
        
        // 新页面滑动动画：直接滑入屏幕
        val newPageStartX = if (isSwipeLeft) {
            // 向左滑，新页面从右侧进入
            containerWidth.toFloat()
        } else {
            // 向右滑，新页面从左侧进入
            -containerWidth.toFloat()
        }
        val newPageEndX = 0f
        
        val newPageAnim = ObjectAnimator.ofFloat(newPageView, "translationX", newPageStartX, newPageEndX).apply {
            duration = 300
        }
        
        val allAnimations = mutableListOf<ObjectAnimator>()
        allAnimations.add(oldPageAnim)
        allAnimations.add(newPageAnim)
        
        // 如果新页面是第一页，其他旋钮块也一起滑动
        if (hallCurrentPage == 0) {
            // When landing on page 1 (index 0), the seven page-1 blocks other than block100 slide
            // in with block100's start and end, so both rows move together.
            val page1Blocks = listOf(
                binding.block100, binding.block101, binding.block102, binding.block103,
                binding.block104, binding.block105, binding.block106, binding.block107
            )
            page1Blocks.forEach { block ->
                if (block != newPageView) {
                    val blockAnim = ObjectAnimator.ofFloat(
                        block, "translationX", newPageStartX, newPageEndX
                    ).apply { duration = 300 }
                    allAnimations.add(blockAnim)
                }
            }
        }
        
        // At the final frame, fraction 1, every translation is reset to 0 and isPageAnimating is
        // cleared. The listener sits on newPageAnim, whose duration matches the other animators.
        newPageAnim.addUpdateListener { animation ->
            if (animation.animatedFraction >= 1f) {
                // 滑动完成，重置所有位置
                oldPageView.translationX = 0f
                newPageView.translationX = 0f
                
                if (hallCurrentPage == 0) {
                    // 第一页：重置所有旋钮块的位置
                    val page1Blocks = listOf(
                        binding.block100, binding.block101, binding.block102, binding.block103,
                        binding.block104, binding.block105, binding.block106, binding.block107
                    )
                    page1Blocks.forEach { block ->
                        block.translationX = 0f
                    }
                }
                
                isPageAnimating = false
            }
        }
        
        // 启动所有动画
        allAnimations.forEach { it.start() }
    }

    /**
     * 更新Hall效果器的页码指示器状态
     * @param currentPage 当前页码（0表示第一页，1表示第二页）
     */
    internal fun updateHallPageIndicator(currentPage: Int) {
        // Dot 0 is selected on page 0 and dot 1 on page 1; any exception while setting them is
        // printed and swallowed.
        try {
            binding.hallIndicatorDot0.isSelected = (currentPage == 0)
            binding.hallIndicatorDot1.isSelected = (currentPage == 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
