/*
 * Turns a drag on the panel into a non-negative offset held in the drag Animatable, and decides on
 * release whether to dismiss or spring back. When right is set the offset follows the x axis,
 * otherwise the y axis. Drag moves snap drag to the running total. A release compares that total
 * with a quarter of extent, and a cancel animates back to zero.
 */
package com.syralix.app.ui.sheet

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DragGestureHandler(
    private val visible: Boolean,
    private val drag: Animatable<Float, AnimationVector1D>,
    private val coroutineScope: CoroutineScope,
    private val extent: MutableFloatState,
    private val dismiss: State<() -> Unit>,
    private val right: Boolean,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        if (!visible) return
        // The value is reset from drag.value at each drag start, so a new drag resumes from an
        // offset that is still animating.
        var current = 0f
        detectDragGestures(
            onDragStart = { current = drag.value },
            onDragEnd = {
                // Dismiss once dragged past a quarter of the panel's extent, otherwise spring back.
                if (current > extent.floatValue * 0.25f) {
                    // For example, with an extent of 800 the threshold is 200, so a release at 250
                    // dismisses and a release at 150 springs back.
                    dismiss.value()
                } else {
                    // Drag callbacks are not suspend functions, so the animation is launched in
                    // the supplied scope.
                    coroutineScope.launch { animateDragToZero(drag) }
                }
            },
            onDragCancel = { coroutineScope.launch { animateDragToZeroAfterCancel(drag) } },
            onDrag = { change, dragAmount ->
                change.consume()
                current = (current + if (right) dragAmount.x else dragAmount.y).coerceAtLeast(0f)
                coroutineScope.launch { snapDragTo(drag, current) }
            },
        )
    }
}
