/*
 * Loads the scene preset list for a channel and login state into _scenePresetItems. It serves an
 * in-memory cache first, then locally synced rows, then a server response. scenePresetCache is
 * shared with SyncResultCollector, so every read and write here is wrapped in synchronized on the
 * map. Each list published is also passed to maybeAutoApplyScenePreset, so one load can publish
 * and auto-apply twice: once from synced rows and once from the server.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.application.httpcommon.http.entites.musicstyle.C6201FileListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.application.httpcommon.http.entites.musicstyle.RecommendedPresetRequest
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException

internal suspend fun MyPresetHomeViewModel.loadScenePresets(channelKey: String, isLogin: Boolean) {
    // The key joins both inputs, e.g. channel "abc" while logged in gives "abc:true", so guest and
    // logged-in lists for one channel stay apart.
    val accountKey = "$channelKey:$isLogin"
    val cachedScenePresets =
        synchronized(scenePresetCache) {
            scenePresetCache[accountKey]
        }
    // A cache hit skips local and remote loading entirely. Entries stay until the map is cleared,
    // as SyncResultCollector does after a sync.
    if (cachedScenePresets != null) {
        _scenePresetItems.value = cachedScenePresets
        maybeAutoApplyScenePreset(channelKey, cachedScenePresets)
        return
    }
    // Clears the previous list so it is not shown while this channel loads.
    _scenePresetItems.value = emptyList()
    // Show locally synced rows first, then refresh from the server
    if (isLogin) {
        // A null result from the sync store skips this step. The row-to-item mapping here should
        // stay identical to the one used for server rows.
        PresetSyncCoordinator.getScenePresetRows(accountIdFlow.value, MusicStyleMapper.scenarioOfChannelKey(channelKey))?.let { cache ->
            val items = cache.map { row: MusicStyleAssetsListRows ->
                PresetDisplayItem(
                    id = row.assetId,
                    name = row.assetName,
                    coverUrl = row.previewImgUrl ?: "",
                    description = row.description,
                    dominantColor = row.previewDominantColor,
                    raw = row
                )
            }
            synchronized(scenePresetCache) {
                scenePresetCache.put(accountKey, items)
            }
            _scenePresetItems.value = items
            maybeAutoApplyScenePreset(channelKey, items)
        }
    }

    try {
        // Guests get recommended presets for the channel, and logged-in users get a fixed-argument
        // request for their own presets in the channel's scenario.
        var response = if (!isLogin) {
            musicStyleRemoteDataSource.getRecommendedPreset(
                RecommendedPresetRequest(
                    "pfffaa",
                    channelKey
                )
            )
        } else {
            musicStyleRemoteDataSource.getMyPresetStyles(
                C6201FileListRequest(
                    1,
                    50,
                    0,
                    MusicStyleMapper.scenarioOfChannelKey(
                        channelKey
                    ),
                    Protocol6201SessionState.isNewStructure()
                )
            )
        }
        // A failed or data-less response leaves whatever the synced rows published in place, cache
        // entry included.
        if (response.isSuccess && response.data != null) {
            var data = response.data as MusicStyleAssetsListResponse?
            if (isLogin) {
                // Server rows overwrite the locally synced copy, so a later load shows them before
                // the network answers. Null rows are saved as an empty list.
                PresetSyncCoordinator.saveScenePresetRows(
                    accountIdFlow.value,
                    MusicStyleMapper.scenarioOfChannelKey(channelKey),
                    data?.rows ?: emptyList()
                )
            }
            val items = (data?.rows ?: emptyList()).map { row: MusicStyleAssetsListRows ->
                PresetDisplayItem(
                    id = row.assetId,
                    name = row.assetName,
                    coverUrl = row.previewImgUrl ?: "",
                    description = row.description,
                    dominantColor = row.previewDominantColor,
                    raw = row
                )
            }
            synchronized(scenePresetCache) {
                scenePresetCache.put(accountKey, items)
            }
            _scenePresetItems.value = items
            maybeAutoApplyScenePreset(channelKey, items)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        LogUtil.w(TAG) { "loadScenePresets failed: ${e.message}" }
    }
}
