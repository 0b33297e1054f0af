/*
 * Groups optional colors, a gradient brush, sizes and text styles for a slider's track, thumb,
 * halo, ticks, labels and bubble, with separate values for the disabled and pressed states.
 */
package com.syralix.app.ui.slider

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Every property defaults to null, so callers set only what they need; being a data class, copy
 * makes a variant by replacing single fields.
 */
data class HlSliderStyle(
    val activeTrackColor: Color? = null,
    val inactiveTrackColor: Color? = null,
    val gradient: Brush? = null,
    val thumbColor: Color? = null,
    val thumbBorderColor: Color? = null,
    val disabledThumbColor: Color? = null,
    val disabledThumbBorderColor: Color? = null,
    val numberColor: Color? = null,
    val disabledNumberColor: Color? = null,
    val haloColor: Color? = null,
    val tickColor: Color? = null,
    val tickLabelColor: Color? = null,
    val labelColor: Color? = null,
    val bubbleColor: Color? = null,
    val bubbleContentColor: Color? = null,
    val trackHeight: Dp? = null,
    val pressedTrackHeight: Dp? = null,
    val thumbDiameter: Dp? = null,
    val pressedThumbDiameter: Dp? = null,
    val haloDiameter: Dp? = null,
    val thumbBorderWidth: Dp? = null,
    val contentGap: Dp? = null,
    val numberTextStyle: TextStyle? = null,
    val labelTextStyle: TextStyle? = null,
    val bubbleTextStyle: TextStyle? = null,
)
