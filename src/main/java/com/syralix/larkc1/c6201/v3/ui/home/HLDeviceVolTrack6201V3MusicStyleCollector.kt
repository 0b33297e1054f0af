/*
 * Applies each open-status and style pair to the activity, updating the page gradient, the title
 * bar and every effect panel's open status.
 */
package com.syralix.larkc1.c6201.v3.ui.home

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import kotlinx.coroutines.flow.FlowCollector

class HLDeviceVolTrack6201V3MusicStyleCollector(
    private val activity: HLDeviceVolTrack6201V3Activity
) : FlowCollector<Pair<Int?, HLMusicStyleEntity>> {
    override suspend fun emit(value: Pair<Int?, HLMusicStyleEntity>) {
        val (musicStyleOpenStatus, musicStyleEntity) = value
        val previewDominantColor = musicStyleEntity.info.previewDominantColor
        val currentPresetId = musicStyleEntity.info.musicId
        // This call runs before lastGradientPresetId is reassigned below, so it still sees the id
        // stored by the previous emission.
        val shouldAnimate = activity.shouldAnimateGradientTransitionOnPresetSwitch(currentPresetId, previewDominantColor)
        activity.updatePageGradient(previewDominantColor, shouldAnimate)
        activity.lastGradientPresetId = currentPresetId
        activity.hasHandledInitialRuntimeGradient = true
        // Applied only when the status equals OPEN's value and musicId is non-blank, so a null or
        // blank id gives false even when open.
        activity.updatePresetTitleBar(
            isApplied = musicStyleOpenStatus == DeviceControlConstant.MusicStyleStatus.OPEN.value &&
                musicStyleEntity.info.musicId?.isNotBlank() == true,
            runtime = musicStyleEntity
        )
        // A null status reaches the panels as 0.
        activity.effectPanels.values.forEach { it.setMusicOpenStatus(musicStyleOpenStatus ?: 0) }
    }
}
