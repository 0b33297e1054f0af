/*
 * Routes the view model's one-off UI events to a collector for this fragment.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

// 采集 MVI 事件
internal suspend fun MyPresetListFragment.collectUiEvents() {
    viewModel.uiEvent.collect(UiEventCollector(this))
}
