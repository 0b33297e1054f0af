/*
 * Returns the host activity's ViewModelStore when invoked. requireActivity throws if the fragment
 * is detached.
 */
package com.syralix.larkc1.c6201.ui.professional.mul_compress

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProvider(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
