/*
 * Computes the pixel width of each column in a grid list from the screen width and the dp values
 * in GridConfig.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.manage

import android.content.Context
import com.blankj.utilcode.util.SizeUtils
import com.syralix.larkc1.c6201.ui.soundeffect.bean.GridConfig

object RecyclerViewHelper {
    /**
     * 计算 GridLayoutManager 下每个 item 的宽度
     * @param context 上下文
     * @param config 配置对象
     * @return 返回每一个 item 应该有的宽度（已做像素转换）
     */
    fun getItemWidth(
        context: Context,
        config: GridConfig = GridConfig(), // 使用默认参数
    ): Int {
        val spanCount = config.spanCount
        val normalMargin = SizeUtils.dp2px(config.normalMarginDp)
        val leftMargin = SizeUtils.dp2px(config.leftMarginDp)
        val rightMargin = SizeUtils.dp2px(config.rightMarginDp)
        val spacing = SizeUtils.dp2px(config.spacingDp)

        val screenWidth = context.resources.displayMetrics.widthPixels
        // normalMargin is removed from both sides of the screen, while a single spacing gap is
        // removed whatever the spanCount.
        val usableWidth = screenWidth - (normalMargin * 2)
        val availableWidth = usableWidth - leftMargin - rightMargin - spacing
        // For example, a 1080px screen with normal 16px, left and right 0, spacing 12px and
        // spanCount 2 gives (1080 - 32 - 12) / 2 = 518. Integer division drops any remainder, and
        // a spanCount of 0 throws ArithmeticException.
        return availableWidth / spanCount
    }
}
