/*
 * Supplies default sizes, theme-based colors, label text styles and a color animation spec for the
 * bottom navigation bar. size and colors wrap their arguments into HlBottomNavigationSize and
 * HlBottomNavigationColors, so callers override only the values they pass.
 */
package com.syralix.app.ui.bottomnav

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syralix.app.ui.theme.HlThemeData

/**
 * Default values for the HL bottom navigation bar.
 */
object HlBottomNavigationDefaults {
    /**
     * The default container height of 72.dp exceeds the 56.dp item height by 16.dp.
     */
    fun size(
        containerHeight: Dp = 72.dp,
        itemHeight: Dp = 56.dp,
        iconSize: Dp = 24.dp
    ): HlBottomNavigationSize = HlBottomNavigationSize(
        containerHeight = containerHeight,
        itemHeight = itemHeight,
        iconSize = iconSize
    )

    /**
     * Its defaults only read HlThemeData colors and it emits no UI, so it is read-only, but it
     * must still be called from a composable context.
     */
    @Composable
    @ReadOnlyComposable
    fun colors(
        containerColor: Color = HlThemeData.colors.componentBackground,
        selectedContentColor: Color = HlThemeData.colors.primary,
        unselectedContentColor: Color = HlThemeData.colors.textTertiary,
        selectedPressedContentColor: Color = HlThemeData.colors.primaryPressed,
        unselectedPressedContentColor: Color = HlThemeData.colors.textSecondary
    ): HlBottomNavigationColors {
        return HlBottomNavigationColors(
            containerColor = containerColor,
            selectedContentColor = selectedContentColor,
            unselectedContentColor = unselectedContentColor,
            selectedPressedContentColor = selectedPressedContentColor,
            unselectedPressedContentColor = unselectedPressedContentColor
        )
    }

    /**
     * Same 11.sp size and 15.sp line height as unselectedTextStyle, so only the weight changes
     * when selection changes.
     */
    val selectedTextStyle: TextStyle = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 15.sp
    )

    val unselectedTextStyle: TextStyle = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 15.sp
    )

    /**
     * A 200 ms tween used internally to animate content colors between states.
     */
    internal val ContentAnimationSpec: AnimationSpec<Color> = tween(
        durationMillis = 200
    )
}
