/*
 * Supplies the host activity's default ViewModelProvider.Factory for a fragment; invoking it
 * before attachment throws from requireActivity.
 */
package com.syralix.larkc1.ui.connect

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class ActivityViewModelFactoryProducer(
    private val fragment: Fragment,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
