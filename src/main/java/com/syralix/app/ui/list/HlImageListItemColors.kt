/*
 * Carries the colors and disabled alpha for an image list item; the pressed container color falls
 * back to the selected one unless set.
 */
package com.syralix.app.ui.list

import androidx.compose.ui.graphics.Color

data class HlImageListItemColors(
    val containerColor: Color,
    val selectedContainerColor: Color,
    val primaryTextColor: Color,
    val secondaryTextColor: Color,
    val imagePlaceholderColor: Color,
    val dragHandleColor: Color,
    val disabledAlpha: Float,
    val pressedContainerColor: Color = selectedContainerColor,
)
