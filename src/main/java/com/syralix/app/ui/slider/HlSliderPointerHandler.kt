/*
 * Watches every gesture in the Initial pass, so it sees presses before child handlers do, even
 * when they are already consumed. On each down it seeds lastRequested from the current fraction,
 * clears finishPending and emits a Press. The gesture then ends with a matching Release or Cancel
 * on the shared interaction source.
 */
package com.syralix.app.ui.slider

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Records the starting position and publishes press interactions before children receive the pointer.
internal class HlSliderPointerHandler(
    private val interactions: MutableInteractionSource,
    private val currentFraction: State<Double>,
    private val lastRequested: MutableDoubleState,
    private val finishPending: MutableState<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        awaitEachGesture {
            val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
            // Later key or drag requests start from where the thumb was at touch down.
            lastRequested.doubleValue = currentFraction.value
            finishPending.value = false
            val press = PressInteraction.Press(down.position)
            interactions.tryEmit(press)
            try {
                val up = waitForUpOrCancellation(pass = PointerEventPass.Initial)
                // A null up means the pointer was cancelled rather than lifted.
                interactions.tryEmit(if (up != null) PressInteraction.Release(press) else PressInteraction.Cancel(press))
            } catch (error: Throwable) {
                // If waiting throws, for example because the coroutine is cancelled, the press
                // still ends with a Cancel before the error is rethrown.
                interactions.tryEmit(PressInteraction.Cancel(press))
                throw error
            }
        }
    }
}
