/*
 * Supplies sizes, text styles and tone-dependent color sets for the linear, circular and
 * level-meter progress indicators. The text styles and color factories read HlThemeData, so they
 * are @Composable and can only be called during composition. In each color factory, HlProgressTone
 * picks the defaults: Normal takes theme colors, and Inverse takes black at set alphas. Some
 * parameters default to earlier ones, so overriding one color can change others.
 */
package com.syralix.app.ui.progress

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.theme.HlThemeData

object HlProgressDefaults {

    val LinearHeight: Dp = 2.dp
    val LinearVerticalSpacing: Dp = 4.dp
    val LinearHorizontalSpacing: Dp = 16.dp
    val CircularSize: Dp = 38.dp
    val CircularStrokeWidth: Dp = 2.dp
    val LevelHeight: Dp = 3.dp

    /**
     * Each getter copies a theme style on every read, keeping the theme's font and size and
     * replacing only alignment, line-height style and, for the circular style, weight.
     */
    val LinearTitleTextStyle: TextStyle
        @Composable
        get() = HlThemeData.textStyles.bodyLarge.copy(
            textAlign = TextAlign.Center,
            lineHeightStyle = ProgressLineHeightStyle,
        )

    val LinearValueTextStyle: TextStyle
        @Composable
        get() = HlThemeData.textStyles.bodySmall.copy(
            textAlign = TextAlign.End,
            lineHeightStyle = ProgressLineHeightStyle,
        )

    val CircularValueTextStyle: TextStyle
        @Composable
        get() = HlThemeData.textStyles.subtitle26.copy(
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeightStyle = ProgressLineHeightStyle,
        )

    /**
     * valueColor defaults to titleColor, and in Inverse so does progressColor, so
     * linearColors(tone = Inverse, titleColor = Color.White) yields white title, value and
     * progress over a track of black at 0.16 alpha.
     */
    @Composable
    fun linearColors(
        tone: HlProgressTone = HlProgressTone.Normal,
        titleColor: Color = when (tone) {
            HlProgressTone.Normal -> HlThemeData.colors.textPrimary
            HlProgressTone.Inverse -> Color.Black
        },
        valueColor: Color = titleColor,
        progressColor: Color = if (tone == HlProgressTone.Normal) {
            HlThemeData.colors.brand
        } else {
            titleColor
        },
        trackColor: Color = when (tone) {
            HlProgressTone.Normal -> HlThemeData.colors.componentBackgroundSubtle
            HlProgressTone.Inverse -> Color.Black.copy(alpha = 0.16f)
        },
    ): HlLinearProgressColors {
        return HlLinearProgressColors(
            titleColor = titleColor,
            valueColor = valueColor,
            progressColor = progressColor,
            trackColor = trackColor,
        )
    }

    /**
     * Follows the same tone rules as linearColors, with one contentColor standing in for title and
     * value; in Inverse, progressColor follows contentColor.
     */
    @Composable
    fun circularColors(
        tone: HlProgressTone = HlProgressTone.Normal,
        contentColor: Color = when (tone) {
            HlProgressTone.Normal -> HlThemeData.colors.textPrimary
            HlProgressTone.Inverse -> Color.Black
        },
        progressColor: Color = if (tone == HlProgressTone.Normal) {
            HlThemeData.colors.brand
        } else {
            contentColor
        },
        trackColor: Color = when (tone) {
            HlProgressTone.Normal -> HlThemeData.colors.componentBackgroundSubtle
            HlProgressTone.Inverse -> Color.Black.copy(alpha = 0.16f)
        },
    ): HlCircularProgressColors {
        return HlCircularProgressColors(
            contentColor = contentColor,
            progressColor = progressColor,
            trackColor = trackColor,
        )
    }

    /**
     * In Inverse, the three segments step down in opacity (black at 1.0, 0.82 and 0.68), and all
     * three tracks share black at 0.16.
     */
    @Composable
    fun levelMeterColors(
        tone: HlProgressTone = HlProgressTone.Normal,
        firstSegmentColor: Color = when (tone) {
            HlProgressTone.Normal -> HlThemeData.colors.success
            HlProgressTone.Inverse -> Color.Black
        },
        secondSegmentColor: Color = when (tone) {
            HlProgressTone.Normal -> HlThemeData.colors.alert
            HlProgressTone.Inverse -> Color.Black.copy(alpha = 0.82f)
        },
        thirdSegmentColor: Color = when (tone) {
            HlProgressTone.Normal -> HlThemeData.colors.primary
            HlProgressTone.Inverse -> Color.Black.copy(alpha = 0.68f)
        },
        firstTrackColor: Color = when (tone) {
            // In Normal, each track is its segment's theme color at 0.2 alpha; overriding a
            // segment color leaves its track on the theme color.
            HlProgressTone.Normal -> HlThemeData.colors.success.copy(alpha = 0.2f)
            HlProgressTone.Inverse -> Color.Black.copy(alpha = 0.16f)
        },
        secondTrackColor: Color = when (tone) {
            HlProgressTone.Normal -> HlThemeData.colors.alert.copy(alpha = 0.2f)
            HlProgressTone.Inverse -> Color.Black.copy(alpha = 0.16f)
        },
        thirdTrackColor: Color = when (tone) {
            HlProgressTone.Normal -> HlThemeData.colors.primary.copy(alpha = 0.2f)
            HlProgressTone.Inverse -> Color.Black.copy(alpha = 0.16f)
        },
    ): HlLevelMeterColors {
        return HlLevelMeterColors(
            firstSegmentColor = firstSegmentColor,
            secondSegmentColor = secondSegmentColor,
            thirdSegmentColor = thirdSegmentColor,
            firstTrackColor = firstTrackColor,
            secondTrackColor = secondTrackColor,
            thirdTrackColor = thirdTrackColor,
        )
    }

}
