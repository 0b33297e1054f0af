/*
 * Supplies shared toast settings: durations in milliseconds, fade transitions, and a mapping from
 * each HlToastType to colors read from the current HlThemeData. HlToastHostState uses these
 * durations as fallbacks and checks them against its allowed ranges.
 */
package com.syralix.app.ui.toast

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syralix.app.ui.theme.HlThemeData

object HlToastDefaults {
    /**
     * SHORT_DURATION is the default for plain toasts and must stay within 1..3000 ms.
     * ACTION_DURATION is the default once there is an action or close button, and must stay within
     * 5000..10000 ms.
     */
    const val SHORT_DURATION  = 2_000L
    const val LONG_DURATION   = 3_000L
    const val ACTION_DURATION = 6_000L

    /**
     * The fade in takes 180 ms and the fade out takes 120 ms.
     */
    val enterTransition = fadeIn(animationSpec = tween(180), initialAlpha = 0f)
    val exitTransition  = fadeOut(animationSpec = tween(120), targetAlpha = 0f)

    /**
     * This is composable because it reads theme colors, so it can only be called during
     * composition.
     */
    @Composable
    fun colors(type: HlToastType = HlToastType.Info): HlToastColors {
        val hlColors = HlThemeData.colors

        return when (type) {
            // Only Info sets closeColor itself. The other types let it default to their content
            // color at 40% alpha.
            HlToastType.Info    -> HlToastColors(
                containerColor = hlColors.componentBackgroundElevated,
                contentColor = hlColors.textPrimary,
                actionColor = hlColors.primary,
                closeColor = hlColors.textTertiary,
            )
            HlToastType.Success -> HlToastColors(
                containerColor = hlColors.success,
                contentColor = hlColors.textOnEmphasis,
                actionColor = hlColors.textOnEmphasis
            )
            // Warning uses fixed opaque black for text and action, whatever the theme colors are.
            HlToastType.Warning -> HlToastColors(
                containerColor = hlColors.alert,
                contentColor = Color(0xFF000000),
                actionColor = Color(0xFF000000)
            )
            HlToastType.Error   -> HlToastColors(
                containerColor = hlColors.danger,
                contentColor = hlColors.textOnEmphasis,
                actionColor = hlColors.textOnEmphasis
            )
        }
    }
}
