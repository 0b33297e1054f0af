/*
 * Returns the host activity's view-model store, so view models obtained through it are scoped to
 * the activity.
 */
package com.syralix.larkc1.c6201.ui.professional.eq

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
