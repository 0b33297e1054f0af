/*
 * Holds optional appearance settings for a selection control: three colors, two alpha values and
 * two sizes.
 */
package com.syralix.app.ui.selection

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Every field defaults to null, so a caller can give any subset of them.
 */
data class HlSelectionStyle (
    val selectedColor: Color? = null,
    val contentColor: Color? = null,
    val unselectedColor: Color? = null,
    val disabledAlpha: Float? = null,
    val size: Dp? = null,
    val checkmarkSize: Dp? = null,
    val pressedAlpha: Float? = null,
)
