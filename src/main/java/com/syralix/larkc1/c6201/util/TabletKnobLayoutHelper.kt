/*
 * Sizes and places tablet knob tiles inside a ConstraintLayout. The tile outline keeps a fixed
 * 320:311 height-to-width ratio. A tile block's height is the title text height, plus a gap of
 * 0.2217 of the knob height, plus the knob height. calculateKnobSize turns the container size,
 * margins and gaps into a (knob width, block height) pair, or null when nothing fits. Callers then
 * pass that pair as knobWidth/rowHeight to setupTwoRowLayout or setupSingleRowLayout. Each setup
 * method resets the tiles' LayoutParams, rebuilds horizontal chains in a cloned ConstraintSet,
 * applies it, and then writes the sizes into LayoutParams again.
 */
package com.syralix.larkc1.c6201.util

import android.content.res.Resources
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * 平板旋钮布局辅助工具类
 * 用于统一管理平板旋钮的尺寸变量、布局计算和设置方法
 *
 * 默认计算逻辑按双排旋钮计算，单排旋钮如需要使用此计算逻辑，需要传双排的旋钮宽度和高度的分割间距。
 */
object TabletKnobLayoutHelper {

    // ==================== 尺寸变量 ====================
    /**
     * 旋钮高宽比中的高度值（旋钮图片原始比例：高320，宽311）
     */
    const val KNOB_HEIGHT_RATIO = 320f

    /**
     * Width side of the 320:311 outline; it is used with KNOB_HEIGHT_RATIO in both directions,
     * height = width * 320 / 311 and width = height * 311 / 320.
     */
    const val KNOB_WIDTH_RATIO = 311f

    /**
     * 标题字体大小（sp）
     */
    const val KNOB_TITLE_TEXT_SIZE_SP = 13f
    // ==================== sw600dp 缩放因子 ====================
    /** sw600dp 配置下的标题字体放大倍数（标题字号 = base * PAD_SCALE sp） */
    private const val PAD_SCALE = 1.47f   // 13sp * 1.47 ≈ 19.1sp
    /** 触发 sw600dp 缩放的最小屏幕宽度（dp） */
    private const val PAD_SMALLEST_WIDTH_DP = 600

    /**
     * 旋钮头部到标题的距离占旋钮高度的比例
     * 标题距离头部的距离为旋钮高度的 0.2217
     */
    const val TOP_TITLE_MARGIN_RATIO = 0.2217f

    /**
     * 整个旋钮布局块的总高度系数
     * 整个高度为旋钮高度+标题高度（通过TOP_TITLE_MARGIN_RATIO控制）
     * 例如：旋钮高度320，则不含标题文字的高度为320 * 1.2217 ≈ 390.94
     * 此字段用于外部计算布局高度时使用
     */
    val BLOCK_HEIGHT_COEFFICIENT = 1f + TOP_TITLE_MARGIN_RATIO

    // ==================== 工具方法 ====================

    /**
     * 获取标题字体高度（px）。
     * sw600dp 及以上配置下字号会放大到 PAD_SCALE 倍，
     * 最终字号 = KNOB_TITLE_TEXT_SIZE_SP * PAD_SCALE sp。
     *
     * @param resources 用于读取 configuration / displayMetrics
     * @return 放大（若适用）后的标题字号像素值
     */
    fun getTitleTextHeight(resources: Resources): Int {
        // Devices whose smallest width is at least 600dp get the enlarged font; every smaller
        // configuration uses a scale of 1.
        val scale = if (resources.configuration.smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP)
            PAD_SCALE else 1f
        // Truncates toward zero: with scaledDensity 2.0 the result is 13 * 1.47 * 2 = 38.22 → 38
        // on a 600dp device, and 13 * 2 = 26 otherwise.
        return (KNOB_TITLE_TEXT_SIZE_SP * scale * resources.displayMetrics.scaledDensity).toInt()
    }

    /**
     * 计算整个旋钮布局块的总高度
     * @param titleTextHeight 标题高度（px）
     * @param knobDiameter 旋钮直径（px）
     * @return 总高度（px）
     */
    fun calculateBlockHeight(titleTextHeight: Int, knobDiameter: Int): Int {
        // The margin is truncated separately from the sum, e.g. title 38 and diameter 200 give 44
        // (from 44.34), so the block is 38 + 44 + 200 = 282.
        val titleToTopMargin = (knobDiameter * TOP_TITLE_MARGIN_RATIO).toInt()
        return titleTextHeight + titleToTopMargin + knobDiameter
    }

    /**
     * 计算旋钮尺寸
     * 根据容器宽度、高度、间距和旋钮数量计算合适的旋钮尺寸
     * @param containerWidth 容器宽度
     * @param availableHeight 可用高度
     * @param rowGap 上下行之间的间距
     * @param gapSize 旋钮之间的间距
     * @param startMargin 行首左侧的 margin
     * @param endMargin 行尾右侧的 margin
     * @param knobCountPerRow 每行旋钮数量
     * @param resources Resources 用于读取标题字号（含 sw600dp 放大）
     * @return Pair<旋钮宽度, 旋钮块高度> 或 null（如果计算失败）
     */
    fun calculateKnobSize(
        containerWidth: Int,
        availableHeight: Int,
        rowGap: Int,
        gapSize: Int,
        startMargin: Int,
        endMargin: Int,
        knobCountPerRow: Int,
        resources: Resources
    ): Pair<Int, Int>? {
        val titleHeight = getTitleTextHeight(resources)
        // Width left for the knobs themselves once both outer margins and the gaps between knobs
        // are removed; knobCountPerRow must be at least 1, because the division below uses it as
        // the divisor.
        val availableWidth = containerWidth - startMargin - endMargin - (knobCountPerRow - 1) * gapSize
        if (availableWidth <= 0) {
            return null
        }

        // Integer division drops the remainder, e.g. 930 / 4 = 232.
        val maxKnobWidthByWidth = availableWidth / knobCountPerRow
        if (maxKnobWidthByWidth <= 0) {
            return null
        }

        // 根据宽度限制计算可用的块高度
        val blockHeightByWidth = (maxKnobWidthByWidth * KNOB_HEIGHT_RATIO / KNOB_WIDTH_RATIO).toInt()
        // The widest knob allowed by width is turned into a block height. Example: width 232 →
        // knob height 238 (232 * 320 / 311 = 238.7) → block 38 + 52 + 238 = 328 with title 38.
        val blockHeightByWidthWithTitle = calculateBlockHeight(titleHeight, blockHeightByWidth)

        // 计算可用高度并限制块高度
        val availableHeightForTwoRows = availableHeight - rowGap
        // Always plans for two rows of equal height sharing the height left after one rowGap;
        // single-row callers must pass values shaped for two rows.
        val availableBlockHeight = availableHeightForTwoRows / 2
        // Whichever of width and height is tighter wins, e.g. min(328, (600 - 20) / 2 = 290) =
        // 290.
        val minBlockHeight = minOf(blockHeightByWidthWithTitle, availableBlockHeight)

        // Returns null when a block could not hold anything besides the title, including when
        // availableHeight is smaller than rowGap.
        if (minBlockHeight <= titleHeight) {
            return null
        }

        // 根据块高度反推旋钮高度
        val calculatedKnobHeight = ((minBlockHeight - titleHeight) / BLOCK_HEIGHT_COEFFICIENT).toInt()
        // Inverts calculateBlockHeight: knob = (block - title) / 1.2217, e.g. (290 - 38) / 1.2217
        // = 206.27 → 206.
        if (calculatedKnobHeight <= 0) {
            return null
        }

        // 根据旋钮高度计算旋钮宽度
        val calculatedKnobWidth = (calculatedKnobHeight * KNOB_WIDTH_RATIO / KNOB_HEIGHT_RATIO).toInt()
        // Width is derived back from the knob height, so it keeps the 311:320 ratio, e.g. 206 *
        // 311 / 320 = 200.2 → 200.
        if (calculatedKnobWidth <= 0) {
            return null
        }

        // 检查总高度是否超出可用高度
        val calculatedBlockHeight = calculateBlockHeight(titleHeight, calculatedKnobHeight)
        // The block is rebuilt with calculateBlockHeight because its separate truncations can make
        // it differ from minBlockHeight, e.g. 38 + 45 + 206 = 289, total 289 * 2 + 20 = 598.
        val totalHeight = calculatedBlockHeight * 2 + rowGap

        // 如果超出高度限制，根据旋钮高度重新计算并更新旋钮宽度
        return if (totalHeight > availableHeight) {
            // The factor shrinks the block so that two blocks fill availableHeight - rowGap, which
            // comes to about half of that space, e.g. 580 / 2 = 290.
            val adjustedBlockHeight = (calculatedBlockHeight * (availableHeightForTwoRows.toFloat() / (calculatedBlockHeight * 2))).toInt()
            if (adjustedBlockHeight > titleHeight) {
                val recalculatedKnobHeight = ((adjustedBlockHeight - titleHeight) / BLOCK_HEIGHT_COEFFICIENT).toInt()
                if (recalculatedKnobHeight > 0) {
                    // 根据重新计算的旋钮高度重新计算旋钮宽度
                    val recalculatedKnobWidth = (recalculatedKnobHeight * KNOB_WIDTH_RATIO / KNOB_HEIGHT_RATIO).toInt()
                    val newTotalHeight = adjustedBlockHeight * 2 + rowGap
                    // The adjusted size is used only when its width is positive and two rows plus
                    // rowGap fit; in every other branch the first calculated pair is returned
                    // unchanged.
                    if (recalculatedKnobWidth > 0 && newTotalHeight <= availableHeight) {
                        Pair(recalculatedKnobWidth, adjustedBlockHeight)
                    } else {
                        // 如果仍然超出，使用原始计算的尺寸
                        Pair(calculatedKnobWidth, calculatedBlockHeight)
                    }
                } else {
                    Pair(calculatedKnobWidth, calculatedBlockHeight)
                }
            } else {
                Pair(calculatedKnobWidth, calculatedBlockHeight)
            }
        } else {
            // With container 1000x600, margins 20/20, gap 10, rowGap 20, 4 knobs and title 38, the
            // result is (200, 289).
            Pair(calculatedKnobWidth, calculatedBlockHeight)
        }
    }

    /**
     * 设置双排布局
     * 包含清除偏移、尺寸、大小的逻辑
     * @param container 容器 ConstraintLayout
     * @param scrollView 父容器滚动视图（用于获取宽度）
     * @param row1 上排旋钮的 ConstraintLayout 列表
     * @param row2 下排旋钮的 ConstraintLayout 列表
     * @param knobWidth 旋钮宽度
     * @param rowHeight 旋钮块高度
     * @param rowGap 上下行之间的间距
     * @param startMargin 行首左侧的 margin
     * @param endMargin 行尾右侧的 margin
     * @param gapSize 旋钮之间的间距（双排布局中未使用）
     * @param topMargin 容器顶部的 margin
     * @param bottomTargetId 下排底部约束的目标视图 id（可选，默认0表示不约束底部）
     * @param bottomMargin 下排底部到目标视图顶部的 margin（可选，默认0）
     */
    fun setupTwoRowLayout(
        container: ConstraintLayout,
        scrollView: View,
        row1: List<ConstraintLayout>,
        row2: List<ConstraintLayout>,
        knobWidth: Int,
        rowHeight: Int,
        rowGap: Int,
        startMargin: Int,
        endMargin: Int,
        gapSize: Int,
        topMargin: Int,
        bottomTargetId: Int = 0,
        bottomMargin: Int = 0
    ) {
        // 获取容器宽度
        val containerWidth = scrollView.width

        // 设置容器的 minWidth 和 maxWidth
        container.minWidth = containerWidth
        // Pins the container to the scroll view's current width, so call this only after the
        // scroll view has been laid out; before that its width is 0.
        container.maxWidth = containerWidth

        // 清除所有旋钮的旧偏移、尺寸、大小，然后重新计算
        val allTabs = row1 + row2
        // LayoutParams are reset before clone() because clone copies each child's current
        // LayoutParams into the set; stale margins would otherwise carry into the new chains.
        allTabs.forEach { tab ->
            // 使用LayoutParams设置宽度和高度，确保约束正确
            val layoutParams = tab.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = knobWidth
            layoutParams.height = rowHeight
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = 0
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = 0
            // 清除所有相关属性
            layoutParams.matchConstraintPercentHeight = 0f
            // A bias of 0.5 centres a tile whose top and bottom are both constrained, as the
            // bottom row is when bottomTargetId is set.
            layoutParams.verticalBias = 0.5f
            tab.layoutParams = layoutParams
        }

        val constraintSet = ConstraintSet()
        // Starts from the container's full constraint state, so views that are not listed in
        // row1/row2 keep their constraints.
        constraintSet.clone(container)

        // 清除所有旋钮的约束和尺寸限制
        allTabs.forEach { tab ->
            constraintSet.clear(tab.id, ConstraintSet.START)
            constraintSet.clear(tab.id, ConstraintSet.END)
            constraintSet.clear(tab.id, ConstraintSet.TOP)
            constraintSet.clear(tab.id, ConstraintSet.BOTTOM)
            // 清除 LEFT 和 RIGHT 约束
            constraintSet.clear(tab.id, ConstraintSet.LEFT)
            constraintSet.clear(tab.id, ConstraintSet.RIGHT)
            // 在 ConstraintSet 中明确设置相同的尺寸
            constraintSet.constrainHeight(tab.id, rowHeight)
            // The set and the LayoutParams are given the same fixed size, so applyTo does not
            // write back a different size.
            constraintSet.constrainWidth(tab.id, knobWidth)
        }

        // 上排使用 ConstraintSet 创建 horizontal chain，实现均匀分布
        val topTabIds = row1.map { it.id }.toIntArray()
        // Equal weights do not change the result here, because the widths are fixed; with
        // CHAIN_SPREAD the free width is spread evenly around the tiles.
        val topChainWeights = FloatArray(topTabIds.size) { 1f }
        constraintSet.createHorizontalChain(
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT,
            topTabIds,
            topChainWeights,
            ConstraintSet.CHAIN_SPREAD
        )
        // 设置 chain 首尾的左右边距
        constraintSet.setMargin(topTabIds[0], ConstraintSet.LEFT, startMargin)
        // row1 must not be empty; only the first and last tile get the outer margins, and inner
        // spacing comes from the chain spread.
        constraintSet.setMargin(topTabIds[topTabIds.size - 1], ConstraintSet.RIGHT, endMargin)

        row1.forEach { tab ->
            // 顶部对齐到父容器
            constraintSet.connect(tab.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, topMargin)
        }

        // 下排使用 ConstraintSet 创建 horizontal chain，实现均匀分布
        val bottomTabIds = row2.map { it.id }.toIntArray()
        // The bottom row gets its own chain across the full parent width, so its tiles do not line
        // up by column with the top row.
        val bottomChainWeights = FloatArray(bottomTabIds.size) { 1f }
        constraintSet.createHorizontalChain(
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT,
            bottomTabIds,
            bottomChainWeights,
            ConstraintSet.CHAIN_SPREAD
        )
        constraintSet.setMargin(bottomTabIds[0], ConstraintSet.LEFT, startMargin)
        // row2 must not be empty either, for the same indexing reasons as the top row.
        constraintSet.setMargin(bottomTabIds[bottomTabIds.size - 1], ConstraintSet.RIGHT, endMargin)

        // 下排旋钮的顶部对齐到上排第一个旋钮的底部，有目标视图时底部对齐到目标视图顶部
        if (bottomTargetId != 0) {
            // Every bottom tile hangs below row1[0]; all top tiles share one top constraint and
            // height, so any one of them marks where the row ends.
            row2.forEach { tab ->
                constraintSet.connect(tab.id, ConstraintSet.TOP, row1[0].id, ConstraintSet.BOTTOM, rowGap)
                // With both ends constrained, the tile sits between row1 and the target view at
                // the 0.5 bias set earlier.
                constraintSet.connect(tab.id, ConstraintSet.BOTTOM, bottomTargetId, ConstraintSet.TOP, bottomMargin)
            }
        } else {
            row2.forEach { tab ->
                constraintSet.connect(tab.id, ConstraintSet.TOP, row1[0].id, ConstraintSet.BOTTOM, rowGap)
            }
        }

        // 应用 ConstraintSet
        constraintSet.applyTo(container)

        // 应用 ConstraintSet 后再次设置所有旋钮的尺寸和左右边距
        allTabs.forEach { tab ->
            val layoutParams = tab.layoutParams as ConstraintLayout.LayoutParams
            // applyTo rewrites the LayoutParams, so the size is set again; only the start/end
            // margins are cleared, which leaves the left/right chain margins in place.
            layoutParams.width = knobWidth
            layoutParams.height = rowHeight
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
            tab.layoutParams = layoutParams
        }

        // 请求重新布局
        container.requestLayout()
    }

    /**
     * 设置单排布局（独立旋钮，不受上下两排限制）
     * 包含清除偏移、尺寸、大小的逻辑
     * @param container 容器 ConstraintLayout
     * @param scrollView 父容器滚动视图（用于获取宽度）
     * @param row 旋钮列表
     * @param knobWidth 旋钮宽度
     * @param rowHeight 旋钮块高度
     * @param startMargin 行首左侧的 margin
     * @param endMargin 行尾右侧的 margin
     * @param gapSize 旋钮之间的间距
     * @param topMargin 容器顶部的 margin
     */
    fun setupSingleRowLayout(
        container: ConstraintLayout,
        scrollView: View,
        row: List<ConstraintLayout>,
        knobWidth: Int,
        rowHeight: Int,
        startMargin: Int,
        endMargin: Int,
        gapSize: Int,
        topMargin: Int
    ) {
        // 获取容器宽度
        val containerWidth = scrollView.width

        // 设置容器的 minWidth、maxWidth 和宽度
        container.minWidth = containerWidth
        // Unlike the two-row method, this also sets the container's LayoutParams width when the
        // container has LayoutParams.
        container.maxWidth = containerWidth
        val containerLayoutParams = container.layoutParams
        if (containerLayoutParams != null) {
            containerLayoutParams.width = containerWidth
            container.layoutParams = containerLayoutParams
        }

        // 清除所有旋钮的旧偏移、尺寸、大小，然后重新计算
        row.forEach { tab ->
            val layoutParams = tab.layoutParams as ConstraintLayout.LayoutParams
            // Same reset as the two-row method; it must happen before clone() reads these params.
            layoutParams.width = knobWidth
            layoutParams.height = rowHeight
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
            layoutParams.topMargin = 0
            layoutParams.bottomMargin = 0
            layoutParams.leftMargin = 0
            layoutParams.rightMargin = 0
            // 清除可能影响尺寸和位置的属性
            layoutParams.matchConstraintPercentHeight = 0f
            layoutParams.verticalBias = 0.5f
            tab.layoutParams = layoutParams
        }

        val constraintSet = ConstraintSet()
        constraintSet.clone(container)

        // 清除所有旋钮的约束和尺寸限制
        row.forEach { tab ->
            constraintSet.clear(tab.id, ConstraintSet.START)
            constraintSet.clear(tab.id, ConstraintSet.END)
            constraintSet.clear(tab.id, ConstraintSet.TOP)
            constraintSet.clear(tab.id, ConstraintSet.BOTTOM)
            constraintSet.clear(tab.id, ConstraintSet.LEFT)
            constraintSet.clear(tab.id, ConstraintSet.RIGHT)
            // 清除所有相关属性
            constraintSet.setMargin(tab.id, ConstraintSet.START, 0)
            // Unlike the two-row method, the set's own margins are also zeroed before the chain is
            // built.
            constraintSet.setMargin(tab.id, ConstraintSet.END, 0)
            constraintSet.setMargin(tab.id, ConstraintSet.LEFT, 0)
            constraintSet.setMargin(tab.id, ConstraintSet.RIGHT, 0)
            // 在 ConstraintSet 中再次设置尺寸
            constraintSet.constrainHeight(tab.id, rowHeight)
            constraintSet.constrainWidth(tab.id, knobWidth)
        }

        // 计算左右两边需要的总 margin（用于均匀分布时的左右边距）
        val totalKnobsWidth = knobWidth * row.size
        val totalGapsWidth = gapSize * (row.size - 1)
        val totalUsedWidth = totalKnobsWidth + totalGapsWidth
        // Width not used by knobs and gaps, floored at 0, e.g. 1000 - (3 * 200 + 2 * 20) = 360;
        // startMargin and endMargin play no part here.
        val extraWidth = maxOf(0, containerWidth - totalUsedWidth)
        // Half of the spare width goes on each outer side, e.g. 360 / 2 = 180; an odd spare width
        // loses 1px to integer division.
        val leftRightMargin = extraWidth / 2

        // 使用 ConstraintSet 创建 horizontal chain，实现左右均分布局
        val tabIds = row.map { it.id }.toIntArray()
        val chainWeights = FloatArray(tabIds.size) { 1f }
        constraintSet.createHorizontalChain(
            ConstraintSet.PARENT_ID,
            ConstraintSet.LEFT,
            ConstraintSet.PARENT_ID,
            ConstraintSet.RIGHT,
            tabIds,
            chainWeights,
            ConstraintSet.CHAIN_SPREAD  // 均匀分布
        )
        // 设置 chain 首尾的左右边距
        constraintSet.setMargin(tabIds[0], ConstraintSet.LEFT, leftRightMargin)
        // row must not be empty; for one tile the first and last index are the same, so that tile
        // gets both margins.
        constraintSet.setMargin(tabIds[tabIds.size - 1], ConstraintSet.RIGHT, leftRightMargin)

        // 设置垂直位置
        row.forEach { tab ->
            constraintSet.connect(tab.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, topMargin)
            // Constraining both top and bottom to the parent centres the tile in the space below
            // topMargin, using the 0.5 bias.
            constraintSet.connect(tab.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        // 应用 ConstraintSet
        constraintSet.applyTo(container)

        // 应用 ConstraintSet 后再次设置所有旋钮的尺寸和边距
        row.forEach { tab ->
            // 再次确保尺寸正确：在应用 ConstraintSet 后再次设置尺寸
            val layoutParams = tab.layoutParams as ConstraintLayout.LayoutParams
            // The LayoutParams margins after applyTo keep the outer margin from the chain margin
            // settings and the top margin.
            layoutParams.width = knobWidth
            layoutParams.height = rowHeight
            // 边距与 ConstraintSet 中设置的保持一致
            layoutParams.marginStart = 0
            layoutParams.marginEnd = 0
            layoutParams.topMargin = topMargin
            layoutParams.bottomMargin = 0
            // Copies the outer chain margins onto the end tiles so that the LayoutParams match the
            // applied ConstraintSet.
            layoutParams.leftMargin = if (tab.id == tabIds[0]) leftRightMargin else 0
            layoutParams.rightMargin = if (tab.id == tabIds[tabIds.size - 1]) leftRightMargin else 0
            tab.layoutParams = layoutParams
        }

        // 设置容器的 minWidth、maxWidth 和宽度
        container.minWidth = containerWidth
        // Repeats the container width pinning after applyTo, right before requestLayout.
        container.maxWidth = containerWidth
        if (container.layoutParams != null) {
            container.layoutParams.width = containerWidth
        }

        // 请求重新布局
        container.requestLayout()
    }
}
