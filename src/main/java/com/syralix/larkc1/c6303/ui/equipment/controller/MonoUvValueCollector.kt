package com.syralix.larkc1.c6303.ui.equipment.controller

import kotlinx.coroutines.flow.FlowCollector

class MonoUvValueCollector(private val owner: EquipmentFragment) :
    FlowCollector<Double> {

    override suspend fun emit(value: Double) {
        // Mono: every online, unmuted mic gets the same level; the rest get the floor value
        for (micStatus in owner.micStatusList) {
            if (micStatus.isOnline && !micStatus.micMute) {
                micStatus.micVolume = value.toFloat()

            } else {
                // -99 is the floor level for offline or muted mics, so their meters show silence.
                micStatus.micVolume = -99.0f
            }


        }
        // Only volume views are refreshed, not full rebinds, since this runs on every UV sample.
        owner.equipmentMicAdapter?.updateVolumeOnly(owner.binding.rlvMic)
    }

}
