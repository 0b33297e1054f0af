/*
 * Pointer input handler that detects taps and then takes no action on them.
 */
package com.syralix.app.ui.dialog

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Declared as an object, so every use shares one stateless instance.
 */
private object TapNoOpHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = {})
    }
}
