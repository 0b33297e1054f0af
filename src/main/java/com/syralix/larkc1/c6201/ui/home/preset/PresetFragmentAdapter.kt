/*
 * Supplies the pages for a ViewPager2 owned by a fragment. The page count comes from the titles
 * list, but only positions 0 to 2 map to pages, so the list must not hold more than three titles.
 */
package com.syralix.larkc1.c6201.ui.home.preset

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.syralix.larkc1.c6201.ui.home.preset.library.PresetLibraryFragment
import com.syralix.larkc1.c6201.ui.home.preset.my.MyPresetHomeListFragment

class PresetFragmentAdapter(
    fragment: Fragment,
    private val tabTitles: List<String>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = tabTitles.size

    /**
     * Called by the pager for each page it needs, and it creates a new fragment each time.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> MyPresetHomeListFragment() // Tab 1: 我的预设
            1 -> RecommendedPresetFragment() // Tab 2: 推荐预设
            2 -> PresetLibraryFragment() // Tab 3: 预设库
            else -> throw IllegalArgumentException("Invalid position: $position")
        }
    }
}
