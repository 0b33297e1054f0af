package com.syralix.app.ui.backdrop

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Source node of a backdrop: the [GraphicsLayer] holding the recorded content,
 * an optional parent source, and observable layout and alpha state.
 */
internal class BackdropSource(
    val layer: GraphicsLayer,
    /** Nested parent source, or null for an outermost source. */
    val parent: BackdropSource?
) {
    /** Last layout coordinates of the content. */
    var coordinates: LayoutCoordinates? by mutableStateOf(null)

    /** Alpha applied to the source layer when sampling. */
    var sampleAlpha: Float by mutableStateOf(1f)
}
