package com.syralix.app.ui.button

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Optional style overrides for [HlStateButton]. Every color, size and text
 * style field defaults to `null`; the alpha values default to 0.75 (pressed)
 * and 0.3 (disabled).
 */
data class HlStateButtonStyle(
    val containerColor: Color? = null,
    val selectedContainerColor: Color? = null,
    val contentColor: Color? = null,
    val selectedContentColor: Color? = null,
    val selectedBorderColor: Color? = null,
    val height: Dp? = null,
    val horizontalPadding: Dp? = null,
    val cornerRadius: Dp? = null,
    val borderWidth: Dp? = null,
    val textStyle: TextStyle? = null,
    val pressedAlpha: Float = 0.75f,
    val disabledAlpha: Float = 0.30f,
)
