/*
 * Lists the user's local recordings from the store and keeps only the files that pass the view
 * model's displayable check.
 */
package com.syralix.larkc1.c6201.ui.recording

import com.syralix.larkc1.c6201.data.recording.RecordingFileStore

import java.io.File

internal suspend fun RecordingLocalListViewModel.listDisplayableLocalFiles(
    store: RecordingFileStore,
    userId: String,
): List<File> = resolveDisplayableLocalRecordingFiles(store.listLocalRecordings(userId))
