/*
 * Bundles three colours, an alpha and two Dp sizes into one data class that compares and copies by
 * value.
 */
package com.syralix.app.ui.selection

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

internal data class SelectionColors(
    val selected: Color,
    val content: Color,
    val unselected: Color,
    val disabledAlpha: Float,
    val size: Dp,
    val checkmarkSize: Dp,
)
