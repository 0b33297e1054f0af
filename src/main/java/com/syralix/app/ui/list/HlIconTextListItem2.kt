/*
 * Works out how wide the trailing text and icon may be, then passes that width to
 * HlTrailingTextWithIcon. It first removes the leading icon, its 10dp gap and SectionsGap from
 * maxWidth, then picks one of two width rules based on whether a trailing icon lambda exists.
 */
package com.syralix.app.ui.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * mainWidth and minimumTailWidth matter only when trailingIcon is null.
 */
internal class HlIconTextListItem2(
    private val showLeadingIcon: Boolean,
    private val leadingIcon: @Composable (() -> Unit)?,
    private val trailingText: String,
    private val showTrailingIcon: Boolean,
    private val trailingIcon: @Composable (() -> Unit)?,
    private val trailingTextStyle: TextStyle,
    private val colors: HlListItemColors,
    private val mainWidth: Dp,
    private val minimumTailWidth: Dp,
) {

    @Composable
    operator fun invoke(maxWidth: Dp, iconColor: Color) {

        // The result is never negative. The leading icon's width counts only when showLeadingIcon
        // is set and the icon is non-null.
        val adaptiveTextWidth = (maxWidth -
            (if (showLeadingIcon && leadingIcon != null) HlListItemDefaults.LeadingIconSize + 10.dp else 0.dp) -
            HlListItemDefaults.SectionsGap).coerceAtLeast(0.dp)

        // Without a trailing icon the tail gets the space left after the main content, but at least minimumTailWidth
        HlTrailingTextWithIcon(
            text = trailingText,
            showIcon = showTrailingIcon,
            icon = trailingIcon,
            trailingTextStyle = trailingTextStyle,
            trailingTextColor = colors.trailingTextColor,
            trailingIconColor = colors.trailingIconColor,
            maxWidth = if (trailingIcon == null) {
                (adaptiveTextWidth - mainWidth)
                    .coerceIn(minimumTailWidth.coerceAtMost(adaptiveTextWidth), adaptiveTextWidth)
            } else {
                // In this branch trailingIcon is non-null, so the second argument is always true.
                // In the other branch, with 200dp available, mainWidth 150dp and minimumTailWidth
                // 80dp, the tail gets 80dp. With only 60dp available, the lower bound shrinks to
                // 60dp, which keeps the coerceIn range valid.
                adaptiveTrailingContentMaxWidth(maxWidth, showTrailingIcon || trailingIcon != null)
            },
        )
    }

}
