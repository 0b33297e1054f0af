/*
 * Hosts a multiband compressor editor: the compress view reports band selection and parameter
 * changes through MtdbCompressViewListener, and the fragment copies the selected band's values
 * into a row of control buttons. Tapping a control opens one shared adjust slider; its changes are
 * written back into the selected band with updateSelectedBand, or, for total gain, dispatched
 * straight to the view model. onBandParamsChanged refreshes or resets the controls and forwards
 * the whole parameter set to the view model as UpdateParam. Two lazily built list popups handle
 * monitor option and ratio choice. The lifecycle dispatches InitData once, StartRecording and
 * StopRecording around visibility, and collects UI state while started.
 */
package com.syralix.larkc1.c6201.ui.professional.mul_compress

import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.FragmentProfessionalMtbdCompressBinding
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorOption
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalCatalog
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.compress.ProfessionCompressPopRatioItem
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalMtbdCompressIntent
import com.syralix.larkc1.c6201.ui.professional.popup.ProfessionListPopup
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalMtbdCompressViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HlProfessionalIntent
import com.syralix.larkc1.c6201.widget.view.ProfessionControlAdjustView
import com.syralix.larkc1.c6201.widget.view.ProfessionControlAdjustView.Companion.formatValueByStep
import com.syralix.sound.ui_component.equalizer.mtbd.BandData
import com.syralix.sound.ui_component.equalizer.mtbd.MtbdCompressorParams
import com.syralix.sound.ui_component.equalizer.mtbd.MtdbCompressViewListener
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch
import kotlin.math.floor

/**
 * Implements MtdbCompressViewListener itself, so the compress view's callbacks at the bottom of
 * the class arrive here once initView registers the fragment as its listener.
 */
class HlProfessionalMtbdCompressFragment :
    BaseMVIFragment<FragmentProfessionalMtbdCompressBinding, HLProfessionalMtbdCompressViewModel>(
        FragmentProfessionalMtbdCompressBinding::inflate
    ), MtdbCompressViewListener {

    companion object {
        private const val TAG = "HlProfessionalMtbdCompressFragment"
        /**
         * The effect id travels as its enum ordinal under "id" and is read back with
         * values()[ordinal] in onFragmentDataInit, so both ends depend on the enum keeping the
         * same order.
         */
        fun newInstance(
            id: ProfessionalEffectId = ProfessionalEffectId.VOCAL1_MUL_COMPRESS
        ): HlProfessionalMtbdCompressFragment {
            return HlProfessionalMtbdCompressFragment().apply {
                arguments = bundleOf("id" to id.ordinal)
            }
        }

        /**
         * Slider steps and bounds. The range, gain and total gain bounds match the literal ranges
         * in the click guards in initView: -12..0, -18..18 and -12..12.
         */
        const val FREQ_STEP = 0.1f
        const val RANGE_STEP = 0.01f
        const val GAIN_STEP = 0.1f
        const val TOTAL_GAIN_STEP = 0.1f
        const val GAIN_DEFAULT = 0.0f
        const val GAIN_MIN = -18.0f
        const val GAIN_MAX = 18.0f
        const val RANGE_MIN = -12.0f
        const val RANGE_MAX = 0.0f
        const val TOTAL_GAIN_MIN = -12.0f
        const val TOTAL_GAIN_MAX = 12.0f
        const val RANGE_DEFAULT = -6.0f
        const val TOTAL_GAIN_DEFAULT = 0.0f
    }

    /**
     * Null until an option is picked or assigned from outside; the monitor popup marks the item
     * whose type equals this option's type and skips re-dispatching when the same option is picked
     * again.
     */
    var currentEffectMonitorOption: EffectMonitorOption? = null

    /**
     * Activity-scoped view model shared with the host; it receives monitor state changes and is
     * handed to this fragment's view model inside InitData.
     */
    val parentVm: HLProfessionalViewModel by activityViewModels()

    /**
     * Replaced from the arguments in onFragmentDataInit, which runs before initData dispatches it.
     */
    private var effectId = ProfessionalEffectId.VOCAL1_MUL_COMPRESS

    /**
     * Private and never reassigned here, so InitData always receives chain index 0.
     */
    private var chainIndex = 0


    /**
     * Assigned in onFragmentDataInit; showEffectListenerPopup reads it, so that popup must not
     * open before data init.
     */
    lateinit var controlEffectListenerList: List<EffectMonitorOption>

    /**
     * Created on first use and dropped in onDestroyView, because it is anchored to a view of the
     * current binding.
     */
    private var controlEffectListenerPopup: ProfessionListPopup<EffectMonitorOption>? = null

    /**
     * onBandSelected falls back to ratioList[3] when no item matches the band's ratio, so this
     * list needs at least four entries.
     */
    private var ratioList: List<ProfessionCompressPopRatioItem> =
        ProfessionalCatalog.getCompressRatioList()

    private var ratioSelectPopup: ProfessionListPopup<ProfessionCompressPopRatioItem>? = null

    /**
     * 低频率范围
     */
    var lowFreqRange: Pair<Float, Float>? = null

    /**
     * 中频率范围
     */
    var middleFreqRange: Pair<Float, Float>? = null

    /**
     * 高频率范围
     */
    var highFreqRange: Pair<Float, Float>? = null

    /**
     * An ordinal outside the enum's range makes values()[...] throw; a missing "id" falls back to
     * VOCAL1_MUL_COMPRESS.
     */
    override fun onFragmentDataInit() {
        arguments?.apply {
            effectId = ProfessionalEffectId.values()[getInt(
                "id", ProfessionalEffectId.VOCAL1_MUL_COMPRESS.ordinal
            )]
        }
        // Loads the monitor options here so that the lateinit list is set before any click can
        // open the popup.
        controlEffectListenerList = ProfessionalCatalog.getEffectListenerList()
    }

    override fun initView() {
        // Finishing the loading view closes the whole host activity, not just this fragment.
        binding.loadingView.onFinishListener = {
            activity?.finish()
        }
        // From here on, the band callbacks at the bottom of this class drive the control values.
        binding.compressView.listener = this

        // Reset first closes any open slider and clears control selection, so no slider stays
        // bound to a band that the reset replaces.
        binding.controlReset.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
            viewModel.dispatch(HLProfessionalMtbdCompressIntent.Reset())
        }

        binding.controlChainState.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
            showEffectListenerPopup()
        }

        // The frequency range stays null until the compress view first reports a selected band, so
        // taps before that, or with no band selected, are ignored.
        binding.controlFrequencyLow.setOnClickListener {
            if (lowFreqRange == null || binding.compressView.selectedBandIndex < 0) {
                return@setOnClickListener
            }

            // A second tap on the active control closes the slider. This toggle pattern repeats
            // for every slider-driven control below.
            if (binding.controlFrequencyLow.isSelected) {
                binding.controlFrequencyLow.isSelected = false
                binding.adjustView.hide()
            } else {
                beforeShowControlView()
                binding.controlFrequencyLow.isSelected = true
                // The slider opens at the button's current value with a 0.1 step inside the band's
                // allowed low range, while its value text is formatted at step 1.
                showControlView(
                    binding.controlFrequencyLow.getProgress(),
                    FREQ_STEP, lowFreqRange!!.first, lowFreqRange!!.second,
                    { formatValueByStep(it, 1f) },
                    LowFreqTextTransform(this),
                ) { progress ->
                    // 检查是否有选中的频带
                    if (binding.compressView.selectedBandIndex >= 0) {
                        // The selection is checked again inside the callback because the band can
                        // be deselected while the slider is still open.
                        val selectedBand = binding.compressView.getSelectedBand()
                        if (selectedBand != null) {
                            selectedBand.fqLow = progress
                            binding.compressView.updateSelectedBand(selectedBand)
                        }
                        // The button is updated even when getSelectedBand returns null, so button
                        // and slider stay in step.
                        binding.controlFrequencyLow.setProgress(progress)
                    }
                }
            }
        }

        binding.controlFrequencyMid.setOnClickListener {
            if (middleFreqRange == null || binding.compressView.selectedBandIndex < 0) {
                return@setOnClickListener
            }

            if (binding.controlFrequencyMid.isSelected) {
                binding.controlFrequencyMid.isSelected = false
                binding.adjustView.hide()
            } else {
                beforeShowControlView()
                binding.controlFrequencyMid.isSelected = true
                showControlView(
                    binding.controlFrequencyMid.getProgress(),
                    FREQ_STEP, middleFreqRange!!.first, middleFreqRange!!.second,
                    { formatValueByStep(it, 1f) },
                    MiddleFreqTextTransform(this),
                ) { progress ->
                    // 检查是否有选中的频带
                    if (binding.compressView.selectedBandIndex >= 0) {
                        val selectedBand = binding.compressView.getSelectedBand()
                        if (selectedBand != null) {
                            // The mid frequency is written through setFqMid, while the low and
                            // high values are plain properties.
                            selectedBand.setFqMid(progress)
                            binding.compressView.updateSelectedBand(selectedBand)
                        }
                        binding.controlFrequencyMid.setProgress(progress)
                    }

                }
            }
        }

        binding.controlFrequencyHigh.setOnClickListener {
            if (highFreqRange == null || binding.compressView.selectedBandIndex < 0) {
                return@setOnClickListener
            }

            if (binding.controlFrequencyHigh.isSelected) {
                binding.controlFrequencyHigh.isSelected = false
                binding.adjustView.hide()
            } else {
                beforeShowControlView()
                binding.controlFrequencyHigh.isSelected = true
                showControlView(
                    binding.controlFrequencyHigh.getProgress(),
                    FREQ_STEP, highFreqRange!!.first, highFreqRange!!.second,
                    { formatValueByStep(it, 1f) },
                    HighFreqTextTransform(this),
                ) { progress ->
                    // 检查是否有选中的频带
                    if (binding.compressView.selectedBandIndex >= 0) {
                        val selectedBand = binding.compressView.getSelectedBand()
                        if (selectedBand != null) {
                            selectedBand.fqHigh = progress
                            binding.compressView.updateSelectedBand(selectedBand)
                        }
                        binding.controlFrequencyHigh.setProgress(progress)
                    }

                }
            }
        }

        binding.controlThreshold.setOnClickListener {
            // resetControlDefault sets -999 as the progress; -999 is outside -60..0, so with no
            // valid band this tap returns immediately.
            if (binding.controlThreshold.getProgress() !in -60f..0f || binding.compressView.selectedBandIndex < 0) {
                return@setOnClickListener
            }

            if (binding.controlThreshold.isSelected) {
                binding.controlThreshold.isSelected = false
                binding.adjustView.hide()
            } else {
                beforeShowControlView()
                binding.controlThreshold.isSelected = true
                // Threshold uses a whole-decibel step of 1 over -60..0 and the slider's default
                // value text, since no formatter or transform is given.
                showControlView(
                    binding.controlThreshold.getProgress(),
                    1f, -60f, 0f,
                    null, null
                ) { progress ->
                    // 检查是否有选中的频带
                    if (binding.compressView.selectedBandIndex >= 0) {
                        val selectedBand = binding.compressView.getSelectedBand()
                        if (selectedBand != null) {
                            selectedBand.threshold = progress
                            binding.compressView.updateSelectedBand(selectedBand)
                        }
                        binding.controlThreshold.setProgress(progress)
                    }
                }
            }
        }

        binding.controlRange.setOnClickListener {
            // The same -999 sentinel check, against the range limits -12..0, which match RANGE_MIN
            // and RANGE_MAX.
            if (binding.controlRange.getProgress() !in -12f..0f || binding.compressView.selectedBandIndex < 0) {
                return@setOnClickListener
            }

            if (binding.controlRange.isSelected) {
                binding.controlRange.isSelected = false
                binding.adjustView.hide()
            } else {
                beforeShowControlView()
                binding.controlRange.isSelected = true
                // The step is 0.01 while the text is formatted at 0.1, so several slider steps can
                // show the same label.
                showControlView(
                    binding.controlRange.getProgress(),
                    RANGE_STEP, -12f, 0f,
                    { formatValueByStep(it, 0.1f) },
                    null
                ) { progress ->
                    // 检查是否有选中的频带
                    if (binding.compressView.selectedBandIndex >= 0) {
                        val selectedBand = binding.compressView.getSelectedBand()
                        if (selectedBand != null) {
                            selectedBand.range = progress
                            binding.compressView.updateSelectedBand(selectedBand)
                        }
                        binding.controlRange.setProgress(progress)
                    }
                }
            }
        }

        binding.controlCompressRatio.setOnClickListener {
            // A "--" ratio label counts as having no usable band, just like a negative selected
            // index.
            if (binding.controlCompressRatio.getCustomCenterText() == "--" || binding.compressView.selectedBandIndex < 0) {
                return@setOnClickListener
            }

            // The ratio control uses a popup instead of the slider, so it has no toggle branch;
            // the popup's own dismiss listener clears its selection.
            binding.adjustView.hide()
            beforeShowControlView()
            showRatioSelectPopup()
        }

        binding.controlSegmentPointGain.setOnClickListener {
            // Tap guard on the ±18 gain bounds; the -999 sentinel from resetControlDefault fails
            // it.
            if (binding.controlSegmentPointGain.getProgress() !in -18f..18f || binding.compressView.selectedBandIndex < 0) {
                return@setOnClickListener
            }

            if (binding.controlSegmentPointGain.isSelected) {
                binding.controlSegmentPointGain.isSelected = false
                binding.adjustView.hide()
            } else {
                beforeShowControlView()
                binding.controlSegmentPointGain.isSelected = true
                showControlView(
                    binding.controlSegmentPointGain.getProgress(),
                    GAIN_STEP,
                    GAIN_MIN,
                    GAIN_MAX,
                    { formatValueByStep(it, 1.0f) },
                    null
                ) { progress ->
                    // 检查是否有选中的频带
                    if (binding.compressView.selectedBandIndex >= 0) {
                        val selectedBand = binding.compressView.getSelectedBand()
                        if (selectedBand != null) {
                            selectedBand.outputGain = progress
                            binding.compressView.updateSelectedBand(selectedBand)
                        }
                        binding.controlSegmentPointGain.setProgress(progress)
                    }
                }
            }
        }
        // The slider is closed before deleting so that its callback cannot write into a band that
        // no longer exists.
        binding.controlFrequencyDelete.setOnClickListener {
            if (binding.compressView.selectedBandIndex < 0) {
                return@setOnClickListener
            }
            binding.adjustView.hide()
            beforeShowControlView()
            binding.compressView.deleteSelectedBand()
        }
        // Total gain applies to the whole compressor: there is no band check, and changes go to
        // the view model instead of through the compress view.
        binding.controlTotalGain.setOnClickListener {
            if (binding.controlTotalGain.getProgress() !in -12f..12f) {
                return@setOnClickListener
            }
            if (binding.controlTotalGain.isSelected) {
                binding.controlTotalGain.isSelected = false
                binding.adjustView.hide()
            } else {
                beforeShowControlView()
                binding.controlTotalGain.isSelected = true
                showControlView(
                    binding.controlTotalGain.getProgress(),
                    TOTAL_GAIN_STEP, TOTAL_GAIN_MIN, TOTAL_GAIN_MAX,
                    null,
                    null
                ) { progress ->
                    binding.controlTotalGain.setProgress(progress)
                    viewModel.dispatch(HLProfessionalMtbdCompressIntent.UpdateTotalGain(progress))
                }
            }
        }
        // The enable button's selected state is flipped first and then copied into
        // band.composable; beforeShowControlView never clears it because it holds this band
        // setting.
        binding.controlFrequencyEnable.setOnClickListener {
            if (binding.compressView.selectedBandIndex < 0) {
                return@setOnClickListener
            }
            binding.controlFrequencyEnable.isSelected = !binding.controlFrequencyEnable.isSelected
            val selectedBand =
                binding.compressView.getSelectedBand() ?: return@setOnClickListener
            selectedBand.composable = binding.controlFrequencyEnable.isSelected
            binding.compressView.updateSelectedBand(selectedBand)
        }
        // Tapping the overlay around the slider, or the bottom control area, closes the slider and
        // clears every control highlight.
        binding.adjustViewLayout.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
        }
        binding.bottomControl.setOnClickListener {
            binding.adjustView.hide()
            beforeShowControlView()
        }
    }

    /**
     * Passes the effect, the chain index and the parent view model so that the view model can load
     * the effect's parameters.
     */
    override fun initData() {
        super.initData()
        viewModel.dispatch(
            HLProfessionalMtbdCompressIntent.InitData(
                effectId, chainIndex, parentVm
            )
        )
    }

    /**
     * A new observer is built each time the lifecycle reaches STARTED, and its collection is
     * cancelled when the lifecycle drops below STARTED.
     */
    override fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                HlProfessionalMtbdCompressUiObserver(this@HlProfessionalMtbdCompressFragment).collectUiState()
            }
        }
    }


    /**
     * Only the right padding changes, to the given value plus 4dp, for example 10 + dp2px(4)
     * pixels.
     */
    fun setRightViewPadding(padding: Int) {
        binding.mtbdRoot.setPadding(
            binding.mtbdRoot.paddingLeft,
            binding.mtbdRoot.paddingTop,
            padding + SizeUtils.dp2px(4F),
            binding.mtbdRoot.paddingBottom
        )
    }

    /**
     * Recording is started on every onStart and stopped in onStop, so it runs only while the
     * fragment is started.
     */
    override fun onStart() {
        super.onStart()
        viewModel.dispatch(HLProfessionalMtbdCompressIntent.StartRecording())
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(HLProfessionalMtbdCompressIntent.StopRecording)
    }

    /**
     * The formatter, the bounds and the listeners are set before the progress, and setOption is
     * told not to apply a progress itself. The change listener is replaced on each call, so only
     * the control that opened the slider last receives values.
     */
    private fun showControlView(
        progress: Float,
        step: Float, minValue: Float, maxValue: Float,
        formatValueTransformer: ((Float) -> String)?,
        progressTextTransform: ProfessionControlAdjustView.ProgressTextTransform?,
        onChangeListener: (Float) -> Unit
    ) {
        binding.adjustView.setFormatValueTransformer(formatValueTransformer)
        binding.adjustView.setOption(step, minValue, maxValue, setProgressAfter = false)
        binding.adjustView.setOnSeekBarChangeListener {
            onChangeListener.invoke(it)
        }
        binding.adjustView.setProgressTextTransform(progressTextTransform)
        // Keeps the dimming overlay in step with the slider animation: it becomes visible and
        // clickable when showing starts, stops taking clicks when hiding starts, and is removed
        // when hiding ends.
        binding.adjustView.setStateChangeListener(object :
            ProfessionControlAdjustView.StateChangeListener {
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
        // Progress goes in last, after the bounds for this control are in place.
        binding.adjustView.setProgress(progress)
        binding.adjustView.show()
    }

    /**
     * Clears the highlight of every control that can own the slider or a popup; the delete and
     * enable buttons are left alone.
     */
    private fun beforeShowControlView() {
        binding.controlChainState.isSelected = false
        binding.controlFrequencyLow.isSelected = false
        binding.controlFrequencyMid.isSelected = false
        binding.controlFrequencyHigh.isSelected = false
        binding.controlThreshold.isSelected = false
        binding.controlRange.isSelected = false
        binding.controlCompressRatio.isSelected = false
        binding.controlSegmentPointGain.isSelected = false
        binding.controlTotalGain.isSelected = false
    }

    /**
     * The popup is built once and reused; its dismiss listener removes the highlight from the
     * anchor control.
     */
    private fun showEffectListenerPopup() {
        if (controlEffectListenerPopup == null) {
            controlEffectListenerPopup =
                ProfessionListPopup<EffectMonitorOption>(context as Context, binding.controlChainState)
            controlEffectListenerPopup!!.setOnDismissListener {
                binding.controlChainState.isSelected = false
            }
        }
        // Marks the current option by comparing types, so with no current option nothing is
        // marked.
        controlEffectListenerList.forEach { it.isSelected = it.type == currentEffectMonitorOption?.type }
        // Picking the option that is already current only closes the popup. Otherwise the label is
        // updated and the monitor change is sent to the parent view model; the chosen option needs
        // a non-null textResId.
        controlEffectListenerPopup!!.setItems(controlEffectListenerList) {
            controlEffectListenerPopup?.dismiss()
            if (it == currentEffectMonitorOption) {
                return@setItems
            }
            currentEffectMonitorOption = it
            binding.controlChainState.setCustomCenterText(requireContext().getString(currentEffectMonitorOption!!.textResId!!))
            parentVm.dispatch(HlProfessionalIntent.ChangeEffectChainMonitorState(it.type))
        }
        // The popup is shown only when it is not already open, offset 13.5dp upward from its
        // anchor.
        if (!controlEffectListenerPopup!!.isShowing) {
            controlEffectListenerPopup!!.showTop(0, -SizeUtils.dp2px(13.5f))
            binding.controlChainState.isSelected = true
        }
    }

    private fun showRatioSelectPopup() {
        if (ratioSelectPopup == null) {
            ratioSelectPopup = ProfessionListPopup<ProfessionCompressPopRatioItem>(
                context as Context, binding.controlCompressRatio
            )
            ratioSelectPopup!!.setOnDismissListener {
                binding.controlCompressRatio.isSelected = false
            }
        }
        // With no selected band, the marks from the previous opening stay as they were.
        binding.compressView.getSelectedBand()?.apply {
            ratioList.forEach { item ->
                item.isSelected = item.deviceRatio == ratio
            }
        }
        ratioSelectPopup!!.setItems(ratioList) {
            ratioSelectPopup?.dismiss()
            // The chosen device ratio is written into the band, while the button label is updated
            // even when no band is selected.
            binding.compressView.getSelectedBand()?.apply {
                ratio = it.deviceRatio
                binding.compressView.updateSelectedBand(this)
            }
            binding.controlCompressRatio.setCustomCenterText(it.textString!!)
        }
        if (!ratioSelectPopup!!.isShowing) {
            ratioSelectPopup!!.showTop(0, -SizeUtils.dp2px(13.5f))
            binding.controlCompressRatio.isSelected = true
        }
    }

    /**
     * Both popups are anchored to views of the binding being destroyed, so they are dismissed and
     * cleared; the next show creates new ones against the new views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ratioSelectPopup?.dismiss()
        controlEffectListenerPopup?.dismiss()
        ratioSelectPopup = null
        controlEffectListenerPopup = null
    }

    /**
     * Sets -999 on every value control, which fails each range guard in initView, so those taps do
     * nothing until a band is selected again. It also removes the delete and enable icons and
     * clears the ratio label.
     */
    fun resetControlDefault() {
        binding.controlFrequencyDelete.setCenterImage(null)
        binding.controlFrequencyEnable.setCenterImage(null)
        binding.controlFrequencyEnable.isSelected = false
        binding.controlCompressRatio.setCustomCenterText("")
        binding.controlFrequencyLow.setProgress(-999f)
        binding.controlFrequencyMid.setProgress(-999f)
        binding.controlFrequencyHigh.setProgress(-999f)
        binding.controlThreshold.setProgress(-999f)
        binding.controlRange.setProgress(-999f)
        binding.controlSegmentPointGain.setProgress(-999f)
    }

    // region Midrometer 操作监听回调

    /**
     * 当选中频段时调用，用于更新UI控件，比如更新各个Control的rang值
     * @param band 选中频段的数据
     * @param index 选中频段的索引，无效索引为-1或更小。范围从0到（maxBands - 1）
     * @param fqLowRange 低频段的频率范围
     * @param fqMidRange 中频段的频率范围
     * @param fqHighRange 高频段的频率范围
     */
    override fun onBandSelected(
        band: BandData,
        index: Int,
        fqLowRange: Pair<Float, Float>,
        fqMidRange: Pair<Float, Float>,
        fqHighRange: Pair<Float, Float>
    ) {
        // The ranges are stored first because the frequency click handlers read them as slider
        // bounds.
        LogUtil.d(TAG) { "onBandSelected  $fqLowRange $fqMidRange $fqHighRange" }

        // 更新各控件的范围
        lowFreqRange = fqLowRange
        middleFreqRange = fqMidRange
        highFreqRange = fqHighRange

        // 更新频率范围
        binding.controlFrequencyLow.setRange(fqLowRange.first, fqLowRange.second)
        middleFreqRange?.let {
            binding.controlFrequencyMid.setRange(it.first, it.second)
        }
        highFreqRange?.let {
            binding.controlFrequencyHigh.setRange(it.first, it.second)
        }

        // 更新参数值
        binding.controlFrequencyLow.setProgress(floor(band.fqLow))
        // Frequencies are floored to whole units before display, so a band at 1234.7 shows 1234.0.
        binding.controlFrequencyMid.setProgress(floor(band.getFqMid()))
        binding.controlFrequencyHigh.setProgress(floor(band.fqHigh))
        binding.controlThreshold.setProgress(band.threshold)
        binding.controlRange.setProgress(band.range)
        // A ratio missing from ratioList falls back to the fourth catalog entry for the label.
        val ratioItem =
            ratioList.firstOrNull { it.deviceRatio == band.ratio } ?: ratioList[3]
        binding.controlCompressRatio.setCustomCenterText(ratioItem.textString!!)
        binding.controlSegmentPointGain.setProgress(band.outputGain)
        // Restores the enable button state and icons that resetControlDefault cleared.
        binding.controlFrequencyEnable.isSelected = band.composable
        binding.controlFrequencyEnable.setCenterImage(R.drawable.profession_control_frequency_enable)
        binding.controlFrequencyDelete.setCenterImage(R.mipmap.profession_control_delete_normal)
    }

    /**
     * 当压缩器参数变化时调用。此时params包含了压缩器及所有MTBD的参数信息
     * @param params 压缩器参数，包含了本段的信息
     * @param selectIndex 选中的频段，无效索引为null或负数。范围从0到（maxBands - 1）
     * @param fqLowRange 低频段的频率范围
     * @param fqMidRange 中频段的频率范围
     * @param fqHighRange 高频段的频率范围
     */
    override fun onBandParamsChanged(
        params: MtbdCompressorParams,
        selectIndex: Int?,
        fqLowRange: Pair<Float, Float>,
        fqMidRange: Pair<Float, Float>,
        fqHighRange: Pair<Float, Float>
    ) {
        // Controls are refreshed only for an in-range index whose band has fqon set; for example,
        // selectIndex 2 with two bands, a null index, or a band with fqon off all lead to
        // resetControlDefault.
        if (selectIndex != null && selectIndex >= 0 && selectIndex < params.bands.size) {
            val band = params.bands[selectIndex]
            if (band.fqon) {
                onBandSelected(band, selectIndex, fqLowRange, fqMidRange, fqHighRange)
            } else {
                resetControlDefault()
            }
        } else {
            resetControlDefault()
        }
        // The full parameter set is forwarded in every case, whether or not a band is selected.
        viewModel.dispatch(HLProfessionalMtbdCompressIntent.UpdateParam(params))
    }

    /**
     * 当添加频段时已经达到最大频段时调用，此时对话框可以提示用户能添加的最大频段已经达到
     */
    override fun onMaxBandsReached() {
        // Shown when the compress view reports that the band limit has been reached.
        ToastUtils.showShort(getString(com.syralix.larkc1.shared_resource.R.string.most_six_frequency_bands))
    }

    /**
     * 当添加或删除频段时，空间不足时调用，此时对话框可以提示用户空间不足
     */
    override fun onSpaceTooSmall() {
        // Shown when the compress view reports too little room to add or remove a band.
        ToastUtils.showShort(getString(com.syralix.larkc1.shared_resource.R.string.can_not_support_frequency_bands))
    }

}
