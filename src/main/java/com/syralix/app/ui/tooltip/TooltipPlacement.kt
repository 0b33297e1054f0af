/*
 * Holds a computed tooltip placement: its offset, the side it sits on, the arrow center and a
 * maximum size.
 */
package com.syralix.app.ui.tooltip

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

internal data class TooltipPlacement(
    val position: IntOffset,
    val side: TooltipSide,
    val arrowCenter: Float,
    val maxSize: IntSize,
)
