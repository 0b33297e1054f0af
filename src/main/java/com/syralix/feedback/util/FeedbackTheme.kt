package com.syralix.feedback.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.syralix.business.feedback.R

/**
 * The two looks of the feedback screens.
 */
enum class FeedbackUiTheme {
    DARK,
    LIGHT
}

/**
 * Holds the theme chosen at init; the feedback activities apply it before inflating their views.
 */
object FeedbackThemeManager {

    @Volatile
    private var theme: FeedbackUiTheme = FeedbackUiTheme.DARK

    fun setTheme(uiTheme: FeedbackUiTheme) {
        theme = uiTheme
    }

    fun getTheme(): FeedbackUiTheme = theme

    fun themeResId(): Int = when (theme) {
        FeedbackUiTheme.DARK -> R.style.Theme_HollyFeedback_Dark
        FeedbackUiTheme.LIGHT -> R.style.Theme_HollyFeedback_Light
    }
}

/**
 * Resolves a feedback colour attribute (R.attr.feedbackColor…) against the context's theme.
 */
@ColorInt
fun feedbackThemeColor(context: Context, @AttrRes attr: Int): Int = context.feedbackThemeColor(attr)

@ColorInt
@JvmName("resolveFeedbackThemeColor")
fun Context.feedbackThemeColor(@AttrRes attr: Int): Int {
    val value = TypedValue()
    if (!theme.resolveAttribute(attr, value, true)) {
        return 0
    }
    return if (value.resourceId != 0) getColor(value.resourceId) else value.data
}
