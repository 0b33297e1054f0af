/*
 * Shows and controls a multi-transmitter microphone set reached either over Bluetooth LE or over
 * USB, and turns each user change into an intent sent through mViewModel.dispatch. onStart
 * registers the Bluetooth receiver, builds the updater, picks the two- or four-mic version map,
 * attaches the view model's listeners and starts a chain of version and info queries spaced by
 * timed delays on mainScope. initView wires every control, and initObserver collects UI state
 * while the activity is started. The public update and show methods redraw views or show toasts
 * from device values. Mode flags such as channelMode, timeMode, isTimeSwitchOpen and
 * recordingIsOpen are kept across these calls and gate which commands may be sent. onStop undoes
 * what onStart set up, and onDestroy cancels coroutines and clears state shared through
 * DeviceDataManager.
 */
package com.syralix.blemic.device

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.SeekBar
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.ClickUtils
import com.clj.fastble.BleManager
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.syralix.application.common.base.BaseDialog
import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.protocol.Protocol
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.Utils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.common.widget.CountDownDialog
import com.syralix.application.common.widget.LoadingDialog
import com.syralix.application.httpcommon.download.FirmwareDownloadInfo
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.databinding.ActivityDeviceBleBinding
import com.syralix.blemic.gain.GainGuideActivity
import com.syralix.blemic.manager.DataHandleManager
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.blemic.setting.SettingActivity
import com.syralix.blemic.utils.AudioRecordUtils
import com.syralix.blemic.widget.UpdateAppHelper
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.comm.ble.listener.IBleReceiverCallback
import com.syralix.larkc1.shared_resource.R
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.util.LogUtil
import com.syralix.util.ProductBuildUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.AnimationUtils
import unnamed.MomaDevice

/**
 * Implements AudioRecordUtils.PermissionCallback so that AudioRecordUtils can call back into
 * onPermissionGranted, and inflates its views through ActivityDeviceBleBinding::inflate.
 */
class HLBleDeviceActivity :
    BaseActivity<ActivityDeviceBleBinding>(ActivityDeviceBleBinding::inflate, false),
    AudioRecordUtils.PermissionCallback {

    companion object {
        const val TAG = "HLBleDeviceActivity_TAG"

        /**
         * Base step for query spacing: getIsSupportFourMic waits 3 × 100 = 300 ms, and
         * getDeviceAllInfo waits 2 × 100 = 200 ms between requests.
         */
        const val DELAY_TIME = 100L
        /**
         * Pause between stopping and restarting level metering when the channel type changes in
         * updateVocalTractState.
         */
        const val AUDIO_RECORD_DELAY_TIME = 200L

        /**
         * Charge flags are compared only against CHARGE_ING, so any value other than 2 is drawn as
         * not charging.
         */
        const val CHARGE_NOT = 1
        const val CHARGE_ING = 2

        const val IS_OPEN_STATE = 1
        /**
         * Value sent with SetUacModeIntent and matched in updateUacModeState for the 24-bit choice
         * under the USB clock source.
         */
        const val UAC_SAMPLE_24_BIT = 0
        /**
         * remainTxRecordTime reports only when the remaining value is at most 20, and shows it
         * divided by 10, so 20 is displayed as 2.0.
         */
        const val RECORD_TIME = 20

        /**
         * Offset added only to the noise label: seek bar progress 0 is shown as 5 and progress 10
         * as 15, while the raw progress is what gets sent.
         */
        private const val ABS_NOISE = 5
        /**
         * Subtracted by getSignedString to turn gain progress into a signed label: 20 becomes "0",
         * 35 becomes "15" and 0 becomes "-20".
         */
        private const val ABS_GAIN = 20

        const val SET_SUCCESS = 0
        const val SET_CMD_RESPONSE = 2

        /**
         * After 10 000 ms a still-visible reconnect loading dialog is dismissed, and a
         * connect-fail toast is shown.
         */
        private const val CONNECT_LOAD_TIME_OUT = 10 * 1000L
    }

    /**
     * Created again on every onStart around the new HUpdater, and released in onDestroy.
     */
    private var updateHelper: UpdateAppHelper? = null
    /**
     * Set to true when the user confirms the cancel-pair dialog.
     */
    private var clickDisconnect: Boolean = false
    /**
     * Last channel type given to level metering; updateVocalTractState restarts metering only when
     * a new type differs from this.
     */
    private var channelMode = DeviceConnectVariable.VocalTractType.MONO.type
    /**
     * True for the mobile and camera product ids, which are the USB variants; it is set in
     * initView and controls the identify row and the TX3/TX4 version queries.
     */
    private var is6701UsbDevice = false
    private var is6701UsbMobile = false
    /**
     * Set in initView: PRODUCT_6701_BOX when the service is in BLE mode, otherwise the id stored
     * in HlDevice.
     */
    private var productId = 0
    val mViewModel: BleDeviceControlViewModel by viewModels()
    /**
     * Shown while a reconnect is in progress, and auto-dismissed by the timeout job in
     * showLoadingDialog.
     */
    private val loadingDialog by lazy { LoadingDialog(this@HLBleDeviceActivity) }
    /**
     * Main-thread scope not bound to the lifecycle: the delayed query chains launched here keep
     * running after onStop, until onDestroy cancels the scope.
     */
    val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private var loadingTimeoutJob: Job? = null
    var audioRecordUtils: AudioRecordUtils? = null
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Heartbeat that sends GetHeartInfoIntent and reposts itself every 3000 ms.
     * onPermissionGranted first posts it in USB mode, and onStop removes it.
     */
    private val mRunnable = object : Runnable {
        override fun run() {
            LogUtil.d(TAG) { "run: get_Heart" }
            mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetHeartInfoIntent)
            mHandler.postDelayed(this, 3000)
        }
    }
    /**
     * Together with timeMode, blocks stereo and audio-track selection unless the product is the
     * USB mobile one or the mode is MODE_THREE.
     */
    var isTimeSwitchOpen = false
    /**
     * onEvent checks whether this dialog is visible before it finishes the activity on a USB
     * detach.
     */
    var countDownDialog = CountDownDialog()
    /**
     * While true, the 32-bit and 24-bit sample options refuse changes and show a toast.
     */
    var recordingIsOpen = false

    /**
     * Last remaining-record value already reported for each transmitter, kept so that repeated
     * values do not toast again; remainTxRecordTime itself updates only the TX1 and TX2 fields.
     */
    private var preTx1Time = 0
    private var preTx2Time = 0
    var preTx3Time = 0
    var preTx4Time = 0

    var timeMode = DeviceConnectVariable.TcMode.MODE_ONE.type

    /**
     * Replaced with a new HUpdater on every onStart.
     */
    var mUpdater: HUpdater? = null
    /**
     * Reset to a new FirmwareDownloadInfo on every onStart.
     */
    var mLastsDeviceInfo: FirmwareDownloadInfo? = null
    /**
     * On confirm, the dialog closes, the disconnect is recorded, a disconnect is dispatched if a
     * device is known, BLE auto-reconnect is switched off and the activity finishes. The reconnect
     * flag is cleared before finish, so leaving the screen this way does not trigger a reconnect.
     */
    private val cancelPairDialog by lazy {
        BaseDialog(this@HLBleDeviceActivity).apply {
            setTitle(getString(R.string.btn_cancel_connect))
            setMessage(getString(R.string.dialog_content_unpair))
            setNegativeButton(
                getString(R.string.dialog_cancel)
            ) {
                dismiss()
            }
            setPositiveButton(
                getString(R.string.dialog_confirm)
            ) {
                dismiss()
                clickDisconnect = true
                momaDevice?.let {
                    mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.DisconnectDeviceIntent(this@HLBleDeviceActivity,
                        it)
                    )
                }
                DeviceConnectVariable.setIsBleNeedReconnect(false)
                finish()
            }
        }
    }
    /**
     * Read from DeviceHandleManager in onStart; when it is null, reconnect and disconnect dispatch
     * nothing.
     */
    private var momaDevice: MomaDevice? = null
    /**
     * Last sampling type the user picked through the 32-bit or 24-bit option.
     */
    private var setSampleType: Int = 0

    /**
     * Registers for EventBus so that detach events reach onEvent, and shows the info loading
     * dialog, which closes by itself after 3 s.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        showLoadingInfoDialog()
        initEdgeToEdgeAdapter()
    }

    /**
     * Draws under transparent dark system bars, then pads the title bar and the device view by the
     * bar insets so that content stays clear of them.
     */
    private fun initEdgeToEdgeAdapter() {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES exists only from API 28 (P), hence the version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        WindowInsetsHelper.setStatusBarInsets(binding.titleBarView)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.bleDeviceView)
    }

    /**
     * Everything set up here is undone in onStop, so each return to the foreground rebuilds the
     * listeners, the receiver, the updater and the metering.
     */
    override fun onStart() {
        super.onStart()
        DeviceHandleManager.registerBleReceiver(this, bleStatusReceiver)
        mUpdater = HUpdater()
        updateHelper = UpdateAppHelper(this, mUpdater!!)
        mLastsDeviceInfo = FirmwareDownloadInfo("", "", "")
        // Picks the version-info map that fits the current mic mode before any version query is
        // sent.
        DeviceDataManager.deviceVersionInfoMap.value = if (DeviceDataManager.is6701FourMicMode()) {
            DeviceConnectVariable.getFourMicOneRxMap(this)
        } else {
            DeviceConnectVariable.getTwoMicOneRxMap(this)
        }
        momaDevice = DeviceHandleManager.getDevice()
        // BLE mode forces HlDevice.productId to the box product, attaches the listener to the
        // current device and shows either the device panels or the reconnect panel, based on the
        // connection state.
        if (ServiceManager.bleService().isBle()) {
            HlDevice.productId = Product.PRODUCT_6701_BOX
            momaDevice?.let {
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.AddListener(this@HLBleDeviceActivity,
                    it)
                )
                LogUtil.i(TAG) { "initData device_mac:: ${it.deviceInfo.address}" }
            }
            updateBleDeviceView(DeviceHandleManager.isConnect())
        } else {
            // USB mode attaches the listener without a device and passes the USB connect type as
            // its ordinal.
            mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.AddListener(this@HLBleDeviceActivity,
                null, connectType = DeviceConnectVariable.ConnectType.USB_CONNECT_TYPE.ordinal))
        }
        // Starts the staggered version and info queries.
        getIsSupportFourMic()
        // On an S8801 host, metering and the update check are skipped and onPermissionGranted is
        // called directly, so the USB heartbeat still starts.
        if (ProductBuildUtil.isS8801Host()) {
            onPermissionGranted()
        } else {
            // Metering draws into uvProgress for the current channelMode and calls back into this
            // activity through PermissionCallback.
            audioRecordUtils = AudioRecordUtils(this@HLBleDeviceActivity, binding.uvProgress, this)
            audioRecordUtils?.getNoiseLevel(channelMode)
            updateHelper?.checkUpdate(true, hasDev = true)
        }
    }

    /**
     * Starts the heartbeat only in USB mode, with the first tick after 1000 ms; in BLE mode
     * nothing is posted.
     */
    override fun onPermissionGranted() {
        if (!ServiceManager.bleService().isBle()) {
            mHandler.postDelayed(mRunnable, 1000L)
        }
    }

    /**
     * The product flags are computed first, because many listeners and visibility rules below read
     * productId, is6701UsbDevice and is6701UsbMobile.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        DataHandleManager.init()
        productId = if (ServiceManager.bleService().isBle()) Product.PRODUCT_6701_BOX else HlDevice.productId
        is6701UsbDevice =
            productId == Product.PRODUCT_6701_MOBILE || productId == Product.PRODUCT_6701_CAMERA
        is6701UsbMobile = productId == Product.PRODUCT_6701_MOBILE
        DeviceDataManager.reset6701ConnectStatusToastState()
        binding.run {
            titleBarView.run {
                setTitle(getString(DeviceCompat.getDeviceName(productId)))
                setOnTitleBarListener(object : OnTitleBarListener {
                    override fun onLeftClick(titleBar: TitleBar) {
                        super.onLeftClick(titleBar)
                        // The back arrow goes through onBackPressed, so it also clears both
                        // reconnect flags.
                        onBackPressed()
                    }
                })
            }
            // The gain guide opens only when the network is available; otherwise a toast is shown.
            tvGainGuide.setOnClickListener {
                if (DeviceDataManager.isNetworkAvailable(this@HLBleDeviceActivity)) {
                    startActivity(Intent(this@HLBleDeviceActivity, GainGuideActivity::class.java))
                } else {
                    AcToastUtils.showShortToast(getString(R.string.network_unconnected))
                }
            }
            ivSetting.setOnClickListener {
                val intent = Intent(this@HLBleDeviceActivity, SettingActivity::class.java).apply {
                    this.putExtra("productId", productId)
                }
                startActivity(intent)
            }
            // The picture always uses the box product's image, whatever productId holds.
            ivDevicePicture.setImageResource(DeviceCompat.getDeviceAd(Product.PRODUCT_6701_BOX))
            // The disconnect text is visible only in BLE mode.
            tvDisconnect.visibility = DeviceDataManager.getVisibilityByBoolean(ServiceManager.bleService().isBle())
            tvDisconnect.setOnClickListener { showCancelPairDialog() }

            // 声音外发开关和锁麦开关
            voiceOutgoingSwitch.setOnCheckedChangeListener { button, isOpen ->
                if (!button.isPressed) return@setOnCheckedChangeListener
                // The isPressed guard makes these switches dispatch only on user touches; calls to
                // setChecked from code, as in updateNoiseLevelState and updateTxIdentifyState,
                // also fire the listener but send nothing.
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetRxOutSwitchIntent(isOpen))
            }
            lockMicSwitch.setOnCheckedChangeListener { button, isOpen ->
                if (!button.isPressed) return@setOnCheckedChangeListener
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetMicLockIntent(isOpen))
            }
            noiseReductionSwitch.setOnCheckedChangeListener { button, isChecked ->
                if (!button.isPressed) return@setOnCheckedChangeListener
                // Noise reduction can change only while at least one transmitter reports online;
                // otherwise the switch is flipped back.
                if (!isAllowSet()) {
                    AcToastUtils.showShortToast(R.string.mic_offline_tip)
                    button.isChecked = !isChecked
                    return@setOnCheckedChangeListener
                }

                // Redraws the switch and level view first, then sends the new state with the
                // current seek bar level.
                updateNoiseLevelState(isChecked, progressbarNoise.progress)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetNoiseLevelIntent(isChecked,
                    progressbarNoise.progress))
            }
            progressbarNoise.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean,
                ) {
                    seekBar?.progress = progress
                    // The label shows progress plus ABS_NOISE, for example progress 3 as 8.
                    tvNoiseValue.text = "${progress + ABS_NOISE}"
                }

                // Touching the bar turns noise reduction on in the UI and reveals the level view.
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    seekBar?.let { updateNoiseLevelState(true, it.progress) }
                }

                // The level is sent only when the finger lifts, so dragging sends one command;
                // that command always has noise reduction enabled.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    seekBar?.let {
                        mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetNoiseLevelIntent(true,
                            it.progress))
                    }
                }
            })
            // Preset buttons send the dynamic gain type with their level plus the four current mic
            // progress values. With the dynamic type, updateVoiceGainState changes only drawables
            // and the preset highlight, not progress.
            gainStrong.setOnClickListener {
                updateVoiceGainState(DeviceConnectVariable.VoiceGainType.DYNAMIC_GAIN.ordinal,
                    DeviceConnectVariable.VoiceGainLevel.STRONG_GAIN.level,
                    progressbarGainMic1.progress,
                    progressbarGainMic2.progress,
                    progressbarGainMic3.progress,
                    progressbarGainMic4.progress)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetVoiceGainIntent(DeviceConnectVariable.VoiceGainType.DYNAMIC_GAIN.ordinal,
                    DeviceConnectVariable.VoiceGainLevel.STRONG_GAIN.level,
                    progressbarGainMic1.progress,
                    progressbarGainMic2.progress,
                    progressbarGainMic3.progress,
                    progressbarGainMic4.progress))
            }

            gainMedium.setOnClickListener {
                updateVoiceGainState(DeviceConnectVariable.VoiceGainType.DYNAMIC_GAIN.ordinal,
                    DeviceConnectVariable.VoiceGainLevel.MEDIUM_GAIN.level,
                    progressbarGainMic1.progress,
                    progressbarGainMic2.progress,
                    progressbarGainMic3.progress,
                    progressbarGainMic4.progress)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetVoiceGainIntent(DeviceConnectVariable.VoiceGainType.DYNAMIC_GAIN.ordinal,
                    DeviceConnectVariable.VoiceGainLevel.MEDIUM_GAIN.level,
                    progressbarGainMic1.progress,
                    progressbarGainMic2.progress,
                    progressbarGainMic3.progress,
                    progressbarGainMic4.progress))
            }

            gainWeak.setOnClickListener {
                updateVoiceGainState(DeviceConnectVariable.VoiceGainType.DYNAMIC_GAIN.ordinal,
                    DeviceConnectVariable.VoiceGainLevel.WEAK_GAIN.level,
                    progressbarGainMic1.progress,
                    progressbarGainMic2.progress,
                    progressbarGainMic3.progress,
                    progressbarGainMic4.progress)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetVoiceGainIntent(DeviceConnectVariable.VoiceGainType.DYNAMIC_GAIN.ordinal,
                    DeviceConnectVariable.VoiceGainLevel.WEAK_GAIN.level,
                    progressbarGainMic1.progress,
                    progressbarGainMic2.progress,
                    progressbarGainMic3.progress,
                    progressbarGainMic4.progress))
            }

            // isNotFastClick drops a channel click that comes within 400 ms of the last accepted
            // one.
            ivMono.setOnClickListener {
                if (isNotFastClick()) {
                    updateVocalTractState(DeviceConnectVariable.VocalTractType.MONO.type)
                    mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetVocalTractIntent(DeviceConnectVariable.VocalTractType.MONO.type))
                }
            }

            ivStereo.setOnClickListener {
                // Stereo is refused while the time-code switch is open and the mode is not
                // MODE_THREE, except on the USB mobile product.
                if (!is6701UsbMobile && isTimeSwitchOpen && timeMode != DeviceConnectVariable.TcMode.MODE_THREE.type) {
                    AcToastUtils.showShortToast(getString(R.string.toast_unavailable_stereo))
                    return@setOnClickListener
                }
                if (isNotFastClick()) {
                    updateVocalTractState(DeviceConnectVariable.VocalTractType.STEREO.type)
                    mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetVocalTractIntent(DeviceConnectVariable.VocalTractType.STEREO.type))
                }
            }
            ivAudioTrack.setOnClickListener {
                if (!is6701UsbMobile && isTimeSwitchOpen && timeMode != DeviceConnectVariable.TcMode.MODE_THREE.type) {
                    AcToastUtils.showShortToast(getString(R.string.toast_unavailable_audio_track))
                    return@setOnClickListener
                }
                // Audio-track mode is accepted only for the box product.
                if (productId != Product.PRODUCT_6701_BOX) {
                    AcToastUtils.showShortToast(getString(R.string.toast_voice_mode))
                    return@setOnClickListener
                }
                if (isNotFastClick()) {
                    updateVocalTractState(DeviceConnectVariable.VocalTractType.AudioTrack.type)
                    mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetVocalTractIntent(DeviceConnectVariable.VocalTractType.AudioTrack.type))
                }
            }

            // sampling clock source
            internalSampleBtn.isSelected = true

            // The internal and USB clock-source buttons are mutually exclusive; choosing internal
            // sends nothing, while choosing USB asks the device for its UAC mode.
            internalSampleBtn.setOnClickListener {
                it.isSelected = true
                usbSampleBtn.isSelected = false
            }

            usbSampleBtn.setOnClickListener {
                it.isSelected = true
                internalSampleBtn.isSelected = false
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetUacModeIntent)
            }

            // sample
            clSample32Option.setOnClickListener {
                // 32-bit sampling is refused while recording, and it is not offered under the USB
                // clock source.
                if (recordingIsOpen) {
                    AcToastUtils.showShortToast(R.string.toast_record_status)
                    return@setOnClickListener
                }
                if (binding.usbSampleBtn.isSelected) {
                    AcToastUtils.showShortToast(getString(R.string.toast_ios_device_supported))
                } else {
                    updateRxSamplingState(DeviceConnectVariable.RxSamplingType.SAMPLE_32_BIT.type)
                    setSampleType = DeviceConnectVariable.RxSamplingType.SAMPLE_32_BIT.type
                    mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetRxSamplingIntent(DeviceConnectVariable.RxSamplingType.SAMPLE_32_BIT.type))
                }
            }

            // The two update calls each check which clock source is selected, so only one of them
            // changes the view; the intent sent also follows the source.
            clSample24Option.setOnClickListener {
                if (recordingIsOpen) {
                    AcToastUtils.showShortToast(R.string.toast_record_status)
                    return@setOnClickListener
                }
                updateRxSamplingState(DeviceConnectVariable.RxSamplingType.SAMPLE_24_BIT.type)
                updateUacModeState(UAC_SAMPLE_24_BIT)
                setSampleType = DeviceConnectVariable.RxSamplingType.SAMPLE_24_BIT.type
                if (binding.usbSampleBtn.isSelected) {
                    mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetUacModeIntent(UAC_SAMPLE_24_BIT))
                } else {
                    mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetRxSamplingIntent(DeviceConnectVariable.RxSamplingType.SAMPLE_24_BIT.type))
                }
            }

            //  gain
            progressbarGainMic1.setOnSeekBarChangeListener(GainMic1SeekBarListener(binding, this@HLBleDeviceActivity))
            // Each gain bar gets its own listener object, which is given the binding and this
            // activity.
            progressbarGainMic2.setOnSeekBarChangeListener(GainMic2SeekBarListener(binding, this@HLBleDeviceActivity))
            progressbarGainMic3.setOnSeekBarChangeListener(GainMic3SeekBarListener(binding, this@HLBleDeviceActivity))
            progressbarGainMic4.setOnSeekBarChangeListener(GainMic4SeekBarListener(binding, this@HLBleDeviceActivity))

            // Shows the loading dialog with its 10 s timeout, then dispatches a connect for the
            // known device; if momaDevice is null, nothing happens.
            btnReconnect.setOnClickListener {
                momaDevice?.let {
                    showLoadingDialog(true)
                    mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.ConnectDeviceIntent(this@HLBleDeviceActivity,
                        it))
                }
            }
            // 取消配对
            btnCancelConnect.setOnClickListener { showCancelPairDialog() }
            // Time Code
            clTimeCodeSet.visibility = DeviceDataManager.getVisibilityByBoolean(productId != Product.PRODUCT_6701_MOBILE)
            // The time-code row is hidden for the mobile product.
            clTimeCodeSet.setOnClickListener {
                startActivity(Intent(this@HLBleDeviceActivity, TimeCodeActivity::class.java))
            }
            // TX identify is offered only on the USB mobile and camera products.
            txIdentifyView.visibility = DeviceDataManager.getVisibilityByBoolean(is6701UsbDevice)
            txIdentifySwitch.setOnCheckedChangeListener { button, isOpen ->
                if (!button.isPressed) return@setOnCheckedChangeListener
                updateTxIdentifyState(isOpen)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetTxIdentifyIntent(isOpen))
            }
            btn4mic1rx.setOnClickListener {
                // Asks for the opposite of the current mode: in two-mic mode it requests four
                // mics, and in four-mic mode it requests two.
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetMicQuantityIntent(!DeviceDataManager.is6701FourMicMode()))
            }
            rxPairBtn.setOnClickListener {
                // Dispatches pairing and then enters the loading state, which also starts a
                // timeout check.
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SetMobileRxPairIntent)
                updateRxPairState(true)
            }
            // Single-debounced, so rapid taps open the monitor screen only once.
            ClickUtils.applySingleDebouncing(clWirelessMonitor) {
                startActivity(Intent(this@HLBleDeviceActivity, WirelessMonitorActivity::class.java))
            }
        }
    }

    override fun initData() {

    }

    @SuppressLint("SetTextI18n")
    override fun initObserver() {
        // repeatOnLifecycle restarts collection on each start and cancels it on stop, so views
        // update only while the screen is visible.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                binding.run {
                    /* Collect the data to the UI */
                    collectUiState()
                }
            }
        }
    }

    /**
     * Finishes on a USB detach only when this activity is on top and the countdown dialog is not
     * visible.
     */
    @Subscribe
    fun onEvent(event: DeviceDetachedEvent) {
        LogUtil.d(TAG) { "onEvent_Detached: " }
        if (isActivityOnTop() && !countDownDialog.isVisible) {
            this.finish()
        }
    }

    /**
     * Asks for the RX version at once, then after 300 ms on mainScope chooses between the
     * mic-quantity query and the full info chain.
     */
    fun getIsSupportFourMic() {
        getDeviceVersionInfo(DeviceConnectVariable.DeviceType.RX)
        mainScope.launch {
            delay(DELAY_TIME * 3)
            getFourModeOrVersion()
        }
    }

    /**
     * Newer USB devices are asked for their mic quantity first; for them the full chain starts
     * from updateFourMicOneRxState, which calls getDeviceAllInfo.
     */
    private fun getFourModeOrVersion() {
        if (DeviceDataManager.isNew6701USBDevice()) {
            getIsFourMicMode()
        } else {
            getDeviceAllInfo()
        }
    }

    private fun getIsFourMicMode() {
        mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetMicQuantityIntent)
    }

    private fun getDeviceVersionInfo(deviceType: DeviceConnectVariable.DeviceType) {
        mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetDeviceVersionIntent(deviceType.type))
    }

    /**
     * Timeline from launch in two-mic mode: RX at 200 ms, BOX at 400, TX1 at 600, TX2 at 800, all
     * info at 1000 and time sync at 1200, plus the identify query at 1300 in USB mode. USB
     * four-mic mode inserts TX3 and TX4, shifting the later steps by 400 ms. The chain runs on
     * mainScope, so it continues past onStop.
     */
    private fun getDeviceAllInfo() {
        mainScope.launch {
            delay(DELAY_TIME * 2)
            getDeviceVersionInfo(DeviceConnectVariable.DeviceType.RX)
            delay(DELAY_TIME * 2)
            getDeviceVersionInfo(DeviceConnectVariable.DeviceType.BOX)
            delay(DELAY_TIME * 2)
            getDeviceVersionInfo(DeviceConnectVariable.DeviceType.TX1)
            delay(DELAY_TIME * 2)
            getDeviceVersionInfo(DeviceConnectVariable.DeviceType.TX2)
            if (DeviceDataManager.is6701FourMicMode() && is6701UsbDevice) {
                delay(DELAY_TIME * 2)
                getDeviceVersionInfo(DeviceConnectVariable.DeviceType.TX3)
                delay(DELAY_TIME * 2)
                getDeviceVersionInfo(DeviceConnectVariable.DeviceType.TX4)
            }
            delay(DELAY_TIME * 2)
            // Full info is requested only when BLE is connected or the product is a USB variant.
            if (DeviceHandleManager.isConnect() || is6701UsbDevice) {
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetDeviceAllInfoIntent)
            }
            delay(DELAY_TIME * 2)
            mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.SynchronizeSystemTimeIntent(Utils.localZoneTime()))
            if (!ServiceManager.bleService().isBle()) {
                delay(DELAY_TIME)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetTxIdentifyIntent)
            }
        }
    }

    /**
     * Shows the settings and device panels when true and the reconnect panel when false;
     * bleStateOff calls it with false.
     */
    fun updateBleDeviceView(isShow: Boolean) {
        binding.run {
            settingView.visibility = DeviceDataManager.getVisibilityByBoolean(isShow)
            bleDeviceView.visibility = DeviceDataManager.getVisibilityByBoolean(isShow)
            reconnectView.visibility = DeviceDataManager.getVisibilityByBoolean(!isShow)
        }
    }

    /**
     * Has an effect only under the internal clock source; under USB, updateUacModeState draws the
     * sample buttons instead.
     */
    fun updateRxSamplingState(sampleType: Int) {
        if (binding.internalSampleBtn.isSelected) {
            binding.sample32Btn.isSelected = sampleType == DeviceConnectVariable.RxSamplingType.SAMPLE_32_BIT.type
            binding.sample24Btn.isSelected = sampleType == DeviceConnectVariable.RxSamplingType.SAMPLE_24_BIT.type
        }
    }

    /**
     * Under the USB clock source, 32-bit is always deselected and 24-bit is selected only for
     * UAC_SAMPLE_24_BIT.
     */
    fun updateUacModeState(sampleType: Int) {
        if (binding.usbSampleBtn.isSelected) {
            binding.sample32Btn.isSelected = false
            binding.sample24Btn.isSelected = sampleType == UAC_SAMPLE_24_BIT
        }
    }

    /**
     * Highlights the chosen channel icon. On a real change it stops metering, waits 200 ms and
     * restarts it with the new channel type, on mainScope.
     */
    fun updateVocalTractState(channelType: Int) {
        binding.run {
            ivMono.isSelected = channelType == DeviceConnectVariable.VocalTractType.MONO.type
            ivStereo.isSelected = channelType == DeviceConnectVariable.VocalTractType.STEREO.type
            ivAudioTrack.isSelected = channelType == DeviceConnectVariable.VocalTractType.AudioTrack.type
            if (channelType != channelMode) {
                channelMode = channelType
                mainScope.launch {
                    audioRecordUtils?.stop()
                    delay(AUDIO_RECORD_DELAY_TIME)
                    audioRecordUtils?.getNoiseLevel(channelType)
                }
            }
        }
    }

    /**
     * With the dynamic type, the bars get the "d" drawable and only the matching preset is
     * highlighted. With any other type, the bars get the "n" drawable, progress and labels are
     * set, and all presets are cleared. mic3Gain and mic4Gain are applied only when not null; for
     * example mic1Gain 26 shows "6".
     */
    fun updateVoiceGainState(
        gainType: Int,
        gainValue: Int,
        mic1Gain: Int,
        mic2Gain: Int,
        mic3Gain: Int?,
        mic4Gain: Int?,
    ) {
        if (gainType == DeviceConnectVariable.VoiceGainType.DYNAMIC_GAIN.ordinal) {
            binding.progressbarGainMic1.progressDrawable = ContextCompat.getDrawable(this,
                com.syralix.blemic.R.drawable.bg_gain_progressbar_d)
            binding.progressbarGainMic2.progressDrawable = ContextCompat.getDrawable(this,
                com.syralix.blemic.R.drawable.bg_gain_progressbar_d)
            binding.progressbarGainMic3.progressDrawable = ContextCompat.getDrawable(this,
                com.syralix.blemic.R.drawable.bg_gain_progressbar_d)
            binding.progressbarGainMic4.progressDrawable = ContextCompat.getDrawable(this,
                com.syralix.blemic.R.drawable.bg_gain_progressbar_d)

            binding.gainStrong.isSelected = gainValue == DeviceConnectVariable.VoiceGainLevel.STRONG_GAIN.level
            binding.gainMedium.isSelected = gainValue == DeviceConnectVariable.VoiceGainLevel.MEDIUM_GAIN.level
            binding.gainWeak.isSelected = gainValue == DeviceConnectVariable.VoiceGainLevel.WEAK_GAIN.level
        } else {
            binding.progressbarGainMic1.progressDrawable = ContextCompat.getDrawable(this,
                com.syralix.blemic.R.drawable.bg_gain_progressbar_n)
            binding.progressbarGainMic1.progress = mic1Gain
            binding.tvGainMic1.text = mic1Gain.getSignedString()
            binding.progressbarGainMic2.progressDrawable = ContextCompat.getDrawable(this,
                com.syralix.blemic.R.drawable.bg_gain_progressbar_n)
            binding.progressbarGainMic2.progress = mic2Gain
            binding.tvGainMic2.text = mic2Gain.getSignedString()
            binding.progressbarGainMic3.progressDrawable = ContextCompat.getDrawable(this,
                com.syralix.blemic.R.drawable.bg_gain_progressbar_n)
            if (mic3Gain != null) {
                binding.progressbarGainMic3.progress = mic3Gain
                binding.tvGainMic3.text = mic3Gain.getSignedString()
            }
            binding.progressbarGainMic4.progressDrawable = ContextCompat.getDrawable(this,
                com.syralix.blemic.R.drawable.bg_gain_progressbar_n)
            if (mic4Gain != null) {
                binding.progressbarGainMic4.progress = mic4Gain
                binding.tvGainMic4.text = mic4Gain.getSignedString()

            }
            binding.gainStrong.isSelected = false
            binding.gainMedium.isSelected = false
            binding.gainWeak.isSelected = false
        }
    }

    /**
     * setChecked here fires the switch listener, but its isPressed guard keeps that from sending a
     * command.
     */
    fun updateNoiseLevelState(noiseState: Boolean, noiseType: Int) {
        binding.run {
            noiseReductionSwitch.setChecked(noiseState)
            noiseLevelView.visibility = DeviceDataManager.getVisibilityByBoolean(noiseState)
            progressbarNoise.progress = noiseType
        }
    }

    /**
     * For each transmitter, the battery is recorded in DeviceDataManager, the clip and text show
     * only when connected and the level is power / 100 (75 becomes 0.75). TX3 and TX4 use the
     * imBattery5Out and imBattery6Out icons; other device types are ignored.
     */
    fun updateTxState(
        txType: Protocol.HLDeviceType,
        txConnectState: Boolean,
        txPower: Int,
        isCharging: Int,
    ) {
        when (txType) {
            Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1 -> {
                DeviceDataManager.recordTxBattery(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1, txPower)
                binding.run {
                    batteryMic1Clip.visibility = DeviceDataManager.getVisibilityByBoolean(txConnectState)
                    mic1Battery.visibility = DeviceDataManager.getVisibilityByBoolean(txConnectState)
                    batteryMic1Clip.isCharging = isCharging == CHARGE_ING
                    batteryMic1Clip.batteryLevel = txPower / 100.0f
                    mic1Battery.text = "$txPower%"
                    imBattery1Out.background = getDrawable(if (txConnectState) com.syralix.blemic.R.drawable.ic_battery else com.syralix.blemic.R.drawable.ic_battery_disconnect)
                }
            }

            Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2 -> {
                DeviceDataManager.recordTxBattery(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2, txPower)
                binding.run {
                    batteryMic2Clip.visibility = DeviceDataManager.getVisibilityByBoolean(txConnectState)
                    mic2Battery.visibility = DeviceDataManager.getVisibilityByBoolean(txConnectState)
                    batteryMic2Clip.isCharging = isCharging == CHARGE_ING
                    batteryMic2Clip.batteryLevel = txPower / 100.0f
                    mic2Battery.text = "$txPower%"
                    imBattery2Out.background = getDrawable(if (txConnectState) com.syralix.blemic.R.drawable.ic_battery else com.syralix.blemic.R.drawable.ic_battery_disconnect)
                }
            }

            Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3 -> {
                DeviceDataManager.recordTxBattery(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3, txPower)
                binding.run {
                    batteryMic3Clip.visibility = DeviceDataManager.getVisibilityByBoolean(txConnectState)
                    mic3Battery.visibility = DeviceDataManager.getVisibilityByBoolean(txConnectState)
                    batteryMic3Clip.isCharging = isCharging == CHARGE_ING
                    batteryMic3Clip.batteryLevel = txPower / 100.0f
                    mic3Battery.text = "$txPower%"
                    imBattery5Out.background = getDrawable(if (txConnectState) com.syralix.blemic.R.drawable.ic_battery else com.syralix.blemic.R.drawable.ic_battery_disconnect)
                }
            }

            Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4 -> {
                DeviceDataManager.recordTxBattery(Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4, txPower)
                binding.run {
                    batteryMic4Clip.visibility = DeviceDataManager.getVisibilityByBoolean(txConnectState)
                    mic4Battery.visibility = DeviceDataManager.getVisibilityByBoolean(txConnectState)
                    batteryMic4Clip.isCharging = isCharging == CHARGE_ING
                    batteryMic4Clip.batteryLevel = txPower / 100.0f
                    mic4Battery.text = "$txPower%"
                    imBattery6Out.background = getDrawable(if (txConnectState) com.syralix.blemic.R.drawable.ic_battery else com.syralix.blemic.R.drawable.ic_battery_disconnect)
                }
            }

            else -> {}
        }
    }

    /**
     * Skipped entirely for the mobile product; connectState defaults to false, which hides the RX
     * battery.
     */
    fun updateRxState(power: Int, charge: Int, connectState: Boolean = false) {
        if (productId != Product.PRODUCT_6701_MOBILE) {
            binding.run {
                batteryRxClip.visibility = DeviceDataManager.getVisibilityByBoolean(connectState)
                rxBattery.visibility = DeviceDataManager.getVisibilityByBoolean(connectState)
                batteryRxClip.isCharging = charge == CHARGE_ING
                batteryRxClip.batteryLevel = power / 100.0f
                rxBattery.text = "$power%"
                imBattery3Out.background = getDrawable(if (connectState) com.syralix.blemic.R.drawable.ic_battery else com.syralix.blemic.R.drawable.ic_battery_disconnect)
            }
        }
    }

    /**
     * Same drawing as updateRxState for the box, with no product check.
     */
    fun updateBoxState(power: Int, charge: Int, connectState: Boolean = false) {
        binding.run {
            batteryBoxClip.visibility = DeviceDataManager.getVisibilityByBoolean(connectState)
            boxBattery.visibility = DeviceDataManager.getVisibilityByBoolean(connectState)
            batteryBoxClip.isCharging = charge == CHARGE_ING
            batteryBoxClip.batteryLevel = power / 100.0f
            boxBattery.text = "$power%"
            imBattery4Out.background =
                getDrawable(if (connectState) com.syralix.blemic.R.drawable.ic_battery else com.syralix.blemic.R.drawable.ic_battery_disconnect)
        }
    }

    /**
     * LEFT_CONNECTED or ALL_CONNECTED counts as left, and RIGHT_CONNECTED or ALL_CONNECTED counts
     * as right; the container shows if either side is connected. Levels and charge flags are
     * written even for hidden sides.
     */
    fun updateEarState(
        connectState: Int,
        leftPower: Int,
        leftCharge: Boolean,
        rightPower: Int,
        rightCharge: Boolean,
    ) {
        val leftConnected = connectState == DeviceConnectVariable.EarConnectStatus.LEFT_CONNECTED.type ||
                connectState == DeviceConnectVariable.EarConnectStatus.ALL_CONNECTED.type

        val rightConnected = connectState == DeviceConnectVariable.EarConnectStatus.RIGHT_CONNECTED.type ||
                connectState == DeviceConnectVariable.EarConnectStatus.ALL_CONNECTED.type
        binding.run {
            clEarBattery.visibility = DeviceDataManager.getVisibilityByBoolean(leftConnected || rightConnected)
            leftBattery.visibility = DeviceDataManager.getVisibilityByBoolean(leftConnected)
            rightBattery.visibility = DeviceDataManager.getVisibilityByBoolean(rightConnected)
            leftBattery.batteryLevel = leftPower / 100.0f
            rightBattery.batteryLevel = rightPower / 100.0f
            leftBattery.isCharging = leftCharge
            rightBattery.isCharging = rightCharge
            leftBatteryValue.visibility = DeviceDataManager.getVisibilityByBoolean(leftConnected)
            rightBatteryValue.visibility = DeviceDataManager.getVisibilityByBoolean(rightConnected)
            leftBatteryValue.text = "$leftPower%"
            rightBatteryValue.text = "$rightPower%"
            leftBatteryImg.background =
                getDrawable(if (leftConnected) com.syralix.blemic.R.drawable.ic_battery else com.syralix.blemic.R.drawable.ic_battery_disconnect)
            rightBatteryImg.background =
                getDrawable(if (rightConnected) com.syralix.blemic.R.drawable.ic_battery else com.syralix.blemic.R.drawable.ic_battery_disconnect)
        }


    }

    /**
     * The identify image is chosen by product (camera or other) and by the current four-mic mode.
     */
    fun updateTxIdentifyState(isOpen: Boolean) {
        binding.run {
            txIdentifySwitch.setChecked(isOpen)
            ivTxIdentify.visibility = DeviceDataManager.getVisibilityByBoolean(isOpen)
            ivTxIdentify.setImageResource(if (productId == Product.PRODUCT_6701_CAMERA) {
                if (DeviceDataManager.is6701FourMicMode()) {
                    com.syralix.blemic.R.mipmap.camera_identify_four_tx_6701
                } else {
                    com.syralix.blemic.R.mipmap.camera_identify_tx_6701
                }
            } else {
                if (DeviceDataManager.is6701FourMicMode()) {
                    com.syralix.blemic.R.mipmap.mobile_identify_four_tx_6701
                } else {
                    com.syralix.blemic.R.mipmap.mobile_identify_tx_6701
                }
            })
        }
    }

    /**
     * Stores the new mode, shows or hides the mic 3/4 rows and mode-specific rows, rebuilds the
     * version map and restarts the full query chain. Wireless monitor appears only on the newer
     * USB mobile device in two-mic mode.
     */
    fun updateFourMicOneRxState(isFourMic: Boolean) {
        DeviceDataManager.set6701FourMicMode(isFourMic)
        binding.run {
            mic3Mic4BatteryView.visibility = DeviceDataManager.getVisibilityByBoolean(isFourMic)
            clWirelessMonitor.visibility =
                DeviceDataManager.getVisibilityByBoolean(is6701UsbMobile && !isFourMic && DeviceDataManager.isNew6701USBDevice())
            cl4mic1rx.visibility = DeviceDataManager.getVisibilityByBoolean(is6701UsbDevice && DeviceDataManager.isNew6701USBDevice())
            clRxPair.visibility = DeviceDataManager.getVisibilityByBoolean(is6701UsbMobile && DeviceDataManager.isNew6701USBDevice())
            mic3Mic4GainView.visibility = DeviceDataManager.getVisibilityByBoolean(isFourMic)
            title4mic1rx.text = if (isFourMic) {
                getString(R.string.title_four_mic_one_rx)
            } else {
                getString(R.string.title_two_mic_one_rx)
            }
            tvModeDescription.text = if (isFourMic) {
                getString(R.string.tip_four_mic_one_rx)
            } else {
                getString(R.string.tip_two_mic_one_rx)
            }
        }
        // Runs after set6701FourMicMode, so the map matches the mode just stored.
        DeviceDataManager.deviceVersionInfoMap.value = if (DeviceDataManager.is6701FourMicMode()) {
            DeviceConnectVariable.getFourMicOneRxMap(this)
        } else {
            DeviceConnectVariable.getTwoMicOneRxMap(this)
        }
        getDeviceAllInfo()
    }

    /**
     * The loading state disables and blanks the button, spins the indicator with a 2000 ms
     * rotation and launches checkRxPairTimeout on mainScope. Every call with true launches another
     * check.
     */
    fun updateRxPairState(isLoading: Boolean) {
        binding.run {
            rxPairBtn.isEnabled = !isLoading
            rxPairBtn.text = if (isLoading) "" else getString(R.string.start_pair)
            rxPairLoading.visibility = DeviceDataManager.getVisibilityByBoolean(isLoading)
            if (!isLoading) {
                rxPairLoading.animation?.cancel()
            } else {
                rxPairLoading.startAnimation(AnimationUtils.getRotateAnimationByCenter(2000))
                mainScope.launch {
                    checkRxPairTimeout(this@run)
                }
            }
        }
    }

    /**
     * A transmitter is reported only while its status is on and its value is between 1 and 20,
     * differs from the last report, and is either the first report or a multiple of 5. For
     * example, 20 then 18 then 15 toast 2.0, nothing, then 1.5. Values above 20 neither toast nor
     * reset the saved value. TX3 and TX4 hand off to their show functions on mainScope.
     */
    fun remainTxRecordTime(tx1Time: Int, tx2Time: Int, tx3Time: Int, tx4Time: Int) {
        if (tx1Time <= RECORD_TIME) {
            if (tx1Time != preTx1Time && tx1Time != 0 && (preTx1Time == 0 || tx1Time % 5 == 0) && mViewModel.tx1Status) {
                val tx1Second = tx1Time / 10.0f
                AcToastUtils.showShortToast(getString(R.string.toast_record_time, getString(R.string.ble_device_mic1), tx1Second))
                preTx1Time = tx1Time
            }
        }

        if (tx2Time <= RECORD_TIME) {
            if (tx2Time != preTx2Time && tx2Time != 0 && (preTx2Time == 0 || tx2Time % 5 == 0) && mViewModel.tx2Status) {
                val tx2Second = tx2Time / 10.0f
                AcToastUtils.showShortToast(getString(R.string.toast_record_time, getString(R.string.ble_device_mic2), tx2Second))
                preTx2Time = tx2Time
            }
        }
        if (tx3Time <= RECORD_TIME) {
            if (tx3Time != preTx3Time && tx3Time != 0 && (preTx3Time == 0 || tx3Time % 5 == 0) && mViewModel.tx3Status) {
                mainScope.launch {
                    showTx3RemainTime(tx3Time)
                }
            }
        }

        if (tx4Time <= RECORD_TIME) {
            if (tx4Time != preTx4Time && tx4Time != 0 && (preTx4Time == 0 || tx4Time % 5 == 0) && mViewModel.tx4Status) {
                mainScope.launch {
                    showTx4RemainTime(tx4Time)
                }
            }
        }
    }

    /**
     * Check if loading dialog can be operated
     */
    private fun canOperateLoadingDialog(): Boolean {
        // Dialogs are not touched once the activity is finishing or destroyed.
        return !isFinishing && !isDestroyed
    }

    /**
     * Display loading dialog
     */
    fun showLoadingDialog(show: Boolean) {
        if (!show) {
            dismissLoadingDialog()
            return
        }

        // Check if loading dialog can be operated and it is not showing
        if (!canOperateLoadingDialog() || loadingDialog.isShowing) {
            return
        }

        // Show the loading dialog
        try {
            loadingDialog.show()
        } catch (e: Exception) {
            LogUtil.e(TAG, { "showLoadingDialog: Failed to show dialog" }, { e })
            return
        }

        // Cancel the previous timeout job and create a new timeout job
        loadingTimeoutJob?.cancel()
        loadingTimeoutJob = lifecycleScope.launch {
            delay(CONNECT_LOAD_TIME_OUT)
            if (loadingDialog.isShowing) {
                dismissLoadingDialog(true)
            }
        }
    }

    /**
     * Cancels the timeout first, so that a pending job cannot fire after a manual dismiss. The
     * connect-fail toast is shown only for a timeout while the activity is alive.
     */
    private fun dismissLoadingDialog(isTimeout: Boolean = false) {
        loadingTimeoutJob?.cancel()
        loadingTimeoutJob = null

        if (!loadingDialog.isShowing) {
            return
        }

        if (isTimeout && canOperateLoadingDialog()) {
            AcToastUtils.showShortToast(getString(R.string.toast_connect_fail))
        }

        try {
            loadingDialog.dismiss()
        } catch (e: Exception) {
            LogUtil.e(TAG, { "dismissLoadingDialog: Failed to dismiss dialog" }, { e })
        }
    }

    /* =======================Loading Information====================== */
    private var loadingInfoTimeoutJob: Job? = null
    /**
     * Created on first use in showLoadingInfoDialog, and set to null in onDestroy.
     */
    private var loadingInfoDialog: LoadingDialog? = null

    /**
     * Same pattern as showLoadingDialog but with a fixed 3000 ms auto-dismiss and no failure
     * toast.
     */
    private fun showLoadingInfoDialog() {
        if (!canOperateLoadingDialog()) {
            return
        }

        if (loadingInfoDialog == null) {
            loadingInfoDialog = LoadingDialog(this@HLBleDeviceActivity).apply { setContent(getString(R.string.loading)) }
        }

        if (loadingInfoDialog?.isShowing == true) {
            return
        }

        try {
            loadingInfoDialog?.show()
        } catch (e: Exception) {
            LogUtil.e(TAG, { "showLoadingInfoDialog: Failed to show dialog" }, { e })
            return
        }

        loadingInfoTimeoutJob?.cancel()
        loadingInfoTimeoutJob = lifecycleScope.launch {
            delay(3000L)
            dismissLoadingInfoDialog()
        }
    }

    /**
     * Cancels the auto-dismiss job, then dismisses only if the dialog exists and is showing.
     */
    private fun dismissLoadingInfoDialog() {
        loadingInfoTimeoutJob?.cancel()
        loadingInfoTimeoutJob = null

        if (loadingInfoDialog?.isShowing != true) {
            return
        }

        try {
            loadingInfoDialog?.dismiss()
        } catch (e: Exception) {
            LogUtil.e(TAG, { "dismissLoadingInfoDialog: Failed to dismiss dialog" }, { e })
        }
    }
    /* =======================Loading Information====================== */

    private fun showCancelPairDialog() {
        LogUtil.i(TAG) { "showCancelPairDialog: " }
        // Avoids showing the lazily built dialog twice.
        if (!cancelPairDialog.isShowing) {
            cancelPairDialog.show()
        }
    }

    fun showSetResult(result: Boolean) {
        if (result) {
            AcToastUtils.showShortToast(resources.getString(R.string.set_success))
        } else {
            AcToastUtils.showShortToast(resources.getString(R.string.set_failure))
        }
    }

    /**
     * The message follows the mode at call time: outside four-mic mode it reports the four-mic
     * switch, otherwise the two-mic switch. It matches the request only if it runs before
     * updateFourMicOneRxState stores the new mode.
     */
    fun showSwitchResult(result: Boolean) {
        val toastText: String = getString(
            if (!DeviceDataManager.is6701FourMicMode()) {
                if (result) R.string.toast_four_mic_switch_success else R.string.toast_four_mic_switch_fail
            } else {
                if (result) R.string.toast_two_mic_switch_success else R.string.toast_two_mic_switch_fail
            }
        )
        AcToastUtils.showShortToast(toastText)
    }

    /**
     * True if any of the four transmitter statuses is on.
     */
    fun isAllowSet(): Boolean {
        return mViewModel.tx1Status || mViewModel.tx2Status || mViewModel.tx3Status || mViewModel.tx4Status
    }

    fun Int.getSignedString(): String {
        val signedValue = this - ABS_GAIN
        return "$signedValue"
    }

    private var lastClickTime: Long = 0
    /**
     * One timestamp is shared by the mono, stereo and audio-track clicks, and refused clicks do
     * not update it. For example, with an accepted click at 1000 ms, a click at 1300 is refused
     * and one at 1450 is accepted.
     */
    private fun isNotFastClick(): Boolean {
        val time = System.currentTimeMillis()
        val interval = time - lastClickTime
        if (interval < 400) {
            return false
        }
        lastClickTime = time
        return true
    }

    /**
     * After the default back handling, clears both the BLE and USB reconnect flags.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        DeviceConnectVariable.setIsBleNeedReconnect(false)
        DeviceConnectVariable.setIsUsbNeedReconnect(false)
    }

    /**
     * Removes the view model's listeners, stops metering and the heartbeat and unregisters the
     * receiver; coroutines on mainScope are not cancelled here.
     */
    override fun onStop() {
        super.onStop()
        mViewModel.connectListener?.let { DeviceHandleManager.removeConnectListener(it) }
        mViewModel.deviceNotifyListener?.let { DeviceHandleManager.removeNotifyListener(it) }
        audioRecordUtils?.stop()
        mHandler.removeCallbacks(mRunnable)
        DeviceHandleManager.unRegisterBleReceiver(this, bleStatusReceiver)
    }

    /**
     * Cancels the timeout jobs and mainScope before dismissing the dialogs, so no delayed step
     * reopens or touches them. It then clears the shared version map and update dialog and resets
     * the upgrade type, and calls super last.
     */
    override fun onDestroy() {
        loadingTimeoutJob?.cancel()
        loadingInfoTimeoutJob?.cancel()
        mainScope.cancel()
        dismissLoadingDialog()
        dismissLoadingInfoDialog()
        EventBus.getDefault().unregister(this)
        updateHelper?.onDestory()
        DeviceDataManager.deviceVersionInfoMap.value?.clear()
        DataHandleManager.release()
        if (DeviceDataManager.findNewVersionDialog?.isShowing == true) {
            DeviceDataManager.findNewVersionDialog?.dismiss()
        }
        loadingInfoDialog = null
        DeviceDataManager.findNewVersionDialog = null
        DeviceDataManager.setUpgradeType(DeviceConnectVariable.UpgradeType.NORMAL.type)
        super.onDestroy()
    }

    /**
     * Registered in onStart and unregistered in onStop; when Bluetooth turns off, the BleManager
     * instance is destroyed and the reconnect panel is shown, and turning it on does nothing here.
     */
    private val bleStatusReceiver = object : IBleReceiverCallback {
        override fun bleStateOff() {
            BleManager.getInstance().destroy()
            updateBleDeviceView(false)
        }

        override fun bleStateOn() {
        }
    }
}
