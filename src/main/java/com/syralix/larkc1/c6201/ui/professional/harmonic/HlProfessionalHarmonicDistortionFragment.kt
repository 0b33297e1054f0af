/*
 * Shows the harmonic distortion effect panel: four percent knobs (GRU1, GRU2, valve, FEX) and
 * input and output gain buttons that open one shared slider for -18..18 in 0.1 steps. User edits
 * go to the fragment's view model as intents. State comes back through uiStateFlow, collected
 * while the fragment is started, and sets knob values, level meters, the monitor option label and
 * layout margins. On phones the four knob blocks are spread by margins after the first layout
 * pass; on tablets a helper sizes them into one non-scrolling row. The monitor option choice goes
 * to the activity-scoped parent view model, which initData also hands to the child view model.
 */
package com.syralix.larkc1.c6201.ui.professional.harmonic

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.util.HlStepUtil
import com.syralix.application.common.util.ScreenUtil
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.FragmentProfessionalHarmonicDistortionBinding
import com.syralix.larkc1.c6201.ui.base.feedback.DeviceOperationFeedback
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorOption
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalCatalog
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalHarmonicDistortionIntent
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionHarmonicDistortionUiState
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetUiState
import com.syralix.larkc1.c6201.ui.professional.popup.ProfessionListPopup
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalHarmonicDistortionViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HlProfessionalIntent
import com.syralix.larkc1.c6201.util.TabletKnobLayoutHelper
import com.syralix.larkc1.c6201.widget.view.ProfessionControlAdjustView
import com.syralix.sound.ui_component.util.DeviceUtil
import kotlinx.coroutines.launch
import com.syralix.larkc1.shared_resource.R as SharedR

class HlProfessionalHarmonicDistortionFragment :
    BaseMVIFragment<FragmentProfessionalHarmonicDistortionBinding, HLProfessionalHarmonicDistortionViewModel>(
        FragmentProfessionalHarmonicDistortionBinding::inflate
    ) {

    companion object {
        /**
         * The effect id travels as its enum ordinal under the key "id"; onFragmentDataInit maps it
         * back through entries, so the key and the ordinal form must stay in step on both sides.
         */
        fun newInstance(id: ProfessionalEffectId): HlProfessionalHarmonicDistortionFragment {
            return HlProfessionalHarmonicDistortionFragment().apply {
                arguments = bundleOf("id" to id.ordinal)
            }
        }


        const val TO_PERCENT = 100
        /**
         * Input and output bounds and step for the shared slider; the click handlers open the
         * slider only when the button's current progress lies within these bounds.
         */
        const val INPUT_MAX = 18f
        const val INPUT_MIN = -18f
        const val INPUT_STEP = 0.1f
        const val OUTPUT_MAX = 18f
        const val OUTPUT_MIN = -18f
        const val OUTPUT_STEP = 0.1f

        const val GRU1_DEFAULT = 0f
        const val GRU2_DEFAULT = 0f
        const val VALVE_DEFAULT = 0f
        const val FEX_DEFAULT = 0f
        const val INPUT_DEFAULT = 0f
        const val OUTPUT_DEFAULT = 0f
    }


    /**
     * activityViewModels returns the instance scoped to the host activity, so this is the same
     * object the activity and its other fragments obtain.
     */
    val parentVm: HLProfessionalViewModel by activityViewModels()

    /**
     * BUS_DISTORTION is kept when no arguments are set; chainIndex stays 0 in this code and is
     * only passed on in InitData.
     */
    private var effectId = ProfessionalEffectId.BUS_DISTORTION
    private var chainIndex = 0

    override fun onFragmentDataInit() {
        arguments?.let {
            effectId = ProfessionalEffectId.entries[it.getInt("id", ProfessionalEffectId.BUS_DISTORTION.ordinal)]
        }
    }

    private var controlEffectListenerPopup: ProfessionListPopup<EffectMonitorOption>? = null

    /**
     * Options offered in the monitor popup; the first entry counts as selected until
     * UpdateStreamMonitorState reports another type.
     */
    internal var controlEffectListenerList =
        ProfessionalCatalog.getEffectListenerList(false)

    internal var currentEffectMonitorOption: EffectMonitorOption = controlEffectListenerList[0]



    override fun initView() {
        super.initView()


        // Finishing the loading view closes the whole host activity, not just this fragment.
        binding.loadingView.onFinishListener = {
            activity?.finish()
        }

        // The slider is closed and all button selections cleared first, so only the chain state
        // button ends up selected while the popup is open.
        binding.controlChainState.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
            showEffectListenerPopup()
        }


        // The outcome comes back as a ResetResult state, which initObserver turns into a feedback
        // message.
        binding.controlReset.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
            viewModel.dispatch(HLProfessionalHarmonicDistortionIntent.Reset())
        }


        // Knobs show percent values; the intents carry the 0..1 fraction.
        binding.controlGru1.setChangeListener { control, _, progressFloat, fromUser ->
            control.setTopTitle(
                getString(
                    SharedR.string.gru1_format,
                    HlStepUtil.formatValue(progressFloat, 0.1f)
                )
            )
            // Only changes flagged fromUser are dispatched; the title refreshes on every change. A
            // drag to 37.5 sends 0.375.
            if (fromUser) {
                viewModel.dispatch(HLProfessionalHarmonicDistortionIntent.UpdateGRU1(progressFloat / 100f))

            }
        }


        binding.controlGru2.setChangeListener { control, _, progressFloat, fromUser ->
            control.setTopTitle(
                getString(
                    SharedR.string.gru2_format,
                    HlStepUtil.formatValue(progressFloat, 0.1f)
                )
            )
            if (fromUser) {
                viewModel.dispatch(HLProfessionalHarmonicDistortionIntent.UpdateGRU2(progressFloat / 100f))

            }
        }


        binding.controlValve.setChangeListener { control, _, progressFloat, fromUser ->
            control.setTopTitle(
                getString(
                    SharedR.string.valve_format,
                    HlStepUtil.formatValue(progressFloat, 0.1f)
                )
            )
            if (fromUser) {
                // The valve knob dispatches UpdateValue with the same percent-to-fraction scaling
                // as the other knobs.
                viewModel.dispatch(HLProfessionalHarmonicDistortionIntent.UpdateValue(progressFloat / 100f))

            }
        }


        binding.controlFex.setChangeListener { control, _, progressFloat, fromUser ->
            control.setTopTitle(
                getString(
                    SharedR.string.fex_format,
                    HlStepUtil.formatValue(progressFloat, 0.1f)
                )
            )
            if (fromUser) {
                viewModel.dispatch(HLProfessionalHarmonicDistortionIntent.UpdateFex(progressFloat / 100f))

            }
        }


        binding.controlInput.setOnClickListener {
            // A second tap on an already selected button only closes the slider and deselects it;
            // a first tap clears the other selections and opens the slider.
            if (binding.controlInput.progress in INPUT_MIN..INPUT_MAX) {
                if (binding.controlInput.isSelected) {
                    binding.controlInput.isSelected = false
                    binding.adjustView.hide()
                    return@setOnClickListener
                }

                beforeShowControlView()
                binding.controlInput.isSelected = true
                // Gain values pass through in their own units with no percent scaling. Each slider
                // change is dispatched and mirrored into the button.
                showControlView(binding.controlInput.progress, INPUT_STEP, INPUT_MIN, INPUT_MAX, false, null) {
                    viewModel.dispatch(HLProfessionalHarmonicDistortionIntent.UpdateInput(it))
                    binding.controlInput.progress = it
                }
            }
        }


        binding.controlOutput.setOnClickListener {
            if (binding.controlOutput.progress in OUTPUT_MIN..OUTPUT_MAX) {
                if (binding.controlOutput.isSelected) {
                    binding.controlOutput.isSelected = false
                    binding.adjustView.hide()
                    return@setOnClickListener
                }
                beforeShowControlView()
                binding.controlOutput.isSelected = true
                showControlView(binding.controlOutput.progress, OUTPUT_STEP, OUTPUT_MIN, OUTPUT_MAX, false, null) {
                    viewModel.dispatch(HLProfessionalHarmonicDistortionIntent.UpdateOutput(it))
                    binding.controlOutput.progress = it
                }
            }
        }


        // Tapping the overlay behind the slider or the bottom bar closes the slider and clears
        // button selection.
        binding.adjustViewLayout.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
        }
        binding.bottomControl.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
        }

        if (DeviceUtil.isTabletDevice(requireContext())) {
            initTabletLayout()
        } else {
            setAverageLayout()
        }
    }


    private fun setAverageLayout() {
        // Widths are zero before the first layout, so this one-shot listener waits for it. It
        // removes itself before calling computeWidth so the work runs once.
        binding.controlGru1.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.controlGru1.viewTreeObserver.removeOnGlobalLayoutListener(this)
                computeWidth()
            }
        })
    }

    /**
     * Left margin of the first knob block; DisplayCutoutChange replaces it, and computeWidth and
     * the tablet helper both read it.
     */
    var startMargin = SizeUtils.dp2px(20f)

    // Spreads the four knob blocks evenly across the scroll area on phones.
    internal fun computeWidth() {
        val context = requireContext()
        if (DeviceUtil.isTabletDevice(context)) {
            return
        }

        val max = resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_distance)
        val end = resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_end)
        // Integer gap shared by the three spaces between the four blocks. Example: scroll width
        // 1000, knob width 150, startMargin 60, end 40 gives (1000-600-60-40)/3 = 100, then minus
        // 1dp (3px at 3x) gives 97.
        val value = (binding.scrollArea.width - binding.controlGru1.width * 4 - startMargin - end) / 3
        val width = value - ScreenUtil.dip2px(context, 1f)
        // Margins change only if the gap reaches the minimum gap dimension; otherwise the XML
        // layout stays and the content can scroll.
        if (width >= max) {
            // Stretches the content to the full scroll width so the spaced blocks fill it.
            binding.scrollAreaContent.minWidth = binding.scrollArea.width
            val block2Lp = binding.block2.layoutParams as ConstraintLayout.LayoutParams
            block2Lp.marginStart = width
            binding.block2.layoutParams = block2Lp
            val block3Lp = binding.block3.layoutParams as ConstraintLayout.LayoutParams
            block3Lp.marginStart = width
            binding.block3.layoutParams = block3Lp
            val block4Lp = binding.block4.layoutParams as ConstraintLayout.LayoutParams
            block4Lp.marginStart = width
            binding.block4.layoutParams = block4Lp
        }
    }

    override fun initData() {
        // The parent view model goes along with the id so the child view model can work with it.
        viewModel.dispatch(HLProfessionalHarmonicDistortionIntent.InitData(effectId, chainIndex, parentVm))
    }


    override fun initObserver() {
        lifecycleScope.launch {
            // Collection stops when the fragment falls below STARTED and restarts on return, so
            // states emitted while stopped reach the views only if the flow replays them.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect {
                    when (it) {
                        is ProfessionalResetUiState.ResetResult -> {
                            context?.let { context ->
                                DeviceOperationFeedback.showProfessionalResetResult(context, it.isSuccess)
                            }
                        }

                        is ProfessionHarmonicDistortionUiState.DisplayCutoutChange -> {
                            // In immersive mode a positive left cutout replaces the start margin,
                            // and right padding is added only for a positive right cutout. Outside
                            // immersive mode the default start gap is restored and the right
                            // padding is left as is.
                            if (it.immersiveMode) {
                                startMargin =
                                    if (it.cutoutPaddingLeft > 0) it.cutoutPaddingLeft
                                    else resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_start)

                                if (0 < it.cutoutPaddingRight) {
                                    setRightViewPadding(it.cutoutPaddingRight)
                                }
                            } else {
                                startMargin = resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_start)
                            }

                            if (DeviceUtil.isTabletDevice(requireContext())) {
                                setupHarmonicDistortionTabletLayout()
                            } else {
                                // On phones block1 takes the new start margin before computeWidth
                                // reruns, because the gap math subtracts startMargin.
                                val block1Lp = binding.block1.layoutParams as ConstraintLayout.LayoutParams
                                block1Lp.marginStart = startMargin
                                binding.block1.layoutParams = block1Lp
                                computeWidth()
                            }
                        }

                        is ProfessionHarmonicDistortionUiState.DistortionData -> {

                            // Knob gains arrive as fractions and are shown as percent, so 0.25
                            // becomes 25. Input and output gains are shown unscaled.
                            binding.controlGru1.value = it.data.gru1Gain * 100f
                            binding.controlGru2.value = it.data.gru2Gain * 100f
                            binding.controlValve.value = it.data.valveGain * 100f
                            binding.controlFex.value = it.data.expGain * 100f
                            binding.controlInput.progress = it.data.inputGain
                            binding.controlOutput.progress = it.data.outGain
                            binding.loadingView.hide()
                        }

                        is ProfessionHarmonicDistortionUiState.UpdateStreamMonitorState -> {
                            // The option is matched by type; an unknown type leaves the current
                            // option and label unchanged. textResId must be non-null for any
                            // option that can match.
                            val targetOption = controlEffectListenerList.firstOrNull { option ->
                                option.type == it.type
                            }
                            if (targetOption != null) {
                                currentEffectMonitorOption = targetOption
                                binding.controlChainState.setCustomCenterText(
                                    requireContext().getString(
                                        currentEffectMonitorOption.textResId!!
                                    )
                                )
                            }
                        }

                        is ProfessionHarmonicDistortionUiState.VuChainVocalComplex -> {
                            // Meter levels arrive as numbers and are converted to Float for each
                            // of the four meters.
                            binding.audioLevelInputLeft.setLevel(it.inLeft.toFloat())
                            binding.audioLevelInputRight.setLevel(it.inRight.toFloat())
                            binding.audioLevelOutputLeft.setLevel(it.outLeft.toFloat())
                            binding.audioLevelOutputRight.setLevel(it.outRight.toFloat())
                        }
                    }
                }
            }
        }
    }

    internal fun setRightViewPadding(endPadding: Int) {
        // Keeps top, bottom and the start value as left padding, and sets right padding to the
        // cutout plus 4dp.
        binding.harmonicRoot.setPadding(
            binding.harmonicRoot.paddingStart,
            binding.harmonicRoot.paddingTop,
            endPadding + SizeUtils.dp2px(4f),
            binding.harmonicRoot.paddingBottom
        )
    }

    override fun onStart() {
        super.onStart()
        // OnStart and OnStop bracket the same started window in which uiStateFlow is collected.
        viewModel.dispatch(HLProfessionalHarmonicDistortionIntent.OnStart)
    }


    override fun onStop() {
        super.onStop()
        viewModel.dispatch(HLProfessionalHarmonicDistortionIntent.OnStop)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The popup is anchored to a view of the destroyed layout, so it is dismissed and dropped;
        // showEffectListenerPopup builds a new one on the next open.
        controlEffectListenerPopup?.dismiss()
        controlEffectListenerPopup = null
    }

    /**
     * Reconfigures the one shared slider on each opening. The change listener is replaced each
     * time, so only the most recently opened button receives slider values.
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
        binding.adjustView.setOption(step, minValue, maxValue, showSplitPoint)
        binding.adjustView.setOnSeekBarChangeListener {
            onChangeListener.invoke(it)
        }
        binding.adjustView.setProgressTextTransform(progressTextTransform)

        binding.adjustView.setStateChangeListener(object : ProfessionControlAdjustView.StateChangeListener {


            // The overlay becomes visible and clickable when showing starts so outside taps can
            // close the slider. It stops catching taps when hiding starts and is removed from
            // layout when hiding ends.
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
        })
        // Range, step and listener are set before the progress, so the value is applied under the
        // new bounds.
        binding.adjustView.setProgress(progress)
        binding.adjustView.show()
    }

    /**
     * Clears selection on the three buttons that can own the slider or the popup.
     */
    private fun beforeShowControlView() {
        binding.controlChainState.isSelected = false
        binding.controlInput.isSelected = false
        binding.controlOutput.isSelected = false
    }

    private fun showEffectListenerPopup() {
        // The popup is built lazily once per view. Its dismiss listener clears the anchor's
        // selection however the popup closes.
        if (controlEffectListenerPopup == null) {
            controlEffectListenerPopup = ProfessionListPopup(context as Context, binding.controlChainState)
            controlEffectListenerPopup!!.setOnDismissListener {
                binding.controlChainState.isSelected = false
            }
        }
        // Marks exactly the options whose type equals the current one, refreshing marks left from
        // an earlier opening.
        controlEffectListenerList.forEach {
            if (it.type == currentEffectMonitorOption.type) it.isSelected = true
            else it.isSelected = false
        }
        controlEffectListenerPopup!!.setItems(controlEffectListenerList) { effectChainOption ->
            controlEffectListenerPopup?.dismiss()
            // Picking the option already current only closes the popup and sends nothing.
            if (effectChainOption == currentEffectMonitorOption) {
                return@setItems
            }
            currentEffectMonitorOption = effectChainOption
            binding.controlChainState.setCustomCenterText(requireContext().getString(currentEffectMonitorOption.textResId!!))
            // The label is updated at once; a later UpdateStreamMonitorState with the same type
            // sets it again.
            parentVm.dispatch(HlProfessionalIntent.ChangeEffectChainMonitorState(effectChainOption.type))
        }
        // Shown above the anchor, raised 13.5dp, only when not already showing, so repeated taps
        // do not show it twice.
        if (!controlEffectListenerPopup!!.isShowing) {
            controlEffectListenerPopup!!.showTop(0, -SizeUtils.dp2px(13.5f))
            binding.controlChainState.isSelected = true
        }
    }

    private fun initTabletLayout() {
        with(binding) {
            // On tablets all knobs fit in one row, so scrolling is blocked.
            scrollArea.setOnTouchListener { _, _ -> true }
            // A posted call and a one-shot layout listener both try the setup; each runs it only
            // once the scroll area has a size, and the listener removes itself after its run.
            scrollArea.post {
                if (scrollArea.width > 0 && scrollArea.height > 0) {
                    setupHarmonicDistortionTabletLayout()
                }
            }
            scrollArea.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (scrollArea.width > 0 && scrollArea.height > 0 && scrollArea.visibility == View.VISIBLE) {
                        scrollArea.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        setupHarmonicDistortionTabletLayout()
                    }
                }
            })
        }
    }

    internal fun setupHarmonicDistortionTabletLayout() {
        with(binding) {
            val scrollAreaContent = binding.scrollAreaContent
            // Until the scroll area is visible and measured, the setup reposts itself and
            // re-enters, and the entry check is applied again.
            if (scrollArea.visibility != View.VISIBLE || scrollArea.width <= 0 || scrollArea.height <= 0) {
                scrollArea.post {
                    if (scrollArea.width > 0 && scrollArea.height > 0) {
                        setupHarmonicDistortionTabletLayout()
                    }
                }
                return
            }

            val knobs = listOf(block1, block2, block3, block4)

            // The 16dp value is the smallest knob size and also the bottom margin passed to the
            // height calculation.
            val minKnobSize = resources.getDimensionPixelSize(SharedR.dimen.common_16dp)
            val horizontalGap = resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_distance)
            val widthEnd = resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_end)

            val topMargin = calculateTopMarginForHarmonicDistortion(scrollArea)
            val availableHeight = calculateAvailableHeightForHarmonicDistortion(scrollArea, topMargin, minKnobSize)

            // Height at or below the minimum knob size leaves the current layout unchanged.
            if (availableHeight <= minKnobSize) {
                return
            }

            val availableWidth = scrollArea.width
            val knobCount = 4

            // A null result from the helper aborts without changing the layout; otherwise it
            // yields the knob size and the gap.
            val knobSize = TabletKnobLayoutHelper.calculateKnobSize(
                availableWidth,
                availableHeight,
                minKnobSize,
                horizontalGap,
                startMargin,
                widthEnd,
                knobCount,
                resources
            ) ?: return

            val (size, gap) = knobSize
            TabletKnobLayoutHelper.setupSingleRowLayout(
                scrollAreaContent,
                scrollArea,
                knobs,
                size,
                gap,
                startMargin,
                widthEnd,
                horizontalGap,
                topMargin
            )
        }
    }


    /**
     * Space above the knob row: 15dp top margin, 32dp below the title, half the title text height
     * and 8dp. Example at 1x density with a 40px title: 15 + 32 + 20 + 8 = 75.
     */
    private fun calculateTopMarginForHarmonicDistortion(scrollView: View): Int {
        return TabletKnobLayoutHelper.let { helper ->
            val titleHeight = helper.getTitleTextHeight(resources)
            val titleMarginBottom = resources.getDimensionPixelSize(SharedR.dimen.common_8dp)

            val titleTopMargin = resources.getDimensionPixelSize(R.dimen.professional_common_15dp)
            val titleBottomMargin = resources.getDimensionPixelSize(SharedR.dimen.common_32dp)
            val knobLabelHeight = titleHeight / 2

            titleTopMargin + titleBottomMargin + knobLabelHeight + titleMarginBottom
        }
    }

    /**
     * Starts from the scroll height minus topMargin. If the level meter row lies below, the space
     * from the scroll top to that row minus topMargin is used instead, provided it is positive and
     * no larger than the first value. Example: height 500, topMargin 75 gives 425; levelRoot top
     * 450 and scroll top 100 give 275, so 275 is used.
     */
    private fun calculateAvailableHeightForHarmonicDistortion(
        scrollView: View,
        topMargin: Int,
        bottomMargin: Int
    ): Int = with(binding) {
        val screenHeight = scrollView.height
        var availableHeight = screenHeight - topMargin

        val bottomControlTop = levelRoot.top
        val scrollViewTop = scrollView.top

        if (bottomControlTop > 0 && scrollViewTop >= 0) {
            val calculatedHeight = bottomControlTop - scrollViewTop - topMargin
            if (calculatedHeight > 0 && calculatedHeight <= screenHeight - topMargin) {
                availableHeight = calculatedHeight
            }
        }

        val minKnobSize = resources.getDimensionPixelSize(SharedR.dimen.common_20dp)
        val minRequiredHeight = minKnobSize + bottomMargin * 2
        // Values under 20dp plus twice bottomMargin are raised to that minimum plus 100px. At 1x
        // density with bottomMargin 16, anything under 52 becomes 152.
        if (availableHeight < minRequiredHeight) {
            availableHeight = minRequiredHeight + 100
        }
        availableHeight
    }
}
