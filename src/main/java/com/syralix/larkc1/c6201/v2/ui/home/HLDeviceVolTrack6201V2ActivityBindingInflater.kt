/*
 * Provides a function object that inflates the activity's view binding from a LayoutInflater, for
 * use where a (LayoutInflater) -> binding function is expected.
 */
package com.syralix.larkc1.c6201.v2.ui.home

import android.view.LayoutInflater
import com.syralix.larkc1.c6201.databinding.ActivityHlDeviceVolTrack6201V2Binding

internal object HLDeviceVolTrack6201V2ActivityBindingInflater : (LayoutInflater) -> ActivityHlDeviceVolTrack6201V2Binding {
    override fun invoke(inflater: LayoutInflater): ActivityHlDeviceVolTrack6201V2Binding {
        return ActivityHlDeviceVolTrack6201V2Binding.inflate(inflater)
    }
}
