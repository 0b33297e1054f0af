/*
 * Runs the five-step self-tuning screen (preset, volume, balance, record, tone) for the connected
 * device. Slider, mute and button events from the custom views become SelfTuningPanelIntent
 * dispatches to the view model. Device state comes back through the internal handle* methods,
 * which cache the latest heartbeat and easy-adjust entity and rebind the mic tabs and adjust list.
 * The recording step keeps a per-session file and restores it or the account's applied recording
 * into the WAV player on setup, on every resume and on event 1011. The activity registers as a
 * transport-switch listener in initView and removes itself in onDestroy, and each USB/BLE switch
 * re-runs InitIntent and RefreshToneAdjustment.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.account.AccountManager
import com.syralix.application.common.base.LifecycleIntent
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.FastClick
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.component.audio_player.manager.AudioPlayerManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.data.recording.RecordingFileStore
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.databinding.ActivitySelfTuningPanelBinding
import com.syralix.larkc1.c6201.databinding.ViewVocalTrackRecordingEmptyBinding
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.navigation.session.C6201TransportAutoSwitchCoordinator
import com.syralix.larkc1.c6201.ui.home.RecordingFileEntryContract
import com.syralix.larkc1.c6201.ui.home.preset.dialog.FullScreenDialogFragment
import com.syralix.larkc1.c6201.ui.home.tuning.dialog.C6201WavPlayerBehaviorDelegate
import com.syralix.larkc1.c6201.ui.home.tuning.dialog.RemoteRecordingConditionDialog
import com.syralix.larkc1.c6201.ui.home.tuning.dialog.VoiceRecordingDialogV2
import com.syralix.larkc1.c6201.ui.recording.RecordingListRefreshSignals
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.larkc1.c6201.v2.ui.guide.viewmodel.WearGuideV2ViewModel
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelIntent
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelUiState
import com.syralix.larkc1.c6201.v2.ui.selftuning.fragment.SelfTuningMonitorFragment
import com.syralix.larkc1.c6201.v2.ui.selftuning.viewmodel.SelfTuningPanelViewModel
import com.syralix.larkc1.c6201.v2.ui.tuning.HLSelfTuningBalanceListView6201
import com.syralix.larkc1.c6201.widget.view.HLHeadphoneVolumeListView6201
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioSimpleMusicEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * ARouter opens this screen by its route path; the base class is given the binding inflater and a
 * false flag whose meaning BaseUSBActivity defines.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6201/selftuning/panel")
class SelfTuningPanelActivity :
    BaseUSBActivity<ActivitySelfTuningPanelBinding, SelfTuningPanelViewModel>(
        ActivitySelfTuningPanelBinding::inflate,
        false
    ),
    SelfTuningHost,
    C6201TransportAutoSwitchCoordinator.TransportSwitchListener {

    /**
     * Built without synchronization on first use, which relies on the store being touched only
     * from the main thread and from coroutines on lifecycleScope, which dispatch to main.
     */
    private val recordingFileStore by lazy(LazyThreadSafetyMode.NONE) { RecordingFileStore.from(this) }
    /**
     * File recorded in this screen's session, preferred over the applied recording while it still
     * exists; cleared when no account id resolves, when the restore-reset signal is consumed, or
     * when event 1011 carries a non-true source.
     */
    private var currentSessionRecordingFile: File? = null
    private val guideSoundViewModel: WearGuideV2ViewModel by viewModels()
    /**
     * Ensures OnCreateIntent reaches the guide view model at most once per activity instance,
     * however often the guide is shown.
     */
    private var guideSoundViewModelStarted = false
    /**
     * The first resume skips InitIntent because initData has already dispatched it; every later
     * resume reloads panel data.
     */
    private var isFirstResume = true
    /**
     * Starts disabled so back normally finishes the activity; it is enabled only while the in-page
     * guide is visible, so back closes the guide instead.
     */
    private val learnGuideBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            hideLearnGuide()
        }
    }

    /**
     * Latest heartbeat passed to handleHeartInfo; dropped in onDestroy.
     */
    private var heartInfo: HLSoundHeartEntity? = null
    /**
     * When still null, bindMicAdjustForCurrentMic feeds a default entity to the seekbars and skips
     * the per-mic status update.
     */
    internal var easyAdjustEntity: HLAudioSimpleMusicEntity? = null
    /**
     * Starts at mic one; changed by tab taps and forced by updateMicTabs when only one mic is
     * online.
     */
    internal var currentMicIndex = DeviceControlConstant.MicConnectIndexType.MIC_ONE_CONNECT_INDEX.value
    /**
     * Assigned in initMicAdjustListView; onDestroy calls release on it, so initView must have run
     * before the activity is destroyed.
     */
    internal lateinit var toneUiBinder: SelfTuningToneUiBinder
    private var remoteRecordingConditionDialog: RemoteRecordingConditionDialog? = null
    internal var voiceRecordingDialog: VoiceRecordingDialogV2? = null
    /**
     * Makes stopRecordingSingingPlayback act once, whether event 1012 or onDestroy reaches it
     * first.
     */
    private var hasStoppedRecordingSingingPlayback = false

    override fun initView() {
        initEdgeToEdgeAdapter()
        initStepBars()
        // Paired with removeListener in onDestroy; the activity stays registered for its whole
        // lifetime.
        C6201TransportAutoSwitchCoordinator.addListener(this)

        binding.ivTitleBack.setOnClickListener {
            finish()
        }
        binding.stepVolume.tvLearningGuide.setOnClickListener {
            // Opens the wear-guide route as a separate page rather than the in-page guide
            // container.
            ARouter.getInstance().build("/c6201/selftuning/wearGuide").navigation()
        }

        initPresetTabs()
        initHeadphoneVolumeList()
        initAudioRecording()
        // The label must be set from the launching intent's source scene before the balance
        // callbacks are wired.
        binding.balanceVolumeList.setAccompanimentName(resolveBalanceAccompanimentName())
        initBalanceVolumeList()
        initMicAdjustListView()

        binding.btnSavePreset.setOnClickListener {
            // FastClick drops rapid repeat taps, so a burst of taps dispatches a single
            // SavePresetIntent.
            if (FastClick.isFastClick(it)) return@setOnClickListener
            viewModel.dispatch(SelfTuningPanelIntent.SavePresetIntent)
        }

        // Registering with this activity as lifecycle owner removes the callback automatically
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, learnGuideBackPressedCallback)
    }

    override fun initData() {
        // Starts the initial load; onResume (after the first) and transport switches dispatch the
        // same intent again.
        viewModel.dispatch(SelfTuningPanelIntent.InitIntent)
    }

    private fun resolveBalanceAccompanimentName(): String {
        // Only the exact value VOICE_CHAT picks the BGM label; a missing extra (null) or any other
        // value picks the accompaniment label.
        val sourceScene = intent.getStringExtra("extra_6201_self_tuning_source_scene")
        return getString(
            if (sourceScene == SOURCE_SCENE_VOICE_CHAT) {
                com.syralix.larkc1.shared_resource.R.string.self_tuning_bgm
            } else {
                com.syralix.larkc1.shared_resource.R.string.v2_volume_accompaniment
            },
        )
    }

    override fun initFlow() {
        // CREATED is left only at destruction, so the block effectively runs once per activity and
        // is cancelled in onDestroy; InitFlowBlock gets the activity and the collecting scope.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                InitFlowBlock(this@SelfTuningPanelActivity).run(this)
            }
        }
    }

    /**
     * 适配状态栏、导航栏
     */
    private fun initEdgeToEdgeAdapter() {
        // Transparent dark-style bars let content draw behind the system bars; the insets helpers
        // below then push the title bar, scroll view and guide container clear of them.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // Display cutout modes exist from API 28; short-edges mode lets the window extend into the
        // cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // The title bar is offset by margin, while the scroll view and guide container receive
        // padding so their backgrounds still fill behind the bars.
        WindowInsetsHelper.setStatusBarInsetsMargin(binding.clTitleBar)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.scrollView)
        WindowInsetsHelper.setSystemBarInsetsPadding(binding.guideContainer)
    }

    private fun showLearnGuide() {
        // Starts the guide view model lazily on the first show only.
        if (!guideSoundViewModelStarted) {
            guideSoundViewModelStarted = true
            guideSoundViewModel.dispatch(LifecycleIntent.OnCreateIntent())
        }
        binding.guideContainer.visibility = android.view.View.VISIBLE
        learnGuideBackPressedCallback.isEnabled = true
        // The tag lookup keeps repeated shows from stacking a second monitor fragment in the
        // container.
        if (supportFragmentManager.findFragmentByTag(LEARN_GUIDE_TAG) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.guide_container, SelfTuningMonitorFragment(), LEARN_GUIDE_TAG)
                .commit()
        }
    }

    private fun hideLearnGuide() {
        // Disabled first so the next back press falls through to default handling; the fragment is
        // removed so the next show builds a fresh one.
        learnGuideBackPressedCallback.isEnabled = false
        binding.guideContainer.visibility = android.view.View.GONE
        supportFragmentManager.findFragmentByTag(LEARN_GUIDE_TAG)?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commit()
        }
    }

    override fun goNextPage() {
        TODO("Not yet implemented")
    }

    override fun finishSelfTuning() {
        TODO("Not yet implemented")
    }
    /**
     * Step numbers are fixed as preset 1, volume 2, balance 3, record 4, tone 5; only the volume
     * step shows the learning-guide link.
     */
    private fun initStepBars() {
        binding.stepPreset.tvStepNum.text = "1"
        binding.stepPreset.tvStepTitle.text = getString(com.syralix.larkc1.shared_resource.R.string.self_tuning_step_preset)

        binding.stepVolume.tvStepNum.text = "2"
        binding.stepVolume.tvStepTitle.text = getString(com.syralix.larkc1.shared_resource.R.string.self_tuning_step_volume)
        binding.stepVolume.tvLearningGuide.visibility = android.view.View.VISIBLE

        binding.stepBalance.tvStepNum.text = "3"
        binding.stepBalance.tvStepTitle.text = getString(com.syralix.larkc1.shared_resource.R.string.self_tuning_step_balance)

        binding.stepRecord.tvStepNum.text = "4"
        binding.stepRecord.tvStepTitle.text = getString(com.syralix.larkc1.shared_resource.R.string.self_tuning_step_record)

        binding.stepTone.tvStepNum.text = "5"
        binding.stepTone.tvStepTitle.text = getString(com.syralix.larkc1.shared_resource.R.string.self_tuning_step_tone)
    }

    private fun initPresetTabs() {
        val fm = supportFragmentManager
        // After recreation the fragment manager restores the tab fragment, and the tag check keeps
        // a second copy from being added; commitNow attaches it synchronously before the remaining
        // init runs.
        if (fm.findFragmentByTag(PRESET_TAB_HOST_TAG) == null) {
            fm.beginTransaction()
                .add(R.id.preset_tab_container, SelfTuningPresetTabFragment(), PRESET_TAB_HOST_TAG)
                .commitNow()
        }
    }

    private fun initHeadphoneVolumeList() {
        binding.headphoneVolumeList.apply {
            setSectionTitleVisible(false)
            // Drag updates and the final release both dispatch UpdateHeadphoneVolume with the
            // volume; the mute toggle dispatches the same intent with only the muted flag.
            onVolumeProgressChanged = { track, progress ->
                viewModel.dispatch(
                    SelfTuningPanelIntent.UpdateHeadphoneVolume(
                        track = track.toIntentTrack(),
                        volume = progress,
                    ),
                )
            }
            onVolumeChangeFinished = { track, progress ->
                viewModel.dispatch(
                    SelfTuningPanelIntent.UpdateHeadphoneVolume(
                        track = track.toIntentTrack(),
                        volume = progress,
                    ),
                )
            }
            onMuteChanged = { track, muted ->
                viewModel.dispatch(
                    SelfTuningPanelIntent.UpdateHeadphoneVolume(
                        track = track.toIntentTrack(),
                        muted = muted,
                    ),
                )
            }
        }
    }

    /**
     * Exhaustive when: adding a value to the view's Track enum breaks compilation until it is
     * mapped here.
     */
    private fun HLHeadphoneVolumeListView6201.Track.toIntentTrack():
        SelfTuningPanelIntent.HeadphoneVolumeTrack = when (this) {
            HLHeadphoneVolumeListView6201.Track.WIRED -> SelfTuningPanelIntent.HeadphoneVolumeTrack.WIRED
            HLHeadphoneVolumeListView6201.Track.WIRELESS -> SelfTuningPanelIntent.HeadphoneVolumeTrack.WIRELESS
        }

    private fun initBalanceVolumeList() {
        binding.balanceVolumeList.apply {
            // Mirrors the headphone wiring: progress and release send the volume, and the mute
            // toggle sends only the muted flag for the input track.
            onInputProgressChanged = { track, progress ->
                viewModel.dispatch(
                    SelfTuningPanelIntent.UpdateBalanceInputVolume(
                        track = track.toIntentTrack(),
                        volume = progress,
                    ),
                )
            }
            onInputChangeFinished = { track, progress ->
                viewModel.dispatch(
                    SelfTuningPanelIntent.UpdateBalanceInputVolume(
                        track = track.toIntentTrack(),
                        volume = progress,
                    ),
                )
            }
            onInputMuteChanged = { track, muted ->
                viewModel.dispatch(
                    SelfTuningPanelIntent.UpdateBalanceInputVolume(
                        track = track.toIntentTrack(),
                        muted = muted,
                    ),
                )
            }
        }
    }

    /**
     * Exhaustive one-to-one mapping of the balance view's four input tracks onto the intent's
     * track enum.
     */
    private fun HLSelfTuningBalanceListView6201.InputTrack.toIntentTrack():
        SelfTuningPanelIntent.BalanceInputTrack = when (this) {
            HLSelfTuningBalanceListView6201.InputTrack.MIC1 -> SelfTuningPanelIntent.BalanceInputTrack.MIC1
            HLSelfTuningBalanceListView6201.InputTrack.MIC2 -> SelfTuningPanelIntent.BalanceInputTrack.MIC2
            HLSelfTuningBalanceListView6201.InputTrack.INSTRUMENT -> SelfTuningPanelIntent.BalanceInputTrack.INSTRUMENT
            HLSelfTuningBalanceListView6201.InputTrack.ACCOMPANIMENT -> SelfTuningPanelIntent.BalanceInputTrack.ACCOMPANIMENT
        }

    private fun initAudioRecording() {
        // The empty-state view must be installed before the first file restore, so a missing file
        // shows the start-recording prompt.
        setupRecordingEmptyStateView()
        binding.recordActionView.setOnClickListener(::handleRecordingEntryClick)
        binding.tvRecordEdit.setOnClickListener {
            if (FastClick.isFastClick(it)) return@setOnClickListener
            lifecycleScope.launch { startAudioRecordingIfLoggedIn() }
        }
        binding.wavPlayerView.setAutoReplayEnabled(true)
        // Player actions are routed through a delegate built around the view model's messenger.
        binding.wavPlayerView.behaviorDelegate = C6201WavPlayerBehaviorDelegate(viewModel.obtainMessenger())
        // Playback controls are enabled only on the RX main product when BLE is not active, which
        // is the same test handleRecordingEntryClick applies.
        updateWavPlayerAvailability()
        refreshCurrentUserRecordingFile()
    }

    private fun setupRecordingEmptyStateView() {
        val emptyStateViewBinding = ViewVocalTrackRecordingEmptyBinding.inflate(layoutInflater)
        // The empty state's start button and the record action view share one click handler, so
        // both go through the same checks.
        emptyStateViewBinding.layoutStartRecording.setOnClickListener(::handleRecordingEntryClick)
        binding.wavPlayerView.setEmptyStateView(emptyStateViewBinding.root)
    }

    private fun handleRecordingEntryClick(view: View) {
        if (FastClick.isFastClick(view)) return

        // Example: RX main over USB with mic2Online true and mic1Online false opens the recording
        // dialog; the same device over BLE, or with no mic online, shows the remote-recording
        // condition dialog instead.
        val isWsConnect = HlDevice.productId == Product.PRODUCT_6201_RX_MAIN && !ServiceManager.bleService().isBle()
        if (isWsConnect &&
            (
                DeviceRuntimeCoordinator.getHeartBeatData()?.mic1Online == true ||
                    DeviceRuntimeCoordinator.getHeartBeatData()?.mic2Online == true
                )
        ) {
            lifecycleScope.launch {
                // A failed login check ends the attempt silently.
                if (!PresetSyncCoordinator.checkAndRefreshLogin(true)) {
                    return@launch
                }
                // A guard message is toasted in place of opening the dialog; only a null result
                // continues into the run block.
                resolveRecordingEntryGuardMessageResId()?.let { AcToastUtils.showShortToast(getString(it)) }
                    ?: run {
                        // The activity may finish or save its state while the login check is
                        // suspended, and showing a DialogFragment after state is saved throws
                        // IllegalStateException.
                        if (isFinishing || isDestroyed || supportFragmentManager.isStateSaved) {
                            return@launch
                        }
                        // Any previous dialog is detached and dismissed first, so its callbacks
                        // cannot write into the field that is about to hold the new dialog.
                        clearVoiceRecordingDialog()
                        voiceRecordingDialog = VoiceRecordingDialogV2().apply {
                            initHeartInfo = DeviceRuntimeCoordinator.getHeartBeatData()
                            protocolSender = viewModel.obtainMessenger()
                            // The identity check stops a late dismissal of an older dialog from
                            // nulling a newer one; every dismissal then re-requests stream input
                            // and output volumes.
                            onDismiss = {
                                if (voiceRecordingDialog === this@apply) {
                                    this.onDismiss = null
                                    voiceRecordingDialog = null
                                }
                                viewModel.obtainMessenger().getStreamInVolume()
                                viewModel.obtainMessenger().getStreamOutVolume()
                            }
                        }
                        // A finished take becomes the session file and is loaded into the player
                        // at once.
                        voiceRecordingDialog?.onRecordComplete = { file, _ ->
                            currentSessionRecordingFile = file
                            updateRecordingEntryUi(file)
                        }
                        // Preview playback is paused so it does not run while the dialog records.
                        voiceRecordingDialog?.onEnterRecordMode = {
                            binding.wavPlayerView.pause()
                        }
                        voiceRecordingDialog?.show(
                            supportFragmentManager,
                            "VoiceRecordingDialogV2",
                        )
                    }
            }
        } else {
            showRemoteRecordingConditionDialog()
        }
    }

    /**
     * Returns a toast string id that blocks recording, or null to allow it; a blank account id
     * skips both checks and allows entry.
     */
    private suspend fun resolveRecordingEntryGuardMessageResId(): Int? {
        val currentUserId = AccountManager.getAccountId().trim()
        if (currentUserId.isBlank()) return null
        // The count is checked before storage, so with 50 or more local recordings the limit
        // message wins even when space is ample.
        if (recordingFileStore.listLocalRecordings(currentUserId).size >= 50) {
            return com.syralix.larkc1.shared_resource.R.string.recording_file_record_limit_reached
        }
        // Require at least 100 MB of free space
        if (!recordingFileStore.hasSufficientStorage(100L * 1024 * 1024)) {
            return com.syralix.larkc1.shared_resource.R.string.recording_file_download_storage_insufficient
        }
        return null
    }

    /**
     * Called once from initAudioRecording; the control state does not follow later transport
     * switches.
     */
    private fun updateWavPlayerAvailability() {
        val isWsConnect = HlDevice.productId == Product.PRODUCT_6201_RX_MAIN && !ServiceManager.bleService().isBle()
        binding.wavPlayerView.setPlaybackControlEnabled(isWsConnect)
    }

    private fun showRemoteRecordingConditionDialog() {
        // The previous dialog is dismissed before a new instance replaces it, so only one is
        // tracked for onDestroy.
        remoteRecordingConditionDialog?.dismiss()
        remoteRecordingConditionDialog = RemoteRecordingConditionDialog.newInstance()
        remoteRecordingConditionDialog?.show(
            supportFragmentManager,
            "RemoteRecordingConditionDialog",
        )
    }

    private fun refreshCurrentUserRecordingFile() {
        lifecycleScope.launch {
            // The account id is resolved through login-check and id-provider adapters; a null or
            // blank result clears the session file and empties the player.
            val currentUserId = RecordingFileEntryContract.resolveRestorableAccountId(
                ensureLogin = PresetSyncLoginCheck(),
                accountIdProvider = AccountIdProvider(),
            )
            if (currentUserId.isNullOrBlank()) {
                currentSessionRecordingFile = null
                updateRecordingEntryUi(null)
                return@launch
            }
            // The reset signal is consumed, so only the first refresh after it is raised drops the
            // session file.
            if (RecordingListRefreshSignals.consumeHomeRecordingRestoreResetRequired()) {
                currentSessionRecordingFile = null
            }
            // A session file counts only while it still exists on disk; the contract chooses
            // between it and the account's applied recording.
            val restoredFile = RecordingFileEntryContract.selectHomeRestoreFile(
                sessionFile = currentSessionRecordingFile?.takeIf(File::exists),
                appliedFile = recordingFileStore.findAppliedRecording(currentUserId),
            )
            updateRecordingEntryUi(restoredFile)
        }
    }

    private fun updateRecordingEntryUi(recordingFile: File?) {
        // A null path and a file deleted since it was stored are treated alike: playback stops and
        // the record action view is hidden.
        val availableFile = recordingFile?.takeIf(File::exists)
        if (availableFile != null) {
            binding.wavPlayerView.setAudioFile(availableFile.absolutePath)
        } else {
            binding.wavPlayerView.stopPlayback()
        }
        // The record action view is shown only while a playable file is loaded.
        binding.recordActionView.visibility = if (availableFile != null) View.VISIBLE else View.GONE
    }

    private fun clearVoiceRecordingDialog() {
        // Callbacks are nulled before dismissing, so onDismiss does not run its field reset and
        // volume requests; dismissAllowingStateLoss does not throw when state is already saved.
        voiceRecordingDialog?.apply {
            onDismiss = null
            onRecordComplete = null
            onEnterRecordMode = null
            dismissAllowingStateLoss()
        }
        voiceRecordingDialog = null
    }

    /**
     * Runs at most once per activity. When a recording dialog was open, clearing it is the whole
     * device-side step; otherwise NORMAL_EVT is sent only if AudioPlayerManager reports a current
     * file path. Preview playback is stopped in both cases.
     */
    private fun stopRecordingSingingPlayback() {
        if (hasStoppedRecordingSingingPlayback) return
        hasStoppedRecordingSingingPlayback = true
        val hadVoiceRecordingDialog = voiceRecordingDialog != null
        clearVoiceRecordingDialog()
        if (!hadVoiceRecordingDialog) {
            val filePath = AudioPlayerManager.getCurrentState().filePath
            if (!filePath.isNullOrBlank()) {
                viewModel.obtainMessenger()
                    .setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.NORMAL_EVT)
            }
        }
        binding.wavPlayerView.stopPlayback()
    }
    private fun initMicAdjustListView() {
        binding.tabMicOne.setOnClickListener { switchMicTab(DeviceControlConstant.MicConnectIndexType.MIC_ONE_CONNECT_INDEX.value) }
        binding.tabMicTwo.setOnClickListener { switchMicTab(DeviceControlConstant.MicConnectIndexType.MIC_TWO_CONNECT_INDEX.value) }
        // The tone binder receives the dispatch function plus the fine-tuning and help-dialog
        // entry points as callbacks rather than a reference to the view model.
        toneUiBinder = SelfTuningToneUiBinder(
            this,
            binding,
            viewModel::dispatch,
            ::openToneFineTuning,
            ::showHelpDialog,
        )
    }

    /**
     * Refused with a toast over BLE. Otherwise the tone track picks the stream type stored in
     * PresetRuntimeCoordinator, music style is marked open locally and on the device, and only
     * then is the professional screen started.
     */
    internal fun openToneFineTuning(track: SelfTuningPanelIntent.ToneTrack) {
        if (ServiceManager.bleService().isBle()) {
            AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.blue_connect_cant_enter_professional))
            return
        }
        PresetRuntimeCoordinator.selectAudioStreamType = when (track) {
            SelfTuningPanelIntent.ToneTrack.MIC1 -> DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE
            SelfTuningPanelIntent.ToneTrack.MIC2 -> DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO
            SelfTuningPanelIntent.ToneTrack.INSTRUMENT -> DeviceControlConstant.AudioStreamType.TYPE_INS
        }
        PresetRuntimeCoordinator.setMusicStyleOpenStatus(DeviceControlConstant.MusicStyleStatus.OPEN.value)
        viewModel.obtainMessenger()
            .setOpenAndCloseMusicStyle(DeviceControlConstant.MusicStyleStatus.OPEN.value)
        ServiceManager.c6201().startProfessional(this)
    }

    private fun switchMicTab(micIndex: Int) {
        // A tap on the tab already selected does nothing, so the list is not rebound.
        if (micIndex == currentMicIndex) return
        currentMicIndex = micIndex
        updateMicTabSelection()
        bindMicAdjustForCurrentMic()
    }

    /**
     * The selected tab is drawn at full opacity with its indicator; the other is dimmed to 0.4 and
     * its indicator hidden.
     */
    private fun updateMicTabSelection() {
        val isMic1 = currentMicIndex == DeviceControlConstant.MicConnectIndexType.MIC_ONE_CONNECT_INDEX.value
        binding.tvTabMicOne.alpha = if (isMic1) 1.0f else 0.4f
        binding.indicatorMicOne.visibility = if (isMic1) View.VISIBLE else View.GONE
        binding.tvTabMicTwo.alpha = if (isMic1) 0.4f else 1.0f
        binding.indicatorMicTwo.visibility = if (isMic1) View.GONE else View.VISIBLE
    }

    private fun bindMicAdjustForCurrentMic() {
        val micAdjustListView = binding.micAdjustListView
        // Seekbar and switch state are set first, from a default entity when none has arrived yet,
        // followed by the reset and fine-tuning clicks for the same mic index.
        micAdjustListView.setSeekbarAndSwitchClickStatus(
            currentMicIndex,
            easyAdjustEntity ?: HLAudioSimpleMusicEntity(),
        )
        micAdjustListView.setMicAdjustResetClick(currentMicIndex)
        bindFineTuningClick()
        // Per-mic status is applied only once real easy-adjust data exists.
        easyAdjustEntity?.let { entity ->
            micAdjustListView.updateMicAdjustStatus(currentMicIndex, entity)
        }
        micAdjustListView.updateLowMiddleAndHighHzValue(currentMicIndex)
    }

    private fun bindFineTuningClick() {
        // Same BLE refusal and music-style opening as openToneFineTuning, but the stream type is
        // left unchanged.
        binding.micAdjustListView.startToFineTuning(currentMicIndex) {
            if (ServiceManager.bleService().isBle()) {
                AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.blue_connect_cant_enter_professional))
                return@startToFineTuning
            }
            PresetRuntimeCoordinator.setMusicStyleOpenStatus(DeviceControlConstant.MusicStyleStatus.OPEN.value)
            viewModel.obtainMessenger()
                .setOpenAndCloseMusicStyle(DeviceControlConstant.MusicStyleStatus.OPEN.value)
            ServiceManager.c6201().startProfessional(this)
            // Posted to the view's queue so the music-style request is sent after this click
            // handler has returned.
            binding.micAdjustListView.post {
                viewModel.obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
            }
        }
    }

    /**
     * The heartbeat is cached and forwarded to both volume lists before the mic tabs are
     * re-evaluated.
     */
    internal fun handleHeartInfo(heart: HLSoundHeartEntity) {
        heartInfo = heart
        binding.headphoneVolumeList.updateHeartInfo(heart)
        binding.balanceVolumeList.updateHeartInfo(heart)
        updateMicTabs(heart)
    }

    private fun updateMicTabs(heart: HLSoundHeartEntity) {
        val mic1Online = heart.mic1Online
        val mic2Online = heart.mic2Online
        // Mic two's tab and the numbered mic-one label appear only when both mics are online.
        val isDualMicMode = mic1Online && mic2Online
        binding.tabMicTwo.visibility = if (isDualMicMode) View.VISIBLE else View.GONE
        binding.tvTabMicOne.text = getString(
            if (isDualMicMode) {
                com.syralix.larkc1.shared_resource.R.string.track_mic1_name
            } else {
                com.syralix.larkc1.shared_resource.R.string.title_mic_name
            },
        )
        // Example: mic1Online false and mic2Online true with currentMicIndex on mic one gives mic
        // two, so the adjust list is rebound to mic two; with neither mic online the index falls
        // back to mic one.
        val targetMicIndex = when {
            isDualMicMode -> currentMicIndex
            mic1Online -> DeviceControlConstant.MicConnectIndexType.MIC_ONE_CONNECT_INDEX.value
            mic2Online -> DeviceControlConstant.MicConnectIndexType.MIC_TWO_CONNECT_INDEX.value
            else -> DeviceControlConstant.MicConnectIndexType.MIC_ONE_CONNECT_INDEX.value
        }
        if (targetMicIndex != currentMicIndex) {
            currentMicIndex = targetMicIndex
            bindMicAdjustForCurrentMic()
        }
        // Selection styling is refreshed even when the index is unchanged, because tab visibility
        // and labels may have changed.
        updateMicTabSelection()
    }

    private fun shouldRequestSimpleMode(
        previousHeart: HLSoundHeartEntity?,
        currentHeart: HLSoundHeartEntity,
    ): Boolean {
        val hadMicOnline = previousHeart?.let { it.mic1Online || it.mic2Online } ?: false
        val hasMicOnline = currentHeart.mic1Online || currentHeart.mic2Online
        return !hadMicOnline && hasMicOnline
    }

    internal fun handleResetResponse(success: Boolean?) {
        // A null result is ignored; failure hides the loading view and toasts, and success lets
        // the adjust list schedule novice and music-style re-reads.
        if (success == null) return
        if (!success) {
            hideLoading()
            AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.reset_failure))
            return
        }
        binding.micAdjustListView.scheduleResetDataRefresh {
            viewModel.obtainMessenger().getAudioNovice()
            viewModel.obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
        }
    }

    /**
     * Success toasts and finishes the activity. NotLoggedIn shows nothing, PresetLimitReached
     * shows the limit message, and any other reason, null included, shows the generic failure.
     */
    internal fun handleSavePresetState(state: SelfTuningPanelUiState.SavePresetState) {
        if (state.success) {
            AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.self_tuning_save_preset_success))
            finish()
            return
        }
        val messageResId = when (state.failureReason) {
            PresetUploadResult.FailureReason.NotLoggedIn -> null
            PresetUploadResult.FailureReason.PresetLimitReached ->
                com.syralix.larkc1.shared_resource.R.string.preset_save_limit_reached
            else ->
                com.syralix.larkc1.shared_resource.R.string.save_music_style_fail
        }
        messageResId?.let { AcToastUtils.showShortToast(getString(it)) }
    }

    internal fun showHelpDialog(title: String) {
        val textReverb = getString(com.syralix.larkc1.shared_resource.R.string.professional_novice_format_reverb_indicator)
        val textReverbIndicator = getString(com.syralix.larkc1.shared_resource.R.string.professional_novice_format_reverb_short_indicator)
        val lowLabel = getString(com.syralix.larkc1.shared_resource.R.string.professional_eq_simple_low)
        val middleLabel = getString(com.syralix.larkc1.shared_resource.R.string.professional_eq_simple_middle)
        val highLabel = getString(com.syralix.larkc1.shared_resource.R.string.professional_eq_simple_high)
        val compressionLabel = getString(com.syralix.larkc1.shared_resource.R.string.compression)

        // The title is compared with localized labels, so reverb matches either of its two
        // strings; an unmatched title still opens the dialog, with empty body texts.
        val (firstSectionText, descText) = when {
            title == textReverb || title == textReverbIndicator -> {
                getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_reverb_first) to
                    getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_reverb_second)
            }

            title == lowLabel -> {
                getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_low_freq_first) to
                    getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_low_freq_second)
            }

            title == middleLabel -> {
                getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_mid_freq_first) to
                    getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_mid_freq_second)
            }

            title == highLabel -> {
                getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_high_freq_first) to
                    getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_high_freq_second)
            }

            title == compressionLabel -> {
                getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_compression_first) to
                    getString(com.syralix.larkc1.shared_resource.R.string.easy_adjust_help_compression_second)
            }

            else -> "" to ""
        }

        FullScreenDialogFragment.newInstance()
            .apply {
                this.title = title
                this.firstSectionText = firstSectionText
                this.desc = descText
                this.isFirstSectionVisible = true
                this.isActionButtonVisible = false
            }
            .show(supportFragmentManager, "FullScreenDialogFragment")
    }

    override fun onResume() {
        super.onResume()
        // The connection icon is refreshed on every resume, since the transport may have changed
        // while the screen was in the background.
        showConnectType()
        if (isFirstResume) {
            isFirstResume = false
        } else {
            viewModel.dispatch(SelfTuningPanelIntent.InitIntent)
        }
        // The recording restore, player file sync and tone refresh run on every resume, the first
        // one included.
        refreshCurrentUserRecordingFile()
        binding.wavPlayerView.syncFileState()
        viewModel.dispatch(SelfTuningPanelIntent.RefreshToneAdjustment)
    }

    override fun onPause() {
        super.onPause()
        // The stop intent is sent on pause, so it also fires when a dialog or another activity
        // only partly covers the screen.
        viewModel.dispatch(SelfTuningPanelIntent.OnStopIntent)
    }

    override fun onDestroy() {
        // Playback is stopped first, while the dialog and player references are still live;
        // super.onDestroy runs last.
        stopRecordingSingingPlayback()
        remoteRecordingConditionDialog?.dismiss()
        toneUiBinder.release()
        remoteRecordingConditionDialog = null
        binding.micAdjustListView.release()
        C6201TransportAutoSwitchCoordinator.removeListener(this)
        heartInfo = null
        easyAdjustEntity = null
        super.onDestroy()
    }

    /**
     * Each successful switch updates the icon and reloads both panel data and tone adjustment.
     */
    override fun onSwitchToUsbSuccess() {
        binding.ivTitleConnect.setImageResource(com.syralix.larkc1.shared_resource.R.mipmap.usb)
        refreshDataAfterTransportSwitch()
    }

    override fun onSwitchToBleSuccess() {
        binding.ivTitleConnect.setImageResource(com.syralix.larkc1.shared_resource.R.mipmap.ble)
        refreshDataAfterTransportSwitch()
    }

    /**
     * Shows the BLE icon whenever the BLE service reports BLE, and the USB icon otherwise.
     */
    private fun showConnectType() {
        binding.ivTitleConnect.setImageResource(
            if (ServiceManager.bleService().isBle()) {
                com.syralix.larkc1.shared_resource.R.mipmap.ble
            } else {
                com.syralix.larkc1.shared_resource.R.mipmap.usb
            },
        )
    }

    private fun refreshDataAfterTransportSwitch() {
        // InitIntent is dispatched before RefreshToneAdjustment.
        viewModel.dispatch(SelfTuningPanelIntent.InitIntent)
        viewModel.dispatch(SelfTuningPanelIntent.RefreshToneAdjustment)
    }

    /**
     * Delivered on the main thread, so the UI updates below can run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageCommonEvent) {
        when (event.eventId) {
            1011 -> {
                // Only a Boolean true source restores the recording; false, null or any
                // non-Boolean source clears the session file and empties the player.
                if ((event.source as? Boolean) == true) {
                    refreshCurrentUserRecordingFile()
                } else {
                    currentSessionRecordingFile = null
                    updateRecordingEntryUi(null)
                }
            }

            1012 -> {
                // Goes through the once-only guard, so a second 1012 event, or onDestroy after it,
                // does nothing.
                stopRecordingSingingPlayback()
            }
        }
    }

    override fun onTuningTypeSelected(type: SelfTuningType) {
    }

    companion object {
        /**
         * Fragment tags used to find the guide and preset-tab fragments again, plus the
         * source-scene value that selects the BGM label.
         */
        private const val LEARN_GUIDE_TAG = "self_tuning_learn_guide"
        private const val PRESET_TAB_HOST_TAG = "self_tuning_preset_tab_host"
        private const val SOURCE_SCENE_VOICE_CHAT = "VOICE_CHAT"
    }
}
