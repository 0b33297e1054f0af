/*
 * Renders a row of selectable tabs with an animated indicator, optional underline and dividers,
 * all driven by a style object whose unspecified colors are filled from the theme. Each tab
 * reports its outer bounds and its inner content bounds in root coordinates into state lists. The
 * layout subtracts its own root offset to turn the selected tab's bounds into local coordinates,
 * and from those picks indicator edges that animate independently. Bounds arrive only after the
 * first layout pass, so the indicator stays hidden until the selected tab has reported. Block
 * indicators are drawn beneath the tabs; underline and triangle indicators are drawn above them.
 */
package com.syralix.app.ui.tabs

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.text.HlFadingText
import com.syralix.app.ui.theme.HlThemeData
import java.util.Locale

@Composable
fun HlTabLayout(
    modifier: Modifier = Modifier,
    items: List<HlTabItem>,
    selectedIndex: Int,
    onTabSelect: (Int) -> Unit,
    onTabReselect: (Int) -> Unit = {},
    style: HlTabLayoutStyle = HlTabLayoutStyle(),
    enabled: Boolean = true,
    height: Dp = Dp.Unspecified,
) {
    // An empty list would leave no selected index to read bounds for, so it is rejected up front.
    require(items.isNotEmpty()) { "HlTabLayout items must not be empty" }
    require(selectedIndex in items.indices) { "selectedIndex must be within items" }
    require(style.indicatorAnimationMillis >= 0)
    // isFinite fails for NaN, so Dp.Unspecified is rejected for each of these spacing values, as
    // are negative ones.
    require(
        listOf(
            style.indicatorHeight,
            style.indicatorMargin,
            style.tabPadding,
            style.dividerWidth,
            style.dividerVerticalPadding,
            style.blockHorizontalMargin,
            style.blockVerticalMargin,
        ).all { it.value.isFinite() && it >= 0.dp },
    )
    // Only FIXED mode checks the fixed width, which must then be specified and greater than zero.
    require(
        style.widthMode != HlTabWidthMode.FIXED ||
            (!style.fixedTabWidth.value.isNaN() && style.fixedTabWidth > 0.dp),
    )

    val colors = HlThemeData.colors
    // Any color left Unspecified in the style falls back to the matching theme color through
    // Color.takeOrElse.
    val resolvedStyle = style.copy(
        indicatorColor = style.indicatorColor.takeOrElse(colors.primary),
        selectedTextColor = style.selectedTextColor.takeOrElse(colors.textPrimary),
        unselectedTextColor = style.unselectedTextColor.takeOrElse(colors.textSecondary),
        underlineColor = style.underlineColor.takeOrElse(colors.border),
        dividerColor = style.dividerColor.takeOrElse(colors.border),
    )
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    // Root position of the outer Box, written during layout; localTo subtracts it from root-space
    // tab bounds.
    var rootOffset by remember { mutableStateOf(Offset.Zero) }
    // Both lists are rebuilt when the tab count changes and start filled with IntRect.Zero, which
    // hasMeasuredSelection treats as not yet measured.
    val tabBounds = remember(items.size) { mutableStateListOf<IntRect>().also { list -> repeat(items.size) { list.add(IntRect.Zero) } } }
    val contentBounds = remember(items.size) { mutableStateListOf<IntRect>().also { list -> repeat(items.size) { list.add(IntRect.Zero) } } }
    val hasMeasuredSelection = tabBounds[selectedIndex] != IntRect.Zero
    val selectedRect = tabBounds[selectedIndex].localTo(rootOffset)
    val selectedContentRect = contentBounds[selectedIndex].localTo(rootOffset)
    // BLOCK widens the content rect by the horizontal margin on each side: content left 40px with
    // a 8dp margin at density 2 gives 40 - 16 = 24px. Other styles span the whole tab.
    val targetLeft = if (resolvedStyle.indicatorStyle == HlTabIndicatorStyle.BLOCK) {
        selectedContentRect.left - with(density) { resolvedStyle.blockHorizontalMargin.roundToPx() }
    } else {
        selectedRect.left
    }
    val targetRight = if (resolvedStyle.indicatorStyle == HlTabIndicatorStyle.BLOCK) {
        selectedContentRect.right + with(density) { resolvedStyle.blockHorizontalMargin.roundToPx() }
    } else {
        selectedRect.right
    }
    // Disabling animation uses a zero-length tween, so the indicator jumps to the new target;
    // bounce uses an underdamped spring that can overshoot.
    val animationSpec = when {
        !resolvedStyle.indicatorAnimation -> tween<Float>(durationMillis = 0)
        resolvedStyle.indicatorBounce -> spring<Float>(dampingRatio = 0.72f)
        else -> tween<Float>(durationMillis = resolvedStyle.indicatorAnimationMillis)
    }
    // Left and right animate separately, so when tabs differ in width the indicator stretches or
    // shrinks during the move.
    val animatedLeft by animateFloatAsState(targetLeft.toFloat(), animationSpec, label = "tab-indicator-left")
    val animatedRight by animateFloatAsState(targetRight.toFloat(), animationSpec, label = "tab-indicator-right")
    val scrollState = rememberScrollState()

    // Providing a null overscroll factory turns off the overscroll effect of the scrollable row
    // below.
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        // Clipping keeps an indicator that follows a partly scrolled-off tab from drawing outside
        // the layout.
        Box(
            modifier = modifier
                .clipToBounds()
                .onGloballyPositioned { coordinates -> rootOffset = coordinates.positionInRoot() }
                .then(
                    Modifier.height(
                        if (!height.value.isNaN()) {
                            height
                        } else if (resolvedStyle.indicatorStyle == HlTabIndicatorStyle.BLOCK) {
                            53.dp
                        } else {
                            69.dp
                        },
                    ),
                ),
        ) {
        // The underline spans the full width, sitting at the top edge or flush with the bottom
        // edge.
        if (resolvedStyle.underlineHeight > 0.dp) {
            Canvas(Modifier.fillMaxSize()) {
                val y = if (resolvedStyle.underlineAtTop) 0f else size.height - resolvedStyle.underlineHeight.toPx()
                drawRect(
                    color = resolvedStyle.underlineColor,
                    topLeft = Offset(0f, y),
                    size = Size(size.width, resolvedStyle.underlineHeight.toPx()),
                )
            }
        }
        // Drawn before the Row so the block sits behind the tab labels.
        if (resolvedStyle.indicatorStyle == HlTabIndicatorStyle.BLOCK && hasMeasuredSelection) {
            Canvas(Modifier.fillMaxSize()) {
                drawBlockIndicator(resolvedStyle, layoutDirection, density, animatedLeft, animatedRight, selectedContentRect)
            }
        }
        // EQUAL splits the available width by weight, so only the other modes wrap the row in a
        // horizontal scroll.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .selectableGroup()
                .then(if (resolvedStyle.widthMode != HlTabWidthMode.EQUAL) Modifier.horizontalScroll(scrollState) else Modifier),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            items.forEachIndexed { index, item ->
                val selected = index == selectedIndex
                val itemEnabled = enabled && item.enabled
                // CONTENT adds no width modifier, so each tab takes its measured content width
                // plus tab padding.
                val itemWidth = when (resolvedStyle.widthMode) {
                    HlTabWidthMode.EQUAL -> Modifier.weight(1f)
                    HlTabWidthMode.FIXED -> Modifier.width(resolvedStyle.fixedTabWidth)
                    HlTabWidthMode.CONTENT -> Modifier
                }
                // The bound callbacks write into the state lists, so a change in a tab's position,
                // including from scrolling, recomposes and retargets the indicator.
                HlTabItemView(
                    item = item,
                    selected = selected,
                    enabled = itemEnabled,
                    style = resolvedStyle,
                    modifier = itemWidth,
                    onBounds = { tabBounds[index] = it },
                    onContentBounds = { contentBounds[index] = it },
                    onClick = {
                        if (selectedIndex == index) onTabReselect(index) else onTabSelect(index)
                    },
                )
                // Dividers go only between tabs, never after the last one.
                if (resolvedStyle.dividerWidth > 0.dp && index < items.lastIndex) {
                    Canvas(
                        Modifier
                            .width(resolvedStyle.dividerWidth)
                            .fillMaxHeight()
                            .padding(vertical = resolvedStyle.dividerVerticalPadding),
                    ) {
                        drawRect(resolvedStyle.dividerColor)
                    }
                }
            }
        }
        // Drawn after the Row so the underline or triangle sits on top of the tabs.
        if (resolvedStyle.indicatorStyle != HlTabIndicatorStyle.BLOCK && hasMeasuredSelection) {
            Canvas(Modifier.fillMaxSize()) {
                drawUnderlineIndicator(resolvedStyle, selectedContentRect, selectedRect, density, animatedLeft, animatedRight)
            }
        }
        }
    }
}

@Composable
private fun HlTabItemView(
    item: HlTabItem,
    selected: Boolean,
    enabled: Boolean,
    style: HlTabLayoutStyle,
    modifier: Modifier,
    onBounds: (IntRect) -> Unit,
    onContentBounds: (IntRect) -> Unit,
    onClick: () -> Unit,
) {
    // The press state drives a 100ms fade, not a ripple, because both indication slots below are
    // null.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    val scale by animateFloatAsState(
        targetValue = if (pressed && enabled) 0.75f else 1f,
        animationSpec = tween<Float>(durationMillis = 100),
        label = "tab-press",
    )
    // Disabled takes priority, so a disabled selected tab still uses the theme's disabled text
    // color.
    val color = when {
        !enabled -> HlThemeData.colors.textDisabled
        selected -> style.selectedTextColor
        else -> style.unselectedTextColor
    }
    val fontWeight = when (style.textWeight) {
        HlTabTextWeight.ALL -> FontWeight.Bold
        HlTabTextWeight.SELECTED -> if (selected) FontWeight.Bold else FontWeight.Normal
        HlTabTextWeight.NORMAL -> FontWeight.Normal
    }
    // Locale.ROOT keeps uppercasing the same on every device locale.
    val label = if (style.allCaps) item.title.uppercase(Locale.ROOT) else item.title
    // Each state prefers its own icon and falls back to the other one, so a single icon is shown
    // in both states.
    val icon = if (selected) {
        item.selectedIcon ?: item.unselectedIcon
    } else {
        item.unselectedIcon ?: item.selectedIcon
    }

    // Tab bounds are captured before padding, so they include tabPadding; the clip, fade and click
    // area apply only inside the padding.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .onGloballyPositioned { onBounds(it.rootRect()) }
            .padding(horizontal = style.tabPadding)
            .alpha(scale)
            .clip(style.blockShape)
            .indication(interaction, null)
            .selectable(
                selected = selected,
                interactionSource = interaction,
                indication = null,
                enabled = enabled,
                role = Role.Tab,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Whichever arrangement is used, its inner Row or Column reports the content bounds used
        // by the block indicator and the near-content underline.
        when (style.iconPosition) {
            HlTabIconPosition.START -> Row(
                modifier = Modifier.onGloballyPositioned { onContentBounds(it.rootRect()) },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                icon?.let {
                    Icon(
                        it,
                        null,
                        Modifier.then(if (!style.iconSize.value.isNaN()) Modifier.size(style.iconSize) else Modifier),
                        color,
                    )
                }
                Spacer(Modifier.width(style.iconSpacing))
                // A non-filling weight lets the label shrink to the space left after the icon, so
                // long text ellipsizes instead of pushing the icon out.
                HlTabItemLabel(label, Modifier.weight(1f, fill = false), style, fontWeight, color)
            }
            HlTabIconPosition.END -> Row(
                modifier = Modifier.onGloballyPositioned { onContentBounds(it.rootRect()) },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                HlTabItemLabel(label, Modifier.weight(1f, fill = false), style, fontWeight, color)
                Spacer(Modifier.width(style.iconSpacing))
                icon?.let {
                    Icon(
                        it,
                        null,
                        Modifier.then(if (!style.iconSize.value.isNaN()) Modifier.size(style.iconSize) else Modifier),
                        color,
                    )
                }
            }
            HlTabIconPosition.TOP -> Column(
                modifier = Modifier.onGloballyPositioned { onContentBounds(it.rootRect()) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                icon?.let {
                    Icon(
                        it,
                        null,
                        Modifier.then(if (!style.iconSize.value.isNaN()) Modifier.size(style.iconSize) else Modifier),
                        color,
                    )
                    // In the vertical arrangements the spacer is added only with an icon, so a
                    // text-only tab gets no extra gap.
                    Spacer(Modifier.height(style.iconSpacing))
                }
                HlTabItemLabel(label, Modifier, style, fontWeight, color)
            }
            HlTabIconPosition.BOTTOM -> Column(
                modifier = Modifier.onGloballyPositioned { onContentBounds(it.rootRect()) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                HlTabItemLabel(label, Modifier, style, fontWeight, color)
                icon?.let {
                    Spacer(Modifier.height(style.iconSpacing))
                    Icon(
                        it,
                        null,
                        Modifier.then(if (!style.iconSize.value.isNaN()) Modifier.size(style.iconSize) else Modifier),
                        color,
                    )
                }
            }
        }
    }
}

@Composable
private fun HlTabItemLabel(
    text: String,
    modifier: Modifier,
    style: HlTabLayoutStyle,
    weight: FontWeight,
    color: Color,
) {
    // Marquee mode hands the text to HlFadingText with a 30dp fade; otherwise the label is one
    // line cut with an ellipsis. Both start from the theme's bodyMedium style.
    if (style.marquee) {
        HlFadingText(
            modifier = modifier,
            text = text,
            color = color,
            style = HlThemeData.textStyles.bodyMedium.copy(fontSize = style.textSize, fontWeight = weight),
            fadeWidth = 30.dp,
        )
    } else {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            style = HlThemeData.textStyles.bodyMedium.copy(fontSize = style.textSize, fontWeight = weight),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

private fun DrawScope.drawBlockIndicator(
    style: HlTabLayoutStyle,
    layoutDirection: LayoutDirection,
    density: Density,
    left: Float,
    right: Float,
    contentRect: IntRect,
) {
    // Clamping prevents a negative width if the independently animated edges cross while the
    // spring overshoots.
    val width = (right - left).coerceAtLeast(0f)
    // Vertical extent is not animated: it follows the current selected content rect, grown by the
    // vertical margin above and below. Content top 10px, height 20px, margin 4px gives a block
    // from 6px, 28px tall.
    val height = contentRect.height + style.blockVerticalMargin.toPx() * 2f
    // The outline is built at the origin and translated into place, so shapes with rounded corners
    // are sized to the block itself.
    val outline = style.blockShape.createOutline(Size(width, height), layoutDirection, density)
    val blockTop = contentRect.top - style.blockVerticalMargin.toPx()
    withTransform({ translate(left, blockTop) }) {
        drawOutline(outline, style.indicatorColor)
    }
}

private fun DrawScope.drawUnderlineIndicator(
    style: HlTabLayoutStyle,
    contentRect: IntRect,
    selectedRect: IntRect,
    density: Density,
    left: Float,
    right: Float,
) {
    val thickness = style.run { style.indicatorHeight.toPx() }
    // An unspecified indicatorWidth falls back to the animated span; a fixed width is centered on
    // that span instead. With left 100 and right 200, a 40px width gives center 150 and drawLeft
    // 130.
    val indicatorWidth = if (!style.indicatorWidth.value.isNaN()) style.run { style.indicatorWidth.toPx() } else right - left
    val center = (left + right) / 2f
    val drawLeft = center - indicatorWidth / 2f
    when (style.indicatorStyle) {
        HlTabIndicatorStyle.UNDERLINE -> {
            // Placement order: near content sits the margin below the content's bottom; otherwise
            // not-at-top puts it the margin above the layout's bottom edge, and at-top puts it the
            // margin below the tab's top.
            val y = when {
                style.indicatorNearContent -> contentRect.bottom + with(density) { style.indicatorMargin.toPx() }
                !style.indicatorAtTop -> size.height - thickness - style.run { style.indicatorMargin.toPx() }
                else -> selectedRect.top + with(density) { style.indicatorMargin.toPx() }
            }
            drawRoundRect(
                color = style.indicatorColor,
                topLeft = Offset(drawLeft, y),
                size = Size(indicatorWidth, thickness),
                cornerRadius = CornerRadius(style.run { style.indicatorCornerRadius.toPx() }),
            )
        }
        // The triangle's base spans the indicator width at the tab's top or bottom, inset by the
        // margin, and its apex points inward by the indicator height.
        HlTabIndicatorStyle.TRIANGLE -> {
            val baseY = if (style.indicatorAtTop) {
                selectedRect.top + style.run { style.indicatorMargin.toPx() }
            } else {
                selectedRect.bottom - style.run { style.indicatorMargin.toPx() }
            }
            val path = Path().apply {
                moveTo(drawLeft, baseY)
                lineTo(center, if (style.indicatorAtTop) baseY + thickness else baseY - thickness)
                lineTo(drawLeft + indicatorWidth, baseY)
                close()
            }
            drawPath(path, style.indicatorColor)
        }
        else -> Unit
    }
}

/**
 * Position is truncated to whole pixels and the size added to it, giving the node's rect in root
 * coordinates.
 */
private fun LayoutCoordinates.rootRect(): IntRect {
    val position = positionInRoot()
    return IntRect(
        position.x.toInt(),
        position.y.toInt(),
        position.x.toInt() + size.width,
        position.y.toInt() + size.height,
    )
}

private fun Rect.toIntRect(): IntRect = IntRect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())

// Converts root coordinates into coordinates relative to the tab layout.
private fun IntRect.localTo(offset: Offset): IntRect = IntRect(
    left = left - offset.x.toInt(),
    top = top - offset.y.toInt(),
    right = right - offset.x.toInt(),
    bottom = bottom - offset.y.toInt(),
)

/**
 * Lets a style color of Color.Unspecified mean use the theme default.
 */
private fun Color.takeOrElse(fallback: Color): Color = if (this != Color.Unspecified) this else fallback

private fun Dp.takeOrElse(fallback: Dp): Dp = if (!value.isNaN()) this else fallback
