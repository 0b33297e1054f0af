/*
 * On a tap, calls the current dismiss callback, but only while visible and dismissOnClickOutside
 * are both true. Both flags are checked at tap time, and tap detection is installed either way.
 */
package com.syralix.app.ui.sheet

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class TapDismissHandler(
    private val visible: Boolean,
    private val dismissOnClickOutside: Boolean,
    private val dismiss: State<() -> Unit>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { if (visible && dismissOnClickOutside) dismiss.value() })
    }
}
