package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.util.C6201TrackLabels
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity

/**
 * Adaptive tab host for the effect adjust page.
 *
 * The host owns only tab presentation and dynamic content ownership. Feature-specific tab content
 * must be supplied by callers through [TabContentFactory].
 */
class HLEffectAdjustTabHostView6201 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Tabs the host can show.
     *
     * The host also dispatches [TabContext.heartInfo] captured at selection time. Callers must not
     * cache the context and reuse it later.
     */
    enum class Tab {
        MIC1,
        MIC2,
        INSTRUMENT,
    }

    /**
     * Immutable snapshot passed to callbacks and content factories.
     *
     * [heartInfo] was captured when the tab callback was dispatched or when a content container was
     * created. It can be `null` before the first heart info update.
     */
    data class TabContext(
        val tab: Tab,
        val heartInfo: HLSoundHeartEntity?,
    ) {
        /**
         * 1-based vocal microphone index for [Tab.MIC1] and [Tab.MIC2]; `null` for non-vocal tabs.
         */
        val microphoneIndex: Int?
            get() = when (tab) {
                Tab.MIC1 -> 1
                Tab.MIC2 -> 2
                Tab.INSTRUMENT -> null
            }
    }

    /**
     * Creates a detached content [View] for the selected tab.
     *
     * The host adds the returned [View] into the content container and manages its lifecycle inside
     * the host view tree. The factory must not attach the returned [View] to another parent.
     *
     * The returned [View] is not eagerly unbound by [HLEffectAdjustTabHostView6201]. It is released
     * with the content view hierarchy owned by the host. If callbacks can fire after
     * [HLEffectAdjustTabHostView6201.onDetachedFromWindow], the callbacks must be detached by their
     * owner.
     */
    fun interface TabContentFactory {
        fun create(parent: ViewGroup, context: TabContext): View
    }

    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.view_effect_adjust_tab_host_6201, this, true)
    private val tabContainer: LinearLayout = rootView.findViewById(R.id.tab_container)
    internal val tabIndicator: View = rootView.findViewById(R.id.tab_indicator)
    private val tabDivider: View = rootView.findViewById(R.id.tab_divider)
    private val contentContainer: FrameLayout = rootView.findViewById(R.id.tab_content_container)
    private val tabViews = linkedMapOf<Tab, TextView>()
    private val contentFactories = linkedMapOf<Tab, TabContentFactory>()
    internal val tabIndicatorInterpolator = FastOutSlowInInterpolator()

    private var tabs: List<Tab> = listOf(Tab.MIC1)
    private var latestHeartInfo: HLSoundHeartEntity? = null
    private var detachedTabSelected: ((TabContext) -> Unit)? = null

    /**
     * Called with [TabContext.heartInfo] captured by the host at dispatch time. Callers must not
     * cache the provided context.
     *
     * Callbacks fired before the first heart info update receive `heartInfo = null`.
     */
    var onTabSelected: ((TabContext) -> Unit)? = null

    /**
     * Visible tab order after resolving [HLSoundHeartEntity.mic1Online] and
     * [HLSoundHeartEntity.mic2Online]; [Tab.MIC1] remains as the default vocal fallback when neither
     * vocal microphone is online. [Tab.INSTRUMENT] is visible only when
     * [HLSoundHeartEntity.conn35Online] is true and [HLSoundHeartEntity.conn35DirOut] is false; when
     * visible it is always the rightmost tab.
     */
    val visibleTabs: List<Tab>
        get() = tabs.toList()

    /** The currently selected tab, or `null` when no tab is visible. */
    var selectedTab: Tab? = Tab.MIC1
        private set

    init {
        orientation = VERTICAL
        clipChildren = false
        clipToPadding = false
        // Builds the MIC1 default header before any heart info arrives; no content is rendered
        // until a factory is set or the selection changes.
        rebuildTabs(animateIndicator = false)
    }

    /** Refreshes [visibleTabs] from heart info and rebuilds the header/content when the model changes. */
    fun updateHeartInfo(heartInfo: HLSoundHeartEntity?) {
        // Stored before the early return so selectedContext() always sees the most recent value,
        // even when the tabs do not change.
        latestHeartInfo = heartInfo
        val nextTabs = resolveVisibleTabs(heartInfo)
        // Equal tab lists skip the rebuild, yet latestHeartInfo is still stored so later contexts
        // carry the newest heart info.
        if (nextTabs == tabs) return

        val previousSelectedTab = selectedTab
        tabs = nextTabs
        if (previousSelectedTab !in tabs) {
            selectedTab = tabs.firstOrNull()
        }
        // Animate only when the selection survived the change; a newly chosen tab snaps the
        // indicator into place instead of sliding from a tab that no longer exists.
        rebuildTabs(animateIndicator = previousSelectedTab == selectedTab)
        // Content and the callback are refreshed only when the selection changed, so a tab list
        // change that keeps the same tab leaves its content view in place.
        if (previousSelectedTab != selectedTab) {
            renderSelectedContent()
            dispatchSelectedTab()
        }
    }

    /** Registers or clears a declarative content factory for [tab]. */
    fun setContentFactory(
        tab: Tab,
        factory: TabContentFactory?,
    ) {
        if (factory == null) {
            contentFactories.remove(tab)
        } else {
            contentFactories[tab] = factory
        }
        // Only the selected tab is re-rendered at once; other tabs pick up the factory when they
        // are next selected.
        if (selectedTab == tab) {
            renderSelectedContent()
        }
    }

    /** Registers or clears the same declarative content factory for multiple tabs. */
    fun setContentFactory(
        tabs: Collection<Tab>,
        factory: TabContentFactory?,
    ) {
        tabs.forEach { tab ->
            if (factory == null) {
                contentFactories.remove(tab)
            } else {
                contentFactories[tab] = factory
            }
        }
        // The contains check tests the tab collection passed in, not the host's visible tabs,
        // because the parameter shadows the property.
        if (selectedTab in tabs) {
            renderSelectedContent()
        }
    }

    /**
     * Selects [tab] when it is currently visible.
     *
     * Selecting a hidden tab is ignored and returns `false`. Re-selecting the current tab returns
     * `true` and is idempotent: it does not rebuild content or dispatch [onTabSelected] again.
     */
    fun selectTab(
        tab: Tab,
        animateIndicator: Boolean = true,
    ): Boolean {
        if (tab !in tabs) return false
        // Re-selecting the current tab returns early so content is not recreated and the callback
        // does not fire twice.
        if (selectedTab == tab) return true
        selectedTab = tab
        updateTabSelection(animateIndicator)
        renderSelectedContent()
        dispatchSelectedTab()
        return true
    }

    private fun resolveVisibleTabs(heartInfo: HLSoundHeartEntity?): List<Tab> {
        val resolvedTabs = mutableListOf<Tab>()
        if (heartInfo?.mic1Online == true) resolvedTabs += Tab.MIC1
        if (heartInfo?.mic2Online == true) resolvedTabs += Tab.MIC2
        // Both a null conn35DirOut and an explicit false leave the instrument tab visible; only
        // true hides it.
        if (heartInfo?.conn35Online == true && heartInfo.conn35DirOut != true) {
            resolvedTabs += Tab.INSTRUMENT
        }
        // The vocal fallback means the resolved list is never empty, so selectedTab only becomes
        // null if tabs is set elsewhere.
        if (resolvedTabs.none { it == Tab.MIC1 || it == Tab.MIC2 }) {
            resolvedTabs.add(0, Tab.MIC1)
        }
        // sortedBy is stable and false sorts before true, so vocal tabs keep their MIC1, MIC2
        // order and INSTRUMENT moves last. Example: [MIC2, INSTRUMENT] stays [MIC2, INSTRUMENT].
        return resolvedTabs.sortedBy { it == Tab.INSTRUMENT }
    }

    private fun rebuildTabs(animateIndicator: Boolean) {
        // contentContainer is only forced GONE here; otherwise its current visibility is left for
        // renderSelectedContent to decide.
        val tabsHidden = tabs.isEmpty()
        tabContainer.isVisible = true
        tabIndicator.isVisible = true
        tabDivider.isVisible = true
        contentContainer.visibility = if (tabsHidden) View.GONE else contentContainer.visibility

        // tabViews is cleared together with the container so updateTabSelection never touches
        // views that have been removed.
        tabContainer.removeAllViews()
        tabViews.clear()
        tabs.forEach { tab ->
            tabContainer.addView(createTabView(tab))
        }
        updateTabSelection(animateIndicator)
    }

    private fun createTabView(tab: Tab): TextView {
        return TextView(context).apply {
            // Zero width with weight 1 splits the header evenly across the visible tabs.
            layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            gravity = Gravity.CENTER
            minWidth = 0
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
            includeFontPadding = false
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(ContextCompat.getColor(context, R.color.white60))
            setBackgroundResource(R.drawable.bg_effect_adjust_tab_host_item_6201)
            isClickable = true
            isFocusable = true
            text = resolveTabTitle(tab)
            contentDescription = text
            setOnClickListener {
                selectTab(tab)
            }
            tabViews[tab] = this
        }
    }

    private fun resolveTabTitle(tab: Tab): String {
        return when (tab) {
            // Each vocal title depends on whether the other vocal tab is present, so titles must
            // be recomputed whenever tabs change; rebuildTabs does this by recreating every tab
            // view.
            Tab.MIC1 -> C6201TrackLabels.vocalFxTrackOne(context, Tab.MIC2 in tabs)
            Tab.MIC2 -> C6201TrackLabels.vocalFxTrackTwo(context, Tab.MIC1 in tabs)
            Tab.INSTRUMENT -> context.getString(com.syralix.larkc1.shared_resource.R.string.instrument_fx)
        }
    }

    private fun updateTabSelection(animateIndicator: Boolean) {
        tabViews.forEach { (tab, view) ->
            val selected = tab == selectedTab
            view.isSelected = selected
            view.setTextColor(ContextCompat.getColor(context, if (selected) R.color.white else R.color.white60))
        }
        moveIndicatorToSelectedTab(animateIndicator)
    }

    private fun moveIndicatorToSelectedTab(animateIndicator: Boolean) {
        // With no selected tab view the indicator is hidden but keeps its space, so the header
        // height does not change.
        val selectedView = selectedTab?.let { tabViews[it] } ?: run {
            tabIndicator.isInvisible = true
            return
        }
        tabIndicator.isVisible = true
        fun updateIndicator() {
            // Centres the indicator under the tab. Example: left 200, tab width 120, indicator
            // width 40 gives 200 + (120 - 40) / 2 = 240.
            val targetX = selectedView.left + (selectedView.width - tabIndicator.width) / 2f
            // Cancelling first stops an earlier animation from finishing after this position is
            // set and overwriting it.
            tabIndicator.animate().cancel()
            if (animateIndicator) {
                tabIndicator.animate()
                    .translationX(targetX)
                    .setDuration(TAB_INDICATOR_ANIMATION_DURATION_MS)
                    .setInterpolator(tabIndicatorInterpolator)
                    .start()
            } else {
                tabIndicator.translationX = targetX
            }
        }

        fun updateIndicatorAfterViewLayout() {
            if (selectedView.isLaidOut && !selectedView.isLayoutRequested) {
                updateIndicator()
            } else {
                selectedView.doOnLayout { updateIndicator() }
            }
        }

        // Both the container and the selected tab must be laid out before left and width are
        // valid; otherwise the indicator position would be computed from zero sizes.
        if (tabContainer.isLaidOut && !tabContainer.isLayoutRequested) {
            updateIndicatorAfterViewLayout()
        } else {
            tabContainer.doOnLayout { updateIndicatorAfterViewLayout() }
        }
    }

    private fun renderSelectedContent() {
        // Previous content is always removed first, so switching tabs or clearing a factory never
        // leaves stale content visible.
        contentContainer.removeAllViews()
        val tab = selectedTab
        if (tab == null) {
            contentContainer.isGone = true
            return
        }

        val factory = contentFactories[tab]
        if (factory == null) {
            contentContainer.isGone = true
            return
        }

        val contentView = factory.create(contentContainer, selectedContext())
        // A view that already has a parent would make addView throw; this check reports the tab
        // that caused it.
        require(contentView.parent == null) {
            "TabContentFactory must return a detached View: tab=$tab"
        }
        contentContainer.isVisible = true
        // Content fills the width and wraps its height.
        contentContainer.addView(contentView, FrameLayout.LayoutParams(-1, -2))
    }

    private fun selectedContext(): TabContext {
        // Callers reach this only after checking that selectedTab is non-null; a null here throws
        // IllegalArgumentException.
        val tab = requireNotNull(selectedTab)
        return TabContext(tab = tab, heartInfo = latestHeartInfo)
    }

    private fun dispatchSelectedTab() {
        if (selectedTab == null) return
        onTabSelected?.invoke(selectedContext())
    }

    /**
     * Cancels the indicator animation and drops click listeners and the selection callback, so
     * nothing reaches the owner while detached; both are restored on attach. Content views created
     * by factories are not unbound here.
     */
    override fun onDetachedFromWindow() {
        tabIndicator.animate().cancel()
        tabViews.values.forEach { view -> view.setOnClickListener(null) }
        detachedTabSelected = onTabSelected
        onTabSelected = null
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        tabViews.forEach { (tab, view) -> view.setOnClickListener { selectTab(tab) } }
        if (onTabSelected == null) onTabSelected = detachedTabSelected
        detachedTabSelected = null
        moveIndicatorToSelectedTab(animateIndicator = false)
    }

    private companion object {
        const val TAB_INDICATOR_ANIMATION_DURATION_MS: Long = 180L
    }
}
