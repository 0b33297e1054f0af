/*
 * Pure functions, sharing no state, map the entry source, the session and applied files and the
 * login state to UI choices: whether the apply button shows, which file to restore, which account
 * id to use and which record label to show.
 */
package com.syralix.larkc1.c6201.ui.home

import com.syralix.larkc1.shared_resource.R

import java.io.File

object RecordingFileEntryContract {

    const val ENTRY_SOURCE_HOME = "home_6201"
    const val ENTRY_SOURCE_APP_MINE = "app_mine"

    fun shouldShowApplyButton(entrySource: String): Boolean = entrySource == ENTRY_SOURCE_HOME

    /**
     * The session file wins, and the applied file is the fallback; the result is null only when
     * both are null.
     */
    fun selectGuideRestoreFile(sessionFile: File?, appliedFile: File?): File? = sessionFile ?: appliedFile

    /**
     * Unlike the guide case, the session file is ignored here.
     */
    fun selectHomeRestoreFile(sessionFile: File?, appliedFile: File?): File? = appliedFile

    suspend fun resolveRestorableAccountId(
        ensureLogin: suspend () -> Boolean,
        accountIdProvider: suspend () -> String,
    ): String? {
        // The account provider runs only after login succeeds; an id that is blank after trimming
        // yields null.
        if (!ensureLogin()) {
            return null
        }
        return accountIdProvider().trim().takeIf { it.isNotBlank() }
    }

    fun recordActionTextResId(currentAppliedFile: File?): Int {
        return if (currentAppliedFile != null) {
            R.string.voice_recording_rerecord
        } else {
            R.string.voice_recording_go
        }
    }
}
