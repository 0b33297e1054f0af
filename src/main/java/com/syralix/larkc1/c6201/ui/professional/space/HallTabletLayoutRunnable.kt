/*
 * Lays out the Hall space's knobs on a tablet once the view has a real size. It computes gaps for
 * four knobs per row from the scroll view and dimension resources. It then forces page one (eight
 * knobs in two rows of four) visible, hides the single page-two knob, positions both pages,
 * installs the swipe gesture and refreshes the page indicator. It reads and writes fragment state
 * (binding, startMargin, hallCurrentPage) and leaves the gap math to calculateKnobLayoutParams. If
 * the view is hidden or unmeasured, or that calculation returns null, run changes nothing, so it
 * must run after layout to have any effect.
 */
package com.syralix.larkc1.c6201.ui.professional.space

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syralix.larkc1.c6201.util.TabletKnobLayoutHelper
import com.syralix.larkc1.shared_resource.R
import com.syralix.sound.ui_component.equalizer.control.HlShadowHorizontalScrollView

/**
 * 处理平板布局设置的Runnable（Hall空间）
 */
class HallTabletLayoutRunnable(
    private val view: View,
    private val fragment: HlProfessionalSpaceFragment,
    private val scrollView: HlShadowHorizontalScrollView,
    private val container: ConstraintLayout
) : Runnable {
    override fun run() {
        // Width and height are 0 before the first layout pass, and returning here keeps a
        // zero-width scroll view out of the gap math; no retry is scheduled, so the caller must
        // run it again.
        if (view.visibility != View.VISIBLE || view.width <= 0 || view.height <= 0) {
            return
        }
        // block100–block103 form the top row and block104–block107 the bottom row of page one.
        val firstRowKnobs = listOf(
            fragment.binding.block100,
            fragment.binding.block101,
            fragment.binding.block102,
            fragment.binding.block103
        )
        val secondRowKnobs = listOf(
            fragment.binding.block104,
            fragment.binding.block105,
            fragment.binding.block106,
            fragment.binding.block107
        )
        // Page two holds only block108, wrapped in a list to match setupHallPage2Layout's
        // parameter.
        val hallPage2Knobs = listOf(fragment.binding.block108)
        
        // Hall有两页：第一页8个旋钮，第二页1个旋钮
        // 第一页按照每排4个旋钮，两排的方式处理
        val knobSize = fragment.resources.getDimensionPixelSize(R.dimen.common_16dp)
        // firstRowMargin feeds both the gap calculation and bottomRowGapFromXml, so this one
        // resource drives both values.
        val firstRowMargin = fragment.resources.getDimensionPixelSize(com.syralix.larkc1.c6201.R.dimen.professional_rotary_knob_gap_distance)
        val oddRowFirstMargin = fragment.resources.getDimensionPixelSize(com.syralix.larkc1.c6201.R.dimen.professional_rotary_knob_gap_end)
        
        // 4 is the knobs-per-row count; on a null result the whole block is skipped, leaving
        // visibility, page and layout unchanged.
        val gapResult = fragment.calculateKnobLayoutParams(scrollView, 4, knobSize, firstRowMargin, oddRowFirstMargin)
        if (gapResult != null) {
            // gapResult destructures as (gaps, evenRowFirstMargin, …) and gaps as (topRowGap,
            // bottomRowGap); SwitchHallPageRunnable also reads a third component as the scroll
            // view height.
            val (gaps, evenRowFirstMargin) = gapResult
            val (topRowGap, bottomRowGap) = gaps
            
            // 切换到第一页（确保显示第一页）
            fragment.hallCurrentPage = 0
            // hallCurrentPage is reset to 0 just before this, so every relayout returns to page
            // one even if page two was showing.
            val firstPageKnobs = listOf(
                fragment.binding.block100,
                fragment.binding.block101,
                fragment.binding.block102,
                fragment.binding.block103,
                fragment.binding.block104,
                fragment.binding.block105,
                fragment.binding.block106,
                fragment.binding.block107
            )
            val secondPageKnob = fragment.binding.block108
            
            // 确保第一页可见，第二页隐藏
            firstPageKnobs.forEach { it.visibility = View.VISIBLE }
            // GONE rather than INVISIBLE, so block108 takes no space in the ConstraintLayout while
            // page one is shown.
            secondPageKnob.visibility = View.GONE
            
            // 使用 TabletKnobLayoutHelper 设置第一页的两排布局
            TabletKnobLayoutHelper.setupTwoRowLayout(
                container = container,
                scrollView = scrollView,
                topRowKnobs = firstRowKnobs,
                bottomRowKnobs = secondRowKnobs,
                topRowGap = topRowGap,
                bottomRowGap = bottomRowGap,
                knobSize = knobSize,
                startMargin = fragment.startMargin,
                oddRowFirstMargin = oddRowFirstMargin,
                bottomRowGapFromXml = firstRowMargin,
                evenRowFirstMargin = evenRowFirstMargin,
                pageIndicatorViewId = fragment.binding.hallPageIndicator.id,
                knobToIndicatorSpacing = fragment.resources.getDimensionPixelSize(R.dimen.common_16dp)
            )
            
            // 更新第二页布局（使用初始化时的参数）
            fragment.setupHallPage2Layout(
                container,
                scrollView,
                hallPage2Knobs,
                topRowGap,
                bottomRowGap,
                scrollView.width, // scrollViewWidth
                fragment.startMargin,
                oddRowFirstMargin,
                evenRowFirstMargin
            )
            
            // 设置滑动手势监听
            fragment.setupHallPageSwipeGesture(scrollView)
            
            // 更新页码指示器
            fragment.updateHallPageIndicator(fragment.hallCurrentPage)
        }
    }
}
