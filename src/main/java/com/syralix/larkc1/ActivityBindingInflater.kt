/*
 * Supplies a function object that builds the activity's view binding from a LayoutInflater via its
 * generated inflate method.
 */
package com.syralix.larkc1

import android.view.LayoutInflater
import com.syralix.larkc1.databinding.ActivityHldevice6302Binding

object ActivityBindingInflater : (LayoutInflater) -> ActivityHldevice6302Binding {
    override fun invoke(inflater: LayoutInflater): ActivityHldevice6302Binding {
        return ActivityHldevice6302Binding.inflate(inflater)
    }
}
