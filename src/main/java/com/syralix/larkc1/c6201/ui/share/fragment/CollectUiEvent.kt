/*
 * Collects the parent view model's UI events, handing each one to a new UiEventCollector bound to
 * this fragment; suspends while collecting.
 */
package com.syralix.larkc1.c6201.ui.share.fragment

internal suspend fun MusicStyleShareReceiveFragment.collectUiEvent() {
    parentFragmentViewmodel.uiEvent.collect(UiEventCollector(this))
}
