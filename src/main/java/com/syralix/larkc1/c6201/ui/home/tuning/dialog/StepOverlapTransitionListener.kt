/*
 * Logs how a step-switch transition finishes: info when it ends normally, error when it is
 * cancelled.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.dialog

import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import com.syralix.util.LogUtil

private class StepOverlapTransitionListener : TransitionListenerAdapter() {
    override fun onTransitionEnd(transition: Transition) {
        LogUtil.i("RecordStepOverlap") { "step 切换过渡正常结束" }
    }

    /**
     * Cancellation occurs when a newer delayed transition starts on the same container.
     */
    override fun onTransitionCancel(transition: Transition) {
        LogUtil.e("RecordStepOverlap") { "step 切换过渡被取消！同容器上被新的 beginDelayedTransition 打断" }
    }
}
