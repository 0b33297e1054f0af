package com.syralix.app.ui.tabs

/** Indicator shape for the selected tab. */
enum class HlTabIndicatorStyle {
    /**
     * Reordering these constants changes their ordinals and any code relying on them.
     */
    UNDERLINE,
    TRIANGLE,
    BLOCK
}
