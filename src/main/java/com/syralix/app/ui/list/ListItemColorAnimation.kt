/*
 * Converts colors to and from four-component vectors so a color can be animated, and undoes the
 * premultiplication on the way back. Going out, any color is first converted to extended sRGB.
 * Coming back, alpha is clamped to 0..1, and each channel is divided by alpha and then clamped to
 * that color space's range for that component.
 */
package com.syralix.app.ui.list

import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpaces

// Colors are animated as premultiplied-alpha RGBA components in extended sRGB.
val ListItemColorVectorConverter: TwoWayConverter<Color, AnimationVector4D> =
    TwoWayConverter(
        convertToVector = { color ->
            val linear = color.convert(ColorSpaces.ExtendedSrgb)
            val alpha = linear.alpha
            AnimationVector4D(
                v1 = linear.red * alpha,
                v2 = linear.green * alpha,
                v3 = linear.blue * alpha,
                v4 = alpha
            )
        },
        convertFromVector = { vector ->
            val alpha = vector.v4.coerceIn(minimumValue = 0f, maximumValue = 1f)
            if (alpha == 0f) {
                // Zero alpha leaves no color to recover because the division would be undefined,
                // so fully transparent black is returned.
                Color.Transparent
            } else {
                // For example, the vector (0.25, 0, 0, 0.5) gives red 0.25 / 0.5 = 0.5 at alpha
                // 0.5. The clamping catches interpolated values that fall outside the range.
                Color(
                    red = (vector.v1 / alpha).coerceIn(
                        minimumValue = ColorSpaces.ExtendedSrgb.getMinValue(0),
                        maximumValue = ColorSpaces.ExtendedSrgb.getMaxValue(0)
                    ),
                    green = (vector.v2 / alpha).coerceIn(
                        minimumValue = ColorSpaces.ExtendedSrgb.getMinValue(1),
                        maximumValue = ColorSpaces.ExtendedSrgb.getMaxValue(1)
                    ),
                    blue = (vector.v3 / alpha).coerceIn(
                        minimumValue = ColorSpaces.ExtendedSrgb.getMinValue(2),
                        maximumValue = ColorSpaces.ExtendedSrgb.getMaxValue(2)
                    ),
                    alpha = alpha,
                    colorSpace = ColorSpaces.ExtendedSrgb
                )
            }
        }
    )
