package com.syralix.larkc1.c6201.ui.home.preset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.idleUntil
import com.syralix.larkc1.c6201.ui.home.preset.adapter.RecommendedPresetAdapter
import com.syralix.larkc1.c6201.ui.home.preset.contract.RefinedPresetIntent
import com.syralix.larkc1.c6201.ui.home.preset.contract.RefinedPresetUiState
import com.syralix.larkc1.c6201.ui.home.preset.library.PresetLibraryFilterTabFragment
import com.syralix.larkc1.c6201.ui.home.preset.library.PresetLibraryPlainTabFragment
import com.syralix.larkc1.c6201.ui.home.preset.viewmodel.PresetLibraryViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The preset library against the stand-in server's CMS channels and assets: the channel tree gives
 * the top channels, a tab pages its channel's fine-tuned presets into two rows, and a sing-key tab
 * turns the filter tree into its chain of filter rows.
 */
@RunWith(RobolectricTestRunner::class)
class PresetLibraryTest {

    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val host = HostFragment()
    private val viewModel: PresetLibraryViewModel

    init {
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        viewModel = ViewModelProvider(host)[PresetLibraryViewModel::class.java]
    }

    private fun channel(id: String, name: String, subType: Int?, key: String? = null, children: List<MusicStyleChannelRows> = emptyList()) =
        MusicStyleChannelRows(id, name, null, subType, null, null, null, null, key, children)

    @Test
    fun channelTreeGivesTheTopChannelsAndATabListsItsPresets() {
        viewModel.channelCode = "p00026"
        viewModel.dispatch(RefinedPresetIntent.LoadChannelTree)
        idleUntil { viewModel.uiStateFlow.value is RefinedPresetUiState.LevelOneLoaded }
        val topChannels = (viewModel.uiStateFlow.value as RefinedPresetUiState.LevelOneLoaded).data
        // The top channels are the children of the tree's one root, the preset channel.
        assertEquals(listOf("Sing", "Chat", "Instrument"), topChannels.map { it.channelName })

        // The chat tab asks by its own id for the fine-tuned presets of the channels under it: "Clear speech"
        // only ("Warm voice" is not fine-tuned).
        val tab = PresetLibraryPlainTabFragment.newInstance(topChannels[1])
        host.childFragmentManager.beginTransaction().add(TAB_CONTAINER, tab, "tab").commitNow()
        val firstRow = tab.requireView().findViewById<RecyclerView>(R.id.rv_refined_presets)
        idleUntil { (firstRow.adapter as RecommendedPresetAdapter).dataList.isNotEmpty() }
        assertEquals(listOf("Clear speech"), (firstRow.adapter as RecommendedPresetAdapter).dataList.map { it.name })
        assertEquals(View.GONE, tab.requireView().findViewById<View>(R.id.layout_preset_empty).visibility)
    }

    @Test
    fun singKeyTabRetriesAFailedTreeAndBuildsEraStyleAndFeatureRows() {
        val tab = PresetLibraryFilterTabFragment.newInstance(channel("300", "Sing", 1, "entertainment"))
        host.childFragmentManager.beginTransaction().add(TAB_CONTAINER, tab, "tab").commitNow()
        val rows = tab.requireView().findViewById<android.widget.LinearLayout>(R.id.ll_filter_container)
        val retry = tab.requireView().findViewById<View>(R.id.cl_preset_empty_retry)
        // The tab asks for its filter tree first; with no channel tree loaded that fails and offers a retry.
        idleUntil { retry.visibility == View.VISIBLE }
        assertTrue(tab.requireView().findViewById<View>(R.id.layout_preset_empty).visibility == View.VISIBLE)

        val tree = channel(
            "310", "Era", 1, children = listOf(
                channel("311", "80s", 0, children = listOf(
                    channel("320", "Style", 1, children = listOf(
                        channel("321", "Rock", 0, children = listOf(
                            channel("330", "Feature", 1, children = listOf(channel("331", "Husky", 0)))
                        )),
                        channel("322", "Pop", 0)
                    ))
                )),
                channel("312", "90s", 0)
            )
        )
        viewModel.sendUiState { RefinedPresetUiState.FilterTreeReady("300", tree) }
        idleUntil { rows.childCount == 3 }
        // Era row: the two eras; style row: the options under every era; feature row: under every style.
        val options = (0 until rows.childCount).map { index ->
            rows.getChildAt(index).findViewById<RecyclerView>(R.id.rv_filter_options).adapter!!.itemCount
        }
        // Each row's adapter puts an "all" entry first.
        assertEquals(listOf(3, 3, 2), options)
        assertTrue(rows.visibility == View.VISIBLE)
        assertFalse(retry.visibility == View.VISIBLE)
    }

    class HostFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = TAB_CONTAINER }
    }

    companion object {
        const val TAB_CONTAINER = 0x7f7f0001
    }
}
