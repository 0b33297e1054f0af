/*
 * Turns a pending recording file into a final file through RecordingFileStore, using the given
 * user ID and display name.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.dialog

import android.content.Context

import com.syralix.larkc1.c6201.data.recording.RecordingFileStore

import java.io.File

/**
 * 将待定录音文件整理为最终文件。
 */
internal class VoiceRecordingFinalizeFile(
    private val dialogContext: Context,
    private val userId: String,
    private val displayName: String,
    private val file: File
) {
    /**
     * Returns the final file, or null when the store gives none back. The trailing true flag is
     * passed through unchanged.
     */
    operator fun invoke(): File? {
        return RecordingFileStore.from(dialogContext)
            .finalizePendingRecording(userId, displayName, file, true)
    }
}
