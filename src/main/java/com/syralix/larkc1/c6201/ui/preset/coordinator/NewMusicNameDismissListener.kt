/*
 * Resumes the name request with null when the dialog is dismissed and no handler has resumed it
 * yet.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import android.content.DialogInterface

import com.syralix.util.LogUtil

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

internal class NewMusicNameDismissListener(
    private val resumed: AtomicBoolean,
    private val continuation: CancellableContinuation<String?>
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        // A button handler that holds the same flag sets it before calling dismiss, so after a
        // confirm or cancel this finds it set and does nothing.
        if (resumed.compareAndSet(false, true)) {
            LogUtil.i("PresetSaveCoordinator", NewMusicNameDismissLog)
            continuation.resume(null)
        }
    }
}
