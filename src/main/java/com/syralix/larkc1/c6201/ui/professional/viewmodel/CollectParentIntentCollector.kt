/*
 * Forwards every intent emitted by the parent's child-intent flow to
 * HLProfessionalEqViewModel.handleParentIntent, one call per emission.
 */
package com.syralix.larkc1.c6201.ui.professional.viewmodel

import kotlinx.coroutines.flow.FlowCollector

internal class CollectParentIntentCollector<T>(
    private val viewModel: HLProfessionalEqViewModel
) : FlowCollector<HlProfessionalFragmentIntent> {

    override suspend fun emit(parentIntent: HlProfessionalFragmentIntent) {
        viewModel.handleParentIntent(parentIntent)
    }
}
