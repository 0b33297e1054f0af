/*
 * Handles the negative button of the new-name dialog: it resumes the waiting caller with null,
 * meaning no name was given, then closes the dialog.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import com.syralix.sound.ui_component.dialog.BaseDialog
import com.syralix.util.LogUtil

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

/** 取消：回调 resume(null) + dismiss */
internal class NewMusicNameCancelButtonAction(
    private val resumed: AtomicBoolean,
    private val continuation: CancellableContinuation<String?>,
    private val thisApply: BaseDialog
) : () -> Unit {
    override fun invoke() {
        // Only the first handler to flip the flag logs and resumes; any later call skips straight
        // to dismiss.
        if (resumed.compareAndSet(false, true)) {
            LogUtil.i("PresetSaveCoordinator", NewMusicNameCancelLog)
            continuation.resume(null)
        }
        thisApply.dismiss()
    }
}
