/*
 * Draws a multi-line Compose text field whose visible height is set by a measured line height. The
 * height is either bounded by minLines and maxLines or fixed by an optional style height.
 * HlTextArea first validates its arguments, then measures one line of the text style and one of
 * the counter style and derives the insets. Those sizes feed a BasicTextField decoration box,
 * which stacks a background, an optional error border, a scrollable text viewport with
 * placeholder, a scrollbar that shows while scrolling, an optional bottom-end counter and an error
 * message below. Each color takes the style field first and falls back to the theme color.
 */
package com.syralix.app.ui.textfield

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.syralix.app.ui.scrollbar.HlScrollbar
import com.syralix.app.ui.scrollbar.HlScrollbarStyle
import com.syralix.app.ui.theme.HlTheme
import com.syralix.app.ui.theme.HlThemeData

/**
 * Controlled field: it only ever shows value, so the caller must store what onValueChange delivers
 * or typing has no visible effect. Sizes in style are checked at composition and throw
 * IllegalArgumentException when invalid.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HlTextArea(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    placeholder: String? = null,
    isError: Boolean = false,
    errorMessage: String? = null,
    counterText: String? = null,
    minLines: Int = 1,
    maxLines: Int = 5,
    contentDescription: String? = null,
    onDisabledClick: (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    style: HlTextAreaStyle = HlTextAreaStyle(),
) {
    // For example, minLines 3 with maxLines 2, or minLines 0, throws before anything is drawn.
    require(minLines > 0 && maxLines >= minLines)
    // Dp.Unspecified is NaN, so isFinite also rejects an unspecified fixed height.
    style.height?.let { height -> require(height.value.isFinite() && height > 0.dp) }
    // Each spacing and width must be finite and non-negative because they are added and subtracted
    // in the height and inset math below.
    style.run {
        require(
            listOf(
                cornerRadius,
                horizontalPadding,
                topPadding,
                bottomPadding,
                counterEndPadding,
                counterSpacing,
                errorBorderWidth,
                scrollbarWidth,
            ).all { it.value.isFinite() && it >= 0.dp },
        )
    }

    val colors = HlThemeData.colors
    // Centered alignment with Trim.None keeps the full line box on the first and last lines, so
    // one measured line matches the per-line height used by heightIn.
    val lineAlignment = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None)
    // Fields set in the caller's textStyle override the theme bodyMedium, but lineHeightStyle is
    // always replaced.
    val mergedTextStyle =
        HlThemeData.textStyles.bodyMedium.merge(style.textStyle).copy(lineHeightStyle = lineAlignment)
    val counterStyle = HlThemeData.textStyles.bodyMedium.copy(lineHeightStyle = lineAlignment)
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // One line's height in Dp, taken from a single measured glyph. With a 20.dp line, minLines 2
    // and maxLines 5 let the viewport grow from 40.dp to 100.dp.
    val lineHeight =
        with(density) {
            measurer
                .measure("H", mergedTextStyle)
                .size.height
                .toDp()
        }
    // Measured the same way so the counter's reserved space matches its real line height.
    val counterHeight =
        with(density) {
            measurer
                .measure("H", counterStyle)
                .size.height
                .toDp()
        }
    // Space below the text. For example, bottomPadding 12.dp, counterHeight 16.dp and
    // counterSpacing 4.dp give 32.dp, or just 12.dp without a counter.
    val bottomInset =
        style.bottomPadding +
            if (counterText == null) 0.dp else counterHeight + style.counterSpacing
    // A fixed outer height minus the top padding and bottom inset gives the viewport height, for
    // example 120 - 12 - 32 = 76.dp. When this is null, the minLines and maxLines range is used
    // instead.
    val fillHeight =
        style.height?.also {
            require(it >= style.topPadding + bottomInset + lineHeight) {
                "Fixed height must fit one text line, padding and the optional counter"
            }
        }?.let { parentHeight -> parentHeight - style.topPadding - bottomInset }
    val scrollState = rememberScrollState()
    // The scrollbar is fully visible only while a scroll is in progress and hidden otherwise.
    val targetAlpha = if (scrollState.isScrollInProgress) 1f else 0f
    // The duration is chosen from the current state: 100 ms when fading in and 150 ms when fading
    // out.
    val animatedAlpha by animateFloatAsState(
        targetValue = targetAlpha,
        animationSpec = tween(if (scrollState.isScrollInProgress) 100 else 150),
        label = "textAreaScrollbar",
    )
    val background =
        if (enabled) {
            style.containerColor ?: colors.componentBackgroundSubtle
        } else {
            style.disabledContainerColor ?: colors.componentBackground
        }
    // Disabled text uses the disabled colors regardless of any enabled textColor override.
    val textColor = if (enabled) style.textColor ?: colors.textPrimary else style.disabledTextColor ?: colors.textDisabled
    val placeholderColor =
        if (enabled) {
            style.placeholderColor ?: colors.textTertiary
        } else {
            style.disabledTextColor ?: colors.textDisabled
        }
    // Shared by the error border and the error message.
    val errorColor = style.errorColor ?: colors.danger
    val fieldShape = RoundedCornerShape(style.cornerRadius)

    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier =
            modifier
                .fillMaxWidth()
                .semantics {
                    contentDescription?.let { label -> this.contentDescription = label }
                    // Error semantics are reported only when the field is enabled. Without
                    // errorMessage, a fixed fallback label is used.
                    if (isError && enabled) error(errorMessage ?: "输入错误")
                }.run {
                    // The click handler is attached only when the field is disabled and
                    // onDisabledClick is given. With indication set to null, the tap shows no
                    // ripple.
                    if (enabled || onDisabledClick == null) {
                        this
                    } else {
                        val interactionSource = remember { MutableInteractionSource() }
                        clickable(interactionSource = interactionSource, indication = null, onClick = onDisabledClick)
                    }
                },
        enabled = enabled,
        readOnly = readOnly,
        textStyle = mergedTextStyle.copy(color = textColor),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = false,
        cursorBrush = SolidColor(style.cursorColor ?: colors.primary),
        decorationBox = { innerTextField ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The outer box paints the rounded background. The error border is drawn only when
                // isError and enabled are both true.
                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .background(background, fieldShape)
                            .then(
                                if (isError && enabled) {
                                    Modifier.border(
                                        width = style.errorBorderWidth,
                                        color = errorColor,
                                        shape = fieldShape,
                                    )
                                } else {
                                    Modifier
                                },
                            ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Reserves the top padding and the bottom inset, so the counter drawn later in
                    // the outer box has room below the text. The scrollbar sizes itself to this
                    // box.
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(top = style.topPadding, bottom = bottomInset),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The height bound is applied before verticalScroll, so the viewport stays
                        // bounded and longer text scrolls inside it. Scrolling is turned off while
                        // the field is disabled.
                        Box(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = style.horizontalPadding)
                                    .then(
                                        fillHeight?.let(Modifier::height)
                                            ?: Modifier.heightIn(
                                                min = lineHeight * minLines,
                                                max = lineHeight * maxLines,
                                            ),
                                    ).verticalScroll(scrollState, overscrollEffect = null, enabled = enabled),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // The placeholder shares the viewport with the inner text field and
                            // sits under it, only while value is empty.
                            if (value.isEmpty() && placeholder != null) {
                                Text(
                                    text = placeholder,
                                    color = placeholderColor,
                                    style = mergedTextStyle,
                                )
                            }
                            innerTextField()
                        }
                        // The scrollbar overlays the padded area through matchParentSize, and its
                        // opacity follows animatedAlpha. Its width sets both the end padding and
                        // the dragged width, so a 4.dp width gives 4.dp padding and 8.dp when
                        // dragged. The minimum thumb height is half the horizontal padding.
                        HlScrollbar(
                            modifier =
                                Modifier
                                    .matchParentSize()
                                    .graphicsLayer { alpha = animatedAlpha },
                            scrollState = scrollState,
                            false,
                            style =
                                HlScrollbarStyle(
                                    width = style.scrollbarWidth,
                                    endPadding = style.scrollbarWidth,
                                    minThumbHeight = style.horizontalPadding / 2,
                                    draggedWidth = style.scrollbarWidth * 2,
                                    color = style.scrollbarColor ?: colors.textDisabled,
                                ),
                        )
                    }
                    // Pinned to the bottom-end of the outer box and lifted by bottomPadding, so it
                    // sits inside the reserved inset. Unless counterColor is set, it dims when the
                    // field is disabled or in error.
                    if (counterText != null) {
                        Text(
                            text = counterText,
                            modifier =
                                Modifier
                                    .align(Alignment.BottomEnd)
                                    .padding(end = style.counterEndPadding, bottom = style.bottomPadding),
                            color = style.counterColor ?: if (enabled && !isError) colors.textTertiary else colors.textDisabled,
                            maxLines = 1,
                            style = counterStyle,
                        )
                    }
                }
                // Shown under the field only when the field is enabled, in error and has a
                // message. It is indented by horizontalPadding to line up with the text.
                if (isError && enabled && errorMessage != null) {
                    Text(
                        text = errorMessage,
                        modifier = Modifier.padding(start = style.horizontalPadding),
                        color = errorColor,
                        style = counterStyle,
                    )
                }
            }
        },
    )
}

/**
 * Shows a two-to-five-line area with a counter, following the system dark theme.
 */
@Preview
@Composable
private fun TextAreaPreview() {
    HlTheme(darkTheme = isSystemInDarkTheme()) {
        HlTextArea(
            value = "待办事项列表",
            onValueChange = {},
            placeholder = "请输入",
            counterText = "5/20",
            minLines = 2,
            maxLines = 5,
        )
    }
}
