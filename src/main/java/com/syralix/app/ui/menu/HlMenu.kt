/*
 * Builds a dropdown menu from three composables. HlMenu is a rounded, scrollable column that
 * paints a shadow only outside its shape. HlMenuItem is one row, either a plain command or a
 * single-selection choice. HlDropdownMenu places HlMenu in a Popup beside an anchor. Its position
 * provider picks the side and horizontal offset, then writes the height cap and scale pivot into
 * state that the popup content reads, so positioning runs before the content settles. The popup
 * stays composed until the fade and scale exit animation ends, and null style colors fall back to
 * HlThemeData.
 */
package com.syralix.app.ui.menu

import android.graphics.Paint
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.rememberTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties

import com.syralix.app.ui.R
import com.syralix.app.ui.theme.HlThemeData

/**
 * Menu container used by dropdown surfaces.
 *
 * Unspecified (NaN) width and height bounds are ignored; without an explicit width the menu
 * sizes itself to its widest item.
 */
@Composable
fun HlMenu(
    modifier: Modifier = Modifier,
    style: HlMenuStyle = HlMenuStyle(),
    content: @Composable ColumnScope.() -> Unit,
) {
    val menuShape = RoundedCornerShape(style.cornerRadius)
    // The minimum width is clamped so it never exceeds a specified maximum; for example, minWidth
    // 200dp with maxWidth 160dp gives 160dp. When maxWidth is NaN, minWidth passes through
    // unchanged.
    val minimumWidth = if (style.maxWidth.value.isNaN()) {
        style.minWidth
    } else {
        minOf(style.minWidth, style.maxWidth)
    }
    // Height is clamped only when both bounds are specified; if either is NaN, minHeight is used
    // as given.
    val minimumHeight = if (style.minHeight.value.isNaN() || style.maxHeight.value.isNaN()) {
        style.minHeight
    } else {
        minOf(style.minHeight, style.maxHeight)
    }
    // A null overscroll factory removes the overscroll effect from the verticalScroll below for
    // this subtree.
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        Column(
            modifier = modifier
                .widthIn(min = minimumWidth, max = style.maxWidth)
                .then(
                    if (style.width.value.isNaN()) {
                        // IntrinsicSize.Max makes the column as wide as its widest child's maximum
                        // intrinsic width, still bounded by widthIn above.
                        Modifier.width(IntrinsicSize.Max)
                    } else {
                        Modifier.width(style.width)
                    },
                )
                .heightIn(min = minimumHeight, max = style.maxHeight)
                // Shadow is drawn only outside the rounded menu shape.
                .drawWithCache {
                    // drawWithCache comes before clip(menuShape), so the shadow drawn here is not
                    // cut by the menu's own clip. The cache block is rebuilt only when size or
                    // read state changes, so the Paint and Path are not recreated every frame.
                    val cornerRadiusPx = style.cornerRadius.toPx()
                    // With expansion at zero, the shadow rectangle matches the menu bounds
                    // exactly, and its radii equal cornerRadiusPx; coerceAtLeast keeps the radii
                    // from going negative.
                    val expansion = 0f
                    val shadowLeft = -expansion
                    val shadowTop = -expansion
                    val shadowWidth = size.width + expansion * 2f
                    val shadowHeight = size.height + expansion * 2f
                    val shadowRxPx = (cornerRadiusPx + expansion).coerceAtLeast(0f)
                    val shadowRyPx = (cornerRadiusPx + expansion).coerceAtLeast(0f)
                    // android.graphics.Paint is used because setShadowLayer belongs to the native
                    // canvas API. The black fill itself is later clipped away, so only its blurred
                    // spill remains.
                    val paint = Paint().apply {
                        isAntiAlias = true
                        color = android.graphics.Color.BLACK
                    }
                    // The blur radius is derived from 2dp and kept non-negative. At density 2, 2dp
                    // is 4px, so the radius is (4 - 0.5) / 0.57735 ≈ 6.06px.
                    val shadowBlurPx = ((2.dp.toPx() - 0.5f) / 0.57735f).coerceAtLeast(0f)
                    // A negative dy shifts the shadow 1dp upward.
                    paint.setShadowLayer(
                        shadowBlurPx,
                        0f,
                        -1.dp.toPx(),
                        style.shadowColor.toArgb(),
                    )
                    // The clip path is the menu's exact rounded rectangle in local coordinates,
                    // matching the shape used by clip and background below.
                    val clip = Path().apply {
                        addRoundRect(
                            RoundRect(
                                left = 0f,
                                top = 0f,
                                right = size.width,
                                bottom = size.height,
                                cornerRadius = CornerRadius(cornerRadiusPx),
                            ),
                        )
                    }
                    onDrawBehind {
                        val contentSize = drawContext.size
                        // save and restore bracket the Difference clip so it cannot affect the
                        // background or content drawn afterwards; the finally block restores the
                        // canvas even if drawing throws.
                        drawContext.canvas.save()
                        try {
                            // ClipOp.Difference excludes the inside of the rounded rect, so only
                            // the shadow beyond the edge is painted, and a translucent container
                            // color shows no dark fill through it.
                            drawContext.transform.clipPath(clip, ClipOp.Difference)
                            drawContext.canvas.nativeCanvas.drawRoundRect(
                                shadowLeft,
                                shadowTop,
                                shadowLeft + shadowWidth,
                                shadowTop + shadowHeight,
                                shadowRxPx,
                                shadowRyPx,
                                paint,
                            )
                        } finally {
                            drawContext.canvas.restore()
                            // The size captured before drawing is assigned back, so the draw
                            // context reports the same size after the shadow pass.
                            drawContext.size = contentSize
                        }
                    }
                }
                .clip(menuShape)
                .background(style.containerColor ?: HlThemeData.colors.surface)
                .verticalScroll(rememberScrollState())
                .padding(vertical = style.verticalPadding),
            content = content,
        )
    }
}

/**
 * Compact menu row supporting both plain commands and single-selection rows.
 *
 * The check mark is represented through alpha, so an unselected row keeps the same horizontal
 * rhythm as a selected one. [text] is always displayed in one line and becomes scrollable only
 * when it exceeds the available row width.
 */
@Composable
fun HlMenuItem(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean? = null,
    leadingIcon: Painter? = null,
    style: HlMenuItemStyle = HlMenuItemStyle(),
    onClick: (() -> Unit)? = null,
    reserveLeadingIconSpace: Boolean = false,
) {
    // One interaction source feeds both the click handling and the pressed state, so the press
    // alpha follows the real gesture.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // Pressing dims the row to 0.75 over 100ms, and release restores it over 150ms.
    val pressedAlpha by animateFloatAsState(
        targetValue = if (pressed) 0.75f else 1f,
        animationSpec = tween(durationMillis = if (pressed) 100 else 150),
        label = "menu-press",
    )
    // Both null and false target 0, so the check mark is shown only when selected is true.
    val selectedAlpha by animateFloatAsState(
        targetValue = if (selected == true) 1f else 0f,
        animationSpec = tween(durationMillis = 180),
        label = "menu-selection",
    )
    val contentColor = style.contentColor ?: HlThemeData.colors.textPrimary
    // With no onClick there is no click handling, so pressed never becomes true. A null selected
    // gives a Button role; otherwise the row is a RadioButton-style selectable. With indication
    // set to null, the alpha change is the only press feedback.
    val clickModifier = when {
        onClick == null -> Modifier
        selected == null -> Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            role = Role.Button,
            onClick = onClick,
        )
        else -> Modifier.selectable(
            selected = selected,
            interactionSource = interactionSource,
            indication = null,
            role = Role.RadioButton,
            onClick = onClick,
        )
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(style.height)
            .then(
                if (selected != null) {
                    // Selection state is exposed to semantics even when onClick is null, which is
                    // a case where selectable is not applied.
                    Modifier.semantics(mergeDescendants = false) { this.selected = selected }
                } else {
                    Modifier
                },
            )
            .then(clickModifier)
            .alpha(pressedAlpha)
            .padding(horizontal = style.horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(style.gap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // reserveLeadingIconSpace lets rows without icons keep the same text start as rows with
        // icons in the same menu.
        if (leadingIcon != null || reserveLeadingIconSpace) {
            Box(
                modifier = Modifier.size(style.iconSize),
                contentAlignment = Alignment.TopStart,
            ) {
                leadingIcon?.let {
                    Icon(
                        painter = it,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        tint = style.iconColor ?: contentColor,
                    )
                }
            }
        }
        // weight(1f) gives the text whatever width is left; with softWrap off and
        // horizontalScroll, a long label can be scrolled sideways instead of wrapping.
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .horizontalScroll(rememberScrollState()),
            color = contentColor,
            overflow = TextOverflow.Clip,
            softWrap = false,
            maxLines = 1,
            style = style.textStyle ?: HlThemeData.textStyles.bodySmall,
        )
        // The check slot exists only for selection rows and stays composed while unselected, with
        // alpha 0, so the text width does not change when the selection toggles.
        if (selected != null) {
            Box(
                modifier = Modifier.width(style.checkSlotWidth),
                contentAlignment = Alignment.CenterEnd,
            ) {
                Icon(
                    painter = painterResource(R.drawable.hui_menu_check),
                    contentDescription = null,
                    modifier = Modifier
                        .size(style.checkSize)
                        .alpha(selectedAlpha),
                    tint = style.selectedColor ?: HlThemeData.colors.primary,
                )
            }
        }
    }
}

/**
 * Anchored HlMenu popup. It opens below the anchor when the menu fits there (or when that side
 * has at least as much room), otherwise above, and scales toward the anchor. The content keeps an
 * internal 16 dp clearance to the Compose Popup bounds so the menu's shadow is not clipped.
 */
@Composable
fun HlDropdownMenu(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    style: HlMenuStyle = HlMenuStyle(),
    offset: DpOffset = DpOffset.Zero,
    windowMargin: Dp = 16.dp,
    anchorGap: Dp = 8.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The transition state starts false, so a first composition with expanded true still animates
    // in; the target is reassigned on every recomposition.
    val transitionState = remember { MutableTransitionState(false) }
    transitionState.targetState = expanded
    val transition = rememberTransition(transitionState, "menu-popup")
    // The popup fades in over 180ms and out over 120ms, while scale runs between 0.95 and 1 on the
    // same timings.
    val alpha by transition.animateFloat(
        transitionSpec = {
            if (targetState) tween(durationMillis = 180) else tween(durationMillis = 120)
        },
        label = "opacity",
    ) { visible -> if (visible) 1f else 0f }
    val scale by transition.animateFloat(
        transitionSpec = {
            if (targetState) tween(durationMillis = 180) else tween(durationMillis = 120)
        },
        label = "scale",
    ) { visible -> if (visible) 1f else 0.95f }
    val density = LocalDensity.current
    val shadowOverflow = 16.dp
    // The height cap starts as infinite, so the first layout is not capped. calculatePosition then
    // writes the real value, which recomposes the popup content with that cap.
    var maxMenuHeightDp by remember { mutableStateOf(Dp.Infinity) }
    // The pivot is read inside graphicsLayer, so writes from the position provider update the
    // layer transform.
    val transformPivot = remember { mutableStateOf(TransformOrigin.Center) }
    // The provider is recreated only when density, offset, margin or gap change.
    val positionProvider = remember(density, offset, windowMargin, anchorGap) {
        object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset {
                val xOffset = with(density) { offset.x.roundToPx() }
                val yOffset = with(density) { offset.y.roundToPx() }
                // popupContentSize includes the 16dp shadow padding on every side, so that padding
                // is removed twice from each dimension. At density 2, a 264px-wide popup has 264 -
                // 2*32 = 200px of visible menu.
                val shadowOverflowPx = with(density) { shadowOverflow.roundToPx() }
                val marginPx = with(density) { windowMargin.roundToPx() }.coerceAtLeast(0)
                // The vertical offset adds to the anchor gap instead of moving the popup directly,
                // and a negative total is clamped to 0.
                val anchorGapPx = (with(density) { anchorGap.roundToPx() } + yOffset).coerceAtLeast(0)
                val visibleWidth = (popupContentSize.width - shadowOverflowPx * 2).coerceAtLeast(0)
                val visibleHeight = (popupContentSize.height - shadowOverflowPx * 2).coerceAtLeast(0)
                // The horizontal offset is mirrored in right-to-left layouts.
                val horizontalOffset = if (layoutDirection == LayoutDirection.Rtl) -xOffset else xOffset

                // The upper bound is kept at least marginPx, so coerceIn always has a valid range
                // even in a window narrower than the menu.
                val maxWindowLeft = (windowSize.width - marginPx - visibleWidth).coerceAtLeast(marginPx)
                // The menu is first centered on the anchor. If that spills past the left margin,
                // left edges are aligned; if it spills past the right, right edges are aligned;
                // then the result is clamped. For example, margin 32 and width 400 around anchor
                // center 100 give -100, so the menu falls back to anchor.left.
                var visibleLeft = anchorBounds.center.x - visibleWidth / 2 + horizontalOffset
                if (visibleLeft < marginPx) {
                    visibleLeft = anchorBounds.left + horizontalOffset
                } else if (visibleLeft > maxWindowLeft) {
                    visibleLeft = anchorBounds.right - visibleWidth + horizontalOffset
                }
                visibleLeft = visibleLeft.coerceIn(marginPx, maxWindowLeft)

                val spaceBelow = (windowSize.height - marginPx - anchorBounds.bottom - anchorGapPx)
                    .coerceAtLeast(0)
                val spaceAbove = (anchorBounds.top - anchorGapPx - marginPx).coerceAtLeast(0)
                // The menu opens below if it fits there. It also opens below when it fits on
                // neither side and the space below is at least the space above. For example, 300px
                // below, 500px above and a 400px menu opens above.
                val showBelow = visibleHeight <= spaceBelow ||
                    (visibleHeight > spaceAbove && spaceBelow >= spaceAbove)
                val availableVisibleHeight = if (showBelow) spaceBelow else spaceAbove
                // The height cap uses the larger of the two spaces, not necessarily the side
                // chosen.
                maxMenuHeightDp = with(density) { maxOf(spaceAbove, spaceBelow).toDp() }
                val menuVerticalAnchor = if (showBelow) {
                    anchorBounds.bottom + anchorGapPx
                } else {
                    // Above the anchor, the top is set so the menu's bottom sits one gap above the
                    // anchor, using the height limited to the available space.
                    anchorBounds.top - anchorGapPx - minOf(visibleHeight, availableVisibleHeight)
                }
                // The X pivot is the anchor center as a fraction of the visible menu, clamped to
                // 0..1, with the width kept at least 1 to avoid division by zero. The Y pivot is
                // the top edge when the menu opens below and the bottom edge when it opens above.
                transformPivot.value = TransformOrigin(
                    pivotFractionX = (anchorBounds.center.x - visibleLeft)
                        .toFloat()
                        .div(visibleWidth.coerceAtLeast(1))
                        .coerceIn(0f, 1f),
                    pivotFractionY = if (showBelow) 0f else 1f,
                )
                // The shadow padding is subtracted so the visible menu lands at the computed spot
                // while the popup extends around it.
                return IntOffset(
                    x = visibleLeft - shadowOverflowPx,
                    y = menuVerticalAnchor - shadowOverflowPx,
                )
            }
        }
    }

    // The popup stays composed while either state is true, which keeps it through the exit
    // animation; it leaves once both are false.
    if (transitionState.currentState || transitionState.targetState) {
        Popup(
            popupPositionProvider = positionProvider,
            onDismissRequest = { if (expanded) onDismissRequest() },
            properties = PopupProperties(focusable = true),
        ) {
            BoxWithConstraints {
                // The menu may be at most the popup's available width minus a margin on each side,
                // and never less than 0.
                val maxMenuWidth = (maxWidth - windowMargin * 2).coerceAtLeast(0.dp)
                Box(
                    modifier = Modifier.graphicsLayer {
                        this.alpha = alpha
                        scaleX = scale
                        scaleY = scale
                        val overflowPx = shadowOverflow.toPx()
                        // The pivot is converted from a fraction of the visible menu to a fraction
                        // of the padded box. With size 264 and overflow 32, 0.5 maps to
                        // (100+32)/264 = 0.5, and 0 maps to 32/264 ≈ 0.12, the menu's visible left
                        // edge.
                        transformOrigin = TransformOrigin(
                            pivotFractionX = (transformPivot.value.pivotFractionX * (size.width - 2f * overflowPx) +
                                overflowPx) / size.width.coerceAtLeast(1f),
                            pivotFractionY = (transformPivot.value.pivotFractionY * (size.height - 2f * overflowPx) +
                                overflowPx) / size.height.coerceAtLeast(1f),
                        )
                    }.padding(shadowOverflow),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The style is rewritten so the width bounds fit maxMenuWidth and the heights
                    // fit the computed cap. An unspecified width stays unspecified, which keeps
                    // HlMenu's intrinsic sizing, and an unspecified minHeight stays unspecified.
                    HlMenu(
                        modifier = modifier.widthIn(max = maxMenuWidth),
                        style = style.copy(
                            width = if (style.width.value.isNaN()) {
                                Dp.Unspecified
                            } else {
                                minOf(style.width, maxMenuWidth)
                            },
                            minWidth = minOf(style.minWidth, maxMenuWidth),
                            maxWidth = if (style.maxWidth.value.isNaN()) {
                                maxMenuWidth
                            } else {
                                minOf(style.maxWidth, maxMenuWidth)
                            },
                            minHeight = if (style.minHeight.value.isNaN()) {
                                Dp.Unspecified
                            } else {
                                minOf(style.minHeight, maxMenuHeightDp)
                            },
                            maxHeight = minOf(style.maxHeight, maxMenuHeightDp),
                        ),
                        content = content,
                    )
                }
            }
        }
    }
}
