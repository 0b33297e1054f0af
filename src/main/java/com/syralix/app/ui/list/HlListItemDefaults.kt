package com.syralix.app.ui.list

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syralix.app.ui.R
import com.syralix.app.ui.theme.HlThemeData

/**
 * Default measurements and semantic defaults for list items and their variants.
 */
object HlListItemDefaults {
    /** Horizontal padding of list items. */
    val HorizontalPadding = 20.dp

    /** Gap between the title area and the trailing content. */
    val SectionsGap = 16.dp

    /** Vertical padding of list items. */
    val VerticalPadding = 16.dp

    /** Vertical padding of icon-style list items. */
    val IconTextVerticalPadding = 16.dp

    /** Vertical padding of normal-size list items. */
    val NormalVerticalPadding = 16.5.dp

    /** Corner radius of the item container. */
    val CornerRadius = 8.dp

    /** Title style used by the standard normal-size list item. */
    val NormalTitleTextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 21.sp,
        lineHeightStyle = ListLineHeightStyle
    )

    /** Title style used by switch-style list items. */
    val SwitchTitleTextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 21.sp,
        lineHeightStyle = ListLineHeightStyle
    )

    /** Title style used by icon-style list items. */
    val IconTitleTextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 21.sp,
        lineHeightStyle = ListLineHeightStyle
    )

    /** Supporting-text style used by the standard normal-size list item. */
    val SupportingTextStyle = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 18.sp,
        lineHeightStyle = ListLineHeightStyle
    )

    /** Trailing plain-text style. */
    val TrailingTextStyle = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 21.sp,
        lineHeightStyle = ListLineHeightStyle
    )

    /**
     * Builds the semantic color palette for list items.
     */
    @Composable
    fun colors(
        containerColor: Color = Color.Transparent,
        selectedContainerColor: Color = HlThemeData.colors.componentBackgroundMuted,
        titleColor: Color = HlThemeData.colors.textPrimary,
        supportingTextColor: Color = HlThemeData.colors.textSecondary.let { it.copy(alpha = it.alpha * 0.6f) },
        trailingTextColor: Color = HlThemeData.colors.textSecondary,
        disabledAlpha: Float = 0.4f,
        pressedContainerColor: Color = HlThemeData.colors.componentBackgroundMuted,
        trailingIconColor: Color = HlThemeData.colors.textDisabled
    ): HlListItemColors {
        // The defaults here differ from the data class's own fallbacks: pressedContainerColor is
        // the muted background, not selectedContainerColor, and trailingIconColor is textDisabled
        // rather than trailingTextColor. Callers who pass selectedContainerColor or
        // trailingTextColor alone will not see those values carried over to the pressed state or
        // the icon, so pass both slots when they must match.
        return HlListItemColors(
            containerColor = containerColor,
            selectedContainerColor = selectedContainerColor,
            titleColor = titleColor,
            supportingTextColor = supportingTextColor,
            trailingTextColor = trailingTextColor,
            disabledAlpha = disabledAlpha,
            pressedContainerColor = pressedContainerColor,
            trailingIconColor = trailingIconColor
        )
    }

    /** Leading icon size of icon-style list items. */
    val LeadingIconSize = 18.dp

    /** Trailing icon size of list items. */
    val TrailingIconSize = 12.dp

    /** Gap between the title block and its optional supporting text. */
    val SupportingTextGap = 4.dp

    /** Container width used by the switch variant. */
    val SwitchWidth = 40.dp

    /** Container height used by the switch variant. */
    val SwitchHeight = 20.dp

    /** Inner padding around the switch thumb. */
    val SwitchPadding = 1.67.dp

    /** Size of the switch thumb. */
    val SwitchThumbSize = 16.67.dp

    /** Spacing between the trailing value text and the trailing arrow. */
    val TrailingContentGap = 6.dp

    /**
     * Builds semantic colors for the switch variant thumb and track states.
     */
    @Composable
    fun switchColors(
        checkedTrackColor: Color = HlThemeData.colors.primary,
        uncheckedTrackColor: Color = HlThemeData.colors.componentBackgroundSubtle,
        thumbColor: Color = HlThemeData.colors.brand,
        checkedPressedTrackColor: Color = HlThemeData.colors.primaryPressed,
        uncheckedPressedTrackColor: Color = HlThemeData.colors.componentBackground
    ): HlSwitchColors {
        // Every state color is passed explicitly, so a caller overriding checkedTrackColor keeps
        // the theme's primaryPressed as the pressed track. Override the pressed variants too when
        // the resting and pressed tracks must stay related. The defaults are read from HlThemeData
        // at composition, so a theme change produces new colors on the next recomposition.
        return HlSwitchColors(
            checkedTrackColor = checkedTrackColor,
            uncheckedTrackColor = uncheckedTrackColor,
            thumbColor = thumbColor,
            checkedPressedTrackColor = checkedPressedTrackColor,
            uncheckedPressedTrackColor = uncheckedPressedTrackColor
        )
    }

    /**
     * Small trailing chevron icon.
     *
     * When [tint] is not provided the chevron follows the current [LocalContentColor].
     */
    @Composable
    fun TrailingArrow(modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) {
        // The chevron is decorative, so contentDescription is null and accessibility services skip
        // it; the row's title carries the meaning. The tint default reads LocalContentColor at the
        // call site, so the arrow takes whatever content color the enclosing item provides rather
        // than trailingIconColor, unless the caller passes that color in as tint.
        Icon(
            painter = painterResource(id = R.drawable.hui_ic_right_arrow),
            contentDescription = null,
            modifier = modifier,
            tint = tint
        )
    }
}
