/*
 * When invoked, returns the host activity's default view-model factory; requireActivity throws if
 * the fragment is not attached.
 */
package com.syralix.larkc1.c6201.ui.professional.eq

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
