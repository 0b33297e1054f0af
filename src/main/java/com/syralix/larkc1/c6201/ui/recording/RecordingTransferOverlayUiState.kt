/*
 * Holds the transfer overlay's visibility, direction and progress, and defaults to a hidden upload
 * at zero.
 */
package com.syralix.larkc1.c6201.ui.recording

data class RecordingTransferOverlayUiState(
    val visible: Boolean = false,
    val type: RecordingTransferType = RecordingTransferType.UPLOAD,
    val progress: Int = 0
)
