package com.syralix.larkc1.c6201.ui.remote

import com.blankj.utilcode.util.SizeUtils

/**
 * RecyclerView 宽度计算工具类
 */
object RecyclerViewWidthHelper {

    /**
     * Item 宽度计算结果
     * @param itemWidth 计算出的 item 宽度（像素）
     * @param availableWidth 可用宽度（像素，不包括两侧边距）
     * @param edgeSpacing 两侧边距（像素）
     * @param recyclerViewWidth RecyclerView 总宽度（像素）
     */
    data class ItemWidthResult(
        val itemWidth: Int,
        val availableWidth: Int,
        val edgeSpacing: Int,
        val recyclerViewWidth: Int
    )

    /**
     * 计算 RecyclerView 中 item 的宽度
     * 使用默认的 100dp 作为 item 固定宽度，自动处理两侧间距的分配
     *
     * @param recyclerViewWidth RecyclerView 的总宽度（像素）
     * @param itemCount item 的总数，用于判断是否需要压缩宽度
     * @param edgeSpacing 两侧间距（像素），默认为 16dp
     * @param fixedItemWidth 固定的 item 宽度（像素），默认为 100dp，只有在总宽度不足时才会被压缩
     * @return ItemWidthResult 包含计算后的宽度和相关信息
     */
    fun calculateItemWidth(
        recyclerViewWidth: Int,
        itemCount: Int,
        edgeSpacing: Int = SizeUtils.dp2px(16f),
        fixedItemWidth: Int = SizeUtils.dp2px(100f)
    ): ItemWidthResult {
        // 1. 计算可用宽度（减去两侧间距）
        val availableWidth = recyclerViewWidth - (2 * edgeSpacing)

        // 2. 判断并处理宽度不足的极端情况
        // 如果可用宽度小于理论总宽度（itemCount * fixedItemWidth），则需要压缩到填满行
        val calculatedItemWidth = if (itemCount > 0 && availableWidth > 0) {
            // Integer division leaves up to itemCount-1 pixels unused, e.g. 328 / 3 = 109 per item
            // with 1 pixel left over.
            val totalWidthNeeded = fixedItemWidth * itemCount
            // The items only shrink and never grow: 3 items of 100 in 328 stay 100, while 4 items
            // need 400 and become 328 / 4 = 82.
            if (totalWidthNeeded > availableWidth) {
                // 宽度不足，压缩到填满行
                availableWidth / itemCount
            }else{
                fixedItemWidth
            }
        } else {
            // Width is 0 when the list is empty or the edge spacing uses up the whole view.
            // availableWidth can be negative here and is returned as is.
            0
        }

        /**
         * The edge spacing and total width are passed back with the result so callers can apply
         * the same margins used in the calculation.
         */
        return ItemWidthResult(
            itemWidth = calculatedItemWidth,
            availableWidth = availableWidth,
            edgeSpacing = edgeSpacing,
            recyclerViewWidth = recyclerViewWidth
        )
    }
}
