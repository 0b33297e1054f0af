/*
 * Callbacks a home-screen host implements: preset blur readiness, library filter-tag and
 * save-entry state, navigation to a preset, and height transitions.
 */
package com.syralix.larkc1.c6201.ui.home

import android.view.View

interface C6201HomeHost {
    fun setMyPresetBlurReady(ready: Boolean)

    fun updatePresetLibraryFilterTagState(visible: Boolean, expanded: Boolean)

    /**
     * Default empty bodies here and below let implementers ignore save-entry updates.
     */
    fun updatePresetLibrarySaveEntryBlocked(blocked: Boolean) {}

    fun updatePresetLibrarySaveEntrySelected(selected: Boolean) {}

    fun navigateToMyPresetAndSelect(presetId: String)

    fun beginPresetLibraryHeightTransition(excludedViews: List<View> = emptyList())
}
