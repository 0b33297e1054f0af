package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201

class MyPresetHomeViewModel : BaseViewModel6201<MyStylePresetsIntent>() {
    /**
     * One-shot UI signals. Loading show and hide come as separate events, so each Show needs a
     * matching Hide.
     */
    sealed class UiEvent {
        object ShowSavePresetFailedToast : UiEvent()
        object ShowPresetLimitReachedToast : UiEvent()
        object ShowDetailSaveSuccessToast : UiEvent()
        object ShowDetailPresetAlreadySavedToast : UiEvent()
        object ShowPresetSwitchLoading : UiEvent()
        object HidePresetSwitchLoading : UiEvent()
        object ShowCoreDataFetchFailedToast : UiEvent()
        object ShowSaveDevicePresetDialog : UiEvent()
        object ShowCheckNetworkToast : UiEvent()
    }

    /**
     * Groups the runtime values, the backup copy, the selected preset id and the source of that
     * selection, so a UI update reads them together. As a data class, two inputs with equal fields
     * compare equal.
     */
    private data class RuntimeUiInput(
        val runtimeData: MusicStyleRuntimeData,
        val backupData: MusicStyleRuntimeData,
        val selectedPresetId: String,
        val selectedSource: PresetRuntimeCoordinator.PresetSelectionSource
    )

    /**
     * Outcomes of a sync attempt. Only Failure carries a reason; the other cases have no data.
     */
    sealed class SyncResult {
        object Success : SyncResult()
        object NotLogin : SyncResult()
        object NetworkUnavailable : SyncResult()
        object Timeout : SyncResult()
        data class Failure(val reason: String) : SyncResult()
    }
}
