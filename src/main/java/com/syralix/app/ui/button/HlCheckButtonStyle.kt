/*
 * Holds optional colors and a corner radius for a check button, each defaulting to null, and
 * assigns no fallback value for null here.
 */
package com.syralix.app.ui.button

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * As a data class it compares by value, and copy() can override single fields while keeping the
 * others.
 */
data class HlCheckButtonStyle(
    val selectedContainerColor: Color? = null,
    val containerColor: Color? = null,
    val selectedColor: Color? = null,
    val pressedSelectedColor: Color? = null,
    val disabledSelectedColor: Color? = null,
    val contentColor: Color? = null,
    val indicatorColor: Color? = null,
    val pressedIndicatorColor: Color? = null,
    val disabledIndicatorColor: Color? = null,
    val uncheckedIndicatorColor: Color? = null,
    val cornerRadius: Dp? = null
)
