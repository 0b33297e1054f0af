/*
 * Pointer-input handler for the half-modal that does nothing unless the sheet is non-modal,
 * visible and dismissable by outside presses. Otherwise it runs HlHalfModalDismissGesture for
 * every gesture and hands it the panel bounds, the host offset and a callback that calls the
 * dismiss lambda.
 */
package com.syralix.app.ui.sheet

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * A [PointerInputEventHandler] that closes a visible, non-modal half-modal when the user
 * presses outside the panel rectangle and `dismissOnClickOutside` is set.
 */
private class HlHalfModalDismissHandler(
    private val modal: Boolean,
    private val visible: Boolean,
    private val dismissOnClickOutside: Boolean,
    private val panelBounds: MutableState<Rect>,
    private val hostOffset: MutableState<Offset>,
    private val dismiss: State<() -> Unit>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The three flags are fixed per handler instance. When any of them blocks, the method
        // returns without awaiting any pointer events.
        if (modal || !visible || !dismissOnClickOutside) return
        // The callback reads dismiss.value only when it is called. A newer dismiss lambda stored
        // in that state is therefore used without building a new handler.
        awaitEachGesture(
            block =
                HlHalfModalDismissGesture(
                    panelBounds = panelBounds,
                    hostOffset = hostOffset,
                    onDismiss = { dismiss.value() },
                ),
        )
    }
}
