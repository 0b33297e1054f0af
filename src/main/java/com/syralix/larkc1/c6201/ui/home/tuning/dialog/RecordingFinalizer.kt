/*
 * Passes a recorded file with a user ID and display name to the recording store for finalizing.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.dialog

import android.content.Context
import com.syralix.larkc1.c6201.data.recording.RecordingFileStore
import java.io.File

private suspend fun finalizeRecordingFile(
    dialogContext: Context,
    userId: String,
    displayName: String,
    file: File
): File? {
    // The store's nullable result is returned unchanged.
    return RecordingFileStore.from(dialogContext)
        .finalizePendingRecording(
            userId,
            displayName,
            file,
            true
        )
}
