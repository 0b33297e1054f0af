/*
 * Routes each UI state from the view model to the matching part of the activity. Heart info,
 * volume and VU states update the headphone list, the scene list and the effect panel. Save-flow
 * states clear the scene-switch save flag and may switch tabs. Guide, upgrade and work mode states
 * are handed to helpers or activity handlers. The when has no else branch, so any other IUiState
 * does nothing.
 */
package com.syralix.larkc1.c6201.v2.ui.home

import com.syralix.application.common.base.IUiState
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.ui.guide.GuideHelp
import com.syralix.larkc1.c6201.ui.home.preset.my.MyPresetHomeListV2Fragment
import com.syralix.larkc1.c6201.v2.ui.home.contract.HLDeviceVolTrack6201V2UiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * {@link HLDeviceVolTrack6201V2UiState} StateFlow 收集器（[HLDeviceVolTrack6201V2Activity.initFlow] 中使用）。
 */
class HLDeviceVolTrack6201V2UiStateCollector(
    private val activity: HLDeviceVolTrack6201V2Activity
) : FlowCollector<IUiState> {

    override suspend fun emit(value: IUiState) {
        when (value) {
            is HLDeviceVolTrack6201V2UiState.HeartInfo -> {
                // Heart info is pushed to all three widgets, so they all reflect the same data.
                activity.binding.headphoneVolumeList.updateHeartInfo(value.heartInfo)
                activity.binding.sceneVolumeList.updateHeartInfo(value.heartInfo)
                activity.binding.effectAdjustPanel.updateHeartInfo(value.heartInfo)
            }

            is HLDeviceVolTrack6201V2UiState.StreamInVolumeState -> {
                activity.binding.sceneVolumeList.updateInputStatus(value.data)
            }

            is HLDeviceVolTrack6201V2UiState.StreamOutVolumeState -> {
                activity.binding.headphoneVolumeList.updateOutputStatus(value.data)
                activity.binding.sceneVolumeList.updateOutputStatus(value.data)
                // A non-null warning resource id shows a short toast after both lists are updated,
                // and null means no warning.
                value.volumeWarningResId?.let { resId ->
                    AcToastUtils.showShortToast(resId)
                }
            }

            is HLDeviceVolTrack6201V2UiState.DuckingSwitchState -> {
                activity.binding.sceneVolumeList.updateDuckingSwitch(value.switchEnabled)
            }

            is HLDeviceVolTrack6201V2UiState.GetChainInputAndOutputVuState -> {
                activity.binding.headphoneVolumeList.updateVu(value.data)
                activity.binding.sceneVolumeList.updateVu(value.data)
            }

            is HLDeviceVolTrack6201V2UiState.SetMusicStyleResponseState -> {
                // The panel's reset result is computed first and passed, together with the raw
                // success flag, to the activity for follow-up handling.
                val resetResult = activity.binding.effectAdjustPanel.onResetSetResponse(value.isSuccess)
                activity.handleEffectAdjustResetResponse(resetResult, value.isSuccess)
            }

            is HLDeviceVolTrack6201V2UiState.GuideState -> {
                GuideHelp.startGuideV2(activity)
            }

            is HLDeviceVolTrack6201V2UiState.SavePresetState -> {
                activity.handleSavePresetState(value)
            }

            is HLDeviceVolTrack6201V2UiState.SavePresetFlowFinished -> {
                // Both finish states clear the save-flow flag before any tab change. This state
                // always switches tabs, while the device variant switches only when switchToTarget
                // is true.
                activity.isSceneSwitchSaveFlowActive = false
                activity.switchToTab(value.targetTabIndex)
            }

            is HLDeviceVolTrack6201V2UiState.SaveDevicePresetFlowFinished -> {
                activity.isSceneSwitchSaveFlowActive = false
                if (value.switchToTarget) {
                    activity.switchToTab(value.targetTabIndex)
                }
            }

            is HLDeviceVolTrack6201V2UiState.SavePresetApplyFlowFinished -> {
                // Because of the as? cast, a missing fragment or one of another type yields null,
                // and the resume call is skipped.
                val fragment = activity.supportFragmentManager
                    .findFragmentById(R.id.my_preset_list) as? MyPresetHomeListV2Fragment
                fragment?.resumePresetClickAfterCustomSave(value.item)
            }

            is HLDeviceVolTrack6201V2UiState.UpgradePromptEventState -> {
                activity.handleUpgradePromptEvent(value.event)
            }

            is HLDeviceVolTrack6201V2UiState.WorkModeState -> {
                activity.applyWorkModeEcho(value.workMode)
            }
        }
    }
}
