/*
 * Renders a fixed-width row with an optional leading slot, a text column holding a title, a
 * description or both, and an optional trailing slot. Arguments are checked first. Colors and text
 * styles then come from the style object, or from theme values chosen by type when the style
 * leaves them null. The leading slot gets the title color and the trailing slot gets the
 * description color and a body text style, so content passed in matches the nearby text.
 */
package com.syralix.app.ui.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.theme.HlThemeData

/**
 * 副标题/说明文字组件。
 */
@Composable
public fun HlSubtitle(
    modifier: Modifier = Modifier,
    title: String? = null,
    description: String? = null,
    type: HlSubtitleType = HlSubtitleType.Content,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    titleMaxLines: Int = 1,
    descriptionMaxLines: Int = 1,
    style: HlSubtitleStyle = HlSubtitleStyle()
) {
    // Throws IllegalArgumentException when both texts are null, because the text column would then
    // show nothing.
    require(title != null || description != null) {
        "A title or description is required"
    }
    // Each text must be allowed at least one line.
    require(titleMaxLines > 0 && descriptionMaxLines > 0)
    // Every spacing value must be finite and non-negative, and Dp.Unspecified is NaN, so it fails
    // isFinite and is rejected as well.
    require(
        listOf(
            style.leadingSize,
            style.leadingGap,
            style.descriptionGap,
            style.trailingGap
        ).all { it.value.isFinite() && it >= 0.dp }
    )

    val colors = HlThemeData.colors
    val textStyles = HlThemeData.textStyles
    // A color set on the style always wins; otherwise a List subtitle with no titleColor gets
    // colors.textSecondary, and a Content subtitle gets colors.textPrimary.
    val titleColor = style.titleColor
        ?: if (type == HlSubtitleType.List) colors.textSecondary else colors.textPrimary
    val descriptionColor =
        style.descriptionColor ?: colors.textSecondary
    // Centers the glyphs within the line height and keeps the padding above the first line and
    // below the last, so text and slots line up on the same vertical center.
    val lineHeightStyle = LineHeightStyle(
        alignment = LineHeightStyle.Alignment.Center,
        trim = LineHeightStyle.Trim.None
    )
    val titleTextStyle = style.titleTextStyle ?: if (
        type == HlSubtitleType.List
    ) {
        textStyles.subtitle26
    } else {
        textStyles.subtitle32
    }.copy(lineHeightStyle = lineHeightStyle)
    // A custom description style is used as given; only the theme fallback gets the centered line
    // height.
    val descriptionTextStyle = style.descriptionTextStyle
        ?: textStyles.bodySmall.copy(lineHeightStyle = lineHeightStyle)

    // The fixed 264.5dp width is added after whatever the caller's modifier already holds.
    Row(
        modifier = modifier.width(264.5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight gives this row all the width left after the trailing spacer and content are
        // measured, so long text ellipsizes instead of pushing the trailing slot out.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(style.leadingGap),
            verticalAlignment = Alignment.CenterVertically
        ) {
            leadingContent?.let { content ->
                CompositionLocalProvider(LocalContentColor provides titleColor) {
                    // The box fixes the leading slot at leadingSize whatever its content measures.
                    Box(
                        modifier = Modifier.size(style.leadingSize),
                        contentAlignment = Alignment.Center
                    ) {
                        content()
                    }
                }
            }

            // Merging descendants makes the title and description a single heading node for
            // accessibility services.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .semantics(mergeDescendants = true) { heading() },
                verticalArrangement = Arrangement.spacedBy(style.descriptionGap),
                horizontalAlignment = Alignment.Start
            ) {
                title?.let {
                    Text(
                        text = it,
                        color = titleColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = titleMaxLines,
                        style = titleTextStyle
                    )
                }

                description?.let {
                    Text(
                        text = it,
                        color = descriptionColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = descriptionMaxLines,
                        style = descriptionTextStyle
                    )
                }
            }
        }

        // The spacer exists only alongside trailing content, so no gap is left when the trailing
        // slot is absent.
        trailingContent?.let { content ->
            Spacer(modifier = Modifier.width(style.trailingGap))
            CompositionLocalProvider(
                LocalContentColor provides descriptionColor
            ) {
                ProvideTextStyle(
                    value = textStyles.bodyMedium.copy(
                        lineHeightStyle = lineHeightStyle
                    )
                ) {
                    content()
                }
            }
        }
    }
}
