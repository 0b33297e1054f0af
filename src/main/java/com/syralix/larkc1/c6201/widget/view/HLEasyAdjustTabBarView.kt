/*
 * A tab row built from a data list, with a selection indicator that moves under the chosen tab.
 * setTabs keeps three parallel lists (tabViews, titleViews, items), reusing already inflated tab
 * views and trimming or inflating only the difference. Selection changes go through
 * selectIndexInternal into syncTabWidthsAndIndicator, which finds a usable width and hands it to
 * applySyncWidth; that sizes the tabs with updateTabWidths and places the indicator with
 * moveIndicatorTo. Up to three tabs share the width by weight, while more than three get fixed
 * widths of one third each. When sizes are not known yet, one-shot layout listeners and onLayout
 * retry the work.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.ViewEasyAdjustTabBarBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * [HLEasyAdjustTabBarView] 标签栏
 * 除了标题文字和点击事件，还支持根据传入数据，动态调整标签数量和顺序
 * **/
class HLEasyAdjustTabBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Only the list position decides where a tab appears, and the id is only read when a selection
     * is reported to onTabSelectedListener.
     */
    data class TabItem(
        val id: Int,         //标签 id，选中回调时传出
        val title: String     //标题文字
    )

    // 点击监听：index + id
    var onTabSelectedListener: ((index: Int, tabId: Int) -> Unit)? = null

    /**
     * Attached to this view at construction, so tabContainer and tabIndicator are laid out as its
     * descendants.
     */
    internal val binding = ViewEasyAdjustTabBarBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * tabViews[i] and titleViews[i] always belong to the same tab, because ensureTabCount and
     * removeExtraTabs add and remove them together.
     */
    private val tabViews = mutableListOf<View>()
    private val titleViews = mutableListOf<TextView>()
    /**
     * After setTabs, this list and tabViews have the same length, and its size is what getTabCount
     * reports.
     */
    private val items = mutableListOf<TabItem>()
    /**
     * The value -1 means no selection, and applySyncWidth then hides the indicator.
     */
    private var selectedIndex = -1
    /**
     * The value -1 means no width has been applied yet, which forces the next applySyncWidth with
     * more than three tabs to recompute widths.
     */
    private var lastAppliedContainerWidth = -1

    private val selectedColor = ContextCompat.getColor(context, R.color.white)
    private val unselectedColor = ContextCompat.getColor(context, R.color.white60)

    /**
     * Lets children draw outside their own bounds and into the padding area instead of being cut
     * off.
     */
    init {
        clipChildren = false
        clipToPadding = false
    }
    /**
     * 设置标签页数据源
     *
     * 复用已有的标签 View，避免重新 inflate
     *
     * @param tabs              标签页数据列表
     * @param defaultSelectedIndex  初始默认选中的索引
     * @param animateIndicator  是否启用底部选中指示条的动画效果
     */
    fun setTabs(tabs: List<TabItem>, defaultSelectedIndex: Int = 0, animateIndicator: Boolean = false) {
        // items is replaced before the empty check, so an empty list still leaves items empty and
        // getTabCount at 0.
        items.clear()
        items.addAll(tabs)
        // Resetting this forces widths to be recomputed even when the container width is
        // unchanged, since the tab count may have changed.
        lastAppliedContainerWidth = -1
        val verticalPadding = SizeUtils.dp2px(8f)

        if (tabs.isEmpty()) {
            clearTabs()
            return
        }

        ensureTabCount(tabs.size, verticalPadding)
        // For example, with 5 tabs a default of 9 becomes 4 and a default of -2 becomes 0.
        val safeSelectedIndex = defaultSelectedIndex.coerceIn(0, tabs.lastIndex)

        tabs.forEachIndexed { index, item ->
            val tabView = tabViews[index]
            val titleView = titleViews[index]
            titleView.text = item.title
            // Padding is only set when it differs, so an unchanged tab does not request a new
            // layout.
            if (tabView.paddingTop != verticalPadding || tabView.paddingBottom != verticalPadding) {
                tabView.setPadding(
                    tabView.paddingLeft,
                    verticalPadding,
                    tabView.paddingRight,
                    verticalPadding
                )
            }
            // The listener is bound again on every call because a reused view may now sit at a
            // different index.
            setTabClickListener(tabView, index)
            val isSelected = index == safeSelectedIndex
            tabView.isSelected = isSelected
            titleView.setTextColor(if (isSelected) selectedColor else unselectedColor)
        }

        selectedIndex = safeSelectedIndex
        syncTabWidthsAndIndicator(animateIndicator)
    }

    /**
     * Never calls the listener, for selections made by code rather than by the user.
     */
    fun setSelectedByIndex(index: Int, animateIndicator: Boolean = true) {
        selectByIndex(index = index, animateIndicator = animateIndicator, notify = false)
    }

    fun selectByIndex(index: Int, animateIndicator: Boolean = true, notify: Boolean = false) {
        selectIndexInternal(index, animateIndicator, notify)
    }

    fun getTabCount(): Int = items.size

    /**
     * 更新每个标签的宽度
     *
     * @param containerWidth 容器总可用宽度（像素），用于计算平分宽度
     */
    fun updateTabWidths(containerWidth: Int) {
        // For three or fewer tabs containerWidth is not used at all, so callers may pass 0.
        val count = items.size
        if (count <= 0) return

        val verticalPadding = SizeUtils.dp2px(8f)
        // With weightSum 3 and weight 1 per tab, each tab takes one third of the row. For example,
        // 2 tabs in 900px are 300px each and leave 300px empty.
        if (count <= 3) {
            var changed = false
            if (binding.tabContainer.weightSum != 3f) {
                binding.tabContainer.weightSum = 3f
                changed = true
            }
            tabViews.forEach { tabView ->
                if (tabView.paddingTop != verticalPadding || tabView.paddingBottom != verticalPadding) {
                    tabView.setPadding(
                        tabView.paddingLeft,
                        verticalPadding,
                        tabView.paddingRight,
                        verticalPadding
                    )
                    changed = true
                }
                // If the view has no LinearLayout params yet, fresh weighted params are created
                // and then assigned below.
                val layoutParams = tabView.layoutParams as? LinearLayout.LayoutParams
                    ?: LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                if (layoutParams.width != 0 ||
                    layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT ||
                    layoutParams.weight != 1f
                ) {
                    layoutParams.width = 0
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.weight = 1f
                    tabView.layoutParams = layoutParams
                    changed = true
                }
                // Clears the minimum width left behind by the fixed-width mode used for more than
                // three tabs.
                if (tabView.minimumWidth != 0) {
                    tabView.minimumWidth = 0
                    changed = true
                }
            }
            // requestLayout is only called on a real change, because onLayout calls back into here
            // through applySyncWidth.
            if (changed) binding.tabContainer.requestLayout()
            return
        }

        // With more than three tabs, weights are switched off so the fixed widths below decide the
        // size.
        var changed = false
        if (binding.tabContainer.weightSum != 0f) {
            binding.tabContainer.weightSum = 0f
            changed = true
        }
        // Without a width only weightSum is reset, and the tab widths stay as they were.
        if (containerWidth <= 0) return
        // For example, 1000px gives 333 per tab. For the last of 5 tabs, 1000-333*4 = -332 is
        // raised to 333, so all tabs are 333 and the row is 1665px wide.
        val averageTabWidth = (containerWidth / 3).coerceAtLeast(1)

        tabViews.forEachIndexed { index, tabView ->
            val targetWidth = if (count >= 3 && index == count - 1) {
                (containerWidth - averageTabWidth * (count - 1)).coerceAtLeast(averageTabWidth)
            } else {
                averageTabWidth
            }
            if (tabView.paddingTop != verticalPadding || tabView.paddingBottom != verticalPadding) {
                tabView.setPadding(
                    tabView.paddingLeft,
                    verticalPadding,
                    tabView.paddingRight,
                    verticalPadding
                )
                changed = true
            }
            val layoutParams = tabView.layoutParams as? LinearLayout.LayoutParams
                ?: LinearLayout.LayoutParams(
                    targetWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

            // Each field is compared first so that setting layoutParams, which requests a layout,
            // only happens on a change.
            if (layoutParams.width != targetWidth ||
                layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT ||
                layoutParams.weight != 0f
            ) {
                layoutParams.width = targetWidth
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.weight = 0f
                tabView.layoutParams = layoutParams
                changed = true
            }

            if (tabView.minimumWidth != targetWidth) {
                tabView.minimumWidth = targetWidth
                changed = true
            }
        }

        if (changed) binding.tabContainer.requestLayout()
    }

    /**
     * 同步标签宽度与指示条位置
     */
    private fun syncTabWidthsAndIndicator(animateIndicator: Boolean) {
        val containerWidth = resolveContainerWidth()
        // Only more than three tabs need a real width, because weighted tabs size themselves
        // during layout.
        if (containerWidth <= 0 && items.size > 3) {
            // 还没完成第一次 layout 时拿不到宽度：挂一个一次性的 OnLayoutChangeListener，
            // 确保至少有一次 layout 之后再去拿宽度。
            if (!isLaidOut || isLayoutRequested) {
                // The listener removes itself on its first callback, so it runs once. If the width
                // is still 0 then, onLayout handles a later pass.
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?, left: Int, top: Int, right: Int, bottom: Int,
                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        v?.removeOnLayoutChangeListener(this)
                        val w = resolveContainerWidth()
                        if (w > 0) {
                            // The indicator is placed without animation after a deferred layout,
                            // so it does not slide from its old spot.
                            applySyncWidth(w, animateIndicator = false)
                        }
                    }
                })
                return
            }
            // 已经 laid out 了，但宽度还是 0（极端），直接再尝试一次
            val w = resolveContainerWidth()
            if (w > 0) {
                applySyncWidth(w, animateIndicator = false)
            }
            return
        }
        applySyncWidth(containerWidth, animateIndicator)
    }

    private fun applySyncWidth(containerWidth: Int, animateIndicator: Boolean) {
        if (items.isEmpty()) return
        // With three or fewer tabs updateTabWidths runs every time, which is cheap because it only
        // writes values that differ. With more tabs it is skipped while the width equals the last
        // applied one.
        if (items.size > 3 && containerWidth <= 0) return
        if (items.size <= 3 || containerWidth != lastAppliedContainerWidth) {
            updateTabWidths(containerWidth)
            // A width of 0 is stored as -1 so that no later real width can match it.
            lastAppliedContainerWidth = if (containerWidth > 0) containerWidth else -1
        }

        // 保证标签容器可见
        binding.tabContainer.visibility = View.VISIBLE

        // The indicator is shown only for an index inside the current items.
        if (selectedIndex in 0 until items.size) {
            binding.tabIndicator.visibility = View.VISIBLE
            moveIndicatorTo(selectedIndex, animateIndicator)
        } else {
            binding.tabIndicator.visibility = View.INVISIBLE
        }
    }

    /**
     * Takes the largest of six candidate widths, or 0 if none is positive. For example, before
     * layout this view may report 0 while its parent reports 1080, which gives 1080.
     */
    private fun resolveContainerWidth(): Int {
        val parentView = parent as? View
        return listOf(
            width,
            measuredWidth,
            binding.root.width,
            binding.root.measuredWidth,
            parentView?.width ?: 0,
            parentView?.measuredWidth ?: 0
        ).maxOrNull()?.takeIf { it > 0 } ?: 0
    }

    /**
     * Extra tabs are trimmed first and new ones inflated after, so existing views keep their
     * positions and are reused in order.
     */
    private fun ensureTabCount(targetCount: Int, verticalPadding: Int) {
        removeExtraTabs(targetCount)

        while (tabViews.size < targetCount) {
            // Inflating with attachToRoot false returns the tab view itself and gives it the
            // container's layout params, so it can be stored in the lists before it is added to
            // the container.
            val view = LayoutInflater.from(context).inflate(
                R.layout.item_easy_adjust_tab,
                binding.tabContainer,
                false
            )
            val title = view.findViewById<TextView>(R.id.tabTitle)
            view.setPadding(view.paddingLeft, verticalPadding, view.paddingRight, verticalPadding)

            tabViews.add(view)
            titleViews.add(title)
            binding.tabContainer.addView(view)
        }
    }

    /**
     * Tabs are removed from the end, so the tabs that remain keep their indices and their click
     * listeners stay correct.
     */
    private fun removeExtraTabs(targetCount: Int) {
        while (tabViews.size > targetCount) {
            val lastIndex = tabViews.lastIndex
            val view = tabViews.removeAt(lastIndex)
            titleViews.removeAt(lastIndex)
            binding.tabContainer.removeView(view)
        }
    }

    /**
     * Only called with items already empty, so it resets selection and width state to match.
     */
    private fun clearTabs() {
        removeExtraTabs(0)
        selectedIndex = -1
        lastAppliedContainerWidth = -1
        binding.tabIndicator.visibility = View.INVISIBLE
    }

    private fun selectIndexInternal(index: Int, animateIndicator: Boolean, notify: Boolean) {
        // An out-of-range index, including any index when there are no tabs, is ignored without a
        // callback.
        if (index !in 0 until items.size) return

        selectedIndex = index
        tabViews.forEachIndexed { i, tab -> tab.isSelected = i == index }
        titleViews.forEachIndexed { i, title ->
            title.setTextColor(if (i == index) selectedColor else unselectedColor)
        }

        // The listener is called after the visuals and the indicator update, so it sees the new
        // selection state.
        syncTabWidthsAndIndicator(animateIndicator)

        if (notify) {
            onTabSelectedListener?.invoke(index, items[index].id)
        }
    }

    /**
     * All three paths use the same formula: tab left plus half the spare width. For example, with
     * tab left 300, tab width 300 and indicator width 60, the result is 300+120 = 420. The value
     * is applied as translationX, so it is measured from the indicator's laid-out position.
     */
    private fun moveIndicatorTo(index: Int, animateIndicator: Boolean) {
        val targetView = tabViews.getOrNull(index) ?: return
        // 1) targetView 还没完成第一次 layout：
        // 2) indicator 还没 layout：
        // 所以要两步都确保稳定：先等 targetView，再等 tabIndicator。
        if (!targetView.isLaidOut || targetView.isLayoutRequested) {
            // 等 targetView 的第一次 layout
            targetView.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself first, so it acts on one layout pass only.
                    v?.removeOnLayoutChangeListener(this)
                    // targetView layout 完成后，再等一次 indicator 的 layout
                    if (binding.tabIndicator.isLaidOut && !binding.tabIndicator.isLayoutRequested) {
                        val indicatorWidth = binding.tabIndicator.width
                        val targetCenterX = targetView.left.toFloat() + (targetView.width - indicatorWidth).toFloat() / 2f

                        if (animateIndicator) {
                            // An animation starts from the current translation, so quick repeated
                            // taps continue smoothly from where the indicator is.
                            binding.tabIndicator.animate().translationX(targetCenterX).setDuration(200).start()
                        } else {
                            // A running animation is cancelled first so it cannot overwrite the
                            // position set directly below.
                            binding.tabIndicator.animate().cancel()
                            binding.tabIndicator.translationX = targetCenterX
                        }
                    } else {
                        // 再挂一次（指示条稳定后再移动）
                        binding.tabIndicator.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                            // Uses the same formula once the indicator has its own width,
                            // capturing the animateIndicator value from the original call.
                            override fun onLayoutChange(
                                iv: View?, il: Int, it: Int, ir: Int, ib: Int,
                                oil: Int, oit: Int, oir: Int, oib: Int
                            ) {
                                iv?.removeOnLayoutChangeListener(this)
                                val indicatorWidth = binding.tabIndicator.width
                                val targetCenterX = targetView.left.toFloat() + (targetView.width - indicatorWidth).toFloat() / 2f

                                if (animateIndicator) {
                                    binding.tabIndicator.animate().translationX(targetCenterX).setDuration(200).start()
                                } else {
                                    binding.tabIndicator.animate().cancel()
                                    binding.tabIndicator.translationX = targetCenterX
                                }
                            }
                        })
                    }
                }
            })
            return
        }

        // 走到这里：targetView 已经稳定，但 indicator 可能还没稳定
        if (!binding.tabIndicator.isLaidOut || binding.tabIndicator.isLayoutRequested) {
            // The tab is already placed, so only the indicator's width is still awaited.
            binding.tabIndicator.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    iv: View?, il: Int, it: Int, ir: Int, ib: Int,
                    oil: Int, oit: Int, oir: Int, oib: Int
                ) {
                    iv?.removeOnLayoutChangeListener(this)
                    val indicatorWidth = binding.tabIndicator.width
                    val targetCenterX = targetView.left.toFloat() + (targetView.width - indicatorWidth).toFloat() / 2f

                    if (animateIndicator) {
                        binding.tabIndicator.animate().translationX(targetCenterX).setDuration(200).start()
                    } else {
                        binding.tabIndicator.animate().cancel()
                        binding.tabIndicator.translationX = targetCenterX
                    }
                }
            })
            return
        }

        // indicator 已稳定：计算位置
        val indicatorWidth = binding.tabIndicator.width

        // 加上 targetView.left，使指示条居中于目标标签
        val targetCenterX = targetView.left.toFloat() + (targetView.width - indicatorWidth).toFloat() / 2f

        if (animateIndicator) {
            binding.tabIndicator.animate()
                .translationX(targetCenterX)
                .setDuration(200)
                .start()
        } else {
            binding.tabIndicator.animate().cancel()
            binding.tabIndicator.translationX = targetCenterX
        }
    }



    /**
     * 兜底布局、子View测量与生命周期的不同步问题：
     * 用于在 View 的布局阶段确保 Tab 宽度和指示条位置与当前选中项保持一致。
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Runs after the children are placed, so the tab left and width values read by
        // moveIndicatorTo are current.
        super.onLayout(changed, left, top, right, bottom)

        if (items.isEmpty()) return

        // The width comes from this view's own bounds, and resolveContainerWidth is only used when
        // those bounds are zero.
        val layoutContainerWidth = (right - left).takeIf { it > 0 } ?: resolveContainerWidth()
        if (layoutContainerWidth <= 0) return

        // Syncs when the bounds changed or the width differs from the last applied one. This
        // catches cases where the deferred listeners ran before a usable width existed.
        if (changed || layoutContainerWidth != lastAppliedContainerWidth) {
            applySyncWidth(layoutContainerWidth, animateIndicator = false)
        }
    }

    private fun setTabClickListener(tabView: View, index: Int) {
        tabView.setOnClickListener {
            // A user tap animates the indicator and notifies the listener, then records the click
            // for analytics.
            selectIndexInternal(index, animateIndicator = true, notify = true)
            //自动埋点 - 直接调用SDK提供的方法
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores the click listeners removed in onDetachedFromWindow, using each tab's current
        // index.
        tabViews.forEachIndexed { index, tabView -> setTabClickListener(tabView, index) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops any running indicator or tab animation so it does not keep running while detached.
        binding.tabIndicator.animate().cancel()
        tabViews.forEach {
            it.animate().cancel()
            // Drops the click listeners, which capture this view. onAttachedToWindow restores
            // them after reattaching.
            it.setOnClickListener(null)
        }
    }
}
