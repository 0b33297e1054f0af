/*
 * Spaces one row of items evenly: the first and last items get a fixed edge spacing, and the width
 * left over is divided among the gaps between items, using sizes passed in at construction rather
 * than measured from the parent.
 */
package com.syralix.larkc1.c6201.ui.remote.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EqualSpacingItemDecoration(
    private val edgeSpacing: Int,
    private val recyclerViewWidth: Int,
    private val itemWidth: Int,
    private val itemCount: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Computed once on first use from constructor values, e.g. width 1000, edge 20, 4 items of 200
     * gives (1000 - 40 - 800) / 3 = 53.
     */
    private val middleSpacing by lazy {
        if (itemCount <= 1) {
            0
        } else {
            val totalItemWidth = itemWidth * itemCount

            val totalSpacing = recyclerViewWidth - (edgeSpacing * 2) - totalItemWidth

            if (totalSpacing > 0 && itemCount > 1) {
                totalSpacing / (itemCount - 1)
            } else {
                0
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // This is the adapter's current count, while middleSpacing uses the count given at
        // construction.
        val itemCount = state.itemCount
        if (itemCount <= 0) return
        val isLastItem = position == itemCount - 1

        if (position == 0) {
            outRect.left = edgeSpacing
        } else {
            outRect.left = middleSpacing / 2
        }
        if (isLastItem) {
            outRect.right = edgeSpacing
        } else {
            outRect.right = middleSpacing - middleSpacing / 2
        }
    }
}
