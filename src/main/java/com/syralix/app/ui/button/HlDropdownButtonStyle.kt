package com.syralix.app.ui.button

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * [HlDropdownButton] 的视觉与尺寸样式。
 */
data class HlDropdownButtonStyle(
    val containerColor: Color? = null,
    val contentColor: Color? = null,
    val leadingIconColor: Color? = null,
    val trailingIconColor: Color? = null,
    val height: Dp? = null,
    val horizontalPadding: Dp? = null,
    val verticalPadding: Dp? = null,
    val gap: Dp? = null,
    val cornerRadius: Dp? = null,
    val leadingIconSize: Dp? = null,
    val trailingIconSize: Dp? = null,
    val textStyle: TextStyle? = null,
    val pressedAlpha: Float = 0.8f,
    val disabledAlpha: Float = 0.3f,
)
