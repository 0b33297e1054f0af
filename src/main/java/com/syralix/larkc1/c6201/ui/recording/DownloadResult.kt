/*
 * Downloads a cloud recording's URL into the given temp file. Throttled progress percentages go to
 * the view model as overlay UI events.
 */
package com.syralix.larkc1.c6201.ui.recording

import com.syralix.application.httpcommon.http.transfer.HttpFileTransfer
import com.syralix.application.httpcommon.http.transfer.TransferCallbacks
import com.syralix.application.httpcommon.http.transfer.TransferDownloadRequest
import com.syralix.larkc1.c6201.ui.recording.adapter.CloudRecordingFileAdapter

import java.io.File

import kotlin.jvm.internal.Ref

/**
 * The caller supplies lastReportedPercent and lastReportedTimeMillis as mutable holders, so the
 * throttle state survives between progress callbacks.
 */
internal suspend fun downloadResult(
    tempFile: File,
    item: CloudRecordingFileAdapter.CloudRecordingFileUiModel,
    lastReportedPercent: Ref.IntRef,
    lastReportedTimeMillis: Ref.LongRef,
    model: RecordingCloudListViewModel
) = HttpFileTransfer.download(
    request = TransferDownloadRequest(
        outputFile = tempFile,
        url = item.fileUrl
    ),
    callbacks = TransferCallbacks(
        onProgress = { progress ->
            val now = System.currentTimeMillis()
            // Report only changed percentages, at most once every 100 ms
            if (progress.percent != lastReportedPercent.element && now - lastReportedTimeMillis.element >= 100L) {
                // For example, if 40% was reported at t=1000, a 41% update at t=1050 is dropped.
                // At t=1100 it is sent, and both fields advance to 41 and 1100.
                lastReportedPercent.element = progress.percent
                lastReportedTimeMillis.element = now
                model.emitUiEvent(
                    RecordingCloudListViewModel.UiEvent.UpdateTransferOverlayProgress(
                        progress.percent
                    )
                )
            }
        }
    )
)
