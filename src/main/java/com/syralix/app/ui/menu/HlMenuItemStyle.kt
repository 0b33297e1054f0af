/*
 * Groups the sizes, gaps, optional colors and text style of one menu item into one immutable
 * value.
 */
package com.syralix.app.ui.menu

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * As a data class, copy() can change single fields and keep every other default.
 */
data class HlMenuItemStyle(
    val height: Dp = 40.dp,
    val horizontalPadding: Dp = 16.dp,
    val gap: Dp = 6.dp,
    val iconSize: Dp = 16.dp,
    val checkSize: Dp = 12.dp,
    val checkSlotWidth: Dp = 32.5.dp,
    val contentColor: Color? = null,
    val selectedColor: Color? = null,
    val textStyle: TextStyle? = null,
    val iconColor: Color? = null
)
