/*
 * Deletes a recording's file and counts a file that is already missing as deleted. The applied
 * mark is cleared only when the deletion succeeded and the file was the applied one. Returns
 * whether the file is now gone.
 */
package com.syralix.larkc1.c6201.ui.recording

import com.syralix.larkc1.c6201.data.recording.RecordingFileStore
import com.syralix.larkc1.c6201.ui.recording.adapter.LocalRecordingFileAdapter

internal suspend fun deleteLocalRecordingFile(
    item: LocalRecordingFileAdapter.LocalRecordingFileUiModel,
    wasApplied: Boolean,
    store: RecordingFileStore,
    userId: String,
): Boolean {
    val deleted = !item.sourceFile.exists() || item.sourceFile.delete()
    if (deleted && wasApplied) {
        store.markAppliedRecording(userId, null)
    }
    return deleted
}
