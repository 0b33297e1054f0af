package com.syralix.app.ui.tabs

/** Position of an icon relative to tab label. */
enum class HlTabIconPosition {
    /**
     * Reordering these constants changes their ordinals and any code relying on them.
     */
    START,
    TOP,
    END,
    BOTTOM
}
