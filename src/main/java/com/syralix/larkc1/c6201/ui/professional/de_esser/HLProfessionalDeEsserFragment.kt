/*
 * Drives the de-esser page. Top-level helpers format the threshold to one decimal and map locale
 * decimal separators to '.'. The fragment turns control edits into HLProfessionalDeEsserIntent
 * dispatches and redraws from ProfessionDeEsserUiState emissions. A DeEsserUpdate refreshes every
 * control and replaces the cached deEsserData, which the threshold input and frequency slider fall
 * back on. Monitor-mode changes go to the activity-scoped parentVm instead. onFragmentDataInit
 * must set effectId and the monitor option list before InitData is dispatched or the list is read.
 * Level recording runs only between onStart and onStop.
 */
package com.syralix.larkc1.c6201.ui.professional.de_esser

import com.syralix.application.common.util.HlStepUtil
import java.text.DecimalFormatSymbols
import java.util.Locale
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.SeekBar
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.larkc1.c6201.databinding.FragmentProfessionalDeEsserBinding
import com.syralix.larkc1.c6201.ui.base.feedback.DeviceOperationFeedback
import com.syralix.larkc1.c6201.ui.professional.catalog.EffectMonitorOption
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalCatalog
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectId
import com.syralix.larkc1.c6201.ui.professional.contract.HLProfessionalDeEsserIntent
import com.syralix.larkc1.c6201.ui.professional.contract.ProfessionDeEsserUiState
import com.syralix.larkc1.c6201.ui.professional.feedback.ProfessionalResetUiState
import com.syralix.larkc1.c6201.ui.professional.popup.ProfessionListPopup
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalDeEsserViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HlProfessionalIntent
import com.syralix.larkc1.c6201.widget.view.ProfessionControlAdjustView
import com.syralix.larkc1.c6201.widget.view.ProfessionControlSliderView
import com.syralix.protocol.core.sound.data.HLSoundDeEsserEntity
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import com.syralix.larkc1.shared_resource.R as SharedR

/**
 * What: 将阈值显示值格式化为固定一位小数步长文本。
 */
fun formatDeEsserThresholdDisplayValue(value: Float): String {
    // The 0.1 step matches THRESHOLD_STEP, so the slider, the input field and the label all show
    // the same one-decimal text.
    val step = 0.1f
    return HlStepUtil.formatValue(value, step)
}

/**
 * What: 解析当前语言可接受的小数分隔符集合。
 */
fun resolveDeEsserThresholdDecimalSeparators(
    locale: Locale = Locale.getDefault()
): Set<Char> {
    // Where the locale already uses '.', only '.' is accepted; otherwise, e.g. with ',', both '.'
    // and ',' are accepted.
    val systemSeparator = DecimalFormatSymbols.getInstance(locale).decimalSeparator
    return if (systemSeparator == '.') {
        setOf('.')
    } else {
        linkedSetOf('.', systemSeparator)
    }
}

/**
 * What: 将当前语言小数分隔符归一化为 '.'。
 */
fun normalizeDeEsserThresholdInput(
    rawInput: String,
    locale: Locale = Locale.getDefault()
): String {
    val trimmed = rawInput.trim()
    // Blank input returns the empty string, which the editor-done handler's toFloatOrNull turns
    // into null.
    if (trimmed.isEmpty()) return trimmed
    val acceptedSeparators = resolveDeEsserThresholdDecimalSeparators(locale)
    return buildString(trimmed.length) {
        // Each accepted separator becomes '.', so "-12,5" under a comma locale gives "-12.5";
        // every other character passes through unchanged.
        trimmed.forEach { char ->
            append(if (char in acceptedSeparators) '.' else char)
        }
    }
}


/**
 * De-esser page: threshold (slider and input), range, output gain, the frequency band edited in the
 * range slider, the effect monitor mode and reset; meters show the de-esser's input and output.
 */
class HLProfessionalDeEsserFragment : BaseMVIFragment<FragmentProfessionalDeEsserBinding, HLProfessionalDeEsserViewModel>(
    FragmentProfessionalDeEsserBinding::inflate
) {
    /**
     * Activity-scoped, so it outlives this fragment's view. InitData hands it to viewModel, and
     * monitor-mode changes are dispatched to it.
     */
    val parentVm: HLProfessionalViewModel by activityViewModels()

    /**
     * Replaced from the "id" argument in onFragmentDataInit; the default holds only when no
     * arguments are set.
     */
    private var effectId = ProfessionalEffectId.VOCAL1_DE_ESSER
    /**
     * Passed to InitData as is; nothing in this fragment assigns it.
     */
    private var chainIndex = 0

    /**
     * Set in onFragmentDataInit and read by the observer and the popup, so both need that call to
     * have run first.
     */
    private lateinit var controlEffectListenerList: List<EffectMonitorOption>
    private var controlEffectListenerPopup: ProfessionListPopup<EffectMonitorOption>? = null
    /**
     * Tracks the option shown on controlChainState, so picking it again in the popup sends
     * nothing.
     */
    private var currentEffectMonitorOption: EffectMonitorOption? = null

    /**
     * Holds a default entity until the first DeEsserUpdate. The frequency slider opens on its
     * band, and the threshold input falls back to its threshold.
     */
    private var deEsserData = HLSoundDeEsserEntity()

    companion object {
        // The threshold spans -60..0 dB in 0.1 steps, giving 600 seekbar positions; the same
        // -60..0 scale sizes the input level bar.
        private const val THRESHOLD_MIN = -60f
        private const val THRESHOLD_MAX = 0f
        private const val THRESHOLD_STEP = 0.1f
        // The range is edited as 0..60 and sent negated; this value also scales the suppression
        // bar.
        private const val RANGE_MAX = 60f
        private const val GAIN_MIN = -12f
        private const val GAIN_MAX = 12f
        // Bounds of the frequency slider, in Hz.
        private const val FREQ_MIN = 1000f
        private const val FREQ_MAX = 16000f

        // Stores the effect id by ordinal, which onFragmentDataInit turns back into the enum with
        // values().
        fun newInstance(id: ProfessionalEffectId): HLProfessionalDeEsserFragment {
            val fragment = HLProfessionalDeEsserFragment()
            fragment.arguments = bundleOf(
                "id" to id.ordinal
            )
            return fragment
        }
    }

    override fun onFragmentDataInit() {
        arguments?.let {
            // The index lookup relies on the enum order being the same here as in newInstance; a
            // missing key yields VOCAL1_DE_ESSER.
            effectId = ProfessionalEffectId.values()[it.getInt("id", ProfessionalEffectId.VOCAL1_DE_ESSER.ordinal)]
        }
        // The pre-bus de-esser has no "on, pass" monitor option, like the other pre-bus effects.
        controlEffectListenerList = ProfessionalCatalog.getEffectListenerList(effectId != ProfessionalEffectId.PRE_BUS_DE_ESSER)
    }

    override fun initView() {
        super.initView()
        // When the loading view finishes, the whole activity is closed.
        binding.loadingView.onFinishListener = {
            activity?.finish()
        }
        // Closes any open panel before the monitor popup opens, so only one control is selected at
        // a time.
        binding.controlChainState.setOnClickListener {
            hidePanels()
            showEffectListenerPopup()
        }
        binding.controlReset.setOnClickListener {
            hidePanels()
            viewModel.dispatch(HLProfessionalDeEsserIntent.Reset())
        }
        // Each control toggles. Tapping the selected one only closes the panel; tapping another
        // closes the open panel and opens this one.
        binding.controlCompressRange.setOnClickListener {
            if (binding.controlCompressRange.isSelected) {
                hidePanels()
                return@setOnClickListener
            }
            hidePanels()
            binding.controlCompressRange.isSelected = true
            // The control edits the range as a positive 0..60 value and the device takes it
            // negated, as for the side-chain compressor.
            showControlView(binding.controlCompressRange.progress, 1f, 0f, RANGE_MAX) {
                viewModel.dispatch(HLProfessionalDeEsserIntent.UpdateRange(-it))
                // Sets the control's value locally, so it follows the panel right away without
                // waiting for a DeEsserUpdate.
                binding.controlCompressRange.progress = it
            }
        }
        binding.controlGain.setOnClickListener {
            if (binding.controlGain.isSelected) {
                hidePanels()
                return@setOnClickListener
            }
            hidePanels()
            binding.controlGain.isSelected = true
            // Output gain moves in 0.1 steps over -12..12 and is sent unchanged, unlike the range.
            showControlView(binding.controlGain.progress, 0.1f, GAIN_MIN, GAIN_MAX) {
                viewModel.dispatch(HLProfessionalDeEsserIntent.UpdateOutGain(it))
                binding.controlGain.progress = it
            }
        }
        binding.frequencyBand.setOnClickListener {
            if (binding.frequencyBand.isSelected) {
                hidePanels()
                return@setOnClickListener
            }
            hidePanels()
            binding.frequencyBand.isSelected = true
            // The band is edited in sliderView, not adjustView; showFrequencySlider wires it up.
            showFrequencySlider()
        }
        binding.adjustViewLayout.setOnClickListener { hidePanels() }
        binding.sliderViewLayout.setOnClickListener { hidePanels() }
        binding.bottomControl.setOnClickListener { hidePanels() }

        // (0 - (-60)) / 0.1 = 600 positions, one per 0.1 dB.
        binding.deesserSeekbar.max = ((THRESHOLD_MAX - THRESHOLD_MIN) / THRESHOLD_STEP).roundToInt()
        binding.deesserSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Ignores changes made in code, such as showThreshold setting progress, so they
                // don't rewrite the text.
                if (!fromUser) return
                // Progress 600 maps to 0 dB, 0 to -60 dB, and 395 to -20.5 dB.
                val value = THRESHOLD_MIN + progress * THRESHOLD_STEP
                // While dragging, only the text follows; the device gets the value once the touch
                // ends.
                binding.thresholdInput.setText(formatDeEsserThresholdDisplayValue(value))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Sends the threshold once per drag rather than on every progress step.
                updateThreshold(THRESHOLD_MIN + seekBar.progress * THRESHOLD_STEP)
            }
        })
        // Keeps the field to signed one-decimal text while typing; range limits are applied only
        // on done.
        binding.thresholdInput.filters = arrayOf(DeEsserDecimal1Filter())
        binding.thresholdInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return@setOnEditorActionListener false
            }
            // Unparsable text such as "-" puts the current threshold back.
            val input = normalizeDeEsserThresholdInput(binding.thresholdInput.text.toString()).toFloatOrNull()
                ?: deEsserData.threshold
            // Out-of-range values are clamped, e.g. -75 becomes -60 and 3 becomes 0, then shown
            // and sent.
            updateThreshold(input.coerceIn(THRESHOLD_MIN, THRESHOLD_MAX))
            true
        }
    }

    override fun initData() {
        // Hands effectId, chainIndex and the activity-scoped parentVm to viewModel in one InitData
        // intent.
        viewModel.dispatch(HLProfessionalDeEsserIntent.InitData(effectId, chainIndex, parentVm))
    }

    override fun initObserver() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is at least STARTED and resumes collecting when it
            // returns, so views aren't updated after onStop.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect { uiState ->
                    when (uiState) {
                        is ProfessionalResetUiState.ResetResult -> {
                            context?.let { DeviceOperationFeedback.showProfessionalResetResult(it, uiState.isSuccess) }
                        }

                        is ProfessionDeEsserUiState.DeEsserUpdate -> {
                            // Caches the latest device state before redrawing, since later
                            // threshold input and slider opening read it.
                            deEsserData = uiState.data
                            showThreshold(uiState.data.threshold)
                            // The device range is negative, so e.g. -20 shows as 20 on the 0..60
                            // control.
                            binding.controlCompressRange.progress = -uiState.data.range
                            binding.controlGain.progress = uiState.data.outGain
                            binding.frequencyBand.setBottomText(
                                "${uiState.data.freqL.roundToInt()}-${uiState.data.freqH.roundToInt()}Hz"
                            )
                            // Every update hides the loading view and shows the page; after the
                            // first one this only refreshes values.
                            binding.loadingView.hide()
                            binding.containerRoot.visibility = View.VISIBLE
                        }

                        is ProfessionDeEsserUiState.InputSignalLevel -> {
                            // The source level is shown on the -60..0 dB scale, the reduction on 0..60.
                            binding.inputSignalProgressBar.progress =
                                ((uiState.sourceDb - THRESHOLD_MIN) * 100 / (THRESHOLD_MAX - THRESHOLD_MIN)).roundToInt()
                            binding.inputSignalValue.text = formatDeEsserThresholdDisplayValue(uiState.sourceDb)
                            // Both values become percentages: sourceDb -30 gives 30*100/60 = 50,
                            // and inhibit 15 gives 15*100/60 = 25.
                            binding.suppressedSignalProgressBar.progress = (uiState.inhibit * 100 / RANGE_MAX).roundToInt()
                            binding.suppressedSignalValue.text = formatDeEsserThresholdDisplayValue(uiState.inhibit)
                        }

                        is ProfessionDeEsserUiState.VuChainVocal -> {
                            // The single-channel reading feeds both the left and right meters,
                            // while VuChainVocalComplex sets each side separately.
                            binding.audioLevelInputLeft.setLevel(uiState.vuIn.toFloat())
                            binding.audioLevelInputRight.setLevel(uiState.vuIn.toFloat())
                            binding.audioLevelOutputLeft.setLevel(uiState.vuOut.toFloat())
                            binding.audioLevelOutputRight.setLevel(uiState.vuOut.toFloat())
                        }

                        is ProfessionDeEsserUiState.VuChainVocalComplex -> {
                            binding.audioLevelInputLeft.setLevel(uiState.inLeft.toFloat())
                            binding.audioLevelInputRight.setLevel(uiState.inRight.toFloat())
                            binding.audioLevelOutputLeft.setLevel(uiState.outLeft.toFloat())
                            binding.audioLevelOutputRight.setLevel(uiState.outRight.toFloat())
                        }

                        is ProfessionDeEsserUiState.UpdateStreamMonitorState -> {
                            // A type with no matching option leaves the current text and selection
                            // unchanged.
                            controlEffectListenerList.firstOrNull { it.type == uiState.type }?.let {
                                currentEffectMonitorOption = it
                                binding.controlChainState.setCustomCenterText(requireContext().getString(it.textResId!!))
                            }
                        }

                        is ProfessionDeEsserUiState.DisplayCutoutChange -> {
                            // Outside immersive mode the padding is left as it was, not reset to
                            // zero.
                            if (uiState.immersiveMode) {
                                binding.fragmentRoot.setPadding(uiState.cutoutPaddingLeft, 0, uiState.cutoutPaddingRight, 0)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Level recording follows the started lifecycle; onStop sends the matching StopRecording.
        viewModel.dispatch(HLProfessionalDeEsserIntent.StartRecording())
    }

    override fun onStop() {
        super.onStop()
        viewModel.dispatch(HLProfessionalDeEsserIntent.StopRecording)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the popup together with the view it anchors to; a new one is built the next time
        // it opens.
        controlEffectListenerPopup?.dismiss()
        controlEffectListenerPopup = null
    }

    /**
     * Shows the value before sending it, so the slider, field and label agree without waiting for
     * a DeEsserUpdate.
     */
    private fun updateThreshold(value: Float) {
        showThreshold(value)
        viewModel.dispatch(HLProfessionalDeEsserIntent.UpdateThreshold(value))
    }

    private fun showThreshold(value: Float) {
        // For example, -20.5 dB becomes (-20.5 + 60) / 0.1 = 395; the seekbar listener skips this
        // because fromUser is false.
        binding.deesserSeekbar.progress = ((value - THRESHOLD_MIN) / THRESHOLD_STEP).roundToInt()
        // setText also runs DeEsserDecimal1Filter, so the formatted text must fit its
        // five-character limit, as "-60.0" does.
        binding.thresholdInput.setText(formatDeEsserThresholdDisplayValue(value))
        binding.tvThreshold.text = getString(SharedR.string.threshold_format, formatDeEsserThresholdDisplayValue(value))
    }

    /**
     * Reinstalls the listeners on each open; the slider starts on the cached band in deEsserData.
     */
    private fun showFrequencySlider() {
        binding.sliderView.setFrequencyRange(FREQ_MIN, FREQ_MAX)
        binding.sliderView.setSelectedRange(deEsserData.freqL, deEsserData.freqH)
        // Writes the new band into deEsserData as well as sending it, so reopening the slider
        // starts from that band even before a DeEsserUpdate arrives.
        binding.sliderView.onRangeSelectedListener = { (start, end) ->
            deEsserData.freqL = start
            deEsserData.freqH = end
            binding.frequencyBand.setBottomText("${start.roundToInt()}-${end.roundToInt()}Hz")
            viewModel.dispatch(HLProfessionalDeEsserIntent.FrequencyRangeUpdate(start, end))
        }
        // The layout appears when showing starts and is removed only after hiding ends, so it
        // stays visible during the hide.
        binding.sliderView.stateChangeListener = object : ProfessionControlSliderView.StateChangeListener {
            override fun onShowStart() {
                binding.sliderViewLayout.visibility = View.VISIBLE
            }

            override fun onShowEnd() {
            }

            override fun onHideStart() {
            }

            override fun onHideEnd() {
                binding.sliderViewLayout.visibility = View.GONE
            }
        }
        binding.sliderView.show()
    }

    /**
     * One adjust panel serves both range and gain. Each open replaces its options, change listener
     * and state listener, so edits go only to the control that opened it.
     */
    private fun showControlView(
        progress: Float,
        step: Float,
        minValue: Float,
        maxValue: Float,
        onChangeListener: (Float) -> Unit
    ) {
        binding.adjustView.setOption(step, minValue, maxValue, false)
        binding.adjustView.setOnSeekBarChangeListener {
            onChangeListener.invoke(it)
        }
        binding.adjustView.setProgressTextTransform(null)
        binding.adjustView.setStateChangeListener(object : ProfessionControlAdjustView.StateChangeListener {
            override fun onHideEnd() {
                binding.adjustViewLayout.visibility = View.GONE
            }

            override fun onShowStart() {
                binding.adjustViewLayout.visibility = View.VISIBLE
            }

            override fun onShowEnd() {
            }

            override fun onHideStart() {
            }
        })
        binding.adjustView.setProgress(progress)
        binding.adjustView.show()
    }

    /** Closes the adjust panel and the frequency slider and clears every control's selection. */
    private fun hidePanels() {
        binding.adjustView.hide()
        if (binding.sliderView.isShow()) {
            binding.sliderView.hide()
        }
        binding.controlChainState.isSelected = false
        binding.controlCompressRange.isSelected = false
        binding.controlGain.isSelected = false
        binding.frequencyBand.isSelected = false
    }

    private fun showEffectListenerPopup() {
        // Built once and reused; its dismiss listener clears the chain-state button's selection
        // whenever the popup closes.
        if (controlEffectListenerPopup == null) {
            controlEffectListenerPopup = ProfessionListPopup(requireContext(), binding.controlChainState)
            controlEffectListenerPopup?.setOnDismissListener {
                binding.controlChainState.isSelected = false
            }
        }
        // Marks only the current option as selected before the list is handed over.
        controlEffectListenerList.forEach { item -> item.isSelected = item.type == currentEffectMonitorOption?.type }
        controlEffectListenerPopup?.setItems(controlEffectListenerList) {
            controlEffectListenerPopup?.dismiss()
            // Picking the current option only closes the popup; no intent is sent.
            if (it == currentEffectMonitorOption) return@setItems
            currentEffectMonitorOption = it
            binding.controlChainState.setCustomCenterText(requireContext().getString(it.textResId!!))
            // Sent to parentVm, not viewModel. The label above updates at once, and an
            // UpdateStreamMonitorState sets it from the type as well.
            parentVm.dispatch(HlProfessionalIntent.ChangeEffectChainMonitorState(it.type))
        }
        // Shown with a -13.5dp vertical offset, and only when it isn't already showing, so
        // repeated taps don't reopen it.
        if (controlEffectListenerPopup?.isShowing == false) {
            controlEffectListenerPopup?.showTop(0, -SizeUtils.dp2px(13.5f))
            binding.controlChainState.isSelected = true
        }
    }
}
