/*
 * Lazy tab host that builds the school fragment from the URL held in the moma_school_url string
 * resource.
 */
package com.syralix.larkc1.ui

import androidx.fragment.app.Fragment
import com.syralix.larkc1.shared_resource.R
import com.syralix.larkc1.ui.momaschool.MomaSchoolFragment

class MomaSchoolTabLazyHostFragment : LazyHostFragment() {

    override fun createHostedFragment(): Fragment = MomaSchoolFragment.newInstance(
        getString(R.string.moma_school_url)
    )
}
