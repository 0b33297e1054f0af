/*
 * Shows the user's cloud recordings in a swipe-menu list with pull-to-refresh, plus separate
 * no-data and no-network views. Every load goes through requestCloudList, which sets an
 * in-progress flag and asks the ViewModel. The ViewModel replies with uiState, which renderState
 * draws, and with uiEvent, where CompleteListLoad clears the flag and ends the refresh animation.
 * Each row's four swipe buttons map by index to download, rename, share and delete. Fragment
 * results from the parent manager can trigger a reload or close an open menu, and touches on the
 * empty-state views are passed on to the refresh layout so pulling still works over them.
 */
package com.syralix.larkc1.c6201.ui.recording

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.widget.recyclerview.swipe.SwipeMenuBridge
import com.syralix.application.common.widget.recyclerview.swipe.SwipeMenuCreator
import com.syralix.application.common.widget.recyclerview.swipe.SwipeMenuItem
import com.syralix.application.common.widget.recyclerview.swipe.listener.OnItemMenuClickListener
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.FragmentRecordingCloudListBinding
import com.syralix.larkc1.c6201.ui.home.tuning.manager.DialogShowingManager
import com.syralix.larkc1.c6201.ui.recording.adapter.CloudRecordingFileAdapter
import com.syralix.larkc1.c6201.util.LinearVerticalItemDecoration
import com.syralix.larkc1.c6201.util.share.ShareDataHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.launch

/**
 * Uses the binding inflater and ViewModel type supplied to BaseMVIFragment; viewModel and binding
 * come from that base class.
 */
class RecordingCloudListFragment :
    BaseMVIFragment<FragmentRecordingCloudListBinding, RecordingCloudListViewModel>(
        FragmentRecordingCloudListBinding::inflate
    ) {

    companion object {
        /**
         * Delay between starting to close any open menu and opening the requested row's menu in
         * openMenuByTrigger.
         */
        private const val MENU_OPEN_DELAY_MILLIS = 50L
    }

    /**
     * Lazy without locking, so it is built on first use and outlives each view. The row callback
     * hands its adapter position to openMenuByTrigger, so a tap on a row can open that row's menu
     * without a swipe.
     */
    private val cloudAdapter by lazy(LazyThreadSafetyMode.NONE) {
        CloudRecordingFileAdapter { position ->
            openMenuByTrigger(position)
        }
    }

    /**
     * Blocks overlapping loads. requestCloudList sets it true, and it is cleared by a
     * CompleteListLoad event or by onDestroyView.
     */
    private var isCloudListRequestInProgress = false

    /**
     * Each item is 52dp wide and fills the row height. The order they are added sets the indexes
     * that cloudMenuClickListener switches on: 0 download, 1 edit, 2 share, 3 delete.
     */
    private val cloudSwipeMenuCreator = SwipeMenuCreator { _, swipeRightMenu, _ ->
        val menuWidth = SizeUtils.dp2px(52f)

        swipeRightMenu.addMenuItem(
            SwipeMenuItem(requireContext())
                .setBackground(com.syralix.application.common.R.drawable.shape_bg_corner16dp_blue)
                .setImage(R.drawable.icon_record_download)
                .setWidth(menuWidth)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        )
        swipeRightMenu.addMenuItem(
            SwipeMenuItem(requireContext())
                .setBackground(com.syralix.application.common.R.drawable.shape_bg_corner16dp_green)
                .setImage(R.mipmap.ic_presets_edit)
                .setWidth(menuWidth)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        )
        swipeRightMenu.addMenuItem(
            SwipeMenuItem(requireContext())
                .setBackground(com.syralix.application.common.R.drawable.shape_bg_corner16dp_yellow)
                .setImage(R.mipmap.ic_presets_share)
                .setWidth(menuWidth)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        )
        swipeRightMenu.addMenuItem(
            SwipeMenuItem(requireContext())
                .setBackground(com.syralix.application.common.R.drawable.shape_bg_corner16dp_danger)
                .setImage(R.mipmap.ic_presets_delete)
                .setWidth(menuWidth)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    private val cloudMenuClickListener = object : OnItemMenuClickListener {
        override fun onItemClick(menuBridge: SwipeMenuBridge, position: Int) {
            // The menu is closed before anything else, even when the item lookup below fails and
            // the click is dropped.
            menuBridge.closeMenu()
            val item = cloudAdapter.getItem(position) ?: return
            // Only the right-side swipe menu carries items
            if (menuBridge.direction != -1) {
                return
            }
            // menuBridge.position is the button's index inside the swipe menu, while position is
            // the row in the adapter.
            when (menuBridge.position) {
                0 -> {
                    viewModel.downloadRecording(item)
                }
                1 -> {
                    handleRenameClick(item)
                }
                2 -> {
                    viewModel.shareRecording(item)
                }
                3 -> {
                    handleDeleteClick(item)
                }
            }
        }
    }

    override fun onFragmentDataInit() {
        super.onFragmentDataInit()
        // Passes the application context rather than the fragment, so the ViewModel keeps no
        // reference tied to this fragment's views.
        viewModel.bind(requireContext().applicationContext)
    }

    override fun initView() {
        binding.recyclerView.setSwipeMenuCreator(cloudSwipeMenuCreator)
        binding.recyclerView.setOnItemMenuClickListener(cloudMenuClickListener)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = cloudAdapter
        // Adds the 12dp spacing only when none is present, so running initView again on the same
        // RecyclerView does not double the gap.
        if (binding.recyclerView.itemDecorationCount == 0) {
            binding.recyclerView.addItemDecoration(
                LinearVerticalItemDecoration(SizeUtils.dp2px(12f))
            )
        }

        binding.refreshLayout.setOnRefreshListener {
            // finishRefresh=true makes sure the header gets finished, either at once when a load
            // is already running or later on CompleteListLoad.
            requestCloudList(finishRefresh = true)
        }
        applyRefreshAndLoadMoreState()
        binding.refreshHeader.setEnableLastTime(false)

        getNoDataStatusTextView().setText(getString(com.syralix.larkc1.shared_resource.R.string.recording_file_empty))
        getNoNetworkRetryButton().setOnClickListener {
            // isRetry=true is sent back in CompleteListLoad, so a failed retry shows the network
            // error toast.
            requestCloudList(isRetry = true)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        setupEmptyStateTouchForwarding()
        requestCloudList()
    }

    override fun initObserver() {
        super.initObserver()
        // Other screens trigger these by key. The listeners are tied to viewLifecycleOwner, so
        // they stop when the view is destroyed.
        parentFragmentManager.setFragmentResultListener(
            "recording_cloud_refresh",
            viewLifecycleOwner
        ) { _, _ ->
            requestCloudList()
        }
        parentFragmentManager.setFragmentResultListener(
            "recording_close_cloud_swipe_menu",
            viewLifecycleOwner
        ) { _, _ ->
            binding.recyclerView.closeMenu()
        }

        // Two separate coroutines are needed because collect suspends until the view lifecycle
        // ends, so one collector would block the other.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { renderState(it) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiEvent.collect { handleUiEvent(it) }
        }
    }

    override fun onDestroyView() {
        // Resets the guard so the next view can make its first request even if the earlier load
        // never reported completion.
        isCloudListRequestInProgress = false
        // Detaches the lazy adapter, which outlives the view, so it no longer holds on to the
        // destroyed RecyclerView.
        binding.recyclerView.setAdapter(null)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads when returning to this screen only if the shared signal reports a pending cloud
        // refresh.
        if (RecordingListRefreshSignals.consumeCloudRefreshRequired()) {
            requestCloudList()
        }
    }

    private fun renderState(state: RecordingCloudListViewModel.CloudListUiState) {
        cloudAdapter.submitItems(state.items)
        // The list is hidden whenever it is empty. The two state views follow their own flags, so
        // the state alone decides whether neither, one or both show.
        binding.recyclerView.visibility = if (state.items.isEmpty()) View.GONE else View.VISIBLE
        getNoDataStateView().visibility = if (state.showNoDataState) View.VISIBLE else View.GONE
        getNoNetworkStateView().visibility = if (state.showNoNetworkState) View.VISIBLE else View.GONE
        if (state.items.isEmpty()) {
            // Closes any open menu when the list empties, so no menu is left open on a row that is
            // gone.
            binding.recyclerView.smoothCloseMenu()
        }
    }

    private fun handleUiEvent(event: RecordingCloudListViewModel.UiEvent) {
        when (event) {
            is RecordingCloudListViewModel.UiEvent.ShowToast -> {
                AcToastUtils.showShortToast(event.message)
            }
            is RecordingCloudListViewModel.UiEvent.CompleteListLoad -> {
                // Clears the guard and turns the retry button back on, whether the load succeeded
                // or failed.
                updateCloudListInteractionState(false)
                // binding is only touched while the view exists, because the event may arrive
                // after the view is torn down.
                if (event.isRefresh && view != null) {
                    binding.refreshLayout.finishRefresh(event.success)
                }
                // Only a failed retry shows the generic network error here; failed initial or pull
                // loads show nothing from this branch.
                if (!event.success && event.isRetry && view != null) {
                    AcToastUtils.showShortToast(
                        getString(com.syralix.larkc1.shared_resource.R.string.network_is_error)
                    )
                }
            }
            is RecordingCloudListViewModel.UiEvent.ShowTransferOverlay -> {
                (activity as? RecordingFileListActivity)?.showTransferOverlay(event.type, event.progress)
            }
            is RecordingCloudListViewModel.UiEvent.UpdateTransferOverlayProgress -> {
                (activity as? RecordingFileListActivity)?.updateTransferOverlayProgress(event.progress)
            }
            is RecordingCloudListViewModel.UiEvent.HideTransferOverlay -> {
                (activity as? RecordingFileListActivity)?.hideTransferOverlayPlaceholder()
            }
            is RecordingCloudListViewModel.UiEvent.RefreshLocalList -> {
                // Tells the local-list screen, via the parent fragment manager, to reload its
                // contents.
                parentFragmentManager.setFragmentResult(
                    "recording_local_refresh",
                    Bundle.EMPTY
                )
            }
            is RecordingCloudListViewModel.UiEvent.OpenShareDisplay -> {
                showRecordingShareDisplay(event.shareName, event.shareUrl)
            }
        }
    }

    /**
     * Example: a pull while a load is running stops the spinner at once and sends no second
     * request. A plain call in the same case does nothing at all.
     */
    private fun requestCloudList(finishRefresh: Boolean = false, isRetry: Boolean = false) {
        if (isCloudListRequestInProgress) {
            if (finishRefresh) {
                binding.refreshLayout.finishRefresh()
            }
            return
        }
        updateCloudListInteractionState(true)
        // Closes any open row menu before the list contents change.
        binding.recyclerView.smoothCloseMenu()
        viewModel.requestCloudList(
            isRefresh = finishRefresh,
            isRetry = isRetry
        )
    }

    private fun updateCloudListInteractionState(isRequestInProgress: Boolean) {
        // The flag is updated even with no view, so later calls still see the correct state.
        isCloudListRequestInProgress = isRequestInProgress
        if (view == null) {
            return
        }
        getNoNetworkRetryButton().isEnabled = !isRequestInProgress
        getNoNetworkRetryButton().isClickable = !isRequestInProgress
        applyRefreshAndLoadMoreState()
    }

    private fun applyRefreshAndLoadMoreState() {
        // The same settings are applied on every call: refresh is always on and load-more is
        // always off, whatever isRequestInProgress is.
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.recyclerView.setAutoLoadMore(false)
    }

    private fun openMenuByTrigger(adapterPosition: Int) {
        // Example: with 3 items, position 3 or -1 returns at once. The range is checked again
        // after the delay because the list may have shrunk or the fragment been detached by then.
        if (adapterPosition !in 0 until cloudAdapter.itemCount) {
            return
        }
        binding.recyclerView.smoothCloseMenu()
        binding.recyclerView.postDelayed({
            if (isAdded && adapterPosition in 0 until cloudAdapter.itemCount) {
                binding.recyclerView.smoothOpenRightMenu(adapterPosition)
            }
        }, MENU_OPEN_DELAY_MILLIS)
    }

    private fun handleRenameClick(item: CloudRecordingFileAdapter.CloudRecordingFileUiModel) {
        // The dialog opens with the current title filled in, and the name the user enters is
        // passed to the ViewModel as the new name.
        DialogShowingManager.showModifyMusicStyleNameDialog(
            requireContext(),
            item.title
        ) { newName ->
            viewModel.renameRecording(item, newName)
        }
    }

    private fun handleDeleteClick(item: CloudRecordingFileAdapter.CloudRecordingFileUiModel) {
        DialogShowingManager.showDeleteRecordingDialog(
            requireContext(),
            getString(com.syralix.larkc1.shared_resource.R.string.delete_music_style_message)
        ) {
            // Runs only from the dialog's confirm callback, so deletion needs explicit
            // confirmation.
            viewModel.deleteRecording(item)
        }
    }

    private fun showRecordingShareDisplay(shareName: String, shareUrl: String) {
        // Fills the share template with the recording name, the URL and the app's visible label,
        // copies the result to the clipboard, and tells the user it was copied.
        AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.copy_and_share))
        ClipboardUtils.copyText(
            requireContext().resources.getString(
                com.syralix.larkc1.shared_resource.R.string.recording_share_template,
                shareName,
                shareUrl,
                requireContext().applicationInfo.loadLabel(requireContext().packageManager).toString()
            )
        )
        // Flags this URL through ShareDataHelper as one created by this app.
        ShareDataHelper.markSelfGeneratedShare(shareUrl)
    }

    private fun setupEmptyStateTouchForwarding() {
        // Returning true while the view is visible claims the whole gesture, so the later move and
        // up events also arrive here and get forwarded. A hidden view returns false and lets the
        // touch pass through.
        getNoDataStateView().setOnTouchListener { _, event ->
            if (getNoDataStateView().visibility != View.VISIBLE) {
                return@setOnTouchListener false
            }
            forwardTouchToRefreshLayout(getNoDataStateView(), event)
            true
        }
        getNoNetworkStateView().setOnTouchListener { _, event ->
            if (getNoNetworkStateView().visibility != View.VISIBLE) {
                return@setOnTouchListener false
            }
            forwardTouchToRefreshLayout(getNoNetworkStateView(), event)
            true
        }
    }

    // Re-dispatches the touch in the refresh layout's coordinates so pull-to-refresh works over empty-state views
    private fun forwardTouchToRefreshLayout(emptyStateView: View, event: MotionEvent) {
        // Example: with the empty view at screen y 300 and the refresh layout at y 100, the copied
        // event is shifted by +200 so it lands at the same spot inside the layout.
        val emptyLocation = IntArray(2)
        val refreshLocation = IntArray(2)
        emptyStateView.getLocationOnScreen(emptyLocation)
        binding.refreshLayout.getLocationOnScreen(refreshLocation)
        val forwardedEvent = MotionEvent.obtain(event)
        forwardedEvent.offsetLocation(
            (emptyLocation[0] - refreshLocation[0]).toFloat(),
            (emptyLocation[1] - refreshLocation[1]).toFloat()
        )
        binding.refreshLayout.dispatchTouchEvent(forwardedEvent)
        // The copy from obtain is owned here, so it is recycled after dispatch; the original event
        // is left untouched.
        forwardedEvent.recycle()
    }

    /**
     * These views come from included layouts and are looked up by id on every call instead of
     * being cached.
     */
    private fun getNoDataStateView(): View = binding.root.findViewById<View>(R.id.view_recording_cloud_empty)

    private fun getNoNetworkStateView(): View = binding.root.findViewById<View>(R.id.view_recording_cloud_no_net)

    private fun getNoDataStatusTextView(): TextView = binding.root.findViewById<TextView>(R.id.tv_status)

    private fun getNoNetworkRetryButton(): View = binding.root.findViewById<View>(R.id.btn_refresh)
}
