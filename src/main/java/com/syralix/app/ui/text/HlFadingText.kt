/*
 * Shows one line of text that scrolls as a marquee and fades its edges once it is wider than the
 * space it has. The outer Box takes the caller's modifier. The inner Box records its own width and
 * draws into an offscreen layer, then masks its edge strips with gradients. The Text reports the
 * width of its laid-out line into a second state value. The draw step compares the two widths, so
 * fades appear only on overflow, and the faded edges depend on layout direction and whether the
 * marquee is enabled.
 */
package com.syralix.app.ui.text

import androidx.compose.foundation.MarqueeDefaults
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.syralix.app.ui.theme.HlTheme
import com.syralix.app.ui.theme.HlThemeData

@Composable
fun HlFadingText(
    modifier: Modifier = Modifier,
    text: String,
    marqueeEnabled: Boolean = true,
    fadeWidth: Dp = 16.dp,
    color: Color = Color.Unspecified,
    style: TextStyle? = null,
    velocity: Dp = MarqueeDefaults.Velocity,
    repeatDelayMillis: Int = MarqueeDefaults.RepeatDelayMillis,
) {
    // These checks run on every recomposition, and a bad argument throws IllegalArgumentException
    // during composition.
    require(fadeWidth.value.isFinite() && fadeWidth >= 0.dp) {
        "fadeWidth must be finite and nonnegative"
    }
    require(velocity.value.isFinite() && velocity > 0.dp) {
        "velocity must be finite and positive (dp/second)"
    }
    require(repeatDelayMillis >= 0)

    val layoutDirection = LocalLayoutDirection.current
    val isRtl = layoutDirection == LayoutDirection.Rtl
    // Both widths start at 0, so until the first size and layout callbacks the comparison 0 <= 0
    // holds and no fade is drawn.
    var textWidthPx by remember { mutableIntStateOf(0) }
    var containerWidthPx by remember { mutableIntStateOf(0) }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .onSizeChanged { containerWidthPx = it.width }
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .drawWithContent {
                    drawContent()
                    // Clamped to half the width so the two strips never overlap; for example,
                    // 16.dp at density 2 is 32px, and a 40px-wide container caps it at 20px per
                    // side.
                    val fadeWidthPx = fadeWidth.toPx().coerceAtMost(size.width / 2f)
                    // Text that fits, or a zero fade width, is drawn unmasked.
                    if (fadeWidthPx <= 0f || textWidthPx <= containerWidthPx) return@drawWithContent

                    // Without marquee the text is only clipped at its trailing edge.
                    val fadesLeft = isRtl || marqueeEnabled
                    // Without a marquee, LTR fades only the right edge and RTL only the left; with
                    // a marquee, both edges fade.
                    val fadesRight = !isRtl || marqueeEnabled
                    if (fadesLeft) {
                        // DstIn keeps the already drawn text scaled by the gradient's alpha, so
                        // the text goes from invisible at x = 0 to fully visible at fadeWidthPx.
                        drawRect(
                            brush = Brush.horizontalGradient(
                                colors = listOf(Color.Transparent, Color.Black),
                                startX = 0f,
                                endX = fadeWidthPx,
                            ),
                            size = Size(fadeWidthPx, size.height),
                            blendMode = BlendMode.DstIn,
                        )
                    }
                    if (fadesRight) {
                        drawRect(
                            brush = Brush.horizontalGradient(
                                colors = listOf(Color.Black, Color.Transparent),
                                startX = size.width - fadeWidthPx,
                                endX = size.width,
                            ),
                            topLeft = Offset(size.width - fadeWidthPx, 0f),
                            size = Size(fadeWidthPx, size.height),
                            blendMode = BlendMode.DstIn,
                        )
                    }
                },
        ) {
            // basicMarquee measures this Text without a width limit, so onTextLayout reports the
            // full line width used in the overflow check. Zero iterations leaves the text still
            // and clipped, while Int.MAX_VALUE keeps it scrolling. An Unspecified color falls back
            // to the theme's primary text color.
            Text(
                text = text,
                modifier = Modifier
                    .basicMarquee(
                        iterations = if (marqueeEnabled) Int.MAX_VALUE else 0,
                        repeatDelayMillis = repeatDelayMillis,
                        velocity = velocity,
                    ),
                color = color.takeIf { it != Color.Unspecified }
                    ?: HlThemeData.colors.textPrimary,
                overflow = TextOverflow.Clip,
                softWrap = false,
                maxLines = 1,
                onTextLayout = { textWidthPx = it.size.width },
                style = style ?: HlThemeData.textStyles.bodyMedium.copy(
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None,
                    ),
                ),
            )
        }
    }
}

@Preview
@Composable
private fun FadingTextPreview() {
    HlTheme(isSystemInDarkTheme()) {
        // The long sample string overflows the default preview width, so the fade shows.
        HlFadingText(text = "A long sample text that scrolls and fades at its edges")
    }
}
