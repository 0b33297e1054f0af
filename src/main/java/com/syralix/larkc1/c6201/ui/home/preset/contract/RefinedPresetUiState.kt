/*
 * Defines the states the refined-preset screen can emit: first-level tabs, a channel tree, a
 * per-channel filter tree and paged preset lists, each either loaded or failed. The loaded states
 * get an eventId that defaults to System.nanoTime(), so two emissions with equal data still
 * compare unequal. The error states are plain classes, so they compare by identity.
 */
package com.syralix.larkc1.c6201.ui.home.preset.contract

import com.syralix.application.common.base.IUiState
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows

/**
 * Sealed, so a when over these states can cover every case without an else branch.
 */
sealed class RefinedPresetUiState : IUiState {

    // 一级Tab数据加载完成
    data class LevelOneLoaded(
        val data: List<MusicStyleChannelRows>,
        val eventId: Long = System.nanoTime()
    ) : RefinedPresetUiState()

    // 一级Tab数据加载失败
    class LevelOneLoadError : RefinedPresetUiState()

    // 树形结构数据加载完成
    data class ChannelTreeLoaded(
        val rootNodes: List<MusicStyleChannelRows>,
        val eventId: Long = System.nanoTime()
    ) : RefinedPresetUiState()

    /**
     * The topChannelId lets a receiver match this era root node to the channel it was built for.
     */
    data class FilterTreeReady(
        val topChannelId: String,
        val eraRootNode: MusicStyleChannelRows,
        val eventId: Long = System.nanoTime()
    ) : RefinedPresetUiState()

    /**
     * This is the failure state for FilterTreeReady and carries the same channel id.
     */
    class FilterTreeLoadError(
        val topChannelId: String
    ) : RefinedPresetUiState()
    // 预设列表数据加载完成
    data class PresetsListLoaded(
        val topChannelId: String,
        val presets: List<MusicStyleAssetsListRows>,
        val isLoadMore: Boolean,
        val hasMoreData: Boolean,
        val eventId: Long = System.nanoTime()
    ) : RefinedPresetUiState()

    // 预设列表数据加载失败
    class PresetsListLoadError(
        val topChannelId: String,
        val isLoadMore: Boolean
    ) : RefinedPresetUiState()

}
