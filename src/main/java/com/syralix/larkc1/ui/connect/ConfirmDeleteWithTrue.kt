/*
 * Zero-argument callback that resumes a suspended caller with true, then dismisses the given
 * dialog.
 */
package com.syralix.larkc1.ui.connect

import com.syralix.application.common.base.BaseDialog
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

private class ConfirmDeleteWithTrue(
    private val continuation: CancellableContinuation<Boolean>,
    private val dialog: BaseDialog
) : () -> Unit {

    override fun invoke() {
        // Calling this twice throws unless the continuation was already cancelled.
        continuation.resume(true)



        dialog.dismiss()
    }
}
