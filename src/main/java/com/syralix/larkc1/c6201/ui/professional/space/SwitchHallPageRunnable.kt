/*
 * Applies the layout for a target Hall page and then animates from the old page view to the new
 * one. It recomputes the four-per-row gaps. If the scroll view height in that result exceeds the
 * knob size, it lays out page one as two rows (block100–block107) or page two through
 * setupHallPage2Layout; any nonzero page is treated as page two. performPageAnimation runs
 * whenever the gap result is non-null, even when the height check skips the relayout. If the view
 * is hidden or unmeasured, or the gap result is null, nothing happens, not even the animation.
 */
package com.syralix.larkc1.c6201.ui.professional.space

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syralix.larkc1.shared_resource.R
import com.syralix.sound.ui_component.equalizer.control.HlShadowHorizontalScrollView

/**
 * 切换Hall页面的Runnable（用于在View可见后执行页面切换和动画）
 */
class SwitchHallPageRunnable(
    private val view: View,
    private val fragment: HlProfessionalSpaceFragment,
    private val scrollView: HlShadowHorizontalScrollView,
    private val page: Int,
    private val container: ConstraintLayout,
    private val oldPageView: ConstraintLayout,
    private val newPageView: ConstraintLayout,
    private val isSwipeLeft: Boolean,
    private val containerWidth: Int
) : Runnable {
    override fun run() {
        // Returning here also skips the animation, and no retry is scheduled.
        if (view.visibility != View.VISIBLE || view.width <= 0 || view.height <= 0) {
            return
        }
        // knobSize serves both as a layout input and as the minimum height threshold below.
        val knobSize = fragment.resources.getDimensionPixelSize(R.dimen.common_16dp)
        val firstRowMargin = fragment.resources.getDimensionPixelSize(com.syralix.larkc1.c6201.R.dimen.professional_rotary_knob_gap_distance)
        val oddRowFirstMargin = fragment.resources.getDimensionPixelSize(com.syralix.larkc1.c6201.R.dimen.professional_rotary_knob_gap_end)
        // Uses the same inputs as HallTabletLayoutRunnable, so page one is laid out with the same
        // gaps as on first display.
        val gapResult = fragment.calculateKnobLayoutParams(scrollView, 4, knobSize, firstRowMargin, oddRowFirstMargin)
        
        if (gapResult != null) {
            val (gaps, evenRowFirstMargin) = gapResult
            val (topRowGap, bottomRowGap) = gaps
            // The result's third component is read as the scroll view height; for example, if
            // knobSize resolves to 48px and the height is 40px, the relayout below is skipped and
            // only the animation runs.
            val (_, _, scrollViewHeight) = gapResult
            
            // 检查高度是否有效（至少大于knobSize）
            if (scrollViewHeight > knobSize) {
                // 根据目标页面更新布局参数
                if (page == 0) {
                    // 切换到第一页：设置两排布局
                    val firstPageKnobs = listOf(
                        fragment.binding.block100,
                        fragment.binding.block101,
                        fragment.binding.block102,
                        fragment.binding.block103
                    )
                    // These four form page one's bottom row, the same as secondRowKnobs in
                    // HallTabletLayoutRunnable.
                    val secondPageKnobs = listOf(
                        fragment.binding.block104,
                        fragment.binding.block105,
                        fragment.binding.block106,
                        fragment.binding.block107
                    )
                    
                    
                    // 切换到第一页：设置两排布局（与初始化逻辑一致）
                    com.syralix.larkc1.c6201.util.TabletKnobLayoutHelper.setupTwoRowLayout(
                        container = container,
                        scrollView = scrollView,
                        topRowKnobs = firstPageKnobs,
                        bottomRowKnobs = secondPageKnobs,
                        topRowGap = topRowGap,
                        bottomRowGap = bottomRowGap,
                        knobSize = knobSize,
                        startMargin = fragment.startMargin,
                        oddRowFirstMargin = oddRowFirstMargin,
                        bottomRowGapFromXml = firstRowMargin,
                        evenRowFirstMargin = evenRowFirstMargin,
                        pageIndicatorViewId = fragment.binding.hallPageIndicator.id,
                        knobToIndicatorSpacing = fragment.resources.getDimensionPixelSize(com.syralix.larkc1.shared_resource.R.dimen.common_16dp)
                    )
                } else {
                    // 切换到第二页：使用统一的方法设置第二页布局（与初始化逻辑一致）
                    fragment.setupHallPage2Layout(
                        container,
                        scrollView,
                        listOf(fragment.binding.block108),
                        topRowGap,
                        bottomRowGap,
                        scrollView.width,
                        fragment.startMargin,
                        oddRowFirstMargin,
                        evenRowFirstMargin
                    )
                }
            }
            // 页面切换
            fragment.performPageAnimation(oldPageView, newPageView, isSwipeLeft, containerWidth)
        }
    }
}
