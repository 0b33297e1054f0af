/*
 * Passes a chosen tone track to the activity's tone fine-tuning, for use as a single-argument
 * callback.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelIntent

private class ToneTrackOpener(
    private val activity: SelfTuningPanelActivity
) : (SelfTuningPanelIntent.ToneTrack) -> Unit {
    override fun invoke(track: SelfTuningPanelIntent.ToneTrack) {
        activity.openToneFineTuning(track = track)
    }
}
