/*
 * Holds the intent extra keys for the signal chain preview and a process-wide flag, so the large
 * preview is offered only until markLargePreviewShown is first called.
 */
package com.syralix.larkc1.c6201.ui.professional

object SignalChainPreviewEntryState {
    const val EXTRA_FROM_PROFESSIONAL = "signal_chain_from_professional"
    const val EXTRA_INITIAL_MODULE = "signal_chain_initial_module"
    const val EXTRA_INITIAL_TRACK = "signal_chain_initial_track"
    const val EXTRA_INITIAL_NODE_ID = "signal_chain_initial_node_id"

    private var largePreviewShown = false

    fun shouldShowLargePreview(): Boolean = !largePreviewShown

    fun markLargePreviewShown() {
        largePreviewShown = true
    }
}
