/*
 * Holds a check button's resolved look: selection and press flags, three colors and an opacity.
 */
package com.syralix.app.ui.button

import androidx.compose.ui.graphics.Color

internal data class CheckButtonVisualState(
    val selected: Boolean,
    val pressed: Boolean,
    val foreground: Color,
    val background: Color,
    val indicator: Color,
    val opacity: Float,
)
