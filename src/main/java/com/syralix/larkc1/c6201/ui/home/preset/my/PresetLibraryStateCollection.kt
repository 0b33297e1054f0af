/*
 * Feeds preset library state into a new collector for this fragment, created on each call.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

// 收集 MVI 状态
internal suspend fun MyPresetListFragment.collectPresetLibraryState() {

    // Each call builds a fresh collector, so its remembered values start from defaults rather than
    // from any earlier collection.
    viewModel.presetLibraryStateFlow.collect(PresetLibraryStateCollector(this))
}
