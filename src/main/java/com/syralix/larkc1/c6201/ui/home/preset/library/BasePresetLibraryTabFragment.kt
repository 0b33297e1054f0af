package com.syralix.larkc1.c6201.ui.home.preset.library

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.home.C6201HomeHost
import com.syralix.larkc1.c6201.ui.home.preset.adapter.RecommendedPresetAdapter
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.home.preset.contract.RefinedPresetUiState
import com.syralix.larkc1.c6201.ui.home.preset.dialog.FullScreenDialogFragment
import com.syralix.larkc1.c6201.ui.home.preset.viewmodel.PresetLibraryViewModel
import kotlinx.coroutines.launch

/**
 * One top channel's tab of the preset library. The host (PresetLibraryFragment) owns the shared
 * PresetLibraryViewModel; each tab loads its own pages through it, publishes a
 * PresetLibraryChannelSnapshot, and this base renders it: loading, empty/failed state with retry,
 * and the presets in two horizontal rows (even positions on the first, odd on the second).
 */
abstract class BasePresetLibraryTabFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : Fragment() {

    private var _binding: VB? = null
    val binding: VB get() = _binding ?: error("Binding accessed outside of view lifecycle.")

    val topChannelId: String get() = arguments?.getString("arg_top_channel_id").orEmpty()
    val topChannelName: String get() = arguments?.getString("arg_top_channel_name").orEmpty()
    val topChannelKey: String get() = arguments?.getString("arg_top_channel_key").orEmpty()

    val sharedViewModel: PresetLibraryViewModel by lazy {
        ViewModelProvider(requireParentFragment())[PresetLibraryViewModel::class.java]
    }

    private val firstRowAdapter = RecommendedPresetAdapter()
    private val secondRowAdapter = RecommendedPresetAdapter()
    private var lastSnapshot: PresetLibraryChannelSnapshot? = null
    private var filterExpanded = true

    abstract fun presetListHost(): FrameLayout
    abstract fun loadingContainer(): View
    abstract fun presetRecyclerView(): RecyclerView
    abstract fun secondRowRecyclerView(): RecyclerView
    abstract fun loadingIcon(): ImageView
    abstract fun isSingKeyPage(): Boolean
    abstract fun emptyStateRoot(): View
    abstract fun emptyTitleView(): TextView
    abstract fun emptyRetryContainer(): View
    abstract fun requestInitialLoad()
    abstract fun handleSharedUiState(state: RefinedPresetUiState)
    abstract fun retryCurrentState()
    abstract fun loadMoreIfNeeded()

    open fun onRenderHeader(snapshot: PresetLibraryChannelSnapshot, filterExpanded: Boolean) {}

    open fun shouldShowFilterSpacing(snapshot: PresetLibraryChannelSnapshot, filterExpanded: Boolean): Boolean = false

    open fun currentFilterHeightContributionPx(): Int = 0

    open fun headerTransitionExcludedViews(): List<View> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPresetRow(presetRecyclerView(), firstRowAdapter)
        initPresetRow(secondRowRecyclerView(), secondRowAdapter)
        emptyRetryContainer().setOnClickListener { retryCurrentState() }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { sharedViewModel.uiStateFlow.collect { if (it is RefinedPresetUiState) handleSharedUiState(it) } }
                launch { PresetRuntimeCoordinator.selectedPresetId.collect { renderSelection() } }
                launch { PresetRuntimeCoordinator.selectedPresetSource.collect { renderSelection() } }
            }
        }
        val restored = lastSnapshot
        if (restored == null) requestInitialLoad() else render(restored, animateContentChange = false)
    }

    override fun onDestroyView() {
        (loadingIcon().tag as? ObjectAnimator)?.cancel()
        super.onDestroyView()
        _binding = null
    }

    private fun initPresetRow(recyclerView: RecyclerView, adapter: RecommendedPresetAdapter) {
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null
        adapter.onItemClickListener = { item, _, shouldApply ->
            sharedViewModel.onPresetItemClicked(item, shouldApply)
        }
        adapter.onItemLongClickListener = { item, _ -> showPresetDetail(item) }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                if (dx > 0 && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 2) {
                    loadMoreIfNeeded()
                }
            }
        })
    }

    private fun showPresetDetail(item: PresetDisplayItem) {
        val dialog = FullScreenDialogFragment.newInstance().apply {
            title = item.name.replace("\\n", "").replace("\n", "")
            firstSectionText = item.description.orEmpty()
            isFirstSectionVisible = item.description.isNullOrBlank().not()
            actionText = this@BasePresetLibraryTabFragment.getString(com.syralix.larkc1.shared_resource.R.string.save_my_preset)
            onActionClick = { sharedViewModel.onPresetDetailSaveClicked(item) }
        }
        dialog.show(parentFragmentManager, FullScreenDialogFragment.TAG)
    }

    /**
     * Stores and renders a snapshot; one published while the view is gone is rendered when it
     * comes back.
     */
    fun publishSnapshot(snapshot: PresetLibraryChannelSnapshot, animateContentChange: Boolean = false) {
        lastSnapshot = snapshot
        if (_binding == null) return
        render(snapshot, animateContentChange)
    }

    fun scrollPresetListToStartImmediately() {
        if (_binding == null) return
        presetRecyclerView().scrollToPosition(0)
        secondRowRecyclerView().scrollToPosition(0)
    }

    private fun render(snapshot: PresetLibraryChannelSnapshot, animateContentChange: Boolean) {
        onRenderHeader(snapshot, filterExpanded)
        val spacing = if (shouldShowFilterSpacing(snapshot, filterExpanded)) {
            resources.getDimensionPixelSize(R.dimen.hl_preset_library_filter_list_top_margin)
        } else {
            0
        }
        presetListHost().setPadding(presetListHost().paddingLeft, spacing, presetListHost().paddingRight, presetListHost().paddingBottom)

        val loading = snapshot.filterStage == PresetLibraryFilterStage.LOADING ||
            snapshot.listStage == PresetLibraryListStage.LOADING
        val failed = snapshot.filterStage == PresetLibraryFilterStage.FAILED ||
            snapshot.listStage == PresetLibraryListStage.FAILED
        val empty = snapshot.listStage == PresetLibraryListStage.EMPTY
        showLoading(loading)
        emptyStateRoot().isVisible = !loading && (failed || empty)
        emptyRetryContainer().isVisible = failed
        emptyTitleView().setText(
            if (failed) com.syralix.larkc1.shared_resource.R.string.network_error
            else com.syralix.larkc1.shared_resource.R.string.preset_empty_title
        )

        val items = snapshot.presetItems
        firstRowAdapter.updateDataList(items.filterIndexed { index, _ -> index % 2 == 0 }.toMutableList())
        secondRowAdapter.updateDataList(items.filterIndexed { index, _ -> index % 2 == 1 }.toMutableList())
        presetRecyclerView().isVisible = items.isNotEmpty()
        secondRowRecyclerView().isVisible = items.size > 1
        if (animateContentChange) scrollPresetListToStartImmediately()
        renderSelection()
    }

    /**
     * A library preset stays highlighted while it is the runtime selection from the library.
     */
    private fun renderSelection() {
        if (_binding == null) return
        val selectedId = if (PresetRuntimeCoordinator.selectedPresetSource.value ==
            PresetRuntimeCoordinator.PresetSelectionSource.LIBRARY
        ) {
            PresetRuntimeCoordinator.selectedPresetId.value
        } else {
            ""
        }
        listOf(firstRowAdapter, secondRowAdapter).forEach { adapter ->
            val position = adapter.dataList.indexOfFirst { it.id == selectedId }
            if (selectedId.isNotEmpty() && position >= 0) adapter.setSelectedPosition(position) else adapter.clearSelection()
        }
        // The panel shows its save-to-my-presets button only while a library preset is selected.
        (activity as? C6201HomeHost)?.updatePresetLibrarySaveEntrySelected(selectedId.isNotEmpty())
    }

    private fun showLoading(show: Boolean) {
        val icon = loadingIcon()
        loadingContainer().isVisible = show
        if (show) {
            val animator = (icon.tag as? ObjectAnimator) ?: ObjectAnimator.ofFloat(icon, View.ROTATION, 0f, 360f).apply {
                duration = 1000L
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
                icon.tag = this
            }
            if (!animator.isStarted) animator.start()
        } else {
            (icon.tag as? ObjectAnimator)?.cancel()
            icon.rotation = 0f
        }
    }
}
