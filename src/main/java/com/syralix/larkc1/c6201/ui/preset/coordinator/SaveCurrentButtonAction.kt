/*
 * Handles the save-current button of the save-decision dialog: it resumes the waiting caller with
 * SAVE_CURRENT, then closes the dialog.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import com.syralix.sound.ui_component.dialog.BaseSaveMusicDialog

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

/** 保存当前：仅回调 resume(SAVE_CURRENT) + dismiss（无额外日志） */
internal class SaveCurrentButtonAction(
    private val resumed: AtomicBoolean,
    private val continuation: CancellableContinuation<PresetSaveCoordinator.SaveDecision?>,
    private val thisApply: BaseSaveMusicDialog
) : () -> Unit {
    override fun invoke() {
        // Only the first holder of the flag to flip it resumes, so repeated clicks cannot resume
        // twice.
        if (resumed.compareAndSet(false, true)) {
            continuation.resume(PresetSaveCoordinator.SaveDecision.SAVE_CURRENT)
        }
        // Dismiss runs outside the guard, so the dialog closes even if the flag was already set.
        thisApply.dismiss()
    }
}
