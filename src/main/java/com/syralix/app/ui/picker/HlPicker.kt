/*
 * Renders a wheel picker of one to three side-by-side scrolling text columns in a 342×246 dp box,
 * with two lines framing the middle fifth. HlPicker validates its inputs, draws those lines,
 * splits the height into five rows and gives each column a PickerColumn with a per-column
 * callback. Each PickerColumn keeps its LazyColumn scrolled so the selected item sits in the
 * middle row, reports a new index when a user drag settles on a different item, and shades rows by
 * their distance from the center. Keys, taps and accessibility actions all go through
 * requestSelection. The picker is controlled: the wheel only settles on a new item when the caller
 * passes back new selectedIndices.
 */
package com.syralix.app.ui.picker

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.lerp
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.theme.HlTheme
import com.syralix.app.ui.theme.HlThemeData
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

/**
 * 通用滚轮选择器（1–3 列）。
 */
@Composable
fun HlPicker(
    modifier: Modifier = Modifier,
    columns: List<List<String>>,
    selectedIndices: List<Int>,
    onSelectionChange: ((columnIndex: Int, itemIndex: Int) -> Unit)? = null,
    contentDescription: String? = null,
    columnDescriptions: List<String> = emptyList(),
    style: HlPickerStyle = HlPickerStyle(),
) {
    // Each failed require throws IllegalArgumentException, so callers must pass one to three
    // columns and exactly one selected index per column.
    require(columns.size in 1..3)
    require(selectedIndices.size == columns.size)
    // Descriptions are optional, but if given there must be one per column; an empty list makes
    // getOrNull below yield null for every column.
    require(columnDescriptions.isEmpty() || columnDescriptions.size == columns.size)
    columns.forEachIndexed { index, values ->
        val selection = selectedIndices[index]
        // An empty column must be marked with -1, and a non-empty one needs an in-range index, for
        // example 0..59 for a 60-item column.
        val validSelection = if (values.isEmpty()) selection == -1 else selection in values.indices
        require(validSelection)
    }
    // NaN already fails the `>= 0f` comparison, and the isFinite check rejects infinity; null
    // means the 9 dp default used later.
    require(style.horizontalContentPadding == null ||
        style.horizontalContentPadding.value >= 0f && style.horizontalContentPadding.value.isFinite()
    )
    require(style.separatorThickness == null ||
        style.separatorThickness.value >= 0f && style.separatorThickness.value.isFinite()
    )
    // A null pressedAlpha falls back to 0.75 when an item is pressed.
    require(style.pressedAlpha == null ||
        style.pressedAlpha in 0f..1f && style.pressedAlpha.isFinite()
    )

    val selectorBorderColor = style.separatorColor ?: HlThemeData.colors.border
    val separatorThickness = style.separatorThickness ?: 0.5.dp

    // A null overscroll factory removes the overscroll effect from the lists inside, so the wheel
    // stops hard at its ends.
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        // The caller's modifier comes before the fixed width and height, so a size it sets takes
        // priority; BoxWithConstraints exposes the resulting maxHeight for rowHeight.
        BoxWithConstraints(
            modifier = modifier
                .width(342.dp)
                .height(246.dp)
                .semantics(mergeDescendants = false) {
                    if (contentDescription != null) this.contentDescription = contentDescription
                }
                .drawWithContent {
                    // Content is drawn first so the separator lines are painted over the lists.
                    drawContent()
                    // The stroke is capped at one row height, and zero thickness skips drawing
                    // entirely.
                    val strokeWidth = separatorThickness.toPx().coerceAtMost(size.height / 5f)
                    if (strokeWidth > 0f) {
                        // The middle row spans 40% to 60% of the height; each line is pushed
                        // outward by half its width so it sits just outside that band, e.g. at a
                        // 246 dp height with a 0.5 dp stroke the top line is centered at 98.15 dp.
                        val topY = size.height * 0.4f - strokeWidth / 2f
                        val bottomY = size.height * 0.6f + strokeWidth / 2f
                        drawLine(
                            color = selectorBorderColor,
                            start = Offset(0f, topY),
                            end = Offset(size.width, topY),
                            strokeWidth = strokeWidth,
                        )
                        drawLine(
                            color = selectorBorderColor,
                            start = Offset(0f, bottomY),
                            end = Offset(size.width, bottomY),
                            strokeWidth = strokeWidth,
                        )
                    }
                },
        ) {
            // Five rows are visible, so a 246 dp box gives rows of 49.2 dp.
            val rowHeight = maxHeight / 5f
            Row(modifier = Modifier.fillMaxSize()) {
                // Columns get equal widths, and a null callback stays null so every column becomes
                // read-only.
                columns.forEachIndexed { columnIndex, items ->
                    PickerColumn(
                        modifier = Modifier.weight(1f),
                        items = items,
                        selectedIndex = selectedIndices[columnIndex],
                        onSelectionChange = onSelectionChange?.let { callback ->
                            { itemIndex -> callback(columnIndex, itemIndex) }
                        },
                        description = columnDescriptions.getOrNull(columnIndex),
                        rowHeight = rowHeight,
                        style = style,
                    )
                }
            }
        }
    }
}

@Composable
private fun PickerColumn(
    modifier: Modifier,
    items: List<String>,
    selectedIndex: Int,
    onSelectionChange: ((Int) -> Unit)?,
    description: String?,
    rowHeight: Dp,
    style: HlPickerStyle,
) {
    // An empty column's -1 becomes 0 here; with two rows of content padding the first visible item
    // lands in the middle row.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = selectedIndex.coerceAtLeast(0))
    // The long-running collector below reads the latest selection and callback through these
    // without restarting.
    val currentSelectedIndex by rememberUpdatedState(selectedIndex)
    val currentSelectionChange by rememberUpdatedState(onSelectionChange)
    // Set only by drag starts and cleared when scrolling stops, so programmatic re-centering never
    // reports a selection.
    var userInitiatedScroll by remember { mutableStateOf(false) }
    // Bumped after each settled drag to restart the centering effect even when selectedIndex did
    // not change.
    var centeringRequest by remember { mutableIntStateOf(0) }

    // Any change in selection, item count, row height or centering request re-centers the wheel on
    // the selected item.
    LaunchedEffect(selectedIndex, items.size, rowHeight, centeringRequest) {
        if (selectedIndex >= 0) listState.animateScrollToItem(selectedIndex)
    }
    LaunchedEffect(listState) {
        listState.interactionSource.interactions.collect { interaction ->
            if (interaction is DragInteraction.Start) userInitiatedScroll = true
        }
    }
    // Fires once a drag, including its snapping fling, has come to rest; it restarts if the item
    // count changes.
    LaunchedEffect(listState, items.size) {
        snapshotFlow { listState.isScrollInProgress to userInitiatedScroll }
            .collect { (isScrolling, userScrolled) ->
                if (!isScrolling && userScrolled) {
                    userInitiatedScroll = false
                    val centeredIndex = listState.centeredIndex()
                    // Only a valid index that differs from the current selection is reported, so
                    // landing back on the same item makes no callback.
                    if (centeredIndex != null && centeredIndex in items.indices && centeredIndex != currentSelectedIndex) {
                        currentSelectionChange?.invoke(centeredIndex)
                    }
                    // This pulls the wheel back to the caller's selection, so a drag the caller
                    // does not adopt snaps back.
                    centeringRequest += 1
                }
            }
    }

    val colors = HlThemeData.colors
    val selectedColor = style.selectedTextColor ?: colors.textPrimary
    val adjacentColor = style.adjacentTextColor ?: colors.textSecondary
    val distantColor = style.distantTextColor ?: colors.textTertiary
    val selectedTextStyle = style.selectedTextStyle ?: HlThemeData.textStyles.subtitle32
    val unselectedTextStyle = style.unselectedTextStyle ?: HlThemeData.textStyles.bodySmall

    // Key-up events and read-only columns are ignored; returning true consumes the key.
    val semanticsModifier = modifier
        .height(rowHeight * 5f)
        .onPreviewKeyEvent { event ->
            if (event.type != KeyEventType.KeyDown || onSelectionChange == null) return@onPreviewKeyEvent false
            when (event.key) {
                // Targets outside the list or equal to the selection return false, so Up at index
                // 0 leaves the event unhandled.
                Key.DirectionUp -> requestSelection(onSelectionChange, items, selectedIndex, selectedIndex - 1)
                Key.DirectionDown -> requestSelection(onSelectionChange, items, selectedIndex, selectedIndex + 1)
                Key.MoveHome -> requestSelection(onSelectionChange, items, selectedIndex, 0)
                Key.MoveEnd -> requestSelection(onSelectionChange, items, selectedIndex, items.lastIndex)
                else -> false
            }
        }
        .focusable(enabled = onSelectionChange != null && items.isNotEmpty())
        .clearAndSetSemantics {
            if (description != null) contentDescription = description
            stateDescription = items.getOrNull(selectedIndex).orEmpty()
            if (items.isNotEmpty()) {
                // Steps count the values between the ends, so 60 items give range 0..59 with 58
                // steps, one step per item.
                progressBarRangeInfo = ProgressBarRangeInfo(
                    current = selectedIndex.toFloat(),
                    range = 0f..items.lastIndex.toFloat(),
                    steps = (items.size - 2).coerceAtLeast(0),
                )
                if (onSelectionChange != null) {
                    // Non-finite targets are rejected before roundToInt, which throws on NaN;
                    // others round to the nearest index and are clamped into range.
                    setProgress { target ->
                        target.isFinite() && requestSelection(
                            callback = onSelectionChange,
                            items = items,
                            selectedIndex = selectedIndex,
                            targetIndex = target.roundToInt().coerceIn(items.indices),
                        )
                    }
                    customActions = listOf(
                        CustomAccessibilityAction("上一项") {
                            requestSelection(onSelectionChange, items, selectedIndex, selectedIndex - 1)
                        },
                        CustomAccessibilityAction("下一项") {
                            requestSelection(onSelectionChange, items, selectedIndex, selectedIndex + 1)
                        },
                    )
                }
            }
        }

    // Two rows of padding at each end let the first and last items reach the middle row; snap
    // flinging settles on the item nearest the center.
    LazyColumn(
        modifier = semanticsModifier,
        state = listState,
        contentPadding = PaddingValues(vertical = rowHeight * 2f),
        userScrollEnabled = onSelectionChange != null,
        flingBehavior = rememberSnapFlingBehavior(listState, SnapPosition.Center),
    ) {
        itemsIndexed(items) { index, value ->
            val layoutInfo = listState.layoutInfo
            val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
            // Distance is measured in rows from the viewport center; an item center 30 px off with
            // 100 px rows gives 0.3. Items not yet laid out use their index distance from the
            // selection.
            val distance = if (itemInfo == null || itemInfo.size == 0) {
                abs(index - selectedIndex).toFloat()
            } else {
                val itemCenter = itemInfo.offset + itemInfo.size / 2f
                val viewportCenter = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2f
                abs(itemCenter - viewportCenter) / itemInfo.size
            }
            // 0..1 blends selected to adjacent color, 1..2 adjacent to distant, and anything
            // beyond 2 stays distant.
            val color = if (distance <= 1f) {
                lerp(selectedColor, adjacentColor, distance)
            } else {
                lerp(adjacentColor, distantColor, (distance - 1f).coerceIn(0f, 1f))
            }
            // The text style finishes blending one row from the center.
            val textStyle = lerp(selectedTextStyle, unselectedTextStyle, distance.coerceIn(0f, 1f))
            val interactionSource = remember { MutableInteractionSource() }
            val isPressed by interactionSource.collectIsPressedAsState()
            // A press dims the item within 100 ms and it recovers over 150 ms.
            val itemAlpha by animateFloatAsState(
                targetValue = if (isPressed) style.pressedAlpha ?: 0.75f else 1f,
                animationSpec = tween(if (isPressed) 100 else 150),
                label = "picker-item-press",
            )

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(rowHeight)
                    .then(
                        if (onSelectionChange == null) Modifier
                        else Modifier.clickable(
                            interactionSource = interactionSource,
                            indication = null,
                        ) { requestSelection(onSelectionChange, items, selectedIndex, index) },
                    )
                    .padding(horizontal = style.horizontalContentPadding ?: 9.dp, vertical = 0.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = value,
                    color = color,
                    style = textStyle,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    softWrap = false,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.alpha(itemAlpha),
                )
            }
        }
    }
}

/**
 * Picks the visible item whose center is nearest the viewport center, the first one on a tie, or
 * null when nothing is visible.
 */
private fun LazyListState.centeredIndex(): Int? {
    val layoutInfo = layoutInfo
    val viewportCenter = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2f
    return layoutInfo.visibleItemsInfo
        .minByOrNull { item -> (item.offset + item.size / 2f - viewportCenter).absoluteValue }
        ?.index
}

/**
 * Shared gate for keys, taps and accessibility: it fires the callback only for an in-range index
 * different from the selection and returns whether it did, which becomes the consumed or handled
 * result. It never scrolls the list itself.
 */
private fun requestSelection(
    callback: ((Int) -> Unit)?,
    items: List<String>,
    selectedIndex: Int,
    targetIndex: Int,
): Boolean {
    if (callback == null || targetIndex !in items.indices || targetIndex == selectedIndex) return false
    callback(targetIndex)
    return true
}

/**
 * Preview with two columns of 100 and 60 items, holding the selection in local state.
 */
@Preview
@Composable
private fun PickerPreview() {
    HlTheme(isSystemInDarkTheme()) hlPickerPreview@{
        var index0 by remember { mutableIntStateOf(60) }
        var index1 by remember { mutableIntStateOf(59) }
        HlPicker(
            columns = listOf(
                (0..99).map { "Suk" + it.toString().padStart(2, '0') },
                (0..59).map { it.toString().padStart(2, '0') },
            ),
            selectedIndices = listOf(index0, index1),
            onSelectionChange = { col, idx ->
                when (col) {
                    // Writing state recomposes HlPicker with the new indices, which re-centers the
                    // wheel.
                    0 -> index0 = idx
                    1 -> index1 = idx
                }
            },
            columnDescriptions = listOf("分钟", "秒"),
            style = HlPickerStyle(
                horizontalContentPadding = 9.dp,
                pressedAlpha = 0.75f,
                separatorThickness = 0.5.dp,
            )
        )
    }
}
