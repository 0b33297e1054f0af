package com.syralix.app.ui.slider

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

// Records whether the current drag gesture was cancelled; a new press or drag resets it.
internal class HlSliderInteractionCollector(
    private val cancelled: MutableState<Boolean>,
) : FlowCollector<Interaction> {
    /**
     * Any other interaction, including drag stop and release, leaves the flag unchanged, so a
     * cancel stays recorded until the next press or drag start.
     */
    override suspend fun emit(value: Interaction) {
        when (value) {
            is PressInteraction.Press,
            is DragInteraction.Start -> cancelled.value = false
            is DragInteraction.Cancel -> cancelled.value = true
        }
    }
}
