/*
 * A singleton function object that inflates the view binding, passable wherever a (LayoutInflater)
 * -> binding function is expected.
 */
package com.syralix.larkc1.c6201.ui.home

import android.view.LayoutInflater
import com.syralix.larkc1.c6201.databinding.ActivityHlDeviceVolTrack6201Binding

internal object BindingInflater : (LayoutInflater) -> ActivityHlDeviceVolTrack6201Binding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityHlDeviceVolTrack6201Binding {
        return ActivityHlDeviceVolTrack6201Binding.inflate(layoutInflater)
    }
}
