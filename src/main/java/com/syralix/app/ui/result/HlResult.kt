/*
 * Draws a horizontally centered column with an illustration scaled to fit a fixed size and, when a
 * message is given, a spaced line of text beneath it. Size, spacing, text style and color come
 * from HlResultStyle, and theme values fill in when the style leaves the text settings null.
 */
package com.syralix.app.ui.result

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.syralix.app.ui.theme.HlThemeData

/**
 * 结果展示
 */
@Composable
fun HlResult(
    modifier: Modifier = Modifier,
    illustration: Painter,
    message: String? = null,
    style: HlResultStyle = HlResultStyle(),
    illustrationContentDescription: String? = null,
) {
    // A null style.textStyle falls back to the theme's bodyMedium with 19sp line height, centered
    // and untrimmed; a supplied textStyle is used unchanged.
    val textStyle = style.textStyle ?: HlThemeData.textStyles.bodyMedium.copy(
        lineHeight = 19.sp,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = illustration,
            contentDescription = illustrationContentDescription,
            modifier = Modifier.size(style.illustrationSize),
            contentScale = ContentScale.Fit
        )
        // A null message draws only the image with no spacer, so the column is just the
        // illustration's height.
        if (message != null) {
            Spacer(Modifier.height(style.contentSpacing))
            val baseTextStyle = textStyle
            // Color precedence is style.textColor, then the text style's own color if not
            // Unspecified, then theme textSecondary; alignment falls back to Center when the
            // style's is Unspecified.
            Text(
                text = message,
                style = baseTextStyle,
                color = style.textColor
                    ?: baseTextStyle.color.takeIf { it != Color.Unspecified }
                    ?: HlThemeData.colors.textSecondary,
                textAlign = baseTextStyle.textAlign.takeIf { it != TextAlign.Unspecified } ?: TextAlign.Center,

                )
        }
    }
}
