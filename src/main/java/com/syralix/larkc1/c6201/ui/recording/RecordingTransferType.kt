/*
 * Names the two directions that a recording transfer overlay can show.
 */
package com.syralix.larkc1.c6201.ui.recording

enum class RecordingTransferType {
    UPLOAD,
    DOWNLOAD
}
