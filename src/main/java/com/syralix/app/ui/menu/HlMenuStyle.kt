/*
 * Groups a menu container's size limits, padding, corner radius and colors into one immutable
 * value.
 */
package com.syralix.app.ui.menu

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Of the five size limits, only minWidth and maxHeight have fixed defaults; the other three are
 * Dp.Unspecified.
 */
data class HlMenuStyle(
    val width: Dp = Dp.Unspecified,
    val minWidth: Dp = 128.5.dp,
    val maxWidth: Dp = Dp.Unspecified,
    val minHeight: Dp = Dp.Unspecified,
    val maxHeight: Dp = 184.dp,
    val verticalPadding: Dp = 4.dp,
    val cornerRadius: Dp = 8.dp,
    val containerColor: Color? = null,
    val shadowColor: Color = Color.Black.copy(alpha = 0.1f)
)
