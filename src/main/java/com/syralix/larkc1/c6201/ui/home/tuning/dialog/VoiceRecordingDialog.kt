/*
 * Runs a two-step voice recording session inside a bottom sheet. In step one the user sees a tip
 * and a start button. Tapping start checks login, account id, the local file count and free
 * storage, creates a pending file and an AudioRecordWav, switches the device into record mode
 * through protocolSender, starts a foreground service and shows step two in a prepared, paused
 * state. From there the play/pause, rerecord and complete controls drive the recorder, and its
 * callbacks update the three state flags, the waveform image and whether the sheet can be
 * dismissed. Completing finalizes the pending file on an IO thread, passes it to onRecordComplete
 * and dismisses. Callers must assign protocolSender before the view is set up, or the dialog
 * closes itself.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syralix.account.AccountManager
import com.syralix.application.common.base.BaseBottomSheetDialogFragment
import com.syralix.application.common.base.BottomSheetConfig
import com.syralix.application.common.util.FastClick
import com.syralix.application.common.util.ScreenUtil
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.data.recording.RecordingFileStore
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.databinding.DialogVoiceRecordingBinding
import com.syralix.larkc1.c6201.ui.common.DialogNavigationBarBackground
import com.syralix.larkc1.c6201.ui.home.tuning.service.VoiceRecordingForegroundService
import com.syralix.larkc1.c6201.ui.recording.RECORDING_LOCAL_FILE_LIMIT
import com.syralix.larkc1.c6201.util.AudioReceiveDeviceStore
import com.syralix.larkc1.c6201.util.AudioRecordWav
import com.syralix.larkc1.c6201.util.dpToPx
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import com.syralix.sound.ui_component.dialog.BaseDialog
import com.syralix.util.LogUtil
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.syralix.application.common.R as CommonR
import com.syralix.larkc1.shared_resource.R as SharedR

/**
 * Inflates DialogVoiceRecordingBinding into a bottom sheet styled with the voice record theme. The
 * host sets the public callbacks, initHeartInfo and protocolSender on the instance before showing
 * it.
 */
class VoiceRecordingDialog :
    BaseBottomSheetDialogFragment<DialogVoiceRecordingBinding>(
        DialogVoiceRecordingBinding::inflate,
        BottomSheetConfig(
            CommonR.style.VoiceRecordDialogTheme
        )
    ) {
    companion object {
        private const val TAG = "VoiceRecordingDialog"

        /**
         * Passed to the recorder as its maximum duration and used as the denominator of the
         * progress ring, so progress reaches 100 exactly at this many milliseconds.
         */
        private const val MAX_DURATION_MS = 300500L
        /**
         * The PAD_ values are applied only when ScreenUtil.isSw600 is true for the dialog context;
         * phones keep the layout's own widths and margins.
         */
        private const val PAD_DIALOG_WIDTH_DP = 440
        private const val PAD_RECORDING_WAVEFORM_MARGIN_TOP_DP = 20
        private const val PAD_AUDIO_RECEIVE_MARGIN_TOP_DP = 28
        private const val PAD_RECORDING_VOLUME_MARGIN_TOP_DP = 12
        private const val PAD_RECORDING_PANEL_BUTTON_MARGIN_TOP_DP = 28
        /**
         * These bottom paddings are converted to pixels and added to navHeight in
         * resolveBottomPadding; the sw600 value is used only in the recording step.
         */
        private const val PHONE_STEP_ONE_BOTTOM_PADDING_DP = 32
        private const val PHONE_RECORDING_BOTTOM_PADDING_DP = 50
        private const val PAD_RECORDING_BOTTOM_PADDING_DP = 24
    }

    /**
     * Applied once through updateHeartInfo in initView and cleared in onDestroyView. If both mics
     * are offline at that moment, the dialog completes and closes right away.
     */
    var initHeartInfo: HLSoundHeartEntity? = null

    /**
     * Receives the finalized file and the duration in milliseconds. It is invoked only when
     * finalizePendingRecording returns a file. All three callbacks are nulled on dismiss and in
     * onDestroyView, so they must be set again for each showing.
     */
    var onRecordComplete: ((File, Long) -> Unit)? = null
    var onEnterRecordMode: (() -> Unit)? = null
    var onRerecordClick: (() -> Unit)? = null

    /**
     * Built anew for each session by initAudioRecorder. It is released and set to null in reRecord
     * and in onDestroyView, so every call on it is null-safe.
     */
    internal var audioRecorder: AudioRecordWav? = null
    /**
     * Must be assigned before initView runs, because initView checks isInitialized and dismisses
     * the dialog when it is missing.
     */
    lateinit var protocolSender: ProtocolSender6201

    /**
     * The three flags describe the session. Prepared (start tapped, nothing captured yet) is
     * isRecording=true, isPaused=true and hasStartedActualRecording=false. Capturing is
     * true/false/true. Paused after capture is true/true/true. All three are false once the
     * recording completes, fails or is cancelled.
     */
    private var isRecording = false
    private var isPaused = false
    private var hasStartedActualRecording = false
    /**
     * The session identity, captured in initAudioRecorder and read by saveAndClose. It is cleared
     * on completion, error, rerecord and cancel, so a save without a live session is rejected.
     */
    private var currentRecordingUserId: String? = null
    private var currentRecordingDisplayName: String = ""

    /**
     * Set only when the sheet reaches STATE_HIDDEN. It is reset by initView, handleCompleteClick
     * and saveAndClose, and read in onDestroyView to decide whether an unfinished recording is
     * cancelled.
     */
    private var isDismissedBySwipe = false
    /**
     * True from onViewCreated until onDestroyView. It is one of the conditions in
     * canUpdateDialogUi, which stops recorder and protocol callbacks that arrive late from
     * touching a destroyed binding.
     */
    private var isBindingReadyForUiUpdate = false

    /**
     * Registered only on API 33 and above. A non-null value marks the callback as registered,
     * which stops a second registration.
     */
    private var onBackInvokedCallback: OnBackInvokedCallback? = null

    /**
     * Duration in milliseconds of the step-change layout transition.
     */
    private val backgroundTransitionDuration = 200
    private var audioFocusRequest: AudioFocusRequest? = null
    private var audioManager: AudioManager? = null
    /**
     * Tracks whether focus is currently held. abandonAudioFocusIfNeeded returns early while it is
     * false, and ensureAudioFocusForResume skips a new request while it is true.
     */
    private var hasAudioFocus = false
    private var isFocusLossDialogShowing = false
    /**
     * Main-looper handler that receives focus-change callbacks on API 26 and above and runs the
     * posted pauses. clearPendingCallbacks empties it on dismiss and in onDestroyView.
     */
    private val audioFocusHandler = Handler(Looper.getMainLooper())
    /**
     * Set once RECORD_EVT has been sent, so repeated start taps within one dialog don't resend it.
     * Each exit path sends NORMAL_EVT only while this is true, except saveAndClose, which sends it
     * unconditionally and then clears the flag.
     */
    internal var startedAudioRecord = false
    /**
     * The animated waveform drawable and its end callback are kept so that clearWebpAnimation can
     * unregister and stop them before another image replaces them.
     */
    private var webpDrawable: WebpDrawable? = null
    private var webpAnimationCallback: Animatable2Compat.AnimationCallback? = null

    /**
     * OnBackInvokedDispatcher exists only from API 33 (TIRAMISU), so the predictive-back register
     * and unregister helpers return early below that level.
     */
    private fun isPredictiveBackSupported(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    /**
     * Every kind of loss, whether transient, duckable or permanent, is handled the same way: the
     * recording is paused. The pause is posted to the main handler rather than run inline, so
     * clearPendingCallbacks can drop it if the dialog goes away first. Regaining focus only sets
     * the flag and never resumes the recording.
     */
    private val audioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
            AudioManager.AUDIOFOCUS_LOSS -> {
                hasAudioFocus = false
                audioFocusHandler.post { pauseRecordingDueToFocusLoss() }
            }

            AudioManager.AUDIOFOCUS_GAIN -> {
                hasAudioFocus = true
            }
        }
    }

    /**
     * When both mics report offline, handleCompleteClick runs before the UI gate. An active
     * recording is stopped and saved, a prepared session is cancelled, and otherwise the dialog
     * just dismisses. Otherwise the volume list is animated to match the mics that are online.
     */
    fun updateHeartInfo(heartInfo: HLSoundHeartEntity) {

        if (!heartInfo.mic1Online && !heartInfo.mic2Online) {
            LogUtil.i(TAG) { "设备都断开连接 自动停止录制并保存 updateHeartInfo" }
            handleCompleteClick()
            return
        }

        if (!canUpdateDialogUi()) {
            return
        }
        runVolumeListTransition()
        binding.viewVolume.updateVolumeListVisibility(heartInfo, false)
    }

    /**
     * Forwards a protocol update to the volume view. It is silently dropped when the view is not
     * ready.
     */
    fun updateProtocolData(data: IProtocolData) {
        if (!canUpdateDialogUi()) {
            return
        }
        binding.viewVolume.updateTrackVolumeItemByDataType(data)
    }

    /**
     * Starts a 200 ms AutoTransition on the sheet's parent container, so the next visibility
     * changes in the volume list animate.
     */
    private fun runVolumeListTransition() {
        if (!canUpdateDialogUi()) {
            return
        }
        // If the root has no ViewGroup parent, no transition starts. The changes that follow still
        // apply, just without animation.
        val container = binding.root.parent as? ViewGroup ?: return
        TransitionManager.beginDelayedTransition(container, AutoTransition().apply {
            duration = 200
        })
    }

    /**
     * When switching to the recording step, the tip and start-button layouts are excluded, so they
     * vanish at once while the step-two views animate in.
     */
    private fun runDialogLayoutTransition(excludeStep1Views: Boolean = false) {
        if (!canUpdateDialogUi()) {
            return
        }
        val container = binding.root.parent as? ViewGroup ?: return
        val transition = AutoTransition().apply {
            duration = backgroundTransitionDuration.toLong()
            if (excludeStep1Views) {
                excludeTarget(binding.layoutTip, true)
                excludeTarget(binding.layoutStartRecording, true)
            }
        }
        TransitionManager.beginDelayedTransition(container, transition)
    }

    /**
     * A DESTROYED lifecycle fails the INITIALIZED check, and every other state passes. A missing
     * view lifecycle owner, a cleared readiness flag or a null view also returns false.
     */
    private fun canUpdateDialogUi(): Boolean {
        val lifecycleOwner = viewLifecycleOwnerLiveData.value ?: return false
        return isBindingReadyForUiUpdate &&
            lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED) &&
            view != null
    }

    /**
     * Switches between step one (tip, start button, groupStep1) and step two (waveform, receive
     * device, volume, recording panel, groupStep2). The sw600 width is applied first, then the
     * optional transition is started, so the visibility and padding changes that follow it are the
     * ones animated.
     */
    private fun updateStepUi(isRecordingStep: Boolean, animate: Boolean) {
        applyPadContentWidth(isRecordingStep)
        val stepOneVisibility = if (isRecordingStep) View.GONE else View.VISIBLE
        val stepTwoVisibility = if (isRecordingStep) View.VISIBLE else View.GONE

        if (animate) {
            runDialogLayoutTransition(excludeStep1Views = isRecordingStep)
        }

        binding.layoutTip.visibility = stepOneVisibility
        binding.layoutStartRecording.visibility = stepOneVisibility

        binding.ivWaveform.visibility = stepTwoVisibility
        binding.layoutAudioReceiveDevice.visibility = stepTwoVisibility
        binding.viewVolume.visibility = stepTwoVisibility
        binding.layoutRecordingPanel.visibility = stepTwoVisibility

        binding.groupStep1.visibility = stepOneVisibility
        binding.groupStep2.visibility = stepTwoVisibility
        // The bottom padding depends on the step, so it is recomputed here from navHeight plus the
        // dp value for this step.
        context?.let { dialogContext ->
            binding.root.setPadding(
                0,
                0,
                0,
                resolveBottomPadding(dialogContext, isRecordingStep)
            )
        }

        binding.tvDescription.setText(
            if (isRecordingStep) {
                SharedR.string.voice_recording_description_step2
            } else {
                SharedR.string.voice_recording_description_step1
            }
        )
    }

    /**
     * On sw600 screens the root is fixed at PAD_DIALOG_WIDTH_DP. In step one the title and
     * description get that width minus 20 dp on each side; for example, at 2 px per dp that is 880
     * − 80 = 800 px. coerceAtLeast(0) keeps the result from going negative on tiny densities. In
     * the recording step the title wraps and the description gets width 0.
     */
    private fun applyPadContentWidth(isRecordingStep: Boolean) {
        val dialogContext = context ?: return
        if (!ScreenUtil.isSw600(dialogContext)) {
            return
        }

        val dialogWidth = PAD_DIALOG_WIDTH_DP.dpToPx(dialogContext)
        binding.root.updateLayoutWidth(dialogWidth)
        applyPadRecordingStepSpacing(dialogContext, isRecordingStep)

        if (isRecordingStep) {
            binding.tvTitle.updateLayoutWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            binding.tvDescription.updateLayoutWidth(0)
            binding.layoutStartRecording.updateLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            return
        }

        val contentWidth = (dialogWidth - 20.dpToPx(dialogContext) * 2).coerceAtLeast(0)
        binding.tvTitle.updateLayoutWidth(contentWidth)
        binding.tvDescription.updateLayoutWidth(contentWidth)
        binding.layoutStartRecording.updateLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Sets the top margins only in the recording step. Step one leaves whatever margins the views
     * already have.
     */
    private fun applyPadRecordingStepSpacing(context: Context, isRecordingStep: Boolean) {
        if (!isRecordingStep) {
            return
        }
        binding.ivWaveform.updateTopMargin(PAD_RECORDING_WAVEFORM_MARGIN_TOP_DP.dpToPx(context))
        binding.layoutAudioReceiveDevice.updateTopMargin(PAD_AUDIO_RECEIVE_MARGIN_TOP_DP.dpToPx(context))
        binding.viewVolume.updateTopMargin(PAD_RECORDING_VOLUME_MARGIN_TOP_DP.dpToPx(context))
        binding.btnPlayPause.updateTopMargin(PAD_RECORDING_PANEL_BUTTON_MARGIN_TOP_DP.dpToPx(context))
    }

    /**
     * Reassigns layoutParams only when the width actually changes, because assigning them requests
     * a new layout pass. Views without layoutParams are ignored.
     */
    private fun View.updateLayoutWidth(width: Int) {
        val params = layoutParams ?: return
        if (params.width == width) {
            return
        }
        params.width = width
        layoutParams = params
    }

    /**
     * Only views with MarginLayoutParams are changed; other views keep their margins.
     */
    private fun View.updateTopMargin(marginTop: Int) {
        val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (params.topMargin == marginTop) {
            return
        }
        params.topMargin = marginTop
        layoutParams = params
    }

    /**
     * Binds the volume view to protocolSender, requests its current status and hides the OWS
     * earphone, OTG output, wired monitor and instrument items. It then applies initHeartInfo,
     * shows the animated waveform and the receive device label, and ends on step one without
     * animation.
     */
    override fun initView() {
        if (!::protocolSender.isInitialized) {
            LogUtil.e(TAG) { "initView: protocolSender 未初始化，关闭弹窗" }
            dismiss()
            return
        }
        binding.viewVolume.protocolSender = protocolSender
        binding.viewVolume.setShowInOutLabel(false)
        binding.viewVolume.requestVolumeAllStatus()
        binding.viewVolume.setVolumeAndMuteAllStatus()
        LogUtil.i(TAG) { "initView" }
        binding.viewVolume.setOwsEarPhoneVolumeVisible(false)
        binding.viewVolume.setOtgOutputVolumeVisible(false)
        binding.viewVolume.setWiredMonitorVolumeVisible(false)
        binding.viewVolume.setInstrumentVolumeVisible(false)

        // This can complete the session and dismiss before initView finishes, when both mics are
        // already offline.
        initHeartInfo?.let { updateHeartInfo(it) }
        isDismissedBySwipe = false
        showRecordingWaveform()
        updateAudioReceiveDeviceView()
        updateStepUi(isRecordingStep = false, animate = false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super runs, so UI updates triggered during the base class's view setup
        // already pass canUpdateDialogUi.
        isBindingReadyForUiUpdate = true
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Handles Back on key up. While audio is being captured the key is consumed. In every other
     * state the session is cancelled and the dialog dismissed. Key down and other keys return
     * false and fall through.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    if (isRecording && !isPaused) {
                        // 录制中拦截返回键
                        return@setOnKeyListener true
                    }
                    cancelRecordingForDismiss()
                    dismiss()
                }
                false
            }
        }
    }

    override fun setupListeners() {
        // 开始录制
        binding.btnStartRecording.setOnClickListener {
            // Runs in lifecycleScope because initAudioRecorder suspends on the login check. The
            // rest of the start sequence runs only after it returns true.
            lifecycleScope.launch {
                val success = initAudioRecorder()
                if (!success) {
                    return@launch
                }

                // 通知外部进入录制模式
                onEnterRecordMode?.invoke()

                // RECORD_EVT is sent at most once while startedAudioRecord stays true. reRecord
                // keeps the flag on success, so a new take does not resend it.
                if(!startedAudioRecord){
                    protocolSender.setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.RECORD_EVT)
                    startedAudioRecord = true
                }
                // The boolean result is not checked; the session continues either way.
                startVoiceRecordingForegroundService()

                // Step two appears with the recorder built but not capturing; capture begins on
                // the first play tap through toggleRecording.
                enterPreparedPausedState(animate = true)
            }
        }

        // 重录按钮
        binding.layoutRerecord.setOnClickListener {
            onRerecordClick?.invoke()
            reRecord()
        }

        // Opens the audio receive settings screen through ARouter. onResume refreshes the device
        // label and reapplies the preferred input when the user returns.
        binding.layoutAudioReceiveDevice.setOnClickListener {
            val activityContext = activity ?: return@setOnClickListener
            ARouter.getInstance()
                .build("/c6201/setting/audio-receive")
                .navigation(activityContext)
        }

        // 暂停/播放按钮
        binding.btnPlayPause.onClickListener = setOnClickListener@{
            // FastClick filters rapid repeat taps, so one burst of taps toggles the state only
            // once.
            if (FastClick.isFastClick(it)) return@setOnClickListener
            toggleRecording()
        }

        // 完成按钮
        binding.layoutComplete.setOnClickListener {
            handleCompleteClick()
        }
    }


    /**
     * Runs the guards in order: login refresh, non-blank account id, local recording count, free
     * storage, then pending file creation. Each failure logs, shows a hint and returns false
     * without changing session state. Temp files are cleared only after every check has passed. On
     * success it stores the session identity and builds a 48000 Hz recorder capped at
     * MAX_DURATION_MS.
     */
    internal suspend fun initAudioRecorder(): Boolean {
        val context = context ?: return false

        val isLoggedIn = PresetSyncCoordinator.checkAndRefreshLogin(true)
        if (!isLoggedIn) {
            LogUtil.e(TAG) { "initAudioRecorder failed: login invalid" }
            showRecordingInitFailedHint()
            return false
        }

        val userId = AccountManager.getAccountId().trim()
        if (userId.isBlank()) {
            LogUtil.e(TAG) { "initAudioRecorder failed: user id missing" }
            showRecordingInitFailedHint()
            return false
        }

        val recordingFileStore = RecordingFileStore.from(context.applicationContext)
        // The check uses >=, so when the count already equals RECORDING_LOCAL_FILE_LIMIT no
        // further recording may start.
        if (recordingFileStore.listLocalRecordings(userId).size >= RECORDING_LOCAL_FILE_LIMIT) {
            LogUtil.e(TAG) { "initAudioRecorder failed: recording count reached limit" }
            showRecordingGuardHint(SharedR.string.recording_file_record_limit_reached)
            return false
        }
        // 至少需要 100 MB 可用空间
        if (!recordingFileStore.hasSufficientStorage(104857600L)) {
            LogUtil.e(TAG) { "initAudioRecorder failed: insufficient storage" }
            showRecordingGuardHint(SharedR.string.recording_file_download_storage_insufficient)
            return false
        }

        recordingFileStore.clearTempFiles()
        val pendingRecordingFile = recordingFileStore.createPendingRecordingFile()
        if (pendingRecordingFile == null) {
            LogUtil.e(TAG) { "initAudioRecorder failed: pending file unavailable" }
            showRecordingInitFailedHint()
            return false
        }

        // Captured here so that saveAndClose files the recording under the identity from when it
        // started, even though saving happens later.
        currentRecordingUserId = userId
        currentRecordingDisplayName = recordingFileStore.buildDefaultDisplayName(
            resolveAccountDisplayName(),
            userId
        )

        audioRecorder = AudioRecordWav.Builder(context).setOutputFile(pendingRecordingFile)
            .setSampleRate(48000).setChannelConfig(false).setAudioFormat(true)
            .setMaxDuration(MAX_DURATION_MS).build()
        // The preferred input device is applied right after building, and again in onResume.
        audioRecorder?.applyPreferredInputDevice()
        return true
    }

    /**
     * Clears any previous animation callback and Glide request, then loads the looping waveform.
     * When the drawable is a WebP, an end callback restarts it while capture is active. Non-WebP
     * results leave webpDrawable null and register nothing.
     */
    private fun showRecordingWaveform() {
        context ?: return
        clearWebpAnimation()
        Glide.with(this@VoiceRecordingDialog).clear(binding.ivWaveform)

        val centerInside = CenterInside()
        Glide.with(this@VoiceRecordingDialog).load(R.mipmap.bg_voice_loading)
            .optionalTransform(centerInside)
            .optionalTransform(
                WebpDrawable::class.java, WebpDrawableTransformation(centerInside)
            ).listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    val webp = resource as? WebpDrawable
                    webpDrawable = webp
                    // 无限循环播放
                    webp?.setLoopCount(-1)
                    webpAnimationCallback = object : Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(drawable: Drawable) {
                            if (isRecording && !isPaused) {
                                webp?.start()
                            }
                        }
                    }
                    webpAnimationCallback?.let { callback ->
                        webp?.registerAnimationCallback(callback)
                    }
                    // Returning false lets Glide deliver the drawable to ivWaveform itself.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    LogUtil.e(TAG) { "WebP 动画加载失败: ${e?.message}" }
                    // Returning false keeps Glide's normal failure handling; the failure is only
                    // logged.
                    return false
                }
            }).into(binding.ivWaveform)
    }

    /**
     * Shows the static paused image. The animated drawable is cleared first, so its end callback
     * cannot restart it.
     */
    private fun showPausedWaveform() {
        context ?: return
        clearWebpAnimation()
        Glide.with(this@VoiceRecordingDialog).load(R.mipmap.bg_voice_stop)
            .transform(CenterInside())
            .into(binding.ivWaveform)
    }

    /**
     * The callback is unregistered before the drawable is stopped and both references are dropped,
     * so no stored listener is left on an old drawable.
     */
    private fun clearWebpAnimation() {
        webpAnimationCallback?.let { callback ->
            webpDrawable?.unregisterAnimationCallback(callback)
        }
        webpAnimationCallback = null
        webpDrawable?.stop()
        webpDrawable = null
    }

    /**
     * Tries the account info first and falls back to the user info. It returns null when neither
     * yields a non-blank name, and buildDefaultDisplayName then receives null.
     */
    private suspend fun resolveAccountDisplayName(): String? {
        resolveDisplayNameFrom(AccountManager.getAccountInfo())?.let { return it }
        return resolveDisplayNameFrom(AccountManager.getUserInfo())
    }

    /**
     * Checks the candidates in list order. For each name it tries the exact member, then its
     * getter; for example, "nickName" tries nickName(), the nickName field, getNickName() and the
     * getNickName field. The first non-blank trimmed string wins.
     */
    private fun resolveDisplayNameFrom(source: Any?): String? {
        if (source == null) {
            return null
        }
        val candidateMemberNames = listOf(
            "nickname",
            "nickName",
            "userName",
            "username",
            "name"
        )
        for (memberName in candidateMemberNames) {
            readStringMemberValue(source, memberName)?.let { return it }
            readStringMemberValue(source, buildGetterName(memberName))?.let { return it }
        }
        return null
    }

    /**
     * Looks first for a public no-argument method (javaClass.methods includes inherited public
     * ones), then for a field declared directly on the source's class. Any reflection exception,
     * or a non-String result, counts as null. Blank values are treated as absent.
     */
    private fun readStringMemberValue(source: Any, memberName: String): String? {
        val methodValue = runCatching {
            source.javaClass.methods
                .firstOrNull { method ->
                    method.name == memberName &&
                        method.parameterCount == 0
                }
                ?.invoke(source) as? String
        }.getOrNull()?.trim()
        if (!methodValue.isNullOrBlank()) {
            return methodValue
        }
        val fieldValue = runCatching {
            val field = source.javaClass.getDeclaredField(memberName)
            field.isAccessible = true
            field.get(source) as? String
        }.getOrNull()?.trim()
        return fieldValue?.takeIf { value -> value.isNotBlank() }
    }

    /**
     * Capitalizes with Locale.ROOT so the result doesn't depend on the device locale; for example,
     * "userName" becomes "getUserName". A name that already starts with a capital is kept as it
     * is.
     */
    private fun buildGetterName(memberName: String): String {
        val capitalized = memberName.replaceFirstChar { firstChar ->
            if (firstChar.isLowerCase()) {
                firstChar.titlecase(Locale.ROOT)
            } else {
                firstChar.toString()
            }
        }
        return "get$capitalized"
    }

    internal fun showRecordingInitFailedHint() {
        showRecordingGuardHint(SharedR.string.recording_init_failed)
    }

    private fun showRecordingGuardHintMessage(message: String) {
        val dialogContext = context ?: return
        BaseDialog(dialogContext, CommonR.style.DefaultDialogStyle).apply {
            setTitle(getString(SharedR.string.dialog_title_hint))
            setMessage(message)
            setPositiveButton(getString(SharedR.string.dialog_ok)) {
                dismiss()
            }
        }.show()
    }

    /**
     * Does nothing once the fragment has no context; otherwise shows a one-button hint dialog with
     * the given message.
     */
    private fun showRecordingGuardHint(messageResId: Int) {
        val dialogContext = context ?: return
        BaseDialog(dialogContext, CommonR.style.DefaultDialogStyle).apply {
            setTitle(getString(SharedR.string.dialog_title_hint))
            setMessage(getString(messageResId))
            setPositiveButton(getString(SharedR.string.dialog_ok)) {
                dismiss()
            }
        }.show()
    }

    /**
     * Resets the elapsed time text and the progress ring before a new take.
     */
    private fun resetRecordingPanelUi() {
        binding.tvCurrentTime.setText(SharedR.string.voice_recording_time_current_default)
        binding.btnPlayPause.progress = 0f
    }

    /**
     * Puts the session in the prepared state. No audio is captured yet, so any focus is released
     * and the sheet stays dismissible; focus is requested again when capture actually begins in
     * startRecording.
     */
    internal fun enterPreparedPausedState(animate: Boolean) {
        isRecording = true
        isPaused = true
        hasStartedActualRecording = false
        abandonAudioFocusIfNeeded()
        updateStepUi(isRecordingStep = true, animate = animate)
        resetRecordingPanelUi()
        updatePlayPauseButton()
        updateDialogDismissibility(dismissible = true)
    }


    /**
     * Refuses to start when there is no recorder or focus is denied. With ensureRecordingStep true
     * the step UI is always reapplied with animation. From toggleRecording (false) it is reapplied
     * without animation, and only when step two is not already visible.
     */
    private fun startRecording(ensureRecordingStep: Boolean = true) {
        LogUtil.i(TAG) { "开始录制" }

        if (audioRecorder == null) {
            LogUtil.e(TAG) { "audioRecorder 未初始化，无法开始录制" }
            showRecordingInitFailedHint()
            return
        }

        if (!requestAudioFocusForRecording()) {
            LogUtil.w(TAG) { "音频焦点申请失败，取消开始录制" }
            showAudioFocusRequestFailedHint()
            return
        }

        if (ensureRecordingStep || binding.groupStep2.visibility != View.VISIBLE) {
            updateStepUi(isRecordingStep = true, animate = ensureRecordingStep)
        }

        // The flags, button and dismissibility change only when the recorder reports back, not
        // when it is called. The sheet is locked while capturing and unlocked when paused.
        audioRecorder?.startRecording(object : AudioRecordWav.RecordCallback {
            override fun onStart(file: File) {
                LogUtil.i(TAG) { "录音开始" }
                isRecording = true
                isPaused = false
                hasStartedActualRecording = true
                updatePlayPauseButton()
                updateDialogDismissibility(false)
            }

            override fun onProgress(elapsedTimeMs: Long, remainingTimeMs: Long) {
                if (!canUpdateDialogUi()) {
                    return
                }
                updateTimeDisplay(elapsedTimeMs)
                // Elapsed time as a percentage of MAX_DURATION_MS; for example, 150250 ms gives
                // 50. coerceIn keeps the ring within 0 to 100 if the recorder reports past the
                // cap.
                val progress = (elapsedTimeMs / MAX_DURATION_MS.toFloat()) * 100f
                binding.btnPlayPause.progress = progress.coerceIn(0f, 100f)
            }

            override fun onPause(elapsedTimeMs: Long) {
                LogUtil.i(TAG) { "录音暂停" }
                isPaused = true
                updatePlayPauseButton()
                updateDialogDismissibility(true)
            }

            override fun onResume(elapsedTimeMs: Long) {
                LogUtil.i(TAG) { "录音恢复" }
                isPaused = false
                hasStartedActualRecording = true
                updatePlayPauseButton()
                updateDialogDismissibility(false)
            }

            // The flags are cleared and saveAndClose always runs. Dismissibility is updated only
            // while the binding can still be touched.
            override fun onComplete(file: File, durationMs: Long) {
                LogUtil.i(TAG) { "录音完成: ${file.absolutePath}, 时长: ${durationMs}ms" }
                isRecording = false
                isPaused = false
                hasStartedActualRecording = false
                if (canUpdateDialogUi()) {
                    updateDialogDismissibility(true)
                }

                saveAndClose(file, durationMs)
            }

            // Clears the session identity, so a later save is rejected, and shows an error dialog
            // while a context exists. The UI stays on step two.
            override fun onError(error: Throwable) {
                LogUtil.e(TAG) { "录音错误: ${error.message}" }
                isRecording = false
                isPaused = false
                hasStartedActualRecording = false
                clearRecordingSessionState()
                if (canUpdateDialogUi()) {
                    updateDialogDismissibility(true)
                }
                context?.let { dialogContext ->
                    BaseDialog(dialogContext, CommonR.style.DefaultDialogStyle).apply {
                        setTitle(getString(SharedR.string.recording_error_title))
                        setMessage(getString(SharedR.string.recording_error_message))
                        setPositiveButton(getString(SharedR.string.dialog_ok)) {
                            dismiss()
                        }
                    }.show()
                }
            }

            // Unlike onError, this also restores NORMAL_EVT and returns to step one with
            // animation.
            override fun onPermissionDenied() {
                LogUtil.e(TAG) { "录音权限被拒绝（录制过程中）" }
                isRecording = false
                isPaused = false
                hasStartedActualRecording = false
                clearRecordingSessionState()
                if (startedAudioRecord) {
                    protocolSender.setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.NORMAL_EVT)
                    startedAudioRecord = false
                }
                updateStepUi(isRecordingStep = false, animate = true)
            }
        })
    }

    /**
     * Three cases. In the prepared state nothing has been captured, so the session is cancelled
     * and the dialog closes with no file. When a take is capturing or paused, the recorder is
     * stopped and saving waits for onComplete. When nothing is active, the dialog just dismisses.
     */
    private fun handleCompleteClick() {
        LogUtil.i(TAG) { "完成按钮点击，isRecording=$isRecording, isPaused=$isPaused" }
        isDismissedBySwipe = false // 标记为主动触发，防止 onDestroyView 再次处理

        if ((isRecording || isPaused) && !hasStartedActualRecording) {
            LogUtil.i(TAG) { "当前未真正开始录制，完成按钮直接关闭弹窗" }
            cancelRecordingForDismiss()
            dismiss()
            return
        }

        // stopRecording does not save directly; the saved file arrives through onComplete and then
        // saveAndClose.
        if (isRecording || isPaused) {
            LogUtil.i(TAG) { "停止录制，等待完成回调" }
            audioRecorder?.stopRecording()
        } else {
            LogUtil.w(TAG) { "录制已停止，直接关闭" }
            dismiss()
        }
    }

    /**
     * Releases focus, sends NORMAL_EVT and clears startedAudioRecord, so onDismiss won't send it
     * again, and stops the service. It then finalizes the pending file under the stored identity
     * on Dispatchers.IO. The identity values are copied before the coroutine starts because
     * clearRecordingSessionState may null them.
     */
    private fun saveAndClose(file: File, durationMs: Long) {
        LogUtil.i(TAG) { "保存录音文件: ${file.absolutePath}" }
        isDismissedBySwipe = false
        abandonAudioFocusIfNeeded()

        protocolSender.setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.NORMAL_EVT)
        startedAudioRecord = false
        stopVoiceRecordingForegroundService()
        val dialogContext = context?.applicationContext
        val userId = currentRecordingUserId
        val displayName = currentRecordingDisplayName

        // Without a context or a user id the take cannot be filed, so the identity is cleared, a
        // hint is shown and the dialog closes.
        if (dialogContext == null || userId.isNullOrBlank()) {
            LogUtil.e(TAG) { "saveAndClose failed: recording session identity missing" }
            clearRecordingSessionState()
            showRecordingInitFailedHint()
            dismiss()
            return
        }

        lifecycleScope.launch {
            val savedFile = withContext(Dispatchers.IO) {
                RecordingFileStore.from(dialogContext).finalizePendingRecording(
                    userId,
                    displayName,
                    file
                )
            }
            // The identity is cleared whether or not finalizing succeeded.
            clearRecordingSessionState()

            if (savedFile == null) {
                LogUtil.e(TAG) { "saveAndClose failed: finalize pending recording returned null" }
                showRecordingInitFailedHint()
                dismiss()
                return@launch
            }

            // Invoked before dismiss because onDismiss nulls onRecordComplete.
            onRecordComplete?.invoke(savedFile, durationMs)
            dismiss()
        }
    }

    /**
     * Cancels the current take, drops focus, clears the identity and releases the recorder before
     * building a new one. On success the session returns to the prepared state without animation,
     * keeping record mode on the device. On failure the flags reset, NORMAL_EVT is restored and
     * step one returns.
     */
    private fun reRecord() {
        LogUtil.i(TAG) { "重录按钮点击" }
        audioRecorder?.cancelRecording()
        abandonAudioFocusIfNeeded()
        clearRecordingSessionState()
        audioRecorder?.release()
        audioRecorder = null

        lifecycleScope.launch {
            val initialized = initAudioRecorder()
            if (initialized && audioRecorder != null) {
                enterPreparedPausedState(animate = false)
            } else {
                isRecording = false
                isPaused = false
                hasStartedActualRecording = false

                if (startedAudioRecord) {
                    protocolSender.setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.NORMAL_EVT)
                    startedAudioRecord = false
                }

                updateStepUi(isRecordingStep = false, animate = true)
            }
        }
    }

    private fun clearRecordingSessionState() {
        currentRecordingUserId = null
        currentRecordingDisplayName = ""
    }

    /**
     * When paused after real capture, focus is reacquired and the recorder resumes. When paused
     * but never started, this is the first start. In every other case pauseRecording is called;
     * the flags change later in the recorder's onPause.
     */
    private fun toggleRecording() {
        if (isPaused) {
            if (hasStartedActualRecording) {
                LogUtil.i(TAG) { "切换录制状态 resume" }
                if (!ensureAudioFocusForResume()) {
                    return
                }
                audioRecorder?.resumeRecording()
            } else {
                LogUtil.i(TAG) { "切换录制状态 first start" }
                startRecording(ensureRecordingStep = false)
            }
        } else {
            LogUtil.i(TAG) { "切换录制状态 pause" }
            audioRecorder?.pauseRecording()
        }
    }

    /**
     * The button shows recording only while capturing. Each call reloads the waveform image
     * through Glide, so it should not be called every frame.
     */
    private fun updatePlayPauseButton() {
        binding.btnPlayPause.isRecording = isRecording && !isPaused
        if (isPaused) {
            showPausedWaveform()
        } else {
            showRecordingWaveform()
        }
    }

    /**
     * Uses integer division; for example, 125400 ms gives 125 s, 2 min and 5 s, which is shown as
     * "02:05". Minutes are not wrapped at 60.
     */
    private fun updateTimeDisplay(elapsedTimeMs: Long) {
        val seconds = elapsedTimeMs / 1000
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        val timeText = String.format("%02d:%02d", minutes, remainingSeconds)
        binding.tvCurrentTime.text = timeText
    }

    /**
     * Shows the name AudioReceiveDeviceStore currently reports for the selected receive device.
     */
    private fun updateAudioReceiveDeviceView() {
        val dialogContext = context ?: return
        binding.tvAudioReceiveDevice.text = getString(
            SharedR.string.audio_receive_current_device,
            AudioReceiveDeviceStore.selectedDeviceName(dialogContext)
        )
    }


    /**
     * Sends NORMAL_EVT if record mode is still on; startedAudioRecord itself is left unchanged
     * here. It then drops pending focus work, clears the host callbacks and unregisters predictive
     * back before the base handling runs.
     */
    override fun onDismiss(dialog: DialogInterface) {
        //退出代唱模式
        if(startedAudioRecord){
            protocolSender.setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.NORMAL_EVT)
            LogUtil.i(TAG){"退出录音代唱模式 "}
        }
        clearPendingCallbacks()
        clearExternalReferences()
        unregisterPredictiveBack()

        super.onDismiss(dialog)
    }

    /**
     * Runs when the dialog is cancelled, for example by tapping outside while it is cancelable, so
     * a take is discarded the same way as on Back.
     */
    override fun onCancel(dialog: DialogInterface) {
        cancelRecordingForDismiss()
        super.onCancel(dialog)
    }

    /**
     * Cancels the recorder only when a session flag is set. The identity, focus and foreground
     * service are always cleared. The recorder object itself is released later, in onDestroyView.
     */
    private fun cancelRecordingForDismiss() {
        LogUtil.i(TAG) { "cancelRecordingForDismiss $isRecording $isPaused" }
        if (isRecording || isPaused) {
            audioRecorder?.cancelRecording()
            isRecording = false
            isPaused = false
            hasStartedActualRecording = false
        }
        clearRecordingSessionState()
        abandonAudioFocusIfNeeded()
        stopVoiceRecordingForegroundService()
    }

    /**
     * Returns what VoiceRecordingForegroundService.start reports, or false without a context.
     */
    internal fun startVoiceRecordingForegroundService(): Boolean {
        val dialogContext = context ?: return false
        return VoiceRecordingForegroundService.start(dialogContext)
    }

    private fun stopVoiceRecordingForegroundService() {
        val dialogContext = context ?: return
        VoiceRecordingForegroundService.stop(dialogContext)
    }


    /**
     * Passing null removes every pending runnable and message on the handler, including posted
     * focus-loss pauses.
     */
    private fun clearPendingCallbacks() {
        audioFocusHandler.removeCallbacksAndMessages(null)
    }

    private fun clearExternalReferences() {
        onRecordComplete = null
        onEnterRecordMode = null
        onRerecordClick = null
    }

    /**
     * Registers once, at default priority, on the host activity's dispatcher. It follows the same
     * rule as the key listener: ignored while capturing, otherwise cancel and dismiss. onStop
     * unregisters it and onStart registers it again.
     */
    private fun setupPredictiveBack() {
        if (!isPredictiveBackSupported() || onBackInvokedCallback != null) {
            return
        }

        val callback = OnBackInvokedCallback {
            if (isRecording && !isPaused) {
                return@OnBackInvokedCallback
            }
            cancelRecordingForDismiss()
            dismiss()
        }
        onBackInvokedCallback = callback
        (activity as? Activity)
            ?.onBackInvokedDispatcher
            ?.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
    }

    /**
     * The callback is unregistered only when one is stored, and the reference is cleared so
     * setupPredictiveBack can register again.
     */
    private fun unregisterPredictiveBack() {
        if (!isPredictiveBackSupported()) {
            return
        }
        val callback = onBackInvokedCallback ?: return
        (activity as? Activity)
            ?.onBackInvokedDispatcher
            ?.unregisterOnBackInvokedCallback(callback)
        onBackInvokedCallback = null
    }

    /**
     * Clears the readiness flag first, so recorder callbacks that arrive during teardown skip the
     * binding. A swipe-closed, unfinished take is cancelled, and then the recorder is always
     * released. Focus, the service, the identity and the host callbacks are reset before super,
     * because the binding is still used above.
     */
    override fun onDestroyView() {
        isBindingReadyForUiUpdate = false
        clearPendingCallbacks()
        Glide.with(this@VoiceRecordingDialog).clear(binding.ivWaveform)
        binding.ivWaveform.setImageDrawable(null)
        binding.viewVolume.protocolSender = null
        clearWebpAnimation()

        // 如果是滑动关闭且正在录制或暂停，主动取消录制以释放资源
        if (isDismissedBySwipe) {
            LogUtil.i(TAG) { "检测到滑动关闭，取消录制" }
            if (isRecording || isPaused) {
                audioRecorder?.cancelRecording()
            }
        }

        // 确保 audioRecorder 被正确释放
        audioRecorder?.release()
        audioRecorder = null
        abandonAudioFocusIfNeeded()
        audioFocusRequest = null
        audioManager = null
        hasAudioFocus = false
        isFocusLossDialogShowing = false
        initHeartInfo = null
        clearRecordingSessionState()
        stopVoiceRecordingForegroundService()
        clearExternalReferences()

        super.onDestroyView()
    }

    /**
     * HIDDEN is the only state acted on; all others just reach the base class.
     */
    override fun onBottomSheetStateChanged(newState: Int) {
        super.onBottomSheetStateChanged(newState)

        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            LogUtil.i(TAG) { "BottomSheet 状态变为 HIDDEN，标记为滑动关闭" }
            isDismissedBySwipe = true
            // 不在这里释放资源，让资源在 onDestroyView 中统一释放
        }
    }

    /**
     * Width and content layout are reapplied on every start, using groupStep2 visibility to tell
     * which step is showing. Predictive back is registered here to match the unregister in onStop.
     */
    override fun onStart() {
        super.onStart()
        applyPadDialogWidth()
        applyPadContentWidth(isRecordingStep = binding.groupStep2.visibility == View.VISIBLE)
        setNavigationBarIconLight(false)
        setupPredictiveBack()
    }

    /**
     * Picks up any receive device change made on the settings screen opened from this dialog.
     */
    override fun onResume() {
        super.onResume()
        updateAudioReceiveDeviceView()
        audioRecorder?.applyPreferredInputDevice()
    }

    /**
     * On sw600 screens the sheet container is made transparent and the root takes the rounded
     * background. The root gets the fixed width and is centered horizontally when it sits in a
     * FrameLayout.
     */
    private fun applyPadDialogWidth() {
        val dialogContext = context ?: return
        if (!ScreenUtil.isSw600(dialogContext)) {
            return
        }

        val bottomSheet = findBottomSheetView() ?: return
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)

        binding.root.setBackgroundResource(CommonR.drawable.bg_bottom_sheet_111)
        binding.layoutBg.setBackgroundColor(Color.TRANSPARENT)

        val rootParams = binding.root.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val dialogWidth = PAD_DIALOG_WIDTH_DP.dpToPx(dialogContext)
        if (rootParams.width != dialogWidth) {
            rootParams.width = dialogWidth
        }
        if (rootParams is FrameLayout.LayoutParams) {
            rootParams.gravity = Gravity.CENTER_HORIZONTAL
        }
        binding.root.layoutParams = rootParams
    }

    override fun onStop() {
        unregisterPredictiveBack()
        super.onStop()
    }

    /**
     * On API 26 and above, one AudioFocusRequest is built lazily and reused, so abandoning uses
     * the same object. Older versions request through the listener on STREAM_MUSIC. Returns false
     * without an AudioManager.
     */
    private fun requestAudioFocusForRecording(): Boolean {
        val audioManager = (context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)
            ?: return false
        this.audioManager = audioManager

        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest == null) {
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
                audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(audioFocusChangeListener, audioFocusHandler)
                    .build()
            }
            audioManager.requestAudioFocus(audioFocusRequest!!)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(
                audioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }

        // Only GRANTED counts; a delayed or failed result leaves hasAudioFocus false, and
        // startRecording then refuses to start.
        hasAudioFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        return hasAudioFocus
    }

    /**
     * Abandons with the same request object or listener that was used to request, and only while
     * focus is marked as held.
     */
    private fun abandonAudioFocusIfNeeded() {
        if (!hasAudioFocus) {
            return
        }
        val audioManager = audioManager ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest?.let { request ->
                audioManager.abandonAudioFocusRequest(request)
            }
        } else {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(audioFocusChangeListener)
        }
        hasAudioFocus = false
    }

    /**
     * Requests focus again only when it is not held, showing a hint when the request is refused.
     */
    private fun ensureAudioFocusForResume(): Boolean {
        if (hasAudioFocus) {
            return true
        }
        val granted = requestAudioFocusForRecording()
        if (!granted) {
            LogUtil.w(TAG) { "恢复录音前申请音频焦点失败" }
            showAudioFocusRequestFailedHint()
        }
        return granted
    }

    /**
     * Ignored once the fragment is detached or no longer added, and when nothing is being
     * captured. The recorder's onPause callback then updates the flags and the UI.
     */
    private fun pauseRecordingDueToFocusLoss() {
        if (!isAdded || isDetached) {
            return
        }
        if (isRecording && !isPaused) {
            LogUtil.i(TAG) { "音频焦点丢失，自动暂停录音" }
            audioRecorder?.pauseRecording()
        }
    }

    /**
     * The hint is shown only while the fragment is resumed.
     */
    private fun showAudioFocusRequestFailedHint() {
        if (!isResumed) {
            return
        }
        val dialogContext = context ?: return
        BaseDialog(dialogContext, CommonR.style.DefaultDialogStyle).apply {
            setTitle(getString(SharedR.string.dialog_title_hint))
            setMessage(getString(SharedR.string.recording_audio_focus_failed))
            setPositiveButton(getString(SharedR.string.dialog_ok)) {
                dismiss()
            }
        }.show()
    }

    /**
     * The last navigation bar height from fitNavBarHeight, in pixels. It is the base of every
     * bottom padding and starts at 0.
     */
    private var navHeight = 0
    /**
     * Stores the height and reapplies the bottom padding for whichever step is visible.
     */
    override fun fitNavBarHeight(originalNavBarHeight: Int): Boolean {
        navHeight = originalNavBarHeight
        context?.let { dialogContext ->
            binding.root.setPadding(
                0,
                0,
                0,
                resolveBottomPadding(dialogContext, binding.groupStep2.visibility == View.VISIBLE)
            )
        }
        return false
    }

    /**
     * For example, with navHeight 48 px at 2 px per dp, the phone recording step gives 48 + 100 =
     * 148 px. The sw600 recording step uses 24 dp, and step one uses 32 dp on every screen size.
     */
    private fun resolveBottomPadding(context: Context, isRecordingStep: Boolean): Int {
        val bottomPaddingDp = when {
            ScreenUtil.isSw600(context) && isRecordingStep -> PAD_RECORDING_BOTTOM_PADDING_DP
            isRecordingStep -> PHONE_RECORDING_BOTTOM_PADDING_DP
            else -> PHONE_STEP_ONE_BOTTOM_PADDING_DP
        }
        return navHeight + bottomPaddingDp.dpToPx(context)
    }

    /**
     * Paints the navigation bar with a fixed color through DialogNavigationBarBackground.
     */
    override fun isTransparentNavigation(window: Window): Boolean {
        val navigationColor = Color.parseColor("#111111")
        DialogNavigationBarBackground.apply(window, navigationColor)
        return false
    }


    /**
     * Applies one dismissible value to three things together: cancel on Back or outside touch,
     * swipe dragging, and the top indicator. INVISIBLE keeps the indicator's space, so the layout
     * does not shift.
     */
    private fun updateDialogDismissibility(dismissible: Boolean) {
        dialog?.setCancelable(dismissible)

        // 更新 BottomSheet 的滑动行为
        // isDraggable = false 会禁用滑动关闭功能
        (dialog as? BottomSheetDialog)?.behavior?.isDraggable = dismissible

        // 更新顶部指示器的可见性
        binding.viewTopIndicator.visibility = if (dismissible) View.VISIBLE else View.INVISIBLE

        LogUtil.i(TAG) { "updateDialogDismissibility: dismissible=$dismissible" }
    }

}
