/*
 * Forwards an integer open/close music style value to the messenger that the view model supplies
 * on each call.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

/**
 * "开关"风格应用器，对应 [MyPresetListViewModel] 中 `applyDispatcher` 下发开关音乐风格的 lambda。
 */
internal class OpenCloseStyleApplier(
    private val viewModel: MyPresetListViewModel,
) {

    /**
     * 下发"开关"风格指令。
     */
    suspend operator fun invoke(value: Int) {
        viewModel.obtainMessenger().setOpenAndCloseMusicStyle(value)
    }
}
