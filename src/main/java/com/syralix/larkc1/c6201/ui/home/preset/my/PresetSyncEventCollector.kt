/*
 * Reacts to sync events by reading the account's preset cores once on the IO dispatcher and
 * publishing them, ignoring every event other than BasicUpdated.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * 预设同步事件收集器。
 * 收到 BasicUpdated 事件后重新加载账号下的预设列表。
 */
internal class PresetSyncEventCollector(
    private val viewModel: MyPresetHomeViewModel
) : FlowCollector<PresetSyncCoordinator.PresetSyncEvent> {
    override suspend fun emit(value: PresetSyncCoordinator.PresetSyncEvent) {
        if (value !is PresetSyncCoordinator.PresetSyncEvent.BasicUpdated) return
        val accountId = viewModel.accountIdFlow.value
        // Without an account there is nothing to reload, so the current list and initialized flag
        // stay as they are.
        if (accountId.isBlank()) return
        val list = withContext(Dispatchers.IO) {
            viewModel.presetRepository.getAllPresetsCoreOnce(accountId)
        }
        viewModel._presetCoresFlow.value = list
        viewModel.presetCoresInitializedFlow.value = true
    }
}
