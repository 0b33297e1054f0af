/*
 * Turns a button type, size and icon-only flag into a filled-in HlButtonStyle. Every field the
 * caller set is kept, and null fields are filled from the theme palette and the size table.
 * Container and content colors are resolved first because the disabled and pressed colors fall
 * back to them. The icon color fields are passed through as given. Reading HlThemeData.colors
 * requires this to run inside composition.
 */
package com.syralix.app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.theme.HlThemeData

object HlButtonDefaults {
    @Composable
    internal fun resolve(
        type: HlButtonType,
        size: HlButtonSize,
        iconOnly: Boolean,
        style: HlButtonStyle,
    ): HlButtonStyle {
        val colors = HlThemeData.colors
        val transparent = Color.Transparent
        val isBorderStyle = type == HlButtonType.BorderRed || type == HlButtonType.BorderWhite
        val isMainButton = type == HlButtonType.Primary || type == HlButtonType.Emphasis
        // Sets the trailing icon default. Icon-only buttons use iconDp, main types or Small use
        // textIconDp, and everything else uses 14. For example, GrayRed at Medium gets 14 rather
        // than 18.
        val defaultIconSize = when {
            iconOnly -> size.iconDp
            isMainButton || size == HlButtonSize.Small -> size.textIconDp
            else -> 14
        }
        val baseContainerColor = style.containerColor ?: when (type) {
            HlButtonType.Primary -> colors.brand
            HlButtonType.Emphasis -> colors.primary
            HlButtonType.GrayRed, HlButtonType.GrayWhite -> colors.componentBackground
            HlButtonType.TextRed,
            HlButtonType.TextWhite,
            HlButtonType.BorderRed,
            HlButtonType.BorderWhite,
            -> transparent
        }
        val baseContentColor = style.contentColor ?: when (type) {
            HlButtonType.Primary -> colors.textOnPrimary
            HlButtonType.Emphasis -> colors.textOnEmphasis
            HlButtonType.GrayWhite,
            HlButtonType.BorderWhite,
            HlButtonType.TextWhite,
            -> colors.textPrimary
            HlButtonType.GrayRed,
            HlButtonType.TextRed,
            HlButtonType.BorderRed,
            -> colors.primary
        }
        // A caller-set containerColor also outranks the type default when pressed, so a
        // custom-colored button keeps that color on press unless pressedContainerColor is given
        // too.
        val basePressedContainerColor = style.pressedContainerColor ?: style.containerColor ?: when {
            type == HlButtonType.TextRed || type == HlButtonType.TextWhite -> colors.componentBackground
            // A Primary button with text switches to the scrim when pressed, while an icon-only
            // Primary keeps its brand color.
            type == HlButtonType.Primary && !iconOnly -> colors.componentBackgroundScrim
            else -> baseContainerColor
        }
        return style.copy(
            containerColor = baseContainerColor,
            contentColor = baseContentColor,
            borderColor = style.borderColor ?: if (type == HlButtonType.BorderRed) {
                colors.primary
            } else {
                colors.border
            },
            borderWidth = style.borderWidth ?: if (isBorderStyle) 1.dp else 0.dp,
            disabledContainerColor = style.disabledContainerColor ?: baseContainerColor,
            disabledContentColor = style.disabledContentColor ?: baseContentColor,
            leadingIconSize = style.leadingIconSize ?: if (iconOnly) size.iconDp.dp else size.textIconDp.dp,
            trailingIconSize = style.trailingIconSize ?: defaultIconSize.dp,
            pressedContainerColor = basePressedContainerColor,
        )
    }
}
