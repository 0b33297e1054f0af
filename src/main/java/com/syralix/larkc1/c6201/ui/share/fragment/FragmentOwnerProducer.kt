/*
 * Wraps a fragment as a zero-argument function that always returns that same fragment, for
 * owner-producer parameters.
 */
package com.syralix.larkc1.c6201.ui.share.fragment

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
