package com.syralix.app.ui.sheet

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Swallows taps so they do not reach the layers below.
internal object TapIgnoreHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // An empty onTap still makes the gesture detector consume the tap.
        detectTapGestures(onTap = {})
    }
}
