package com.syralix.app.ui.tabs

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * TabLayout 样式参数。
 */
data class HlTabLayoutStyle(
    // ── 指示器 ──
    val indicatorStyle: HlTabIndicatorStyle = HlTabIndicatorStyle.UNDERLINE,
    val indicatorColor: Color = Color.Unspecified,
    val indicatorWidth: Dp = Dp.Unspecified,
    val indicatorHeight: Dp = 2.dp,
    val indicatorCornerRadius: Dp = 0.dp,
    val indicatorMargin: Dp = 0.dp,
    val indicatorAtTop: Boolean = false,
    /** 指示器贴近内容 */
    val indicatorNearContent: Boolean = false,
    val indicatorAnimation: Boolean = true,
    /** 指示器弹性动画 */
    val indicatorBounce: Boolean = true,
    val indicatorAnimationMillis: Int = 250,
    // ── 独立横线 ──
    val underlineColor: Color = Color.Unspecified,
    val underlineHeight: Dp = 0.dp,
    val underlineAtTop: Boolean = false,
    // ── 竖向分割线 ──
    val dividerColor: Color = Color.Unspecified,
    val dividerWidth: Dp = 0.dp,
    val dividerVerticalPadding: Dp = 12.dp,
    // ── 布局 ──
    val tabPadding: Dp = 10.dp,
    val widthMode: HlTabWidthMode = HlTabWidthMode.EQUAL,
    val fixedTabWidth: Dp = Dp.Unspecified,
    // ── 图标/文字 ──
    val iconPosition: HlTabIconPosition = HlTabIconPosition.TOP,
    val iconSize: Dp = Dp.Unspecified,
    val iconSpacing: Dp = 2.dp,
    val textSize: TextUnit = 13.sp,
    val selectedTextColor: Color = Color.Unspecified,
    val unselectedTextColor: Color = Color.Unspecified,
    val textWeight: HlTabTextWeight = HlTabTextWeight.NORMAL,
    val allCaps: Boolean = false,
    /** 文字超出宽度启用跑马灯 */
    val marquee: Boolean = true,
    // ── 块 ──
    val blockShape: Shape = RoundedCornerShape(8.dp),
    val blockHorizontalMargin: Dp = 18.dp,
    val blockVerticalMargin: Dp = 5.dp,
)
