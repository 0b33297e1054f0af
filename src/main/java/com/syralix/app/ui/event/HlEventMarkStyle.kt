/*
 * Defines an immutable set of sizes, colors and alpha values with defaults, and validates them
 * whenever an instance is built.
 */
package com.syralix.app.ui.event

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Visual tokens for [HlEventMark].
 *
 * The default row size is 309×54 dp.
 */
@Immutable
public data class HlEventMarkStyle(
    val dotColor: Color = Color.Unspecified,
    val dotSize: Dp = 6.dp,
    val iconSize: Dp = 24.dp,
    val trailingIconSize: Dp = 15.dp,
    val leadingSpacing: Dp = 10.dp,
    val trailingSpacing: Dp = 8.dp,
    val backgroundColor: Color = Color.Unspecified,
    val contentColor: Color = Color.Unspecified,
    val pressedAlpha: Float = 0.75f,
    val rowWidth: Dp = 309.dp,
    val rowHeight: Dp = 54.dp,
    val horizontalPadding: Dp = 16.dp,
    val disabledAlpha: Float = 0.3f,
) {
    /**
     * Runs on every construction, including copy(), throwing IllegalArgumentException on failure;
     * colors are unchecked, while Dp.Unspecified and infinite sizes fail isFinite.
     */
    init {
        // Every dimension must be finite and non-negative.
        listOf(
            dotSize,
            iconSize,
            trailingIconSize,
            leadingSpacing,
            trailingSpacing,
            rowWidth,
            rowHeight,
            horizontalPadding,
        ).forEach { value ->
            require(value.value.isFinite() && value >= 0.dp)
        }
        // Bounds are inclusive, so 0 and 1 pass while 1.01 throws; NaN also throws because it
        // falls outside every range.
        require(pressedAlpha in 0f..1f)
        require(disabledAlpha in 0f..1f)
    }
}
