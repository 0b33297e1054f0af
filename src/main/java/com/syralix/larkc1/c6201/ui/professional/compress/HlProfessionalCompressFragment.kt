/*
 * Shows and edits one compressor effect of the professional mixer, chosen by the effect id passed
 * through newInstance. onFragmentDataInit turns that id into a chain index, a side flag and a
 * monitor option list, and initData sends them to the compress view model together with the
 * activity-scoped parent view model. Each control tap opens either the single shared adjustView
 * slider or a list popup. Each change is dispatched as an intent, kept in the local
 * compressorParams copy that drives the curve view, and mirrored on the control. Device state,
 * meter data, cutout and mic-connection events come back through uiStateFlow and are applied in
 * initObserver while the fragment is started.
 */
package com.syralix.larkc1.c6201.ui.professional.compress

import android.content.Context
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.util.HlStepUtil
import com.syralix.larkc1.c6201.databinding.FragmentProfessionalCompressBinding
import com.syralix.larkc1.c6201.ui.base.feedback.DeviceOperationFeedback
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorOption
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalCatalog
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalCompressIntent
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionCompressUiState
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetUiState
import com.syralix.larkc1.c6201.ui.professional.popup.ProfessionListPopup
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalCompressViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HlProfessionalIntent
import com.syralix.larkc1.c6201.widget.view.ProfessionControlAdjustView
import com.syralix.sound.ui_component.equalizer.compress.CompressorParams
import kotlinx.coroutines.launch

/**
 * 专业压缩效果Fragment
 */
class HlProfessionalCompressFragment :
    BaseMVIFragment<FragmentProfessionalCompressBinding, HLProfessionalCompressViewModel>(
        inflate = FragmentProfessionalCompressBinding::inflate,
    ) {

    /**
     * 1 for the second compressor of either vocal chain, 0 otherwise; it is set in
     * onFragmentDataInit and sent with InitData.
     */
    private var chainIndex = 0
    /**
     * Monitor options for the chain-state popup. It is lateinit, so onFragmentDataInit must fill
     * it before the popup or an UpdateStreamMonitorState event reads it.
     */
    private lateinit var controlEffectListenerList: List<EffectMonitorOption>
    /**
     * Option last reported by the device or picked by the user. While it is null, no popup item is
     * marked selected.
     */
    private var currentEffectMonitorOption: EffectMonitorOption? = null
    /**
     * True only for INS_SIDE_COMPRESS; it routes the mic-warning handling through
     * updateSideMicConnectState.
     */
    private var isSide = false

    /**
     * Scoped to the activity, so it is shared with anything else in the same activity that asks
     * for it. It is handed to the compress view model in InitData and receives monitor-state
     * changes directly.
     */
    val parentVm by activityViewModels<HLProfessionalViewModel>()
    /**
     * Stays VOCAL1_COMPRESS1 when no arguments were set.
     */
    private var effectId = ProfessionalEffectId.VOCAL1_COMPRESS1
    /**
     * Local copy of the four values the curve view draws. It starts from the companion defaults,
     * is replaced whole when CompressData arrives, and is then changed field by field with copy as
     * the user edits.
     */
    private var compressorParams = CompressorParams(
        thresholdDb = THRESHOLD_DEFAULT,
        ratioNum = COMPRESS_RATIO_DEFAULT,
        knee = KNEE_DEFAULT,
        range = RANGE_DEFAULT
    )

    /**
     * Created on first use and reused, then cleared in onDestroyView so a new view gets a popup
     * anchored to its own control.
     */
    private var ratioSelectPopup: ProfessionListPopup<ProfessionCompressPopRatioItem>? = null
    private var controlEffectListenerPopup: ProfessionListPopup<EffectMonitorOption>? = null

    /**
     * Reads the ordinal stored by newInstance back into an enum value. Every field derived below
     * depends on effectId, so they are computed only after it is set.
     */
    override fun onFragmentDataInit() {
        arguments?.let {
            effectId = ProfessionalEffectId.values()[it.getInt(
                EXTRA_EFFECT_ID,
                ProfessionalEffectId.VOCAL1_COMPRESS1.ordinal
            )]
        }
        isSide = effectId == ProfessionalEffectId.INS_SIDE_COMPRESS
        // Example: VOCAL2_COMPRESS2 gives 1, while VOCAL2_COMPRESS1 or BUS_COMPRESS gives 0.
        chainIndex =
            if (effectId == ProfessionalEffectId.VOCAL1_COMPRESS2 || effectId == ProfessionalEffectId.VOCAL2_COMPRESS2) 1 else 0
        // The flag passed is false only for PRE_BUS_COMPRESS and BUS_COMPRESS, and true for every
        // other effect.
        controlEffectListenerList =
            ProfessionalCatalog.getEffectListenerList(!(effectId == ProfessionalEffectId.PRE_BUS_COMPRESS || effectId == ProfessionalEffectId.BUS_COMPRESS))
    }

    override fun onStart() {
        super.onStart()
        // Paired with StopRecording in onStop, so recording is requested only while the fragment
        // is started, the same window in which initObserver collects.
        viewModel.dispatch(HLProfessionalCompressIntent.StartRecording())
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(HLProfessionalCompressIntent.StopRecording)
    }

    override fun onDestroy() {
        super.onDestroy()
        ratioSelectPopup = null
    }

    override fun initView() {
        super.initView()
        // The loading view's finish callback closes the whole activity, not just this fragment.
        binding.loadingView.onFinishListener = {
            activity?.finish()
        }
        // Hides any open slider and clears every selected state first, so only the popup's anchor
        // ends up selected.
        binding.controlChainState.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
            showEffectListenerPopup()
        }
        binding.controlReset.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
            // The outcome is shown when ProfessionalResetUiState.ResetResult arrives in
            // initObserver.
            viewModel.dispatch(HLProfessionalCompressIntent.Reset())
        }
        binding.controlThreshold.setOnClickListener {
            // Tapping the selected control again works as a toggle: it deselects the control and
            // hides the slider without changing the value.
            if (binding.controlThreshold.isSelected) {
                binding.controlThreshold.isSelected = false
                binding.adjustView.hide()
                return@setOnClickListener
            }
            // Clears every control's selection before selecting this one, so only one control is
            // marked while the shared slider is bound to it.
            beforeShowControlView()
            binding.controlThreshold.isSelected = true
            showControlView(
                binding.controlThreshold.progress,
                THRESHOLD_STEP,
                THRESHOLD_MIN,
                THRESHOLD_MAX
            ) {
                // Order: send the value to the device, update the local params, redraw the curve,
                // then store the value on the control so the slider reopens at it.
                viewModel.dispatch(HLProfessionalCompressIntent.UpdateThreshold(it))
                compressorParams = compressorParams.copy(thresholdDb = it)
                binding.compressView.compressorParams = compressorParams
                binding.controlThreshold.progress = it
            }
        }
        binding.controlCompressRatio.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
            // Ratio uses a fixed list popup instead of the slider. Its selected state is set when
            // the popup shows and cleared by the popup's dismiss listener.
            showRatioSelectPopup()
        }
        binding.controlAttack.setOnClickListener {
            if (binding.controlAttack.isSelected) {
                binding.controlAttack.isSelected = false
                binding.adjustView.hide()
                return@setOnClickListener
            }
            beforeShowControlView()
            binding.controlAttack.isSelected = true
            showControlView(
                binding.controlAttack.progress,
                ATTACK_STEP,
                ATTACK_MIN,
                ATTACK_MAX
            ) {
                // Attack is not part of CompressorParams, so only the device and the control
                // change; the curve is not redrawn.
                viewModel.dispatch(HLProfessionalCompressIntent.UpdateAttack(it))
                binding.controlAttack.progress = it
            }
        }
        binding.controlRelease.setOnClickListener {
            if (binding.controlRelease.isSelected) {
                binding.controlRelease.isSelected = false
                binding.adjustView.hide()
                return@setOnClickListener
            }
            beforeShowControlView()
            binding.controlRelease.isSelected = true
            showControlView(
                binding.controlRelease.progress,
                RELEASE_STEP,
                RELEASE_MIN,
                RELEASE_MAX
            ) {
                // Like attack, release changes are only sent and shown on the control.
                viewModel.dispatch(HLProfessionalCompressIntent.UpdateRelease(it))
                binding.controlRelease.progress = it
            }
        }
        binding.controlKnee.setOnClickListener {
            if (binding.controlKnee.isSelected) {
                binding.controlKnee.isSelected = false
                binding.adjustView.hide()
                return@setOnClickListener
            }
            beforeShowControlView()
            binding.controlKnee.isSelected = true
            // The slider works in percent, the device expects 0..1
            showControlView(
                binding.controlKnee.progress,
                KNEE_STEP * TO_PERCENT,
                KNEE_MIN * TO_PERCENT,
                KNEE_MAX * TO_PERCENT
            ) {
                // Example: slider 35 gives 35 / 100 = 0.35, which is sent to the device and used
                // for the curve, while the control keeps 35.
                val kneeValue = it / TO_PERCENT
                viewModel.dispatch(HLProfessionalCompressIntent.UpdateKnee(kneeValue))
                compressorParams = compressorParams.copy(knee = kneeValue)
                binding.compressView.compressorParams = compressorParams
                binding.controlKnee.progress = it
            }
        }
        binding.controlHold.setOnClickListener {
            if (binding.controlHold.isSelected) {
                binding.controlHold.isSelected = false
                binding.adjustView.hide()
                return@setOnClickListener
            }
            beforeShowControlView()
            binding.controlHold.isSelected = true
            showControlView(
                binding.controlHold.progress,
                HOLD_STEP,
                HOLD_MIN,
                HOLD_MAX
            ) {
                // Hold goes only to the device and the control, because the curve view has no hold
                // field.
                viewModel.dispatch(HLProfessionalCompressIntent.UpdateHold(it))
                binding.controlHold.progress = it
            }
        }
        binding.controlWetGain.setOnClickListener {
            if (binding.controlWetGain.isSelected) {
                binding.controlWetGain.isSelected = false
                binding.adjustView.hide()
                return@setOnClickListener
            }
            beforeShowControlView()
            binding.controlWetGain.isSelected = true
            showControlView(
                binding.controlWetGain.progress,
                WET_GAIN_STEP,
                WET_GAIN_MIN,
                WET_GAIN_MAX
            ) {
                // The wet gain slider spans -12..12 in 0.1 steps and does not affect the curve.
                viewModel.dispatch(HLProfessionalCompressIntent.UpdateWetGain(it))
                binding.controlWetGain.progress = it
            }
        }
        binding.controlRange.setOnClickListener {
            if (binding.controlRange.isSelected) {
                binding.controlRange.isSelected = false
                binding.adjustView.hide()
                return@setOnClickListener
            }
            beforeShowControlView()
            binding.controlRange.isSelected = true
            // The slider shows a positive value, the range is stored as negative dB
            showControlView(
                binding.controlRange.progress, RANGE_STEP, RANGE_MIN, RANGE_MAX
            ) {
                // Example: slider 24 sends range -24 and draws the curve with -24, while the
                // control keeps showing 24.
                val rangeStepDB = -it
                viewModel.dispatch(HLProfessionalCompressIntent.UpdateRange(rangeStepDB))
                compressorParams = compressorParams.copy(range = rangeStepDB)
                binding.compressView.compressorParams = compressorParams
                binding.controlRange.progress = it
            }
        }

        // The backdrop is clickable only while the slider is shown (see showControlView), so a tap
        // outside the slider closes it and clears the selection.
        binding.adjustViewLayout.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
        }
        // Taps on the empty part of the bottom bar also close the slider.
        binding.bottomControl.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
        }
    }

    /**
     * Uses effectId, chainIndex and isSide from onFragmentDataInit, so it targets the intended
     * effect only if that ran first. Otherwise the VOCAL1_COMPRESS1, chain 0 defaults are sent.
     */
    override fun initData() {
        viewModel.dispatch(
            HLProfessionalCompressIntent.InitData(
                effectId,
                chainIndex,
                isSide,
                parentVm
            )
        )
        // The threshold tag is shown only for the first compressor of each vocal chain.
        if (effectId == ProfessionalEffectId.VOCAL1_COMPRESS1 || effectId == ProfessionalEffectId.VOCAL2_COMPRESS1) {
            binding.controlThreshold.setShowBottomTag(true)
            binding.controlThreshold.setBottomTagText(getString(com.syralix.larkc1.shared_resource.R.string.professional_compress_threshold_tag))
        }
    }

    override fun initObserver() {
        // repeatOnLifecycle restarts collection each time the fragment reaches STARTED and cancels
        // it when the fragment stops, so no view is touched while stopped.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect {
                    when (it) {
                        is ProfessionalResetUiState.ResetResult -> {
                            // Skipped when the fragment is detached and has no context.
                            context?.let { ct ->
                                DeviceOperationFeedback.showProfessionalResetResult(
                                    ct,
                                    it.isSuccess
                                )
                            }
                        }

                        is ProfessionCompressUiState.CompressData -> {
                            // The full device state replaces the local params. The ratio first
                            // goes through HlStepUtil.adjustStep with a 0.1 step, and that
                            // adjusted value is what the ratio lookup below compares.
                            compressorParams = CompressorParams(
                                thresholdDb = it.data.thresholdDB,
                                ratioNum = HlStepUtil.adjustStep(it.data.ratioNum, 0.1f),
                                knee = it.data.knee,
                                range = it.data.range,
                            )
                            binding.compressView.compressorParams = compressorParams
                            binding.controlThreshold.progress = it.data.thresholdDB
                            // Attack is clamped to the slider range, so 300 shows as 250 and 0
                            // shows as 1. The other values are shown as received.
                            binding.controlAttack.progress = it.data.attack.coerceIn(ATTACK_MIN, ATTACK_MAX)
                            binding.controlRelease.progress = it.data.releaseTime.toFloat()
                            // Knee 0.5 from the device shows as 50, and two lines below, range -60
                            // shows as 60.
                            binding.controlKnee.progress = it.data.knee * TO_PERCENT
                            binding.controlHold.progress = it.data.hold
                            binding.controlWetGain.progress = it.data.gain
                            binding.controlRange.progress = -it.data.range

                            // Uses exact float equality against each entry's deviceRatio. When
                            // nothing matches, the label shows "--" and the popup later marks no
                            // item.
                            val compressRatio = ratioList.firstOrNull { item ->
                                item.deviceRatio == compressorParams.ratioNum
                            }
                            if (compressRatio != null) {
                                binding.controlCompressRatio.setCustomCenterText(compressRatio.textString!!)
                            } else {
                                binding.controlCompressRatio.setCustomCenterText("--")
                            }

                            // The first CompressData ends the initial loading state.
                            binding.loadingView.hide()
                            // A warning page hides the content and shows the empty-mic layout. The
                            // side compressor goes through updateSideMicConnectState, which later
                            // MicConnectState events also use.
                            if (isSide) {
                                updateSideMicConnectState(!it.showWarningPage)
                            } else {
                                binding.layoutMicEmpty.isVisible = it.showWarningPage
                                binding.containerRoot.isVisible = !it.showWarningPage
                            }
                        }

                        is ProfessionCompressUiState.RMSData -> {
                            // Level arrays for left, right and difference are forwarded to the
                            // curve view as received.
                            binding.compressView.onAudioData(it.leftData, it.rightData, it.diffData)
                        }

                        is ProfessionCompressUiState.VuChainVocal -> {
                            // The input level drives the left meter, the output level the right
                            // meter, and their difference the third meter.
                            binding.audioLevelOutputLeft.setLevel(it.vuIn.toFloat())
                            binding.audioLevelOutputRight.setLevel(it.vuOut.toFloat())
                            binding.audioLevelOutputDiff.setLevel(it.vuDiff.toFloat())
                        }

                        is ProfessionCompressUiState.DisplayCutoutChange -> {
                            // In immersive mode each side gets its cutout inset plus 5dp, or 32dp
                            // when that side has no cutout; a 90px left cutout gives 90px + 5dp.
                            // Outside immersive mode, only the left padding is reset to 32dp.
                            if (it.immersiveMode) {
                                val leftMargin = if (it.cutoutPaddingLeft > 0) {
                                    it.cutoutPaddingLeft + SizeUtils.dp2px(5f)
                                } else {
                                    SizeUtils.dp2px(32f)
                                }
                                val rightMargin = if (it.cutoutPaddingRight > 0) {
                                    it.cutoutPaddingRight + SizeUtils.dp2px(5f)
                                } else {
                                    SizeUtils.dp2px(32f)
                                }
                                binding.bottomControl.setPadding(
                                    leftMargin,
                                    binding.bottomControl.paddingTop,
                                    rightMargin,
                                    binding.bottomControl.paddingBottom
                                )
                                if (it.cutoutPaddingRight > 0) {
                                    // Also moves the right level meter in from a right-side cutout
                                    // by exactly the cutout width.
                                    setRightViewMargin(it.cutoutPaddingRight)
                                }
                            } else {
                                binding.bottomControl.setPadding(
                                    SizeUtils.dp2px(32f),
                                    binding.bottomControl.paddingTop,
                                    binding.bottomControl.paddingRight,
                                    binding.bottomControl.paddingBottom
                                )
                            }
                        }

                        is ProfessionCompressUiState.UpdateStreamMonitorState -> {
                            val effectListener =
                                controlEffectListenerList.firstOrNull { item -> item.type == it.type }
                            if (effectListener != null) {
                                currentEffectMonitorOption = effectListener
                                binding.controlChainState.setCustomCenterText(
                                    requireContext().getString(
                                        currentEffectMonitorOption!!.textResId!!
                                    )
                                )
                            }
                        }

                        is ProfessionCompressUiState.ShowLoading -> {
                            // Stays visible until the next CompressData or MicConnectState hides
                            // it.
                            binding.loadingView.show()
                        }

                        is ProfessionCompressUiState.MicConnectState -> {
                            // Toggles the content and the empty-mic layout the same way the
                            // warning flag does, and ends any loading state.
                            updateSideMicConnectState(it.connect)
                            binding.loadingView.hide()
                        }
                    }
                }
            }
        }


    }

    /**
     * The cast requires the meter's parent to give MarginLayoutParams. Reassigning layoutParams
     * applies the new end margin.
     */
    private fun setRightViewMargin(marginRight: Int) {
        val rightStatusViewParams =
            binding.audioLevelOutputRight.layoutParams as ViewGroup.MarginLayoutParams;
        rightStatusViewParams.marginEnd = marginRight
        binding.audioLevelOutputRight.layoutParams = rightStatusViewParams;
    }

    /**
     * true shows the controls and hides the empty-mic layout; false does the reverse.
     */
    private fun updateSideMicConnectState(connect: Boolean) {
        binding.containerRoot.isVisible = connect
        binding.layoutMicEmpty.isVisible = !connect
    }

    /**
     * Rebinds the single shared adjustView to one parameter. Bounds, step, change listener, text
     * transform and state listener are all replaced, so only the latest control's callback
     * receives changes.
     */
    private fun showControlView(
        progress: Float,
        step: Float,
        minValue: Float,
        maxValue: Float,
        showSplitPoint: Boolean = false,
        progressTextTransform: ProfessionControlAdjustView.ProgressTextTransform? = null,
        onChangeListener: (Float) -> Unit
    ) {
        // Bounds are applied before the progress set at the end, so the start value is applied
        // against the new range.
        binding.adjustView.setOption(step, minValue, maxValue, showSplitPoint)
        binding.adjustView.setOnSeekBarChangeListener {
            onChangeListener.invoke(it)
        }
        binding.adjustView.setProgressTextTransform(progressTextTransform)
        // The backdrop is visible from show start to hide end but clickable only from show start
        // to hide start, so taps during the hide animation are not handled again.
        binding.adjustView.setStateChangeListener(object :
            ProfessionControlAdjustView.StateChangeListener {
            override fun onShowStart() {
                binding.adjustViewLayout.isVisible = true
                binding.adjustViewLayout.isClickable = true
            }

            override fun onShowEnd() {
            }

            override fun onHideStart() {
                binding.adjustViewLayout.isClickable = false
            }

            override fun onHideEnd() {
                binding.adjustViewLayout.isVisible = false
            }
        })
        binding.adjustView.progress = progress
        binding.adjustView.show()
    }

    /**
     * Resets the selected state of all nine controls, including the two popup anchors.
     */
    private fun beforeShowControlView() {
        binding.controlChainState.isSelected = false
        binding.controlThreshold.isSelected = false
        binding.controlCompressRatio.isSelected = false
        binding.controlAttack.isSelected = false
        binding.controlRelease.isSelected = false
        binding.controlKnee.isSelected = false
        binding.controlHold.isSelected = false
        binding.controlWetGain.isSelected = false
        binding.controlRange.isSelected = false
    }

    /**
     * The popup is built once and reused. Each call re-marks the item whose type matches the
     * current option before the items are set.
     */
    private fun showEffectListenerPopup() {
        if (controlEffectListenerPopup == null) {
            controlEffectListenerPopup =
                ProfessionListPopup<EffectMonitorOption>(context as Context, binding.controlChainState)
            controlEffectListenerPopup!!.setOnDismissListener {
                binding.controlChainState.isSelected = false
            }
        }
        controlEffectListenerList.forEach { item ->
            item.isSelected = item.type == currentEffectMonitorOption?.type
        }
        // Picking the current option only dismisses the popup. A different option updates the
        // label and is dispatched to the parent view model, not this fragment's.
        controlEffectListenerPopup!!.setItems(controlEffectListenerList) {
            controlEffectListenerPopup?.dismiss()
            if (it != currentEffectMonitorOption) {
                currentEffectMonitorOption = it
                binding.controlChainState.setCustomCenterText(
                    requireContext().getString(
                        currentEffectMonitorOption!!.textResId!!
                    )
                )
                parentVm.dispatch(HlProfessionalIntent.ChangeEffectChainMonitorState(it.type))
            }
        }
        // Shown 13.5dp above its anchor only if not already showing; its dismiss listener later
        // clears the anchor's selected state.
        if (!controlEffectListenerPopup!!.isShowing()) {
            controlEffectListenerPopup!!.showTop(0, -SizeUtils.dp2px(13.5f))
            binding.controlChainState.isSelected = true
        }
    }

    /**
     * Ratio choices from the catalog. Their isSelected flags are rewritten each time the popup
     * opens.
     */
    private var ratioList = ProfessionalCatalog.getCompressRatioList()
    private fun showRatioSelectPopup() {
        if (ratioSelectPopup == null) {
            ratioSelectPopup = ProfessionListPopup(context as Context, binding.controlCompressRatio)
            ratioSelectPopup!!.setOnDismissListener {
                binding.controlCompressRatio.isSelected = false
            }
        }
        ratioList.let {
            it.forEach { item ->
                item.isSelected = item.deviceRatio == compressorParams.ratioNum
            }
        }
        // A pick sends deviceRatio to the device, updates the curve and sets the label. Unlike the
        // monitor popup, it is sent even when the same ratio is picked again.
        ratioSelectPopup!!.setItems(ratioList) { it ->
            ratioSelectPopup?.dismiss()
            viewModel.dispatch(HLProfessionalCompressIntent.UpdateRatio(it.deviceRatio))
            compressorParams = compressorParams.copy(ratioNum = it.deviceRatio)
            binding.compressView.compressorParams = compressorParams
            binding.controlCompressRatio.setCustomCenterText(it.textString!!)
        }
        if (!ratioSelectPopup!!.isShowing) {
            ratioSelectPopup!!.showTop(0, -SizeUtils.dp2px(13.5f))
            binding.controlCompressRatio.isSelected = true
        }
    }

    /**
     * Popups are anchored to views of this binding, so they are dismissed and dropped with the
     * view; the next show call creates new ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ratioSelectPopup?.dismiss()
        controlEffectListenerPopup?.dismiss()
        ratioSelectPopup = null
        controlEffectListenerPopup = null
    }

    companion object {
        const val ATTACK_DEFAULT = 20.0f
        const val ATTACK_MAX = 250.0f
        const val ATTACK_MIN = 1.0f
        const val ATTACK_STEP = 1.0f
        const val COMPRESS_RATIO_DEFAULT = 4.0f
        const val HOLD_DEFAULT = 0.0f
        const val HOLD_MAX = 500.0f
        const val HOLD_MIN = 0.0f
        const val HOLD_STEP = 1.0f
        /**
         * Curve values used before the device reports. The knee default is on the 0..1 device
         * scale.
         */
        const val KNEE_DEFAULT = 0.5f
        const val KNEE_MAX = 1.0f
        const val KNEE_MIN = 0.0f
        const val KNEE_STEP = 0.01f
        /**
         * RANGE_MIN..RANGE_MAX is the 0..60 slider scale, while RANGE_DEFAULT is already in stored
         * form, so it shows as 60.
         */
        const val RANGE_DEFAULT = -60.0f
        const val RANGE_MAX = 60.0f
        const val RANGE_MIN = 0.0f
        const val RANGE_STEP = 1.0f
        const val RELEASE_DEFAULT = 200
        const val RELEASE_MAX = 1000.0f
        const val RELEASE_MIN = 10.0f
        const val RELEASE_STEP = 1.0f
        const val THRESHOLD_DEFAULT = -18.0f
        const val THRESHOLD_MAX = 0.0f
        const val THRESHOLD_MIN = -60.0f
        const val THRESHOLD_STEP = 1.0f
        /**
         * Int factor between the 0..1 knee and the 0..100 slider; KNEE_STEP 0.01 becomes a slider
         * step of 1.
         */
        const val TO_PERCENT = 100
        const val WET_GAIN_DEFAULT = 0.0f
        const val WET_GAIN_MAX = 12.0f
        const val WET_GAIN_MIN = -12.0f
        const val WET_GAIN_STEP = 0.1f

        /**
         * Bundle key that holds the effect enum ordinal.
         */
        private const val EXTRA_EFFECT_ID = "id"

        /**
         * Stores the ordinal rather than the enum, which onFragmentDataInit reads back with
         * values()[ordinal].
         */
        fun newInstance(id: ProfessionalEffectId) = HlProfessionalCompressFragment().apply {
            arguments = bundleOf(EXTRA_EFFECT_ID to id.ordinal)
        }
    }
}
