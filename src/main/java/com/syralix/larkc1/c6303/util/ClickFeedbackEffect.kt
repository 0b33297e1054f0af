/*
 * Plays one haptic effect on a view by trying four feedback constants in a fixed order and
 * stopping at the first one the view performs.
 */
package com.syralix.larkc1.c6303.util

import android.view.HapticFeedbackConstants
import android.view.View

import com.syralix.util.LogUtil

object ClickFeedbackEffect {
    fun performHapticFeedback(view: View) {

        val feedbackTypes = intArrayOf(
            HapticFeedbackConstants.KEYBOARD_PRESS,
            HapticFeedbackConstants.VIRTUAL_KEY,
            HapticFeedbackConstants.LONG_PRESS,
            HapticFeedbackConstants.CONTEXT_CLICK
        )
        // Logs every candidate before any is tried; this loop does not affect which feedback
        // plays.
        for (feedbackType in feedbackTypes) {
            LogUtil.d("") { "feedbackTypes :$feedbackType" }
        }
        for (feedbackType in feedbackTypes) {
            // A false result moves on to the next constant; if all four return false, no feedback
            // plays and nothing is reported.
            val success = view.performHapticFeedback(feedbackType)
            if (success) {
                LogUtil.d("") { "feedbackTypes break : $feedbackType" }
                break
            }
        }
    }
}
