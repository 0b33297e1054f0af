package com.syralix.larkc1.c6201.ui.professional.dialog

import android.view.inputmethod.EditorInfo
import com.syralix.application.common.base.BaseBottomSheetDialogFragment
import com.syralix.larkc1.c6201.databinding.DialogNoviceUpdateReverbValueBinding
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar

/**
 * Bottom sheet with one slider and an input field for a dB value (noise-gate threshold, mic noise
 * reduction). A released slider or a confirmed input reports the value as text such as "-60dB".
 */
class NoviceUpdateReverbValueDialog : BaseBottomSheetDialogFragment<DialogNoviceUpdateReverbValueBinding>(
    DialogNoviceUpdateReverbValueBinding::inflate
) {
    private var minValue = 0f
    private var maxValue = 100f
    private var step = 1f
    private var value = 0f
    private var titleRes: Int? = null
    private var onConfirm: ((String) -> Unit)? = null

    fun setMinAndMaxValue(min: Float, max: Float, step: Float) {
        minValue = min
        maxValue = max
        this.step = step
    }

    fun setInputAndProgressValue(value: Float) {
        this.value = value
    }

    fun setBottomTrackTitleTextRes(res: Int) {
        titleRes = res
    }

    fun setOnConfirm(onConfirm: (String) -> Unit) {
        this.onConfirm = onConfirm
    }

    // The base class's onDismiss property already takes the JVM name setOnDismiss.
    @JvmName("setOnDismissListener")
    fun setOnDismiss(onDismiss: () -> Unit) {
        this.onDismiss = onDismiss
    }

    override fun initView() {
        titleRes?.let { binding.tvBottomTrackTitleMusicStyle.setText(it) }
        binding.seekbarTagStart.text = "${minValue.toInt()}dB"
        binding.seekbarTagEnd.text = "${maxValue.toInt()}dB"
        binding.trackSeekbar.setMinAndMaxValue(minValue, maxValue, step)
        binding.trackSeekbar.setProgress(value.coerceIn(minValue, maxValue))
        binding.seekbarInput.setText(value.toInt().toString())
    }

    override fun setupListeners() {
        binding.trackSeekbar.setOnSeekBarChangeListener(object : HlAdvanceSeekbar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: HlAdvanceSeekbar, progressPercent: Float, value: Float, fromUser: Boolean) {
                if (fromUser) {
                    binding.seekbarInput.setText(value.toInt().toString())
                }
            }

            override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar) {
            }

            override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar) {
                confirm(seekBar.getProgress())
            }
        })
        binding.seekbarInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_DONE) {
                return@setOnEditorActionListener false
            }
            // Text that is not a number keeps the slider's value; a number is clamped to the range.
            val input = binding.seekbarInput.text.toString().toFloatOrNull() ?: binding.trackSeekbar.getProgress()
            val clamped = input.coerceIn(minValue, maxValue)
            binding.seekbarInput.setText(clamped.toInt().toString())
            binding.trackSeekbar.setProgress(clamped)
            confirm(clamped)
            true
        }
    }

    private fun confirm(newValue: Float) {
        value = newValue
        onConfirm?.invoke("${newValue.toInt()}dB")
    }
}
