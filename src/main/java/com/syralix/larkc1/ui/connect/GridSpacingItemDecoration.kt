package com.syralix.larkc1.ui.connect

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距装饰器（通用）：
 * - 支持列间距、行间距
 * - 支持整行 spanSize==spanCount 的标题，不参与行间距（顶部/底部不加、且与上一行之间不加）
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacingPx: Int,
    private val includeEdge: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * A full-width item (spanSize == spanCount) gets zero offsets. Without a GridLayoutManager,
     * every item counts as span 1, and the column and row come from position.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            outRect.setEmpty()
            return
        }

        val layoutManager = parent.layoutManager
        val gridLayoutManager = layoutManager as? GridLayoutManager
        val lookup = gridLayoutManager?.spanSizeLookup

        // 整行标题：不参与间距
        if ((lookup?.getSpanSize(position) ?: 1) == spanCount) {
            outRect.left = 0
            outRect.right = 0
            outRect.top = 0
            outRect.bottom = 0
            return
        }

        val column = (lookup?.getSpanIndex(position, spanCount) ?: (position % spanCount))

        if (includeEdge) {
            // With includeEdge, each column's left and right add up to spacingPx plus even outer
            // edges. Example: spanCount 3, spacing 30: column 0 gets 30/10, column 1 gets 20/20,
            // column 2 gets 10/30.
            outRect.left = spacingPx - column * spacingPx / spanCount
            outRect.right = (column + 1) * spacingPx / spanCount

            val row = (lookup?.getSpanGroupIndex(position, spanCount) ?: (position / spanCount))
            if (row == 0) {
                outRect.top = spacingPx
            }
            outRect.bottom = spacingPx
        } else {
            // Without edges, the outer sides are 0 and the inner gaps total spacingPx. Example:
            // spanCount 3, spacing 30: 0/20, 10/10, 20/0.
            outRect.left = column * spacingPx / spanCount
            outRect.right = spacingPx - (column + 1) * spacingPx / spanCount

            val row = (lookup?.getSpanGroupIndex(position, spanCount) ?: (position / spanCount))

            // 前一项是整行标题
            val afterHeader = position > 0 &&
                    ((lookup?.getSpanSize(position - 1) ?: 1) == spanCount)

            // 标题下方第一行不加间距
            val headerBelowFirstRow =
                column == 0 && afterHeader

            // 首项为整行标题时，其下方的第一行
            val headerOnFirstRow =
                (lookup?.getSpanSize(0) ?: 1) == spanCount && row == 1

            // 非第一行，且不是标题下方第一行，也不是首项标题下方的第一行
            if (row > 0 && !headerBelowFirstRow && !headerOnFirstRow) {
                outRect.top = spacingPx
            }
        }
    }
}
