/*
 * Builds a horizontal row of tab items inside a scroll view, colors the selected title, and slides
 * one shared indicator view under it. setTabs clears and refills several parallel lists, one entry
 * per tab at the same index as items, and every later call depends on that alignment. Selection
 * goes through selectIndexInternal, which recolors titles, recomputes tag visibility and hands off
 * to scheduleIndicatorUpdate. That method waits for the tab container to settle its layout, then
 * moveIndicatorTo sets the indicator's translationX and scrollToTab centers the tab.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.doOnLayout
import com.syralix.larkc1.c6201.databinding.ViewTabTagBarBinding
import com.syralix.sound.ui_component.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Scrollable tab bar with an indicator under the selected tab title.
 * Each tab may carry an optional tag view shown next to its title.
 */
class HLTabTagBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * One tab. The id is what listeners receive and what setSelectedById and setTagVisibleById
     * match on. The tagView is moved into the tab's tag container, and tagAlwaysVisible keeps the
     * tag shown while the tab is not selected.
     */
    data class TabItem(
        val id: Int,
        val title: String,
        val tagView: View? = null,
        val tagAlwaysVisible: Boolean = false,
    )

    private val binding = ViewTabTagBarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Index i in each of these lists refers to the tab at items[i], so they are only cleared and
     * filled together.
     */
    private val tabViews = mutableListOf<View>()
    private val titleViews = mutableListOf<TextView>()
    private val tagContainers = mutableListOf<FrameLayout>()
    /**
     * hasTagViewFlags records whether a tab has a tag at all. tagVisibleFlags is the caller's
     * on/off switch and starts true for every tab that has one.
     */
    private val hasTagViewFlags = mutableListOf<Boolean>()
    private val tagVisibleFlags = mutableListOf<Boolean>()
    private val tagAlwaysVisibleFlags = mutableListOf<Boolean>()
    private val items = mutableListOf<TabItem>()
    /**
     * -1 means no tab is selected; it is reset on every setTabs.
     */
    private var selectedIndex = -1

    private val selectedColor = ContextCompat.getColor(context, R.color.hl_ui_white_100)
    private val unselectedColor = ContextCompat.getColor(context, R.color.hl_ui_white_40)

    /**
     * Called only for clicks (notify = true), never for setSelectedByIndex, setSelectedById or the
     * initial selection.
     */
    var onTabSelectedListener: ((index: Int, tabId: Int) -> Unit)? = null

    /** Intercept tab click; return true to prevent default selection behavior. */
    var onTabClickIntercept: ((index: Int, tabId: Int) -> Boolean)? = null

    fun setTabs(tabs: List<TabItem>, defaultSelectedIndex: Int = 0, animateIndicator: Boolean = false) {
        items.clear()
        items.addAll(tabs)
        tabViews.clear()
        titleViews.clear()
        tagContainers.clear()
        hasTagViewFlags.clear()
        tagVisibleFlags.clear()
        tagAlwaysVisibleFlags.clear()
        binding.tabContainer.removeAllViews()
        selectedIndex = -1
        // Returning here also keeps tabs.lastIndex (-1) out of coerceIn below, which would throw
        // for the empty range 0..-1.
        if (tabs.isEmpty()) {
            binding.tabIndicator.visibility = View.INVISIBLE
            return
        }

        tabs.forEachIndexed { index, tab ->
            val itemView =
                LayoutInflater.from(context).inflate(com.syralix.larkc1.c6201.R.layout.item_tab_tag, binding.tabContainer, false)
            val titleView = itemView.findViewById<TextView>(com.syralix.larkc1.c6201.R.id.tabTitle)
            val tagContainer = itemView.findViewById<FrameLayout>(com.syralix.larkc1.c6201.R.id.tabTagContainer)

            titleView.text = tab.title

            val hasTagView = tab.tagView != null
            if (!hasTagView) {
                tagContainer.visibility = GONE
            } else {
                (tab.tagView?.parent as? ViewGroup)?.removeView(tab.tagView)
                tagContainer.removeAllViews()
                tagContainer.addView(tab.tagView)
                // Starts hidden; selectIndexInternal sets the real visibility once a tab is
                // selected.
                tagContainer.visibility = GONE
            }
            itemView.setOnClickListener {
                // index is captured per tab, and the id is read from items when the click happens.
                // If the intercept returns true, selection is skipped but the click is still
                // reported to the tracking helper.
                if (onTabClickIntercept?.invoke(index, items[index].id) == true) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                selectIndexInternal(index, animateIndicator = true, notify = true)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            tabViews.add(itemView)
            titleViews.add(titleView)
            tagContainers.add(tagContainer)
            hasTagViewFlags.add(hasTagView)
            tagVisibleFlags.add(hasTagView)
            tagAlwaysVisibleFlags.add(tab.tagAlwaysVisible)
            binding.tabContainer.addView(itemView)
        }

        // Clamped into range, e.g. 7 with 3 tabs becomes 2, and -1 becomes 0.
        val target = defaultSelectedIndex.coerceIn(0, tabs.lastIndex)
        // Posted, so the default selection runs on a later main-thread pass. If a valid tab was
        // selected in between (say setSelectedById right after setTabs), that choice is kept.
        binding.tabIndicator.post {
            val safeIndex = target
            val count = items.size
            selectIndexInternal(
                index = if (selectedIndex in 0 until count) selectedIndex else safeIndex,
                animateIndicator = animateIndicator,
                notify = false
            )
        }
    }

    /** Select tab by index; updates UI but does NOT call onTabSelectedListener. */
    fun setSelectedByIndex(index: Int, animateIndicator: Boolean = true) {
        selectIndexInternal(index, animateIndicator = animateIndicator, notify = false)
    }

    /** Select tab by tabId; updates UI but does NOT call onTabSelectedListener. */
    fun setSelectedById(tabId: Int, animateIndicator: Boolean = true) {
        val index = items.indexOfFirst { it.id == tabId }
        if (index >= 0) {
            selectIndexInternal(index, animateIndicator = animateIndicator, notify = false)
        }
    }

    /** Show or hide tag for a tab by tabId. Only effective if the tab has a tagView. */
    fun setTagVisibleById(tabId: Int, visible: Boolean) {
        val index = items.indexOfFirst { it.id == tabId }.takeIf { it >= 0 } ?: return
        // Tabs without a tagView ignore the call, so their containers stay GONE.
        if (index < 0 || index >= hasTagViewFlags.size || !hasTagViewFlags[index]) return
        tagVisibleFlags[index] = visible
        // The tag shows only if it is enabled and its tab is selected or always visible, so
        // enabling the tag of an unselected ordinary tab has no effect until that tab is selected.
        tagContainers.getOrNull(index)?.visibility =
            if (visible && isTagShown(index)) View.VISIBLE else View.GONE
        // Tag layout change may shift tab width/position; refresh indicator position
        tabViews.getOrNull(index)?.requestLayout()
        binding.tabContainer.requestLayout()
        refreshSelectedIndicator()
    }

    /**
     * Out-of-range indices are ignored, including every call made while there are no tabs.
     */
    private fun selectIndexInternal(index: Int, animateIndicator: Boolean, notify: Boolean) {
        if (index !in items.indices) return
        // Set before the tag loop below, because isTagShown compares against selectedIndex.
        selectedIndex = index

        titleViews.forEachIndexed { i, titleView ->
            titleView.setTextColor(if (i == index) selectedColor else unselectedColor)
        }

        // Tag visibility: show if (alwaysVisible OR isSelected) AND the tag is enabled
        tagContainers.forEachIndexed { i, container ->
            container.visibility = if (tagVisibleFlags[i] && isTagShown(i)) View.VISIBLE else View.GONE
        }

        binding.tabIndicator.visibility = View.VISIBLE
        scheduleIndicatorUpdate(index, animateIndicator)

        if (notify) {
            onTabSelectedListener?.invoke(index, items[index].id)
        }
    }

    /**
     * True for an always-visible tab or the selected one. The bounds check returns false for
     * indices outside the flag list.
     */
    private fun isTagShown(index: Int): Boolean {
        return (index >= 0 && index < tagAlwaysVisibleFlags.size && tagAlwaysVisibleFlags[index]) ||
               index == selectedIndex
    }

    private fun moveIndicatorTo(index: Int, animateIndicator: Boolean) {
        val targetTab = tabViews[index]
        val title = titleViews[index]
        val indicator = binding.tabIndicator
        val indicatorWidth = indicator.width

        val alreadyLaidOut = targetTab.isLaidOut && !targetTab.isLayoutRequested &&
            indicator.isLaidOut && !indicator.isLayoutRequested
        // Zero widths while layout is still pending mean the measurements are not ready, so it
        // retries after both views lay out. If the views are already laid out, it proceeds even
        // with a zero width instead of waiting for a layout that may never come.
        if ((indicatorWidth <= 0 || title.width <= 0) && !alreadyLaidOut) {
            // Wait for the tab and then the indicator to be laid out before measuring again
            targetTab.doOnLayout {
                indicator.doOnLayout {
                    moveIndicatorTo(index, animateIndicator)
                }
            }
            return
        }

        val titleWidth = title.width
        // Centers the indicator under the title: tab left 200, title left 16 inside the tab, title
        // width 80 and indicator width 24 give 200 + 16 + (80 - 24) / 2 = 244.
        val targetTranslation = targetTab.left.toFloat() + title.left.toFloat() +
            (titleWidth - indicatorWidth).toFloat() / 2f

        if (animateIndicator) {
            ViewCompat.animate(binding.tabIndicator)
                .translationX(targetTranslation)
                .setDuration(200L)
                .start()
        } else {
            // Cancels any running animation first, so it cannot overwrite the value set directly.
            ViewCompat.animate(binding.tabIndicator).cancel()
            binding.tabIndicator.translationX = targetTranslation
        }
    }

    /**
     * Repositions the selected tab's indicator without animation after a tag change may have
     * resized tabs.
     */
    private fun refreshSelectedIndicator() {
        val index = selectedIndex
        val tabsCount = items.size
        if (index !in 0 until tabsCount) return

        if (binding.tabContainer.isLaidOut && !binding.tabContainer.isLayoutRequested) {
            // The index passed is read at call time; the listener below reads selectedIndex only
            // when layout happens, so a newer selection is used.
            scheduleIndicatorUpdate(selectedIndex, animateIndicator = false)
            return
        }

        val containerListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                // One-shot: removed on first call so it does not fire on every later layout.
                v.removeOnLayoutChangeListener(this)
                scheduleIndicatorUpdate(selectedIndex, animateIndicator = false)
            }
        }
        binding.tabContainer.addOnLayoutChangeListener(containerListener)
    }

    /**
     * Moves the indicator now if the container has settled, otherwise once after its next layout.
     */
    private fun scheduleIndicatorUpdate(index: Int, animateIndicator: Boolean) {
        if (binding.tabContainer.isLaidOut && !binding.tabContainer.isLayoutRequested) {
            if (index in items.indices) {
                moveIndicatorTo(index, animateIndicator)
                scrollToTab(tabViews[index])
            }
            return
        }

        val containerListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                v.removeOnLayoutChangeListener(this)
                // Checked again because setTabs may have replaced the tabs before the layout
                // happened.
                if (index in items.indices) {
                    moveIndicatorTo(index, animateIndicator)
                    scrollToTab(tabViews[index])
                }
            }
        }
        binding.tabContainer.addOnLayoutChangeListener(containerListener)
    }

    private fun scrollToTab(tab: View) {
        binding.tabScroll.post {
            // Centers the tab in the viewport: tab left 500, width 120 and scroll width 400 give
            // 500 + 60 - 200 = 360. Tabs near the start give negative values, which are clamped to
            // 0.
            val targetScrollX = tab.left + tab.width / 2 - binding.tabScroll.width / 2
            binding.tabScroll.smoothScrollTo(targetScrollX.coerceAtLeast(0), 0)
        }
    }
}
