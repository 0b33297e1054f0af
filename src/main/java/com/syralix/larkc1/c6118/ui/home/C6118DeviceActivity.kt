/*
 * Hosts the device home screen: it renders page states collected from the ViewModel and turns
 * control taps into ViewModel intents. The first state, whether cached or live, is drawn in full;
 * each later state redraws only the groups whose fields changed. The views' selected and checked
 * states are written from incoming states, and isPressed checks filter out those writes so they
 * are not sent back as commands. On most controls, a touch interceptor asks the ViewModel for a
 * block reason on each gesture and, if there is one, shows a toast and swallows the gesture. The
 * audio level monitor follows onStart and onStop, and restarts when the voice mode changes.
 */
package com.syralix.larkc1.c6118.ui.home

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.common.extension.expandTouchArea
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.blemic.widget.BatteryClipView
import com.syralix.larkc1.c6118.R
import com.syralix.larkc1.c6118.data.C6118BatteryPolicy
import com.syralix.larkc1.c6118.databinding.ActivityDeviceHome6118Binding
import com.syralix.larkc1.c6118.ui.base.C6118MicConnectionToastHost
import com.syralix.larkc1.c6118.ui.home.intent.HLDevice6118Intent
import com.syralix.larkc1.c6118.ui.home.uistate.C6118HomeBlockReason
import com.syralix.larkc1.c6118.ui.home.uistate.C6118HomePageState
import com.syralix.larkc1.c6118.ui.home.uistate.HLDevice6118UiState
import com.syralix.larkc1.c6118.ui.home.viewmodel.HLDevice6118ViewModel
import com.syralix.larkc1.c6118.ui.setting.MoreSetting6118Activity
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.sound.ui_component.equalizer.AudioLevelView
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.launch

/**
 * C6118 设备首页 Activity。
 *
 * 设计目标：
 * 1. 静态 UI 只在首次进入首页时完整渲染一次，后续尽量走局部刷新。
 * 2. 页面状态由 ViewModel 统一维护，Activity 不直接处理设备协议细节。
 * 3. Channel mode 变化时，Activity 负责把它下发给音量监测器。
 * 4. 控件交互先通过触摸拦截做即时判断，真正选中态统一以设备广播为准。
 */
class C6118DeviceActivity : BaseUSBActivity<ActivityDeviceHome6118Binding, HLDevice6118ViewModel>(
    ActivityDeviceHome6118Binding::inflate,
    false
), C6118MicConnectionToastHost {

    /** 当前 channel mode，用于判断是否需要切换音量监测单双声道模式。 */
    private var channelMode = 0

    /** 当前已收敛的首页状态。 */
    private var pageState = C6118HomePageState()

    /** 首页静态 UI 是否已经完成首次全量渲染。 */
    private var hasRenderedPageState = false

    /** Mic 音量监测一律由 Activity 托管，跟随首页前后台生命周期启停。 */
    private val audioLevelMonitor by lazy {
        // Built on first access, so the binding's two level views are looked up only then.
        C6118AudioLevelMonitor(this, binding.progressMic1, binding.progressMic2)
    }

    /**
     * Supplies this Activity to the mic connection toast host interface.
     */
    override fun hostActivity(): C6118DeviceActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initEdgeToEdgeAdapter()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i(TAG) {
            "lifecycle onResume: channelMode=$channelMode hasRenderedPageState=$hasRenderedPageState " +
                "mic1Online=${pageState.heartInfo.mic1Online} mic2Online=${pageState.heartInfo.mic2Online}"
        }
        // The toast host hooks are paired: resume runs after super.onResume, and pause runs before
        // super.onPause.
        onMicConnectionToastHostResume()
    }

    override fun onPause() {
        LogUtil.i(TAG) {
            "lifecycle onPause: channelMode=$channelMode hasRenderedPageState=$hasRenderedPageState " +
                "mic1Online=${pageState.heartInfo.mic1Online} mic2Online=${pageState.heartInfo.mic2Online}"
        }
        onMicConnectionToastHostPause()
        super.onPause()
    }

    /** 首页顶部和底部内边距由已有 WindowInsetsHelper 统一处理。 */
    private fun initEdgeToEdgeAdapter() {
        // Transparent bars with the dark style keep the system bar icons light over the page
        // background.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // Cutout mode exists from API 28; short-edges lets content draw into a cutout along the
        // short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Content now draws under the transparent bars, so these insets keep the title bar and the
        // scroll content clear of them.
        WindowInsetsHelper.setStatusBarInsets(binding.titleBarView)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.scrollContent)
    }

    override fun initData() {
    }

    /**
     * 首页初始化入口。
     *
     * 这里会读取可直接复用的缓存快照；如果没有缓存，就先保持空态并显示加载框，
     * 等待设备返回详情后只触发一次全量渲染。
     */
    override fun initView() {
        // If the ViewModel returns a cached snapshot, it is drawn at once. Null means waiting
        // under a loading dialog, which the first collected PageState hides.
        val initialPageState = viewModel.prepareInitialPageState()
        // The camera product gets 3 volume steps; other products get 6.
        binding.rxVolumeSeekbar.setTotalCount(homeRxVolumeStepCount(HlDevice.productId))
        binding.progressMic1.setOuterCornerOnly(true)
        binding.progressMic2.setOuterCornerOnly(true)
        binding.rxCameraStatus.visibility = if (shouldShowRxCameraStatus(HlDevice.productId)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (initialPageState == null) {
            showLoadingDialog(this, true)
        } else {
            // This counts as the first render, so the next collected state goes through the diff
            // path.
            renderPageState(initialPageState)
        }
        setupTitleBarActions()

        // 静态资源、文案和标签样式只在进入首页时初始化一次，后续状态刷新不重复写入。
        val productId = HlDevice.productId
        binding.tvTitle.text = DeviceCompat.get6118DisplayName()
        binding.mic1LabelGroup.setBackgroundResource(R.drawable.bg_c6118_home_mic_label)
        binding.mic2LabelGroup.setBackgroundResource(R.drawable.bg_c6118_home_mic_label)
        // If the color list resolves to null, both labels keep their default text color.
        AppCompatResources.getColorStateList(this, R.color.c6118_home_mic_label_text)?.let { textColor ->
            binding.tvMic1.setTextColor(textColor)
            binding.tvMic2.setTextColor(textColor)
        }
        binding.tvMic1.setText(R.string.c6118_mic1)
        binding.tvMic2.setText(R.string.c6118_mic2)
        binding.deviceAd.setImageResource(DeviceCompat.getDeviceAd(productId))
        binding.ivMicRecognition.setImageResource(
            if (productId == Product.PRODUCT_6118_CAMERA) R.mipmap.mic_recognition_camera else R.mipmap.mic_recognition
        )

        setupNoiseActions()
        setupVoiceLevelActions()
        setupVoiceModeActions()
        setupEqActions()
        setupLightActions()
        setupTxIdentifyActions()
    }

    /**
     * 顶部标题栏按钮：
     * - 返回按钮交给返回分发器处理。
     * - 右上角设置入口打开 C6118 自己的二级设置页。
     */
    private fun setupTitleBarActions() {
        // Routing through the dispatcher lets any registered back callbacks run before the page
        // finishes.
        binding.ivBack.setOnClickListener { view ->
            onBackPressedDispatcher.onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        binding.ivSetting.expandTouchArea()
        binding.ivSetting.setOnClickListener { view ->
            startActivity(Intent(this, MoreSetting6118Activity::class.java))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * 页面 START 时启动音量监测。
     * 这里不区分首次渲染和后续刷新，只依赖当前 channelMode 启动监测。
     */
    override fun onStart() {
        super.onStart()
        LogUtil.i(TAG) {
            "dispatch audioLevelMonitor.start from onStart: channelMode=$channelMode " +
                "mic1Online=${pageState.heartInfo.mic1Online} mic2Online=${pageState.heartInfo.mic2Online}"
        }
        // channelMode is still 0 (mono) until a state has been rendered; updateVoiceModeView
        // restarts the monitor if a later state brings another mode. start() itself stops any
        // earlier run.
        audioLevelMonitor.start(channelMode)
    }

    /**
     * 页面 STOP 时统一停止音量监测。
     * Activity 明确托管音量监测器生命周期，不依赖 Helper 自己回收。
     */
    override fun onStop() {
        LogUtil.i(TAG) {
            "dispatch audioLevelMonitor.stop from onStop: channelMode=$channelMode " +
                "mic1Online=${pageState.heartInfo.mic1Online} mic2Online=${pageState.heartInfo.mic2Online}"
        }
        // Stopping before super.onStop releases the recorder whenever the page leaves the
        // foreground, for example when the settings page opens.
        audioLevelMonitor.stop()
        super.onStop()
    }

    /** 结束当前页面时关闭 USB 自动重连。 */
    override fun finish() {
        // Placed in finish() so that reconnect is turned off on every path that calls it.
        DeviceConnectVariable.setIsUsbNeedReconnect(false)
        super.finish()
    }

    /**
     * 首页只消费 ViewModel 的 PageState 和 SetResult。
     *
     * Activity 不自己做状态合并和协议判断，只负责渲染输出。
     */
    override fun initFlow() {
        lifecycleScope.launch {
            // CREATED keeps both collectors running while the page is stopped, so a state received
            // in the background is already drawn when the page returns. They end when the Activity
            // is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Separate child coroutines let page states and set results be collected at the
                // same time.
                launch {
                    viewModel.uiStateFlow.collect { state ->
                        when (state) {
                            is HLDevice6118UiState.PageState -> {
                                // Each page state hides the loading dialog that initView shows
                                // when there is no cached snapshot.
                                showLoadingDialog(this@C6118DeviceActivity, false)
                                renderPageState(state.state)
                            }
                        }
                    }
                }
                launch {
                    viewModel.setResultEventFlow.collect { success ->
                        onResponseSet(success)
                    }
                }
            }
        }
    }

    /**
     * 仅在页面位于栈顶时展示结果 Toast。
     */
    private fun onResponseSet(success: Boolean) {
        showSetResult(success)
    }

    /**
     * 统一展示设置结果 Toast。
     */
    private fun showSetResult(result: Boolean) {
        // Nothing is shown unless isActivityOnTop() is true, so results that arrive while another
        // screen covers this page are dropped.
        if (isActivityOnTop()) {
            if (result) {
                AcToastUtils.showShortToast(resources.getString(R.string.c6118_device_set_success))
            } else {
                AcToastUtils.showShortToast(resources.getString(R.string.c6118_device_set_fail))
            }
        }
    }

    /** 降噪 UI 的真实状态由蓝牙广播决定，点击动作本身不直接驱动选中态。 */
    private fun setupNoiseActions() {
        // A tap only dispatches; the highlighted level changes once a state with the new
        // noiseLevel arrives.
        binding.lowLevel.setOnClickListener { view ->
            viewModel.dispatch(
                HLDevice6118Intent.SetNoiseLevel(DeviceConnectVariable.NoiseLevel.WEAK_NOISE.type)
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        binding.mediumLevel.setOnClickListener { view ->
            viewModel.dispatch(
                HLDevice6118Intent.SetNoiseLevel(DeviceConnectVariable.NoiseLevel.MEDIUM_NOISE.type)
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        binding.strongLevel.setOnClickListener { view ->
            viewModel.dispatch(
                HLDevice6118Intent.SetNoiseLevel(DeviceConnectVariable.NoiseLevel.STRONG_NOISE.type)
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // The noise switch uses the ViewModel's RX-and-noise block rule, while the other controls
        // use the mic-required rule.
        installTouchInterceptor(binding.noiseLevelSwitch) {
            handleBlockedReason(viewModel.resolveRxAndNoiseBlockReason())
        }
        // Setting isChecked from updateNoiseView also fires this listener, with isPressed false.
        // Such changes are only tracked and never dispatched, so rendering a state does not send
        // it back to the device.
        binding.noiseLevelSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                return@setOnCheckedChangeListener
            }
            viewModel.dispatch(HLDevice6118Intent.SetNoiseSwitch(isChecked))
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }

    /**
     * RX Volume 首页只保留单个档位 Seekbar。
     * 点击或拖动时直接下发档位 Intent。
     */
    private fun setupVoiceLevelActions() {
        // Blocked gestures never reach the seek bar, so a touch only changes its value when the
        // touch is allowed.
        installTouchInterceptor(binding.rxVolumeSeekbar) {
            handleBlockedReason(viewModel.resolveMicRequiredBlockReason())
        }
        // Every reported value is dispatched as the new voice level. The bar's value is written
        // again by updateRxVolumeShortcutView when voiceLevel changes.
        binding.rxVolumeSeekbar.setOnValueChanged { value ->
            viewModel.dispatch(HLDevice6118Intent.SetVoiceLevel(value))
            true
        }
    }

    /** 声道模式的选中态也完全由设备广播决定，这里只做触摸拦截和交互下发。 */
    private fun setupVoiceModeActions() {
        // Values 0, 1 and 2 are the ones updateVoiceModeView selects on, and the level monitor
        // reads them as mono, stereo and safe.
        setupVoiceModeAction(binding.channelMomo, 0)
        setupVoiceModeAction(binding.channelStereo, 1)
        setupVoiceModeAction(binding.channelSafe, 2)
    }

    private fun setupVoiceModeAction(target: View, modeValue: Int) {
        installTouchInterceptor(target) {
            handleBlockedReason(viewModel.resolveMicRequiredBlockReason())
        }
        // The click listener repeats the block check, so a click that does not come through the
        // touch interceptor, such as performClick, is still refused with a toast.
        target.setOnClickListener { view ->
            if (handleBlockedReason(viewModel.resolveMicRequiredBlockReason())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            viewModel.dispatch(HLDevice6118Intent.SetVoiceMode(modeValue))
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /** EQ 总开关与预设按钮统一通过接口下发，再由广播驱动页面刷新。 */
    private fun setupEqActions() {
        installTouchInterceptor(binding.resetSwitch) {
            handleBlockedReason(viewModel.resolveMicRequiredBlockReason())
        }
        binding.resetSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                return@setOnCheckedChangeListener
            }
            // Toggling EQ resends the current preset from pageState with only the open flag
            // changed.
            viewModel.dispatch(
                HLDevice6118Intent.SetEq(
                value = pageState.heartInfo.presetLevel,
                isOpen = isChecked,
                fromPresetButton = false
                )
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
        setupEqPresetButton(binding.presetBrightBtn, DeviceConnectVariable.PRESET.BRIGHT.type)
        setupEqPresetButton(binding.presetLowBtn, DeviceConnectVariable.PRESET.LOW.type)
        setupEqPresetButton(binding.presetBlanceBtn, DeviceConnectVariable.PRESET.BALANCE.type)
    }

    private fun setupEqPresetButton(target: View, presetValue: Int) {
        installTouchInterceptor(target) {
            handleBlockedReason(viewModel.resolveMicRequiredBlockReason())
        }
        target.setOnClickListener { view ->
            if (handleBlockedReason(viewModel.resolveMicRequiredBlockReason())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            // A preset tap always asks for EQ on with that preset, even while the switch is off.
            viewModel.dispatch(
                HLDevice6118Intent.SetEq(
                value = presetValue,
                isOpen = true,
                fromPresetButton = true
                )
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /** 灯光开关先做触摸阻断再下发设置，选中态等待设备回包确认。 */
    private fun setupLightActions() {
        installTouchInterceptor(binding.micLightSwitch) {
            handleBlockedReason(viewModel.resolveMicRequiredBlockReason())
        }
        // Uses the same isPressed filter as the noise switch, so state-driven writes to isChecked
        // are not dispatched.
        binding.micLightSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                return@setOnCheckedChangeListener
            }
            viewModel.dispatch(HLDevice6118Intent.SetLight(isChecked))
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }

    private fun setupTxIdentifyActions() {
        installTouchInterceptor(binding.micIdentifySwitch) {
            handleBlockedReason(viewModel.resolveMicRequiredBlockReason())
        }
        binding.micIdentifySwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
                return@setOnCheckedChangeListener
            }
            // Sent as 1 for on and 0 for off.
            viewModel.dispatch(HLDevice6118Intent.SetTxIdentify(if (isChecked) 1 else 0))
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }

    /**
     * 首页状态入口。
     *
     * 第一次真正收到设备详情后只执行 renderFullPageState 一次；
     * 之后统一由 renderPageStateDiff 只刷新变化字段。
     */
    private fun renderPageState(newState: C6118HomePageState) {
        // pageState is replaced before drawing because updateBatteryView and updateMicMuteView
        // read the online, charging and mute flags from pageState, not from their arguments.
        val previousState = pageState
        pageState = newState
        if (!hasRenderedPageState) {
            hasRenderedPageState = true
            // The first state is drawn in full even if it equals the default state, because the
            // views have never been set.
            renderFullPageState(newState)
        } else {
            renderPageStateDiff(previousState, newState)
        }
    }

    /** 首次详情返回时一次性填满首页静态卡片。 */
    private fun renderFullPageState(newState: C6118HomePageState) {
        updateSettingEntry(newState.showUpgradeDot)
        // Passes the online and mute flags so that muted or offline mics are held at the floor by
        // the monitor.
        audioLevelMonitor.updateMicState(
            mic1Online = newState.heartInfo.mic1Online,
            mic2Online = newState.heartInfo.mic2Online,
            mic1Muted = newState.heartInfo.mic1Mute,
            mic2Muted = newState.heartInfo.mic2Mute
        )
        // Through updateMicCardState, this also sets the card alpha and mute highlight for both
        // mics.
        updateBatteryView(newState.heartInfo.mic1Power, newState.heartInfo.mic2Power)
        updateRxCameraBatteryView(newState.heartInfo)
        updateNoiseView(newState.heartInfo.noiseLevel, newState.heartInfo.noiseOpen)
        updateRxVolumeShortcutView(newState.heartInfo.voiceLevel)
        updateVoiceModeView(newState.heartInfo.voiceMode)
        updateEqView(newState.heartInfo.presetLevel, newState.heartInfo.presetOpen)
        updateLightView(newState.heartInfo.lightOpen, newState.txIdentifyOpen)
    }

    /**
     * 后续状态更新只刷新真正变化的字段。
     */
    private fun renderPageStateDiff(previousState: C6118HomePageState, newState: C6118HomePageState) {
        // An equal state, such as a repeated heartbeat, leaves every view untouched, including the
        // card alpha.
        if (previousState == newState) {
            return
        }
        if (previousState.showUpgradeDot != newState.showUpgradeDot) {
            updateSettingEntry(newState.showUpgradeDot)
        }
        // Mute belongs to this group because updateMicCardState also redraws the mute highlight.
        // Any change here redraws both mic cards and the camera battery together.
        if (previousState.heartInfo.mic1Online != newState.heartInfo.mic1Online ||
            previousState.heartInfo.mic2Online != newState.heartInfo.mic2Online ||
            previousState.heartInfo.mic1Mute != newState.heartInfo.mic1Mute ||
            previousState.heartInfo.mic2Mute != newState.heartInfo.mic2Mute ||
            previousState.heartInfo.mic1Power != newState.heartInfo.mic1Power ||
            previousState.heartInfo.mic2Power != newState.heartInfo.mic2Power ||
            previousState.heartInfo.mic1Charging != newState.heartInfo.mic1Charging ||
            previousState.heartInfo.mic2Charging != newState.heartInfo.mic2Charging ||
            previousState.heartInfo.rxCamPower != newState.heartInfo.rxCamPower ||
            previousState.heartInfo.rxCamCharging != newState.heartInfo.rxCamCharging
        ) {
            audioLevelMonitor.updateMicState(
                mic1Online = newState.heartInfo.mic1Online,
                mic2Online = newState.heartInfo.mic2Online,
                mic1Muted = newState.heartInfo.mic1Mute,
                mic2Muted = newState.heartInfo.mic2Mute
            )
            updateBatteryView(newState.heartInfo.mic1Power, newState.heartInfo.mic2Power)
            updateRxCameraBatteryView(newState.heartInfo)
        }
        if (previousState.heartInfo.noiseLevel != newState.heartInfo.noiseLevel ||
            previousState.heartInfo.noiseOpen != newState.heartInfo.noiseOpen
        ) {
            updateNoiseView(newState.heartInfo.noiseLevel, newState.heartInfo.noiseOpen)
        }
        if (previousState.heartInfo.voiceLevel != newState.heartInfo.voiceLevel) {
            updateRxVolumeShortcutView(newState.heartInfo.voiceLevel)
        }
        // This is the path through which a voice mode change restarts the level monitor.
        if (previousState.heartInfo.voiceMode != newState.heartInfo.voiceMode) {
            updateVoiceModeView(newState.heartInfo.voiceMode)
        }
        if (previousState.heartInfo.presetLevel != newState.heartInfo.presetLevel ||
            previousState.heartInfo.presetOpen != newState.heartInfo.presetOpen
        ) {
            updateEqView(newState.heartInfo.presetLevel, newState.heartInfo.presetOpen)
        }
        if (previousState.heartInfo.lightOpen != newState.heartInfo.lightOpen ||
            previousState.txIdentifyOpen != newState.txIdentifyOpen
        ) {
            updateLightView(newState.heartInfo.lightOpen, newState.txIdentifyOpen)
        }
        // Card alpha is reapplied on every changed state, whichever field changed.
        updateMicCardDisabledState(newState.heartInfo.mic1Online, binding.mic1Card)
        updateMicCardDisabledState(newState.heartInfo.mic2Online, binding.mic2Card)
    }

    /** 电量显示跟在线状态、电量和充电状态绑定，离线时显示占位文案。 */
    private fun updateBatteryView(tx1Battery: Int, tx2Battery: Int) {
        // Battery values come from the arguments, but the online and charging flags come from
        // pageState, so this must run after renderPageState has stored the new state.
        updateMicCardState(
            isOnline = pageState.heartInfo.mic1Online,
            batteryValue = tx1Battery,
            isCharging = pageState.heartInfo.mic1Charging,
            cardView = binding.mic1Card,
            labelGroupView = binding.mic1LabelGroup,
            labelTextView = binding.tvMic1,
            batteryTextView = binding.tvMic1Battery,
            batteryClipView = binding.battery1,
            audioLevelView = binding.progressMic1,
            muteView = binding.mic1Mute,
            index = 0
        )
        updateMicCardState(
            isOnline = pageState.heartInfo.mic2Online,
            batteryValue = tx2Battery,
            isCharging = pageState.heartInfo.mic2Charging,
            cardView = binding.mic2Card,
            labelGroupView = binding.mic2LabelGroup,
            labelTextView = binding.tvMic2,
            batteryTextView = binding.tvMic2Battery,
            batteryClipView = binding.battery2,
            audioLevelView = binding.progressMic2,
            muteView = binding.mic2Mute,
            index = 1
        )
    }

    /** 部分机型首页额外显示 RX 摄像头电量状态。 */
    private fun updateRxCameraBatteryView(heartInfo: HLSound6118HeartEntity) {
        // Non-camera products hide this row in initView, so it is left unwritten.
        if (!shouldShowRxCameraStatus(HlDevice.productId)) return
        val hasBattery = heartInfo.rxCamPower > 0
        val isLowBattery = C6118BatteryPolicy.isLowBattery(heartInfo.rxCamPower)
        // A power of 0 or less means unknown and shows --; otherwise C6118BatteryPolicy decides
        // between low and normal. The camera battery is never drawn as charging.
        binding.tvRxCameraStatus.text = when {
            !hasBattery -> "--"
            isLowBattery -> getString(R.string.c6118_battery_low)
            else -> getString(R.string.c6118_battery_normal)
        }
        applyBatteryClipState(
            batteryClip = binding.rxCameraBattery,
            hasBattery = hasBattery,
            isCharging = false,
            batteryValue = heartInfo.rxCamPower
        )
    }

    private fun applyBatteryClipState(
        batteryClip: BatteryClipView,
        hasBattery: Boolean,
        isCharging: Boolean,
        batteryValue: Int
    ) {
        batteryClip.visibility = DeviceDataManager.getVisibilityByBoolean(hasBattery)
        batteryClip.lowBatteryPowerLevel = if (isCharging) 0 else 1000
        batteryClip.isCharging = hasBattery && isCharging
        // Clamped to a fraction from 0 to 1. For example, 45 gives 0.45, 150 gives 1.0 and -5
        // gives 0.
        batteryClip.batteryLevel = batteryValue.coerceIn(0, 100) / 100f
    }

    private fun updateMicCardState(
        isOnline: Boolean,
        batteryValue: Int,
        isCharging: Boolean,
        cardView: View,
        labelGroupView: View,
        labelTextView: TextView,
        batteryTextView: TextView,
        batteryClipView: BatteryClipView,
        audioLevelView: AudioLevelView,
        muteView: ImageView,
        index: Int
    ) {
        // An online mic that reports 0 is treated like an offline one: it shows -- as text, a
        // hidden battery icon and a floored level bar.
        val hasBattery = isOnline && batteryValue > 0
        updateMicCardDisabledState(isOnline, cardView)
        // Charging wins over level. Otherwise, 11 and above reads as normal, and 1 to 10 reads as
        // low.
        batteryTextView.text = when {
            !hasBattery -> "--"
            isCharging -> getString(R.string.c6118_charging)
            batteryValue > 10 -> getString(R.string.c6118_battery_normal)
            else -> getString(R.string.c6118_battery_low)
        }
        applyBatteryClipState(batteryClipView, hasBattery, isCharging, batteryValue)
        // The mute highlight is refreshed along with the card, because it also depends on the
        // online flag.
        updateMicMuteView(muteView, labelGroupView, labelTextView, index)
        if (!hasBattery) {
            // 离线或未知电量时，不再保留上一次音量条的高亮状态。
            audioLevelView.setLevel(-60f)
        }
    }

    /** Mic 离线时首页整张卡片统一渲染为更淡的禁用态。 */
    private fun updateMicCardDisabledState(isOnline: Boolean, cardView: View) {
        cardView.alpha = if (isOnline) 1f else MIC_CARD_OFFLINE_ALPHA
    }

    /** 只有在线且静音的 Mic 才显示静音高亮态。 */
    private fun updateMicMuteView(
        muteView: ImageView,
        labelGroupView: View,
        labelTextView: TextView,
        index: Int
    ) {
        // Index 0 reads mic 1's flags; any other index reads mic 2's.
        val isSelected = if (index == 0) {
            pageState.heartInfo.mic1Mute && pageState.heartInfo.mic1Online
        } else {
            pageState.heartInfo.mic2Mute && pageState.heartInfo.mic2Online
        }
        labelGroupView.isSelected = isSelected
        labelTextView.isSelected = isSelected
        muteView.isSelected = isSelected
    }

    /** 升级小红点通过切换 icon drawable 表达，保持点击区域和布局不变。 */
    private fun updateSettingEntry(showUpgradeDot: Boolean) {
        binding.ivSetting.setImageResource(
            if (showUpgradeDot) {
                R.drawable.ic_to_device_setting_upgrade_dot
            } else {
                R.drawable.ic_to_device_setting
            }
        )
    }

    /** 降噪卡片的可见性和等级高亮直接跟随最新设备状态。 */
    private fun updateNoiseView(value: Int, isOpen: Boolean) {
        // A value that matches none of the three types leaves all level buttons unselected.
        binding.noiseLevelSwitch.isChecked = isOpen
        binding.ctNoiseLevel.visibility = DeviceDataManager.getVisibilityByBoolean(isOpen)
        binding.strongLevel.isSelected = value == DeviceConnectVariable.NoiseLevel.STRONG_NOISE.type
        binding.mediumLevel.isSelected = value == DeviceConnectVariable.NoiseLevel.MEDIUM_NOISE.type
        binding.lowLevel.isSelected = value == DeviceConnectVariable.NoiseLevel.WEAK_NOISE.type
    }

    /** 声道模式只认设备广播，点击事件不会提前改变按钮选中态。 */
    private fun updateVoiceModeView(value: Int) {
        val previousChannelMode = channelMode
        val isModeChanged = previousChannelMode != value
        binding.channelMomo.isSelected = value == 0
        binding.channelStereo.isSelected = value == 1
        // Any value other than 0 or 1 selects the safe button, for example 2 or an unknown 5.
        val isSafeMode = value != 0 && value != 1
        binding.channelSafe.isSelected = isSafeMode
        binding.channelSafeText.isSelected = isSafeMode
        channelMode = value
        // Restarts only on a real change while the page is at least STARTED; when the page is
        // stopped, onStart picks up the stored channelMode. Example: a first state with mode 2
        // arriving after onStart switches the monitor from mono to safe, while a first state with
        // mode 0 does not restart it.
        if (isModeChanged && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // 只有 channel mode 发生变化时，才把最新单双声道信息下发给监测器。
            LogUtil.i(TAG) {
                "dispatch audioLevelMonitor.start from voiceMode change: " +
                    "previousChannelMode=$previousChannelMode newChannelMode=$value " +
                    "mic1Online=${pageState.heartInfo.mic1Online} mic2Online=${pageState.heartInfo.mic2Online}"
            }
            audioLevelMonitor.start(value)
        }
    }

    /** EQ 开关控制预设区显隐，预设选中态仍由设备广播驱动。 */
    private fun updateEqView(value: Int, isOpen: Boolean) {
        binding.resetSwitch.isChecked = isOpen
        binding.presetOption.visibility = DeviceDataManager.getVisibilityByBoolean(isOpen)
        binding.presetBrightBtn.isSelected = value == DeviceConnectVariable.PRESET.BRIGHT.type
        binding.presetLowBtn.isSelected = value == DeviceConnectVariable.PRESET.LOW.type
        // Preset buttons keep their selection even while the preset area is hidden.
        binding.presetBlanceBtn.isSelected = value == DeviceConnectVariable.PRESET.BALANCE.type
    }

    /** 灯光卡片只根据当前广播状态刷新。 */
    private fun updateLightView(lightOpen: Boolean, txIdentifyOpen: Boolean) {
        binding.micLightSwitch.isChecked = lightOpen
        updateMicLightView(lightOpen = lightOpen, txIdentifyOpen = txIdentifyOpen)
    }

    /** 身份识别开关的显隐同样跟随灯光总开关变化。 */
    private fun updateMicLightView(lightOpen: Boolean, txIdentifyOpen: Boolean) {
        // The identify section is visible only while the light is on; the recognition image also
        // needs identify to be on.
        binding.ctMicIdentify.visibility = DeviceDataManager.getVisibilityByBoolean(
            shouldShowMicIdentifySection(lightOpen)
        )
        binding.micIdentifySwitch.isChecked = txIdentifyOpen
        binding.ctMicRecognitionContent.visibility = DeviceDataManager.getVisibilityByBoolean(
            shouldShowMicRecognitionImage(lightOpen, txIdentifyOpen)
        )
    }

    private fun updateRxVolumeShortcutView(voiceLevel: Int) {
        // The bar is always re-enabled at full alpha before its value is set.
        binding.rxVolumeSeekbar.isEnabled = true
        binding.rxVolumeSeekbar.alpha = 1f
        binding.rxVolumeSeekbar.setSelectedValue(voiceLevel)
    }

    /**
     * 把阻断错误渲染成统一文案。
     *
     * 返回 true 表示当前操作被阻断，调用方应停止继续下发接口。
     */
    private fun handleBlockedReason(blockReason: C6118HomeBlockReason?): Boolean {
        // Both reasons block and differ only in their toast; null lets the caller continue.
        return when (blockReason) {
            null -> false
            C6118HomeBlockReason.MIC_DISCONNECTED -> {
                showConnectMicToast()
                true
            }

            C6118HomeBlockReason.ALL_ONLINE_MIC_MUTED -> {
                showConnectedMicMutedToast()
                true
            }
        }
    }

    /**
     * 在 `DOWN` 事件里先完成阻断判断，并把结果缓存到当前触摸序列中。
     *
     * 这样 Switch、SeekBar 和选择按钮都只需要做一次状态读取，
     * `MOVE/UP` 事件再复用同一份阻断结果。
     */
    private fun installTouchInterceptor(target: View, shouldBlock: () -> Boolean) {
        // Each installed view has its own flag, used only by that view's gesture events.
        var blockedTouch = false
        target.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                // Returning true on DOWN consumes the whole gesture, so the view never presses,
                // toggles or drags. The check, with its toast, runs once per gesture.
                MotionEvent.ACTION_DOWN -> {
                    blockedTouch = shouldBlock()
                    blockedTouch
                }

                // The stored result still decides UP and CANCEL, then resets so that the next
                // gesture asks again.
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    val result = blockedTouch
                    blockedTouch = false
                    result
                }

                else -> blockedTouch
            }
        }
    }

    /** 提示 Mic 未连接。 */
    private fun showConnectMicToast() {
        AcToastUtils.showShortToast(getString(R.string.c6118_device_disconnect))
    }

    /** 提示当前所有在线 Mic 都处于静音状态，无法执行后续操作。 */
    private fun showConnectedMicMutedToast() {
        AcToastUtils.showShortToast(getString(R.string.c6118_close_mic_mute))
    }

    private companion object {
        /** Mic 离线时卡片统一使用的禁用透明度。 */
        const val MIC_CARD_OFFLINE_ALPHA = 0.6f
    }
}

/**
 * Sets the seek bar's step count in initView.
 */
internal fun homeRxVolumeStepCount(productId: Int): Int {
    return if (productId == Product.PRODUCT_6118_CAMERA) 3 else 6
}

internal fun shouldShowMicIdentifySection(lightOpen: Boolean): Boolean {
    return lightOpen
}

internal fun shouldShowMicRecognitionImage(lightOpen: Boolean, txIdentifyOpen: Boolean): Boolean {
    return lightOpen && txIdentifyOpen
}

/**
 * Decides both the camera status row's visibility and whether its battery is drawn.
 */
fun shouldShowRxCameraStatus(productId: Int): Boolean {
    return productId == Product.PRODUCT_6118_CAMERA
}
