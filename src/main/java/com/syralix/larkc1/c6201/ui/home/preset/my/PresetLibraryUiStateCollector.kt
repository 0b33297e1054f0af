/*
 * Reacts to one-off preset library results. It logs sort failures and forwards share links and
 * remote styles to the fragment. For deletions and renames it patches the adapter's bound list in
 * place and notifies the exact positions touched. Failed deletes and renames show a toast instead
 * of changing the list.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.application.common.base.IUiState
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.shared_resource.R
import com.syralix.util.LogUtil
import kotlinx.coroutines.flow.FlowCollector

internal class PresetLibraryUiStateCollector(
    private val fragment: MyPresetListFragment
) : FlowCollector<IUiState> {
    override suspend fun emit(state: IUiState) {
        when (state) {
            is PresetLibraryUiState.PresetSortState -> {
                // Only failure is logged; a successful sort needs no UI work here.
                if (!state.isSuccess) {
                    LogUtil.e("MyPresetListFragment") { "云端排序同步失败" }
                }
            }
            is PresetLibraryUiState.PresetShareLinkState -> {
                LogUtil.i("MyPresetListFragment") {
                    "PresetShareLinkState linkUrl:: ${state.linkUrl} ${state.sharePresetName}"
                }
                fragment.assemblePresetShareInfo(state.sharePresetName, state.linkUrl)
            }
            is PresetLibraryUiState.PresetStyleDeleteState -> {
                if (state.isSuc) {
                    fragment.binding.rvMyStyles.smoothCloseMenu()
                    // The removal runs 200 ms after the menu close call and finds the preset by id
                    // at that moment.
                    fragment.binding.rvMyStyles.postDelayed({
                        fragment.mAdapter?.let { adapter ->
                            val currentList = adapter.bindData ?: return@postDelayed
                            // A missing id gives -1, so nothing is removed or notified.
                            val position = currentList.indexOfFirst { it.id == state.id }
                            if (position >= 0) {
                                currentList.removeAt(position)
                                adapter.notifyItemRemoved(position)
                                // Rows after the removed one shift up and are rebound. For
                                // example, removing position 1 of 5 leaves size 4 and rebinds
                                // positions 1 to 3. Removing the last row skips this step.
                                if (position < currentList.size) {
                                    adapter.notifyItemRangeChanged(position, currentList.size - position)
                                }
                                // Emptiness is recomputed from the edited list, with the
                                // load-failed flag off.
                                fragment.updateEmptyState(currentList.isEmpty(), false)
                            }
                        }
                    }, 200)
                } else {
                    // The view model's message is shown when present; the generic delete-failure
                    // string is the fallback when it is null.
                    AcToastUtils.showShortToast(state.errorMsg ?: fragment.getString(R.string.recording_file_delete_failed))
                }
            }
            is PresetLibraryUiState.RemoteKeyMusicStyleLoaded -> {
                fragment.updatePresetsWithRemoteStyles(state.remoteStyles)
            }
            is PresetLibraryUiState.PresetNameModifyState -> {
                if (state.isSuc) {
                    fragment.mAdapter?.let { adapter ->
                        val currentList = adapter.bindData ?: return
                        val position = currentList.indexOfFirst { it.id == state.id }
                        if (position >= 0) {
                            // The name is changed on the bound item itself, then only that row is
                            // redrawn.
                            currentList[position].name = state.newName
                            adapter.notifyItemChanged(position)
                        }
                    }
                } else {
                    AcToastUtils.showShortToast(fragment.getString(R.string.preset_name_modify_failed))
                }
            }
        }
    }
}
