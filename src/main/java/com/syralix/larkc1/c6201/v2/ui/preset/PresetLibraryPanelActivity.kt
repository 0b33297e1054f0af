/*
 * Shows a bottom drawer over a blurred snapshot of the calling screen, with three tab fragments
 * for presets and a recording preview player above them. start() captures the blur bitmap into a
 * companion field before navigating. initView() consumes that bitmap, slides the content up,
 * builds the tabs and fragments, and wires the recording entry. Every close path, including
 * finish(), goes through closeWithDrawerAnimation(). That method stops playback, slides the
 * content down, and only then calls the real finish. The recording entry and playback controls are
 * enabled only for the RX main product over a non-BLE transport, and transport-switch callbacks
 * refresh that state.
 */
package com.syralix.larkc1.c6201.v2.ui.preset

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.isGone
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.syralix.account.AccountManager
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.FastBlurUtility
import com.syralix.application.common.util.FastClick
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.service.ServiceManager
import com.syralix.component.audio_player.manager.AudioPlayerManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.recording.RecordingFileStore
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.databinding.ActivityPresetLibraryPanelBinding
import com.syralix.larkc1.c6201.databinding.ViewPresetPanelRecordingEmptyBinding
import com.syralix.larkc1.c6201.navigation.session.C6201TransportAutoSwitchCoordinator
import com.syralix.larkc1.c6201.ui.home.C6201HomeHost
import com.syralix.larkc1.c6201.ui.home.RecordingFileEntryContract
import com.syralix.larkc1.c6201.ui.home.popup.RecordHelpTipPopup
import com.syralix.larkc1.c6201.ui.home.preset.library.PresetLibraryFragment
import com.syralix.larkc1.c6201.ui.home.preset.my.MyPresetHomeListFragment
import com.syralix.larkc1.c6201.ui.home.tuning.dialog.C6201WavPlayerBehaviorDelegate
import com.syralix.larkc1.c6201.ui.home.tuning.dialog.HomeRecordingWavPlayerBehaviorDelegate
import com.syralix.larkc1.c6201.ui.home.tuning.dialog.RemoteRecordingConditionDialog
import com.syralix.larkc1.c6201.ui.home.tuning.dialog.VoiceRecordingDialogV2
import com.syralix.larkc1.c6201.ui.recording.RecordingListRefreshSignals
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.larkc1.c6201.util.scaledDp
import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import com.syralix.larkc1.c6201.v2.ui.preset.contract.PresetLibraryPanelIntent
import com.syralix.larkc1.c6201.v2.ui.preset.viewmodel.PresetLibraryPanelViewModel
import com.syralix.larkc1.c6201.widget.view.HLTabTagBarView
import com.syralix.larkc1.shared_resource.R as SharedR
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity

import java.io.File

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/c6201/preset/library-panel")
class PresetLibraryPanelActivity :
    BaseUSBActivity<ActivityPresetLibraryPanelBinding, PresetLibraryPanelViewModel>(
        ActivityPresetLibraryPanelBinding::inflate,
        false
    ),
    C6201HomeHost,
    C6201TransportAutoSwitchCoordinator.TransportSwitchListener {

    companion object {
        private const val EXTRA_CHANNEL_CODE = "extra_channel_code"
        /**
         * Static handoff between start() and applyBlurBackground(). It holds a bitmap until the
         * next instance of this activity reads it, and it is cleared on that read.
         */
        private var pendingBlurBackgroundBitmap: Bitmap? = null
        /**
         * Shared by the enter and exit slide animations so both take the same time.
         */
        private const val DRAWER_ANIMATION_DURATION_MS = 220L

        /**
         * The blur is captured from the calling Activity before navigation, so it shows the
         * caller's content rather than this screen. A non-Activity context gets no bitmap, so
         * applyBlurBackground() blurs this activity's own window instead.
         */
        fun start(context: Context, channelCode: String = "p00026") {
            val fromActivity = context is Activity
            
            // 在启动前预绘制高斯模糊背景
            val activityForBlur = context as? Activity
            if (activityForBlur != null) {
                pendingBlurBackgroundBitmap = FastBlurUtility.getBlurBackgroundDrawer(activityForBlur)
            }
            
            val postcard = ARouter.getInstance()
                .build("/c6201/preset/library-panel")
                .withString(EXTRA_CHANNEL_CODE, channelCode)
            
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!fromActivity) {
                postcard.withFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            
            postcard.navigation(context)
            
            // 禁用转场动画
            (context as? Activity)?.overridePendingTransition(R.anim.anim_no_op, R.anim.anim_no_op)
        }
    }

    /**
     * A missing or blank extra falls back to the same default channel code that start() uses.
     */
    private val presetLibraryChannelCode: String by lazy {
        intent.getStringExtra(EXTRA_CHANNEL_CODE)?.takeIf { it.isNotBlank() } ?: "p00026"
    }

    /**
     * Indexes both contentTags and the tab bar, with 0 being the library tab. It is not saved, so
     * after recreation it starts at 0 again.
     */
    private var currentTabIndex = 0
    /**
     * Set once when the exit animation begins and never reset, so repeated back presses, close
     * clicks or finish() calls start only one animation.
     */
    private var isClosingWithDrawerAnimation = false
    /**
     * The order must match the tab order in initTabBar() and the fragment order in
     * initContentFragments() and switchToTab().
     */
    private val contentTags = listOf(
        "tab_library",
        "tab_recommended",
        "tab_my_preset"
    )

    /**
     * Asks the view model for master and slave sound card info and the current device preset as
     * soon as the activity exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 禁用Activity转场动画
        overridePendingTransition(R.anim.anim_no_op, R.anim.anim_no_op)
        // Paired with removeListener() in onDestroy() so the coordinator does not keep a destroyed
        // activity.
        C6201TransportAutoSwitchCoordinator.addListener(this)
        viewModel.dispatch(PresetLibraryPanelIntent.GetDeviceInfoIntent(DeviceControlConstant.DeviceType.SOUND_CARD_MASTER))
        viewModel.dispatch(PresetLibraryPanelIntent.GetDeviceInfoIntent(DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE))
        viewModel.dispatch(PresetLibraryPanelIntent.GetDevicePreset)
    }

    /**
     * Edge-to-edge runs first so the inset helpers see the final window flags. The blur background
     * is set before the drawer starts sliding so the backdrop is never empty. Back press and the
     * close icon both route to the animated close.
     */
    override fun initView() {
        initEdgeToEdge()
        applyBlurBackground()
        playDrawerEnterAnimation()
        binding.ivClose.setOnClickListener { closeWithDrawerAnimation() }
        binding.ivClose.contentDescription = getString(SharedR.string.cancel)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                closeWithDrawerAnimation()
            }
        })
        setupTitleIconCircle()
        bindPresetTitleMarqueeLimit()
        initTabBar()
        initContentFragments()
        initAudioRecording()
    }

    override fun initData() {
        lifecycleScope.launch {
            syncPresetStylesOnInit()
        }
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // Collection stays active while the activity is at least CREATED, so it continues
            // while paused or stopped and is cancelled only on destroy.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeFlows(this)
            }
        }
    }

    /**
     * The stop guard is reset so the next close can stop playback again. Player availability and
     * the restored recording are refreshed because the transport or files may have changed while
     * the activity was away.
     */
    override fun onResume() {
        super.onResume()
        hasStoppedRecordingSingingPlayback = false
        viewModel.dispatch(PresetLibraryPanelIntent.OnStartIntent)
        updateWavPlayerAvailability()
        refreshCurrentUserRecordingFile()
    }

    override fun onPause() {
        super.onPause()
        // Paired with OnStartIntent in onResume(), so the view model sees a start/stop pair per
        // foreground cycle.
        viewModel.dispatch(PresetLibraryPanelIntent.OnStopIntent)
    }

    /**
     * Any finish() call, including from base classes, becomes the animated close. The real finish
     * happens in super.finish() at the end of that animation.
     */
    override fun finish() {
        closeWithDrawerAnimation()
    }

    /**
     * Both system bars use transparent scrims in dark style. On API 28+ the window extends into
     * short-edge display cutouts, and the title and scroll content get inset padding instead.
     */
    private fun initEdgeToEdge() {
        val lightScrim = Color.TRANSPARENT
        val darkScrim = Color.TRANSPARENT
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(lightScrim),
            navigationBarStyle = SystemBarStyle.dark(darkScrim)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsets(binding.ctTitle)
        binding.svContent.let { WindowInsetsHelper.setNavigationBarInsetsPadding(it) }
    }

    /**
     * The cached bitmap is cleared before use so a later instance cannot reuse it. Without a
     * cached bitmap, the activity blurs its own window, and any throwable from that falls back to
     * a gradient drawable.
     */
    private fun applyBlurBackground() {
        val cachedBitmap = pendingBlurBackgroundBitmap
        pendingBlurBackgroundBitmap = null

        if (cachedBitmap != null) {
            binding.viewBlurBackground.background = BitmapDrawable(resources, cachedBitmap)
            return
        }

        try {
            binding.viewBlurBackground.background = BitmapDrawable(
                resources,
                FastBlurUtility.getBlurBackgroundDrawer(this)
            )
        } catch (throwable: Throwable) {
            binding.viewBlurBackground.setBackgroundResource(R.drawable.shape_bg_track_all_gradient)
        }
    }

    /**
     * The content is pushed down by the screen height at once so it never shows at rest before the
     * first frame. At pre-draw the real height is known, for example a 1200 px panel starts at
     * 1200 rather than 2400. From there it decelerates to 0.
     */
    private fun playDrawerEnterAnimation() {
        val screenHeight = resources.displayMetrics.heightPixels.toFloat()
        binding.clContent.animate().cancel()
        binding.clContent.translationY = screenHeight
        binding.clContent.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself first so the animation runs only on the first
                // pre-draw. Returning true lets that frame draw.
                binding.clContent.viewTreeObserver.takeIf { it.isAlive }?.removeOnPreDrawListener(this)
                if (isFinishing || isDestroyed) return true

                binding.clContent.translationY = binding.clContent.height.takeIf { it > 0 }?.toFloat() ?: screenHeight
                binding.clContent.animate()
                    .translationY(0f)
                    .setDuration(DRAWER_ANIMATION_DURATION_MS)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
                return true
            }
        })
    }

    /**
     * Playback is stopped before the slide so the device and player go quiet even if the activity
     * dies mid-animation. posting defers the height read until after layout, so an early close
     * still slides by the measured height. A zero height falls back to the screen height.
     */
    private fun closeWithDrawerAnimation() {
        if (isClosingWithDrawerAnimation) return
        isClosingWithDrawerAnimation = true
        stopRecordingSingingPlayback()

        binding.clContent.post {
            val targetTranslationY = binding.clContent.height.takeIf { it > 0 }?.toFloat()
                ?: resources.displayMetrics.heightPixels.toFloat()
            binding.clContent.animate().cancel()
            binding.clContent.animate()
                .translationY(targetTranslationY)
                .setDuration(DRAWER_ANIMATION_DURATION_MS)
                .setInterpolator(AccelerateInterpolator())
                .withEndAction {
                    // super.finish() reaches Activity.finish() directly. Calling finish() here
                    // would re-enter the override and return at the guard.
                    super.finish()
                    overridePendingTransition(R.anim.anim_no_op, R.anim.anim_no_op)
                }
                .start()
        }
    }

    /**
     * Tab ids 1 to 3 are set but only positions reach switchToTab(), and tab 0 starts selected.
     * The edit tag on the third tab is throttled by FastClick and runs its action in
     * lifecycleScope.
     */
    private fun initTabBar() {
        binding.tabTagBar.setTabs(
            listOf(
                HLTabTagBarView.TabItem(
                    id = 1,
                    title = getString(SharedR.string.tab_preset_library)
                ),
                HLTabTagBarView.TabItem(
                    id = 2,
                    title = getString(R.string.common_preset)
                ),
                HLTabTagBarView.TabItem(
                    id = 3,
                    title = getString(SharedR.string.tab_myPreset),
                    tagView = createTextTagView(getString(SharedR.string.edit)) {
                        if (!FastClick.isFastClick(it)) {
                            lifecycleScope.launch {
                                startMinePreset()
                            }
                        }
                    }
                )
            ),
            0
        )

        binding.tabTagBar.onTabSelectedListener = { index, _ ->
            switchToTab(index)
        }
    }

    /**
     * Text size and padding use scaledDp values, with padding converted to px. For example, 6 and
     * 1.5 scaled dp become the horizontal and vertical padding.
     */
    private fun createTextTagView(text: String, onClick: (TextView) -> Unit): View {
        return TextView(this).apply {
            this.text = text
            setTextColor(androidx.core.content.ContextCompat.getColor(context, com.syralix.larkc1.c6201.R.color.how_to_connect_circle))
            textSize = scaledDp(11f)

            setBackgroundResource(com.syralix.larkc1.c6201.R.drawable.bg_tab_tag)
            val paddingH = SizeUtils.dp2px(scaledDp(6f).toFloat())
            val paddingV = SizeUtils.dp2px(scaledDp(1.5f).toFloat())
            setPadding(paddingH, paddingV, paddingH, paddingV)

            setOnClickListener { onClick(this) }
        }
    }

    /**
     * After recreation the FragmentManager has already restored the tagged fragments. Adding them
     * again would duplicate them, so that branch only shows the current tab and hides the rest. On
     * first launch all three are added at once, with every non-current fragment hidden.
     */
    private fun initContentFragments() {
        val fragmentManager = supportFragmentManager
        val existingFragments = contentTags.map { fragmentManager.findFragmentByTag(it) }
        if (existingFragments.any { it != null }) {
            val transaction = fragmentManager.beginTransaction()
            contentTags.forEachIndexed { index, tag ->
                fragmentManager.findFragmentByTag(tag)?.let { fragment ->
                    if (index == currentTabIndex) {
                        transaction.show(fragment)
                    } else {
                        transaction.hide(fragment)
                    }
                }
            }
            transaction.commit()
        } else {
            val fragments = listOf(
                PresetLibraryFragment.newInstance(presetLibraryChannelCode),
                RecommendedPresetSceneTabFragment(),
                MyPresetHomeListFragment(),
            )
            val transaction = fragmentManager.beginTransaction()
            fragments.forEachIndexed { index, fragment ->
                transaction.add(com.syralix.larkc1.c6201.R.id.layout_content, fragment, contentTags[index])
                if (index != currentTabIndex) transaction.hide(fragment)
            }
            // commitNow() attaches the fragments synchronously, so prepareForHomeTabSwitch() and
            // later findFragmentByTag() lookups in switchToTab() see them.
            transaction.commitNow()
            fragments[currentTabIndex].let { current ->
                if (current is PresetLibraryFragment) {
                    current.prepareForHomeTabSwitch()
                }
            }
        }
    }

    /**
     * Fragments are looked up by tag and created only if missing. An index outside 0 to 2 returns
     * before any change. Choosing index 1 also reports one click_for_you_times count.
     */
    private fun switchToTab(index: Int) {
        if (index == currentTabIndex) return
        if (index == 1) {
            C6201AnalyticsReporter.reportCount("click_for_you_times", 1)
        }
        val fm = supportFragmentManager
        val outFragment = fm.findFragmentByTag(contentTags[currentTabIndex])
        val existingInFragment = fm.findFragmentByTag(contentTags[index])
        val inFragment = existingInFragment ?: when (index) {
            0 -> PresetLibraryFragment.newInstance(presetLibraryChannelCode)
            1 -> RecommendedPresetSceneTabFragment()
            2 -> MyPresetHomeListFragment()
            else -> return
        }
        // The library fragment is prepared before the transaction that shows or adds it.
        if (existingInFragment is PresetLibraryFragment) {
            existingInFragment.prepareForHomeTabSwitch()
        }
        if (inFragment is PresetLibraryFragment) {
            inFragment.prepareForHomeTabSwitch()
        }
        val transaction = fm.beginTransaction()
        outFragment?.let { transaction.hide(it) }
        if (existingInFragment == null) {
            transaction.add(com.syralix.larkc1.c6201.R.id.layout_content, inFragment, contentTags[index])
        } else {
            transaction.show(inFragment)
        }
        // commitNow() applies the hide/show before currentTabIndex moves, so the next switch finds
        // the right outgoing fragment.
        transaction.commitNow()
        currentTabIndex = index
    }

    private var recordHelpTipPopup: RecordHelpTipPopup? = null
    private var remoteRecordingConditionDialog: RemoteRecordingConditionDialog? = null
    /**
     * The file recorded in this session. It is offered ahead of the applied recording when the
     * entry is restored, and cleared on logout-like resets.
     */
    private var currentSessionRecordingFile: File? = null
    /**
     * Lazy without synchronization, so it is read only from main-thread callbacks and coroutines
     * on lifecycleScope.
     */
    private val recordingFileStore: RecordingFileStore by lazy(LazyThreadSafetyMode.NONE) { RecordingFileStore.from(this) }
    /**
     * Makes stopRecordingSingingPlayback() run at most once per resume cycle, and onResume()
     * clears it.
     */
    private var hasStoppedRecordingSingingPlayback: Boolean = false

    /**
     * The player's behavior delegate wraps the device-messenger delegate with analytics hooks:
     * play reports the preview and marks a start, and stop marks an end. The record action view
     * and the empty-state start row share one handler.
     */
    private fun initAudioRecording() {
        setupRecordingEmptyStateView()
        binding.wavPlayerView.setAutoReplayEnabled(true)
        binding.wavPlayerView.behaviorDelegate = (
            HomeRecordingWavPlayerBehaviorDelegate(
                delegate = C6201WavPlayerBehaviorDelegate(viewModel.obtainMessenger()),
                onPlay = {
                    C6201AnalyticsReporter.reportHomePreviewTuningPlayback()
                    C6201AnalyticsReporter.markHomePreviewPlayStart()
                },
                onStop = {
                    C6201AnalyticsReporter.markHomePreviewPlayStop()
                }
            )
        )
        updateWavPlayerAvailability()

        binding.ivRecordHelp.setOnClickListener {
            if (FastClick.isFastClick(it)) return@setOnClickListener
            showRecordHelpTip()
        }

        binding.tvRecordEdit.setOnClickListener {
            if (FastClick.isFastClick(it)) return@setOnClickListener
            lifecycleScope.launch {
                startRecordingIfLoggedIn()
            }
        }

        binding.recordActionView.setOnClickListener { handleHomeRecordingEntryClick(it) }

        refreshCurrentUserRecordingFile()
    }

    /**
     * The empty-state layout is inflated without a parent and handed to the player. The player
     * shows it when it has no file.
     */
    private fun setupRecordingEmptyStateView() {
        val emptyViewBinding = ViewPresetPanelRecordingEmptyBinding.inflate(layoutInflater)
        emptyViewBinding.layoutStartRecording.setOnClickListener { handleHomeRecordingEntryClick(it) }
        binding.wavPlayerView.setEmptyStateView(emptyViewBinding.root)
    }

    /**
     * The recording dialog opens only on the RX main product over a non-BLE transport with mic1 or
     * mic2 online. It also needs a successful login refresh and no guard message. Any other case
     * shows the remote-recording condition dialog or a toast instead.
     */
    private fun handleHomeRecordingEntryClick(view: View) {
        if (FastClick.isFastClick(view)) return

        if (HlDevice.productId == Product.PRODUCT_6201_RX_MAIN && !ServiceManager.bleService().isBle()) {
            val heartBeatData = DeviceRuntimeCoordinator.getHeartBeatData()
            val hasConnectedMic = heartBeatData?.mic1Online == true || heartBeatData?.mic2Online == true
            if (!hasConnectedMic) {
                showRemoteRecordingConditionDialog()
                return
            }
            lifecycleScope.launch {
                if (!PresetSyncCoordinator.checkAndRefreshLogin(true)) {
                    return@launch
                }
                val entryGuardMessageResId = resolveHomeRecordingEntryGuardMessageResId()
                if (entryGuardMessageResId != null) {
                    AcToastUtils.showShortToast(getString(entryGuardMessageResId))
                    return@launch
                }
                // These checks run after suspension points, so the activity may be closing by now.
                // DialogFragment.show() commits a transaction, which throws once instance state is
                // saved.
                if (isFinishing || isDestroyed || isClosingWithDrawerAnimation || supportFragmentManager.isStateSaved) {
                    return@launch
                }

                reportHomeRecordingPreview(isRestart = false)
                // Any previous dialog is detached and dismissed so at most one recording dialog is
                // tracked.
                clearVoiceRecordingDialog()
                val dialog = VoiceRecordingDialogV2().apply {
                    initHeartInfo = DeviceRuntimeCoordinator.getHeartBeatData()
                    protocolSender = viewModel.obtainMessenger()
                    // The identity check keeps a late dismissal of an older dialog from clearing
                    // the reference to a newer one.
                    onDismiss = {
                        if (voiceRecordingDialog === this) {
                            onDismiss = null
                            voiceRecordingDialog = null
                        }
                    }
                }
                voiceRecordingDialog = dialog
                // A finished take becomes the session recording and appears in the player at once,
                // and the preview metrics restart for the next cycle.
                voiceRecordingDialog?.onRecordComplete = { file, _ ->
                    currentSessionRecordingFile = file
                    updateRecordingEntryUi(file)
                    C6201AnalyticsReporter.resetHomePreviewMetrics()
                }
                voiceRecordingDialog?.onRerecordClick = {
                    reportHomeRecordingPreview(isRestart = true)
                }
                voiceRecordingDialog?.onEnterRecordMode = {
                    binding.wavPlayerView.pause()
                }
                voiceRecordingDialog?.show(supportFragmentManager, "VoiceRecordingDialogV2")
            }
        } else {
            showRemoteRecordingConditionDialog()
        }
    }

    /**
     * A blank account id yields no guard. A count of 50 or more returns the limit message, so 49
     * existing files pass on to the storage check. 104857600 bytes is 100 × 1024 × 1024, the 100
     * MB minimum.
     */
    private suspend fun resolveHomeRecordingEntryGuardMessageResId(): Int? {
        val currentAccountId = AccountManager.getAccountId().trim()
        if (currentAccountId.isBlank()) {
            return null
        }

        val currentCount = recordingFileStore.listLocalRecordings(currentAccountId).size
        if (currentCount >= 50) {
            return SharedR.string.recording_file_record_limit_reached
        }
        // 至少需要 100 MB 可用空间
        if (!recordingFileStore.hasSufficientStorage(104857600L)) {
            return SharedR.string.recording_file_download_storage_insufficient
        }
        return null
    }

    /**
     * Any popup already showing is dismissed first so only one help tip is visible.
     */
    private fun showRecordHelpTip() {
        recordHelpTipPopup?.dismiss()
        val popup = RecordHelpTipPopup(this)
        popup.showBelowAnchor(binding.ivRecordHelp)
        recordHelpTipPopup = popup
    }

    private fun showRemoteRecordingConditionDialog() {
        remoteRecordingConditionDialog?.dismiss()
        remoteRecordingConditionDialog = RemoteRecordingConditionDialog.newInstance()
        remoteRecordingConditionDialog?.show(supportFragmentManager, "RemoteRecordingConditionDialog")
    }

    /**
     * Uses the same product and transport condition as the recording entry, so controls are
     * disabled whenever recording is.
     */
    private fun updateWavPlayerAvailability() {
        binding.wavPlayerView.setPlaybackControlEnabled(
            HlDevice.productId == Product.PRODUCT_6201_RX_MAIN && !ServiceManager.bleService().isBle()
        )
    }

    /**
     * If no account can be restored, the entry is cleared. A pending reset signal is consumed once
     * and drops the session file. The session file is passed on only if it still exists on disk,
     * together with the account's applied recording from the store.
     */
    private fun refreshCurrentUserRecordingFile() {
        lifecycleScope.launch {
            val accountId = RecordingFileEntryContract.resolveRestorableAccountId(
                ensureLogin = { checkLoginSilently() },
                accountIdProvider = { currentAccountId() }
            )
            if (accountId.isNullOrBlank()) {
                currentSessionRecordingFile = null
                updateRecordingEntryUi(null)
                return@launch
            }

            if (RecordingListRefreshSignals.consumeHomeRecordingRestoreResetRequired()) {
                currentSessionRecordingFile = null
            }
            val appliedRecording = recordingFileStore.findAppliedRecording(accountId)
            val restoredRecordingFile = RecordingFileEntryContract.selectHomeRestoreFile(
                sessionFile = currentSessionRecordingFile?.takeIf { it.exists() },
                appliedFile = appliedRecording
            )
            updateRecordingEntryUi(restoredRecordingFile)
        }
    }

    /**
     * A file that no longer exists counts as none. Playback then stops and the record action view
     * is hidden.
     */
    private fun updateRecordingEntryUi(recordingFile: File?) {
        val availableRecordingFile = recordingFile?.takeIf { it.exists() }
        if (availableRecordingFile != null) {
            binding.wavPlayerView.setAudioFile(availableRecordingFile.absolutePath)
        } else {
            binding.wavPlayerView.stopPlayback()
        }
        binding.recordActionView.isGone = availableRecordingFile == null
    }

    /**
     * If a recording dialog was open, clearing it is the only stop step here. Otherwise, if
     * AudioPlayerManager reports a non-blank file path, NORMAL_EVT is sent through the messenger.
     * Local playback in the player is stopped in both cases.
     */
    private fun stopRecordingSingingPlayback() {
        if (hasStoppedRecordingSingingPlayback) return
        hasStoppedRecordingSingingPlayback = true

        val shouldSendStopProtocol = voiceRecordingDialog != null
        clearVoiceRecordingDialog()
        if (!shouldSendStopProtocol) {
            val audioState = AudioPlayerManager.getCurrentState()
            if (!audioState.filePath.isNullOrBlank()) {
                viewModel.obtainMessenger().setAudioRecordPlay(
                    DeviceControlConstant.AudioRecordPlayOption.NORMAL_EVT
                )
            }
        }
        binding.wavPlayerView.stopPlayback()
    }

    /**
     * At most one dialog is tracked. It is replaced only after clearVoiceRecordingDialog() and
     * nulled by its own onDismiss when it is still the current one.
     */
    internal var voiceRecordingDialog: VoiceRecordingDialogV2? = null

    /**
     * Callbacks are nulled before dismissing so the dismissal cannot call back into this activity.
     * dismissAllowingStateLoss() works even after state is saved, such as in onDestroy().
     */
    private fun clearVoiceRecordingDialog() {
        voiceRecordingDialog?.onDismiss = null
        voiceRecordingDialog?.onRecordComplete = null
        voiceRecordingDialog?.onEnterRecordMode = null
        voiceRecordingDialog?.onRerecordClick = null
        voiceRecordingDialog?.dismissAllowingStateLoss()
        voiceRecordingDialog = null
    }

    /**
     * The last applied title and cover, compared on each update so unchanged values skip setting
     * the text and reloading the cover.
     */
    private var lastPresetTitle: String = ""
    private var lastPresetCoverUrl: String = ""
    /**
     * The oval background acts as the outline, and clipping to it keeps the cover and its rotation
     * circular. It is re-run on each title update.
     */
    private fun setupTitleIconCircle() {
        binding.ivPlayingMusic.scaleType = ImageView.ScaleType.CENTER_CROP
        binding.ivPlayingMusic.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.TRANSPARENT)
        }
        binding.ivPlayingMusic.clipToOutline = true
        binding.ivPlayingMusic.outlineProvider = ViewOutlineProvider.BACKGROUND
    }

    /**
     * Runs on every layout pass of the title bar and is never removed. Twice the close icon's
     * right edge is reserved so the title stays centered. For example, with a 1080 px bar and
     * right at 120, 840 px is available. With paddings 16 + 16, icon 48 and margin 8, maxWidth
     * becomes 752. It is set only when changed, to avoid a layout loop.
     */
    private fun bindPresetTitleMarqueeLimit() {
        // 预设图标尺寸和边距
        val presetIconSize = resources.getDimensionPixelSize(R.dimen.hl_home_title_playing_icon_size)
        val presetIconMarginEnd = resources.getDimensionPixelSize(R.dimen.hl_home_title_playing_icon_margin_end)
        
        binding.ctTitle.viewTreeObserver.addOnGlobalLayoutListener {
            val reservedWidth = binding.ivClose.right * 2
            val availableTitleWidth = binding.ctTitle.width - reservedWidth
            if (availableTitleWidth <= 0) {
                return@addOnGlobalLayoutListener
            }

            // 预设标题宽度 = 可用宽度 - 左右padding - 图标宽度 - 图标边距
            val targetWidth = availableTitleWidth - 
                (binding.llPreset.paddingStart + binding.llPreset.paddingEnd + presetIconSize + presetIconMarginEnd)

            if (targetWidth > 0 && binding.tvTitle.maxWidth != targetWidth) {
                binding.tvTitle.maxWidth = targetWidth
            }
        }
    }

    /**
     * When music id, name and cover URL are all blank, the title and icon hide and rotation stops.
     * Marquee scrolling needs the view selected and horizontally scrolling, with focus requested
     * on first show. The cover reloads only on a change or after being hidden. The icon spins only
     * while isApplied is true.
     */
    internal fun updatePresetTitleBar(isApplied: Boolean, runtime: HLMusicStyleEntity) {
        val rawTitle = runtime.info.musicName
        val title = rawTitle?.let { PresetNameFormatter.normalizeCurrentRuntimePresetName(it) } ?: ""
        val json = runtime.info.musicId ?: ""
        val coverUrl = runtime.info.pictureUrl ?: ""

        val hasInfo = json.isNotBlank() || title.isNotBlank() || coverUrl.isNotBlank()
        if (!hasInfo) {
            binding.tvTitle.visibility = View.GONE
            binding.ivPlayingMusic.visibility = View.GONE
            stopTitleRotation()
            return
        }

        val previouslyHidden = binding.tvTitle.visibility != View.VISIBLE
        val titleChanged = title != lastPresetTitle
        val coverChanged = coverUrl != lastPresetCoverUrl

        if (titleChanged) {
            binding.tvTitle.text = title
        }
        if (previouslyHidden) {
            binding.tvTitle.visibility = View.VISIBLE
            binding.ivPlayingMusic.visibility = View.VISIBLE
            binding.tvTitle.isSelected = true
            binding.tvTitle.setHorizontallyScrolling(true)
            binding.tvTitle.requestFocus()
        } else if (!binding.tvTitle.isSelected) {
            binding.tvTitle.isSelected = true
            binding.tvTitle.setHorizontallyScrolling(true)
        }

        setupTitleIconCircle()
        if (titleChanged || coverChanged || previouslyHidden) {
            loadTitleCoverFromCache(coverUrl)
        }

        if (isApplied) {
            startTitleRotation()
        } else {
            stopTitleRotation()
        }

        lastPresetTitle = title
        lastPresetCoverUrl = coverUrl
    }

    /**
     * A blank URL shows the default image. Otherwise the cover is read from Glide's cache only,
     * and on a miss the error request loads it normally with the default as placeholder and error
     * image. Both requests crop to a circle and cache all variants on disk.
     */
    private fun loadTitleCoverFromCache(coverUrl: String) {
        if (coverUrl.isBlank()) {
            binding.ivPlayingMusic.setImageResource(R.mipmap.bg_music_style_default)
            return
        }
        val placeholder = RequestOptions()
            .transform(CenterCrop(), CircleCrop())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()

        val errorRequest = Glide.with(this)
            .load(coverUrl)
            .apply(placeholder.placeholder(R.mipmap.bg_music_style_default).error(R.mipmap.bg_music_style_default))

        Glide.with(this)
            .load(coverUrl)
            .apply(placeholder)
            .onlyRetrieveFromCache(true)
            .error(errorRequest)
            .into(binding.ivPlayingMusic)
    }

    /**
     * Does nothing if a rotation is already running. Each turn takes 5000 ms at constant speed and
     * repeats forever until stopTitleRotation().
     */
    private fun startTitleRotation() {
        if (titleRotateAnimator?.isStarted == true) {
            return
        }
        val animator = ObjectAnimator.ofFloat(binding.ivPlayingMusic, View.ROTATION, 0f, 360f)
        animator.duration = 5000L
        animator.interpolator = LinearInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
        titleRotateAnimator = animator
    }

    /**
     * The animator is cancelled and its target cleared so it does not hold the view. The rotation
     * is reset to 0 so the cover is upright when paused.
     */
    private fun stopTitleRotation() {
        titleRotateAnimator?.apply {
            removeAllListeners()
            removeAllUpdateListeners()
            cancel()
            setTarget(null)
        }
        titleRotateAnimator = null

        binding.ivPlayingMusic.clearAnimation()
        binding.ivPlayingMusic.rotation = 0f
    }

    private var titleRotateAnimator: ObjectAnimator? = null

    /**
     * Sends the same six metrics with a restart or record prefix. The duration comes from
     * AudioPlayerManager's current state, and the BGM flag comes from the heartbeat's owsOnline.
     */
    private fun reportHomeRecordingPreview(isRestart: Boolean) {
        val heartBeatData = DeviceRuntimeCoordinator.getHeartBeatData()
        val hasBgmDevice = heartBeatData?.owsOnline == true
        val presetSource = C6201AnalyticsReporter.presetSourceLabel()
        val presetName = C6201AnalyticsReporter.currentPresetName()
        val durationMs = AudioPlayerManager.getCurrentState().durationMs.toLong()
        val homePreviewPlayCount = C6201AnalyticsReporter.homePreviewPlayCount()
        val connectedMicCount = connectedMicCount()
        if (isRestart) {
            C6201AnalyticsReporter.reportCount("record_for_preview_restart_mic_number", connectedMicCount)
            C6201AnalyticsReporter.reportBoolean("record_for_preview_restart_apply_BGM_device", hasBgmDevice)
            C6201AnalyticsReporter.reportDuration("record_for_preview_restart_apply_time", durationMs)
            C6201AnalyticsReporter.report("record_for_preview_restart_apply_source", presetSource)
            C6201AnalyticsReporter.reportCount("record_for_preview_restart_apply_times", homePreviewPlayCount)
            C6201AnalyticsReporter.report("record_for_preview_restart_apply_presets", presetName)
            return
        }
        C6201AnalyticsReporter.reportCount("record_for_preview_record_mic_number", connectedMicCount)
        C6201AnalyticsReporter.reportBoolean("record_for_preview_record_apply_BGM_device", hasBgmDevice)
        C6201AnalyticsReporter.reportDuration("record_for_preview_record_apply_time", durationMs)
        C6201AnalyticsReporter.report("record_for_preview_record_apply_source", presetSource)
        C6201AnalyticsReporter.reportCount("record_for_preview_record_apply_times", homePreviewPlayCount)
        C6201AnalyticsReporter.report("record_for_preview_record_apply_presets", presetName)
    }

    /**
     * Counts mic1 and mic2 from the heartbeat, from 0 to 2. Only mic2 online gives 1, and a null
     * heartbeat gives 0.
     */
    private fun connectedMicCount(): Int {
        val heartBeatData = DeviceRuntimeCoordinator.getHeartBeatData()
        val mic1Count = if (heartBeatData?.mic1Online == true) 1 else 0
        return if (heartBeatData?.mic2Online == true) mic1Count + 1 else mic1Count
    }

    /**
     * A blank id is ignored. The selection and its source are stored in PresetRuntimeCoordinator
     * before the switch so the My Preset tab can pick them up. If setSelectedByIndex() already
     * triggers the tab listener, the index check in switchToTab() makes the second call do
     * nothing.
     */
    override fun navigateToMyPresetAndSelect(presetId: String) {
        if (presetId.isNotBlank()) {
            PresetRuntimeCoordinator.suppressDeviceCardAfterPrompt()
            PresetRuntimeCoordinator.setSelectedPresetSource(
                PresetRuntimeCoordinator.PresetSelectionSource.MY_PRESET
            )
            PresetRuntimeCoordinator.setSelectedPresetId(presetId)
            // UI层的操作：切换到"我的预设"tab
            if (currentTabIndex != 2) {
                binding.tabTagBar.setSelectedByIndex(2, animateIndicator = true)
                switchToTab(2)
            }
        }
    }

    /**
     * This panel has no filter tag, so it does nothing.
     */
    override fun updatePresetLibraryFilterTagState(visible: Boolean, expanded: Boolean) = Unit

    override fun updatePresetLibrarySaveEntryBlocked(blocked: Boolean) {
        super.updatePresetLibrarySaveEntryBlocked(blocked)
    }

    override fun updatePresetLibrarySaveEntrySelected(selected: Boolean) {
        super.updatePresetLibrarySaveEntrySelected(selected)
    }

    override fun setMyPresetBlurReady(ready: Boolean) {
    }

    /**
     * The next layout change in the scroll content animates its bounds over 200 ms. Each excluded
     * view and its descendants snap without animating.
     */
    override fun beginPresetLibraryHeightTransition(excludedViews: List<View>) {
        val transitionContainer = binding.layoutScrollContent
        TransitionManager.beginDelayedTransition(
            transitionContainer,
            ChangeBounds().apply {
                duration = 200L
                excludedViews.forEach { excludeTarget(it, true) }
            }
        )
    }

    override fun onSwitchToUsbStart() {
        super.onSwitchToUsbStart()
    }

    override fun onSwitchToBleStart() {
        super.onSwitchToBleStart()
    }

    /**
     * Transport success re-evaluates player availability. Moving to BLE also drops any open
     * recording dialog, since recording needs the non-BLE transport.
     */
    override fun onSwitchToUsbSuccess() {
        updateWavPlayerAvailability()
    }

    override fun onSwitchToBleSuccess() {
        clearVoiceRecordingDialog()
        updateWavPlayerAvailability()
    }

    override fun onSwitchToBleFail(errorMessage: String) {
        super.onSwitchToBleFail(errorMessage)
    }

    override fun onNeedPopToDeviceList() {
        super.onNeedPopToDeviceList()
    }

    override fun onSwitchToUsbFail(errorMessage: String) {
        super.onSwitchToUsbFail(errorMessage)
    }

    /**
     * Stops the animator, dismisses every popup and dialog, and unregisters from the transport
     * coordinator before the base class tears down.
     */
    override fun onDestroy() {
        stopTitleRotation()
        recordHelpTipPopup?.dismiss()
        recordHelpTipPopup = null
        remoteRecordingConditionDialog?.dismissAllowingStateLoss()
        remoteRecordingConditionDialog = null
        clearVoiceRecordingDialog()
        C6201TransportAutoSwitchCoordinator.removeListener(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread. For event id 1011, a true source re-resolves the recording
     * from the account and store. Any other source clears the session file and the entry UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageCommonEvent) {
        when (event.eventId) {
            1011 -> {
                if (event.source as? Boolean == true) {
                    refreshCurrentUserRecordingFile()
                } else {
                    currentSessionRecordingFile = null
                    updateRecordingEntryUi(null)
                }
            }
        }
    }
}
