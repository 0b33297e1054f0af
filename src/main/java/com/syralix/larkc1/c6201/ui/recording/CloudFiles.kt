/*
 * Requests the first page of up to 50 recording files from the server and returns its rows. When
 * the response carries no data, it calls the failure callback instead of throwing.
 */
package com.syralix.larkc1.c6201.ui.recording

import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.http.HttpRepository
import com.syralix.application.httpcommon.http.entites.musicstyle.C6201FileListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState


internal suspend fun fetchCloudFiles(markFailure: () -> Unit): List<MusicStyleAssetsListRows> {
    val request = C6201FileListRequest(
        page = 1,
        size = 50,
        fileType = RECORDING_FILE_TYPE,
        isNewStructure = Protocol6201SessionState.isNewStructure()
    )
    val response: BaseResponse<MusicStyleAssetsListResponse> =
        HttpRepository.getFileList(request)
    // A null data payload is the only failure signal here. The caller is notified and still
    // receives an empty list.
    if (response.data == null) {
        markFailure()
    }
    return response.data?.rows ?: emptyList()
}
