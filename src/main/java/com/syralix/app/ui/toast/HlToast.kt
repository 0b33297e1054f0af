/*
 * Shows the toasts held by an HlToastHostState and animates them in and out. HlToastHost reads the
 * state's current entry and visibility, starts a timer that calls dismiss once an
 * accessibility-adjusted duration has passed, and crossfades from one entry to the next while the
 * host stays visible. HlToastContent draws a single entry in one of two forms: a compact loading
 * square, or a row with the message, an optional action and an optional close button. ToastAction
 * wraps each tappable part in a fade-on-press clickable box. The showInfo, showSuccess,
 * showWarning and showError extensions forward to show, passing their type and a default duration.
 */
package com.syralix.app.ui.toast

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.platform.LocalAccessibilityManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow

import com.syralix.app.ui.R
import com.syralix.app.ui.loading.HlLoadingIndicator
import com.syralix.app.ui.theme.HlThemeData

import kotlinx.coroutines.delay

/**
 * Displays the current toast of [hostState] and dismisses it once its duration has elapsed.
 * Without an explicit [alignment], operation toasts sit at the bottom and others at the top.
 */
@Composable
fun HlToastHost(
    modifier: Modifier = Modifier,
    hostState: HlToastHostState,
    alignment: Alignment? = null,
    windowInsets: WindowInsets = WindowInsets.safeDrawing,
    style: HlToastStyle = HlToastStyle(),
    colors: HlToastColors? = null,
    contentModifier: Modifier = Modifier,
) {
    val entry = hostState.entry
    val visible by hostState.isVisibleState
    val accessibilityManager = LocalAccessibilityManager.current

    // Because hostState, entry and visible are all keys, showing a new entry or changing
    // visibility cancels the pending delay and starts a new one. An entry whose duration is zero
    // or negative never starts a timer, so it stays on screen until something else removes it.
    LaunchedEffect(hostState, entry, visible) {
        if (visible && entry != null && entry.duration > 0L) {
            // Accessibility settings may ask for a longer display time.
            val timeoutMillis =
                accessibilityManager?.calculateRecommendedTimeoutMillis(
                    originalTimeoutMillis = entry.duration,
                    containsIcons = entry.loading || entry.isOperation,
                    containsText = true,
                    containsControls = entry.isOperation,
                ) ?: entry.duration
            // The requested duration is used as is when no accessibility manager is present. For
            // example, 2000 stays 2000 ms.
            delay(timeoutMillis)
            // This passes the entry that started the timer, not whatever entry is current when the
            // delay finishes.
            hostState.dismiss(entry)
        }
    }

    // Keyed on hostState, so the argument-less dismiss also runs on the old state whenever a
    // different state object is passed in, as well as when the host leaves composition.
    DisposableEffect(hostState) {
        onDispose { hostState.dismiss() }
    }

    // Insets are applied before the margins, so the toast is aligned inside the safe drawing area
    // minus the style margins.
    Box(
        modifier = modifier
            .fillMaxSize()
            .windowInsetsPadding(windowInsets)
            .padding(horizontal = style.horizontalMargin, vertical = style.verticalMargin),
    ) {
        // AnimatedVisibility handles showing and hiding the toast as a whole. AnimatedContent
        // below only handles swapping one entry or alignment for another while the host stays
        // visible.
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.fillMaxSize(),
            enter = HlToastDefaults.enterTransition,
            exit = HlToastDefaults.exitTransition,
        ) {
            // Pairing entry with alignment means a change to either one triggers the crossfade:
            // 180 ms fade-in against 120 ms fade-out. Passing null to using turns off the size
            // transform, so the full-size container never animates its bounds. A null entry
            // renders nothing.
            AnimatedContent(
                targetState = entry to alignment,
                modifier = Modifier.fillMaxSize(),
                transitionSpec = {
                    (fadeIn(animationSpec = tween(durationMillis = 180)) togetherWith
                        fadeOut(animationSpec = tween(durationMillis = 120))) using null
                },
                label = "toastReplacement",
            ) { (shownEntry, shownAlignment) ->
                if (shownEntry != null) {
                    // With no explicit alignment, an operation toast goes to BottomCenter and any
                    // other toast goes to TopCenter.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = shownAlignment
                            ?: if (shownEntry.isOperation) Alignment.BottomCenter else Alignment.TopCenter,
                    ) {
                        // The callbacks capture shownEntry rather than entry, so a tap on a toast
                        // that is fading out acts on that toast and not on its replacement.
                        HlToastContent(
                            // A toast that is being replaced is hidden from accessibility services.
                            modifier = contentModifier.then(
                                if (shownEntry != entry) Modifier.clearAndSetSemantics {} else Modifier
                            ),
                            entry = shownEntry,
                            style = style,
                            colors = colors ?: HlToastDefaults.colors(shownEntry.type),
                            onAction = { hostState.invokeAction(shownEntry) },
                            onClose = { hostState.close(shownEntry) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun rememberHlToastHostState(): HlToastHostState = remember { HlToastHostState() }

@Composable
private fun HlToastContent(
    modifier: Modifier,
    entry: ToastEntry,
    style: HlToastStyle,
    colors: HlToastColors,
    onAction: () -> Unit,
    onClose: () -> Unit,
) {
    val shape = RoundedCornerShape(style.cornerRadius)
    // The default style centres text within its line height and does not trim it, which keeps
    // single-line text vertically centred in the row.
    val textStyle = style.textStyle ?: HlThemeData.textStyles.bodyMedium.copy(
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
    )
    // A null shadow adds no dropShadow modifier at all.
    val shadow = if (entry.isOperation) style.operationShadow else style.feedbackShadow
    // The shadow comes before clip, so it is drawn outside the rounded shape instead of being cut
    // off. Merged semantics with a polite live region let screen readers announce the whole toast
    // as one node when it changes.
    val containerModifier = modifier
        .widthIn(max = style.maxWidth)
        .then(shadow?.let { Modifier.dropShadow(shape, it) } ?: Modifier)
        .clip(shape)
        .background(colors.containerColor)
        .semantics(mergeDescendants = true) { liveRegion = LiveRegionMode.Polite }

    CompositionLocalProvider(LocalContentColor provides colors.contentColor) {
        ProvideTextStyle(textStyle) {
            // A loading entry shows only the indicator in a fixed square, so its message becomes
            // the content description, since no text is drawn.
            if (entry.loading) {
                Box(
                    modifier = containerModifier
                        .size(style.loadingSize)
                        .semantics { contentDescription = entry.message },
                    contentAlignment = Alignment.Center,
                ) {
                    HlLoadingIndicator(
                        modifier = Modifier.size(style.loadingIconSize),
                        color = colors.contentColor,
                    )
                }
            } else {
                // BoxWithConstraints supplies maxWidth for the action limit below. Operation
                // toasts stretch to full width, capped by style.maxWidth.
                BoxWithConstraints(
                    modifier = containerModifier
                        .then(if (entry.isOperation) Modifier.fillMaxWidth() else Modifier)
                        .padding(horizontal = style.horizontalPadding, vertical = style.verticalPadding),
                ) {
                    // The action may take at most half of the toast width.
                    val actionMaxWidth = maxWidth / 2f
                    // For example, if the toast ends up 320 dp wide, the action may be at most 160
                    // dp, and the message takes whatever width the action and close button leave.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // For operation toasts, fill = true makes the text take all leftover
                        // space, which pushes the action and close button to the end. Otherwise
                        // the text is only as wide as it needs to be, so the toast wraps its
                        // content.
                        Text(
                            text = entry.message,
                            modifier = Modifier.weight(1f, fill = entry.isOperation),
                            overflow = TextOverflow.Ellipsis,
                        )
                        // The spacer is added only when there is action content, so a plain
                        // message has no trailing gap.
                        entry.actionContent?.let { actionContent ->
                            Spacer(Modifier.width(style.contentSpacing))
                            // Action content picks up actionColor through LocalContentColor, while
                            // the close icon is tinted directly with closeColor.
                            CompositionLocalProvider(LocalContentColor provides colors.actionColor) {
                                ToastAction(
                                    modifier = Modifier.widthIn(max = actionMaxWidth),
                                    pressedAlpha = style.pressedAlpha,
                                    onClick = onAction,
                                    content = actionContent,
                                )
                            }
                        }
                        // The close button is a square of closeIconSize; the icon fills it, so
                        // that size is its whole tappable area.
                        if (entry.showClose) {
                            Spacer(Modifier.width(style.contentSpacing))
                            ToastAction(
                                modifier = Modifier.size(style.closeIconSize),
                                pressedAlpha = style.pressedAlpha,
                                onClick = onClose,
                            ) {
                                Icon(
                                    painter = painterResource(R.drawable.hui_ic_close),
                                    contentDescription = stringResource(R.string.hui_toast_close),
                                    modifier = Modifier.fillMaxSize(),
                                    tint = colors.closeColor,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The duration defaults to 2000 ms, or 6000 ms when either actionText or actionContent is given.
 * An onAction on its own does not lengthen it.
 */
fun HlToastHostState.showInfo(
    message: String,
    actionText: String? = null,
    actionContent: (@Composable () -> Unit)? = null,
    onAction: (() -> Unit)? = null,
    duration: Long = if (actionText == null && actionContent == null) 2000L else 6000L,
) {
    show(
        message = message,
        type = HlToastType.Info,
        actionText = actionText,
        actionContent = actionContent,
        onAction = onAction,
        duration = duration,
    )
}

/**
 * The defaults match showInfo: 2000 ms for a plain message, 6000 ms with an action.
 */
fun HlToastHostState.showSuccess(
    message: String,
    actionText: String? = null,
    actionContent: (@Composable () -> Unit)? = null,
    onAction: (() -> Unit)? = null,
    duration: Long = if (actionText == null && actionContent == null) 2000L else 6000L,
) {
    show(
        message = message,
        type = HlToastType.Success,
        actionText = actionText,
        actionContent = actionContent,
        onAction = onAction,
        duration = duration,
    )
}

/**
 * A plain message defaults to 3000 ms, one second longer than info and success; with an action it
 * is 6000 ms.
 */
fun HlToastHostState.showWarning(
    message: String,
    actionText: String? = null,
    actionContent: (@Composable () -> Unit)? = null,
    onAction: (() -> Unit)? = null,
    duration: Long = if (actionText == null && actionContent == null) 3000L else 6000L,
) {
    show(
        message = message,
        type = HlToastType.Warning,
        actionText = actionText,
        actionContent = actionContent,
        onAction = onAction,
        duration = duration,
    )
}

/**
 * The defaults match showWarning: 3000 ms without an action, 6000 ms with one.
 */
fun HlToastHostState.showError(
    message: String,
    actionText: String? = null,
    actionContent: (@Composable () -> Unit)? = null,
    onAction: (() -> Unit)? = null,
    duration: Long = if (actionText == null && actionContent == null) 3000L else 6000L,
) {
    show(
        message = message,
        type = HlToastType.Error,
        actionText = actionText,
        actionContent = actionContent,
        onAction = onAction,
        duration = duration,
    )
}

/**
 * Press feedback is an alpha fade in place of a ripple, since indication is null. The alpha drops
 * to pressedAlpha over 100 ms and comes back to full over 150 ms.
 */
@Composable
private fun ToastAction(
    modifier: Modifier,
    pressedAlpha: Float,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The same interaction source goes to clickable and to collectIsPressedAsState, which is how
    // presses reach the alpha animation.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val alpha by animateFloatAsState(
        targetValue = if (pressed) pressedAlpha else 1f,
        animationSpec = tween(durationMillis = if (pressed) 100 else 150),
        label = "toastActionPress",
    )
    Box(
        modifier = modifier
            .alpha(alpha)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick,
            ),
    ) {
        content()
    }
}
