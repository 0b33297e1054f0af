/*
 * Tab for a non-sing-key channel that pages through the channel's presets via the shared view
 * model and republishes its local paging state as snapshots. Requests leave through
 * dispatchListRequest, and results return in handleSharedUiState, where they are merged into
 * presetItems and a new listStage is set before each publish. A reset clears everything and
 * publishes LOADING before asking for page 1. A load-more advances currentPage first and blocks
 * overlapping requests with isLoadMoreInProgress until a loaded or error event for this channel
 * arrives.
 */
package com.syralix.larkc1.c6201.ui.home.preset.library

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.FragmentPresetLibraryPlainTabBinding
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.home.preset.contract.RefinedPresetIntent
import com.syralix.larkc1.c6201.ui.home.preset.contract.RefinedPresetUiState
import com.syralix.util.LogUtil

class PresetLibraryPlainTabFragment :
    BasePresetLibraryTabFragment<FragmentPresetLibraryPlainTabBinding>(
        FragmentPresetLibraryPlainTabBinding::inflate
    ) {

    override fun presetListHost(): FrameLayout = binding.flPresetListHost

    override fun loadingContainer(): View = binding.layoutLocalLoading

    override fun presetRecyclerView(): RecyclerView = binding.rvRefinedPresets

    override fun secondRowRecyclerView(): RecyclerView = binding.rvSecondRowPresets

    override fun loadingIcon(): ImageView = binding.ivLocalLoading

    override fun isSingKeyPage(): Boolean = false

    override fun emptyStateRoot(): View =
        binding.root.findViewById(R.id.layout_preset_empty)

    override fun emptyTitleView(): TextView =
        binding.root.findViewById(R.id.tv_preset_empty_title)

    override fun emptyRetryContainer(): View =
        binding.root.findViewById(R.id.cl_preset_empty_retry)

    /**
     * Holds all pages received so far in order; snapshots get a copy, so later mutation does not
     * alter a published list.
     */
    private val presetItems = arrayListOf<PresetDisplayItem>()
    private var listStage: PresetLibraryListStage = PresetLibraryListStage.IDLE
    /**
     * One-based number of the last page requested, not the last page confirmed.
     */
    private var currentPage = 1
    private var hasMoreData = true
    /**
     * Set when a load-more is dispatched and cleared by either result event, so scrolling cannot
     * queue a second page request meanwhile.
     */
    private var isLoadMoreInProgress = false

    override fun requestInitialLoad() {
        startListLoading(reset = true)
    }

    override fun handleSharedUiState(state: RefinedPresetUiState) {
        when (state) {
            is RefinedPresetUiState.PresetsListLoaded -> {
                // The shared state carries results for every tab, so events for other channels are
                // dropped here.
                if (state.topChannelId != topChannelId) return
                LogUtil.d("PresetLibraryFlow") {
                    "PlainTab receive PresetsListLoaded channelId=$topChannelId, rowCount=${state.presets.size}, isLoadMore=${state.isLoadMore}, hasMore=${state.hasMoreData}, eventId=${state.eventId}"
                }
                // Every converted item is tagged with this channel's key only; a missing preview
                // URL becomes an empty string.
                val channelKeys = listOf(topChannelKey)
                val displayItems = state.presets.map { presetItem ->
                    PresetDisplayItem(
                        id = presetItem.assetId,
                        name = presetItem.assetName,
                        coverUrl = presetItem.previewImgUrl ?: "",
                        description = presetItem.description,
                        dominantColor = presetItem.previewDominantColor,
                        raw = presetItem,
                        channelCodes = channelKeys
                    )
                }
                // The in-flight flag is cleared even when the page came back empty, so paging
                // stops only through hasMoreData.
                hasMoreData = state.hasMoreData
                isLoadMoreInProgress = false
                // A load-more appends to the existing list, while a full load replaces it and
                // resets paging to page 1.
                if (state.isLoadMore) {
                    if (displayItems.isNotEmpty()) {
                        presetItems.addAll(displayItems)
                    }
                } else {
                    currentPage = 1
                    presetItems.clear()
                    presetItems.addAll(displayItems)
                }
                // The stage is judged on the merged list: an empty extra page after 20 items still
                // leaves CONTENT.
                listStage = if (presetItems.isEmpty()) {
                    PresetLibraryListStage.EMPTY
                } else {
                    PresetLibraryListStage.CONTENT
                }
                // Only a full replacement animates; appended pages update without the content
                // transition.
                publishCurrentSnapshot(animateContentChange = !state.isLoadMore)
            }

            is RefinedPresetUiState.PresetsListLoadError -> {
                if (state.topChannelId != topChannelId) return
                LogUtil.d("PresetLibraryFlow") {
                    "PlainTab receive PresetsListLoadError channelId=$topChannelId, isLoadMore=${state.isLoadMore}"
                }
                // A failed extra page rolls currentPage back, so a failure on page 3 leaves 2 and
                // the next load-more asks for 3 again. Existing items stay visible as CONTENT;
                // with no items, it falls through to FAILED.
                if (state.isLoadMore) {
                    isLoadMoreInProgress = false
                    currentPage = (currentPage - 1).coerceAtLeast(1)
                    if (presetItems.isNotEmpty()) {
                        listStage = PresetLibraryListStage.CONTENT
                        publishCurrentSnapshot()
                        return
                    }
                }
                listStage = PresetLibraryListStage.FAILED
                publishCurrentSnapshot()
            }

            else -> Unit
        }
    }

    /**
     * Retry always restarts from page 1 rather than repeating only a failed extra page.
     */
    override fun retryCurrentState() {
        startListLoading(reset = true)
    }

    override fun loadMoreIfNeeded() {
        // No paging while loading, empty, failed or idle, while a page is pending, or after the
        // server reports the end.
        if (listStage != PresetLibraryListStage.CONTENT || isLoadMoreInProgress || !hasMoreData) {
            return
        }
        startListLoading(reset = false, page = currentPage + 1)
    }

    private fun startListLoading(reset: Boolean, page: Int = 1) {
        LogUtil.d("PresetLibraryFlow") {
            "PlainTab startListLoading channelId=$topChannelId, reset=$reset, page=$page"
        }
        // Publishes an empty LOADING snapshot before the request goes out, so stale items vanish
        // at once.
        if (reset) {
            currentPage = 1
            hasMoreData = true
            isLoadMoreInProgress = false
            presetItems.clear()
            listStage = PresetLibraryListStage.LOADING
            publishCurrentSnapshot(animateContentChange = true)
            dispatchListRequest(page = 1)
            return
        }
        // currentPage is advanced before the response arrives; the error branch undoes it.
        currentPage = page
        isLoadMoreInProgress = true
        dispatchListRequest(page = page)
    }

    private fun dispatchListRequest(page: Int) {
        // The channel list sent holds just this top channel; topChannelId also lets the result be
        // routed back.
        sharedViewModel.dispatch(
            RefinedPresetIntent.LoadPresetsList(
                topChannelId = topChannelId,
                channelIds = listOf(topChannelId),
                pageNum = page
            )
        )
    }

    private fun publishCurrentSnapshot(animateContentChange: Boolean = false) {
        // Filter fields keep their defaults (NONE, no rows), which hasStableStructure ignores
        // because isSingKey is false.
        publishSnapshot(
            snapshot = PresetLibraryChannelSnapshot(
                topChannelId = topChannelId,
                topChannelName = topChannelName,
                isSingKey = false,
                listStage = listStage,
                presetItems = presetItems.toList(),
                hasMoreData = hasMoreData
            ),
            animateContentChange = animateContentChange
        )
    }

    companion object {
        /**
         * Null channel fields are stored as empty strings, and the sing-key flag is always false
         * for this tab type.
         */
        fun newInstance(topChannel: MusicStyleChannelRows): PresetLibraryPlainTabFragment {
            return PresetLibraryPlainTabFragment().apply {
                arguments = Bundle().apply {
                    putString("arg_top_channel_id", topChannel.channelId.orEmpty())
                    putString("arg_top_channel_name", topChannel.channelName.orEmpty())
                    putString("arg_top_channel_key", topChannel.channelKey.orEmpty())
                    putBoolean("arg_is_sing_key", false)
                }
            }
        }
    }
}
