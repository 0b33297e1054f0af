/*
 * Uploads the user's preset order to the server, refreshes all presets from the server only when
 * the upload succeeds, and always reports the upload outcome as a sort UI state.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.application.httpcommon.http.entites.musicstyle.PresetSortListRequest
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 上传排序顺序到服务器，成功后拉全量替换本地。
 */
internal suspend fun MyPresetListViewModel.uploadPresetSort(intent: MyPresetListIntent) {
    intent as MyPresetListIntent.SortPresetsIntent
    // An empty list skips the network call and is reported as success.
    if (intent.sortList.isEmpty()) {
        sendUiState { PresetLibraryUiState.PresetSortState(true) }
        return
    }
    val request = PresetSortListRequest(intent.sortList.toMutableList(), intent.scenario)
    val result = musicStyleRemoteDataSource.modifyPresetListSort(request)
    LogUtil.i(TAG) { "预设排序上传结果: ${result.isSuccess()}, sortList: ${intent.sortList.size}条" }
    if (result.isSuccess()) {
        // A failed refresh is only logged, so the UI still sees the upload result.
        runCatching {
            withContext(Dispatchers.IO) {
                syncAllPresetsFromModify()
            }
        }.onFailure { error ->
            LogUtil.e(TAG) { "modifyPresetListSort syncMyPresetStylesFull failed: ${error.message}" }
        }
    }
    sendUiState { PresetLibraryUiState.PresetSortState(result.isSuccess()) }
}
