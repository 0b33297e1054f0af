/*
 * Shows a centered modal card with a title, optional header, description, custom content and a row
 * or stack of action buttons, inside a platform dialog window. HlDialog keeps one transition state
 * that both the scrim and the card animate from, and keeps the window alive until the exit
 * animation finishes. Outside taps reach a full-screen tap layer behind the card, which calls
 * onDismissRequest only when dismissOnClickOutside is set. HlDialogActions lays out the buttons
 * and draws their dividers, and DialogActionButton and DialogCloseButton give press feedback by
 * animating alpha instead of a ripple.
 */
package com.syralix.app.ui.dialog

import android.graphics.Paint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.syralix.app.ui.R
import com.syralix.app.ui.theme.HlThemeData

@Composable
fun HlDialog(
    modifier: Modifier = Modifier,
    visible: Boolean,
    onDismissRequest: () -> Unit,
    title: String,
    actions: List<HlDialogAction>,
    description: String? = null,
    width: Dp = 311.5.dp,
    cornerRadius: Dp = 16.dp,
    actionHeight: Dp = 50.dp,
    pressedAlpha: Float = 0.75f,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = false,
    showCloseButton: Boolean = false,
    descriptionStyle: TextStyle? = null,
    descriptionSpacing: Dp = 12.dp,
    descriptionMaxLines: Int = Int.MAX_VALUE,
    header: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {
    // These checks run on every composition and throw IllegalArgumentException. A NaN Dp such as
    // Dp.Unspecified fails isFinite, and an infinite one fails it too.
    require(width.value.isFinite() && width > 0.dp)
    require(cornerRadius.value.isFinite() && cornerRadius >= 0.dp)
    require(actionHeight.value.isFinite() && actionHeight > 0.dp)
    require(descriptionSpacing.value.isFinite() && descriptionSpacing >= 0.dp)
    require(descriptionMaxLines > 0)
    require(pressedAlpha.isFinite() && pressedAlpha in 0f..1f)

    // Starting at false means the first show animates in from hidden instead of appearing at full
    // size.
    val visibleState = androidx.compose.runtime.remember {
        MutableTransitionState(false)
    }
    // The effect runs after composition, so the target updates one frame after visible changes.
    // That is why the check below also tests visible directly.
    LaunchedEffect(visible) {
        visibleState.targetState = visible
    }
    // Returns only once visible is false and the exit animation has settled, which removes the
    // Dialog window. While fading out, currentState is still true, so the window stays composed.
    // On the first frame with visible true, both states are still false, and the visible test
    // keeps the dialog from returning early.
    if (!visible && !visibleState.currentState && !visibleState.targetState) return

    val colors = HlThemeData.colors
    val titleStyle = HlThemeData.textStyles.title36
    val descriptionTextStyle = descriptionStyle ?: HlThemeData.textStyles.bodyMedium

    Dialog(
        onDismissRequest = {
            if (visible) {
                // Ignoring dismiss while not visible stops back presses during the exit animation
                // from calling onDismissRequest again.
                onDismissRequest()
            }
        },
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        // Inside a Dialog, the host view's parent provides the dialog window. The cast throws if
        // the composable is hosted anywhere else.
        val window = (LocalView.current.parent as DialogWindowProvider).window
        SideEffect {
            // Turns off the window dim so the animated scrim below is the only darkening.
            window.setDimAmount(0f)
        }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The scrim fades on its own, without scale, using the same state and durations as the
            // card: 220 ms in and 160 ms out.
            AnimatedVisibility(
                visibleState = visibleState,
                enter = fadeIn(animationSpec = tween(durationMillis = 220)),
                exit = fadeOut(animationSpec = tween(durationMillis = 160)),
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(colors.dialogScrim),
                )
            }

            // This layer sits above the scrim and below the card. The card's own tap detector
            // consumes taps on it, so only taps outside the card reach here.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(visible, dismissOnClickOutside, onDismissRequest) {
                        detectTapGestures {
                            if (visible && dismissOnClickOutside) {
                                onDismissRequest()
                            }
                        }
                    },
            )

            // The constraints exclude system bars, the keyboard and 16 dp of side margin, so
            // maxHeight is the space the card can actually use.
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxSize()
                    .systemBarsPadding()
                    .imePadding()
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center,
                propagateMinConstraints = false,
            ) {
                // For example, 700 dp of available height caps the card at 630 dp.
                val maxDialogHeight = maxHeight * 0.9f
                // The card grows from 92% scale while fading in, and shrinks to 96% while fading
                // out.
                AnimatedVisibility(
                    visibleState = visibleState,
                    enter = fadeIn(animationSpec = tween(durationMillis = 220)) +
                        scaleIn(
                            animationSpec = tween(durationMillis = 220),
                            initialScale = 0.92f,
                        ),
                    exit = fadeOut(animationSpec = tween(durationMillis = 160)) +
                        scaleOut(
                            animationSpec = tween(durationMillis = 160),
                            targetScale = 0.96f,
                        ),
                ) {
                    Box(
                        modifier = modifier
                            .width(width)
                            .heightIn(max = maxDialogHeight)
                            .drawWithCache {
                                // The shadow rectangle is inset by 2 dp, and its corners shrink by
                                // the same amount so the curves stay concentric. With the default
                                // 16 dp corners it uses 14 dp. A corner radius under 2 dp clamps
                                // to 0.
                                val shadowSpreadPx = 2.dp.toPx()
                                val shadowCornerPx = (cornerRadius.toPx() - shadowSpreadPx)
                                    .coerceAtLeast(0f)
                                // This path matches the card's clip shape, so the difference clip
                                // below leaves the card's interior unshadowed.
                                val shadowPath = Path().apply {
                                    addRoundRect(
                                        RoundRect(
                                            left = 0f,
                                            top = 0f,
                                            right = size.width,
                                            bottom = size.height,
                                            cornerRadius = CornerRadius(cornerRadius.toPx()),
                                        ),
                                    )
                                }
                                // The framework Paint is used because setShadowLayer belongs to
                                // it. The shadow is offset 1 dp downward. At density 2 the blur
                                // radius is (4 − 0.5) / 0.57735 ≈ 6.06 px.
                                val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                                    color = android.graphics.Color.BLACK
                                    setShadowLayer(
                                        ((2.dp.toPx() - 0.5f) / 0.57735f).coerceAtLeast(0f),
                                        0f,
                                        1.dp.toPx(),
                                        0x1A000000,
                                    )
                                }
                                // Path and paint are built in the cache block, so they are rebuilt
                                // only when the size or read state changes, not on every frame.
                                onDrawBehind {
                                    val drawSize = drawContext.size
                                    drawIntoCanvas { canvas ->
                                        canvas.save()
                                        try {
                                            // Shadow is drawn only outside the card shape
                                            drawContext.transform.clipPath(
                                                path = shadowPath,
                                                clipOp = ClipOp.Difference,
                                            )
                                            // Drawing the same translucent shadow twice stacks it,
                                            // so it comes out darker than a single pass.
                                            repeat(2) {
                                                canvas.nativeCanvas.drawRoundRect(
                                                    shadowSpreadPx,
                                                    shadowSpreadPx,
                                                    size.width - shadowSpreadPx,
                                                    size.height - shadowSpreadPx,
                                                    shadowCornerPx,
                                                    shadowCornerPx,
                                                    shadowPaint,
                                                )
                                            }
                                        } finally {
                                            // The restore is in finally and matches the save, so
                                            // the clip cannot leak into later drawing even if
                                            // drawing throws. The draw size is then set back to
                                            // its value on entry.
                                            canvas.restore()
                                            drawContext.size = drawSize
                                        }
                                    }
                                }
                            }
                            .clip(RoundedCornerShape(cornerRadius))
                            .background(colors.background)
                            .pointerInput(Unit) {
                                // Keeps taps on the card from reaching the outside area
                                detectTapGestures { }
                            },
                    ) {
                        Column(
                            modifier = Modifier,
                        ) {
                            // weight with fill = false lets this section shrink below its natural
                            // height when the card hits its height cap. Its content then scrolls
                            // while the action area stays visible. Because scrolling comes before
                            // padding, the padding scrolls along with the text.
                            Column(
                                modifier = Modifier
                                    .weight(weight = 1f, fill = false)
                                    .fillMaxWidth()
                                    .verticalScroll(rememberScrollState())
                                    .padding(
                                        start = 16.dp,
                                        top = 20.dp,
                                        end = 16.dp,
                                        bottom = 16.dp,
                                    ),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                // The header gets 12 dp of space below it only when it is present.
                                if (header != null) {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(bottom = 12.dp),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        header()
                                    }
                                }
                                // With the close button, the title is padded 20 dp on both sides,
                                // which keeps it centered while narrowing it.
                                Text(
                                    text = title,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(
                                            horizontal = if (showCloseButton) {
                                                20.dp
                                            } else {
                                                0.dp
                                            },
                                        ),
                                    color = colors.textPrimary,
                                    textAlign = TextAlign.Center,
                                    style = titleStyle.copy(
                                        lineHeightStyle = titleStyle.lineHeightStyle
                                            ?: DialogLineHeightStyle,
                                    ),
                                )
                                // Text past descriptionMaxLines is ellipsized. The default
                                // Int.MAX_VALUE puts no practical limit on lines.
                                if (description != null) {
                                    Text(
                                        text = description,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(top = descriptionSpacing),
                                        color = colors.textSecondary,
                                        textAlign = TextAlign.Center,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = descriptionMaxLines,
                                        style = descriptionTextStyle.copy(
                                            lineHeightStyle = descriptionTextStyle.lineHeightStyle
                                                ?: DialogLineHeightStyle,
                                        ),
                                    )
                                }

                                // Custom content is top-start aligned, unlike the centered text
                                // above it.
                                if (content != null) {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(top = 12.dp),
                                        contentAlignment = Alignment.TopStart,
                                    ) {
                                        content()
                                    }
                                }
                            }

                            // With an empty list, neither the top divider nor the action area is
                            // drawn.
                            if (actions.isNotEmpty()) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .drawBehind {
                                            // Centering the 1 dp stroke half a stroke down keeps
                                            // it inside the box. At y = 0, half of it would fall
                                            // above the top edge.
                                            val strokeWidth = 1.dp.toPx()
                                            val y = strokeWidth / 2f
                                            drawLine(
                                                color = colors.border,
                                                strokeWidth = strokeWidth,
                                                start = Offset(0f, y),
                                                end = Offset(size.width, y),
                                            )
                                        },
                                    contentAlignment = Alignment.TopStart,
                                ) {
                                    HlDialogActions(
                                        actions = actions,
                                        actionHeight = actionHeight,
                                        pressedAlpha = pressedAlpha,
                                        interactive = visible,
                                    )
                                }
                            }
                        }

                        // Composed after the Column within the same Box, so it draws on top at the
                        // top-end corner, 11 dp from each edge.
                        if (showCloseButton) {
                            DialogCloseButton(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .padding(
                                        start = 0.dp,
                                        top = 11.dp,
                                        end = 11.dp,
                                        bottom = 0.dp,
                                    ),
                                enabled = visible,
                                pressedAlpha = pressedAlpha,
                                onClick = onDismissRequest,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Fewer than three actions sit side by side with equal widths and vertical dividers. Three or more
 * stack full-width, with horizontal dividers. An empty list produces an empty Row.
 */
@Composable
fun HlDialogActions(
    actions: List<HlDialogAction>,
    actionHeight: Dp = 50.dp,
    pressedAlpha: Float = 0.75f,
    interactive: Boolean = true,
) {
    require(actionHeight.value.isFinite() && actionHeight > 0.dp)
    require(pressedAlpha.isFinite() && pressedAlpha in 0f..1f)

    val borderColor = HlThemeData.colors.border
    // With two actions, each button gets half the width. Adding a third switches to the vertical
    // stack.
    if (actions.size < 3) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            actions.forEachIndexed { index, action ->
                DialogActionButton(
                    modifier = Modifier
                        .weight(1f)
                        .drawBehind {
                            // Every button except the last draws its divider on its own right
                            // edge, inset half a stroke so the whole line stays within its bounds.
                            if (index < actions.lastIndex) {
                                val strokeWidth = 1.dp.toPx()
                                val x = size.width - strokeWidth / 2f
                                drawLine(
                                    color = borderColor,
                                    strokeWidth = strokeWidth,
                                    start = Offset(x, 0f),
                                    end = Offset(x, size.height),
                                )
                            }
                        },
                    action = action,
                    height = actionHeight,
                    pressedAlpha = pressedAlpha,
                    interactive = interactive,
                )
            }
        }
    } else {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            actions.forEachIndexed { index, action ->
                DialogActionButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .drawBehind {
                            // Every button except the last draws a divider along its own bottom
                            // edge, so the last button has no line below it.
                            if (index < actions.lastIndex) {
                                val strokeWidth = 1.dp.toPx()
                                val y = size.height - strokeWidth / 2f
                                drawLine(
                                    color = borderColor,
                                    strokeWidth = strokeWidth,
                                    start = Offset(0f, y),
                                    end = Offset(size.width, y),
                                )
                            }
                        },
                    action = action,
                    height = actionHeight,
                    pressedAlpha = pressedAlpha,
                    interactive = interactive,
                )
            }
        }
    }
}

/**
 * A 28 dp touch target around a 20 dp icon. When disabled it does not respond, and its alpha stays
 * at 1.
 */
@Composable
private fun DialogCloseButton(
    modifier: Modifier,
    enabled: Boolean,
    pressedAlpha: Float,
    onClick: () -> Unit,
) {
    val interactionSource = androidx.compose.runtime.remember {
        MutableInteractionSource()
    }
    val pressed by interactionSource.collectIsPressedAsState()
    // A press dims the icon to pressedAlpha over 100 ms; release restores it over 150 ms. The
    // ripple is turned off below, so this alpha change is the only press feedback.
    val contentAlpha by animateFloatAsState(
        targetValue = if (pressed && enabled) pressedAlpha else 1f,
        animationSpec = tween(if (pressed && enabled) 100 else 150),
        label = "dialogClosePress",
    )

    Box(
        modifier = modifier
            .size(28.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = androidx.compose.ui.semantics.Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(R.drawable.hui_icon_close),
            contentDescription = "关闭",
            modifier = Modifier
                .size(20.dp)
                .graphicsLayer {
                    // The alpha is read inside the layer block, so the animation only redraws the
                    // layer and does not recompose the icon.
                    alpha = contentAlpha
                },
            tint = HlThemeData.colors.border,
        )
    }
}

/**
 * Renders one action as a fixed-height button whose text color, base alpha and press dimming come
 * from the action's enabled and emphasized flags.
 */
@Composable
private fun DialogActionButton(
    modifier: Modifier,
    action: HlDialogAction,
    height: Dp,
    pressedAlpha: Float,
    interactive: Boolean,
) {
    val interactionSource = androidx.compose.runtime.remember {
        MutableInteractionSource()
    }
    val pressed by interactionSource.collectIsPressedAsState()
    // A button responds only when the dialog is interactive and the action itself is enabled. A
    // press on a non-responding button never dims it.
    val interactionEnabled = interactive && action.enabled
    val pressedState = interactionEnabled && pressed
    val contentAlpha by animateFloatAsState(
        targetValue = if (pressedState) pressedAlpha else 1f,
        animationSpec = tween(if (pressedState) 100 else 150),
        label = "dialogActionPress",
    )
    val colors = HlThemeData.colors
    val textStyle = HlThemeData.textStyles.subtitle32
    // The disabled cases are checked first. For example, a disabled emphasized action gets
    // primaryDisabled rather than primary.
    val textColor = when {
        !action.enabled && action.emphasized -> colors.primaryDisabled
        !action.enabled -> colors.textDisabled
        action.emphasized -> colors.primary
        else -> colors.textPrimary
    }
    // Only enabled emphasized actions draw at full alpha. For example, with pressedAlpha 0.75 a
    // pressed emphasized action shows at 0.75, and a pressed plain action at 0.75 × 0.8 = 0.6.
    val textAlpha = if (action.emphasized && action.enabled) 1f else 0.8f

    Box(
        modifier = modifier
            .height(height)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = interactive && action.enabled,
                role = androidx.compose.ui.semantics.Role.Button,
                onClick = action.onClick,
            )
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = action.text,
            modifier = Modifier.graphicsLayer {
                alpha = contentAlpha * textAlpha
            },
            color = textColor,
            textAlign = TextAlign.Center,
            style = textStyle.copy(
                lineHeightStyle = textStyle.lineHeightStyle
                    ?: DialogLineHeightStyle,
            ),
        )
    }
}

/**
 * Fallback line-height style for dialog text: it centers text within its line height and trims
 * neither the first nor the last line.
 */
private val DialogLineHeightStyle = LineHeightStyle(
    alignment = LineHeightStyle.Alignment.Center,
    trim = LineHeightStyle.Trim.None,
)
