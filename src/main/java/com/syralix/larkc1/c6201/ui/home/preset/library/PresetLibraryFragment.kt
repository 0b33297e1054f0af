package com.syralix.larkc1.c6201.ui.home.preset.library

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.base.IUiState
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.databinding.FragmentRefinedPresetBinding
import com.syralix.larkc1.c6201.ui.home.preset.adapter.PresetLibraryTopChannelAdapter
import com.syralix.larkc1.c6201.ui.home.preset.contract.RefinedPresetIntent
import com.syralix.larkc1.c6201.ui.home.preset.contract.RefinedPresetUiState
import com.syralix.larkc1.c6201.ui.home.preset.dialog.FullScreenDialogFragment
import com.syralix.larkc1.c6201.ui.home.preset.viewmodel.PresetLibraryViewModel
import com.syralix.larkc1.c6201.ui.home.tuning.manager.DialogShowingManager
import com.syralix.larkc1.shared_resource.R
import kotlinx.coroutines.launch

/**
 * The preset library: the top channels of the channel tree as a tab row, one tab fragment per
 * channel (filter rows for the sing-key channel, a plain list otherwise), and the one-shot events
 * of the shared PresetLibraryViewModel as dialogs and toasts.
 */
class PresetLibraryFragment : BaseMVIFragment<FragmentRefinedPresetBinding, PresetLibraryViewModel>(
    FragmentRefinedPresetBinding::inflate
), PresetLibraryTabHost {

    private val topChannelAdapter = PresetLibraryTopChannelAdapter()
    private var topChannels: List<MusicStyleChannelRows> = emptyList()
    private var selectedTopChannelId: String = ""

    override fun initView() {
        super.initView()
        arguments?.getString(ARG_CHANNEL_CODE)?.takeIf { it.isNotBlank() }?.let { viewModel.channelCode = it }
        binding.rvTopChannels.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvTopChannels.adapter = topChannelAdapter
        topChannelAdapter.onChannelClickListener = { channel -> showChannelTab(channel) }
        binding.layoutParentEmpty.clPresetEmptyRetry.setOnClickListener { loadChannels() }
    }

    override fun initData() {
        super.initData()
        if (topChannels.isEmpty()) loadChannels() else renderTopChannels()
    }

    override fun initObserver() {
        super.initObserver()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.uiStateFlow.collect(::handleUiState) }
                launch { viewModel.uiEvent.collect(::handleUiEvent) }
            }
        }
    }

    private fun loadChannels() {
        binding.layoutParentEmpty.root.isVisible = false
        binding.layoutParentLoading.isVisible = true
        viewModel.dispatch(RefinedPresetIntent.LoadChannelTree)
    }

    private fun handleUiState(state: IUiState) {
        when (state) {
            is RefinedPresetUiState.LevelOneLoaded -> {
                binding.layoutParentLoading.isVisible = false
                topChannels = state.data.filter { !it.channelId.isNullOrBlank() }
                renderTopChannels()
            }
            is RefinedPresetUiState.LevelOneLoadError -> {
                binding.layoutParentLoading.isVisible = false
                if (topChannels.isEmpty()) {
                    binding.layoutParentEmpty.tvPresetEmptyTitle.setText(
                        R.string.network_error
                    )
                    binding.layoutParentEmpty.root.isVisible = true
                }
            }
            else -> Unit
        }
    }

    private fun renderTopChannels() {
        binding.layoutParentEmpty.root.isVisible = topChannels.isEmpty()
        topChannelAdapter.updateDataList(topChannels)
        val selected = topChannels.firstOrNull { it.channelId == selectedTopChannelId } ?: topChannels.firstOrNull()
        selected?.let { showChannelTab(it) }
    }

    /**
     * Each channel keeps its tab fragment (hidden when another is shown), so its pages and filter
     * choices survive switching.
     */
    private fun showChannelTab(channel: MusicStyleChannelRows) {
        val channelId = channel.channelId ?: return
        selectedTopChannelId = channelId
        topChannelAdapter.setSelectedChannelId(channelId)
        val tag = TAB_TAG_PREFIX + channelId
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.fragments
            .filter { it.tag?.startsWith(TAB_TAG_PREFIX) == true && it.tag != tag }
            .forEach { transaction.hide(it) }
        val existing = fragmentManager.findFragmentByTag(tag)
        if (existing != null) {
            transaction.show(existing)
        } else {
            val isSingKey = MusicStyleMapper.scenarioOfPresetLibraryChannelKey(channel.channelKey) ==
                MusicStyleMapper.KARAOKE_SCENARIO
            val tab: Fragment = if (isSingKey) {
                PresetLibraryFilterTabFragment.newInstance(channel)
            } else {
                PresetLibraryPlainTabFragment.newInstance(channel)
            }
            transaction.add(binding.fcvPresetTabHost.id, tab, tag)
        }
        transaction.commitNowAllowingStateLoss()
    }

    private fun handleUiEvent(event: PresetLibraryViewModel.UiEvent) {
        when (event) {
            PresetLibraryViewModel.UiEvent.ShowSaveDevicePresetDialog ->
                DialogShowingManager.showDevicePresetSaveDialog(
                    requireContext(),
                    { viewModel.onDevicePresetSaveDecision(false) },
                    { viewModel.onDevicePresetSaveDecision(true) }
                )
            PresetLibraryViewModel.UiEvent.ShowPresetSwitchLoading ->
                if (isAdded) showLoadingDialog(requireActivity(), true, autoDismiss = false, cancelOnBack = true)
            PresetLibraryViewModel.UiEvent.HidePresetSwitchLoading -> hideLoadingDialog()
            PresetLibraryViewModel.UiEvent.ShowCoreDataFetchFailedToast -> {
                hideLoadingDialog()
                AcToastUtils.showShortToast(getString(R.string.preset_core_fetch_failed))
            }
            PresetLibraryViewModel.UiEvent.ShowCheckNetworkToast ->
                AcToastUtils.showShortToast(getString(R.string.check_network))
            PresetLibraryViewModel.UiEvent.ShowDetailSaveSuccessToast -> {
                dismissPresetDetailDialog()
                AcToastUtils.showShortToast(getString(R.string.add_successful))
            }
            PresetLibraryViewModel.UiEvent.ShowDetailPresetAlreadySavedToast ->
                AcToastUtils.showShortToast(getString(R.string.data_exists_to_add))
            PresetLibraryViewModel.UiEvent.ShowSavePresetFailedToast ->
                AcToastUtils.showShortToast(getString(R.string.save_music_style_fail))
            PresetLibraryViewModel.UiEvent.ShowPresetLimitReachedToast ->
                AcToastUtils.showShortToast(getString(R.string.preset_save_limit_reached))
        }
    }

    private fun dismissPresetDetailDialog() {
        childFragmentManager.fragments.forEach { tab ->
            (tab.parentFragmentManager.findFragmentByTag(FullScreenDialogFragment.TAG) as? FullScreenDialogFragment)
                ?.dismissAllowingStateLoss()
        }
    }

    /**
     * Called by the panels before this page is shown or hidden: a detail sheet or switch loading
     * left open does not follow the user to another page.
     */
    fun prepareForHomeTabSwitch() {
        if (!isAdded) return
        dismissPresetDetailDialog()
        hideLoadingDialog()
    }

    /** The key of the top channel shown, for the panel's save button (its scenario). */
    fun currentTopChannelKey(): String? = topChannels.firstOrNull { it.channelId == selectedTopChannelId }?.channelKey

    /**
     * The tallest filter header among the tabs, so every tab's list starts at the same height.
     */
    override fun resolveSharedSingleMax(): Int {
        return childFragmentManager.fragments
            .filterIsInstance<BasePresetLibraryTabFragment<*>>()
            .maxOfOrNull { it.currentFilterHeightContributionPx() } ?: 0
    }

    companion object {
        private const val ARG_CHANNEL_CODE = "arg_channel_code"
        private const val TAB_TAG_PREFIX = "preset_library_tab_"

        fun newInstance(channelCode: String): PresetLibraryFragment {
            return PresetLibraryFragment().apply {
                arguments = Bundle().apply { putString(ARG_CHANNEL_CODE, channelCode) }
            }
        }
    }
}
