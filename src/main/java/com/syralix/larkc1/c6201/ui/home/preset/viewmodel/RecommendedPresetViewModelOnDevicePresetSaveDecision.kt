package com.syralix.larkc1.c6201.ui.home.preset.viewmodel

import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchFlowCoordinator
import com.syralix.util.LogUtil

/**
 * Acts on the user's answer to whether the current device preset should be saved before switching
 * to a pending preset. It passes that answer to the switch coordinator, then branches on the
 * result it returns. Two results continue by applying the pending preset under a loading session.
 * The other two clear the view model's pending selection and end any session that was started. A
 * save failure also emits a toast event chosen by its failure reason.
 */
class OnDevicePresetSaveDecision(private val viewModel: RecommendedPresetViewModel, private val save: Boolean, private val pendingPreset: PresetDisplayItem) {

    suspend operator fun invoke() {
        // A loading session is only shown up front when the user chose to save
        val sessionStart = if (save) viewModel.presetSwitchLoadingController.start() else null
        LogUtil.i(viewModel.TAG) { "PresetSwitchTrace: confirming switch, save=$save" }
        when (val result = viewModel.presetSwitchCoordinator.confirmSwitch(save)) {
            PresetSwitchFlowCoordinator.SaveDecisionResult.SavedAndContinueApply -> {
                LogUtil.i(viewModel.TAG) { "PresetSwitchTrace: device preset saved, continue apply" }
                // A result that continues with saving can still arrive when save was false, so a
                // session is started here if none exists yet.
                val sessionStart2 = sessionStart ?: viewModel.presetSwitchLoadingController.start()
                // Only this saved path passes the trailing true; ContinueApply relies on the
                // default for that parameter.
                viewModel.executePresetApply(pendingPreset, sessionStart2, true)
            }
            PresetSwitchFlowCoordinator.SaveDecisionResult.ContinueApply -> {
                LogUtil.i(viewModel.TAG) { "PresetSwitchTrace: save skipped, continue apply" }
                val session = viewModel.presetSwitchLoadingController.start()
                viewModel.executePresetApply(pendingPreset, session)
            }
            is PresetSwitchFlowCoordinator.SaveDecisionResult.SaveFailed -> {
                LogUtil.i(viewModel.TAG) { "PresetSwitchTrace: save failed, reason=" + result.failureReason + ", abort apply" }
                viewModel.pendingPresetSelection = null
                // sessionStart is null when save was false, so that null is what gets passed here.
                viewModel.presetSwitchLoadingController.completeImmediately(sessionStart)
                // Only PresetLimitReached has its own toast; every other failure reason falls
                // through to the generic save-failed toast.
                if (result.failureReason == PresetUploadResult.FailureReason.PresetLimitReached) {
                    viewModel.uiEventMutable.tryEmit(RecommendedPresetViewModel.UiEvent.ShowPresetLimitReachedToast)
                } else {
                    viewModel.uiEventMutable.tryEmit(RecommendedPresetViewModel.UiEvent.ShowSavePresetFailedToast)
                }
            }
            PresetSwitchFlowCoordinator.SaveDecisionResult.NoPending -> {
                LogUtil.i(viewModel.TAG) { "PresetSwitchTrace: no pending decision, abort" }
                viewModel.pendingPresetSelection = null
                viewModel.presetSwitchLoadingController.completeImmediately(sessionStart)
            }
        }
    }
}
