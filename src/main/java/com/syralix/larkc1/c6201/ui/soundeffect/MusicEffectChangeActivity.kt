/*
 * Shows a paged list of music-effect assets for one remote key (toneId), lets the user preview an
 * asset's audio and apply an asset to the device. A caller starts it through startWithLauncher;
 * initView reads the extras, builds the list and sends the first GetEffectListIntent to the view
 * model. initFlow collects the view model's states: list states replace or append adapter data,
 * and a ToneFileWrite state ends an apply attempt, finishing with RESULT_OK on success. Scrolling
 * to the last fully visible item requests the next page while hasMore is true. Preview playback is
 * tracked in currentPlayingPosition, mirrored into the adapter and stopped on pause.
 */
package com.syralix.larkc1.c6201.ui.soundeffect

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.AudioPreviewUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.databinding.ActivityChangeMusicEffectBinding
import com.syralix.larkc1.c6201.ui.remote.RemoteControlRepository
import com.syralix.larkc1.c6201.ui.soundeffect.adapter.MusicEffectAssetsItemWithState
import com.syralix.larkc1.c6201.ui.soundeffect.adapter.MusicEffectChangeAssetsAdapter
import com.syralix.larkc1.c6201.ui.soundeffect.contract.MusicChangeIntent
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.MusicEffectChangeViewModel
import com.syralix.larkc1.c6201.ui.soundeffect.viewmodel.MusicEffectChangeViewModel.MusicEffectUiState
import com.syralix.larkc1.c6201.util.LinearVerticalItemDecoration
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch

/**
 * Registers this screen under an ARouter path; startWithLauncher builds an explicit Intent
 * instead.
 */
@Route(path = "/c6201/soundeffect/music-effect-change")
class MusicEffectChangeActivity :
    BaseUSBActivity<ActivityChangeMusicEffectBinding, MusicEffectChangeViewModel>({
        ActivityChangeMusicEffectBinding.inflate(
            it
        )
    }, false) {

    companion object {
        const val TAG = "MusicEffectChangeActivity"

        /** 音效列表页诊断日志标签 */
        private const val DIAG_TAG = "MusicEffectList"

        /**
         * The extra keys written here must match the ones initView reads. A null toneId stores a
         * null extra, so getIntExtra falls back to -1.
         */
        fun startWithLauncher(
            context: Context, launcher: ActivityResultLauncher<Intent>,
            effectName: String,
            categoryId: String? = null,
            toneId: Int? = -1
        ) {
            val intent = Intent(context, MusicEffectChangeActivity::class.java)
            intent.putExtra("MUSIC_EFFECT_CATEGORY_ID", categoryId)
            intent.putExtra("MUSIC_EFFECT_NAME", effectName)
            intent.putExtra("MUSIC_EFFECT_VOICE_POSITION", toneId)
            launcher.launch(intent)
        }
    }

    // Filled from the launch extras and passed unchanged into every list request.
    private var musicEffectCategoryId: String? = null

    private var musicEffectName: String? = null

    // 下一页数据
    var hasMore = false

    // The last item clicked or applied; its assetName feeds the analytics report after a
    // successful apply.
    var musicEffectSelected: MusicStyleAssetsListRows? = null
    var musicEffectChangeAssetsAdapter: MusicEffectChangeAssetsAdapter =
        MusicEffectChangeAssetsAdapter()

    /**
     * 音效位置
     */
    private var toneId = -1

    // Page index sent with each list request. It starts at 1 and only grows through the scroll
    // listener; the refresh button resends the current value.
    private var pageNum = 1

    /** 当前正在试听的项索引，-1 表示未播放 */
    private var currentPlayingPosition = -1

    // The list request is sent even when the network is down; the no-network view is simply shown
    // over the list.
    override fun initView() {
        if (!DeviceDataManager.isNetworkAvailable(this)) {
            showNoNet()
        }
        initEdgeToEdgeAdapter()
        musicEffectCategoryId = intent.getStringExtra("MUSIC_EFFECT_CATEGORY_ID")
        musicEffectName = intent.getStringExtra("MUSIC_EFFECT_NAME")
        toneId = intent.getIntExtra("MUSIC_EFFECT_VOICE_POSITION", -1)
        // The title depends on toneId, so the extra must be read before this line.
        binding.tbMuteSet.setTitle(RemoteControlRepository.getRemoteKeyName(toneId))
        initChangeMusicEffectListAdapter()
        initProdata()

        binding.tbMuteSet.leftView.setOnClickListener {
            finish()
        }
    }

    // Refresh resends the request but leaves this view visible; showEmpty hides it once a
    // non-empty first page arrives.
    private fun showNoNet() {
        LogUtil.i(DIAG_TAG) { "进入页面时无网络，显示无网络兜底视图" }
        AcToastUtils.showShortToast(getString(R.string.check_network))
        binding.viewMusicEffectNoNet.root.visibility = View.VISIBLE
        binding.viewMusicEffectNoNet.btnRefresh.setOnClickListener {
            initProdata()
        }
    }

    // Transparent dark-style bars let content draw behind them, and the insets helpers pad the
    // toolbar and list so neither is hidden. The cutout mode constant exists only from API 28,
    // hence the version check.
    private fun initEdgeToEdgeAdapter() {
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsets(binding.tbMuteSet)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.rvMusicEffectList)
    }

    // The view model receives the current toneId, page, category and name together, so pageNum
    // must already be updated before this call.
    private fun initProdata() {
        LogUtil.i(DIAG_TAG) { "发起列表请求: toneId=$toneId pageNum=$pageNum categoryId=$musicEffectCategoryId name=$musicEffectName" }
        viewModel.dispatch(
            MusicChangeIntent.GetEffectListIntent(
                toneId,
                pageNum,
                musicEffectCategoryId,
                musicEffectName
            )
        )
    }

    private fun initChangeMusicEffectListAdapter() {
        val musicMuteSetList = binding.rvMusicEffectList
        musicMuteSetList.layoutManager = LinearLayoutManager(this)
        musicMuteSetList.adapter = musicEffectChangeAssetsAdapter
        musicMuteSetList.setAnimation(null)
        musicMuteSetList.addItemDecoration(
            LinearVerticalItemDecoration(
                SizeUtils.dp2px(8f)
            )
        )
        // Any click records the selection, but only assets with assetType 10 start an audio
        // preview.
        musicEffectChangeAssetsAdapter.onItemClickListener = { data, position ->
            LogUtil.d(TAG) {
                "onItemClickListener: ${data.assetName}, position: $position"
            }
            if (data.item.assetType == 10) {
                handleAudioPreview(data, position)
            }
            musicEffectSelected = data.item
        }

        // Items already marked selected send no request. Otherwise the loading dialog is shown
        // first; initFlow hides it when the ToneFileWrite result arrives.
        musicEffectChangeAssetsAdapter.onItemApplyClickListener = { data, position ->
            musicEffectSelected = data.item
            if (!data.isSelected) {
                if (DeviceDataManager.isNetworkAvailable(this)
                ) {
                    LogUtil.d(TAG) {
                        "onItemApplyClickListener: ${data.assetName}, position: $position"
                    }
                    showLoadingDialog(this@MusicEffectChangeActivity, true, true)
                    viewModel.dispatch(
                        MusicChangeIntent.SetSoundEffectIntent(
                            data.item,
                            toneId
                        )
                    )
                } else {
                    AcToastUtils.showShortToast(getString(R.string.check_network))
                }
            }
        }

        // Loads the next page only while hasMore is true and the last item is completely visible.
        // For example, with 20 items, last visible index 19 equals 20 - 1, so pageNum goes from 1
        // to 2.
        binding.rvMusicEffectList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (hasMore) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItemPosition =
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    // 检查是否滚动到最后一个item
                    if (lastVisibleItemPosition == layoutManager.itemCount - 1) {
                        // 执行加载更多操作
                        LogUtil.i(DIAG_TAG) { "触发加载更多: dy=$dy lastVisible=$lastVisibleItemPosition itemCount=${layoutManager.itemCount} 旧pageNum=$pageNum" }
                        // hasMore is cleared until the reply arrives, so further scroll callbacks
                        // on the last item do not request another page meanwhile.
                        hasMore = false
                        pageNum++
                        initProdata()
                    }
                }

            }
        })

        // When a preview ends by itself, the playing marker is cleared so no row keeps showing a
        // playing state.
        AudioPreviewUtils.onPlaybackCompleteListener = {
            currentPlayingPosition = -1
            musicEffectChangeAssetsAdapter.updatePlayingPosition(-1)
        }
    }

    // Toggles preview playback. Tapping the playing row stops it. Tapping another row stops the
    // current audio first, then plays the new one. For example, if row 3 is playing and row 5 is
    // tapped, row 3 stops and currentPlayingPosition becomes 5. A blank fileUrl leaves nothing
    // playing, at -1.
    private fun handleAudioPreview(data: MusicEffectAssetsItemWithState, position: Int) {
        if (currentPlayingPosition == position) {
            releasePlay()
        } else {
            AudioPreviewUtils.stopWithoutCallback()
            val fileUrl = data.item.fileUrl
            if (!fileUrl.isNullOrBlank()) {
                AudioPreviewUtils.playAudioPreview(this, fileUrl)
                currentPlayingPosition = position
                musicEffectChangeAssetsAdapter.updatePlayingPosition(position)
            } else {
                currentPlayingPosition = -1
                musicEffectChangeAssetsAdapter.updatePlayingPosition(-1)
            }
        }
    }

    // Stops playback and resets both the activity and adapter markers to -1, keeping them in step.
    private fun releasePlay() {
        AudioPreviewUtils.stopWithoutCallback()
        currentPlayingPosition = -1
        musicEffectChangeAssetsAdapter.updatePlayingPosition(-1)
    }


    // Collection runs only while the activity is at least STARTED and restarts on each return to
    // that state.
    override fun initFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect { state ->
                    if (state is MusicEffectUiState.ToneFileWrite) {
                        // The dialog opened by the apply click is closed on both success and
                        // failure.
                        showLoadingDialog(this@MusicEffectChangeActivity, false)
                        if (state.isSuccess) {
                            // Analytics are reported only when the selected asset has a non-blank
                            // name.
                            musicEffectSelected?.assetName?.takeIf { it.isNotBlank() }?.let { effectName ->
                                C6201AnalyticsReporter.report(
                                    "effest_setting_effects_name",
                                    effectName,
                                )
                            }
                            AcToastUtils.showShortToast(resources.getString(R.string.apply_successful))
                            // The launcher's caller receives RESULT_OK, signalling that the effect
                            // was written.
                            setResult(RESULT_OK)
                            finish()
                        } else {
                            AcToastUtils.showShortToast(resources.getString(R.string.apply_failed_retry))
                        }
                    } else if (state is MusicEffectUiState.ShowLoadingState) {
                        showLoadingDialog(this@MusicEffectChangeActivity, state.isShow)
                    } else if (state is MusicEffectUiState.SetMusicEffectListState) {
                        LogUtil.i(DIAG_TAG) {
                            "收到列表状态: isLoadMore=${state.isLoadMore} 本页=${state.uiStateList.size} hasMore=${state.hasMore} 处理前列表=${musicEffectChangeAssetsAdapter.itemCount}"
                        }
                        // Setting hasMore before the adapter changes re-enables the scroll
                        // listener for the next page.
                        hasMore = state.hasMore

                        // Load-more pages are appended. Any other list replaces the data and
                        // re-evaluates the empty and no-network views, so a short extra page never
                        // shows the empty view.
                        if (state.isLoadMore) {
                            musicEffectChangeAssetsAdapter.addDataList(state.uiStateList)
                            LogUtil.i(DIAG_TAG) { "加载更多追加后列表总数=${musicEffectChangeAssetsAdapter.itemCount}" }
                        } else {
                            musicEffectChangeAssetsAdapter.updateDataList(state.uiStateList)
                            showEmpty(state.uiStateList)
                        }

                    }
                }
            }
        }
    }


    // An empty list shows the empty view if the network is available and the no-network view if
    // not. A non-empty list hides both.
    fun showEmpty(musicEffectDataList: List<MusicEffectAssetsItemWithState>) {
        LogUtil.i(DIAG_TAG) { "空态判定: 本页空=${musicEffectDataList.isEmpty()} 网络可用=${DeviceDataManager.isNetworkAvailable(this)}" }
        if (musicEffectDataList.isEmpty()) {
            if (DeviceDataManager.isNetworkAvailable(this)) {
                binding.viewMusicEffectEmpty.root.visibility = View.VISIBLE
            } else {
                binding.viewMusicEffectNoNet.root.visibility = View.VISIBLE
            }
        } else {
            binding.viewMusicEffectEmpty.root.visibility = View.GONE
            binding.viewMusicEffectNoNet.root.visibility = View.GONE
        }
    }

    // Nothing is loaded here; the first request is sent from initView.
    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
    }

    // Stops any preview when the screen leaves the foreground and clears the playing marker, so it
    // is not restored on return.
    override fun onPause() {
        super.onPause()
        releasePlay()
    }

    // Frees the preview player once the screen is gone.
    override fun onDestroy() {
        super.onDestroy()
        AudioPreviewUtils.release()
    }
}
