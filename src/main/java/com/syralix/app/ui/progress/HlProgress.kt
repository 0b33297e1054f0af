/*
 * Draws three Compose progress indicators: a linear bar with an optional title and value text, a
 * circular arc that can sweep either way, and a three-colour segmented level meter. Each one
 * checks its inputs with require, clamps the value, animates it, and reports the animated fraction
 * through progressBarRangeInfo semantics. The bar and the arc animate with animateFloatAsState on
 * the same 220 ms FastOutSlowIn tween. The level meter runs its own Animatable from a
 * LaunchedEffect and leaves drawing to drawLevelMeterTrackAndProgress. Layout direction is read so
 * that fills grow from the start edge in RTL.
 */
package com.syralix.app.ui.progress

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.theme.HlTheme
import kotlinx.coroutines.delay
import kotlin.math.abs
import kotlin.math.min

@Composable
fun HlLinearProgress(
    modifier: Modifier = Modifier,
    progress: Float,
    title: String? = null,
    valueText: String? = null,
    colors: HlLinearProgressColors = HlProgressDefaults.linearColors(),
    titleTextStyle: TextStyle = HlProgressDefaults.LinearTitleTextStyle,
    valueTextStyle: TextStyle = HlProgressDefaults.LinearValueTextStyle,
    trackHeight: Dp = HlProgressDefaults.LinearHeight,
) {
    // NaN and infinity throw IllegalArgumentException, but finite values outside 0..1 are clamped
    // below and not rejected.
    require(progress.isFinite()) { "progress must be finite." }
    require(trackHeight.value.isFinite() && trackHeight >= 0.dp)
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    // For example, 1.4 becomes 1 and -0.2 becomes 0, so the fill never goes past the track.
    val targetProgress = progress.coerceIn(0f, 1f)
    val hasTitle = !title.isNullOrBlank()
    // Whenever targetProgress changes, the animation moves on from its current value, and this
    // value drives both drawing and semantics.
    val animatedProgress by animateFloatAsState(
        targetValue = targetProgress,
        animationSpec = tween(
            durationMillis = DeterminateProgressAnimationDurationMillis,
            easing = FastOutSlowInEasing,
        ),
        label = "HlLinearProgress",
    )
    // The fixed 271.5.dp width comes after the caller's modifier. mergeDescendants folds the
    // title, bar and value text into one accessibility node.
    Column(
        modifier = modifier
            .width(271.5.dp)
            .semantics(mergeDescendants = true) {
                // This reports the animated value, not the target, so mid-animation semantics
                // match what is drawn.
                progressBarRangeInfo = ProgressBarRangeInfo(animatedProgress, 0f..1f)
            },
        verticalArrangement = Arrangement.spacedBy(
            if (hasTitle) HlProgressDefaults.LinearVerticalSpacing else 0.dp,
        ),
    ) {
        if (hasTitle) {
            // hasTitle is a separate Boolean, so title is not smart-cast here, and the
            // empty-string fallback is never reached.
            Text(
                text = title ?: "",
                modifier = Modifier.fillMaxWidth(),
                color = colors.titleColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = titleTextStyle,
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(HlProgressDefaults.LinearHorizontalSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the bar all the row width left after the value text and the
            // spacing.
            Canvas(
                modifier = Modifier
                    .weight(1f)
                    .height(trackHeight),
            ) {
                // A radius of half the height gives pill-shaped ends. For example, a 4 px track
                // gets 2 px corners.
                val radius = size.height / 2f
                // The track is drawn first so that the fill paints over it.
                drawRoundRect(
                    color = colors.trackColor,
                    size = Size(size.width, size.height),
                    cornerRadius = CornerRadius(radius, radius),
                )
                // In RTL the filled part grows from the right edge.
                drawRoundRect(
                    color = colors.progressColor,
                    topLeft = Offset(
                        x = if (isRtl) size.width * (1f - animatedProgress) else 0f,
                        y = 0f,
                    ),
                    size = Size(size.width * animatedProgress, size.height),
                    cornerRadius = CornerRadius(radius, radius),
                )
            }
            // Only null hides the value text. An empty string still adds the horizontal spacing.
            if (valueText != null) {
                Text(
                    text = valueText,
                    color = colors.valueColor,
                    overflow = TextOverflow.Clip,
                    maxLines = 1,
                    style = valueTextStyle,
                )
            }
        }
    }
}

@Composable
fun HlCircularProgress(
    modifier: Modifier = Modifier,
    progress: Float,
    valueText: String? = null,
    colors: HlCircularProgressColors = HlProgressDefaults.circularColors(),
    componentSize: Dp = HlProgressDefaults.CircularSize,
    strokeWidth: Dp = HlProgressDefaults.CircularStrokeWidth,
    direction: HlCircularProgressDirection = HlCircularProgressDirection.AutoBySign,
    valueTextStyle: TextStyle = HlProgressDefaults.CircularValueTextStyle,
    centerContent: (@Composable BoxScope.() -> Unit)? = null,
) {
    require(progress.isFinite()) { "progress must be finite." }
    require(componentSize.value.isFinite() && componentSize >= 0.dp)
    require(strokeWidth.value.isFinite() && strokeWidth >= 0.dp)
    // This turns AutoBySign into a concrete direction from the sign of the raw progress.
    val resolvedDirection = direction.resolve(progress)
    // Negative values sweep counter-clockwise.
    val targetValue = when (resolvedDirection) {
        // A forced direction ignores the sign. For example, -0.3 with Clockwise becomes 0.3 and
        // sweeps clockwise.
        HlCircularProgressDirection.Clockwise -> abs(progress).coerceIn(0f, 1f)
        HlCircularProgressDirection.CounterClockwise -> -abs(progress).coerceIn(0f, 1f)
        HlCircularProgressDirection.AutoBySign -> progress.coerceIn(-1f, 1f)
    }
    // The signed value is animated, so a change from 0.5 to -0.5 passes through zero and the arc
    // shrinks before it grows the other way.
    val animatedProgress by animateFloatAsState(
        targetValue = targetValue,
        animationSpec = tween(
            durationMillis = DeterminateProgressAnimationDurationMillis,
            easing = FastOutSlowInEasing,
        ),
        label = "HlCircularProgress",
    )
    // Semantics get only the magnitude, so -0.4 is reported as 0.4 in the 0..1 range.
    val semanticProgress = abs(animatedProgress).coerceIn(0f, 1f)
    Box(
        modifier = modifier
            .size(componentSize)
            .semantics(mergeDescendants = true) {
                progressBarRangeInfo = ProgressBarRangeInfo(semanticProgress, 0f..1f)
            },
        contentAlignment = Alignment.Center,
    ) {
        // matchParentSize fills the Box without changing its measured size, which is set by
        // componentSize.
        Canvas(modifier = Modifier.matchParentSize()) {
            // Nothing is drawn for a zero-area canvas or a zero stroke, which keeps the arc size
            // calculation from going negative.
            if (this.size.minDimension <= 0f || strokeWidth == 0.dp) return@Canvas
            // The stroke is capped at the smaller side so that arcSize below never goes under
            // zero.
            val stroke = strokeWidth.toPx().coerceAtMost(this.size.minDimension)
            // The arc is inset by half a stroke on each side, so the whole stroke stays inside the
            // canvas. For example, a 48 px canvas with a 4 px stroke gives a 44 px arc at offset
            // (2, 2).
            val arcSize = min(this.size.width, this.size.height) - stroke
            // This centres the square arc inside a canvas that may not be square.
            val topLeft = Offset(
                x = (this.size.width - arcSize) / 2f,
                y = (this.size.height - arcSize) / 2f,
            )
            drawArc(
                color = colors.trackColor,
                startAngle = CircleStartAngle,
                sweepAngle = FullCircleDegrees,
                useCenter = false,
                topLeft = topLeft,
                size = Size(arcSize, arcSize),
                style = Stroke(width = stroke),
            )
            // A negative sweep draws counter-clockwise. For example, -0.25 sweeps -90 degrees from
            // 12 o'clock to 9 o'clock.
            drawArc(
                color = colors.progressColor,
                startAngle = CircleStartAngle,
                sweepAngle = animatedProgress * FullCircleDegrees,
                useCenter = false,
                topLeft = topLeft,
                size = Size(arcSize, arcSize),
                style = Stroke(width = stroke, cap = StrokeCap.Round),
            )
        }
        // centerContent takes priority over valueText. It gets the content colour and value text
        // style through composition locals instead of parameters.
        if (centerContent != null) {
            CompositionLocalProvider(LocalContentColor provides colors.contentColor) {
                ProvideTextStyle(value = valueTextStyle) {
                    centerContent()
                }
            }
        } else if (valueText != null) {
            Text(
                text = valueText,
                color = colors.contentColor,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Clip,
                maxLines = 1,
                style = valueTextStyle,
            )
        }
    }
}

@Composable
fun HlLevelMeter(
    modifier: Modifier = Modifier,
    level: Float,
    minLevel: Float = LevelMinDefault,
    maxLevel: Float = LevelMaxDefault,
    colors: HlLevelMeterColors = HlProgressDefaults.levelMeterColors(),
    segmentRatios: HlLevelMeterSegmentRatios = HlLevelMeterSegmentRatios(),
    riseDurationMillis: Int = 200,
    fallDurationMillis: Int = 1000,
    holdDurationMillis: Long = 300L,
    reverse: Boolean = false,
    height: Dp = HlProgressDefaults.LevelHeight,
    updateKey: Any? = null,
) {
    require(level.isFinite() && minLevel.isFinite() && maxLevel.isFinite())
    // The difference check rejects bounds so far apart that their span overflows to infinity and
    // would break the division below.
    require(minLevel < maxLevel && (maxLevel - minLevel).isFinite())
    require(riseDurationMillis >= 0 && fallDurationMillis >= 0 && holdDurationMillis >= 0L)
    require(height.value.isFinite() && height >= 0.dp)

    // With the default -60..0 range, a level of -18 maps to (-18 + 60) / 60 = 0.7. Levels outside
    // the range clamp to 0 or 1.
    val targetFraction = ((level.coerceIn(minLevel, maxLevel) - minLevel) / (maxLevel - minLevel))
    // remember has no keys, so the value lasts across recompositions and level changes, and the
    // first animation starts from 0.
    val animatedFraction = remember { Animatable(0f) }

    // Move to the new level, hold it, then decay back to zero.
    LaunchedEffect(
        targetFraction,
        updateKey,
        minLevel,
        maxLevel,
        riseDurationMillis,
        fallDurationMillis,
        holdDurationMillis,
    ) {
        // The rise duration is chosen when the target is at or above the current value, and the
        // fall duration otherwise. When any key changes, the running effect is cancelled and the
        // new one starts from wherever the value stopped.
        animatedFraction.animateTo(
            targetValue = targetFraction,
            animationSpec = tween(
                durationMillis = if (targetFraction >= animatedFraction.value) {
                    riseDurationMillis
                } else {
                    fallDurationMillis
                },
                easing = LinearEasing,
            ),
        )
        // The peak stays on screen for holdDurationMillis before it decays. A fresh update during
        // the hold cancels this step.
        delay(holdDurationMillis)
        // The meter always falls back to empty after each update, even if the level stays the
        // same. Changing updateKey restarts the cycle without a change in level.
        animatedFraction.animateTo(
            targetValue = 0f,
            animationSpec = tween(
                durationMillis = fallDurationMillis,
                easing = LinearEasing,
            ),
        )
    }

    // The value is clamped again because semantics and drawing both expect 0..1.
    val displayFraction = animatedFraction.value.coerceIn(0f, 1f)
    val layoutDirection = LocalLayoutDirection.current
    // xor makes reverse relative to layout direction. In RTL, reverse = true draws left to right
    // again.
    val resolvedReverse = reverse xor (layoutDirection == LayoutDirection.Rtl)
    Canvas(
        modifier = modifier
            .width(256.5.dp)
            .height(height)
            .semantics {
                progressBarRangeInfo = ProgressBarRangeInfo(displayFraction, 0f..1f)
            },
    ) {
        drawLevelMeterTrackAndProgress(
            progressFraction = displayFraction,
            colors = colors,
            segmentRatios = segmentRatios,
            reverse = resolvedReverse,
        )
    }
}

/**
 * A direction that is already fixed is returned as it is. With AutoBySign, zero and positive
 * values resolve to Clockwise.
 */
private fun HlCircularProgressDirection.resolve(progress: Float): HlCircularProgressDirection = when (this) {
    HlCircularProgressDirection.Clockwise,
    HlCircularProgressDirection.CounterClockwise -> this
    HlCircularProgressDirection.AutoBySign -> if (progress < 0f) {
        HlCircularProgressDirection.CounterClockwise
    } else {
        HlCircularProgressDirection.Clockwise
    }
}

/**
 * The width is split into segments in proportion to the ratios. Each segment draws its track, then
 * a fill clipped to that segment. Only three colours are listed, so more than three ratios would
 * index past the lists.
 */
private fun DrawScope.drawLevelMeterTrackAndProgress(
    progressFraction: Float,
    colors: HlLevelMeterColors,
    segmentRatios: HlLevelMeterSegmentRatios,
    reverse: Boolean,
) {
    val ratios = segmentRatios.asList()
    val progresses = listOf(colors.firstSegmentColor, colors.secondSegmentColor, colors.thirdSegmentColor)
    val tracks = listOf(colors.firstTrackColor, colors.secondTrackColor, colors.thirdTrackColor)
    val ratioSum = ratios.sum()
    // Despite its name, startFraction holds the pixel offset of the current segment's start edge.
    var startFraction = 0f

    ratios.forEachIndexed { index, ratio ->
        val segmentWidth = size.width * (ratio / ratioSum)
        // A zero-width segment draws nothing but still moves the offset forward by its width.
        if (segmentWidth > 0f) {
            drawRect(
                color = tracks[index],
                topLeft = Offset(
                    x = if (reverse) size.width - startFraction - segmentWidth else startFraction,
                    y = 0f,
                ),
                size = Size(width = segmentWidth, height = size.height),
            )
            // For example, progress 0.6 on 300 px fills 180 px: 150 in the first segment, 30 in
            // the second and 0 in the third.
            val fillWidth = (size.width * progressFraction - startFraction).coerceIn(0f, segmentWidth)
            if (fillWidth > 0f) {
                drawRect(
                    color = progresses[index],
                    topLeft = Offset(
                        x = if (reverse) size.width - startFraction - fillWidth else startFraction,
                        y = 0f,
                    ),
                    size = Size(width = fillWidth, height = size.height),
                )
            }
        }
        // The offset always moves forward, so in reverse mode the segments are mirrored from the
        // right edge.
        startFraction += segmentWidth
    }
}

/**
 * This preview shows the bar without a title and with one, on a dark background.
 */
@Preview(showBackground = true, backgroundColor = 0xFF141414, widthDp = 360)
@Composable
private fun HlLinearProgressPreview() {
    HlTheme(darkTheme = true) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            HlLinearProgress(progress = 0.67f, valueText = "67%")
            HlLinearProgress(
                progress = 0.5f,
                title = "Progress",
                valueText = "50%",
            )
        }
    }
}

/**
 * This preview shows the circular indicator at 0.67 with centred value text.
 */
@Preview(showBackground = true, backgroundColor = 0xFF141414, widthDp = 220, heightDp = 220)
@Composable
private fun HlCircularProgressPreview() {
    HlTheme(darkTheme = true) {
        Box(
            contentAlignment = Alignment.Center,
        ) {
            HlCircularProgress(
                progress = 0.67f,
                valueText = "67%",
            )
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF141414, widthDp = 220)
@Composable
private fun HlLevelMeterPreview() {
    HlTheme(darkTheme = true) {
        Box(
            contentAlignment = Alignment.CenterStart,
        ) {
            // With the default -60..0 range, -18 maps to 0.7. The meter rises to it, holds, then
            // falls to empty.
            HlLevelMeter(level = -18f)
        }
    }
}

/**
 * In drawArc, 0 degrees points to 3 o'clock, so -90 starts arcs at 12 o'clock.
 */
private const val CircleStartAngle = -90f

private const val FullCircleDegrees = 360f

private const val DeterminateProgressAnimationDurationMillis = 220

private const val LevelMinDefault = -60f

private const val LevelMaxDefault = 0f

/**
 * This centres text inside its line height and keeps the top and bottom spacing untrimmed.
 */
internal val ProgressLineHeightStyle = LineHeightStyle(
    alignment = LineHeightStyle.Alignment.Center,
    trim = LineHeightStyle.Trim.None,
)
