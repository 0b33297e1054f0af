/*
 * Shows the locally stored recordings in a swipe-menu RecyclerView and renders a state flow plus
 * one-off events from RecordingLocalListViewModel. newInstance stores whether "apply" is offered.
 * onFragmentDataInit reads that flag and passes it to the view model, and initView uses it for the
 * hint text. Each row has a right-side menu with upload, rename and delete actions, matched by
 * index. Refreshes come from parent fragment results, a shared signal checked on resume, and the
 * first load in initView. The fragment itself asks the parent to refresh the cloud list and
 * forwards transfer-overlay events to the host activity.
 */
package com.syralix.larkc1.c6201.ui.recording

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.widget.recyclerview.swipe.SwipeMenuBridge
import com.syralix.application.common.widget.recyclerview.swipe.SwipeMenuCreator
import com.syralix.application.common.widget.recyclerview.swipe.SwipeMenuItem
import com.syralix.application.common.widget.recyclerview.swipe.listener.OnItemMenuClickListener
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.FragmentRecordingLocalListBinding
import com.syralix.larkc1.c6201.ui.home.tuning.manager.DialogShowingManager
import com.syralix.larkc1.c6201.ui.recording.adapter.LocalRecordingFileAdapter
import com.syralix.larkc1.c6201.util.LinearVerticalItemDecoration
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode
import com.syralix.application.common.R as CommonR
import com.syralix.larkc1.shared_resource.R as SharedR

/**
 * 本地录音列表页，负责展示列表并响应 [RecordingLocalListViewModel] 的状态与事件。
 */
class RecordingLocalListFragment : BaseMVIFragment<FragmentRecordingLocalListBinding, RecordingLocalListViewModel>(
    FragmentRecordingLocalListBinding::inflate
) {

    /**
     * Stays true until onFragmentDataInit reads the argument, so any read before that sees true.
     */
    private var showApplyButton: Boolean = true

    /**
     * Unsynchronized lazy, so it must first be touched on the main thread; rows call
     * applyRecording directly and can ask the fragment to open their swipe menu.
     */
    private val localAdapter: LocalRecordingFileAdapter by lazy(LazyThreadSafetyMode.NONE) {
        LocalRecordingFileAdapter(
            viewModel::applyRecording,
            ::openMenuByTrigger
        )
    }

    /**
     * Item order here defines menu indexes 0 upload, 1 rename, 2 delete that
     * localMenuClickListener switches on, so reordering must change both places; each button is
     * 52dp wide and row-high.
     */
    private val localSwipeMenuCreator = SwipeMenuCreator { _, swipeRightMenu, _ ->
        val buttonWidth = SizeUtils.dp2px(52f)
        swipeRightMenu.addMenuItem(
            SwipeMenuItem(requireContext())
                .setBackground(CommonR.drawable.shape_bg_corner16dp_blue)
                .setImage(R.drawable.icon_record_upload)
                .setWidth(buttonWidth)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        )
        swipeRightMenu.addMenuItem(
            SwipeMenuItem(requireContext())
                .setBackground(CommonR.drawable.shape_bg_corner16dp_green)
                .setImage(R.mipmap.ic_presets_edit)
                .setWidth(buttonWidth)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        )
        swipeRightMenu.addMenuItem(
            SwipeMenuItem(requireContext())
                .setBackground(CommonR.drawable.shape_bg_corner16dp_danger)
                .setImage(R.mipmap.ic_presets_delete)
                .setWidth(buttonWidth)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    private val localMenuClickListener = object : OnItemMenuClickListener {
        override fun onItemClick(menuBridge: SwipeMenuBridge, position: Int) {
            // Closing first means the row collapses even when the click is then ignored.
            menuBridge.closeMenu()
            // A position with no adapter item ends the click silently.
            val item = localAdapter.getItem(position) ?: return
            // -1 表示右侧菜单
            if (menuBridge.direction != -1) {
                return
            }
            when (menuBridge.position) {
                0 -> viewModel.uploadRecording(item)
                1 -> handleRenameClick(item)
                2 -> handleDeleteClick(item)
            }
        }
    }

    override fun onFragmentDataInit() {
        super.onFragmentDataInit()
        // Apply 按钮是否可见由创建参数决定。
        showApplyButton = requireArguments().getBoolean(ARG_SHOW_APPLY)
        viewModel.bind(requireContext().applicationContext, showApplyButton)
    }

    override fun initView() {
        binding.recyclerView.setSwipeMenuCreator(localSwipeMenuCreator)
        binding.recyclerView.setOnItemMenuClickListener(localMenuClickListener)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = localAdapter
        // Guard keeps the 12dp spacing from being added twice when initView runs again on the same
        // RecyclerView.
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(
                LinearVerticalItemDecoration(SizeUtils.dp2px(12f))
            )
        }

        binding.tvLocalHint.text = if (showApplyButton) {
            getString(SharedR.string.recording_file_local_hint_apply)
        } else {
            getString(SharedR.string.recording_file_local_hint_view)
        }
        getNoDataStatusTextView().setText(SharedR.string.recording_file_empty)
        viewModel.refreshLocalRecordings(true)
    }

    override fun initObserver() {
        super.initObserver()
        // Both listeners are bound to viewLifecycleOwner, so they stop with the view and are
        // registered again with the next one.
        parentFragmentManager.setFragmentResultListener(
            "recording_local_refresh",
            viewLifecycleOwner
        ) { _, _ ->
            viewModel.refreshLocalRecordings(true)
        }
        parentFragmentManager.setFragmentResultListener(
            "recording_close_local_swipe_menu",
            viewLifecycleOwner
        ) { _, _ ->
            binding.recyclerView.closeMenu()
        }

        // State and events are collected in separate coroutines so neither blocks the other; both
        // are cancelled with the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect(::renderState)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiEvent.collect(::handleUiEvent)
        }
    }

    override fun onDestroyView() {
        // The adapter is held by the fragment and outlives the view, so it is detached here before
        // the view is torn down.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on resume only when the shared signal reports a pending local refresh.
        if (RecordingListRefreshSignals.consumeLocalRefreshRequired()) {
            viewModel.refreshLocalRecordings(true)
        }
    }

    private fun renderState(state: RecordingLocalListViewModel.LocalListUiState) {
        localAdapter.submitItems(state.items)
        binding.tvLocalHint.visibility = if (state.showHint) View.VISIBLE else View.GONE
        // List visibility follows items, while the empty view follows showEmpty, so the two are
        // set independently.
        binding.recyclerView.visibility = if (state.items.isNotEmpty()) View.VISIBLE else View.GONE
        getNoDataStateView().visibility = if (state.showEmpty) View.VISIBLE else View.GONE
        // An open swipe menu is closed when the empty state is shown.
        if (state.showEmpty) {
            binding.recyclerView.smoothCloseMenu()
        }
    }

    private fun handleUiEvent(event: RecordingLocalListViewModel.UiEvent) {
        when (event) {
            is RecordingLocalListViewModel.UiEvent.ShowToast -> {
                AcToastUtils.showShortToast(event.message)
            }

            is RecordingLocalListViewModel.UiEvent.ShowTransferOverlay -> {
                (activity as? RecordingFileListActivity)
                    ?.showTransferOverlayPlaceholder(event.type, event.progress)
            }

            is RecordingLocalListViewModel.UiEvent.UpdateTransferOverlayProgress -> {
                (activity as? RecordingFileListActivity)
                    ?.updateTransferOverlayProgress(event.progress)
            }

            RecordingLocalListViewModel.UiEvent.HideTransferOverlay -> {
                (activity as? RecordingFileListActivity)?.hideTransferOverlayPlaceholder()
            }

            RecordingLocalListViewModel.UiEvent.RefreshCloudList -> {
                // Asks the parent, through its fragment manager, to refresh the cloud list; the
                // bundle carries no data.
                parentFragmentManager.setFragmentResult(
                    "recording_cloud_refresh",
                    Bundle.EMPTY
                )
            }
        }
    }

    internal fun openMenuByTrigger(position: Int) {
        // The index is checked before any binding access; for example, with 3 items, position 3 is
        // rejected.
        if (!isAdded || position !in 0 until localAdapter.itemCount) {
            return
        }

        // 先关闭当前已打开的菜单，稍作延迟后再打开目标项的右侧菜单。
        binding.recyclerView.smoothCloseMenu()
        // Rechecked after the delay because the view may be gone or the list may have shrunk:
        // position 2 is skipped if a refresh left only 2 items.
        binding.recyclerView.postDelayed({
            if (view == null || position !in 0 until localAdapter.itemCount) {
                return@postDelayed
            }
            binding.recyclerView.smoothOpenRightMenu(position)
        }, MENU_OPEN_DELAY_MS)
    }

    private fun handleRenameClick(item: LocalRecordingFileAdapter.LocalRecordingFileUiModel) {
        DialogShowingManager.showModifyMusicStyleNameDialog(
            requireContext(),
            item.title
        ) { name ->
            viewModel.renameRecording(item, name)
        }
    }

    private fun handleDeleteClick(item: LocalRecordingFileAdapter.LocalRecordingFileUiModel) {
        // Applied recordings get a separate confirmation text.
        val messageRes = if (item.isApplied) {
            getString(SharedR.string.recording_file_delete_applied_confirm)
        } else {
            getString(SharedR.string.delete_music_style_message)
        }
        // Deletion runs only from the dialog's confirm callback.
        DialogShowingManager.showDeleteRecordingDialog(requireContext(), messageRes) {
            viewModel.deleteRecording(item)
        }
    }

    private fun getNoDataStateView(): View {
        // The empty-state view is looked up by id under the binding root on each call.
        return binding.root.findViewById(R.id.view_recording_local_empty)
    }

    private fun getNoDataStatusTextView(): TextView {
        return binding.root.findViewById(R.id.tv_status)
    }

    companion object {
        private const val ARG_SHOW_APPLY = "show_apply"
        private const val MENU_OPEN_DELAY_MS = 50L

        /**
         * Sets ARG_SHOW_APPLY, which onFragmentDataInit reads through requireArguments.
         */
        fun newInstance(showApplyButton: Boolean): RecordingLocalListFragment {
            return RecordingLocalListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_SHOW_APPLY, showApplyButton)
                }
            }
        }
    }
}
