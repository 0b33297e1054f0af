/*
 * Handles each preset sync result: it sets the view model's failure flag, then on success reloads
 * scene preset ids in a launched IO coroutine, and on failure re-reads the account's preset cores
 * from the repository and publishes them.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import androidx.lifecycle.viewModelScope
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * `FlowCollector` 实现，本体行为：
 *  1. `lastSyncFailedFlow.value = (result is Failure)`；
 *  2. 成功 → 若已设置场景且账号不为空，在 IO 协程中重新加载场景预设 id；
 *  3. 失败 → 查询 `presetRepository.getAllPresetsCoreOnce` 并回写 [MyPresetListViewModel._presetCoresFlow]。
 */
internal class MyPresetListSyncResultCollector<T>(
    private val viewModel: MyPresetListViewModel,
) : FlowCollector<PresetSyncCoordinator.PresetSyncResult> {

    override suspend fun emit(value: PresetSyncCoordinator.PresetSyncResult) {
        val isFailure = value is PresetSyncCoordinator.PresetSyncResult.Failure
        viewModel.lastSyncFailedFlow.value = isFailure

        if (!isFailure) {
            val presetLabel = viewModel.presetScenario
            if (!presetLabel.isNullOrBlank() && viewModel.accountIdFlow.value.isNotBlank()) {
                // Launched, not awaited, so emit returns before the reload finishes.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.loadScenePresetIds()
                }
            }
            // Success ends here, so the repository re-read below only follows a Failure.
            return
        }

        // 同步失败时从本地仓库重新读取一次预设数据
        val accountId = viewModel.accountIdFlow.value
        // A blank account id skips the re-read and leaves the presets flow unchanged.
        if (accountId.isNotBlank()) {
            val latest = kotlinx.coroutines.withContext(Dispatchers.IO) {
                viewModel.presetRepository.getAllPresetsCoreOnce(accountId)
            }
            viewModel._presetCoresFlow.value = latest
        }
    }
}
