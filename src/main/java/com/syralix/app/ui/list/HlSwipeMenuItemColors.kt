/*
 * Holds the four colors a swipe menu item uses, for enabled and disabled states.
 */
package com.syralix.app.ui.list

import androidx.compose.ui.graphics.Color

data class HlSwipeMenuItemColors(
    val containerColor: Color,
    val contentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color
)
