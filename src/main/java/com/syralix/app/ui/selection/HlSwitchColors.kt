/*
 * Holds optional switch colors, one for each mix of part (track or thumb), checked or unchecked,
 * and interaction state (normal, pressed, disabled).
 */
package com.syralix.app.ui.selection

import androidx.compose.ui.graphics.Color

/**
 * All twelve fields default to null, so a caller can set just the colors it needs.
 */
data class HlSwitchColors(
    val checkedTrackColor: Color? = null,
    val checkedPressedTrackColor: Color? = null,
    val checkedDisabledTrackColor: Color? = null,
    val uncheckedTrackColor: Color? = null,
    val uncheckedPressedTrackColor: Color? = null,
    val uncheckedDisabledTrackColor: Color? = null,
    val checkedThumbColor: Color? = null,
    val checkedPressedThumbColor: Color? = null,
    val checkedDisabledThumbColor: Color? = null,
    val uncheckedThumbColor: Color? = null,
    val uncheckedPressedThumbColor: Color? = null,
    val uncheckedDisabledThumbColor: Color? = null
)
