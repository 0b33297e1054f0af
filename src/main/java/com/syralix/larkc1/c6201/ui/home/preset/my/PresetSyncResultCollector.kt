/*
 * Records whether the latest sync result failed; on failure it falls back to a one-shot IO read of
 * the account's preset cores so a list still appears.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * 预设同步结果收集器。
 * 逻辑：
 * - 同步成功：清除失败标记，不触发额外加载；
 * - 同步失败：设置失败标记，若已有 accountId 则加载预设列表，
 *   并标记列表已初始化。
 */
internal class PresetSyncResultCollector(
    private val viewModel: MyPresetHomeViewModel
) : FlowCollector<PresetSyncCoordinator.PresetSyncResult> {
    override suspend fun emit(value: PresetSyncCoordinator.PresetSyncResult) {
        val isFailure = value is PresetSyncCoordinator.PresetSyncResult.Failure
        // Written for every result, so a success clears a failure flag left by an earlier result.
        viewModel.lastSyncFailedFlow.value = isFailure
        if (isFailure) {
            // Read at emit time, so the fallback uses whichever account is current when the result
            // arrives.
            val accountId = viewModel.accountIdFlow.value
            if (accountId.isNotBlank()) {
                // 同步失败时加载账号下的预设列表
                val list = withContext(Dispatchers.IO) {
                    viewModel.presetRepository.getAllPresetsCoreOnce(accountId)
                }
                viewModel._presetCoresFlow.value = list
            }
            // 无论是否加载了列表，都标记为已初始化
            viewModel.presetCoresInitializedFlow.value = true
        }
    }
}
