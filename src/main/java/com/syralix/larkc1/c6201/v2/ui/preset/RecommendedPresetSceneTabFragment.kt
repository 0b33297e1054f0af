/*
 * Hosts three recommended-preset content fragments, one per scene, in a single container and
 * switches between them with a row of tab text views. When the view is created, the child
 * fragments are first set up: existing ones are found by tag after recreation, otherwise new ones
 * are built and added. Then the tabs get click listeners and their selected look.
 * currentSceneIndex is the shared state: setup shows only the fragment at that index,
 * switchToScene hides the old fragment and shows the new one before updating it, and
 * updateSceneTabSelection colours the tabs from it. Fragments must be committed before the tab bar
 * is wired, because clicks find them by tag.
 */
package com.syralix.larkc1.c6201.v2.ui.preset

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.FragmentRecommendedPresetSceneTabBinding
import com.syralix.larkc1.c6201.ui.home.preset.RecommendedPresetFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class RecommendedPresetSceneTabFragment : Fragment() {
    private var _binding: FragmentRecommendedPresetSceneTabBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * IllegalStateException.
     */
    private val binding get() = _binding ?: error("Binding accessed outside of view lifecycle.")
    /**
     * Ties a scene's channel key to the tag of its content fragment and the id of its tab view.
     */
    private data class SceneTab(
        val channelKey: String,
        val contentTag: String,
        val tabViewId: Int
    )
    /**
     * Indexes sceneTabs, so it must stay within 0..2; it starts at 0, so the first scene is shown
     * first.
     */
    private var currentSceneIndex = 0
    /**
     * List order fixes each scene's index, which is shared by the tabs, the click listeners and
     * the fragment visibility.
     */
    private val sceneTabs = listOf(
        SceneTab(
            channelKey = "entertainment",
            contentTag = "scene_karaoke",
            tabViewId = R.id.tab_karaoke
        ),
        SceneTab(
            channelKey = "chat",
            contentTag = "scene_voice_chat",
            tabViewId = R.id.tab_voice_chat
        ),
        SceneTab(
            channelKey = "instrument",
            contentTag = "scene_instrument",
            tabViewId = R.id.tab_instrument_creation
        )
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding =
            FragmentRecommendedPresetSceneTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSceneFragments()
        initSceneTabBar()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * 初始化三连宫格内容碎片
     */
    private fun initSceneFragments() {
        // The child FragmentManager restores fragments with their tags after recreation, so they
        // are looked up here to avoid adding duplicates.
        val existingContentFragments = sceneTabs.map { sceneTab ->
            childFragmentManager.findFragmentByTag(sceneTab.contentTag)
        }
        val hasExistingContentFragments = existingContentFragments.any { it != null }
        // If even one fragment exists, only show/hide is applied and nothing is added, so any
        // missing scene stays missing.
        if (hasExistingContentFragments) {
            childFragmentManager.beginTransaction().apply {
                sceneTabs.forEachIndexed { index, sceneTab ->
                    val fragment = childFragmentManager.findFragmentByTag(sceneTab.contentTag)
                    fragment?.let {
                        if (index == currentSceneIndex) show(it) else hide(it)
                    }
                }
            }.commitNow()
            return
        }
        val contentFragments = sceneTabs.map { sceneTab ->
            RecommendedPresetFragment.newInstance("pfffaa", sceneTab.channelKey)
        }
        childFragmentManager.beginTransaction().apply {
            // All three fragments are added up front, so switching only toggles visibility; with
            // index 0, the chat and instrument fragments start hidden.
            contentFragments.forEachIndexed { index, fragment ->
                add(R.id.layout_scene_content, fragment, sceneTabs[index].contentTag)
                if (index != currentSceneIndex) {
                    hide(fragment)
                }
            }
        }.commitNow()
    }

    /**
     * 初始化三连宫格Tab
     */
    private fun initSceneTabBar() {
        reorderSceneTabsForChannel()
        // Each listener captures its list index; for example, tapping the third tab calls
        // switchToScene(2).
        sceneTabs.forEachIndexed { index, sceneTab ->
            sceneTabView(sceneTab).setOnClickListener {
                switchToScene(index)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        updateSceneTabSelection()
    }

    /**
     * Goes through binding, so calling it after onDestroyView throws.
     */
    private fun sceneTabView(scene: SceneTab) = binding.root.findViewById<TextView>(scene.tabViewId)

    /**
     * 更新场景 Tab 选中态
     */
    private fun updateSceneTabSelection() {
        val selectedColor = ContextCompat.getColor(requireContext(), R.color.white_90)
        val normalColor = ContextCompat.getColor(requireContext(), R.color.white_50)
        val selectedBg = ContextCompat.getDrawable(requireContext(), R.drawable.bg_white10_corner8)

        sceneTabs.forEachIndexed { index, sceneTab ->
            val sceneTabView = sceneTabView(sceneTab)
            val isSelected = index == currentSceneIndex
            sceneTabView.setTextColor(if (isSelected) selectedColor else normalColor)
            // Unselected tabs lose their background entirely rather than getting a second
            // drawable.
            sceneTabView.background = if (isSelected) selectedBg else null
        }
    }

    /**
     * 切换到指定场景 Tab
     */
    private fun switchToScene(index: Int) {
        // Tapping the tab that is already selected does nothing.
        if (index == currentSceneIndex) return
        val oldContentTag = sceneTabs[currentSceneIndex].contentTag
        val newContentTag = sceneTabs[index].contentTag

        val fragmentManager = childFragmentManager
        val oldFragment = fragmentManager.findFragmentByTag(oldContentTag)
        // If the target fragment is absent, it returns before any transaction, leaving the index
        // and the tab look unchanged.
        val newFragment = fragmentManager.findFragmentByTag(newContentTag) ?: return

        fragmentManager.beginTransaction().apply {
            oldFragment?.let { hide(it) }
            show(newFragment)
        }.commitNow()

        // The index changes only after the transaction has committed, so the tab highlight follows
        // the fragment that is actually visible.
        currentSceneIndex = index
        updateSceneTabSelection()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding here stops the destroyed view
        // hierarchy from being held.
        _binding = null
    }

    private fun reorderSceneTabsForChannel() {
    }

    /**
     * Each lifecycle override below calls super, then reports the same event to the analytics
     * tracking helper.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
