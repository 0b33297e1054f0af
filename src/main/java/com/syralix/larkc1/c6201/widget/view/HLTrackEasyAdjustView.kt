/*
 * Hosts a ViewPager2 of track and effect pages under a tab bar, and sizes the page container to
 * the measured height of whichever page is shown. setAdapter and setPageConfig rebind the adapter,
 * rebuild the tabs and post a first measurement. Each page selection bumps heightCheckToken,
 * measures the page after a short delay and keeps re-measuring for a while, so stale posted work
 * can see it is outdated and stop. Results go into pageHeights and through applyPageHeight, which
 * sets or animates the container height and fires the ready listener once. After that first ready,
 * a tab tap that leads to a taller page scrolls the host NestedScrollView so the new bottom stays
 * in view.
 */
package com.syralix.larkc1.c6201.widget.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SizeUtils
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.LayoutTrackEasyAdjustBinding
import com.syralix.larkc1.c6201.util.C6201TrackLabels

/**
 * Track 页轨道/效果器页面承载控件。
 */
class HLTrackEasyAdjustView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Keeps the view a runnable was posted on, so clearPostedTasks can call removeCallbacks on
     * that same view.
     */
    private data class PostedTask(
        val hostView: View,
        val runnable: Runnable
    )

    /**
     * Snapshot taken when a tab is tapped; shouldFollowHostBottomForCurrentPage compares the new
     * page height against sourceHeightPx to decide whether to scroll the host.
     */
    private data class UserAutoScrollSession(
        val sourcePage: Int,
        val targetPage: Int,
        val sourceHeightPx: Int
    )

    internal val binding: LayoutTrackEasyAdjustBinding
    private var adapter: RecyclerView.Adapter<*>? = null
    private var scrollView: NestedScrollView? = null

    private var pageCallbackRegistered = false
    private var readyNotified = false
    private var tabTitles: List<String>? = null
    private var onReadyListener: (() -> Unit)? = null
    private var currentPageView: View? = null
    /**
     * -1 means no page layout listener is attached, and pageLayoutChangeListener ignores layout
     * changes while it stays so.
     */
    private var currentPagePosition = -1
    private var pendingTabWidthLayoutSync = false
    private var userAutoScrollSession: UserAutoScrollSession? = null
    /**
     * The heightCheckToken of the page selection that activated the session; 0 means no session is
     * active.
     */
    private var activeUserAutoScrollToken = 0
    private var hasSettledAfterFirstReady = false
    private var localLoadingAnimator: ObjectAnimator? = null
    private var heightAnimator: ValueAnimator? = null
    /**
     * End height of the running heightAnimator, or NO_HEIGHT_TARGET when none runs; lets
     * applyPageHeight avoid restarting an animation toward the same height.
     */
    private var heightAnimationTargetPx = NO_HEIGHT_TARGET
    /**
     * While true, every layout pass of this view scrolls the host to the content bottom;
     * startFollowingHostBottom sets it and clearUserAutoScrollSession clears it.
     */
    private var followHostBottomOnLayout = false
    private var isResetLoadingVisible = false

    /**
     * Last measured height per adapter position, so a revisited page can be sized at once on
     * selection, before the delayed re-measure.
     */
    internal val pageHeights = mutableMapOf<Int, Int>()
    /**
     * Always normalized by normalizeMicIndices: holds only 0 and/or 1 and is never empty.
     */
    private var micIndices: List<Int> = listOf(0)
    private var showInstrument = true
    private var pageSwitchDelayMs = DEFAULT_PAGE_SWITCH_DELAY_MS
    private var pageMeasureDelayMs = DEFAULT_PAGE_MEASURE_DELAY_MS
    private var pageAnimationDurationMs = DEFAULT_PAGE_ANIMATION_DURATION_MS
    private var initialPosition = -1

    /**
     * Bumped on every page selection, config change and initial layout; pending measurements and
     * rechecks carrying an older token drop their results.
     */
    internal var heightCheckToken = 0
    /**
     * Equals heightCheckToken while the recheck loop for that selection runs, and 0 otherwise;
     * during that window layout-driven corrections jump instead of animating.
     */
    private var heightSettlingToken = 0
    private val postedTasks = mutableListOf<PostedTask>()

    private val pageLayoutChangeListener = View.OnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
        val position = currentPagePosition
        if (position == -1) {
            return@OnLayoutChangeListener
        }

        val height = bottom - top
        // Skips zero heights and layouts whose height did not change, so our own requestLayout
        // calls do not loop back here.
        if (height <= 0 || height == (oldBottom - oldTop)) {
            return@OnLayoutChangeListener
        }

        if (pageHeights[position] != height) {
            pageHeights[currentPagePosition] = height
            // Inside the recheck window after a selection the correction is applied at once;
            // outside it the height animates.
            applyPageHeight(height, shouldAnimateLayoutHeightCorrection())
        }
    }

    private val hostBottomFollowLayoutChangeListener =
        View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (followHostBottomOnLayout) {
                followHostContentBottomIfNeeded()
            }
        }

    /**
     * The token is bumped before anything else so work posted for the previous page goes stale,
     * and the session is bound to the new token before applyPageHeight checks it.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            heightCheckToken += 1
            val token = heightCheckToken
            heightSettlingToken = token
            if (initialPosition == -1) initialPosition = position

            activateUserAutoScrollSessionIfNeeded(position, token)
            updatePageCornerStyle(position)
            binding.tabLayout.setSelectedByIndex(position, animateIndicator = true)

            // A cached height is applied at once so the container starts resizing before the
            // delayed measurement arrives.
            pageHeights[position]?.takeIf { it > 0 }?.let { height ->
                applyPageHeight(height, animate = true)
            }

            // Waits pageSwitchDelayMs so the newly selected page has been laid out before it is
            // measured.
            postTracked(binding.viewPager, pageSwitchDelayMs) {
                requestPageHeight(position, animate = true, attempt = 0, token = token)
            }

            // With the defaults this re-measures 12 times every 200 ms, about 2.4 s, then ends the
            // settling window.
            startHeightRecheck(position, token)
        }
    }

    init {
        binding = LayoutTrackEasyAdjustBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.layout_track_easy_adjust, this, true)
        )

        // Pages change only through the tab bar; swiping is turned off.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.isUserInputEnabled = false

        // A tap first records a session, then switches without smooth scrolling, so onPageSelected
        // finds the session for that target.
        binding.tabLayout.onTabSelectedListener = { position, _ ->
            if (binding.viewPager.currentItem != position) {
                prepareUserAutoScrollSession(position)
                binding.viewPager.setCurrentItem(position, false)
            }
        }

    }

    /**
     * Used by followHostContentBottomIfNeeded; with null, no host scrolling happens.
     */
    fun setScrollView(scrollView: NestedScrollView?) {
        this.scrollView = scrollView
    }

    /**
     * Stops the listeners, animation and posted work tied to the previous adapter before binding
     * the new one, then resets to the first tab and posts the first measurement.
     */
    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        detachPageLayoutListener()
        cancelHeightAnimator()
        heightSettlingToken = 0
        clearPostedTasks()
        this.adapter = adapter
        rebindViewPagerAdapter()
        initialPosition = binding.viewPager.currentItem
        clearUserAutoScrollSession()
        hasSettledAfterFirstReady = false
        ensurePageCallback()
        resetToFirstTab()
        rebuildTabs()
        scheduleInitialLayout()
    }

    /**
     * Returns early when the normalized indices, the instrument flag and the titles all match; the
     * session is cleared in either case.
     */
    fun setPageConfig(micIndices: List<Int>, showInstrument: Boolean, titles: List<String>) {
        val nextMicIndices = normalizeMicIndices(micIndices)
        val nextTitles = titles.toList()
        clearUserAutoScrollSession()

        if (this.micIndices == nextMicIndices && this.showInstrument == showInstrument && tabTitles == nextTitles) {
            return
        }

        this.micIndices = nextMicIndices
        this.showInstrument = showInstrument
        this.tabTitles = nextTitles

        detachPageLayoutListener()
        cancelHeightAnimator()
        // Cached heights are dropped because positions may now map to different pages.
        pageHeights.clear()
        heightSettlingToken = 0
        // Makes any in-flight measurement for the old page set stale.
        heightCheckToken++
        clearPostedTasks()

        rebindViewPagerAdapter()
        resetToFirstTab()
        rebuildTabs()
        adjustCurrentItem()
        scheduleInitialLayout()
    }

    /**
     * A count of 1 or less gives one mic page (index 0); anything larger gives two (0 and 1). The
     * instrument page is always on, so this yields 2 or 3 tabs.
     */
    fun setMicCount(count: Int) {
        val normalizedCount = if (count <= 1) 1 else 2
        setPageConfig(
            micIndices = if (normalizedCount <= 1) listOf(0) else listOf(0, 1),
            showInstrument = true,
            titles = if (normalizedCount <= 1) {
                listOf(
                    C6201TrackLabels.vocalFxTrackOne(context, false),
                    context.getString(com.syralix.larkc1.shared_resource.R.string.volume_instrument_tab)
                )
            } else {
                listOf(
                    C6201TrackLabels.vocalFxTrackOne(context, true),
                    C6201TrackLabels.vocalFxTrackTwo(context, true),
                    context.getString(com.syralix.larkc1.shared_resource.R.string.volume_instrument_tab)
                )
            }
        )
    }

    /**
     * Changes only the labels; pages, heights and the adapter stay as they are.
     */
    fun setTabTitles(titles: List<String>) {
        val nextTitles = titles.toList()
        if (tabTitles == nextTitles) return
        tabTitles = nextTitles
        clearUserAutoScrollSession()
        resetToFirstTab()
        rebuildTabs()
    }

    /**
     * Negative delays are clamped to 0.
     */
    fun setPageSwitchDelayMs(delayMs: Long) {
        pageSwitchDelayMs = delayMs.coerceAtLeast(0L)
    }

    fun setPageMeasureDelayMs(delayMs: Long) {
        pageMeasureDelayMs = delayMs.coerceAtLeast(0L)
    }

    fun setPageAnimationDurationMs(durationMs: Long) {
        pageAnimationDurationMs = durationMs.coerceAtLeast(0L)
    }

    fun setOnReadyListener(listener: (() -> Unit)?) {
        onReadyListener = listener
        // A listener registered after ready has already fired is invoked at once, so late
        // registrants are still told.
        if (listener != null && readyNotified) listener.invoke()
    }

    fun showResetLoading() {
        // Repeated calls do not restart the rotation.
        if (isResetLoadingVisible) return
        isResetLoadingVisible = true
        startLocalLoadingRotation()
        binding.layoutLocalLoading.visibility = View.VISIBLE
    }

    fun hideResetLoading() {
        // Also proceeds when the flag is false but the overlay is still visible.
        if (!isResetLoadingVisible && binding.layoutLocalLoading.visibility != View.VISIBLE) return
        isResetLoadingVisible = false
        stopLocalLoadingRotation()
        binding.layoutLocalLoading.visibility = View.GONE
    }

    private fun startLocalLoadingRotation() {
        // Built lazily and reused; onDetachedFromWindow drops it, so a fresh one is built after
        // reattach.
        val animator = localLoadingAnimator ?: ObjectAnimator.ofFloat(
            binding.ivLocalLoading,
            View.ROTATION,
            0f,
            360f
        ).apply {
            // One full 0 to 360 degree turn per second, restarting forever at linear speed so
            // there is no visible pause at the wrap.
            duration = 1_000
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            interpolator = LinearInterpolator()
        }.also {
            localLoadingAnimator = it
        }
        if (!animator.isStarted) {
            animator.start()
        }
    }

    private fun stopLocalLoadingRotation() {
        localLoadingAnimator?.cancel()
        // cancel leaves the icon at its last angle, so it is reset to upright.
        binding.ivLocalLoading.rotation = 0f
    }

    private fun ensurePageCallback() {
        // Guards against registering the callback twice; onDetachedFromWindow unregisters it and
        // resets this flag.
        if (pageCallbackRegistered) return
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        pageCallbackRegistered = true
    }

    private fun applyPagesToAdapter(targetAdapter: RecyclerView.Adapter<*>? = adapter) {
        // Only a MicModeAdapter receives micIndices and showInstrument; any other adapter is bound
        // unchanged.
        val modeAdapter = targetAdapter as? MicModeAdapter ?: return
        modeAdapter.setPages(micIndices = micIndices, showInstrument = showInstrument)
    }

    /**
     * Unbinding the adapter and flushing retained views keeps ViewPager2 from reusing holders
     * built for the previous page set.
     */
    private fun rebindViewPagerAdapter() {
        val targetAdapter = adapter ?: return
        binding.viewPager.adapter = null
        clearViewPagerRetainedViews()
        applyPagesToAdapter(targetAdapter)
        binding.viewPager.adapter = targetAdapter
        // Re-applied after the adapter is bound again.
        binding.viewPager.offscreenPageLimit = 1
        binding.viewPager.isUserInputEnabled = false
    }

    private fun rebuildTabs() {
        val currentAdapter = binding.viewPager.adapter ?: return
        val pageCount = currentAdapter.itemCount
        if (pageCount <= 0) return

        // One tab per adapter item; a missing or short tabTitles list falls back per index. With 3
        // pages and 2 titles, tab 2 gets getDefaultTabTitle(2).
        val items = (0 until pageCount).map { index ->
            HLEasyAdjustTabBarView.TabItem(
                id = index, title = tabTitles?.getOrNull(index) ?: getDefaultTabTitle(index)
            )
        }
        binding.tabLayout.setTabs(items, defaultSelectedIndex = binding.viewPager.currentItem, animateIndicator = false)
        updateTabLayoutWidth()
        updatePageCornerStyle(binding.viewPager.currentItem)
    }

    private fun resetToFirstTab() {
        clearUserAutoScrollSession()
        if (binding.viewPager.currentItem != 0) {
            binding.viewPager.setCurrentItem(0, false)
        }
        // The tab bar is reset without animation, and initialPosition follows the pager back to 0.
        binding.tabLayout.setSelectedByIndex(0, false)
        initialPosition = 0
    }

    private fun adjustCurrentItem() {
        val pageCount = adapter?.itemCount ?: 0
        if (pageCount <= 0) return
        val currentItem = binding.viewPager.currentItem
        // If the current item is past the new page count the pager goes back to 0; otherwise it
        // stays.
        val targetItem = if (currentItem >= pageCount) 0 else currentItem
        clearUserAutoScrollSession()
        binding.viewPager.setCurrentItem(targetItem, false)
    }

    /**
     * Positions below micIndices.size are vocal tracks; the rest get the instrument label. With
     * [0, 1]: 0 is track one, 1 is track two, 2 is instrument; with [0]: 0 is track one (single
     * form), 1 is instrument.
     */
    private fun getDefaultTabTitle(position: Int): String {
        val musicPageIndex = micIndices.size
        return when {
            position < musicPageIndex -> {
                if (musicPageIndex <= 1) {
                    C6201TrackLabels.vocalFxTrackOne(context, false)
                } else {
                    if (position == 0) {
                        C6201TrackLabels.vocalFxTrackOne(context, true)
                    } else {
                        C6201TrackLabels.vocalFxTrackTwo(context, true)
                    }
                }
            }

            else -> context.getString(com.syralix.larkc1.shared_resource.R.string.volume_instrument_tab)
        }
    }

    /**
     * The first measurement is not animated, so the container jumps to its initial size; the token
     * is taken inside the task so it is current when the task runs.
     */
    private fun scheduleInitialLayout() {
        val currentAdapter = binding.viewPager.adapter ?: return
        if (currentAdapter.itemCount <= 0) return

        postTracked(binding.viewPager, pageMeasureDelayMs) {
            val token = ++heightCheckToken
            val position = binding.viewPager.currentItem
            if (initialPosition == -1) initialPosition = position
            updatePageCornerStyle(position)
            requestPageHeight(position = position, animate = false, attempt = 0, token = token)
        }
    }

    /**
     * Finds the page through ViewPager2's inner RecyclerView, measures it at the container's exact
     * width with unbounded height, then caches and applies the result. When the holder is not
     * created yet, the container has no width, or the measure gives 0, it retries up to
     * MAX_MEASURE_RETRIES times, every pageMeasureDelayMs (8 × 100 ms with defaults). Retries keep
     * the original token.
     */
    internal fun requestPageHeight(position: Int, animate: Boolean, attempt: Int, token: Int) {
        val recyclerView = binding.viewPager.getChildAt(0) as? RecyclerView ?: return

        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
        val fragmentView = resolvePageContentView(viewHolder?.itemView)
        if (fragmentView == null || binding.pageContainer.width <= 0) {
            if (attempt < MAX_MEASURE_RETRIES) {
                postTracked(binding.viewPager, pageMeasureDelayMs) {
                    requestPageHeight(position, animate, attempt + 1, token)
                }
            }
            return
        }

        // Later layout changes of this page keep its height up to date through
        // pageLayoutChangeListener.
        attachPageLayoutListener(fragmentView, position)

        fragmentView.requestLayout()
        // Measuring in a one-shot pre-draw callback means it happens after the requested layout
        // pass and before the next frame.
        fragmentView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                fragmentView.viewTreeObserver.removeOnPreDrawListener(this)
                // A newer selection or config change superseded this request; the result is
                // dropped, and returning true lets the frame draw.
                if (token != heightCheckToken) return true

                val widthSpec = MeasureSpec.makeMeasureSpec(binding.pageContainer.width, MeasureSpec.EXACTLY)
                // UNSPECIFIED height yields the page's natural content height, whatever the
                // container height is now.
                val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                fragmentView.measure(widthSpec, heightSpec)

                val measuredHeight = fragmentView.measuredHeight
                if (measuredHeight > 0) {
                    pageHeights[position] = measuredHeight
                    applyPageHeight(measuredHeight, animate)
                } else if (attempt < MAX_MEASURE_RETRIES) {
                    postTracked(binding.viewPager, pageMeasureDelayMs) {
                        requestPageHeight(position, animate, attempt + 1, token)
                    }
                }
                return true
            }
        })
    }

    private fun resolvePageContentView(itemView: View?): View? {
        // A ViewGroup item view is treated as a wrapper and its first child is measured; any other
        // view is measured itself.
        val holderContainer = itemView as? ViewGroup ?: return itemView
        return holderContainer.getChildAt(0)
    }

    /**
     * Non-animated calls first cancel any running animation. An animation already heading to the
     * same target is left running. A different height is animated or set directly; an equal height
     * just finishes up. The ready listener fires the first time a height is applied.
     */
    internal fun applyPageHeight(targetHeightPx: Int, animate: Boolean) {
        if (!animate) {
            cancelHeightAnimator()
        }
        val currentHeight = binding.pageContainer.layoutParams.height
        val shouldFollowHostBottom = shouldFollowHostBottomForCurrentPage(targetHeightPx)
        val activeHeightAnimator = heightAnimator
        if (activeHeightAnimator?.isRunning == true && heightAnimationTargetPx == targetHeightPx) {
            if (shouldFollowHostBottom) {
                startFollowingHostBottom()
            }
            return
        }

        if (currentHeight != targetHeightPx) {
            if (animate) {
                animatePageHeight(
                    startHeight = currentHeight,
                    endHeight = targetHeightPx,
                    shouldAutoScroll = shouldFollowHostBottom
                )
                return
            }

            if (shouldFollowHostBottom) {
                startFollowingHostBottom()
            }
            // The layoutParams are assigned back rather than only mutated, so the view registers
            // the change.
            binding.pageContainer.layoutParams = binding.pageContainer.layoutParams.apply {
                height = targetHeightPx
            }
            binding.pageContainer.requestLayout()
            if (shouldFollowHostBottom) {
                followHostContentBottomIfNeeded()
            }
            notifyReadyIfNeeded()
        } else if (activeHeightAnimator != null) {
            cancelHeightAnimator()
            if (targetHeightPx > 0) {
                if (shouldFollowHostBottom) {
                    startFollowingHostBottom()
                    followHostContentBottomIfNeeded()
                }
                notifyReadyIfNeeded()
            }
        } else if (targetHeightPx > 0) {
            if (shouldFollowHostBottom) {
                startFollowingHostBottom()
                followHostContentBottomIfNeeded()
            }
            notifyReadyIfNeeded()
        }
    }

    /**
     * Animates the container height with deceleration over pageAnimationDurationMs, writing
     * layoutParams.height on each frame. Following is turned on before the start, so
     * hostBottomFollowLayoutChangeListener scrolls the host on each frame's layout.
     */
    private fun animatePageHeight(
        startHeight: Int,
        endHeight: Int,
        shouldAutoScroll: Boolean
    ) {
        cancelHeightAnimator()
        if (shouldAutoScroll) {
            startFollowingHostBottom()
        }
        val animator = ValueAnimator.ofInt(startHeight, endHeight).apply {
            duration = pageAnimationDurationMs
            interpolator = DecelerateInterpolator()
            addUpdateListener { animation ->
                val height = animation.animatedValue as Int
                binding.pageContainer.layoutParams = binding.pageContainer.layoutParams.apply {
                    this.height = height
                }
                binding.pageContainer.requestLayout()
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            // Tracked because onAnimationEnd also runs after a cancel; a cancelled run must not
            // scroll the host or signal ready.
            private var cancelled = false

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
                // Clears the shared fields only if this animator is still the current one; a newer
                // animator may already have replaced it.
                if (heightAnimator === animation) {
                    heightAnimator = null
                    heightAnimationTargetPx = NO_HEIGHT_TARGET
                }
            }

            override fun onAnimationEnd(animation: Animator) {
                if (heightAnimator === animation) {
                    heightAnimator = null
                    heightAnimationTargetPx = NO_HEIGHT_TARGET
                }
                if (cancelled) {
                    return
                }
                if (shouldAutoScroll) {
                    followHostContentBottomIfNeeded()
                }
                notifyReadyIfNeeded()
            }
        })

        // Recorded before the start so applyPageHeight can recognise an in-flight animation toward
        // the same height.
        heightAnimationTargetPx = endHeight
        heightAnimator = animator
        animator.start()
    }

    private fun cancelHeightAnimator() {
        val animator = heightAnimator ?: return
        // The fields are cleared before cancel, so the cancel callback's identity check finds no
        // match and leaves them alone.
        heightAnimator = null
        heightAnimationTargetPx = NO_HEIGHT_TARGET
        animator.cancel()
    }

    private fun notifyReadyIfNeeded() {
        if (readyNotified) {
            return
        }
        readyNotified = true
        // Marks the first settle; prepareUserAutoScrollSession only creates sessions after this.
        hasSettledAfterFirstReady = true
        onReadyListener?.invoke()
    }

    private fun calculatePageCount(micIndices: List<Int>, showInstrument: Boolean): Int {
        return micIndices.size + if (showInstrument) 1 else 0
    }

    private fun followHostContentBottomIfNeeded() {
        val currentScrollView = scrollView ?: return
        val contentView = currentScrollView.getChildAt(0) ?: return
        // Visible bottom = scrollY + height − paddingBottom. With scrollY 200, height 800 and no
        // padding it is 1000; a content bottom of 1150 scrolls down by 150. It never scrolls up.
        val visibleBottom = currentScrollView.scrollY + currentScrollView.height - currentScrollView.paddingBottom
        val offset = contentView.bottom - visibleBottom
        if (offset > 0) {
            currentScrollView.scrollBy(0, offset)
        }
    }

    /**
     * Removes duplicates and anything other than 0 and 1; an empty result becomes [0]. [1, 1, 5]
     * becomes [1]; [7] becomes [0].
     */
    private fun normalizeMicIndices(micIndices: List<Int>): List<Int> {
        val normalized = micIndices
            .distinct()
            .filter { it == 0 || it == 1 }
        return normalized.ifEmpty { listOf(0) }
    }

    /**
     * Uses the tab bar's count, else the adapter's. Without a width yet it waits for the next
     * layout; otherwise it pins the tab bar at 0 width between the parent edges so it spans the
     * container, then spreads the tab widths.
     */
    private fun updateTabLayoutWidth() {
        val pageCount = binding.tabLayout.getTabCount().takeIf { it > 0 } ?: adapter?.itemCount ?: return
        if (pageCount <= 0) return

        val tabContainerWidth = resolveTabContainerWidth()
        if (tabContainerWidth <= 0) {
            scheduleTabWidthSyncOnLayout()
            return
        }
        pendingTabWidthLayoutSync = false

        val params = binding.tabLayout.layoutParams as? LayoutParams ?: return
        val needsLayoutFix = params.width != 0 || params.startToStart != LayoutParams.PARENT_ID || params.endToEnd != LayoutParams.PARENT_ID
        if (needsLayoutFix) {
            params.width = 0
            params.startToStart = LayoutParams.PARENT_ID
            params.endToEnd = LayoutParams.PARENT_ID
            params.horizontalBias = 0f
            binding.tabLayout.layoutParams = params
            binding.tabLayout.requestLayout()
        }

        binding.tabLayout.updateTabWidths(tabContainerWidth)
        updatePageCornerStyle(binding.viewPager.currentItem)
    }

    /**
     * At most one listener is queued, guarded by pendingTabWidthLayoutSync. If the container is
     * already laid out with no layout pending, another layout may never come, so the listener is
     * removed and the sync runs at once.
     */
    private fun scheduleTabWidthSyncOnLayout() {
        if (pendingTabWidthLayoutSync) {
            return
        }
        pendingTabWidthLayoutSync = true
        val layoutListener = object : OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                pendingTabWidthLayoutSync = false
                updateTabLayoutWidth()
            }
        }
        binding.containerLayout.addOnLayoutChangeListener(layoutListener)
        if (binding.containerLayout.isLaidOut && !binding.containerLayout.isLayoutRequested) {
            binding.containerLayout.removeOnLayoutChangeListener(layoutListener)
            pendingTabWidthLayoutSync = false
            updateTabLayoutWidth()
        }
    }

    /**
     * First positive width among the container's laid-out width, this view's width, then their
     * measured widths; 0 when none is known.
     */
    private fun resolveTabContainerWidth(): Int {
        return listOf(
            binding.containerLayout.width,
            width,
            binding.containerLayout.measuredWidth,
            measuredWidth
        ).firstOrNull { it > 0 } ?: 0
    }

    /**
     * First page: square top-left corner. Last page when there are 3 or more tabs: square
     * top-right. Otherwise all round. With 3 tabs, 0 is top-left, 1 is round, 2 is top-right; with
     * 2 tabs, position 1 is round.
     */
    private fun updatePageCornerStyle(position: Int) {
        val totalTabs = getVisibleTabCount()
        when {
            position <= 0 -> setTopLeftCornerToSquare()
            shouldSquareTopRightCorner(position, totalTabs) -> setTopRightCornerToSquare()
            else -> setAllCornersToRound()
        }
    }

    private fun shouldSquareTopRightCorner(position: Int, totalTabs: Int): Boolean {
        if (totalTabs < 3) return false
        return position >= totalTabs - 1
    }

    private fun getVisibleTabCount(): Int {
        return binding.tabLayout.getTabCount().takeIf { it > 0 } ?: (adapter?.itemCount ?: 0)
    }

    private fun setTopLeftCornerToSquare() {
        // cornerRadii holds x,y pairs for top-left, top-right, bottom-right, bottom-left, in
        // GradientDrawable order.
        val radius = SizeUtils.dp2px(DEFAULT_CORNER_RADIUS_DP).toFloat()
        applyPageContainerBackgrounds(
            floatArrayOf(
                0f, 0f,
                radius, radius,
                radius, radius,
                radius, radius
            )
        )
    }

    private fun setTopRightCornerToSquare() {
        val radius = SizeUtils.dp2px(DEFAULT_CORNER_RADIUS_DP).toFloat()
        applyPageContainerBackgrounds(
            floatArrayOf(
                radius, radius,
                0f, 0f,
                radius, radius,
                radius, radius
            )
        )
    }

    private fun setAllCornersToRound() {
        val radius = SizeUtils.dp2px(DEFAULT_CORNER_RADIUS_DP).toFloat()
        applyPageContainerBackgrounds(
            floatArrayOf(
                radius, radius,
                radius, radius,
                radius, radius,
                radius, radius
            )
        )
    }

    /**
     * The loading overlay gets the same corner shape as the page container, so it covers it
     * exactly.
     */
    private fun applyPageContainerBackgrounds(cornerRadii: FloatArray) {
        binding.pageContainer.background = createRoundedBackground(R.color.white10, cornerRadii)
        binding.layoutLocalLoading.background = createRoundedBackground(R.color.black_30, cornerRadii)
    }

    private fun createRoundedBackground(colorResId: Int, cornerRadii: FloatArray): GradientDrawable {
        return GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, colorResId))
            // Copied so each drawable owns its own array.
            this.cornerRadii = cornerRadii.copyOf()
        }
    }

    /**
     * Wraps the action so it unregisters itself when it runs and is skipped if this view is
     * detached; keeping it in postedTasks lets clearPostedTasks cancel all pending work on a
     * config change or detach.
     */
    internal fun postTracked(hostView: View, delayMs: Long, action: () -> Unit) {
        // lateinit lets the runnable refer to itself when unregistering.
        lateinit var taskRunnable: Runnable
        taskRunnable = Runnable {
            unregisterPostedTask(taskRunnable)
            if (!isAttachedToWindow) {
                return@Runnable
            }
            action()
        }
        postedTasks += PostedTask(hostView = hostView, runnable = taskRunnable)
        hostView.postDelayed(taskRunnable, delayMs.coerceAtLeast(0L))
    }

    private fun unregisterPostedTask(runnable: Runnable) {
        val index = postedTasks.indexOfFirst { it.runnable === runnable }
        if (index >= 0) {
            postedTasks.removeAt(index)
        }
    }

    private fun clearPostedTasks() {
        if (postedTasks.isEmpty()) {
            return
        }
        postedTasks.forEach { task ->
            task.hostView.removeCallbacks(task.runnable)
        }
        postedTasks.clear()
    }

    /**
     * Stops scrolling, removes all page views the layout manager holds and empties the recycled
     * pool.
     */
    private fun clearViewPagerRetainedViews() {
        val recyclerView = binding.viewPager.getChildAt(0) as? RecyclerView ?: return
        recyclerView.stopScroll()
        recyclerView.layoutManager?.removeAllViews()
        recyclerView.recycledViewPool.clear()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removal in onDetachedFromWindow.
        addOnLayoutChangeListener(hostBottomFollowLayoutChangeListener)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Tab widths are re-synced only when the width actually changes to a positive value.
        if (w > 0 && w != oldw) {
            updateTabLayoutWidth()
        }
    }

    /**
     * Cancels the animation, posted work and listeners, and drops the adapter, ready listener and
     * scroll view references, so setAdapter and setScrollView have to be called again after a
     * reattach for pages and host scrolling to come back.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelHeightAnimator()
        heightSettlingToken = 0
        hideResetLoading()
        localLoadingAnimator = null
        pendingTabWidthLayoutSync = false
        clearUserAutoScrollSession()
        hasSettledAfterFirstReady = false
        clearPostedTasks()
        detachPageLayoutListener()
        pageHeights.clear()
        removeOnLayoutChangeListener(hostBottomFollowLayoutChangeListener)
        binding.viewPager.adapter = null
        clearViewPagerRetainedViews()
        adapter = null
        onReadyListener = null
        scrollView = null
        if (pageCallbackRegistered) {
            binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
            pageCallbackRegistered = false
        }
    }

    /**
     * Sessions start only after the first ready, so the initial layout never scrolls the host; the
     * current container height is recorded as the baseline.
     */
    private fun prepareUserAutoScrollSession(targetPage: Int) {
        if (!hasSettledAfterFirstReady) {
            clearUserAutoScrollSession()
            return
        }

        val sourcePage = binding.viewPager.currentItem
        if (sourcePage == targetPage) {
            clearUserAutoScrollSession()
            return
        }

        userAutoScrollSession = UserAutoScrollSession(
            sourcePage = sourcePage,
            targetPage = targetPage,
            sourceHeightPx = resolveCurrentPageHeight()
        )
    }

    /**
     * Called from onPageSelected; binds the session to that selection's token only when the page
     * is the tapped target, and discards it otherwise.
     */
    private fun activateUserAutoScrollSessionIfNeeded(position: Int, token: Int) {
        val session = userAutoScrollSession ?: run {
            clearUserAutoScrollSession()
            return
        }

        if (session.targetPage != position || !hasSettledAfterFirstReady) {
            clearUserAutoScrollSession()
            return
        }

        activeUserAutoScrollToken = token
    }

    /**
     * Follows only when the session belongs to the current height check, the pager shows its
     * target, and the new height exceeds the baseline. With a baseline of 400, a 600 target
     * follows and a 350 target does not.
     */
    private fun shouldFollowHostBottomForCurrentPage(targetHeightPx: Int): Boolean {
        val session = userAutoScrollSession ?: return false
        if (activeUserAutoScrollToken != heightCheckToken) {
            return false
        }
        if (binding.viewPager.currentItem != session.targetPage) {
            return false
        }
        if (targetHeightPx <= session.sourceHeightPx) {
            return false
        }
        return targetHeightPx > 0
    }

    private fun resolveCurrentPageHeight(): Int {
        // A positive explicit height wins; non-positive values such as the match and wrap
        // constants fall through to the rendered height, then the cached height, then 0.
        val layoutHeight = binding.pageContainer.layoutParams.height
        if (layoutHeight > 0) {
            return layoutHeight
        }

        val renderedHeight = binding.pageContainer.height
        if (renderedHeight > 0) {
            return renderedHeight
        }

        return pageHeights[binding.viewPager.currentItem] ?: 0
    }

    private fun startFollowingHostBottom() {
        followHostBottomOnLayout = true
    }

    private fun clearUserAutoScrollSession() {
        userAutoScrollSession = null
        activeUserAutoScrollToken = 0
        followHostBottomOnLayout = false
    }

    private fun attachPageLayoutListener(fragmentView: View, position: Int) {
        if (currentPageView === fragmentView && currentPagePosition == position) {
            return
        }

        detachPageLayoutListener()
        currentPageView = fragmentView
        currentPagePosition = position
        fragmentView.addOnLayoutChangeListener(pageLayoutChangeListener)
    }

    private fun detachPageLayoutListener() {
        currentPageView?.removeOnLayoutChangeListener(pageLayoutChangeListener)
        currentPageView = null
        currentPagePosition = -1
    }

    private fun startHeightRecheck(position: Int, token: Int) {
        recheckHeight(position, token, HEIGHT_RECHECK_COUNT)
    }

    /**
     * Each tick re-measures without animation; the loop ends, closing the settling window, when
     * the token is superseded or the count runs out.
     */
    private fun recheckHeight(position: Int, token: Int, remaining: Int) {
        if (token != heightCheckToken || remaining <= 0) {
            finishPageHeightSettling(token)
            return
        }

        requestPageHeight(position, animate = false, attempt = 0, token = token)

        postTracked(binding.viewPager, HEIGHT_RECHECK_INTERVAL_MS) {
            recheckHeight(position, token, remaining - 1)
        }
    }

    private fun shouldAnimateLayoutHeightCorrection(): Boolean {
        // Animates layout-driven corrections when no settling window is open, or when it belongs
        // to an older selection.
        return heightSettlingToken == 0 || heightSettlingToken != heightCheckToken
    }

    /**
     * Clears only state owned by this token, so an older recheck finishing cannot end a newer
     * selection's settling or session.
     */
    private fun finishPageHeightSettling(token: Int) {
        if (heightSettlingToken == token) {
            heightSettlingToken = 0
        }
        if (activeUserAutoScrollToken == token) {
            clearUserAutoScrollSession()
        }
    }

    companion object {
        private const val DEFAULT_PAGE_SWITCH_DELAY_MS = 50L
        private const val DEFAULT_PAGE_MEASURE_DELAY_MS = 100L
        private const val DEFAULT_PAGE_ANIMATION_DURATION_MS = 300L
        private const val HEIGHT_RECHECK_INTERVAL_MS = 200L
        private const val HEIGHT_RECHECK_COUNT = 12
        private const val MAX_MEASURE_RETRIES = 8
        private const val NO_HEIGHT_TARGET = -1
        private const val DEFAULT_CORNER_RADIUS_DP = 16f
    }
}
