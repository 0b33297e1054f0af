/*
 * Holds the sizing, padding, color and text-style settings of a text area as one immutable value,
 * so a single setting can be changed with copy().
 */
package com.syralix.app.ui.textfield

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Every Dp setting except height is non-null with a fixed default; height may be null but defaults
 * to 108.dp, while all colors and the text style default to null.
 */
data class HlTextAreaStyle(
    val height: Dp? = 108.dp,
    val cornerRadius: Dp = 8.dp,
    val horizontalPadding: Dp = 16.dp,
    val topPadding: Dp = 8.dp,
    val bottomPadding: Dp = 8.dp,
    val counterEndPadding: Dp = 8.dp,
    val counterSpacing: Dp = 3.dp,
    val errorBorderWidth: Dp = 1.dp,
    val scrollbarWidth: Dp = 2.dp,
    val containerColor: Color? = null,
    val disabledContainerColor: Color? = null,
    val textColor: Color? = null,
    val placeholderColor: Color? = null,
    val disabledTextColor: Color? = null,
    val errorColor: Color? = null,
    val counterColor: Color? = null,
    val cursorColor: Color? = null,
    val scrollbarColor: Color? = null,
    val textStyle: TextStyle? = null,
)
