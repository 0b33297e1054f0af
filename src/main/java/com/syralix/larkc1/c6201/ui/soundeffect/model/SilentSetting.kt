/*
 * Pairs a silent track's name with a mutable online flag that defaults to true.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.model

data class SilentSetting(val silentTrackName: String, var online: Boolean = true)
