/*
 * A fragment that shows the user's presets as a horizontal strip and switches among overlays over
 * it: a spinning local loader, a login placeholder, a load-failed retry area and a no-preset
 * notice. `initObserver` runs `collectMyPresetUiState`, which combines the ViewModel state with
 * the music-style open status. Each emission copies the items into `presetDataList`, pushes them
 * to the adapter, reapplies the selection and picks the overlays. Shared flags (`hasDeviceCard`,
 * `isInitialLoadingCompleted`, `isPresetSwitchLoadingVisible`, `isLoadFailedStateVisible`) decide
 * which loader or overlay may be shown and where it is offset. `initView` must build the adapter
 * before any state is applied, and `onDestroyView` unhooks the listeners and the EventBus
 * registration that `initData` made.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.larkc1.c6201.widget.view.GestureArbiterRecyclerView
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OneShotPreDrawListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.core.view.doOnNextLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.syralix.account.AccountManager
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.larkc1.c6201.databinding.FragmentMyPresetHomeListBinding
import com.syralix.larkc1.c6201.ui.home.C6201HomeHost
import com.syralix.larkc1.c6201.ui.home.preset.adapter.RecommendedPresetAdapter
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.home.preset.dialog.FullScreenDialogFragment
import com.syralix.larkc1.c6201.ui.home.tuning.manager.DialogShowingManager
import com.syralix.larkc1.c6201.ui.remote.LiveControlActivity
import com.syralix.larkc1.c6201.util.scaledDp
import com.syralix.util.LogUtil
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyPresetHomeListFragment :
    BaseMVIFragment<FragmentMyPresetHomeListBinding, MyPresetHomeViewModel>(
        FragmentMyPresetHomeListBinding::inflate,
    ) {

    companion object {
        private const val TAG = "MyPresetFragment"
    }

    // Preset adapter
    lateinit var presetAdapter: RecommendedPresetAdapter
    private var presetLayoutManager: ToggleableLinearLayoutManager? = null
    private var isHorizontalRefreshing = false

    // Data
    val presetDataList = mutableListOf<PresetDisplayItem>()
    /**
     * Set by each state emission when any item is a device item; overlay offsets and placeholder
     * layouts read it to leave room for that card.
     */
    var hasDeviceCard = false
    private var isLoadFailedStateVisible = false
    private var isInitialLoadingCompleted = false
    private var isPresetSwitchLoadingVisible = false

    /**
     * Version token for the posted no-preset layout work: each show and each hide bumps it, so a
     * stale posted runnable can see it was superseded.
     */
    private var noMyPresetUiVersion = 0L

    var isMusicStyleOpen = false
    private val defaultTagText by lazy { getString(com.syralix.larkc1.shared_resource.R.string.sound_custom) }

    // Remembers the (source, id) already scrolled to, so the same selection is not scrolled twice.
    private var lastHandledSelectionScrollKey: String = ""

    /**
     * Exposes the ViewModel's state so the top-level collector and other callers read the same
     * flow.
     */
    val myPresetUiState: StateFlow<MyPresetHomeViewModel.MyPresetUiState>
        get() = viewModel.myPresetUiState

    private fun presetEmptyStateView(): View {
        return binding.root.findViewById(R.id.layout_preset_empty_state)
    }

    /**
     * Exactly one of the two views is shown: the placeholder group when there is no device card,
     * the plain text when there is one.
     */
    private fun updateNoMyPresetPlaceholderViews(hasDeviceCard: Boolean) {
        binding.layoutNoMyPresetPlaceholderGroup.visibility = if (hasDeviceCard) View.GONE else View.VISIBLE
        binding.tvNoMyPreset.visibility = if (hasDeviceCard) View.VISIBLE else View.GONE
    }

    // ============ Lifecycle ============

    override fun initView() {
        super.initView()
        // The adapter must exist before the collector touches `presetAdapter`, which is lateinit
        // and would throw if unset.
        ensureAdapterInitialized()
        setupLoginPlaceholderScroll()
        // On a recreated view the loading flag survives, so the spinner is shown only when the
        // first load has not yet completed.
        if (isInitialLoadingCompleted) {
            hideLocalLoading()
        } else {
            showInitialLoadingIfNeeded()
        }
    }

    override fun initData() {
        super.initData()
        // The guard stops a second `register` call, which EventBus would reject, when `initData`
        // runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        showInitialLoadingIfNeeded()
        viewModel.updateAccountId()
    }

    override fun initObserver() {
        super.initObserver()
        viewLifecycleOwner.lifecycleScope.launch {
            // `uiEvent` is collected in a child launch so it runs alongside the state collector,
            // which suspends until the scope is cancelled.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch { viewModel.uiEvent.collect { if (it is MyPresetHomeViewModel.UiEvent.ShowSaveDevicePresetDialog) showSaveDeviceDialog() } }
                collectMyPresetUiState(this@MyPresetHomeListFragment)
            }
        }
    }

    internal fun ensureAdapterInitialized() {
        // After the view is recreated the binding holds a new RecyclerView, so the property can be
        // initialized while the list has no adapter; both cases rebuild it.
        if (!::presetAdapter.isInitialized || binding.rvMyPresets.adapter !== presetAdapter) {
            initRecyclerView()
        }
    }

    internal fun applySelection(selectedId: String?) {
        if (!::presetAdapter.isInitialized) return
        val adapter = presetAdapter
        // The selection is shown only while the music style is open. Example: open with id "a"
        // gives effective "a"; closed, or a null id, gives a blank id and clears the selection.
        val effectiveId = if (isMusicStyleOpen && selectedId != null) selectedId else ""
        val matchedIndex = presetDataList.indexOfFirst { it.id == effectiveId }
        LogUtil.i(TAG) {
            "[DeviceCard] v1 render: state.selectedId=$selectedId, open=$isMusicStyleOpen, effective=$effectiveId, matchIndex=$matchedIndex, listSize=${presetDataList.size}"
        }
        if (effectiveId.isBlank()) {
            adapter.clearSelection()
            // Resetting the scroll key means reselecting the same preset later scrolls to it
            // again.
            lastHandledSelectionScrollKey = ""
            return
        }
        // A selected id not in the current list (index -1) clears the highlight instead of keeping
        // a stale position.
        if (matchedIndex >= 0) {
            adapter.setSelectedPosition(matchedIndex)
            // Scroll to selected item if not currently visible
            maybeScrollToSelected(matchedIndex, effectiveId)
        } else {
            adapter.clearSelection()
            lastHandledSelectionScrollKey = ""
        }
    }

    private fun initRecyclerView() {
        // The same guard as `ensureAdapterInitialized`, so a direct call never replaces an adapter
        // that is already attached.
        if (::presetAdapter.isInitialized && binding.rvMyPresets.adapter === presetAdapter) return

        presetAdapter = RecommendedPresetAdapter()
        binding.rvMyPresets.apply {
            presetLayoutManager = ToggleableLinearLayoutManager(requireContext()).also {
                layoutManager = it
            }
            adapter = presetAdapter
            isNestedScrollingEnabled = false
            // Disable item change animations.
            itemAnimator = null
            val compactSpacingPx = presetItemSpacingPx()
            // The count check keeps a repeated setup on the same RecyclerView from stacking a
            // second spacing decoration.
            if (itemDecorationCount == 0) {
                addItemDecoration(presetItemDecoration(compactSpacingPx))
            }
            // Horizontal pull-to-refresh only while not refreshing, not asking for login
            // and not showing the load-failed state.
            horizontalRefreshEnabledProvider = setHorizontalRefreshEnabledProvider@{
                // Read on each gesture, so the current login and failure state decides whether a
                // pull is accepted.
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

        presetAdapter.onItemClickListener = setOnItemClickListener@{ item, position, applyNow ->
            if (applyNow && !item.isDeviceItem) {
                C6201AnalyticsReporter.report(
                    "my_presets_apply_source",
                    C6201AnalyticsReporter.myPresetPageSourceLabel(isRemoteHostPage()),
                )
            }
            viewModel.onPresetItemClicked(item, applyNow)
        }

        presetAdapter.onItemLongClickListener = setOnItemLongClickListener@{ data, _ ->
            val saveForLaterText = getString(com.syralix.larkc1.shared_resource.R.string.save_my_preset)
            FullScreenDialogFragment.newInstance().apply {
                // Both the two-character sequence backslash-n and real newlines are removed so the
                // title shows on one line.
                title = data.name.replace("\\n", "").replace("\n", "")
                firstSectionText = data.description.orEmpty()
                isFirstSectionVisible = !data.description.isNullOrBlank()
                // Only a device item gets the action button, which hands the item to the ViewModel
                // to save.
                if (data.isDeviceItem) {
                    isActionButtonVisible = true
                    actionText = saveForLaterText
                    onActionClick = { viewModel.onPresetDetailSaveClicked(data) }
                } else {
                    isActionButtonVisible = false
                }
            }.show(childFragmentManager, "FullScreenDialogFragment")
        }
    }

    internal fun dismissPresetDetailDialog() {
        // Looked up by the same tag used when showing it; a missing or differently typed fragment
        // makes this a no-op.
        val fragment = childFragmentManager.findFragmentByTag("FullScreenDialogFragment")
            as? FullScreenDialogFragment
        fragment?.dismissAllowingStateLoss()
    }

    /** Pulled horizontally to refresh — re-run [MyPresetHomeViewModel.syncMyPresetsWithResult]. */
    private fun triggerHorizontalRefresh() {
        // The flag drops overlapping pulls, and the provider above also refuses new gestures until
        // the sync coroutine clears it.
        if (isHorizontalRefreshing) return
        isHorizontalRefreshing = true
        lifecycleScope.launch {
            viewModel.syncMyPresetsWithResult()
            isHorizontalRefreshing = false
        }
    }

    internal fun showLoginRequiredState() {
        // While login is required the strip cannot be scrolled. The first item's start margin (16
        // vs 12 scaled dp) matches the fallback padding in `resolveDeviceCardOffsetPx`.
        presetLayoutManager?.isScrollEnabled = false
        hideLoadState()
        presetAdapter.firstItemMarginStartDp = scaledDp(16f)
        showLoginPlaceholders()
    }

    internal fun hideLoginRequiredState() {
        presetLayoutManager?.isScrollEnabled = true
        presetAdapter.firstItemMarginStartDp = scaledDp(12f)
        hideLoginPlaceholders()
    }

    internal fun showLoadFailedState() {
        isLoadFailedStateVisible = true
        val emptyState = presetEmptyStateView()
        val rv = binding.rvMyPresets
        // The whole empty-state area acts as the retry button.
        emptyState.setOnClickListener { onRetryClick() }
        hideNoMyPresetState()
        // Posted so the device card at position 0 has been laid out and its right edge can be
        // read.
        rv.post {
            // By the time the post runs, the view may be gone or the state hidden again, so the
            // flag is rechecked rather than showing a stale overlay.
            if (view == null || !isAdded || !isLoadFailedStateVisible) return@post
            val params = emptyState.layoutParams as? ConstraintLayout.LayoutParams
            if (params != null) {
                val cardStartPx = if (hasDeviceCard) {
                    (rv.layoutManager?.findViewByPosition(0)?.right ?: 0)
                } else {
                    0
                }
                val contentStartPx = when {
                    // Example: card right edge 220 px and spacing 24 px put the area's start at
                    // 244 px. If the card isn't laid out yet (right 0), the estimated offset is
                    // used instead.
                    hasDeviceCard && cardStartPx > 0 -> cardStartPx + presetItemSpacingPx()
                    hasDeviceCard -> resolveDeviceCardOffsetPx()
                    else -> 0
                }
                // Layout params are reassigned only on change, to avoid needless layout passes.
                if (params.marginStart != contentStartPx) {
                    params.marginStart = contentStartPx
                    emptyState.layoutParams = params
                }
            }
            emptyState.visibility = View.VISIBLE
        }
    }

    internal fun hideLoadState() {
        isLoadFailedStateVisible = false
        presetEmptyStateView().visibility = View.GONE
    }

    internal fun showNoMyPresetState() {
        hideLoadState()
        // The captured version lets the posted block detect a later show or hide. Example: show
        // makes it 1, a hide before the post runs makes it 2, and the block sees 1 != 2 and
        // returns.
        val version = ++noMyPresetUiVersion
        val noMyPresetView = binding.layoutNoMyPreset
        val rv = binding.rvMyPresets
        rv.post {
            if (version != noMyPresetUiVersion || view == null || !isAdded) return@post
            val params = noMyPresetView.layoutParams as? ConstraintLayout.LayoutParams
            if (params != null) {
                val cardStartPx = if (hasDeviceCard) {
                    (rv.layoutManager?.findViewByPosition(0)?.right ?: 0)
                } else {
                    0
                }
                val contentStartPx = when {
                    hasDeviceCard && cardStartPx > 0 -> cardStartPx + presetItemSpacingPx()
                    hasDeviceCard -> resolveDeviceCardOffsetPx()
                    else -> 0
                }
                if (params.marginStart != contentStartPx) {
                    params.marginStart = contentStartPx
                    noMyPresetView.layoutParams = params
                }
            }
            // The inner views are chosen just before the container becomes visible, so both always
            // reflect the same `hasDeviceCard`.
            updateNoMyPresetPlaceholderViews(hasDeviceCard)
            noMyPresetView.visibility = View.VISIBLE
        }
    }

    internal fun hideNoMyPresetState() {
        // Bumping the version also cancels any pending posted show from `showNoMyPresetState`.
        noMyPresetUiVersion++
        binding.layoutNoMyPreset.visibility = View.GONE
    }

    private fun setupLoginPlaceholderScroll() {
        // Returning true for ACTION_MOVE consumes drags, so the placeholder cannot be scrolled by
        // hand. Other actions return false and pass through.
        binding.loginPlaceholderScroll.setOnTouchListener { _, event ->
            event.action == MotionEvent.ACTION_MOVE
        }
        binding.loginPlaceholderScroll.isClickable = false
        binding.loginPlaceholderScroll.isFocusable = false
        binding.loginPlaceholderButton.setOnClickListener { onLoginClick() }
    }

    private fun maybeScrollToSelected(index: Int, selectedId: String) {
        if (index < 0) return
        val currentState = PresetRuntimeCoordinator.selectedPresetSource.value
        // The key joins the preset source with the id, so the same id reached from a different
        // source scrolls again. Repeats of an identical emission do not.
        val key = "${currentState.name}:$selectedId"
        if (key == lastHandledSelectionScrollKey) return
        val layoutManager = binding.rvMyPresets.layoutManager as? LinearLayoutManager ?: return
        // No visible position means nothing is laid out yet. The check is retried after the next
        // layout if the fragment still has a view.
        if (layoutManager.findFirstVisibleItemPosition() == RecyclerView.NO_POSITION) {
            // List view not yet laid out; defer until layout completes.
            binding.rvMyPresets.doOnNextLayout {
                if (view != null && isAdded) maybeScrollToSelected(index, selectedId)
            }
            return
        }
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // Smooth scrolling happens only when the item is outside the visible range. The key is
        // recorded either way, so later emissions don't recheck it.
        if (index < first || index > last) {
            binding.rvMyPresets.smoothScrollToPosition(index)
        }
        lastHandledSelectionScrollKey = key
    }

    private fun showLoginPlaceholders() {
        hideNoMyPresetState()
        binding.loginPlaceholderScroll.visibility = View.VISIBLE
        binding.loginPlaceholderButtonContainer.visibility = View.VISIBLE
        val scrollView = binding.loginPlaceholderScroll
        // The runnable runs once, just before the scroll view's next draw, when its size is known.
        OneShotPreDrawListener.add(scrollView, ShowLoginPlaceholdersRunnable(scrollView, this))
    }

    private fun hideLoginPlaceholders() {
        binding.loginPlaceholderScroll.visibility = View.GONE
        binding.loginPlaceholderButtonContainer.visibility = View.GONE
        // With the placeholder gone, the host is told the blur source is ready.
        updateMyPresetBlurReady(true)
    }

    internal fun updateLoginPlaceholderImages() {
        val placeholderContainer = binding.loginPlaceholderContainer
        val imageWidthPx = resources.getDimensionPixelSize(R.dimen.hl_home_login_placeholder_full_image_width)
        val imageHeightPx = resources.getDimensionPixelSize(R.dimen.hl_home_login_placeholder_image_height)
        val contentStartPx = resolveLoginPlaceholderContentStartPx()
        // Before the list is measured its width is 0, so the app screen width stands in.
        val recyclerViewWidth = binding.rvMyPresets.width.takeIf { it > 0 } ?: ScreenUtils.getAppScreenWidth()
        val horizontalInsetPx = if (hasDeviceCard) {
            resources.getDimensionPixelSize(R.dimen.hl_home_login_placeholder_end_padding)
        } else {
            0
        }
        // Example: width 1080, content start 300 and inset 48 give a viewport of 732 px; a
        // negative result is clamped to 0.
        val viewportWidthPx = (
            recyclerViewWidth -
                contentStartPx -
                horizontalInsetPx
            ).coerceAtLeast(0)
        // A zero viewport falls back to one image width so the button container never gets width
        // 0.
        val loginPlaceholderButtonWidthPx = if (viewportWidthPx > 0) viewportWidthPx else imageWidthPx
        // Rounded-up division of the remaining width by the image width. Example: max(1080-300,
        // 400) = 780 and image 400 give (780+399)/400 = 2 images, never fewer than 1.
        val imageCount = ((maxOf(recyclerViewWidth - contentStartPx, imageWidthPx) + imageWidthPx - 1) / imageWidthPx)
            .coerceAtLeast(1)

        (binding.loginPlaceholderScroll.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            val targetMarginStart = if (hasDeviceCard) contentStartPx else 0
            // The scroll view is shifted past the device card only when one exists; otherwise it
            // starts at the edge.
            if (params.marginStart != targetMarginStart) {
                params.marginStart = targetMarginStart
                binding.loginPlaceholderScroll.layoutParams = params
            }
        }

        // The primary image is forced to zero start margin and the same fixed size as the
        // generated images.
        binding.loginPlaceholderImagePrimary.layoutParams?.let { params ->
            val linearParams = params as? LinearLayout.LayoutParams
            if (linearParams != null &&
                (
                    linearParams.marginStart != 0 ||
                        linearParams.width != imageWidthPx ||
                        linearParams.height != imageHeightPx
                    )
            ) {
                linearParams.marginStart = 0
                linearParams.width = imageWidthPx
                linearParams.height = imageHeightPx
                binding.loginPlaceholderImagePrimary.layoutParams = linearParams
            }
        }

        (binding.loginPlaceholderButtonContainer.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
            if (params.marginStart != contentStartPx ||
                params.width != loginPlaceholderButtonWidthPx ||
                params.horizontalBias != 0f
            ) {
                // The button container starts where the content starts and spans the viewport.
                // Bias 0 pins it to the start edge.
                params.marginStart = contentStartPx
                params.width = loginPlaceholderButtonWidthPx
                params.horizontalBias = 0f
                binding.loginPlaceholderButtonContainer.layoutParams = params
            }
        }

        // Children are added or removed from the end until there are exactly `imageCount`, reusing
        // the existing ones.
        while (placeholderContainer.childCount < imageCount) {
            placeholderContainer.addView(createLoginPlaceholderImage(imageWidthPx, imageHeightPx))
        }
        while (placeholderContainer.childCount > imageCount) {
            placeholderContainer.removeViewAt(placeholderContainer.childCount - 1)
        }

        // Children that aren't ImageViews or lack linear params are skipped; the rest get the
        // shared size.
        for (index in 0 until placeholderContainer.childCount) {
            val imageView = placeholderContainer.getChildAt(index) as? ImageView ?: continue
            val layoutParams = imageView.layoutParams as? LinearLayout.LayoutParams ?: continue
            val targetMarginStart = if (index == 0 && hasDeviceCard) 0 else 0
            if (layoutParams.width != imageWidthPx ||
                layoutParams.height != imageHeightPx ||
                layoutParams.marginStart != targetMarginStart
            ) {
                layoutParams.width = imageWidthPx
                layoutParams.height = imageHeightPx
                layoutParams.marginStart = targetMarginStart
                imageView.layoutParams = layoutParams
            }
        }
    }

    private fun createLoginPlaceholderImage(widthPx: Int, heightPx: Int): ImageView {
        return ImageView(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(widthPx, heightPx)
            // CENTER_CROP fills the fixed box without distortion, cropping the excess.
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(R.mipmap.icon_not_login_blur)
        }
    }

    private fun resolveLoginPlaceholderContentStartPx(): Int {
        return if (hasDeviceCard) {
            resolveDeviceCardOffsetPx()
        } else {
            0
        }
    }

    private fun resolveDeviceCardOffsetPx(): Int {
        // Prefers the real right edge of item 0. Example: right 200 and spacing 16 give 216.
        val firstVisibleRight = binding.rvMyPresets.layoutManager?.findViewByPosition(0)?.right ?: 0
        if (firstVisibleRight > 0) {
            return firstVisibleRight + presetItemSpacingPx()
        }
        // Before layout, the offset is estimated as start padding (16 scaled dp with login, else
        // 12) plus spacing plus card size, mirroring the first-item margins set above.
        val horizontalPaddingPx = SizeUtils.dp2px(
            scaledDp(if (viewModel.myPresetUiState.value.showLogin) 16f else 12f)
        )
        return horizontalPaddingPx + presetItemSpacingPx() + presetCardSizePx()
    }

    private fun presetCardSizePx(): Int = resources.getDimensionPixelSize(R.dimen.preset_card_size)

    private fun presetItemSpacingPx(): Int = resources.getDimensionPixelSize(R.dimen.hl_home_preset_item_spacing)

    /** Gap between neighbouring presets: items after the first get it on their left. */
    private fun presetItemDecoration(spacing: Int) = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Position 0 gets no gap. Views being removed report NO_POSITION (-1) and also get
            // none.
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.left = spacing
            }
        }
    }

    /**
     * A host that isn't a `C6201HomeHost` simply gets no update.
     */
    internal fun updateMyPresetBlurReady(ready: Boolean) {
        (activity as? C6201HomeHost)?.setMyPresetBlurReady(ready)
    }

    // ============ Dialogs / loading ============

    private fun isRemoteHostPage(): Boolean {
        return activity is LiveControlActivity
    }

    fun showSaveDeviceDialog() {
        // Either choice goes back to the ViewModel as a boolean decision.
        DialogShowingManager.showDevicePresetSaveDialog(
            context = requireContext(),
            onNegativeClick = { viewModel.onDevicePresetSaveDecision(false) },
            onPositiveClick = { viewModel.onDevicePresetSaveDecision(true) },
        )
    }

    internal fun showPresetSwitchLoadingDialog() {
        if (!isAdded) return
        // Recording the flag keeps `showInitialLoadingIfNeeded` and `completeInitialLoading` from
        // showing or hiding the local spinner while this dialog is up.
        isPresetSwitchLoadingVisible = true
        showLoadingDialog(
            requireActivity(),
            true,
            cancelOnBack = true
        )
    }

    internal fun hidePresetSwitchLoadingDialog() {
        if (!isAdded) return
        isPresetSwitchLoadingVisible = false
        hideLoadingDialog()
        // After the dialog closes, the local spinner is restored only if the first load is still
        // pending.
        if (isInitialLoadingCompleted) {
            hideLocalLoading()
        } else {
            showInitialLoadingIfNeeded()
        }
    }

    private fun showInitialLoadingIfNeeded() {
        // Skips when detached, when the first load already finished, or while the switch dialog is
        // showing, so two loaders never appear at once.
        if (!isAdded || isInitialLoadingCompleted || isPresetSwitchLoadingVisible) {
            return
        }

        showLocalLoading()
    }

    internal fun completeInitialLoading() {
        isInitialLoadingCompleted = true
        // If the switch dialog is still up, the spinner is left for
        // `hidePresetSwitchLoadingDialog` to settle.
        if (!isPresetSwitchLoadingVisible) {
            hideLocalLoading()
        }
    }

    private fun showLocalLoading() {
        // The loader replaces both other overlays so only one state shows at a time.
        hideLoadState()
        hideNoMyPresetState()
        startLocalLoadingRotation(binding.ivLocalLoading)
        binding.layoutLocalLoading.visibility = View.VISIBLE
    }

    private fun hideLocalLoading() {
        stopLocalLoadingRotation(binding.ivLocalLoading)
        binding.layoutLocalLoading.visibility = View.GONE
    }

    private fun startLocalLoadingRotation(loadingIcon: ImageView) {
        // The animator is cached in the icon's tag and reused, so repeated starts do not create
        // new animators. Each turn is 0 to 360 degrees in one second, repeating forever at a
        // constant speed.
        val animator = loadingIcon.tag as? ObjectAnimator ?: ObjectAnimator.ofFloat(
            loadingIcon,
            View.ROTATION,
            0f,
            360f
        ).apply {
            duration = 1_000L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            loadingIcon.tag = this
        }
        animator.start()
    }

    private fun stopLocalLoadingRotation(loadingIcon: ImageView) {
        (loadingIcon.tag as? ObjectAnimator)?.cancel()
        // Cancel leaves the icon at an arbitrary angle, so it is reset to upright for the next
        // start.
        loadingIcon.rotation = 0f
    }

    // ============ User actions ============

    private fun onLoginClick() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collecting drives the login flow. It runs in the view's lifecycle scope, so it is
            // cancelled when the view is destroyed.
            AccountManager.login().collect()
        }
    }

    private fun onRetryClick() {
        viewLifecycleOwner.lifecycleScope.launch {
            showLocalLoading()
            // Success and NotLogin hide the spinner only under the same conditions as
            // `completeInitialLoading`. Network, timeout and other failures always swap it for the
            // retry state.
            when (viewModel.syncMyPresetsWithResult()) {
                is MyPresetHomeViewModel.SyncResult.Success -> {
                    if (isInitialLoadingCompleted && !isPresetSwitchLoadingVisible) {
                        hideLocalLoading()
                    }
                }
                is MyPresetHomeViewModel.SyncResult.NotLogin -> {
                    if (isInitialLoadingCompleted && !isPresetSwitchLoadingVisible) {
                        hideLocalLoading()
                    }
                }
                is MyPresetHomeViewModel.SyncResult.NetworkUnavailable,
                is MyPresetHomeViewModel.SyncResult.Timeout,
                is MyPresetHomeViewModel.SyncResult.Failure -> {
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
        // The dialog and spinner are closed first, and the flag is reset so a recreated view
        // starts from a clean loading state.
        hideLoadingDialog()
        hideLocalLoading()
        isPresetSwitchLoadingVisible = false
        if (::presetAdapter.isInitialized) {
            // The click lambdas capture this fragment, so they are cleared along with the refresh
            // hooks and the adapter before the view goes away.
            presetAdapter.apply {
                onItemClickListener = null
                onItemLongClickListener = null
            }
        }
        binding.rvMyPresets.horizontalRefreshEnabledProvider = null
        binding.rvMyPresets.onHorizontalRefreshListener = null
        binding.rvMyPresets.adapter = null
        presetLayoutManager = null
        presetDataList.clear()
        // Undoes the registration made in `initData`.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

    // ============ EventBus ============

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStateChanged(event: MessageCommonEvent) {
        // Only events with this id are forwarded. A `source` that isn't a Boolean counts as false.
        if (event.eventId == 1011) {
            val resultSuccess = (event.source as? Boolean) ?: false
            viewModel.dispatch(MyStylePresetsIntent.AccountLoginChangedIntent(resultSuccess))
        }
    }

    /**
     * A horizontal [LinearLayoutManager] whose scrolling can be switched off,
     * used while the login placeholder is shown.
     */
    private class ToggleableLinearLayoutManager(
        context: Context,
    ) : LinearLayoutManager(context, HORIZONTAL, false) {

        /**
         * Read on each scroll check, so toggling it takes effect on the next touch.
         */
        var isScrollEnabled: Boolean = true

        override fun canScrollHorizontally(): Boolean {
            // Combined with the parent's answer so the horizontal orientation still governs.
            return isScrollEnabled && super.canScrollHorizontally()
        }
    }
}

/**
 * Suspends until the collecting coroutine is cancelled, applying each UI state: the list, the
 * selection, the login prompt and the empty placeholder (shown only once the first load is done).
 * The music style's open status comes with it, as the V2 strip collects it: applySelection marks
 * the current preset only while the style is open.
 */
internal suspend fun collectMyPresetUiState(fragment: MyPresetHomeListFragment) =
    combine(fragment.viewModel.myPresetUiState, PresetRuntimeCoordinator.musicStyleOpenStatus, ::Pair)
        .collect { (state, openStatus) ->
        fragment.isMusicStyleOpen = openStatus == DeviceControlConstant.MusicStyleStatus.OPEN.value
        // Ensures the adapter matches the current view before `presetAdapter` is used below.
        fragment.ensureAdapterInitialized()
        // Derived before any overlay call, since the offsets computed by those calls depend on it.
        fragment.hasDeviceCard = state.items.any { it.isDeviceItem }
        // The first-load spinner ends only once device data is ready; earlier emissions keep it
        // spinning.
        if (state.deviceDataReady) {
            fragment.completeInitialLoading()
        }
        // The fragment's own list is refilled in place, and the same list object is handed to the
        // adapter.
        fragment.presetDataList.clear()
        fragment.presetDataList.addAll(state.items)
        fragment.presetAdapter.updateDataList(fragment.presetDataList)
        // Selection runs after the list update because it looks up indices in `presetDataList`.
        fragment.applySelection(state.selectedId)
        // The login and failed overlays appear only after device data is ready; before that, both
        // are hidden.
        if (state.deviceDataReady && state.showLogin) fragment.showLoginRequiredState() else fragment.hideLoginRequiredState()
        if (state.deviceDataReady && state.showEmpty) fragment.showLoadFailedState() else fragment.hideLoadState()
    }
