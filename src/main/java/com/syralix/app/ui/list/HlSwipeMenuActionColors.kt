/*
 * Pairs enabled and disabled container and content colors for a swipe menu action, with a disabled
 * alpha that defaults to 0.4.
 */
package com.syralix.app.ui.list

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class HlSwipeMenuActionColors(
    val containerColor: Color,
    val contentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color,
    val disabledAlpha: Float = 0.4f,
)
