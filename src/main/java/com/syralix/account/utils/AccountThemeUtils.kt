/*
 * Maps the configured account theme to a fixed AccountThemeTokens palette and builds the Android
 * drawables and color lists that style inputs, primary buttons and shapes from it. Callers get
 * tokens through currentTokens(), then pass them to the builder methods. Each builder returns a
 * new drawable, so no two calls share drawable state, and dp sizes are converted to pixels through
 * SizeUtils at call time.
 */
package com.syralix.account.utils

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import com.blankj.utilcode.util.SizeUtils
import com.syralix.account.AccountManager
import com.syralix.account.enums.AccountTheme

object AccountThemeUtils {
    /**
     * Read on every call and never cached, so a changed option applies the next time tokens are
     * requested.
     */
    fun currentTheme(): AccountTheme {
        return AccountManager.options.theme
    }

    fun currentTokens(): AccountThemeTokens {
        return tokens(currentTheme())
    }

    /**
     * Builds a new token set per call; because the when is an expression over the enum, a new
     * AccountTheme value will not compile until it gets a branch here. Eight-digit colors are
     * #AARRGGBB, so #CCF66454 is the button red at alpha 0xCC, about 80 percent opacity.
     */
    fun tokens(theme: AccountTheme): AccountThemeTokens {
        return when (theme) {
            AccountTheme.LIGHT -> {
                // 0xFFFFFFFF is a Long literal, so toInt() is needed; it yields -1, opaque white.
                AccountThemeTokens(
                    theme = theme,
                    pageBackground = 0xFFFFFFFF.toInt(),
                    titleText = Color.parseColor("#111111"),
                    primaryText = Color.parseColor("#111111"),
                    secondaryText = Color.parseColor("#666666"),
                    hintText = Color.parseColor("#999999"),
                    inputBackground = Color.parseColor("#0D000000"),
                    inputStroke = 0x00000000,
                    inputActionBackground = Color.parseColor("#0D000000"),
                    divider = Color.parseColor("#14000000"),
                    icon = Color.parseColor("#666666"),
                    primaryButton = Color.parseColor("#F66454"),
                    primaryButtonPressed = Color.parseColor("#CCF66454"),
                    primaryButtonDisabled = Color.parseColor("#4DF66454"),
                    primaryButtonText = 0xFFFFFFFF.toInt(),
                    primaryButtonTextDisabled = Color.parseColor("#66FFFFFF"),
                    toastBackground = Color.parseColor("#3C3C3C"),
                    toastText = 0xFFFFFFFF.toInt(),
                )
            }

            // Same button red as light mode, but pressed drops to alpha 0x66, about 40 percent,
            // and the toast flips to black text on white.
            AccountTheme.DARK -> {
                AccountThemeTokens(
                    theme = theme,
                    pageBackground = 0xFF000000.toInt(),
                    titleText = 0xFFFFFFFF.toInt(),
                    primaryText = 0xFFFFFFFF.toInt(),
                    secondaryText = Color.parseColor("#9D9D9D"),
                    hintText = Color.parseColor("#9D9D9D"),
                    inputBackground = Color.parseColor("#26FFFFFF"),
                    inputStroke = 0x00000000,
                    inputActionBackground = Color.parseColor("#1AFFFFFF"),
                    divider = Color.parseColor("#26FFFFFF"),
                    icon = Color.parseColor("#9D9D9D"),
                    primaryButton = Color.parseColor("#F66454"),
                    primaryButtonPressed = Color.parseColor("#66F66454"),
                    primaryButtonDisabled = Color.parseColor("#4DF66454"),
                    primaryButtonText = 0xFFFFFFFF.toInt(),
                    primaryButtonTextDisabled = Color.parseColor("#66FFFFFF"),
                    toastBackground = 0xFFFFFFFF.toInt(),
                    toastText = 0xFF000000.toInt(),
                )
            }
        }
    }

    fun inputBackground(tokens: AccountThemeTokens): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(tokens.inputBackground)
            // Width 1 is raw pixels, not dp; both themes set inputStroke fully transparent, so the
            // border does not show.
            setStroke(1, tokens.inputStroke)
            cornerRadius = SizeUtils.dp2px(8f).toFloat()
        }
    }

    /**
     * StateListDrawable uses the first state set that matches, so disabled is listed before
     * pressed and a disabled button never shows the pressed color; the empty set matches any state
     * and must stay last as the default.
     */
    fun primaryButtonBackground(tokens: AccountThemeTokens): StateListDrawable {
        return StateListDrawable().apply {
            addState(
                intArrayOf(-android.R.attr.state_enabled),
                roundedRect(tokens.primaryButtonDisabled, 8f)
            )
            addState(
                intArrayOf(android.R.attr.state_pressed),
                roundedRect(tokens.primaryButtonPressed, 8f)
            )
            addState(intArrayOf(), roundedRect(tokens.primaryButton, 8f))
        }
    }

    /**
     * Same first-match rule: a view without state_enabled gets the disabled text color, and every
     * other state falls through to the empty default spec.
     */
    fun primaryButtonTextColor(tokens: AccountThemeTokens): ColorStateList {
        return ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(tokens.primaryButtonTextDisabled, tokens.primaryButtonText)
        )
    }

    fun roundedRect(color: Int, radiusDp: Float): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color)
            cornerRadius = SizeUtils.dp2px(radiusDp).toFloat()
        }
    }

    /**
     * setSize gives the oval an intrinsic width and height of sizeDp converted to pixels, which
     * views sized to their content will use.
     */
    fun circleStroke(fillColor: Int, strokeColor: Int, sizeDp: Float, strokeDp: Float): GradientDrawable {
        val size = SizeUtils.dp2px(sizeDp)
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(fillColor)
            setStroke(SizeUtils.dp2px(strokeDp), strokeColor)
            setSize(size, size)
        }
    }
}
