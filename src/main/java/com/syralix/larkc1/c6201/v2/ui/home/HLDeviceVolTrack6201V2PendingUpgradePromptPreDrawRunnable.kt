/*
 * Runnable that posts a check to the root view and shows the pending upgrade prompt. The prompt is
 * shown only if one exists, the activity is resumed, no upgrade dialog is showing, and both the
 * root view and the window are attached.
 */
package com.syralix.larkc1.c6201.v2.ui.home

import android.view.View
import androidx.lifecycle.Lifecycle

/**
 * 宿主就绪后显示待处理升级弹窗（showPendingUpgradePromptWhenHostReady 中的 doOnPreDraw）。
 */
class HLDeviceVolTrack6201V2PendingUpgradePromptPreDrawRunnable(
    private val view: View,
    private val activity: HLDeviceVolTrack6201V2Activity
) : Runnable {
    override fun run() {
        activity.binding.root.post {
            val pendingEvent = activity.pendingUpgradePromptEvent
            if (pendingEvent != null &&
                activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
                !activity.hasUpgradeDialogShowing() &&
                activity.binding.root.isAttachedToWindow &&
                activity.window.decorView.windowToken != null
            ) {
                // The event is cleared before it is shown, so the same event cannot be displayed
                // twice.
                activity.pendingUpgradePromptEvent = null
                activity.showUpgradePromptDialogNow(pendingEvent)
            }
        }
    }
}
