/*
 * Draws a two-state switch as a rounded track with a circular thumb on a Compose Canvas, with
 * state and press handling in one composable. The caller's checked, disabled and press state is
 * turned into target track and thumb colors, which fall back to theme colors. These feed a single
 * transition that animates the colors, the thumb position, two shadow strengths and the overall
 * opacity. The Canvas then computes the thumb geometry from its measured size and draws the track,
 * the shadows and the thumb, in that order. Accessibility semantics are always set, but tapping is
 * wired only when a change callback is given.
 */
package com.syralix.app.ui.selection

import androidx.compose.animation.core.tween
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.core.animateFloat
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.graphics.shadow.ShadowContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.theme.HlThemeData
import com.syralix.app.ui.theme.HlTheme
import kotlin.math.abs
import kotlin.math.max

@Composable
fun HlSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    disabled: Boolean = false,
    size: DpSize = DpSize(40.dp, 20.dp),
    colors: HlSwitchColors = HlSwitchColors(),
    thumbDiameter: Dp? = null,
    contentPadding: Dp? = null,
    interactionSource: MutableInteractionSource? = null,
    checkedThumbShadow: Shadow? = null,
) {
    // Explicit thumb diameter and padding must be finite and non-negative, or composition throws;
    // null means derive them from the canvas size.
    require(thumbDiameter == null || (thumbDiameter.value.isFinite() && thumbDiameter.value >= 0f))
    require(contentPadding == null || (contentPadding.value.isFinite() && contentPadding.value >= 0f))
    val colorSet = HlThemeData.colors
    val resolvedInteractionSource = interactionSource ?: remember { MutableInteractionSource() }
    val pressed by resolvedInteractionSource.collectIsPressedAsState()
    // Pressed styling is shown only when the switch can actually be toggled: not disabled and with
    // a callback.
    val isPressed = pressed && !disabled && onCheckedChange != null

    // Branch order matters: disabled wins over pressed, and checked is tested before unchecked, so
    // a disabled switch never shows pressed colors. Each caller color, when null, falls back to a
    // theme color.
    val targetTrackColor =
            when {
                disabled && checked -> colors.checkedDisabledTrackColor ?: colorSet.primaryDisabled
                disabled -> {
                    colors.uncheckedDisabledTrackColor
                            ?: colorSet.componentBackgroundMuted
                                    .compositeOver(colorSet.componentBackgroundSubtle)
                }

                checked && isPressed ->
                    colors.checkedPressedTrackColor ?: colorSet.primaryPressed

                checked -> colors.checkedTrackColor ?: colorSet.primary
                isPressed ->
                    colors.uncheckedPressedTrackColor ?: colorSet.componentBackground

                else -> colors.uncheckedTrackColor ?: colorSet.componentBackgroundSubtle
            }
    val targetThumbColor =
            when {
                disabled && checked -> colors.checkedDisabledThumbColor ?: colorSet.textDisabled
                disabled ->
                    colors.uncheckedDisabledThumbColor ?: colorSet.brand

                checked && isPressed -> colors.checkedPressedThumbColor ?: colorSet.brand
                checked -> colors.checkedThumbColor ?: colorSet.brand
                isPressed ->
                    colors.uncheckedPressedThumbColor ?: colorSet.textSecondary

                else -> colors.uncheckedThumbColor ?: colorSet.brand
            }

    // Bundling all visual inputs into one target state means any change restarts every child
    // animation below from its current value, so they stay in step.
    val visualState =
            updateTransition(
                    targetState =
                            SwitchVisualState(
                                    checked = checked,
                                    pressed = isPressed,
                                    track = targetTrackColor,
                                    thumb = targetThumbColor,
                                    disabled = disabled,
                            ),
                    label = "switch"
            )
    // Durations come from which fields changed: for a press-only change with the same checked
    // value, pressing takes 100 ms and releasing takes 150 ms. Any change in checked takes 180 ms.
    val trackColor by
            visualState.animateColor(
                    label = "switch-track",
                    transitionSpec = {
                        tween(
                                durationMillis =
                                        when {
                                            initialState.checked == targetState.checked &&
                                                    initialState.pressed != targetState.pressed ->
                                                    if (targetState.pressed) 100 else 150
                                            else -> 180
                                        },
                        )
                    }
            ) { it.track }
    val thumbColor by
            visualState.animateColor(
                    label = "switch-thumb",
                    transitionSpec = {
                        tween(
                                durationMillis =
                                        when {
                                            initialState.checked == targetState.checked &&
                                                    initialState.pressed != targetState.pressed ->
                                                    if (targetState.pressed) 100 else 150
                                            else -> 180
                                        },
                        )
                    }
            ) { it.thumb }
    // Thumb position runs from 0 (unchecked end) to 1 (checked end), and the Canvas maps it to
    // pixels.
    val thumbPosition by
            visualState.animateFloat(
                    label = "switch-position",
                    transitionSpec = { tween(durationMillis = 180) }
            ) { if (it.checked) 1f else 0f }
    val shadowContext = remember { ShadowContext() }
    DisposableEffect(shadowContext) {
        onDispose {
        }
    }
    val density = LocalDensity.current
    // A caller-supplied shadow is used as is; otherwise this default is built from a 3 dp base,
    // reduced by half a pixel, scaled, clamped at zero and converted back to dp for the current
    // density.
    val resolvedCheckedThumbShadow =
            checkedThumbShadow
                    ?: Shadow(
                            radius = with(density) {
                                ((3.dp.toPx() - 0.5f) / 0.57735f)
                                        .coerceAtLeast(0f)
                                        .toDp()
                            },
                            color = Color.Black.copy(alpha = 0.12f),
                            spread = (-3).dp,
                            offset = DpOffset((-2).dp, 0.dp),
                    )
    // Built the same way from a 2.5 dp base, with a fixed color and a slight negative horizontal
    // offset.
    val softThumbShadow =
            Shadow(
                    radius = with(density) {
                        ((2.5f.dp.toPx() - 0.5f) / 0.57735f)
                                .coerceAtLeast(0f)
                                .toDp()
                    },
                    color = Color(0.38400134f, 0.23040082f, 0f, 0.1f),
                    offset = DpOffset((-1.6666666f).dp, 0.dp),
            )
    // Painters are cached per shadow context and shadow value, so they are rebuilt only when those
    // keys change.
    val checkedThumbShadowPainter =
            remember(shadowContext, resolvedCheckedThumbShadow) {
                shadowContext.createDropShadowPainter(
                        shape = CircleShape,
                        shadow = resolvedCheckedThumbShadow
                )
            }
    val softThumbShadowPainter =
            remember(shadowContext, softThumbShadow) {
                shadowContext.createDropShadowPainter(
                        shape = CircleShape,
                        shadow = softThumbShadow
                )
            }
    // The checked shadow fades in when checked, and stays when disabled only if the caller
    // supplied their own shadow.
    val checkedShadowAlpha by
            visualState.animateFloat(
                    label = "switch-shadow",
                    transitionSpec = {
                        tween(durationMillis = 180)
                    }
            ) { if (it.checked && (!it.disabled || checkedThumbShadow != null)) 1f else 0f }
    val softThumbShadowAlpha by
            visualState.animateFloat(
                    label = "switch-soft-shadow",
                    transitionSpec = {
                        tween(
                                durationMillis = if (targetState.pressed) 100 else 150,
                        )
                    }
            ) {
                // `&&` binds tighter than `||`, so this reads as (disabled and (unchecked or no
                // custom shadow)) or (unchecked and pressed). For example, a disabled checked
                // switch using the default shadow gets the soft shadow and loses the checked one.
                if (it.disabled && (!it.checked || checkedThumbShadow == null) ||
                                (!it.checked && it.pressed)
                )
                        1f
                else 0f
            }
    // Only the disabled unchecked state is dimmed, to 30 percent; disabled checked stays fully
    // opaque.
    val contentAlpha by
            visualState.animateFloat(
                    label = "switch-opacity",
                    transitionSpec = { tween(durationMillis = 180) }
            ) { if (it.disabled && !it.checked) 0.3f else 1f }
    // One Paint is kept across recompositions; its alpha is overwritten on every draw before it is
    // used for the layer.
    val alphaPaint = remember { Paint() }
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl

    // Semantics report a Switch and its on/off state even without a callback, so read-only
    // switches are still described to accessibility services.
    val resolvedModifier =
            modifier.size(size).semantics {
                role = Role.Switch
                toggleableState = if (checked) ToggleableState.On else ToggleableState.Off
            }.then(
                    if (onCheckedChange != null) {
                        // No indication is passed, so there is no ripple; press feedback comes
                        // only from the colors driven by the shared interaction source.
                        Modifier.toggleable(
                                value = checked,
                                interactionSource = resolvedInteractionSource,
                                indication = null,
                                enabled = !disabled,
                                role = Role.Switch,
                                onValueChange = onCheckedChange,
                        )
                    } else {
                        Modifier
                    }
            )

    Canvas(modifier = resolvedModifier) {
        val width = this.size.width
        val height = this.size.height
        val shortestEdge = this.size.minDimension
        // A zero or negative dimension would make the radius and padding math meaningless, so
        // nothing is drawn.
        if (shortestEdge <= 0f) return@Canvas

        // Default padding is one twelfth of the short edge, and it is clamped to the track radius
        // so the thumb diameter below never goes negative.
        val contentPaddingPx =
                contentPadding?.toPx() ?: (shortestEdge / 12f)
        val trackRadiusPx = shortestEdge / 2f
        val safePaddingPx =
                contentPaddingPx.coerceIn(0f, trackRadiusPx)
        // The thumb can never exceed the space between the paddings. For example, at the default
        // 40×20 dp size the padding is about 1.67 dp and the thumb is about 16.67 dp across.
        val thumbDiameterPx =
                (thumbDiameter?.toPx() ?: (shortestEdge - safePaddingPx * 2f))
                        .coerceIn(0f, shortestEdge - safePaddingPx * 2f)
        val thumbRadius = thumbDiameterPx / 2f
        val minCenterX = safePaddingPx + thumbRadius
        // Mirror the thumb travel for right-to-left layouts
        val progress = if (isRtl) 1f - thumbPosition else thumbPosition
        // Continuing that example, minCenterX is 10 dp, so the thumb center travels from 10 dp to
        // 30 dp as progress goes from 0 to 1.
        val thumbCenterX = minCenterX + (width - minCenterX * 2f) * progress
        val canvas = drawContext.canvas

        alphaPaint.alpha = contentAlpha
        // Extra room around the layer so faded shadows are not clipped
        val layerPaddingPx =
                max(resolvedCheckedThumbShadow.radius.toPx(), softThumbShadow.radius.toPx()) * 3f +
                        abs(resolvedCheckedThumbShadow.offset.x.toPx()) +
                        resolvedCheckedThumbShadow.spread.toPx().coerceAtLeast(0f)
        // When dimmed, everything is drawn into an offscreen layer so that the alpha applies once
        // to the combined result. Without it, overlapping shadows and the thumb would each be
        // faded and show through one another.
        if (contentAlpha < 1f) {
            canvas.saveLayer(
                    bounds = Rect(
                            -layerPaddingPx,
                            -layerPaddingPx,
                            width + layerPaddingPx,
                            height + layerPaddingPx,
                    ),
                    paint = alphaPaint
            )
        }
        // The corner radius equals half the short edge, which gives fully rounded ends.
        drawRoundRect(
                color = trackColor,
                cornerRadius = CornerRadius(trackRadiusPx)
        )
        // A zero-size thumb skips both shadow painters.
        if (thumbDiameterPx > 0f) {
            val thumbLeft = thumbCenterX - thumbRadius
            val thumbTop = height / 2f - thumbRadius
            // The painters draw from the origin, so the transform is shifted to the thumb's
            // top-left corner. The finally block undoes the shift even if drawing throws, so the
            // thumb circle is placed in untranslated coordinates.
            with(drawContext.transform) {
                translate(thumbLeft, thumbTop)
                try {
                    if (checkedShadowAlpha > 0f) {
                        with(checkedThumbShadowPainter) {
                            this@Canvas.draw(
                                    size = Size(
                                            thumbDiameterPx,
                                            thumbDiameterPx,
                                    ),
                                    alpha = checkedShadowAlpha
                            )
                        }
                    }
                    // Both shadows can be drawn together while the transition passes between
                    // states.
                    if (softThumbShadowAlpha > 0f) {
                        with(softThumbShadowPainter) {
                            this@Canvas.draw(
                                    size = Size(
                                            thumbDiameterPx,
                                            thumbDiameterPx,
                                    ),
                                    alpha = softThumbShadowAlpha
                            )
                        }
                    }
                } finally {
                    translate(-thumbLeft, -thumbTop)
                }
            }
        }
        // The thumb is drawn last so that it covers its own shadows.
        drawCircle(
                color = thumbColor,
                radius = thumbRadius,
                center = Offset(thumbCenterX, height / 2f)
        )
        // This uses the same test as the saveLayer call, and contentAlpha does not change within
        // one draw, so each save is matched by exactly one restore.
        if (contentAlpha < 1f) {
            canvas.restore()
        }
    }
}

/**
 * Preview shows the checked state inside the app theme, with a no-op callback so the toggle
 * behavior is wired up.
 */
@Preview(showBackground = true, name = "HlSwitch")
@Composable
fun HlSwitchPreview() {
    HlTheme {
        HlSwitch(
                checked = true,
                onCheckedChange = {}
        )
    }
}
