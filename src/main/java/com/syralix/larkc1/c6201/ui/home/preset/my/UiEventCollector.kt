/*
 * Turns one-off view model events into dialogs and toasts on the fragment. The save prompt reports
 * the user's choice back through onDevicePresetSaveDecision. The loading dialog opens and closes
 * only on explicit events. Each save-related failure closes that dialog before showing its toast,
 * so the dialog does not stay up after the failure.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.ui.home.tuning.manager.DialogShowingManager
import com.syralix.larkc1.shared_resource.R
import kotlinx.coroutines.flow.FlowCollector

internal class UiEventCollector(
    private val fragment: MyPresetListFragment
) : FlowCollector<MyPresetListViewModel.UiEvent> {
    override suspend fun emit(event: MyPresetListViewModel.UiEvent) {
        when (event) {
            is MyPresetListViewModel.UiEvent.ShowSaveDevicePresetDialog -> {
                // The fragment must be attached here, since requireContext throws otherwise.
                DialogShowingManager.showDevicePresetSaveDialog(
                    fragment.requireContext(),
                    {
                        // 不保存设备端预设
                        fragment.viewModel.onDevicePresetSaveDecision(false)
                    },
                    {
                        // 保存设备端预设
                        fragment.viewModel.onDevicePresetSaveDecision(true)
                    }
                )
            }
            is MyPresetListViewModel.UiEvent.ShowPresetSwitchLoading -> {
                // Show and hide arrive as separate events, so the dialog stays up until a hide or
                // failure event comes.
                fragment.showPresetSwitchLoadingDialog()
            }
            is MyPresetListViewModel.UiEvent.HidePresetSwitchLoading -> {
                fragment.hidePresetSwitchLoadingDialog()
            }
            is MyPresetListViewModel.UiEvent.ShowSavePresetFailedToast -> {
                fragment.hidePresetSwitchLoadingDialog()
                AcToastUtils.showShortToast(fragment.getString(R.string.save_music_style_fail))
            }
            is MyPresetListViewModel.UiEvent.ShowPresetLimitReachedToast -> {
                fragment.hidePresetSwitchLoadingDialog()
                AcToastUtils.showShortToast(fragment.getString(R.string.preset_save_limit_reached))
            }
            is MyPresetListViewModel.UiEvent.ShowCoreDataFetchFailedToast -> {
                fragment.hidePresetSwitchLoadingDialog()
                AcToastUtils.showShortToast(fragment.getString(R.string.preset_core_fetch_failed))
            }
            is MyPresetListViewModel.UiEvent.ShowKeepLastPresetToast -> {
                // Unlike the save failures, this toast leaves the loading dialog as it is.
                AcToastUtils.showShortToast(fragment.getString(R.string.preset_delete_keep_last))
            }
        }
    }
}
