/*
 * Draws a horizontal number stepper: a decrement button, a center value area and an increment
 * button in one row whose width is computed up front from the measured value text. HlNumberStepper
 * first checks the style, then measures the text to size the center, then shows either an
 * HlTextField or a plain Text in the center. Both buttons come from StepperButton, which keeps its
 * own press state and turns presses into an animated alpha. Clicks go straight to the caller's
 * onDecrement and onIncrement, so the caller holds the value and any bounds.
 */
package com.syralix.app.ui.stepper

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.R
import com.syralix.app.ui.textfield.HlTextField
import com.syralix.app.ui.textfield.HlTextFieldStyle
import com.syralix.app.ui.theme.HlTheme
import com.syralix.app.ui.theme.HlThemeData

/**
 * Compact numeric stepper.
 *
 * The center area is at least [HlNumberStepperStyle.inputMinWidth] wide and grows to fit the
 * measured value. Supply [onValueChange] to make the center area an editable text field; otherwise
 * the value is shown as plain text. The border wraps either mode.
 */
@Composable
fun HlNumberStepper(
    modifier: Modifier = Modifier,
    value: String,
    onDecrement: () -> Unit,
    onIncrement: () -> Unit,
    onValueChange: ((String) -> Unit)? = null,
    decrementDisabled: Boolean = false,
    incrementDisabled: Boolean = false,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Number, imeAction = ImeAction.Done,
    ),
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    style: HlNumberStepperStyle = HlNumberStepperStyle(),
) {
    // Each style dimension must be finite; sizes that set the layout must be positive and the rest
    // non-negative. Both alphas must lie in 0..1, and any violation throws
    // IllegalArgumentException during composition.
    require(style.buttonSize.value.isFinite() && style.buttonSize > 0.dp)
    require(style.iconSize.value.isFinite() && style.iconSize > 0.dp)
    require(style.cornerRadius.value.isFinite() && style.cornerRadius >= 0.dp)
    require(style.spacing.value.isFinite() && style.spacing >= 0.dp)
    require(style.inputMinWidth.value.isFinite() && style.inputMinWidth > 0.dp)
    require(style.inputHorizontalPadding.value.isFinite() && style.inputHorizontalPadding >= 0.dp)
    require(style.borderWidth.value.isFinite() && style.borderWidth >= 0.dp)
    require(style.disabledAlpha in 0f..1f)
    require(style.pressedAlpha in 0f..1f)

    val colors = HlThemeData.colors
    // Centering is forced onto whichever style is used, so a caller's textStyle keeps everything
    // except its alignment.
    val textStyle = (style.textStyle ?: HlThemeData.textStyles.bodyLarge)
        .copy(textAlign = TextAlign.Center)
    val measurer = rememberTextMeasurer()
    // The text is measured on every recomposition with the same style the center draws with. An
    // empty value is measured as "0", so an empty field still reserves the width of one character.
    val measuredText = measurer.measure(
        text = value.ifEmpty { "0" },
        style = textStyle,
        softWrap = false,
        maxLines = 1,
    )

    val density = LocalDensity.current
    // The center width is the larger of the minimum width and the text width plus padding on both
    // sides. For example, with inputMinWidth 48dp, a 20dp-wide value and 8dp padding, 20 + 16 =
    // 36, so 48 wins.
    val fixedTextWidth = maxOf(
        style.inputMinWidth,
        with(density) { measuredText.size.width.toDp() } + style.inputHorizontalPadding * 2f,
    )
    // The buttons set the row height, so the value text must fit inside it.
    require(style.buttonSize >= with(density) { measuredText.size.height.toDp() }) {
        "Stepper height must fit its text"
    }

    // The row width is the exact sum of both buttons, the center and the two gaps that spacedBy
    // puts between three children, so the weight(1f) center gets exactly fixedTextWidth. With 32dp
    // buttons, 4dp spacing and a 48dp center, that is 64 + 48 + 8 = 120dp.
    Row(
        modifier = modifier.width(style.buttonSize * 2f + fixedTextWidth + style.spacing * 2f),
        horizontalArrangement = Arrangement.spacedBy(style.spacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When enabled is false, both buttons are disabled whatever their own disabled flags say.
        StepperButton(
            increment = false,
            disabled = decrementDisabled || !enabled,
            onClick = onDecrement,
            style = style,
        )

        // Both center variants share this modifier, so the border and weighting match whether or
        // not the value is editable. The border is rectangular and leaves the rounded corners to
        // the buttons.
        val fieldModifier = Modifier
            .weight(1f)
            .border(
                width = style.borderWidth,
                color = style.borderColor ?: colors.borderSubtle,
            )
        // A non-null callback selects the editable branch. The text field gets the button height
        // and a transparent container, so only the shared border frames it.
        if (onValueChange != null) {
            HlTextField(
                modifier = fieldModifier,
                value = value,
                onValueChange = onValueChange,
                enabled = enabled,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                style = HlTextFieldStyle(
                    height = style.buttonSize,
                    horizontalPadding = style.inputHorizontalPadding,
                    textColor = style.textColor,
                    containerColor = Color.Transparent,
                    textStyle = textStyle,
                ),
            )
        } else {
            // In the read-only branch, the text color falls back to the theme's primary text color
            // and switches to the disabled color when enabled is false.
            Box(
                modifier = fieldModifier.size(width = fixedTextWidth, height = style.buttonSize),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = value,
                    style = textStyle,
                    color = if (enabled) style.textColor ?: colors.textPrimary else colors.textDisabled,
                    maxLines = 1,
                )
            }
        }

        StepperButton(
            increment = true,
            disabled = incrementDisabled || !enabled,
            onClick = onIncrement,
            style = style,
        )
    }
}

@Composable
private fun StepperButton(
    increment: Boolean,
    disabled: Boolean,
    onClick: () -> Unit,
    style: HlNumberStepperStyle,
) {
    // The source is remembered so press state survives recomposition, and clickable below feeds
    // it.
    val source = remember { MutableInteractionSource() }
    val pressed by source.collectIsPressedAsState()
    // Presses on a disabled button are ignored so it never dims further. The press fades in over
    // 100ms and back out over 150ms.
    val effectivePressed = pressed && !disabled
    val pressedAlpha by animateFloatAsState(
        targetValue = if (effectivePressed) style.pressedAlpha else 1f,
        animationSpec = tween(durationMillis = if (effectivePressed) 100 else 150),
        label = "stepperPress",
    )
    val radius = style.cornerRadius
    // RoundedCornerShape takes topStart, topEnd, bottomEnd and bottomStart, so the increment
    // button rounds its end corners and the decrement button its start corners. Together they
    // frame the square center as one rounded control.
    val shape = if (increment) {
        RoundedCornerShape(0.dp, radius, radius, 0.dp)
    } else {
        RoundedCornerShape(radius, 0.dp, 0.dp, radius)
    }
    // The same label serves as both the accessibility click label and the icon's content
    // description.
    val description = if (increment) "增加" else "减少"

    // With indication null, the alpha is the only press feedback. graphicsLayer comes before
    // background, so the alpha applies to both the filled shape and the icon. A disabled button
    // uses the fixed disabledAlpha instead of the animated value.
    Box(
        modifier = Modifier
            .size(style.buttonSize)
            .clickable(
                interactionSource = source,
                indication = null,
                enabled = !disabled,
                role = Role.Button,
                onClickLabel = description,
                onClick = onClick,
            )
            .graphicsLayer { alpha = if (disabled) style.disabledAlpha else pressedAlpha }
            .background(style.buttonColor ?: HlThemeData.colors.componentBackgroundSubtle, shape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(
                if (increment) R.drawable.hui_icon_add else R.drawable.hui_icon_subtract,
            ),
            contentDescription = description,
            tint = style.iconColor ?: HlThemeData.colors.textSecondary,
            modifier = Modifier.size(style.iconSize),
        )
    }
}

/**
 * Previews the editable variant with no-op callbacks, themed to follow the system dark-mode
 * setting.
 */
@Preview("Number stepper", heightDp = 72)
@Composable
private fun NumberStepperPreview() {
    HlTheme(isSystemInDarkTheme()) {
        HlNumberStepper(
            value = "25",
            onValueChange = {},
            onDecrement = {},
            onIncrement = {},
            modifier = Modifier.padding(24.dp),
        )
    }
}
