/*
 * Groups switch track and thumb colors. Each pressed track color falls back to the matching
 * unpressed track color unless one is given.
 */
package com.syralix.app.ui.list

import androidx.compose.ui.graphics.Color

data class HlSwitchColors(
    val checkedTrackColor: Color,
    val uncheckedTrackColor: Color,
    val thumbColor: Color,
    val checkedPressedTrackColor: Color = checkedTrackColor,
    val uncheckedPressedTrackColor: Color = uncheckedTrackColor
)
