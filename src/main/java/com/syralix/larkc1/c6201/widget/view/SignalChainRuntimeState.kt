package com.syralix.larkc1.c6201.widget.view

/** The drawn state of every graph node (by node id) and which tracks are online. */
data class SignalChainRuntimeState(
    val nodeStates: Map<String, SignalChainVisualState>,
    val trackOnline: Map<SignalChainGraphSpec.Track, Boolean>
)
