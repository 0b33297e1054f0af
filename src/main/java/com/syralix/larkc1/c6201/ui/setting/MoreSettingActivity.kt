/*
 * Runs the device's more-settings screen. It reads starting values from the launching intent and
 * from a cached heartbeat. It wires click and slider listeners that check device state, report
 * analytics and turn each user action into a MoreSettingIntent sent to the view model. Device
 * state comes back two ways: through uiStateFlow, which MoreSettingStateCollector collects while
 * the screen is started and applies through the public update methods, and through the observed
 * deviceInfoMap, which drives layout switching by firmware version, a one-shot mic gain query and
 * a debounced upgrade check. The listeners and the update methods share mutable fields, so a
 * listener sends whatever the last update left there.
 */
package com.syralix.larkc1.c6201.ui.setting

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.application.common.upgrade.DeviceOTAHelper
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.HexUtil
import com.syralix.application.httpcommon.utils.Util
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.feedback.activity.RadioTutorialActivity
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.firmware.FirmwareUpgradeCoordinator
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.databinding.ActivityMoreSettingBinding
import com.syralix.larkc1.c6201.navigation.C6201FaqNavigator
import com.syralix.larkc1.c6201.state.DeviceInfoRuntimeData
import com.syralix.larkc1.c6201.ui.home.popup.RecordHelpTipPopup
import com.syralix.larkc1.c6201.ui.home.tuning.manager.DialogShowingManager
import com.syralix.larkc1.c6201.ui.professional.dialog.NoviceUpdateReverbValueDialog
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingIntent
import com.syralix.larkc1.c6201.ui.setting.contract.MoreSettingUiState
import com.syralix.larkc1.c6201.ui.setting.viewmodel.MoreSettingViewModel
import com.syralix.larkc1.c6201.util.getUsbOutputInitialVolume
import com.syralix.larkc1.c6201.util.isUsbOutputAutoAdjustEnabled
import com.syralix.larkc1.shared_resource.R
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioUACBitEntity
import com.syralix.protocol.core.sound.data.HLAudioUACMicGainSupEntity
import com.syralix.protocol.core.sound.data.HLIndependentTxGainEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.data.HLSoundParamEntity
import com.syralix.protocol.core.sound.data.HlAudioNoiseGateParamSetEntity
import com.syralix.sound.ui_component.base.HlAdvanceSeekbar
import com.syralix.sound.ui_component.base.HlSeekBarIndicatorView
import com.syralix.util.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Registered with ARouter under /c6201/setting/more. It overrides initView, initData and initFlow
 * of BaseUSBActivity, which receives ActivityMoreSettingBinding::inflate and provides binding and
 * viewModel. Listener setup methods that take an HLSoundHeartEntity capture that entity, so their
 * online checks always use the entity from the most recent call.
 */
@Route(path = "/c6201/setting/more")
class MoreSettingActivity :
    BaseUSBActivity<ActivityMoreSettingBinding, MoreSettingViewModel>(
        ActivityMoreSettingBinding::inflate
    ) {
    /**
     * The noise gate threshold dialog covers -80 to -55 dB and the mic noise reduction dialog
     * covers 5 to 25 dB, both in steps of THRESHOLD_STEP. noiseGateParam starts at the threshold
     * minimum and micNoiseReductionParam starts at the reduction minimum.
     */
    companion object {
        const val THRESHOLD_STEP = 1f
        const val THRESHOLD_MAX_VALUE = -55f
        const val THRESHOLD_MIN_VALUE = -80f
        const val THRESHOLD_MAX_MIC_NOISE_REDUCTION = 25f
        const val THRESHOLD_MIN_MIC_NOISE_REDUCTION = 5f
        private const val ABS_GAIN = 8

        /**
         * Wait before a changed upgrade-check list is dispatched. A differing deviceInfoMap
         * emission inside this window cancels the pending dispatch and starts the wait again.
         */
        private const val UPGRADE_CHECK_DEBOUNCE_MS = 300L

        /** 支持独立Gain的声卡主机最低版本值 */
        private const val INDEPENDENT_TX_GAIN_MIN_VERSION = 50333449

        /** 请求产品说明书时使用的产品键 */
        private const val PRODUCT_MANUAL_KEY = "6201instrument"
    }

    /**
     * Pending delayed CheckUpgradeInfo dispatch. It lives in lifecycleScope, so it is also
     * cancelled when the activity is destroyed.
     */
    private var upgradeCheckDebounceJob: Job? = null
    /**
     * The list string most recently dispatched for an upgrade check, made of first:second pairs
     * joined by commas. An emission that yields the same string schedules nothing.
     */
    var upgradeCheckFingerprint: String? = null
    var hasShownServerVersionFetchFailedToast = false

    /**
     * Slider value while auto adjust is on. It is loaded from stored settings in
     * setupUsbOutputSetting and replaced by view model state and by user drags.
     */
    private var usbOutputInitialVolume = 10
    /**
     * Last USB upstream volume reported by the device, or set by a drag while auto adjust is off.
     * It stays null until then, which keeps the actual-value label hidden.
     */
    private var usbOutputActualVolume: Int? = null
    private var usbOutputAutoAdjustEnabled = true
    /**
     * Set by a user drag so that device reports stop moving the slider while auto adjust is off.
     * It is cleared whenever the slider is reset from local or view model state.
     */
    private var hasUsbOutputUserChangedVolume = false
    /**
     * Last value shown on or sent from the slider. Two slider callbacks feed the same handler, and
     * this value stops one movement from dispatching twice.
     */
    private var lastUsbOutputSliderVolume: Int? = null
    private var usbOutputHelpTipPopup: RecordHelpTipPopup? = null
    /**
     * 3.5 mm port flags that syncNoiseGateStateFor35mmOutput reads. They are seeded from the
     * cached heartbeat in initView and replaced through update35mmPortRuntimeState.
     */
    internal var is35mmPortOnline = false
    private var is35mmPortOutput = false
    /**
     * True only when the sound card master version is known and at least
     * INDEPENDENT_TX_GAIN_MIN_VERSION. updateVersionBasedUI recomputes it on each device info
     * emission.
     */
    var isNewFwVersion = false
    /**
     * Set just before a noise gate change is dispatched. While it is true, the threshold dialog
     * will not open and syncNoiseGateStateFor35mmOutput does nothing.
     */
    var isNoiseGateUpdating = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Order matters here. updateVersionBasedUI computes isNewFwVersion before the check that
     * follows it. If the version is still unknown, the independent gain seekbars are set up later
     * from initData, and a second setup call does nothing.
     */
    override fun initView() {
        // Sampling depths come from the intent extras, and a missing extra reads as 0. The
        // selection views select only buttons whose type equals the value they receive.
        getSampleDepth()
        viewModel.dispatch(MoreSettingIntent.GetMusicStyleOpenAndClose)
        // The noise gate switch shows off until device state arrives.
        updateNoiseGateSwitchView(false)
        setupUsbOutputSetting()
        updateVersionBasedUI()
        if (isNewFwVersion) {
            setupIndependentMicGainSeekbar()
        }
        // Seeds the 3.5 mm flags from the last heartbeat, if one is cached, so that the noise gate
        // sync has values before the first state update.
        DeviceRuntimeCoordinator.getHeartBeatData()?.let { heartInfo ->
            is35mmPortOnline = heartInfo.conn35Online
            is35mmPortOutput = heartInfo.conn35DirOut
        }
        binding.titleBarView.leftView.setOnClickListener {
            finish()
        }
        setupAdjustVoiceEvent()
        setExternalSwitchEvent()
        setLightEvent()
        setDeviceInfoEvent()
        setPairedDeviceEvent()
        setFirmwareUpgradeEvent()
        setGoToProductManual()
        // The tutorial row is visible only when Util.isOverseas() returns true. Its click listener
        // is attached either way.
        binding.productTutorialItem.visibility = if (!Util.isOverseas()) View.GONE else View.VISIBLE

        setGoToProductTutorial()
        setResetDeviceEvent()
        setAudioReceiverEvent()
        setLoudnessDetectionEvent()
    }

    private fun setAudioReceiverEvent() {
        // Opens the audio receive settings screen through ARouter.
        binding.viewAudioReceiveSet.setOnClickListener {
            ARouter.getInstance().build("/c6201/setting/audio-receive")
                .navigation(this)
        }
    }


    /**
     * Holds all three sampling depths. Each sample button changes only its own fields but sends
     * the whole entity, so the other fields carry the intent values or earlier choices.
     */
    internal var sampleEntity = HLAudioUACBitEntity()

    /**
     * Both mic button rows show tx1UacBit only, and tx2UacBit is stored without being shown.
     */
    private fun getSampleDepth() {
        sampleEntity.tx1UacBit = intent.getIntExtra("mic_1_sampling_depth", 0)
        sampleEntity.tx2UacBit = intent.getIntExtra("mic_2_sampling_depth", 0)
        sampleEntity.rxMUacBit = intent.getIntExtra("rx_sampling_depth", 0)
        updateMicGainView(sampleEntity.tx1UacBit)
        updateRXSampleView(sampleEntity.rxMUacBit)
    }

    /**
     * Loads the auto-adjust flag and the initial volume from stored settings, then sets up the
     * slider with mute but without VU meters. lastUsbOutputSliderVolume is set to the starting
     * value so that a callback carrying that same value is ignored.
     */
    private fun setupUsbOutputSetting() {
        usbOutputAutoAdjustEnabled = isUsbOutputAutoAdjustEnabled()
        usbOutputInitialVolume = getUsbOutputInitialVolume()
        updateUsbOutputAutoSwitchView(usbOutputAutoAdjustEnabled)
        updateUsbOutputActualValue()
        binding.viewUsbOutputVolume.apply {
            // USB output settings use the 0..40 gain scale.
            setSeekbarMinAndMaxValue(0, 40, 1)
            setSeekBarValue(usbOutputInitialVolume.toFloat())
            lastUsbOutputSliderVolume = usbOutputInitialVolume
            isMuteSelected = false
            updateItemState(
                isOnline = true,
                isMicVolume = false,
                isMuted = false
            )
            showTopVuLevel(false)
            showBottomVuLevel(false, false)
            // The progress callback and the change callback both go to one handler. Its duplicate
            // check drops the second call for the same value.
            setOnSeekBarProgressChangeListener(this@MoreSettingActivity::onUsbOutputSliderVolumeChanged)
            setOnSeekBarChangeListener(this@MoreSettingActivity::onUsbOutputSliderVolumeChanged)
            // isMuteSelected already holds the new state when this runs. The item is redrawn first
            // and the mute intent is sent afterwards.
            setOnMuteChangeListener {
                val isMute = isMuteSelected
                updateUsbOutputMuteView(isMute)
                viewModel.dispatch(MoreSettingIntent.SetUsbOutputMute(muted = isMute))
            }
        }
        // A CompoundButton toggles before its click listener runs, so isChecked is the new state.
        // Local state is updated first so the slider moves before the view model answers.
        binding.usbOutputAutoSwitch.setOnClickListener {
            updateUsbOutputAutoAdjustLocalState(enabled = binding.usbOutputAutoSwitch.isChecked)
            viewModel.dispatch(
                MoreSettingIntent.SetUsbOutputAutoAdjustEnabled(enabled = binding.usbOutputAutoSwitch.isChecked)
            )
        }
        binding.ivUsbOutputAutoHelp.setOnClickListener {
            showUsbOutputAutoHelpTip()
        }
    }

    /**
     * With auto adjust on, the slider shows the initial volume. With it off, the slider shows the
     * last actual volume, or the initial volume when none is known. For example, with initial 10
     * and actual 18, turning auto off moves the slider to 18 and turning it back on moves it to
     * 10. The user-changed flag is cleared so device reports can drive the slider again.
     */
    private fun updateUsbOutputAutoAdjustLocalState(enabled: Boolean) {
        usbOutputAutoAdjustEnabled = enabled
        val displayValue = if (enabled) usbOutputInitialVolume else (usbOutputActualVolume ?: usbOutputInitialVolume)
        binding.viewUsbOutputVolume.apply {
            setSeekBarValue(displayValue.toFloat())
            lastUsbOutputSliderVolume = displayValue
        }
        hasUsbOutputUserChangedVolume = false
        updateUsbOutputActualValue()
    }

    /**
     * Returns early on a repeated value. Otherwise the value becomes the initial volume when auto
     * adjust is on and the actual volume when it is off, and it is dispatched as
     * SetUsbOutputInitialVolume either way. For example, with auto off, a drag to 30 sets
     * usbOutputActualVolume to 30, leaves the label hidden and sends 30.
     */
    private fun onUsbOutputSliderVolumeChanged(value: Int) {
        if (lastUsbOutputSliderVolume == value) {
            return
        }
        hasUsbOutputUserChangedVolume = true
        lastUsbOutputSliderVolume = value
        if (usbOutputAutoAdjustEnabled) {
            usbOutputInitialVolume = value
        } else {
            usbOutputActualVolume = value
        }
        updateUsbOutputActualValue()
        viewModel.dispatch(MoreSettingIntent.SetUsbOutputInitialVolume(volume = value))
    }

    /**
     * Dismisses any earlier popup before showing a new one, so repeated taps do not stack popups.
     * The reference is kept so that onDestroy can dismiss it.
     */
    private fun showUsbOutputAutoHelpTip() {
        usbOutputHelpTipPopup?.dismiss()
        val popup = RecordHelpTipPopup(
            context = this,
            contentResId = R.string.setting_usb_volume_auto_adjust_help_tip
        )
        popup.showBelowAnchor(binding.ivUsbOutputAutoHelp)
        usbOutputHelpTipPopup = popup
    }

    /**
     * Applies the view model's state. A null actualVolume keeps the last known actual volume. The
     * slider is positioned by the same rule as the local toggle, and the user-changed flag is
     * cleared.
     */
    fun updateUsbOutputAutoAdjustState(state: MoreSettingUiState.UsbOutputAutoAdjustState) {
        usbOutputAutoAdjustEnabled = state.enabled
        usbOutputInitialVolume = state.initialVolume
        usbOutputActualVolume = state.actualVolume ?: usbOutputActualVolume
        updateUsbOutputAutoSwitchView(state.enabled)
        updateUsbOutputActualValue()
        val displayValue = if (state.enabled) {
            state.initialVolume
        } else {
            usbOutputActualVolume ?: state.initialVolume
        }
        binding.viewUsbOutputVolume.apply {
            setSeekBarValue(displayValue.toFloat())
            lastUsbOutputSliderVolume = displayValue
        }
        hasUsbOutputUserChangedVolume = false
    }

    private fun updateUsbOutputAutoSwitchView(enabled: Boolean) {
        if (binding.usbOutputAutoSwitch.isChecked != enabled) {
            binding.usbOutputAutoSwitch.isChecked = enabled
        }
    }

    /**
     * Handles a device report of USB upstream volume and mute. The actual volume is always
     * recorded, even when the slider is not moved.
     */
    fun updateUsbOutputVolumeView(data: HLAudioOutVoiceEntity) {
        val isMute =
            data.uacUpstreamMute == DeviceControlConstant.TrackStreamOutMuteStatus.MUTE.value
        usbOutputActualVolume = data.uacUpstreamVol
        binding.viewUsbOutputVolume.apply {
            // Follow the device value only while auto adjust is off and the user has not moved the slider.
            if (usbOutputAutoAdjustEnabled || hasUsbOutputUserChangedVolume) {
                // Do nothing here on purpose.
            } else {
                setSeekBarValue(data.uacUpstreamVol.toFloat())
                lastUsbOutputSliderVolume = data.uacUpstreamVol
            }
            // Mute always follows the device, whichever way the branch above went.
            isMuteSelected = isMute
            updateUsbOutputMuteView(isMute)
            showTopVuLevel(false)
            showBottomVuLevel(false, false)
        }
        updateUsbOutputActualValue()
    }

    /**
     * Shows the label only when auto adjust is on and an actual volume is known. The text is still
     * rebuilt whenever a value exists, so it is already current when the label becomes visible.
     * The formatted text is split at the value: the part before it is drawn 40% white and the rest
     * green. For example, if the text reads "Output 12", "Output " is white and "12" is green.
     */
    private fun updateUsbOutputActualValue() {
        val value = usbOutputActualVolume
        binding.tvUsbOutputActualValue.visibility = if (usbOutputAutoAdjustEnabled && value != null) android.view.View.VISIBLE else android.view.View.GONE
        if (value != null) {
            val valueText = value.toString()
            val fullText = getString(R.string.setting_usb_actual_output, value)
            // lastIndexOf picks the last match, so digits that also appear earlier in the prefix
            // are skipped. When no match is found, -1 is clamped to 0; the first span is then
            // empty and the whole text is green.
            val valueStart = fullText.lastIndexOf(valueText).coerceAtLeast(0)
            binding.tvUsbOutputActualValue.text = SpannableString(fullText).apply {
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            this@MoreSettingActivity,
                            R.color.hl_ui_white_40
                        )
                    ),
                    0,
                    valueStart,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            this@MoreSettingActivity,
                            com.syralix.larkc1.c6201.R.color.noise_enabled_green
                        )
                    ),
                    valueStart,
                    fullText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    private fun updateUsbOutputMuteView(isMute: Boolean) {
        binding.viewUsbOutputVolume.updateItemState(true, false, isMute, false)
    }

    /**
     * viewAdjustVoice only displays the current mode and takes no clicks or focus. Entry into
     * tuning goes through viewJumpProfessional.
     */
    private fun setupAdjustVoiceEvent() {
        binding.viewAdjustVoice.apply {
            this.isClickable = false
            this.isFocusable = false
        }
        // Blocked over BLE. Otherwise, if the last known music style is closed, an open request is
        // sent, but the code does not wait for a reply. The bus stream is then selected, an
        // analytics tuning session is started, and the professional screen is launched.
        binding.viewJumpProfessional.setOnClickListener {
            if (ServiceManager.bleService().isBle()) {
                AcToastUtils.showShortToast(getString(R.string.blue_connect_cant_enter_professional))
                return@setOnClickListener
            }

            if (isMusicStyleIsOpen == DeviceControlConstant.MusicStyleStatus.CLOSE.value) {
                viewModel.dispatch(
                    MoreSettingIntent.SetMusicStyleOpenAndClose(
                        DeviceControlConstant.MusicStyleStatus.OPEN.value
                    )
                )
            }
            PresetRuntimeCoordinator.setSelectAudioStreamType(DeviceControlConstant.AudioStreamType.TYPE_BUS)
            C6201AnalyticsReporter.startTuningSession(
                C6201AnalyticsReporter.trackSourceLabel(
                    DeviceControlConstant.AudioStreamType.TYPE_BUS
                )
            )
            ServiceManager.c6201().startProfessional(this)
        }
        // 下面的按钮隐藏
        binding.viewJumpNovice.visibility = View.GONE
    }

    /**
     * On each device info emission, the version-based layout is refreshed, the independent gain
     * seekbars are set up if they are now needed, and the one-shot mic gain query is retried. Only
     * then is the upgrade-check list compared with the last one dispatched.
     */
    override fun initData() {
        DeviceInfoRuntimeData.deviceInfoMap.observe(this) { entityMap ->
            val checkUpgradeList = DeviceOTAHelper.filterVersionListForCheck(entityMap)
            LogUtil.i(TAG) { "CheckUpgradeInfo $checkUpgradeList" }
            updateVersionBasedUI()
            if (isNewFwVersion) {
                setupIndependentMicGainSeekbar()
            }
            dispatchMicGainQueryByFirmwareVersion()
            val listToString = checkUpgradeList.joinToString { "${it.first}:${it.second}" }
            // An unchanged list returns before the cancel, so a job that is still pending keeps
            // running.
            if (listToString == upgradeCheckFingerprint) return@observe
            upgradeCheckDebounceJob?.cancel()
            // The fingerprint is written only when the job fires, so a list that was cancelled is
            // never marked as checked. For example, if list A and then list B arrive 100 ms apart,
            // A's job is cancelled and B is dispatched about 300 ms after it arrived.
            upgradeCheckDebounceJob = lifecycleScope.launch {
                delay(UPGRADE_CHECK_DEBOUNCE_MS)
                upgradeCheckFingerprint = listToString
                viewModel.dispatch(MoreSettingIntent.CheckUpgradeInfo(checkUpgradeList))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Asks for device info each time the screen starts. onStop stops the heartbeat again.
        viewModel.dispatch(MoreSettingIntent.GetMoreSettingsDeviceInfo)
    }

    /**
     * Last known music style status, compared with MusicStyleStatus.CLOSE before entering tuning.
     * It holds 0 until state arrives; initView requests that state.
     */
    var isMusicStyleIsOpen = 0


    /**
     * Current threshold sent with every noise gate change. Only a confirmed threshold dialog
     * updates it here.
     */
    var noiseGateParam = THRESHOLD_MIN_VALUE
    /**
     * Switch state as last set or sent. The noise gate click handler takes the opposite of this
     * field, not the switch's isChecked.
     */
    var noiseGateSwitchState = DeviceControlConstant.NoiseGateSwitchStatus.CLOSE.value
    var micNoiseReductionSwitchState = DeviceControlConstant.NoiseGateSwitchStatus.CLOSE.value

    /**
     * The check-change listener is cleared so that programmatic isChecked writes send nothing. The
     * touch listener opens a confirmation dialog on ACTION_DOWN. isTouchHandled stops a second
     * dialog from opening until either dialog button resets it. On confirm, the switch is set, the
     * value is reported, and the new state is sent.
     */
    private fun setExternalSwitchEvent() {
        binding.externalSwitch.setOnCheckedChangeListener(null)
        var isTouchHandled = false
        binding.externalSwitch.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN && !isTouchHandled) {
                isTouchHandled = true
                val currentChecked = binding.externalSwitch.isChecked
                val targetChecked = !currentChecked
                DialogShowingManager.showExternalSwitchDialog(
                    context = this@MoreSettingActivity,
                    onPositiveClick = {
                        binding.externalSwitch.isChecked = targetChecked
                        C6201AnalyticsReporter.reportBoolean(
                            eventId = "audio_interface_auto_speaker_output_value",
                            value = targetChecked
                        )
                        sendNotPlugAndPlayEvent(targetChecked)
                        updateExternalSwitchView(targetChecked)
                        isTouchHandled = false
                    },
                    onNegativeClick = {
                        isTouchHandled = false
                    }
                )
            }
            // Consuming every touch event keeps the switch from toggling itself. It changes only
            // through the dialog's positive button or updateExternalSwitchView.
            return@setOnTouchListener true
        }
    }

    /**
     * 3.5mm口插拔默认设置
     */
    fun set35mmPortEvent(heartInfo: HLSoundHeartEntity) {
        // Both handlers capture the heartInfo passed in. The input/output row shows a toast
        // instead of navigating if the port was offline in that snapshot, while the plug-track row
        // always navigates.
        binding.view35mmPlugTrack.setOnClickListener {
            ARouter.getInstance().build("/c6201/setting/plug-track")
                .navigation(this@MoreSettingActivity)
        }
        binding.view35mmInputOutput.setOnClickListener {
            if (!heartInfo.conn35Online) {
                AcToastUtils.showShortToast(getString(R.string.instrument_plug_in_35mm_set_input))
                return@setOnClickListener
            }
            ARouter.getInstance().build("/c6201/setting/input-output")
                .navigation(this@MoreSettingActivity)
        }
    }

    /**
     * 灯光设置事件
     *
     */
    private fun setLightEvent() {
        binding.viewLightSet.setOnClickListener {
            // Counts one event for each entry into light settings, before navigating.
            C6201AnalyticsReporter.reportCount(eventId = "led_settings_times", count = 1)
            ARouter.getInstance().build("/c6201/setting/light")
                .navigation(this@MoreSettingActivity)
        }
    }

    /**
     * 设备信息设置
     *
     */
    private fun setDeviceInfoEvent() {
        binding.deviceInfoItem.setOnClickListener {
            ARouter.getInstance().build("/c6201/setting/device-info")
                .navigation(this@MoreSettingActivity)
        }
    }

    /**
     * 已配对设备设置
     *
     */
    private fun setPairedDeviceEvent() {
        binding.pairDeviceItem.setOnClickListener {
            ARouter.getInstance().build("/c6201/setting/paired-device")
                .navigation(this@MoreSettingActivity)
        }
    }

    /**
     * 跳转到产品说明书
     *
     */
    private fun setGoToProductManual() {
        // Sends the manual request only when the network is available. Whether a manual opens
        // depends on how the view model responds.
        binding.productManualItem.setOnClickListener {
            // 检测是否有网 无网就不跳转
            if (!DeviceDataManager.isNetworkAvailable(this@MoreSettingActivity)) {
                AcToastUtils.showShortToast(getString(R.string.check_network))
                return@setOnClickListener
            }
            // 请求接口获取说明书
            viewModel.dispatch(MoreSettingIntent.GetProductManualInfo(PRODUCT_MANUAL_KEY))
        }
    }

    /**
     * 跳转产品教程
     *
     */
    private fun setGoToProductTutorial() {
        binding.productTutorialItem.setOnClickListener {
            val intent = Intent(this, RadioTutorialActivity::class.java)
            // The tutorial screen receives the product model "6201" as an extra.
            intent.putExtra("productModel", "6201")
            startActivity(intent)
        }
    }

    /**
     * 把说明书链接编码后拼接到 PDF 预览地址后面。
     */
    fun buildProductManualPreviewUrl(linkUrl: String): String {
        // Uri.encode escapes reserved characters such as : / ? &, so the whole link becomes one
        // component after the base URL. For example, a space becomes %20.
        val encoded = Uri.encode(linkUrl)
        LogUtil.d(TAG) { "manualUrl: $encoded" }
        return getString(com.syralix.application.common.R.string.preview_pdf_base_url) + encoded
    }

    fun openHelpPageIfNetworkAvailable(url: String) {
        // Checks the network before the FAQ URL is built and the web screen is started.
        if (!DeviceDataManager.isNetworkAvailable(this)) {
            AcToastUtils.showShortToast(getString(R.string.check_network))
            return
        }
        ProductManualWebActivity.start(this, C6201FaqNavigator.buildFaqUrl(url))
    }

    /**
     *  固件升级
     * 依次检查连接方式、网络、是否有新版本以及设备电量，都满足才进入升级页面
     */
    private fun setFirmwareUpgradeEvent() {
        binding.firmwareUpgradeItem.setOnClickListener {
            // Logs the inputs to the checks below: whether the update icon is visible, and the
            // device count, which is 0 when the map is unset.
            LogUtil.i(TAG) {
                "firmwareUpgradeEntryClick: updateIconVisible=${binding.firmwareUpgradeItem.getUpdateIconVisible()}, deviceInfoMapSize=${DeviceInfoRuntimeData.deviceInfoMap.value?.size ?: 0}"
            }
            // First check: a non-null resource id means the connection type blocks the upgrade.
            // That message is shown and nothing else is checked.
            getFirmwareUpgradeBlockedMessageResId()?.let { messageResId ->
                AcToastUtils.showShortToast(resources.getString(messageResId))
                return@setOnClickListener
            }
            // 第二个判断：是否有网
            if (!DeviceDataManager.isNetworkAvailable(this)) {
                AcToastUtils.showShortToast(resources.getString(R.string.network_is_error_not_update))
                return@setOnClickListener
            }
            // 第三个判断：是否有新版本
            if (!binding.firmwareUpgradeItem.getUpdateIconVisible()) {
                // 固件已经是最新的
                AcToastUtils.showShortToast(resources.getString(R.string.firmware_is_lastest))
                return@setOnClickListener
            }
            // 第四个判断：设备电量是否过低
            if (FirmwareUpgradeCoordinator.hasAnyLowBatteryDevice()) {
                // 设备电量低
                AcToastUtils.showShortToast(resources.getString(R.string.device_low_battery))
                return@setOnClickListener
            }

            ARouter.getInstance().build("/c6201/setting/device-version")
                .navigation(this@MoreSettingActivity)
        }
    }

    /**
     * Returns a message resource explaining why an upgrade cannot start, or null to allow it. BLE
     * is checked first and reuses the BLE message from professional mode. A USB connection whose
     * product id is PRODUCT_6201_RX_SUB asks for the main unit instead. No USB connection, or a
     * null product id, passes.
     */
    @StringRes
    private fun getFirmwareUpgradeBlockedMessageResId(): Int? {
        if (ServiceManager.bleService().isBle()) {
            return R.string.blue_connect_cant_enter_professional
        }
        val currentUsbProductId = ServiceManager.globalService().deviceInfo().usbDevice?.device?.productId
        if (ServiceManager.usbService().isConnected() &&
            currentUsbProductId != null &&
            currentUsbProductId == Product.PRODUCT_6201_RX_SUB
        ) {
            return R.string.upgrade_need_usb_main_connect
        }
        return null
    }

    /**
     *  恢复出厂设置和恢复按钮的实现
     *
     */
    private fun setResetDeviceEvent() {
        binding.factoryResetItem.setOnClickListener {
            // Nothing is sent until the user confirms the dialog.
            showFactoryResetDialog()
        }
    }


    /**
     *
     * 阀值
     */
    fun setNoiseGateEvent(heartInfo: HLSoundHeartEntity) {
        // Called with a heartbeat entity. It replaces the listeners, so the 3.5 mm checks in them
        // use this snapshot.
        LogUtil.d(TAG) { "setThresholdEvent: heartInfo.conn35Online = ${heartInfo.conn35Online}" }
        LogUtil.d(TAG) { "setThresholdEvent: heartInfo.conn35DirOut = ${heartInfo.conn35DirOut}" }
        // 只要补充条件不满足，直接关闭阀值弹窗
        if (!heartInfo.conn35Online) {
            // Same tag as the one the threshold dialog is shown under below, so an open threshold
            // dialog is closed when the port goes offline.
            val dialog =
                supportFragmentManager.findFragmentByTag("NoviceUpdateReverbValueDialog")
            if (dialog != null && dialog is NoviceUpdateReverbValueDialog) {
                if (!dialog.isRemoving) {
                    dialog.dismiss()
                }
            }
        }


        // The switch toggles its own isChecked on click. If canOperateNoiseGate refuses, it
        // redraws the switch from noiseGateSwitchState. The new state is the opposite of the
        // stored state.
        binding.noiseGateSwitch.setOnClickListener {
            if (!canOperateNoiseGate(heartInfo, showToast = true)) {
                return@setOnClickListener
            }
            var isCheck: Boolean
            (if (noiseGateSwitchState == DeviceControlConstant.NoiseGateSwitchStatus.CLOSE.value) {
                true.also { isCheck = it }
            } else {
                false.also { isCheck = it }
            }).apply {
                C6201AnalyticsReporter.reportBoolean(
                    eventId = "noise_gate_toggle_status", value = isCheck
                )
                updateNoiseGateSwitchView(isCheck)
                //  设置阀值开关
                if (isCheck) {
                    noiseGateSwitchState = DeviceControlConstant.NoiseGateSwitchStatus.OPEN.value
                } else {
                    noiseGateSwitchState = DeviceControlConstant.NoiseGateSwitchStatus.CLOSE.value
                }
                // Marks an update as in flight before the dispatch. The threshold dialog and the
                // 3.5 mm sync stay blocked while this is set.
                isNoiseGateUpdating = true
                // Sends the current threshold with the new enable state on the instrument stream,
                // with paramChange 1 and algoIndex 0.
                viewModel.dispatch(
                    MoreSettingIntent.SetAudioNoiseGateParam(
                        HlAudioNoiseGateParamSetEntity(
                            HLSoundParamEntity(
                                paramChange = 1,
                                enable = noiseGateSwitchState,
                                streamType = DeviceControlConstant.AudioStreamType.TYPE_INS.value,
                                algoIndex = 0
                            ),
                            noiseGateParam
                        )
                    )
                )
            }
        }

        binding.viewThreshold.setOnClickListener {
            // showToast is false here because there is no switch toggle to undo. The offline or
            // output toast is still shown by canOperateNoiseGate.
            if (!canOperateNoiseGate(heartInfo, showToast = false)) {
                return@setOnClickListener
            }
            // 阀值正在更新时不处理
            if (isNoiseGateUpdating) {
                return@setOnClickListener
            }
            // 如果阀值开关没有打开，阀值不可点击
            if (noiseGateSwitchState == DeviceControlConstant.NoiseGateSwitchStatus.CLOSE.value) {
                AcToastUtils.showShortToast(getString(R.string.toast_noise_gate_switch_close))
                return@setOnClickListener
            }
            // 显示阀值调节
            val dialog = NoviceUpdateReverbValueDialog()
            // The dialog is limited to THRESHOLD_MIN_VALUE to THRESHOLD_MAX_VALUE and starts at
            // the current threshold.
            dialog.setMinAndMaxValue(
                THRESHOLD_MIN_VALUE,
                THRESHOLD_MAX_VALUE,
                THRESHOLD_STEP
            )
            dialog.setInputAndProgressValue(noiseGateParam)
            dialog.setBottomTrackTitleTextRes(R.string.setting_threshold)
            dialog.setOnConfirm {
                // Strips the dB suffix before parsing. For example, "-62dB" becomes -62f, which is
                // sent, stored and shown as "-62dB". toFloat throws if the text that remains is
                // not a number.
                val noiseGateValue = it.replace("dB", "").toFloat()
                C6201AnalyticsReporter.report(
                    eventId = "noise_gate_settings_value",
                    value = noiseGateValue.toInt().toString()
                )
                viewModel.dispatch(
                    MoreSettingIntent.SetAudioNoiseGateParam(
                        HlAudioNoiseGateParamSetEntity(
                            HLSoundParamEntity(
                                paramChange = 1,
                                enable = noiseGateSwitchState,
                                streamType = DeviceControlConstant.AudioStreamType.TYPE_INS.value,
                                algoIndex = 0
                            ),
                            noiseGateValue
                        )
                    )
                )
                // Local state changes straight after the dispatch, without waiting for the device
                // to confirm.
                noiseGateParam = noiseGateValue
                binding.viewThreshold.setValue("${noiseGateValue.toInt()}dB")
            }
            dialog.setOnDismiss {


            }
            dialog.show(supportFragmentManager, "NoviceUpdateReverbValueDialog")
        }
    }

    /**
     * Redraws the switch from the stored state, undoing the toggle the click already made.
     */
    private fun restoreNoiseGateSwitch() {
        updateNoiseGateSwitchView(noiseGateSwitchState == DeviceControlConstant.NoiseGateSwitchStatus.OPEN.value)
    }

    /**
     * Requires the 3.5 mm port to be online and not set to output. Both failures show a toast;
     * showToast only decides whether the switch is redrawn from stored state.
     */
    private fun canOperateNoiseGate(
        heartInfo: HLSoundHeartEntity,
        showToast: Boolean
    ): Boolean {
        if (!heartInfo.conn35Online) {
            AcToastUtils.showShortToast(getString(R.string.instrument_plug_in_35mm))
            if (showToast) {
                restoreNoiseGateSwitch()
            }
            return false
        }
        if (heartInfo.conn35DirOut) {
            AcToastUtils.showShortToast(getString(R.string.no_connect_35mm_output_port))
            if (showToast) {
                restoreNoiseGateSwitch()
            }
            return false
        }
        return true
    }

    /**
     * Redraws the noise reduction switch from micNoiseReductionSwitchState, undoing a refused
     * toggle.
     */
    private fun restoreMicNoiseSwitch() {
        updateMicNoiseReductionSwitchView(
            micNoiseReductionSwitchState == DeviceControlConstant.NoiseGateSwitchStatus.OPEN.value
        )
    }

    /**
     * Passes when at least one of the two mics is online. Otherwise it shows the offline toast,
     * and when showToast is set it also redraws the switch.
     */
    private fun canOperateMicNoiseReductionGate(
        heartInfo: HLSoundHeartEntity,
        showToast: Boolean
    ): Boolean {
        if (!heartInfo.mic1Online && !heartInfo.mic2Online) {
            AcToastUtils.showShortToast(getString(R.string.toast_device_offline))
            if (showToast) {
                restoreMicNoiseSwitch()
            }
            return false
        }
        return true
    }


    /**
     * Reduction value sent with every noise reduction change, truncated to Int when sent.
     */
    var micNoiseReductionParam = THRESHOLD_MIN_MIC_NOISE_REDUCTION
    /**
     * Replaces the noise reduction listeners using this heartbeat. If both mics are offline, an
     * open reduction dialog is dismissed by its tag.
     */
    fun setMicNoiseReduction(heartInfo: HLSoundHeartEntity) {
        binding.micNoiseReductionSwitch.setOnClickListener {
            // Worked out before the online check. On refusal, restoreMicNoiseSwitch undoes the
            // toggle the switch already made.
            val isCheck = micNoiseReductionSwitchState == DeviceControlConstant.NoiseGateSwitchStatus.CLOSE.value
            if (!canOperateMicNoiseReductionGate(heartInfo, showToast = true)) {
                return@setOnClickListener
            }
            C6201AnalyticsReporter.reportBoolean(
                "noise_cancellation_toggle_status",
                isCheck
            )
            updateMicNoiseReductionSwitchView(isCheck)
            micNoiseReductionSwitchState = if (isCheck) {
                DeviceControlConstant.NoiseGateSwitchStatus.OPEN.value
            } else {
                DeviceControlConstant.NoiseGateSwitchStatus.CLOSE.value
            }
            // Sends the new on/off state with the current reduction value. For example, 12.0f is
            // sent as 12.
            viewModel.dispatch(
                MoreSettingIntent.UpdateMicNoiseStatus(isCheck, micNoiseReductionParam.toInt())

            )
        }
        if (!heartInfo.mic1Online && !heartInfo.mic2Online) {
            val dialog =
                supportFragmentManager.findFragmentByTag("MicNoiseReductionSetDialog")
            if (dialog != null && dialog is NoviceUpdateReverbValueDialog) {
                if (!dialog.isRemoving) {
                    dialog.dismiss()
                }
            }
        }
        binding.micNoiseReductionSet.setOnClickListener {
            if (!heartInfo.mic1Online && !heartInfo.mic2Online) {
                AcToastUtils.showShortToast(getString(R.string.toast_device_offline))
                return@setOnClickListener
            }
            // 如果降噪开关没有打开，降噪值不可点击
            if (!binding.micNoiseReductionSwitch.isChecked) {
                AcToastUtils.showShortToast(getString(R.string.toast_mic_noise_reduc_switch_close))
                return@setOnClickListener
            }
            // 显示降噪调节
            val dialog = NoviceUpdateReverbValueDialog()
            // The dialog is limited to 5..25 and starts at the current reduction value.
            dialog.setMinAndMaxValue(
                THRESHOLD_MIN_MIC_NOISE_REDUCTION,
                THRESHOLD_MAX_MIC_NOISE_REDUCTION,
                THRESHOLD_STEP
            )
            dialog.setInputAndProgressValue(micNoiseReductionParam)
            dialog.setBottomTrackTitleTextRes(R.string.mic_noise)
            dialog.setOnConfirm {
                // Sends the switch's current state with the new value, so confirming changes the
                // value without changing on/off.
                val noiseGateValue = it.replace("dB", "").toFloat()
                C6201AnalyticsReporter.report(
                    eventId = "noise_cancellation_settings_value",
                    value = noiseGateValue.toInt().toString()
                )
                // 下发新的降噪值
                viewModel.dispatch(
                    MoreSettingIntent.UpdateMicNoiseStatus(
                        binding.micNoiseReductionSwitch.isChecked,
                        noiseGateValue.toInt()
                    )
                )
                micNoiseReductionParam = noiseGateValue
                binding.micNoiseReductionSet.setValue("${noiseGateValue.toInt()}dB")
            }
            dialog.setOnDismiss {

            }
            dialog.show(supportFragmentManager, "MicNoiseReductionSetDialog")
        }
    }


    /**
     * 采样深度
     */
    fun setSampleDepthEvent(heartInfo: HLSoundHeartEntity) {
        // 麦克风采样精度
        binding.micSample24Btn.setOnClickListener {
            // A mic depth change needs at least one mic online. It is applied only after the user
            // confirms the reboot dialog, and both tx channels get the same depth.
            if (!heartInfo.mic1Online && !heartInfo.mic2Online) {
                AcToastUtils.showShortToast(getString(R.string.toast_device_offline))
                return@setOnClickListener
            }
            DialogShowingManager.showSampleBitRebootDeviceDialog(this) {
                C6201AnalyticsReporter.report(
                    eventId = "mic_bit_depth_value",
                    value = "24"
                )
                sampleEntity.tx1UacBit = DeviceControlConstant.MicSamplingType.SAMPLE_24_BIT.type
                sampleEntity.tx2UacBit = DeviceControlConstant.MicSamplingType.SAMPLE_24_BIT.type
                sendMicSampleEvent(sampleEntity)
                updateMicGainView(DeviceControlConstant.MicSamplingType.SAMPLE_24_BIT.type)
            }
        }

        binding.micSample32Btn.setOnClickListener {
            if (!heartInfo.mic1Online && !heartInfo.mic2Online) {
                AcToastUtils.showShortToast(getString(R.string.toast_device_offline))
                return@setOnClickListener
            }
            DialogShowingManager.showSampleBitRebootDeviceDialog(this) {
                C6201AnalyticsReporter.report(
                    eventId = "mic_bit_depth_value",
                    value = "32"
                )
                sampleEntity.tx1UacBit = DeviceControlConstant.MicSamplingType.SAMPLE_32_BIT.type
                sampleEntity.tx2UacBit = DeviceControlConstant.MicSamplingType.SAMPLE_32_BIT.type
                sendMicSampleEvent(sampleEntity)
                updateMicGainView(DeviceControlConstant.MicSamplingType.SAMPLE_32_BIT.type)
            }
        }
        // The Version302 pair does the same as the older pair. updateVersionBasedUI shows only one
        // pair, depending on firmware.
        binding.micSample24BtnVersion302.setOnClickListener {
            if (!heartInfo.mic1Online && !heartInfo.mic2Online) {
                AcToastUtils.showShortToast(getString(R.string.toast_device_offline))
                return@setOnClickListener
            }
            DialogShowingManager.showSampleBitRebootDeviceDialog(this) {
                C6201AnalyticsReporter.report(
                    eventId = "mic_bit_depth_value",
                    value = "24"
                )
                sampleEntity.tx1UacBit = DeviceControlConstant.MicSamplingType.SAMPLE_24_BIT.type
                sampleEntity.tx2UacBit = DeviceControlConstant.MicSamplingType.SAMPLE_24_BIT.type
                sendMicSampleEvent(sampleEntity)
                updateMicGainView(DeviceControlConstant.MicSamplingType.SAMPLE_24_BIT.type)
            }
        }

        binding.micSample32BtnVersion302.setOnClickListener {
            if (!heartInfo.mic1Online && !heartInfo.mic2Online) {
                AcToastUtils.showShortToast(getString(R.string.toast_device_offline))
                return@setOnClickListener
            }
            DialogShowingManager.showSampleBitRebootDeviceDialog(this) {
                C6201AnalyticsReporter.report(
                    eventId = "mic_bit_depth_value",
                    value = "32"
                )
                sampleEntity.tx1UacBit = DeviceControlConstant.MicSamplingType.SAMPLE_32_BIT.type
                sampleEntity.tx2UacBit = DeviceControlConstant.MicSamplingType.SAMPLE_32_BIT.type
                sendMicSampleEvent(sampleEntity)
                updateMicGainView(DeviceControlConstant.MicSamplingType.SAMPLE_32_BIT.type)
            }
        }


        // 声卡采样精度
        binding.soundCardSample24Btn.setOnClickListener {
            // Sound card depth has no mic online check and changes only rxMUacBit. The mic fields
            // are sent with their last values.
            DialogShowingManager.showSampleBitRebootDeviceDialog(this) {
                C6201AnalyticsReporter.report(
                    eventId = "audio_interface_bit_depth_value",
                    value = "24"
                )
                sampleEntity.rxMUacBit = DeviceControlConstant.MicSamplingType.SAMPLE_24_BIT.type
                sendMicSampleEvent(sampleEntity)
                updateRXSampleView(DeviceControlConstant.MicSamplingType.SAMPLE_24_BIT.type)
            }
        }

        binding.soundCardSample32Btn.setOnClickListener {
            DialogShowingManager.showSampleBitRebootDeviceDialog(this) {
                C6201AnalyticsReporter.report(
                    eventId = "audio_interface_bit_depth_value",
                    value = "32"
                )
                sampleEntity.rxMUacBit = DeviceControlConstant.MicSamplingType.SAMPLE_32_BIT.type
                sendMicSampleEvent(sampleEntity)
                updateRXSampleView(DeviceControlConstant.MicSamplingType.SAMPLE_32_BIT.type)
            }
        }
    }

    /**
     * gain的设置
     */
    var micGainSup = HLAudioUACMicGainSupEntity()
    /**
     * The three presets map to GAIN_SUP_20_DB, GAIN_SUP_26_DB and GAIN_SUP_32_DB, and each needs a
     * mic online. Only txGain of the shared micGainSup changes, but the whole entity is sent. The
     * analytics value is the label text in the app's language, so it differs between languages.
     */
    fun setMicGainEvent(heartInfo: HLSoundHeartEntity) {
        binding.micGainsupNearBtn.setOnClickListener {
            if (!heartInfo.mic1Online && !heartInfo.mic2Online) {
                AcToastUtils.showShortToast(getString(R.string.toast_device_offline))
                return@setOnClickListener
            }
            val value = getString(R.string.setting_mic_gain_near)
            C6201AnalyticsReporter.report(
                eventId = "mic_gin_value",
                value = value
            )
            micGainSup.txGain = DeviceControlConstant.MicGain.GAIN_SUP_20_DB.gainSup
            sendMicGainEvent(micGainSup)
            updateMicGainSupView(DeviceControlConstant.MicGain.GAIN_SUP_20_DB.gainSup)
        }
        binding.micGainsupMidBtn.setOnClickListener {
            if (!heartInfo.mic1Online && !heartInfo.mic2Online) {
                AcToastUtils.showShortToast(getString(R.string.toast_device_offline))
                return@setOnClickListener
            }
            val value = getString(R.string.setting_mic_gain_middle)
            C6201AnalyticsReporter.report(
                eventId = "mic_gin_value",
                value = value
            )
            micGainSup.txGain = DeviceControlConstant.MicGain.GAIN_SUP_26_DB.gainSup
            sendMicGainEvent(micGainSup)
            updateMicGainSupView(DeviceControlConstant.MicGain.GAIN_SUP_26_DB.gainSup)
        }
        binding.micGainsupFarBtn.setOnClickListener {
            if (!heartInfo.mic1Online && !heartInfo.mic2Online) {
                AcToastUtils.showShortToast(getString(R.string.toast_device_offline))
                return@setOnClickListener
            }
            val value = getString(R.string.setting_mic_gain_far)
            C6201AnalyticsReporter.report(
                eventId = "mic_gin_value",
                value = value
            )
            micGainSup.txGain = DeviceControlConstant.MicGain.GAIN_SUP_32_DB.gainSup
            sendMicGainEvent(micGainSup)
            updateMicGainSupView(DeviceControlConstant.MicGain.GAIN_SUP_32_DB.gainSup)
        }
    }

    override fun onResume() {
        super.onResume()
        // Retries the one-shot gain query in case the firmware version was still unknown at
        // earlier attempts.
        dispatchMicGainQueryByFirmwareVersion()
    }

    private fun sendMicSampleEvent(sampleEntity: HLAudioUACBitEntity) {
        viewModel.dispatch(MoreSettingIntent.SetMicSamplingIntent(sampleEntity))
    }

    private fun sendMicGainEvent(gainSupEntity: HLAudioUACMicGainSupEntity) {
        viewModel.dispatch(MoreSettingIntent.SetMicGainSupIntent(gainSupEntity))
    }

    /**
     * Set once the query branch is chosen. After that, neither query is sent again by this
     * instance.
     */
    private var hasQueriedMicGainByFirmwareVersion = false

    /**
     * Unknown firmware returns without setting the flag, so a later device info emission or
     * onResume tries again. Once the version is known, independent gain is queried on new firmware
     * and preset gain on older firmware.
     */
    private fun dispatchMicGainQueryByFirmwareVersion() {
        if (hasQueriedMicGainByFirmwareVersion) {
            LogUtil.i(TAG) { "skip mic gain query: already queried by firmware version" }
            return
        }
        val isNewFirmware = resolveNewFirmwareVersion()
        if (isNewFirmware == null) {
            LogUtil.i(TAG) { "skip mic gain query: sound card master version is unavailable" }
            return
        }
        hasQueriedMicGainByFirmwareVersion = true
        if (isNewFirmware) {
            viewModel.dispatch(MoreSettingIntent.GetIndependentTxGainIntent)
        } else {
            viewModel.dispatch(MoreSettingIntent.GetMicGainSupIntent)
        }
    }

    private fun sendNotPlugAndPlayEvent(isOpen: Boolean) {
        viewModel.dispatch(MoreSettingIntent.SetNotPlugAndPlayIntent(isOpen))
    }

    /**
     * Stores the port flags read by syncNoiseGateStateFor35mmOutput. It does not re-run the sync
     * itself.
     */
    fun update35mmPortRuntimeState(online: Boolean, output: Boolean) {
        is35mmPortOnline = online
        is35mmPortOutput = output
    }

    /**
     * Turns the gate off when the 3.5 mm port is online but set to output while the gate is on.
     * This mirrors canOperateNoiseGate, which refuses changes in that port state. It is skipped
     * while an update is in flight, so no second dispatch is queued, and it sends the current
     * threshold with the closed state.
     */
    fun syncNoiseGateStateFor35mmOutput() {
        if (is35mmPortOnline &&
            is35mmPortOutput &&
            noiseGateSwitchState == DeviceControlConstant.NoiseGateSwitchStatus.OPEN.value &&
            !isNoiseGateUpdating
        ) {
            noiseGateSwitchState = DeviceControlConstant.NoiseGateSwitchStatus.CLOSE.value
            updateNoiseGateSwitchView(false)
            isNoiseGateUpdating = true
            viewModel.dispatch(
                MoreSettingIntent.SetAudioNoiseGateParam(
                    HlAudioNoiseGateParamSetEntity(
                        HLSoundParamEntity(
                            paramChange = 1,
                            enable = noiseGateSwitchState,
                            streamType = DeviceControlConstant.AudioStreamType.TYPE_INS.value,
                            algoIndex = 0
                        ),
                        noiseGateParam
                    )
                )
            )
        }
    }

    override fun initFlow() {
        lifecycleScope.launch {
            // repeatOnLifecycle stops collection below STARTED and restarts it on each start, so
            // state is applied only while the screen is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect(MoreSettingStateCollector(this@MoreSettingActivity))
            }
        }
    }


    /**
     * Despite the name, sets the mic sampling buttons, with the old pair and the Version302 pair
     * together. A type that matches neither option deselects all four.
     */
    fun updateMicGainView(sampleType: Int) {
        val isMainSample24 = sampleType == DeviceControlConstant.MicSamplingType.SAMPLE_24_BIT.type
        val isMainSample32 = sampleType == DeviceControlConstant.MicSamplingType.SAMPLE_32_BIT.type
        binding.micSample24Btn.isSelected = isMainSample24
        binding.micSample32Btn.isSelected = isMainSample32
        binding.micSample24BtnVersion302.isSelected = isMainSample24
        binding.micSample32BtnVersion302.isSelected = isMainSample32
    }

    /**
     * Selects the sound card depth button that matches. Any other value deselects both.
     */
    fun updateRXSampleView(sampleDepth: Int) {
        binding.soundCardSample24Btn.isSelected =
            sampleDepth == DeviceControlConstant.MicSamplingType.SAMPLE_24_BIT.type
        binding.soundCardSample32Btn.isSelected =
            sampleDepth == DeviceControlConstant.MicSamplingType.SAMPLE_32_BIT.type
    }

    /**
     * Selects the preset whose gainSup equals the value. A value that matches no preset selects
     * none.
     */
    fun updateMicGainSupView(gainSup: Int) {
        LogUtil.d(TAG) { "updateMicGainSupView: gainSup = $gainSup" }
        binding.micGainsupNearBtn.isSelected =
            DeviceControlConstant.MicGain.GAIN_SUP_20_DB.gainSup == gainSup
        binding.micGainsupMidBtn.isSelected =
            DeviceControlConstant.MicGain.GAIN_SUP_26_DB.gainSup == gainSup
        binding.micGainsupFarBtn.isSelected =
            DeviceControlConstant.MicGain.GAIN_SUP_32_DB.gainSup == gainSup
    }


    /**
     * 3.5插口设置
     */
    fun update35PortTrackView(type: Int) {
        // Every type other than EVERY_REMIND is shown as continue-history.
        val valueRes = if (type == DeviceControlConstant.Audio35PortTrack.EVERY_REMIND.value) {
            R.string.option_35mm_every_remind
        } else {
            R.string.option_35mm_continue_history
        }
        binding.view35mmPlugTrack.setValue(getString(valueRes))
    }

    fun updateBeginnerProfessionView(mode: Int) {
        // Mode 0 is shown as novice mode and any other value as professional mode.
        val valueRes = if (mode == 0) {
            R.string.novice_mode
        } else {
            R.string.profession_mode
        }
        binding.viewAdjustVoice.setValue(getString(valueRes))
    }

    /**
     * 3.5插口的设置
     */
    fun update35PortDirectionView(direction: Int) {

        // A direction that is neither INPUT nor OUTPUT shows blank text.
        val value = when {
            direction == DeviceControlConstant.Audio35PortDirection.INPUT.value -> {
                getString(R.string.option_35mm_input)
            }

            direction == DeviceControlConstant.Audio35PortDirection.OUTPUT.value -> {
                getString(R.string.option_35mm_output)
            }

            else -> ""
        }

        binding.view35mmInputOutput.setValue(value)
    }

    /**
     * externalSwitch has no check-change listener, so setting isChecked sends nothing.
     */
    fun updateExternalSwitchView(isOpen: Boolean) {
        binding.externalSwitch.isChecked = isOpen
    }

    /**
     * The noise gate switch reacts only to clicks, so this redraw sends nothing. It does not
     * change noiseGateSwitchState.
     */
    fun updateNoiseGateSwitchView(isOpen: Boolean) {
        binding.noiseGateSwitch.isChecked = isOpen
    }

    fun updateMicNoiseReductionSwitchView(isOpen: Boolean) {
        binding.micNoiseReductionSwitch.isChecked = isOpen
    }

    private fun setLoudnessDetectionEvent() {
        // Runs after the switch toggles, so the new isChecked value is sent.
        binding.loudnessDetectionSwitch.setOnClickListener {
            viewModel.dispatch(
                MoreSettingIntent.SetLoudnessDetectionEnabled(
                    binding.loudnessDetectionSwitch.isChecked
                )
            )
        }
    }

    fun updateLoudnessDetectionSwitchView(isOpen: Boolean) {
        binding.loudnessDetectionSwitch.isChecked = isOpen
    }

    private fun isNewFirmwareVersion(): Boolean {
        // Treats an unknown version as old firmware.
        return resolveNewFirmwareVersion() == true
    }

    /**
     * Returns three states: null when the parsed version is zero or negative, meaning unknown, and
     * otherwise whether it reaches INDEPENDENT_TX_GAIN_MIN_VERSION.
     */
    private fun resolveNewFirmwareVersion(): Boolean? {
        val version = getSoundCardMasterVersionValue()
        if (version <= 0) return null
        return version >= INDEPENDENT_TX_GAIN_MIN_VERSION
    }

    /**
     * Reads the SOUND_CARD_MASTER entry. A missing map or entry passes an empty string to
     * removeLettersAndDotsToInt.
     */
    private fun getSoundCardMasterVersionValue(): Int {
        val entity = DeviceInfoRuntimeData.deviceInfoMap.value?.get(
            DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value
        )
        val swVersion = entity?.swVersion ?: ""
        return DeviceOTAHelper.removeLettersAndDotsToInt(swVersion)
    }

    /** 声卡主机版本不低于 4.0.0.1 时视为新结构固件 */
    private fun isNewStructureFirmwareVersion(): Boolean {
        val entity = DeviceInfoRuntimeData.deviceInfoMap.value?.get(
            DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value
        )
        val swVersion = entity?.swVersion ?: ""
        // An unset or blank version is not new structure. Any Throwable from the comparison also
        // counts as false.
        return try {
            swVersion.isNotBlank() && HexUtil.compareVersions(swVersion, "4.0.0.1") >= 0
        } catch (_: Throwable) {
            false
        }
    }

    /**
     * The two firmware checks are independent. One flag picks the mic sampling layout; new
     * structure hides USB auto adjust and the noise gate and shows loudness detection.
     */
    private fun updateVersionBasedUI() {
        // 按固件版本切换麦克风采样部分
        isNewFwVersion = isNewFirmwareVersion()
        val isNewStructure = isNewStructureFirmwareVersion()
        binding.clMicSamplingViewOld.visibility = if (isNewFwVersion) View.GONE else View.VISIBLE
        binding.clMicSamplingViewVersion302.visibility =
            if (isNewFwVersion) View.VISIBLE else View.GONE
        binding.clUsbOutputAutoSwitch.visibility = if (isNewStructure) View.GONE else View.VISIBLE
        binding.clTuningNoiseGate.visibility = if (isNewStructure) View.GONE else View.VISIBLE
        binding.clLoudnessDetection.visibility = if (isNewStructure) View.VISIBLE else View.GONE
    }

    /**
     * Each mic's gain row is visible only while that mic is online. Titles are numbered only when
     * both mics are online, and otherwise both use the generic title.
     */
    public fun updateMicOnlineVisibility(heartInfo: HLSoundHeartEntity) {
        val isBothOnline = heartInfo.mic1Online && heartInfo.mic2Online
        binding.layoutMic1Gainsup.visibility =
            if (heartInfo.mic1Online) View.VISIBLE else View.GONE
        binding.layoutMic2Gainsup.visibility =
            if (heartInfo.mic2Online) View.VISIBLE else View.GONE
        binding.tvMic1GainsupItemVersion302.text = getString(
            if (isBothOnline) R.string.title_mic1_gainsup
            else R.string.title_mic_gainsup
        )
        binding.tvMic2GainsupItemVersion302.text = getString(
            if (isBothOnline) R.string.title_mic2_gainsup
            else R.string.title_mic_gainsup
        )
    }


    // 独立Gain相关属性
    internal var independentTxGain = HLIndependentTxGainEntity()
    /**
     * Kept so that the progress callbacks can update the gear shown on the custom indicator. Null
     * until setupIndependentMicGainSeekbar runs.
     */
    internal var mic1Indicator: HlSeekBarIndicatorView? = null
    internal var mic2Indicator: HlSeekBarIndicatorView? = null
    /**
     * Guards against building listeners twice, since initView and initData can both request setup.
     */
    private var isIndependentMicGainSetup = false

    /**
     * Starting gears come from independentTxGain as it stands at setup time. For example, a raw
     * value of 26 shows gear 7; raw values below 20 clamp to gear 1 and above 32 to gear 13. A
     * user move to gear 9 on mic 1 sets tx1Gain to 28 and sends the whole entity, including the
     * current tx2Gain.
     */
    private fun setupIndependentMicGainSeekbar() {
        if (isIndependentMicGainSetup) return
        isIndependentMicGainSetup = true
        // 接口值 = 档位 + 19，seekbar 档位范围 1~13
        val mic1Display = (independentTxGain.tx1Gain - 19).coerceIn(1, 13)
        val mic2Display = (independentTxGain.tx2Gain - 19).coerceIn(1, 13)

        mic1Indicator = setupSingleMicSeekbar(
            binding.seekbarMic1Gainup,
            binding.tvMic1GainsupItemMessageVersion302,
            initValue = mic1Display,
            onProgress = { gear ->
                mic1Indicator?.setCurrentValueRaw(gear)
                binding.seekbarMic1Gainup.refreshCustomIndicatorLayout()
                updateGearLabel(binding.tvMic1GainsupItemMessageVersion302, gear)
            },
            onUserProgress = { gear ->
                independentTxGain.tx1Gain = gear + 19
                viewModel.dispatch(MoreSettingIntent.SetIndependentTxGainIntent(independentTxGain))
            },
            onStopTouchPost = {},
        )
        mic2Indicator = setupSingleMicSeekbar(
            binding.seekbarMic2Gainup,
            binding.tvMic2GainsupItemMessageVersion302,
            initValue = mic2Display,
            onProgress = { gear ->
                mic2Indicator?.setCurrentValueRaw(gear)
                binding.seekbarMic2Gainup.refreshCustomIndicatorLayout()
                updateGearLabel(binding.tvMic2GainsupItemMessageVersion302, gear)
            },
            onUserProgress = { gear ->
                independentTxGain.tx2Gain = gear + 19
                viewModel.dispatch(MoreSettingIntent.SetIndependentTxGainIntent(independentTxGain))
            },
            onStopTouchPost = {},
        )
    }

    /**
     * Sets a 1..13 whole-step range, the start position without a user flag, and a custom
     * indicator. onProgress runs on every change, including programmatic ones; onUserProgress runs
     * only for user moves to a new gear. The returned indicator is what the caller stores.
     */
    private fun setupSingleMicSeekbar(
        seekbar: HlAdvanceSeekbar,
        gearLabel: android.widget.TextView,
        initValue: Int,
        onProgress: (Int) -> Unit,
        onUserProgress: (Int) -> Unit,
        onStopTouchPost: (Int) -> Unit,
    ): HlSeekBarIndicatorView {
        seekbar.setMinAndMaxValue(1f, 13f, 1f)
        seekbar.setProgress(initValue.toFloat(), false)
        seekbar.setCustomIndicatorEnabled(true)
        val indicator = HlSeekBarIndicatorView(this)
        indicator.setCurrentValueRaw(initValue)
        seekbar.setCustomIndicatorView(indicator)

        var lastProgress = initValue
        seekbar.setOnSeekBarChangeListener(object : HlAdvanceSeekbar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: HlAdvanceSeekbar) {
            }

            override fun onProgressChanged(
                seekBar: HlAdvanceSeekbar,
                progressPercent: Float,
                value: Float,
                fromUser: Boolean
            ) {
                // The seekbar reports floats, so 6.6 rounds to gear 7.
                val currentValue = value.roundToInt()
                onProgress(currentValue)
                // lastProgress is local to each seekbar and advances only on user changes, so
                // dragging within one gear sends a single update.
                if (fromUser && currentValue != lastProgress) {
                    lastProgress = currentValue
                    onUserProgress(currentValue)
                }
            }

            override fun onStopTrackingTouch(seekBar: HlAdvanceSeekbar) {
                onStopTouchPost(seekBar.getProgress().roundToInt())
            }
        })
        return indicator
    }

    fun updateGearLabel(label: android.widget.TextView, value: Int) {
        // Formats the gear number into the label resource.
        label.text = getString(R.string.setting_mic_gain_gear, value)
    }

    private fun getSignedString(value: Int): String {
        val signed = value - ABS_GAIN
        return "${signed}dB"
    }



    /**
     *
     *  恢复出厂设置按钮的弹窗
     */
    private fun showFactoryResetDialog() {
        // The negative button does nothing. The positive button counts the reset and dispatches
        // RestoreFactoryIntent.
        DialogShowingManager.showFactoryResetDialog(
            this,
            onNegativeClick = {

            },
            onPositiveClick = {
                C6201AnalyticsReporter.reportCount(
                    eventId = "factory_reset_times",
                    count = 1
                )
                viewModel.dispatch(MoreSettingIntent.RestoreFactoryIntent)
            }
        )
    }


    override fun onStop() {
        super.onStop()
        // Pairs with the device info request in onStart.
        viewModel.dispatch(MoreSettingIntent.StopHeartIntent)
    }

    override fun onDestroy() {
        // Dismissing before destruction keeps the popup window from outliving the activity. The
        // view model's upgrade-check retry is cancelled before the base class tears down.
        usbOutputHelpTipPopup?.dismiss()
        usbOutputHelpTipPopup = null
        viewModel.cancelUpgradeCheckRetry()
        super.onDestroy()
    }
}
