/*
 * Groups the tone adjustment items that belong to a single track.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning.contract

data class ToneAdjustmentPage(
    val track: SelfTuningPanelIntent.ToneTrack,
    val items: List<ToneAdjustmentItem>,
)
