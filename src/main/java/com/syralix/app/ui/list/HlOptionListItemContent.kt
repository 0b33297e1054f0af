/*
 * Draws a horizontal row of single-choice text options over a blurred, clipped backdrop and
 * highlights the option whose position equals the given index. Each option's width is capped by an
 * equal share of the space left after the title. Each option runs its own press, colour and blur
 * animations, driven by whether it is selected and pressed. With a callback, options become
 * radio-style selectable items that report their index; without one, they only expose selected
 * state and role to accessibility. The caller owns the selected index, and this code only reads
 * it.
 */
package com.syralix.app.ui.list

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.backdrop.HlBackdrop
import com.syralix.app.ui.backdrop.hlBackdropBlur

/**
 * The per-option cap is an equal share of what remains. For example, 300dp available, a 100dp
 * title and 3 options give (300 − 16 − 100) / 3 ≈ 61.3dp each. If the title and spacing exceed the
 * available width, the share is clamped to 0dp instead of going negative.
 */
@Composable
internal fun HlOptionListItemContent(
    availableWidth: Dp,
    rowColor: Color,
    minimumTitleWidth: Dp,
    options: List<String>,
    selectedIndex: Int,
    onOptionSelected: ((Int) -> Unit)?,
    enabled: Boolean,
    groupColor: Color,
    activeColor: Color,
    borderColor: Color,
    activeText: Color,
    inactiveText: Color,
    optionStyle: HlListOptionStyle,
    colors: HlListItemColors,
    hasBackdrop: Boolean,
) {
    // Width left for each option once the title and spacing are taken out
    val optionWidth = (((availableWidth - 16.dp) - minimumTitleWidth).coerceAtLeast(0.dp) / options.size)

    // Disabling fades the whole group to the disabled alpha at once, rather than dimming each
    // option. The background blurs with the row colour as tint and then lays the group colour over
    // it.
    HlBackdrop(
        modifier = Modifier
            .clip(optionStyle.shape),
        contentAlpha = if (enabled) 1f else colors.disabledAlpha,
        background = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .hlBackdropBlur(
                        radius = 25.dp,
                        tint = rowColor,
                    )
                    .background(groupColor),
            )
        },
        content = {
            Row(
                modifier = Modifier.selectableGroup(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // An index outside the list, such as -1, leaves every option unselected.
                options.forEachIndexed { index, option ->
                    val selected = index == selectedIndex
                    // The same interaction source is passed to selectable below, so real presses
                    // on the segment feed the pressed state read here.
                    val interactionSource = remember { MutableInteractionSource() }
                    val isPressed by interactionSource.collectIsPressedAsState()
                    // Dimming only happens when the row is enabled and clickable. It takes 100 ms
                    // to press in and 150 ms to release.
                    val pressAlpha by animateFloatAsState(
                        targetValue = if (enabled && onOptionSelected != null && isPressed) {
                            optionStyle.pressedAlpha
                        } else {
                            1f
                        },
                        animationSpec = tween(durationMillis = if (isPressed) 100 else 150),
                        label = "HlListOptionPress",
                    )
                    // Unselected segments fade to transparent, so the shared group background
                    // shows through them.
                    val segmentColor by androidx.compose.animation.animateColorAsState(
                        targetValue = if (selected) activeColor else Color.Transparent,
                        animationSpec = tween(durationMillis = 180),
                        label = "HlListOptionBackground",
                    )
                    val segmentBorderColor by androidx.compose.animation.animateColorAsState(
                        targetValue = if (selected) borderColor else Color.Transparent,
                        animationSpec = tween(durationMillis = 180),
                        label = "HlListOptionBorder",
                    )
                    val textColor by androidx.compose.animation.animateColorAsState(
                        targetValue = if (selected) activeText else inactiveText,
                        animationSpec = tween(durationMillis = 180),
                        label = "HlListOptionText",
                    )
                    // This 0–1 value feeds the segment blur's tint blend, so the tint fades in and
                    // out with selection in step with the colours.
                    val selectedBlur by animateFloatAsState(
                        targetValue = if (selected) 1f else 0f,
                        animationSpec = tween(durationMillis = 180),
                        label = "HlListOptionBackdrop",
                    )
                    val selectionModifier = if (onOptionSelected != null) {
                        // Keyed on both the callback and the index, so the click lambda is rebuilt
                        // only when either one changes.
                        val onClick = remember(onOptionSelected, index) {
                            { onOptionSelected(index) }
                        }
                        // With no indication, the only visual press feedback is the alpha
                        // animation above.
                        Modifier.selectable(
                            selected = selected,
                            interactionSource = interactionSource,
                            indication = null,
                            enabled = enabled,
                            role = Role.RadioButton,
                            onClick = onClick,
                        )
                    } else {
                        // Read-only rows have no click handling but still tell accessibility
                        // services which option is selected.
                        Modifier.semantics(mergeDescendants = false) {
                            this.selected = selected
                            role = Role.RadioButton
                        }
                    }

                    // Modifier order matters here. The layer alpha dims everything after it, and
                    // clipping comes before blur and background so both follow the shape. Padding
                    // comes last, so the touch area and background include it.
                    Box(
                        modifier = Modifier
                            .widthIn(max = optionWidth)
                            .defaultMinSize(minHeight = optionStyle.height)
                            .graphicsLayer { alpha = pressAlpha }
                            .clip(optionStyle.shape)
                            .then(
                                if (hasBackdrop) {
                                    // Only drawn when a backdrop exists; otherwise the plain
                                    // modifier adds nothing.
                                    Modifier.hlBackdropBlur(
                                        radius = 4.0774226.dp,
                                        tintBlendAlpha = selectedBlur,
                                    )
                                } else {
                                    Modifier
                                },
                            )
                            .background(segmentColor)
                            .border(1.dp, segmentBorderColor, optionStyle.shape)
                            .then(selectionModifier)
                            .padding(horizontal = optionStyle.horizontalPadding),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Text stays on one line and is cut with an ellipsis once it would pass
                        // the width cap.
                        Text(
                            text = option,
                            color = textColor,
                            style = optionStyle.textStyle,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                        )
                    }
                }
            }
        },
    )
}
