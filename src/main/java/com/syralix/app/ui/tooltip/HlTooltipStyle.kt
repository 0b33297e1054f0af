/*
 * Describes the tooltip bubble's size limits, arrow geometry, padding, alpha for pressed and
 * disabled states, optional text style and two shadow layers, and checks these values when an
 * instance is built.
 */
package com.syralix.app.ui.tooltip

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

/** Style of the tooltip bubble. */
data class HlTooltipStyle(
    val maxWidth: Dp = 342.dp,
    val cornerRadius: Dp = 16.dp,
    val arrowWidth: Dp = 14.dp,
    val arrowHeight: Dp = 7.dp,
    val arrowInset: Dp = 16.dp,
    /** Horizontal bubble padding. */
    val horizontalPadding: Dp = 16.dp,
    /** Vertical bubble padding. */
    val verticalPadding: Dp = 11.5.dp,
    val pressedAlpha: Float = 0.75f,
    val disabledAlpha: Float = 0.3f,
    val textStyle: TextStyle? = null,
    /** First shadow layer, offset downward by 1dp. */
    val shadow: Shadow? = Shadow(
        radius = 4.dp,
        color = Color.Black.copy(alpha = .10f),
        spread = 0.dp,
        offset = DpOffset(0.dp, 1.dp),
    ),
    /** Second shadow layer for the bubble body, offset upward by 1dp. */
    val bodyShadow: Shadow? = Shadow(
        radius = 4.dp,
        color = Color.Black.copy(alpha = .10f),
        spread = 0.dp,
        offset = DpOffset(0.dp, (-1).dp),
    ),
) {
    /**
     * Runs on every construction, including copy(), so an invalid copy throws as well.
     */
    init {
        // Every Dp measure must be finite and non-negative, so Dp.Unspecified (NaN) fails too; for
        // example, arrowWidth = (-2).dp throws IllegalArgumentException.
        require(
            listOf(
                maxWidth,
                cornerRadius,
                arrowWidth,
                arrowHeight,
                arrowInset,
                horizontalPadding,
                verticalPadding,
            ).all { it.value.isFinite() && it >= 0.dp }
        )
        // The alphas allow 0 to 1 inclusive: 0.75f passes and 1.2f throws, while the nullable
        // textStyle and shadows are not checked.
        require(pressedAlpha in 0f..1f)
        require(disabledAlpha in 0f..1f)
    }
}
