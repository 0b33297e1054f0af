package com.syralix.larkc1.c6201.ui.recording

import com.syralix.application.httpcommon.http.entites.UploadMusicFileResult

import kotlin.ranges.coerceIn

private const val SIGN_KEY_PROGRESS = 10
private const val UPLOAD_POLICY_PROGRESS = 20
private const val OSS_UPLOAD_START_PROGRESS = 20
private const val OSS_UPLOAD_END_PROGRESS = 90
private const val OSS_UPLOAD_PROGRESS_SPAN = OSS_UPLOAD_END_PROGRESS - OSS_UPLOAD_START_PROGRESS
private const val MAX_STAGE_PERCENT = 100
private const val COMPLETE_PROGRESS = 100
private const val SUCCESS_COMPLETION_VISIBLE_DELAY_MILLIS = 300L
private const val RECORDING_UPLOAD_LIMIT_REACHED_CODE = 5_004_017

fun resolveRecordingUploadProgress(
    stage: RecordingUploadProgressStage,
    rawPercent: Int = 0,
): Int = when (stage) {
    // Fixed steps before the OSS upload: sign key 10, policy 20.
    RecordingUploadProgressStage.SIGN_KEY -> SIGN_KEY_PROGRESS
    RecordingUploadProgressStage.UPLOAD_POLICY -> UPLOAD_POLICY_PROGRESS
    RecordingUploadProgressStage.OSS_UPLOAD -> {
        // Maps the raw OSS upload percent into the overall 20..90 range.
        val normalizedPercent = rawPercent.coerceIn(0, MAX_STAGE_PERCENT)
        // Example: raw 50 gives 20 + 70 * 50 / 100 = 55; raw 150 is clamped to 100 and gives 90.
        OSS_UPLOAD_START_PROGRESS + OSS_UPLOAD_PROGRESS_SPAN * normalizedPercent / MAX_STAGE_PERCENT
    }

    // File association ends the upload, so it shows 100.
    RecordingUploadProgressStage.ASSOCIATE_FILE -> COMPLETE_PROGRESS
}

fun resolveRecordingUploadFailureMessage(
    uploadResult: UploadMusicFileResult,
    reachedLimitMessage: String,
    fallbackMessage: String,
): String = when (uploadResult.code ?: -1) {
    RECORDING_UPLOAD_LIMIT_REACHED_CODE -> reachedLimitMessage
    else -> fallbackMessage
}

fun resolveRecordingUploadOverlayHideDelayMillis(uploadSucceeded: Boolean): Long =
    if (uploadSucceeded) {
        // On success the overlay stays for 300 ms so the finished state is seen; failures hide at
        // once.
        SUCCESS_COMPLETION_VISIBLE_DELAY_MILLIS
    } else {
        0L
    }
