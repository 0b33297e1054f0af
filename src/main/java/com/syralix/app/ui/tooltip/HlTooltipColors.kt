package com.syralix.app.ui.tooltip

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/** Colors of the tooltip bubble. */
@Immutable
data class HlTooltipColors(
    val containerColor: Color,
    val contentColor: Color,
)
