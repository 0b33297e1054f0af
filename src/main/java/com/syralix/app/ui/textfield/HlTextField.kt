/*
 * Renders a single-line themed text input built on BasicTextField, with an optional leading icon
 * or content, a clear button, one trailing action, counter text and an error message below the
 * field. HlTextField checks the style, resolves each color and spacing from the style with a theme
 * fallback, and lays everything out inside the decorationBox of BasicTextField, so the row and the
 * error line belong to the text field. The clear button and the trailing action go through the
 * private TextFieldOperation, which adds click handling and a press fade. The caller owns the
 * value: the field reports edits through onValueChange and shows whatever value it is given back.
 */
package com.syralix.app.ui.textfield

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
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.password
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

import com.syralix.app.ui.R
import com.syralix.app.ui.theme.HlThemeData
import com.syralix.app.ui.theme.HlTheme

/**
 * 单行输入框。
 *
 * 负责输入状态、键盘行为、统一尺寸、清空按钮、错误外框、密码/数字语义、
 * 禁用态点击、通过可选 TextMeasurer 实现的居中排版以及无障碍语义。
 */
@Composable
fun HlTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    showClear: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    style: HlTextFieldStyle = HlTextFieldStyle(),
    placeholder: String? = null,
    isError: Boolean = false,
    errorMessage: String? = null,
    contentDescription: String? = null,
    clearContentDescription: String = "清空输入",
    leadingIcon: Painter? = null,
    leadingIconContentDescription: String? = null,
    trailingAction: HlTextFieldAction? = null,
    counterText: String? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onDisabledClick: (() -> Unit)? = null,
    leadingContent: (@Composable () -> Unit)? = null
) {
    // Preconditions: a failed require throws IllegalArgumentException during composition. Only one
    // leading slot may be used, because the Row below draws a single leading element followed by
    // one leadingSpacing.
    require(leadingIcon == null || leadingContent == null) { "Choose leadingIcon or leadingContent" }
    // Height and clear icon size must be strictly positive and finite, and a NaN value fails the
    // check.
    require(style.height.value > 0f && style.height.value.isFinite())
    require(style.clearIconSize.value > 0f && style.clearIconSize.value.isFinite())
    // The other dimensions may be zero but not negative or infinite, since they feed padding,
    // size, border and spacer widths.
    listOf(
        style.cornerRadius,
        style.horizontalPadding,
        style.clearSpacing,
        style.leadingIconSize,
        style.leadingSpacing,
        style.actionIconSize,
        style.actionSpacing,
        style.errorBorderWidth
    ).forEach { require(it.value.isFinite() && it.value >= 0f) }
    // trailingSpacing is optional; when it is null the check is skipped and actionsGap uses a
    // fallback instead.
    style.trailingSpacing?.let { require(it.value.isFinite() && it.value >= 0f) }
    // pressedAlpha is the alpha that a pressed trailing button fades to, so it must lie in 0..1.
    require(style.pressedAlpha.isFinite() && style.pressedAlpha in 0f..1f)

    val colors = HlThemeData.colors
    // The clear button shows only when there is text to clear and the user could edit it; an empty
    // value, read-only mode or a disabled field hides it.
    val showClearButton = showClear && value.isNotEmpty() && !readOnly && enabled
    // Any trailing element turns on the clearGap reduction of the end padding and the spacer
    // before the trailing group.
    val hasTrailingContent = showClearButton || trailingAction != null || counterText != null
    val hasLeadingContent = leadingIcon != null || leadingContent != null
    // Gap between the input area and the first trailing element: trailingSpacing if set, otherwise
    // leadingSpacing when a leading element exists, otherwise clearSpacing. With no
    // trailingSpacing, a leading icon and leadingSpacing 8dp, the gap is 8dp.
    val actionsGap = style.trailingSpacing ?: if (hasLeadingContent) style.leadingSpacing else style.clearSpacing
    // clearGap is padding placed around each trailing element to enlarge its touch area, and each
    // neighbouring spacing is reduced by it so the visible layout does not change. Capping it by
    // horizontalPadding, actionsGap and actionSpacing/2 keeps the end padding and every spacer
    // non-negative. Example: horizontalPadding 16dp, actionsGap 8dp and actionSpacing 12dp give
    // min(4,16,8,6)=4dp, so the end padding becomes 12dp and both spacers 4dp, while the visible
    // gaps stay 16, 8 and 12dp.
    val clearGap = minOf(4.dp, style.horizontalPadding, actionsGap, style.actionSpacing / 2f)
    // Colors depend only on enabled, not on readOnly. A color set in the style overrides the theme
    // color.
    val textColor = if (enabled) style.textColor ?: colors.textPrimary else style.disabledTextColor ?: colors.textDisabled
    val placeholderColor = if (enabled) style.placeholderColor ?: colors.textTertiary else style.disabledTextColor ?: colors.textDisabled
    val containerColor = if (enabled) style.containerColor ?: colors.componentBackgroundSubtle else style.disabledContainerColor ?: colors.componentBackground
    val errorColor = style.errorColor ?: colors.danger
    val fieldShape = RoundedCornerShape(style.cornerRadius)
    // Password semantics follow from either the keyboard type or a password visual transformation,
    // so a caller needs to set only one of them.
    val isPassword = keyboardOptions.keyboardType == KeyboardType.Password ||
        keyboardOptions.keyboardType == KeyboardType.NumberPassword ||
        visualTransformation is PasswordVisualTransformation

    // 当前输入引用为 Start 对齐，把它的实测宽度用作居中虚拟空间，使真实文字中心与控件中心重合。
    val baseTextStyle = style.textStyle ?: HlThemeData.textStyles.bodyMedium
    val textStyleForMeasurement = baseTextStyle
    val centeredText = textStyleForMeasurement.textAlign == TextAlign.Center
    // The text measurer is created only for a centered text style; any other alignment gets 0.dp
    // here.
    val measurementLeading = if (centeredText) {
        val measurer = rememberTextMeasurer()
        // The value is measured after the visual transformation, so a password field measures the
        // shown mask characters rather than the raw text.
        val measuredValue = visualTransformation.filter(AnnotatedString(value)).text
        val valueWidth = measurer.measure(
            measuredValue,
            textStyleForMeasurement,
            softWrap = false,
            maxLines = 1
        ).size.width
        with(LocalDensity.current) {
            // At least one pixel, so an empty value still gets a non-zero box for the cursor. A
            // measured width of 30px at density 2 gives a 15dp box.
            valueWidth.coerceAtLeast(1).toDp()
        }
    } else {
        0.dp
    }

    // Everything inside is discarded and rebuilt when isPassword flips, so state remembered here,
    // such as the interaction source for disabled clicks, starts fresh in the new mode.
    key(isPassword) {
        // 禁用状态下仍可响应点击回调，且不显示点击指示效果。
        val textFieldModifier = modifier
            .fillMaxWidth()
            .semantics {
                // Set on the modifier handed to BasicTextField, so these semantics join the text
                // field's own node; the error is reported only while enabled, matching the visible
                // border.
                contentDescription?.let { this.contentDescription = it }
                if (isPassword) password()
                if (isError && enabled) {
                    error(errorMessage ?: "输入错误")
                }
            }
            .then(
                when {
                    // An enabled field adds no extra click handling; in the disabled case the
                    // remembered interaction source exists only when onDisabledClick is non-null.
                    enabled -> Modifier
                    onDisabledClick != null -> Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onDisabledClick
                    )
                    else -> Modifier
                }
            )

        // For a centered style the field itself gets Start alignment, because the measured-width
        // wrapper Box below does the centering: the text starts at the wrapper's left edge and the
        // wrapper is centered in the input area.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = textFieldModifier,
            textStyle = textStyleForMeasurement.copy(
                color = textColor,
                textAlign = if (centeredText) TextAlign.Start else textStyleForMeasurement.textAlign
            ),
            cursorBrush = SolidColor(style.cursorColor ?: colors.primary),
            enabled = enabled,
            readOnly = readOnly,
            singleLine = true,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            visualTransformation = visualTransformation,
            decorationBox = { innerTextField ->
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top
                ) {
                    // The field row has the fixed height style.height. Background and error border
                    // come before the padding, so they cover the whole row while the content is
                    // inset, and the end inset shrinks by clearGap whenever trailing content
                    // exists, because that element brings its own clearGap padding.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(style.height)
                            .background(containerColor, fieldShape)
                            .then(
                                if (isError && enabled) {
                                    Modifier.border(style.errorBorderWidth, errorColor, fieldShape)
                                } else {
                                    Modifier
                                }
                            )
                            .padding(
                                start = style.horizontalPadding,
                                end = style.horizontalPadding -
                                    if (hasTrailingContent) clearGap else 0.dp
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Leading content is tinted through LocalContentColor, which Icon uses as
                        // its default tint, so custom leadingContent gets the same enabled or
                        // disabled color.
                        if (hasLeadingContent) {
                            val leadingTint = if (enabled) {
                                style.leadingColor ?: colors.textPrimary
                            } else {
                                style.disabledTextColor ?: colors.textDisabled
                            }
                            CompositionLocalProvider(LocalContentColor provides leadingTint) {
                                if (leadingContent != null) {
                                    leadingContent()
                                } else if (leadingIcon != null) {
                                    Icon(
                                        painter = leadingIcon,
                                        contentDescription = leadingIconContentDescription,
                                        modifier = Modifier.size(style.leadingIconSize)
                                    )
                                }
                            }
                            Spacer(Modifier.width(style.leadingSpacing))
                        }
                        // 输入区域占据剩余宽度。
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = if (centeredText) Alignment.Center else Alignment.CenterStart
                        ) {
                            // The placeholder shares its Box with the text field and is drawn only
                            // while the value is empty; in centered mode the Box centers it the
                            // same way as the text.
                            if (value.isEmpty() && placeholder != null) {
                                Text(
                                    text = placeholder,
                                    color = placeholderColor,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    style = style.textStyle ?: HlThemeData.textStyles.bodyMedium
                                )
                            }
                            // Wrapping the field in a Box exactly as wide as the measured text
                            // lets the outer Box center it, so a value measuring 15dp has its
                            // middle at the middle of the input area.
                            if (centeredText) {
                                Box(
                                    modifier = Modifier.width(measurementLeading),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    innerTextField()
                                }
                            } else {
                                innerTextField()
                            }
                        }
                        if (hasTrailingContent) {
                            // clearGap is subtracted because the first trailing element adds that
                            // much padding on its left; with actionsGap 8dp and clearGap 4dp this
                            // spacer is 4dp.
                            Spacer(Modifier.width(actionsGap - clearGap))
                        }
                        // Clearing sends an empty string through onValueChange; the field empties
                        // only once the caller passes that value back.
                        if (showClearButton) {
                            TextFieldOperation(
                                padding = clearGap,
                                feedbackEnabled = enabled,
                                pressedAlpha = style.pressedAlpha,
                                onClick = { onValueChange("") }
                            ) {
                                // The icon is drawn at 22/24 of clearIconSize inside a box of the
                                // full size, so a 24dp clear size gives a 22dp icon centered in
                                // 24dp.
                                Box(
                                    modifier = Modifier.size(style.clearIconSize),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        painter = painterResource(R.drawable.hui_icon_clear_text),
                                        contentDescription = clearContentDescription,
                                        modifier = Modifier.size(style.clearIconSize * (22f / 24f)),
                                        tint = style.clearColor ?: colors.textDisabled
                                    )
                                }
                            }
                        }
                        if (trailingAction != null) {
                            if (showClearButton) {
                                // Two clearGap paddings meet here, one from each button, so this
                                // spacer plus both paddings equals actionSpacing.
                                Spacer(Modifier.width(style.actionSpacing - clearGap * 2))
                            }
                            // A trailing action is disabled either by its own disabled flag or by
                            // disabling the whole field.
                            val actionEnabled = enabled && !trailingAction.disabled
                            // Without style overrides, a disabled icon uses textDisabled, while
                            // disabled text uses primaryDisabled when the whole field is disabled
                            // and textTertiary when only the action is. An enabled icon uses
                            // textSecondary and enabled text uses primary.
                            val actionColor = if (!actionEnabled) {
                                style.disabledActionColor ?: if (trailingAction.icon != null) {
                                    colors.textDisabled
                                } else if (!enabled) {
                                    colors.primaryDisabled
                                } else {
                                    colors.textTertiary
                                }
                            } else {
                                style.actionColor ?: if (trailingAction.icon != null) {
                                    colors.textSecondary
                                } else {
                                    colors.primary
                                }
                            }
                            // A disabled action keeps its place in the layout, but feedbackEnabled
                            // turns off both its click and its press fade.
                            TextFieldOperation(
                                padding = clearGap,
                                feedbackEnabled = actionEnabled,
                                pressedAlpha = style.pressedAlpha,
                                onClick = trailingAction.onClick
                            ) {
                                // An icon wins over text when both are set; with neither set, an
                                // empty Text is drawn. The text variant sets its content
                                // description through semantics because Text has no parameter for
                                // it.
                                when {
                                    trailingAction.icon != null -> Icon(
                                        painter = trailingAction.icon,
                                        contentDescription = trailingAction.contentDescription,
                                        modifier = Modifier.size(style.actionIconSize),
                                        tint = actionColor
                                    )
                                    else -> Text(
                                        text = trailingAction.text.orEmpty(),
                                        color = actionColor,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                        style = style.actionTextStyle ?: HlThemeData.textStyles.bodyMedium,
                                        modifier = Modifier.semantics {
                                            trailingAction.contentDescription?.let {
                                                this.contentDescription = it
                                            }
                                        }
                                    )
                                }
                            }
                        }
                        // The counter comes last and is not clickable, but it uses the same
                        // clearGap horizontal padding, so its spacer follows the same arithmetic
                        // as the buttons.
                        if (counterText != null) {
                            if (showClearButton || trailingAction != null) {
                                Spacer(Modifier.width(style.actionSpacing - 2 * clearGap))
                            }
                            Text(
                                text = counterText,
                                color = style.counterColor ?: if (enabled) {
                                    colors.textTertiary
                                } else {
                                    colors.textDisabled
                                },
                                modifier = Modifier.padding(horizontal = clearGap),
                                maxLines = 1,
                                style = HlThemeData.textStyles.bodyMedium
                            )
                        }
                    }
                    // Shown below the row only while the field is enabled and a message is given,
                    // and indented by horizontalPadding to line up with the text inside the field.
                    if (isError && enabled && errorMessage != null) {
                        Text(
                            text = errorMessage,
                            modifier = Modifier.padding(start = style.horizontalPadding),
                            color = errorColor,
                            style = HlThemeData.textStyles.bodyMedium.copy(
                                lineHeightStyle = LineHeightStyle(
                                    alignment = LineHeightStyle.Alignment.Center,
                                    trim = LineHeightStyle.Trim.None
                                )
                            )
                        )
                    }
                }
            }
        )
    }
}

/**
 * Wraps a trailing element in a click target padded by padding on every side and fades it to
 * pressedAlpha while it is pressed. The fade runs only when feedbackEnabled is true and onClick is
 * non-null, going down in 100ms and back in 150ms. Without onClick no clickable is added at all.
 * There is no ripple indication, so the alpha change is the only press feedback.
 */
@Composable
private fun TextFieldOperation(
    padding: Dp,
    feedbackEnabled: Boolean,
    pressedAlpha: Float,
    onClick: (() -> Unit)?,
    content: @Composable () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    val shouldAnimate = isPressed && feedbackEnabled && onClick != null
    val alpha by animateFloatAsState(
        targetValue = if (shouldAnimate) pressedAlpha else 1f,
        animationSpec = tween(if (shouldAnimate) 100 else 150),
        label = "textFieldActionPress"
    )
    // clickable comes before padding, so the padded area is part of the touch target, and enabled
    // = feedbackEnabled blocks clicks on disabled actions; graphicsLayer comes after padding and
    // fades the content.
    val clickableModifier = onClick?.let {
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = feedbackEnabled,
            role = Role.Button,
            onClick = it
        )
    } ?: Modifier
    Box(
        modifier = Modifier
            .then(clickableModifier)
            .padding(padding)
            .graphicsLayer { this.alpha = alpha },
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

@Preview
@Composable
private fun TextFieldPreview() {
    HlTheme(darkTheme = isSystemInDarkTheme()) {
        Surface {
        }
    }
}
