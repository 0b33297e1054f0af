/*
 * Returns the user's stored applied recording, or null when none is stored or the file fails the
 * view model's displayable check.
 */
package com.syralix.larkc1.c6201.ui.recording

import com.syralix.larkc1.c6201.data.recording.RecordingFileStore

import java.io.File

internal suspend fun RecordingLocalListViewModel.findDisplayableAppliedFile(
    store: RecordingFileStore,
    userId: String,
): File? {
    val file = store.findAppliedRecording(userId) ?: return null
    return file.takeIf { isDisplayableLocalRecordingFile(it) }
}
