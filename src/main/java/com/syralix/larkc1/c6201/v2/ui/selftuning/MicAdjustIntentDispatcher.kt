/*
 * Forwards any UI intent to the self-tuning view model's dispatch, so a view can report intents
 * through a plain function.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import com.syralix.application.common.base.IUiIntent
import com.syralix.larkc1.c6201.v2.ui.selftuning.viewmodel.SelfTuningPanelViewModel

private class MicAdjustIntentDispatcher(
    private val viewModel: SelfTuningPanelViewModel
) : (IUiIntent) -> Unit {
    override fun invoke(intent: IUiIntent) {
        viewModel.dispatch(intent = intent)
    }
}
