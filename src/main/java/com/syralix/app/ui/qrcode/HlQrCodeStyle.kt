package com.syralix.app.ui.qrcode

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Visual dimensions, corner radii and container color of the QR code card.
 */
data class HlQrCodeStyle(
    val size: Dp = 224.dp,
    val framePadding: Dp = 12.dp,
    val codePadding: Dp = 12.dp,
    val cornerRadius: Dp = 16.dp,
    val codeCornerRadius: Dp = 12.dp,
    val overlaySize: Dp = 54.dp,
    val iconSize: Dp = 24.dp,
    val logoSize: Dp = 62.dp,
    val logoPadding: Dp = 4.dp,
    val logoCornerRadius: Dp = 8.dp,
    val blurSigma: Dp = 2.71828.dp,
    /**
     * Fill color of the QR frame. `null` uses the theme default.
     */
    val containerColor: Color? = null,
    /**
     * Opacity applied to the whole card while it is pressed.
     */
    val pressedAlpha: Float = 0.75f,
    /**
     * Opacity applied to the whole card while it is disabled.
     */
    val disabledAlpha: Float = 0.30f
) {
    /**
     * Validation runs at construction, so an invalid style throws IllegalArgumentException instead
     * of reaching layout or drawing.
     */
    init {
        val dps = listOf(
            size,
            framePadding,
            codePadding,
            cornerRadius,
            codeCornerRadius,
            overlaySize,
            iconSize,
            logoSize,
            logoPadding,
            logoCornerRadius,
            blurSigma
        )
        for (dp in dps) {
            // Rejects NaN and infinite values as well as negatives; NaN fails every comparison, so
            // the finiteness check makes the rejection explicit.
            require(dp.value.isFinite() && dp >= 0.dp)
        }
        // Both alphas are opacities and must lie in 0..1, bounds included.
        require(pressedAlpha in 0f..1f)
        require(disabledAlpha in 0f..1f)
    }
}
