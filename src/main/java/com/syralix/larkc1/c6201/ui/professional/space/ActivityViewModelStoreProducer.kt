/*
 * Supplies the hosting activity's ViewModelStore, so ViewModels obtained through it are shared
 * with the activity rather than scoped to the fragment.
 */
package com.syralix.larkc1.c6201.ui.professional.space

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(
    private val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
