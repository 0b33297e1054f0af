/*
 * Dismisses the new-version dialog and resumes the suspended caller with false; a continuation
 * resumes only once, so a second invoke throws.
 */
package com.syralix.blemic.manager

import com.syralix.blemic.widget.FindNewVersionDialog
import kotlinx.coroutines.CancellableContinuation

private class ResumeWithFalse(
    private val dialog: FindNewVersionDialog,
    private val coroutine: CancellableContinuation<Boolean>
) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
        coroutine.resumeWith(Result.success(false))
    }
}
