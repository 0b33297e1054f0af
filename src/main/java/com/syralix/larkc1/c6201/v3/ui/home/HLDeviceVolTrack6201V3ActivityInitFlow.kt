/*
 * Wires the home activity to its data sources. It fans several flows out into child coroutines of
 * the given scope, then collects the view model's UI state in the calling coroutine. Each state
 * variant is cached in a latest* field where one exists and pushed to the volume lists, the effect
 * tab host and the effect panels. Save-preset completion states clear the scene-switch save flag
 * before switching tabs.
 */
package com.syralix.larkc1.c6201.v3.ui.home

import android.view.View
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.guide.GuideHelp
import com.syralix.larkc1.c6201.ui.home.preset.my.MyPresetHomeListV2Fragment
import com.syralix.larkc1.c6201.ui.remote.RemoteSharedFlowManager
import com.syralix.larkc1.c6201.v2.ui.home.contract.HLDeviceVolTrack6201V2UiState
import com.syralix.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Suspends for as long as the uiStateFlow collection at the end runs, while the five launched
 * collectors run alongside it in scope. The launches must come before that collect call, or they
 * would not start until it finished.
 */
internal suspend fun HLDeviceVolTrack6201V3Activity.collectInitFlows(scope: CoroutineScope) {
    scope.launch { initFlowPart1() }
    scope.launch { initFlowPart2() }
    scope.launch {
        // One reverb collector instance, bound to this activity, receives every button event from
        // the shared remote flow.
        RemoteSharedFlowManager.curButtonEvent.collect(HLDeviceVolTrack6201V3ReverbCollector(this@collectInitFlows))
    }
    scope.launch {
        // Null values on the pending scene-switch flows mean nothing is queued, so they are
        // skipped and only non-null actions are applied.
        PresetRuntimeCoordinator.pendingLibraryPresetSceneSwitch.collect { action ->
            if (action != null) {
                applyLibraryPresetSceneSwitch(action)
            }
        }
    }
    scope.launch {
        PresetRuntimeCoordinator.pendingRemotePresetSceneSwitch.collect { action ->
            if (action != null) {
                applyRemotePresetSceneSwitch(action)
            }
        }
    }
    viewModel.uiStateFlow.collect { uiState ->
        when (uiState) {
            is HLDeviceVolTrack6201V2UiState.HeartInfo -> {
                // The cached value lets later code reach the last heart info without waiting for
                // the next emission.
                latestHeartInfo = uiState.heartInfo
                binding.headphoneVolumeList.updateHeartInfo(uiState.heartInfo)
                binding.effectAdjustTabHost.updateHeartInfo(uiState.heartInfo)
                // Reads visibleTabs only after the tab host has taken the new heart info, so the
                // save button follows the tabs that info leaves visible. For example, if no tab is
                // visible, the button is GONE.
                binding.btnSavePreset.visibility = if (binding.effectAdjustTabHost.visibleTabs.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                effectPanels.values.forEach { it.updateHeartInfo(uiState.heartInfo) }
                binding.sceneVolumeList.updateHeartInfo(uiState.heartInfo)
            }

            is HLDeviceVolTrack6201V2UiState.StreamInVolumeState -> {
                latestInputStatus = uiState.data
                binding.sceneVolumeList.updateInputStatus(uiState.data)
            }

            is HLDeviceVolTrack6201V2UiState.StreamOutVolumeState -> {
                latestOutputStatus = uiState.data
                binding.headphoneVolumeList.updateOutputStatus(uiState.data)
                binding.sceneVolumeList.updateOutputStatus(uiState.data)
                // A toast is shown only when the state carries a warning resource, so ordinary
                // volume updates stay silent.
                uiState.volumeWarningResId?.let { AcToastUtils.showShortToast(it) }
            }

            is HLDeviceVolTrack6201V2UiState.DuckingSwitchState -> {
                latestDuckingSwitchEnabled = uiState.switchEnabled
                binding.sceneVolumeList.updateDuckingSwitch(uiState.switchEnabled)
            }

            is HLDeviceVolTrack6201V2UiState.GetChainInputAndOutputVuState -> {
                latestVu = uiState.data
                binding.headphoneVolumeList.updateVu(uiState.data)
                binding.sceneVolumeList.updateVu(uiState.data)
            }

            is HLDeviceVolTrack6201V2UiState.SetMusicStyleResponseState -> {
                // firstOrNull stops at the first panel whose onMusicStyleSetResponse returns true,
                // so panels after that one are not offered this response.
                val handledPanel = effectPanels.values.firstOrNull { panel ->
                    panel.onMusicStyleSetResponse(uiState.isSuccess)
                }
                LogUtil.i("ReverbSwitchTrace") {
                    "0x1138应答分发: isSuccess=${uiState.isSuccess}, handledByPanel=${handledPanel != null}"
                }
                // A successful response that no panel claimed triggers a fresh read of the music
                // style from the device. A failed, unclaimed response is only logged.
                if (handledPanel == null && uiState.isSuccess) {
                    viewModel.obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
                }
            }

            is HLDeviceVolTrack6201V2UiState.GuideState -> {
                GuideHelp.startGuideV2(this)
            }

            is HLDeviceVolTrack6201V2UiState.SavePresetState -> {
                handleSavePresetState(uiState)
            }

            is HLDeviceVolTrack6201V2UiState.SavePresetFlowFinished -> {
                // The flag is cleared before switching tabs, so switchToTab does not see a save
                // flow still in progress.
                isSceneSwitchSaveFlowActive = false
                switchToTab(uiState.targetTabIndex, isUserSwitch = true)
            }

            is HLDeviceVolTrack6201V2UiState.SaveDevicePresetFlowFinished -> {
                isSceneSwitchSaveFlowActive = false
                // Unlike the flow above, the device-preset flow switches tabs only when the state
                // asks for it, though the flag is cleared either way.
                if (uiState.switchToTarget) {
                    switchToTab(uiState.targetTabIndex, isUserSwitch = true)
                }
            }

            is HLDeviceVolTrack6201V2UiState.SavePresetApplyFlowFinished -> {
                (supportFragmentManager.findFragmentById(R.id.my_preset_list) as? MyPresetHomeListV2Fragment)
                    ?.resumePresetClickAfterCustomSave(uiState.item)
            }

            is HLDeviceVolTrack6201V2UiState.UpgradePromptEventState -> {
                handleUpgradePromptEvent(uiState.event)
            }

            is HLDeviceVolTrack6201V2UiState.WorkModeState -> {
                applyWorkModeEcho(uiState.workMode)
            }
        }
    }
}

/**
 * Kept as a separate suspend function so the activity's preset collection runs in its own launched
 * coroutine.
 */
private suspend fun HLDeviceVolTrack6201V3Activity.initFlowPart1() {
    collectPresetFlows()
}

private suspend fun HLDeviceVolTrack6201V3Activity.initFlowPart2() {
    collectRuntimeDataV2()
}
