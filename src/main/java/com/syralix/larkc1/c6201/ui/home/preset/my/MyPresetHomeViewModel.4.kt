package com.syralix.larkc1.c6201.ui.home.preset.my

import androidx.lifecycle.viewModelScope
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetDetailSaveCoordinator
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetDetailSaveUiOutcome
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchLoadingSessionController
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 自定义预设 Tab：将预设列表映射为 UI 状态，并与 [PresetRuntimeCoordinator] 协作进行预设应用与保存。
 */
class MyPresetHomeViewModel : BaseViewModel6201<MyStylePresetsIntent>() {

    internal val _myPresetUiState = MutableStateFlow(MyPresetUiState())
    val myPresetUiState: StateFlow<MyPresetUiState> = _myPresetUiState
    private val _uiEvent = MutableSharedFlow<UiEvent>(extraBufferCapacity = 1)

    /**
     * 协程任务管理：
     * - applyPresetJob：管理预设应用任务。
     */
    private var applyPresetJob: Job? = null

    /** 等待用户决定是否保存设备预设时挂起的目标预设。 */
    internal var pendingPresetSelection: PresetDisplayItem? = null

    /** 等待自动应用预设的场景 key，处理一次后清空。 */
    private var sceneAutoApplyPendingKey: String? = null
    private val presetDetailSaveCoordinator: PresetDetailSaveCoordinator = PresetDetailSaveCoordinator()

    /** 当前场景（通道）key。 */
    internal val presetSceneKeyFlow = MutableStateFlow(PresetRuntimeCoordinator.getCurrentChannelKey())

    /** 预设切换会话控制。 */
    internal val presetSwitchLoadingController: PresetSwitchLoadingSessionController =
        PresetSwitchLoadingSessionController()

    private fun maybeAutoApplyScenePreset(
        channelKey: String,
        items: List<PresetDisplayItem>,
    ) {
        // An empty list is handed to the anchor path before the pending-key check, so that path
        // consumes the same one-shot key.
        if (items.isEmpty()) {
            anchorDevicePresetOnEmptyScene(channelKey)
            return
        }
        // The pending key is consumed on the first list for that channel, even if the channel has
        // changed meanwhile, so a stale request never fires later.
        if (channelKey != sceneAutoApplyPendingKey) return
        sceneAutoApplyPendingKey = null
        if (channelKey != presetSceneKeyFlow.value) return

        val recordedId = PresetRuntimeCoordinator.lastAppliedPresetIdForScene(channelKey)
        // Falls back to the first item when nothing was recorded for this scene or the recorded id
        // is no longer in the list.
        val targetItem = items.firstOrNull { it.id == recordedId } ?: items.first()
        // Skips re-applying when the target is already selected and the music style is open,
        // avoiding a redundant switch.
        if (
            PresetRuntimeCoordinator.selectedPresetId.value == targetItem.id &&
            PresetRuntimeCoordinator.isMusicStyleOpen == true
        ) {
            return
        }
        LogUtil.i(TAG) {
            "scene auto apply: channelKey=$channelKey, targetId=${targetItem.id}, recorded=${recordedId ?: "none"}"
        }
        // Scene-driven applies never prompt to save the device preset and never refresh the list
        // afterwards.
        requestPresetSwitch(
            item = targetItem,
            bypassDeviceSavePrompt = true,
            syncMyPresetsAfterCommit = false,
        )
    }

    /**
     * 场景下预设列表为空时：将运行时选中 id 对齐到设备当前（或原始备份）的预设，并标记来源为设备卡片。
     */
    private fun anchorDevicePresetOnEmptyScene(channelKey: String) {
        if (channelKey != sceneAutoApplyPendingKey) return
        sceneAutoApplyPendingKey = null
        if (channelKey != presetSceneKeyFlow.value) return

        // Anchoring only makes sense while the music style is open; otherwise the selection is
        // left untouched.
        if (PresetRuntimeCoordinator.isMusicStyleOpen != true) return

        val deviceId = (PresetRuntimeCoordinator.deviceRuntimeSnapshot?.musicStyle
            ?: PresetRuntimeCoordinator.deviceOriginalBackup?.musicStyle)?.info?.musicId
        // A null or blank device music id leaves the current selection as it is.
        if (!deviceId.isNullOrBlank()) {
            PresetRuntimeCoordinator.setSelectedPresetId(deviceId)
            PresetRuntimeCoordinator.setSelectedPresetSource(
                PresetRuntimeCoordinator.PresetSelectionSource.DEVICE_CARD,
            )
            LogUtil.i(TAG) {
                "scene empty anchor device preset: channelKey=$channelKey, deviceId=$deviceId"
            }
        }
    }

    /**
     * 点击预设项：取消选中时停止进行中的切换并清除选中，否则发起切换。
     */
    fun onPresetItemClicked(item: PresetDisplayItem, isSelected: Boolean) {
        // Deselecting cancels any in-flight switch and drops a parked target, so a later save
        // decision cannot revive it.
        if (!isSelected) {
            applyPresetJob?.cancel()
            pendingPresetSelection = null
            presetSwitchLoadingController.clearActiveSession()
            clearSelectedPreset(item.id)
            return
        }
        requestPresetSwitch(item = item)
    }

    /**
     * 点击“我收藏”项：已选中且音乐风格开启时取消选中，否则映射为统一的 [PresetDisplayItem] 后复用切换流程。
     */
    fun onMinePresetItemClicked(item: PresetMineUiModel) {
        val selectedId = PresetRuntimeCoordinator.selectedPresetId.value
        // Tapping the already-selected favourite while the music style is open acts as a deselect;
        // if the style is closed it is applied again.
        if (selectedId == item.id && PresetRuntimeCoordinator.isMusicStyleOpen == true) {
            applyPresetJob?.cancel()
            pendingPresetSelection = null
            presetSwitchLoadingController.clearActiveSession()
            clearSelectedPreset(item.id)
            return
        }
        requestPresetSwitch(
            item = PresetDisplayItem(
                id = item.id,
                title = item.name,
                coverUrl = item.coverUrl,
                rawData = item.rawData,
            ),
        )
    }

    /** 当前场景对应的 scenario，空白时返回 null。 */
    private fun resolveCurrentSceneScenario(): String? {
        // A null scene key is mapped as an empty string, and a blank scenario is reported as null.
        val scenario = MusicStyleMapper.scenarioOfChannelKey(presetSceneKeyFlow.value ?: "")
        if (!scenario.isBlank()) {
            return scenario
        }
        return null
    }

    fun onDevicePresetSaveDecision(save: Boolean) {
        // Without a parked target the decision is ignored.
        val pendingItem = pendingPresetSelection ?: return
        // Cancels the job that parked the target before re-issuing the switch with the prompt
        // bypassed.
        applyPresetJob?.cancel()
        viewModelScope.launch(Dispatchers.IO) {
            pendingPresetSelection = null
            if (save) {
                // With save = true the list is refreshed here and again after the switch, since
                // syncMyPresetsAfterCommit follows save.
                refreshMyPresetsAfterDecisionAsync()
            }
            requestPresetSwitch(
                item = pendingItem,
                bypassDeviceSavePrompt = true,
                syncMyPresetsAfterCommit = save,
            )
        }
    }

    fun onPresetDetailSaveClicked(item: PresetDisplayItem) {
        // Only device-card items can be saved from the detail page.
        if (!item.isDeviceItem) return
        viewModelScope.launch(Dispatchers.IO) {
            val result = runCatching {
                updatePresetSwitchLoading(show = true)
                presetDetailSaveCoordinator.saveFromDetail(
                    item = item,
                    sceneScenario = resolveCurrentSceneScenario(),
                )
            }.onFailure { throwable ->
                if (throwable is CancellationException) {
                    updatePresetSwitchLoading(show = false)
                    throw throwable
                }
            }.getOrNull()
            updatePresetSwitchLoading(show = false)
            // Any non-cancellation failure yields a null result and shows the generic save-failed
            // toast.
            if (result == null) {
                emitUiEvent(UiEvent.ShowSavePresetFailedToast)
                return@launch
            }
            when (PresetDetailSaveUiOutcome.resolve(result)) {
                PresetDetailSaveUiOutcome.Action.ShowDetailSaveSuccessToast -> {
                    // Only a successful save refreshes the preset list.
                    refreshMyPresetsAfterDecisionAsync()
                    emitUiEvent(UiEvent.ShowDetailSaveSuccessToast)
                }
                PresetDetailSaveUiOutcome.Action.ShowDetailPresetAlreadySavedToast -> {
                    emitUiEvent(UiEvent.ShowDetailPresetAlreadySavedToast)
                }
                PresetDetailSaveUiOutcome.Action.ShowSavePresetFailedToast -> {
                    emitUiEvent(UiEvent.ShowSavePresetFailedToast)
                }
                PresetDetailSaveUiOutcome.Action.ShowPresetLimitReachedToast -> {
                    emitUiEvent(UiEvent.ShowPresetLimitReachedToast)
                }
                PresetDetailSaveUiOutcome.Action.ShowCheckNetworkToast -> {
                    emitUiEvent(UiEvent.ShowCheckNetworkToast)
                }
                PresetDetailSaveUiOutcome.Action.NoOp -> Unit
            }
        }
    }

    /** 取消进行中的切换任务，并在 IO 线程发起新的预设切换。 */
    private fun requestPresetSwitch(
        item: PresetDisplayItem,
        bypassDeviceSavePrompt: Boolean = false,
        syncMyPresetsAfterCommit: Boolean = false,
    ) {
        // Each new switch cancels the previous one, so only the latest request applies or parks a
        // target.
        applyPresetJob?.cancel()
        applyPresetJob = viewModelScope.launch(Dispatchers.IO) {
            // Only a non-device target while a device card is still shown gets parked; callers
            // that already settled the save question pass bypassDeviceSavePrompt = true.
            if (!bypassDeviceSavePrompt && !item.isDeviceItem && hasVisibleDeviceCardInUi()) {
                // 界面上仍有设备卡片：先挂起目标，等待用户决定是否保存设备预设
                pendingPresetSelection = item
                return@launch
            }
            pendingPresetSelection = null
            // Only device-card items are applied here; other items only clear the pending
            // selection and optionally refresh.
            if (item.isDeviceItem) {
                applyDeviceCardPreset(
                    PresetRuntimeCoordinator.deviceRuntimeSnapshot?.musicStyle,
                    PresetRuntimeCoordinator.deviceOriginalBackup?.musicStyle,
                )
            }
            if (syncMyPresetsAfterCommit) {
                refreshMyPresetsAfterDecisionAsync()
            }
        }
    }

    fun onPresetItemClickedAfterCustomSave(item: PresetDisplayItem) {
        // Positional arguments: bypasses the device-save prompt and refreshes the list after the
        // switch.
        requestPresetSwitch(item, true, true)
    }

    /**
     * Reads the current UI state, so the prompt depends on what is rendered, not on runtime device
     * data.
     */
    private fun hasVisibleDeviceCardInUi(): Boolean =
        _myPresetUiState.value.items.any { it.isDeviceItem }

    private fun updatePresetSwitchLoading(show: Boolean) {
        emitUiEvent(if (show) UiEvent.ShowPresetSwitchLoading else UiEvent.HidePresetSwitchLoading)
    }

    /** 缓冲区已满时改为挂起发送。 */
    private fun emitUiEvent(event: UiEvent) {
        // tryEmit fails only when the single extra buffer slot is full; the event is then sent
        // from a new coroutine, so its order relative to later events is not guaranteed.
        if (_uiEvent.tryEmit(event)) return
        viewModelScope.launch {
            _uiEvent.emit(event)
        }
    }

    /**
     * 应用设备卡片预设：优先使用运行时快照，否则使用原始备份；两者为同一预设时以原始备份作为运行时备份数据。
     */
    private suspend fun applyDeviceCardPreset(
        snapshot: HLMusicStyleEntity?,
        originalBackup: HLMusicStyleEntity?,
    ) {
        // Uses the runtime snapshot, falling back to the original backup; with neither, nothing is
        // selected and no backup is set.
        val target = snapshot ?: originalBackup ?: return
        // The original backup is kept as the runtime backup only when it is the same preset (same
        // musicId) as the target; otherwise the target is its own backup.
        val backup = if (originalBackup != null && originalBackup.info.musicId == target.info.musicId) {
            originalBackup
        } else {
            target
        }
        // Selection id and source are set on the main thread, while the backup write stays on the
        // calling IO dispatcher.
        withContext(Dispatchers.Main) {
            PresetRuntimeCoordinator.setSelectedPresetId(target.info.musicId)
            PresetRuntimeCoordinator.setSelectedPresetSource(
                PresetRuntimeCoordinator.PresetSelectionSource.DEVICE_CARD,
            )
        }
        PresetRuntimeCoordinator.setRuntimeBackUpData(backup)
    }
}
