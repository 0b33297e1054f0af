/*
 * Describes a text-field action labelled by either text or an icon, with an optional click
 * handler.
 */
package com.syralix.app.ui.textfield

import androidx.compose.ui.graphics.painter.Painter

data class HlTextFieldAction(
    val text: String? = null,
    val icon: Painter? = null,
    val contentDescription: String? = null,
    val onClick: (() -> Unit)? = null,
    val disabled: Boolean = false
) {
    init {
        // Exactly one of text and icon must be non-null, otherwise construction throws
        // IllegalArgumentException.
        require((text != null) xor (icon != null)) { "Provide either action text or icon" }
    }
}
