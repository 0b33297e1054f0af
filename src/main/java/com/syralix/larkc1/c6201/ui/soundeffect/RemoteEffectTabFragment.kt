/*
 * Lists remote sound effects for one tone slot, loads them page by page as the user scrolls,
 * previews audio rows and applies a chosen effect through the view model. Requests go out as
 * MusicChangeIntent dispatches, and answers come back on uiStateFlow, which fills the adapter,
 * sets the paging flag and updates the name of the effect now on the device. The page counter,
 * hasMore, selectedAsset and currentEffectName are shared by the click handlers, the scroll
 * listener and the state collector. Preview playback is tracked in currentPlayingPosition and
 * reset on pause and on destroy.
 */
package com.syralix.larkc1.c6201.ui.soundeffect

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.AudioPreviewUtils
import com.syralix.application.common.util.FastClick
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.databinding.FragmentRemoteEffectTabBinding
import com.syralix.larkc1.c6201.ui.soundeffect.adapter.MusicEffectAssetsItemWithState
import com.syralix.larkc1.c6201.ui.soundeffect.adapter.MusicEffectChangeAssetsAdapter
import com.syralix.larkc1.c6201.ui.soundeffect.contract.MusicChangeIntent
import com.syralix.larkc1.c6201.ui.soundeffect.state.SoundHelper
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.MusicEffectChangeViewModel
import com.syralix.larkc1.c6201.util.LinearVerticalItemDecoration
import com.syralix.larkc1.c6201.util.formatter.SoundEffectNameFormatter
import com.syralix.larkc1.shared_resource.R
import kotlinx.coroutines.launch

class RemoteEffectTabFragment : BaseMVIFragment<FragmentRemoteEffectTabBinding, MusicEffectChangeViewModel>(
    { FragmentRemoteEffectTabBinding.inflate(it) },
    false
) {

    companion object {
        private const val ARG_TONE_ID = "arg_tone_id"
        private const val ARG_CATEGORY_ID = "arg_category_id"

        /**
         * A toneId below 4 gets its category id from SoundHelper.getChannelIdByPosition; any other
         * toneId stores null, so every list request for it carries a null category.
         */
        fun newInstance(toneId: Int): RemoteEffectTabFragment {
            return RemoteEffectTabFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TONE_ID, toneId)
                    putString(
                        ARG_CATEGORY_ID,
                        if (toneId < 4) SoundHelper.getChannelIdByPosition(toneId) else null
                    )
                }
            }
        }
    }

    // Read from the arguments on each access; requireArguments throws if the fragment has no
    // arguments bundle, and a missing key reads as 0.
    private val toneId: Int
        get() = requireArguments().getInt(ARG_TONE_ID)

    private val categoryId: String?
        get() = requireArguments().getString(ARG_CATEGORY_ID)

    private lateinit var effectAdapter: MusicEffectChangeAssetsAdapter
    // Starts at 1; reload resets it and the scroll listener increments it before each further
    // page.
    private var pageNum = 1
    private var hasMore = false
    private var selectedAsset: MusicStyleAssetsListRows? = null
    private var currentEffectName: String? = null
    // -1 means no row is playing; the same value is mirrored into the adapter through
    // updatePlayingPosition.
    private var currentPlayingPosition: Int = -1
    // Held so clearPlaybackCompleteListener can detach this listener without removing one set by
    // another screen.
    private var playbackCompleteListener: (() -> Unit)? = null

    override fun initView() {
        effectAdapter = MusicEffectChangeAssetsAdapter()
        binding.rvRemoteEffect.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = effectAdapter
            // With no item animator, rows rebound by updatePlayingPosition or markSelected change
            // without animation.
            itemAnimator = null
            addItemDecoration(LinearVerticalItemDecoration(SizeUtils.dp2px(8f)))
        }
        // Any clicked row becomes selectedAsset, but only rows with assetType 10 start or stop a
        // preview.
        effectAdapter.onItemClickListener = { item, position ->
            if (item.item.assetType == 10) {
                handleAudioPreview(item, position)
            }
            selectedAsset = item.item
        }

        // Does nothing for a row already marked selected; the loading dialog is shown without
        // auto-dismiss and is closed by the ToneFileWrite branch of the collector.
        effectAdapter.onItemApplyClickListener = { data, _ ->
            selectedAsset = data.item
            if (!data.isSelected) {
                if (DeviceDataManager.isNetworkAvailable(requireContext())) {
                    showLoadingDialog(requireContext(), true, autoDismiss = false)
                    viewModel.dispatch(MusicChangeIntent.SetSoundEffectIntent(data.item, toneId))
                } else {
                    AcToastUtils.showShortToast(getString(R.string.check_network))
                }
            }
        }

        binding.viewRemoteEffectNoNet.btnRefresh.setOnClickListener {
            if (!FastClick.isFastClick(it)) {
                reload()
            }
        }

        // Requests the next page once the last item is completely visible while hasMore is true.
        binding.rvRemoteEffect.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!hasMore) return
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
                val total = layoutManager.itemCount
                // Clears hasMore before requesting the next page, so further scroll callbacks wait
                // until that page answers with its own hasMore.
                if (lastVisible == total - 1) {
                    hasMore = false
                    pageNum++
                    loadPage()
                }
            }
        })
    }

    override fun initData() {
        if (!DeviceDataManager.isNetworkAvailable(requireContext())) {
            binding.viewRemoteEffectNoNet.root.visibility = View.VISIBLE
        }
        // Takes the local tone file entry at index toneId; an index out of range or a blank name
        // leaves currentEffectName null, and loadPage sends it as musicEffectName.
        currentEffectName = SoundHelper.getToneFileInfos().getOrNull(toneId)?.name?.takeIf { it.isNotBlank() }
            ?.let { with(SoundEffectNameFormatter) { it.normalizeBuiltInSoundEffectName() } }
        // The state request comes first, then the first page is loaded from page 1.
        viewModel.dispatch(MusicChangeIntent.GetSoundEffectStateIntent())
        reload()
    }

    // Installed on every resume because onPause clears it; when a preview finishes it clears the
    // playing highlight.
    override fun onResume() {
        super.onResume()
        playbackCompleteListener = {
            currentPlayingPosition = -1
            if (::effectAdapter.isInitialized) {
                effectAdapter.updatePlayingPosition(-1)
            }
        }
        AudioPreviewUtils.onPlaybackCompleteListener = playbackCompleteListener
    }

    // Stops any preview and detaches the listener before the fragment pauses.
    override fun onPause() {
        releasePlay()
        clearPlaybackCompleteListener()
        super.onPause()
    }

    override fun onDestroy() {
        releasePlay()
        clearPlaybackCompleteListener()
        super.onDestroy()
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collection stops below STARTED and resumes on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect { event ->
                    when (event) {
                        is MusicEffectChangeViewModel.MusicEffectUiState.ShowLoadingState -> if (event.isShow) showLoadingDialog(requireContext(), true) else hideLoadingDialog()
                        is MusicEffectChangeViewModel.MusicEffectUiState.SetMusicEffectListState -> {
                            // Each page answer sets hasMore again, which re-enables loading from
                            // the scroll listener.
                            hasMore = event.hasMore
                            // A load-more page is appended without touching the empty views; a
                            // first page replaces the list and updates the empty and no-network
                            // views.
                            if (event.isLoadMore) {
                                effectAdapter.addDataList(event.uiStateList)
                            } else {
                                effectAdapter.updateDataList(event.uiStateList)
                                showEmpty(event.uiStateList)
                            }
                        }

                        is MusicEffectChangeViewModel.MusicEffectUiState.ToneFileState -> {
                            // A non-blank name at index toneId becomes the current effect name and
                            // marks the matching row as selected.
                            event.data.toneFileInfos.getOrNull(toneId)?.name?.takeIf { it.isNotBlank() }
                                ?.let { with(SoundEffectNameFormatter) { it.normalizeBuiltInSoundEffectName() } }?.let {
                                    currentEffectName = it
                                    effectAdapter.markSelectedByName(it)
                                }
                        }

                        is MusicEffectChangeViewModel.MusicEffectUiState.ToneFileWrite -> {
                            hideLoadingDialog()
                            if (event.isSuccess) {
                                // On success the last clicked or applied row is marked selected,
                                // then the device state is requested again so ToneFileState can
                                // confirm the name.
                                selectedAsset?.let {
                                    currentEffectName = with(SoundEffectNameFormatter) { it.assetName.normalizeBuiltInSoundEffectName() }
                                    effectAdapter.markSelected(it)
                                }
                                viewModel.dispatch(MusicChangeIntent.GetSoundEffectStateIntent())
                                AcToastUtils.showShortToast(getString(R.string.apply_successful))
                            } else {
                                AcToastUtils.showShortToast(getString(R.string.apply_failed_retry))
                            }
                        }
                    }
                }
            }
        }
    }

    // Used by initData and the refresh button; clears hasMore so scrolling cannot request a page
    // while the first one is pending.
    private fun reload() {
        pageNum = 1
        hasMore = false
        loadPage()
    }

    private fun loadPage() {
        viewModel.dispatch(
            MusicChangeIntent.GetEffectListIntent(
                pos = toneId,
                pageNum = pageNum,
                musicEffectCategoryId = categoryId,
                musicEffectName = currentEffectName
            )
        )
    }

    // An empty list shows the empty view when online and the no-network view when offline; a
    // non-empty list hides both.
    fun showEmpty(list: List<MusicEffectAssetsItemWithState>) {
        val emptyView = binding.viewRemoteEffectEmpty.root
        val noNetView = binding.viewRemoteEffectNoNet.root
        val isEmpty = list.isEmpty()
        if (isEmpty) {
            val online = DeviceDataManager.isNetworkAvailable(requireContext())
            emptyView.visibility = if (online) View.VISIBLE else View.GONE
            noNetView.visibility = if (online) View.GONE else View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
            noNetView.visibility = View.GONE
        }
    }

    private fun handleAudioPreview(data: MusicEffectAssetsItemWithState, position: Int) {
        // Clicking the row that is already playing stops it instead of restarting it.
        if (currentPlayingPosition == position) {
            releasePlay()
            return
        }
        // Stops any earlier preview before the new one starts; a blank fileUrl plays nothing and
        // clears the highlight.
        AudioPreviewUtils.stopWithoutCallback()
        val fileUrl = data.item.fileUrl
        if (!fileUrl.isNullOrBlank()) {
            AudioPreviewUtils.playAudioPreview(requireContext(), fileUrl)
            currentPlayingPosition = position
            effectAdapter.updatePlayingPosition(position)
        } else {
            currentPlayingPosition = -1
            effectAdapter.updatePlayingPosition(-1)
        }
    }

    private fun releasePlay() {
        AudioPreviewUtils.stopWithoutCallback()
        currentPlayingPosition = -1
        // The guard lets releasePlay run from onPause or onDestroy even if initView never created
        // the adapter.
        if (::effectAdapter.isInitialized) {
            effectAdapter.updatePlayingPosition(-1)
        }
    }

    private fun clearPlaybackCompleteListener() {
        // The identity check removes only this fragment's listener, leaving one installed by
        // another screen in place.
        if (AudioPreviewUtils.onPlaybackCompleteListener === playbackCompleteListener) {
            AudioPreviewUtils.onPlaybackCompleteListener = null
        }
        playbackCompleteListener = null
    }
}
