/*
 * Carries a thumb's top, height and scroll-distance-per-pixel ratio.
 */
package com.syralix.app.ui.scrollbar

internal data class ScrollbarGeometry(
    val top: Float,
    val thumbHeight: Float,
    val scrollPerPixel: Float
)
