/*
 * Default sizes for a scrollbar thumb at rest and while dragged, plus optional colors for each
 * state.
 */
package com.syralix.app.ui.scrollbar

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class HlScrollbarStyle(
    val width: Dp = 4.dp,
    val draggedWidth: Dp = 12.dp,
    val endPadding: Dp = 4.dp,
    val minThumbHeight: Dp = 24.dp,
    val color: Color? = null,
    val draggedColor: Color? = null
)
