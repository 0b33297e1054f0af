/*
 * Describes one segment; the init checks throw IllegalArgumentException on invalid combinations.
 */
package com.syralix.app.ui.segmented

import androidx.compose.ui.graphics.painter.Painter

data class HlSegmentedItem(
    val text: String? = null,
    val icon: Painter? = null,
    val contentDescription: String? = null,
    val trailingIcon: Painter? = null,
    val trailingIconContentDescription: String? = null,
    val onTrailingIconClick: (() -> Unit)? = null
) {
    init {
        // Exactly one of text or icon must be set, so both or neither throws.
        require((text != null) != (icon != null)) { "Provide either text or icon" }
        // A trailing click handler needs a trailing icon, but an icon alone is allowed.
        require(onTrailingIconClick == null || trailingIcon != null) { "Trailing action needs an icon" }
    }
}
