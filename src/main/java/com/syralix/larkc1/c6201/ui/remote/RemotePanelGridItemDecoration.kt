/*
 * Computes per-item offsets for a fixed-column RecyclerView grid. getItemOffsets derives column
 * and row from the adapter position; horizontal gaps come from the fixed column spacing or from
 * width left over after the items, and vertical gaps come from the fixed row spacing or from
 * height left over after all rows.
 */
package com.syralix.larkc1.c6201.ui.remote

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 遥控器面板网格间距：
 * - 横向使用 [columnSpacing]，若不传则将剩余宽度均分给各列间隙，首尾列使用 [columnEdgeSpacing] 作为边距；
 * - 纵向优先使用 [rowSpacing]，若不传则平均分配多余高度。
 */
internal class RemotePanelGridItemDecoration(
    private val spanCount: Int,
    private val columnSpacing: Int?,
    private val rowSpacing: Int?,
    private val columnEdgeSpacing: Int = 0
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || state.itemCount <= 0) return
        val column = position % spanCount
        val columnSpacing = columnSpacing ?: fillColumnSpacing(parent, view)
        outRect.left = if (column == 0) {
            columnEdgeSpacing
        } else {
            // An inner gap is split between neighbours, e.g. spacing 15 gives 7 on the left and 8
            // on the right, so adjacent items still sum to 15 when the value is odd.
            columnSpacing / 2
        }
        outRect.right = if (column == spanCount - 1) {
            columnEdgeSpacing
        } else {
            columnSpacing - columnSpacing / 2
        }

        val row = position / spanCount
        // Ceiling division, e.g. 7 items in 3 columns gives (7 + 2) / 3 = 3 rows.
        val totalRows = (state.itemCount + spanCount - 1) / spanCount
        val fixedRowSpacing = rowSpacing
        if (fixedRowSpacing != null) {
            outRect.top = if (row > 0) fixedRowSpacing else 0
            // With fixed spacing only rows after the first get a top gap, and no bottom gap is
            // added.
            return
        }
        val verticalSpacing = calculateVerticalSpacing(parent, view, totalRows)
        outRect.top = verticalSpacing
        // The last row also gets a bottom gap, so totalRows + 1 equal gaps fill the height.
        if (row == totalRows - 1) {
            outRect.bottom = verticalSpacing
        }
    }

    private fun fillColumnSpacing(parent: RecyclerView, view: View): Int {
        val itemWidth = view.layoutParams.width.takeIf { it > 0 } ?: view.measuredWidth
        if (itemWidth <= 0) return 0
        val totalWidth =
            parent.width - parent.paddingLeft - parent.paddingRight - itemWidth * spanCount - columnEdgeSpacing * 2
        // E.g. parent 1000 with no padding, item 200, 4 columns, edge 20: (1000 - 800 - 40) / 3 =
        // 53.
        return totalWidth.coerceAtLeast(0) / (spanCount - 1).coerceAtLeast(1)

    }

    private fun calculateVerticalSpacing(parent: RecyclerView, view: View, totalRows: Int): Int {
        if (totalRows <= 0) return 0
        val contentHeight = parent.height - parent.paddingTop - parent.paddingBottom
        val itemHeight = view.measuredHeight.takeIf { it > 0 } ?: view.layoutParams.height
        if (contentHeight <= 0 || itemHeight <= 0) return 0
        val extraHeight = contentHeight - itemHeight * totalRows
        // E.g. content height 900, item 200, 3 rows: (900 - 600) / 4 = 75 above each row and below
        // the last.
        return if (extraHeight <= 0) 0 else extraHeight / (totalRows + 1)
    }
}
