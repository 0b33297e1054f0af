/*
 * Shows a horizontal list of recommended presets for the channel passed in through the arguments,
 * and marks which one is selected. The ViewModel loads the list, and handlePresetsLoaded turns it
 * into display items kept in presetDataList. Three PresetRuntimeCoordinator flows (open status,
 * selection source and selected id) update the matching fields. After each update,
 * getEffectiveSelectedId works out which id should be shown, and updateSelectedById maps it to an
 * adapter position. ViewModel UI events drive the switch-loading dialog, the save dialog and the
 * toasts; long-pressing an item opens a detail dialog whose save button reports back to the
 * ViewModel.
 */
package com.syralix.larkc1.c6201.ui.home.preset

import android.animation.ObjectAnimator
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.databinding.FragmentRecommendedPresetBinding
import com.syralix.larkc1.c6201.ui.home.preset.adapter.RecommendedPresetAdapter
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.home.preset.contract.RecommendedPresetIntent
import com.syralix.larkc1.c6201.ui.home.preset.contract.RecommendedPresetUiState
import com.syralix.larkc1.c6201.ui.home.preset.dialog.FullScreenDialogFragment
import com.syralix.larkc1.c6201.ui.home.preset.viewmodel.RecommendedPresetViewModel
import com.syralix.larkc1.c6201.ui.home.tuning.manager.DialogShowingManager
import com.syralix.larkc1.shared_resource.R as SharedR
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.launch

/**
 * 功能：预设列表 Fragment 层
 * 1. 初始化 RecyclerView 与适配器
 * 2. 转发点击/长按事件到 ViewModel
 * 3. 长按展示预设详情弹窗
 * 4. 展示切换预设 loading 并在选中预设变化后更新选中态
 */
class RecommendedPresetFragment : BaseMVIFragment<FragmentRecommendedPresetBinding, RecommendedPresetViewModel>(
    FragmentRecommendedPresetBinding::inflate
) {

    /**
     * The adapter is created once per fragment instance, not per view. initRecyclerView attaches
     * it to whichever RecyclerView is current.
     */
    private val presetAdapter = RecommendedPresetAdapter()
    /**
     * Holds the same items, in the same order, as the adapter. An index found here is therefore a
     * valid adapter position, and its emptiness decides the empty state.
     */
    private val presetDataList = mutableListOf<PresetDisplayItem>()

    // 听歌风格页是否对用户可见。未进入页面前不做任何推荐高亮。
    private var isMusicStyleOpen = false
    // 跟随 PresetRuntimeCoordinator 的当前选中 assetId。
    private var currentSelectedId: String = ""
    // 最近一次选中事件来源。仅 RECOMMENDED / MY_PRESET 来源会在推荐列表上保留高亮。
    private var selectedSource: PresetRuntimeCoordinator.PresetSelectionSource =
        PresetRuntimeCoordinator.PresetSelectionSource.UNKNOWN

    /**
     * The non-null assertion throws if the inflated layout lacks this view.
     */
    private fun presetEmptyView(): View {
        return binding.root.findViewById<View>(R.id.layout_preset_empty)!!
    }

    /**
     * 初始化控件
     */
    override fun initView() {
        super.initView()
        initRecyclerView()
        initEmptyStateView()
        // Called after initEmptyStateView, so any empty view shown there is hidden again while the
        // first load runs.
        showLocalLoading()
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        // 进入页面时拉取推荐预设列表。
        loadInitialData()
    }

    override fun initObserver() {
        super.initObserver()
        // Collected while the fragment, not its view, is at least CREATED. The handlers touch only
        // the adapter and the fields, never binding.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    observeSelectedPresetId()
                }
                launch {
                    PresetRuntimeCoordinator.musicStyleOpenStatus.collect { status ->
                        isMusicStyleOpen = status == DeviceControlConstant.MusicStyleStatus.OPEN.value
                        // Any status other than OPEN makes getEffectiveSelectedId return an empty
                        // string, which clears the highlight.
                        updateSelectedById(getEffectiveSelectedId(), reason = "open-change")
                    }
                }
                launch {
                    PresetRuntimeCoordinator.selectedPresetSource.collect { source ->
                        selectedSource = source
                        updateSelectedById(getEffectiveSelectedId(), reason = "source-change")
                    }
                }
            }
        }
        // UI state and events are collected only while the view is STARTED and stop when it stops.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiStateFlow.collect { state ->
                        when (state) {
                            is RecommendedPresetUiState.RecommendedPresetsLoaded -> {
                                hideLocalLoading()
                                // The spinner is hidden first; handlePresetsLoaded then picks
                                // between the list and the empty view.
                                handlePresetsLoaded(state)
                            }
                            is RecommendedPresetUiState.RecommendedPresetsLoadError -> {
                                hideLocalLoading()
                                // The empty view appears only if no list was ever loaded. After a
                                // failed retry, an earlier list stays visible, because
                                // loadInitialData already re-showed it.
                                showEmptyState(presetDataList.isEmpty())
                            }
                            else -> Unit
                        }
                    }
                }
                launch { viewModel.uiEvent.collect(::handleUiEvent) }
            }
        }
    }

    private fun handleUiEvent(event: RecommendedPresetViewModel.UiEvent) {
        when (event) {
            // The first callback reports a declined save (false); the second reports an accepted
            // save (true).
            RecommendedPresetViewModel.UiEvent.ShowSaveDevicePresetDialog ->
                DialogShowingManager.showDevicePresetSaveDialog(
                    requireContext(),
                    { viewModel.onDevicePresetSaveDecision(false) },
                    { viewModel.onDevicePresetSaveDecision(true) }
                )
            RecommendedPresetViewModel.UiEvent.ShowPresetSwitchLoading -> showPresetSwitchLoadingDialog()
            RecommendedPresetViewModel.UiEvent.HidePresetSwitchLoading -> hidePresetSwitchLoadingDialog()
            // The switch-loading dialog is closed before the toast so it does not stay on screen
            // after the failure.
            RecommendedPresetViewModel.UiEvent.ShowCoreDataFetchFailedToast -> {
                hidePresetSwitchLoadingDialog()
                AcToastUtils.showShortToast(getString(SharedR.string.preset_core_fetch_failed))
            }
            // The detail dialog is found by its tag and closed before the success toast is shown.
            RecommendedPresetViewModel.UiEvent.ShowDetailSaveSuccessToast -> {
                dismissPresetDetailDialog()
                AcToastUtils.showShortToast(getString(SharedR.string.add_successful))
            }
            RecommendedPresetViewModel.UiEvent.ShowDetailPresetAlreadySavedToast ->
                AcToastUtils.showShortToast(getString(SharedR.string.data_exists_to_add))
            RecommendedPresetViewModel.UiEvent.ShowSavePresetFailedToast ->
                AcToastUtils.showShortToast(getString(SharedR.string.save_music_style_fail))
            RecommendedPresetViewModel.UiEvent.ShowPresetLimitReachedToast ->
                AcToastUtils.showShortToast(getString(SharedR.string.preset_save_limit_reached))
            RecommendedPresetViewModel.UiEvent.ShowCheckNetworkToast ->
                AcToastUtils.showShortToast(getString(SharedR.string.check_network))
        }
    }

    /**
     * 订阅当前选中预设 id，变化时刷新列表高亮。
     */
    private suspend fun observeSelectedPresetId() {
        // Stores the raw id and then applies the filtered id. The raw id is kept so a later open
        // or source change can bring the highlight back.
        PresetRuntimeCoordinator.selectedPresetId.collect { selectedId ->
            currentSelectedId = selectedId
            updateSelectedById(getEffectiveSelectedId(), reason = "id-change")
        }
    }

    /**
     * 请求推荐预设数据，渠道参数来自 Fragment arguments。
     */
    private fun loadInitialData() {
        showLocalLoading()
        showEmptyState(false)
        // Missing arguments become empty strings, and the request is still dispatched.
        val channel = arguments?.getString(ARG_CHANNEL_CODE).orEmpty()
        val channelKey = arguments?.getString(ARG_CHANNEL_KEY).orEmpty()
        viewModel.dispatch(RecommendedPresetIntent.GetRecommendedPresetsListIntent(channel, channelKey))
    }

    /**
     * 列表加载成功后生成展示项，并把当前 selected model 映射到列表位置。
     * 这里只恢复已存在的选中状态。
     */
    private fun handlePresetsLoaded(event: RecommendedPresetUiState.RecommendedPresetsLoaded) {
        // A null preview URL becomes an empty string. raw keeps the source preset for the click
        // and save handlers.
        val displayItems = event.presets.map { preset ->
            PresetDisplayItem(
                id = preset.assetId,
                name = preset.assetName,
                coverUrl = preset.previewImgUrl.orEmpty(),
                description = preset.description,
                dominantColor = preset.previewDominantColor,
                raw = preset
            )
        }
        // The list is cleared and refilled in place, so it keeps matching the adapter's new data
        // position for position.
        presetDataList.clear()
        presetDataList.addAll(displayItems)
        presetAdapter.updateDataList(displayItems)
        LogUtil.i(TAG) {
            "GuideMatch: list loaded, channelCode=${arguments?.getString(ARG_CHANNEL_CODE)}, channelKey=${arguments?.getString(ARG_CHANNEL_KEY)}, ids=${presetDataList.joinToString { it.id }}, source=$selectedSource, currentSelectedId=$currentSelectedId, open=$isMusicStyleOpen"
        }
        // Selection is reapplied because an id that arrived before the list could not be matched.
        // For example, id "A" with an empty list gives index -1 and clears the selection; once A
        // loads at index 2, position 2 is selected.
        updateSelectedById(getEffectiveSelectedId(), reason = "list-loaded")
        // An empty response shows the empty view with its retry button.
        showEmptyState(displayItems.isEmpty())
    }

    /**
     * 初始化 RecyclerView
     * 重点：
     * 1. 横向排列 + item 间距来自资源配置
     * 2. 点击交给 ViewModel 处理
     * 3. 长按仅打开详情弹窗，由 Fragment 控制展示
     */
    private fun initRecyclerView() {
        binding.rvRecommendedPresets.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = presetAdapter
            isNestedScrollingEnabled = false
            // 关闭 item 动画。
            itemAnimator = null
            // The spacing is read once, when the RecyclerView is set up.
            val itemSpacingPx = presetItemSpacingPx()
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // 除第一项外，每项左侧留出间距。
                    if (parent.getChildAdapterPosition(view) > 0) {
                        // Position 0 gets no offset and positions 1 and up get the spacing. A view
                        // without an adapter position returns -1 and also gets no offset.
                        outRect.left = itemSpacingPx
                    }
                }
            })
        }

        // 点击交给 ViewModel 处理，不直接打开详情弹窗。
        presetAdapter.onItemClickListener = setOnItemClickListener@{ item, _, isSelected ->
            LogUtil.i(TAG) {
                "PresetSwitchTrace: item clicked, id=${item.id}, name=${item.name}, isSelected=$isSelected"
            }
            // The adapter's isSelected flag is passed through, and the ViewModel decides what the
            // click does.
            viewModel.onPresetItemClicked(item, isSelected)
        }

        // 长按打开详情弹窗，标题/描述/保存按钮由 item 与资源文案提供。
        presetAdapter.onItemLongClickListener = setOnItemLongClickListener@{ item, _ ->
            C6201AnalyticsReporter.reportCount(
                "for_you_apply_check_detial_times",
                1
            )
            // The button label is resolved before the dialog is built, so the apply block only
            // assigns values.
            val actionLabel = getString(com.syralix.larkc1.shared_resource.R.string.save_my_preset)
            val dialog = FullScreenDialogFragment.newInstance().apply {
                // Removes both the literal backslash-n sequence and real newlines, so
                // "Deep\\nBass" becomes "DeepBass".
                title = item.name.replace("\\n", "").replace("\n", "")
                firstSectionText = item.description.orEmpty()
                // The description section is hidden when the description is null or blank.
                isFirstSectionVisible = item.description.isNullOrBlank().not()
                actionText = actionLabel
                onActionClick = setOnActionClick@{
                    viewModel.onPresetDetailSaveClicked(item)
                }
            }
            // This tag must match the one dismissPresetDetailDialog looks up.
            dialog.show(childFragmentManager, "FullScreenDialogFragment")
        }
    }

    /**
     * 关闭预设详情弹窗。
     */
    internal fun dismissPresetDetailDialog() {
        (childFragmentManager.findFragmentByTag("FullScreenDialogFragment") as? FullScreenDialogFragment)
            ?.dismissAllowingStateLoss()
    }

    /**
     * 初始化空状态视图
     */
    private fun initEmptyStateView() {
        // Retry reruns loadInitialData, which shows the spinner and hides the empty view before
        // dispatching again.
        binding.root.findViewById<View>(R.id.cl_preset_empty_retry)!!.setOnClickListener {
            loadInitialData()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // On a fresh view the list is still empty, so the empty view shows until showLocalLoading
        // hides it.
        showEmptyState(presetDataList.isEmpty())
    }

    /**
     * 根据数据状态显示空态或列表
     */
    private fun showEmptyState(isEmpty: Boolean) {
        // The list and the empty view are always set to opposite visibilities.
        binding.rvRecommendedPresets.visibility = if (isEmpty) View.GONE else View.VISIBLE
        presetEmptyView().visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * 显示本地 loading，并开始旋转动画。
     */
    private fun showLocalLoading() {
        // Hides the empty view and leaves the RecyclerView visible under the loading layout.
        showEmptyState(false)
        binding.ivLocalLoading.also(::startLocalLoadingRotation)
        binding.layoutLocalLoading.visibility = View.VISIBLE
    }

    /**
     * 关闭本地 loading，并停止旋转动画。
     */
    private fun hideLocalLoading() {
        val loadingIcon = binding.ivLocalLoading
        stopLocalLoadingRotation(loadingIcon)
        binding.layoutLocalLoading.visibility = View.GONE
    }

    /**
     * 本地 loading 自旋动画，动画对象缓存在 view 的 tag 上。
     */
    private fun startLocalLoadingRotation(loadingIcon: ImageView) {
        // The animator is reused from the view tag, so repeated calls restart the same animator
        // instead of stacking new ones.
        val animator = (loadingIcon.tag as? ObjectAnimator) ?: ObjectAnimator.ofFloat(
            loadingIcon,
            View.ROTATION,
            0f,
            360f
        ).apply {
            // One full turn per 1000 ms, repeated forever with a linear interpolator, gives a
            // constant rotation speed.
            duration = 1000L
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            interpolator = LinearInterpolator()
            loadingIcon.tag = this
        }
        animator.start()
    }

    /**
     * 停止本地 loading 动画并复位旋转角度。
     */
    private fun stopLocalLoadingRotation(loadingIcon: ImageView) {
        (loadingIcon.tag as? ObjectAnimator)?.cancel()
        // The angle is reset so the next spin starts upright instead of at the angle where it was
        // cancelled.
        loadingIcon.rotation = 0f
    }

    /**
     * 根据 selectedId 更新列表高亮。
     * selectedId 为空或不在列表中时清除 adapter selected。
     */
    private fun updateSelectedById(selectedId: String, reason: String = "unknown") {
        LogUtil.i(TAG) {
            val listSize = presetDataList.size
            val matchIndex = presetDataList.indexOfFirst { it.id == selectedId }
            "GuideMatch: list select update, reason=$reason, effectiveId=$selectedId, source=$selectedSource, currentSelectedId=$currentSelectedId, open=$isMusicStyleOpen, listSize=$listSize, matchIndex=$matchIndex"
        }
        // An empty id means nothing should be highlighted, so no lookup is needed.
        if (selectedId.isEmpty()) {
            presetAdapter.clearSelection()
            return
        }
        // If ids repeat, the first matching item is highlighted.
        val position = presetDataList.indexOfFirst { it.id == selectedId }
        if (position >= 0) {
            presetAdapter.setSelectedPosition(position)
        } else {
            presetAdapter.clearSelection()
        }
    }

    /**
     * 将当前全局预设状态换算为推荐列表可展示的选中态。
     * 只有听歌风格页打开且来源为 RECOMMENDED 或 MY_PRESET 时返回当前选中 id，否则返回空串。
     */
    private fun getEffectiveSelectedId(): String {
        // While the music style page is closed, no recommendation is highlighted, whatever the
        // selected id.
        if (isMusicStyleOpen.not()) {
            return ""
        }
        // For example, when the page is open, source RECOMMENDED with id "A" returns "A". Source
        // UNKNOWN, or any other source, returns an empty string.
        return when (selectedSource) {
            PresetRuntimeCoordinator.PresetSelectionSource.RECOMMENDED,
            PresetRuntimeCoordinator.PresetSelectionSource.MY_PRESET -> currentSelectedId
            else -> ""
        }
    }

    /**
     * 读取预设横向列表 item 间距。
     */
    private fun presetItemSpacingPx(): Int {
        return resources.getDimensionPixelSize(R.dimen.hl_home_preset_item_spacing)
    }

    /**
     * Both loading indicators are closed before the view is torn down. hideLoadingDialog is called
     * here directly, without the isAdded check.
     */
    override fun onDestroyView() {
        // 页面销毁时主动收起 loading，避免旋转动画在 Fragment 销毁后继续执行。
        hideLocalLoading()
        // 页面销毁时也收口切换 loading，避免 Fragment 销毁后 dialog 残留在 Activity 上。
        hideLoadingDialog()
        super.onDestroyView()
    }

    /**
     * 展示切换预设 loading。
     * 仅 Fragment 已添加时展示。
     */
    private fun showPresetSwitchLoadingDialog() {
        // Returns early when the fragment is not added, because requireActivity would otherwise
        // throw.
        if (isAdded.not()) {
            return
        }
        showLoadingDialog(requireActivity(), true, autoDismiss = false, cancelOnBack = true)
    }

    /**
     * 关闭切换预设 loading。
     */
    private fun hidePresetSwitchLoadingDialog() {
        // Hiding is skipped once the fragment is detached, matching the guard used when showing.
        if (isAdded.not()) {
            return
        }
        hideLoadingDialog()
    }

    companion object {
        private const val TAG = "RecommendedPresetFragment"
        private const val ARG_CHANNEL_CODE = "arg_channel_code"
        private const val ARG_CHANNEL_KEY = "arg_channel_key"

        /**
         * Stores the channel code and key, which loadInitialData reads on every load and retry.
         */
        fun newInstance(channelCode: String, channelKey: String): RecommendedPresetFragment {
            return RecommendedPresetFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CHANNEL_CODE, channelCode)
                    putString(ARG_CHANNEL_KEY, channelKey)
                }
            }
        }
    }
}
