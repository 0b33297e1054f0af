/*
 * Wraps the panel's view binding inflation in a LayoutInflater-to-binding function object,
 * inflating with no parent view.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import android.view.LayoutInflater

import com.syralix.larkc1.c6201.databinding.ActivitySelfTuningPanelBinding

internal object SelfTuningPanelBindingInflater :
    Function1<LayoutInflater, ActivitySelfTuningPanelBinding> {
    override fun invoke(inflater: LayoutInflater): ActivitySelfTuningPanelBinding {
        return ActivitySelfTuningPanelBinding.inflate(inflater)
    }
}
