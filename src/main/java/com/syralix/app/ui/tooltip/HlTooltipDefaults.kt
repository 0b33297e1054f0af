/*
 * Builds the tooltip colors from the theme, using the surface color for the bubble and the primary
 * text color for its content.
 */
package com.syralix.app.ui.tooltip

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syralix.app.ui.theme.HlThemeData

object HlTooltipDefaults {
    @Composable
    fun colors(
        containerColor: Color = HlThemeData.colors.surface,
        contentColor: Color = HlThemeData.colors.textPrimary,
    ): HlTooltipColors = HlTooltipColors(containerColor, contentColor)
}
