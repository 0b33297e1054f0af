package com.syralix.larkc1.c6201.v2.ui.home

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.activity.SystemBarStyle
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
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
import com.syralix.application.common.util.SPUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.deviceInfoRuntimeData
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.data.upgrade.C6201AppUpgradePrompt
import com.syralix.larkc1.c6201.data.upgrade.C6201FirmwareUpgradePrompt
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptAction
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptEvent
import com.syralix.larkc1.c6201.data.upgrade.C6201UpgradePromptLevel
import com.syralix.larkc1.c6201.data.upgrade.FirmwareAppVersionGate
import com.syralix.larkc1.c6201.databinding.ActivityHlDeviceVolTrack6201V2Binding
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.larkc1.c6201.mapper.DeviceInfoDisplayMapper
import com.syralix.larkc1.c6201.navigation.C6201FaqNavigator
import com.syralix.larkc1.c6201.navigation.C6201HomeEntryGuard
import com.syralix.larkc1.c6201.navigation.session.C6201TransportAutoSwitchCoordinator
import com.syralix.larkc1.c6201.ui.home.C6201HomeHost
import com.syralix.larkc1.c6201.ui.home.preset.my.MyPresetHomeListV2Fragment
import com.syralix.larkc1.c6201.ui.home.tuning.manager.DialogShowingManager
import com.syralix.larkc1.c6201.util.PadOrientationHelper
import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import com.syralix.larkc1.c6201.v2.ui.home.contract.HLDeviceVolTrack6201V2Intent
import com.syralix.larkc1.c6201.v2.ui.home.contract.HLDeviceVolTrack6201V2UiState
import com.syralix.larkc1.c6201.v2.ui.home.viewmodel.HLDeviceVolTrack6201V2ViewModel
import com.syralix.larkc1.c6201.widget.view.HLEffectAdjustPanelView6201
import com.syralix.larkc1.c6201.widget.view.HLHeadphoneVolumeListView6201
import com.syralix.larkc1.c6201.widget.view.HLSceneVolumeListView6201
import com.syralix.larkc1.c6201.widget.view.HLTabTagBarView
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.sound.ui_component.dialog.UpgradePromptDialog
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.abs

/**
 * 6201 首页场景编排入口。
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6201/home/main_v2")
class HLDeviceVolTrack6201V2Activity :
    BaseUSBActivity<
        ActivityHlDeviceVolTrack6201V2Binding,
        HLDeviceVolTrack6201V2ViewModel,
        >(ActivityHlDeviceVolTrack6201V2Binding::inflate, false),
    C6201HomeHost,
    C6201TransportAutoSwitchCoordinator.TransportSwitchListener {
    /**
     * Title last written by updatePresetTitleBar; the next runtime name is compared with it so the
     * text, and with it the marquee, is only reset when the name really changes.
     */
    private var lastPresetTitle: String = ""
    /**
     * Cover URL last applied to the title icon; a different URL triggers a cover reload in
     * updatePresetTitleBar.
     */
    private var lastPresetCoverUrl: String = ""
    /**
     * True once a tab click has been handed to a save flow (custom save or device preset dialog);
     * while true, clicks on other tabs are swallowed by the tab intercept. The discard path in
     * this class resets it to false before switching.
     */
    internal var isSceneSwitchSaveFlowActive: Boolean = false
    /**
     * Endless rotation of the cover icon, or null when stopped; startTitleRotation returns early
     * while it is started, so at most one rotation runs.
     */
    private var titleRotateAnimator: android.animation.ObjectAnimator? = null
    /**
     * At most one upgrade event waits here; a newer app or firmware event replaces an unshown
     * older one. It is cleared just before its dialog is shown.
     */
    internal var pendingUpgradePromptEvent: C6201UpgradePromptEvent? = null
    /**
     * Together with firmwareUpgradeDialog, checked by hasUpgradeDialogShowing, so only one upgrade
     * dialog is open at a time.
     */
    private var appUpgradeDialog: UpgradePromptDialog? = null
    /**
     * Reset to null only by the dismiss listener of the same dialog instance or by onDestroy.
     */
    private var firmwareUpgradeDialog: UpgradePromptDialog? = null
    /**
     * Android 13+ back callback present while an upgrade dialog is up; a non-null value also stops
     * a second registration.
     */
    private var upgradeDialogBackCallback: android.window.OnBackInvokedCallback? = null
    /**
     * Text last shown for the offline event; set to a device-specific or generic disconnect
     * string.
     */
    private var offlineDevName: String? = null
    /**
     * Device name for the low-battery dialog; empty when the event source is not a device type.
     */
    private var lowBatteryDevName: String = ""
    /**
     * Preset id the gradient was last decided for; a null or blank value, or a match with the
     * incoming id, means no animated transition.
     */
    internal var lastGradientPresetId: String? = null
    /**
     * Top color currently painted. Null until the first updatePageGradient, which makes that first
     * paint instant; during an animation it follows every frame.
     */
    private var lastGradientTopColor: Int? = null
    /**
     * Running top-color tween, or null; cancelled before a new tween starts and on destroy.
     */
    private var gradientTopColorAnimator: android.animation.ValueAnimator? = null
    /**
     * Until this turns true, shouldAnimateGradientTransitionOnPresetSwitch returns false, so the
     * first runtime gradient is never animated.
     */
    internal var hasHandledInitialRuntimeGradient: Boolean = false
    /**
     * Fallback top color used when no color value is given or it fails to parse.
     */
    private val defaultGradientTopColor: Int = Color.parseColor("#1B0800")
    /**
     * Length of the top-color tween in milliseconds.
     */
    private val gradientTransitionDurationMs: Long = 320L

    // 首页是否已经由用户主动切场景；入口回显只能在首次进入时生效，不能覆盖自己的切换。
    private var hasSceneSwitchedSinceEntry: Boolean = false

    // 首页固定的三个场景 Tab。
    private val sceneTabs: List<HomeScene> = sceneOrder()
    /**
     * Index into sceneTabs: 0 KARAOKE, 1 VOICE_CHAT, 2 INSTRUMENT_CREATION. Set from the guide
     * extra in initView, then changed only by switchToTab.
     */
    private var currentTabIndex: Int = 0
    /**
     * Tab index recorded by onNewIntent for the next onResume; -1 means nothing is pending.
     */
    private var pendingGuideSceneTabIndex: Int = -1

    /**
     * 更新预设库保存入口的阻断状态。
     */
    override fun updatePresetLibrarySaveEntryBlocked(blocked: Boolean) {
        super.updatePresetLibrarySaveEntryBlocked(blocked)
    }

    /**
     * 更新预设库保存入口的选中状态。
     */
    override fun updatePresetLibrarySaveEntrySelected(selected: Boolean) {
        super.updatePresetLibrarySaveEntrySelected(selected)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 重置官方预设应用标志，避免残留状态
        PresetSyncCoordinator.resetApplyOfficialState()
        // Edge-to-edge 适配：由视图层接管 status bar/navigation bar inset。
        initEdgeToEdgeAdapter()
        // 注册 USB 连接监听。
        viewModel.dispatch(
            HLDeviceVolTrack6201V2Intent.AddListener(
                this,
                null,
                DeviceConnectVariable.ConnectType.USB_CONNECT_TYPE.ordinal,
            ),
        )
        // Subscribes to transport switch callbacks (onSwitchTo* below); the matching
        // removeListener is in onDestroy.
        C6201TransportAutoSwitchCoordinator.addListener(this)
        // 进入页后立即拉取声卡主副设备信息。
        sendGetDeviceInfoEvent(DeviceControlConstant.DeviceType.SOUND_CARD_MASTER)
        sendGetDeviceInfoEvent(DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE)
        // 拉取设备预设数据。
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.GetDevicePreset)
        // Asks the view model for an upgrade check only when the entry guard's consume call
        // returns true; onNewIntent repeats the same check.
        checkUpgradePromptEntryIfNeeded()
    }

    /**
     * 初始化 Edge-to-edge 扩展安全区域适配。
     *
     * - 启用 DisplayCutout 模式，让内容延伸到刘海/挖孔区域。
     * - 设置 ConstraintLayout 标题栏和 ScrollView 底部的 inset 适配。
     */
    private fun initEdgeToEdgeAdapter() {
        // 启用 edge-to-edge 并配置透明安全区域。
        enableEdgeToEdge(
            SystemBarStyle.dark(Color.TRANSPARENT),
            SystemBarStyle.dark(Color.TRANSPARENT),
        )
        // Android P+ 设置 DisplayCutout 模式。
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            // Lets content extend into short-edge cutouts, matching the transparent bars set
            // above; this window attribute exists only from API 28.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // 标题栏 ConstraintLayout 设置 status bar inset margin（为了确保和屏幕顶部相隔距离）。
        WindowInsetsHelper.setStatusBarInsetsMargin(binding.clTitleBar)
        // ScrollView 设置 navigation bar inset padding。
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.scrollView)
    }

    override fun onResume() {
        super.onResume()
        // The transport icon is re-read on every resume, so it matches the current BLE or USB
        // state.
        showConnectType()
        // Paired with OnStopIntent in onPause, so the view model only works on its start/stop
        // state while the screen is in the foreground.
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.OnStartIntent)
        // 回前台时刷新全部音量状态。
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.GetAllVolumeStatus)
        // Applies any guide scene that onNewIntent stored; switching here rather than in
        // onNewIntent waits until the screen is visible again.
        consumePendingGuideSceneTabIfNeeded()
        // 宿主恢复后再尝试展示待处理的升级弹窗。
        binding.root.post { showPendingUpgradePromptWhenHostReady() }
    }

    /**
     * Reads and resets the pending index before switching, so each stored guide scene is applied
     * once.
     */
    private fun consumePendingGuideSceneTabIfNeeded() {
        val pendingIndex = pendingGuideSceneTabIndex
        if (pendingIndex < 0) {
            return
        }
        // 消费 onNewIntent 记录的指引场景并切换 Tab。
        pendingGuideSceneTabIndex = -1
        LogUtil.i(TAG) { "consume guide scene tab: index=$pendingIndex, current=$currentTabIndex" }
        // switchToTab ignores an index that is already current; the default triggerSceneAutoApply
        // lets the preset strip auto-select in the new scene.
        switchToTab(index = pendingIndex)
    }

    override fun initView() {
        // Applies the orientation layout once at start; onConfigurationChanged repeats both calls
        // on rotation.
        updatePresetTitleBarGravity(resources.configuration.orientation)
        updatePresetEntryBackground(resources.configuration.orientation)
        // 首帧使用默认渐变色，不做过渡动画。
        updatePageGradient()
        // 首帧默认隐藏预设标题信息，等运行时状态下发后再决定显隐。
        binding.tvTitle.visibility = View.GONE
        binding.ivPlayingMusic.visibility = View.GONE
        // 标题区只负责显示，不响应点击。
        binding.ivPlayingMusic.isClickable = false
        binding.ivPlayingMusic.isEnabled = false
        binding.tvTitle.isClickable = false
        binding.tvTitle.isEnabled = false
        // Must run after the views are bound, since its layout listener measures the title bar
        // children.
        bindPresetTitleMarqueeLimit()
        setupTitleIconCircle()
        binding.ivTitleBack.setOnClickListener {
            // finish() is overridden below to clear the USB reconnect flag first.
            finish()
        }
        binding.ivTitleHelp.setOnClickListener {
            val mSettingFunHelpUrl = "https://res.vendor.example/faqPreview/index.html?assetKey=functionintroduce"
            // Opens the help page only when the network check passes; otherwise a toast is shown
            // and nothing opens.
            openHelpPageIfNetworkAvailable(mSettingFunHelpUrl)
        }
        binding.tvTitleDebug.setOnClickListener {
            // Debug settings route, reached from the debug title text.
            ARouter.getInstance().build("/c6201/setting/debug").navigation(this)
        }
        // 按指引传入的场景决定初始 Tab。
        currentTabIndex = resolveGuideSceneTabIndex()
        if (resolveGuideSceneFromIntent() != null) {
            // 指引已经完成一次显式场景切换，禁止后续入口回显再把首页状态改回旧 workMode。
            hasSceneSwitchedSinceEntry = true
            // Pushes the guided scene's work mode at once; for example the extra "chat" gives
            // index 1 and work mode 0.
            viewModel.dispatch(HLDeviceVolTrack6201V2Intent.SwitchWorkMode(toWorkMode(sceneTabs[currentTabIndex])))
        }
        // Runs after currentTabIndex is resolved, so the bar starts on the guided or default tab.
        initTabBar()
        // Also reads currentTabIndex, to hand the matching channel key to the preset strip.
        initPresetStrip()
        // 遥控面板入口：可拖拽的侧边 Tab。
        setupRemoteControlEntry()
        // 设置入口：直接拉起设置模块。
        binding.ivTitleSetting.setOnClickListener {
            // Settings are opened through the service manager rather than a route.
            ServiceManager.c6201().startSettings(this)
        }
        // 耳机端音量列表。
        initHeadphoneVolumeList()
        // 当前场景音量列表与音效调整面板。
        initSceneVolumeList()
        binding.savePreset.setOnClickListener {
            // The scenario key can be null when the current scene has no mapped scenario; the view
            // model receives that null as is.
            viewModel.dispatch(HLDeviceVolTrack6201V2Intent.SavePreset(currentSceneScenario()))
        }
    }

    /**
     * Value changes send the new level with mute left unspecified; mute toggles send a null level
     * with the muted flag, so each intent carries only the field the user touched.
     */
    private fun initHeadphoneVolumeList() {
        binding.headphoneVolumeList.apply {
            onVolumeChangeFinished = { track, value ->
                viewModel.dispatch(
                    HLDeviceVolTrack6201V2Intent.UpdateHeadphoneVolume(track.toIntentTrack(), value),
                )
            }
            onMuteChanged = { track, muted ->
                viewModel.dispatch(
                    HLDeviceVolTrack6201V2Intent.UpdateHeadphoneVolume(track.toIntentTrack(), null, muted),
                )
            }
        }
    }

    /**
     * 将当前输入映射到 MVI track。
     */
    private fun HLHeadphoneVolumeListView6201.Track.toIntentTrack(): HLDeviceVolTrack6201V2Intent.HeadphoneVolumeTrack {
        // One-to-one mapping from the widget's track enum to the intent's track enum; a new widget
        // track fails compilation here until it is mapped.
        return when (this) {
            HLHeadphoneVolumeListView6201.Track.WIRED -> HLDeviceVolTrack6201V2Intent.HeadphoneVolumeTrack.WIRED
            HLHeadphoneVolumeListView6201.Track.WIRELESS -> HLDeviceVolTrack6201V2Intent.HeadphoneVolumeTrack.WIRELESS
        }
    }

    /**
     * Same split as the headphone list: level intents pass a null mute and mute intents pass a
     * null level; ducking and output have their own intents.
     */
    private fun initSceneVolumeList() {
        binding.sceneVolumeList.apply {
            onInputChangeFinished = { track, value ->
                viewModel.dispatch(
                    HLDeviceVolTrack6201V2Intent.UpdateSceneInputVolume(track.toIntentTrack(), value),
                )
            }
            onInputMuteChanged = { track, muted ->
                viewModel.dispatch(
                    HLDeviceVolTrack6201V2Intent.UpdateSceneInputVolume(track.toIntentTrack(), null, muted),
                )
            }
            onDuckingSwitchChanged = { enabled ->
                viewModel.dispatch(HLDeviceVolTrack6201V2Intent.UpdateDuckingSwitch(enabled))
            }
            onOutputChangeFinished = { value ->
                viewModel.dispatch(
                    HLDeviceVolTrack6201V2Intent.UpdateOutputVolume(value),
                )
            }
            onOutputMuteChanged = { muted ->
                viewModel.dispatch(
                    HLDeviceVolTrack6201V2Intent.UpdateOutputVolume(null, muted),
                )
            }
        }
        // Gives the effect panel the view model's messenger; handleEffectAdjustResetResponse later
        // uses the same messenger to re-read music style after a reset.
        binding.effectAdjustPanel.setProtocolSender(viewModel.obtainMessenger())
        // 音效调整区直接发送协议。
        binding.effectAdjustPanel.onUserEffectAdjusted = {
            handleUserEffectAdjusted()
        }
        binding.effectAdjustPanel.onMusicStyleReopenFromDimmed = {
            handleMusicStyleReopenFromDimmed()
        }
        // 按当前场景初始化音量列表与音效面板。
        val currentScene = volumeSceneOf(sceneTabs[currentTabIndex])
        // The volume list and effect panel must start on the same scene; switchToTab keeps them in
        // step afterwards.
        binding.sceneVolumeList.setScene(currentScene)
        binding.effectAdjustPanel.setScene(currentScene.toEffectAdjustScene())
    }

    /**
     * Exhaustive one-to-one mapping from home scene to the volume list scene.
     */
    private fun volumeSceneOf(scene: HomeScene): HLSceneVolumeListView6201.Scene = when (scene) {
        HomeScene.KARAOKE -> HLSceneVolumeListView6201.Scene.KARAOKE
        HomeScene.VOICE_CHAT -> HLSceneVolumeListView6201.Scene.VOICE_CHAT
        HomeScene.INSTRUMENT_CREATION -> HLSceneVolumeListView6201.Scene.INSTRUMENT_CREATION
    }

    /**
     * Exhaustive mapping from the list's input tracks to intent tracks; all four inputs are
     * covered.
     */
    private fun HLSceneVolumeListView6201.InputTrack.toIntentTrack(): HLDeviceVolTrack6201V2Intent.SceneInputTrack = when (this) {
        HLSceneVolumeListView6201.InputTrack.MIC1 -> HLDeviceVolTrack6201V2Intent.SceneInputTrack.MIC1
        HLSceneVolumeListView6201.InputTrack.MIC2 -> HLDeviceVolTrack6201V2Intent.SceneInputTrack.MIC2
        HLSceneVolumeListView6201.InputTrack.INSTRUMENT -> HLDeviceVolTrack6201V2Intent.SceneInputTrack.INSTRUMENT
        HLSceneVolumeListView6201.InputTrack.ACCOMPANIMENT -> HLDeviceVolTrack6201V2Intent.SceneInputTrack.ACCOMPANIMENT
    }

    /**
     * 检测网络是否可用，
     * 可用的话跳转链接，
     * 不可用的话显示Toast
     */
    private fun openHelpPageIfNetworkAvailable(helpUrl: String) {
        // The network check runs on each tap, not once at start.
        val isAvailable = DeviceDataManager.isNetworkAvailable(this)
        if (!isAvailable) {
            AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.check_network))
            return
        }
        C6201FaqNavigator.openFaq(helpUrl)
    }

    /**
     * Tells a tap from a drag: movement within the system touch slop ends as a click on release,
     * larger movement drags the tab inside the root bounds and docks it to a side when released.
     * The drag variables live in this closure and are reset on every ACTION_DOWN.
     */
    private fun setupRemoteControlEntry() {
        val remoteEntry = binding.ivRemoteSideTab
        // Pixel distance a finger may move before the gesture counts as a drag.
        val touchSlop = ViewConfiguration.get(this).scaledTouchSlop
        var downRawX = 0f
        var downRawY = 0f
        var startX = 0f
        var startY = 0f
        var dragging = false
        // Clicks arrive through performClick on ACTION_UP, because the touch listener consumes
        // every event.
        remoteEntry.setOnClickListener {
            ServiceManager.c6201().startRemotePanel(this@HLDeviceVolTrack6201V2Activity)
        }
        // Restore needs measured sizes, so it waits for the first pre-draw; doOnPreDraw runs the
        // block only once.
        remoteEntry.doOnPreDraw { view ->
            restoreRemoteControlEntryPosition(view)
            updateRemoteControlEntryDockSide(view)
        }
        remoteEntry.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX
                    downRawY = event.rawY
                    startX = view.x
                    startY = view.y
                    dragging = false
                    // Stops a running dock animation so it does not fight the new drag.
                    view.animate().cancel()
                    // Keeps the parent from intercepting the move sequence while the finger is
                    // down; released again on up or cancel.
                    view.parent?.requestDisallowInterceptTouchEvent(true)
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    // Deltas use raw screen coordinates, which do not change as the view itself
                    // moves. Example: down at rawX 100, move to 130 with a slop of 24 gives deltaX
                    // 30, dragging starts and x becomes startX + 30.
                    val deltaX = event.rawX - downRawX
                    val deltaY = event.rawY - downRawY
                    // Once dragging starts it stays on until the next ACTION_DOWN, even if the
                    // finger returns inside the slop.
                    if (!dragging && (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop)) {
                        dragging = true
                    }
                    if (dragging) {
                        moveRemoteControlEntry(view, startX + deltaX, startY + deltaY)
                    }
                    true
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL,
                -> {
                    // A cancelled drag still docks; a cancel without a drag neither docks nor
                    // clicks.
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                    if (dragging) {
                        settleRemoteControlEntry(view)
                    } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                        view.performClick()
                    }
                    true
                }

                else -> false
            }
        }
    }

    /**
     * 将遥控入口移动到目标位置，并限制在根布局范围内。
     */
    private fun moveRemoteControlEntry(view: View, targetX: Float, targetY: Float) {
        // Before layout the root size is 0, and the move is skipped rather than clamped against a
        // zero range.
        val rootWidth = binding.root.width
        val rootHeight = binding.root.height
        if (rootWidth <= 0 || rootHeight <= 0) {
            return
        }
        // Example: root width 1080 and view width 120 allow x from 0 to 960; coerceAtLeast keeps
        // the range valid when the view is wider than the root.
        val maxX = (rootWidth - view.width).coerceAtLeast(0)
        val maxY = (rootHeight - view.height).coerceAtLeast(0)
        view.x = targetX.coerceIn(0f, maxX.toFloat())
        view.y = targetY.coerceIn(0f, maxY.toFloat())
    }

    /**
     * 拖拽结束后吸附到最近的左右边缘，并保存位置。
     */
    private fun settleRemoteControlEntry(view: View) {
        val rootWidth = binding.root.width
        val rootHeight = binding.root.height
        if (rootWidth <= 0 || rootHeight <= 0) {
            return
        }
        // Docks to whichever side holds the view's center. Example: root 1080, view 120 at x 500
        // gives center 560, which is at least 540, so it docks right at x 960.
        val centerX = view.x + view.width / 2f
        val rightDocked = centerX >= rootWidth / 2f
        val targetX = if (rightDocked) {
            (rootWidth - view.width).coerceAtLeast(0).toFloat()
        } else {
            0f
        }
        // The drawable changes now, before the slide animation starts.
        updateRemoteControlEntryDockSide(view, rightDocked)
        val targetY = view.y.coerceIn(0f, (rootHeight - view.height).coerceAtLeast(0).toFloat())
        // Saves the final docked position rather than the current one, so a restore lands where
        // the animation ends.
        saveRemoteControlEntryPosition(targetX, targetY, rightDocked)
        // Slides to the docked spot in 180 ms; a new ACTION_DOWN cancels this animation.
        view.animate()
            .x(targetX)
            .y(targetY)
            .setDuration(180L)
            .setInterpolator(FastOutSlowInInterpolator())
            .start()
    }

    /**
     * Re-applies the bounds to the current position, for when no saved position exists.
     */
    private fun clampRemoteControlEntry(view: View) {
        moveRemoteControlEntry(view, view.x, view.y)
    }

    /**
     * 恢复上次保存的遥控入口位置；没有记录时仅做边界限制。
     */
    internal fun restoreRemoteControlEntryPosition(view: View) {
        // NaN is the read default, so NaN marks that no position has been saved yet.
        val savedX = SPUtils.getInstance("").getFloat(KEY_REMOTE_CONTROL_ENTRY_X, Float.NaN)
        val savedY = SPUtils.getInstance("").getFloat(KEY_REMOTE_CONTROL_ENTRY_Y, Float.NaN)
        if (savedX.isNaN() || savedY.isNaN()) {
            clampRemoteControlEntry(view)
            return
        }
        // Used only when the docked flag itself is missing: the side is derived from the saved x
        // against half the current root width.
        val fallbackDockedRight = savedX + view.width / 2f >= binding.root.width / 2f
        val rightDocked = SPUtils.getInstance("").getBoolean(
            KEY_REMOTE_CONTROL_ENTRY_DOCKED_RIGHT,
            fallbackDockedRight,
        )
        // x is always rebuilt from the docked side and the current root width, so the tab sits on
        // an edge even if the width changed since it was saved; y is clamped by
        // moveRemoteControlEntry.
        moveRemoteControlEntry(
            view = view,
            targetX = if (rightDocked) {
                (binding.root.width - view.width).coerceAtLeast(0).toFloat()
            } else {
                0f
            },
            targetY = savedY,
        )
    }

    /**
     * Writes under the same keys restoreRemoteControlEntryPosition reads; settleRemoteControlEntry
     * calls it after each drag.
     */
    private fun saveRemoteControlEntryPosition(x: Float, y: Float, rightDocked: Boolean) {
        SPUtils.getInstance("").put(KEY_REMOTE_CONTROL_ENTRY_X, x)
        SPUtils.getInstance("").put(KEY_REMOTE_CONTROL_ENTRY_Y, y)
        SPUtils.getInstance("").put(KEY_REMOTE_CONTROL_ENTRY_DOCKED_RIGHT, rightDocked)
    }

    /**
     * 根据当前左右停靠边更新遥控入口资源。
     */
    internal fun updateRemoteControlEntryDockSide(
        view: View,
        rightDocked: Boolean? = null,
    ) {
        // Before layout the side cannot be judged, so the image is left unchanged.
        val rootWidth = binding.root.width
        if (rootWidth <= 0) {
            return
        }
        // An explicit side wins; with null the side comes from the view's current center against
        // half the root width.
        val useRightDrawable = rightDocked ?: (view.x + view.width / 2f >= rootWidth / 2f)
        (view as? ImageView)?.setImageResource(
            if (useRightDrawable) {
                R.drawable.ic_remote_side_tab_figma
            } else {
                R.drawable.ic_remote_side_tab_left
            },
        )
    }

    /**
     * The list order fixes the tab indices and the tab ids (index + 1) used by initTabBar.
     */
    private fun sceneOrder(): List<HomeScene> = listOf(
        HomeScene.KARAOKE,
        HomeScene.VOICE_CHAT,
        HomeScene.INSTRUMENT_CREATION,
    )

    /**
     * Tab ids are 1 to 3, one more than each list index; the bar starts selected on
     * currentTabIndex.
     */
    private fun initTabBar() {
        binding.tabTagBar.setTabs(
            sceneTabs.mapIndexed { index, scene ->
                HLTabTagBarView.TabItem(
                    index + 1,
                    getString(scene.titleRes),
                )
            },
            currentTabIndex,
            false,
        )
        // 拦截 Tab 点击：需要先保存时由保存流程接管切换；保存流程进行中时吞掉重复点击。
        binding.tabTagBar.onTabClickIntercept = { nextIndex, _ ->
            // 点击当前场景时直接放行，不进入保存分支。
            if (nextIndex == currentTabIndex) {
                false
            } else if (isSceneSwitchSaveFlowActive) {
                // A save flow is already running, so repeated clicks are dropped until it ends.
                true
            } else if (isCustomAdjustActive()) {
                // While a custom adjustment is active the view model saves it and then switches to
                // nextIndex; the flag blocks other clicks meanwhile.
                isSceneSwitchSaveFlowActive = true
                viewModel.dispatch(
                    HLDeviceVolTrack6201V2Intent.SavePresetAndSwitchScene(
                        nextIndex,
                        currentSceneScenario(),
                    ),
                )
                true
            } else if (shouldPromptDevicePresetSaveOnSceneSwitch()) {
                // Device preset case: the user chooses in a dialog whether to save before the
                // switch.
                isSceneSwitchSaveFlowActive = true
                showDevicePresetSaveSceneSwitchDialog(nextIndex)
                true
            } else {
                false
            }
        }
        binding.tabTagBar.onTabSelectedListener = { index, _ ->
            switchToTab(index = index)
        }
    }

    /**
     * A missing or unknown guide extra gives index 0, the karaoke tab.
     */
    private fun resolveGuideSceneTabIndex(): Int {
        val guideScene = resolveGuideSceneFromIntent() ?: return 0
        return sceneTabs.indexOf(guideScene).takeIf { it >= 0 } ?: 0
    }

    /**
     * 从 Intent 中解析指引传入的场景。
     */
    private fun resolveGuideSceneFromIntent(): HomeScene? {
        // Only the keys "karaoke", "chat" and "instrument" select a scene; any other value or no
        // extra gives null.
        val guideSceneKey = intent.getStringExtra("guide_v2_home_scene")
        LogUtil.i(TAG) { "resolve guide scene from intent: sceneKey=$guideSceneKey" }
        return when (guideSceneKey) {
            "karaoke" -> HomeScene.KARAOKE
            "chat" -> HomeScene.VOICE_CHAT
            "instrument" -> HomeScene.INSTRUMENT_CREATION
            else -> null
        }
    }

    /**
     * 切换 Tab 并同步设备工作模式。
     *
     * @param index 目标 Tab 下标。
     * @param triggerSceneAutoApply 是否让预设条在新场景内自动应用。
     */
    internal fun switchToTab(
        index: Int,
        triggerSceneAutoApply: Boolean = true,
    ) {
        // Re-selecting the current tab is a no-op, so no work-mode intent is sent twice.
        if (index == currentTabIndex) return
        currentTabIndex = index
        binding.tabTagBar.setSelectedByIndex(index)
        val switchedScene = volumeSceneOf(sceneTabs[index])
        binding.sceneVolumeList.setScene(switchedScene)
        binding.effectAdjustPanel.setScene(switchedScene.toEffectAdjustScene())
        // Marks a switch since entry, so a late work-mode echo no longer moves the tab.
        hasSceneSwitchedSinceEntry = true
        // The device work mode follows the tab; the mapping is in toWorkMode.
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.SwitchWorkMode(toWorkMode(sceneTabs[index])))
        // Runs last, after currentTabIndex is updated, because it reads currentTabIndex for the
        // channel key.
        notifyPresetSceneChanged(triggerSceneAutoApply)
    }

    private fun HLSceneVolumeListView6201.Scene.toEffectAdjustScene(): HLEffectAdjustPanelView6201.Scene {
        return when (this) {
            HLSceneVolumeListView6201.Scene.VOICE_CHAT -> HLEffectAdjustPanelView6201.Scene.VOICE_CHAT
            HLSceneVolumeListView6201.Scene.INSTRUMENT_CREATION -> HLEffectAdjustPanelView6201.Scene.INSTRUMENT_CREATION
            HLSceneVolumeListView6201.Scene.KARAOKE -> HLEffectAdjustPanelView6201.Scene.KARAOKE
        }
    }

    /**
     * Reads the current value of the shared selection source; only USER_CUSTOM counts as a custom
     * adjustment.
     */
    private fun isCustomAdjustActive(): Boolean =
        PresetRuntimeCoordinator.selectedPresetSource.value ==
            PresetRuntimeCoordinator.PresetSelectionSource.USER_CUSTOM

    /**
     * 切换场景前是否需要提示保存设备预设：
     * 已登录、设备卡片未被抑制、音效已开启、当前选中设备预设且存在设备运行时数据。
     */
    private fun shouldPromptDevicePresetSaveOnSceneSwitch(): Boolean {
        if (!AccountManager.isAccountActive()) {
            return false
        }
        if (PresetRuntimeCoordinator.deviceCardSuppressed.value) {
            return false
        }
        if (!PresetRuntimeCoordinator.isMusicStyleOpen) {
            return false
        }
        val selectionSource = PresetRuntimeCoordinator.selectedPresetSource.value
        if (selectionSource != PresetRuntimeCoordinator.PresetSelectionSource.DEVICE &&
            selectionSource != PresetRuntimeCoordinator.PresetSelectionSource.DEVICE_CARD
        ) {
            return false
        }
        // Either the live snapshot or the backed-up original must carry a music style; with
        // neither there is nothing to save and no prompt.
        return PresetRuntimeCoordinator.deviceRuntimeSnapshot?.musicStyle != null ||
            PresetRuntimeCoordinator.deviceOriginalBackup?.musicStyle != null
    }

    /**
     * 展示设备预设保存弹窗，用于场景切换。
     *
     * @param targetTabIndex 需要切换到的目标 Tab 下标。
     */
    private fun showDevicePresetSaveSceneSwitchDialog(targetTabIndex: Int) {
        // Called before the dialog is shown; while deviceCardSuppressed is true,
        // shouldPromptDevicePresetSaveOnSceneSwitch returns false.
        PresetRuntimeCoordinator.suppressDeviceCardAfterPrompt()
        // The first callback is the discard path, the second the save path; each receives the
        // target tab.
        DialogShowingManager.showDevicePresetSaveDialog(
            this,
            { showDevicePresetSaveSceneSwitchDiscardAction(targetTabIndex) },
            { showDevicePresetSaveSceneSwitchSaveAction(targetTabIndex) },
        )
    }

    /**
     * 不保存，直接切换到目标场景。
     */
    private fun showDevicePresetSaveSceneSwitchDiscardAction(targetTabIndex: Int) {
        // The flag is cleared before switchToTab so later tab clicks are accepted again.
        isSceneSwitchSaveFlowActive = false
        switchToTab(index = targetTabIndex)
    }

    /**
     * 保存设备预设后再切换到目标场景。
     */
    private fun showDevicePresetSaveSceneSwitchSaveAction(targetTabIndex: Int) {
        // The save flag stays true here; the switch to targetTabIndex is requested inside the save
        // intent.
        viewModel.dispatch(
            HLDeviceVolTrack6201V2Intent.SaveDevicePresetAndSwitchScene(
                targetTabIndex,
                currentSceneScenario(),
            ),
        )
    }

    /**
     * Work-mode numbers differ from tab order: tab 0 (karaoke) is mode 1 and tab 1 (voice chat) is
     * mode 0.
     */
    private fun toWorkMode(scene: HomeScene): Int = when (scene) {
        HomeScene.VOICE_CHAT -> 0
        HomeScene.KARAOKE -> 1
        HomeScene.INSTRUMENT_CREATION -> 2
    }

    /**
     * 进入首页后收到设备工作模式回执时，用设备真实态覆盖初始选中 Tab；
     * 若用户在进入首页后已主动切场景，则不再让旧回执回弹，避免指引或用户操作被覆盖。
     */
    internal fun applyWorkModeEcho(workMode: Int) {
        // Any switch since entry (guide or user) wins over the device echo.
        if (hasSceneSwitchedSinceEntry) return
        // Inverse of toWorkMode; values other than 0 to 2 are ignored.
        val targetScene = when (workMode) {
            0 -> HomeScene.VOICE_CHAT
            1 -> HomeScene.KARAOKE
            2 -> HomeScene.INSTRUMENT_CREATION
            else -> return
        }
        val targetIndex = sceneTabs.indexOf(targetScene)
        if (targetIndex < 0 || targetIndex == currentTabIndex) return
        // No scene auto-apply here, so the preset strip only moves to the new scene without
        // selecting a preset.
        switchToTab(targetIndex, triggerSceneAutoApply = false)
    }

    /**
     * 设备侧预设切换命中别的场景后，首页把选中 Tab 切到目标场景。
     */
    internal fun applyRemotePresetSceneSwitch(workMode: Int) {
        // 消费远端场景切换标记并关闭加载态。
        PresetRuntimeCoordinator.consumeRemotePresetSceneSwitch()
        PresetRuntimeCoordinator.hideRemotePresetSwitchLoading()
        val targetScene = when (workMode) {
            0 -> HomeScene.VOICE_CHAT
            1 -> HomeScene.KARAOKE
            2 -> HomeScene.INSTRUMENT_CREATION
            else -> return
        }
        val targetIndex = sceneTabs.indexOf(targetScene)
        if (targetIndex < 0 || targetIndex == currentTabIndex) return
        // No auto-apply, so the preset the device switched to is not replaced by the strip's
        // default.
        switchToTab(targetIndex, triggerSceneAutoApply = false)
    }

    /**
     * 把当前首页状态桥接到预设条。
     */
    private fun initPresetStrip() {
        // The preset strip is a fragment in the layout; when it is missing the hook is simply not
        // installed.
        val myPresetFragment = supportFragmentManager.findFragmentById(R.id.my_preset_list) as? MyPresetHomeListV2Fragment
        // 自定义调整状态下点击预设时，先保存当前调整再应用所选预设。
        myPresetFragment?.onPresetClickWithCustomSave = { item ->
            viewModel.dispatch(HLDeviceVolTrack6201V2Intent.SavePresetAndApplyPreset(item, currentSceneScenario()))
        }
        // Gives the strip its first scene without auto-apply.
        notifyPresetSceneChanged(triggerSceneAutoApply = false)
    }

    /**
     * 通知底部预设条当前场景变化，并决定是否补发场景内自动选中。
     */
    private fun notifyPresetSceneChanged(triggerSceneAutoApply: Boolean) {
        // Without the fragment nothing is notified.
        val myPresetFragment = supportFragmentManager.findFragmentById(R.id.my_preset_list) as? MyPresetHomeListV2Fragment ?: return
        myPresetFragment.updatePresetScene(sceneTabs[currentTabIndex].channelKey(), triggerSceneAutoApply)
    }

    /**
     * 将 HomeScene 映射到 MusicStyle 预设 channelKey。
     */
    private fun HomeScene.channelKey(): String = when (this) {
        // Channel keys for the strip; karaoke maps to "entertainment", not to its own name.
        HomeScene.KARAOKE -> "entertainment"
        HomeScene.VOICE_CHAT -> "chat"
        HomeScene.INSTRUMENT_CREATION -> "instrument"
    }

    /**
     * 取当前首页场景对应的预设 scenario key；无法对应时返回 null。
     */
    private fun currentSceneScenario(): String? {
        val channelKey = sceneTabs[currentTabIndex].channelKey()
        // A blank scenario from the mapper becomes null. Example: VOICE_CHAT gives channel "chat",
        // and a blank mapper result makes the method return null.
        return MusicStyleMapper.scenarioOfChannelKey(channelKey).takeIf { it.isNotBlank() }
    }

    internal fun handleMusicStyleReopenFromDimmed() {
        // Clears the preset id before marking the source custom, then selects the custom tile in
        // the strip if it exists.
        PresetRuntimeCoordinator.setSelectedPresetId("")
        PresetRuntimeCoordinator.setSelectedPresetSource(PresetRuntimeCoordinator.PresetSelectionSource.USER_CUSTOM)
        (supportFragmentManager.findFragmentById(R.id.my_preset_list) as? MyPresetHomeListV2Fragment)?.selectCustomTile()
    }

    internal fun handleUserEffectAdjusted() {
        // Runs on the main thread whatever thread the panel callback uses, since it touches the
        // fragment.
        runOnUiThread {
            // Only preset-backed sources move to custom; when the source is already USER_CUSTOM
            // nothing runs, so the entry preset is recorded once per custom session.
            when (val source = PresetRuntimeCoordinator.selectedPresetSource.value) {
                PresetRuntimeCoordinator.PresetSelectionSource.MY_PRESET,
                PresetRuntimeCoordinator.PresetSelectionSource.RECOMMENDED,
                PresetRuntimeCoordinator.PresetSelectionSource.DEVICE,
                PresetRuntimeCoordinator.PresetSelectionSource.DEVICE_CARD,
                -> {
                    // 记录进入自定义前的预设来源，并切到自定义 Tab。
                    PresetRuntimeCoordinator.recordCustomEntryPreset(
                        source,
                        PresetRuntimeCoordinator.selectedPresetId.value,
                    )
                    PresetRuntimeCoordinator.setSelectedPresetId("")
                    PresetRuntimeCoordinator.setSelectedPresetSource(
                        PresetRuntimeCoordinator.PresetSelectionSource.USER_CUSTOM,
                    )
                    (supportFragmentManager.findFragmentById(R.id.my_preset_list) as? MyPresetHomeListV2Fragment)?.selectCustomTile()
                }

                else -> Unit
            }
        }
    }

    private fun handlePresetResetSucceed() {
        runOnUiThread {
            // The shared selection is restored on the main thread after a successful reset.
            PresetRuntimeCoordinator.restoreSelectionAfterReset()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so resolveGuideSceneFromIntent reads the new extras.
        setIntent(intent)
        checkUpgradePromptEntryIfNeeded()
        // Without a guide scene no tab change is stored; the upgrade check above still runs.
        val guideScene = resolveGuideSceneFromIntent() ?: return
        val targetIndex = sceneTabs.indexOf(guideScene).takeIf { it >= 0 }
        // The tab itself switches in onResume via consumePendingGuideSceneTabIfNeeded.
        pendingGuideSceneTabIndex = targetIndex ?: -1
        LogUtil.i(TAG) { "onNewIntent guide scene: $guideScene, pendingTab=$pendingGuideSceneTabIndex" }
    }

    /**
     * 拉起首页最小合同：启动上报。
     */
    override fun initData() {
        // Starts device info reporting, then asks for the work mode whose reply may reach
        // applyWorkModeEcho.
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.StartReportDevExtInfoIntent)
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.GetWorkMode)
        // Preset style sync runs in lifecycleScope and is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            syncPresetStylesOnInit()
        }
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // Collection runs from CREATED until destroy, so state keeps arriving even while the
            // screen is in the background.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectInitFlow(this@HLDeviceVolTrack6201V2Activity)
            }
        }
    }

    /**
     * 统一处理音效调整的重置回执：成功后续拉数据，失败时提示。
     */
    internal fun handleEffectAdjustResetResponse(
        resetResult: Boolean?,
        isSuccess: Boolean,
    ) {
        // A null resetResult falls back on isSuccess: on success music style is re-read, otherwise
        // nothing happens.
        when (resetResult) {
            null -> {
                if (isSuccess) {
                    viewModel.obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
                }
            }

            false -> {
                // Failure ends the panel's reset loading and shows a toast.
                binding.effectAdjustPanel.hideResetLoading()
                AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.reset_failure))
            }

            true -> {
                // Selection is restored first, then the panel schedules a delayed re-read of music
                // style.
                handlePresetResetSucceed()
                // 重置成功后延后刷新音效数据。
                binding.effectAdjustPanel.scheduleResetDataRefresh {
                    viewModel.obtainMessenger().getAudioNoviceAndProfessionalMusicStyle()
                }
            }
        }
    }

    internal fun handleSavePresetState(state: HLDeviceVolTrack6201V2UiState.SavePresetState) {
        // Success only shows a toast.
        if (state.success) {
            AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.self_tuning_save_preset_success))
            return
        }
        // A missing reason uses the generic failure text; NotLoggedIn maps to null, so no toast at
        // all.
        val messageResId = when (state.failureReason) {
            null -> com.syralix.larkc1.shared_resource.R.string.save_music_style_fail
            PresetUploadResult.FailureReason.NotLoggedIn -> null
            PresetUploadResult.FailureReason.PresetLimitReached -> com.syralix.larkc1.shared_resource.R.string.preset_save_limit_reached
            else -> com.syralix.larkc1.shared_resource.R.string.save_music_style_fail
        }
        if (messageResId != null) {
            AcToastUtils.showShortToast(getString(messageResId))
        }
    }

    internal fun handleUpgradePromptEvent(event: C6201UpgradePromptEvent) {
        LogUtil.i(TAG) { "home upgrade prompt handle event: ${event::class.java.simpleName}" }
        when (event) {
            C6201UpgradePromptEvent.None -> Unit
            is C6201UpgradePromptEvent.UpdateFirmwareRedDot -> setFirmwareUpgradeRedDotVisible(event.visible)
            is C6201UpgradePromptEvent.ShowAppUpgrade -> {
                // App upgrade is queued rather than shown directly, so it waits for a ready host.
                pendingUpgradePromptEvent = event
                showPendingUpgradePromptWhenHostReady()
            }

            is C6201UpgradePromptEvent.ShowFirmwareUpgrade -> {
                // The red dot appears at once, even if the dialog must wait.
                setFirmwareUpgradeRedDotVisible(true)
                pendingUpgradePromptEvent = event
                showPendingUpgradePromptWhenHostReady()
            }

            C6201UpgradePromptEvent.ShowUpgradeNetworkError -> {
                // Network errors are logged only; no toast on the home screen.
                LogUtil.i(TAG) { "skip home upgrade network error toast" }
            }

            C6201UpgradePromptEvent.ExitC6201Home -> {
                finish()
            }
        }
    }

    /**
     * All conditions must hold: a queued event, RESUMED state, no upgrade dialog open, root
     * attached and a window token present; otherwise the event stays queued.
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
        // 等待下一帧绘制前再展示，确保窗口已就绪。
        binding.root.doOnPreDraw {
            // The event is re-read inside the callback because it may have been taken or cleared
            // since the check.
            val event = pendingUpgradePromptEvent ?: return@doOnPreDraw
            // Cleared before showing, so a second pre-draw pass cannot show it twice.
            pendingUpgradePromptEvent = null
            showUpgradePromptDialogNow(event)
        }
    }

    /**
     * Other event kinds are ignored here.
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
     * Shared by onCreate and onNewIntent; the guard's return value decides whether the check
     * intent is sent.
     */
    private fun checkUpgradePromptEntryIfNeeded() {
        if (C6201HomeEntryGuard.consumePendingUpgradePromptEntryCheck()) {
            // 入口标记了待检查时补查升级提示。
            viewModel.dispatch(HLDeviceVolTrack6201V2Intent.CheckHomeUpgradePrompt)
        }
    }

    private fun setFirmwareUpgradeRedDotVisible(visible: Boolean) {
        // GONE, not INVISIBLE, so the dot takes no space when hidden.
        binding.ivFirmwareUpgradeDot.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showAppUpgradeDialog(prompt: C6201AppUpgradePrompt) {
        // Only one upgrade dialog at a time; the event has already been taken from the queue at
        // this point.
        if (hasUpgradeDialogShowing()) {
            return
        }
        // Set by a button before dismiss, so the dismiss listener does not also report CLOSE.
        var actionDispatched = false
        val dialog = UpgradePromptDialog(this)
        appUpgradeDialog = dialog
        dialog.setDialogTitle(getString(com.syralix.larkc1.shared_resource.R.string.title_app_update))
        dialog.setPackageDescription(prompt.description)
        // Neither back nor an outside touch closes the dialog; only its buttons do.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Force level: "exit use" label with CLOSE; otherwise "ignore" with LATER.
        dialog.setNegativeButton(
            if (prompt.level == C6201UpgradePromptLevel.FORCE) {
                getString(com.syralix.larkc1.shared_resource.R.string.common_exit_use)
            } else {
                getString(com.syralix.larkc1.shared_resource.R.string.c6201_ignore_upgrade)
            },
        ) {
            actionDispatched = true
            dispatchAppUpgradeAction(
                prompt = prompt,
                action = if (prompt.level == C6201UpgradePromptLevel.FORCE) {
                    C6201UpgradePromptAction.CLOSE
                } else {
                    C6201UpgradePromptAction.LATER
                },
            )
            dialog.dismiss()
        }
        // For force level the dialog stays open while the download page opens; other levels
        // dismiss first.
        dialog.setPositiveButton(getString(com.syralix.larkc1.shared_resource.R.string.update)) {
            actionDispatched = true
            dispatchAppUpgradeAction(prompt = prompt, action = C6201UpgradePromptAction.UPDATE)
            // 非强制升级时关闭弹窗。
            if (prompt.level != C6201UpgradePromptLevel.FORCE) {
                dialog.dismiss()
            }
            openAppDownloadPage()
        }
        // Runs for any dismissal, including the one in onDestroy.
        dialog.setOnDismissListener {
            // 未经按钮关闭时按关闭弹窗处理。
            if (!actionDispatched) {
                dispatchAppUpgradeAction(prompt = prompt, action = C6201UpgradePromptAction.CLOSE)
            }
            // 只清理仍指向当前弹窗的引用。
            if (appUpgradeDialog === dialog) {
                appUpgradeDialog = null
            }
            // Drops the Android 13+ back callback once no dialog remains.
            unregisterUpgradeDialogBackInterceptor()
            // 弹窗关闭后继续展示待处理的升级提示。
            dialog.binding.root.post { showPendingUpgradePromptWhenHostReady() }
        }
        // Back interception is registered before show, so it covers the whole time the dialog is
        // up.
        registerUpgradeDialogBackInterceptor()
        dialog.show()
    }

    /**
     * Same structure as the app dialog; without setCanceledOnTouchOutside it relies on the
     * dialog's own default for outside touches.
     */
    private fun showFirmwareUpgradeDialog(prompt: C6201FirmwareUpgradePrompt) {
        if (hasUpgradeDialogShowing()) {
            return
        }
        LogUtil.i(TAG) {
            "show firmware upgrade dialog: force=${prompt.isForce}, items=${prompt.items.map { item -> item.deviceType.name }}"
        }
        var actionDispatched = false
        val dialog = UpgradePromptDialog(this)
        firmwareUpgradeDialog = dialog
        dialog.setDialogTitle(getString(com.syralix.larkc1.shared_resource.R.string.ui_find_new_version))
        dialog.setPackageDescription(resolveFirmwareUpgradeDescription(prompt))
        dialog.setCancelable(false)
        // Both force and non-force negatives report LATER; only the label differs.
        dialog.setNegativeButton(
            if (prompt.isForce) {
                getString(com.syralix.larkc1.shared_resource.R.string.permission_notify_refuse)
            } else {
                getString(com.syralix.larkc1.shared_resource.R.string.dialog_no_need)
            },
        ) {
            LogUtil.i(TAG) { "firmware upgrade dialog negative click: force=${prompt.isForce}" }
            actionDispatched = true
            dispatchFirmwareUpgradeAction(prompt = prompt, action = C6201UpgradePromptAction.LATER)
            dialog.dismiss()
        }
        // Checks run in order: a required higher app version first, then the transport; only when
        // both pass is UPDATE reported.
        dialog.setPositiveButton(getString(com.syralix.larkc1.shared_resource.R.string.download_and_install)) {
            val blockingVersion = FirmwareAppVersionGate.findBlockingMinAppVersion(
                prompt.items.map { item -> item.minSupportedAppVersion },
            )
            // A non-null version means some item needs a newer app; the dialog stays open after
            // the toast.
            if (blockingVersion != null) {
                // 固件要求更高的 App 版本时先提示升级 App。
                AcToastUtils.showShortToast(
                    getString(
                        com.syralix.larkc1.shared_resource.R.string.firmware_requires_app_update,
                        blockingVersion,
                    ),
                )
            } else {
                // A non-null message means the current connection cannot upgrade; the dialog stays
                // open.
                val blockedMessageResId = getFirmwareUpgradeBlockedMessageResId()
                if (blockedMessageResId != null) {
                    // 当前连接方式不支持固件升级时提示。
                    AcToastUtils.showShortToast(blockedMessageResId)
                } else {
                    // actionDispatched is set inside the coroutine before dismiss, so the dismiss
                    // listener sees it and does not report CLOSE.
                    lifecycleScope.launch {
                        actionDispatched = true
                        dispatchFirmwareUpgradeAction(prompt = prompt, action = C6201UpgradePromptAction.UPDATE)
                        dialog.dismiss()
                    }
                }
            }
        }
        dialog.setOnDismissListener {
            LogUtil.i(TAG) {
                "firmware upgrade dialog dismiss: force=${prompt.isForce}, actionHandled=$actionDispatched"
            }
            // A dismissal without a handled button (for example from onDestroy) counts as CLOSE.
            if (!actionDispatched) {
                dispatchFirmwareUpgradeAction(prompt = prompt, action = C6201UpgradePromptAction.CLOSE)
            }
            // The reference is cleared only if it still points to this dialog instance.
            if (firmwareUpgradeDialog === dialog) {
                firmwareUpgradeDialog = null
            }
            unregisterUpgradeDialogBackInterceptor()
            // After closing, another queued prompt gets a chance to show.
            dialog.binding.root.post { showPendingUpgradePromptWhenHostReady() }
        }
        registerUpgradeDialogBackInterceptor()
        dialog.show()
    }

    /**
     * 首页固件升级入口只信任当前物理连接状态：
     * 蓝牙连接直接阻断；USB 连接且产品 ID 为 0x0409 时提示需连接主设备。
     */
    private fun getFirmwareUpgradeBlockedMessageResId(): Int? {
        // Any BLE transport blocks the upgrade first, whatever USB state.
        if (ServiceManager.bleService().isBle()) {
            return com.syralix.larkc1.shared_resource.R.string.upgrade_need_usb_connect
        }
        // Null-safe chain: without a USB device, productId is null and the sub-device check below
        // fails.
        val usbDevice = ServiceManager.globalService().deviceInfo().usbDevice?.device
        val currentProductId = usbDevice?.productId
        // Only a connected USB link to the sub product blocks; other product ids pass.
        if (ServiceManager.usbService().isConnected() && currentProductId == Product.PRODUCT_6201_RX_SUB) {
            return com.syralix.larkc1.shared_resource.R.string.upgrade_need_usb_main_connect
        }
        return null
    }

    internal fun hasUpgradeDialogShowing(): Boolean {
        // A dialog that exists but is not showing does not count.
        return appUpgradeDialog?.isShowing == true || firmwareUpgradeDialog?.isShowing == true
    }

    private fun registerUpgradeDialogBackInterceptor() {
        // Below API 33 the onBackPressed override handles back instead; an existing callback is
        // not registered twice.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU ||
            upgradeDialogBackCallback != null
        ) {
            return
        }
        // Android 13+ 在 OnBackInvokedDispatcher 层拦截返回手势，升级弹窗显示期间不退出首页。
        val callback = android.window.OnBackInvokedCallback {
            hasUpgradeDialogShowing()
        }
        upgradeDialogBackCallback = callback
        onBackInvokedDispatcher.registerOnBackInvokedCallback(
            android.window.OnBackInvokedDispatcher.PRIORITY_DEFAULT,
            callback,
        )
    }

    private fun unregisterUpgradeDialogBackInterceptor() {
        // On older versions nothing was registered, so there is nothing to remove.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            return
        }
        upgradeDialogBackCallback?.let { callback ->
            onBackInvokedDispatcher.unregisterOnBackInvokedCallback(callback)
        }
        // Cleared so the next dialog can register again.
        upgradeDialogBackCallback = null
    }

    private fun dispatchAppUpgradeAction(
        prompt: C6201AppUpgradePrompt,
        action: C6201UpgradePromptAction,
    ) {
        // Thin wrapper; the view model decides what each action does.
        viewModel.dispatch(
            HLDeviceVolTrack6201V2Intent.HandleAppUpgradePromptAction(
                prompt,
                action,
            ),
        )
    }

    internal fun dispatchFirmwareUpgradeAction(
        prompt: C6201FirmwareUpgradePrompt,
        action: C6201UpgradePromptAction,
    ) {
        // Also called from the firmware dialog's dismiss listener with CLOSE.
        viewModel.dispatch(
            HLDeviceVolTrack6201V2Intent.HandleFirmwareUpgradePromptAction(
                prompt,
                action,
            ),
        )
    }

    private fun openAppDownloadPage() {
        // Opens the download page through whatever app handles ACTION_VIEW for the URL.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(APP_DOWNLOAD_PAGE_URL))
        startActivity(intent)
    }

    private fun resolveFirmwareUpgradeDescription(prompt: C6201FirmwareUpgradePrompt): String {
        // Keeps non-blank descriptions, drops repeats and joins them by line. Example: "A", "",
        // "A", "B" gives "A\nB"; when all are blank the new-version title text is used.
        return prompt.items
            .mapNotNull { item -> item.description.takeIf { text -> text.isNotBlank() } }
            .distinct()
            .joinToString(separator = "\n")
            .ifBlank { getString(com.syralix.larkc1.shared_resource.R.string.ui_find_new_version) }
    }

    /**
     * 接收 C6201 首页 EventBus 事件。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageCommonEvent) {
        when (event.eventId) {
            // 设备离线
            1012 -> {
                // A source that is not a device type gives the generic disconnect text, so
                // offlineDevName is never null after this line.
                offlineDevName = (event.source as? DeviceControlConstant.DeviceType)?.let {
                    DeviceInfoDisplayMapper.getDeviceOffline(this, it.value)
                } ?: getString(com.syralix.larkc1.shared_resource.R.string.device_disconnect)
                offlineDevName?.let { AcToastUtils.showShortToast(it) }
            }

            // 设备低电量
            1013 -> {
                val deviceType = event.source as? DeviceControlConstant.DeviceType
                // Uses the device name from the display mapper, or an empty string when the source
                // is not a device type.
                lowBatteryDevName = deviceType?.let {
                    DeviceInfoDisplayMapper.getDeviceName(this, it.value)
                }.orEmpty()
                DialogShowingManager.showLowBatteryDialog(lowBatteryDevName)
            }

            // 设备重新上线后补拉设备信息。
            1014 -> {
                // This branch expects the event source to be a device type.
                val deviceType = event.source as DeviceControlConstant.DeviceType
                sendGetDeviceInfoEvent(deviceType)
            }
        }
    }

    private fun sendGetDeviceInfoEvent(deviceType: DeviceControlConstant.DeviceType) {
        // Every device info request goes through this one intent, including the two in onCreate.
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.GetDeviceInfoIntent(deviceType))
    }

    override fun onPause() {
        super.onPause()
        // Pairs with OnStartIntent in onResume.
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.OnStopIntent)
    }

    override fun finish() {
        // Runs for every finish path, including the back button, the exit event and
        // onNeedPopToDeviceList.
        DeviceConnectVariable.setIsUsbNeedReconnect(false)
        super.finish()
    }

    override fun onDeviceDisconnect(deviceType: DeviceDataType) {
        // USB 断开但 BLE 仍保持连接时，不走断连处理。
        if (deviceType == DeviceDataType.USB && ServiceManager.bleService().isConnected()) {
            return
        }
        // All other cases use the base disconnect handling.
        super.onDeviceDisconnect(deviceType)
    }

    override fun onDestroy() {
        // Animators are stopped first, so their callbacks do not write to views during teardown.
        stopTitleRotation()
        stopGradientColorAnimation()
        // Dismissing here runs each dialog's dismiss listener, which reports CLOSE when no button
        // was used.
        appUpgradeDialog?.dismiss()
        appUpgradeDialog = null
        firmwareUpgradeDialog?.dismiss()
        firmwareUpgradeDialog = null
        // With the queue cleared, the retries posted by those dismiss listeners return at once.
        pendingUpgradePromptEvent = null
        deviceInfoRuntimeData.release()
        C6201TransportAutoSwitchCoordinator.removeListener(this)
        // isFinishing is read before super.onDestroy and used after it.
        val finishing = isFinishing
        super.onDestroy()
        // 仅在页面真正退出时清理设备运行时缓存，配置变化重建时保留。
        if (finishing) {
            PresetRuntimeCoordinator.clearDeviceRuntimeCache()
        }
    }

    override fun onSwitchToUsbStart() {
        // Loading stays until the matching success or fail callback.
        showLoading(null)
    }

    override fun onSwitchToUsbSuccess() {
        LogUtil.i(TAG) { "onSwitchToUsbSuccess called" }
        // On success the icon changes here, without waiting for the next resume.
        binding.ivTitleConnect.setImageResource(com.syralix.larkc1.shared_resource.R.mipmap.usb)
        hideLoading()
        AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.c6201_transport_switch_wired_success))
        // 切换到有线连接后补拉一次完整音量状态。
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.GetAllVolumeStatus)
        LogUtil.d(TAG) { "Requesting output volume after switch to USB" }
    }

    override fun onSwitchToUsbFail(reason: String) {
        // On failure only the loading ends; the icon keeps the old transport.
        hideLoading()
    }

    override fun onSwitchToBleStart() {
        // Same pattern as the USB switch.
        showLoading(null)
    }

    override fun onSwitchToBleSuccess() {
        LogUtil.i(TAG) { "onSwitchToBleSuccess called" }
        binding.ivTitleConnect.setImageResource(com.syralix.larkc1.shared_resource.R.mipmap.ble)
        hideLoading()
        AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.c6201_transport_switch_ble_success))
        // 切换到无线连接后补拉一次完整音量状态。
        viewModel.dispatch(HLDeviceVolTrack6201V2Intent.GetAllVolumeStatus)
        LogUtil.d(TAG) { "Requesting output volume after switch to BLE" }
    }

    override fun onSwitchToBleFail(reason: String) {
        hideLoading()
    }

    override fun onNeedPopToDeviceList() {
        LogUtil.i(TAG) { "onNeedPopToDeviceList called" }
        // The exit goes through the overridden finish, which also clears the USB reconnect flag.
        finish()
    }

    // 根据当前连接设置显示对应的图标
    private fun showConnectType() {
        // isBle decides the icon; any non-BLE state shows the USB icon.
        if (ServiceManager.bleService().isBle()) {
            binding.ivTitleConnect.setImageResource(com.syralix.larkc1.shared_resource.R.mipmap.ble)
        } else {
            binding.ivTitleConnect.setImageResource(com.syralix.larkc1.shared_resource.R.mipmap.usb)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The activity handles orientation itself here, so views are adjusted rather than
        // recreated.
        LogUtil.d(TAG) { "onConfigurationChanged: ${PadOrientationHelper.getOrientationDescription(newConfig.orientation)}" }
        // 横竖屏变化时刷新标题栏中预设入口的位置。
        updatePresetTitleBarGravity(newConfig.orientation)
        // 竖屏使用圆角描边背景，横屏切成胶囊背景。
        updatePresetEntryBackground(newConfig.orientation)
    }

    /**
     * 横屏时预设入口在标题栏居中；竖屏时贴在返回按钮右侧。
     */
    private fun updatePresetTitleBarGravity(orientation: Int) {
        // Landscape: anchored to both parent sides with bias 0.5, so centered. Portrait: starts
        // after the back button with bias 0 and an 8dp end margin.
        val isHelpHeaderLandscape = orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.clTitleBar)
        // Both horizontal anchors are cleared first, so constraints from the other orientation do
        // not remain.
        constraintSet.clear(R.id.ll_preset, ConstraintSet.START)
        constraintSet.clear(R.id.ll_preset, ConstraintSet.END)

        if (isHelpHeaderLandscape) {
            constraintSet.connect(R.id.ll_preset, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            constraintSet.connect(R.id.ll_preset, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            constraintSet.setHorizontalBias(R.id.ll_preset, 0.5f)
            constraintSet.setMargin(R.id.ll_preset, ConstraintSet.END, 0)
        } else {
            constraintSet.connect(R.id.ll_preset, ConstraintSet.START, R.id.iv_title_back, ConstraintSet.END)
            constraintSet.setHorizontalBias(R.id.ll_preset, 0f)
            constraintSet.setMargin(
                R.id.ll_preset,
                ConstraintSet.END,
                resources.getDimensionPixelSize(com.syralix.larkc1.shared_resource.R.dimen.common_8dp),
            )
        }

        // Applies to the title bar only; other constraints in it stay as cloned.
        constraintSet.applyTo(binding.clTitleBar)
    }

    /**
     * 横屏使用胶囊背景，竖屏使用圆角描边背景。
     */
    private fun updatePresetEntryBackground(orientation: Int) {
        val usePillBackground = orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
        // The drawable is chosen only by orientation; other states do not affect it.
        binding.llPreset.setBackgroundResource(
            if (usePillBackground) {
                com.syralix.larkc1.c6201.R.drawable.bg_home_preset_entry_capsule
            } else {
                com.syralix.larkc1.shared_resource.R.drawable.bg_14ffffff_border_1affffff_1r
            },
        )
    }

    /**
     * 标题封面图裁成圆形：透明圆形背景作为轮廓。
     */
    private fun setupTitleIconCircle() {
        binding.ivPlayingMusic.apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            // The oval background only defines the outline used for clipping; its fill is
            // transparent.
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(0x00000000)
            }
            clipToOutline = true
            // Clipping uses the background outline, so the image shows as a circle.
            outlineProvider = ViewOutlineProvider.BACKGROUND
        }
    }

    /**
     * 加载标题封面：优先只读缓存，未命中时再正常加载。
     */
    private fun loadTitleCoverFromCache(coverUrl: String) {
        // A blank URL shows the default image and skips Glide.
        if (coverUrl.isBlank()) {
            binding.ivPlayingMusic.setImageResource(R.mipmap.bg_music_style_default)
            return
        }

        // CenterCrop and then CircleCrop give a square-filled circle; dontAnimate avoids a fade
        // when the cover changes.
        val options = RequestOptions()
            .transform(CenterCrop(), CircleCrop())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()

        // Full network request with the default image as placeholder and error.
        val fallbackRequest = Glide.with(this)
            .load(coverUrl)
            .apply(
                options
                    .placeholder(R.mipmap.bg_music_style_default)
                    .error(R.mipmap.bg_music_style_default),
            )

        // The cache-only request runs first; on a cache miss Glide runs the error request, the
        // full load.
        Glide.with(this)
            .load(coverUrl)
            .apply(options)
            .onlyRetrieveFromCache(true)
            .error(fallbackRequest)
            .into(binding.ivPlayingMusic)
    }

    /**
     * 预设启用时顺时针自转。
     */
    private fun startTitleRotation() {
        // A running rotation is left alone, so repeated calls do not restart it from 0 degrees.
        if (titleRotateAnimator?.isStarted == true) {
            return
        }
        titleRotateAnimator = android.animation.ObjectAnimator.ofFloat(
            binding.ivPlayingMusic,
            View.ROTATION,
            0f,
            360f,
        ).apply {
            // One full turn every 5 seconds, linear and endless.
            duration = 5000L
            interpolator = android.view.animation.LinearInterpolator()
            repeatCount = android.animation.ValueAnimator.INFINITE
            start()
        }
    }

    /**
     * 停止自转并复位角度。
     */
    private fun stopTitleRotation() {
        // Listeners and target are released before the field is dropped.
        titleRotateAnimator?.apply {
            removeAllListeners()
            removeAllUpdateListeners()
            cancel()
            setTarget(null)
        }
        titleRotateAnimator = null
        binding.ivPlayingMusic.clearAnimation()
        // The angle returns to 0, so the icon stops upright.
        binding.ivPlayingMusic.rotation = 0f
    }

    /**
     * 按顶部颜色刷新页面渐变背景，可选过渡动画。
     */
    internal fun updatePageGradient(
        topColorValue: String? = null,
        animate: Boolean = false,
    ) {
        // Same color as last time: nothing to do, and no running tween is touched.
        val targetTopColor = resolveGradientTopColor(topColorValue)
        if (lastGradientTopColor == targetTopColor) {
            return
        }

        // Reuses the view's current drawable when it is a gradient, so an animation and a direct
        // set share one instance.
        val gradientDrawable = (binding.viewPageGradientBg.background as? GradientDrawable)
            ?: GradientDrawable()
        gradientDrawable.orientation = GradientDrawable.Orientation.BOTTOM_TOP
        // Direct paint when no animation is wanted or no color has been painted yet.
        if (!animate || lastGradientTopColor == null) {
            stopGradientColorAnimation()
            gradientDrawable.colors = intArrayOf(Color.BLACK, targetTopColor)
            binding.viewPageGradientBg.background = gradientDrawable
            lastGradientTopColor = targetTopColor
            return
        }

        // lastGradientTopColor is non-null here because the branch above handles null.
        animateGradientTopColor(
            drawable = gradientDrawable,
            fromColor = lastGradientTopColor!!,
            toColor = targetTopColor,
        )
    }

    /**
     * 判断当前是否已经真正切到另一套预设；只有跨预设切换且颜色变化时才需要渐变动画。
     */
    internal fun shouldAnimateGradientTransitionOnPresetSwitch(
        currentPresetId: String?,
        topColorValue: String?,
    ): Boolean {
        // Example: previous id "a", current "b", stored color differs from the new one gives true;
        // same id, a blank id or the same color gives false.
        if (!hasHandledInitialRuntimeGradient) {
            return false
        }
        val lastPresetId = lastGradientPresetId
        if (lastPresetId.isNullOrBlank() || currentPresetId.isNullOrBlank() || lastPresetId == currentPresetId) {
            return false
        }
        val targetTopColor = resolveGradientTopColor(topColorValue)
        val fromTopColor = lastGradientTopColor
        return fromTopColor != null && fromTopColor != targetTopColor
    }

    /**
     * 顶部颜色过渡动画。
     */
    private fun animateGradientTopColor(
        drawable: GradientDrawable,
        fromColor: Int,
        toColor: Int,
    ) {
        stopGradientColorAnimation()
        // Interpolates in ARGB from the painted color to the target.
        gradientTopColorAnimator = android.animation.ValueAnimator.ofArgb(fromColor, toColor).apply {
            duration = gradientTransitionDurationMs
            interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()
            addUpdateListener { animator ->
                val animatingTopColor = animator.animatedValue as Int
                // Every frame writes the bottom black and the top color into the same drawable and
                // stores the frame color.
                drawable.colors = intArrayOf(Color.BLACK, animatingTopColor)
                binding.viewPageGradientBg.background = drawable
                lastGradientTopColor = animatingTopColor
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                /**
                 * 动画完成后落终值，避免最后一帧停在插值中间。
                 */
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // The end value is written directly.
                    lastGradientTopColor = toColor
                }

                /**
                 * 动画取消时回落到当前帧可见顶部色作为“上次已显示颜色”。
                 */
                override fun onAnimationCancel(animation: android.animation.Animator) {
                    // On cancel the drawable's top color at that moment becomes the last color,
                    // which is where the next tween starts.
                    lastGradientTopColor = drawable.colors?.getOrNull(1) ?: toColor
                }
            })
            start()
        }
    }

    /**
     * 停掉顶部色补间，避免页面销毁后回调继续写视图。
     */
    private fun stopGradientColorAnimation() {
        // Cancelling triggers onAnimationCancel, which updates lastGradientTopColor before the
        // field is cleared.
        gradientTopColorAnimator?.cancel()
        gradientTopColorAnimator = null
    }

    /**
     * Example: "#1B0800"-style hex parses; null, blank or an unparsable string gives the default
     * color.
     */
    private fun resolveGradientTopColor(topColorValue: String?): Int = topColorValue?.takeIf { it.isNotBlank() }?.let {
        runCatching { Color.parseColor(it) }.getOrElse { defaultGradientTopColor }
    } ?: defaultGradientTopColor

    /**
     * 按标题栏剩余可用宽度限制标题最大宽度，而不是直接吃满父容器宽度。
     */
    private fun bindPresetTitleMarqueeLimit() {
        val iconSize = resources.getDimensionPixelSize(com.syralix.larkc1.c6201.R.dimen.hl_home_title_playing_icon_size)
        val iconMarginEnd = resources.getDimensionPixelSize(com.syralix.larkc1.c6201.R.dimen.hl_home_title_playing_icon_margin_end)
        // Runs on every global layout of the title bar; the listener is not removed.
        binding.clTitleBar.viewTreeObserver.addOnGlobalLayoutListener {
            val rightBoundary = binding.layoutTitleActions.left
            val leftBoundary = binding.ivTitleBack.right
            val availableWidth = rightBoundary - leftBoundary
            // Before layout the width is 0 or less and the pass is skipped.
            if (availableWidth <= 0) {
                return@addOnGlobalLayoutListener
            }
            val layoutParams = binding.llPreset.layoutParams as ViewGroup.MarginLayoutParams
            // Example: available 600, end margin 16, paddings 12 and 12, icon 40, icon margin 8
            // gives a max width of 512.
            val titleMaxWidth = availableWidth - (
                layoutParams.marginEnd +
                    binding.llPreset.paddingStart +
                    binding.llPreset.paddingEnd +
                    iconSize +
                    iconMarginEnd
                )
            // Only positive changes are written, so layout passes do not keep setting the same
            // width.
            if (titleMaxWidth > 0 && binding.tvTitle.maxWidth != titleMaxWidth) {
                binding.tvTitle.maxWidth = titleMaxWidth
            }
        }
    }

    /**
     * 从设备 runtime 刷新首页标题与封面态。
     */
    fun updatePresetTitleBar(
        isApplied: Boolean,
        runtime: HLMusicStyleEntity,
    ) {
        // A null name becomes empty; a present one is normalized first.
        val musicName = runtime.info.musicName?.let {
            PresetNameFormatter.normalizeCurrentRuntimePresetName(it)
        } ?: ""
        val musicId = runtime.info.musicId.orEmpty()
        val pictureUrl = runtime.info.pictureUrl.orEmpty()
        // Any one of id, name or cover is enough to show the title area.
        val shouldShow = musicId.isNotBlank() || musicName.isNotBlank() || pictureUrl.isNotBlank()

        // With no data both views hide and the rotation stops; the stored title and cover stay
        // unchanged.
        if (!shouldShow) {
            binding.tvTitle.visibility = View.GONE
            binding.ivPlayingMusic.visibility = View.GONE
            stopTitleRotation()
            return
        }

        // Whether the title was already visible before this call decides the first-show steps
        // below.
        val titleVisible = binding.tvTitle.visibility == View.VISIBLE
        val titleChanged = musicName != lastPresetTitle
        val coverChanged = pictureUrl != lastPresetCoverUrl

        // 文案未变时不重设 text，避免重新启动 marquee。
        if (titleChanged) {
            binding.tvTitle.text = musicName
        }

        // On first show the text is selected, scrolls horizontally and takes focus, which the
        // marquee needs.
        if (!titleVisible) {
            binding.tvTitle.visibility = View.VISIBLE
            binding.ivPlayingMusic.visibility = View.VISIBLE
            binding.tvTitle.isSelected = true
            binding.tvTitle.setHorizontallyScrolling(true)
            binding.tvTitle.requestFocus()
        } else if (!binding.tvTitle.isSelected) {
            binding.tvTitle.isSelected = true
            binding.tvTitle.setHorizontallyScrolling(true)
        }
        // Re-applies the circle outline on every update.
        setupTitleIconCircle()
        // 仅在文案或封面变化、或首次显示时重新加载封面。
        if (titleChanged || coverChanged || !titleVisible) {
            loadTitleCoverFromCache(pictureUrl)
        }
        // Rotation follows isApplied: it spins while the preset is applied and stops otherwise.
        if (isApplied) {
            startTitleRotation()
        } else {
            stopTitleRotation()
        }

        // Stored last, so the change checks above compare with the previous call.
        lastPresetTitle = musicName
        lastPresetCoverUrl = pictureUrl
    }

    override fun onBackPressed() {
        // Covers versions where the back callback is not used; back is ignored while an upgrade
        // dialog shows.
        if (hasUpgradeDialogShowing()) {
            return
        }
        super.onBackPressed()
    }

    override fun beginPresetLibraryHeightTransition(excludedViews: List<View>) {
    }

    override fun navigateToMyPresetAndSelect(presetId: String) {
    }

    override fun setMyPresetBlurReady(ready: Boolean) {
    }

    override fun updatePresetLibraryFilterTagState(visible: Boolean, expanded: Boolean) {
    }

    private companion object {
        /**
         * Opened by openAppDownloadPage when the app upgrade positive button is used.
         */
        private const val APP_DOWNLOAD_PAGE_URL = "https://downloads.vendor.example/download/application/app/index.html"

        /**
         * Saved docked side of the remote tab; read with a position-based fallback.
         */
        private const val KEY_REMOTE_CONTROL_ENTRY_DOCKED_RIGHT = "c6201_v2_remote_control_entry_docked_right"

        /**
         * Saved x of the remote tab; NaN on read means none saved.
         */
        private const val KEY_REMOTE_CONTROL_ENTRY_X = "c6201_v2_remote_control_entry_x"

        /**
         * Saved y of the remote tab; clamped to the root bounds on restore.
         */
        private const val KEY_REMOTE_CONTROL_ENTRY_Y = "c6201_v2_remote_control_entry_y"
    }
}
