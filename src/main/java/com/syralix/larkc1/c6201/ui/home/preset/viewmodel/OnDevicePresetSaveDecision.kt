/*
 * Acts on the user's answer about saving the device's current setting before switching presets.
 * The coordinator's confirmSwitch chooses the branch. Both apply branches pass the pending preset
 * and a loading session to executePresetApply. The failure and no-pending branches clear
 * pendingPresetSelection and end any loading at once. When a save fails, the failure reason picks
 * which toast is shown.
 */
package com.syralix.larkc1.c6201.ui.home.preset.viewmodel

import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchFlowCoordinator

/**
 * 处理“设备当前是否已保存为预设”的保存决策结果。
 *
 * - 记录并控制“保存并继续应用”场景的 loading 会话
 * - 委托协调器执行保存分支（SavedAndContinueApply/ContinueApply/SaveFailed/NoPending）
 * - 对不同分支执行 UI 反馈（toast）与 loading 关闭
 *
 * @param save 用户是否确认在设备侧保存当前预设
 * @param pendingPreset 待切换的预设项
 */
internal suspend fun PresetLibraryViewModel.onDevicePresetSaveDecision(
    save: Boolean,
    pendingPreset: PresetDisplayItem,
) {
    // A session is opened before the decision only when saving, so the loading covers the save
    // itself. Otherwise this stays null.
    val saveFlowSession = if (save) {
        presetSwitchLoadingController.start()
    } else {
        null
    }

    val decisionResult = presetSwitchCoordinator.confirmSwitch(save)
    when (decisionResult) {
        PresetSwitchFlowCoordinator.SaveDecisionResult.SavedAndContinueApply -> {
            // 保存成功后执行应用切换，并保持同一个 loading 会话。
            val session = saveFlowSession ?: presetSwitchLoadingController.start()
            // Only this branch passes syncMyPresetsAfterCommit = true, since a preset has just
            // been saved.
            executePresetApply(
                preset = pendingPreset,
                loadingSession = session,
                syncMyPresetsAfterCommit = true,
            )
        }

        PresetSwitchFlowCoordinator.SaveDecisionResult.ContinueApply -> {
            // 明确选择“不保存当前设置，继续切换”，不经过保存链路。
            val session = presetSwitchLoadingController.start()
            // This branch always opens a new loading session, independent of saveFlowSession.
            executePresetApply(
                preset = pendingPreset,
                loadingSession = session,
            )
        }

        is PresetSwitchFlowCoordinator.SaveDecisionResult.SaveFailed -> {
            pendingPresetSelection = null
            // Ends the session opened for the save. It is null when save was false.
            presetSwitchLoadingController.completeImmediately(saveFlowSession)
            // PresetLimitReached gets its own toast; every other failure reason gets the generic
            // save-failed toast.
            when(decisionResult.failureReason) {
                PresetUploadResult.FailureReason.PresetLimitReached -> {
                    uiEventMutable.tryEmit(PresetLibraryViewModel.UiEvent.ShowPresetLimitReachedToast)
                }

                else -> {
                    uiEventMutable.tryEmit(PresetLibraryViewModel.UiEvent.ShowSavePresetFailedToast)
                }
            }
        }

        // There is no pending switch to act on, so the code only resets state and closes any
        // loading.
        PresetSwitchFlowCoordinator.SaveDecisionResult.NoPending -> {
            pendingPresetSelection = null
            presetSwitchLoadingController.completeImmediately(saveFlowSession)
        }
    }
}
