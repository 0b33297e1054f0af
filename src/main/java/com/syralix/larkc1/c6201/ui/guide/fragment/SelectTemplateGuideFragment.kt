/*
 * Shows a guide step with a four-column grid of recommended presets loaded through the view model,
 * lets the user pick one, and offers a recording entry that opens a voice recording dialog and
 * previews the latest recording in an inline WAV player. Loading starts once, on the first resume,
 * by dispatching LoadLevelOne. Loaded or failed states from uiStateFlow switch between the grid
 * and a no-network panel, while uiEvent drives a preset-switch loading dialog. Preview play counts
 * and durations are kept in fields, and a pending action links each recording entry to the
 * duration report sent when that recording completes. Leaving the step stops playback and tears
 * down both dialogs.
 */
package com.syralix.larkc1.c6201.ui.guide.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withResumed
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.syralix.account.AccountManager
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.FastClick
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.data.recording.RecordingFileStore
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.databinding.FragmentSelectTemplateBinding
import com.syralix.larkc1.c6201.ui.guide.C6201GuideAnalyticsReporter
import com.syralix.larkc1.c6201.ui.guide.C6201GuideHost
import com.syralix.larkc1.c6201.ui.guide.GuideRecordingWavPlayerBehaviorDelegate
import com.syralix.larkc1.c6201.ui.guide.adapter.GuidePresetAdapter
import com.syralix.larkc1.c6201.ui.guide.contract.GuideRecommendedPresetIntent
import com.syralix.larkc1.c6201.ui.guide.util.TouchAreaUtils
import com.syralix.larkc1.c6201.ui.guide.viewmodel.GuideRecommendedPresetViewModel
import com.syralix.larkc1.c6201.ui.home.preset.contract.RecommendedPresetUiState
import com.syralix.larkc1.c6201.ui.home.tuning.dialog.C6201WavPlayerBehaviorDelegate
import com.syralix.larkc1.c6201.ui.home.tuning.dialog.RemoteRecordingConditionDialog
import com.syralix.larkc1.c6201.ui.home.tuning.dialog.VoiceRecordingDialog
import com.syralix.larkc1.c6201.util.dpToPx
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundChinaVUType
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * C6201 引导模式选择预设 Fragment
 */
class SelectTemplateGuideFragment : BaseMVIFragment<FragmentSelectTemplateBinding, GuideRecommendedPresetViewModel>(
    FragmentSelectTemplateBinding::inflate
) {
    /**
     * Guide step index read from the arguments in onCreate; it is only stored here.
     */
    private var stepNumber: Int = 2

    /**
     * Guards loadInitialData so it runs on the first onResume only. Being a fragment field, it
     * keeps its value when only the view is recreated.
     */
    private var dataHasLoaded = false
    /**
     * Preset the user currently has selected, or null after deselection; its name goes into the
     * recording entry analytics.
     */
    private var currentSelectPresent: MusicStyleAssetsListRows? = null

    private lateinit var presetAdapter: GuidePresetAdapter
    private var voiceRecordingDialog: VoiceRecordingDialog? = null
    private var remoteRecordingConditionDialog: RemoteRecordingConditionDialog? = null
    /**
     * Set by reportGuideRecordingEntryMetrics when a recording dialog is opened or re-recorded,
     * consumed by the duration report on completion, and cleared on dismiss or dialog teardown.
     */
    private var pendingGuideRecordingAction: GuideRecordingAction? = null
    /**
     * Preview plays counted since the last completed recording; it is reset only in
     * handleRecordingComplete, so a preset selection reports the running total.
     */
    private var recordingPreviewPlayCount = 0
    /**
     * Sum of finished preview sessions in milliseconds; a running session is added only when it
     * stops or is read.
     */
    private var recordingPreviewAccumulatedDurationMs = 0L
    /**
     * Start time of the preview session now playing, or 0 when none is running; 0 is the sentinel
     * every tracking method checks.
     */
    private var recordingPreviewStartedAtMs = 0L
    /**
     * Recording shown in the inline player; it is restored from saved state, from
     * RecordingFileStore, or set when a recording completes.
     */
    private var currentRecordingFile: File? = null
    /**
     * Makes stopRecordingSingingPlayback run at most once per view; initView resets it to false.
     */
    private var hasStoppedRecordingSingingPlayback = false

    companion object {
        private const val TAG = "SelectTemplateGuideFragment"
        private const val ARG_STEP_NUMBER = "step_number"
        private const val KEY_RECORDING_FILE_PATH = "recording_file_path"
        /**
         * Column count shared by the GridLayoutManager, the spacing decoration and the item size
         * calculation.
         */
        private const val PRESET_SPAN_COUNT = 4
        /**
         * Title top margin in dp, used only while the recording file container is visible.
         */
        private const val TITLE_MARGIN_TOP_RECORD = 28f

        /**
         * Passes the step number through the arguments bundle so that onCreate can read it back
         * after recreation.
         */
        fun newInstance(stepNumber: Int): SelectTemplateGuideFragment {
            return SelectTemplateGuideFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_STEP_NUMBER, stepNumber)
                }
            }
        }
    }

    /**
     * Tells the completion handler whether the pending duration report belongs to a first
     * recording or to a re-recording.
     */
    private enum class GuideRecordingAction {
        RECORD,
        RESTART
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key yields 0 here, replacing the field default of 2.
            stepNumber = it.getInt(ARG_STEP_NUMBER, 0)
        }
        // Only a path whose file still exists on disk is restored; otherwise currentRecordingFile
        // stays null and restoreRecordingFileState falls back to RecordingFileStore.
        savedInstanceState?.getString(KEY_RECORDING_FILE_PATH)?.let { path ->
            val restoredFile = File(path)
            if (restoredFile.exists()) {
                currentRecordingFile = restoredFile
            }
        }
    }

    override fun initView() {
        super.initView()
        // A new view starts with playback marked as not stopped, so the one-shot stop works again
        // for this view.
        hasStoppedRecordingSingingPlayback = false
        setUpButtonListener()
        initRecyclerView()
        setUpNoNetworkButtonListener()
        // Enlarges the recording button's touch target by 10 dp.
        TouchAreaUtils.expandTouchArea(binding.ctRecordingSinging, 10.dpToPx(requireContext()))
    }

    override fun onResume() {
        super.onResume()
        // Every resume asks the view model to start its heart loop and re-sends the volume, VU
        // type and VU notify requests below.
        viewModel.startHeartLoop(true)
        requestInputVolumeStatusForDialog()
        requestDialogVuTypeForResume()
        requestDialogVuDataForResume()
        // Re-checks the recording file on each resume, because the file may have been removed or
        // replaced while the fragment was paused.
        restoreRecordingFileState()
        // The preset list is requested only on the first resume; later resumes rely on the adapter
        // data already loaded.
        if (!dataHasLoaded) {
            dataHasLoaded = true
            loadInitialData()
        }
    }

    override fun initObserver() {
        super.initObserver()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Collected only while the view is at least STARTED. A load error switches to the
                // no-network panel and shows the network toast.
                viewModel.uiStateFlow.collect { state ->
                    when (state) {
                        is RecommendedPresetUiState.RecommendedPresetsLoaded -> handlePresetsLoaded(state)
                        is RecommendedPresetUiState.RecommendedPresetsLoadError -> showAndHideUI(true)
                        else -> Unit
                    }
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Events drive the preset-switch loading dialog. GuideV2MatchComplete is
                // deliberately ignored on this screen.
                viewModel.uiEvent.collect { event ->
                    when (event) {
                        GuideRecommendedPresetViewModel.UiEvent.ShowPresetSwitchLoading -> showPresetSwitchLoadingDialog()
                        GuideRecommendedPresetViewModel.UiEvent.HidePresetSwitchLoading -> hidePresetSwitchLoadingDialog()
                        GuideRecommendedPresetViewModel.UiEvent.ShowCoreDataFetchFailedToast -> {
                            // The loading dialog is hidden before the toast so that a failed fetch
                            // does not leave it on screen.
                            hidePresetSwitchLoadingDialog()
                            AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.preset_core_fetch_failed))
                        }
                        is GuideRecommendedPresetViewModel.UiEvent.GuideV2MatchComplete -> Unit
                    }
                }
            }
        }
    }

    /**
     * Shows the grid without the network toast, fills the adapter, and then re-applies the
     * recording state so that the title margin matches whether a recording exists.
     */
    fun handlePresetsLoaded(uiState: RecommendedPresetUiState.RecommendedPresetsLoaded) {
        showAndHideUI(false, false)
        presetAdapter.updateDataList(uiState.presets)
        restoreRecordingFileState()
        // The item size is computed after the next layout pass, when the RecyclerView width is
        // known.
        binding.rvRecommendedPresets.post {
            applyGuidePresetItemSize()
        }
    }

    /**
     * 加载初始数据
     */
    fun loadInitialData() {
        viewModel.dispatch(GuideRecommendedPresetIntent.LoadLevelOne)
    }

    /**
     * 设置无网络按钮监听器
     */
    private fun setUpNoNetworkButtonListener() {
        // Reloads the presets and, 5 seconds later, picks the visible panel from whether the
        // adapter holds any items.
        binding.layoutMusicNoNet.btnRefresh.setOnClickListener { btn ->
            btn.isEnabled = false
            showLoadingDialog(requireContext(), true)
            loadInitialData()
            // Runs in the fragment's lifecycleScope, so the coroutine is cancelled when the
            // fragment is destroyed.
            lifecycleScope.launch {
                delay(5000)
                btn.isEnabled = true
                // withResumed suspends until the fragment is RESUMED before reading the adapter,
                // so the panel switch never happens while the fragment is in the background.
                val hasDataAfterClick = withResumed {
                    presetAdapter.itemCount > 0
                }
                if (hasDataAfterClick) {
                    showAndHideUI(false)
                } else {
                    showAndHideUI(true)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(btn)
        }
    }

    /**
     * 切换无网界面与预设列表的显示
     */
    private fun showAndHideUI(isShowNoNet: Boolean = false, isToastShow: Boolean = true) {
        // Called with false on every switch, while the refresh button passes true before it
        // reloads.
        showLoadingDialog(requireContext(), false)
        if (isToastShow) {
            AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.check_network))
        }
        // The no-network panel hides every other control on the step, including the finish and
        // record buttons.
        if (isShowNoNet) {
            // 显示无网络界面
            binding.layoutMusicNoNet.root.visibility = View.VISIBLE
            binding.rvRecommendedPresets.visibility = View.GONE
            binding.clRecordingFileContainer.visibility = View.GONE
            binding.btnFinishSelect.visibility = View.GONE
            binding.ctRecordingSinging.visibility = View.GONE
            binding.tvSelectTemplate.visibility = View.GONE
            binding.tvSelectTemplateInfo.visibility = View.GONE

        } else {
            binding.layoutMusicNoNet.root.visibility = View.GONE
            binding.rvRecommendedPresets.visibility = View.VISIBLE
            // Recording container visibility and title margin follow currentRecordingFile: a file
            // gives VISIBLE and 28 dp, no file gives GONE and 0.
            val hasRecordingFile = currentRecordingFile != null
            binding.clRecordingFileContainer.visibility = if (hasRecordingFile) View.VISIBLE else View.GONE
            val titleTopMargin = if (hasRecordingFile) {
                SizeUtils.dp2px(TITLE_MARGIN_TOP_RECORD)
            } else {
                0
            }
            binding.tvSelectTemplate.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = titleTopMargin
            }
            binding.btnFinishSelect.visibility = View.VISIBLE
            binding.ctRecordingSinging.visibility = View.VISIBLE
            binding.tvSelectTemplate.visibility = View.VISIBLE
            binding.tvSelectTemplateInfo.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView() {
        presetAdapter = GuidePresetAdapter()
        binding.rvRecommendedPresets.apply {
            layoutManager = GridLayoutManager(requireContext(), PRESET_SPAN_COUNT)
            adapter = presetAdapter
            // Item animations are disabled, presumably so that the full-range notify in
            // applyGuidePresetItemSize redraws items without animating them.
            itemAnimator = null
            val spacingPx = getGuidePresetItemSpacing()
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Views that are being removed have no adapter position and get no offsets.
                    val position = parent.getChildAdapterPosition(view)
                    if (position == RecyclerView.NO_POSITION) {
                        return
                    }
                    // Splits the spacing so that every column gives up the same total width. With
                    // spacingPx 12, columns 0 to 3 get left 0, 3, 6, 9 and right 9, 6, 3, 0, so
                    // each item loses 9 px and each gap between neighbours is 12 px.
                    val column = position % PRESET_SPAN_COUNT
                    outRect.left = column * spacingPx / PRESET_SPAN_COUNT
                    outRect.right = spacingPx - (column + 1) * spacingPx / PRESET_SPAN_COUNT
                    // Rows after the first get the spacing on top; the first row sits flush.
                    if (position >= PRESET_SPAN_COUNT) {
                        outRect.top = spacingPx
                    }
                }
            })
            // The first sizing runs after layout; handlePresetsLoaded repeats it once data
            // arrives.
            post {
                applyGuidePresetItemSize()
            }
        }

        // Mirrors the selection into the host preview and analytics, then always forwards the
        // click and its selected flag to the view model.
        presetAdapter.setOnItemClickListener { item, _, isSelect ->
            if (isSelect) {
                currentSelectPresent = item
                // Turns the literal backslash-n sequence in asset names into real line breaks for
                // display.
                val text = item.assetName?.replace("\\n", "\n") ?: ""
                // When the activity is not a C6201GuideHost, the host preview calls are skipped
                // without error.
                val hostActivity = requireActivity() as? C6201GuideHost
                hostActivity?.showPresentView(text, item.previewImgUrl)
                reportGuidePresetSelection(item)
            } else {
                currentSelectPresent = null
                val hostActivity = requireActivity() as? C6201GuideHost
                hostActivity?.hidePresentView()
            }
            viewModel.onPresetItemClicked(item, isSelect)
        }
    }

    /**
     * A positive fixed dimension wins. Otherwise the width is shared by the columns: 1000 px of
     * content with 12 px spacing gives (1000 - 36) / 4 = 241 px. Before layout, when the width is
     * 0, the minimum dimension is used instead.
     */
    private fun applyGuidePresetItemSize() {
        val presetFixedSize = resources.getDimensionPixelSize(R.dimen.guide_preset_card_fixed_size)
        val presetItemSize = if (presetFixedSize > 0) {
            presetFixedSize
        } else {
            val itemSpacing = getGuidePresetItemSpacing()
            val recyclerViewWidth = binding.rvRecommendedPresets.width - binding.rvRecommendedPresets.paddingStart - binding.rvRecommendedPresets.paddingEnd
            if (recyclerViewWidth > 0) {
                (recyclerViewWidth - itemSpacing * (PRESET_SPAN_COUNT - 1)) / PRESET_SPAN_COUNT
            } else {
                resources.getDimensionPixelSize(R.dimen.guide_preset_card_min_size)
            }
        }
        // A non-positive size leaves the adapter's current size unchanged.
        if (presetItemSize > 0) {
            presetAdapter.setItemSize(presetItemSize)
            // Existing items are rebound so that they pick up the new size; an empty adapter needs
            // no notify.
            if (presetAdapter.itemCount > 0) {
                presetAdapter.notifyItemRangeChanged(0, presetAdapter.itemCount)
            }
        }
    }

    private fun getGuidePresetItemSpacing(): Int {
        return resources.getDimensionPixelSize(R.dimen.guide_preset_card_item_spacing)
    }

    /**
     * 处理底部信息
     */
    private fun setUpButtonListener() {
        // 完成选择按钮
        binding.btnFinishSelect.setOnClickListener { btn ->
            stopRecordingSingingPlaybackForHostExit()
            C6201GuideAnalyticsReporter.reportBoolean("beginners_guide_click_complete_selection", true)

            // 完成选择，通知宿主
            val hostActivity = requireActivity() as? C6201GuideHost
            // The step indicator is marked complete before the host moves on from the selection.
            hostActivity?.updateStepIndicatorAsCompleted()
            hostActivity?.finishSelectTemplate()

            SensorsDataAutoTrackHelper.trackViewOnClick(btn)
        }

        // 录音演唱按钮
        showVoiceRecordingDialog()
    }

    /**
     * 设置录音试听播放器与录音入口
     */
    private fun showVoiceRecordingDialog() {
        // The player replays automatically. Its delegate wraps C6201WavPlayerBehaviorDelegate and
        // reports play start and stop to the preview tracking methods below.
        binding.wavPlayerView.setAutoReplayEnabled(true)
        binding.wavPlayerView.behaviorDelegate = (
            GuideRecordingWavPlayerBehaviorDelegate(
                C6201WavPlayerBehaviorDelegate(
                    viewModel.obtainMessenger()
                ),
                onPlayStart = {
                    onGuideRecordingPreviewPlay()
                },
                onPlayStop = {
                    stopGuideRecordingPreviewTracking()
                }
            )
        )
        binding.ctRecordingSinging.setOnClickListener { recordBtn ->
            if (FastClick.isFastClick(recordBtn)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(recordBtn)
                return@setOnClickListener
            }
            // 检查 mic 状态
            if (HlDevice.productId == Product.PRODUCT_6201_RX_MAIN &&
                !ServiceManager.bleService().isBle()) {
                val heartBeatData = DeviceRuntimeCoordinator.getHeartBeatData()
                // A null heartbeat counts as no mic online, so the condition dialog is shown.
                val hasMicOnline = heartBeatData?.mic1Online == true ||
                        heartBeatData?.mic2Online == true
                if (!hasMicOnline) {
                    showRemoteRecordingConditionDialog()
                    SensorsDataAutoTrackHelper.trackViewOnClick(recordBtn)
                    return@setOnClickListener
                }
                // Must run before reportGuideRecordingEntryMetrics, because clearing the old
                // dialog resets pendingGuideRecordingAction; the reverse order would drop the
                // RECORD marker.
                clearVoiceRecordingDialog()
                reportGuideRecordingEntryMetrics(isRestart = false)

                // 创建录音弹窗
                val dialog = VoiceRecordingDialog()
                dialog.initHeartInfo = DeviceRuntimeCoordinator.getHeartBeatData()
                dialog.protocolSender = viewModel.obtainMessenger()
                // The identity check stops an older dialog's dismissal from clearing a newer
                // dialog's reference. The pending action is cleared either way, so dismissing
                // without completing sends no duration report.
                dialog.onDismiss = {
                    if (voiceRecordingDialog === dialog) {
                        dialog.onDismiss = null
                        voiceRecordingDialog = null
                    }
                    pendingGuideRecordingAction = null
                }
                voiceRecordingDialog = dialog

                // 设置录音完成结果回调 - 使用setOnRecordComplete方法
                dialog.onRecordComplete = { recordingPath: File, durationMs: Long ->
                    LogUtil.d(TAG) { "录音完成，文件路径=${recordingPath.absolutePath}" }
                    handleRecordingComplete(recordingPath, durationMs)
                }

                // 进入录音模式时停止试听统计并暂停播放
                voiceRecordingDialog?.onEnterRecordMode = {
                    stopGuideRecordingPreviewTracking()
                    binding.wavPlayerView.pause()
                }
                // Re-recording inside the same dialog marks the pending action RESTART, so the
                // next completion reports under the restart keys.
                voiceRecordingDialog?.onRerecordClick = {
                    reportGuideRecordingEntryMetrics(isRestart = true)
                }

                // 显示弹窗
                voiceRecordingDialog?.show(parentFragmentManager, "VoiceRecordingDialog")

            } else {
                // Products and links that do not qualify show the condition dialog.
                showRemoteRecordingConditionDialog()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(recordBtn)
        }
    }

    /**
     * 处理录音完成
     */
    private fun handleRecordingComplete(recordingPath: File, recordingDurationMs: Long) {
        LogUtil.i(tag = TAG) { "处理录音文件: ${recordingPath.absolutePath}, 大小=${recordingPath.length()} bytes" }
        // Reported before resetGuideRecordingPreviewMetrics, because the reset zeroes the preview
        // time this report reads.
        reportGuideRecordingDurationMetricsIfNeeded(recordingDurationMs)

        // The new file replaces the shown recording; the counters start over for previews of this
        // file.
        currentRecordingFile = recordingPath
        resetGuideRecordingPreviewMetrics()
        applyRecordingFileUi(recordingPath)
    }

    private fun reportGuidePresetSelection(item: MusicStyleAssetsListRows) {
        // Reports the selected name with line breaks restored, together with the preview plays
        // counted so far.
        val presetName = item.assetName.replace("\\n", "\n")
        C6201GuideAnalyticsReporter.report("beginners_guide_apply_presets", presetName)
        C6201GuideAnalyticsReporter.reportCount(
            "beginners_guide_record_for_preview_play_times",
            recordingPreviewPlayCount
        )
    }

    private fun onGuideRecordingPreviewPlay() {
        // Each play start adds one and opens a session. A start that arrives while a session is
        // running restarts its timer without adding the elapsed time.
        recordingPreviewPlayCount += 1
        recordingPreviewStartedAtMs = System.currentTimeMillis()
    }

    private fun stopGuideRecordingPreviewTracking() {
        // With no session running there is nothing to add, so repeated stops are harmless.
        if (recordingPreviewStartedAtMs <= 0L) {
            return
        }
        // Negative elapsed time, for example after a clock change, is clamped to 0 instead of
        // reducing the total.
        recordingPreviewAccumulatedDurationMs +=
            (System.currentTimeMillis() - recordingPreviewStartedAtMs).coerceAtLeast(0L)
        recordingPreviewStartedAtMs = 0L
    }

    private fun resetGuideRecordingPreviewMetrics() {
        recordingPreviewPlayCount = 0
        recordingPreviewAccumulatedDurationMs = 0L
        recordingPreviewStartedAtMs = 0L
    }

    /**
     * Marks the pending action and reports mic count, BGM device presence and preset name under
     * the record or restart keys; an empty name is reported when no preset is selected.
     */
    private fun reportGuideRecordingEntryMetrics(isRestart: Boolean) {
        val micNumber = resolveGuideMicCount()
        val hasBgmDevice = hasGuideBgmPhoneDevice()
        val presetName = currentSelectPresent?.assetName?.replace("\\n", "\n").orEmpty()
        pendingGuideRecordingAction = if (isRestart) {
            GuideRecordingAction.RESTART
        } else {
            GuideRecordingAction.RECORD
        }

        if (isRestart) {
            C6201GuideAnalyticsReporter.reportCount("beginners_guide_restart_mic_number", micNumber)
            C6201GuideAnalyticsReporter.reportBoolean("beginners_guide_restart_apply_BGM_device", hasBgmDevice)
            C6201GuideAnalyticsReporter.report("beginners_guide_restart_apply_presets", presetName)
        } else {
            C6201GuideAnalyticsReporter.reportCount("beginners_guide_record_mic_number", micNumber)
            C6201GuideAnalyticsReporter.reportBoolean("beginners_guide_record_apply_BGM_device", hasBgmDevice)
            C6201GuideAnalyticsReporter.report("beginners_guide_record_apply_presets", presetName)
        }
    }

    private fun reportGuideRecordingDurationMetricsIfNeeded(recordingDurationMs: Long) {
        // Without a pending action, because the dialog was dismissed or was never opened through
        // an entry, nothing is reported.
        val pendingAction = pendingGuideRecordingAction ?: return
        val previewDurationMs = resolveGuideRecordingPreviewDurationMs()
        when (pendingAction) {
            GuideRecordingAction.RECORD -> {
                C6201GuideAnalyticsReporter.reportDuration("beginners_guide_record_apply_source", recordingDurationMs)
                C6201GuideAnalyticsReporter.reportDuration("beginners_guide_record_apply_times", previewDurationMs)
            }

            GuideRecordingAction.RESTART -> {
                C6201GuideAnalyticsReporter.reportDuration("beginners_guide_restart_apply_source", recordingDurationMs)
                C6201GuideAnalyticsReporter.reportDuration("beginners_guide_restart_apply_times", previewDurationMs)
            }
        }
        // Cleared after reporting so that one entry produces at most one duration report.
        pendingGuideRecordingAction = null
    }

    /**
     * Counts online mics from the heartbeat, from 0 to 2; a missing heartbeat gives 0.
     */
    private fun resolveGuideMicCount(): Int {
        val heartBeatData = DeviceRuntimeCoordinator.getHeartBeatData() ?: return 0
        var count = 0
        if (heartBeatData.mic1Online) {
            count += 1
        }
        if (heartBeatData.mic2Online) {
            count += 1
        }
        return count
    }

    private fun hasGuideBgmPhoneDevice(): Boolean {
        return DeviceRuntimeCoordinator.getHeartBeatData()?.owsOnline == true
    }

    /**
     * Adds the running session to the finished total without closing it. For example, 3000 ms
     * finished plus 2000 ms running gives 5000 ms.
     */
    private fun resolveGuideRecordingPreviewDurationMs(): Long {
        val runningDuration = if (recordingPreviewStartedAtMs > 0L) {
            System.currentTimeMillis() - recordingPreviewStartedAtMs
        } else {
            0L
        }
        return (recordingPreviewAccumulatedDurationMs + runningDuration).coerceAtLeast(0L)
    }

    /**
     * An existing in-memory file is shown at once. Otherwise the applied recording for the active
     * account is looked up asynchronously; with no active account, or a blank id, the recording UI
     * is hidden.
     */
    private fun restoreRecordingFileState() {
        currentRecordingFile?.takeIf { it.exists() }?.let {
            applyRecordingFileUi(it)
            return
        }
        lifecycleScope.launch {
            val accountId = if (AccountManager.isAccountActive()) {
                AccountManager.getAccountId().trim()
            } else {
                ""
            }
            val latestRecording = if (accountId.isBlank()) {
                null
            } else {
                RecordingFileStore.from(requireContext().applicationContext)
                    .findAppliedRecording(accountId)
            }
            // The lookup may finish after the fragment is detached, and requireContext and binding
            // must not be touched then.
            if (!isAdded) {
                return@launch
            }
            // A stored entry whose file no longer exists is treated like no recording.
            if (latestRecording != null && latestRecording.exists()) {
                currentRecordingFile = latestRecording
                applyRecordingFileUi(latestRecording)
            } else {
                currentRecordingFile = null
                hideRecordingFileUi()
            }
        }
    }

    private fun requestInputVolumeStatusForDialog() {
        viewModel.obtainMessenger().getStreamInVolume()
    }

    private fun requestDialogVuTypeForResume() {
        // Enables both the input and output devices in the VU chain type sent on each resume.
        viewModel.obtainMessenger().setVuChainType(HLSoundChinaVUType().apply {
            inputDevicesEnable = true
            outputDevicesEnable = true
        })
    }

    private fun requestDialogVuDataForResume() {
        // Subscribes to notifications for the input and output VU command.
        viewModel.obtainMessenger().startCmdNotify(
            ProtocolData.HlSoundNotifyInfoData(
                listOf(
                    Command6201.CMD_ALGO_CHAIN_INPUT_OUTPUT_VU_GET.value
                )
            )
        )
    }

    /**
     * Keeps the title margin in step with the hidden container, matching the no-recording branch
     * of showAndHideUI.
     */
    private fun hideRecordingFileUi() {
        binding.clRecordingFileContainer.visibility = View.GONE
        binding.tvSelectTemplate.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = 0
        }
    }

    private fun applyRecordingFileUi(recordingFile: File) {
        binding.clRecordingFileContainer.visibility = View.VISIBLE
        binding.tvSelectTemplate.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = SizeUtils.dp2px(TITLE_MARGIN_TOP_RECORD)
        }
        binding.wavPlayerView.apply {
            setAudioFile(recordingFile.absolutePath)
        }
    }

    /**
     * Detaches every callback before dismissing, so the old dialog cannot reach this fragment
     * afterwards, and drops any pending duration report.
     */
    private fun clearVoiceRecordingDialog() {
        pendingGuideRecordingAction = null
        voiceRecordingDialog?.onRecordComplete = null
        voiceRecordingDialog?.onEnterRecordMode = null
        voiceRecordingDialog?.onRerecordClick = null
        voiceRecordingDialog?.onDismiss = null
        voiceRecordingDialog?.dismiss()
        voiceRecordingDialog = null
    }

    private fun showRemoteRecordingConditionDialog() {
        // Any previous condition dialog is dismissed first, so only one is tracked at a time.
        remoteRecordingConditionDialog?.dismiss()
        remoteRecordingConditionDialog = RemoteRecordingConditionDialog.newInstance()
        remoteRecordingConditionDialog?.show(parentFragmentManager, "RemoteRecordingConditionDialog")
    }

    /**
     * Entry point for the host to stop playback before leaving the step.
     */
    fun stopRecordingSingingPlaybackForHostExit() {
        stopRecordingSingingPlayback()
    }

    private fun stopRecordingSingingPlayback() {
        if (hasStoppedRecordingSingingPlayback) {
            return
        }
        // Set before the work below, so a second call from the finish button or onDestroyView
        // returns at once.
        hasStoppedRecordingSingingPlayback = true
        // Sends NORMAL_EVT to the device through the messenger whether or not a view exists.
        viewModel.obtainMessenger().setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.NORMAL_EVT)
        clearVoiceRecordingDialog()
        remoteRecordingConditionDialog?.dismiss()
        remoteRecordingConditionDialog = null
        // Callers may reach this without a view; the dialogs are already closed, but the binding
        // must not be touched.
        if (view == null) {
            return
        }
        binding.wavPlayerView.pause()
        // Rewinds the inline player to the start so that it does not resume mid-file.
        binding.wavPlayerView.seekTo(0)
    }

    override fun onDestroyView() {
        // Runs while the view still exists, so the player is paused as well.
        stopRecordingSingingPlayback()
        hideLoadingDialog()
        super.onDestroyView()
    }

    fun showPresetSwitchLoadingDialog() {
        // requireActivity throws when the fragment is not attached, so events that arrive then are
        // ignored.
        if (!isAdded) return
        showLoadingDialog(
            requireActivity(),
            true,
            cancelOnBack = true
        )
    }

    fun hidePresetSwitchLoadingDialog() {
        if (!isAdded) return
        hideLoadingDialog()
    }

    /**
     * 保存当前录音文件路径
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the path only when a recording is shown; onCreate restores it only if the file
        // still exists.
        currentRecordingFile?.absolutePath?.let { path ->
            outState.putString(KEY_RECORDING_FILE_PATH, path)
        }
    }
}
