/*
 * Marks the item's source file as the applied recording for userId in the store built from the
 * view model's context.
 */
package com.syralix.larkc1.c6201.ui.recording

import com.syralix.larkc1.c6201.ui.recording.adapter.LocalRecordingFileAdapter

internal suspend fun RecordingLocalListViewModel.applyRecordingToStore(
    userId: String,
    item: LocalRecordingFileAdapter.LocalRecordingFileUiModel,
) = recordingFileStore().markAppliedRecording(userId, item.sourceFile)
