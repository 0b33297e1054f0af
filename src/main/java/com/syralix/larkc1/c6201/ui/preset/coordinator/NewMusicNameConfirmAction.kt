/*
 * Handles confirmation in the new-name dialog: it receives the entered text, logs it, resumes the
 * waiting caller with it, then closes the dialog.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import com.syralix.sound.ui_component.dialog.BaseDialog
import com.syralix.util.LogUtil

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

/** 确认：回调 resume(text) + dismiss */
internal class NewMusicNameConfirmAction(
    private val resumed: AtomicBoolean,
    private val continuation: CancellableContinuation<String?>,
    private val thisApply: BaseDialog
) : (String) -> Unit {
    override fun invoke(name: String) {
        // The compare-and-set lets only one resume happen, since a second resume on the
        // continuation throws.
        if (resumed.compareAndSet(false, true)) {
            LogUtil.i("PresetSaveCoordinator", NewMusicNameConfirmLog(name))
            // The name is passed on exactly as received, with no trimming or empty check here.
            continuation.resume(name)
        }
        thisApply.dismiss()
    }
}
