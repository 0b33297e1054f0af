/*
 * Clears existing temp files, then creates a fresh pending recording file.
 */
package com.syralix.larkc1.c6201.ui.recording

import com.syralix.larkc1.c6201.data.recording.RecordingFileStore

internal suspend fun tempFile(recordingFileStore: RecordingFileStore) =
    recordingFileStore.also { it.clearTempFiles() }.createPendingRecordingFile()
