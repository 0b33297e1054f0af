/*
 * Handles the user's answer to the save prompt shown before switching away from the device card.
 * The coordinator's confirmSwitch result decides the next step: either the pending item is passed
 * to executePresetApply, or the flow stops by clearing pendingPresetSelection and ending any
 * loading session.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchFlowCoordinator

/**
 * 处理设备原始卡片切换前的保存确认。
 *
 * 保存失败时，流程必须中断在当前预设，不能继续切换。
 */
internal suspend fun MyPresetHomeViewModel.onDevicePresetSaveDecision(
    save: Boolean,
    pendingItem: PresetDisplayItem?
) {
    // A loading session is opened up front only when saving, so the save shows progress; otherwise
    // session stays null until an apply branch needs one.
    val session = if (save) presetSwitchLoadingController.start() else null
    when (val result = presetSwitchCoordinator.confirmSwitch(save, resolveCurrentSceneScenario())) {
        PresetSwitchFlowCoordinator.SaveDecisionResult.ContinueApply -> {
            val currentSession = presetSwitchLoadingController.start()
            executePresetApply(pendingItem ?: return, currentSession)
        }

        PresetSwitchFlowCoordinator.SaveDecisionResult.SavedAndContinueApply -> {
            // Reuses the session opened for the save, so one loading indicator covers both the
            // save and the apply, and asks for a my-preset sync after the commit.
            executePresetApply(pendingItem ?: return, session ?: presetSwitchLoadingController.start(), syncMyPresetsAfterCommit = true)
        }

        is PresetSwitchFlowCoordinator.SaveDecisionResult.SaveFailed -> {
            pendingPresetSelection = null
            presetSwitchLoadingController.completeImmediately(session)
            // PresetLimitReached gets its own toast; every other failure reason falls back to the
            // generic save-failed toast.
            if (result.failureReason == PresetUploadResult.FailureReason.PresetLimitReached) {
                emitUiEvent(MyPresetHomeViewModel.UiEvent.ShowPresetLimitReachedToast)
            } else {
                emitUiEvent(MyPresetHomeViewModel.UiEvent.ShowSavePresetFailedToast)
            }
        }

        PresetSwitchFlowCoordinator.SaveDecisionResult.NoPending -> {
            pendingPresetSelection = null
            presetSwitchLoadingController.completeImmediately(session)
        }
    }
}
