package com.syralix.larkc1.c6201.v3.ui.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OneShotPreDrawListener
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.alibaba.android.arouter.launcher.ARouter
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
import com.syralix.application.common.util.SPUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.runtime.deviceInfoRuntimeData
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.data.upgrade.C6201AppUpgradePrompt
import com.syralix.larkc1.c6201.data.upgrade.C6201FirmwareUpgradePrompt
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptAction
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptEvent
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptLevel
import com.syralix.larkc1.c6201.data.upgrade.FirmwareAppVersionGate
import com.syralix.larkc1.c6201.databinding.ActivityHlDeviceVolTrack6201V3Binding
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.mapper.DeviceInfoDisplayMapper
import com.syralix.larkc1.c6201.navigation.C6201FaqNavigator
import com.syralix.larkc1.c6201.navigation.C6201HomeEntryGuard
import com.syralix.larkc1.c6201.navigation.session.C6201TransportAutoSwitchCoordinator
import com.syralix.larkc1.c6201.ui.home.C6201HomeHost
import com.syralix.larkc1.c6201.ui.home.preset.my.MyPresetHomeListV2Fragment
import com.syralix.larkc1.c6201.ui.home.tuning.manager.DialogShowingManager
import com.syralix.larkc1.c6201.ui.professional.SignalChainPreviewEntryState
import com.syralix.larkc1.c6201.util.PadOrientationHelper
import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import com.syralix.larkc1.c6201.v2.ui.home.HomeScene
import com.syralix.larkc1.c6201.v2.ui.home.contract.HLDeviceVolTrack6201V2Intent
import com.syralix.larkc1.c6201.v2.ui.home.contract.HLDeviceVolTrack6201V2UiState
import com.syralix.larkc1.c6201.v2.ui.home.viewmodel.HLDeviceVolTrack6201V2ViewModel
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelIntent
import com.syralix.larkc1.c6201.v3.ui.home.effect.HLV3EffectAdjustTrackView6201
import com.syralix.larkc1.c6201.widget.view.HLEffectAdjustTabHostView6201
import com.syralix.larkc1.c6201.widget.view.HLHeadphoneVolumeListView6201
import com.syralix.larkc1.c6201.widget.view.HLSceneVolumeListView6201
import com.syralix.larkc1.c6201.widget.view.HLTabTagBarView
import com.syralix.larkc1.shared_resource.R as SharedR
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLSoundChainInputAndOutputVU
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.sound.ui_component.dialog.UpgradePromptDialog
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import kotlin.math.abs

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * C6201 首页 V3：复用 V2 的 ViewModel 与 Intent，效果调整使用新版效果调整轨道。
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6201/home/main_v3")
class HLDeviceVolTrack6201V3Activity :
    BaseUSBActivity<ActivityHlDeviceVolTrack6201V3Binding, HLDeviceVolTrack6201V2ViewModel>(ActivityHlDeviceVolTrack6201V3Binding::inflate, false),
    C6201HomeHost,
    C6201TransportAutoSwitchCoordinator.TransportSwitchListener {

    /**
     * Index into sceneTabs, where 0 is KARAOKE. Only switchToTab changes it after initView, which
     * keeps the tab bar, the scene volume list and the preset fragment on the same scene.
     */
    private var currentTabIndex = 0
    /**
     * Set on the first switch or by a guide scene from the intent. Once true, applyWorkModeEcho
     * ignores work modes that the device reports back, so an echo cannot undo the scene the user
     * or guide picked.
     */
    private var hasSceneSwitchedSinceEntry = false
    /**
     * While true, the tab bar intercept swallows every click, so a second save-and-switch cannot
     * start while one is pending. The dialog's negative path clears it. The flag is internal so
     * that code elsewhere in the module that handles the save outcome can also reset it.
     */
    internal var isSceneSwitchSaveFlowActive = false
    private val sceneTabs = sceneOrder()
    /**
     * Tab index from onNewIntent that waits until onResume applies it. GUIDE_SCENE_TAB_INDEX_NONE
     * (-1) means nothing is pending.
     */
    private var pendingGuideSceneTabIndex: Int = GUIDE_SCENE_TAB_INDEX_NONE

    private var lowBatteryDevName: String = ""
    private var offlineDevName: String? = null
    /**
     * Most recent device snapshots, cached for other module code. latestHeartInfo is passed to
     * each effect panel when the factory creates it.
     */
    internal var latestHeartInfo: HLSoundHeartEntity? = null
    internal var latestInputStatus: HLAudioInVoiceEntity? = null
    internal var latestOutputStatus: HLAudioOutVoiceEntity? = null
    internal var latestVu: HLSoundChainInputAndOutputVU? = null
    internal var latestDuckingSwitchEnabled: Boolean? = null
    /**
     * At most one upgrade dialog is shown at a time: both show functions return early while
     * hasUpgradeDialogShowing() is true, and each dismiss listener clears only its own reference.
     */
    private var appUpgradeDialog: UpgradePromptDialog? = null
    private var firmwareUpgradeDialog: UpgradePromptDialog? = null
    private var upgradeDialogBackCallback: OnBackInvokedCallback? = null
    /**
     * Holds a single queued prompt; a newer event overwrites an older one before it is shown.
     * showPendingUpgradePromptWhenHostReady clears it just before it shows the dialog.
     */
    internal var pendingUpgradePromptEvent: C6201UpgradePromptEvent? = null
    /**
     * Together with lastGradientPresetId, this is read by
     * shouldAnimateGradientTransitionOnPresetSwitch. Both are internal so that code outside this
     * class can update them after each runtime gradient is handled.
     */
    internal var hasHandledInitialRuntimeGradient = false
    internal var lastGradientPresetId: String? = null
    private var gradientTopColorAnimator: ValueAnimator? = null
    /**
     * Top colour currently painted, including the in-between colours during an animation. It is
     * null until the first paint, so the first gradient is never animated.
     */
    private var lastGradientTopColor: Int? = null
    /**
     * Title and cover from the last updatePresetTitleBar call. They are compared against new
     * runtime data so the text and the cover image load only when something changed.
     */
    private var lastPresetTitle: String = ""
    private var lastPresetCoverUrl: String = ""
    private var titleRotateAnimator: ObjectAnimator? = null
    /**
     * The activity owns this bitmap. It is recycled when a new blur replaces it and again in
     * onDestroy.
     */
    private var remoteEntryBlurSnapshot: Bitmap? = null
    private val H5_URL = "https://help.app.example/faqPreview/index.html?assetKey=functionintroduce"
    private val defaultGradientTopColor = Color.parseColor("#1B0800")
    private val gradientTransitionDurationMs = 320L
    /**
     * Filled by the tab content factory as the tab host creates each panel. A recreated panel for
     * the same tab replaces the earlier entry, and onDestroy clears the map.
     */
    internal val effectPanels = mutableMapOf<HLEffectAdjustTabHostView6201.Tab, HLV3EffectAdjustTrackView6201>()
    /**
     * Last mode each panel reported. A recreated panel binds with the remembered mode and falls
     * back to SIMPLE when the tab has none.
     */
    private val effectModes = mutableMapOf<HLEffectAdjustTabHostView6201.Tab, HLV3EffectAdjustTrackView6201.Mode>()

    /**
     * Order matters: the apply-official state is reset before any device traffic, the view model
     * listener is registered for the USB connect type (passed as an enum ordinal), and this
     * activity joins the transport coordinator. Device info is requested for the master and the
     * slave, then the preset, and the upgrade prompt check runs last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PresetSyncCoordinator.resetApplyOfficialState()
        initEdgeToEdgeAdapter()
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.AddListener(this, null, DeviceConnectVariable.ConnectType.USB_CONNECT_TYPE.ordinal))
        C6201TransportAutoSwitchCoordinator.addListener(this)
        sendGetDeviceInfoEvent(DeviceControlConstant.DeviceType.SOUND_CARD_MASTER)
        sendGetDeviceInfoEvent(DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE)
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.GetDevicePreset)
        checkUpgradePromptEntryIfNeeded()
    }

    /**
     * Makes both system bars transparent with dark styling, lets content extend into the cutout on
     * API 28+, and then moves the title bar below the status bar and pads the scroll view above
     * the navigation bar, so no content hides under a bar.
     */
    private fun initEdgeToEdgeAdapter() {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // layoutInDisplayCutoutMode and the SHORT_EDGES constant only exist from API 28, so older
        // devices skip the cutout setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsetsMargin(binding.clTitleBar)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.scrollView)
    }

    /**
     * Each resume refreshes the connection icon and restarts device reporting with OnStartIntent,
     * which onPause stops again with OnStopIntent. It re-reads all volumes and applies any guide
     * tab queued by onNewIntent.
     */
    override fun onResume() {
        super.onResume()
        showConnectType()
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.OnStartIntent)
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.GetAllVolumeStatus)
        consumePendingGuideSceneTabIfNeeded()
        // Posted so that it runs after the current frame. By then the root view is attached and
        // has a window token, which the prompt check requires, and the side tab has a size for the
        // blur.
        binding.root.post { showPendingUpgradePromptWhenHostReady() }
        binding.ivRemoteSideTab.post {
            applyRemoteEntryBlurBackground()
        }
    }

    /**
     * Applies a guide scene that arrived through onNewIntent. A negative index means nothing is
     * pending. The field is reset before the switch so that a later resume cannot apply it twice.
     * The switch does not auto-apply a preset and does not report analytics.
     */
    private fun consumePendingGuideSceneTabIfNeeded() {
        val targetTabIndex = pendingGuideSceneTabIndex
        if (targetTabIndex < 0) {
            return
        }
        pendingGuideSceneTabIndex = GUIDE_SCENE_TAB_INDEX_NONE
        LogUtil.i(TAG) { "consume guide scene tab: index=$targetTabIndex, current=$currentTabIndex" }
        switchToTab(targetTabIndex, false)
    }

    /**
     * The title and the cover icon start hidden and disabled; updatePresetTitleBar shows them once
     * runtime preset data arrives. updatePageGradient(null) paints the default top colour.
     */
    override fun initView() {
        updatePresetTitleBarGravity(resources.configuration.orientation)
        updatePresetEntryBackground(resources.configuration.orientation)
        updatePageGradient(null)
        binding.tvTitle.visibility = View.GONE
        binding.ivPlayingMusic.visibility = View.GONE
        binding.ivPlayingMusic.isClickable = false
        binding.ivPlayingMusic.isEnabled = false
        binding.tvTitle.isClickable = false
        binding.tvTitle.isEnabled = false
        bindPresetTitleMarqueeLimit()
        setupTitleIconCircle()

        binding.ivTitleBack.setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivTitleHelp.setOnClickListener {
            openHelpPageIfNetworkAvailable(H5_URL)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // currentTabIndex must be resolved before initTabBar, initSceneVolumeList and
        // initPresetStrip, because all three read it. A guide scene also marks the scene as
        // switched, so a later device echo cannot override it, and sends the matching work mode at
        // once.
        currentTabIndex = resolveGuideSceneTabIndex()
        if (resolveGuideSceneFromIntent() != null) {
            hasSceneSwitchedSinceEntry = true
            viewModel.dispatch(
                HLDeviceVolTrack6201V2Intent.SwitchWorkMode(toWorkMode(sceneTabs[currentTabIndex]))
            )
        }
        initTabBar()
        initPresetStrip()
        setupRemoteControlEntry()

        binding.ivTitleSetting.setOnClickListener {
            ServiceManager.c6201().startSettings(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        initHeadphoneVolumeList()
        initSceneVolumeList()
        initBottomActions()
    }

    /**
     * A volume change is sent only from the finish callback. A mute toggle sends the same intent
     * with only muted set, so it carries no new volume value.
     */
    private fun initHeadphoneVolumeList() {
        binding.headphoneVolumeList.apply {
            onVolumeChangeFinished = { track, value ->
                viewModel.dispatch(HLDeviceVolTrack6201V2Intent.UpdateHeadphoneVolume(track.toIntentTrack(), value))
            }
            onMuteChanged = { track, isMuted ->
                viewModel.dispatch(HLDeviceVolTrack6201V2Intent.UpdateHeadphoneVolume(track.toIntentTrack(), muted = isMuted))
            }
        }
    }

    /**
     * Maps the view's track enum to the intent's enum. The when is exhaustive, so adding a track
     * to either enum fails to compile until this mapping handles it.
     */
    private fun HLHeadphoneVolumeListView6201.Track.toIntentTrack(): HLDeviceVolTrack6201V2Intent.HeadphoneVolumeTrack {
        return when (this) {
            HLHeadphoneVolumeListView6201.Track.WIRED -> HLDeviceVolTrack6201V2Intent.HeadphoneVolumeTrack.WIRED
            HLHeadphoneVolumeListView6201.Track.WIRELESS -> HLDeviceVolTrack6201V2Intent.HeadphoneVolumeTrack.WIRELESS
        }
    }

    /**
     * One factory serves all three tabs. It maps the tab to a tone track, builds a V3 track panel
     * wired to the view model's messenger, binds it with the remembered mode and the latest heart
     * info, and records it in effectPanels. The tab host decides when each panel is created.
     */
    private fun initSceneVolumeList() {
        val panelFactory = HLEffectAdjustTabHostView6201.TabContentFactory { parent, tabContext ->
            val track = when (tabContext.tab) {
                HLEffectAdjustTabHostView6201.Tab.MIC1 -> SelfTuningPanelIntent.ToneTrack.MIC1
                HLEffectAdjustTabHostView6201.Tab.MIC2 -> SelfTuningPanelIntent.ToneTrack.MIC2
                HLEffectAdjustTabHostView6201.Tab.INSTRUMENT -> SelfTuningPanelIntent.ToneTrack.INSTRUMENT
            }
            HLV3EffectAdjustTrackView6201(parent.context, track).apply {
                protocolSender = viewModel.obtainMessenger()
                onModeChanged = { mode ->
                    effectModes[tabContext.tab] = mode
                }
                onRequestFullRefresh = {
                    viewModel.obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
                }
                // The coordinator state is set to OPEN before the open command goes out, and the
                // preset selection becomes the custom tile. UI that reads the coordinator
                // therefore already shows the style as open while the device applies the command.
                onEnsureMusicStyleOpen = {
                    PresetRuntimeCoordinator.setMusicStyleOpenStatus(DeviceControlConstant.MusicStyleStatus.OPEN.value)
                    handleMusicStyleReopenFromDimmed()
                    viewModel.obtainMessenger().setOpenAndCloseMusicStyle(DeviceControlConstant.MusicStyleStatus.OPEN.value)
                }
                onOpenFineTuning = { openEffectFineTuning(it) }
                onUserEffectAdjusted = { handleUserEffectAdjusted() }
                onMusicStyleReopenFromDimmed = { handleMusicStyleReopenFromDimmed() }
                onPresetResetSucceed = { handlePresetResetSucceed() }
                // A panel built again after an earlier one for the same tab starts in the mode the
                // user last chose rather than in SIMPLE.
                bind(effectModes[tabContext.tab] ?: HLV3EffectAdjustTrackView6201.Mode.SIMPLE, latestHeartInfo)
                // A coordinator value that has not arrived yet is passed as 0.
                setMusicOpenStatus(PresetRuntimeCoordinator.musicStyleOpenStatus.value ?: 0)
                effectPanels[tabContext.tab] = this
            }
        }
        binding.effectAdjustTabHost.setContentFactory(HLEffectAdjustTabHostView6201.Tab.MIC1, panelFactory)
        binding.effectAdjustTabHost.setContentFactory(HLEffectAdjustTabHostView6201.Tab.MIC2, panelFactory)
        binding.effectAdjustTabHost.setContentFactory(HLEffectAdjustTabHostView6201.Tab.INSTRUMENT, panelFactory)
        // The scene list starts on the scene of the resolved currentTabIndex; switchToTab changes
        // it later.
        binding.sceneVolumeList.apply {
            setUseVocalTrackLabels(true)
            configureBalanceVolumeView(this)
            setScene(volumeSceneOf(sceneTabs[currentTabIndex]))
        }
    }

    /**
     * Forwards each input, ducking and output control to the view model. Input and output volumes
     * are sent from the finish callbacks, and a mute change sends the intent with only muted set.
     */
    private fun configureBalanceVolumeView(view: HLSceneVolumeListView6201) {
        view.apply {
            onInputChangeFinished = { track, value ->
                viewModel.dispatch(HLDeviceVolTrack6201V2Intent.UpdateSceneInputVolume(track.toIntentTrack(), value))
            }
            onInputMuteChanged = { track, isMuted ->
                viewModel.dispatch(HLDeviceVolTrack6201V2Intent.UpdateSceneInputVolume(track.toIntentTrack(), muted = isMuted))
            }
            onDuckingSwitchChanged = { enabled ->
                viewModel.dispatch(HLDeviceVolTrack6201V2Intent.UpdateDuckingSwitch(enabled))
            }
            onOutputChangeFinished = { volume ->
                viewModel.dispatch(HLDeviceVolTrack6201V2Intent.UpdateOutputVolume(volume))
            }
            onOutputMuteChanged = { isMuted ->
                viewModel.dispatch(HLDeviceVolTrack6201V2Intent.UpdateOutputVolume(muted = isMuted))
            }
        }
    }

    /**
     * Exhaustive mapping from the home scene to the volume list scene; a new HomeScene value will
     * not compile until it is added here.
     */
    private fun volumeSceneOf(scene: HomeScene): HLSceneVolumeListView6201.Scene {
        return when (scene) {
            HomeScene.KARAOKE -> HLSceneVolumeListView6201.Scene.KARAOKE
            HomeScene.VOICE_CHAT -> HLSceneVolumeListView6201.Scene.VOICE_CHAT
            HomeScene.INSTRUMENT_CREATION -> HLSceneVolumeListView6201.Scene.INSTRUMENT_CREATION
        }
    }

    /**
     * Maps the four volume-list inputs one to one onto the intent's scene input tracks.
     */
    private fun HLSceneVolumeListView6201.InputTrack.toIntentTrack(): HLDeviceVolTrack6201V2Intent.SceneInputTrack {
        return when (this) {
            HLSceneVolumeListView6201.InputTrack.MIC1 -> HLDeviceVolTrack6201V2Intent.SceneInputTrack.MIC1
            HLSceneVolumeListView6201.InputTrack.MIC2 -> HLDeviceVolTrack6201V2Intent.SceneInputTrack.MIC2
            HLSceneVolumeListView6201.InputTrack.INSTRUMENT -> HLDeviceVolTrack6201V2Intent.SceneInputTrack.INSTRUMENT
            HLSceneVolumeListView6201.InputTrack.ACCOMPANIMENT -> HLDeviceVolTrack6201V2Intent.SceneInputTrack.ACCOMPANIMENT
        }
    }

    /**
     * Without a network, shows a toast and does not navigate; otherwise the FAQ navigator opens
     * the given page.
     */
    private fun openHelpPageIfNetworkAvailable(url: String) {
        if (!DeviceDataManager.isNetworkAvailable(this)) {
            AcToastUtils.showShortToast(getString(SharedR.string.check_network))
            return
        }
        C6201FaqNavigator.openFaq(url)
    }

    /**
     * Sets up the side tab as a button that can also be dragged. The local vars are captured by
     * the touch listener and hold the state of one gesture, from ACTION_DOWN to ACTION_UP or
     * ACTION_CANCEL. After a drag the tab snaps to the nearer side, and its side, Y position and
     * icon are saved.
     */
    private fun setupRemoteControlEntry() {
        binding.ivRemoteSideTab.apply {
            val touchSlop = ViewConfiguration.get(this@HLDeviceVolTrack6201V3Activity).scaledTouchSlop
            var downRawX = 0f
            var downRawY = 0f
            var downViewX = 0f
            var downViewY = 0f
            var isDragging = false

            setOnClickListener {
                ServiceManager.c6201().startRemotePanel(this@HLDeviceVolTrack6201V3Activity)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            // Waits for the first pre-draw so that the parent and the tab have real sizes. The
            // saved dock side and position need both, and a zero parent width makes the restore
            // return without doing anything.
            OneShotPreDrawListener.add(this) Runnable@{
                val parentWidth = (parent as? View)?.width ?: return@Runnable
                if (parentWidth <= 0) return@Runnable
                updateRemoteControlEntryDockSide(this)
                restoreRemoteControlEntryPosition(this)
            }

            // Shapes the tab by its dock side. The tab counts as right-docked when its centre is
            // in the right half of the parent, or when the parent width is not known yet.
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val outlineWidth = view.width
                    val outlineHeight = view.height
                    if (outlineWidth <= 0 || outlineHeight <= 0) {
                        return
                    }
                    val parentWidth = (view.parent as? View)?.width ?: 0
                    val isRightDocked = parentWidth <= 0 || view.x + outlineWidth / 2f >= parentWidth / 2f
                    // Outline.setPath only supports arbitrary paths from API 30. Older devices get
                    // a rectangle with all four corners rounded at the same radius.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        outline.setPath(buildRemoteEntryOutlinePath(outlineWidth, outlineHeight, isRightDocked))
                    } else {
                        // The radius scales 16 out of REMOTE_ENTRY_WIDTH_DP (60) with the width;
                        // for example, a 180px-wide tab gets 180*16/60 = 48px.
                        outline.setRoundRect(
                            0,
                            0,
                            outlineWidth,
                            outlineHeight,
                            outlineWidth * 16f / REMOTE_ENTRY_WIDTH_DP
                        )
                    }
                }
            }
            // Clipping to the outline also clips the blurred background drawable to the shape with
            // the rounded corners.
            clipToOutline = true

            // The listener returns true for ACTION_DOWN, MOVE, UP and CANCEL so that the whole
            // gesture stays with this view. Raw screen coordinates are used because the view moves
            // under the finger, which would make view-relative coordinates drift.
            setOnTouchListener { view, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        downRawX = event.rawX
                        downRawY = event.rawY
                        downViewX = view.x
                        downViewY = view.y
                        isDragging = false
                        // Stops a settle animation that is still running, so the drag starts from
                        // where the tab is now rather than fighting the animation.
                        view.animate().cancel()
                        // Keeps a scrolling parent from taking the gesture once the finger starts
                        // to move.
                        view.parent?.requestDisallowInterceptTouchEvent(true)
                        true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val deltaX = event.rawX - downRawX
                        val deltaY = event.rawY - downRawY
                        // A drag only starts once either axis moves past the system touch slop, so
                        // a slightly shaky tap still counts as a click.
                        if (!isDragging && (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop)) {
                            isDragging = true
                        }
                        if (isDragging) {
                            // The new position is the position at touch-down plus the total finger
                            // movement; moveRemoteControlEntry then keeps it inside the root.
                            moveRemoteControlEntry(view, downViewX + deltaX, downViewY + deltaY)
                        }
                        true
                    }

                    MotionEvent.ACTION_UP -> {
                        view.parent?.requestDisallowInterceptTouchEvent(false)
                        if (isDragging) {
                            settleRemoteControlEntry(view)
                        } else {
                            // A tap without a drag goes through performClick, so the click
                            // listener that opens the remote panel runs and accessibility receives
                            // the click event.
                            view.performClick()
                        }
                        true
                    }

                    // A cancelled gesture never counts as a click. The tab only snaps to a side
                    // when it was actually dragged.
                    MotionEvent.ACTION_CANCEL -> {
                        view.parent?.requestDisallowInterceptTouchEvent(false)
                        if (isDragging) {
                            settleRemoteControlEntry(view)
                        }
                        true
                    }

                    else -> false
                }
            }
        }
    }

    /**
     * Clamps the target into the root view's bounds. For example, a root 1080 wide and a tab 180
     * wide give maxX 900, so a target of 950 lands at 900. coerceAtLeast(0) keeps the range valid
     * when the tab is larger than the root. Nothing moves before the root has a size.
     */
    private fun moveRemoteControlEntry(view: View, targetX: Float, targetY: Float) {
        val parentWidth = binding.root.width
        val parentHeight = binding.root.height
        if (parentWidth <= 0 || parentHeight <= 0) {
            return
        }
        val maxX = (parentWidth - view.width).coerceAtLeast(0).toFloat()
        val maxY = (parentHeight - view.height).coerceAtLeast(0).toFloat()
        view.x = targetX.coerceIn(0f, maxX)
        view.y = targetY.coerceIn(0f, maxY)
    }

    /**
     * Snaps the tab to the side holding its centre. For example, with a root 1080 wide and a tab
     * 180 wide at x=400, the centre is 490, which is less than 540, so the tab docks left at x=0.
     * The icon and outline switch first, and the final position is saved before the animation, so
     * a cancelled animation still leaves the target saved.
     */
    private fun settleRemoteControlEntry(view: View) {
        val parentWidth = binding.root.width
        val parentHeight = binding.root.height
        if (parentWidth <= 0 || parentHeight <= 0) {
            return
        }
        val isRightDocked = view.x + view.width / 2f >= parentWidth / 2f
        val targetX = if (isRightDocked) {
            (parentWidth - view.width).coerceAtLeast(0).toFloat()
        } else {
            0f
        }
        updateRemoteControlEntryDockSide(view, isRightDocked)
        val maxY = (parentHeight - view.height).coerceAtLeast(0).toFloat()
        val targetY = view.y.coerceIn(0f, maxY)
        saveRemoteControlEntryPosition(targetX, targetY, isRightDocked)
        view.animate()
            .x(targetX)
            .y(targetY)
            .setDuration(180L)
            .setInterpolator(FastOutSlowInInterpolator())
            .start()
    }

    /**
     * Pulls the current position back into the root bounds, for the case where nothing is saved
     * yet.
     */
    private fun clampRemoteControlEntry(view: View) {
        moveRemoteControlEntry(view, view.x, view.y)
    }

    /**
     * NaN is the default that means no position was ever saved; the tab then only gets clamped.
     * The saved side flag decides X, and the X is rebuilt from the current root width, so the tab
     * stays flush with its edge after the width changes. When the flag is missing, the side comes
     * from the saved X. The saved Y is clamped.
     */
    internal fun restoreRemoteControlEntryPosition(view: View) {
        val savedX = SPUtils.getInstance("").getFloat(SP_KEY_REMOTE_CONTROL_ENTRY_X, Float.NaN)
        val savedY = SPUtils.getInstance("").getFloat(SP_KEY_REMOTE_CONTROL_ENTRY_Y, Float.NaN)
        if (savedX.isNaN() || savedY.isNaN()) {
            clampRemoteControlEntry(view)
            return
        }
        val isRightDocked = SPUtils.getInstance("").getBoolean(
            SP_KEY_REMOTE_CONTROL_ENTRY_DOCKED_RIGHT,
            savedX + view.width / 2f >= binding.root.width / 2f
        )
        val targetX = if (isRightDocked) {
            (binding.root.width - view.width).coerceAtLeast(0).toFloat()
        } else {
            0f
        }
        moveRemoteControlEntry(view, targetX, savedY)
    }

    /**
     * Writes all three keys together so that restoreRemoteControlEntryPosition always reads a
     * matching X, Y and side.
     */
    private fun saveRemoteControlEntryPosition(x: Float, y: Float, isRightDocked: Boolean) {
        SPUtils.getInstance("").put(SP_KEY_REMOTE_CONTROL_ENTRY_X, x)
        SPUtils.getInstance("").put(SP_KEY_REMOTE_CONTROL_ENTRY_Y, y)
        SPUtils.getInstance("").put(SP_KEY_REMOTE_CONTROL_ENTRY_DOCKED_RIGHT, isRightDocked)
    }

    /**
     * Picks the icon for the dock side. When no side is passed, the side comes from the tab's
     * centre against half of the root width. invalidateOutline makes getOutline run again, so the
     * rounded corners move to the new inner side.
     */
    private fun updateRemoteControlEntryDockSide(view: View, isRightDocked: Boolean? = null) {
        val parentWidth = binding.root.width
        if (parentWidth <= 0) return
        val resolvedRightDocked = isRightDocked ?: (view.x + view.width / 2f >= parentWidth / 2f)
        (view as? ImageView)?.setImageResource(
            if (resolvedRightDocked) {
                R.drawable.ic_remote_side_tab_figma
            } else {
                R.drawable.ic_remote_side_tab_left
            }
        )
        view.invalidateOutline()
    }

    /**
     * Gives the side tab a blurred background. A tab that is not laid out yet retries once at the
     * next pre-draw. The tab is made invisible during the blur call and restored in finally, even
     * if the call throws. runCatching swallows any failure, which leaves the previous background
     * in place.
     */
    internal fun applyRemoteEntryBlurBackground() {
        val targetView = binding.ivRemoteSideTab
        if (isFinishing || isDestroyed) return
        if (targetView.width <= 0 || targetView.height <= 0) {
            OneShotPreDrawListener.add(targetView) Runnable@{
                applyRemoteEntryBlurBackground()
            }
            return
        }
        runCatching {
            val originalVisibility = targetView.visibility
            targetView.visibility = View.INVISIBLE
            try {
                val blurDrawable = FastBlurUtility.getBlurBackgroundDrawerWithRadius(this, REMOTE_ENTRY_BLUR_RADIUS)
                // The previous snapshot is recycled before the new one replaces it, so each call
                // keeps only one blurred bitmap alive.
                remoteEntryBlurSnapshot?.takeIf { !it.isRecycled }?.recycle()
                remoteEntryBlurSnapshot = blurDrawable
                targetView.background = RemoteEntryBlurDrawable(targetView, blurDrawable)
            } finally {
                targetView.visibility = originalVisibility
            }
        }
    }

    /**
     * Builds the outline with rounded corners only on the side that faces the screen. For a
     * right-docked tab, the path runs along the top and down the square right edge, returns along
     * the bottom, and rounds the bottom-left and top-left corners. A left-docked tab keeps square
     * left corners and rounds the right ones. With width 180 the radius is 48, so each arc sits in
     * a 96x96 box.
     */
    @androidx.annotation.RequiresApi(Build.VERSION_CODES.R)
    private fun buildRemoteEntryOutlinePath(width: Int, height: Int, isRightDocked: Boolean): Path {
        val radius = width * 16f / REMOTE_ENTRY_WIDTH_DP
        return Path().apply {
            if (isRightDocked) {
                moveTo(radius, 0f)
                lineTo(width.toFloat(), 0f)
                lineTo(width.toFloat(), height.toFloat())
                lineTo(radius, height.toFloat())
                arcTo(RectF(0f, height - radius * 2, radius * 2, height.toFloat()), 90f, 90f, false)
                lineTo(0f, radius)
                arcTo(RectF(0f, 0f, radius * 2, radius * 2), 180f, 90f, false)
            } else {
                moveTo(0f, 0f)
                lineTo(width - radius, 0f)
                arcTo(RectF(width - radius * 2f, 0f, width.toFloat(), radius * 2f), 270f, 90f, false)
                lineTo(width.toFloat(), height - radius)
                arcTo(RectF(width - radius * 2f, height - radius * 2f, width.toFloat(), height.toFloat()), 0f, 90f, false)
                lineTo(0f, height.toFloat())
            }
            close()
        }
    }

    /**
     * The list order sets the tab order and the indexes used everywhere: 0 KARAOKE, 1 VOICE_CHAT,
     * 2 INSTRUMENT_CREATION. Index 0 is the default when there is no guide scene.
     */
    private fun sceneOrder(): List<HomeScene> {
        return listOf(HomeScene.KARAOKE, HomeScene.VOICE_CHAT, HomeScene.INSTRUMENT_CREATION)
    }

    /**
     * Tab ids are index + 1. The intercept returns true to block the built-in selection. It lets a
     * click on the current tab through, blocks everything while a save flow runs, turns a click
     * during custom adjusting into a save-and-switch request, shows the device preset prompt when
     * that applies, and otherwise lets the click select the tab.
     */
    private fun initTabBar() {
        val tabs = sceneTabs.mapIndexed { index, scene ->
            HLTabTagBarView.TabItem(index + 1, getString(scene.titleRes))
        }
        binding.tabTagBar.setTabs(tabs, currentTabIndex, false)
        binding.tabTagBar.onTabClickIntercept = { index, _ ->
            when {
                index == currentTabIndex -> false
                isSceneSwitchSaveFlowActive -> true
                // Custom adjustments are saved first. The view model receives the target index
                // together with the scenario of the scene being left, and the tab itself does not
                // change here.
                isCustomAdjustActive() -> {
                    isSceneSwitchSaveFlowActive = true
                    viewModel.dispatch(
                        HLDeviceVolTrack6201V2Intent.SavePresetAndSwitchScene(
                            targetTabIndex = index,
                            scenario = currentSceneScenario()
                        )
                    )
                    true
                }
                shouldPromptDevicePresetSaveOnSceneSwitch() -> {
                    isSceneSwitchSaveFlowActive = true
                    showDevicePresetSaveSceneSwitchDialog(index)
                    true
                }
                else -> false
            }
        }
        // Only a selection the intercept lets through reaches this listener. It counts as a user
        // switch, so the switch reports analytics and lets the preset fragment auto-apply.
        binding.tabTagBar.onTabSelectedListener = { index, _ ->
            switchToTab(index, triggerSceneAutoApply = true, isUserSwitch = true)
        }
    }

    /**
     * True only when the current selection source is USER_CUSTOM; a null source counts as false.
     */
    private fun isCustomAdjustActive(): Boolean {
        return PresetRuntimeCoordinator.selectedPresetSource.value == PresetRuntimeCoordinator.PresetSelectionSource.USER_CUSTOM
    }

    /**
     * Prompts only when every check passes: the account is active, the device card is not
     * suppressed, the music style is open, the selection comes from DEVICE or DEVICE_CARD, and
     * either the runtime snapshot or the original backup holds a music style.
     */
    private fun shouldPromptDevicePresetSaveOnSceneSwitch(): Boolean {
        if (!AccountManager.isAccountActive()) return false
        if (PresetRuntimeCoordinator.deviceCardSuppressed.value) return false
        if (!PresetRuntimeCoordinator.isMusicStyleOpen()) return false
        val source = PresetRuntimeCoordinator.selectedPresetSource.value
        if (source != PresetRuntimeCoordinator.PresetSelectionSource.DEVICE &&
            source != PresetRuntimeCoordinator.PresetSelectionSource.DEVICE_CARD
        ) return false
        return PresetRuntimeCoordinator.deviceRuntimeSnapshot?.musicStyle != null ||
            PresetRuntimeCoordinator.deviceOriginalBackup?.musicStyle != null
    }

    /**
     * suppressDeviceCardAfterPrompt runs before the dialog opens. Declining clears the flow flag
     * and switches tabs directly. Accepting leaves the flag set and asks the view model to save
     * the device preset and then switch.
     */
    private fun showDevicePresetSaveSceneSwitchDialog(targetTabIndex: Int) {
        PresetRuntimeCoordinator.suppressDeviceCardAfterPrompt()
        DialogShowingManager.showDevicePresetSaveDialog(
            context = this,
            onNegativeClick = {
                isSceneSwitchSaveFlowActive = false
                switchToTab(targetTabIndex, triggerSceneAutoApply = true, isUserSwitch = true)
            },
            onPositiveClick = {
                viewModel.dispatch(
                    HLDeviceVolTrack6201V2Intent.SaveDevicePresetAndSwitchScene(
                        targetTabIndex = targetTabIndex,
                        scenario = currentSceneScenario()
                    )
                )
            }
        )
    }

    /**
     * The three SP keys store the side tab's X, its Y and its dock side. REMOTE_ENTRY_WIDTH_DP is
     * the design width that the outline radius is scaled against.
     */
    companion object {
        private const val GUIDE_SCENE_TAB_INDEX_NONE = -1
        private const val REMOTE_ENTRY_BLUR_RADIUS = 40f
        private const val REMOTE_ENTRY_WIDTH_DP = 60f
        private const val SP_KEY_REMOTE_CONTROL_ENTRY_X = "c6201_v3_remote_control_entry_x"
        private const val SP_KEY_REMOTE_CONTROL_ENTRY_Y = "c6201_v3_remote_control_entry_y"
        private const val SP_KEY_REMOTE_CONTROL_ENTRY_DOCKED_RIGHT = "c6201_v3_remote_control_entry_docked_right"
    }

    /**
     * Falls back to tab 0 when the intent has no usable guide scene.
     */
    private fun resolveGuideSceneTabIndex(): Int {
        val targetScene = resolveGuideSceneFromIntent() ?: return 0
        return sceneTabs.indexOf(targetScene).takeIf { it >= 0 } ?: 0
    }

    /**
     * Reads the guide extra from the current intent. Unknown or missing values give null, which
     * both initView and onNewIntent treat as "no guide".
     */
    private fun resolveGuideSceneFromIntent(): HomeScene? {
        val intentValue = intent.getStringExtra("guide_v2_home_scene")
        LogUtil.i(TAG) { "resolve guide scene from intent: sceneKey=$intentValue" }
        return when (intentValue) {
            "karaoke" -> HomeScene.KARAOKE
            "chat" -> HomeScene.VOICE_CHAT
            "instrument" -> HomeScene.INSTRUMENT_CREATION
            else -> null
        }
    }

    /**
     * Choosing the current index does nothing, so callers do not need to check first. Otherwise
     * the tab bar, the volume list scene and the switched flag update before the work mode is
     * sent. Analytics are reported only for a user switch. The preset fragment then learns the new
     * scene, with auto-apply on or off.
     */
    internal fun switchToTab(index: Int, triggerSceneAutoApply: Boolean = true, isUserSwitch: Boolean = false) {
        if (index == currentTabIndex) return
        currentTabIndex = index
        binding.tabTagBar.setSelectedByIndex(index)
        binding.sceneVolumeList.setScene(volumeSceneOf(sceneTabs[index]))
        hasSceneSwitchedSinceEntry = true
        if (isUserSwitch) {
            C6201AnalyticsReporter.report(
                "scene",
                linkedMapOf(
                    "scene_name" to reportName(sceneTabs[index])
                )
            )
        }
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.SwitchWorkMode(toWorkMode(sceneTabs[index])))
        notifyPresetSceneChanged(triggerSceneAutoApply)
    }

    /**
     * Analytics names differ from sceneChannelKeyOf for karaoke: "karaoke" here and
     * "entertainment" there. The two mappings cannot be merged.
     */
    private fun reportName(scene: HomeScene): String {
        return when (scene) {
            HomeScene.KARAOKE -> "karaoke"
            HomeScene.VOICE_CHAT -> "chat"
            HomeScene.INSTRUMENT_CREATION -> "instrument"
        }
    }

    /**
     * Work mode codes sent to the device. The three apply* functions below reverse this mapping
     * when a mode comes back.
     */
    private fun toWorkMode(scene: HomeScene): Int {
        return when (scene) {
            HomeScene.KARAOKE -> 1        // 娱乐模式
            HomeScene.VOICE_CHAT -> 0     // 语音模式
            HomeScene.INSTRUMENT_CREATION -> 2  // 乐器模式
        }
    }

    /**
     * Follows the device's reported work mode only until the first scene switch since entry; after
     * that, echoes are ignored. Unknown codes are ignored as well. The switch does not auto-apply
     * a preset or report analytics.
     */
    internal fun applyWorkModeEcho(workMode: Int) {
        if (hasSceneSwitchedSinceEntry) {
            return
        }
        val scene = when (workMode) {
            0 -> HomeScene.VOICE_CHAT
            1 -> HomeScene.KARAOKE
            2 -> HomeScene.INSTRUMENT_CREATION
            else -> return
        }
        val targetIndex = sceneTabs.indexOf(scene)
        if (targetIndex >= 0 && targetIndex != currentTabIndex) {
            switchToTab(targetIndex, triggerSceneAutoApply = false)
        }
    }

    /**
     * Unlike the echo path, this ignores hasSceneSwitchedSinceEntry, so a remote preset can always
     * move the tab. The pending remote switch is consumed and its loading hidden before the work
     * mode is checked, so even an unknown code clears them.
     */
    internal fun applyRemotePresetSceneSwitch(workMode: Int) {
        PresetRuntimeCoordinator.consumeRemotePresetSceneSwitch()
        PresetRuntimeCoordinator.hideRemotePresetSwitchLoading()
        val scene = when (workMode) {
            0 -> HomeScene.VOICE_CHAT
            1 -> HomeScene.KARAOKE
            2 -> HomeScene.INSTRUMENT_CREATION
            else -> return
        }
        val targetIndex = sceneTabs.indexOf(scene)
        if (targetIndex >= 0 && targetIndex != currentTabIndex) {
            switchToTab(targetIndex, triggerSceneAutoApply = false)
        }
    }

    /**
     * The pending library switch is consumed only after the work mode maps to a scene; an unknown
     * code returns before it is consumed. No preset auto-apply follows, because the library preset
     * already set the scene.
     */
    internal fun applyLibraryPresetSceneSwitch(workMode: Int) {
        val scene = when (workMode) {
            0 -> HomeScene.VOICE_CHAT
            1 -> HomeScene.KARAOKE
            2 -> HomeScene.INSTRUMENT_CREATION
            else -> return
        }
        PresetRuntimeCoordinator.consumeLibraryPresetSceneSwitch()
        val targetIndex = sceneTabs.indexOf(scene)
        LogUtil.i("PresetSceneSwitch") {
            "apply library scene switch: workMode=$workMode, scene=$scene, index=$targetIndex, currentTabIndex=$currentTabIndex"
        }
        if (targetIndex >= 0 && targetIndex != currentTabIndex) {
            switchToTab(targetIndex, triggerSceneAutoApply = false)
        }
    }

    /**
     * Hooks into the preset fragment declared in the layout. A preset click made during custom
     * adjusting is sent as save-then-apply with the current scenario. The fragment then receives
     * its starting scene without auto-apply.
     */
    private fun initPresetStrip() {
        val presetFragment = supportFragmentManager.findFragmentById(R.id.my_preset_list) as? MyPresetHomeListV2Fragment
        presetFragment?.onPresetClickWithCustomSave = { item ->
            viewModel.dispatch(
                HLDeviceVolTrack6201V2Intent.SavePresetAndApplyPreset(
                    item = item,
                    scenario = currentSceneScenario()
                )
            )
        }
        notifyPresetSceneChanged()
    }

    /**
     * Does nothing when the fragment is absent. Otherwise it passes the channel key of the current
     * tab together with the auto-apply flag from the caller.
     */
    private fun notifyPresetSceneChanged(triggerSceneAutoApply: Boolean = false) {
        val presetFragment = supportFragmentManager.findFragmentById(R.id.my_preset_list) as? MyPresetHomeListV2Fragment ?: return
        val scene = sceneTabs[currentTabIndex]
        presetFragment.updatePresetScene(sceneChannelKeyOf(scene), triggerSceneAutoApply)
    }

    /**
     * Channel keys that the preset fragment and MusicStyleMapper understand. KARAOKE uses
     * "entertainment", not its analytics name.
     */
    private fun sceneChannelKeyOf(scene: HomeScene): String {
        return when (scene) {
            HomeScene.KARAOKE -> "entertainment"
            HomeScene.VOICE_CHAT -> "chat"
            HomeScene.INSTRUMENT_CREATION -> "instrument"
        }
    }

    /**
     * Turning the style back on from the dimmed state treats the result as a custom adjustment:
     * the selected id is cleared, the source becomes USER_CUSTOM and the custom tile is
     * highlighted.
     */
    internal fun handleMusicStyleReopenFromDimmed() {
        PresetRuntimeCoordinator.setSelectedPresetId("")
        PresetRuntimeCoordinator.setSelectedPresetSource(PresetRuntimeCoordinator.PresetSelectionSource.USER_CUSTOM)
        val presetFragment = supportFragmentManager.findFragmentById(R.id.my_preset_list)
            as? MyPresetHomeListV2Fragment
        presetFragment?.selectCustomTile()
    }

    /**
     * Wrapped in runOnUiThread because panel callbacks may arrive off the main thread and the
     * fragment call touches views. A preset-backed source is first recorded as the entry preset
     * while its id is still set, then cleared to USER_CUSTOM. A null or USER_CUSTOM source changes
     * nothing.
     */
    internal fun handleUserEffectAdjusted() {
        runOnUiThread {
            val source = PresetRuntimeCoordinator.selectedPresetSource.value ?: return@runOnUiThread
            when (source) {
                PresetRuntimeCoordinator.PresetSelectionSource.MY_PRESET,
                PresetRuntimeCoordinator.PresetSelectionSource.RECOMMENDED,
                PresetRuntimeCoordinator.PresetSelectionSource.DEVICE,
                PresetRuntimeCoordinator.PresetSelectionSource.DEVICE_CARD -> {
                    PresetRuntimeCoordinator.recordCustomEntryPreset(
                        source,
                        PresetRuntimeCoordinator.selectedPresetId.value
                    )
                    PresetRuntimeCoordinator.setSelectedPresetId("")
                    PresetRuntimeCoordinator.setSelectedPresetSource(
                        PresetRuntimeCoordinator.PresetSelectionSource.USER_CUSTOM
                    )
                    val presetFragment = supportFragmentManager.findFragmentById(R.id.my_preset_list)
                        as? MyPresetHomeListV2Fragment
                    presetFragment?.selectCustomTile()
                }
                else -> Unit
            }
        }
    }

    /**
     * Restoring the selection runs on the main thread, matching the other panel callbacks.
     */
    internal fun handlePresetResetSucceed() {
        runOnUiThread {
            PresetRuntimeCoordinator.restoreSelectionAfterReset()
        }
    }

    /**
     * The save button stays hidden until the effect tab host reports a tab selection and never
     * hides again afterwards. The remote tuning button opens the same panel as the side tab.
     */
    private fun initBottomActions() {
        binding.btnSavePreset.visibility = View.GONE
        binding.effectAdjustTabHost.onTabSelected = { binding.btnSavePreset.visibility = View.VISIBLE }
        binding.btnSavePreset.setOnClickListener {
            viewModel.dispatch(HLDeviceVolTrack6201V2Intent.SavePreset(currentSceneScenario()))
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.btnRemoteTuning.setOnClickListener {
            ServiceManager.c6201().startRemotePanel(this@HLDeviceVolTrack6201V3Activity)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * A blank scenario from the mapper becomes null, so save intents carry no scenario instead of
     * an empty one.
     */
    private fun currentSceneScenario(): String? {
        return MusicStyleMapper.scenarioOfChannelKey(sceneChannelKeyOf(sceneTabs[currentTabIndex]))
            .takeIf { it.isNotBlank() }
    }

    /**
     * NotLoggedIn shows no toast at all. A full preset limit gets its own message, and every other
     * failure, including a null reason, gets the generic save failure.
     */
    internal fun handleSavePresetState(state: HLDeviceVolTrack6201V2UiState.SavePresetState) {
        if (state.success) {
            AcToastUtils.showShortToast(getString(SharedR.string.self_tuning_save_preset_success))
            return
        }
        val messageResId = when (state.failureReason) {
            PresetUploadResult.FailureReason.NotLoggedIn -> null
            PresetUploadResult.FailureReason.PresetLimitReached -> SharedR.string.preset_save_limit_reached
            else -> SharedR.string.save_music_style_fail
        }
        messageResId?.let { AcToastUtils.showShortToast(getString(it)) }
    }

    /**
     * setIntent makes later reads of the guide extra see the new intent. The upgrade check runs
     * before the guide parse because the parse returns early when there is no guide. The tab is
     * only queued here; onResume applies it.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        checkUpgradePromptEntryIfNeeded()
        val targetScene = resolveGuideSceneFromIntent() ?: return
        val targetTabIndex = sceneTabs.indexOf(targetScene).takeIf { it >= 0 }
            ?: GUIDE_SCENE_TAB_INDEX_NONE
        pendingGuideSceneTabIndex = targetTabIndex
        LogUtil.i(TAG) {
            "onNewIntent guide scene: $targetScene, pendingTab=$pendingGuideSceneTabIndex"
        }
    }

    /**
     * Fine tuning is refused over BLE. Otherwise the track becomes a stream type, the music style
     * is turned on both in the coordinator and on the device, and the router opens either the
     * signal chain preview or the professional page, depending on SignalChainPreviewEntryState.
     */
    internal fun openEffectFineTuning(track: SelfTuningPanelIntent.ToneTrack) {
        if (ServiceManager.bleService().isBle()) {
            AcToastUtils.showShortToast(getString(SharedR.string.blue_connect_cant_enter_professional))
            return
        }
        val streamType = when (track) {
            SelfTuningPanelIntent.ToneTrack.MIC1 -> DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE
            SelfTuningPanelIntent.ToneTrack.MIC2 -> DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO
            SelfTuningPanelIntent.ToneTrack.INSTRUMENT -> DeviceControlConstant.AudioStreamType.TYPE_INS
        }
        PresetRuntimeCoordinator.setSelectAudioStreamType(streamType)
        PresetRuntimeCoordinator.setMusicStyleOpenStatus(DeviceControlConstant.MusicStyleStatus.OPEN.value)
        viewModel.obtainMessenger().setOpenAndCloseMusicStyle(DeviceControlConstant.MusicStyleStatus.OPEN.value)
        val route = if (SignalChainPreviewEntryState.shouldShowLargePreview()) {
            "/c6201/signalchain/preview"
        } else {
            "/c6201/professional/main"
        }
        ARouter.getInstance()
            .build(route)
            .navigation(this)
    }

    /**
     * Starts extended device info reporting, asks for the current work mode and launches the
     * preset style sync in the activity's lifecycle scope.
     */
    override fun initData() {
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.StartReportDevExtInfoIntent)
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.GetWorkMode)
        lifecycleScope.launch {
            syncPresetStylesOnInit()
        }
    }

    /**
     * With repeatOnLifecycle(CREATED), collection starts once the activity is created and is
     * cancelled only when it drops below CREATED, so the flows keep collecting while the activity
     * is stopped.
     */
    override fun initFlow() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectInitFlows(this)
            }
        }
    }

    /**
     * Both show events are queued rather than shown at once, because the host may not be ready
     * yet. The firmware dot and ExitC6201Home act immediately, and network errors are only logged.
     */
    internal fun handleUpgradePromptEvent(event: C6201UpgradePromptEvent) {
        LogUtil.i(TAG) { "home upgrade prompt handle event: ${event.javaClass.simpleName}" }
        when (event) {
            C6201UpgradePromptEvent.None -> Unit
            is C6201UpgradePromptEvent.ShowAppUpgrade -> {
                pendingUpgradePromptEvent = event
                showPendingUpgradePromptWhenHostReady()
            }
            is C6201UpgradePromptEvent.ShowFirmwareUpgrade -> {
                // 先点亮升级入口红点，弹窗等首页可交互时再展示。
                setFirmwareUpgradeRedDotVisible(true)
                pendingUpgradePromptEvent = event
                showPendingUpgradePromptWhenHostReady()
            }
            is C6201UpgradePromptEvent.UpdateFirmwareRedDot -> {
                setFirmwareUpgradeRedDotVisible(event.visible)
            }
            C6201UpgradePromptEvent.ShowUpgradeNetworkError -> {
                LogUtil.i(TAG) { "skip home upgrade network error toast" }
            }
            C6201UpgradePromptEvent.ExitC6201Home -> {
                finish()
            }
        }
    }

    /**
     * Gives up unless a prompt is queued, the activity is resumed, no upgrade dialog is showing,
     * the root is attached and the window has a token. It then waits one pre-draw and checks
     * again, since the state can change in between. This runs from onResume, when an event arrives
     * and after each dialog is dismissed, so queued prompts appear one after another.
     */
    private fun showPendingUpgradePromptWhenHostReady() {
        if (pendingUpgradePromptEvent == null ||
            !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) ||
            hasUpgradeDialogShowing() ||
            !binding.root.isAttachedToWindow ||
            window.decorView.windowToken == null
        ) {
            return
        }
        OneShotPreDrawListener.add(binding.root) Runnable@{
            val event = pendingUpgradePromptEvent ?: return@Runnable
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) ||
                hasUpgradeDialogShowing() ||
                window.decorView.windowToken == null
            ) {
                return@Runnable
            }
            // Clearing before the show means a prompt is shown at most once, even if showing it
            // fails.
            pendingUpgradePromptEvent = null
            showUpgradePromptDialogNow(event)
        }
    }

    /**
     * Shows the dialog for the event type; a firmware event also lights the red dot. Other event
     * types do nothing.
     */
    internal fun showUpgradePromptDialogNow(event: C6201UpgradePromptEvent) {
        when (event) {
            is C6201UpgradePromptEvent.ShowAppUpgrade -> showAppUpgradeDialog(event.prompt)
            is C6201UpgradePromptEvent.ShowFirmwareUpgrade -> {
                setFirmwareUpgradeRedDotVisible(true)
                showFirmwareUpgradeDialog(event.prompt)
            }
            else -> Unit
        }
    }

    /**
     * The entry guard decides whether this entry needs a check; consuming its flag makes the check
     * run at most once per pending request.
     */
    private fun checkUpgradePromptEntryIfNeeded() {
        val shouldCheck = C6201HomeEntryGuard.consumePendingUpgradePromptEntryCheck()
        if (!shouldCheck) {
            return
        }
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.CheckHomeUpgradePrompt)
    }

    private fun setFirmwareUpgradeRedDotVisible(visible: Boolean) {
        binding.ivFirmwareUpgradeDot.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Builds a dialog that cannot be cancelled. hasHandledAction separates a button press from any
     * other dismissal, such as the one in onDestroy, which reports CLOSE. On a forced upgrade the
     * negative button reports CLOSE; otherwise it reports LATER.
     */
    private fun showAppUpgradeDialog(prompt: C6201AppUpgradePrompt) {
        if (hasUpgradeDialogShowing()) return
        var hasHandledAction = false
        val dialog = UpgradePromptDialog(this).apply {
            setDialogTitle(getString(SharedR.string.title_app_update))
            setPackageDescription(prompt.description)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setNegativeButton(
                getString(
                    if (prompt.level == C6201UpgradePromptLevel.FORCE) {
                        SharedR.string.common_exit_use
                    } else {
                        SharedR.string.c6201_ignore_upgrade
                    }
                )
            ) {
                hasHandledAction = true
                dispatchAppUpgradeAction(
                    prompt,
                    if (prompt.level == C6201UpgradePromptLevel.FORCE) {
                        C6201UpgradePromptAction.CLOSE
                    } else {
                        C6201UpgradePromptAction.LATER
                    }
                )
                dismiss()
            }
            setPositiveButton(getString(SharedR.string.update)) {
                hasHandledAction = true
                dispatchAppUpgradeAction(prompt, C6201UpgradePromptAction.UPDATE)
                // A forced dialog stays open after Update while the download page opens, so the
                // app stays blocked until it is updated.
                if (prompt.level != C6201UpgradePromptLevel.FORCE) {
                    dismiss()
                }
                openAppDownloadPage()
            }
            // Clears the reference only if it still points at this dialog, drops the back
            // interceptor and posts another attempt to show a queued prompt.
            setOnDismissListener {
                if (!hasHandledAction) {
                    dispatchAppUpgradeAction(prompt, C6201UpgradePromptAction.CLOSE)
                }
                if (appUpgradeDialog === this) {
                    appUpgradeDialog = null
                }
                unregisterUpgradeDialogBackInterceptor()
                binding.root.post { showPendingUpgradePromptWhenHostReady() }
            }
        }
        appUpgradeDialog = dialog
        registerUpgradeDialogBackInterceptor()
        dialog.show()
    }

    /**
     * Both negative labels report LATER; only the wording depends on isForce. The positive button
     * checks the minimum app version first and the transport second. If neither blocks, it starts
     * the download and install, which can mark the action handled through onActionHandled. This
     * click handler does not dismiss the dialog.
     */
    private fun showFirmwareUpgradeDialog(prompt: C6201FirmwareUpgradePrompt) {
        if (hasUpgradeDialogShowing()) return
        LogUtil.i(TAG) {
            "show firmware upgrade dialog: force=${prompt.isForce}, items=${prompt.items.map { it.deviceType.name }}"
        }
        var hasHandledAction = false
        val dialog = UpgradePromptDialog(this).apply {
            setDialogTitle(getString(SharedR.string.ui_find_new_version))
            setPackageDescription(resolveFirmwareUpgradeDescription(prompt))
            setCancelable(false)
            if (prompt.isForce) {
                setNegativeButton(getString(SharedR.string.permission_notify_refuse)) {
                    LogUtil.i(TAG) { "firmware upgrade dialog negative click: force=${prompt.isForce}" }
                    hasHandledAction = true
                    dispatchFirmwareUpgradeAction(prompt, C6201UpgradePromptAction.LATER)
                    dismiss()
                }
            } else {
                setNegativeButton(getString(SharedR.string.dialog_no_need)) {
                    LogUtil.i(TAG) { "firmware upgrade dialog negative click: force=${prompt.isForce}" }
                    hasHandledAction = true
                    dispatchFirmwareUpgradeAction(prompt, C6201UpgradePromptAction.LATER)
                    dismiss()
                }
            }
            setPositiveButton(getString(SharedR.string.download_and_install)) {
                val minAppVersions = prompt.items.map { it.minSupportedAppVersion }
                // A non-null result is the app version that must be installed first; it is
                // formatted into the toast, and the download does not start.
                val blockingMinAppVersion = FirmwareAppVersionGate.findBlockingMinAppVersion(minAppVersions)
                if (blockingMinAppVersion != null) {
                    AcToastUtils.showShortToast(getString(SharedR.string.firmware_requires_app_update, blockingMinAppVersion))
                } else {
                    val blockedMessageResId = getFirmwareUpgradeBlockedMessageResId()
                    if (blockedMessageResId != null) {
                        AcToastUtils.showShortToast(blockedMessageResId)
                    } else {
                        lifecycleScope.launch {
                            downloadAndInstallFirmware(
                                activity = this@HLDeviceVolTrack6201V3Activity,
                                prompt = prompt,
                                dialog = this@apply,
                                onActionHandled = { hasHandledAction = true }
                            )
                        }
                    }
                }
            }
            setOnDismissListener {
                LogUtil.i(TAG) { "firmware upgrade dialog dismiss: force=${prompt.isForce}, actionHandled=$hasHandledAction" }
                if (!hasHandledAction) {
                    dispatchFirmwareUpgradeAction(prompt, C6201UpgradePromptAction.CLOSE)
                }
                if (firmwareUpgradeDialog === this) {
                    firmwareUpgradeDialog = null
                }
                unregisterUpgradeDialogBackInterceptor()
                binding.root.post { showPendingUpgradePromptWhenHostReady() }
            }
        }
        firmwareUpgradeDialog = dialog
        registerUpgradeDialogBackInterceptor()
        dialog.show()
    }

    /**
     * Returns the toast message that blocks a firmware upgrade. A BLE link needs a USB connection,
     * and a USB connection whose product id is PRODUCT_6201_RX_SUB needs the main unit. Null means
     * the upgrade may go ahead.
     */
    private fun getFirmwareUpgradeBlockedMessageResId(): Int? {
        if (ServiceManager.bleService().isBle()) {
            return SharedR.string.upgrade_need_usb_connect
        }

        val pid = ServiceManager.globalService().deviceInfo().usbDevice?.device?.productId
        if (ServiceManager.usbService().isConnected() && pid == Product.PRODUCT_6201_RX_SUB) {
            return SharedR.string.upgrade_need_usb_main_connect
        }

        return null
    }

    /**
     * True while either upgrade dialog is showing. Prompt scheduling, onBackPressed and the back
     * callback all rely on it.
     */
    internal fun hasUpgradeDialogShowing(): Boolean {
        return appUpgradeDialog?.isShowing == true || firmwareUpgradeDialog?.isShowing == true
    }

    /**
     * Only on API 33+, and only once while a callback is registered. While registered, system back
     * is delivered to this callback instead of the activity's default handling, so back cannot
     * close the page under an upgrade dialog.
     */
    private fun registerUpgradeDialogBackInterceptor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || upgradeDialogBackCallback != null) {
            return
        }
        val callback = OnBackInvokedCallback {
            // 升级弹窗显示期间拦截返回键。
            hasUpgradeDialogShowing()
        }
        upgradeDialogBackCallback = callback
        onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
    }

    /**
     * Safe to call when nothing is registered; the field is reset so that the next dialog can
     * register again.
     */
    private fun unregisterUpgradeDialogBackInterceptor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return
        }
        upgradeDialogBackCallback?.let { callback ->
            onBackInvokedDispatcher.unregisterOnBackInvokedCallback(callback)
        }
        upgradeDialogBackCallback = null
    }

    /**
     * The view model decides what each action means for the app upgrade prompt.
     */
    private fun dispatchAppUpgradeAction(prompt: C6201AppUpgradePrompt, action: C6201UpgradePromptAction) {
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.HandleAppUpgradePromptAction(prompt, action))
    }

    /**
     * Internal so that the firmware download code can report its own actions.
     */
    internal fun dispatchFirmwareUpgradeAction(prompt: C6201FirmwareUpgradePrompt, action: C6201UpgradePromptAction) {
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.HandleFirmwareUpgradePromptAction(prompt, action))
    }

    /**
     * Hands the download page to whatever app handles ACTION_VIEW for it.
     */
    private fun openAppDownloadPage() {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://download.app.example/download/application/soundapp/index.html"))
        )
    }

    /**
     * Joins the distinct non-blank item descriptions, one per line. For example, items "A", "",
     * "A", "B" give "A\nB". If nothing remains, the new-version title text is used.
     */
    private fun resolveFirmwareUpgradeDescription(prompt: C6201FirmwareUpgradePrompt): String {
        return prompt.items.map { it.description }
            .filter { it.isNotBlank() }
            .distinct()
            .joinToString(separator = "\n")
            .ifBlank { getString(SharedR.string.ui_find_new_version) }
    }

    /**
     * EventBus delivers these on the main thread. 1012 shows a toast with the offline name of the
     * source device, or a generic disconnect text. 1013 opens the low battery dialog with the
     * device name, which may be empty. 1014 asks again for the source device's info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageCommonEvent) {
        when (event.eventId) {
            1012 -> {
                val deviceType = (event.source as? DeviceControlConstant.DeviceType)
                    ?.let {
                        DeviceInfoDisplayMapper.getDeviceOffline(
                            this@HLDeviceVolTrack6201V3Activity,
                            it.value
                        )
                    }
                    ?: getString(SharedR.string.device_disconnect)
                offlineDevName = deviceType
                AcToastUtils.showShortToast(offlineDevName!!)
            }
            1013 -> {
                lowBatteryDevName = (event.source as? DeviceControlConstant.DeviceType)
                    ?.let { DeviceInfoDisplayMapper.getDeviceName(this, it.value) }
                    .orEmpty()
                DialogShowingManager.showLowBatteryDialog(lowBatteryDevName)
            }
            1014 -> {
                sendGetDeviceInfoEvent(event.source as DeviceControlConstant.DeviceType)
            }
        }
    }

    /**
     * Every device info request goes through the view model with the given device type.
     */
    private fun sendGetDeviceInfoEvent(deviceType: DeviceControlConstant.DeviceType) {
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.GetDeviceInfoIntent(deviceType))
    }

    /**
     * Pairs with OnStartIntent in onResume, so device reporting runs only while the page is
     * resumed.
     */
    override fun onPause() {
        super.onPause()
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.OnStopIntent)
    }

    /**
     * Clears the USB reconnect flag before finishing, so leaving this page by any finish() call
     * turns reconnection off.
     */
    override fun finish() {
        DeviceConnectVariable.setIsUsbNeedReconnect(false)
        super.finish()
    }

    /**
     * Losing USB while BLE is still connected is ignored, and the page stays open on the wireless
     * link. Any other disconnect falls through to the base handling.
     */
    override fun onDeviceDisconnect(type: DeviceDataType) {
        if (type == DeviceDataType.USB && ServiceManager.bleService().isConnected()) {
            return
        } else {
            super.onDeviceDisconnect(type)
        }
    }

    /**
     * Stops the animators, recycles the blur bitmap and dismisses the dialogs, whose dismiss
     * listeners then report CLOSE if no button was pressed. isFinishing is read before
     * super.onDestroy, and the device runtime cache is cleared only on a real exit, not on a
     * configuration recreation.
     */
    override fun onDestroy() {
        stopTitleRotation()
        stopGradientColorAnimation()
        remoteEntryBlurSnapshot?.takeIf { !it.isRecycled }?.recycle()
        remoteEntryBlurSnapshot = null
        appUpgradeDialog?.dismiss()
        appUpgradeDialog = null
        firmwareUpgradeDialog?.dismiss()
        firmwareUpgradeDialog = null
        pendingUpgradePromptEvent = null
        effectPanels.clear()
        effectModes.clear()
        deviceInfoRuntimeData.release()
        C6201TransportAutoSwitchCoordinator.removeListener(this)
        val shouldClearDeviceCache = isFinishing
        super.onDestroy()
        if (shouldClearDeviceCache) {
            PresetRuntimeCoordinator.clearDeviceRuntimeCache()
        }
    }

    // ========== 自动切换协议监听 V3 ==========

    override fun onSwitchToUsbStart() {
        // Shows a blocking loading view until the success or failure callback hides it.
        showLoading(null)
    }

    /**
     * Switches the title icon to USB and re-reads every volume, because values can differ on the
     * new transport.
     */
    override fun onSwitchToUsbSuccess() {
        LogUtil.i(TAG) { "onSwitchToUsbSuccess called" }
        // 如果正在显示加载动画,取消等待状态
        binding.ivTitleConnect.setImageResource(SharedR.mipmap.usb)
        hideLoading()
        AcToastUtils.showShortToast(getString(SharedR.string.c6201_transport_switch_wired_success))
        // 重新获取全量音量状态
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.GetAllVolumeStatus)
        LogUtil.d(TAG) { "Requesting output volume after switch to USB" }
    }

    /**
     * A failed switch only removes the loading view; the icon keeps the previous transport.
     */
    override fun onSwitchToUsbFail(reason: String) {
        hideLoading()
    }

    override fun onSwitchToBleStart() {
        showLoading(null)

    }

    /**
     * Mirrors the USB success path for BLE: icon, toast and a full volume refresh.
     */
    override fun onSwitchToBleSuccess() {
        LogUtil.i(TAG) { "onSwitchToBleSuccess called" }
        // 如果正在显示加载动画,取消等待状态
        binding.ivTitleConnect.setImageResource(SharedR.mipmap.ble)
        hideLoading()
        AcToastUtils.showShortToast(getString(SharedR.string.c6201_transport_switch_ble_success))
        // 重新获取全量音量状态
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.GetAllVolumeStatus)
        LogUtil.d(TAG) { "Requesting output volume after switch to BLE" }

    }

    override fun onSwitchToBleFail(reason: String) {
        hideLoading()
    }

    /**
     * The coordinator asks the page to close; finish() also clears the USB reconnect flag.
     */
    override fun onNeedPopToDeviceList() {
        LogUtil.i(TAG) { "onNeedPopToDeviceList called" }
        finish()
    }

    // ========== 自动切换协议监听 V3 结束 ==========

    private fun showConnectType() {
        // Chooses the title connection icon from whether the BLE service reports BLE as the active
        // link.
        if (ServiceManager.bleService().isBle()) {
            binding.ivTitleConnect.setImageResource(SharedR.mipmap.ble)
        } else {
            binding.ivTitleConnect.setImageResource(SharedR.mipmap.usb)
        }
    }

    /**
     * Reapplies the orientation-specific preset entry layout and background when the configuration
     * changes without recreating the activity.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil.d(TAG) { "onConfigurationChanged: ${PadOrientationHelper.getOrientationDescription(newConfig.orientation)}" }
        updatePresetTitleBarGravity(newConfig.orientation)
        updatePresetEntryBackground(newConfig.orientation)
    }

    /**
     * In landscape, the preset entry is centred between the title bar edges with no end margin. In
     * portrait, it starts right after the back button with bias 0 and an 8dp end margin. Both
     * START and END are cleared first so that constraints from the other orientation do not
     * remain.
     */
    private fun updatePresetTitleBarGravity(orientation: Int) {
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        val constraintSet = ConstraintSet().apply {
            clone(binding.clTitleBar)
            clear(R.id.ll_preset, ConstraintSet.START)
            clear(R.id.ll_preset, ConstraintSet.END)
            if (isLandscape) {
                connect(R.id.ll_preset, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(R.id.ll_preset, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                setHorizontalBias(R.id.ll_preset, 0.5f)
                setMargin(R.id.ll_preset, ConstraintSet.END, 0)
            } else {
                connect(R.id.ll_preset, ConstraintSet.START, R.id.iv_title_back, ConstraintSet.END)
                setHorizontalBias(R.id.ll_preset, 0f)
                setMargin(R.id.ll_preset, ConstraintSet.END, resources.getDimensionPixelSize(SharedR.dimen.common_8dp))
            }
        }
        constraintSet.applyTo(binding.clTitleBar)
    }

    /**
     * Landscape uses a capsule background and portrait the bordered shared background.
     */
    private fun updatePresetEntryBackground(orientation: Int) {
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        binding.llPreset.setBackgroundResource(
            if (isLandscape) R.drawable.bg_home_preset_entry_capsule
            else SharedR.drawable.bg_14ffffff_border_1affffff_1r
        )
    }

    /**
     * A transparent oval background used as the outline clips the cover to a circle. The call is
     * repeated from updatePresetTitleBar.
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
     * A blank URL shows the default cover. Otherwise the first request reads only Glide's cache.
     * If that misses, the error request loads from the network with the default cover as
     * placeholder and error image. Both requests crop to a circle.
     */
    private fun loadTitleCoverFromCache(coverUrl: String) {
        if (coverUrl.isBlank()) {
            binding.ivPlayingMusic.setImageResource(R.mipmap.bg_music_style_default)
            return
        }
        val loadOptions = RequestOptions()
            .transform(CenterCrop(), CircleCrop())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
        val fullRequest = Glide.with(this)
            .load(coverUrl)
            .apply(
                loadOptions
                    .placeholder(R.mipmap.bg_music_style_default)
                    .error(R.mipmap.bg_music_style_default)
            )
        Glide.with(this)
            .load(coverUrl)
            .apply(loadOptions)
            .onlyRetrieveFromCache(true)
            .error(fullRequest)
            .into(binding.ivPlayingMusic)
    }

    /**
     * One turn every 5 seconds at constant speed, repeated forever. A call while it is already
     * started does nothing.
     */
    private fun startTitleRotation() {
        if (titleRotateAnimator?.isStarted == true) {
            return
        }
        titleRotateAnimator = ObjectAnimator.ofFloat(binding.ivPlayingMusic, View.ROTATION, 0f, 360f).apply {
            duration = 5000L
            interpolator = LinearInterpolator()
            repeatCount = ObjectAnimator.INFINITE
            start()
        }
    }

    /**
     * Removes the listeners, cancels, detaches the target and sets the rotation back to 0, so the
     * cover does not freeze at an angle. Safe to call with no animator.
     */
    private fun stopTitleRotation() {
        titleRotateAnimator?.let {
            it.removeAllListeners()
            it.removeAllUpdateListeners()
            it.cancel()
            it.setTarget(null)
        }
        titleRotateAnimator = null
        binding.ivPlayingMusic.clearAnimation()
        binding.ivPlayingMusic.rotation = 0f
    }

    /**
     * 更新页面渐变背景；颜色值为空或无法解析时使用默认顶部颜色。
     */
    @SuppressLint("UseKtx")
    internal fun updatePageGradient(topColorValue: String?, animate: Boolean = false) {
        val topColor = resolveGradientTopColor(topColorValue)
        if (lastGradientTopColor == topColor) {
            return
        }
        val drawable = (binding.viewPageGradientBg.background as? GradientDrawable)
            ?: GradientDrawable()

        drawable.orientation = GradientDrawable.Orientation.BOTTOM_TOP
        val fromTopColor = lastGradientTopColor
        if (animate && fromTopColor != null) {
            animateGradientTopColor(drawable, fromTopColor, topColor)
            return
        }
        stopGradientColorAnimation()
        drawable.colors = intArrayOf(
            Color.BLACK,
            topColor
        )
        binding.viewPageGradientBg.background = drawable
        lastGradientTopColor = topColor
    }

    /**
     * Animates only after the first runtime gradient was handled, when both preset ids are
     * non-blank and different, and when the resolved colour differs from the last one painted. For
     * example, moving from preset "a" to "b" with the same colour gives false.
     */
    internal fun shouldAnimateGradientTransitionOnPresetSwitch(
        currentPresetId: String?,
        topColorValue: String?
    ): Boolean {
        if (!hasHandledInitialRuntimeGradient) {
            return false
        }
        val previousPresetId = lastGradientPresetId
        var shouldAnimate = false
        if (!previousPresetId.isNullOrBlank() && !currentPresetId.isNullOrBlank() &&
            previousPresetId != currentPresetId) {
            val topColor = resolveGradientTopColor(topColorValue)
            shouldAnimate = lastGradientTopColor != null && lastGradientTopColor != topColor
        }
        return shouldAnimate
    }

    @SuppressLint("UseKtx")
    private fun animateGradientTopColor(drawable: GradientDrawable, fromColor: Int, toColor: Int) {
        stopGradientColorAnimation()
        gradientTopColorAnimator = ValueAnimator.ofArgb(fromColor, toColor).apply {
            duration = gradientTransitionDurationMs
            interpolator = FastOutSlowInInterpolator()
            addUpdateListener { animator ->
                val animatedTopColor = animator.animatedValue as Int
                drawable.colors = intArrayOf(Color.BLACK, animatedTopColor)
                binding.viewPageGradientBg.background = drawable
                lastGradientTopColor = animatedTopColor
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    lastGradientTopColor = toColor
                }

                override fun onAnimationCancel(animation: Animator) {
                    lastGradientTopColor = drawable.colors?.getOrNull(1) ?: toColor
                }
            })
            start()
        }
    }

    /**
     * Cancelling fires onAnimationCancel, which keeps lastGradientTopColor in step with what is on
     * screen.
     */
    private fun stopGradientColorAnimation() {
        gradientTopColorAnimator?.cancel()
        gradientTopColorAnimator = null
    }

    /**
     * A blank or null value gives the default colour, and so does any value that Color.parseColor
     * rejects, because its exception is caught.
     */
    private fun resolveGradientTopColor(topColorValue: String?): Int {
        return if (topColorValue.isNullOrBlank()) {
            defaultGradientTopColor
        } else {
            runCatching { Color.parseColor(topColorValue) }.getOrDefault(defaultGradientTopColor)
        }
    }

    /**
     * 根据顶栏返回键与右侧操作区之间的实际宽度，动态限制预设标题的最大宽度。
     */
    private fun bindPresetTitleMarqueeLimit() {
        val iconSizePx = resources.getDimensionPixelSize(R.dimen.hl_home_title_playing_icon_size)
        val iconMarginEndPx = resources.getDimensionPixelSize(R.dimen.hl_home_title_playing_icon_margin_end)
        binding.clTitleBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val availableTitleWidth = binding.layoutTitleActions.left - binding.ivTitleBack.right
                if (availableTitleWidth > 0) {
                    val presetLayoutParams = binding.llPreset.layoutParams as ViewGroup.MarginLayoutParams
                    val maxTitleWidth = availableTitleWidth -
                        presetLayoutParams.marginEnd -
                        binding.llPreset.paddingStart -
                        binding.llPreset.paddingEnd -
                        iconSizePx -
                        iconMarginEndPx
                    if (maxTitleWidth > 0 && binding.tvTitle.maxWidth != maxTitleWidth) {
                        binding.tvTitle.maxWidth = maxTitleWidth
                    }
                }
            }
        })
    }

    /**
     * 按设备运行数据刷新顶栏预设名称与封面，`isApplied` 控制封面旋转动画。
     */
    internal fun updatePresetTitleBar(isApplied: Boolean, runtime: HLMusicStyleEntity) {
        val presetTitle = runtime.info.musicName?.let {
            PresetNameFormatter.normalizeCurrentRuntimePresetName(it)
        }.orEmpty()
        val presetId = runtime.info.musicId.orEmpty()
        val coverUrl = runtime.info.pictureUrl.orEmpty()
        // 空预设判定：既无有效 musicId，也无名称也无封面时，按"无预设可展示"直接收起顶栏预设区。
        if (presetId.isBlank() && presetTitle.isBlank() && coverUrl.isBlank()) {
            binding.tvTitle.visibility = View.GONE
            binding.ivPlayingMusic.visibility = View.GONE
            stopTitleRotation()
            return
        }

        val wasTitleVisible = binding.tvTitle.visibility == View.VISIBLE
        val isTitleChanged = (presetTitle != lastPresetTitle)
        val isCoverChanged = (coverUrl != lastPresetCoverUrl)

        // 标题仅在名称变化时替换；封面仅在名称、封面变化或重新显示时重新加载。
        if (isTitleChanged) {
            binding.tvTitle.text = presetTitle
        }
        if (!wasTitleVisible) {
            binding.tvTitle.visibility = View.VISIBLE
            binding.ivPlayingMusic.visibility = View.VISIBLE
            // 首次显示时通过 selected 触发跑马灯滚动。
            binding.tvTitle.isSelected = true
            binding.tvTitle.setHorizontallyScrolling(true)
            binding.tvTitle.requestFocus()
        } else if (!binding.tvTitle.isSelected) {
            // 重新选中以恢复跑马灯滚动。
            binding.tvTitle.isSelected = true
            binding.tvTitle.setHorizontallyScrolling(true)
        }
        setupTitleIconCircle()
        if (isTitleChanged || isCoverChanged || !wasTitleVisible) {
            loadTitleCoverFromCache(coverUrl)
        }
        if (isApplied) {
            startTitleRotation()
        } else {
            stopTitleRotation()
        }

        lastPresetTitle = presetTitle
        lastPresetCoverUrl = coverUrl
    }

    /**
     * Swallows back while an upgrade dialog is showing; this handles back on devices without the
     * API 33 callback.
     */
    override fun onBackPressed() {
        if (hasUpgradeDialogShowing()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * These host callbacks do nothing on this screen.
     */
    override fun beginPresetLibraryHeightTransition(excludedViews: List<View>) {
    }

    override fun navigateToMyPresetAndSelect(presetId: String) {
    }

    override fun setMyPresetBlurReady(ready: Boolean) {}

    override fun updatePresetLibraryFilterTagState(visible: Boolean, expanded: Boolean) {}

}
