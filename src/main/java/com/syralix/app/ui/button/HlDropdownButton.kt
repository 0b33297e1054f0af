/*
 * Draws a one-row, clickable dropdown trigger: an optional leading icon, a single-line label and a
 * trailing chevron. Every size, color and spacing value comes from the style object when it is
 * set, and otherwise falls back to a default chosen by the button size. Press state from the
 * interaction source drives an animated opacity for the whole row. The label goes either to
 * HlFadingText, which gets the marquee velocity and repeat delay, or to a plain Text that the user
 * can scroll sideways. Overscroll effects are switched off for everything inside.
 */
package com.syralix.app.ui.button

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.MarqueeDefaults
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.R
import com.syralix.app.ui.text.HlFadingText
import com.syralix.app.ui.theme.HlThemeData

@Composable
fun HlDropdownButton(
    modifier: Modifier = Modifier,
    text: String,
    size: HlButtonSize = HlButtonSize.Medium,
    leadingIcon: Painter? = null,
    trailingIcon: Painter? = null,
    showTrailingIcon: Boolean = true,
    disabled: Boolean = false,
    enabled: Boolean = true,
    style: HlDropdownButtonStyle = HlDropdownButtonStyle(),
    interactionSource: MutableInteractionSource? = null,
    marqueeEnabled: Boolean = true,
    marqueeVelocity: Dp = MarqueeDefaults.Velocity,
    marqueeRepeatDelayMillis: Int = MarqueeDefaults.RepeatDelayMillis,
    onClick: () -> Unit,
) {
    // These checks run on every composition and throw IllegalArgumentException if the velocity is
    // NaN, infinite, zero or negative, or if the delay is below zero.
    require(marqueeVelocity.value.isFinite() && marqueeVelocity > 0.dp) {
        "marqueeVelocity must be finite and positive (dp/second)"
    }
    require(marqueeRepeatDelayMillis >= 0) {
        "marqueeRepeatDelayMillis must be nonnegative"
    }
    val colors = HlThemeData.colors
    val isMini = size == HlButtonSize.Mini
    // remember keeps the fallback source across recompositions. When the caller supplies a source,
    // they share its press state with this button.
    val resolvedInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    val isPressed by resolvedInteractionSource.collectIsPressedAsState()
    // The two flags act differently: only disabled dims the button, while enabled = false blocks
    // clicks but leaves the opacity at 1f.
    val canInteract = enabled && !disabled

    val buttonAlpha by animateFloatAsState(
        targetValue = when {
            // Disabled takes priority over pressed. The fade toward the pressed alpha lasts 100
            // ms, and the fade back lasts 150 ms.
            disabled -> style.disabledAlpha
            (isPressed && canInteract) -> style.pressedAlpha
            else -> 1f
        },
        animationSpec = tween(if (isPressed && canInteract) 100 else 150),
        label = "dropdown-button-opacity",
    )
    // For example, with no style padding, a Medium button gets 11.dp on each side.
    val horizontalPadding = style.horizontalPadding ?: when (size) {
        HlButtonSize.Mini -> 6.dp
        HlButtonSize.Small -> 9.dp
        HlButtonSize.Medium -> 11.dp
        HlButtonSize.Large -> 15.dp
    }
    val iconSize = style.leadingIconSize ?: when (size) {
        HlButtonSize.Mini, HlButtonSize.Small -> 16.dp
        HlButtonSize.Medium -> 18.dp
        HlButtonSize.Large -> 20.dp
    }
    val resolvedContentColor = style.contentColor ?: colors.textPrimary
    val cornerRadius = style.cornerRadius ?: when (size) {
        HlButtonSize.Mini, HlButtonSize.Small -> 6.dp
        HlButtonSize.Medium, HlButtonSize.Large -> 8.dp
    }
    val shape = RoundedCornerShape(cornerRadius)
    // An explicit style height fixes the row height. Otherwise size.heightDp is only a minimum, so
    // a taller text style can make the row grow.
    val sizeModifier = style.height?.let { Modifier.height(it) }
        ?: Modifier.heightIn(min = size.heightDp.dp)

    // Passing null as the overscroll factory removes the stretch or glow effect when the label is
    // scrolled to its ends.
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        // Modifier order matters here. clickable comes before clip, so touches register across the
        // unclipped bounds. alpha fades the background and the content together. padding comes
        // after background, so the fill also covers the padded area.
        Row(
            modifier = modifier
                .then(sizeModifier)
                .clickable(
                    interactionSource = resolvedInteractionSource,
                    indication = null,
                    enabled = canInteract,
                    role = Role.Button,
                    onClick = onClick,
                )
                .alpha(buttonAlpha)
                .clip(shape)
                .background(style.containerColor ?: colors.componentBackground)
                .padding(
                    horizontal = horizontalPadding,
                    vertical = style.verticalPadding ?: if (isMini) 5.dp else 4.dp,
                ),
            horizontalArrangement = Arrangement.spacedBy(
                style.gap ?: if (isMini) 4.dp else 6.dp,
                Alignment.CenterHorizontally,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both icons have no content description, so accessibility services read only the
            // label text and the Button role.
            if (leadingIcon != null) {
                Icon(
                    painter = leadingIcon,
                    contentDescription = null,
                    modifier = Modifier.size(iconSize),
                    tint = style.leadingIconColor ?: resolvedContentColor,
                )
            }
            val textStyle = style.textStyle
                ?: if (isMini) HlThemeData.textStyles.bodySmall
                else HlThemeData.textStyles.bodyMedium
            // weight(1f, fill = false) lets the label shrink into the space left beside the icons,
            // so a long label can't push them out. A short label keeps its natural width.
            if (marqueeEnabled) {
                HlFadingText(
                    modifier = Modifier.weight(1f, fill = false),
                    text = text,
                    fadeWidth = 0.dp,
                    color = resolvedContentColor,
                    style = textStyle,
                    velocity = marqueeVelocity,
                    repeatDelayMillis = marqueeRepeatDelayMillis,
                )
            } else {
                // With softWrap off and one line, a long label never wraps. The user can drag it
                // sideways to read the rest.
                Text(
                    text = text,
                    color = resolvedContentColor,
                    softWrap = false,
                    maxLines = 1,
                    style = textStyle,
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .horizontalScroll(rememberScrollState()),
                )
            }
            if (showTrailingIcon) {
                // A caller's trailingIcon replaces the built-in drawable in every case. The
                // disabled drawable is used only when the size is Large and disabled is true.
                val chevron = trailingIcon ?: painterResource(
                    if (size == HlButtonSize.Large && disabled) {
                        R.drawable.hui_dropdown_chevron_disabled_large
                    } else {
                        R.drawable.hui_dropdown_chevron_down
                    },
                )
                // The chevron is 8.dp by default and is tinted textTertiary, not the label color,
                // unless the style overrides it.
                Icon(
                    painter = chevron,
                    contentDescription = null,
                    modifier = Modifier.size(style.trailingIconSize ?: 8.dp),
                    tint = style.trailingIconColor ?: colors.textTertiary,
                )
            }
        }
    }
}
