/*
 * Draws a vertical scrollbar thumb for a ScrollableState that exposes scroll indicator data, and
 * lets the user drag the thumb to scroll. HlScrollbar measures its own track height, passes it
 * with the viewport size, content size and offset to scrollbarGeometry, then places and sizes the
 * thumb from the result. Drags are multiplied by the geometry's scrollPerPixel and forwarded to
 * the scroll state. Before the first size callback trackHeight is 0, so geometry is null and no
 * thumb appears until the measured height triggers a recomposition. Thumb width and color animate
 * over 180 ms when a drag starts or ends.
 */
package com.syralix.app.ui.scrollbar

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.DragScope
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.theme.HlThemeData
import kotlin.comparisons.maxOf
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

@Composable
fun HlScrollbar(
    modifier: Modifier = Modifier,
    scrollState: ScrollableState,
    interactive: Boolean = true,
    reverseScrolling: Boolean = false,
    style: HlScrollbarStyle = HlScrollbarStyle(),
) {
    // Each dimension must be finite and non-negative, or require throws IllegalArgumentException
    // during composition.
    require(style.width.value.isFinite() && style.width >= 0.dp)
    require(style.draggedWidth.value.isFinite() && style.draggedWidth >= 0.dp)
    require(style.endPadding.value.isFinite() && style.endPadding >= 0.dp)
    require(style.minThumbHeight.value.isFinite() && style.minThumbHeight >= 0.dp)

    // Without indicator state there are no sizes to work from, so nothing is composed.
    val indicator = scrollState.scrollIndicatorState ?: return
    var trackHeight by remember { mutableIntStateOf(0) }
    val density = LocalDensity.current
    val geometry = scrollbarGeometry(
        trackHeight = trackHeight.toFloat(),
        viewportSize = indicator.viewportSize,
        contentSize = indicator.contentSize,
        scrollOffset = indicator.scrollOffset,
        minimumThumbHeight = with(density) { style.minThumbHeight.toPx() },
        reverseScrolling = reverseScrolling,
    )
    val interaction = remember { MutableInteractionSource() }
    val isDragged by interaction.collectIsDraggedAsState()
    val width by animateDpAsState(
        targetValue = if (isDragged) style.draggedWidth else style.width,
        animationSpec = tween(durationMillis = 180),
        label = "scrollbarWidth",
    )
    // With no style color, the theme's disabled background is used at a fifth of its alpha, e.g.
    // alpha 1.0 becomes 0.2.
    val baseColor = style.color ?: HlThemeData.colors.componentBackgroundDisabled.let { it.copy(alpha = it.alpha * 0.2f) }
    // A null draggedColor keeps the base color while dragging, so only the width animates.
    val targetColor = if (isDragged) style.draggedColor ?: baseColor else baseColor
    val color by animateColorAsState(
        targetValue = targetColor,
        animationSpec = tween(durationMillis = 180),
        label = "scrollbarColor",
    )
    // Content pixels scrolled per pixel of thumb movement, read fresh on every drag step.
    val scale by rememberUpdatedState(geometry?.scrollPerPixel ?: 0f)
    // Keyed only on scrollState; the scale is read through rememberUpdatedState, so this object
    // sees new geometry without being recreated.
    val draggableState = remember(scrollState) {
        object : DraggableState {
            override suspend fun drag(
                dragPriority: MutatePriority,
                block: suspend DragScope.() -> Unit,
            ) {
                // Running inside scrollState.scroll makes the drag take part in the state's
                // priority-based scroll handling. Each thumb pixel becomes scale content pixels:
                // with a scale of about 4.17, a 10 px drag scrolls about 41.7 px.
                scrollState.scroll(dragPriority) {
                    block(
                        object : DragScope {
                            override fun dragBy(pixels: Float) {
                                scrollBy(pixels * scale)
                            }
                        },
                    )
                }
            }

            /**
             * Raw deltas are scaled the same way but go straight to the scroll state.
             */
            override fun dispatchRawDelta(delta: Float) {
                scrollState.dispatchRawDelta(delta * scale)
            }
        }
    }

    // Reserving the wider of both widths plus endPadding keeps the layout size fixed while the
    // thumb width animates.
    Box(
        modifier = modifier
            .width(maxOf(style.width, style.draggedWidth) + style.endPadding)
            .fillMaxHeight()
            .onSizeChanged { trackHeight = it.height },
        contentAlignment = Alignment.TopStart,
    ) {
        // The empty track is still composed, so onSizeChanged can report a height even while no
        // thumb is shown.
        geometry ?: return@Box
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .offset { IntOffset(x = 0, y = geometry.top.roundToInt()) }
                .padding(end = style.endPadding)
                .width(width)
                .height(with(density) { geometry.thumbHeight.toDp() })
                .background(color = color, shape = CircleShape)
                .draggable(
                    state = draggableState,
                    orientation = Orientation.Vertical,
                    enabled = interactive && geometry.scrollPerPixel != 0f,
                    interactionSource = interaction,
                    startDragImmediately = true,
                ),
        )
    }
}

/**
 * Pixel values within the track: the thumb's distance from the top, its height, and content pixels
 * per thumb pixel, which is negative when scrolling is reversed.
 */
class ScrollbarGeometry(
    val top: Float,
    val thumbHeight: Float,
    val scrollPerPixel: Float,
)

fun scrollbarGeometry(
    trackHeight: Float,
    viewportSize: Int,
    contentSize: Int,
    scrollOffset: Int,
    minimumThumbHeight: Float,
    reverseScrolling: Boolean,
): ScrollbarGeometry? {
    /**
     * Returns null when the track is unmeasured, when the content fits the viewport, or when any
     * size or the offset equals Int.MAX_VALUE.
     */
    if (trackHeight <= 0f ||
        viewportSize <= 0 ||
        contentSize <= viewportSize ||
        contentSize == Int.MAX_VALUE ||
        viewportSize == Int.MAX_VALUE ||
        scrollOffset == Int.MAX_VALUE
    ) {
        return null
    }

    /**
     * The thumb height is proportional to the share of content that is visible: a 600 px track,
     * 1000 viewport and 2500 content give 240 px. The minimum is capped at trackHeight so the
     * clamp's lower bound never exceeds its upper bound.
     */
    val thumbHeight = (trackHeight.toDouble() * viewportSize / contentSize).toFloat()
        .coerceIn(minimumThumbHeight.coerceAtMost(trackHeight), trackHeight)
    val range = trackHeight - thumbHeight
    /**
     * A thumb that fills the track has no room to move.
     */
    if (range <= 0f) return ScrollbarGeometry(top = 0f, thumbHeight = thumbHeight, scrollPerPixel = 0f)

    val maxOffset = (contentSize.toLong() - viewportSize).toFloat()
    /**
     * Offsets beyond the maximum pin the thumb to an end. With a 360 px range and a maxOffset of
     * 1500, an offset of 300 gives progress 0.2 and top 72, or 288 when reversed; scrollPerPixel
     * is about 4.17.
     */
    val progress = (scrollOffset / maxOffset).coerceIn(0f, 1f)
    return ScrollbarGeometry(
        top = (if (reverseScrolling) 1f - progress else progress) * range,
        thumbHeight = thumbHeight,
        scrollPerPixel = (maxOffset / range) * if (reverseScrolling) -1f else 1f,
    )
}
