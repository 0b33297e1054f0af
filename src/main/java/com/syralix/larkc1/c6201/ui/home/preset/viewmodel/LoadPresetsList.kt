/*
 * Fetches one page of fine-tuned presets for a set of channels and reports the outcome as a UI
 * state. It deduplicates the channel ids, asks musicStyleManager for the page, then emits either
 * PresetsListLoaded with the rows and a has-more flag, or PresetsListLoadError keyed by
 * topChannelId. Both outcomes carry isLoadMore, so the UI can tell an appended page from a first
 * load. Cancellation is passed on rather than shown as an error.
 */
package com.syralix.larkc1.c6201.ui.home.preset.viewmodel

import com.syralix.application.httpcommon.http.entites.musicstyle.FineTunedPresetRequest
import com.syralix.larkc1.c6201.ui.home.preset.contract.RefinedPresetUiState
import com.syralix.util.LogUtil

import java.util.concurrent.CancellationException

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * 加载精调预设列表
 *
 * @param pageNum 页码
 * @param channelIds 频道ID列表
 * @param pageSize 每页条数
 * @param topChannelId 顶部频道ID
 */
internal suspend fun PresetLibraryViewModel.loadPresetsList(
    pageNum: Int,
    channelIds: List<String>,
    pageSize: Int,
    topChannelId: String
) {
    // Any page after 1 counts as load-more; for example, pageNum 3 gives true.
    val isLoadMore = pageNum > 1
    try {
        // Drops duplicate ids, for example ["a","a","b"] becomes ["a","b"]. An empty list falls
        // back to [topChannelId].
        val safeChannelCodes = channelIds.distinct().ifEmpty { listOf(topChannelId) }
        if (safeChannelCodes.isEmpty()) {
            sendUiState { RefinedPresetUiState.PresetsListLoadError(topChannelId, isLoadMore) }
            return
        }
        val musicStyleList = musicStyleManager.getFineTunedPreset(
            FineTunedPresetRequest(
                channelCode = channelCode,
                pageNum = pageNum,
                pageSize = pageSize,
                channelIds = safeChannelCodes
            )
        )
        // Throws if the coroutine was cancelled during the request, so a stale page is never
        // emitted.
        currentCoroutineContext().ensureActive()

        // A failed call or missing data is reported the same way as an exception.
        if (!musicStyleList.isSuccess || musicStyleList.data == null) {
            sendUiState { RefinedPresetUiState.PresetsListLoadError(topChannelId, isLoadMore) }
            return
        }

        val response = musicStyleList.data!!
        val totalCount = response.total.toInt()
        val hasMore = calculateHasMoreData(totalCount, pageNum, pageSize)

        sendUiState {
            RefinedPresetUiState.PresetsListLoaded(
                topChannelId = topChannelId,
                presets = response.rows,
                isLoadMore = isLoadMore,
                hasMoreData = hasMore
            )
        }
    } catch (e: CancellationException) {
        // Rethrown so cancellation propagates. This catch must stay before the generic Exception
        // catch, which would otherwise swallow it.
        LogUtil.d(TAG) { "loadPresetsList canceled by newer request" }
        throw e
    } catch (e: Exception) {
        sendUiState { RefinedPresetUiState.PresetsListLoadError(topChannelId, isLoadMore) }
    }
}
