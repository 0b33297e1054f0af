/*
 * Moves a completed download into the store as a finished recording, using the item's title as the
 * preferred display name.
 */
package com.syralix.larkc1.c6201.ui.recording

import com.syralix.application.httpcommon.http.transfer.TransferDownloadResponse
import com.syralix.application.httpcommon.http.transfer.TransferResult
import com.syralix.larkc1.c6201.data.recording.RecordingFileStore
import com.syralix.larkc1.c6201.ui.recording.adapter.CloudRecordingFileAdapter

/**
 * The result is cast to Success without a check, so callers must pass only a successful download;
 * any other result throws ClassCastException.
 */
internal suspend fun finalizedFile(
    recordingFileStore: RecordingFileStore,
    userId: String,
    item: CloudRecordingFileAdapter.CloudRecordingFileUiModel,
    downloadResult: TransferResult<TransferDownloadResponse>
) = recordingFileStore.finalizePendingRecording(
    userId = userId,
    preferredDisplayName = item.title,
    tempFile = (downloadResult as TransferResult.Success<TransferDownloadResponse>).data.file
)
