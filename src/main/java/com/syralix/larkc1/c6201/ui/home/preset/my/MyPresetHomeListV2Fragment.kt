/*
 * Shows a horizontal strip of presets: device cards taken from the view model's UI state, then
 * scene preset cards, then one custom placeholder tile at the end. Collectors started in
 * initObserver feed this fragment, and rebuildPresetList and refreshSelectedState turn that data
 * into adapter contents and a highlighted position. The highlight comes from the source and id
 * held in PresetRuntimeCoordinator and is shown only while music style is open. A local spinner, a
 * login prompt and a load-failed view are gated by isInitialLoadingCompleted and
 * isPresetSwitchLoadingVisible. A scene key passed in before the view model exists is cached and
 * replayed in initData.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.widget.view.GestureArbiterRecyclerView
import kotlinx.coroutines.flow.first
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.syralix.account.AccountManager
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator.PresetSelectionSource
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.databinding.FragmentMyPresetHomeListV2Binding
import com.syralix.larkc1.c6201.ui.home.preset.adapter.RecommendedPresetAdapter
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.home.preset.dialog.FullScreenDialogFragment
import com.syralix.larkc1.c6201.ui.home.tuning.manager.DialogShowingManager
import com.syralix.larkc1.c6201.ui.remote.LiveControlActivity
import com.syralix.larkc1.c6201.util.scaledDp
import com.syralix.larkc1.c6201.v3.ui.preset.PresetLibraryPanelV3Activity
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我的风格预设列表 V2。
 *
 * - 管理 `my_presets` RecyclerView 及选中态
 */
class MyPresetHomeListV2Fragment :
    BaseMVIFragment<FragmentMyPresetHomeListV2Binding, MyPresetHomeViewModel>(
        FragmentMyPresetHomeListV2Binding::inflate
    ) {

    companion object {
        private const val TAG = "MyPresetV2Fragment"
    }

    /** 最近一次 render 日志的指纹，用于去重（只在状态变化时打印） */
    private var lastRenderLog: String? = null

    /** 本地维护的预设数据列表（含占位卡片） */
    private val presetDataList = mutableListOf<PresetDisplayItem>()

    /** 是否存在已连接的设备卡片 */
    internal var hasDeviceCard: Boolean = false

    /** 是否处于"音乐风格"打开状态 */
    internal var isMusicStyleOpen = false

    /** 用户是否点击了自定义占位卡片 */
    private var customTileSelected = false

    /**
     * 父 Fragment 设置的预设切换前拦截回调。
     *
     * 赋值后，当前处于用户自定义状态时再选中已有预设会先触发拦截；
     * 拦截方决定放行时调用 [resumePresetClickAfterCustomSave]
     * 把点击事件回灌到 [MyPresetHomeViewModel.onPresetItemClickedAfterCustomSave]。
     */
    var onPresetClickWithCustomSave: ((PresetDisplayItem) -> Unit)? = null

    /** 是否正在经过保存弹窗流程（短路列表点击事件） */
    private var isPresetClickSaveFlowActive = false
    /**
     * Set while the preset library button's login coroutine runs, so repeated taps start no second
     * login; the coroutine's finally block resets it.
     */
    private var isPresetLibraryLoginFlowActive = false

    /** 预设列表 Adapter（懒初始化） */
    private lateinit var presetAdapter: RecommendedPresetAdapter

    /** 预设列表 LayoutManager。 */
    private var presetLayoutManager: ToggleableLinearLayoutManager? = null

    /** 场景预设动态卡片列表 */
    var scenePresetItems: List<PresetDisplayItem> = emptyList()

    private val defaultTagText: String by lazy { getString(com.syralix.larkc1.shared_resource.R.string.sound_custom) }

    /** 横向刷新进行中的防抖 flag */
    private var isHorizontalRefreshing = false

    /**
     * 初次加载完成标记。
     *
     * 完成前不展示登录引导与无数据占位。
     */
    internal var isInitialLoadingCompleted = false

    /**
     * While true, the switch dialog owns the loading UI: showInitialLoadingIfNeeded does nothing,
     * and completeInitialLoading leaves the local spinner for hidePresetSwitchLoadingDialog to
     * remove.
     */
    private var isPresetSwitchLoadingVisible = false

    /**
     * Set as soon as showLoadFailedState runs, before the posted layout makes the view visible.
     * The horizontal refresh provider reads it to block swipe refresh while the failed state is
     * up.
     */
    private var isLoadFailedStateVisible = false

    /**
     * Looked up by id from the binding root on every call; the !! throws NullPointerException if
     * the inflated layout has no such view.
     */
    private fun presetEmptyStateView(): View =
        binding.root.findViewById<View>(com.syralix.larkc1.c6201.R.id.layout_preset_empty_state)!!

    /**
     * 暴露给父 Fragment 的只读状态流。
     */
    val myPresetUiState: StateFlow<MyPresetHomeViewModel.MyPresetUiState> get() = viewModel.myPresetUiState


    /**
     * The adapter is set up before the buttons are wired. If initial loading already finished
     * before this view was created, the spinner is hidden rather than shown again.
     */
    override fun initView() {
        super.initView()
        ensureAdapterInitialized()
        setupPresetLibraryButton()
        if (isInitialLoadingCompleted) {
            hideLocalLoading()
        } else {
            showInitialLoadingIfNeeded()
        }
    }

    /**
     * The isRegistered check stops a second registration, which greenrobot EventBus rejects with
     * an exception.
     */
    override fun initData() {
        super.initData()
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
        showInitialLoadingIfNeeded()
        viewModel.updateAccountId()
        // The cached key and flag are cleared before dispatch, so a later initData call does not
        // replay the same scene.
        pendingSceneKey?.let { key ->
            pendingSceneKey = null
            val pendingAutoApplyOnLoaded = pendingSceneAutoApply
            pendingSceneAutoApply = false
            viewModel.updatePresetScene(key, pendingAutoApplyOnLoaded)
        }
    }

    override fun initObserver() {
        super.initObserver()
        // 只订阅+渲染，不承担任何对父 Fragment 的转发职责
        viewLifecycleOwner.lifecycleScope.launch {
            // With CREATED as the bound, the collectors keep running while the fragment is
            // stopped, so state stays current off screen. Each launch is its own child coroutine,
            // so a collector that never finishes does not block the others.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch { collectMyPresetUiState(this@MyPresetHomeListV2Fragment) }
                launch { collectScenePresetItems(this@MyPresetHomeListV2Fragment) }
                launch { collectMusicStyleOpenStatus(this@MyPresetHomeListV2Fragment) }
                launch { collectSelectedPresetId(this@MyPresetHomeListV2Fragment) }
                launch { collectSelectedPresetSource(this@MyPresetHomeListV2Fragment) }
                // Only ShowSaveDevicePresetDialog is acted on here; any other UiEvent is dropped
                // by this collector.
                launch { viewModel.uiEvent.collect { if (it is MyPresetHomeViewModel.UiEvent.ShowSaveDevicePresetDialog) showSaveDeviceDialog() } }
            }
        }
    }

    /**
     * 懒初始化 RecyclerView Adapter 及各项配置。
     */
    internal fun ensureAdapterInitialized() {
        // Exits when the adapter exists and either no view exists or the current RecyclerView
        // already holds it. After the view is recreated, the new RecyclerView has no adapter, so
        // initRecyclerView runs again with the same adapter instance.
        if (::presetAdapter.isInitialized && (view == null || binding.rvMyPresets.adapter === presetAdapter)) return
        initRecyclerView()
    }

    /**
     * 本地重建预设列表：设备卡片 + 场景预设 + 自定义占位卡片。
     * 每次数据源变化时调用，替换 presetDataList 并刷新选中态。
     */
    internal fun rebuildPresetList() {
        // presetAdapter must already be initialized, or the lateinit access throws. Example: one
        // device card plus three scene items gives a list of five, with custom_tile at index 4.
        presetDataList.clear()
        // 设备卡片
        presetDataList.addAll(viewModel.myPresetUiState.value.items.filter { it.isDeviceItem })
        // 场景预设动态卡片
        presetDataList.addAll(scenePresetItems)
        // 自定义占位卡片（始终在末尾）
        presetDataList.add(RecommendedPresetAdapter.customTileItem())
        // 更新适配器
        presetAdapter.updateDataList(presetDataList)
        // 更新选中态（场景预设加载完成后可能有新卡片需要高亮）
        refreshSelectedState()
    }

    /**
     * 根据 [MyPresetHomeViewModel.MyPresetUiState] 更新页面状态。
     *
     * 页面级指示器（登录引导、无数据占位）完全由此方法驱动，
     * 确保 UI 更新遵循单向数据流（State-Driven）：
     * ViewModel 只更新状态，此方法只消费状态并驱动 UI 展示。
     */
    internal fun refreshPageState(state: MyPresetHomeViewModel.MyPresetUiState) {
        // Before the first load completes, both indicators stay hidden whatever the state says.
        // showLoginRequiredState hides the empty view, so the second line decides the empty view's
        // final visibility.
        val allow = isInitialLoadingCompleted
        // 登录引导
        if (allow && state.showLogin) showLoginRequiredState() else hideLoginRequiredState()
        // 无数据占位
        if (allow && state.showEmpty) showLoadFailedState() else hideLoadState()
    }

    /**
     * 统一的选中态渲染入口。
     *
     * 根据 [PresetRuntimeCoordinator] 中的状态宿主，解析出当前应该高亮的预设 id：
     * - [PresetSelectionSource.MY_PRESET] / [PresetSelectionSource.RECOMMENDED] / [PresetSelectionSource.DEVICE] /
     *   [PresetSelectionSource.DEVICE_CARD] / [PresetSelectionSource.GUIDE] → 使用存储的 id
     * - [PresetSelectionSource.USER_CUSTOM] → 音乐风格打开时将占位卡片设为选中态
     * - 其他 → 清除当前选中态
     */
    internal fun refreshSelectedState() {
        // 音乐风格关闭时 effectiveId 为空，但不丢弃用户原始选择
        val effectiveId = effectiveSelectedId()

        // -1 when the effective id is blank or not in the list yet, for example while scene items
        // are still loading.
        val matchIndex = presetDataList.indexOfFirst { it.id == effectiveId }
        val rawSource = PresetRuntimeCoordinator.selectedPresetSource.value
        val rawId = PresetRuntimeCoordinator.selectedPresetId.value
        val listSnapshot = presetDataList.joinToString(", ") { "${it.id}|${it.name}" }
        val renderLog = "source=$rawSource, rawId=$rawId, open=$isMusicStyleOpen, effective=$effectiveId, " +
                "matchIndex=$matchIndex, listSize=${presetDataList.size}, list=[$listSnapshot]"
        // The fingerprint holds the full id|name list, so any change in list contents or selection
        // inputs produces exactly one log line.
        if (renderLog != lastRenderLog) {
            lastRenderLog = renderLog
            LogUtil.i(TAG) { "[DeviceCard] v2 render: $renderLog" }
        }

        // A blank id means music style is closed, the source is USER_CUSTOM, or the source is
        // unlisted. Only the first two cases, with music style open, can restore the placeholder
        // highlight.
        if (effectiveId.isBlank()) {
            // 音乐风格打开时，用户手选了自定义占位卡片 → 恢复选中态
            if (isMusicStyleOpen && (customTileSelected || rawSource == PresetSelectionSource.USER_CUSTOM)) {
                val tilePos = presetDataList.indexOfFirst { it.id == "custom_tile" }
                if (tilePos >= 0) {
                    presetAdapter.setSelectedPosition(tilePos)
                    maybeScrollToSelected(tilePos, "custom_tile")
                    return
                }
            }
            presetAdapter.clearSelection()
            // Resetting the scroll key lets a later reselection of the same preset scroll into
            // view again.
            lastHandledSelectionScrollKey = ""
            return
        }
        // A real preset id overrides the local placeholder choice, so the flag drops and cannot
        // revive the tile on the next blank render.
        customTileSelected = false
        if (matchIndex >= 0) {
            presetAdapter.setSelectedPosition(matchIndex)
            maybeScrollToSelected(matchIndex, effectiveId)
        } else {
            // No match clears the highlight. The next rebuildPresetList call retries once the
            // missing card arrives.
            presetAdapter.clearSelection()
            lastHandledSelectionScrollKey = ""
        }
    }

    /**
     * 将"原始状态宿主选中 ID"映射为"当前真正应当高亮的 ID"。
     *
     * 该方法只影响 UI 渲染结果，不修改 [PresetRuntimeCoordinator] 中保存的原始状态。
     */
    private fun effectiveSelectedId(): String {
        // Example: source DEVICE with id abc gives abc while open and an empty string while
        // closed. The coordinator's stored value stays untouched, so reopening restores the
        // highlight.
        if (!isMusicStyleOpen) return ""
        return when (PresetRuntimeCoordinator.selectedPresetSource.value) {
            PresetSelectionSource.MY_PRESET,
            PresetSelectionSource.RECOMMENDED,
            PresetSelectionSource.DEVICE,
            PresetSelectionSource.DEVICE_CARD,
            PresetSelectionSource.GUIDE -> PresetRuntimeCoordinator.selectedPresetId.value
            PresetSelectionSource.USER_CUSTOM -> ""
            else -> ""
        }
    }

    /** VM 尚未创建时缓存的场景渠道 key，initData 中消费 */
    private var pendingSceneKey: String? = null
    private var pendingSceneAutoApply: Boolean = false

    /**
     * 场景渠道决策入口：更新场景预设卡片列表。
     *
     * 如果 VM 尚未创建（场景决策在 Fragment 创建时就做出），先缓存 key，
     * 等 initData 中 VM 就绪后统一触发。
     */
    fun updatePresetScene(channelKey: String, autoApplyOnLoaded: Boolean = false) {
        // A blank key is ignored and leaves any cached key as it was.
        if (channelKey.isBlank()) return
        // Only the latest key and flag survive if this is called several times before the view
        // model is ready.
        if (!isViewModelInitialized()) {
            pendingSceneKey = channelKey
            pendingSceneAutoApply = autoApplyOnLoaded
            return
        }
        viewModel.updatePresetScene(channelKey, autoApplyOnLoaded)
    }

    fun selectCustomTile() {
        if (!isAdded || !::presetAdapter.isInitialized) return
        // Sets the scroll key in the same source:id form maybeScrollToSelected builds. A later
        // render with source USER_CUSTOM then sees a matching key and does not scroll a second
        // time after this unconditional scroll.
        val tilePos = presetDataList.indexOfLast { it.id == "custom_tile" }
        if (tilePos < 0) return
        customTileSelected = true
        presetAdapter.setSelectedPosition(tilePos)
        lastHandledSelectionScrollKey = "USER_CUSTOM:custom_tile"
        binding.rvMyPresets.smoothScrollToPosition(tilePos)
    }

    private fun initRecyclerView() {
        if (!::presetAdapter.isInitialized) presetAdapter = RecommendedPresetAdapter()
        binding.rvMyPresets.run {
            // 横向列表：使用可开关横向滚动的 LayoutManager
            val lm = ToggleableLinearLayoutManager(requireContext())
            presetLayoutManager = lm
            layoutManager = lm
            adapter = presetAdapter
            isNestedScrollingEnabled = false
            // With no item animator, selection changes redraw in place without change animations.
            itemAnimator = null
            val spacing = presetItemSpacingPx()
            // The guard keeps repeated initRecyclerView calls on the same view from stacking
            // spacing decorations. The spacing value is read once and captured.
            if (itemDecorationCount == 0) {
                // 相邻预设之间的间距
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        // Only items after the first get a left gap. With spacing 8px and three
                        // items, the offsets are 0, 8 and 8.
                        if (parent.getChildAdapterPosition(view) > 0) {
                            outRect.left = spacing
                        }
                    }
                })
            }
            // Swipe refresh is allowed only when no refresh is running, no login prompt is needed,
            // and the failed state is hidden.
            horizontalRefreshEnabledProvider = setHorizontalRefreshEnabledProvider@{
                !isHorizontalRefreshing &&
                    !viewModel.myPresetUiState.value.showLogin &&
                    !isLoadFailedStateVisible
            }
            onHorizontalRefreshListener = object : GestureArbiterRecyclerView.OnHorizontalRefreshListener {
                override fun onRefresh() {
                    triggerHorizontalRefresh()
                }
            }
        }

        // The third lambda argument is whether the tap selects the item. Once the save flow
        // starts, every tap is ignored until resumePresetClickAfterCustomSave clears the flag.
        presetAdapter.onItemClickListener = setOnItemClickListener@{ data, _, isSelected ->
            if (isPresetClickSaveFlowActive) return@setOnItemClickListener
            if (isCustomSaveInterceptionNeeded(data, isSelected)) {
                if (!data.isDeviceItem) {
                    C6201AnalyticsReporter.report(
                        "my_presets_apply_source",
                        C6201AnalyticsReporter.myPresetPageSourceLabel(isRemoteHostPage())
                    )
                }
                // The flag is raised before the parent callback runs, so taps that arrive during
                // the parent's dialog are short-circuited.
                isPresetClickSaveFlowActive = true
                onPresetClickWithCustomSave?.invoke(data)
                return@setOnItemClickListener
            }
            // Apply analytics are sent only for selecting a non-device preset; device cards and
            // deselection send none.
            if (isSelected && !data.isDeviceItem) {
                C6201AnalyticsReporter.report(
                    "my_presets_apply_source",
                    C6201AnalyticsReporter.myPresetPageSourceLabel(isRemoteHostPage())
                )
            }
            // 点击事件作为用户意图上报
            viewModel.onPresetItemClicked(data, isSelected)
        }

        // 长按预设 → 弹出详情弹窗
        presetAdapter.onItemLongClickListener = setOnItemLongClickListener@{ data, _ ->
            val buttonText = getString(com.syralix.larkc1.shared_resource.R.string.save_my_preset)
            FullScreenDialogFragment.newInstance().also { dialog ->
                dialog.title = data.name.replace("\\n", "").replace("\n", "")
                dialog.firstSectionText = data.description ?: ""
                dialog.isFirstSectionVisible = !data.description.isNullOrBlank()
                // Only device items get the save action, which routes to onPresetDetailSaveClicked
                // for that item.
                if (data.isDeviceItem) {
                    dialog.isActionButtonVisible = true
                    dialog.actionText = buttonText
                    dialog.onActionClick = setOnActionClick@{ viewModel.onPresetDetailSaveClicked(data) }
                } else {
                    dialog.isActionButtonVisible = false
                }
                // dismissPresetDetailDialog looks the dialog up by this tag, so the two strings
                // must match.
                dialog.show(childFragmentManager, "FullScreenDialogFragment")
            }
        }
    }

    private fun isCustomSaveInterceptionNeeded(
        data: PresetDisplayItem,
        isSelected: Boolean
    ): Boolean {
        // Interception needs four things: the tap selects an item, the item is not the
        // placeholder, the parent set a callback, and the current source is USER_CUSTOM.
        if (!isSelected) return false
        if (data.id == "custom_tile") return false
        if (onPresetClickWithCustomSave == null) return false
        return PresetRuntimeCoordinator.selectedPresetSource.value == PresetSelectionSource.USER_CUSTOM
    }

    /**
     * 保存流程完成后，把用户原始的点击恢复回共享 VM。
     */
    fun resumePresetClickAfterCustomSave(item: PresetDisplayItem) {
        // The flag is cleared before forwarding, so the list accepts taps again once the parent
        // finishes its save flow.
        isPresetClickSaveFlowActive = false
        viewModel.onPresetItemClickedAfterCustomSave(item)
    }

    internal fun dismissPresetDetailDialog() {
        val dialog = childFragmentManager
            .findFragmentByTag("FullScreenDialogFragment")
            as? FullScreenDialogFragment
        // dismissAllowingStateLoss lets this run after state has been saved without throwing
        // IllegalStateException.
        dialog?.dismissAllowingStateLoss()
    }

    /** 触发左滑刷新的防抖标记：上一次同步结束前不允许连续触发 */
    private fun triggerHorizontalRefresh() {
        // This uses the fragment's lifecycleScope rather than the view's. The sync result is
        // ignored; only the flag is reset when the sync returns.
        if (isHorizontalRefreshing) return
        isHorizontalRefreshing = true
        lifecycleScope.launch {
            viewModel.syncMyPresetsWithResult()
            isHorizontalRefreshing = false
        }
    }

    private fun showLoginRequiredState() {
        hideLoadState()
        // The first card's start margin follows the prompt: 16 scaled dp beside the login prompt,
        // 12 without it.
        presetAdapter.setFirstItemMarginStartDp(scaledDp(16f))
        binding.layoutLoginPrompt.visibility = View.VISIBLE
    }

    private fun hideLoginRequiredState() {
        presetAdapter.setFirstItemMarginStartDp(scaledDp(12f))
        binding.layoutLoginPrompt.visibility = View.GONE
    }

    private fun showLoadFailedState() {
        isLoadFailedStateVisible = true
        val emptyStateView = presetEmptyStateView()
        // Tapping the empty state retries the sync through onRetryClick.
        emptyStateView.setOnClickListener {
            onRetryClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val rvMyPresets = binding.rvMyPresets
        // Posting waits for the RecyclerView to lay out, so the device card's right edge is known
        // before the margin is computed.
        rvMyPresets.post {
            val params = emptyStateView.layoutParams as? ConstraintLayout.LayoutParams
            if (params != null) {
                // 无设备时贴 RecyclerView 左侧；有设备时锚到设备卡右边缘 + 一个预设间距。
                val itemZero = if (hasDeviceCard) {
                    rvMyPresets.layoutManager?.findViewByPosition(0)
                } else {
                    null
                }
                // Example: a device card ending at 300px with 8px spacing gives a marginStart of
                // 308. A right edge of 0 means no layout yet, so resolveDeviceCardOffsetPx
                // estimates the gap.
                val cardTrailing = itemZero?.right ?: 0
                val gapToCard = when {
                    hasDeviceCard && cardTrailing > 0 -> cardTrailing + presetItemSpacingPx()
                    hasDeviceCard -> resolveDeviceCardOffsetPx()
                    else -> 0
                }
                // The layout params are reassigned only when the margin changes, so an unchanged
                // margin requests no extra layout.
                if (params.marginStart != gapToCard) {
                    params.marginStart = gapToCard
                    emptyStateView.layoutParams = params
                }
            }
            emptyStateView.visibility = View.VISIBLE
        }
    }

    private fun hideLoadState() {
        isLoadFailedStateVisible = false
        presetEmptyStateView().visibility = View.GONE
    }

    private fun setupPresetLibraryButton() {
        binding.btnGoLogin.setOnClickListener {
            onLoginClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.btnPresetLibrary.setOnClickListener {
            onPresetLibraryClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun onPresetLibraryClick() {
        if (isPresetLibraryLoginFlowActive) return
        isPresetLibraryLoginFlowActive = true
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // return@launch skips the login path, but the finally block still clears the guard
                // flag.
                if (PresetSyncCoordinator.checkAndRefreshLogin()) {
                    PresetLibraryPanelV3Activity.start(requireActivity(), "pfffa9")
                    return@launch
                }
                val result = AccountManager.login().first()
                if (result.success) {
                    // The login flow can outlast the fragment, so the activity starts only while
                    // the fragment is still attached.
                    if (isAdded) {
                        PresetLibraryPanelV3Activity.start(requireActivity(), "pfffa9")
                    }
                } else {
                    LogUtil.e(TAG) { "预设库登录失败，message=${result.message}" }
                }
            } finally {
                isPresetLibraryLoginFlowActive = false
            }
        }
    }

    /**
     * 可开关横向滚动的水平 LinearLayoutManager：
     * - 默认 [isScrollEnabled] = true 等价于基类横向可滚动
     */
    private class ToggleableLinearLayoutManager(context: Context) : LinearLayoutManager(
        context, LinearLayoutManager.HORIZONTAL, false
    ) {
        var isScrollEnabled: Boolean = true

        /**
         * Scrolling needs both this flag and the base class's horizontal capability.
         */
        override fun canScrollHorizontally(): Boolean = isScrollEnabled && super.canScrollHorizontally()
    }

    /**
     * 上一次处理的选中项签名，格式为 source:id：
     * - USER_CUSTOM:custom_tile → 用户选中占位卡片
     * - 其他 source 的 id → 对应来源的预设变化
     *
     * 避免"一次用户点击 → 多次平滑滚动"和"id 未变导致滚动被吞"。
     */
    private var lastHandledSelectionScrollKey: String = ""

    /**
     * Example key: DEVICE:abc. Repeated renders of the same key skip scrolling, while a new source
     * or id scrolls once. The key is recorded even when the item is already visible.
     */
    private fun maybeScrollToSelected(position: Int, selectedId: String) {
        if (position < 0) return
        val scrollKey = "${PresetRuntimeCoordinator.selectedPresetSource.value.name}:$selectedId"
        if (scrollKey == lastHandledSelectionScrollKey) return
        val lm = binding.rvMyPresets.layoutManager as? LinearLayoutManager ?: return
        // With no laid-out children, this re-posts itself every frame until layout exists or the
        // fragment detaches.
        if (lm.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION) {
            // 列表布局未就绪，等下一帧再尝试
            binding.rvMyPresets.post {
                if (isAdded) maybeScrollToSelected(position, selectedId)
            }
            return
        }
        val firstVisible = lm.findFirstVisibleItemPosition()
        val lastVisible = lm.findLastVisibleItemPosition()
        if (position < firstVisible || position > lastVisible) {
            binding.rvMyPresets.smoothScrollToPosition(position)
        }
        lastHandledSelectionScrollKey = scrollKey
    }

    /** 计算空状态提示的 marginStart，紧贴在设备卡片右侧一个预设间距之后。 */
    private fun resolveDeviceCardOffsetPx(): Int {
        // 优先读取第一个 item 的真实右边缘（前提是 RV 已完成布局），这样 gap 永远精确。
        val rv = binding.rvMyPresets
        val firstItem = rv.layoutManager?.findViewByPosition(0)
        val cardTrailing = firstItem?.right ?: 0
        // Estimate when the first item is not laid out: the current start padding in scaled dp
        // converted to px, plus spacing and preset_card_size. For example, 12dp becomes its px
        // value, then spacing and card size are added.
        if (cardTrailing > 0) return cardTrailing + presetItemSpacingPx()
        // 兜底：rv padding(16 或 12) + 预设间距 + preset_card_size
        val paddingDp = if (viewModel.myPresetUiState.value.showLogin) 16f else 12f
        return SizeUtils.dp2px(scaledDp(paddingDp)) + presetItemSpacingPx() + presetCardSizePx()
    }

    private fun presetCardSizePx(): Int =
        resources.getDimensionPixelSize(com.syralix.larkc1.c6201.R.dimen.preset_card_size)

    /** 预设相邻间距（R.dimen.hl_home_preset_item_spacing）。 */
    private fun presetItemSpacingPx(): Int =
        resources.getDimensionPixelSize(com.syralix.larkc1.c6201.R.dimen.hl_home_preset_item_spacing)

    /**
     * Only selects the analytics page label passed to myPresetPageSourceLabel.
     */
    private fun isRemoteHostPage(): Boolean = activity is LiveControlActivity

    // ═══════════════════════════════════════════════════════════════════
    // 切换前后的 loading / 保存弹窗
    // ═══════════════════════════════════════════════════════════════════

    internal fun showSaveDeviceDialog() {
        // The first callback passes false to onDevicePresetSaveDecision and the second passes
        // true.
        DialogShowingManager.showDevicePresetSaveDialog(
            requireContext(),
            { viewModel.onDevicePresetSaveDecision(false) },
            { viewModel.onDevicePresetSaveDecision(true) }
        )
    }

    internal fun showPresetSwitchLoadingDialog() {
        if (!isAdded) return
        isPresetSwitchLoadingVisible = true
        // The flag is set before the dialog appears, so initial-loading logic will not draw the
        // local spinner underneath it.
        showLoadingDialog(requireActivity(), true, autoDismiss = false, cancelOnBack = true)
    }

    internal fun hidePresetSwitchLoadingDialog() {
        if (!isAdded) return
        isPresetSwitchLoadingVisible = false
        hideLoadingDialog()
        // Once the dialog is gone, the local spinner comes back if the first load is still
        // pending.
        if (isInitialLoadingCompleted) {
            hideLocalLoading()
        } else {
            showInitialLoadingIfNeeded()
        }
    }

    private fun showInitialLoadingIfNeeded() {
        if (!isAdded || isInitialLoadingCompleted || isPresetSwitchLoadingVisible) return
        showLocalLoading()
    }

    internal fun completeInitialLoading() {
        isInitialLoadingCompleted = true
        // If the switch dialog is still up, hidePresetSwitchLoadingDialog hides the spinner later.
        if (!isPresetSwitchLoadingVisible) hideLocalLoading()
    }

    private fun showLocalLoading() {
        // The failed state is hidden first, so the spinner and the retry view never show together.
        hideLoadState()
        startLocalLoadingRotation(binding.ivLocalLoading)
        binding.layoutLocalLoading.visibility = View.VISIBLE
    }

    private fun hideLocalLoading() {
        stopLocalLoadingRotation(binding.ivLocalLoading)
        binding.layoutLocalLoading.visibility = View.GONE
    }

    private fun startLocalLoadingRotation(loadingIcon: ImageView) {
        // The animator is cached in the icon's tag, so later starts reuse one instance that turns
        // 360 degrees linearly each 1000 ms, forever.
        val animator = (loadingIcon.tag as? ObjectAnimator) ?: ObjectAnimator.ofFloat(
            loadingIcon,
            View.ROTATION,
            0f,
            360f
        ).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            loadingIcon.tag = this
        }
        animator.start()
    }

    private fun stopLocalLoadingRotation(loadingIcon: ImageView) {
        (loadingIcon.tag as? ObjectAnimator)?.cancel()
        // Rotation resets to 0 after cancel, so the next start begins from upright.
        loadingIcon.rotation = 0f
    }

    private fun onLoginClick() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The login flow is collected to completion and its result is ignored here; login
            // changes reach the view model through onLoginStateChanged.
            AccountManager.login().collect()
        }
    }

    private fun onRetryClick() {
        viewLifecycleOwner.lifecycleScope.launch {
            showLocalLoading()
            // Success and NotLogin keep the spinner until initial loading is done and no switch
            // dialog is showing. Any other result puts the failed state back, which
            // showLocalLoading had hidden.
            when (viewModel.syncMyPresetsWithResult()) {
                is MyPresetHomeViewModel.SyncResult.Success,
                is MyPresetHomeViewModel.SyncResult.NotLogin -> {
                    if (isInitialLoadingCompleted && !isPresetSwitchLoadingVisible) {
                        hideLocalLoading()
                    }
                }

                else -> {
                    hideLocalLoading()
                    showLoadFailedState()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        // Listeners and refresh hooks are dropped before super, while binding is still usable. The
        // adapter instance stays in the field for ensureAdapterInitialized to reattach.
        hideLoadingDialog()
        hideLocalLoading()
        isPresetSwitchLoadingVisible = false
        if (::presetAdapter.isInitialized) {
            presetAdapter.apply {
                onItemClickListener = null
                onItemLongClickListener = null
            }
        }
        binding.rvMyPresets.horizontalRefreshEnabledProvider = null
        binding.rvMyPresets.onHorizontalRefreshListener = null
        binding.rvMyPresets.adapter = null
        presetLayoutManager = null
        // The list empties with the view; the next rebuildPresetList fills it again.
        presetDataList.clear()
        // Pairs with the registration in initData, so events stop once the view is gone.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChanged(event: MessageCommonEvent) {
        // Only events with eventId 1011 are handled.
        if (event.eventId == 1011) {
            // A source that is not a Boolean counts as logged out.
            val isLogin = (event.source as? Boolean) ?: false
            viewModel.dispatch(MyStylePresetsIntent.AccountLoginChangedIntent(isLogin))
        }
    }
}
