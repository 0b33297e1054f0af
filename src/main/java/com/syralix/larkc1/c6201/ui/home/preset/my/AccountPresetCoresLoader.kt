/*
 * Mirrors the account's preset cores into the view model: a blank id publishes an empty list at
 * once, otherwise the initialized flag stays false until the repository flow emits its first list.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

/**
 * 订阅账号下的预设列表；账号为空时置为空列表。
 */
internal class AccountPresetCoresLoader(
    private val viewModel: MyPresetHomeViewModel
) {
    suspend fun load(accountId: String) {
        if (accountId.isBlank()) {
            viewModel._presetCoresFlow.value = emptyList()
            viewModel.presetCoresInitializedFlow.value = true
            return
        }
        viewModel.presetCoresInitializedFlow.value = false
        viewModel.presetRepository.getAllPresetCores(accountId).collect { list ->
            viewModel._presetCoresFlow.value = list
            viewModel.presetCoresInitializedFlow.value = true
        }
    }
}
