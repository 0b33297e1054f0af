/*
 * Renders a list row whose content slides left under a horizontal drag to reveal a right-aligned
 * row of action buttons, and slides back when an action is tapped or a collapse is requested. One
 * pixel offset, kept between minus the full action width and zero, drives both layers: the content
 * is translated by the offset, and the action row by the full width plus the offset, so the two
 * layers move together. Drags write the offset directly. When a drag stops,
 * settleByDistanceOrVelocity picks the open or closed state, settleRevealed updates the internal
 * state or reports the choice to the caller, and launchSettle runs one cancellable spring at a
 * time. Reveal state is internal unless the caller passes `revealed`; the caller then owns the
 * state and must feed back the values it receives through onRevealedChange.
 */
package com.syralix.app.ui.list

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.matchParentSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.expand
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Pixel slack used wherever an offset is compared with 0 or with the full range, so float rounding
 * from drags and springs still counts as being at a bound.
 */
private const val SwipeBoundsTolerancePx = 0.5f
/**
 * Fraction of the full action width that a slow drag must pass to end in the revealed state.
 */
private const val SwipeRevealThreshold = 0.45f
/**
 * Fling speed in dp per second above which the drag direction alone decides the outcome. It is
 * converted below to pixels per second, the unit of the velocity that draggable reports.
 */
private val SwipeVelocityThreshold = 300.dp

/**
 * 通用左滑菜单列表项。
 *
 * 只提供左滑揭示和操作按钮布局：内容插槽由业务方传入。
 */
@Composable
fun HlSwipeMenuItem(
    actions: List<HlSwipeMenuAction>,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    initiallyRevealed: Boolean = false,
    revealed: Boolean? = null,
    onRevealedChange: (Boolean) -> Unit = {},
    itemHeight: Dp = HlSwipeMenuDefaults.ItemHeight,
    actionWidth: Dp = HlSwipeMenuDefaults.ActionWidth,
    actionSpacing: Dp = HlSwipeMenuDefaults.ActionSpacing,
    itemShape: Shape = RoundedCornerShape(HlSwipeMenuDefaults.CornerRadius),
    actionShape: Shape = RoundedCornerShape(8.dp),
    colors: HlSwipeMenuItemColors = HlSwipeMenuDefaults.itemColors(),
    contentSpacing: Dp = 5.dp,
    actionHeight: Dp? = 68.dp,
    content: @Composable BoxScope.() -> Unit,
) {
    // Sizes must be finite and non-negative, and action width must be strictly positive, so any
    // non-empty action list gives a positive swipe range.
    require(itemHeight.value.isFinite() && itemHeight >= 0.dp)
    require(actionWidth.value.isFinite() && actionWidth > 0.dp)
    require(actionSpacing.value.isFinite() && actionSpacing >= 0.dp)
    require(contentSpacing.value.isFinite() && contentSpacing >= 0.dp)
    if (actionHeight != null) {
        require(actionHeight.value.isFinite() && actionHeight > 0.dp)
    }

    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Recomputed only when density changes; for example, 300 dp at density 2 gives 600 px per
    // second.
    val velocityThresholdPx = remember(density) {
        with(density) { SwipeVelocityThreshold.toPx() }
    }
    // Full swipe range in pixels: all action widths, the gaps between actions, and one
    // contentSpacing gap between the content and the first action. For example, 2 actions of 72 dp
    // with 8 dp spacing and 5 dp content spacing give 144 + 8 + 5 = 157 dp, or 471 px at density
    // 3. With no actions the range is 0, which also turns dragging off below.
    val maxOffsetPx = remember(actions.size, actionWidth, actionSpacing, contentSpacing, density) {
        with(density) {
            // n actions have n - 1 gaps between them.
            val spacing = if (actions.size <= 1) 0.dp else actionSpacing * (actions.size - 1)
            val trailingSpacing = if (actions.isEmpty()) 0.dp else contentSpacing
            (actionWidth * actions.size + spacing + trailingSpacing).toPx()
        }
    }
    // Current slide position: 0 is fully closed and -maxOffsetPx is fully revealed. Every writer
    // clamps the value to that range.
    val offsetPx = remember { mutableFloatStateOf(0f) }
    // Release velocity passed into a settle; settleRevealed sets it and resets it to zero, and the
    // effect below reads and clears it.
    val settleVelocityPx = remember { mutableFloatStateOf(0f) }
    // The settle animation that is running, if any. Each new settle or accepted drag step cancels
    // it, so only one writer moves the offset at a time.
    val settleJob = remember { mutableStateOf<Job?>(null) }
    // Used only while `revealed` is null; initiallyRevealed is read only on the first composition.
    val internalRevealed = remember { mutableStateOf(initiallyRevealed) }
    // A non-null `revealed` always takes precedence over the internal state.
    val isRevealed = revealed ?: internalRevealed.value

    // Applies each drag delta, but drops a delta outright when the offset is already at a bound
    // and the delta pushes further past it. Such a delta neither moves the offset nor cancels a
    // running settle.
    val draggableState = rememberDraggableState { delta ->
        val currentOffset = offsetPx.floatValue
        val atLeftBound = currentOffset <= -maxOffsetPx + SwipeBoundsTolerancePx && delta < 0f
        val atRightBound = currentOffset >= -SwipeBoundsTolerancePx && delta > 0f
        if (!atLeftBound && !atRightBound) {
            // The finger takes over from any spring that is still running.
            settleJob.value?.cancel()
            offsetPx.floatValue = (currentOffset + delta).coerceIn(-maxOffsetPx, 0f)
        }
    }

    // Moves the offset to the matching bound whenever the reveal state or the swipe range changes.
    // This is how a caller's change to `revealed`, or a resize, reaches the row.
    LaunchedEffect(maxOffsetPx, isRevealed) {
        val initialVelocity = settleVelocityPx.floatValue
        launchSettle(
            maxOffsetPx = maxOffsetPx,
            coroutineScope = coroutineScope,
            settleJob = settleJob,
            offsetPx = offsetPx,
            revealed = isRevealed,
            initialVelocity = initialVelocity,
        )
        settleVelocityPx.floatValue = 0f
    }

    // The outer box clips the action row while it sits off to the right, and exposes expand or
    // collapse to accessibility services when there are actions.
    Box(
        modifier = modifier
            .defaultMinSize(minHeight = itemHeight)
            .clipToBounds()
            .semantics(mergeDescendants = false) {
                // A row with no actions always reports itself as collapsed.
                stateDescription = if (isRevealed && actions.isNotEmpty()) {
                    "操作已展开"
                } else {
                    "操作已收起"
                }
                if (enabled && actions.isNotEmpty()) {
                    if (isRevealed) {
                        // Only the action that fits the current state is offered. It goes through
                        // settleRevealed, so controlled and uncontrolled modes behave the same as
                        // after a drag.
                        collapse {
                            settleRevealed(
                                revealed = revealed,
                                onRevealedChange = onRevealedChange,
                                revealedState = isRevealed,
                                settleVelocityPx = settleVelocityPx,
                                internalRevealed = internalRevealed,
                                maxOffsetPx = maxOffsetPx,
                                coroutineScope = coroutineScope,
                                settleJob = settleJob,
                                offsetPx = offsetPx,
                                targetRevealed = false,
                            )
                            // Returning true reports that the action was handled.
                            true
                        }
                    } else {
                        expand {
                            settleRevealed(
                                revealed = revealed,
                                onRevealedChange = onRevealedChange,
                                revealedState = isRevealed,
                                settleVelocityPx = settleVelocityPx,
                                internalRevealed = internalRevealed,
                                maxOffsetPx = maxOffsetPx,
                                coroutineScope = coroutineScope,
                                settleJob = settleJob,
                                offsetPx = offsetPx,
                                targetRevealed = true,
                            )
                            true
                        }
                    }
                }
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        // Drawn first, so the content box below covers it. At offset 0 it is shifted right by the
        // full range, past the clipped edge; at -maxOffsetPx its translation is 0 and the actions
        // rest against the right edge.
        Row(
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer { translationX = maxOffsetPx + offsetPx.floatValue }
                .then(
                    if (isRevealed && abs(offsetPx.floatValue + maxOffsetPx) <=
                        SwipeBoundsTolerancePx
                    ) {
                        // Only a row that is revealed and within tolerance of the full range
                        // exposes its buttons to accessibility. At any other position the
                        // semantics of the whole action row are cleared.
                        Modifier
                    } else {
                        Modifier.clearAndSetSemantics {}
                    },
                ),
            horizontalArrangement = Arrangement.spacedBy(actionSpacing, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each button accepts clicks only when the item and the action are both enabled and
            // the row rests fully open, so a half-swiped button cannot be triggered.
            actions.forEach { action ->
                val actionEnabled = enabled && action.enabled && isRevealed &&
                    abs(offsetPx.floatValue + maxOffsetPx) <= SwipeBoundsTolerancePx
                val pressedInteractionSource = remember { MutableInteractionSource() }
                val pressed by pressedInteractionSource.collectIsPressedAsState()
                // Dims the button to 60% while it is pressed, fading down over 100 ms and back
                // over 150 ms. This is the only press feedback, because clickable gets indication
                // = null.
                val pressFeedbackAlpha by animateFloatAsState(
                    targetValue = if (pressed) 0.6f else 1f,
                    animationSpec = tween(durationMillis = if (pressed) 100 else 150),
                    label = "swipeActionPress",
                )
                // Colours depend only on the enabled flags, not on the reveal position.
                val actionContainerColor = when {
                    !enabled || !action.enabled -> action.colors.disabledContainerColor
                    else -> action.colors.containerColor
                }
                val actionContentColor = when {
                    !enabled || !action.enabled -> action.colors.disabledContentColor
                    else -> action.colors.contentColor
                }
                // Gives the action slot its content colour. Tapping a button runs the action's
                // onClick first and then requests a collapse through settleRevealed.
                CompositionLocalProvider(LocalContentColor provides actionContentColor) {
                    Box(
                        modifier = Modifier
                            .width(actionWidth)
                            .then(if (actionHeight == null) Modifier.fillMaxHeight() else Modifier.height(actionHeight))
                            .graphicsLayer {
                                // Disabled alpha multiplies with press alpha; for example, a
                                // disabled alpha of 0.5 while pressed gives 0.3.
                                val baseAlpha = if (enabled && action.enabled) 1f else action.colors.disabledAlpha
                                alpha = pressFeedbackAlpha * baseAlpha
                            }
                            .clip(actionShape)
                            .background(actionContainerColor)
                            .semantics(mergeDescendants = false) {
                                action.contentDescription?.let {
                                    contentDescription = it
                                }
                            }
                            .clickable(
                                interactionSource = pressedInteractionSource,
                                indication = null,
                                enabled = actionEnabled,
                                role = Role.Button,
                                onClick = {
                                    action.onClick()
                                    settleRevealed(
                                        revealed = revealed,
                                        onRevealedChange = onRevealedChange,
                                        revealedState = isRevealed,
                                        settleVelocityPx = settleVelocityPx,
                                        internalRevealed = internalRevealed,
                                        maxOffsetPx = maxOffsetPx,
                                        coroutineScope = coroutineScope,
                                        settleJob = settleJob,
                                        offsetPx = offsetPx,
                                        targetRevealed = false,
                                    )
                                },
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        action.content(this)
                    }
                }
            }
        }

        val itemContentColor = if (enabled) colors.contentColor else colors.disabledContentColor
        val itemContainerColor = if (enabled) colors.containerColor else colors.disabledContainerColor
        // Dragging is attached only when the item is enabled and there is a range to drag. On
        // release, the release velocity and the current offset choose the final state.
        val dragModifier = if (enabled && maxOffsetPx > 0f) {
            Modifier.draggable(
                state = draggableState,
                orientation = Orientation.Horizontal,
                onDragStopped = { velocity ->
                    settleByDistanceOrVelocity(
                        velocityPx = velocity,
                        maxOffsetPx = maxOffsetPx,
                        velocityThresholdPx = velocityThresholdPx,
                        offsetPx = offsetPx,
                        onRevealedChange = onRevealedChange,
                        revealed = revealed,
                        revealedState = isRevealed,
                        settleVelocityPx = settleVelocityPx,
                        internalRevealed = internalRevealed,
                        coroutineScope = coroutineScope,
                        settleJob = settleJob,
                    )
                },
            )
        } else {
            Modifier
        }
        CompositionLocalProvider(LocalContentColor provides itemContentColor) {
            // Declared after the action row, so it draws over it. Clipping to itemShape after the
            // translation keeps the shape on the moving content.
            Box(
                modifier = Modifier
                    .defaultMinSize(minHeight = itemHeight)
                    .fillMaxWidth()
                    .graphicsLayer { translationX = offsetPx.floatValue }
                    .clip(itemShape)
                    .background(itemContainerColor)
                    .then(dragModifier),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The content slot runs in this moving box's BoxScope.
                content()
            }
        }
    }
}

/**
 * Springs the offset from its current value to target without bounce, starting at initialVelocity.
 * Each frame is clamped to the swipe range, so the spring cannot carry the row past a bound.
 */
private suspend fun animateTo(
    offsetPx: MutableFloatState,
    maxOffsetPx: Float,
    target: Float,
    initialVelocity: Float = 0f,
) {
    animate(
        initialValue = offsetPx.floatValue,
        targetValue = target,
        initialVelocity = initialVelocity,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioNoBouncy,
            stiffness = Spring.StiffnessMedium,
        ),
    ) { value, _ ->
        offsetPx.floatValue = value.coerceIn(-maxOffsetPx, 0f)
    }
}

/**
 * Moves the offset toward the closed bound (0) or the revealed bound (-maxOffsetPx). The previous
 * settle is cancelled first. An offset already within tolerance snaps to the bound without
 * starting a job; otherwise the new job is stored so the next drag or settle can cancel it.
 */
private fun launchSettle(
    maxOffsetPx: Float,
    coroutineScope: CoroutineScope,
    settleJob: MutableState<Job?>,
    offsetPx: MutableFloatState,
    revealed: Boolean,
    initialVelocity: Float = 0f,
) {
    val target = if (revealed) -maxOffsetPx else 0f
    settleJob.value?.cancel()
    // For example, with a 300 px range and a revealed target, an offset of -299.7 differs by 0.3,
    // which is within 0.5, so it snaps to -300.
    if (abs(offsetPx.floatValue - target) <= SwipeBoundsTolerancePx) {
        offsetPx.floatValue = target
        return
    }
    settleJob.value = coroutineScope.launch {
        animateTo(offsetPx, maxOffsetPx, target, initialVelocity)
    }
}

/**
 * Turns a request to be open or closed into a state change and an animation. It covers three
 * cases: uncontrolled, controlled and already matching, and controlled and differing.
 */
private fun settleRevealed(
    revealed: Boolean?,
    onRevealedChange: (Boolean) -> Unit,
    revealedState: Boolean,
    settleVelocityPx: MutableFloatState,
    internalRevealed: MutableState<Boolean>,
    maxOffsetPx: Float,
    coroutineScope: CoroutineScope,
    settleJob: MutableState<Job?>,
    offsetPx: MutableFloatState,
    targetRevealed: Boolean,
    initialVelocity: Float = 0f,
) {
    settleVelocityPx.floatValue = initialVelocity
    // Uncontrolled: the internal state changes at once, the callback fires only on a real change,
    // and the row animates toward the target.
    if (revealed == null) {
        val changed = internalRevealed.value != targetRevealed
        internalRevealed.value = targetRevealed
        if (changed) {
            onRevealedChange(targetRevealed)
        }
        launchSettle(
            maxOffsetPx = maxOffsetPx,
            coroutineScope = coroutineScope,
            settleJob = settleJob,
            offsetPx = offsetPx,
            revealed = targetRevealed,
            initialVelocity = initialVelocity,
        )
        settleVelocityPx.floatValue = 0f
        return
    }

    // Controlled and already at the target: no callback is made, and the row settles back to its
    // bound, for example after a short drag that did not change the outcome.
    if (revealedState == targetRevealed) {
        launchSettle(
            maxOffsetPx = maxOffsetPx,
            coroutineScope = coroutineScope,
            settleJob = settleJob,
            offsetPx = offsetPx,
            revealed = targetRevealed,
            initialVelocity = initialVelocity,
        )
        settleVelocityPx.floatValue = 0f
        return
    }

    // Controlled mode: report the change and settle back until the caller updates `revealed`.
    onRevealedChange(targetRevealed)
    // Animates toward the current controlled state, not the requested one. If the caller then sets
    // `revealed` to the reported value, the effect in the composable moves the row.
    launchSettle(
        maxOffsetPx = maxOffsetPx,
        coroutineScope = coroutineScope,
        settleJob = settleJob,
        offsetPx = offsetPx,
        revealed = revealedState,
        initialVelocity = initialVelocity,
    )
    settleVelocityPx.floatValue = 0f
}

/**
 * Chooses open or closed when a drag ends; a negative velocity means a leftward fling. The checks
 * run in order: resting at a bound and not moving away keeps that bound; a fast fling decides by
 * its direction; otherwise the drag distance decides.
 */
private fun settleByDistanceOrVelocity(
    velocityPx: Float,
    maxOffsetPx: Float,
    velocityThresholdPx: Float,
    offsetPx: MutableFloatState,
    revealed: Boolean?,
    onRevealedChange: (Boolean) -> Unit,
    revealedState: Boolean,
    settleVelocityPx: MutableFloatState,
    internalRevealed: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    settleJob: MutableState<Job?>,
) {
    val currentOffset = offsetPx.floatValue
    // Worked example with a 300 px range and a 600 px/s threshold: offset -140 at -100 px/s
    // reveals, since 140 ≥ 0.45 × 300 = 135. Offset -120 at the same speed closes. Offset -50 at
    // -700 px/s reveals because of the velocity.
    val shouldReveal = when {
        // At the open bound and not moving right, the row stays open; at the closed bound and not
        // moving left (next case), it stays closed.
        currentOffset <= -maxOffsetPx + SwipeBoundsTolerancePx && velocityPx <= 0f -> true
        currentOffset >= -SwipeBoundsTolerancePx && velocityPx >= 0f -> false
        // A fast fling wins over distance, so even a short leftward flick opens the row and a fast
        // rightward one closes it.
        velocityPx <= -velocityThresholdPx -> true
        velocityPx >= velocityThresholdPx -> false
        else -> -currentOffset >= SwipeRevealThreshold * maxOffsetPx
    }
    settleRevealed(
        revealed = revealed,
        onRevealedChange = onRevealedChange,
        revealedState = revealedState,
        settleVelocityPx = settleVelocityPx,
        internalRevealed = internalRevealed,
        maxOffsetPx = maxOffsetPx,
        coroutineScope = coroutineScope,
        settleJob = settleJob,
        offsetPx = offsetPx,
        targetRevealed = shouldReveal,
        initialVelocity = velocityPx,
    )
}
