/*
 * Runnable that, on a post to the root view, shows the pending upgrade prompt only if the activity
 * is resumed, attached to a window, and not already showing an upgrade dialog.
 */
package com.syralix.larkc1.c6201.ui.home

import android.view.View
import androidx.lifecycle.Lifecycle

class UpgradePromptPreDrawListener(
    private val view: View,
    private val activity: HLDeviceVolTrack6201Activity,
) : Runnable {
    override fun run() {
        // 用 post 延迟到下一 UI 帧再执行显示逻辑
        activity.binding.root.post {
            val event = activity.pendingUpgradePromptEvent ?: return@post
            if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@post
            if (activity.hasUpgradeDialogShowing()) return@post
            if (!activity.binding.root.isAttachedToWindow) return@post
            if (activity.window.decorView.windowToken == null) return@post
            // Cleared before showing, so a later posted run finds no event and returns.
            activity.pendingUpgradePromptEvent = null
            activity.showUpgradePromptDialogNow(event)
        }
    }
}
