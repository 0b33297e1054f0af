package com.syralix.app.ui.sheet

/**
 * Placement of a half-modal within the host surface.
 */
enum class HlHalfModalPlacement {
    /**
     * Lets the sheet choose between Bottom and Right itself.
     */
    Auto,

    Bottom,

    Right,
}
