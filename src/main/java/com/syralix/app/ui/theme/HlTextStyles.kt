/*
 * Groups the named text styles that HlTheme builds from one font family and hands down through
 * LocalHlTextStyles, where HlThemeData.textStyles reads them.
 */
package com.syralix.app.ui.theme

import androidx.compose.ui.text.TextStyle

/**
 * As a data class, equal style sets compare equal, and copy can replace one style while keeping
 * the rest.
 */
data class HlTextStyles(
    val display56: TextStyle,
    val title44: TextStyle,
    val title40: TextStyle,
    val title36: TextStyle,
    val subtitle32: TextStyle,
    val subtitle30: TextStyle,
    val subtitle26: TextStyle,
    val number28: TextStyle,
    val bodyLarge: TextStyle,
    val bodyMedium: TextStyle,
    val bodySmall: TextStyle,
    val descriptionLarge: TextStyle,
    val descriptionMedium: TextStyle,
    val descriptionSmall: TextStyle,
    val titleLarge: TextStyle,
    val titleSmall: TextStyle,
    val modalTitle: TextStyle,
    val heroTitle: TextStyle,
    val bodyCaution: TextStyle,
    val buttonText: TextStyle,
    val controlLabel: TextStyle,
    val caption: TextStyle,
    val formLabel: TextStyle,
    val label: TextStyle,
    val labelSmall: TextStyle
)
