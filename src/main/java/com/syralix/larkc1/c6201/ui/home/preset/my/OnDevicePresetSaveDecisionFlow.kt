/*
 * Turns the user's save-or-skip choice into a preset switch: the coordinator's decision either
 * applies the pending item through executePresetApply or drops it. A loading session starts up
 * front only when saving. The failure and no-pending paths clear pendingPresetSelection and pass
 * that early session, which is null when not saving, to completeImmediately.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchFlowCoordinator
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchLoadingSessionController

/**
 * 处理设备预设保存决策：根据 [PresetSwitchFlowCoordinator.SaveDecisionResult] 决定是否继续应用待选预设，
 * 否则清除待选预设并立即结束加载会话。
 */
suspend fun MyPresetListViewModel.onDevicePresetSaveDecisionFlow(
    save: Boolean,
    pendingItem: PresetMineUiModel
) {
    val currentSession: PresetSwitchLoadingSessionController.Session? =
        if (save) presetSwitchLoadingController.start() else null

    val result = presetSwitchCoordinator.confirmSwitch(save, presetScenario)
    when (result) {
        PresetSwitchFlowCoordinator.SaveDecisionResult.SavedAndContinueApply -> {
            // Reuses the early session, so one loading indicator covers both the upload and the
            // apply. After the commit, my presets are synced again.
            val session = currentSession ?: presetSwitchLoadingController.start()
            executePresetApply(
                item = pendingItem,
                loadingSession = session,
                syncMyPresetsAfterCommit = true
            )
        }

        PresetSwitchFlowCoordinator.SaveDecisionResult.ContinueApply -> {
            // When the user chose not to save, a new session starts just before the apply.
            val session = presetSwitchLoadingController.start()
            executePresetApply(
                item = pendingItem,
                loadingSession = session
            )
        }

        is PresetSwitchFlowCoordinator.SaveDecisionResult.SaveFailed -> {
            pendingPresetSelection = null
            presetSwitchLoadingController.completeImmediately(currentSession)
            // Only the preset-limit failure gets its own toast; every other failure reason shows
            // the generic save-failed toast.
            if (result.failureReason == PresetUploadResult.FailureReason.PresetLimitReached) {
                emitUiEvent(MyPresetListViewModel.UiEvent.ShowPresetLimitReachedToast)
            } else {
                emitUiEvent(MyPresetListViewModel.UiEvent.ShowSavePresetFailedToast)
            }
        }

        PresetSwitchFlowCoordinator.SaveDecisionResult.NoPending -> {
            pendingPresetSelection = null
            presetSwitchLoadingController.completeImmediately(currentSession)
        }
    }
}
