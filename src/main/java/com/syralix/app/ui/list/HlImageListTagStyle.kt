/*
 * Groups the colors, text style, shape, padding and minimum height for one tag; every field must
 * be given, since none has a default.
 */
package com.syralix.app.ui.list

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class HlImageListTagStyle(
    val containerColor: Color,
    val contentColor: Color,
    val borderColor: Color,
    val textStyle: TextStyle,
    val shape: Shape,
    val contentPadding: PaddingValues,
    val minHeight: Dp,
)
