/*
 * Holds three state flags and the track and thumb colours together in one data class.
 */
package com.syralix.app.ui.selection

import androidx.compose.ui.graphics.Color

internal data class SwitchVisualState(
    val checked: Boolean,
    val pressed: Boolean,
    val track: Color,
    val thumb: Color,
    val disabled: Boolean,
)
