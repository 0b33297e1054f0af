/*
 * Saves a shared recording into the user's cloud list and shows a toast chosen by the response; on
 * success it also flags the cloud list for refresh and closes the share display.
 */
package com.syralix.larkc1.c6201.ui.share.viewmodel

import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareSaveMyRequest
import com.syralix.larkc1.c6201.ui.recording.RecordingListRefreshSignals
import com.syralix.larkc1.shared_resource.R
import kotlinx.coroutines.delay

internal suspend fun MusicStyleShareReceiveViewModel.saveSharedRecordingToCloud(
    assetId: String,
    shareCode: String,
) {
    val rsp = addMusicStyleShareToMy(
        MusicStyleShareSaveMyRequest(assetId = assetId, code = shareCode, addFavorites = false)
    )
    val text = if (rsp.isSuccess) {
        RecordingListRefreshSignals.markCloudRefreshRequired()
        appContext.getString(R.string.recording_share_add_to_cloud_success)
    } else if (rsp.code == 5004017) {
        appContext.getString(R.string.recording_file_download_limit_reached)
    } else {
        appContext.getString(R.string.save_failed_retry)
    }
    emitUiEvent(MusicStyleShareReceiveViewModel.UiEvent.ShowToast(text))
    if (rsp.isSuccess) {
        // Only on success: the toast event goes out first, then the dismiss event follows 30 ms
        // later, so a failed save leaves the display open.
        delay(30)
        emitUiEvent(MusicStyleShareReceiveViewModel.UiEvent.DismissShareDisplay)
    }
}
