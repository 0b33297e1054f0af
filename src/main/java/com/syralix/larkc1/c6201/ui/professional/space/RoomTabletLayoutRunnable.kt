/*
 * Lays out the Room space's six knobs on a tablet as two rows of three once the view is visible
 * and measured. It reads dimension resources and asks the fragment's calculateKnobLayoutParams for
 * row gaps with three knobs per row. It then passes those gaps, with fragment.startMargin, to
 * TabletKnobLayoutHelper.setupTwoRowLayout. Unlike Hall, Room has a single page, so there is no
 * visibility switching, swipe setup or indicator update. If the size check fails or the gap result
 * is null, run does nothing.
 */
package com.syralix.larkc1.c6201.ui.professional.space

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syralix.larkc1.c6201.util.TabletKnobLayoutHelper
import com.syralix.larkc1.shared_resource.R
import com.syralix.sound.ui_component.equalizer.control.HlShadowHorizontalScrollView

/**
 * 处理平板布局设置的Runnable（Room空间）
 */
class RoomTabletLayoutRunnable(
    private val view: View,
    private val fragment: HlProfessionalSpaceFragment,
    private val scrollView: HlShadowHorizontalScrollView,
    private val container: ConstraintLayout
) : Runnable {
    override fun run() {
        // Before layout the size is zero, which would feed a zero-width scroll view into the gap
        // math; no retry is scheduled here.
        if (view.visibility != View.VISIBLE || view.width <= 0 || view.height <= 0) {
            return
        }
        val topRowKnobs = listOf(
            fragment.binding.block1,
            fragment.binding.block2,
            fragment.binding.block3
        )
        val bottomRowKnobs = listOf(
            fragment.binding.block4,
            fragment.binding.block5,
            fragment.binding.block6
        )
        
        // Room按照每排3个旋钮，两排的方式处理
        val knobSize = fragment.resources.getDimensionPixelSize(R.dimen.common_16dp)
        // firstRowMargin serves both the gap calculation and bottomRowGapFromXml below.
        val firstRowMargin = fragment.resources.getDimensionPixelSize(com.syralix.larkc1.c6201.R.dimen.professional_rotary_knob_gap_distance)
        val oddRowFirstMargin = fragment.resources.getDimensionPixelSize(com.syralix.larkc1.c6201.R.dimen.professional_rotary_knob_gap_end)
        
        // Room没有页码指示器，通过roomBottomPlaceholder来预留底部间距
        
        val gapResult = fragment.calculateKnobLayoutParams(scrollView, 3, knobSize, firstRowMargin, oddRowFirstMargin)
        // 3 is the knobs-per-row count; on null the existing layout is left as it is.
        if (gapResult != null) {
            val (gaps, evenRowFirstMargin) = gapResult
            val (topRowGap, bottomRowGap) = gaps
            
            // 使用 TabletKnobLayoutHelper 设置布局
            TabletKnobLayoutHelper.setupTwoRowLayout(
                container = container,
                scrollView = scrollView,
                topRowKnobs = topRowKnobs,
                bottomRowKnobs = bottomRowKnobs,
                topRowGap = topRowGap,
                bottomRowGap = bottomRowGap,
                knobSize = knobSize,
                startMargin = fragment.startMargin,
                oddRowFirstMargin = oddRowFirstMargin,
                bottomRowGapFromXml = firstRowMargin,
                evenRowFirstMargin = evenRowFirstMargin,
                pageIndicatorViewId = fragment.binding.roomBottomPlaceholder.id,
                knobToIndicatorSpacing = fragment.resources.getDimensionPixelSize(R.dimen.common_16dp)
            )
        }
    }
}
