/*
 * Bundles an icon, its description text and a click callback, with enabled defaulting to true.
 */
package com.syralix.app.ui.sheet

import androidx.compose.ui.graphics.painter.Painter

data class HlHalfModalAction(
    val icon: Painter,
    val contentDescription: String,
    val onClick: () -> Unit,
    val enabled: Boolean = true,
)
