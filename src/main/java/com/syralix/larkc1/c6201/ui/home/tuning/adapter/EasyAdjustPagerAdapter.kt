/*
 * Builds the page list for the simple tuning pager, with one page per selected mic plus an
 * optional instrument page. setPages rebuilds the list, and the FragmentStateAdapter callbacks
 * read it to create fragments and match stable ids. Until setPages runs, the count is zero.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.syralix.larkc1.c6201.ui.home.tuning.fragment.InstrumentAdjustFragment
import com.syralix.larkc1.c6201.ui.home.tuning.fragment.MicAdjustFragment
import com.syralix.larkc1.c6201.widget.view.MicModeAdapter

/**
 * 简易调音页面适配器。
 *
 * 支持单麦/双麦的麦克风页以及乐器页。
 */
class EasyAdjustPagerAdapter(
    fragmentActivity: FragmentActivity,
) : FragmentStateAdapter(fragmentActivity), MicModeAdapter {

    private val pages = mutableListOf<Page>()

    override fun setPages(micIndices: List<Int>, showInstrument: Boolean) {
        pages.clear()
        // Duplicates and indices other than 0 or 1 are dropped, and an empty result falls back to
        // mic 0. For example, [1, 1, 5] gives one page for mic 1, and [] gives one page for mic 0.
        micIndices
            .distinct()
            .filter { it == 0 || it == 1 }
            .ifEmpty { listOf(0) }
            .forEach { micIndex ->
                pages.add(Page(PageType.MIC, micIndex))
            }

        if (showInstrument) {
            pages.add(Page(PageType.INSTRUMENT))
        }

        // After the refresh, containsItem lets the pager discard fragments whose id is no longer
        // in the list.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment {
        val page = pages[position]
        return when (page.type) {
            PageType.MIC -> MicAdjustFragment.newInstance(page.micIndex ?: 0)
            PageType.INSTRUMENT -> InstrumentAdjustFragment.newInstance()
        }
    }

    override fun getItemId(position: Int): Long = pages[position].id

    override fun containsItem(itemId: Long): Boolean = pages.any { it.id == itemId }

    /**
     * An out-of-range position returns false instead of throwing.
     */
    fun isInstrumentPage(position: Int): Boolean {
        return pages.getOrNull(position)?.type == PageType.INSTRUMENT
    }

    private data class Page(
        val type: PageType,
        val micIndex: Int? = null,
    ) {
        /**
         * Ids follow content, not position: mic 0 is 1000, mic 1 is 1001 and the instrument page
         * is 2000. A page that stays keeps its fragment after the list changes.
         */
        val id: Long = when (type) {
            PageType.MIC -> (micIndex ?: 0) + 1000L
            PageType.INSTRUMENT -> 2000L
        }
    }

    private enum class PageType {
        MIC,
        INSTRUMENT,
    }
}
