/*
 * Renders a list item's trailing text and optional icon inside a Box whose width comes from the
 * startWidth argument, with the content pushed to the end edge. The text and icon colors come from
 * the stored colors, not from the color argument.
 */
package com.syralix.app.ui.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import kotlin.ranges.coerceAtLeast

private class HlSystemListItemContent(
    private val trailingText: String,
    private val showTrailingIcon: Boolean,
    private val trailingIcon: @Composable () -> Unit,
    private val trailingTextStyle: TextStyle,
    private val colors: HlListItemColors,
) : @Composable (Dp, Color) -> Unit {
    /**
     * For example, a startWidth of 120dp gives (120 - 16) / 2 = 52dp, while a startWidth of 10dp
     * gives -3dp, which is clamped to 0dp.
     */
    @Composable
    override fun invoke(startWidth: Dp, color: Color) {
        // Trailing content takes half of the width left after the 16dp gap, never negative.
        val width = (((startWidth - 16.dp) / 2).coerceAtLeast(0.dp))

        Box(
            modifier = Modifier.width(width),
            contentAlignment = Alignment.CenterEnd,
        ) {
            // maxWidth repeats the Box width, so the text and icon get the same limit that the Box
            // imposes.
            HlTrailingTextWithIcon(
                trailingText = trailingText,
                showTrailingIcon = showTrailingIcon,
                trailingIcon = trailingIcon,
                trailingTextStyle = trailingTextStyle,
                trailingTextColor = colors.trailingTextColor,
                trailingIconColor = colors.trailingIconColor,
                maxWidth = width,
            )
        }
    }
}
