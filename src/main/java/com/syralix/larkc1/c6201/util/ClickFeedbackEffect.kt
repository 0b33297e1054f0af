/*
 * Plays one haptic click on a view by trying feedback constants in a fixed order until the view
 * accepts one.
 */
package com.syralix.larkc1.c6201.util

import android.view.HapticFeedbackConstants
import android.view.View
import com.syralix.util.LogUtil

object ClickFeedbackEffect {

    fun performHapticFeedback(view: View) {
        // 定义要尝试的振动反馈类型（优先级从高到低）
        val feedbackTypes = intArrayOf(
            HapticFeedbackConstants.KEYBOARD_TAP,
            HapticFeedbackConstants.VIRTUAL_KEY,
            HapticFeedbackConstants.LONG_PRESS,
            HapticFeedbackConstants.CONTEXT_CLICK,
        )

        // Only logs every candidate before any is tried.
        feedbackTypes.forEach { feedbackType ->
            LogUtil.d("") {
                "feedbackTypes :${feedbackType}"
            }
        }
        run breaks@{
            feedbackTypes.forEach { feedbackType ->
                if (view.performHapticFeedback(feedbackType)) {
                    LogUtil.d("") {
                        "feedbackTypes break : ${feedbackType}"
                    }
                    // This return leaves performHapticFeedback itself, so later types are skipped.
                    // If no type is accepted, the method ends without feedback.
                    return
                }
            }
        }
    }


}
