/*
 * Holds a media card's spacing, colors, text styles and alphas as one immutable value, and checks
 * its numbers when it is built.
 */
package com.syralix.app.ui.media

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class HlMediaCardStyle(
    val imageCornerRadius: Dp? = null,
    val frameCornerRadius: Dp = 10.dp,
    val framePadding: Dp = 4.dp,
    val captionHorizontalPadding: Dp = 8.dp,
    val captionBottomPadding: Dp = 12.dp,
    val captionGap: Dp = 8.dp,
    val titlePadding: Dp = 16.dp,
    val overlayHeight: Dp = 24.dp,
    val overlayPadding: Dp? = null,
    val iconSize: Dp = 11.dp,
    val containerColor: Color? = null,
    val onImageColor: Color = Color.White,
    val titleTextStyle: TextStyle? = null,
    val metadataTextStyle: TextStyle? = null,
    val pressedAlpha: Float = 0.75f,
    val disabledAlpha: Float = 0.30f,
) {
    init {
        // listOfNotNull skips unset nullable dimensions, so null passes, but any set value must be
        // finite and at least zero: framePadding = (-1).dp or Dp.Infinity throws
        // IllegalArgumentException.
        listOfNotNull(
            imageCornerRadius,
            frameCornerRadius,
            framePadding,
            captionHorizontalPadding,
            captionBottomPadding,
            captionGap,
            titlePadding,
            overlayHeight,
            overlayPadding,
            iconSize,
        ).forEach { dimension -> require(dimension.value.isFinite() && dimension >= 0.dp) }
        // Both alphas must lie in 0 to 1 inclusive, and NaN fails the check.
        require(pressedAlpha.isFinite() && pressedAlpha in 0f..1f)
        require(disabledAlpha.isFinite() && disabledAlpha in 0f..1f)
    }
}
