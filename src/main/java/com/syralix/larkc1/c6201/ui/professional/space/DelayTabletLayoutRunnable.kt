/*
 * Lays out blocks 200 to 203 in a single row inside the given scroll view and container once the
 * host view is measured. It reads three dimension sizes and asks the fragment's
 * calculateKnobLayoutParams for gap values and a block width. It then passes them to
 * TabletKnobLayoutHelper.setupSingleRowLayout together with the fragment's startMargin, which is
 * read at run time.
 */
package com.syralix.larkc1.c6201.ui.professional.space

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.syralix.larkc1.c6201.util.TabletKnobLayoutHelper
import com.syralix.larkc1.shared_resource.R
import com.syralix.sound.ui_component.equalizer.control.HlShadowHorizontalScrollView

class DelayTabletLayoutRunnable(
    private val view: View,
    private val owner: HlProfessionalSpaceFragment,
    private val scrollView: HlShadowHorizontalScrollView,
    private val container: ConstraintLayout
) : Runnable {
    override fun run() {
        // Returns without laying out when the view is hidden or has no size yet. This method does
        // not retry in that case.
        if (view.visibility != View.VISIBLE || view.width <= 0 || view.height <= 0) return
        val blocks = listOf(
            owner.binding.block200,
            owner.binding.block201,
            owner.binding.block202,
            owner.binding.block203
        )
        val knobDiameter = owner.resources.getDimensionPixelSize(R.dimen.common_16dp)
        val knobGapDistance = owner.resources
            .getDimensionPixelSize(com.syralix.larkc1.c6201.R.dimen.professional_rotary_knob_gap_distance)
        val knobGapEnd = owner.resources
            .getDimensionPixelSize(com.syralix.larkc1.c6201.R.dimen.professional_rotary_knob_gap_end)
        // The count 4 matches the four blocks in the list, and a null result leaves the current
        // layout untouched. The first and second values of the returned inner pair are passed in
        // that order.
        owner.calculateKnobLayoutParams(
            scrollView,
            4,
            knobDiameter,
            knobGapDistance,
            knobGapEnd
        )?.let { (gapAndStart, blockWidth) ->
            TabletKnobLayoutHelper.setupSingleRowLayout(
                container,
                scrollView,
                blocks,
                gapAndStart.first,
                gapAndStart.second,
                owner.startMargin,
                knobGapEnd,
                knobGapDistance,
                blockWidth
            )
        }
    }
}
