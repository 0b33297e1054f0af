package com.syralix.app.ui.bottomnav

import androidx.compose.ui.unit.Dp

/**
 * HL bottom navigation size values.
 */
data class HlBottomNavigationSize(
    val containerHeight: Dp,
    val itemHeight: Dp,
    val iconSize: Dp
)
