/*
 * Holds the five colors of the bottom navigation bar. It picks an item's content color from its
 * selected and pressed flags.
 */
package com.syralix.app.ui.bottomnav

import androidx.compose.ui.graphics.Color

/**
 * HL bottom navigation colors.
 */
data class HlBottomNavigationColors(
    val containerColor: Color,
    val selectedContentColor: Color,
    val unselectedContentColor: Color,
    val selectedPressedContentColor: Color,
    val unselectedPressedContentColor: Color
) {
    internal fun contentColor(selected: Boolean, pressed: Boolean): Color {
        // Pressed is checked first, so a pressed selected item gets selectedPressedContentColor.
        // For example, selected=false with pressed=true yields unselectedPressedContentColor.
        return when {
            pressed && selected -> selectedPressedContentColor
            pressed -> unselectedPressedContentColor
            selected -> selectedContentColor
            else -> unselectedContentColor
        }
    }
}
