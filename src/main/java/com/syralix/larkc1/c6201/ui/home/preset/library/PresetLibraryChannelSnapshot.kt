/*
 * Immutable view state for one preset library channel tab. It holds the progress of filter
 * loading, the progress of list loading, the loaded items and a paging flag. Its queries decide
 * whether the tab is settled, what label an applied preset records as its source, and whether
 * another page may be fetched.
 */
package com.syralix.larkc1.c6201.ui.home.preset.library

import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem

data class PresetLibraryChannelSnapshot(
    val topChannelId: String,
    val topChannelName: String,
    val isSingKey: Boolean,
    val filterStage: PresetLibraryFilterStage = PresetLibraryFilterStage.NONE,
    val filterRows: List<PresetLibraryFilterRowSnapshot> = emptyList(),
    val filterVersion: Int = 0,
    val listStage: PresetLibraryListStage = PresetLibraryListStage.IDLE,
    val presetItems: List<PresetDisplayItem> = emptyList(),
    val hasMoreData: Boolean = true
) {
    fun hasStableStructure(): Boolean {
        // Filter progress counts only for sing-key channels; any other channel is treated as
        // filter-ready, whatever its filterStage.
        val filterReady = if (isSingKey) {
            filterStage == PresetLibraryFilterStage.READY
        } else {
            true
        }
        return filterReady && listStage.isStable()
    }

    fun hasPresetContent(): Boolean = presetItems.isNotEmpty()

    /**
     * Joins the non-blank channel name and the non-blank filter row names with " / ". For example,
     * "Pop" with rows "Soft" and "Warm" gives "Pop / Soft / Warm". Rows are skipped unless
     * isSingKey, and the fixed default label is used when no token remains.
     */
    fun buildApplySource(): String {
        val tokens = mutableListOf<String>()
        topChannelName.takeIf { it.isNotBlank() }?.let(tokens::add)
        if (isSingKey) {
            filterRows.forEach { row ->
                val label = row.resolveDisplayName().ifBlank { null }
                label?.let(tokens::add)
            }
        }
        return tokens.joinToString(separator = " / ").ifBlank { "预设库" }
    }

    /**
     * Paging needs all three: a CONTENT stage, a server-reported next page, and at least one item
     * already shown.
     */
    fun canLoadMore(): Boolean {
        return listStage == PresetLibraryListStage.CONTENT &&
                hasMoreData &&
                presetItems.isNotEmpty()
    }
}
