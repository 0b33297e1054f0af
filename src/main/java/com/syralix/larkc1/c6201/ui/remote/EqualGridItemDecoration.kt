/*
 * Offsets each grid cell so columns share equal horizontal gaps and rows are spaced evenly down
 * the list's height, with the last row also padded below.
 */
package com.syralix.larkc1.c6201.ui.remote

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EqualGridItemDecoration(
    private val spanCount: Int,
    private val columnSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || state.itemCount <= 0) {
            return
        }

        val column = position % spanCount

        // With spanCount 3 and spacing 30, columns get left/right 0/20, 10/10 and 20/0, so every
        // inner gap totals 30 and the outer edges stay flush.
        outRect.left = columnSpacing * column / spanCount
        outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount

        val row = position / spanCount
        // Ceiling division: 7 items in 3 columns gives 3 rows.
        val rowCount = (state.itemCount + spanCount - 1) / spanCount
        val spacing = calculateVerticalSpacing(parent, view, rowCount)
        outRect.top = spacing
        // Only the last row gets a bottom offset, so each vertical gap appears once.
        if (row == rowCount - 1) {
            outRect.bottom = spacing
        }
    }

    // Splits the free vertical space evenly above, between and below the rows.
    private fun calculateVerticalSpacing(parent: RecyclerView, view: View, rowCount: Int): Int {
        if (rowCount <= 0) return 0

        val availableHeight = parent.height - parent.paddingTop - parent.paddingBottom
        val itemHeight = view.measuredHeight.takeIf { it > 0 } ?: view.layoutParams.height
        if (availableHeight <= 0 || itemHeight <= 0) return 0

        // Height 1000 with three rows of 200 gives (1000 - 600) / 4 = 100.
        val gap = (availableHeight - itemHeight * rowCount) / (rowCount + 1)
        return gap.coerceAtLeast(0)
    }
}
