package com.syralix.app.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Corner radius steps of the Hl components.
 */
object HlCornerRadius {
    val radius12 = 12.dp
    val radius16 = 16.dp
}
