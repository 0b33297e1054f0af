/*
 * Shows the editor for one side-chain compressor effect and sends the user's changes to
 * HLProfessionalAccSideCompressViewModel as intents. Threshold, attack, release and knee dispatch
 * straight from their knobs. Hold, wet gain and range share one pop-up slider, and ratio and
 * monitor point are chosen from list popups. Device data comes back through uiStateFlow, which
 * fills the controls, meters, visibility and cutout insets. Phones spread four knob blocks evenly
 * after the first layout, while tablets size them through TabletKnobLayoutHelper. effectId must be
 * read from arguments in onFragmentDataInit before initData sends it with InitData.
 */
package com.syralix.larkc1.c6201.ui.professional.compress

import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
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
import com.syralix.larkc1.c6201.databinding.FragmentProfessionalAccSideCompressBinding
import com.syralix.larkc1.c6201.ui.base.feedback.DeviceOperationFeedback
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorOption
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalCatalog
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalAccSideCompressIntent
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionAccSideCompressUiState
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionCompressUiState
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetUiState
import com.syralix.larkc1.c6201.ui.professional.popup.ProfessionListPopup
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalAccSideCompressViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HlProfessionalIntent
import com.syralix.larkc1.c6201.util.TabletKnobLayoutHelper
import com.syralix.larkc1.c6201.widget.view.ProfessionControlAdjustView
import com.syralix.sound.ui_component.util.DeviceUtil
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch
import kotlin.math.abs
import com.syralix.larkc1.shared_resource.R as SharedR

class HlProfessionalAccSideCompressFragment : BaseMVIFragment<FragmentProfessionalAccSideCompressBinding, HLProfessionalAccSideCompressViewModel>(
    FragmentProfessionalAccSideCompressBinding::inflate
) {


    /**
     * Activity-scoped view model shared with the surrounding screen; it is handed to the child
     * view model in InitData and receives monitor-point changes from the popup.
     */
    val parentVm: HLProfessionalViewModel by activityViewModels()

    /**
     * Sent as the chain index in InitData; nothing in this class reassigns it, so it stays 0.
     */
    private var chainIndex = 0


    /**
     * Filled in onFragmentDataInit; the observer and the monitor popup read it, so touching it
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var controlEffectListenerList: List<EffectMonitorOption>
    private var controlEffectListenerPopup: ProfessionListPopup<EffectMonitorOption>? = null
    /**
     * Null until the device reports a monitor type or the user picks one; it marks the selected
     * popup row and lets a repeated pick skip the dispatch.
     */
    private var currentEffectMonitorOption: EffectMonitorOption? = null


    /**
     * Built on the first ratio tap and kept until the view is destroyed, so the same popup is
     * reused for later taps.
     */
    private var ratioSelectPopup: ProfessionListPopup<ProfessionCompressPopRatioItem>? = null
    /**
     * Default used when no arguments are present; onFragmentDataInit replaces it from the "id"
     * argument.
     */
    private var effectId = ProfessionalEffectId.ACC_SIDE_COMPRESS
    private var ratioList = ProfessionalCatalog.getCompressRatioList()

    /**
     * Ratio currently applied, compared by exact float equality with each item's deviceRatio; 4F
     * only matters if the ratio popup opens before any CompressData arrives.
     */
    private var currentRatioNum = 4F

    /**
     * Left inset in pixels for the first knob block; the cutout state replaces it with the cutout
     * padding or the gap_start dimension, and both layout paths read it.
     */
    var startMargin = SizeUtils.dp2px(20F)

    companion object {
        // Stores the enum ordinal, and onFragmentDataInit maps it back with values()[ordinal], so
        // reordering ProfessionalEffectId entries changes which effect saved arguments point to.
        fun newInstance(id: ProfessionalEffectId): HlProfessionalAccSideCompressFragment {
            val fragment = HlProfessionalAccSideCompressFragment()
            fragment.arguments = bundleOf(
                "id" to id.ordinal
            )
            return fragment
        }

        // Factor between the knee knob and the device value: the knob value is divided by it
        // before dispatch, and the device value is multiplied by 100 when shown.
        const val TO_PERCENT = 100
    }


    override fun onFragmentDataInit() {
        arguments?.let {
            // A missing "id" key falls back to ACC_SIDE_COMPRESS; an ordinal outside the enum
            // range would throw ArrayIndexOutOfBoundsException.
            effectId = ProfessionalEffectId.values()[it.getInt("id", ProfessionalEffectId.ACC_SIDE_COMPRESS.ordinal)]
        }

        // The flag passed to the catalog is false only for PRE_BUS_SIDE_COMPRESS and BUS_COMPRESS,
        // so those two effects get a different monitor list.
        controlEffectListenerList =
            ProfessionalCatalog.getEffectListenerList(effectId != ProfessionalEffectId.PRE_BUS_SIDE_COMPRESS && effectId != ProfessionalEffectId.BUS_COMPRESS)
    }

    override fun initView() {
        super.initView()
        // When the loading view reports it is finished, the whole host activity is closed, not
        // just this fragment.
        binding.loadingView.onFinishListener = {
            activity?.finish()
        }
        // Every control that opens a popup first hides the slider and clears all selection
        // highlights, so at most one control looks active at a time.
        binding.controlChainState.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
            showEffectListenerPopup()
        }

        binding.controlReset.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
            viewModel.dispatch(HLProfessionalAccSideCompressIntent.Reset())
        }

        // The title is refreshed on every change, including values written by CompressData, but
        // only user drags are dispatched, so device values are not echoed back to the device.
        binding.controlThreshold.setChangeListener { view, _, progress, isUser ->
            view.setTopTitle(getString(SharedR.string.threshold_format, HlStepUtil.formatValue(progress, 0.1f)))
            if (!isUser) return@setChangeListener
            viewModel.dispatch(HLProfessionalAccSideCompressIntent.UpdateThreshold(progress))
        }

        binding.controlCompressRatio.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
            showRatioSelectPopup()
        }
        binding.controlAttack.setChangeListener { view, _, progress, isUser ->
            view.setTopTitle(getString(SharedR.string.attack_format, HlStepUtil.formatValue(progress, 0.1f)))
            if (!isUser) return@setChangeListener
            viewModel.dispatch(HLProfessionalAccSideCompressIntent.UpdateAttack(progress))
        }

        binding.controlRelease.setChangeListener { view, _, progress, isUser ->
            view.setTopTitle(getString(SharedR.string.release_format, HlStepUtil.formatValue(progress, 1f)))
            if (!isUser) return@setChangeListener
            viewModel.dispatch(HLProfessionalAccSideCompressIntent.UpdateRelease(progress))
        }

        binding.controlKnee.setChangeListener { view, _, progress, isUser ->
            view.setTopTitle(getString(SharedR.string.knee_format, HlStepUtil.formatValue(progress, 1f)))
            if (!isUser) return@setChangeListener
            // The knee knob works in percent while the device takes the plain factor; CompressData
            // multiplies by 100 on the way back.
            viewModel.dispatch(HLProfessionalAccSideCompressIntent.UpdateKnee(progress / TO_PERCENT))
        }
        // A second tap on a selected control works as a toggle: it clears the highlight and hides
        // the slider without opening it again.
        binding.controlHold.setOnClickListener {
            if (binding.controlHold.isSelected) {
                binding.controlHold.isSelected = false
                binding.adjustView.hide()
                return@setOnClickListener
            }
            beforeShowControlView()
            binding.controlHold.isSelected = true

            // Hold uses whole steps from 0 to 500; each slider change is dispatched and also
            // written back to the control so its label follows the slider.
            showControlView(
                progress = binding.controlHold.progress,
                step = 1f,
                minValue = 0f,
                maxValue = 500f
            ) {
                viewModel.dispatch(HLProfessionalAccSideCompressIntent.UpdateHold(it))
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

            // Wet gain runs from -12 to 12 in steps of 0.1 and goes to the device unchanged.
            showControlView(
                progress = binding.controlWetGain.progress,
                step = 0.1f,
                minValue = -12f,
                maxValue = 12f
            ) {
                viewModel.dispatch(HLProfessionalAccSideCompressIntent.UpdateWetGain(it))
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

            // Range is shown as a positive 0 to 60 value but stored on the device as a negative
            // one.
            showControlView(
                progress = binding.controlRange.progress,
                step = 1f,
                minValue = 0f,
                maxValue = 60f
            ) {
                // Sign flip for the device: slider 20 sends UpdateRange(-20), and a device range
                // of -20 is shown again as 20 by CompressData.
                viewModel.dispatch(HLProfessionalAccSideCompressIntent.UpdateRange(-it))
                binding.controlRange.progress = it
            }
        }

        // Tapping the dim layer behind the slider, or the bottom control strip, closes the slider
        // and clears all highlights.
        binding.adjustViewLayout.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
        }
        binding.bottomControl.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
        }


        val context = requireContext()
        // Tablets get the size-fitted knob layout; phones only spread the blocks once the real
        // widths are known.
        if (DeviceUtil.isTabletDevice(context)) {
            initTabletLayout()
        } else {
            setAverageLayout()
        }
    }

    /**
     * Widths are zero before the first layout pass, so spacing waits for a global layout callback;
     * the listener removes itself, so it runs once.
     */
    private fun setAverageLayout(){
        binding.controlThreshold.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                binding.controlThreshold.viewTreeObserver.removeOnGlobalLayoutListener(this)
                computeWidth()
            }
        })
    }

    /**
     * Spreads the four knob blocks across the scroll width, assuming every block is as wide as
     * controlThreshold. Spacing is (scroll width − 4 × knob width − startMargin − gapEnd) / 3 −
     * 1dp, using integer division. Example: 1200 − 800 − 60 − 40 = 300, /3 = 100, minus 1dp (3px
     * at density 3) = 97.
     */
    fun computeWidth(){
        val gapDistance =
            resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_distance)
        val gapEnd =
            resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_end)
        val calculateMiddleDistance = (binding.scrollArea.width - binding.controlThreshold.width * 4 - startMargin -
                gapEnd) / 3 - ScreenUtil.dip2px(
            requireContext(),
            1f
        )
        // If the spacing is at least the standard gap, the content is stretched to the scroll
        // width and blocks 2–4 get that margin. Otherwise the layout's own margins stay and the
        // row can scroll.
        if (calculateMiddleDistance >= gapDistance) {
            binding.scrollAreaContent.minWidth = binding.scrollArea.width
            binding.block2.layoutParams = (binding.block2.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = calculateMiddleDistance
            }
            binding.block3.layoutParams = (binding.block3.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = calculateMiddleDistance
            }
            binding.block4.layoutParams = (binding.block4.layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = calculateMiddleDistance
            }
        }
    }

    /**
     * Relies on effectId having been set in onFragmentDataInit; chainIndex and the activity view
     * model go along so the child view model can talk to the shared device state.
     */
    override fun initData() {
        viewModel.dispatch(
            HLProfessionalAccSideCompressIntent.InitData(
                effectId,
                chainIndex,
                parentVm
            )
        )
    }

    override fun initObserver() {
        // Collection runs only while the view lifecycle is at least STARTED, is cancelled below
        // that, and restarts on the next start, so no bindings are touched while stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect { uiState ->

                    when (uiState) {

                        is ProfessionalResetUiState.ResetResult -> {
                            // context may be null if the fragment has detached; in that case the
                            // reset result is not shown.
                            context?.let { DeviceOperationFeedback.showProfessionalResetResult(it, uiState.isSuccess) }
                        }

                        is ProfessionAccSideCompressUiState.MicConnectState -> {
                            // The loading view is hidden in both cases, so a disconnected
                            // microphone ends loading on the empty page instead of waiting for
                            // data.
                            if (uiState.connect) {
                                binding.containerRoot.visibility = View.VISIBLE
                                binding.layoutMicEmpty.visibility = View.GONE

                            } else {
                                binding.containerRoot.visibility = View.GONE
                                binding.layoutMicEmpty.visibility = View.VISIBLE
                            }
                            binding.loadingView.hide()
                        }

                        is ProfessionAccSideCompressUiState.DisplayCutoutChange -> {
                            LogUtil.d("ImmersiveMode") { "收到异形屏数据 left--${uiState.cutoutPaddingLeft},right--${uiState.cutoutPaddingRight}" }
                            // In immersive mode a positive left cutout padding becomes the start
                            // margin, otherwise the standard gap is used; a right cutout only
                            // moves the level meters.
                            if (uiState.immersiveMode) {
                                startMargin= if(uiState.cutoutPaddingLeft > 0 ) uiState.cutoutPaddingLeft else resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_start)
                                if(uiState.cutoutPaddingRight > 0){
                                    setRightViewMargin(uiState.cutoutPaddingRight)
                                }
                            } else {
                                startMargin=resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_start)
                            }
                            val context = requireContext()
                            // startMargin has just changed, so the knob layout is rebuilt with the
                            // new inset.
                            if (DeviceUtil.isTabletDevice(context)) {
                                setupAccSideCompressTabletLayout()
                            } else {
                                // On phones block1 takes the new start margin directly, and
                                // computeWidth spreads the other blocks from it.
                                binding.block1.layoutParams = (binding.block1.layoutParams as ConstraintLayout.LayoutParams).apply {
                                    marginStart = startMargin
                                }
                                computeWidth()
                            }
                        }

                        is ProfessionAccSideCompressUiState.CompressData -> {
                            // The ratio goes through HlStepUtil.adjustStep with step 0.1 before
                            // being stored, because it is later matched against catalog
                            // deviceRatio values by exact equality.
                            currentRatioNum = HlStepUtil.adjustStep(uiState.data.ratioNum, 0.1f).toFloat()
                            binding.controlThreshold.value = uiState.data.thresholdDB

                            binding.controlAttack.value = uiState.data.attack

                            binding.controlRelease.value = uiState.data.releaseTime.toFloat()

                            binding.controlKnee.value = uiState.data.knee * 100

                            binding.controlHold.progress = uiState.data.hold

                            binding.controlWetGain.progress = uiState.data.gain

                            // Range is negated here to match the positive slider shown by
                            // controlRange.
                            binding.controlRange.progress = -uiState.data.range

                            // A ratio that matches no catalog entry shows "--" rather than keeping
                            // the old label.
                            ratioList.firstOrNull {
                                it.deviceRatio == currentRatioNum
                            }?.let {
                                binding.controlCompressRatio.setCustomCenterText(it.textString!!)
                            } ?: binding.controlCompressRatio.setCustomCenterText("--")

                            binding.loadingView.hide()
                            // showWarningPage decides between the warning page and the controls
                            // each time data arrives, which overrides any earlier MicConnectState.
                            binding.layoutMicEmpty.visibility = if (uiState.showWarningPage) View.VISIBLE else View.GONE
                            binding.containerRoot.visibility = if (uiState.showWarningPage) View.GONE else View.VISIBLE
                        }

                        is ProfessionCompressUiState.ShowLoading -> {
                            binding.loadingView.show()
                        }

                        is ProfessionAccSideCompressUiState.UpdateStreamMonitorState -> {

                            // A monitor type missing from the list is ignored, and the label keeps
                            // its previous text.
                            controlEffectListenerList.firstOrNull {
                                it.type == uiState.type
                            }?.let {
                                currentEffectMonitorOption = it
                                binding.controlChainState.setCustomCenterText(
                                    requireContext().getString(
                                        currentEffectMonitorOption!!.textResId!!
                                    )
                                )
                            }
                        }

                        is ProfessionAccSideCompressUiState.VuChainVocalComplex -> {
                            binding.audioLevelInputLeft.setLevel(uiState.inLeft.toFloat())
                            binding.audioLevelInputRight.setLevel(uiState.inRight.toFloat())
                            binding.audioLevelOutputLeft.setLevel(uiState.outLeft.toFloat())
                            binding.audioLevelOutputRight.setLevel(uiState.outRight.toFloat())
                            // The difference meters show magnitude only: a difference of -6 and
                            // one of 6 draw the same level.
                            binding.audioLevelInputDiff.setLevel(
                                abs(uiState.vuInDiff).toFloat()
                            )
                            binding.audioLevelOutputDiff.setLevel(
                                abs(uiState.vuOutDiff).toFloat()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the level meter block away from a right-side cutout; the cast requires levelRoot's
     * parent to be a LinearLayout.
     */
    private fun setRightViewMargin(right: Int) {
        LogUtil.d("ImmersiveMode") { "收到双刘海屏数据 right--${right}" }

        (binding.levelRoot.layoutParams as LinearLayout.LayoutParams).apply {
            marginEnd = right
            binding.levelRoot.layoutParams = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The popups are anchored to views in this view hierarchy, so they are dismissed together
        // with it. The instances are released so the next view gets new ones.
        ratioSelectPopup?.dismiss()
        controlEffectListenerPopup?.dismiss()
        ratioSelectPopup = null
        controlEffectListenerPopup = null
    }

    override fun onDestroy() {
        super.onDestroy()
        ratioSelectPopup = null
    }

    /**
     * Reconfigures the single shared slider for whichever control opened it. The seek listener is
     * replaced each time, so only the last opened control receives changes. The state listener
     * shows the overlay before the show animation and turns its clicks off when hiding starts. It
     * removes the overlay once hiding ends.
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
            override fun onHideEnd() {
                binding.adjustViewLayout.visibility = View.GONE
            }

            override fun onShowStart() {
                binding.adjustViewLayout.visibility = View.VISIBLE
                binding.adjustViewLayout.isClickable = true
            }

            override fun onShowEnd() {
            }

            override fun onHideStart() {
                binding.adjustViewLayout.isClickable = false
            }
        })
        // Progress is set after setOption so it is applied within the new control's step and
        // range.
        binding.adjustView.setProgress(progress)
        binding.adjustView.show()
    }

    /**
     * Clears the highlight on every control that can open a slider or popup.
     */
    private fun beforeShowControlView() {
        binding.controlChainState.isSelected = false
        binding.controlCompressRatio.isSelected = false
        binding.controlHold.isSelected = false
        binding.controlWetGain.isSelected = false
        binding.controlRange.isSelected = false
    }


    /**
     * The popup is created once per view and its dismiss listener clears the highlight. Each call
     * refreshes which row is selected and re-registers the pick callback. Picking a new option
     * updates the label and asks the parent view model to change the effect-chain monitor state.
     */
    private fun showEffectListenerPopup() {
        if (controlEffectListenerPopup == null) {
            controlEffectListenerPopup = ProfessionListPopup<EffectMonitorOption>(context!!, binding.controlChainState)
            controlEffectListenerPopup?.setOnDismissListener {
                binding.controlChainState.isSelected = false
            }
        }

        // Rows are marked by matching type; with no current option, no row is marked.
        controlEffectListenerList.forEach { item -> item.isSelected = item.type == currentEffectMonitorOption?.type }

        controlEffectListenerPopup?.setItems(controlEffectListenerList) {
            controlEffectListenerPopup?.dismiss()
            // Picking the option that is already current only closes the popup; nothing is
            // dispatched.
            if (it == currentEffectMonitorOption) return@setItems
            currentEffectMonitorOption = it

            binding.controlChainState.setCustomCenterText(requireContext().getString(currentEffectMonitorOption!!.textResId!!))
            parentVm.dispatch(HlProfessionalIntent.ChangeEffectChainMonitorState(it.type))
        }

        // If the popup is already showing it is not shown again, and it appears 13.5dp higher than
        // its default position above the anchor.
        if (!controlEffectListenerPopup!!.isShowing) {
            controlEffectListenerPopup?.showTop(0, -SizeUtils.dp2px(13.5f))
            binding.controlChainState.isSelected = true
        }

    }

    private fun showRatioSelectPopup() {
        if (ratioSelectPopup == null) {
            ratioSelectPopup = ProfessionListPopup(context!!, binding.controlCompressRatio)
            ratioSelectPopup?.setOnDismissListener {
                binding.controlCompressRatio.isSelected = false
            }
        }

        // Unlike the monitor popup, picking the current ratio again still dispatches UpdateRatio.
        ratioList.forEach { item -> item.isSelected = item.deviceRatio == currentRatioNum }

        ratioSelectPopup?.setItems(ratioList) {
            ratioSelectPopup?.dismiss()
            currentRatioNum = it.deviceRatio
            viewModel.dispatch(HLProfessionalAccSideCompressIntent.UpdateRatio(it.deviceRatio))

            binding.controlCompressRatio.setCustomCenterText(it.textString!!)
        }

        if (!ratioSelectPopup!!.isShowing) {
            ratioSelectPopup?.showTop(0, -SizeUtils.dp2px(13.5f))
            binding.controlCompressRatio.isSelected = true
        }

    }

    /**
     * The knob row is fitted to the screen instead of scrolling, so all touches on the scroll area
     * are consumed. Layout is tried after the first post. It is tried again at the first global
     * layout where the scroll area is visible and has a size, and then the listener is removed.
     */
    private fun initTabletLayout() {

        binding.scrollArea.setOnTouchListener { _, _ -> true }

        binding.scrollArea.post {
            setupAccSideCompressTabletLayout()
            binding.scrollArea.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (binding.scrollArea.visibility == View.VISIBLE && binding.scrollArea.width > 0 && binding.scrollArea.height > 0) {
                        binding.scrollArea.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        setupAccSideCompressTabletLayout()
                    }
                }
            })
        }
    }


    private fun setupAccSideCompressTabletLayout() {

        val scrollView = binding.scrollArea
        val contentView = binding.scrollAreaContent
        // Sizes cannot be computed from a hidden or unmeasured scroll area, so the call does
        // nothing until a later layout pass.
        if (scrollView.visibility != View.VISIBLE || scrollView.width <= 0 || scrollView.height <= 0) {
            return
        }
        val knobs = listOf<ConstraintLayout>(binding.block1, binding.block2, binding.block3, binding.block4)

        val titleMarginTop = resources.getDimensionPixelSize(SharedR.dimen.common_16dp)
        val gapDistance = resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_distance)
        val gapEnd = resources.getDimensionPixelSize(R.dimen.professional_rotary_knob_gap_end)
        // The top margin and available height are computed first because the helper sizes the
        // knobs to fit below the title area.
        val topMargin = calculateTopMarginForAccSideCompress(scrollView)
        val availableHeight = calculateAvailableHeightForAccSideCompress(scrollView, topMargin, titleMarginTop)

        // If only the title margin fits, there is no room for knobs and the current layout is
        // kept.
        if (availableHeight <= titleMarginTop) return

        val availableWidth = scrollView.width
        // The helper returns a pair of knob width and row height, or null when no size fits, in
        // which case the layout is left unchanged.
        val sizes = TabletKnobLayoutHelper.calculateKnobSize(
            containerWidth = availableWidth,
            availableHeight = availableHeight,
            rowGap = gapDistance,
            gapSize = gapDistance,
            startMargin = startMargin,
            endMargin = gapEnd,
            knobCountPerRow = 4,
            resources = resources
        ) ?: return

        TabletKnobLayoutHelper.setupSingleRowLayout(
            container = contentView,
            scrollView = scrollView,
            row = knobs,
            knobWidth = sizes.first,
            rowHeight = sizes.second,
            startMargin = startMargin,
            endMargin = gapEnd,
            gapSize = gapDistance,
            topMargin = topMargin
        )
    }

    /**
     * Top offset = 15dp dimension + 32dp + half the title text height + 8dp, all converted to
     * pixels from resources.
     */
    private fun calculateTopMarginForAccSideCompress(scrollView: View): Int {
        val titleHeight = TabletKnobLayoutHelper.getTitleTextHeight(resources)
        val spacing8dp = resources.getDimensionPixelSize(SharedR.dimen.common_8dp)
        return resources.getDimensionPixelSize(R.dimen.professional_common_15dp) + resources.getDimensionPixelSize(
            SharedR.dimen.common_32dp
        ) + (titleHeight / 2) + spacing8dp
    }


    /**
     * Starts from the scroll height minus topMargin. When levelRoot has a positive top, the space
     * from the scroll top down to it is used instead, if that is positive and no larger. Example:
     * height 600 and topMargin 150 give 450. With levelRoot.top 500 and scroll top 0, the result
     * is 350.
     */
    private fun calculateAvailableHeightForAccSideCompress(scrollView: View, topMargin: Int, titleMargin: Int): Int {

        val audioLevelInputRoot: LinearLayout = binding.levelRoot
        var availableHeight = scrollView.height - topMargin
        if (audioLevelInputRoot.top > 0 && scrollView.top >= 0) {
            val actualAvailableHeight = audioLevelInputRoot.top - scrollView.top - topMargin
            if (actualAvailableHeight > 0 && actualAvailableHeight <= scrollView.height - topMargin) {
                availableHeight = actualAvailableHeight
            }
        }
        var heightForSecondRow = resources.getDimensionPixelSize(SharedR.dimen.common_20dp) +
                titleMargin * 2

        // Floor against very small heights: anything below 20dp plus twice the title margin is
        // raised to that amount plus 100 pixels.
        if (availableHeight < heightForSecondRow) {
            availableHeight = heightForSecondRow + 100
        }
        return availableHeight
    }
}
