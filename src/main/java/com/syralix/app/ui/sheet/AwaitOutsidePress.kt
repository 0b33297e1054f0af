/*
 * Watches for a press outside the panel that is released without dragging, and then calls the
 * dismiss callback. HlHalfModalDismissGesture wraps awaitOutsidePress as a gesture block. The
 * panel bounds and the host offset are read from shared state at each press, so layout changes are
 * picked up. Events are read in the Initial pass and never consumed, so content underneath still
 * receives the same pointer stream.
 */
package com.syralix.app.ui.sheet

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

// Dismisses when a press starts outside the panel and is released without moving beyond the touch slop.
internal suspend fun AwaitPointerEventScope.awaitOutsidePress(
    panelBounds: MutableState<Rect>,
    hostOffset: MutableState<Offset>,
    dismiss: State<() -> Unit>,
) {
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    // The down position is local, so the host offset is added to put it in the same coordinate
    // space as panelBounds.
    var outside = !panelBounds.value.contains(down.position + hostOffset.value)
    var event = awaitPointerEvent(pass = PointerEventPass.Initial)
    while (true) {
        // Once any pointer moves past the slop from the first down point, the dismissal is
        // cancelled for the rest of the gesture.
        if (event.changes.any { (it.position - down.position).getDistance() > viewConfiguration.touchSlop }) {
            outside = false
        }
        // The gesture ends only when every pointer is lifted.
        if (event.changes.none { it.pressed }) break
        event = awaitPointerEvent(pass = PointerEventPass.Initial)
    }
    if (outside) dismiss.value()
}

// The outside-press loop as a gesture block for awaitEachGesture.
internal fun HlHalfModalDismissGesture(
    panelBounds: MutableState<Rect>,
    hostOffset: MutableState<Offset>,
    onDismiss: () -> Unit,
): suspend AwaitPointerEventScope.() -> Unit {
    val dismiss = mutableStateOf(onDismiss)
    return { awaitOutsidePress(panelBounds, hostOffset, dismiss) }
}
