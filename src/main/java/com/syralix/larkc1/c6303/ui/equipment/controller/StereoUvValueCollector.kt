package com.syralix.larkc1.c6303.ui.equipment.controller

import com.syralix.blemic.utils.AudioUVUtil
import kotlinx.coroutines.flow.FlowCollector

class StereoUvValueCollector(private val owner: EquipmentFragment) :
    FlowCollector<AudioUVUtil.StereoUvValue> {

    override suspend fun emit(value: AudioUVUtil.StereoUvValue) {
        // Stereo: even mic ids take the left channel, odd ids the right; offline or muted mics get the floor value
        for (micStatus in owner.micStatusList) {
            if (micStatus.isOnline && !micStatus.micMute) {
                micStatus.micVolume = when {
                    // Example: mic ids 0 and 2 show the left value, ids 1 and 3 the right.
                    micStatus.micId % 2 == 0 -> {
                        value.leftUvValue.toFloat()
                    }
                    else -> {
                        value.rightUvValue.toFloat()
                    }
                }
            } else {
                micStatus.micVolume = -99.0f
            }


        }
        // Volume-only refresh keeps per-sample updates light; list structure is unchanged.
        owner.equipmentMicAdapter?.updateVolumeOnly(owner.binding.rlvMic)
    }

}
