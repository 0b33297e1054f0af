/*
 * Merges the preset list, selection, open status, runtime preset data and login state into one
 * library state for the screen. The list highlight, title bar fields and empty-state flag are each
 * derived here, and the match snapshot is logged only when it changes.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.util.LogUtil

internal fun MyPresetListViewModel.combinePresetLibraryState(
    list: List<PresetMineUiModel>,
    combinedSelection: MyPresetListViewModel.SelectionUiState,
    openStatus: Int?,
    runtimeData: MusicStyleRuntimeData,
    isLoggedIn: Boolean,
): MyPresetListViewModel.MyPresetLibraryState {
    LogUtil.d(TAG) {
        "ViewModel combine 触发: selectedId=${combinedSelection.selectedId}, selectedSource=${combinedSelection.selectedSource}, hasDeviceCard=${combinedSelection.hasDeviceCard}, deviceCardId=${combinedSelection.deviceCardId}, openStatus=$openStatus, runtimeDataId=${runtimeData.musicStyle.info.musicId}"
    }
    val isOpen = openStatus == DeviceControlConstant.MusicStyleStatus.OPEN.value
    // True when the selection is the device card itself: a card with a non-blank id exists, it is
    // the selected id, and the source is DEVICE or DEVICE_CARD.
    val isDeviceCardSemantic =
        combinedSelection.hasDeviceCard &&
            combinedSelection.deviceCardId.isNotBlank() &&
            combinedSelection.selectedId == combinedSelection.deviceCardId &&
            (
                combinedSelection.selectedSource == PresetRuntimeCoordinator.PresetSelectionSource.DEVICE ||
                    combinedSelection.selectedSource == PresetRuntimeCoordinator.PresetSelectionSource.DEVICE_CARD
                )
    val canMatchList =
        combinedSelection.selectedSource == PresetRuntimeCoordinator.PresetSelectionSource.MY_PRESET ||
            combinedSelection.selectedSource == PresetRuntimeCoordinator.PresetSelectionSource.DEVICE
    // A preset is highlighted only when the style is open, the source is MY_PRESET or DEVICE, and
    // the selection is not the device card. Otherwise the highlight is empty; for example, DEVICE
    // with selectedId equal to a non-blank deviceCardId gives "".
    val matchPresetFromList = if (isOpen && canMatchList && !isDeviceCardSemantic) combinedSelection.selectedId else ""
    val listSig = list.joinToString(",") { "${it.id}|${it.name}" }
    val snapshot =
        "presets(${list.size})[$listSig], selectedId=${combinedSelection.selectedId}, source=${combinedSelection.selectedSource}, hasDeviceCard=${combinedSelection.hasDeviceCard}, deviceCardId=${combinedSelection.deviceCardId}, isDeviceCardSemantic=$isDeviceCardSemantic, open=$isOpen => effective=$matchPresetFromList"
    // lastPresetMatchListLog lives on the view model, so repeated combines with identical inputs
    // log once.
    if (snapshot != lastPresetMatchListLog) {
        lastPresetMatchListLog = snapshot
        LogUtil.i(TAG) { "[PresetMatch] my preset list: $snapshot" }
    }
    // Load failure shows only for a logged-in user with an empty list.
    val isEmpty =
        list.isEmpty() &&
            isLoggedIn
    val d = runtimeData.musicStyle
    val entityId = d.info.musicId ?: ""
    val name = d.info.musicName ?: ""
    val url = d.info.pictureUrl ?: ""
    val clearRuntimePresetInfo = entityId.isBlank() && name.isBlank() && url.isBlank()
    val finalName = if (clearRuntimePresetInfo) "" else name
    val finalUrl = if (clearRuntimePresetInfo) "" else url
    // The title bar counts as applied only when the style is open and the runtime preset has a
    // non-blank id.
    val displayEnable = isOpen && entityId.isNotBlank()
    return MyPresetListViewModel.MyPresetLibraryState(
        presets = list,
        selectedId = matchPresetFromList,
        titleBarPresetName = finalName,
        titleBarCoverUrl = finalUrl,
        titleBarIsApplied = displayEnable,
        showLoadFailed = isEmpty,
    )
}
