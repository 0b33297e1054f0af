package com.syralix.app.ui.text

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Style tokens for a subtitle item.
 */
data class HlSubtitleStyle(
    val titleColor: Color? = null,
    val descriptionColor: Color? = null,
    val titleTextStyle: TextStyle? = null,
    val descriptionTextStyle: TextStyle? = null,
    val leadingSize: Dp = 20.dp,
    val leadingGap: Dp = 8.dp,
    val descriptionGap: Dp = 4.dp,
    val trailingGap: Dp = 0.dp
)
