/*
 * The two tabs of the recording list. LOCAL is the default tab in RecordingFileListUiState.
 */
package com.syralix.larkc1.c6201.ui.recording

enum class RecordingListTab {
    LOCAL,
    CLOUD,
}
