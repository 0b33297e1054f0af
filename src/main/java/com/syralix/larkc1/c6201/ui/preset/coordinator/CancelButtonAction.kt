/*
 * Handles the cancel button of the save-decision dialog: it resumes the suspended caller with
 * CANCEL, then dismisses the dialog.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import com.syralix.sound.ui_component.dialog.BaseSaveMusicDialog

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

/** 取消：仅回调 resume(CANCEL) + dismiss（无额外日志） */
internal class CancelButtonAction(
    private val resumed: AtomicBoolean,
    private val continuation: CancellableContinuation<PresetSaveCoordinator.SaveDecision?>,
    private val thisApply: BaseSaveMusicDialog
) : () -> Unit {
    override fun invoke() {
        // Only the first holder of this flag to flip it resumes, because resuming a continuation
        // twice throws.
        if (resumed.compareAndSet(false, true)) {
            continuation.resume(PresetSaveCoordinator.SaveDecision.CANCEL)
        }
        // Runs outside the guard, so the dialog closes even if the flag was already set.
        thisApply.dismiss()
    }
}
