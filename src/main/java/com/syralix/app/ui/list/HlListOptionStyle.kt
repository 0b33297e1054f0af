/*
 * Groups the height, padding, shape, colors, text style and pressed alpha of a selectable list
 * option into one immutable value that callers adjust through copy.
 */
package com.syralix.app.ui.list

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Every color defaults to Color.Unspecified, and data class equality lets Compose treat a style
 * with equal fields as unchanged.
 */
@Immutable
data class HlListOptionStyle(
    val height: Dp = 29.dp,
    val horizontalPadding: Dp = 12.dp,
    val shape: Shape = RoundedCornerShape(8.dp),
    val containerColor: Color = Color.Unspecified,
    val selectedContainerColor: Color = Color.Unspecified,
    val selectedBorderColor: Color = Color.Unspecified,
    val selectedTextColor: Color = Color.Unspecified,
    val unselectedTextColor: Color = Color.Unspecified,
    val textStyle: TextStyle = HlListItemDefaults.SupportingTextStyle,
    val pressedAlpha: Float = 0.75f,
)
