/*
 * Runs a two-step voice-recording flow in a bottom-sheet dialog, then saves the result as a local
 * recording file. Step one shows a tip and a start button; starting checks login, account id, the
 * local file count and free storage, creates a pending file and an AudioRecordWav, starts a
 * foreground service and switches the device into record mode through protocolSender. Step two
 * then opens in a prepared, paused state. The play/pause button drives the recorder under audio
 * focus, and recorder callbacks update the isRecording, isPaused and hasStartedActualRecording
 * flags, the waveform image and whether the sheet can be dismissed. On completion the pending file
 * is finalized off the main thread and handed to onRecordComplete before dismissal. protocolSender
 * must be set before the view initializes, and the host forwards heartbeat and protocol packets to
 * the volume list.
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
import androidx.transition.Transition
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
import com.syralix.larkc1.c6201.data.recording.RecordingFileStore
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.databinding.DialogVoiceRecordingV2Binding
import com.syralix.larkc1.c6201.ui.common.DialogNavigationBarBackground
import com.syralix.larkc1.c6201.ui.home.tuning.service.VoiceRecordingForegroundService
import com.syralix.larkc1.c6201.ui.recording.RECORDING_LOCAL_FILE_LIMIT
import com.syralix.larkc1.c6201.util.AudioReceiveDeviceStore
import com.syralix.larkc1.c6201.util.AudioRecordWav
import com.syralix.larkc1.c6201.util.dpToPx
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.larkc1.c6201.v2.data.runtime.C6201VuSubscriptionCoordinator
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

/**
 * 录音弹窗（第二版）：分两步引导录音，录制完成后保存录音文件。
 */
class VoiceRecordingDialogV2 :
    BaseBottomSheetDialogFragment<DialogVoiceRecordingV2Binding>(
        DialogVoiceRecordingV2Binding::inflate,
        BottomSheetConfig(
            com.syralix.application.common.R.style.VoiceRecordDialogTheme
        )
    ) {

    // region Logical Result
    /** 录音完成回调 */
    var onRecordComplete: ((File, Long) -> Unit)? = null
    // endregion

    // region Services & Resources
    lateinit var protocolSender: ProtocolSender6201
    /**
     * onEnterRecordMode runs after the recorder and foreground service start, before the device is
     * switched to record mode. onRerecordClick runs before reRecord tears down the recorder. Both
     * callbacks are nulled on dismiss and on view destruction.
     */
    var onEnterRecordMode: (() -> Unit)? = null
    var onRerecordClick: (() -> Unit)? = null
    /**
     * The WebP drawable and its loop callback are kept so that clearWebpAnimation can unregister
     * and stop them before another waveform image is loaded.
     */
    private var webpAnimationCallback: Animatable2Compat.AnimationCallback? = null
    private var webpDrawable: WebpDrawable? = null
    /**
     * Both values are cached by requestAudioFocusForRecording. On API 26+ the same
     * AudioFocusRequest instance has to be passed to abandonAudioFocusRequest, so the request is
     * built once and reused.
     */
    private var audioManager: AudioManager? = null
    private var audioFocusRequest: AudioFocusRequest? = null
    /** step 切换过渡时长（毫秒） */
    private val backgroundTransitionDuration = 200
    /** 音频焦点回调需要切回主线程调度，避免跨线程操作录音状态 */
    private val audioFocusHandler = Handler(Looper.getMainLooper())
    // endregion

    // region Runtime State
    var initHeartInfo: HLSoundHeartEntity? = null
    
    /** 标记是否已申请 vu 订阅 */
    private var isVuSubscriptionAcquired = false
    /**
     * Mirrors the last grant or loss of focus. abandonAudioFocusIfNeeded returns early when it is
     * false, so each grant is abandoned at most once.
     */
    private var hasAudioFocus = false
    private var isFocusLossDialogShowing = false
    /** 标记是否已进入录音代唱模式 */
    internal var startedAudioRecord = false 
    // endregion

    // region Runtime State - Recording
    /** 音频录制器 */
    internal var audioRecorder: AudioRecordWav? = null
    /** 当前是否正在录制 */
    private var isRecording = false
    /** 当前是否暂停 */
    private var isPaused = false
    /** 当前录制会话是否已真正写入音频数据 */
    private var hasStartedActualRecording = false

    /** 音频焦点变化监听，录音被系统强制回收时需要自动暂停 */
    private val audioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            // All three loss kinds, including a transient duck, are handled the same way: the flag
            // is cleared and a pause is posted.
            AudioManager.AUDIOFOCUS_LOSS,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                hasAudioFocus = false
                // The pause is posted to the main-looper handler instead of being called inline,
                // so recorder and flag changes stay on the main thread. clearPendingCallbacks
                // drops any posted pause that has not run yet.
                audioFocusHandler.post {
                    pauseRecordingDueToFocusLoss()
                }
            }

            // Regaining focus only sets the flag and does not resume capture. The user has to
            // press play, and ensureAudioFocusForResume then skips a second request.
            AudioManager.AUDIOFOCUS_GAIN -> {
                hasAudioFocus = true
            }
        }
    }
    // endregion

    // region Runtime State - Navigation
    private var navHeight: Int = 0
    /**
     * On API 33+ this callback is registered with the host activity in onStart and removed in
     * onStop and onDismiss. The null check in setupPredictiveBack prevents a second registration.
     */
    private var onBackInvokedCallback: OnBackInvokedCallback? = null
    /**
     * Set when the sheet reaches STATE_HIDDEN and reset on init, on complete and on save.
     * onDestroyView reads it to cancel a recording that is still active.
     */
    private var isDismissedBySwipe = false
    /**
     * TIRAMISU is API 33, the first level that has OnBackInvokedDispatcher.
     */
    private fun isPredictiveBackSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    /**
     * True between onViewCreated and onDestroyView. canUpdateDialogUi requires it, so late
     * recorder, heartbeat or delayed callbacks do not touch the binding after the view is gone.
     */
    private var isBindingReadyForUiUpdate = false
    /** 当前录音会话所属账号及默认显示名称，保存录音时使用 */
    private var currentRecordingUserId: String? = null
    /**
     * An empty name together with a null user id means no session. clearRecordingSessionState
     * restores both values.
     */
    private var currentRecordingDisplayName: String = ""
    // endregion

    companion object {
        /**
         * TAG is used for flow logs; DIAG_TAG is used only for the step-transition diagnostics.
         */
        private const val TAG = "VoiceRecordingDialogV2"
        /** step 切换过渡的日志标签 */
        private const val DIAG_TAG = "RecordStepOverlap"
        /** 录音最大时长（毫秒） 5分钟+500ms */
        private const val MAX_DURATION_MS = 300500L
        /**
         * Pad-only card width, converted with dpToPx. applyPadDialogWidth and applyPadContentWidth
         * both use it for the root, and step one derives the title and description width from it.
         */
        private const val PAD_DIALOG_WIDTH_DP = 440
        private const val PAD_RECORDING_WAVEFORM_MARGIN_TOP_DP = 20
        private const val PAD_AUDIO_RECEIVE_MARGIN_TOP_DP = 28
        private const val PAD_RECORDING_VOLUME_MARGIN_TOP_DP = 12
        private const val PAD_RECORDING_PANEL_BUTTON_MARGIN_TOP_DP = 28
        private const val PAD_RECORDING_BOTTOM_PADDING_DP = 24
        /**
         * Bottom paddings chosen by resolveBottomPadding; navHeight is added to the dp value
         * converted to pixels.
         */
        private const val PHONE_RECORDING_BOTTOM_PADDING_DP = 50
        private const val PHONE_STEP_ONE_BOTTOM_PADDING_DP = 32
        /**
         * Longer than the 200 ms step transition, so the delayed check sees the final visibility
         * and not a mid-animation state.
         */
        private const val STEP_VERIFY_DELAY_MS = 300L
    }

    /**
     * Runs with a bound view; the host must have assigned the lateinit protocolSender first,
     * otherwise the dialog closes itself immediately.
     */
    override fun initView() {
        if (!::protocolSender.isInitialized) {
            LogUtil.e(TAG) { "initView: protocolSender 未初始化，关闭弹窗" }
            dismiss()
            return
        }
        // The volume view gets the same sender and asks the device for current volume and mute
        // states before any heartbeat arrives.
        binding.viewVolume.protocolSender = protocolSender
        binding.viewVolume.requestVolumeAllStatus()
        binding.viewVolume.setVolumeAndMuteAllStatus()
        LogUtil.i(TAG) { "initView" }
        // A heartbeat passed in before showing is applied once here. If both mics are offline,
        // this goes straight into handleCompleteClick.
        initHeartInfo?.let {
            updateHeartInfo(it)
        }
        // Always starts on step one without animation, with the looping pre-recording waveform and
        // the current receive device shown.
        isDismissedBySwipe = false
        showRecordingWaveform()  // 使用 WebP 动图显示录制前波形
        updateAudioReceiveDeviceView()
        updateStepUi(isRecordingStep = false, animate = false)  // 保持默认步骤
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before calling super, so any UI update made during super.onViewCreated already
        // passes canUpdateDialogUi.
        isBindingReadyForUiUpdate = true
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The key listener acts only on back ACTION_UP. Returning true while capture is running (not
     * paused) swallows the key so the sheet stays open. In any other state the session is
     * cancelled and the dialog dismissed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (isRecording && !isPaused) {
                    true
                } else {
                    cancelRecordingForDismiss()
                    dismiss()
                    false
                }
            } else {
                false
            }
        }
        return dialog
    }

    override fun setupListeners() {
        // Uses lifecycleScope because initAudioRecorder suspends on the login check. The order is
        // recorder, then foreground service, then host callback, then device record mode, then
        // step two. Any failure returns before the device is switched.
        binding.btnStartRecording.setOnClickListener {
            lifecycleScope.launch {
                // initAudioRecorder can return true while the builder yields null, so the recorder
                // is checked as well.
                if (!initAudioRecorder() || audioRecorder == null) return@launch
                if (!startVoiceRecordingForegroundService()) {
                    showRecordingInitFailedHint()
                    return@launch
                }
                onEnterRecordMode?.invoke()
                // RECORD_EVT switches the device into record mode. startedAudioRecord records this
                // so that NORMAL_EVT is sent later on save, dismiss, permission loss or a failed
                // re-record.
                protocolSender.setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.RECORD_EVT)
                startedAudioRecord = true
                // Enters step two paused, with nothing captured yet; actual capture starts on the
                // first play press.
                enterPreparedPausedState(animate = true)
            }
        }

        binding.layoutRerecord.setOnClickListener {
            onRerecordClick?.invoke()
            reRecord()
        }

        // Opens the receive-device settings route. onResume refreshes the device label and
        // reapplies the preferred input device when the user returns.
        binding.layoutAudioReceiveDevice.setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            ARouter.getInstance().build("/c6201/setting/audio-receive")
                .navigation(activity)
        }

        // FastClick drops rapid repeat taps, so one tap cannot trigger both a start and a pause.
        binding.btnPlayPause.onClickListener = setOnClickListener@{
            if (FastClick.isFastClick(it)) return@setOnClickListener
            toggleRecording()
        }

        // Finishing depends on the session state; see handleCompleteClick.
        binding.layoutComplete.setOnClickListener {
            handleCompleteClick()
        }
    }

    /**
     * 更新心跳信息，仅更新音量列表。
     * 若所有设备都断开连接，自动停止录制并保存已录制内容。
     */
    fun updateHeartInfo(heartInfo: HLSoundHeartEntity) {
        // The disconnect check runs before the UI-ready check, so losing both mics stops and
        // saves, or closes, even when the view cannot be updated.
        if (!heartInfo.mic1Online && !heartInfo.mic2Online) {
            LogUtil.i(TAG) { "设备都断开连接 自动停止录制并保存 updateHeartInfo" }
            handleCompleteClick()
            return
        }
        if (!canUpdateDialogUi()) return 

        // The transition starts before the visibility change so that the change is animated.
        runVolumeListTransition()
        binding.viewVolume.updateVolumeListVisibility(heartInfo, false)
    }

    /**
     * 透传单设备音量协议包，由 viewVolume 更新对应行。
     */
    fun updateProtocolData(data: IProtocolData) {
        // Ignored once the view is destroyed or not yet ready.
        if (!canUpdateDialogUi()) return
        binding.viewVolume.updateTrackVolumeItemByDataType(data)
    }

    /**
     * 音量列表显示隐藏发生时播放过渡，
     * 用 beginDelayedTransition(sceneRoot=viewVolume) 作用域更小，不连带 root 内其它兄弟视图插值。
     */
    private fun runVolumeListTransition() {
        if (!canUpdateDialogUi()) return
        LogUtil.i(DIAG_TAG) { "心跳触发音量列表过渡 (sceneRoot=viewVolume)" }
        // Using viewVolume as the scene root limits the animation to the list, so sibling views in
        // root are not animated by heartbeat updates.
        val transition = AutoTransition().apply { duration = backgroundTransitionDuration.toLong() }
        TransitionManager.beginDelayedTransition(binding.viewVolume, transition)
    }

    /**
     * 对 root 的父布局开启布局过渡动画，第一步切换到第二步时播放过渡。
     * 使用 addListener 在动画 start/end/cancel 时各打一条日志。
     */
    private fun runDialogLayoutTransition(excludeStep1Views: Boolean = false) {
        // The scene root is root's parent, so root's own size change between steps is animated as
        // well. The method returns silently if that parent is not a ViewGroup.
        if (!canUpdateDialogUi()) return
        LogUtil.i(DIAG_TAG) { "step 切换过渡开始 (excludeStep1Views=$excludeStep1Views)" }
        val sceneRoot = binding.root.parent as? ViewGroup ?: return
        val transition = AutoTransition().apply {
            duration = backgroundTransitionDuration.toLong()
            // When moving to step two, the tip and start-button layouts are excluded from the
            // transition, so they disappear at once instead of fading over the incoming views.
            if (excludeStep1Views) {
                excludeTarget(binding.layoutTip, true)
                excludeTarget(binding.layoutStartRecording, true)
            }
            addListener(object : Transition.TransitionListener {
                override fun onTransitionStart(transition: Transition) {
                    LogUtil.i(DIAG_TAG) { "step 过渡 START" }
                }
                override fun onTransitionEnd(transition: Transition) {
                    LogUtil.i(DIAG_TAG) { "step 过渡 END" }
                }
                override fun onTransitionCancel(transition: Transition) {
                    LogUtil.w(DIAG_TAG) { "step 过渡 CANCEL — 动画被打断！" }
                }
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
            })
        }
        TransitionManager.beginDelayedTransition(sceneRoot, transition)
    }

    /**
     * Requires a view lifecycle owner, the ready flag and a non-null view. isAtLeast(INITIALIZED)
     * is false only in the DESTROYED state.
     */
    private fun canUpdateDialogUi(): Boolean {
        val owner = viewLifecycleOwnerLiveData.value ?: return false
        return isBindingReadyForUiUpdate && owner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED) && view != null
    }

    /**
     * 切换第一步/第二步的视图显示，并按步骤调整 PAD 端宽度与底部间距。
     */
    private fun updateStepUi(isRecordingStep: Boolean, animate: Boolean) {
        LogUtil.i(DIAG_TAG) {
            "updateStepUi: isRecordingStep=$isRecordingStep animate=$animate, " +
                "before[tip=${binding.layoutTip.visibility == View.VISIBLE}," +
                "startBtn=${binding.layoutStartRecording.visibility == View.VISIBLE}," +
                "wave=${binding.ivWaveform.visibility == View.VISIBLE}]"
        }
        // Pad widths are applied first. The visibility changes below come after
        // runDialogLayoutTransition, so the delayed transition captures the old layout and
        // animates toward the new one.
        applyPadContentWidth(isRecordingStep)
        // The two groups are always complementary: step-one views and recording views are never
        // visible together.
        val stepOneVisibility = if (isRecordingStep) View.GONE else View.VISIBLE
        val recordingVisibility = if (isRecordingStep) View.VISIBLE else View.GONE
        if (animate) {
            runDialogLayoutTransition(isRecordingStep)
        }
        binding.layoutTip.visibility = stepOneVisibility
        binding.layoutStartRecording.visibility = stepOneVisibility
        binding.ivWaveform.visibility = recordingVisibility
        
        // 第二步显示额外视图
        binding.layoutAudioReceiveDevice.visibility = recordingVisibility
        binding.viewVolume.visibility = recordingVisibility
        binding.layoutRecordingPanel.visibility = recordingVisibility

        // 底部间距：PAD 第二步 24dp，手机端第二步 50dp，其它场景 32dp
        context?.let {
            // Padding is navHeight plus the step-specific dp value; fitNavBarHeight recomputes the
            // same value when the inset changes.
            binding.root.setPadding(0, 0, 0, resolveBottomPadding(it, isRecordingStep))
        }
        
        binding.tvDescription.setText(
            if (isRecordingStep) {
                com.syralix.larkc1.shared_resource.R.string.voice_recording_description_step2
            } else {
                com.syralix.larkc1.shared_resource.R.string.voice_recording_description_step1
            }
        )

        // Every step change schedules a delayed consistency check.
        verifyStepUiAfterTransition(isRecordingStep)
    }

    /**
     * 延迟校验 step 切换后的终态，若已隐藏的步骤视图仍可见则记录错误日志。
     */
    private fun verifyStepUiAfterTransition(expectedRecordingStep: Boolean) {
        // Only the latest expectation is kept. If steps switch to true and then to false within
        // 300 ms, both posted checks read false, so a stale expectation is never compared.
        pendingVerifyRecordingStep = expectedRecordingStep
        binding.root.postDelayed({
            val expected = pendingVerifyRecordingStep ?: return@postDelayed
            if (!canUpdateDialogUi()) {
                pendingVerifyRecordingStep = null
                return@postDelayed
            }
            val tipVisible = binding.layoutTip.visibility == View.VISIBLE
            val waveVisible = binding.ivWaveform.visibility == View.VISIBLE
            // For the recording step the check passes when the tip is hidden and the waveform is
            // visible; for step one it is the reverse. Any other mix is logged as an error.
            if (tipVisible == !expected && waveVisible == expected) {
                LogUtil.i(DIAG_TAG) { "step 终态校验通过 (recordingStep=$expected)" }
            } else {
                LogUtil.e(DIAG_TAG) {
                    "STEP 重叠复现实锤: 期望 recordingStep=$expected, " +
                        "实际 tip=$tipVisible wave=$waveVisible — 已隐藏的步骤视图被恢复可见，" +
                        "请回传本 TAG 全部日志"
                }
            }
        }, STEP_VERIFY_DELAY_MS)
    }

    /**
     * 待延迟校验的目标 step，只校验最近一次。
     */
    private var pendingVerifyRecordingStep: Boolean? = null

    /**
     * Acts only on sw600 screens. Root is fixed at the pad width in both steps. Step two lets the
     * title wrap and sets the description width to 0. Step one narrows the title and description
     * to the card width minus 20 dp on each side.
     */
    private fun applyPadContentWidth(isRecordingStep: Boolean) {
        val context = context ?: return
        if (!ScreenUtil.isSw600(context)) {
            return
        }
        // Converted to pixels for the current screen density.
        val stepOneWidth = PAD_DIALOG_WIDTH_DP.dpToPx(context)
        updateLayoutWidth(binding.root, stepOneWidth)
        applyPadRecordingStepSpacing(context, isRecordingStep)
        if (isRecordingStep) {
            updateLayoutWidth(binding.tvTitle, ViewGroup.LayoutParams.WRAP_CONTENT)
            updateLayoutWidth(binding.tvDescription, 0)
            updateLayoutWidth(binding.layoutStartRecording, ViewGroup.LayoutParams.MATCH_PARENT)
            return
        }
        // Example at density 2.0: 440 dp is 880 px, minus 2 × 40 px gives 800 px. coerceAtLeast
        // keeps the result non-negative.
        val stepOneContentWidth = (stepOneWidth - 20.dpToPx(context) * 2).coerceAtLeast(0)
        updateLayoutWidth(binding.tvTitle, stepOneContentWidth)
        updateLayoutWidth(binding.tvDescription, stepOneContentWidth)
        updateLayoutWidth(binding.layoutStartRecording, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * PAD 第二步按更紧凑的间距重新排版。
     */
    private fun applyPadRecordingStepSpacing(context: Context, isRecordingStep: Boolean) {
        // The compact margins are set only for step two and are not reverted when returning to
        // step one.
        if (!isRecordingStep) {
            return
        }
        updateTopMargin(binding.ivWaveform, PAD_RECORDING_WAVEFORM_MARGIN_TOP_DP.dpToPx(context))
        updateTopMargin(
            binding.layoutAudioReceiveDevice,
            PAD_AUDIO_RECEIVE_MARGIN_TOP_DP.dpToPx(context)
        )
        updateTopMargin(
            binding.viewVolume,
            PAD_RECORDING_VOLUME_MARGIN_TOP_DP.dpToPx(context)
        )
        updateTopMargin(
            binding.btnPlayPause,
            PAD_RECORDING_PANEL_BUTTON_MARGIN_TOP_DP.dpToPx(context)
        )
    }

    /**
     * Skips the assignment when the width is unchanged. Reassigning layoutParams requests a new
     * layout pass, which would be wasted work during repeated calls.
     */
    private fun updateLayoutWidth(view: View, width: Int) {
        val layoutParams = view.layoutParams ?: return
        if (layoutParams.width == width) {
            return
        }
        layoutParams.width = width
        view.layoutParams = layoutParams
    }

    /**
     * Views whose params carry no margins are left untouched; an unchanged margin is skipped for
     * the same reason as in updateLayoutWidth.
     */
    private fun updateTopMargin(view: View, marginTop: Int) {
        val marginLayoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        if (marginLayoutParams.topMargin == marginTop) {
            return
        }
        marginLayoutParams.topMargin = marginTop
        view.layoutParams = marginLayoutParams
    }

    /**
     * 初始化音频录制器
     * @return true 表示初始化成功，false 表示失败
     */
    internal suspend fun initAudioRecorder(): Boolean {
        // Guards run in order: detached, login, account id, local file count, free storage. Each
        // failure shows a hint and returns false. Temp files are cleared and the pending file
        // created only after every guard passes.
        val context = context ?: return false
        // Suspends while the login state is checked and refreshed.
        val isLoginValid = PresetSyncCoordinator.checkAndRefreshLogin(true)
        if (!isLoginValid) {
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
        val appContext = context.applicationContext
        val storage = RecordingFileStore.from(appContext)
        // Reaching the limit exactly already blocks recording; for example, with a limit of N, N
        // stored files reject a new one.
        if (storage.listLocalRecordings(userId).size >= RECORDING_LOCAL_FILE_LIMIT) {
            LogUtil.e(TAG) { "initAudioRecorder failed: recording count reached limit" }
            showRecordingGuardHint(com.syralix.larkc1.shared_resource.R.string.recording_file_record_limit_reached)
            return false
        }
        // 至少需要 100MB 可用空间
        if (!storage.hasSufficientStorage(104857600L)) {
            LogUtil.e(TAG) { "initAudioRecorder failed: insufficient storage" }
            showRecordingGuardHint(com.syralix.larkc1.shared_resource.R.string.recording_file_download_storage_insufficient)
            return false
        }
        // Old temp files are removed before a new pending file is created.
        storage.clearTempFiles()
        val pendingFile = storage.createPendingRecordingFile()
        if (pendingFile == null) {
            LogUtil.e(TAG) { "initAudioRecorder failed: pending file unavailable" }
            showRecordingInitFailedHint()
            return false
        }
        // Session identity is captured here and read back by saveAndClose, which finalizes the
        // file under this user and name.
        currentRecordingUserId = userId
        currentRecordingDisplayName = storage.buildDefaultDisplayName(resolveAccountDisplayName(), userId)
        // Records at 48000 Hz into the pending file, capped at MAX_DURATION_MS. build() may return
        // null, in which case the method still returns true, so callers must check audioRecorder
        // themselves.
        audioRecorder = AudioRecordWav.Builder(context)
            .setOutputFile(pendingFile)
            .setSampleRate(48000)
            .setChannelConfig(false) 
            .setAudioFormat(true) 
            .setMaxDuration(MAX_DURATION_MS)
            .build().also {
                it?.applyPreferredInputDevice()
            }
        return true
    }

    /**
     * 使用 WebP 动图显示录制前波形
     */
    private fun showRecordingWaveform() {
        // Clears any previous animation callback and Glide request on the waveform view first, so
        // no older loop callback stays registered.
        if (context == null) return
        clearWebpAnimation()
        // Clearing the target cancels an in-flight load that would otherwise overwrite the new
        // image.
        Glide.with(this).clear(binding.ivWaveform)
        val transformation = CenterInside()
        Glide.with(this)
            .load(com.syralix.larkc1.c6201.R.mipmap.bg_voice_loading)
            .optionalTransform(transformation)
            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(transformation))
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // If the resource is not a WebpDrawable, nothing is cached or registered and
                    // the image is shown as loaded.
                    val drawable = resource as? WebpDrawable
                    webpDrawable = drawable
                    // The drawable loops forever. The end callback below restarts it while capture
                    // is running, in case the loop still ends.
                    drawable?.setLoopCount(WebpDrawable.LOOP_FOREVER)
                    webpAnimationCallback = object : Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(animatedDrawable: Drawable) {
                            // 仍在录制中时重新播放波形动画
                            if (isRecording && !isPaused) {
                                drawable?.start()
                            }
                        }
                    }
                    webpAnimationCallback?.let {
                        drawable?.registerAnimationCallback(it)
                    }
                    // Returning false lets Glide set the drawable on the view as usual.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    LogUtil.e(TAG) { "WebP 动画加载失败: ${e?.message}" }
                    return false
                }
            })
            .into(binding.ivWaveform)
    }

    /**
     * 暂停后切换到静态图
     */
    private fun showPausedWaveform() {
        // Shows the static paused image. The WebP callback is detached first so it cannot restart
        // the animation.
        if (context == null) return
        clearWebpAnimation()
        Glide.with(this)
            .load(com.syralix.larkc1.c6201.R.mipmap.bg_voice_stop)
            .transform(CenterInside())
            .into(binding.ivWaveform)
    }

    /**
     * The callback is unregistered before the drawable is stopped and the references are dropped.
     */
    private fun clearWebpAnimation() {
        webpAnimationCallback?.let {
            webpDrawable?.unregisterAnimationCallback(it)
        }
        webpAnimationCallback = null
        webpDrawable?.stop()
        webpDrawable = null
    }

    /**
     * Account info is tried before user info; the first non-blank name wins. A null result is
     * passed on to buildDefaultDisplayName.
     */
    private suspend fun resolveAccountDisplayName(): String? {
        return resolveDisplayNameFrom(AccountManager.getAccountInfo())
            ?: resolveDisplayNameFrom(AccountManager.getUserInfo())
    }

    /**
     * Candidate names are checked in list order. Each name is tried as-is, then as a getter: for
     * example "nickname", then "getNickname". The first trimmed, non-blank String is returned.
     */
    private fun resolveDisplayNameFrom(source: Any?): String? {
        if (source == null) return null
        val memberNames = listOf("nickname", "nickName", "userName", "username", "name")
        memberNames.forEach { memberName ->
            readStringMemberValue(source, memberName)?.let { return it }
            readStringMemberValue(source, buildGetterName(memberName))?.let { return it }
        }
        return null
    }

    /**
     * First looks for a public no-argument method with exactly this name; javaClass.methods also
     * includes inherited public methods. Lookup or invocation errors are swallowed by runCatching.
     */
    private fun readStringMemberValue(source: Any, memberName: String): String? {
        (runCatching {
            val method = source.javaClass.methods.firstOrNull {
                it.name == memberName && it.parameterCount == 0
            } ?: return@runCatching null
            method.invoke(source) as? String
        }.getOrNull()?.trim())?.let {
            // A blank method result falls through to the field lookup instead of ending the
            // search.
            if (it.isNotBlank()) return it
        }

        return (runCatching {
            // getDeclaredField only sees fields declared on the runtime class itself, not on
            // superclasses. A missing field or a non-String value yields null.
            val field = source.javaClass.getDeclaredField(memberName).apply { isAccessible = true }
            field.get(source) as? String
        }.getOrNull()?.trim())?.takeIf { it.isNotBlank() }
    }

    /**
     * Example: "userName" becomes "getUserName". An empty name gives just "get".
     */
    private fun buildGetterName(memberName: String): String {
        val capitalized = if (memberName.isEmpty()) {
            memberName
        } else {
            buildString {
                val first = memberName[0]
                // Locale.ROOT keeps the capitalization independent of the device language.
                append(if (first.isLowerCase()) first.titlecase(Locale.ROOT) else first.toString())
                append(memberName.substring(1))
            }
        }
        return "get$capitalized"
    }

    /**
     * Used for every session failure that has no more specific message.
     */
    internal fun showRecordingInitFailedHint() {
        showRecordingGuardHint(com.syralix.larkc1.shared_resource.R.string.recording_init_failed)
    }

    /**
     * Same hint dialog as showRecordingGuardHint, but takes ready text instead of a resource id.
     */
    private fun showRecordingGuardHintMessage(message: String) {
        val context = context ?: return
        val dialog = BaseDialog(context, com.syralix.application.common.R.style.DefaultDialogStyle)
        dialog.setTitle(getString(com.syralix.larkc1.shared_resource.R.string.dialog_title_hint))
        dialog.setMessage(message)
        dialog.setPositiveButton(getString(com.syralix.larkc1.shared_resource.R.string.dialog_ok)) { dialog.dismiss() }
        dialog.show()
    }

    private fun showRecordingGuardHint(messageResId: Int) {
        val context = context ?: return
        val dialog = BaseDialog(context, com.syralix.application.common.R.style.DefaultDialogStyle)
        dialog.setTitle(getString(com.syralix.larkc1.shared_resource.R.string.dialog_title_hint))
        dialog.setMessage(getString(messageResId))
        dialog.setPositiveButton(getString(com.syralix.larkc1.shared_resource.R.string.dialog_ok)) { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Resets the timer to its default text and the ring progress to 0.
     */
    private fun resetRecordingPanelUi() {
        binding.tvCurrentTime.setText(com.syralix.larkc1.shared_resource.R.string.voice_recording_time_current_default)
        binding.btnPlayPause.progress = 0f
    }

    /**
     * isRecording and isPaused both true with hasStartedActualRecording false is the "prepared"
     * state. toggleRecording reads it as a first start, and handleCompleteClick reads it as
     * nothing captured. Focus is released because no audio is being captured yet.
     */
    internal fun enterPreparedPausedState(animate: Boolean) {
        isRecording = true
        isPaused = true
        hasStartedActualRecording = false
        abandonAudioFocusIfNeeded()
        updateStepUi(isRecordingStep = true, animate = animate)
        resetRecordingPanelUi()
        updatePlayPauseButton()
        updateDialogDismissibility(true)
    }

    /**
     * Needs a recorder and granted audio focus; otherwise a hint is shown and nothing starts.
     */
    private fun startRecording(ensureRecordingStep: Boolean = true) {
        LogUtil.i(TAG) { "开始录制" }
        if (audioRecorder == null) {
            LogUtil.e(TAG) { "audioRecorder 未初始化，无法开始录制" }
            showRecordingInitFailedHint()
            return
        }
        // Focus is requested before capture; a failure shows a hint and leaves the state
        // unchanged.
        if (!requestAudioFocusForRecording()) {
            LogUtil.w(TAG) { "音频焦点申请失败，取消开始录制" }
            showAudioFocusRequestFailedHint()
            return
        }
        // From toggleRecording (false) the step switches only if the waveform is hidden, and
        // without animation. The default true always switches with animation.
        if (!ensureRecordingStep) {
            if (binding.ivWaveform.visibility != View.VISIBLE) {
                updateStepUi(isRecordingStep = true, animate = ensureRecordingStep)
            }
        } else {
            updateStepUi(isRecordingStep = true, animate = ensureRecordingStep)
        }
        // All session flags, the button and dismissibility are updated from these callbacks rather
        // than at the call site.
        audioRecorder?.startRecording(object : AudioRecordWav.RecordCallback {
            // Capture is running: the sheet is locked against swipe and cancel.
            override fun onStart(file: File) {
                LogUtil.i(TAG) { "录音开始" }
                isRecording = true
                isPaused = false
                hasStartedActualRecording = true
                // 更新播放/暂停按钮状态（显示带圆环的暂停按钮）
                updatePlayPauseButton()
                // 录制时禁用边界滑动关闭
                updateDialogDismissibility(false)
            }

            /**
             * 进度回调
             * @param elapsedTimeMs 已录制时长（毫秒）
             * @param remainingTimeMs 剩余时长（毫秒）
             */
            override fun onProgress(elapsedTimeMs: Long, remainingTimeMs: Long) {
                // Example: 150250 ms / 300500 ms × 100 gives 50 %. The value is clamped to 0–100.
                if (!canUpdateDialogUi()) return
                updateTimeDisplay(elapsedTimeMs)
                val percentage = (elapsedTimeMs.toFloat() / MAX_DURATION_MS.toFloat()) * 100f
                binding.btnPlayPause.progress = percentage.coerceIn(0f, 100f)
            }

            // Pausing keeps audio focus and makes the sheet dismissible again.
            override fun onPause(elapsedTimeMs: Long) {
                LogUtil.i(TAG) { "录音暂停" }
                isPaused = true
                // 更新播放/暂停按钮状态（显示带圆环的播放按钮）
                updatePlayPauseButton()
                // 暂停时允许边界滑动关闭
                updateDialogDismissibility(true)
            }

            /**
             * 录音恢复回调
             * @param elapsedTimeMs 已录制时长（毫秒）
             */
            override fun onResume(elapsedTimeMs: Long) {
                LogUtil.i(TAG) { "录音恢复" }
                isPaused = false
                hasStartedActualRecording = true
                // 更新播放/暂停按钮状态（显示带圆环的暂停按钮）
                updatePlayPauseButton()
                // 录制时禁用边界滑动关闭
                updateDialogDismissibility(false)
            }

            /**
             * 录音完成回调
             * @param file 录音文件
             * @param durationMs 总时长（毫秒）
             */
            override fun onComplete(file: File, durationMs: Long) {
                // Clears all flags, restores dismissibility only if the view can still be updated,
                // then saves and closes.
                LogUtil.i(TAG) { "录音完成: ${file.absolutePath}, 时长: ${durationMs}ms" }
                isRecording = false
                isPaused = false
                hasStartedActualRecording = false
                // 弹窗 UI 仍可用时才恢复可关闭状态
                if (canUpdateDialogUi()) {
                    updateDialogDismissibility(true)
                }
                saveAndClose(file, durationMs)
            }

            // Clears the flags and session identity, then shows an error dialog if still attached.
            override fun onError(error: Throwable) {
                LogUtil.e(TAG) { "录音错误: ${error.message}" }
                isRecording = false
                isPaused = false
                hasStartedActualRecording = false
                clearRecordingSessionState()
                if (canUpdateDialogUi()) {
                    updateDialogDismissibility(true)
                }
                context?.let {
                    val dialog = BaseDialog(it, com.syralix.application.common.R.style.DefaultDialogStyle)
                    dialog.setTitle(getString(com.syralix.larkc1.shared_resource.R.string.recording_error_title))
                    dialog.setMessage(getString(com.syralix.larkc1.shared_resource.R.string.recording_error_message))
                    dialog.setPositiveButton(getString(com.syralix.larkc1.shared_resource.R.string.dialog_ok)) { dialog.dismiss() }
                    dialog.show()
                }
            }

            // Clears the session, sends NORMAL_EVT if the device was in record mode, and returns
            // to step one so the user can start again.
            override fun onPermissionDenied() {
                LogUtil.e(TAG) { "录音权限被拒绝（录制过程中）" }
                isRecording = false
                isPaused = false
                hasStartedActualRecording = false
                clearRecordingSessionState()
                // 退出录音代唱模式
                if (startedAudioRecord) {
                    // Reset right after sending, so onDismiss does not send NORMAL_EVT a second
                    // time.
                    protocolSender.setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.NORMAL_EVT)
                    startedAudioRecord = false
                }
                // 录制过程中权限被撤销，退回到原始状态供重试
                updateStepUi(isRecordingStep = false, animate = true)
            }
        })
    }

    /**
     * Also called by updateHeartInfo when both mics go offline. The three cases are chosen in
     * order.
     */
    private fun handleCompleteClick() {
        LogUtil.i(TAG) { "完成按钮点击，isRecording=$isRecording, isPaused=$isPaused" }
        isDismissedBySwipe = false
        // Case one: prepared but nothing captured, so cancel and dismiss without saving.
        when {
            (isRecording || isPaused) && !hasStartedActualRecording -> {
                LogUtil.i(TAG) { "当前未真正开始录制，完成按钮直接关闭弹窗" }
                cancelRecordingForDismiss()
                dismiss()
            }
            // Case two: capture has started, running or paused. Stop, and let onComplete save and
            // dismiss.
            isRecording || isPaused -> {
                LogUtil.i(TAG) { "停止录制，等待完成回调" }
                audioRecorder?.stopRecording()
            }
            else -> {
                LogUtil.w(TAG) { "录制已停止，直接关闭" }
                dismiss()
            }
        }
    }

    /**
     * Releases focus, exits device record mode and stops the service before any file work. Missing
     * session identity or context dismisses with a hint and never invokes onRecordComplete.
     */
    private fun saveAndClose(file: File, durationMs: Long) {
        LogUtil.i(TAG) { "保存录音文件: ${file.absolutePath}" }
        isDismissedBySwipe = false
        abandonAudioFocusIfNeeded()
        // 退出录音代唱模式
        protocolSender.setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.NORMAL_EVT)
        startedAudioRecord = false
        stopVoiceRecordingForegroundService()
        val appContext = context?.applicationContext
        val userId = currentRecordingUserId
        val displayName = currentRecordingDisplayName

        // A null user id here means the session was cleared, for example by cancel or error,
        // before completion.
        if (appContext == null || userId.isNullOrBlank()) {
            LogUtil.e(TAG) { "saveAndClose failed: recording session identity missing" }
            clearRecordingSessionState()
            showRecordingInitFailedHint()
            dismiss()
            return
        }

        lifecycleScope.launch {
            // Finalization runs on Dispatchers.IO. Because it runs inside lifecycleScope, it is
            // cancelled if the fragment is destroyed first.
            val finalizedFile = withContext(Dispatchers.IO) {
                RecordingFileStore.from(appContext).finalizePendingRecording(
                    userId,
                    displayName,
                    file
                )
            }
            clearRecordingSessionState()

            // A null result means the pending file could not be turned into a saved recording.
            if (finalizedFile == null) {
                LogUtil.e(TAG) { "saveAndClose failed: finalize pending recording returned null" }
                showRecordingInitFailedHint()
                dismiss()
                return@launch
            }

            // The host receives the finalized file, not the pending one, together with the
            // recorder-reported duration.
            onRecordComplete?.invoke(finalizedFile, durationMs)
            dismiss()
        }
    }

    /**
     * Cancels and releases the old recorder, releases focus and clears identity before creating a
     * new session. On failure it reverts to step one and exits device record mode. On success it
     * returns to the prepared state without animation.
     */
    private fun reRecord() {
        LogUtil.i(TAG) { "重录按钮点击" }
        // 销毁旧的录音器
        audioRecorder?.cancelRecording()
        abandonAudioFocusIfNeeded()
        clearRecordingSessionState()
        audioRecorder?.release()
        audioRecorder = null
        lifecycleScope.launch {
            // Repeats every guard from the first start, including the file-limit and storage
            // checks.
            val isInitSuccess = initAudioRecorder()
            if (!isInitSuccess || audioRecorder == null) {
                isRecording = false
                isPaused = false
                hasStartedActualRecording = false
                if (startedAudioRecord) {
                    protocolSender.setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.NORMAL_EVT)
                    startedAudioRecord = false
                }
                updateStepUi(isRecordingStep = false, animate = true)
                return@launch
            }
            enterPreparedPausedState(animate = false)
        }
    }

    private fun clearRecordingSessionState() {
        currentRecordingUserId = null
        currentRecordingDisplayName = ""
    }

    /**
     * Paused with nothing captured leads to a first start. Paused after capture leads to a resume
     * once focus is held. Any other state leads to a pause. The recorder callbacks then update the
     * flags.
     */
    private fun toggleRecording() {
        // isPaused is also true in the prepared state, which is why hasStartedActualRecording
        // decides between start and resume.
        if (isPaused) {
            if (!hasStartedActualRecording) {
                LogUtil.i(TAG) { "切换录制状态 first start" }
                startRecording(ensureRecordingStep = false)
            } else {
                LogUtil.i(TAG) { "切换录制状态 resume" }
                if (ensureAudioFocusForResume()) {
                    audioRecorder?.resumeRecording()
                }
            }
        } else {
            LogUtil.i(TAG) { "切换录制状态 pause" }
            audioRecorder?.pauseRecording()
        }
    }

    /**
     * 更新播放/暂停按钮显示（带圆环进度）
     */
    private fun updatePlayPauseButton() {
        // 外部控件传入的是“正在录制”语义，不是图标语义：
        // 未暂停时按钮内部为暂停图标；暂停时外观切换为播放图标。
        binding.btnPlayPause.isRecording = isRecording && !isPaused
        // isRecording 表示是否已开始录制过程（包含开始前初始化态）；
        // isPaused 用于区分“暂停中显示播放图标”与“运行中显示暂停图标”。
        if (isPaused) {
            // Each call reloads the image, so waveform switching always goes through
            // clearWebpAnimation.
            showPausedWaveform()
        } else {
            // 录制中播放 WebP 动图波形
            showRecordingWaveform()
        }
    }

    /**
     * 更新时间显示
     */
    private fun updateTimeDisplay(elapsedTimeMs: Long) {
        // Example: 125400 ms is 125 s, which gives 2 minutes and 5 seconds, shown as "02:05". The
        // cap of 300500 ms shows "05:00".
        val elapsedSeconds = elapsedTimeMs / 1000
        val elapsedMinutes = elapsedSeconds / 60
        val elapsedSecondsRemainder = elapsedSeconds % 60
        val currentTimeStr = String.format("%02d:%02d", elapsedMinutes, elapsedSecondsRemainder)
        binding.tvCurrentTime.setText(currentTimeStr)
    }

    /**
     * 更新音频接收设备显示
     */
    private fun updateAudioReceiveDeviceView() {
        // Reads the currently selected device name and formats it into the label string.
        val context = context ?: return
        val deviceName = AudioReceiveDeviceStore.selectedDeviceName(context)
        binding.tvAudioReceiveDevice.setText(
            getString(com.syralix.larkc1.shared_resource.R.string.audio_receive_current_device, deviceName)
        )
    }

    /**
     * Cleanup on every dismiss: release the VU subscription, send NORMAL_EVT if in record mode,
     * drop posted focus callbacks, null the host callbacks and unregister predictive back, then
     * call super.
     */
    @Suppress("DEPRECATION")
    override fun onDismiss(dialog: DialogInterface) {
        releaseVuSubscription()
        if (startedAudioRecord) {
            protocolSender.setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.NORMAL_EVT)
            LogUtil.i(TAG) { "退出录音代唱模式 " }
        }
        clearPendingCallbacks()
        clearExternalReferences()
        unregisterPredictiveBack()
        super.onDismiss(dialog)
    }

    /**
     * Cancel comes from back or an outside touch while cancelable; the session is cancelled before
     * the normal dismiss flow.
     */
    override fun onCancel(dialog: DialogInterface) {
        cancelRecordingForDismiss()
        super.onCancel(dialog)
    }

    /**
     * 停止当前录制会话，避免录制状态在关闭弹窗后继续残留。
     */
    private fun cancelRecordingForDismiss() {
        // The recorder is cancelled only while a session is active. Identity, focus and the
        // foreground service are cleared in every case.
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
     * Returns false when detached; otherwise returns the result of the service start.
     */
    internal fun startVoiceRecordingForegroundService(): Boolean {
        val context = context ?: return false
        return VoiceRecordingForegroundService.start(context)
    }

    private fun stopVoiceRecordingForegroundService() {
        val context = context ?: return
        VoiceRecordingForegroundService.stop(context)
    }

    /**
     * Removes every posted runnable on the focus handler, including pending pauses after a focus
     * loss.
     */
    private fun clearPendingCallbacks() {
        audioFocusHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Prevents the host's lambdas from running after this dialog is gone.
     */
    private fun clearExternalReferences() {
        onRecordComplete = null
        onEnterRecordMode = null
        onRerecordClick = null
    }

    /**
     * Mirrors the key listener: back is ignored while capture is running, and otherwise cancels
     * and dismisses.
     */
    private fun setupPredictiveBack() {
        if (!isPredictiveBackSupported()) return
        if (onBackInvokedCallback != null) return
        // The null check above keeps onStart from registering a second callback.
        val callback = OnBackInvokedCallback {
            if (isRecording && !isPaused) {
                return@OnBackInvokedCallback
            }
            cancelRecordingForDismiss()
            dismiss()
        }
        onBackInvokedCallback = callback
        (activity as? Activity)?.onBackInvokedDispatcher
            ?.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
    }

    /**
     * Runs in both onStop and onDismiss; the second call finds null and does nothing.
     */
    private fun unregisterPredictiveBack() {
        if (!isPredictiveBackSupported()) return
        onBackInvokedCallback?.let {
            (activity as? Activity)?.onBackInvokedDispatcher
                ?.unregisterOnBackInvokedCallback(it)
        }
        onBackInvokedCallback = null
    }

    override fun onDestroyView() {
        // The flag is cleared first, so recorder, heartbeat and delayed callbacks stop touching
        // the binding during teardown.
        isBindingReadyForUiUpdate = false
        releaseVuSubscription()
        clearPendingCallbacks()
        Glide.with(this).clear(binding.ivWaveform)
        binding.ivWaveform.setImageDrawable(null)
        binding.viewVolume.protocolSender = null
        clearWebpAnimation()
        
        // 检测是否通过滑动关闭（BottomSheet STATE_HIDDEN）
        if (isDismissedBySwipe) {
            // Only a swipe dismissal cancels an active capture here; every path then releases the
            // recorder below.
            LogUtil.i(TAG) { "检测到滑动关闭，取消录制" }
            // 滑动关闭时立即取消录制
            if (isRecording || isPaused) {
                audioRecorder?.cancelRecording()
            }
        }

        // Releasing and nulling the recorder means a new session always builds a fresh one through
        // initAudioRecorder.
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
     * 监听 BottomSheet 状态变化，检测滑动关闭
     */
    override fun onBottomSheetStateChanged(newState: Int) {
        super.onBottomSheetStateChanged(newState)

        // Only STATE_HIDDEN counts as a swipe; other states leave the flag as it is.
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // 滑动到隐藏，标记为滑动关闭
            LogUtil.i(TAG) { "BottomSheet 状态变为 HIDDEN，标记为滑动关闭" }
            isDismissedBySwipe = true
        }
    }

    /**
     * The VU subscription is acquired here and released in onStop, so it is held only while
     * started. Pad sizing is redone using waveform visibility as the current step.
     */
    override fun onStart() {
        super.onStart()
        acquireVuSubscription()
        applyPadDialogWidth()
        // Waveform visibility stands for "on the recording step".
        applyPadContentWidth(binding.ivWaveform.visibility == View.VISIBLE)
        setNavigationBarIconLight(false)
        setupPredictiveBack()
    }

    /**
     * Picks up changes made on the receive-device screen.
     */
    override fun onResume() {
        super.onResume()
        updateAudioReceiveDeviceView()
        audioRecorder?.applyPreferredInputDevice()
    }

    /**
     * PAD 端进入录音弹窗后，去掉弹窗自身背景，改由 root 绘制整体居中的卡片背景。
     */
    private fun applyPadDialogWidth() {
        // Pad only: the sheet container becomes transparent, root draws the card background at the
        // pad width and is centered horizontally when its params are FrameLayout params.
        val context = context ?: return
        if (!ScreenUtil.isSw600(context)) {
            return
        }
        val bottomSheetView = findBottomSheetView() ?: return
        bottomSheetView.setBackgroundColor(Color.TRANSPARENT)
        binding.root.setBackgroundResource(com.syralix.application.common.R.drawable.bg_bottom_sheet_111)
        binding.layoutBg.setBackgroundColor(Color.TRANSPARENT)
        (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
            val stepOneWidth = PAD_DIALOG_WIDTH_DP.dpToPx(context)
            if (layoutParams.width != stepOneWidth) {
                layoutParams.width = stepOneWidth
            }
            (layoutParams as? FrameLayout.LayoutParams)?.gravity = Gravity.CENTER_HORIZONTAL
            binding.root.layoutParams = layoutParams
        }
    }

    /**
     * Paired with onStart: the subscription and back callback are released on every stop.
     */
    override fun onStop() {
        releaseVuSubscription()
        unregisterPredictiveBack()
        super.onStop()
    }

    // region Tactical Methods - Volume Subscription
    private fun acquireVuSubscription() {
        // The flag makes acquire and release strictly alternate. The "voice_recording" key must
        // match the one used in release.
        if (!isVuSubscriptionAcquired && ::protocolSender.isInitialized) {
            C6201VuSubscriptionCoordinator.acquire(
                "voice_recording",
                protocolSender,
                C6201VuSubscriptionCoordinator.Requirement(
                    true,
                    true
                )
            )
            isVuSubscriptionAcquired = true
        }
    }

    /**
     * Skipped if nothing was acquired or the sender was never set.
     */
    private fun releaseVuSubscription() {
        if (isVuSubscriptionAcquired && ::protocolSender.isInitialized) {
            C6201VuSubscriptionCoordinator.release("voice_recording", protocolSender)
            isVuSubscriptionAcquired = false
        }
    }
    // endregion

    // region Tactical Methods - Audio Focus
    private fun requestAudioFocusForRecording(): Boolean {
        // Returns false if detached or no AudioManager is available; the manager is cached for
        // abandoning focus later.
        val context = context ?: return false
        val amgr = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return false
        audioManager = amgr
        // On API 26+ a cached request is used, asking for full gain for voice-communication
        // speech, accepting delayed gain and delivering changes on the main handler. Older
        // versions use the legacy music-stream call.
        val focusRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val request = audioFocusRequest ?: AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build()
                )
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(audioFocusChangeListener, audioFocusHandler)
                .build()
                .also { audioFocusRequest = it }
            amgr.requestAudioFocus(request)
        } else {
            @Suppress("DEPRECATION")
            amgr.requestAudioFocus(
                audioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
        // Only REQUEST_GRANTED counts. A delayed grant returns false here, so recording does not
        // start; a later GAIN callback only sets the flag.
        val granted = focusRequest == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        hasAudioFocus = granted
        return granted
    }

    /**
     * Does nothing unless focus is held and a manager was cached.
     */
    private fun abandonAudioFocusIfNeeded() {
        if (!hasAudioFocus) return
        val amgr = audioManager ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest?.let { amgr.abandonAudioFocusRequest(it) }
        } else {
            @Suppress("DEPRECATION")
            amgr.abandonAudioFocus(audioFocusChangeListener)
        }
        hasAudioFocus = false
    }

    /**
     * Used before resuming: no new request if focus is still held; a failure shows a hint and the
     * resume is skipped.
     */
    private fun ensureAudioFocusForResume(): Boolean {
        if (hasAudioFocus) return true
        val granted = requestAudioFocusForRecording()
        if (!granted) {
            LogUtil.w(TAG) { "恢复录音前申请音频焦点失败" }
            showAudioFocusRequestFailedHint()
        }
        return granted
    }

    /**
     * Acts only when attached and actually capturing (not paused). The pause arrives through the
     * recorder's onPause callback.
     */
    private fun pauseRecordingDueToFocusLoss() {
        if (!isAdded || isDetached || !isRecording || isPaused) return
        LogUtil.i(TAG) { "音频焦点丢失，自动暂停录音" }
        audioRecorder?.pauseRecording()
    }

    /**
     * Shown only while resumed, so a focus failure in the background does not open a dialog.
     */
    private fun showAudioFocusRequestFailedHint() {
        if (!isResumed) return
        val context = context ?: return
        val dialog = BaseDialog(context, com.syralix.application.common.R.style.DefaultDialogStyle)
        dialog.setTitle(getString(com.syralix.larkc1.shared_resource.R.string.dialog_title_hint))
        dialog.setMessage(getString(com.syralix.larkc1.shared_resource.R.string.recording_audio_focus_failed))
        dialog.setPositiveButton(getString(com.syralix.larkc1.shared_resource.R.string.dialog_ok)) { dialog.dismiss() }
        dialog.show()
    }
    // endregion

    override fun fitNavBarHeight(originalNavBarHeight: Int): Boolean {
        // Stores the inset height and reapplies bottom padding for the current step. Returning
        // false is passed back to the base class.
        navHeight = originalNavBarHeight
        // 根据当前 step 重新应用底部间距
        context?.let {
            binding.root.setPadding(0, 0, 0, resolveBottomPadding(it, binding.ivWaveform.visibility == View.VISIBLE))
        }
        return false
    }

    private fun resolveBottomPadding(context: Context, isRecordingStep: Boolean): Int {
        // The pad value applies only to the recording step. Step one uses the phone value on every
        // screen size.
        val paddingDp = when {
            ScreenUtil.isSw600(context) && isRecordingStep -> {
                PAD_RECORDING_BOTTOM_PADDING_DP
            }

            isRecordingStep -> PHONE_RECORDING_BOTTOM_PADDING_DP
            else -> PHONE_STEP_ONE_BOTTOM_PADDING_DP
        }
        // Example: a 48 px inset on a phone's recording step at density 3.0 gives 48 + 150 = 198
        // px.
        return navHeight + paddingDp.dpToPx(context)
    }

    override fun isTransparentNavigation(window: Window): Boolean {
        // The parsed color is applied to the window's navigation-bar background through
        // DialogNavigationBarBackground.
        val color = Color.parseColor("#111111")
        DialogNavigationBarBackground.apply(window, color)
        return false
    }

    // region Display Helpers
    /**
     * 根据录制状态更新边界滑动关闭功能
     * @param dismissible true 允许滑动关闭，false 禁止滑动关闭
     */
    private fun updateDialogDismissibility(dismissible: Boolean) {
        // Locked only while capture runs (onStart and onResume); unlocked everywhere else.
        // cancelable controls back and outside-touch cancel, draggable controls swipe, and an
        // INVISIBLE indicator keeps its layout space.
        val dialog = dialog
        val bottomSheetDialog = dialog as? BottomSheetDialog

        // 设置 Dialog 的 cancelable 状态
        dialog?.setCancelable(dismissible)

        // 设置 BottomSheet 的 draggable 状态
        bottomSheetDialog?.behavior?.isDraggable = dismissible

        // 同时控制拖拽指示器的显示/隐藏
        binding.viewTopIndicator.visibility = if (dismissible) View.VISIBLE else View.INVISIBLE

        LogUtil.i(TAG) { "updateDialogDismissibility: dismissible=$dismissible" }
    }
    // endregion
}
