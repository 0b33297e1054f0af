/*
 * Treats a dismissal of the save-decision dialog as CANCEL when no handler has resumed yet.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import android.content.DialogInterface

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class SaveDecisionDismissListener(
    private val resumed: AtomicBoolean,
    private val continuation: CancellableContinuation<PresetSaveCoordinator.SaveDecision?>
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // A button handler holding the same flag sets it before dismissing, so its own dismiss
        // does not replace its decision with CANCEL.
        if (resumed.compareAndSet(false, true)) {
            continuation.resume(PresetSaveCoordinator.SaveDecision.CANCEL)
        }
    }
}
