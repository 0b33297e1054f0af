/*
 * Holds one toast's colors. By default the close color is the content color at 40% of its own
 * alpha, so opaque content gives a close alpha of 0.4.
 */
package com.syralix.app.ui.toast

import androidx.compose.ui.graphics.Color

data class HlToastColors(
    val containerColor: Color,
    val contentColor: Color,
    val actionColor: Color,
    val closeColor: Color = contentColor.copy(alpha = contentColor.alpha * 0.4f),
)
