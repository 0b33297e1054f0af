/*
 * Holds the signal chain preview screen state: the chosen module and track, the highlighted node,
 * the mapped runtime and node states, and four per-input online flags taken from the same
 * heartbeat.
 */
package com.syralix.larkc1.c6201.v2.ui.professional

import com.syralix.larkc1.c6201.widget.view.SignalChainGraphSpec
import com.syralix.larkc1.c6201.widget.view.SignalChainRuntimeState
import com.syralix.larkc1.c6201.widget.view.SignalChainVisualState

data class SignalChainPreviewUiState(
    val selectedModule: SignalChainGraphSpec.Module = SignalChainGraphSpec.Module.GLOBAL,
    val selectedTrack: SignalChainGraphSpec.Track = SignalChainGraphSpec.Track.GLOBAL,
    val runtimeState: SignalChainRuntimeState = SignalChainRuntimeState(emptyMap(), emptyMap()),
    val nodeStates: Map<String, SignalChainVisualState> = emptyMap(),
    val highlightNodeId: String? = null,
    val mic1Online: Boolean = false,
    val mic2Online: Boolean = false,
    val instrumentOnline: Boolean = false,
    val accompanimentOnline: Boolean = false
)
