/*
 * Lazy tab host whose child, created on first resume, is the community web view fragment.
 */
package com.syralix.larkc1.ui

import androidx.fragment.app.Fragment
import com.syralix.larkc1.ui.community.CommunityWebViewFragment

class CommunityTabLazyHostFragment : LazyHostFragment() {

    override fun createHostedFragment(): Fragment = CommunityWebViewFragment.newInstance()
}
