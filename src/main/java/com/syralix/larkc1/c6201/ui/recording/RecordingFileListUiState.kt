/*
 * Holds the selected list tab, whether the apply action shows, and the transfer overlay state.
 */
package com.syralix.larkc1.c6201.ui.recording

data class RecordingFileListUiState(
    val selectedTab: RecordingListTab = RecordingListTab.LOCAL,
    val showApplyButton: Boolean = true,
    val transferOverlay: RecordingTransferOverlayUiState = RecordingTransferOverlayUiState(),
)
