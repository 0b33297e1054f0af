/*
 * Gathers the user's local recording count and whether storage passes a fixed threshold, then lets
 * evaluateRecordingDownloadGuard decide.
 */
package com.syralix.larkc1.c6201.ui.recording

import com.syralix.larkc1.c6201.data.recording.RecordingFileStore

internal suspend fun downloadGuard(
    recordingFileStore: RecordingFileStore,
    userId: String
) = evaluateRecordingDownloadGuard(
    localCount = recordingFileStore.listLocalRecordings(userId).size,
    hasEnoughStorage = recordingFileStore.hasSufficientStorage(
        104857600L
    )
)
