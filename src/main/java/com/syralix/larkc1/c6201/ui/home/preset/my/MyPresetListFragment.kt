/*
 * Shows the account's presets as a list whose rows can be tapped, opened into a swipe menu or
 * dragged to reorder, and turns each action into an intent dispatched to MyPresetListViewModel.
 * initData passes the account and scenario to the view model before asking for genre keys, and
 * initView wires the adapter, swipe menu, drag listeners and pull-to-refresh. A drag passes
 * through canDrag for a network check, then onSelectedChanged, then onItemMove, which reorders the
 * adapter data; onDragFinished uploads the new order at most once per session. Timestamps in
 * uptime milliseconds ignore taps that land during or just after a drag, or just after a refused
 * drag. isPresetSyncInProgress keeps a manual retry and a pull-to-refresh from running together,
 * and the internal methods are entry points for callers outside this class, such as the observers
 * started in initObserver.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.FastClick
import com.syralix.application.common.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.syralix.application.common.widget.recyclerview.adapter.SmartViewHolder
import com.syralix.application.common.widget.recyclerview.swipe.SwipeMenuCreator
import com.syralix.application.common.widget.recyclerview.swipe.SwipeMenuItem
import com.syralix.application.common.widget.recyclerview.swipe.listener.OnItemMenuClickListener
import com.syralix.application.common.widget.recyclerview.swipe.touch.OnDragInterceptListener
import com.syralix.application.common.widget.recyclerview.swipe.touch.OnItemMoveListener
import com.syralix.application.common.widget.recyclerview.swipe.touch.OnItemStateChangedListener
import com.syralix.application.httpcommon.http.entites.PresetSortItem
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.blemic.utils.VerticalItemDecoration
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.FragmentMyPresetListBinding
import com.syralix.larkc1.c6201.ui.home.tuning.manager.DialogShowingManager
import com.syralix.larkc1.c6201.util.scaledDp
import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import com.syralix.larkc1.c6201.util.share.ShareDataHelper
import com.syralix.protocol.core.sound.data.HLAudioMusicEntity
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Create it through newInstance so the optional scenario argument is stored in the arguments
 * bundle.
 */
class MyPresetListFragment : BaseMVIFragment<FragmentMyPresetListBinding, MyPresetListViewModel>(
    FragmentMyPresetListBinding::inflate
) {

    /**
     * Read from the arguments once, on first access. It is null when no scenario was given; in
     * that case rows keep their layout background and sort uploads carry a null scenario.
     */
    private val presetScenario: String? by lazy {
        val bundle = arguments
        bundle?.getString(ARG_SCENARIO)
    }
    /**
     * Last ItemTouchHelper state seen by onSelectedChanged. A DRAG state starts a new session only
     * when the previous state was not already DRAG.
     */
    private var currentItemActionState = ItemTouchHelper.ACTION_STATE_IDLE
    /**
     * Wall-clock time of the last no-network drag toast, so that toast appears at most once every
     * 1.2 s.
     */
    private var lastNoNetworkDragToastTime = 0L
    /**
     * Uptime until which row taps are ignored after a drag ends; it is set 220 ms ahead.
     */
    private var suppressItemClickUntil = 0L
    /**
     * True from the start of a drag until the row returns to idle. While it is set,
     * pull-to-refresh is disabled and row taps are ignored.
     */
    private var isDragGestureActive = false
    /**
     * Signature and uptime of the last sort upload; an identical order sent again within 1 s is
     * dropped.
     */
    private var lastSortSubmitSignature = ""
    private var lastSortSubmitUptime = 0L
    /**
     * dragSessionId goes up by one for each drag, and uploadedDragSessionId records the last
     * session already handled, so onDragFinished acts once per session. The starting values of 0
     * and -1 mean the first session, id 1, is never marked as handled in advance.
     */
    private var dragSessionId = 0L
    private var uploadedDragSessionId = -1L
    /**
     * Set by onItemMove. A drag that ends with no move uploads nothing.
     */
    private var hasMovedInCurrentDrag = false
    /**
     * Combined with isDragGestureActive to decide whether pull-to-refresh is enabled.
     */
    private var refreshEnabledByState = true
    private var loadMoreEnabledByState = true
    /**
     * Pending global-layout listener that centers the no-network view. It is kept so it can be
     * removed when a new one is scheduled or in onDestroyView.
     */
    private var noNetworkCenterLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * While true, requestPresetSync does nothing and the no-network retry button is disabled.
     */
    private var isPresetSyncInProgress = false
    /**
     * Uptime until which row taps and drag-handle taps are ignored after a drag was refused for
     * lack of network; it is set 350 ms ahead.
     */
    private var suppressNoNetworkFallbackClickUntil = 0L
    /**
     * Uptime of the last ACTION_DOWN on a drag handle. A value of 0 means no press is pending, and
     * the handle's click then does nothing.
     */
    private var dragHandleDownUptime = 0L
    /**
     * Adapter over presetDataList. Its bindData is read for positions, selection and sort uploads.
     */
    internal var mAdapter: BaseRecyclerAdapter<PresetMineUiModel>? = null
    /**
     * Id of the highlighted preset; an empty string means none.
     */
    private var currentSelectedId: String = ""

    /**
     * Backing list handed to the adapter in initView.
     */
    private var presetDataList: MutableList<PresetMineUiModel> = mutableListOf()
    /**
     * Ids taken from the remote styles; rows whose id is in this set show the remote tag.
     */
    private var remotePresetIdSet: Set<String> = emptySet()

    // ====== 侧滑菜单点击事件
    private val mItemMenuClickListener = OnItemMenuClickListener { menuBridge, adapterPosition ->
        menuBridge.closeMenu()
        // The menu is closed first. Then, while the network is down, every action is refused with
        // a toast.
        val context = requireContext()
        if (!DeviceDataManager.isNetworkAvailable(context)) {
            AcToastUtils.showShortToast(
                resources.getString(com.syralix.larkc1.shared_resource.R.string.check_network)
            )
            return@OnItemMenuClickListener
        }

        // Direction -1 is the right-side menu built in mSwipeMenuCreator. Positions 0, 1 and 2
        // follow the order in which its items are added: share, rename, delete.
        val direction = menuBridge.direction
        val menuPosition = menuBridge.position
        // getOrNull keeps a stale position from throwing. With a null item, no branch does
        // anything.
        val itemData = mAdapter?.bindData?.getOrNull(adapterPosition)
        // 右侧菜单（分享、修改名称、删除风格）
        if (direction == -1) {
            when (menuPosition) {
                0 -> {
                    itemData?.let {
                        viewModel.dispatch(
                            MyPresetListIntent.SharePresetStyleIntent(
                                it.id, it.name
                            )
                        )
                    }
                }

                // The dialog opens with the normalized name. Its callback dispatches the new name
                // together with the id of the item captured here.
                1 -> {
                    // 修改名称
                    if (itemData != null) {
                        DialogShowingManager.showModifyMusicStyleNameDialog(
                            requireContext(),
                            PresetNameFormatter.normalizePresetName(itemData.name)
                        ) {
                            viewModel.dispatch(
                                MyPresetListIntent.ModifyPresetStyleNameIntent(
                                    it,
                                    itemData.id
                                )
                            )
                        }
                    }
                }

                // The delete intent is dispatched only from the dialog's confirm callback.
                2 -> {
                    if (itemData != null) {
                        DialogShowingManager.showDeletePresetDialog(
                            requireContext(),
                            PresetNameFormatter.normalizePresetName(itemData.name)
                        ) {
                            viewModel.dispatch(
                                MyPresetListIntent.DeletePresetStyleIntent(
                                    itemData.id
                                )
                            )
                        }
                    }
                }

            }
        }
    }

    /**
     * Order matters: the view model receives the account id and scenario before GetGenreKeyIntent
     * is dispatched.
     */
    override fun initData() {
        super.initData()
        viewModel.updateAccountId()
        viewModel.updatePresetScenario(presetScenario)
        viewModel.dispatch(MyPresetListIntent.GetGenreKeyIntent)
    }

    override fun initView() {
        super.initView()
        // Every bind goes through initItemView, so selection, remote tag and listeners are
        // refreshed on recycled holders too.
        mAdapter = object : BaseRecyclerAdapter<PresetMineUiModel>(
            presetDataList,
            R.layout.view_item_my_presets
        ) {
            override fun onBindViewHolder(holder: SmartViewHolder, model: PresetMineUiModel, position: Int) {
                initItemView(holder, model)
            }
        }
        binding.rvMyStyles.setSwipeMenuCreator(mSwipeMenuCreator)
        binding.rvMyStyles.setLongPressDragEnabled(true)
        binding.rvMyStyles.setOnItemMenuClickListener(mItemMenuClickListener)
        binding.rvMyStyles.setOnItemMoveListener(mOnItemMoveListener)
        binding.rvMyStyles.setOnItemStateChangedListener(mOnItemStateChangedListener)
        // canDrag in mDragInterceptListener checks network availability for each drag attempt.
        binding.rvMyStyles.setOnDragInterceptListener(mDragInterceptListener)
        binding.rvMyStyles.adapter = mAdapter
        binding.rvMyStyles.layoutManager = LinearLayoutManager(requireContext())
        binding.rvMyStyles.addItemDecoration(VerticalItemDecoration(SizeUtils.dp2px(scaledDp(8f))))
        // Item animator for reordering: 180 ms moves, and no add, remove or change animation.
        binding.rvMyStyles.itemAnimator = createDragMoveItemAnimator()
        // 预设列表：仅支持下拉刷新，不使用 loadMore 分页
        binding.refreshLayout.setOnRefreshListener { requestPresetSync(finishRefresh = true) }
        // Refresh on and load-more off; applyRefreshAndLoadMoreState applies this to the refresh
        // layout.
        refreshEnabledByState = true
        loadMoreEnabledByState = false
        applyRefreshAndLoadMoreState()
        binding.refreshHeader.setEnableLastTime(false)
        getNoNetworkRetryButton().setOnClickListener { view ->
            // 无网络态手动重试：用本地 Loading 展示，过程中锁定交互，结束后按网络结果统一收口。
            requestPresetSync(showRetryLoading = true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // Lets a pull on the empty view or the no-network view start the same refresh.
        setupEmptyStateTouchForwarding()
    }

    /**
     * 同步我的预设；按需结束下拉刷新动画或展示重试 Loading，同步期间锁定交互。
     */
    private fun requestPresetSync(
        finishRefresh: Boolean = false,
        showRetryLoading: Boolean = false
    ) {
        // A second request made while one is running is dropped, not queued.
        if (isPresetSyncInProgress) return

        // Runs in the fragment's lifecycleScope, so the sync is cancelled when the fragment is
        // destroyed. The finally block still runs on cancellation.
        lifecycleScope.launch {
            updatePresetSyncInteractionState(true)
            // Only a SyncResult.Success counts as success. Any other result finishes the refresh
            // animation as failed.
            var isSuccess = true
            try {
                // The view != null checks cover a view destroyed while the coroutine was
                // suspended.
                if (showRetryLoading && view != null) {
                    showRetryLoadingView()
                }
                val result = viewModel.syncMyPresetsWithResult()
                isSuccess = result is MyPresetListViewModel.SyncResult.Success
            } finally {
                // 结束刷新动画时再次确认 view 存活
                if (finishRefresh && view != null) {
                    binding.refreshLayout.finishRefresh(isSuccess)
                }
                if (showRetryLoading && view != null) {
                    hideRetryLoadingView()
                }
                // Released in finally, so the guard and the retry button come back even when the
                // sync fails.
                updatePresetSyncInteractionState(false)
            }
        }
    }


    /**
     * The flag is updated even without a view, so the guard in requestPresetSync stays correct. UI
     * changes are skipped once the view is gone.
     */
    private fun updatePresetSyncInteractionState(isSyncing: Boolean) {
        isPresetSyncInProgress = isSyncing
        if (view == null) return
        getNoNetworkRetryButton().isEnabled = !isSyncing
        getNoNetworkRetryButton().isClickable = !isSyncing
        applyRefreshAndLoadMoreState()
    }


    private fun showRetryLoadingView() {
        binding.loadingView.show()
    }

    private fun hideRetryLoadingView() {
        binding.loadingView.hide()
    }

    /**
     * Each listener consumes every event while its view is visible. Otherwise it returns false and
     * normal touch handling goes on.
     */
    private fun setupEmptyStateTouchForwarding() {
        getNoDataStateView().setOnTouchListener { _, event ->
            // 仅在空态可见时接管触摸，转交给 refreshLayout 复用原下拉刷新手势。
            val noDataStateView = getNoDataStateView()
            if (noDataStateView.visibility != View.VISIBLE) return@setOnTouchListener false
            forwardTouchToRefreshLayout(noDataStateView, event)
            true
        }

        getNoNetworkStateView().setOnTouchListener { _, event ->
            // 无网状态同样转交，不新增第二套下拉逻辑。
            val noNetworkStateView = getNoNetworkStateView()
            if (noNetworkStateView.visibility != View.VISIBLE) return@setOnTouchListener false
            forwardTouchToRefreshLayout(noNetworkStateView, event)
            true
        }
    }

    /**
     * Adds three equal-width, full-height items to each row's right menu. Their order defines the
     * positions handled in mItemMenuClickListener.
     */
    private val mSwipeMenuCreator = SwipeMenuCreator { _, swipeRightMenu, _ ->
        val width = SizeUtils.dp2px(scaledDp(52f))

        swipeRightMenu.addMenuItem(
            SwipeMenuItem(requireContext())
                .setBackground(com.syralix.application.common.R.drawable.shape_bg_corner16dp_blue)
                .setImage(R.mipmap.ic_presets_share)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        )

        swipeRightMenu.addMenuItem(
            SwipeMenuItem(requireContext())
                .setBackground(com.syralix.application.common.R.drawable.shape_bg_corner16dp_green)
                .setImage(R.mipmap.ic_presets_edit)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        )

        swipeRightMenu.addMenuItem(
            SwipeMenuItem(requireContext())
                .setBackground(com.syralix.application.common.R.drawable.shape_bg_corner16dp_danger)
                .setImage(R.mipmap.ic_presets_delete)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    /**
     * Runs on every bind, so margins, background, selection, tag, cover and click listeners are
     * reset each time a holder is reused.
     */
    internal fun initItemView(holder: SmartViewHolder, model: PresetMineUiModel) {
        // Restores the 16 dp right margin that a swipe drops to 0.
        updateItemMargins(holder, 16f, 16f)
        // The row background is recolored only when a scenario is set. mutate gives this row its
        // own drawable state, so the color change is not shared with other rows.
        if (presetScenario != null) {
            val rootView = holder.findViewById(R.id.rootView)
            (rootView.background?.mutate() as? GradientDrawable)?.setColor(
                ContextCompat.getColor(
                    rootView.context,
                    R.color.bg_preset_library_scene_item
                )
            )
        }
        holder.textSelectState(
            R.id.tv_preset_name,
            model.id == currentSelectedId
        )
        holder.findViewById(R.id.tv_remote_tag).visibility =
            if (isRemotePreset(model.id)) View.VISIBLE else View.GONE
        // Cover and placeholder share the same center-crop and 12 dp rounded-corner transform.
        val options = RequestOptions().transform(
            CenterCrop(),
            RoundedCorners(SizeUtils.dp2px(scaledDp(12f)))
        )
        // The same default image serves as the thumbnail while loading and as the error image if
        // the cover fails to load.
        val thumbnailRequest: RequestBuilder<Drawable> =
            Glide.with(requireContext())
                .load(R.mipmap.bg_music_style_default)
                .apply(options)
        Glide.with(requireContext()).load(model.coverUrl).apply(
            options
        ).thumbnail(
            thumbnailRequest
        ).diskCacheStrategy(
            DiskCacheStrategy.ALL
        ).error(thumbnailRequest).into(
            holder.findViewById(R.id.iv_preset_cover) as ImageView
        )
        holder.text(
            R.id.tv_preset_name,
            PresetNameFormatter.normalizePresetName(model.name)
        )
        // A tap is ignored, in this order: during or just after a drag, just after a refused drag,
        // when FastClick.isFastClick(view, 100) reports a fast click, or when the holder has no
        // adapter position. Every exit still reports the click to the tracking helper.
        holder.findViewById(R.id.rootView).setOnClickListener { view ->
            if (shouldSuppressItemClickAfterDrag() || shouldSuppressClickAfterNoNetworkDrag()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            if (FastClick.isFastClick(view, 100)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            // adapterPosition counts header rows, so subtracting headerCount gives the index into
            // bindData. For example, position 3 with 1 header is item 2.
            val itemPos = position - binding.rvMyStyles.headerCount
            if (itemPos in 0 until (mAdapter?.bindData?.size ?: 0)) {
                val data = mAdapter?.bindData?.getOrNull(itemPos)
                if (data != null) {
                    // Applying a preset needs a matching connected device. Without one, a toast is
                    // shown and nothing is dispatched.
                    if (!ensure6201DeviceConnectedForPresetApply()) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        return@setOnClickListener
                    }
                    viewModel.onPresetItemClicked(data)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // 左侧拖拽按钮：短按单击时展开右侧菜单（分享/修改/删除）
        (holder.findViewById(R.id.iv_preset_drag_handle) as ImageView).let { dragHandle ->
            dragHandle.setOnTouchListener { _, event ->
                when (event.actionMasked) {
                    // ACTION_DOWN records the press time. ACTION_CANCEL clears it, so a gesture
                    // taken over elsewhere cannot count as a tap.
                    MotionEvent.ACTION_DOWN -> {
                        dragHandleDownUptime = SystemClock.uptimeMillis()
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        dragHandleDownUptime = 0L
                    }
                }
                // Returning false leaves the event to the handle's own handling, so its click
                // listener still runs.
                false
            }
            dragHandle.setOnClickListener { view ->
                val downUptime = dragHandleDownUptime
                // Cleared before any check, so each press can open the menu at most once.
                dragHandleDownUptime = 0L
                if (downUptime <= 0L) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return@setOnClickListener
                }
                // Only presses up to 300 ms count. For example, a press down at 1000 and a click
                // at 1350 lasts 350 ms and does nothing.
                if (SystemClock.uptimeMillis() - downUptime > SIDEBAR_CLICK_MAX_DURATION_MS) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return@setOnClickListener
                }
                if (shouldSuppressClickAfterNoNetworkDrag()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return@setOnClickListener
                }
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    return@setOnClickListener
                }
                val itemPos = position - binding.rvMyStyles.headerCount
                if (itemPos in 0 until (mAdapter?.bindData?.size ?: 0)) {
                    // Any open menu is closed first, and 50 ms later the right menu opens at the
                    // raw adapter position, with headers included.
                    binding.rvMyStyles.smoothCloseMenu()
                    binding.rvMyStyles.postDelayed({
                        binding.rvMyStyles.smoothOpenRightMenu(position)
                    }, 50)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        }
    }

    /**
     * Every refused drag starts the click-ignore window, but the toast is throttled. After a toast
     * at t = 0, a refusal at 800 ms shows nothing and one at 1300 ms shows the toast again.
     */
    private fun showNoNetworkToastForDrag() {
        markNoNetworkDragRejected()
        val now = System.currentTimeMillis()
        if (now - lastNoNetworkDragToastTime < 1_200L) return
        lastNoNetworkDragToastTime = now
        AcToastUtils.showShortToast(
            resources.getString(com.syralix.larkc1.shared_resource.R.string.check_network)
        )
    }

    /**
     * A 350 ms window that covers the click which may follow a press whose drag was refused.
     */
    private fun markNoNetworkDragRejected() {
        suppressNoNetworkFallbackClickUntil = SystemClock.uptimeMillis() + 350L
    }

    /**
     * A 220 ms window so that lifting the finger after a drag is not taken as a row tap.
     */
    private fun suppressItemClickTemporarily() {
        suppressItemClickUntil = SystemClock.uptimeMillis() + 220L
    }

    /**
     * True for the whole drag as well, not only after it.
     */
    private fun shouldSuppressItemClickAfterDrag(): Boolean {
        return isDragGestureActive || SystemClock.uptimeMillis() < suppressItemClickUntil
    }

    private fun shouldSuppressClickAfterNoNetworkDrag(): Boolean {
        return SystemClock.uptimeMillis() < suppressNoNetworkFallbackClickUntil
    }

    private val mOnItemStateChangedListener = object : OnItemStateChangedListener {
        override fun onSelectedChanged(
            viewHolder: RecyclerView.ViewHolder,
            actionState: Int
        ) {
            when (actionState) {
                // Returning to idle after a drag starts the click-ignore window and re-enables
                // refresh. Every idle, drag or not, also restores the scale and both 16 dp
                // margins.
                ItemTouchHelper.ACTION_STATE_IDLE -> {
                    if (isDragGestureActive) {
                        suppressItemClickTemporarily()
                        isDragGestureActive = false
                        applyRefreshAndLoadMoreState()
                    }
                    currentItemActionState = actionState
                    animateDraggedItemScale(viewHolder, 1f)
                    updateItemMargins(viewHolder, 16f, 16f)
                }

                // A swiping row drops its right margin to 0; going back to idle restores it.
                ItemTouchHelper.ACTION_STATE_SWIPE -> {
                    // swiping
                    currentItemActionState = actionState
                    updateItemMargins(viewHolder, 16f, 0f)
                }

                // Only the first DRAG after another state opens a session. The id goes up, the
                // moved flag resets, refresh is disabled and the row grows to 1.02x.
                ItemTouchHelper.ACTION_STATE_DRAG -> {
                    // dragging
                    if (currentItemActionState != ItemTouchHelper.ACTION_STATE_DRAG) {
                        dragSessionId += 1
                        hasMovedInCurrentDrag = false
                        isDragGestureActive = true
                        applyRefreshAndLoadMoreState()
                        animateDraggedItemScale(viewHolder, DRAG_SCALE_FACTOR)
                    }
                    currentItemActionState = actionState
                }
            }
        }

        // There are three outcomes. A session already handled is ignored; a session with no move
        // is marked as handled without an upload; any other session is marked and its order
        // uploaded. Marking before the upload keeps a repeated callback for the same session from
        // sending twice.
        override fun onDragFinished(viewHolder: RecyclerView.ViewHolder?) {
            // 每次拖拽会话只上传一次，且仅在有实际移动时上传排序结果。
            if (uploadedDragSessionId == dragSessionId) {
                LogUtil.w(TAG) {
                    "onDragFinished ignored: drag session already uploaded, sessionId=$dragSessionId"
                }
                return
            }
            if (!hasMovedInCurrentDrag) {
                // 空转识别挡在最前面，避免“按住到松手没变化”已经发生时，
                // 还继续走本地排序组装和接口上传。
                uploadedDragSessionId = dragSessionId
                LogUtil.i(TAG) {
                    "onDragFinished ignored: drag session has no effective move, sessionId=$dragSessionId"
                }
                return
            }
            uploadedDragSessionId = dragSessionId
            LogUtil.i(TAG) {
                "拖拽完成，上传排序-------->:: sessionId=$dragSessionId"
            }
            uploadSortOrderWithIntent()
        }
    }

    private val mDragInterceptListener = object : OnDragInterceptListener {
        override fun canDragQuickly(context: Context): Boolean {
            return true
        }

        // Checked for each drag attempt. Without network the drag is refused, the toast is
        // throttled and clicks are briefly ignored.
        override fun canDrag(
            context: Context,
            viewHolder: RecyclerView.ViewHolder
        ): Boolean {
            val hasNetwork = DeviceDataManager.isNetworkAvailable(context)
            if (!hasNetwork) {
                // 无网阻止拖拽：拖拽手势在此被拦截。
                showNoNetworkToastForDrag()
            }
            LogUtil.i(TAG) { "OnDragInterceptListener hasNetwork：：$hasNetwork" }
            return hasNetwork
        }
    }

    private val mOnItemMoveListener = object : OnItemMoveListener {
        override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {

        }

        // Rejects a move when either holder is missing or the two have different view types. The
        // positions are turned into data indexes by subtracting headerCount before moveItem
        // reorders the adapter data.
        override fun onItemMove(
            srcHolder: RecyclerView.ViewHolder?,
            targetHolder: RecyclerView.ViewHolder?
        ): Boolean {
            LogUtil.i(TAG) { "onItemMove-------->::" }
            if (srcHolder == null) return false
            if (targetHolder == null) return false
            if (srcHolder.itemViewType != targetHolder.itemViewType) return false
            val fromPosition = srcHolder.adapterPosition - binding.rvMyStyles.headerCount
            val toPosition = targetHolder.adapterPosition - binding.rvMyStyles.headerCount
            mAdapter!!.moveItem(fromPosition, toPosition)
            // Marks the session as changed so onDragFinished uploads it.
            hasMovedInCurrentDrag = true
            return true
        }
    }

    /**
     * 注册 UI 状态监听
     */
    override fun initObserver() {
        super.initObserver()
        // 监听 UI State
        lifecycleScope.launch {
            // repeatOnLifecycle(CREATED) starts the observers while the fragment is at least
            // CREATED and cancels them when it drops below.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launchPresetListObservers(this@MyPresetListFragment)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and unregistered in onStop, so login events arrive only while the
        // fragment is started. The isRegistered checks keep a repeated call from registering
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // 注销 EventBus 事件监听
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView() {
        // Removes a pending centering listener so it cannot run after the view is destroyed.
        noNetworkCenterLayoutListener?.let { listener ->
            if (binding.root.viewTreeObserver.isAlive) {
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
        noNetworkCenterLayoutListener = null
        // Hides the retry loading view and the preset-switch loading dialog before the view goes
        // away.
        binding.loadingView.hide()
        hideLoadingDialog()
        super.onDestroyView()
    }

    /**
     * 登录状态变化，通知 ViewModel
     */
    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChanged(event: MessageCommonEvent) {
        // Only event id 1011 is handled. Its source is read as a Boolean; any other type, or null,
        // counts as logged out.
        if (event.eventId == 1011) {
            val isLogin: Boolean = event.source as? Boolean ?: false
            viewModel.dispatch(MyPresetListIntent.AccountLoginChangedIntent(isLogin))
        }
    }

    /**
     * These lookups use !!, so they must be called while the view exists.
     */
    private fun getNoDataStateView(): View {
        return binding.root.findViewById<View>(R.id.view_my_preset_empty)!!
    }

    private fun getNoNetworkStateView(): View {
        return binding.root.findViewById<View>(R.id.view_my_preset_no_net)!!
    }

    private fun getNoDataStatusTextView(): TextView {
        return binding.root.findViewById<TextView>(R.id.tv_status)!!
    }

    private fun getNoNetworkRetryButton(): View {
        return binding.root.findViewById<View>(R.id.btn_refresh)!!
    }

    /**
     * Only the previous row and the new row are rebound, not the whole list. An empty id on either
     * side skips that side, and an id not found in bindData is ignored.
     */
    internal fun updatePresetSelection(currentId: String) {
        if (currentSelectedId != currentId) {
            val previousId = currentSelectedId
            currentSelectedId = currentId

            if (previousId.isNotEmpty()) {
                val previousIndex = mAdapter?.bindData?.indexOfFirst { it.id == previousId } ?: -1
                if (previousIndex >= 0) {
                    mAdapter?.notifyItemChanged(previousIndex)
                }
            }

            if (currentId.isNotEmpty()) {
                val newIndex = mAdapter?.bindData?.indexOfFirst { it.id == currentId } ?: -1
                if (newIndex >= 0) {
                    mAdapter?.notifyItemChanged(newIndex)
                }
            }
        }
    }

    /**
     * The isAdded checks make both calls do nothing when the fragment is detached, where
     * requireActivity would throw.
     */
    internal fun showPresetSwitchLoadingDialog() {
        if (!isAdded) return
        showLoadingDialog(requireActivity(), true, cancelOnBack = false)
    }

    internal fun hidePresetSwitchLoadingDialog() {
        if (!isAdded) return
        hideLoadingDialog()
    }

    /**
     * Picks one of three states. The no-network view shows only when the list is empty, the load
     * failed and the device is offline; any other empty list shows the no-data view. For example,
     * empty, failed and online shows the no-data view with the preset_empty_title text.
     */
    internal fun updateEmptyState(isEmpty: Boolean, showLoadFailed: Boolean) {
        val noDataStateView = getNoDataStateView()
        val noNetworkStateView = getNoNetworkStateView()
        // 仅在列表为空、加载失败且当前无网络时展示无网态
        val isNoNetworkState =
            isEmpty &&
                    showLoadFailed &&
                    isCurrentNetworkUnavailable()

        noDataStateView.setVisibility(if (isEmpty && !isNoNetworkState) View.VISIBLE else View.GONE)
        noNetworkStateView.setVisibility(if (isNoNetworkState) View.VISIBLE else View.GONE)
        if (isNoNetworkState) {
            // 无网态按屏幕垂直居中显示。
            centerNoNetworkStateOnScreen()
        }
        // The status text is set even when the no-data view is hidden.
        getNoDataStatusTextView().text = getString(
            if (showLoadFailed) {
                com.syralix.larkc1.shared_resource.R.string.preset_empty_title
            } else {
                com.syralix.larkc1.shared_resource.R.string.my_preset_empty_desc
            }
        )
        refreshEnabledByState = true
        loadMoreEnabledByState = false
        applyRefreshAndLoadMoreState()
        // Also turns off dragging and the swipe menu while the list is empty.
        updateRecyclerInteractionForEmptyState(isEmpty)
    }

    private fun isCurrentNetworkUnavailable(): Boolean {
        return !DeviceDataManager.isNetworkAvailable(requireContext())
    }

    /**
     * Posting waits for the current layout pass. If the root is still not laid out or not shown, a
     * global-layout listener tries again later.
     */
    private fun centerNoNetworkStateOnScreen() {
        // 等根视图完成布局后，再根据其在窗口中的位置计算无网态高度。
        val rootView = binding.root
        rootView.post {
            if (!isAdded || view == null) {
                return@post
            }
            if (!rootView.isLaidOut || !rootView.isShown) {
                // 如果当前还没 layout 完成，
                // 就等系统真正完成布局后再补算一次。
                scheduleNoNetworkCenterOnLayout(rootView)
                return@post
            }
            applyNoNetworkCenterHeight(rootView)
        }
    }

    /**
     * At most one listener is kept: the previous one is removed before the new one is added.
     */
    private fun scheduleNoNetworkCenterOnLayout(rootView: View) {
        noNetworkCenterLayoutListener?.let { listener ->
            if (rootView.viewTreeObserver.isAlive) {
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
        noNetworkCenterLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            // Stays registered until the view is laid out and shown, then removes itself. It
            // applies the height only if the no-network view is still visible.
            override fun onGlobalLayout() {
                val currentView = view ?: return
                if (!currentView.isLaidOut || !currentView.isShown) {
                    return
                }
                currentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                noNetworkCenterLayoutListener = null
                val noNetworkStateView = currentView.findViewById<View>(R.id.view_my_preset_no_net)!!
                if (!isAdded || noNetworkStateView.visibility != View.VISIBLE) return
                applyNoNetworkCenterHeight(currentView)
            }
        }
        rootView.viewTreeObserver.addOnGlobalLayoutListener(noNetworkCenterLayoutListener)
    }

    /**
     * Example: a window root 2400 px high, a bottom inset of 120 px and the root's top at 200 px
     * in the window give 2400 - 120 - 400 = 1880 px. A missing window height, a negative offset or
     * a result that is not positive leaves the layout unchanged.
     */
    private fun applyNoNetworkCenterHeight(rootView: View) {
        val noNetworkStateView = rootView.findViewById<View>(R.id.view_my_preset_no_net)!!
        if (noNetworkStateView.visibility != View.VISIBLE) return
        // 从窗口根视图高度中扣除底部系统窗口 inset，
        // 再按根视图在窗口中的上边距上下对称各扣一次，得到无网内容的高度。
        val insets = rootView.rootWindowInsets
        val bottomInset = insets?.systemWindowInsetBottom ?: 0
        // 窗口根视图高度
        val fullVisualHeight = rootView.rootView.height
        if (fullVisualHeight <= 0) return
        val location = IntArray(2)
        rootView.getLocationInWindow(location)
        val realTopOffset = location[1];
        if (realTopOffset < 0) return
        // 计算需要填充的高度
        val targetHeight =
            fullVisualHeight - bottomInset - (realTopOffset * 2) // realTopOffset * 2 是为了上下对称
        if (targetHeight <= 0) return
        noNetworkStateView.layoutParams.height = targetHeight
        // Assigning the params back requests a new layout with the changed height.
        noNetworkStateView.layoutParams = noNetworkStateView.layoutParams
    }

    /**
     * The forwarded copy is shifted by the offset between the two views on screen. For example, an
     * empty view at y = 500 and a refresh layout at y = 200 add 300 px, so the refresh layout sees
     * the same finger position. The copy is recycled after dispatch, and the original event is
     * left to the caller.
     */
    private fun forwardTouchToRefreshLayout(emptyStateView: View, event: MotionEvent) {
        // 把触摸坐标从空态局部坐标转换到 refreshLayout 局部坐标，保证下拉手势连续。
        val emptyLocation = IntArray(2)
        val refreshLocation = IntArray(2)
        emptyStateView.getLocationOnScreen(emptyLocation)
        binding.refreshLayout.getLocationOnScreen(refreshLocation)

        val forwardEvent = MotionEvent.obtain(event)
        forwardEvent.offsetLocation(
            (emptyLocation[0] - refreshLocation[0]).toFloat(),
            (emptyLocation[1] - refreshLocation[1]).toFloat()
        )
        binding.refreshLayout.dispatchTouchEvent(forwardEvent)
        forwardEvent.recycle()
    }

    /**
     * Dp values pass through scaledDp before conversion to pixels, and the params are assigned
     * back so the new margins take effect.
     */
    private fun updateItemMargins(
        viewHolder: RecyclerView.ViewHolder,
        leftMarginDp: Float = 16f,
        rightMarginDp: Float = 16f
    ) {
        val itemView = viewHolder.itemView
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams

        layoutParams.marginStart = SizeUtils.dp2px(scaledDp(leftMarginDp))
        layoutParams.marginEnd = SizeUtils.dp2px(scaledDp(rightMarginDp))

        itemView.layoutParams = layoutParams
    }

    private fun createDragMoveItemAnimator(): RecyclerView.ItemAnimator {
        return DefaultItemAnimator().apply {
            moveDuration = DRAG_MOVE_ANIM_DURATION_MS
            addDuration = 0L
            removeDuration = 0L
            changeDuration = 0L
            supportsChangeAnimations = false
        }
    }

    private fun updateRecyclerInteractionForEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            binding.rvMyStyles.smoothCloseMenu()
        }
        // 空态时关闭排序拖拽和侧滑菜单；条目滑动删除始终关闭。
        binding.rvMyStyles.setLongPressDragEnabled(!isEmpty)
        binding.rvMyStyles.setSwipeItemMenuEnabled(!isEmpty)
        binding.rvMyStyles.setItemViewSwipeEnabled(false)
    }

    private fun applyRefreshAndLoadMoreState() {
        // 拖拽排序期间禁用下拉刷新；加载更多始终关闭。
        binding.refreshLayout.setEnableRefresh(!isDragGestureActive && refreshEnabledByState)
        binding.refreshLayout.setEnableLoadMore(false)
        binding.rvMyStyles.setAutoLoadMore(false)
    }

    /**
     * Any running scale animation is cancelled first, so starting and ending a drag quickly does
     * not leave two animations fighting.
     */
    private fun animateDraggedItemScale(viewHolder: RecyclerView.ViewHolder, targetScale: Float) {
        viewHolder.itemView.animate().cancel()
        viewHolder.itemView.animate()
            .scaleX(targetScale)
            .scaleY(targetScale)
            .setDuration(DRAG_SCALE_ANIM_DURATION_MS)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    /**
     * Blank musicIds are dropped. The whole list is rebound because the tag on any row may change.
     */
    internal fun updatePresetsWithRemoteStyles(remoteStyles: List<HLAudioMusicEntity>) {
        remotePresetIdSet = remoteStyles
            .mapNotNull { it.musicId.takeIf { id -> id.isNotBlank() } }
            .toSet()

        LogUtil.i(TAG) { "更新遥控器预设数据: ${remoteStyles.size}个" }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * A blank id is never tagged as remote.
     */
    private fun isRemotePreset(presetId: String): Boolean {
        if (presetId.isBlank()) return false
        return presetId in remotePresetIdSet
    }


    /**
     * 上传拖拽后的排序结果。
     * 以当前本地排好序的列表生成排序参数，相同排序在 1 秒内不重复提交。
     */
    private fun uploadSortOrderWithIntent() {
        // Indexes follow the current adapter order, so the upload reflects the moves made by
        // onItemMove. For example, [A, B, C] gives A:0|B:1|C:2. A null adapter or null data skips
        // the upload.
        mAdapter?.bindData?.let { currentList ->
            val sortList = currentList.mapIndexed { index, model ->
                PresetSortItem(businessId = model.id, sort = index)
            }
            val sortSignature = buildSortSignature(sortList)
            val now = SystemClock.uptimeMillis()
            if (sortSignature == lastSortSubmitSignature &&
                now - lastSortSubmitUptime < 1_000L
            ) {
                LogUtil.w(TAG) {
                    "uploadSortOrderWithIntent ignored: duplicated sort submit in debounce window"
                }
                return
            }
            lastSortSubmitSignature = sortSignature
            lastSortSubmitUptime = now
            viewModel.dispatch(MyPresetListIntent.SortPresetsIntent(sortList, presetScenario))
        }
    }

    /**
     * Joins each id with its index, for example a:0|b:1. Two orders match only when every id sits
     * at the same index.
     */
    private fun buildSortSignature(sortList: List<PresetSortItem>): String {
        return sortList.joinToString(separator = "|") { item ->
            "${item.businessId}:${item.sort}"
        }
    }

    /**
     * Shows the copy toast, builds the share text from the normalized name, the URL and the app's
     * label, copies it to the clipboard, and passes the URL to
     * ShareDataHelper.markSelfGeneratedShare.
     */
    internal fun assemblePresetShareInfo(shareName: String, shareUrl: String) {
        AcToastUtils.showShortToast(
            resources.getString(
                com.syralix.larkc1.shared_resource.R.string.copy_and_share
            )
        )
        val appName = requireContext().applicationInfo
            .loadLabel(requireContext().packageManager)
            .toString()
        val shareText = requireContext().resources.getString(
            com.syralix.larkc1.shared_resource.R.string.preset_share_template,
            PresetNameFormatter.normalizePresetName(shareName),
            shareUrl,
            appName
        )
        ClipboardUtils.copyText(shareText)
        ShareDataHelper.markSelfGeneratedShare(shareUrl)
    }

    /**
     * Compares item by item, by position, on id, name, cover URL and favorite flag only. Other
     * model fields are ignored, and the same items in a different order count as different.
     */
    internal fun isSamePresetList(
        oldList: List<PresetMineUiModel>,
        newList: List<PresetMineUiModel>
    ): Boolean {
        if (oldList.size != newList.size) return false
        for (index in oldList.indices) {
            val oldItem = oldList[index]
            val newItem = newList[index]
            if (oldItem.id != newItem.id ||
                oldItem.name != newItem.name ||
                oldItem.coverUrl != newItem.coverUrl ||
                oldItem.isFavorite != newItem.isFavorite
            ) {
                return false
            }
        }
        return true
    }

    /**
     * 应用预设前校验：需通过 BLE 或 USB 连接匹配的设备，否则提示。
     */
    private fun ensure6201DeviceConnectedForPresetApply(): Boolean {
        // A device counts as connected when the BLE or USB service reports a connection and that
        // transport's product id is PRODUCT_6201_RX_MAIN or PRODUCT_6201_RX_SUB. For example, USB
        // connected with another product and BLE disconnected fails and shows the toast.
        val deviceInfo = ServiceManager.globalService().deviceInfo()
        val target = setOf(
            Product.PRODUCT_6201_RX_MAIN,
            Product.PRODUCT_6201_RX_SUB,
        )
        // A missing device gives a null id, which is never in the target set.
        val bleProductId = deviceInfo.bleDevice?.productId
        val usbProductId = deviceInfo.usbDevice?.device?.productId
        fun isConnectedMatchedBle(): Boolean {
            return ServiceManager.bleService().isConnected() && bleProductId in target
        }

        fun isConnectedMatchedUsb(): Boolean {
            return ServiceManager.usbService().isConnected() && usbProductId in target
        }
        val isBleConnectAndMatched = isConnectedMatchedBle()
        val isUsbConnectAndMatched = isConnectedMatchedUsb()
        val connected = isBleConnectAndMatched || isUsbConnectAndMatched
        if (!connected) {
            AcToastUtils.showShortToast(
                getString(com.syralix.larkc1.shared_resource.R.string.device_connect_to_apply)
            )
        }
        return connected
    }

    /**
     * Timing and scale values used by the drag, animation and tap checks above.
     */
    companion object {
        private const val TAG = "MyPresetListFragment"
        private const val DRAG_MOVE_ANIM_DURATION_MS = 180L
        private const val DRAG_SCALE_ANIM_DURATION_MS = 160L
        private const val DRAG_SCALE_FACTOR = 1.02f
        /**
         * Longest drag-handle press, in milliseconds, that still opens the menu.
         */
        private const val SIDEBAR_CLICK_MAX_DURATION_MS = 300L
        private const val ARG_SCENARIO = "arg_preset_scenario"
        /**
         * The scenario key is always stored, even when null, so presetScenario reads back null
         * when no scenario is given.
         */
        fun newInstance(scenario: String? = null): MyPresetListFragment {
            return MyPresetListFragment().apply {
                arguments = Bundle().apply { putString(ARG_SCENARIO, scenario) }
            }
        }
    }
}
