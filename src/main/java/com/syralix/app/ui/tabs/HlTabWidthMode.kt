package com.syralix.app.ui.tabs

/** Tab width behavior. */
enum class HlTabWidthMode {
    /**
     * Reordering these constants changes their ordinals and any code relying on them.
     */
    EQUAL,
    CONTENT,
    FIXED
}
