/*
 * Pointer input handler that turns a tap into a dismiss request, but only while the dialog is
 * visible and outside-click dismissal is enabled.
 */
package com.syralix.app.ui.dialog

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Both flags are fixed for each instance, and the tap callback reads these stored values rather
 * than any later ones.
 */
private class TapDismissHandler(
    private val visible: Boolean,
    private val dismissOnClickOutside: Boolean,
    private val onDismissRequest: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = {
                if (visible && dismissOnClickOutside) {
                    onDismissRequest()
                }
            }
        )
    }
}
