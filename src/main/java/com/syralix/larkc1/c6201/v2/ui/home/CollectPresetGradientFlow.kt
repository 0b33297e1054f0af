/*
 * Merges the preset open status, runtime data and selected preset source into one stream. For each
 * emission it repaints the page gradient from the preset's preview colour and then updates the
 * title bar and effect panel. The selected-source flow only triggers a re-emission; its value is
 * dropped.
 */
package com.syralix.larkc1.c6201.v2.ui.home

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import kotlinx.coroutines.flow.combine

/**
 * 收集当前预设渐变 Flow suspend 承接方法。
 */
internal suspend fun HLDeviceVolTrack6201V2Activity.collectPresetGradientFlow() {
    // combine emits only after every source has emitted at least once, so nothing is drawn until
    // all three have values.
    PresetRuntimeCoordinator.musicStyleOpenStatus.combine(
        PresetRuntimeCoordinator.runtimeData
    ) { openStatus: Int?, runtimeData: MusicStyleRuntimeData ->
        openStatus to runtimeData.musicStyle
    }.combine(
        PresetRuntimeCoordinator.selectedPresetSource
    ) { pair: Pair<Int?, HLMusicStyleEntity>, _ ->
        pair
    }.collect { (openStatus, musicStyle) ->
        val currentPresetId = musicStyle.info.musicId
        val shouldAnimateGradient = shouldAnimateGradientTransitionOnPresetSwitch(
            currentPresetId = currentPresetId,
            topColorValue = musicStyle.info.previewDominantColor
        )
        updatePageGradient(
            topColorValue = musicStyle.info.previewDominantColor,
            animate = shouldAnimateGradient
        )
        // These are set only after updatePageGradient, so the animation check above ran before
        // this emission's preset was recorded.
        lastGradientPresetId = currentPresetId
        hasHandledInitialRuntimeGradient = true
        val isMusicStyleOpen = openStatus == DeviceControlConstant.MusicStyleStatus.OPEN.value
        // For example, an OPEN status with a blank music id hides the title bar.
        val shouldShowPresetTitleBar = isMusicStyleOpen && !musicStyle.info.musicId.isNullOrBlank()
        updatePresetTitleBar(
            isApplied = shouldShowPresetTitleBar,
            runtime = musicStyle
        )
        // A null status is passed to the panel as 0.
        binding.effectAdjustPanel.setMusicOpenStatus(openStatus ?: 0)
    }
}
