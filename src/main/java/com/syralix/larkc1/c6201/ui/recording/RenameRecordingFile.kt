/*
 * Passes the rename to the store with the item's source file and an already resolved name. A null
 * result is what renameRecording treats as a failed rename.
 */
package com.syralix.larkc1.c6201.ui.recording

import com.syralix.larkc1.c6201.data.recording.RecordingFileStore
import com.syralix.larkc1.c6201.ui.recording.adapter.LocalRecordingFileAdapter

import java.io.File

internal suspend fun renameRecordingFile(
    store: RecordingFileStore,
    userId: String,
    item: LocalRecordingFileAdapter.LocalRecordingFileUiModel,
    renameCandidate: String,
): File? = store.renameRecording(userId, item.sourceFile, renameCandidate)
