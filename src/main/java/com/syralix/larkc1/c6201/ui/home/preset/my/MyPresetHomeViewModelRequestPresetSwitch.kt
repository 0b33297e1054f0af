/*
 * Starts a switch to a preset chosen on the home screen. A device-card item is applied at once
 * from the runtime snapshot and skips the save flow. Any other item is recorded as pending. It is
 * then either applied straight away or held, depending on bypassDeviceSavePrompt or the
 * coordinator's requestSwitch answer.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchFlowCoordinator

/**
 * 请求切换到指定预设：设备卡片直接应用，其余预设由切换协调器决定是否需要先保存。
 */
internal suspend fun MyPresetHomeViewModel.requestPresetSwitch(
    item: PresetDisplayItem,
    bypassDeviceSavePrompt: Boolean = false,
    syncMyPresetsAfterCommit: Boolean = false
) {
    // The device path clears the pending selection and the active loading session, and finishes
    // the analytics apply sessions. It then applies the snapshot music style, using the original
    // backup as the UI EQ state, without asking the coordinator.
    if (item.isDeviceItem) {
        pendingPresetSelection = null
        presetSwitchLoadingController.clearActiveSession()
        C6201AnalyticsReporter.finishPresetApplySessions()
        PresetRuntimeCoordinator.setSelectedPresetSource(PresetRuntimeCoordinator.PresetSelectionSource.DEVICE_CARD)
        applyDeviceCardPreset(
            musicStyle = PresetRuntimeCoordinator.getDeviceRuntimeSnapshot()?.musicStyle,
            uiEqState = PresetRuntimeCoordinator.getDeviceOriginalBackup()?.musicStyle
        )
        markPresetApplied()
        return
    }
    // Set before the decision, so the item is still recorded if the coordinator answers NeedSave.
    pendingPresetSelection = item
    val decision = if (bypassDeviceSavePrompt) {
        PresetSwitchFlowCoordinator.SwitchDecision.Allow
    } else {
        // The login state picks the selection source: logged in gives MY_PRESET, logged out gives
        // RECOMMENDED.
        val isLoggedIn = loginStateFlow.value
        presetSwitchCoordinator.requestSwitch(
            hasDeviceCard = hasVisibleDeviceCardInUi(),
            switchContext = PresetSwitchFlowCoordinator.SwitchContext(
                source = if (isLoggedIn) PresetRuntimeCoordinator.PresetSelectionSource.MY_PRESET else PresetRuntimeCoordinator.PresetSelectionSource.RECOMMENDED,
                isLoggedIn = isLoggedIn
            )
        )
    }
    when (decision) {
        // NeedSave returns without applying or starting a loading session, and
        // pendingPresetSelection stays set for the later save decision.
        PresetSwitchFlowCoordinator.SwitchDecision.NeedSave -> Unit
        PresetSwitchFlowCoordinator.SwitchDecision.Allow -> {
            val session = presetSwitchLoadingController.start()
            executePresetApply(
                item = item,
                session = session,
                syncMyPresetsAfterCommit = syncMyPresetsAfterCommit
            )
        }
    }
}
