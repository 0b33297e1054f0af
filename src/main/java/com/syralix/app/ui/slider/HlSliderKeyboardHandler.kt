/*
 * Turns arrow, Home and End keys into stepped slider moves. Key down computes a target position
 * and passes it to requestValue, which maps it to a value and reports it. Key up calls
 * finishGesture, which waits a frame, gives up if the drag was cancelled, snaps to the nearest
 * step and sets finishPending. lastRequested and finishPending are shared with the pointer
 * handler.
 */
package com.syralix.app.ui.slider

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.floor

// Moves the slider by one step per arrow key on key down and finishes the change on key up.
internal class HlSliderKeyboardHandler(
    private val steps: Int,
    private val rtl: Boolean,
    private val fraction: Double,
    private val mapping: SliderValueMapping,
    private val lastRequested: MutableDoubleState,
    private val requestPending: MutableState<Double?>,
    private val change: State<(Double, Double, Boolean) -> Unit>,
    private val scope: CoroutineScope,
    private val disabled: Boolean,
    private val cancelled: MutableState<Boolean>,
    private val finishPending: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Without discrete steps no key is consumed.
        if (steps == 0) return false
        val delta =
            when (event.key) {
                // Horizontal arrows follow layout direction, so Right moves down in right-to-left,
                // while the vertical arrows never flip.
                Key.DirectionRight -> if (rtl) -1 else 1
                Key.DirectionLeft -> if (rtl) 1 else -1
                Key.DirectionUp -> 1
                Key.DirectionDown -> -1
                Key.MoveHome, Key.MoveEnd -> 0
                else -> return false
            }
        if (event.type == KeyEventType.KeyDown) {
            val nextFraction =
                when (event.key) {
                    Key.MoveHome -> 0.0
                    Key.MoveEnd -> 1.0
                    else -> {
                        // The track is split into steps + 1 intervals and the current one is
                        // rounded. With steps 4 and fraction 0.5, floor(3.0) = 3, so Right gives 4
                        // / 5 = 0.8, and requestValue clamps results past either end.
                        val currentStep = floor(fraction * (steps + 1) + 0.5)
                        (currentStep + delta) / (steps + 1)
                    }
                }
            requestValue(mapping, lastRequested, requestPending, change, nextFraction)
        } else if (event.type == KeyEventType.KeyUp) {
            // Snaps from the last requested position, not from the fraction captured when this
            // handler was built.
            finishGesture(scope, steps, disabled, cancelled, mapping, lastRequested, requestPending, change, finishPending, lastRequested.doubleValue)
        }
        return true
    }
}

// Keyboard counterparts of HlSlider's request and finish: the same steps on hoisted state.
internal fun requestValue(
    mapping: SliderValueMapping,
    lastRequested: MutableDoubleState,
    requestPending: MutableState<Double?>,
    change: State<(Double, Double, Boolean) -> Unit>,
    position: Double,
) {
    // Kept clamped so later keys and finishGesture start from it.
    lastRequested.doubleValue = position.coerceIn(0.0, 1.0)
    val requested = mapping.valueAt(lastRequested.doubleValue)
    requestPending.value = requested
    // The fraction is recomputed from the mapped value, so decimal rounding in valueAt can make it
    // differ from position.
    change.value(requested, mapping.fraction(requested), true)
}

internal fun finishGesture(
    scope: CoroutineScope,
    steps: Int,
    disabled: Boolean,
    cancelled: MutableState<Boolean>,
    mapping: SliderValueMapping,
    lastRequested: MutableDoubleState,
    requestPending: MutableState<Double?>,
    change: State<(Double, Double, Boolean) -> Unit>,
    finishPending: MutableState<Boolean>,
    position: Double,
) {
    scope.launch {
        // Waiting one frame lets a Cancel collected in the same frame set cancelled before the
        // check; a cancelled gesture never sets finishPending.
        withFrameNanos { }
        if (cancelled.value) return@launch
        if (steps > 0 && !disabled) {
            // With steps 3 and position 0.4, floor(0.4 * 4 + 0.5) = 2, which gives 0.5.
            requestValue(mapping, lastRequested, requestPending, change, floor(position.coerceIn(0.0, 1.0) * (steps + 1) + 0.5) / (steps + 1))
        }
        finishPending.value = true
    }
}
