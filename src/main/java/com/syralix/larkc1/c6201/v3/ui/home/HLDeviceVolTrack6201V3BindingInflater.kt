/*
 * Supplies the activity's view binding as a function object: calling it with a LayoutInflater
 * inflates the layout and returns the generated binding.
 */
package com.syralix.larkc1.c6201.v3.ui.home

import android.view.LayoutInflater
import com.syralix.larkc1.c6201.databinding.ActivityHlDeviceVolTrack6201V3Binding

internal object HLDeviceVolTrack6201V3BindingInflater : (LayoutInflater) -> ActivityHlDeviceVolTrack6201V3Binding {
    override fun invoke(inflater: LayoutInflater): ActivityHlDeviceVolTrack6201V3Binding {
        return ActivityHlDeviceVolTrack6201V3Binding.inflate(inflater)
    }
}
