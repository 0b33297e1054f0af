package com.syralix.app.ui.tabs

import androidx.compose.ui.graphics.painter.Painter

/** Tab item model. */
data class HlTabItem(
    val title: String,
    val selectedIcon: Painter? = null,
    val unselectedIcon: Painter? = null,
    val enabled: Boolean = true
)
