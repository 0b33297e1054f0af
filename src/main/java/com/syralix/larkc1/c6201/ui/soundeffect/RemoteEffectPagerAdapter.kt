/*
 * Supplies the ViewPager2 with one page per remote key, in list order.
 */
package com.syralix.larkc1.c6201.ui.soundeffect

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.syralix.larkc1.c6201.ui.remote.RemoteControlKey

class RemoteEffectPagerAdapter(
    activity: FragmentActivity,
    private val keys: List<RemoteControlKey>
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = keys.size

    /**
     * The fragment receives only the position, not the key; the page count comes from keys.
     */
    override fun createFragment(position: Int): RemoteEffectTabFragment =
        RemoteEffectTabFragment.newInstance(position)
}
