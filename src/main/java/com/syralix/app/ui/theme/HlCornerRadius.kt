package com.syralix.app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Corner shapes of the Hl components by radius.
 */
object HlCornerRadius {
    val radius12 = RoundedCornerShape(12.dp)
    val radius16 = RoundedCornerShape(16.dp)
}
