/*
 * Hosts two child fragments in one container and switches between them from a two-button bar, "my
 * presets" and "common presets", plus an optional entry that opens the preset library. Child
 * fragments are created once and hidden or shown, never replaced, so each keeps its state across
 * switches. The current index lives in currentSubTabIndex, and updateSubTabSelection restyles the
 * buttons after every switch. While the view is started it watches the my-preset fragment's UI
 * state and may switch itself to common presets until the user taps a sub-tab. Lifecycle callbacks
 * are also forwarded to an analytics tracking helper.
 */
package com.syralix.larkc1.c6201.v2.ui.home

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.FragmentPresetTabHostBinding
import com.syralix.larkc1.c6201.ui.home.preset.RecommendedPresetFragment
import com.syralix.larkc1.c6201.ui.home.preset.my.MyPresetHomeListFragment
import com.syralix.larkc1.c6201.v2.ui.preset.PresetLibraryPanelActivity
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.launch

/**
 * 预设tab基类
 * */
abstract class BasePresetTabFragment : Fragment() {

    private var _binding: FragmentPresetTabHostBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * IllegalStateException.
     */
    private val binding get() = checkNotNull(_binding) { "Binding accessed outside of view lifecycle." }

    protected open val channelCode: String = "pfffaa"
    /**
     * Subclasses must supply this; it is passed with channelCode to the recommended-preset child.
     */
    protected abstract val channelKey: String

    /**
     * 是否显示预设库入口
     * */
    protected open val showPresetLibraryEntry: Boolean = true
    /** 子Tab状态 */
    private var currentSubTabIndex = 0
    /**
     * Once set by a tap, it stays true for this fragment instance and stops all later
     * auto-switching.
     */
    private var subTabUserInteracted = false
    /**
     * Index 0 is my presets and 1 is common presets; this order must match the fragment list and
     * the two tab buttons.
     */
    private val subContentTags = listOf("sub_my_preset", "sub_common_preset")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentPresetTabHostBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.llGoPresetLibrary.visibility = if (showPresetLibraryEntry) View.VISIBLE else View.GONE
        // Children must exist before the observer runs, since it looks up the my-preset fragment
        // by tag and gives up if it is missing.
        initSubContentFragments()
        initSubTabBar()
        // Runs after init so a restored index of 1 is drawn correctly.
        updateSubTabSelection()
        observeAutoSwitchToCommonPreset()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initSubContentFragments() {
        if (childFragmentManager.findFragmentByTag(subContentTags[0]) != null) {
            // Restored fragments keep their hidden state, so the visible one gives the current index.
            if (childFragmentManager.findFragmentByTag(subContentTags[1])?.isHidden == false) currentSubTabIndex = 1
            return
        }
        val fragments = listOf(
            MyPresetHomeListFragment(),
            RecommendedPresetFragment.newInstance(channelCode = channelCode, channelKey = channelKey),
        )

        // On a fresh view the index is 0, so only the common-preset child is hidden; commitNow
        // makes both children findable by tag immediately.
        childFragmentManager.beginTransaction().apply {
            fragments.forEachIndexed { idx, fragment ->
                add(R.id.container_sub_content, fragment, subContentTags[idx])
                if (idx != currentSubTabIndex) {
                    hide(fragment)
                }
            }
        }.commitNow()
    }

    private fun initSubTabBar() {
        binding.tabMyPreset.setOnClickListener {
            subTabUserInteracted = true
            switchToSubTab(0)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tabCommonPreset.setOnClickListener {
            subTabUserInteracted = true
            switchToSubTab(1)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.llGoPresetLibrary.setOnClickListener {
            // The library entry always uses this fixed channel code, not the overridable
            // channelCode.
            PresetLibraryPanelActivity.start(requireContext(), channelCode = "pfffa9")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun observeAutoSwitchToCommonPreset() {
        // If the child is not the expected type, no auto-switching is set up.
        val myPresetFragment = childFragmentManager.findFragmentByTag(subContentTags[0]) as? MyPresetHomeListFragment
            ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // STARTED keeps collecting while the host is hidden or paused, so the switch can
            // happen before the user sees this tab; collection resumes with the latest state on start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                myPresetFragment.myPresetUiState.collect { state ->
                    if (subTabUserInteracted) return@collect
                    // Nothing is decided until device data has loaded, so an early empty list
                    // cannot trigger a switch.
                    if (!state.deviceDataReady) return@collect

                    val hasCloud = state.items.any { !it.isDeviceItem }
                    // For example, showLogin false with only device items gives hasCloud false, so
                    // it switches to 1; a single cloud item keeps tab 0.
                    val shouldAutoSwitchToCommon = state.showLogin || !hasCloud
                    if (shouldAutoSwitchToCommon && currentSubTabIndex != 1) {
                        switchToSubTab(1)
                    }
                }
            }
        }
    }

    /**
     * An index other than 0 or 1 throws IndexOutOfBoundsException; if the target child is not
     * found, nothing changes and the index stays as it was.
     */
    fun switchToSubTab(index: Int) {
        if (index == currentSubTabIndex) return
        val fm = childFragmentManager
        val oldFragment = fm.findFragmentByTag(subContentTags[currentSubTabIndex])
        val newFragment = fm.findFragmentByTag(subContentTags[index]) ?: return

        fm.beginTransaction().apply {
            oldFragment?.let { hide(it) }
            show(newFragment)
            commitNow()
        }
        // Updated only after the transaction commits, so the index always names the visible child.
        currentSubTabIndex = index
        updateSubTabSelection()
    }

    private fun updateSubTabSelection() {
        val selectedColor = ContextCompat.getColor(requireContext(), R.color.white_90)
        val unselectedColor = ContextCompat.getColor(requireContext(), R.color.white_50)
        // Only the selected tab gets this background; the other is cleared to null.
        val selectedBg: Drawable? = ContextCompat.getDrawable(requireContext(), R.drawable.bg_white10_corner8)

        binding.tabMyPreset.setTextColor(if (currentSubTabIndex == 0) selectedColor else unselectedColor)
        binding.tabMyPreset.background = if (currentSubTabIndex == 0) selectedBg else null

        binding.tabCommonPreset.setTextColor(if (currentSubTabIndex == 1) selectedColor else unselectedColor)
        binding.tabCommonPreset.background = if (currentSubTabIndex == 1) selectedBg else null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; the child fragments and the tab index outlive it.
        _binding = null
    }

    /**
     * This and the following overrides only forward visibility and lifecycle events to the
     * analytics helper.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
