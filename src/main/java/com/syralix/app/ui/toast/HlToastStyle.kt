/*
 * Bundles a toast's sizes, spacing, pressed alpha, text style and two shadows into an immutable
 * data class with defaults. Its init block checks these values on every construction, copy
 * included, so an invalid size or alpha throws IllegalArgumentException.
 */
package com.syralix.app.ui.toast

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

// 基础 Toast 可复用样式
// - 提供尺寸、间距、按压透明度、文字和阴影配置

/**
 * Toast 尺寸、文字和阴影配置。
 */
data class HlToastStyle(
    val maxWidth: Dp = 342.dp,
    val horizontalMargin: Dp = 16.dp,
    val verticalMargin: Dp = 24.dp,
    val horizontalPadding: Dp = 16.dp,
    val verticalPadding: Dp = 11.5.dp,
    val cornerRadius: Dp = 12.dp,
    val contentSpacing: Dp = 20.dp,
    val loadingSize: Dp = 54.dp,
    val loadingIconSize: Dp = 20.dp,
    val closeIconSize: Dp = 14.dp,
    val pressedAlpha: Float = 0.75f,
    val textStyle: TextStyle? = null,
    val feedbackShadow: Shadow? = Shadow(
        4.dp,
        Color.Black.copy(alpha = 0.1f),
        0.dp,
        DpOffset(0.dp, (-1).dp),
    ),
    val operationShadow: Shadow? = Shadow(
        4.dp,
        Color.Black.copy(alpha = 0.1f),
        0.dp,
        DpOffset(0.dp, 1.dp),
    ),
) {
    init {
        val sizes = listOf(
            maxWidth,
            horizontalMargin,
            verticalMargin,
            horizontalPadding,
            verticalPadding,
            cornerRadius,
            contentSpacing,
            loadingSize,
            loadingIconSize,
            closeIconSize,
        )
        // Each of the ten sizes must be finite and not negative, so 0.dp and 342.dp pass while
        // -1.dp, NaN and Dp.Infinity throw.
        sizes.forEach { size ->
            require(size.value.isFinite() && size >= 0.dp)
        }
        // The bounds are inclusive, so 0f and 1f pass and 1.01f throws; textStyle and both shadows
        // may be null and are not checked.
        require(pressedAlpha in 0f..1f)
    }
}
