/*
 * Lays out tags in a single row, taking them in list order and keeping each one only if it fits
 * after the tags already kept; the rest are dropped. The row's width is the kept tags plus the
 * gaps between them, and its height is the tallest kept tag.
 */
package com.syralix.app.ui.list

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

internal object HlImageListTagsRowMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // The spacing is converted to pixels once and reused when placing tags, so measured widths
        // and placed offsets match.
        val tagSpacingPx = HlImageListDefaults.TagSpacing.roundToPx()
        val visiblePlaceables = mutableListOf<Placeable>()
        var usedWidth = 0
        var rowHeight = 0

        // Single row: tags that no longer fit in the remaining width are skipped.
        measurables.forEach { measurable ->
            val placeable =
                measurable.measure(
                    constraints.copy(
                        minWidth = 0,
                        maxWidth = constraints.maxWidth,
                        minHeight = 0,
                    ),
                )
            // The first tag gets no leading gap; with 8px spacing, tags 40px and 50px wide use
            // 98px.
            val spacing = if (visiblePlaceables.isEmpty()) 0 else tagSpacingPx
            val remainingWidth =
                if (visiblePlaceables.isEmpty()) {
                    constraints.maxWidth
                } else {
                    constraints.maxWidth - usedWidth - spacing
                }
            if (remainingWidth <= 0) return@forEach
            // A tag that is too wide is skipped instead of ending the loop, so a narrower tag
            // later in the list can still fit.
            if (placeable.width > remainingWidth && visiblePlaceables.isNotEmpty()) {
                return@forEach
            }
            val nextWidth = if (visiblePlaceables.isEmpty()) placeable.width else usedWidth + spacing + placeable.width
            if (nextWidth > constraints.maxWidth) return@forEach
            visiblePlaceables += placeable
            usedWidth = nextWidth
            rowHeight = maxOf(rowHeight, placeable.height)
        }

        // The width is clamped to the incoming minimum so an empty row still reports a legal size,
        // while its height stays 0.
        return layout(
            width = usedWidth.coerceIn(constraints.minWidth, constraints.maxWidth),
            height = rowHeight,
        ) {
            var xPosition = 0
            visiblePlaceables.forEachIndexed { index, placeable ->
                if (index > 0) {
                    xPosition += tagSpacingPx
                }
                placeable.placeRelative(xPosition, 0)
                xPosition += placeable.width
            }
        }
    }
}
