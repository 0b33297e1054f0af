/*
 * Applies each preset library state to the fragment, touching only the parts that differ from the
 * last applied state. Every emission updates the empty view first. It then compares the preset
 * list, selected id and title bar fields with remembered values. A list change forces the
 * selection and title bar to update too. Each remembered value is overwritten only when its part
 * is pushed to the UI.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import com.syralix.util.LogUtil
import kotlinx.coroutines.flow.FlowCollector

internal class PresetLibraryStateCollector(
    private val fragment: MyPresetListFragment
) : FlowCollector<MyPresetListViewModel.MyPresetLibraryState> {
    /**
     * These are the last values pushed to the UI. They start empty or false, so the first state
     * updates only the parts whose fields differ from these defaults or whose list differs.
     */
    private var previousPresets: List<PresetMineUiModel> = emptyList()
    private var previousSelectedId: String = ""
    private var previousTitleBarName: String = ""
    private var previousTitleBarCover: String = ""
    private var previousTitleBarApplied: Boolean = false

    override suspend fun emit(state: MyPresetListViewModel.MyPresetLibraryState) {
        // 更新空状态
        fragment.updateEmptyState(state.presets.isEmpty(), state.showLoadFailed)

        // 检查数据是否发生实质性变化（避免无意义的 UI 刷新）
        val presetsChanged = !fragment.isSamePresetList(previousPresets, state.presets)
        val selectedIdChanged = previousSelectedId != state.selectedId
        val titleBarChanged = previousTitleBarName != state.titleBarPresetName ||
                previousTitleBarCover != state.titleBarCoverUrl ||
                previousTitleBarApplied != state.titleBarIsApplied

        LogUtil.d("MyPresetListFragment") {
            "Flow 收集: presetsChanged=$presetsChanged, selectedIdChanged=$selectedIdChanged, titleBarChanged=$titleBarChanged, selectedId=${state.selectedId}"
        }

        // 仅在数据真正变化时才刷新列表
        if (presetsChanged) {
            LogUtil.d("MyPresetListFragment") { "列表数据变化，调用 refresh()" }
            // The adapter gets a new mutable copy, so its in-place removals and edits leave the
            // state's list untouched.
            fragment.mAdapter?.refresh(state.presets.toMutableList())
            previousPresets = state.presets
        }

        // 选中态或列表变化时更新选中态
        if (selectedIdChanged || presetsChanged) {
            LogUtil.d("MyPresetListFragment") { "选中态变化: $previousSelectedId -> ${state.selectedId}" }
            fragment.updatePresetSelection(state.selectedId)
            previousSelectedId = state.selectedId
        }

        // 标题栏数据或列表变化时更新标题栏
        if (titleBarChanged || presetsChanged) {
            (fragment.activity as? MinePresetStyleActivity)?.updateTitleBar(
                PresetNameFormatter.normalizePresetName(state.titleBarPresetName),
                state.titleBarCoverUrl,
                state.titleBarIsApplied
            )
            previousTitleBarName = state.titleBarPresetName
            previousTitleBarCover = state.titleBarCoverUrl
            previousTitleBarApplied = state.titleBarIsApplied
        }
    }
}
