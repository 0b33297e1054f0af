/*
 * Groups optional look settings for a segmented control: colors, Dp sizes, a text style and
 * pressed and disabled alpha factors, each null unless set.
 */
package com.syralix.app.ui.segmented

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * As a data class it compares by value, and copy() changes single fields while keeping the rest.
 */
data class HlSegmentedStyle(
    val containerColor: Color? = null,
    val selectedContainerColor: Color? = null,
    val contentColor: Color? = null,
    val selectedContentColor: Color? = null,
    val selectedBorderColor: Color? = null,
    val trailingIconColor: Color? = null,
    val height: Dp? = null,
    val containerPadding: Dp? = null,
    val horizontalContentPadding: Dp? = null,
    val containerCornerRadius: Dp? = null,
    val itemCornerRadius: Dp? = null,
    val borderWidth: Dp? = null,
    val iconSize: Dp? = null,
    val contentSpacing: Dp? = null,
    val textStyle: TextStyle? = null,
    val pressedAlpha: Float? = null,
    val disabledAlpha: Float? = null,
)
