/*
 * Shows one preset-library tab that first loads a filter tree for its top channel, builds up to
 * three cascading filter rows from it (era, style, feature) and then pages through presets
 * matching the chosen filters. Requests leave through sharedViewModel.dispatch, and results come
 * back through handleSharedUiState, which ignores events for other channels, updates local state
 * and publishes a PresetLibraryChannelSnapshot. Rendering is driven by that snapshot:
 * onRenderHeader rebuilds the row views only when filterVersion has changed, and keeps horizontal
 * scroll positions where it can. The list is requested only after FilterTreeReady arrives. A
 * filter click bumps filterVersion and restarts paging from page 1.
 */
package com.syralix.larkc1.c6201.ui.home.preset.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.FragmentPresetLibraryFilterTabBinding
import com.syralix.larkc1.c6201.databinding.ItemFilterRowBinding
import com.syralix.larkc1.c6201.ui.home.preset.adapter.RefinedPresetFilterAdapter
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.home.preset.contract.RefinedPresetIntent
import com.syralix.larkc1.c6201.ui.home.preset.contract.RefinedPresetUiState
import com.syralix.util.LogUtil

class PresetLibraryFilterTabFragment :
    BasePresetLibraryTabFragment<FragmentPresetLibraryFilterTabBinding>(
        FragmentPresetLibraryFilterTabBinding::inflate
    ) {

    /**
     * The three row keys are used both as keys of the selection maps and as the levelTwoChannelId
     * of the rows that buildFilterRows creates, so every per-row lookup in this class goes through
     * them.
     */
    companion object {
        private const val STYLE_ROW_KEY = "style_row"
        private const val FEATURE_ROW_KEY = "feature_row"
        private const val ERA_ROW_KEY = "era_row"

        /**
         * A null channel id, name or key is stored as an empty string, and the sing-key flag is
         * always set to true.
         */
        fun newInstance(topChannel: MusicStyleChannelRows): PresetLibraryFilterTabFragment {
            return PresetLibraryFilterTabFragment().apply {
                arguments = Bundle().apply {
                    putString("arg_top_channel_id", topChannel.channelId.orEmpty())
                    putString("arg_top_channel_name", topChannel.channelName.orEmpty())
                    putString("arg_top_channel_key", topChannel.channelKey.orEmpty())
                    putBoolean("arg_is_sing_key", true)
                }
            }
        }
    }

    /**
     * filterStage gates buildFilterRows and the header. Rows exist only while it is READY and
     * filterEraRoot is set.
     */
    private var filterStage: PresetLibraryFilterStage = PresetLibraryFilterStage.NONE
    private var filterEraRoot: MusicStyleChannelRows? = null
    /**
     * Maps a row key to the chosen option's channelId. A null value means the row's "all" choice
     * was picked, in which case selectedAllChannelIds holds that row's all-channel id until a
     * concrete option replaces it.
     */
    private val selectedFilterChannelIds = mutableMapOf<String, String?>()
    private val selectedAllChannelIds = mutableMapOf<String, String?>()
    /**
     * Row key of the most recent filter click. ensureFilterViews reads it once to decide which
     * rows keep their scroll position, then clears it.
     */
    private var pendingFilterSelectionRowKey: String? = null

    private var listStage: PresetLibraryListStage = PresetLibraryListStage.IDLE
    private val presetItems = mutableListOf<PresetDisplayItem>()
    /**
     * Set to the requested page before a load-more is dispatched. A load-more error moves it back
     * by one.
     */
    private var currentPage: Int = 1
    private var hasMoreData: Boolean = true
    private var isLoadMoreInProgress: Boolean = false
    /**
     * filterVersion is bumped for each new tree and each selection. renderedFilterVersion records
     * the version whose views are currently in llFilterContainer. It starts at -1 so the first
     * render always builds the rows.
     */
    private var filterVersion: Int = 0
    private var renderedFilterVersion: Int = -1
    /**
     * Matches the current child views of llFilterContainer by index, and is used to capture their
     * scroll states before a rebuild.
     */
    private var renderedFilterRows: List<PresetLibraryFilterRowSnapshot> = emptyList()
    private val filterAdapters = mutableMapOf<String, RefinedPresetFilterAdapter>()

    /**
     * optionIdentity lets a saved position be reused only when the rebuilt row has exactly the
     * same all id and option ids.
     */
    private data class FilterRowScrollState(
        val firstVisiblePosition: Int,
        val firstVisibleOffset: Int,
        val optionIdentity: List<String>
    )

    /**
     * Starts with the filter tree. The first list page is requested only from the FilterTreeReady
     * branch.
     */
    override fun requestInitialLoad() {
        startFilterLoading()
    }

    override fun handleSharedUiState(state: RefinedPresetUiState) {
        when (state) {
            is RefinedPresetUiState.FilterTreeReady -> {
                // Every branch returns early for events addressed to a different top channel,
                // because the view model is shared between tabs.
                if (state.topChannelId != topChannelId) return
                LogUtil.d("PresetLibraryFlow") {
                    "FilterTab receive FilterTreeReady channelId=$topChannelId, eventId=${state.eventId}"
                }
                // A new tree bumps filterVersion so the header rebuilds, and resets paging. It
                // then publishes a LOADING state as a full refresh before requesting page 1. The
                // selections are not cleared here, only in startFilterLoading.
                filterEraRoot = state.eraRootNode
                filterStage = PresetLibraryFilterStage.READY
                filterVersion += 1
                currentPage = 1
                hasMoreData = true
                isLoadMoreInProgress = false
                presetItems.clear()
                listStage = PresetLibraryListStage.LOADING
                publishCurrentSnapshot(isFullDataRefresh = true)
                dispatchListRequest(page = 1)
            }

            is RefinedPresetUiState.FilterTreeLoadError -> {
                if (state.topChannelId != topChannelId) return
                LogUtil.d("PresetLibraryFlow") {
                    "FilterTab receive FilterTreeLoadError channelId=$topChannelId"
                }
                // With filterStage FAILED, retryCurrentState reloads the tree instead of the list.
                filterStage = PresetLibraryFilterStage.FAILED
                listStage = PresetLibraryListStage.IDLE
                publishCurrentSnapshot()
            }

            is RefinedPresetUiState.PresetsListLoaded -> {
                if (state.topChannelId != topChannelId) return
                LogUtil.d("PresetLibraryFlow") {
                    "FilterTab receive PresetsListLoaded channelId=$topChannelId, rowCount=${state.presets.size}, isLoadMore=${state.isLoadMore}, hasMore=${state.hasMoreData}, eventId=${state.eventId}"
                }
                // Each returned row becomes a display item tagged with topChannelKey as its only
                // channel code.
                val mappedItems = state.presets.map { row ->
                    PresetDisplayItem(
                        id = row.assetId,
                        name = row.assetName,
                        coverUrl = row.previewImgUrl.orEmpty(),
                        description = row.description,
                        dominantColor = row.previewDominantColor,
                        raw = row,
                        channelCodes = listOf(topChannelKey)
                    )
                }
                hasMoreData = state.hasMoreData
                isLoadMoreInProgress = false
                // A load-more page is appended. A first-page result replaces the whole list and
                // resets currentPage to 1.
                if (state.isLoadMore) {
                    if (mappedItems.isNotEmpty()) {
                        presetItems.addAll(mappedItems)
                    }
                } else {
                    currentPage = 1
                    presetItems.clear()
                    presetItems.addAll(mappedItems)
                }
                // The stage follows the accumulated list, not the page. An empty load-more page
                // after existing items therefore still gives CONTENT.
                listStage = if (presetItems.isEmpty()) {
                    PresetLibraryListStage.EMPTY
                } else {
                    PresetLibraryListStage.CONTENT
                }
                publishCurrentSnapshot(isFullDataRefresh = !state.isLoadMore)
            }

            is RefinedPresetUiState.PresetsListLoadError -> {
                if (state.topChannelId != topChannelId) return
                LogUtil.d("PresetLibraryFlow") {
                    "FilterTab receive PresetsListLoadError channelId=$topChannelId, isLoadMore=${state.isLoadMore}"
                }
                // On a failed load-more the page rolls back, for example from a failed page 3 to
                // currentPage 2, and never below 1. Existing items stay visible as CONTENT. An
                // empty list, or a first-page failure, falls through to FAILED.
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
     * A tree failure reloads the tree. Otherwise the list is reloaded from page 1 with the current
     * selections.
     */
    override fun retryCurrentState() {
        if (filterStage == PresetLibraryFilterStage.FAILED) {
            startFilterLoading()
            return
        }
        startListLoading(reset = true)
    }

    override fun loadMoreIfNeeded() {
        // Loads the next page only while content is shown, no load-more is in flight and the last
        // response reported more data. For example, currentPage 2 requests page 3.
        if (listStage != PresetLibraryListStage.CONTENT || isLoadMoreInProgress || !hasMoreData) return
        startListLoading(reset = false, page = currentPage + 1)
    }

    override fun onRenderHeader(snapshot: PresetLibraryChannelSnapshot, filterExpanded: Boolean) {
        // The filter rows are hidden unless the tree is READY and the header is expanded.
        // Otherwise the views are rebuilt if needed, and the selection is synced on every render.
        if (snapshot.filterStage != PresetLibraryFilterStage.READY || !filterExpanded) {
            binding.llFilterContainer.isVisible = false
            return
        }
        ensureFilterViews(snapshot)
        updateFilterSelection(snapshot)
        binding.llFilterContainer.isVisible = true
    }

    override fun shouldShowFilterSpacing(
        snapshot: PresetLibraryChannelSnapshot,
        filterExpanded: Boolean
    ): Boolean {
        // Spacing depends only on the filter stage; filterExpanded is not consulted.
        return snapshot.filterStage == PresetLibraryFilterStage.READY
    }

    override fun currentFilterHeightContributionPx(): Int {
        if (filterStage != PresetLibraryFilterStage.READY || !binding.llFilterContainer.isVisible) {
            return 0
        }
        // Uses the container's last measured height minus the list top margin, floored at 0. For
        // example, 300px measured with a 40px margin gives 260, and 20px gives 0. The result is 0
        // when the tree is not ready or the container is hidden.
        return (binding.llFilterContainer.measuredHeight - resources.getDimensionPixelSize(R.dimen.hl_preset_library_filter_list_top_margin))
            .coerceAtLeast(0)
    }

    override fun presetListHost(): FrameLayout = binding.flPresetListHost
    override fun presetRecyclerView(): RecyclerView = binding.rvRefinedPresets
    override fun secondRowRecyclerView(): RecyclerView = binding.rvSecondRowPresets
    override fun loadingContainer(): View = binding.layoutLocalLoading
    override fun loadingIcon(): ImageView = binding.ivLocalLoading
    /**
     * The empty-state views are found by id under the root on each call.
     */
    override fun emptyStateRoot() = binding.root.findViewById<View>(R.id.layout_preset_empty)

    override fun emptyTitleView() = binding.root.findViewById<TextView>(R.id.tv_preset_empty_title)

    override fun emptyRetryContainer(): View =
        binding.root.findViewById(R.id.cl_preset_empty_retry)

    /**
     * The filter container is left out of header transitions.
     */
    override fun headerTransitionExcludedViews(): List<View> {
        return listOf(binding.llFilterContainer)
    }

    private fun startFilterLoading() {
        LogUtil.d("PresetLibraryFlow") { "FilterTab startFilterLoading channelId=$topChannelId" }
        // Tree, selections, items and paging are all cleared, and a LOADING snapshot is published
        // before LoadLevelTwo is dispatched. That snapshot has no filter rows, because
        // buildFilterRows requires READY.
        filterStage = PresetLibraryFilterStage.LOADING
        listStage = PresetLibraryListStage.IDLE
        filterEraRoot = null
        selectedFilterChannelIds.clear()
        selectedAllChannelIds.clear()
        presetItems.clear()
        currentPage = 1
        hasMoreData = true
        isLoadMoreInProgress = false
        publishCurrentSnapshot()
        sharedViewModel.dispatch(RefinedPresetIntent.LoadLevelTwo(topChannelId))
    }

    private fun startListLoading(reset: Boolean, page: Int = 1) {
        LogUtil.d("PresetLibraryFlow") {
            "FilterTab startListLoading channelId=$topChannelId, reset=$reset, page=$page, selectedFilters=$selectedFilterChannelIds, selectedAll=$selectedAllChannelIds"
        }
        // A reset clears the list and publishes a LOADING full refresh before asking for page 1.
        if (reset) {
            currentPage = 1
            hasMoreData = true
            isLoadMoreInProgress = false
            presetItems.clear()
            listStage = PresetLibraryListStage.LOADING
            publishCurrentSnapshot(isFullDataRefresh = true)
            dispatchListRequest(page = 1)
            return
        }
        // A load-more only records the page and the in-flight flag, without publishing. The loaded
        // or error event clears the flag.
        currentPage = page
        isLoadMoreInProgress = true
        dispatchListRequest(page = page)
    }

    private fun dispatchListRequest(page: Int) {
        // The channel ids come from the current rows. Before the tree is ready there are no rows,
        // so the request carries only topChannelId.
        val requestChannelIds = buildRequestChannelIds()
            .ifEmpty { listOf(topChannelId) }
        LogUtil.d("PresetLibraryFlow") {
            "FilterTab dispatchListRequest channelId=$topChannelId, page=$page, requestChannelIds=$requestChannelIds"
        }
        sharedViewModel.dispatch(
            RefinedPresetIntent.LoadPresetsList(
                topChannelId = topChannelId,
                channelIds = requestChannelIds,
                pageNum = page
            )
        )
    }

    /**
     * Produces one id per row, drops blank ids and removes duplicates. For example, with era root
     * "r", style column "c1", feature column "c2" and style option "s5" chosen, the result is
     * ["r", "s5", "c2"].
     */
    private fun buildRequestChannelIds(): List<String> {
        return buildFilterRows()
            .mapNotNull { row -> resolveRowRequestChannelId(row).takeIf { it.isNotBlank() } }
            .distinct()
            .ifEmpty { listOf(topChannelId) }
    }

    /**
     * Resolves in this priority: the chosen option id, then the remembered all id, then the row's
     * allChannelId, then the row key itself. Here levelTwoChannelId is the row key.
     */
    private fun resolveRowRequestChannelId(row: PresetLibraryFilterRowSnapshot): String {
        return selectedFilterChannelIds[row.levelTwoChannelId]
            ?.takeIf { it.isNotBlank() }
            ?: selectedAllChannelIds[row.levelTwoChannelId]
                ?.takeIf { it.isNotBlank() }
            ?: row.allChannelId.takeIf { it.isNotBlank() }
            ?: row.levelTwoChannelId
    }

    private fun handleFilterSelection(
        rowKey: String,
        allChannelId: String,
        selectedChannel: MusicStyleChannelRows?
    ) {
        // Picking in one row clears the rows below it, because their options are derived from this
        // row's choice. An era pick clears style and feature, a style pick clears feature, and a
        // feature pick clears nothing else.
        pendingFilterSelectionRowKey = rowKey
        when (rowKey) {
            ERA_ROW_KEY -> {
                selectedFilterChannelIds.remove(STYLE_ROW_KEY)
                selectedFilterChannelIds.remove(FEATURE_ROW_KEY)
                selectedAllChannelIds.remove(STYLE_ROW_KEY)
                selectedAllChannelIds.remove(FEATURE_ROW_KEY)
            }

            STYLE_ROW_KEY -> {
                selectedFilterChannelIds.remove(FEATURE_ROW_KEY)
                selectedAllChannelIds.remove(FEATURE_ROW_KEY)
            }
        }
        // A null option is the "all" choice: the stored id becomes null and the row's all id is
        // remembered instead.
        selectedFilterChannelIds[rowKey] = selectedChannel?.channelId
        if (selectedChannel == null) {
            selectedAllChannelIds[rowKey] = allChannelId
        } else {
            selectedAllChannelIds.remove(rowKey)
        }
        // Nothing is published here. The caller's startListLoading publishes, and the bumped
        // filterVersion then makes the header rebuild its rows.
        filterVersion += 1
    }

    /**
     * presetItems is copied with toList so that later mutations do not leak into a published
     * snapshot. The filter rows are rebuilt from the tree and the selections on every publish.
     */
    private fun publishCurrentSnapshot(isFullDataRefresh: Boolean = false) {
        publishSnapshot(
            PresetLibraryChannelSnapshot(
                topChannelId = topChannelId,
                topChannelName = topChannelName,
                isSingKey = true,
                filterStage = filterStage,
                filterRows = buildFilterRows(),
                filterVersion = filterVersion,
                listStage = listStage,
                presetItems = presetItems.toList(),
                hasMoreData = hasMoreData
            ),
            isFullDataRefresh
        )
    }

    /**
     * The era options are the root's option children. Style options are the options under column
     * children of the chosen era, or of all eras when none is chosen, and feature options are
     * found the same way under the chosen style. Building stops at the first level with no
     * options.
     */
    private fun buildFilterRows(): List<PresetLibraryFilterRowSnapshot> {
        if (filterStage != PresetLibraryFilterStage.READY) return emptyList()
        val eraRoot = filterEraRoot ?: return emptyList()

        val filterRows = mutableListOf<PresetLibraryFilterRowSnapshot>()
        // An era option needs a non-blank channelId and a subType of 0 or null.
        val eraNodes = eraRoot.children.orEmpty().filter {
            !it.channelId.isNullOrBlank() && isOptionNode(it)
        }
        if (eraNodes.isEmpty()) return emptyList()

        // The era row's all id is the root's own channelId.
        filterRows += PresetLibraryFilterRowSnapshot(
            MusicStyleChannelRows(ERA_ROW_KEY, eraRoot.channelName, null, eraRoot.subType, null, null, null, null),
            eraNodes,
            selectedFilterChannelIds[ERA_ROW_KEY],
            eraRoot.channelId.orEmpty()
        )

        val selectedEraId = selectedFilterChannelIds[ERA_ROW_KEY]
        // With no era chosen, the style options are gathered from every era and deduplicated by
        // id. With era "e2" chosen, only e2's options are used.
        val currentEraNodes = if (selectedEraId.isNullOrBlank()) {
            eraNodes
        } else {
            eraNodes.filter { it.channelId == selectedEraId }
        }
        val styleOptions = collectChildOptions(currentEraNodes)
        if (styleOptions.isEmpty()) return filterRows

        // The row title and all id come from the first column child of the current eras. When
        // there is none, the title is null and the all id is empty.
        val styleColumnNode = currentEraNodes.asSequence()
            .flatMap { it.children.orEmpty().asSequence() }
            .firstOrNull { isColumnNode(it) }
        val styleRow = MusicStyleChannelRows(
            STYLE_ROW_KEY,
            styleColumnNode?.channelName,
            null,
            styleColumnNode?.subType,
            null,
            null,
            null,
            null
        )
        filterRows += PresetLibraryFilterRowSnapshot(
            styleRow,
            styleOptions,
            selectedFilterChannelIds[STYLE_ROW_KEY],
            styleColumnNode?.channelId.orEmpty()
        )

        val selectedStyleId = selectedFilterChannelIds[STYLE_ROW_KEY]
        val currentStyleNodes = if (selectedStyleId.isNullOrBlank()) {
            styleOptions
        } else {
            styleOptions.filter { it.channelId == selectedStyleId }
        }
        val featureOptions = collectChildOptions(currentStyleNodes)
        if (featureOptions.isEmpty()) return filterRows

        val featureColumnNode = currentStyleNodes.asSequence()
            .flatMap { it.children.orEmpty().asSequence() }
            .firstOrNull { isColumnNode(it) }
        filterRows += PresetLibraryFilterRowSnapshot(
            MusicStyleChannelRows(
                FEATURE_ROW_KEY,
                featureColumnNode?.channelName,
                null,
                featureColumnNode?.subType,
                null,
                null,
                null,
                null
            ),
            featureOptions,
            selectedFilterChannelIds[FEATURE_ROW_KEY],
            featureColumnNode?.channelId.orEmpty()
        )

        return filterRows
    }

    private fun isColumnNode(node: MusicStyleChannelRows): Boolean {
        // A null subType counts as a column here, and as an option in isOptionNode.
        return (node.subType ?: 1) != 0
    }

    private fun isOptionNode(node: MusicStyleChannelRows): Boolean {
        return node.subType == 0 || node.subType == null
    }

    /**
     * Looks two levels down: from each parent to its column children, then to their option
     * children. Duplicates are removed by channelId, keeping the first.
     */
    private fun collectChildOptions(parentNodes: List<MusicStyleChannelRows>): List<MusicStyleChannelRows> {
        return parentNodes.flatMap { parentNode ->
            parentNode.children.orEmpty()
                .asSequence()
                .filter { isColumnNode(it) }
                .flatMap { columnNode ->
                    columnNode.children.orEmpty().asSequence()
                        .filter { !it.channelId.isNullOrBlank() && isOptionNode(it) }
                }.toList()
        }.distinctBy { it.channelId }
    }

    private fun ensureFilterViews(snapshot: PresetLibraryChannelSnapshot) {
        // The rebuild is skipped when this version is already rendered and rows exist. A cleared
        // container forces a rebuild even at the same version.
        if (renderedFilterVersion == snapshot.filterVersion && binding.llFilterContainer.childCount > 0) return

        val preservedScrollStates = captureFilterRowScrollStates(renderedFilterRows)
        val selectedRowKey = pendingFilterSelectionRowKey
        // Index of the clicked row in the new rows. For example, a click in the style row gives 1,
        // so the era and style rows keep their scroll while the feature row starts at 0. After a
        // new tree there is no pending key, so no row restores its position.
        val selectedIndex = selectedRowKey?.let { key ->
            snapshot.filterRows.indexOfFirst { it.levelTwoChannelId == key }.takeIf { it >= 0 }
        }
        binding.llFilterContainer.removeAllViews()
        filterAdapters.clear()

        snapshot.filterRows.forEachIndexed { index, row ->
            // Scroll positions are restored only for rows up to the one whose selection caused the rebuild
            val scrollState = preservedScrollStates[row.levelTwoChannelId]
                ?.takeIf { it.optionIdentity == buildOptionIdentity(row) }
                ?.takeIf { selectedIndex != null && index <= selectedIndex }
            addFilterRow(
                row = row,
                isFirst = index == 0,
                isLast = index == snapshot.filterRows.lastIndex,
                scrollState = scrollState
            )
        }
        renderedFilterVersion = snapshot.filterVersion
        renderedFilterRows = snapshot.filterRows
        pendingFilterSelectionRowKey = null
    }

    private fun captureFilterRowScrollStates(
        rows: List<PresetLibraryFilterRowSnapshot>
    ): Map<String, FilterRowScrollState> {
        // Captures positions by index, which relies on child i matching renderedFilterRows[i];
        // addFilterRow adds the rows in that order. The offset is the first item's left edge minus
        // the padding, so it is negative when that item is partly scrolled off.
        if (binding.llFilterContainer.childCount == 0 || rows.isEmpty()) return emptyMap()
        return rows.mapIndexedNotNull { index, row ->
            val rowView = binding.llFilterContainer.getChildAt(index) ?: return@mapIndexedNotNull null
            val recyclerView = rowView.findViewById<RecyclerView>(R.id.rv_filter_options)
                ?: return@mapIndexedNotNull null
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return@mapIndexedNotNull null
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            if (firstVisiblePosition == RecyclerView.NO_POSITION) return@mapIndexedNotNull null
            val firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition)
            val firstVisibleOffset = if (firstVisibleView != null) {
                firstVisibleView.left - recyclerView.paddingLeft
            } else {
                0
            }
            row.levelTwoChannelId to FilterRowScrollState(
                firstVisiblePosition = firstVisiblePosition,
                firstVisibleOffset = firstVisibleOffset,
                optionIdentity = buildOptionIdentity(row)
            )
        }.toMap()
    }

    private fun buildOptionIdentity(row: PresetLibraryFilterRowSnapshot): List<String> {
        // The all id comes first, then each option id, with a null id written as an empty string.
        return buildList {
            add(row.allChannelId)
            row.options.forEach { add(it.channelId.orEmpty()) }
        }
    }

    private fun updateFilterSelection(snapshot: PresetLibraryChannelSnapshot) {
        // Runs on every render, so the highlight stays current even when the views are not
        // rebuilt.
        snapshot.filterRows.forEach { row ->
            filterAdapters[row.levelTwoChannelId]?.setSelectedChannelId(row.selectedChannelId)
        }
    }

    private fun addFilterRow(
        row: PresetLibraryFilterRowSnapshot,
        isFirst: Boolean,
        isLast: Boolean,
        scrollState: FilterRowScrollState? = null
    ) {
        val rowBinding = ItemFilterRowBinding.inflate(
            LayoutInflater.from(requireContext()),
            binding.llFilterContainer,
            false
        )

        // The row title is hidden. Every row except the last gets a bottom gap, and only the first
        // row gets extra top padding.
        rowBinding.tvFilterTitle.isVisible = false
        (rowBinding.root.layoutParams as? ViewGroup.MarginLayoutParams
            ?: ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )).apply {
            bottomMargin = if (isLast) {
                0
            } else {
                resources.getDimensionPixelSize(R.dimen.hl_preset_library_filter_row_spacing)
            }
            rowBinding.root.layoutParams = this
        }
        val firstRowTopPadding = if (isFirst) {
            resources.getDimensionPixelSize(R.dimen.hl_preset_library_filter_first_row_padding_top)
        } else {
            0
        }
        rowBinding.root.setPadding(
            rowBinding.root.paddingLeft,
            firstRowTopPadding,
            rowBinding.root.paddingRight,
            rowBinding.root.paddingBottom
        )

        val adapter = RefinedPresetFilterAdapter()
        adapter.updateDataList(row.options)
        adapter.setSelectedChannelId(row.selectedChannelId)
        // A click updates the selections, jumps the preset list to the top and reloads page 1. The
        // snapshot published by that reload carries the new filterVersion, so the next render
        // rebuilds the rows.
        adapter.onFilterSelectedListener = setOnFilterSelectedListener@{ option, _ ->
            LogUtil.d("PresetLibraryFlow") {
                "FilterTab clickFilter channelId=$topChannelId, levelTwoChannelId=${row.levelTwoChannelId}, selectedFilterId=${option?.channelId}"
            }
            handleFilterSelection(row.levelTwoChannelId, row.allChannelId, option)
            scrollPresetListToStartImmediately()
            startListLoading(reset = true)
        }

        // Each row scrolls horizontally, with item animations turned off and nested scrolling
        // disabled.
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        rowBinding.rvFilterOptions.layoutManager = layoutManager
        rowBinding.rvFilterOptions.itemAnimator = null
        rowBinding.rvFilterOptions.isNestedScrollingEnabled = false
        rowBinding.rvFilterOptions.adapter = adapter
        if (scrollState != null) {
            layoutManager.scrollToPositionWithOffset(
                scrollState.firstVisiblePosition,
                scrollState.firstVisibleOffset
            )
            // The same scroll is applied again on a later main-thread pass, after the row has been
            // added to the container.
            rowBinding.rvFilterOptions.post {
                layoutManager.scrollToPositionWithOffset(
                    scrollState.firstVisiblePosition,
                    scrollState.firstVisibleOffset
                )
            }
        }

        // The adapter is registered under the row key so that updateFilterSelection can find it.
        // The map is cleared on each rebuild.
        filterAdapters[row.levelTwoChannelId] = adapter
        binding.llFilterContainer.addView(rowBinding.root)
    }

    /**
     * Always true, matching the sing-key flag set in newInstance and in every snapshot.
     */
    override fun isSingKeyPage(): Boolean = true
}
