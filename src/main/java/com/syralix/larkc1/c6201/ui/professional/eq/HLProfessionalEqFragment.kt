/*
 * Hosts an equalizer curve editor for one professional effect and connects the user's edits to a
 * view model. The point controls act on the point selected in the foreground curve, and total gain
 * acts on the whole effect. onFragmentDataInit turns the "id" argument into effectId, chainIndex,
 * isMsEq and pointCounts, and initView and initData read these, so it has to run before them. The
 * equalizer view calls back through EqualizerViewListener: selecting, creating or changing a point
 * refreshes the control row through updateControl, and every curve state change is sent on as
 * PointChange. Three per-curve monitor flag lists are shared by reset, point deletion and the
 * monitor option popup.
 */
package com.syralix.larkc1.c6201.ui.professional.eq

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.FragmentProfessionalEqBinding
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorOption
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalCatalog
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalEqIntent
import com.syralix.larkc1.c6201.ui.professional.popup.ProfessionListPopup
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalEqViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HlProfessionalIntent
import com.syralix.larkc1.c6201.widget.view.ProfessionControlAdjustView
import com.syralix.sound.ui_component.compose.SegmentedControlView
import com.syralix.sound.ui_component.equalizer.eq.EqualizerCurveInfo
import com.syralix.sound.ui_component.equalizer.eq.EqualizerParams
import com.syralix.sound.ui_component.equalizer.eq.EqualizerStepProcessor
import com.syralix.sound.ui_component.equalizer.eq.EqualizerViewListener
import com.syralix.sound.ui_component.equalizer.eq.FilterType
import com.syralix.sound.ui_component.equalizer.eq.StepConfig
import com.syralix.sound.ui_component.equalizer.eq.equalizerCurveConfig
import com.syralix.sound.ui_component.equalizer.eq.equalizerDefaultPointColors
import com.syralix.sound.ui_component.util.ColorUtil
import com.syralix.sound.ui_component.util.DeviceUtil
import kotlinx.coroutines.launch

/**
 * Implements EqualizerViewListener because initEqualizerView registers this fragment as the curve
 * view's listener.
 */
class HLProfessionalEqFragment :
    BaseMVIFragment<FragmentProfessionalEqBinding, HLProfessionalEqViewModel>(FragmentProfessionalEqBinding::inflate),
    EqualizerViewListener {

    /**
     * Activity-scoped, so it is the instance the host activity shares; it goes into InitData and
     * receives ChangeEffectChainMonitorState.
     */
    val parentVm: HLProfessionalViewModel by activityViewModels()
    /**
     * Stays VOCAL1_EQ1 when the fragment has no arguments.
     */
    private var effectId: ProfessionalEffectId = ProfessionalEffectId.VOCAL1_EQ1

    /**
     * Assigned in onFragmentDataInit; showEffectListenerPopup reads it, and reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var controlEffectListenerList: List<EffectMonitorOption>
    /**
     * The same item objects are reused each time the filter popup opens, and their isSelected
     * flags are rewritten before every show.
     */
    private val filterList = ProfessionalCatalog.getFilterList()
    /**
     * Created on first use, then dismissed and set to null in onDestroyView.
     */
    private var filterPopup: ProfessionListPopup<FilterListItem>? = null
    private var controlEffectListenerPopup: ProfessionListPopup<EffectMonitorOption>? = null
    /**
     * Null until the user picks an option; the monitor popup compares against it with == to skip
     * picking the same option again.
     */
    var currentEffectMonitorOption: EffectMonitorOption? = null


    /**
     * Used only by updateControl to step-process point values before they are shown on the
     * controls.
     */
    private val controlStepConfig = StepConfig.createFineStepConfig()

    private var isMsEq: Boolean = false
    private var pointCounts = 0
    private var chainIndex = 0
    /**
     * One flag per point index, ten entries per list; the delete handler indexes these lists with
     * getSelectedPointIndex(), so an index of 10 or more would throw.
     */
    private var singleMonitor = (0 until 10).map { false }.toMutableList()
    private var middleMonitor = (0 until 10).map { false }.toMutableList()
    private var sideMonitor = (0 until 10).map { false }.toMutableList()


    override fun onFragmentDataInit() {
        arguments?.let {
            // Reads back the ordinal that newInstance stores; an ordinal outside values() throws
            // ArrayIndexOutOfBoundsException.
            effectId = ProfessionalEffectId.values()[it.getInt("id", ProfessionalEffectId.VOCAL1_EQ1.ordinal)]
        }
        // Second EQs in a chain (VOCAL1_EQ2, VOCAL2_EQ2, INS_EQ2) get index 1, and every other id
        // gets 0.
        chainIndex = if (effectId == ProfessionalEffectId.VOCAL1_EQ2 || effectId == ProfessionalEffectId.VOCAL2_EQ2 || effectId == ProfessionalEffectId.INS_EQ2) 1 else 0
        isMsEq = effectId == ProfessionalEffectId.BUS_MS_EQ
        // Sets the maximum number of points per curve. For example, BUS_MS_EQ gives 10 (on each of
        // its two curves), VOCAL2_EQ2 gives 4, and PRE_BUS_EQ falls to else and gives 8.
        pointCounts = when (effectId) {
            ProfessionalEffectId.BUS_MS_EQ -> 10
            ProfessionalEffectId.VOCAL1_EQ2, ProfessionalEffectId.VOCAL2_EQ2, ProfessionalEffectId.BUS_EQ -> 4
            else -> 8
        }
        // Passes false for PRE_BUS_EQ, BUS_MS_EQ and BUS_EQ, and true for every other id.
        controlEffectListenerList = ProfessionalCatalog.getEffectListenerList(effectId != ProfessionalEffectId.PRE_BUS_EQ && (effectId != ProfessionalEffectId.BUS_MS_EQ) && (effectId != ProfessionalEffectId.BUS_EQ))

    }

    override fun initView() {
        super.initView()
        initAudioChannelControl()
        initEqualizerView()
        // When the loading view finishes, the host activity is closed.
        binding.loadingView.onFinishListener = {
            activity?.finish()
        }
        // Every panel button first hides the adjuster and clears the other buttons' selected
        // state, so only one control is active at a time.
        binding.controlChainState.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
            showEffectListenerPopup()
        }

        // Clears all monitor flags locally and then dispatches Reset. No UpdatePointMonitorData is
        // sent from here.
        binding.controlReset.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
            for (i in 0 until sideMonitor.size) {
                this.sideMonitor[i] = false
            }

            for (i in 0 until middleMonitor.size) {
                this.middleMonitor[i] = false
            }

            for (i in 0 until singleMonitor.size) {
                this.singleMonitor[i] = false
            }
            viewModel.dispatch(HLProfessionalEqIntent.Reset)
        }

        // Does nothing unless a point is selected on the foreground curve; unlike the numeric
        // controls, it has no CONTROL_DISABLE check.
        binding.controlFilter.setOnClickListener {
            val selectedPointParams = binding.equalizerView.getSelectedPointParams(binding.equalizerView.getForegroundCurveId())
                ?: return@setOnClickListener
            binding.adjustView.hide()
            beforeShowControlView()
            binding.controlFilter.isSelected = true

            showFilterPopup(selectedPointParams.filterType)

        }

        // Same pattern as Q, frequency and gain: ignore the tap with no selected point, ignore it
        // while the control is greyed, close the adjuster if this control is already open, and
        // otherwise open the adjuster for it.
        binding.controlSlope.setOnClickListener {
            val selectedPointParams = binding.equalizerView.getSelectedPointParams(binding.equalizerView.getForegroundCurveId())
                ?: return@setOnClickListener
            if (binding.controlSlope.progress == CONTROL_DISABLE) {
                return@setOnClickListener
            }
            if (binding.controlSlope.isSelected) {
                binding.controlSlope.isSelected = false
                binding.adjustView.hide()
                return@setOnClickListener
            }
            beforeShowControlView()
            binding.controlSlope.isSelected = true
            // Slope runs from 6 to 48 in steps of 6, which gives eight positions (6, 12, …, 48),
            // with split marks shown.
            showControlView(
                progress = selectedPointParams.slope,
                progressStep = 6f,
                min = 6f,
                max = 48f,
                showSplitPoint = true
            ) {
                // Changes the params object captured when the adjuster opened and writes it back
                // to the foreground curve. A later selection change does not re-target this
                // callback until the adjuster is reopened.
                selectedPointParams.slope = it
                binding.equalizerView.updateSelectedPointParams(binding.equalizerView.getForegroundCurveId(), selectedPointParams)

            }

        }

        binding.controlValueQ.setOnClickListener {
            val selectedPointParams = binding.equalizerView.getSelectedPointParams(binding.equalizerView.getForegroundCurveId())
                ?: return@setOnClickListener
            if (binding.controlValueQ.progress == CONTROL_DISABLE) {
                return@setOnClickListener
            }
            if (binding.controlValueQ.isSelected) {
                binding.controlValueQ.isSelected = false
                binding.adjustView.hide()
                return@setOnClickListener
            }
            beforeShowControlView()
            binding.controlValueQ.isSelected = true
            // Q goes from Q_MIN 0.1 to Q_MAX 10 in Q_STEP 0.1 increments.
            showControlView(
                progress = selectedPointParams.qValue,
                progressStep = Q_STEP,
                min = Q_MIN,
                max = Q_MAX
            ) {
                selectedPointParams.qValue = it
                binding.equalizerView.updateSelectedPointParams(binding.equalizerView.getForegroundCurveId(), selectedPointParams)

            }
        }

        binding.controlFrequency.setOnClickListener {
            val selectedPointParams = binding.equalizerView.getSelectedPointParams(binding.equalizerView.getForegroundCurveId())
                ?: return@setOnClickListener
            if (binding.controlFrequency.progress == CONTROL_DISABLE) {
                return@setOnClickListener
            }
            if (binding.controlFrequency.isSelected) {
                binding.controlFrequency.isSelected = false
                binding.adjustView.hide()
                return@setOnClickListener
            }
            beforeShowControlView()
            binding.controlFrequency.isSelected = true

            // The frequency label uses a custom text transform, and toInt() truncates the value.
            // For example, 1234.7 is shown as "1234".
            val frequencyProgressTextTransform = HLProfessionalEqFragmentProgressTextTransform()
            val frequencyFormatValueTransformer = { progressValue: Float ->
                progressValue.toInt().toString()
            }

            // Frequency covers 20 Hz to 20000 Hz in 1 Hz steps, the same bounds updateControl
            // clamps to.
            showControlView(
                progress = selectedPointParams.frequency,
                progressStep = 1F,
                min = 20F,
                max = 20000F,
                progressTextTransform = frequencyProgressTextTransform,
                formatValueTransformer = frequencyFormatValueTransformer
            ) {
                selectedPointParams.frequency = it
                binding.equalizerView.updateSelectedPointParams(binding.equalizerView.getForegroundCurveId(), selectedPointParams)

            }
        }
        binding.controlFrequencyPointGain.setOnClickListener {
            val selectedPointParams = binding.equalizerView.getSelectedPointParams(binding.equalizerView.getForegroundCurveId())
                ?: return@setOnClickListener
            if (binding.controlFrequencyPointGain.progress == CONTROL_DISABLE) {
                return@setOnClickListener
            }
            if (binding.controlFrequencyPointGain.isSelected) {
                binding.controlFrequencyPointGain.isSelected = false
                binding.adjustView.hide()
                return@setOnClickListener
            }
            beforeShowControlView()
            binding.controlFrequencyPointGain.isSelected = true
            // Point gain runs from -12 to 12 in 0.1 steps.
            showControlView(
                progress = selectedPointParams.gain,
                progressStep = 0.1F,
                min = -12F,
                max = 12F
            ) {
                selectedPointParams.gain = it
                binding.equalizerView.updateSelectedPointParams(binding.equalizerView.getForegroundCurveId(), selectedPointParams)

            }

        }
        // Toggles the point's enabled flag at once, with no adjuster. It does not hide an open
        // adjuster or clear the other buttons' selection.
        binding.controlFrequencyEnable.setOnClickListener {
            val selectedPointParams = binding.equalizerView.getSelectedPointParams(binding.equalizerView.getForegroundCurveId())
                ?: return@setOnClickListener
            selectedPointParams.enabled = !selectedPointParams.enabled
            binding.controlFrequencyEnable.isSelected = selectedPointParams.enabled
            binding.equalizerView.updateSelectedPointParams(binding.equalizerView.getForegroundCurveId(), selectedPointParams)
        }
        // Needs no selected point. The value lives in the control's own progress, and each change
        // is dispatched as TotalGainChange. The literal range matches TOTAL_GAIN_MIN,
        // TOTAL_GAIN_MAX and TOTAL_GAIN_STEP.
        binding.controlTotalGain.setOnClickListener {
            if (binding.controlTotalGain.isSelected) {
                binding.controlTotalGain.isSelected = false
                binding.adjustView.hide()
                return@setOnClickListener
            }
            beforeShowControlView()
            binding.controlTotalGain.isSelected = true
            showControlView(
                progress = binding.controlTotalGain.progress,
                progressStep = 0.1F,
                min = -12F,
                max = 12F
            ) {
                binding.controlTotalGain.progress = it
                viewModel.dispatch(HLProfessionalEqIntent.TotalGainChange(it))
            }
        }

        binding.controlFrequencyDelete.setOnClickListener {
            val selectedPointParams = binding.equalizerView.getSelectedPointParams(binding.equalizerView.getForegroundCurveId())
                ?: return@setOnClickListener
            // Extra points cannot be deleted.
            if (selectedPointParams.isExtraPoint) {
                return@setOnClickListener
            }
            binding.adjustView.hide()
            beforeShowControlView()
            // Picks the monitor list by foreground curve: middle, side, or singleMonitor for any
            // other curve id.
            val selectedPointIsMonitor = if (binding.equalizerView.getForegroundCurveId() == CurveChannel.MIDDLE_CHANNEL.id) {
                middleMonitor[binding.equalizerView.getSelectedPointIndex()]
            } else if (binding.equalizerView.getForegroundCurveId() == CurveChannel.SIDE_SURROUND_CHANNEL.id) {
                sideMonitor[binding.equalizerView.getSelectedPointIndex()]
            } else {
                singleMonitor[binding.equalizerView.getSelectedPointIndex()]
            }

            // Only a monitored point changes monitor state. Its flag is cleared, and all three
            // lists are dispatched, with middle/side marking which mid/side list changed; both
            // stay false for the single curve.
            if (selectedPointIsMonitor) {
                var needUpdateMiddleMonitor = false
                var needUpdateSideMonitor = false
                if (binding.equalizerView.getForegroundCurveId() == CurveChannel.MIDDLE_CHANNEL.id) {
                    needUpdateMiddleMonitor = true
                    middleMonitor[binding.equalizerView.getSelectedPointIndex()] = false
                } else if (binding.equalizerView.getForegroundCurveId() == CurveChannel.SIDE_SURROUND_CHANNEL.id) {
                    needUpdateSideMonitor = true
                    sideMonitor[binding.equalizerView.getSelectedPointIndex()] = false
                } else {
                    singleMonitor[binding.equalizerView.getSelectedPointIndex()] = false
                }
                viewModel.dispatch(
                    HLProfessionalEqIntent.UpdatePointMonitorData(
                        pointSelect = false,
                        singleMonitor = singleMonitor,
                        middle = needUpdateMiddleMonitor,
                        middleMonitor = middleMonitor,
                        side = needUpdateSideMonitor,
                        sideMonitor = sideMonitor,

                        )
                )

            }
            // Runs after the monitor flags are handled, while getSelectedPointIndex() still refers
            // to the point being removed.
            binding.equalizerView.removeEqualizerPoint(binding.equalizerView.getSelectedPointIndex())
            resetControlDefault()
        }
        // Tapping the overlay behind the adjuster, or the bottom control area, closes the adjuster
        // and clears the button selection.
        binding.adjustViewLayout.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
        }
        binding.bottomControl.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
        }

        // Sets the initial icons of the enable and delete buttons; updateControl sets them again
        // per point.
        binding.controlFrequencyEnable.setCenterImage(R.drawable.profession_control_frequency_enable)
        binding.controlFrequencyDelete.setCenterImage(R.mipmap.profession_control_delete_normal)
    }


    private fun initAudioChannelControl() {
        // Only BUS_MS_EQ shows the mid/side selector; every other effect hides it and has a single
        // curve.
        if (isMsEq.not()) {
            binding.audioChannelControl.visibility = View.GONE
            return
        }
        binding.audioChannelControl.visibility = View.VISIBLE
        binding.audioChannelControl.setData(
            mutableListOf(
                getString(com.syralix.larkc1.shared_resource.R.string.professional_eq_mid_channel),
                getString(com.syralix.larkc1.shared_resource.R.string.professional_eq_side_channel)
            )
        )
        // Index 0 (mid) matches the middle curve, which initEqualizerView makes the foreground
        // curve for MS EQ.
        binding.audioChannelControl.setSelectedIndex(0, false)
        binding.audioChannelControl.setOnSelectionChangedListener(object : SegmentedControlView.OnSelectionChangedListener {
            override fun onSelectionChanged(index: Int, data: String, dataList: List<String>) {
                // Index 0 brings the middle curve to the front and any other index brings the side
                // curve. The controls are then greyed because they still show a point from the
                // previous curve.
                if (index == 0) {
                    binding.equalizerView.setForegroundCurve(CurveChannel.MIDDLE_CHANNEL.id)
                } else {
                    binding.equalizerView.setForegroundCurve(CurveChannel.SIDE_SURROUND_CHANNEL.id)
                }
                resetControlDefault()
            }
        })

    }

    private fun initEqualizerView() {
        binding.equalizerView.apply {
            // Unselected points are drawn at 60% scale.
            unSelectPointScale = 0.6f
            moveExtraPointLabelBelowWhenOutOfBounds = true
            listener = this@HLProfessionalEqFragment
            addCurve(equalizerCurveConfig {
                // The first curve is the middle channel under MS EQ and the single channel
                // otherwise, and it is added as the foreground curve.
                id = getCurveId(false)
                maxPointCount = pointCounts
                foregroundCurveColor = Color.parseColor("#DE2BF2")
                backgroundCurveColor = ColorUtil.hexToColorInt("#DE2BF2", 0.2f)
                // Only the vocal second EQs get 3 extra points; all other effects get none.
                extraPointCount = if (effectId == ProfessionalEffectId.VOCAL1_EQ2 || effectId == ProfessionalEffectId.VOCAL2_EQ2) {
                    3
                } else {
                    0
                }
                pointColors {
                    addPoints(equalizerDefaultPointColors())
                }
            }, setAsForeground = true)

            // Under MS EQ a second, side-channel curve is added with the same point limit but no
            // extra points, and it is not made the foreground curve.
            if (isMsEq) {
                addCurve(equalizerCurveConfig {
                    id = getCurveId(true)
                    maxPointCount = pointCounts
                    foregroundCurveColor = Color.parseColor("#57B5FD")
                    backgroundCurveColor = ColorUtil.hexToColorInt("#57B5FD", 0.2f)
                    pointColors {
                        addPoints(equalizerDefaultPointColors())

                    }
                })
            }
        }

    }

    /**
     * if isMsEq,  isSideSurroundChannel==true, return id of SideSurroundChanel
     *             else return id of MidChanel
     * else  return id of Single
     */
    private fun getCurveId(isSideSurroundChannel: Boolean): String {
        // A true argument returns the side id even when isMsEq is false; initEqualizerView only
        // passes true under MS EQ.
        return if (isSideSurroundChannel) {
            CurveChannel.SIDE_SURROUND_CHANNEL.id
        } else if (isMsEq) {
            CurveChannel.MIDDLE_CHANNEL.id
        } else {
            CurveChannel.SINGLE.id
        }
    }

    private fun showEffectListenerPopup() {
        // The popup is built once, anchored to the chain-state button, and its dismiss clears that
        // button's selected state.
        if (controlEffectListenerPopup == null) {
            controlEffectListenerPopup = ProfessionListPopup<EffectMonitorOption>(context as Context, binding.controlChainState).apply {
                setOnDismissListener {
                    binding.controlChainState.isSelected = false
                }
            }
        }
        // Marks the item whose type matches the current option. With no current option the
        // comparison is against null.
        controlEffectListenerList.forEach {
            it.isSelected = it.type == currentEffectMonitorOption?.type
        }
        controlEffectListenerPopup?.apply {
            // The item callback is set again on each show, so it always uses the fragment's
            // current fields.
            setItems(controlEffectListenerList) {
                dismiss()
                if (it == currentEffectMonitorOption) {
                    return@setItems
                }
                currentEffectMonitorOption = it
                // The !! throws if the chosen option has no text resource.
                binding.controlChainState.setCustomCenterText(requireContext().getString(it.textResId!!))
                // Switching the monitor option clears every monitor flag in this fragment before
                // the parent view model is told the new type.
                for (i in 0 until singleMonitor.size) {
                    singleMonitor[i] = false
                }

                for (i in 0 until middleMonitor.size) {
                    middleMonitor[i] = false
                }


                for (i in 0 until sideMonitor.size) {
                    sideMonitor[i] = false
                }

                parentVm.dispatch(HlProfessionalIntent.ChangeEffectChainMonitorState(it.type))
            }

        }
        // Shows the popup only if it is not already open, with a y offset of -13.5dp converted to
        // pixels.
        controlEffectListenerPopup?.let { popup ->
            if (popup.isShowing.not()) {
                popup.showTop(0, -SizeUtils.dp2px(13.5f))
                binding.controlChainState.isSelected = true
            }
        }


    }


    private fun showFilterPopup(currentFilterType: FilterType) {
        if (filterPopup == null) {
            filterPopup = ProfessionListPopup<FilterListItem>(context as Context, binding.controlFilter).apply {
                setOnDismissListener {
                    binding.controlFilter.isSelected = false
                }
            }
        }
        // Marks only the filter type of the point selected when the popup opened.
        filterList.forEach {
            it.isSelected = currentFilterType == it.type
        }
        filterPopup?.apply {
            setItems(filterList) {
                dismiss()
                // Reads the selected point again at pick time. If none is selected by then, the
                // choice is dropped.
                val selectedPointParams = binding.equalizerView.getSelectedPointParams(binding.equalizerView.getForegroundCurveId())
                    ?: return@setItems
                selectedPointParams.filterType = it.type
                binding.equalizerView.updateSelectedPointParams(binding.equalizerView.getForegroundCurveId(), selectedPointParams)
            }
        }

        filterPopup?.let { popup ->
            if (popup.isShowing.not()) {
                popup.showTop(0, -SizeUtils.dp2px(13.5f))
                binding.controlFilter.isSelected = true
            }
        }
    }


    /**
     * Used by every adjustable control. Each call replaces the seek listener, the text transforms
     * and the state listener, so only the most recently opened control receives changes, and null
     * transforms clear the earlier ones.
     */
    private fun showControlView(
        progress: Float,
        progressStep: Float,
        min: Float,
        max: Float,
        showSplitPoint: Boolean = false,
        progressTextTransform: ProfessionControlAdjustView.ProgressTextTransform? = null,
        formatValueTransformer: ((Float) -> String)? = null,
        onChangeListener: ((progress: Float) -> Unit)
    ) {
        binding.adjustView.apply {
            setOption(
                progressStep = progressStep,
                min = min,
                max = max,
                showSplitPoint = showSplitPoint
            )
            setOnSeekBarChangeListener { progress ->
                onChangeListener.invoke(progress)
            }
            setProgressTextTransform(progressTextTransform)
            setFormatValueTransformer(formatValueTransformer)
            // The overlay becomes visible and clickable when showing starts, stops taking clicks
            // when hiding starts, and is removed (GONE) once hiding ends.
            setStateChangeListener(object : ProfessionControlAdjustView.StateChangeListener {
                override fun onShowStart() {
                    binding.adjustViewLayout.apply {
                        visibility = View.VISIBLE
                        isClickable = true
                    }

                }

                override fun onShowEnd() {

                }

                override fun onHideStart() {
                    binding.adjustViewLayout.apply {
                        isClickable = false
                    }
                }

                override fun onHideEnd() {
                    binding.adjustViewLayout.apply {
                        visibility = View.GONE
                    }
                }
            })
            // Progress is set after setOption, so the new min, max and step are already in place
            // when the value is applied.
            this.progress = progress
            show()
        }
    }


    /**
     * Clears the selected state of every toggling control. The enable and delete buttons are not
     * touched.
     */
    private fun beforeShowControlView() {
        binding.controlChainState.isSelected = false
        binding.controlFilter.isSelected = false
        binding.controlSlope.isSelected = false
        binding.controlValueQ.isSelected = false
        binding.controlFrequency.isSelected = false
        binding.controlFrequencyPointGain.isSelected = false
        binding.controlTotalGain.isSelected = false
    }

    override fun initData() {
        super.initData()
        // Depends on the fields set in onFragmentDataInit, and hands over the parent view model as
        // well.
        viewModel.dispatch(HLProfessionalEqIntent.InitData(effectId, chainIndex, isMsEq, parentVm))
    }

    override fun initObserver() {
        super.initObserver()
        viewLifecycleOwner.lifecycleScope.launch {
            // The flow is collected only while the view lifecycle is at least CREATED.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectUiState()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Recording runs only while the fragment is started, from onStart to onStop.
        viewModel.dispatch(HLProfessionalEqIntent.StartRecording())
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(HLProfessionalEqIntent.StopRecording)
    }

    /**
     * 点位选中回调
     *
     * @param curveId 当前曲线标识，用于标识点位所属通道
     * @param pointIndex 当前选中点位的索引
     * @param params 当前点位的详细参数
     */
    override fun onPointSelected(
        curveId: String,
        pointIndex: Int,
        params: EqualizerParams,
        isExtraPoint: Boolean
    ) {
        // Selection, creation and parameter changes all refresh the controls from the point's
        // params, while deletion greys them out.
        updateControl(params)

    }

    override fun onPointCreated(
        curveId: String,
        pointIndex: Int,
        equalizerParams: EqualizerParams,
        allCurves: List<EqualizerCurveInfo>,
        isExtraPoint: Boolean
    ) {
        updateControl(equalizerParams)
    }

    override fun onPointDeleted(
        curveId: String,
        pointIndex: Int,
        allCurves: List<EqualizerCurveInfo>,
        isExtraPoint: Boolean
    ) {
        resetControlDefault()
    }

    override fun onParametersChanged(
        curveId: String,
        pointIndex: Int,
        params: EqualizerParams,
        isExtraPoint: Boolean
    ) {
        updateControl(params)

    }

    override fun onCurvesStateChanged(
        foregroundCurveId: String,
        allCurves: List<EqualizerCurveInfo>
    ) {
        // Every curve state change sends the foreground id and all curves to the view model.
        viewModel.dispatch(HLProfessionalEqIntent.PointChange(foregroundCurveId, allCurves))

    }

    override fun onPointDragStart(
        curveId: String,
        pointIndex: Int,
        isExtraPoint: Boolean
    ) {
        // Both drag callbacks only delegate to the listener's default implementation.
        super.onPointDragStart(curveId, pointIndex, isExtraPoint)
    }

    override fun onPointDragEnd(
        curveId: String,
        pointIndex: Int,
        isExtraPoint: Boolean
    ) {
        super.onPointDragEnd(curveId, pointIndex, isExtraPoint)
    }
    /**
     * 创建通道点时的越限回调
     */
    override fun onPointCreateLimited(limit: Int) {
        // The limit value is formatted into the localized message.
        AcToastUtils.showShortToast(
            String.format(resources.getString(com.syralix.larkc1.shared_resource.R.string.eq_channel_create_limited), limit)
        )
    }

    private fun updateControl(params: EqualizerParams) {
        // Values shown on the controls come from the step-processed copy, while enabled,
        // filterType and isExtraPoint are read from the raw params.
        val copy = EqualizerStepProcessor.processParams(params, controlStepConfig)
        binding.controlFilter.setCenterImage(filterList.firstOrNull { it.type == copy.filterType }?.controlIconResId)
        binding.controlSlope.progress = copy.slope
        binding.controlValueQ.progress = copy.qValue
        // Clamped for display, so 15 Hz shows as 20 and 22000 Hz shows as 20000.
        val frequency = copy.frequency.coerceIn(20F, 20000F)
        binding.controlFrequency.progress = frequency
        binding.controlFrequencyPointGain.progress = copy.gain
        binding.controlFrequencyEnable.setCenterImage(R.drawable.profession_control_frequency_enable)
        binding.controlFrequencyEnable.isSelected = params.enabled
        // Must run after the values above are set, because it overwrites some of them with
        // CONTROL_DISABLE.
        resetControlByFilter(params.filterType)
        if (params.isExtraPoint) {
            binding.controlFrequencyDelete.setCenterImage(null)
        } else {
            binding.controlFrequencyDelete.setCenterImage(R.mipmap.profession_control_delete_normal)
        }
    }

    private fun resetControlByFilter(filterType: FilterType) {
        // LOWCUT and HIGHCUT grey out Q and gain, NOTCH greys out slope and gain, and every other
        // filter type greys out only slope.
        when (filterType.value) {
            FilterType.LOWCUT.value -> {
                binding.controlValueQ.progress = CONTROL_DISABLE
                binding.controlFrequencyPointGain.progress = CONTROL_DISABLE

            }

            FilterType.HIGHCUT.value -> {
                binding.controlValueQ.progress = CONTROL_DISABLE
                binding.controlFrequencyPointGain.progress = CONTROL_DISABLE

            }

            FilterType.NOTCH.value -> {
                binding.controlSlope.progress = CONTROL_DISABLE
                binding.controlFrequencyPointGain.progress = CONTROL_DISABLE
            }

            else -> {
                //非过滤器类型滤波时，调整均衡器，slope一起置灰
                binding.controlSlope.progress = CONTROL_DISABLE
            }
        }
    }

    /**
     * 重置默认值，即值全部置灰，除了全局增益不受影响
     */
    internal fun resetControlDefault() {
        // Also clears the filter icon and the enable selection. The delete icon is left as it was.
        binding.controlFilter.setCenterImage(null)
        binding.controlFrequencyEnable.isSelected = false
        binding.controlSlope.progress = CONTROL_DISABLE
        binding.controlValueQ.progress = CONTROL_DISABLE
        binding.controlFrequency.progress = CONTROL_DISABLE
        binding.controlFrequencyPointGain.progress = CONTROL_DISABLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The popups are anchored to binding views, so they are dismissed and dropped here and
        // rebuilt if the view is created again.
        filterPopup?.dismiss()
        controlEffectListenerPopup?.dismiss()
        filterPopup = null
        controlEffectListenerPopup = null
    }

    companion object {

        const val EQ_SLOPE_DEFAULT = 12F
        const val EQ_FREQUENCY_GAIN_DEFAULT = 0F
        const val TOTAL_GAIN_DEFAULT = 0F
        const val Q_DEFAULT = 1f

        const val EQ_POINT_COUNT_SECOND = 4

        const val Q_STEP = 0.1f
        const val Q_MIN = 0.1f
        const val Q_MAX = 10f

        const val TOTAL_GAIN_MIN = -12f
        const val TOTAL_GAIN_MAX = 12f
        const val TOTAL_GAIN_STEP = 0.1f

        //-999F表示置灰，不可点击
        const val CONTROL_DISABLE = -999F
        /**
         * Stores the ordinal under "id", the key onFragmentDataInit reads back.
         */
        fun newInstance(id: ProfessionalEffectId): HLProfessionalEqFragment {
            val fragment = HLProfessionalEqFragment()
            fragment.arguments = bundleOf("id" to id.ordinal)
            return fragment
        }
    }


    /**
     * 计算并获取合适的用于页面底部的边距（适配平板和手机）
     * - 手机为 32dp
     * - 平板为 56dp
     */
    internal fun bottomControlEdgePadding(): Int {
        // A detached fragment falls back to the phone value of 32dp.
        val context: Context = this.context
            ?: return SizeUtils.dp2px(32f)
        return if (DeviceUtil.isTabletDevice(context)) SizeUtils.dp2px(56f) else SizeUtils.dp2px(32f)
    }


    internal fun setRightViewPadding(endPadding: Int) {
        // Only the end padding changes, to the given value plus 3.5dp; the start, top and bottom
        // padding are kept.
        binding.eqRoot.apply {
            setPadding(
                this.paddingStart,
                this.paddingTop,
                endPadding + SizeUtils.dp2px(3.5f),
                this.paddingBottom
            )
        }
    }

}
