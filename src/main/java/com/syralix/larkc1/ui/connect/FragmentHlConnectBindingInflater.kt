/*
 * Singleton function object that inflates the connect fragment's view binding. It passes the
 * inflater, the nullable parent and the attach flag unchanged to the generated inflate method.
 */
package com.syralix.larkc1.ui.connect

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syralix.larkc1.databinding.FragmentHlConnectBinding

private object FragmentHlConnectBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, FragmentHlConnectBinding> {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentHlConnectBinding {
        return FragmentHlConnectBinding.inflate(inflater, parent, attachToParent)
    }
}
