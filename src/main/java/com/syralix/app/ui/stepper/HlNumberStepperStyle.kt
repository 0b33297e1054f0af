/*
 * Collects the stepper's sizes, colors, opacity factors and text style into one immutable value
 * with defaults. Callers override only the fields they need, with named arguments or copy().
 */
package com.syralix.app.ui.stepper

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class HlNumberStepperStyle(
    val buttonSize: Dp = 28.dp,
    val iconSize: Dp = 12.dp,
    val cornerRadius: Dp = 4.dp,
    val spacing: Dp = 2.dp,
    val inputMinWidth: Dp = 38.dp,
    val inputHorizontalPadding: Dp = 16.dp,
    val borderWidth: Dp = 1.dp,
    val buttonColor: Color? = null,
    val iconColor: Color? = null,
    val textColor: Color? = null,
    val borderColor: Color? = null,
    val disabledAlpha: Float = 0.4f,
    val pressedAlpha: Float = 0.75f,
    val textStyle: TextStyle? = null,
)
