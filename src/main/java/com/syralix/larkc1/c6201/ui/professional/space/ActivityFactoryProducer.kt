/*
 * Supplies the hosting activity's default ViewModel factory, so ViewModels are built the way the
 * activity would build them.
 */
package com.syralix.larkc1.c6201.ui.professional.space

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProducer(
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
