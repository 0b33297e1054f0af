/*
 * Maps a save coordinator result to exactly one toast Action for the caller to show. The when has
 * no else branch and works as an expression, so it must cover every SaveResult and FailureReason.
 * Adding a new result or reason therefore fails to compile until it is mapped here.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

/**
 * 预设保存结果 [PresetDetailSaveCoordinator.SaveResult] 到应触发的 toast 动作的纯映射，零副作用。
 */
internal object PresetDetailSaveUiOutcome {

    /**
     * 预设保存入口应触发的 toast action。
     */
    enum class Action {
        /** 保存成功。 */
        ShowDetailSaveSuccessToast,

        /** 已保存过（Duplicate）。 */
        ShowDetailPresetAlreadySavedToast,

        /** 通用保存失败（SaveFailed / UnsupportedSource）。 */
        ShowSavePresetFailedToast,

        /** 预设已达上限（PresetLimitReached）。 */
        ShowPresetLimitReachedToast,

        /** 网络不可达（NetworkUnavailable）。 */
        ShowCheckNetworkToast,

        /** 未登录（NotLoggedIn）或已取消（Cancelled），UI 不提示。 */
        NoOp,
    }

    /**
     * 映射表：
     *  Success                                → ShowDetailSaveSuccessToast
     *  Duplicate                              → ShowDetailPresetAlreadySavedToast
     *  Failure(SaveFailed / UnsupportedSource) → ShowSavePresetFailedToast
     *  Failure(PresetLimitReached)            → ShowPresetLimitReachedToast
     *  Failure(NetworkUnavailable)            → ShowCheckNetworkToast
     *  Failure(NotLoggedIn)                   → NoOp
     *  Cancelled                              → NoOp
     */
    fun resolve(result: PresetDetailSaveCoordinator.SaveResult): Action = when (result) {
        // Success, Duplicate and Cancelled are matched by equality. Failure is matched by type
        // because it carries a reason, which the nested when then inspects.
        PresetDetailSaveCoordinator.SaveResult.Success -> Action.ShowDetailSaveSuccessToast
        PresetDetailSaveCoordinator.SaveResult.Duplicate -> Action.ShowDetailPresetAlreadySavedToast
        PresetDetailSaveCoordinator.SaveResult.Cancelled -> Action.NoOp
        is PresetDetailSaveCoordinator.SaveResult.Failure -> when (result.reason) {
            // SaveFailed and UnsupportedSource share one branch, so the user sees the same generic
            // failure toast for both. Telling them apart would need a new Action.
            PresetDetailSaveCoordinator.FailureReason.SaveFailed,
            PresetDetailSaveCoordinator.FailureReason.UnsupportedSource,
                -> Action.ShowSavePresetFailedToast
            PresetDetailSaveCoordinator.FailureReason.PresetLimitReached -> Action.ShowPresetLimitReachedToast
            PresetDetailSaveCoordinator.FailureReason.NetworkUnavailable -> Action.ShowCheckNetworkToast
            // Example: Failure(NotLoggedIn) resolves to NoOp, the same as Cancelled, so the caller
            // shows nothing for either.
            PresetDetailSaveCoordinator.FailureReason.NotLoggedIn -> Action.NoOp
        }
    }
}
