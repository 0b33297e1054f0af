package com.syralix.larkc1.c6201.ui.remote

import android.view.LayoutInflater
import com.syralix.larkc1.c6201.databinding.ActivityLiveControlBinding

/**
 * Function reference to ActivityLiveControlBinding.inflate, usable wherever a Function1 from
 * LayoutInflater to the binding is expected.
 */
private object LiveControlBindingInflater : (LayoutInflater) -> ActivityLiveControlBinding {
    override fun invoke(inflater: LayoutInflater): ActivityLiveControlBinding = ActivityLiveControlBinding.inflate(inflater)
}
