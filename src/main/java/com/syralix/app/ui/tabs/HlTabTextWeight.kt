package com.syralix.app.ui.tabs

/** Which tab label(s) should be drawn with selected font weight. */
enum class HlTabTextWeight {
    /**
     * Reordering these constants changes their ordinals and any code relying on them.
     */
    NORMAL,
    SELECTED,
    ALL
}
