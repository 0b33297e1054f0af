/*
 * Models a preset upload outcome as success carrying the music style and server response, failure
 * with a FailureReason and optional cause, or cancellation.
 */
package com.syralix.larkc1.c6201.domain.preset

import com.syralix.application.httpcommon.http.entites.UploadFile6201Response
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

sealed class PresetUploadResult {
    data class Success(
        val musicStyle: HLMusicStyleEntity,
        val response: UploadFile6201Response
    ) : PresetUploadResult()

    data class Failure(
        val reason: FailureReason,
        val throwable: Throwable? = null
    ) : PresetUploadResult()

    object Cancelled : PresetUploadResult()

    enum class FailureReason {
        NotLoggedIn,
        MissingSnapshot,
        BackupFailed,
        ContextUnavailable,
        FileCreateFailed,
        PresetLimitReached,
        UploadFailed,
        Exception
    }
}
