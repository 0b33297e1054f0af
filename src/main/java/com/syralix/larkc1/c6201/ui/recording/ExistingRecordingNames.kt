/*
 * Collects the extension-less names of the user's local recordings, leaving out the item's own
 * name so a rename is checked only against other files. Duplicate names collapse in the set.
 */
package com.syralix.larkc1.c6201.ui.recording

import com.syralix.larkc1.c6201.data.recording.RecordingFileStore
import com.syralix.larkc1.c6201.ui.recording.adapter.LocalRecordingFileAdapter

internal suspend fun existingRecordingNames(
    store: RecordingFileStore,
    userId: String,
    item: LocalRecordingFileAdapter.LocalRecordingFileUiModel,
): Set<String> =
    store.listLocalRecordings(userId)
        .map { it.nameWithoutExtension }
        .filterNot { it == item.sourceFile.nameWithoutExtension }
        .toSet()
