/*
 * Holds optional colors, text styles, sizes and a pressed alpha for the picker, each defaulting to
 * null when left unset.
 */
package com.syralix.app.ui.picker

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * As a data class, copy() can change single fields of an existing style.
 */
data class HlPickerStyle(
    val selectedTextColor: Color? = null,
    val adjacentTextColor: Color? = null,
    val distantTextColor: Color? = null,
    val separatorColor: Color? = null,
    val selectedTextStyle: TextStyle? = null,
    val unselectedTextStyle: TextStyle? = null,
    val horizontalContentPadding: Dp? = null,
    val separatorThickness: Dp? = null,
    val pressedAlpha: Float? = null
)
