/*
 * Shows a full-screen drawer over a blurred image of the calling screen. A tab bar switches
 * between a preset library list and three scene preset lists. The library tab also has a local
 * recording area and a save-preset button. Tab fragments stay in the fragment manager under fixed
 * tags and are shown or hidden rather than replaced, so each keeps its state across switches.
 * Lifecycle and user actions go to the view model as intents, state collection is handed to a
 * separate flow launcher, and host-interface callbacks drive the title bar, save-button visibility
 * and save-result toasts. The close button, back and finish() all go through one guarded
 * slide-down animation, which stops playback before the activity really finishes.
 */
package com.syralix.larkc1.c6201.v3.ui.preset

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.activity.OnBackPressedCallback
import androidx.activity.SystemBarStyle
import androidx.fragment.app.Fragment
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
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.recording.RecordingFileStore
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.databinding.ActivityPresetLibraryPanelV3Binding
import com.syralix.larkc1.c6201.databinding.ViewPresetPanelRecordingEmptyBinding
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.navigation.session.C6201TransportAutoSwitchCoordinator
import com.syralix.larkc1.c6201.ui.home.C6201HomeHost
import com.syralix.larkc1.c6201.ui.home.RecordingFileEntryContract
import com.syralix.larkc1.c6201.ui.home.popup.RecordHelpTipPopup
import com.syralix.larkc1.c6201.ui.home.preset.library.PresetLibraryFragment
import com.syralix.larkc1.c6201.ui.home.preset.my.MyPresetListFragment
import com.syralix.larkc1.c6201.ui.home.tuning.dialog.C6201WavPlayerBehaviorDelegate
import com.syralix.larkc1.c6201.ui.home.tuning.dialog.HomeRecordingWavPlayerBehaviorDelegate
import com.syralix.larkc1.c6201.ui.home.tuning.dialog.RemoteRecordingConditionDialog
import com.syralix.larkc1.c6201.ui.home.tuning.dialog.VoiceRecordingDialogV2
import com.syralix.larkc1.c6201.ui.recording.RecordingListRefreshSignals
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.larkc1.c6201.util.scaledDp
import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import com.syralix.larkc1.c6201.v2.ui.preset.contract.PresetLibraryPanelIntent
import com.syralix.larkc1.c6201.v2.ui.preset.contract.PresetLibraryPanelUiState
import com.syralix.larkc1.c6201.v2.ui.preset.viewmodel.PresetLibraryPanelViewModel
import com.syralix.larkc1.c6201.widget.view.HLTabTagBarView
import com.syralix.larkc1.shared_resource.R as SharedR
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.util.LogUtil
import java.io.File
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/c6201/preset/library-panel-v3")
class PresetLibraryPanelV3Activity : BaseUSBActivity<ActivityPresetLibraryPanelV3Binding, PresetLibraryPanelViewModel>(
    ActivityPresetLibraryPanelV3Binding::inflate,
    false
), C6201HomeHost, C6201TransportAutoSwitchCoordinator.TransportSwitchListener {

    /**
     * Pairs the fragment tag, tab title resource and scenario key passed to MyPresetListFragment
     * for one scene tab.
     */
    private data class SceneTab(
        val contentTag: String,
        val titleRes: Int,
        val scenario: String
    )

    /**
     * The order here fixes the tab order: scene i sits at tab and content index i + 1, after the
     * library tab at index 0.
     */
    private val sceneTabs = listOf(
        SceneTab("scene_karaoke", SharedR.string.tab_karaoke, "singKey"),
        SceneTab("scene_voice_chat", SharedR.string.tab_voice_chat, "chat"),
        SceneTab("scene_instrument", SharedR.string.tab_instrument_creation, "instrumental")
    )
    /**
     * Index-aligned with the tab bar: index 0 is the library tag and indices 1 to 3 are the scene
     * tags. Fragments are found by these tags, so reordering either list changes which fragment a
     * tab shows.
     */
    private val contentTags = listOf("tab_library") + sceneTabs.map { it.contentTag }

    /**
     * Falls back to the default channel code when the extra is missing and also when it is blank.
     */
    private val presetLibraryChannelCode: String by lazy {
        intent.getStringExtra(EXTRA_CHANNEL_CODE).orEmpty().ifBlank { "pfffa9" }
    }
    /**
     * Unsynchronized lazy; the store is created on first use from this activity.
     */
    private val recordingFileStore: RecordingFileStore by lazy(LazyThreadSafetyMode.NONE) { RecordingFileStore.from(this) }

    /**
     * Starts on the library tab and is not kept in saved state, so a recreated activity begins on
     * the library tab again.
     */
    private var currentTabIndex = PRESET_LIBRARY_INDEX
    /**
     * Makes stopRecordingSingingPlayback act at most once per resume; onResume clears it again.
     */
    private var hasStoppedRecordingSingingPlayback = false
    /**
     * Only the dialog held here gets callbacks. Its onDismiss clears this field only while the
     * field still points to that same dialog.
     */
    internal var voiceRecordingDialog: VoiceRecordingDialogV2? = null
    /**
     * Set by the recording dialog's onRecordComplete. It is offered to the restore selection only
     * while the file still exists on disk.
     */
    private var currentSessionRecordingFile: File? = null
    private var remoteRecordingConditionDialog: RemoteRecordingConditionDialog? = null
    private var recordHelpTipPopup: RecordHelpTipPopup? = null
    /**
     * Set when the close animation starts and never cleared in this class. Later close requests,
     * including finish(), are therefore ignored, and the recording entry stops before opening a
     * dialog.
     */
    private var isClosingWithDrawerAnimation = false
    private var titleRotateAnimator: ObjectAnimator? = null
    /**
     * Together with lastPresetCoverUrl, this is compared in updatePresetTitleBar to skip repeated
     * text updates and cover reloads.
     */
    private var lastPresetTitle = ""
    private var lastPresetCoverUrl = ""
    /**
     * This flag and isPresetLibraryContentBlocked are both inputs to
     * updateSavePresetButtonVisibility, set through the host callbacks below.
     */
    private var hasSelectedPreset = false
    private var isPresetLibraryContentBlocked = false

    /**
     * Binds the view model to this host, which onDestroy undoes. It turns off the system window
     * animation so only the drawer slide is visible, and registers for transport-switch callbacks.
     * It then asks for device info for both sound-card roles and for the current device preset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.bindHostActivity(this)
        overridePendingTransition(R.anim.anim_no_op, R.anim.anim_no_op)
        C6201TransportAutoSwitchCoordinator.addListener(this)
        viewModel.dispatch(PresetLibraryPanelIntent.GetDeviceInfoIntent(DeviceControlConstant.DeviceType.SOUND_CARD_MASTER))
        viewModel.dispatch(PresetLibraryPanelIntent.GetDeviceInfoIntent(DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE))
        viewModel.dispatch(PresetLibraryPanelIntent.GetDevicePreset)
    }

    /**
     * The blur background and the off-screen start position are set before the first frame. The
     * close button and system back both go to the animated close instead of finishing at once.
     */
    override fun initView() {
        initEdgeToEdge()
        applyBlurBackground()
        playDrawerEnterAnimation()
        binding.ivClose.setOnClickListener { closeWithDrawerAnimation() }
        binding.ivClose.contentDescription = getString(SharedR.string.cancel)
        // Always enabled, so back never finishes directly while this activity is alive.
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
        initSavePresetButton()
    }

    override fun initData() {
        // Launched without waiting, and the login result is not used here.
        lifecycleScope.launch {
            PresetSyncCoordinator.checkAndRefreshLogin(false)
        }
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // repeatOnLifecycle(CREATED) keeps the launcher running from creation until destroy,
            // so it runs once per activity instance.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                PresetLibraryPanelV3ActivityFlowLauncher(this@PresetLibraryPanelV3Activity).run(this)
            }
        }
    }

    private fun initSavePresetButton() {
        // Two guards drop the click: a fast repeat tap, and a save flow that the view model
        // already reports as running.
        binding.btnSavePreset.setOnClickListener {
            if (FastClick.isFastClick(it)) {
                LogUtil.i(TAG) { "PresetSwitchTrace: add-to-my-preset click swallowed by fast-click guard" }
                return@setOnClickListener
            }
            if (viewModel.isSavePresetFlowActive) {
                LogUtil.i(TAG) { "PresetSwitchTrace: add-to-my-preset click swallowed: save flow already active" }
                return@setOnClickListener
            }
            // The scenario comes from the library fragment's current top channel key, mapped
            // through MusicStyleMapper. It is null when the fragment is missing or has no key, and
            // a null scenario is still dispatched.
            val presetLibraryFragment = supportFragmentManager.findFragmentByTag(contentTags[PRESET_LIBRARY_INDEX]) as? PresetLibraryFragment
            val scenario = presetLibraryFragment?.currentTopChannelKey()
                ?.let { MusicStyleMapper.scenarioOfPresetLibraryChannelKey(it) }
            LogUtil.i(TAG) {
                "PresetSwitchTrace: add-to-my-preset click, dispatch SavePresetIntent, scenario=$scenario"
            }
            viewModel.dispatch(PresetLibraryPanelIntent.SavePresetIntent(scenario))
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-arms the one-shot playback stop. The transport and the stored recording are checked
        // again because either may have changed while paused.
        hasStoppedRecordingSingingPlayback = false
        viewModel.dispatch(PresetLibraryPanelIntent.OnStartIntent)
        updateWavPlayerAvailability()
        refreshCurrentUserRecordingFile()
    }

    override fun onPause() {
        super.onPause()
        // Paired with OnStartIntent in onResume, so the view model knows whether the panel is in
        // the foreground.
        viewModel.dispatch(PresetLibraryPanelIntent.OnStopIntent)
    }

    /**
     * Every finish request becomes the animated close. The real Activity.finish runs only from the
     * animation's end action, through super.finish().
     */
    override fun finish() {
        closeWithDrawerAnimation()
    }

    private fun initEdgeToEdge() {
        // Both bars are transparent with light content. On P and later the layout extends into
        // short-edge cutouts, and the title and apply bar are padded by the system insets instead.
        enableEdgeToEdge(SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.dark(Color.TRANSPARENT))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsets(binding.ctTitle)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.layoutApplyBar)
    }

    private fun applyBlurBackground() {
        // Uses the image captured by start() first and clears the static reference, so it is used
        // once and not held afterwards.
        pendingBlurBackgroundBitmap?.let { blurBitmap ->
            pendingBlurBackgroundBitmap = null
            binding.viewBlurBackground.background = BitmapDrawable(resources, blurBitmap)
            return
        }
        // Without a captured image, it asks FastBlurUtility for a blurred image of this activity
        // and uses the gradient drawable if anything is thrown.
        try {
            binding.viewBlurBackground.background = BitmapDrawable(resources, FastBlurUtility.getBlurBackgroundDrawer(this))
        } catch (_: Throwable) {
            binding.viewBlurBackground.setBackgroundResource(R.drawable.shape_bg_track_all_gradient)
        }
    }

    private fun playDrawerEnterAnimation() {
        // The panel is pushed down by the screen height before layout so it is never drawn in
        // place. On the first pre-draw its measured height is known and used instead. For example,
        // a 1500 px tall panel starts at translationY 1500 and decelerates to 0 in 220 ms.
        val fallbackTranslationY = resources.displayMetrics.heightPixels.toFloat()
        binding.clContent.animate().cancel()
        binding.clContent.translationY = fallbackTranslationY
        binding.clContent.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed on the first call so the slide starts only once. The isAlive check
                // avoids calling a dead observer.
                binding.clContent.viewTreeObserver.takeIf { it.isAlive }?.removeOnPreDrawListener(this)
                // Returns true in every branch so the frame is still drawn.
                if (isFinishing || isDestroyed) return true
                binding.clContent.translationY = binding.clContent.height
                    .takeIf { it > 0 }
                    ?.toFloat()
                    ?: fallbackTranslationY
                binding.clContent.animate()
                    .translationY(0f)
                    .setDuration(DRAWER_ANIMATION_DURATION_MS)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
                return true
            }
        })
    }

    private fun closeWithDrawerAnimation() {
        // Guarded so that repeated taps, back presses and finish() calls start only one close
        // animation.
        if (isClosingWithDrawerAnimation) return
        isClosingWithDrawerAnimation = true
        // Playback stops right away rather than after the 220 ms slide.
        stopRecordingSingingPlayback()
        // Posting waits for a layout pass so the panel height is measured; a height of 0 falls
        // back to the screen height.
        binding.clContent.post {
            val targetTranslationY = binding.clContent.height
                .takeIf { it > 0 }
                ?.toFloat()
                ?: resources.displayMetrics.heightPixels.toFloat()
            // Cancels the enter slide if it is still running, so the two animations do not both
            // move translationY.
            binding.clContent.animate().cancel()
            binding.clContent.animate()
                .translationY(targetTranslationY)
                .setDuration(DRAWER_ANIMATION_DURATION_MS)
                .setInterpolator(AccelerateInterpolator())
                .withEndAction {
                    // Calls super.finish(), because calling finish() here would come back into
                    // this method and return at the guard. The exit transition is then suppressed
                    // to match the enter.
                    super.finish()
                    overridePendingTransition(R.anim.anim_no_op, R.anim.anim_no_op)
                }
                .start()
        }
    }

    private fun initTabBar() {
        // Tab item ids are 1 for the library and 2 to 4 for the scenes. The first argument of the
        // selection listener is used directly as an index into contentTags.
        val items = listOf(HLTabTagBarView.TabItem(1, getString(SharedR.string.tab_preset_library))) +
            sceneTabs.mapIndexed { index, scene ->
                HLTabTagBarView.TabItem(index + 2, getString(scene.titleRes))
            }
        binding.tabTagBar.setTabs(items, defaultSelectedIndex = 0, animateIndicator = false)
        binding.tabTagBar.onTabSelectedListener = { tabIndex, _ ->
            switchToTab(tabIndex)
        }
    }

    private fun initContentFragments() {
        // If the fragment manager already holds any tagged fragment, as after recreation, nothing
        // is created. The existing fragments are shown or hidden by currentTabIndex.
        if (contentTags.any { supportFragmentManager.findFragmentByTag(it) != null }) {
            supportFragmentManager.beginTransaction().apply {
                contentTags.forEachIndexed { index, tag ->
                    supportFragmentManager.findFragmentByTag(tag)?.let { fragment ->
                        if (index == currentTabIndex) show(fragment) else hide(fragment)
                    }
                }
                // Runs after the transaction has executed, so the restored scene lists can get
                // their top margin once their views exist.
                runOnCommit {
                    contentTags.forEach { tag ->
                        applySceneListTopMargin(supportFragmentManager.findFragmentByTag(tag))
                    }
                }
            }.commit()
            return
        }

        // On a first start, all four tab fragments are created up front. Every one except the
        // current tab is added hidden, in one synchronous commitNow, so they can be found by tag
        // right after.
        val fragments = contentTags.mapIndexed { index, _ ->
            createTabFragment(index)
        }
        supportFragmentManager.beginTransaction().apply {
            fragments.forEachIndexed { index, fragment ->
                if (fragment != null) {
                    add(R.id.layout_content, fragment, contentTags[index])
                    if (index != currentTabIndex) hide(fragment)
                }
            }
        }.commitNow()
        // applySceneListTopMargin skips any fragment whose view is not created yet.
        fragments.forEach { applySceneListTopMargin(it) }
        (fragments[currentTabIndex] as? PresetLibraryFragment)?.prepareForHomeTabSwitch()
    }

    /**
     * Index 0 gives the library fragment for the channel code. Indices 1 through sceneTabs.size
     * give a scene list; for example, index 2 maps to sceneTabs[1], the "chat" scenario. Any other
     * index gives null.
     */
    private fun createTabFragment(index: Int): Fragment? = when (index) {
        PRESET_LIBRARY_INDEX -> PresetLibraryFragment.newInstance(presetLibraryChannelCode)
        in FIRST_SCENE_INDEX..sceneTabs.size -> MyPresetListFragment.newInstance(
            scenario = sceneTabs[index - FIRST_SCENE_INDEX].scenario
        )
        else -> null
    }

    private fun switchToTab(tabIndex: Int) {
        // Reselecting the current tab does nothing.
        if (tabIndex == currentTabIndex) return
        val currentFragment = supportFragmentManager.findFragmentByTag(contentTags[currentTabIndex])
        val existingTargetFragment = supportFragmentManager.findFragmentByTag(contentTags[tabIndex])
        // Reuses the fragment registered under the target tag, or creates one. An index with no
        // fragment leaves the current tab unchanged.
        val targetFragment = existingTargetFragment
            ?: createTabFragment(tabIndex)
            ?: return

        (existingTargetFragment as? PresetLibraryFragment)?.prepareForHomeTabSwitch()
        (targetFragment as? PresetLibraryFragment)?.prepareForHomeTabSwitch()

        // Hiding the old fragment and showing or adding the new one happen in one synchronous
        // transaction. currentTabIndex moves only after it commits.
        supportFragmentManager.beginTransaction().apply {
            currentFragment?.let(::hide)
            if (existingTargetFragment != null) {
                show(targetFragment)
            } else {
                add(R.id.layout_content, targetFragment, contentTags[tabIndex])
            }
        }.commitNow()

        currentTabIndex = tabIndex
        applySceneListTopMargin(targetFragment)
        updateRecordingAreaVisibility(tabIndex)
    }

    private fun applySceneListTopMargin(fragment: Fragment?) {
        // Only a scene list whose root view is in a FrameLayout gets the margin: 16 dp scaled by
        // scaledDp, then converted to pixels. Reassigning layoutParams makes the view lay out
        // again.
        val sceneListFragment = fragment as? MyPresetListFragment ?: return
        val contentView = sceneListFragment.view ?: return
        val layoutParams = contentView.layoutParams as? FrameLayout.LayoutParams ?: return
        layoutParams.topMargin = SizeUtils.dp2px(scaledDp(16f))
        contentView.layoutParams = layoutParams
    }

    private fun updateRecordingAreaVisibility(tabIndex: Int) {
        // The recording header and player exist only on the library tab. Leaving that tab also
        // dismisses the help popup and pauses the player, so nothing plays behind a tab that hides
        // it.
        val showRecordingArea = tabIndex == PRESET_LIBRARY_INDEX
        binding.layoutRecordHeader.visibility = if (showRecordingArea) View.VISIBLE else View.GONE
        binding.wavPlayerView.visibility = if (showRecordingArea) View.VISIBLE else View.GONE
        updateSavePresetButtonVisibility()
        if (!showRecordingArea) {
            recordHelpTipPopup?.dismiss()
            binding.wavPlayerView.pause()
        }
    }

    private fun updateSavePresetButtonVisibility() {
        // All three must hold: the library tab is current, the host has not been told its content
        // is blocked, and a preset is selected. For example, switching to a scene tab hides the
        // button even while a preset is selected.
        val shouldShowSaveButton = currentTabIndex == PRESET_LIBRARY_INDEX &&
            !isPresetLibraryContentBlocked &&
            hasSelectedPreset
        binding.btnSavePreset.visibility = if (shouldShowSaveButton) View.VISIBLE else View.GONE
    }

    private fun initAudioRecording() {
        setupRecordingEmptyStateView()
        binding.wavPlayerView.setAutoReplayEnabled(true)
        // Wraps the messenger-based player delegate so that play and stop also update the home
        // preview analytics.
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
        // Enables or disables the player controls for the current transport before any file is
        // loaded.
        updateWavPlayerAvailability()
        binding.ivRecordHelp.setOnClickListener {
            if (FastClick.isFastClick(it)) return@setOnClickListener
            showRecordHelpTip()
        }
        binding.tvRecordEdit.setOnClickListener {
            if (FastClick.isFastClick(it)) return@setOnClickListener
            // The edit action is handed to a separate helper in a coroutine tied to this
            // activity's lifecycle.
            lifecycleScope.launch {
                PresetLibraryPanelV3ActivityAudioRecording(this@PresetLibraryPanelV3Activity).run()
            }
        }
        binding.recordActionView.setOnClickListener { handleHomeRecordingEntryClick(it) }
        refreshCurrentUserRecordingFile()
    }

    private fun setupRecordingEmptyStateView() {
        val emptyStateBinding = ViewPresetPanelRecordingEmptyBinding.inflate(layoutInflater)
        // Uses the same entry handler as recordActionView, so both entry points go through the
        // same checks.
        emptyStateBinding.layoutStartRecording.setOnClickListener { handleHomeRecordingEntryClick(it) }
        binding.wavPlayerView.setEmptyStateView(emptyStateBinding.root)
    }

    private fun handleHomeRecordingEntryClick(view: View) {
        if (FastClick.isFastClick(view)) return
        // 仅 1032 设备且走 USB 连接时允许在本机录制
        if (HlDevice.productId == Product.PRODUCT_6201_RX_MAIN && ServiceManager.bleService().isBle().not()) {
            // Recording here also needs at least one mic online; a null heartbeat counts as both
            // offline. Every case that fails the product, transport or mic check shows the
            // condition dialog instead.
            val heartBeatData = DeviceRuntimeCoordinator.getHeartBeatData()
            if (heartBeatData?.mic1Online != true && heartBeatData?.mic2Online != true) {
                showRemoteRecordingConditionDialog()
                return
            }
            lifecycleScope.launch {
                // The login check and the local-recording guards can each stop the flow before a
                // dialog is shown.
                if (PresetSyncCoordinator.checkAndRefreshLogin(true).not()) return@launch
                resolveHomeRecordingEntryGuardMessageResId()?.let {
                    AcToastUtils.showShortToast(getString(it))
                    return@launch
                }
                // Checked again after the suspending calls. The screen may have started closing or
                // saved its state meanwhile, and showing a dialog fragment after state is saved
                // throws.
                if (isFinishing || isDestroyed || isClosingWithDrawerAnimation || supportFragmentManager.isStateSaved) {
                    return@launch
                }
                reportHomeRecordingPreview(isRestart = false)
                // Any older dialog is detached and dismissed before the new one is built, so only
                // one recording dialog exists at a time.
                val newDialog = clearVoiceRecordingDialog().run {
                    VoiceRecordingDialogV2()
                }
                newDialog.initHeartInfo = DeviceRuntimeCoordinator.getHeartBeatData()
                newDialog.protocolSender = viewModel.obtainMessenger()
                // The identity check stops a stale dialog's dismissal from clearing a newer dialog
                // held in the field.
                newDialog.onDismiss = {
                    if (voiceRecordingDialog === newDialog) {
                        newDialog.onDismiss = null
                        voiceRecordingDialog = null
                    }
                }
                voiceRecordingDialog = newDialog
                // A finished recording becomes the session file, is loaded into the player, and
                // resets the preview metrics for the next round.
                voiceRecordingDialog?.onRecordComplete = { recordingFile, _ ->
                    currentSessionRecordingFile = recordingFile
                    updateRecordingEntryUi(recordingFile)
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
            return
        }
        showRemoteRecordingConditionDialog()
    }

    private suspend fun resolveHomeRecordingEntryGuardMessageResId(): Int? {
        // Returns a message resource that blocks recording, or null to allow it. A blank account
        // skips both checks.
        val accountId = AccountManager.getAccountId().trim()
        if (accountId.isBlank()) {
            return null
        }
        // The count check runs first: with 50 or more local recordings the limit message is
        // returned even if storage is also short. Otherwise the storage check with the fixed
        // threshold passed here decides.
        if (recordingFileStore.listLocalRecordings(accountId).size >= 50) {
            return SharedR.string.recording_file_record_limit_reached
        }
        if (recordingFileStore.hasSufficientStorage(104_857_600L).not()) {
            return SharedR.string.recording_file_download_storage_insufficient
        }
        return null
    }

    private fun showRecordHelpTip() {
        // Dismisses any earlier popup first, so at most one help tip is anchored to the icon.
        recordHelpTipPopup?.dismiss()
        recordHelpTipPopup = RecordHelpTipPopup(this).also { popup ->
            popup.showBelowAnchor(binding.ivRecordHelp)
        }
    }

    private fun showRemoteRecordingConditionDialog() {
        // Each call dismisses the previous dialog and shows a fresh instance.
        remoteRecordingConditionDialog?.dismiss()
        remoteRecordingConditionDialog = RemoteRecordingConditionDialog.newInstance()
        remoteRecordingConditionDialog?.show(supportFragmentManager, "RemoteRecordingConditionDialog")
    }

    private fun updateWavPlayerAvailability() {
        // Uses the same product and transport condition as the recording entry, so playback
        // controls are enabled only where recording is allowed.
        val canPlayLocalRecording = HlDevice.productId == Product.PRODUCT_6201_RX_MAIN &&
            ServiceManager.bleService().isBle().not()
        binding.wavPlayerView.setPlaybackControlEnabled(canPlayLocalRecording)
    }

    private fun refreshCurrentUserRecordingFile() {
        // Runs asynchronously; the UI is updated when the account and file lookups finish.
        lifecycleScope.launch {
            val targetAccountId = RecordingFileEntryContract.resolveRestorableAccountId(
                ensureLogin = { true },
                accountIdProvider = { AccountManager.getAccountId() }
            )
            // No usable account id of the logged-in account means nothing can be restored, so the
            // recording entry is cleared.
            if (targetAccountId.isNullOrBlank()) {
                currentSessionRecordingFile = null
                updateRecordingEntryUi(null)
                return@launch
            }
            // A consumed reset signal drops the session file before selection, so only the applied
            // recording can be chosen.
            if (RecordingListRefreshSignals.consumeHomeRecordingRestoreResetRequired()) {
                currentSessionRecordingFile = null
            }
            // The session file is offered only if it still exists. The selected file, which may be
            // null, drives the player and the action view.
            val nextRecordingFile = RecordingFileEntryContract.selectHomeRestoreFile(
                sessionFile = currentSessionRecordingFile?.takeIf { it.exists() },
                appliedFile = recordingFileStore.findAppliedRecording(targetAccountId)
            )
            updateRecordingEntryUi(nextRecordingFile)
        }
    }

    private fun updateRecordingEntryUi(recordingFile: File?) {
        // A null or deleted file clears the player and hides the action view. hasRecording being
        // true means recordingFile is non-null for the !! below.
        val hasRecording = recordingFile?.exists() == true
        if (hasRecording) {
            binding.wavPlayerView.setAudioFile(recordingFile!!.absolutePath)
        } else {
            binding.wavPlayerView.clearAudioFile()
        }
        binding.recordActionView.visibility = if (hasRecording) View.VISIBLE else View.GONE
    }

    private fun stopRecordingSingingPlayback() {
        // One-shot until the next onResume, because both closing and other paths may call it.
        if (hasStoppedRecordingSingingPlayback) return
        hasStoppedRecordingSingingPlayback = true
        val hadVoiceRecordingDialog = voiceRecordingDialog != null
        clearVoiceRecordingDialog()
        // The device playback option is sent only when no recording dialog was open and the shared
        // audio player reports a non-blank file path.
        if (hadVoiceRecordingDialog.not() && AudioPlayerManager.getCurrentState().filePath.isNullOrBlank().not()) {
            viewModel.obtainMessenger().setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.NORMAL_EVT)
        }
        binding.wavPlayerView.stopPlayback()
    }

    private fun clearVoiceRecordingDialog() {
        // The callbacks are set to null before dismissing, so the dismissal does not call back
        // into this activity through them. dismissAllowingStateLoss also works after state is
        // saved.
        voiceRecordingDialog?.apply {
            onDismiss = null
            onRecordComplete = null
            onEnterRecordMode = null
            onRerecordClick = null
            dismissAllowingStateLoss()
        }
        voiceRecordingDialog = null
    }

    private fun setupTitleIconCircle() {
        // The transparent oval background serves as the outline, and clipping to it makes the
        // cover image appear round.
        binding.ivPlayingMusic.scaleType = ImageView.ScaleType.CENTER_CROP
        binding.ivPlayingMusic.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.TRANSPARENT)
        }
        binding.ivPlayingMusic.clipToOutline = true
        binding.ivPlayingMusic.outlineProvider = ViewOutlineProvider.BACKGROUND
    }

    private fun bindPresetTitleMarqueeLimit() {
        val playingIconSize = resources.getDimensionPixelSize(R.dimen.hl_home_title_playing_icon_size)
        val playingIconMarginEnd = resources.getDimensionPixelSize(R.dimen.hl_home_title_playing_icon_margin_end)
        // Runs on every layout pass. The close button's right edge is reserved on both sides to
        // keep the title centred, and then the container padding and the playing icon are removed.
        // For example, a 1080 px title bar with the close button ending at 120 px leaves 840 px.
        // Paddings of 16 and 16, a 48 px icon and an 8 px margin then give a maxWidth of 752.
        binding.ctTitle.viewTreeObserver.addOnGlobalLayoutListener {
            val titleWidth = binding.ctTitle.width
            val closeRight = binding.ivClose.right
            val availableTitleWidth = titleWidth - closeRight * 2
            if (availableTitleWidth <= 0) return@addOnGlobalLayoutListener
            val reservedContainerWidth = binding.llPreset.paddingStart +
                binding.llPreset.paddingEnd +
                playingIconSize +
                playingIconMarginEnd
            val adjustedWidth = availableTitleWidth - reservedContainerWidth
            // Set only when the value changes, because setting maxWidth triggers another layout
            // and so another call of this listener.
            if (adjustedWidth > 0 && binding.tvTitle.maxWidth != adjustedWidth) {
                binding.tvTitle.maxWidth = adjustedWidth
            }
        }
    }

    fun updatePresetTitleBar(isApplied: Boolean, runtime: HLMusicStyleEntity) {
        // Title, id and cover all fall back to empty strings, and the runtime preset counts as
        // absent only when all three are blank.
        val presetTitle = runtime.info.musicName
            ?.let { PresetNameFormatter.normalizeCurrentRuntimePresetName(it) }
            .orEmpty()
        val presetId = runtime.info.musicId.orEmpty()
        val presetCoverUrl = runtime.info.pictureUrl.orEmpty()
        // The last title and cover are not updated on this path, so the next non-empty runtime
        // finds the title hidden and reloads the cover.
        if (presetId.isBlank() && presetTitle.isBlank() && presetCoverUrl.isBlank()) {
            binding.tvTitle.visibility = View.GONE
            binding.ivPlayingMusic.visibility = View.GONE
            stopTitleRotation()
            return
        }

        val wasVisible = binding.tvTitle.visibility == View.VISIBLE
        val isSameTitle = presetTitle == lastPresetTitle
        val isSameCover = presetCoverUrl == lastPresetCoverUrl
        if (!isSameTitle) {
            binding.tvTitle.text = presetTitle
        }
        // Marquee scrolling in a TextView depends on the view being selected. Selecting it and
        // enabling horizontal scrolling starts the scroll when the title first appears or was
        // deselected.
        if (!wasVisible) {
            binding.tvTitle.visibility = View.VISIBLE
            binding.ivPlayingMusic.visibility = View.VISIBLE
            binding.tvTitle.isSelected = true
            binding.tvTitle.setHorizontallyScrolling(true)
            binding.tvTitle.requestFocus()
        } else if (binding.tvTitle.isSelected.not()) {
            binding.tvTitle.isSelected = true
            binding.tvTitle.setHorizontallyScrolling(true)
        }

        setupTitleIconCircle()
        // A change in title, cover or visibility reloads the cover. For example, the same URL with
        // a new title still reloads.
        if (isSameTitle.not() || isSameCover.not() || wasVisible.not()) {
            loadTitleCoverFromCache(presetCoverUrl)
        }

        // Rotation follows isApplied: it spins while the preset is applied and stops at 0 degrees
        // otherwise.
        if (isApplied) {
            startTitleRotation()
        } else {
            stopTitleRotation()
        }

        lastPresetTitle = presetTitle
        lastPresetCoverUrl = presetCoverUrl
    }

    private fun loadTitleCoverFromCache(presetCoverUrl: String) {
        // A blank URL shows the default image with no request.
        if (presetCoverUrl.isBlank()) {
            binding.ivPlayingMusic.setImageResource(R.mipmap.bg_music_style_default)
            return
        }
        // Both requests share these options. CenterCrop followed by CircleCrop gives a round
        // cover, and DiskCacheStrategy.ALL caches both the original and the transformed image.
        val defaultRequestOptions = RequestOptions()
            .transform(CenterCrop(), CircleCrop())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
        // 先只读缓存，缓存未命中时再走带占位图的正常加载
        val errorRequest = Glide.with(this)
            .load(presetCoverUrl)
            .apply(
                defaultRequestOptions
                    .placeholder(R.mipmap.bg_music_style_default)
                    .error(R.mipmap.bg_music_style_default)
            )
        Glide.with(this)
            .load(presetCoverUrl)
            .apply(defaultRequestOptions)
            .onlyRetrieveFromCache(true)
            .error(errorRequest)
            .into(binding.ivPlayingMusic)
    }

    private fun startTitleRotation() {
        // Does nothing while an animator is started, so repeated calls do not stack rotations.
        // Each turn lasts 5000 ms and repeats forever.
        val animator = titleRotateAnimator
        if (animator?.isStarted == true) return
        ObjectAnimator.ofFloat(binding.ivPlayingMusic, View.ROTATION, 0f, 360f).run {
            this.duration = 5000L
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            start()
            titleRotateAnimator = this
        }
    }

    private fun stopTitleRotation() {
        // Listeners and the target are released before the reference is dropped. The rotation is
        // reset to 0 so the icon rests upright.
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

    internal fun handleSavePresetState(saveState: PresetLibraryPanelUiState.SavePresetState) {
        LogUtil.i(TAG) {
            "PresetSwitchTrace: SavePresetState consumed, success=${saveState.success}, reason=${saveState.failureReason}"
        }
        // A success shows only the saved toast.
        if (saveState.success) {
            AcToastUtils.showShortToast(getString(SharedR.string.self_tuning_save_preset_success))
            return
        }
        // The preset-limit reason has its own message, not-logged-in shows no toast, and any other
        // value shows the generic failure message.
        val failureMessageRes = when (saveState.failureReason) {
            PresetUploadResult.FailureReason.PresetLimitReached -> SharedR.string.preset_save_limit_reached
            PresetUploadResult.FailureReason.NotLoggedIn -> {
                LogUtil.w(TAG) { "PresetSwitchTrace: save state NotLoggedIn, no toast by design" }
                null
            }
            else -> SharedR.string.save_music_style_fail
        }
        failureMessageRes?.let { AcToastUtils.showShortToast(getString(it)) }
    }

    private fun reportHomeRecordingPreview(isRestart: Boolean) {
        // A null heartbeat counts as no background-music device, and the apply time is the shared
        // audio player's current duration.
        val heartBeatData = DeviceRuntimeCoordinator.getHeartBeatData()
        val applyBgmDevice = heartBeatData?.let { it.owsOnline } ?: false
        val source = C6201AnalyticsReporter.presetSourceLabel()
        val presetName = C6201AnalyticsReporter.currentPresetName()
        val applyTimeMs = AudioPlayerManager.getCurrentState().durationMs.toLong()
        val applyTimes = C6201AnalyticsReporter.homePreviewPlayCount()
        val micCount = connectedMicCount()
        // The same six values are reported under either the restart keys or the first-record keys.
        if (isRestart) {
            C6201AnalyticsReporter.reportCount("record_for_preview_restart_mic_number", micCount)
            C6201AnalyticsReporter.reportBoolean("record_for_preview_restart_apply_BGM_device", applyBgmDevice)
            C6201AnalyticsReporter.reportDuration("record_for_preview_restart_apply_time", applyTimeMs)
            C6201AnalyticsReporter.report("record_for_preview_restart_apply_source", source)
            C6201AnalyticsReporter.reportCount("record_for_preview_restart_apply_times", applyTimes)
            C6201AnalyticsReporter.report("record_for_preview_restart_apply_presets", presetName)
        } else {
            C6201AnalyticsReporter.reportCount("record_for_preview_record_mic_number", micCount)
            C6201AnalyticsReporter.reportBoolean("record_for_preview_record_apply_BGM_device", applyBgmDevice)
            C6201AnalyticsReporter.reportDuration("record_for_preview_record_apply_time", applyTimeMs)
            C6201AnalyticsReporter.report("record_for_preview_record_apply_source", source)
            C6201AnalyticsReporter.reportCount("record_for_preview_record_apply_times", applyTimes)
            C6201AnalyticsReporter.report("record_for_preview_record_apply_presets", presetName)
        }
    }

    private fun connectedMicCount(): Int {
        // Counts online mics from 0 to 2. For example, only mic2 online gives 1, and a null
        // heartbeat gives 0.
        val heartBeatData = DeviceRuntimeCoordinator.getHeartBeatData()
        return (if (heartBeatData?.mic1Online == true) 1 else 0) +
            (if (heartBeatData?.mic2Online == true) 1 else 0)
    }

    override fun navigateToMyPresetAndSelect(presetId: String) {
        // A blank id is ignored. Otherwise the selection is recorded in PresetRuntimeCoordinator
        // before any tab switch, so it changes even when the scene tab is already current.
        if (presetId.isBlank()) return
        PresetRuntimeCoordinator.suppressDeviceCardAfterPrompt()
        PresetRuntimeCoordinator.setSelectedPresetSource(PresetRuntimeCoordinator.PresetSelectionSource.MY_PRESET)
        PresetRuntimeCoordinator.setSelectedPresetId(presetId)
        // Index 1 is the first scene tab, the "singKey" scene list. The tab bar is moved without
        // notifying its listener, and switchToTab switches the content.
        if (currentTabIndex != 1) {
            binding.tabTagBar.setSelectedByIndex(1)
            switchToTab(1)
        }
    }

    override fun updatePresetLibrarySaveEntryBlocked(blocked: Boolean) {
        // Does nothing when the value is unchanged; otherwise it recomputes the save button.
        if (isPresetLibraryContentBlocked == blocked) return
        isPresetLibraryContentBlocked = blocked
        updateSavePresetButtonVisibility()
    }

    override fun updatePresetLibrarySaveEntrySelected(selected: Boolean) {
        // Does nothing when the value is unchanged; otherwise it recomputes the save button.
        if (hasSelectedPreset == selected) return
        hasSelectedPreset = selected
        updateSavePresetButtonVisibility()
    }

    override fun beginPresetLibraryHeightTransition(excludedViews: List<View>) {
        // Must be called before the height change. The next layout of layoutScrollContent is
        // animated with ChangeBounds over 200 ms, and the given views are excluded as targets.
        TransitionManager.beginDelayedTransition(
            binding.layoutScrollContent,
            ChangeBounds().apply {
                duration = 200L
                excludedViews.forEach { excludeTarget(it, true) }
            }
        )
    }

    override fun onSwitchToBleSuccess() {
        // Local recording needs the non-BLE transport, so switching to BLE closes any open
        // recording dialog and updates the player controls.
        clearVoiceRecordingDialog()
        updateWavPlayerAvailability()
    }

    override fun onSwitchToUsbSuccess() {
        updateWavPlayerAvailability()
    }

    override fun onDestroy() {
        // Releases what this activity registered or owns before super.onDestroy: the view model
        // binding, the title animator, the popup, both dialogs and the transport listener.
        viewModel.unbindHostActivity(this)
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
     * Runs on the main thread. Only event id 1011 is handled, and every other id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageCommonEvent) {
        when (event.eventId) {
            // 仅在 source 显式为 true 时重新查找录音文件，否则清空当前录音入口
            1011 -> {
                // A null or non-Boolean source is treated as false by the as? cast.
                if (event.source as? Boolean == true) {
                    refreshCurrentUserRecordingFile()
                } else {
                    currentSessionRecordingFile = null
                    updateRecordingEntryUi(null)
                }
            }
        }
    }

    /**
     * Required by C6201HomeHost; this screen has no blur or filter-tag state to update.
     */
    override fun setMyPresetBlurReady(ready: Boolean) = Unit

    override fun updatePresetLibraryFilterTagState(visible: Boolean, expanded: Boolean) = Unit

    companion object {
        private const val TAG = "PresetLibraryPanelV3"
        private const val EXTRA_CHANNEL_CODE = "extra_channel_code"

        /**
         * Content and tab indices: 0 is the library, and scene tabs start at 1.
         */
        private const val PRESET_LIBRARY_INDEX = 0
        private const val FIRST_SCENE_INDEX = 1
        private const val DRAWER_ANIMATION_DURATION_MS = 220L

        // 由 start() 在跳转前截取的模糊背景，新页面取用一次后清空
        private var pendingBlurBackgroundBitmap: Bitmap? = null

        /**
         * The blurred image is taken from the calling activity before navigation, while its screen
         * is still showing, and applyBlurBackground picks it up once. A non-Activity context gets
         * no image and needs FLAG_ACTIVITY_NEW_TASK to start an activity. The caller's transition
         * is suppressed so only the drawer slide is seen.
         */
        fun start(
            context: Context,
            channelCode: String = "pfffa9"
        ) {
            (context as? Activity)?.let { activity ->
                pendingBlurBackgroundBitmap = FastBlurUtility.getBlurBackgroundDrawer(activity)
            }
            val postcard = ARouter.getInstance().build("/c6201/preset/library-panel-v3")
                .withString(EXTRA_CHANNEL_CODE, channelCode)
            if (context !is Activity) {
                postcard.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            postcard.navigation(context)
            (context as? Activity)?.overridePendingTransition(R.anim.anim_no_op, R.anim.anim_no_op)
        }
    }
}
