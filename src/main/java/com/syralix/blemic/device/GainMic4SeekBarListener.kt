/*
 * Handles the fourth microphone gain slider. Every progress change puts the activity's signed
 * rendering of the value into tvGainMic4. Touch start calls activity.updateVoiceGainState with all
 * four gains. Release dispatches them to the view model as a SetVoiceGainIntent. This slider's
 * progress is the last argument, and mic1 to mic3 are taken from their progress bars at call time,
 * so a change on another slider is picked up. Both calls use CUSTOM_GAIN at STRONG_GAIN.
 */
package com.syralix.blemic.device

import android.widget.SeekBar

import com.syralix.blemic.databinding.ActivityDeviceBleBinding
import com.syralix.blemic.device.BleDeviceControlViewModel.BleDeviceControlIntent
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 麦克风4增益 SeekBar 监听器
 */
class GainMic4SeekBarListener(
    private val binding: ActivityDeviceBleBinding,
    private val activity: HLBleDeviceActivity
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        seekBar?.progress = progress

        // getSignedString needs the activity as receiver scope, which is why it is called inside
        // activity.run.
        binding.tvGainMic4.text =
            activity.run { progress.getSignedString() }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        seekBar?.apply {
            activity.updateVoiceGainState(
                DeviceConnectVariable.VoiceGainType.CUSTOM_GAIN.ordinal,
                DeviceConnectVariable.VoiceGainLevel.STRONG_GAIN.level,
                binding.progressbarGainMic1.progress,
                binding.progressbarGainMic2.progress,
                binding.progressbarGainMic3.progress,
                progress
            )
        }
    }

    /**
     * The view model sees the new gain only here, at release, not on each progress step.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        seekBar?.apply {
            activity.mViewModel.dispatch(
                BleDeviceControlIntent.SetVoiceGainIntent(
                    DeviceConnectVariable.VoiceGainType.CUSTOM_GAIN.ordinal,
                    DeviceConnectVariable.VoiceGainLevel.STRONG_GAIN.level,
                    binding.progressbarGainMic1.progress,
                    binding.progressbarGainMic2.progress,
                    binding.progressbarGainMic3.progress,
                    progress
                )
            )
        }
        // Release tracking is reported even if seekBar is null, because the call is outside apply.
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
    }
}
