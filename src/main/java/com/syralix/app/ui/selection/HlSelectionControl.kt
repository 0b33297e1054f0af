/*
 * Draws Compose radio buttons and checkboxes whose colors, sizes and alphas come from an optional
 * style object merged with theme defaults. Each public control first resolves its style with
 * resolveSelectionStyle and remembers its own interaction source. It then passes its drawing to
 * SelectionSemantics, which wraps it in a selectable, toggleable or non-interactive Box and dims
 * it while pressed. Because the same interaction source feeds both the click modifier and the
 * press-state reader, the press fade follows real touches on that control.
 */
package com.syralix.app.ui.selection

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.text
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.R
import com.syralix.app.ui.theme.HlThemeData
import com.syralix.app.ui.theme.HlTheme

/**
 * Fills each null field of the style with a default: theme primary, textPrimary and textTertiary
 * for colors, 0.30 for disabled alpha, 20 dp for size and 10.8994 dp for the checkmark. A
 * pressedAlpha outside 0..1, such as 1.2f, makes require throw IllegalArgumentException during
 * composition. pressedAlpha is only checked here; callers read it from the style themselves.
 */
@Composable
private fun resolveSelectionStyle(style: HlSelectionStyle): SelectionColors {
    val colors = HlThemeData.colors

    style.pressedAlpha?.let {
        require(it in 0f..1f)
    }

    return SelectionColors(
        selected = style.selectedColor ?: colors.primary,
        content = style.contentColor ?: colors.textPrimary,
        unselected = style.unselectedColor ?: colors.textTertiary,

        disabledAlpha = style.disabledAlpha ?: 0.30f,
        size = style.size ?: 20.dp,
        checkmarkSize = style.checkmarkSize ?: 10.8994.dp
    )
}

@Composable
fun HlRadioButton(
    modifier: Modifier = Modifier,
    selected: Boolean,
    emphasis: Boolean = false,
    disabled: Boolean = false,
    contentDescription: String? = null,
    style: HlSelectionStyle = HlSelectionStyle(),
    onClick: (() -> Unit)? = null,
) {
    val colors = resolveSelectionStyle(style)

    // Remembered so the same source survives recompositions, letting SelectionSemantics collect
    // press state from the one the selectable modifier emits into.
    val interactionSource = remember { MutableInteractionSource() }

    // A null pressedAlpha falls back to 0.75, so a pressed clickable radio fades to three quarters
    // opacity.
    SelectionSemantics(
        modifier = modifier,
        contentDescription = contentDescription,
        role = Role.RadioButton,
        interactionSource = interactionSource,
        selected = selected,
        onClick = onClick,
        disabled = disabled,
        pressedAlpha = style.pressedAlpha ?: 0.75f
    ) {
        // Keyed on the (selected, emphasis) pair, so a change to either value cross-fades the old
        // icon into the new over 180 ms. Disabled alpha is applied to the icon here, because the
        // wrapper keeps its own alpha at 1 when disabled. The empty clearAndSetSemantics keeps the
        // icons out of the accessibility tree, so the wrapper's role and state describe the
        // control alone.
        Crossfade(
            targetState = selected to emphasis,
            modifier = Modifier
                .size(colors.size)
                .alpha(if (disabled) colors.disabledAlpha else 1f)
                .clearAndSetSemantics { },
            animationSpec = tween(durationMillis = 180),
            label = "HlRadioSelection"
        ) { state ->
            val (isSelected, isEmphasized) = state

            Box(
                modifier = Modifier.size(colors.size),
                contentAlignment = Alignment.Center,
            ) {
                // Emphasis only changes the drawing when selected; an emphasized but unselected
                // radio falls through to the plain unchecked icon. The outer and inner drawables
                // are stacked at the same size, with the outer tinted by the selected color and
                // the inner by the content color.
                if (isSelected && isEmphasized) {
                    Icon(
                        painter = painterResource(R.drawable.hui_selection_shop_outer),
                        contentDescription = null,
                        modifier = Modifier.size(colors.size),
                        tint = style.selectedColor ?: HlThemeData.colors.primary,
                    )
                    Icon(
                        painter = painterResource(R.drawable.hui_selection_shop_inner),
                        contentDescription = null,
                        modifier = Modifier.size(colors.size),
                        tint = colors.content
                    )
                } else {
                    // Because the elvis binds inside the if branch, a checked radio without a
                    // selectedColor override is tinted with the content color, not the theme
                    // primary. An unchecked radio always uses the unselected color.
                    Icon(
                        painter = painterResource(
                            if (isSelected) {
                                R.drawable.hui_selection_radio_checked
                            } else {
                                R.drawable.hui_selection_radio_unchecked
                            }
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(colors.size),
                        tint = if (isSelected) style.selectedColor ?: colors.content else colors.unselected
                    )
                }
            }
        }
    }
}

@Composable
fun HlCheckbox(
    modifier: Modifier = Modifier,
    checked: Boolean,
    number: Int? = null,
    disabled: Boolean = false,
    contentDescription: String? = null,
    style: HlSelectionStyle = HlSelectionStyle(),
    onClick: (() -> Unit)? = null,
) {
    val colors = resolveSelectionStyle(style)

    val interactionSource = remember { MutableInteractionSource() }

    // Text is exposed to accessibility only when checked and a number is given. An unchecked
    // checkbox with number = 3 therefore reports no text.
    SelectionSemantics(
        modifier = modifier,
        contentDescription = contentDescription,
        role = Role.Checkbox,
        interactionSource = interactionSource,
        selected = checked,
        onClick = onClick,
        disabled = disabled,
        pressedAlpha = style.pressedAlpha ?: 0.75f,
        displayText = if (checked && number != null) number.toString() else null
    ) {
        // Keyed on (checked, number), so changing the number while checked also cross-fades. Here
        // the disabled alpha sits on the inner Box, so it dims the filled background as well as
        // the glyph.
        Crossfade(
            targetState = checked to number,
            modifier = Modifier.size(colors.size),
            animationSpec = tween(durationMillis = 180),
            label = "HlCheckboxSelection"
        ) { state ->
            val (isChecked, selectedNumber) = state
            // When checked, the background is a circle filled with the selected color, because a
            // 50 percent corner radius on a square box gives a circle. When unchecked, the
            // background is transparent.
            Box(
                modifier = Modifier
                    .size(colors.size)
                    .alpha(if (disabled) colors.disabledAlpha else 1f)
                    .background(
                        color = if (isChecked) colors.selected else Color.Transparent,
                        shape = RoundedCornerShape(50)
                    ),
                contentAlignment = Alignment.Center
            ) {
                if (isChecked) {
                    if (selectedNumber == null) {
                        // Without an explicit size the checkmark scales with the control size
                        val checkmarkSize = style.checkmarkSize
                            ?: (colors.checkmarkSize * (colors.size / 20.dp))

                        // Traced example: size 30 dp with no checkmark override gives a width of
                        // 10.8994 × 1.5 ≈ 16.35 dp and a height of about 16.35 × 0.7405087 ≈ 12.11
                        // dp. With an override, that value is used as the width unscaled.
                        Icon(
                            painter = painterResource(R.drawable.hui_selection_checkmark),
                            contentDescription = null,
                            tint = colors.content,
                            modifier = Modifier.size(
                                width = checkmarkSize,
                                height = checkmarkSize * 0.7405087f
                            )
                        )
                    } else {
                        // Unbounded wrapping lets a multi-digit number measure wider than the
                        // circle instead of being squeezed to its constraints.
                        Text(
                            text = selectedNumber.toString(),
                            color = colors.content,
                            style = HlThemeData.textStyles.bodyMedium,
                            modifier = Modifier.wrapContentSize(unbounded = true),
                        )
                    }
                } else {
                    // An unchecked checkbox reuses the radio's unchecked drawable, so both
                    // controls look the same when off.
                    Icon(
                        painter = painterResource(R.drawable.hui_selection_radio_unchecked),
                        contentDescription = null,
                        modifier = Modifier.size(colors.size),
                        tint = colors.unselected
                    )
                }
            }
        }
    }
}

/**
 * Provides input handling, press dimming and accessibility state for both controls. Which Box it
 * builds depends on whether onClick is null and on the role.
 */
@Composable
private fun SelectionSemantics(
    modifier: Modifier,
    contentDescription: String?,
    role: Role,
    interactionSource: MutableInteractionSource,
    selected: Boolean,
    onClick: (() -> Unit)?,
    disabled: Boolean,
    pressedAlpha: Float,
    displayText: String? = null,
    content: @Composable () -> Unit
) {
    val isPressed by interactionSource.collectIsPressedAsState()
    // Dimming happens only when the control is clickable, enabled and currently pressed. Every
    // other combination targets full opacity.
    val targetAlpha = if (
        onClick == null || disabled || !isPressed
    ) 1f else pressedAlpha
    // The duration is chosen from the same condition as the target: 100 ms while fading down into
    // a press and 150 ms when returning to 1.
    val alpha by animateFloatAsState(
        targetValue = targetAlpha,
        animationSpec = tween(
            durationMillis = if (onClick == null || disabled || !isPressed) {
                150
            } else {
                100
            }
        ),
        label = "HlSelectionPress"
    )

    // The alpha is forced to 1 for disabled or non-clickable controls, so a lingering animated
    // value can't dim them.
    val styledModifier = modifier
        .alpha(if (disabled || onClick == null) 1f else alpha)
        .semantics {
            contentDescription?.let { this.contentDescription = it }
        }

    // With no click handler there is no click modifier, so every semantic is set by hand.
    // clearAndSetSemantics also discards the description added just above, which is why it is set
    // again here. A radio reports selected; any other role reports On or Off through
    // ToggleableState(Boolean).
    if (onClick == null) {
        Box(
            modifier = styledModifier.clearAndSetSemantics {
                this.role = role
                if (role == Role.RadioButton) {
                    this.selected = selected
                } else {
                    this.toggleableState = ToggleableState(selected)
                }
                contentDescription?.let { this.contentDescription = it }
                displayText?.let { this.text = AnnotatedString(it) }
            },
            contentAlignment = Alignment.Center
        ) {
            content()
        }
        return
    }

    // With indication null there is no ripple, so the press alpha is the only touch feedback. When
    // disabled, enabled is false, which blocks clicks while the control stays visible.
    if (role == Role.RadioButton) {
        Box(
            modifier = styledModifier
                .selectable(
                    selected = selected,
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = !disabled,
                    role = role,
                    onClick = onClick,
                ),
            contentAlignment = Alignment.Center
        ) { content() }
    } else {
        // The new value passed by toggleable is ignored, and onClick is simply invoked. The caller
        // must flip checked itself, or the box stays as it was.
        Box(
            modifier = styledModifier
                .toggleable(
                    value = selected,
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = !disabled,
                    role = role,
                    onValueChange = { onClick() },
                ),
            contentAlignment = Alignment.Center
        ) { content() }
    }
}

@Preview(showBackground = true)
@Composable
private fun HlSelectionControlPreview() {
    // The preview follows the system dark-mode setting, so it shows whichever palette the device
    // uses.
    HlTheme(darkTheme = isSystemInDarkTheme()) {
        Column(
            modifier = Modifier
                .background(HlThemeData.colors.systemBackgroundSheet)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    Text(text = "Default")
                    Text(text = "Checked")
                    Text(text = "Checked (number)")
                    Text(text = "Disabled")
                }

                Spacer(modifier = Modifier.size(36.dp))

                Column(
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    HlRadioButton(
                        selected = false,
                        onClick = {}
                    )

                    HlRadioButton(
                        selected = true,
                        onClick = {}
                    )

                    HlCheckbox(
                        checked = false,
                        onClick = {}
                    )

                    HlCheckbox(
                        checked = true,
                        onClick = {}
                    )

                    HlCheckbox(
                        checked = true,
                        number = 1,
                        onClick = {}
                    )

                    HlCheckbox(
                        checked = false,
                        disabled = true,
                        onClick = {}
                    )
                }

                Spacer(modifier = Modifier.size(68.dp))

                Column(
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    Text(text = "Emphasis")
                    Text(text = "Checked")
                    Text(text = "Disabled")
                }

                Spacer(modifier = Modifier.size(36.dp))

                Column(
                    verticalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    // Shows the emphasized selected radio enabled and disabled, beside a disabled
                    // plain selected radio, to compare the two drawings at disabled alpha.
                    HlRadioButton(
                        selected = true,
                        emphasis = true,
                        onClick = {}
                    )

                    HlRadioButton(
                        selected = true,
                        emphasis = true,
                        disabled = true,
                        onClick = {}
                    )

                    HlRadioButton(
                        selected = true,
                        emphasis = false,
                        disabled = true,
                        onClick = {}
                    )
                }
            }
        }
    }
}
