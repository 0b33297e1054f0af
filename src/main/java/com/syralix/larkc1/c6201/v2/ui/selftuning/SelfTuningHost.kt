/*
 * Callbacks that tuning pages use to choose a type, advance or exit.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

interface SelfTuningHost {
    fun onTuningTypeSelected(type: SelfTuningType)
    fun goNextPage()
    fun finishSelfTuning()
}
