/*
 * Process-wide one-shot flags that one screen raises and another reads once. Each mark call sets a
 * flag, and the matching consume call returns true and clears it, so a second consume returns
 * false until the next mark. Several marks made before a consume count as one. @Volatile makes
 * each write visible to reads on other threads.
 */
package com.syralix.larkc1.c6201.ui.recording

object RecordingListRefreshSignals {
    @Volatile
    private var pendingLocalRefresh: Boolean = false

    @Volatile
    private var pendingCloudRefresh: Boolean = false

    @Volatile
    private var pendingHomeRecordingRestoreReset: Boolean = false

    fun markLocalRefreshRequired() {
        pendingLocalRefresh = true
    }

    fun markCloudRefreshRequired() {
        pendingCloudRefresh = true
    }

    fun markHomeRecordingRestoreResetRequired() {
        pendingHomeRecordingRestoreReset = true
    }

    fun consumeLocalRefreshRequired(): Boolean {
        if (!pendingLocalRefresh) return false
        pendingLocalRefresh = false
        return true
    }

    fun consumeCloudRefreshRequired(): Boolean {
        if (!pendingCloudRefresh) return false
        pendingCloudRefresh = false
        return true
    }

    /**
     * RecordingLocalListViewModel raises this flag when it deletes the recording that was applied.
     */
    fun consumeHomeRecordingRestoreResetRequired(): Boolean {
        if (!pendingHomeRecordingRestoreReset) return false
        pendingHomeRecordingRestoreReset = false
        return true
    }
}
