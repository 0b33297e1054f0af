/*
 * Renders two public image list rows that share private building blocks. Both wrap their content
 * in HlImageListItemContainer, which animates the background between pressed, selected and resting
 * colors, fades the whole row when disabled, and is clickable only when onClick is non-null.
 * Inside, each row is a horizontal line holding an image box clipped to a rounded or circular
 * shape over a placeholder color, followed by a weighted text column. The draggable variant adds a
 * long-press drag handle that forwards gesture callbacks through rememberUpdatedState, a
 * single-line tag row that takes the place of supporting text, and up to two square action
 * buttons, each with its own press fade. The two previews render sample content inside HlTheme.
 */
package com.syralix.app.ui.list

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateValueAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.theme.HlTheme

/**
 * Shows an image followed by a title and optional supporting text, with textLayout choosing which
 * of the two comes first. A null onClick leaves the row non-interactive, and supporting text that
 * is null or empty is left out instead of taking up a blank line.
 */
@Composable
public fun HlImageTextListItem(
    title: String,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    supportingText: String? = null,
    minHeight: Dp = HlImageListDefaults.RegularMinHeight,
    selected: Boolean = false,
    enabled: Boolean = true,
    imageSize: Dp = HlImageListDefaults.RegularImageSize,
    imageShape: HlImageListImageShape = HlImageListImageShape.Rounded,
    textLayout: HlImageTextListItemTextLayout = HlImageTextListItemTextLayout.TitleAboveSupporting,
    colors: HlImageListItemColors = HlImageListDefaults.colors(),
    titleTextStyle: TextStyle = HlImageListDefaults.TitleTextStyle,
    supportingTextStyle: TextStyle = HlImageListDefaults.SupportingTextStyle,
    shape: Shape = RectangleShape,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    imageContent: (@Composable BoxScope.() -> Unit)? = null,
) {
    // The container owns the background color, click handling, minimum height and padding, so this
    // function only arranges the row's contents.
    HlImageListItemContainer(
        onClick = onClick,
        modifier = modifier,
        minHeight = minHeight,
        selected = selected,
        enabled = enabled,
        colors = colors,
        shape = shape,
        interactionSource = interactionSource,
    ) {
        // ContentGap is the fixed spacing between the image and the text, and both are centered
        // vertically within minHeight.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(HlImageListDefaults.ContentGap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            HlImageListImageBox(
                imageSize = imageSize,
                imageShape = imageShape,
                placeholderColor = colors.imagePlaceholderColor,
                imageContent = imageContent,
            )
            // weight(1f) gives the text whatever width the image leaves over, so a long title is
            // ellipsized instead of pushing the row wider.
            HlImageListTextContent(
                title = title,
                supportingText = supportingText,
                textLayout = textLayout,
                primaryTextColor = colors.primaryTextColor,
                secondaryTextColor = colors.secondaryTextColor,
                titleTextStyle = titleTextStyle,
                supportingTextStyle = supportingTextStyle,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * Builds a row from an optional drag handle, an image, a title over either tags or supporting
 * text, and up to two trailing actions. Dragging is reported only through the onDrag callbacks, so
 * the caller has to reorder the list itself.
 */
@Composable
public fun HlDraggableImageTagListItem(
    title: String,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    tags: List<String> = emptyList(),
    supportingText: String? = null,
    minHeight: Dp = HlImageListDefaults.DraggableMinHeight,
    selected: Boolean = false,
    enabled: Boolean = true,
    imageSize: Dp = HlImageListDefaults.DraggableImageSize,
    imageShape: HlImageListImageShape = HlImageListImageShape.Circle,
    showDragHandle: Boolean = true,
    dragEnabled: Boolean = false,
    actions: List<HlImageListAction> = emptyList(),
    colors: HlImageListItemColors = HlImageListDefaults.colors(),
    tagStyle: HlImageListTagStyle = HlImageListDefaults.tagStyle(),
    titleTextStyle: TextStyle = HlImageListDefaults.TitleTextStyle,
    supportingTextStyle: TextStyle = HlImageListDefaults.SupportingTextStyle,
    shape: Shape = RectangleShape,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    dragHandleContentDescription: String? = null,
    onDragStart: (Offset) -> Unit = {},
    onDrag: (Offset) -> Unit = {},
    onDragEnd: () -> Unit = {},
    onDragCancel: () -> Unit = {},
    imageContent: (@Composable BoxScope.() -> Unit)? = null,
) {
    // More than two actions makes require throw IllegalArgumentException during composition, so
    // callers must trim the list before passing it.
    require(actions.size <= 2) {
        "HlDraggableImageTagListItem actions supports at most 2 items."
    }

    // The pointerInput block below is keyed on Unit and keeps running across recompositions, so it
    // reads these holders to reach the latest lambdas instead of the ones captured on first
    // composition.
    val currentOnDragStart by rememberUpdatedState(onDragStart)
    val currentOnDrag by rememberUpdatedState(onDrag)
    val currentOnDragEnd by rememberUpdatedState(onDragEnd)
    val currentOnDragCancel by rememberUpdatedState(onDragCancel)

    // Drag detection is attached only when the handle is shown, dragging is allowed and the row is
    // enabled. For example, showDragHandle = true with dragEnabled = false still draws the handle,
    // but long-pressing it does nothing.
    val dragModifier = if (showDragHandle && dragEnabled && enabled) {
        Modifier.pointerInput(Unit) {
            // A drag begins only after a long press on the handle. Each move is consumed so that
            // an enclosing scrollable does not also act on it, and dragAmount is the offset since
            // the previous event, not since the drag started.
            detectDragGesturesAfterLongPress(
                onDragStart = { currentOnDragStart(it) },
                onDragEnd = { currentOnDragEnd() },
                onDragCancel = { currentOnDragCancel() },
                onDrag = { change, dragAmount ->
                    change.consume()
                    currentOnDrag(dragAmount)
                },
            )
        }
    } else {
        Modifier
    }

    HlImageListItemContainer(
        onClick = onClick,
        modifier = modifier,
        minHeight = minHeight,
        selected = selected,
        enabled = enabled,
        colors = colors,
        shape = shape,
        interactionSource = interactionSource,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(HlImageListDefaults.ContentGap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (showDragHandle) {
                // The handle color is supplied through LocalContentColor and read back at the icon
                // call just below, so the icon picks up colors.dragHandleColor.
                CompositionLocalProvider(LocalContentColor provides colors.dragHandleColor) {
                    // The Box sets the touch target through DragHandleTouchWidth, while the icon
                    // inside uses DragHandleVisualWidth, so the hit area and the drawn glyph are
                    // sized separately.
                    Box(
                        modifier = Modifier
                            .width(HlImageListDefaults.DragHandleTouchWidth)
                            .height(HlImageListDefaults.DragHandleHeight)
                            .then(dragModifier)
                            .semantics {
                                // A description is set only when the caller supplies one; with
                                // null, the handle carries no description of its own.
                                dragHandleContentDescription?.let { contentDescription = it }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        HlImageListDefaults.DragHandleIcon(
                            modifier = Modifier.width(HlImageListDefaults.DragHandleVisualWidth),
                            contentColor = LocalContentColor.current,
                        )
                    }
                }
            }
            HlImageListImageBox(
                imageSize = imageSize,
                imageShape = imageShape,
                placeholderColor = colors.imagePlaceholderColor,
                imageContent = imageContent,
            )
            // The weighted column fills the space between the image and the actions, which keeps
            // the actions pinned to the trailing edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(HlImageListDefaults.TextSpacing),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = colors.primaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = titleTextStyle,
                )
                // Tags take priority: supporting text appears only when tags is empty and the text
                // is non-empty, and with neither present only the title is shown.
                when {
                    tags.isNotEmpty() -> HlImageListTagsRow(
                        tags = tags,
                        style = tagStyle,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    !supportingText.isNullOrEmpty() -> Text(
                        text = supportingText,
                        color = colors.secondaryTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = supportingTextStyle,
                    )
                }
            }
            // Actions are composed after the text column, so they sit at the end of the row and
            // receive the row's enabled flag.
            if (actions.isNotEmpty()) {
                HlImageListActionsRow(
                    actions = actions,
                    enabled = enabled,
                )
            }
        }
    }
}

/**
 * Shared shell for both rows. It picks and animates the background color, applies minimum height,
 * disabled alpha, clipping, selection semantics and the optional click, then pads the content.
 */
@Composable
private fun HlImageListItemContainer(
    onClick: (() -> Unit)?,
    modifier: Modifier,
    minHeight: Dp,
    selected: Boolean,
    enabled: Boolean,
    colors: HlImageListItemColors,
    shape: Shape,
    interactionSource: MutableInteractionSource,
    content: @Composable () -> Unit,
) {
    // A press counts only when the row is enabled and has an onClick, so pressing a disabled or
    // non-clickable row never shows the pressed color.
    val isPressed = interactionSource.collectIsPressedAsState().value && enabled && onClick != null
    // Pressed outranks selected, which outranks the resting color. The change animates over 100 ms
    // when moving into a press and 150 ms otherwise, so the highlight appears faster than it
    // fades.
    val containerColor = animateValueAsState(
        targetValue = when {
            isPressed -> colors.pressedContainerColor
            selected -> colors.selectedContainerColor
            else -> colors.containerColor
        },
        typeConverter = ListItemColorVectorConverter,
        animationSpec = tween(durationMillis = if (isPressed) 100 else 150),
        label = "HlImageListPress",
    )

    // Modifier order matters here. The graphics layer comes before everything else, so the
    // disabled alpha also covers the content. clip comes before background so the color respects
    // the shape. padding comes last so the click area covers the full row while only the content
    // is inset.
    Box(
        modifier = modifier
            .defaultMinSize(minHeight = minHeight)
            .graphicsLayer {
                // With enabled = false the whole row, background included, is drawn at
                // colors.disabledAlpha.
                alpha = if (enabled) 1f else colors.disabledAlpha
            }
            .clip(shape)
            .background(containerColor.value)
            .semantics { this.selected = selected }
            .then(
                if (onClick != null) {
                    // indication = null removes the default ripple, so the animated container
                    // color is the only press feedback.
                    Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = enabled,
                        role = Role.Button,
                        onClick = onClick,
                    )
                } else {
                    Modifier
                },
            )
            .padding(
                horizontal = HlImageListDefaults.HorizontalPadding,
                vertical = HlImageListDefaults.VerticalPadding,
            ),
        contentAlignment = Alignment.CenterStart,
    ) {
        content()
    }
}

/**
 * Draws a square placeholder of imageSize in the chosen shape and composes the optional image
 * content inside it.
 */
@Composable
private fun HlImageListImageBox(
    imageSize: Dp,
    imageShape: HlImageListImageShape,
    placeholderColor: Color,
    imageContent: (@Composable BoxScope.() -> Unit)?,
) {
    // The rounded corner radius scales with the image but is capped at 8.dp. For example, 40.dp ×
    // 0.13333334 ≈ 5.33.dp, while 72.dp × 0.13333334 = 9.6.dp is cut down to 8.dp.
    val clippedShape: Shape = when (imageShape) {
        HlImageListImageShape.Rounded -> RoundedCornerShape(
            (imageSize * 0.13333334f).coerceAtMost(8.dp),
        )
        HlImageListImageShape.Circle -> CircleShape
    }

    // Content inside the image box defaults to white for anything that reads LocalContentColor,
    // such as icons or initials placed over the placeholder.
    CompositionLocalProvider(LocalContentColor provides Color.White) {
        Box(
            modifier = Modifier
                .size(imageSize)
                .clip(clippedShape)
                .background(placeholderColor),
            contentAlignment = Alignment.Center,
        ) {
            // With a null imageContent, only the colored placeholder is drawn.
            imageContent?.invoke(this)
        }
    }
}

/**
 * Stacks the title and supporting text in the order set by textLayout; each is a single line that
 * ends in an ellipsis.
 */
@Composable
private fun HlImageListTextContent(
    title: String,
    supportingText: String?,
    textLayout: HlImageTextListItemTextLayout,
    primaryTextColor: Color,
    secondaryTextColor: Color,
    titleTextStyle: TextStyle,
    supportingTextStyle: TextStyle,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(HlImageListDefaults.TextSpacing),
        horizontalAlignment = Alignment.Start,
    ) {
        // Both branches use the same styles and colors and differ only in order. In either branch,
        // a null or empty supportingText leaves the title alone in the column.
        when (textLayout) {
            HlImageTextListItemTextLayout.TitleAboveSupporting -> {
                Text(
                    text = title,
                    color = primaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = titleTextStyle,
                )
                if (!supportingText.isNullOrEmpty()) {
                    Text(
                        text = supportingText,
                        color = secondaryTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = supportingTextStyle,
                    )
                }
            }
            HlImageTextListItemTextLayout.SupportingAboveTitle -> {
                if (!supportingText.isNullOrEmpty()) {
                    Text(
                        text = supportingText,
                        color = secondaryTextColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = supportingTextStyle,
                    )
                }
                Text(
                    text = title,
                    color = primaryTextColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = titleTextStyle,
                )
            }
        }
    }
}

/**
 * Lays the tag chips out in one horizontal line with no wrapping and no spacing between them.
 */
@Composable
private fun HlImageListTagsRow(
    tags: List<String>,
    style: HlImageListTagStyle,
    modifier: Modifier = Modifier,
) {
    // Each chip is measured with the row's maximum width and a zero minimum. The row's width is
    // the sum of the chip widths clamped to its constraints, so chips that do not fit are
    // positioned past the row's width instead of moving to a new line. For example, with a 200 px
    // limit and chips of 90, 80 and 70 px, the row is 200 px wide and the third chip spans 170 to
    // 240.
    Layout(
        modifier = modifier,
        content = {
            tags.forEach { tag ->
                HlImageListTagChip(
                    text = tag,
                    style = style,
                )
            }
        },
        measurePolicy = remember {
            // Places the chips one after another on a single line.
            MeasurePolicy { measurables, constraints ->
                val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
                val width = placeables.sumOf { it.width }.coerceIn(constraints.minWidth, constraints.maxWidth)
                // Height is the tallest chip, or 0 when tags is empty, clamped to the constraints.
                val height = (placeables.maxOfOrNull { it.height } ?: 0)
                    .coerceIn(constraints.minHeight, constraints.maxHeight)
                // placeRelative mirrors the x positions in right-to-left layouts, so the chips
                // start from the trailing side there.
                layout(width, height) {
                    var x = 0
                    placeables.forEach { placeable ->
                        placeable.placeRelative(x, 0)
                        x += placeable.width
                    }
                }
            }
        },
    )
}

/**
 * Draws one tag as a padded box whose shape, colors, border color and minimum height come from
 * HlImageListTagStyle.
 */
@Composable
private fun HlImageListTagChip(
    text: String,
    style: HlImageListTagStyle,
) {
    // The same shape is used for clip, background and the 0.5.dp border, so the outline follows
    // the rounded edge.
    Box(
        modifier = Modifier
            .defaultMinSize(minHeight = style.minHeight)
            .clip(style.shape)
            .background(style.containerColor)
            .border(0.5.dp, style.borderColor, style.shape)
            .padding(style.contentPadding),
        contentAlignment = Alignment.Center,
    ) {
        // The text is capped at 160.dp and one line, so one long tag is ellipsized instead of
        // taking the whole row.
        Text(
            text = text,
            modifier = Modifier.widthIn(max = 160.dp),
            color = style.contentColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style.textStyle,
        )
    }
}

/**
 * Renders each action as a fixed-size rounded button that fades while pressed.
 */
@Composable
private fun HlImageListActionsRow(
    actions: List<HlImageListAction>,
    enabled: Boolean,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(HlImageListDefaults.ActionSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        actions.forEach { action ->
            val actionEnabled = enabled && action.enabled
            // The colors depend only on action.enabled. When the row itself is disabled, the
            // action keeps its enabled colors but cannot be clicked, and the container's disabled
            // alpha dims it.
            val containerColor = if (action.enabled) {
                action.colors.containerColor
            } else {
                action.colors.disabledContainerColor
            }
            val contentColor = if (action.enabled) {
                action.colors.contentColor
            } else {
                action.colors.disabledContentColor
            }

            // The interaction source is remembered by the action's position in the loop, so each
            // button tracks its own pressed state.
            val interactionSource = remember { MutableInteractionSource() }
            val isPressed = interactionSource.collectIsPressedAsState().value && actionEnabled
            // A pressed, enabled action fades to 0.75 alpha over 100 ms and returns to full
            // opacity over 150 ms.
            val pressAlpha = animateFloatAsState(
                targetValue = if (isPressed) 0.75f else 1f,
                animationSpec = tween(durationMillis = if (isPressed) 100 else 150),
                label = "HlImageListActionPress",
            )

            CompositionLocalProvider(LocalContentColor provides contentColor) {
                // The graphics layer sits before clip and background, so the press alpha fades the
                // button's fill and its content together. Corners are fixed at 8.dp regardless of
                // ActionButtonSize.
                Box(
                    modifier = Modifier
                        .size(HlImageListDefaults.ActionButtonSize)
                        .graphicsLayer { alpha = pressAlpha.value }
                        .clip(RoundedCornerShape(8.dp))
                        .background(containerColor)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = actionEnabled,
                            role = Role.Button,
                            onClick = action.onClick,
                        )
                        .semantics {
                            // Because the box carries Role.Button and the click, the optional
                            // description gives an icon-only action its spoken label.
                            action.contentDescription?.let { contentDescription = it }
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    // The action's content runs in the button's BoxScope and inherits contentColor
                    // through LocalContentColor.
                    action.content(this)
                }
            }
        }
    }
}

/**
 * Preview of the image-and-text row, rendered with HlTheme called with true.
 */
@Composable
@Preview(showBackground = true)
private fun HlImageTextListItemPreview() {
    HlTheme(true) {
        ImageTextListItemPreviewContent()
    }
}

/**
 * Preview of the draggable tag row, rendered with HlTheme called with true.
 */
@Composable
@Preview(showBackground = true)
private fun HlDraggableImageTagListItemPreview() {
    HlTheme(true) {
        DraggableImageTagListItemPreviewContent()
    }
}
