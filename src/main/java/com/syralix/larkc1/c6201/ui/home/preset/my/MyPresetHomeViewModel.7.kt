package com.syralix.larkc1.c6201.ui.home.preset.my

import androidx.lifecycle.viewModelScope
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.domain.preset.MyPresetListSorter
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyPresetHomeViewModel : BaseViewModel6201<MyStylePresetsIntent>() {

    private var lastLoggedSelectionSource: PresetRuntimeCoordinator.PresetSelectionSource? = null

    internal fun markPresetApplied() {
        viewModelScope.launch(Dispatchers.IO) {
            getApplyDispatcher().dispatchOpenIfNeeded()
        }
    }

    private fun refreshMyPresetsAfterDecisionAsync() {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                PresetSyncCoordinator.syncMyPresetStylesFull()
            }.onFailure { throwable ->
                LogUtil.w(TAG) { "refreshMyPresetsAfterDecision failed: ${throwable.message}" }
            }
        }
    }

    /**
     * 根据输入组装我的预设列表、设备卡以及最终选中项。
     */
    internal suspend fun buildUiState(input: DeviceUiInput): MyPresetUiState {
        val effectiveAccountId = resolveEffectiveAccountId(input)
        val runtime = input.runtimeData
        val snap = input.deviceSnapshot
        val orig = input.deviceOriginalBackup
        val cacheEntity = snap ?: orig
        val deviceId = cacheEntity?.info?.musicId
        val selectedSource = input.selectedSource
        val isSelectingManaged =
            selectedSource == PresetRuntimeCoordinator.PresetSelectionSource.MY_PRESET ||
                selectedSource == PresetRuntimeCoordinator.PresetSelectionSource.RECOMMENDED
        val isSelectingDevice =
            selectedSource == PresetRuntimeCoordinator.PresetSelectionSource.DEVICE ||
                selectedSource == PresetRuntimeCoordinator.PresetSelectionSource.DEVICE_CARD ||
                selectedSource == PresetRuntimeCoordinator.PresetSelectionSource.GUIDE
        // Sources other than managed or device ones give a blank selection, so nothing is resolved
        // as selected.
        val effectiveSelectedId = if (isSelectingManaged || isSelectingDevice) {
            input.selectedPresetId
        } else {
            ""
        }

        // The source is logged only when it changes, so repeated builds with the same source add
        // no log lines.
        if (selectedSource != lastLoggedSelectionSource) {
            lastLoggedSelectionSource = selectedSource
            LogUtil.i(TAG) {
                "[DeviceCard] selection source: $selectedSource, " +
                    "selectedPresetId=${input.selectedPresetId}, effectiveSelectedId=$effectiveSelectedId"
            }
        }

        val deviceCardJudgeReady = isDeviceCardJudgeReady(input, effectiveAccountId)
        val items = arrayListOf<PresetDisplayItem>()
        // With a blank account id no custom presets are listed, so only the device card can
        // appear.
        if (effectiveAccountId.isNotBlank()) {
            val customItems = MyPresetListSorter.sort(
                cores = input.cores
            ).map { core ->
                PresetDisplayItem(
                    id = core.info.musicId ?: "",
                    name = core.info.musicName ?: "",
                    coverUrl = core.info.pictureUrl ?: "",
                    dest = core.info.musicDest,
                    themeColor = core.info.previewDominantColor
                )
            }
            items.addAll(customItems)
        }

        // Login state is known but the user is not logged in; despite the name, this flag means
        // the logged-out state, and it is what allows the device card to be restored below.
        val justLoggedIn = input.isLoginReady && !input.isLogin
        // Empty state only shows once login is resolved, the user is logged in, and no custom
        // items were added.
        val isShowEmpty = input.isLoginReady && !justLoggedIn && items.isEmpty()
        val isShowError = isShowEmpty && input.lastFailed

        // 设备卡被压制且处于未登录态时，若场景预设中已不存在同 id 同名的条目，则恢复设备卡显示。
        val deviceCardVisible = if (
            input.deviceCardSuppressed && justLoggedIn && !deviceId.isNullOrEmpty() &&
            input.sceneItems.none { it.id == deviceId && it.name == (cacheEntity?.info?.musicName ?: "") }
        ) {
            // Visibility is restored as a side effect while the state is built, so later builds
            // see the card as unsuppressed.
            PresetRuntimeCoordinator.restoreDeviceCardVisibility()
            true
        } else {
            !input.deviceCardSuppressed
        }

        if (deviceCardJudgeReady && deviceCardVisible && !deviceId.isNullOrEmpty()) {
            if (shouldShowDeviceCard(
                    effectiveAccountId,
                    cacheEntity,
                    input.cores,
                    input.sceneItems,
                    justLoggedIn,
                    isShowError
                )
            ) {
                // musicDest 优先级 originalBackup > snapshot > runtime；
                // pictureUrl 优先级 snapshot > originalBackup > runtime（仅 runtime 与设备 id 一致时）。
                val botMergedEntity = snap ?: orig ?: runtime
                // Blank strings are skipped like nulls, so an empty dest in the backup falls
                // through to the snapshot and then to the runtime.
                val deviceDest = orig?.info?.musicDest?.takeIf { it.isNotBlank() }
                    ?: snap?.info?.musicDest?.takeIf { it.isNotBlank() }
                    ?: runtime.info.musicDest
                val deviceLocalCover = snap?.info?.pictureUrl?.takeIf { it.isNotBlank() }
                    ?: orig?.info?.pictureUrl?.takeIf { it.isNotBlank() }
                    ?: runtime.info.pictureUrl?.takeIf {
                        // The runtime cover is used only when the runtime entity is the same
                        // preset as the device, so a cover from another preset is never shown.
                        runtime.info.musicId == deviceId && it.isNotBlank()
                    }
                    ?: ""
                val displayTitle = cacheEntity?.info?.musicName ?: ""
                // Unlike the merged entity, this skips the original backup: the snapshot if
                // present, otherwise the runtime data.
                val authoritativeEntity = snap ?: runtime
                val deviceItem = PresetDisplayItem(
                    id = deviceId,
                    name = displayTitle,
                    coverUrl = deviceLocalCover,
                    dest = deviceDest,
                    themeColor = botMergedEntity.info.previewDominantColor,
                    isDeviceItem = true,
                    authoritativeEntity = authoritativeEntity
                )
                // The device card is inserted at index 0 after the custom items were added, so it
                // always leads the list when shown.
                items.add(0, deviceItem)
            } else {
                LogUtil.i(TAG) { "[DeviceCard] hidden by judge (merged with my/scene preset), deviceId=$deviceId" }
                // The card is suppressed here, so the next build hides it through
                // deviceCardVisible unless the restore rule above applies.
                PresetRuntimeCoordinator.suppressDeviceCardAfterJudgeHidden()
                syncHiddenDeviceSelectionToMyPreset(
                    selectedSource = selectedSource,
                    deviceId = deviceId,
                    items = items,
                    sceneItems = input.sceneItems
                )
            }
        }
        // The selection survives only if its id is present in the final list; a hidden device card
        // or a blank account drops it to null.
        val finalResolvedId = if (
            effectiveSelectedId.isNotBlank() && items.any { it.id == effectiveSelectedId }
        ) effectiveSelectedId else null

        if (effectiveSelectedId.isNotBlank() && finalResolvedId == null) {
            LogUtil.w(TAG) {
                "[DeviceCard] selection lost: selectedId=$effectiveSelectedId not in items(size=${items.size}), source=$selectedSource, deviceId=$deviceId"
            }
        }

        // When logged out the store counts as ready once login is resolved; when logged in it also
        // needs the preset cores initialized.
        val musicStyleStoreReady =
            input.isLoginReady &&
                (!input.isLogin || input.presetCoresInitialized)
        return MyPresetUiState(
            items,
            justLoggedIn,
            isShowError,
            finalResolvedId,
            musicStyleStoreReady
        )
    }

    private fun syncHiddenDeviceSelectionToMyPreset(
        selectedSource: PresetRuntimeCoordinator.PresetSelectionSource,
        deviceId: String?,
        items: List<PresetDisplayItem>,
        sceneItems: List<PresetDisplayItem>
    ) {
        // Selection only moves from device sources; other sources keep their selection as is.
        if (deviceId.isNullOrBlank()) return
        if (selectedSource != PresetRuntimeCoordinator.PresetSelectionSource.DEVICE &&
            selectedSource != PresetRuntimeCoordinator.PresetSelectionSource.DEVICE_CARD &&
            selectedSource != PresetRuntimeCoordinator.PresetSelectionSource.GUIDE
        ) {
            return
        }
        // A custom preset with the device id takes priority, and the selection moves to MY_PRESET
        // before scene presets are checked.
        if (items.any { it.id == deviceId && !it.isDeviceItem }) {
            PresetRuntimeCoordinator.setSelectedPresetSource(
                PresetRuntimeCoordinator.PresetSelectionSource.MY_PRESET
            )
            return
        }
        if (sceneItems.any { it.id == deviceId }) {
            PresetRuntimeCoordinator.setSelectedPresetSource(
                PresetRuntimeCoordinator.PresetSelectionSource.RECOMMENDED
            )
        }
    }

}
