/*
 * One tone parameter's value, enabled flag and optional frequency in hertz.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning.contract

data class ToneAdjustmentItem(
    val parameter: SelfTuningPanelIntent.ToneParameter,
    val value: Float,
    val enabled: Boolean,
    val frequencyHz: Int? = null,
)
