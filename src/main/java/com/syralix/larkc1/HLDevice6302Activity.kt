/*
 * Runs the control screen for a USB-connected receiver and its wireless transmitters. It polls the
 * device every second for heartbeat data and mirrors connection, mute, battery, noise, voice, mode
 * and timer state into the views. It also turns user taps into set commands on the view model.
 * onCreate hands the view model this activity as its IUsbView, so every device reply comes back
 * through the onRes callbacks below. onStart queries versions, serial numbers and MACs, fills
 * placeholders for offline transmitters and checks for firmware updates. The heartbeat loop starts
 * from onPermissionGranted and stops in onStop. The tx status and mute flags, the four-mic flag,
 * channelMode, noiseType and reverbType are shared: heartbeat replies write them and the click
 * handlers read them. The four-mic flag is only learned from the receiver's version reply, so
 * anything chosen from it before that reply uses the previous value.
 */
package com.syralix.larkc1

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.text.style.LeadingMarginSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.common.protocol.PostProtocol
import com.syralix.application.common.protocol.Protocol.HLDeviceType
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.setNavigationBarInsetsPadding
import com.syralix.application.common.util.setStatusBarInsets
import com.syralix.application.common.widget.LoadingDialog
import com.syralix.application.httpcommon.download.FirmwareDownloadInfo
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.application.httpcommon.utils.Util
import com.syralix.blemic.data.DeviceInfoEntity
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.device.DeviceConnectVariable.EQ
import com.syralix.blemic.device.DeviceConnectVariable.NoiseLevelType
import com.syralix.blemic.device.DeviceConnectVariable.Reverb
import com.syralix.blemic.device.DeviceConnectVariable.Status
import com.syralix.blemic.device.DeviceConnectVariable.UpgradeType
import com.syralix.blemic.gain.GainGuideActivity
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.blemic.manager.DeviceDataManager.getPostProtocolDeviceType
import com.syralix.blemic.manager.DeviceDataManager.getVisibilityByBoolean
import com.syralix.blemic.manager.DeviceDataManager.is6108NewDevice
import com.syralix.blemic.manager.DeviceDataManager.isNetworkAvailable
import com.syralix.blemic.manager.DeviceDataManager.recordTxBattery
import com.syralix.blemic.operation.MicDeviceInfo
import com.syralix.blemic.setting.SettingActivity
import com.syralix.blemic.utils.AudioRecordUtils
import com.syralix.blemic.widget.UpdateAppHelper
import com.syralix.larkc1.databinding.ActivityHldevice6302Binding
import com.syralix.larkc1.ui.custom.CustomFunctionActivity
import com.syralix.larkc1.viewmodel.HLDevice6302ViewModel
import com.syralix.usbmic.IUsbView
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.data.HeartInfoBean
import com.syralix.usbmic.events.DeviceAttachedEvent
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.usbmic.protocol.Pro_get_heart
import com.syralix.usbmic.protocol.Pro_get_noise
import com.syralix.usbmic.protocol.Pro_get_speaker
import com.syralix.usbmic.protocol.Pro_get_voice
import com.syralix.usbmic.protocol.Pro_get_voice_lock
import com.syralix.util.LogUtil
import com.syralix.util.ProductBuildUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.alibaba.android.arouter.facade.annotation.Route
import com.syralix.larkc1.router.RouterConstance
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = RouterConstance.ACTIVITY_6302_ACTIVITY)
class HLDevice6302Activity : BaseActivity<ActivityHldevice6302Binding>(ActivityHldevice6302Binding::inflate, false), View.OnClickListener, IUsbView, AudioRecordUtils.PermissionCallback {

    /**
     * onCreate sets its mView to this activity, which is how query and set replies reach the onRes
     * callbacks.
     */
    internal val mViewModel: HLDevice6302ViewModel by viewModels()
    private var updateHelper: UpdateAppHelper? = null
    /**
     * Created anew on each successful speaker-set reply to show the restart countdown message.
     */
    private var mUpgradeView: HLUpgradeView? = null
    private var mUpdater: HUpdater? = null
    private var mUpdateArr: MutableList<HLDeviceEntity>? = null
    /**
     * Reset to an empty download info on every onStart and passed to
     * DeviceDataManager.checkDeviceUpgradeStatus after each update check.
     */
    private var mLastsDeviceInfo: FirmwareDownloadInfo? = null
    private var currentDeviceList: List<DeviceInfoEntity>? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Main-thread handler that drives the repeating heartbeat runnable.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Set true on the first heartbeat run and false in onStop and onDestroy; onPermissionGranted
     * only posts the loop while it is false, so a running loop is not stacked.
     */
    private var isGetHeartRunning = false
    private var productId: Int = 0
    /**
     * Connection flags per transmitter as last reported by a heartbeat; each new heartbeat is
     * compared against them so change handling runs only when a transmitter connects or drops. TX3
     * and TX4 change only through the V2 heartbeat.
     */
    private var tx1Status = false
    private var tx2Status = false
    private var tx3Status = false
    private var tx4Status = false
    /**
     * Mute flags per transmitter, written only by updateTXMuteStatus, either from a V2 heartbeat
     * or right away when the user taps a mic.
     */
    private var tx1Mute = false
    private var tx2Mute = false
    private var tx3Mute = false
    private var tx4Mute = false
    /**
     * True when the receiver version's second dotted field is 1; it decides between the four-mic
     * and two-mic layouts, version maps and placeholder entries.
     */
    private var is6108FourMicOneRx = false
    /**
     * Main-dispatcher scope for delayed UI work such as the loading timeout and the audio capture
     * restart.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)
    private var is6108Device = false
    /**
     * Created on first use, which is the showLoadingDialog call in onCreate.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }

    private var audioRecordUtils: AudioRecordUtils? = null

    /** 系统底部 MonoMode or StereoMode */
    private var channelMode = 0

    /**
     * The loading dialog goes up before any device data arrives; the first heartbeat reply
     * dismisses it, or the 10-second timeout closes the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        showLoadingDialog(true)
        mViewModel.mView = this
        initEdgeToEdgeAdapter()
    }

    /**
     * 沉浸式状态栏适配
     */
    private fun initEdgeToEdgeAdapter() {
        // Both bars use dark styles with transparent colors, so content draws behind them and the
        // insets below keep it clear.
        val statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        val navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        enableEdgeToEdge(statusBarStyle = statusBarStyle, navigationBarStyle = navigationBarStyle)
        // Display cutout short-edges mode is an API 28 attribute, hence the version check; it lets
        // the layout extend into a notch area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Edge-to-edge puts content under both system bars, so the title bar is padded by the
        // status bar inset and the bottom device view by the navigation bar inset.
        binding.titleBarView.setStatusBarInsets()
        binding.bleDeviceView.setNavigationBarInsetsPadding()
    }

    companion object {
        const val TAG = "HLDevice6302Activity"

        //目标版本
        private const val SPEC_VERSION = "2.0.0.9"

        /** 音频采集开始延迟时间, 毫秒 */
        const val AUDIO_RECORD_DELAY_TIME = 200L
        const val DEVICE_COUNT_6302 = 3
        /**
         * Used both as the first delay and as the period of the heartbeat poll.
         */
        const val DEVICE_DATA_INIT_DELAY_TIME = 1000L
        /**
         * After this many milliseconds a still-showing loading dialog is dismissed and the screen
         * backs out.
         */
        const val LOAD_TIME_OUT = 10000L
        /**
         * Written as the first field of every DeviceVersionResponse built in this activity.
         */
        const val CMD_TYPE = 3
        const val CHARGE_STATUS = 1
    }

    override fun initData() {}

    override fun initObserver() {}

    /**
     * Reads the product id from HlDevice; many rows below are shown, hidden or rewired depending
     * on whether it is PRODUCT_6108.
     */
    override fun initView() {
        productId = HlDevice.productId
        is6108Device = productId == Product.PRODUCT_6108
        mUpdateArr = ArrayList()
        mUpdater = HUpdater()
        updateHelper = UpdateAppHelper(this, mUpdater!!)// 用于版本更新
        // The popup content is measured with UNSPECIFIED specs here, so its measuredHeight is
        // ready when the shutdown tip places the popup above its icon.
        val popupView = LayoutInflater.from(this).inflate(R.layout.pop_window_tip, null)
        popupWindow =
            PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Focusable, outside-touchable and a transparent background together let a tap
                // outside the popup dismiss it.
                isFocusable = true
            }.apply {
                isOutsideTouchable = true
            }.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        popupWindow?.contentView?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        binding.titleBarView.getLeftView().setOnClickListener {
            onBackPressed()
        }
        // Passing false gives the gain guide entry the hidden state; its click handler still needs
        // a network connection before opening the guide.
        binding.tvGainGuide.visibility = getVisibilityByBoolean(false)
        binding.tvGainGuide.setOnClickListener {
            if (isNetworkAvailable(this)) {
                startActivity(Intent(this, GainGuideActivity::class.java))
            } else {
                AcToastUtils.showShortToast(resources.getString(com.syralix.larkc1.shared_resource.R.string.network_unconnected))
            }
        }
        binding.ivSetting.setOnClickListener {
            val intent = Intent(this, SettingActivity::class.java)
            // Settings gets the product id and the four-mic flag as it stands when the icon is
            // tapped.
            intent.putExtra("productId", productId)
            intent.putExtra("IS_6108_FOUR_MIC_MODE", is6108FourMicOneRx)
            startActivity(intent)
        }
        binding.titleBarView.setTitle(getString(DeviceCompat.getDeviceName(productId)))
        binding.deviceAd.setImageResource(DeviceCompat.getDeviceAd(productId))
        binding.strongLevel.setOnClickListener(this)
        binding.mediumLevel.setOnClickListener(this)
        binding.lowLevel.setOnClickListener(this)
        binding.monoMode.setOnClickListener(this)
        binding.stereoMode.setOnClickListener(this)
        binding.quarterTime.setOnClickListener(this)
        binding.neverTime.setOnClickListener(this)
        binding.ivShutdownTip.setOnClickListener(this)
        binding.voiceLock.setOnClickListener(this)
        // The voice lock toggle and its divider are shown only on PRODUCT_6302_CAMERA.
        binding.voiceLock.visibility = getVisibilityByBoolean(productId == Product.PRODUCT_6302_CAMERA)
        binding.dividerLine.visibility = getVisibilityByBoolean(productId == Product.PRODUCT_6302_CAMERA)
        // Tags each voice button with its level before any heartbeat tries to select one by value.
        initVoiceGroup(productId)
        // INVISIBLE rather than GONE keeps the medium slot's space, so the strong and low buttons
        // keep their positions on non-6108 products.
        binding.mediumLevel.visibility = if (is6108Device) View.VISIBLE else View.INVISIBLE
        // On S8801 hosts no audio capture helper is made and the heartbeat starts directly.
        // Elsewhere this activity is passed as the helper's PermissionCallback, whose
        // onPermissionGranted starts the heartbeat.
        if (ProductBuildUtil.isS8801Host()) {
            onPermissionGranted()
        } else {
            audioRecordUtils = AudioRecordUtils(this, binding.uvProgress, this)
        }
        binding.noiseLevelSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            if (isAllMicOffline()) {
                return@setOnCheckedChangeListener
            }
            // Noise reduction is refused when every online transmitter is muted.
            if (isTxOnlineAndMuteCountEqual()) {
                AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.toast_tx_mute))
                return@setOnCheckedChangeListener
            }
            // 6108 sends the last shown noise level together with the on/off state; other products
            // send setNoiseStatus with no level.
            if (is6108Device) {
                mViewModel.setNoiseLevel(noiseType, isChecked)
            } else {
                mViewModel.setNoiseStatus()
            }
            // The level row below the switch follows the switch state right away, before any reply
            // arrives.
            binding.noiseLevelBottom.visibility = getVisibilityByBoolean(isChecked)
        }
        binding.ctOutgoing.visibility = getVisibilityByBoolean(!is6108Device)
        binding.voiceOutgoingSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            //设置状态和打开是反的
            mViewModel.setSpeaker(if (isChecked) 0 else 1)
        }
        binding.ctLight.visibility = getVisibilityByBoolean(is6108Device)
        binding.lightSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            // The light uses the same inverted mapping: checked sends 0, unchecked sends 1.
            mViewModel.setLight(if (isChecked) 0 else 1)
        }

        binding.unique6108View.visibility = getVisibilityByBoolean(is6108Device)
        // Tapping an offline mic only shows a toast. Otherwise updateTXMuteStatus flips that mic's
        // flag first, so the tx1Mute read on the next line already holds the new value that is
        // sent.
        binding.hldevice6108View.mic1MuteStatus.setOnClickListener {
            if (!tx1Status) {
                AcToastUtils.showShortToast(resources.getString(com.syralix.larkc1.shared_resource.R.string.mic_offline_tip))
                return@setOnClickListener
            }
            updateTXMuteStatus(!tx1Mute, tx2Mute, tx3Mute, tx4Mute)
            mViewModel.setTxMute(HLDeviceType.HL_DEVICE_TYPE_TX1, tx1Mute)
        }
        binding.hldevice6108View.mic2MuteStatus.setOnClickListener {
            if (!tx2Status) {
                AcToastUtils.showShortToast(resources.getString(com.syralix.larkc1.shared_resource.R.string.mic_offline_tip))
                return@setOnClickListener
            }
            updateTXMuteStatus(tx1Mute, !tx2Mute, tx3Mute, tx4Mute)
            mViewModel.setTxMute(HLDeviceType.HL_DEVICE_TYPE_TX2, tx2Mute)
        }
        binding.hldevice6108View.mic3MuteStatus.setOnClickListener {
            if (!tx3Status) {
                AcToastUtils.showShortToast(resources.getString(com.syralix.larkc1.shared_resource.R.string.mic_offline_tip))
                return@setOnClickListener
            }
            updateTXMuteStatus(tx1Mute, tx2Mute, !tx3Mute, tx4Mute)
            mViewModel.setTxMute(HLDeviceType.HL_DEVICE_TYPE_TX3, tx3Mute)
        }
        binding.hldevice6108View.mic4MuteStatus.setOnClickListener {
            if (!tx4Status) {
                AcToastUtils.showShortToast(resources.getString(com.syralix.larkc1.shared_resource.R.string.mic_offline_tip))
                return@setOnClickListener
            }
            updateTXMuteStatus(tx1Mute, tx2Mute, tx3Mute, !tx4Mute)
            mViewModel.setTxMute(HLDeviceType.HL_DEVICE_TYPE_TX4, tx4Mute)
        }
        // EQ taps update the highlight before sending, and no reply is awaited before the view
        // changes.
        binding.hldevice6108View.overcastBtn.setOnClickListener {
            if (isAllMicOffline()) {
                return@setOnClickListener
            }
            updateEqView(EQ.OVERCAST.type)
            mViewModel.setEq(EQ.OVERCAST.type)
        }
        binding.hldevice6108View.brightBtn.setOnClickListener {
            if (isAllMicOffline()) {
                return@setOnClickListener
            }
            updateEqView(EQ.BRIGHT.type)
            mViewModel.setEq(EQ.BRIGHT.type)
        }
        binding.hldevice6108View.balanceBtn.setOnClickListener {
            if (isAllMicOffline()) {
                return@setOnClickListener
            }
            updateEqView(EQ.BALANCE.type)
            mViewModel.setEq(EQ.BALANCE.type)
        }
        // Choosing a gear always opens reverb; updateReverbView also stores the gear in reverbType
        // for later switch toggles.
        binding.hldevice6108View.gearOneBtn.setOnClickListener {
            if (isAllMicOffline()) {
                return@setOnClickListener
            }
            updateReverbView(Reverb.GEAR_ONE.type)
            mViewModel.setReverb(Reverb.GEAR_ONE.type, true)
        }
        binding.hldevice6108View.gearTwoBtn.setOnClickListener {
            if (isAllMicOffline()) {
                return@setOnClickListener
            }
            updateReverbView(Reverb.GEAR_TWO.type)
            mViewModel.setReverb(Reverb.GEAR_TWO.type, true)
        }
        binding.hldevice6108View.gearThreeBtn.setOnClickListener {
            if (isAllMicOffline()) {
                return@setOnClickListener
            }
            updateReverbView(Reverb.GEAR_THREE.type)
            mViewModel.setReverb(Reverb.GEAR_THREE.type, true)
        }
        binding.hldevice6108View.reverbSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            if (isAllMicOffline()) {
                return@setOnCheckedChangeListener
            }
            // Toggling the switch resends the last stored gear with the new on/off state.
            updateReverbView(reverbType, isChecked)
            mViewModel.setReverb(reverbType, isChecked)
        }
        binding.hldevice6108View.txIdentifySwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) {
                return@setOnCheckedChangeListener
            }
            // In two-mic mode both TX1 and TX2 must be online; in four-mic mode any single online
            // mic is enough.
            if (!is6108FourMicOneRx) {
                //2M时tx1和tx2都在线才能设置
                if (!tx1Status || !tx2Status) {
                    //请连接麦克风
                    AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.toast_connect_mic))
                    return@setOnCheckedChangeListener
                }
            }
            if (isAllMicOffline()) {
                return@setOnCheckedChangeListener
            }
            updateTxIdentifyView(isChecked)
            // A checked switch sends FAIL_CLOSE.value and an unchecked one sends SUC_OPEN.value.
            mViewModel.setTxIdentify(if (isChecked) Status.FAIL_CLOSE.value else Status.SUC_OPEN.value)
        }
        binding.ctBtnCustom.visibility = getVisibilityByBoolean(!is6108Device)
        // Custom functions need both TX1 and TX2 online.
        binding.ctBtnCustom.setOnClickListener {
            //tx1,tx2都连接成功才能设置
            if (tx1Status && tx2Status) {
                startActivity(Intent(this, CustomFunctionActivity::class.java))
            } else {
                //请连接麦克风
                AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.toast_connect_mic))
            }
        }
        // Non-6108 products use the voice button group, while 6108 uses the progress bar instead.
        binding.voiceViewGroup.visibility = getVisibilityByBoolean(!is6108Device)
        binding.voiceProgressbar.visibility = getVisibilityByBoolean(is6108Device)
        // Returning false rejects the index change when no mic is online, and true sends the new
        // index as the voice level.
        binding.voiceProgressbar.onIndexChanged = onIndexChanged@{
            if (isAllMicOffline()) {
                return@onIndexChanged false
            } else {
                mViewModel.setVoice(it)
                return@onIndexChanged true
            }
        }
        // S8801 hosts skip the automatic app update check.
        if (!ProductBuildUtil.isS8801Host()) {
            // 检查更新
            updateHelper?.checkUpdate(isAutoCheck = true, hasDev = true)
        }
    }

    /**
     * Runs the firmware update check, then in its callback updates the upgrade status from
     * mLastsDeviceInfo and launches showUpdateState on the main scope. It is called from onStart
     * and again after every version reply, so the status is rechecked as each device's version
     * arrives.
     */
    private fun checkUpdate() {
        mUpdater?.checkUpdate({
            DeviceDataManager.checkDeviceUpgradeStatus(mUpdater, mLastsDeviceInfo)
            //更新完才可以加载连接状态
            mainScope.launch {
                showUpdateState()
            }
        })
    }

    /**
     * Each start resets the download info and seeds the shared version map with the normal map for
     * the current mode before any queries are sent. On the first start the four-mic flag is still
     * false, so the two-mic map is used until the receiver version reply replaces it.
     */
    override fun onStart() {
        super.onStart()
        mLastsDeviceInfo = FirmwareDownloadInfo("", "", "")
        DeviceDataManager.deviceVersionInfoMap.value =
            if (is6108FourMicOneRx) DeviceConnectVariable.getFourMicOneRxNormalMap(this) else DeviceConnectVariable.getTwoMicOneRxNormalMap(
                this
            )
        // Queries are sent before the placeholders are written, but replies come back later, so
        // the offline placeholders from initTXInfo are in place first and online entries overwrite
        // them.
        getDeviceVersion()
        initTXInfo()
        checkUpdate()
    }

    /**
     * Always queries the receiver, and queries only those transmitters the last heartbeat reported
     * online. On the very first start every tx flag is still false, so only the receiver is
     * queried; transmitters are queried on later starts.
     */
    private fun getDeviceVersion() {
        mViewModel.getSn(HLDeviceType.HL_DEVICE_TYPE_RX)
        mViewModel.getDeviceVersion(HLDeviceType.HL_DEVICE_TYPE_RX)
        mViewModel.getMac(HLDeviceType.HL_DEVICE_TYPE_RX)
        if (tx1Status) {
            mViewModel.getDeviceVersion(HLDeviceType.HL_DEVICE_TYPE_TX1)
            mViewModel.getSn(HLDeviceType.HL_DEVICE_TYPE_TX1)
            mViewModel.getMac(HLDeviceType.HL_DEVICE_TYPE_TX1)
        }
        if (tx2Status) {
            mViewModel.getDeviceVersion(HLDeviceType.HL_DEVICE_TYPE_TX2)
            mViewModel.getSn(HLDeviceType.HL_DEVICE_TYPE_TX2)
            mViewModel.getMac(HLDeviceType.HL_DEVICE_TYPE_TX2)
        }
        if (is6108FourMicOneRx) {
            if (tx3Status) {
                mViewModel.getDeviceVersion(HLDeviceType.HL_DEVICE_TYPE_TX3)
                mViewModel.getSn(HLDeviceType.HL_DEVICE_TYPE_TX3)
                mViewModel.getMac(HLDeviceType.HL_DEVICE_TYPE_TX3)
            }
            if (tx4Status) {
                mViewModel.getDeviceVersion(HLDeviceType.HL_DEVICE_TYPE_TX4)
                mViewModel.getSn(HLDeviceType.HL_DEVICE_TYPE_TX4)
                mViewModel.getMac(HLDeviceType.HL_DEVICE_TYPE_TX4)
            }
        }
        // Non-6108 products read noise, voice level, speaker and voice lock through these separate
        // queries, while 6108 gets them from the V2 heartbeat.
        if (!is6108Device) {
            mViewModel.getNoiseLevel()
            mViewModel.getVoiceLevel()
            mViewModel.getSpeaker()
            mViewModel.getVoiceLock()
        }
        // Ends by starting the heartbeat on S8801 hosts, or otherwise by restarting noise capture
        // in the current channel mode.
        if (ProductBuildUtil.isS8801Host()) {
            onPermissionGranted()
        } else {
            audioRecordUtils?.getNoiseLevel(channelMode)
        }
    }

    override fun onPermissionGranted() {
        // The first heartbeat runs after one period, and the runnable then keeps reposting itself.
        if (!isGetHeartRunning) {
            LogUtil.i(TAG) { "onPermissionGranted: start heart mRunnable" }
            mHandler.postDelayed(mRunnable, DEVICE_DATA_INIT_DELAY_TIME)
        }
    }

    /**
     * Assigns the product's voice levels to the Button children in order, skipping children of
     * other types. For example, buttons at child positions 0, 2 and 4 get levels 0, 1 and 2 of the
     * list. The list must have at least as many entries as there are buttons, or indexing throws.
     */
    private fun initVoiceGroup(productId: Int) {
        val voiceLavel = findViewById<LinearLayout>(R.id.voice_view_group)!!
        val levelList = DeviceCompat.getVoiceLevels(productId)
        val childCount = voiceLavel.childCount
        var levelIndex = 0
        for (itemIndex in 0 until childCount) {
            val view = voiceLavel.getChildAt(itemIndex)
            if (view is Button) {
                val level = levelList[levelIndex]
                view.tag = level
                levelIndex++
            }
        }
    }

    //未连接的TX填充默认版本信息
    fun initTXInfo() {
        if (!tx1Status) {
            DeviceDataManager.updateVersionInfoList(this, HLDeviceType.HL_DEVICE_TYPE_TX1, MicDeviceInfo.DeviceVersionResponse(CMD_TYPE, HLDeviceType.HL_DEVICE_TYPE_TX1.ordinal, false, "", "", "", 0, "", 1))
        }
        if (!tx2Status) {
            DeviceDataManager.updateVersionInfoList(this, HLDeviceType.HL_DEVICE_TYPE_TX2, MicDeviceInfo.DeviceVersionResponse(CMD_TYPE, HLDeviceType.HL_DEVICE_TYPE_TX2.ordinal, false, "", "", "", 0, "", 1))
        }
        if (is6108FourMicOneRx && !tx3Status) {
            DeviceDataManager.updateVersionInfoList(this, HLDeviceType.HL_DEVICE_TYPE_TX3, MicDeviceInfo.DeviceVersionResponse(CMD_TYPE, HLDeviceType.HL_DEVICE_TYPE_TX3.ordinal, false, "", "", "", 0, "", 1))
        }
        if (is6108FourMicOneRx && !tx4Status) {
            DeviceDataManager.updateVersionInfoList(this, HLDeviceType.HL_DEVICE_TYPE_TX4, MicDeviceInfo.DeviceVersionResponse(CMD_TYPE, HLDeviceType.HL_DEVICE_TYPE_TX4.ordinal, false, "", "", "", 0, "", 1))
        }
    }

    @Subscribe
    fun onEvent(data: DeviceAttachedEvent) {}

    @Subscribe
    fun onEvent(data: DeviceDetachedEvent) {
        if (isActivityOnTop()) {
            audioRecordUtils?.stop()
            DeviceConnectVariable.setIsUsbNeedReconnect(true)
            finish()
        }
    }

    /**
     * Handles a voice button tap. It is refused when no mic is online or the voice lock is on.
     * Otherwise only the tapped button is selected, and its tag, set by initVoiceGroup, is parsed
     * to an Int and sent as the voice level.
     */
    fun onClickBtnGroup(v: View?) {
        if (isAllMicOffline()) {
            return
        }
        if (binding.voiceLock.isSelected) {
            AcToastUtils.showShortToast(resources.getString(com.syralix.larkc1.shared_resource.R.string.device_voice_locked))
            return;
        }
        val voiceLavel = findViewById<LinearLayout>(R.id.voice_view_group)!!
        val childCount = voiceLavel.childCount
        for (index in 0 until childCount) {
            val view = voiceLavel.getChildAt(index)
            if (view is Button) {
                view.isSelected = view == v
            }
        }
        val levelTag = v?.tag
        mViewModel.setVoice(levelTag.toString().toInt())
    }

    override fun onResponseSet(result: Boolean) {
        // The result toast is shown only while this activity is on top, so replies that arrive
        // behind another screen stay silent.
        if (ActivityUtils.getTopActivity() == this) {
            val str = if (result) resources.getString(com.syralix.larkc1.shared_resource.R.string.device_set_success) else resources.getString(com.syralix.larkc1.shared_resource.R.string.device_set_fail)
            AcToastUtils.showShortToast(str)
        }
    }

    /**
     * Seconds shown before the restart command is sent, counted down by mVoiceRunnable.
     */
    private var mCountdown = 3

    /**
     * After a successful speaker set, shows the upgrade view with the restart message formatted
     * with the current countdown and starts the one-second ticker.
     */
    override fun onResSpeakerSet(result: Boolean) {
        if (result) {
            mUpgradeView = HLUpgradeView(this, HLUpgradeView.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE)
            val msg = resources.getString(com.syralix.larkc1.shared_resource.R.string.device_restart_success_msg)
            val message: String = String.format(msg, mCountdown)
            val ss = SpannableString(message)
            ss.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ss.setSpan(LeadingMarginSpan.Standard(0, 50), 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mUpgradeView?.setRestartMsg(ss.toString())
            mUpgradeView?.show(binding.root)
            mVoiceHandler.postDelayed(mVoiceRunnable, 1000L)
        }
    }

    private val mVoiceHandler = Handler()

    /**
     * Ticks once a second: starting from 3, it shows 2 after one second and 1 after two. On the
     * third tick the count reaches 0, so it dismisses the view and sends setRestart without
     * reposting itself.
     */
    private val mVoiceRunnable: Runnable = object : Runnable {
        override fun run() {
            mCountdown--
            if (mCountdown <= 0) {
                mUpgradeView?.dismiss()
                mVoiceHandler.removeCallbacks(this)
                mViewModel.setRestart()
                return
            }
            mVoiceHandler.postDelayed(this, 1000)
            val msg = resources.getString(com.syralix.larkc1.shared_resource.R.string.device_restart_success_msg)
            val message: String = String.format(msg, mCountdown)
            mUpgradeView?.setRestartMsg(message)
        }
    }

    /**
     * Stores every version in HlDevice. Receiver replies also drive the layout: non-6108 products
     * compare against SPEC_VERSION, and 6108 parses the dotted string to decide the four-mic mode.
     */
    override fun onResGetVersion(deviceType: HLDeviceType, versionStr: String) {
        HlDevice.setVersion(DeviceDataManager.getPostProtocolDeviceType(deviceType), versionStr)
        if (deviceType == HLDeviceType.HL_DEVICE_TYPE_RX) {
            if (!is6108Device) {
                if (Util.isNewVersion(HlDevice.getVersion(PostProtocol.DeviceType.RX), SPEC_VERSION)) {
                    binding.ctLight.visibility = View.VISIBLE
                    binding.ctBtnCustom.visibility = View.VISIBLE
                }
            }
            if (is6108Device) {
                if (versionStr.isNotEmpty()) {
                    val list = versionStr.trim().split(".")
                    if (list.size >= 4) {
                        is6108FourMicOneRx = list[1].toInt() == 1
                        HlDevice.setIs6108FourMic(is6108FourMicOneRx)
                        // The version map is reseeded because onStart filled it before the mode
                        // was known.
                        DeviceDataManager.deviceVersionInfoMap.value =
                            if (is6108FourMicOneRx) DeviceConnectVariable.getFourMicOneRxNormalMap(this) else DeviceConnectVariable.getTwoMicOneRxNormalMap(
                                this
                            )

                        binding.hldevice6108View.micMuteView.visibility = getVisibilityByBoolean(is6108NewDevice())
                        binding.hldevice6108View.mic3Mic4MuteView.visibility = getVisibilityByBoolean(is6108FourMicOneRx)
                        binding.hldevice6108View.dividerView.visibility = getVisibilityByBoolean(is6108NewDevice() && !is6108FourMicOneRx)

                        binding.deviceBatteryView.visibility = if (is6108FourMicOneRx) View.INVISIBLE else View.VISIBLE
                        binding.clNewBatteryView.visibility = getVisibilityByBoolean(is6108FourMicOneRx)


                    }
                }
            }
        }
        // Builds an online entry with whatever serial and MAC are cached so far; these are empty
        // if their replies have not arrived yet. The update check is then run again with the new
        // version.
        if (deviceType != HLDeviceType.HL_DEVICE_TYPE_UNKNOWN) {
            val sn = HlDevice.getSn(getPostProtocolDeviceType(deviceType)) ?: ""
            val macInfo = HlDevice.getMac(getPostProtocolDeviceType(deviceType)) ?: ""
            DeviceDataManager.updateVersionInfoList(this, deviceType, MicDeviceInfo.DeviceVersionResponse(CMD_TYPE, deviceType.ordinal, true, sn, macInfo, versionStr, 0, "", 1))
            checkUpdate()
        }
    }

    /**
     * Handles the V1 heartbeat, which covers only TX1 and TX2. The tx handlers and the global
     * connect status run only on a change, while battery, noise, voice, mode, timer, lock and
     * light are refreshed on every beat.
     */
    override fun onResHeartInfo(getHeart: Pro_get_heart) {
        showLoadingDialog(false)
        if (getHeart.tx1Status != tx1Status) {
            tx1Status = getHeart.tx1Status
            HlDevice.setConnectStatus(PostProtocol.DeviceType.TX1, tx1Status)
            mainScope.launch {
                handleTx1HeartInfo(getHeart)
            }
        }
        if (getHeart.tx2Status != tx2Status) {
            tx2Status = getHeart.tx2Status
            HlDevice.setConnectStatus(PostProtocol.DeviceType.TX2, tx2Status)
            mainScope.launch {
                handleTx2HeartInfo(getHeart)
            }
        }
        recordTxBattery(HLDeviceType.HL_DEVICE_TYPE_TX1, getHeart.tx1BatteryValue)
        recordTxBattery(HLDeviceType.HL_DEVICE_TYPE_TX2, getHeart.tx2BatteryValue)
        // TX3 and TX4 batteries are passed as 0, so their indicators stay hidden.
        updateBatteryView(getHeart.tx1BatteryValue, getHeart.tx2BatteryValue, 0, 0)
        LogUtil.i(TAG) { "6302心跳-V1降噪值: noiseValue=${getHeart.noiseValue}" }
        updateNoiseView(getHeart.noiseValue)
        updateVoiceGroup(getHeart.voiceLevel)
        updateVoiceModeView(getHeart.voiceMode)
        updateShutDownView(getHeart.shutdownTime)
        // A lock value of 1 selects the lock toggle, and any other value clears it.
        binding.voiceLock.isSelected = getHeart.voiceLock == 1
        binding.lightSwitch.isChecked = getHeart.lightStatus
    }

    /**
     * Handles the V2 heartbeat for up to four transmitters. It handles connection changes the same
     * way as V1 and also refreshes mute, EQ, reverb, tx identify and the voice progress index on
     * every beat.
     */
    override fun onResHeartInfoV2(heartInfo: HeartInfoBean) {
        showLoadingDialog(false)
        if (heartInfo.tx1Status != tx1Status) {
            tx1Status = heartInfo.tx1Status
            HlDevice.setConnectStatus(PostProtocol.DeviceType.TX1, tx1Status)
            mainScope.launch {
                handleTx1HeartInfoV2(heartInfo)
            }
        }
        if (heartInfo.tx2Status != tx2Status) {
            tx2Status = heartInfo.tx2Status
            HlDevice.setConnectStatus(PostProtocol.DeviceType.TX2, tx2Status)
            mainScope.launch {
                handleTx2HeartInfoV2(heartInfo)
            }
        }
        if (heartInfo.tx3Status != tx3Status) {
            tx3Status = heartInfo.tx3Status
            HlDevice.setConnectStatus(PostProtocol.DeviceType.TX3, tx3Status)
            mainScope.launch {
                handleTx3HeartInfoV2(heartInfo)
            }
        }
        if (heartInfo.tx4Status != tx4Status) {
            tx4Status = heartInfo.tx4Status
            HlDevice.setConnectStatus(PostProtocol.DeviceType.TX4, tx4Status)
            mainScope.launch {
                handleTx4HeartInfoV2(heartInfo)
            }
        }
        recordTxBattery(HLDeviceType.HL_DEVICE_TYPE_TX1, heartInfo.tx1Battery)
        recordTxBattery(HLDeviceType.HL_DEVICE_TYPE_TX2, heartInfo.tx2Battery)
        recordTxBattery(HLDeviceType.HL_DEVICE_TYPE_TX3, heartInfo.tx3Battery)
        recordTxBattery(HLDeviceType.HL_DEVICE_TYPE_TX4, heartInfo.tx4Battery)
        // Mute is applied after the status flags above are updated, so the mute icons use this
        // beat's connection state.
        updateTXMuteStatus(heartInfo.tx1MuteStatus, heartInfo.tx2MuteStatus, heartInfo.tx3MuteStatus, heartInfo.tx4MuteStatus)
        updateBatteryView(heartInfo.tx1Battery, heartInfo.tx2Battery, heartInfo.tx3Battery, heartInfo.tx4Battery)
        updateNoiseView(heartInfo.noiseLevel, heartInfo.noiseSwitchStatus)
        updateVoiceModeView(heartInfo.voiceMode)
        updateShutDownView(heartInfo.shutdownTime)
        updateEqView(heartInfo.eqLevel)
        updateReverbView(heartInfo.reverbLevel, heartInfo.reverbSwitchStatus)
        updateTxIdentifyView(heartInfo.txIdentifyStatus)
        binding.lightSwitch.isChecked = heartInfo.lightStatus
        binding.voiceProgressbar.setSelectIndex(heartInfo.voiceLevel)
    }

    override fun onResGetNoise(getNoise: Pro_get_noise) {
        LogUtil.i(TAG) { "6302主动查询降噪-V1: noiseLevel=${getNoise.noiseLevel}" }
        // Uses the default closed flag, which only matters on 6108; other products derive the
        // switch from the value.
        updateNoiseView(getNoise.noiseLevel)
    }

    override fun onResGetVoice(getVoice: Pro_get_voice) {
        updateVoiceGroup(getVoice.voiceValue)
    }

    override fun onResGetSpeaker(getSpeaker: Pro_get_speaker) {
        // The reported open state goes straight to the switch; the switch's isPressed guard keeps
        // this update from sending a command.
        binding.voiceOutgoingSwitch.isChecked = getSpeaker.opend
    }

    /**
     * Serial, MAC and performance-mode replies are handed to the view model unchanged.
     */
    override fun onResGetSn(deviceType: HLDeviceType, deviceSn: String) {
        mViewModel.handleDeviceSn(this, deviceType, deviceSn)
    }

    override fun onResGetMac(deviceType: HLDeviceType, deviceMac: String) {
        mViewModel.handleDeviceMac(this, deviceType, deviceMac)
    }

    override fun onResGetPerformanceMode(isOpen: Boolean) {
        mViewModel.handlePerformanceMode(isOpen)
    }

    override fun onResGetVoiceLock(getVoiceLock: Pro_get_voice_lock) {
        binding.voiceLock.isSelected = getVoiceLock.voiceLockStatus == 1
    }

    /**
     * Time of the last accepted mode tap, used by isNotFastClick.
     */
    private var lastClickTime = 0L
    /**
     * Last noise level shown on 6108, resent when the noise switch is toggled.
     */
    private var noiseType = NoiseLevelType.STRONG_NOISE.type
    /**
     * Last reverb gear, resent when the reverb switch is toggled.
     */
    private var reverbType = Reverb.GEAR_ONE.type
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.strong_level -> {
                if (isAllMicOffline()) {
                    return
                }
                if (isTxOnlineAndMuteCountEqual()) {
                    AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.toast_tx_mute))
                    return
                }
                // Strong is level 2 and medium is level 1, both sent with the open flag.
                updateNoiseView(2, true)
                mViewModel.setNoiseLevel(2, true)
            }
            R.id.medium_level -> {
                if (isAllMicOffline()) {
                    return
                }
                if (isTxOnlineAndMuteCountEqual()) {
                    AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.toast_tx_mute))
                    return
                }
                updateNoiseView(value = 1, isOpen = true)
                mViewModel.setNoiseLevel(1, true)
            }
            R.id.low_level -> {
                if (isAllMicOffline()) {
                    return
                }
                if (isTxOnlineAndMuteCountEqual()) {
                    AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.toast_tx_mute))
                    return
                }
                // On 6108 low is level 0 with the open flag. Other products send 1, which
                // updateNoiseView shows as low with the switch on because non-6108 derives the
                // switch from the value.
                if (productId == Product.PRODUCT_6108) {
                    updateNoiseView(0, true)
                    mViewModel.setNoiseLevel(0, true)
                } else {
                    updateNoiseView(1)
                    mViewModel.setNoiseLevel(1)
                }
            }
            R.id.voice_lock -> {
                // The voice lock flips locally and sends 1 for locked or 0 for unlocked; unlike
                // the other controls it does not check whether mics are online.
                if (!binding.voiceLock.isSelected) {
                    binding.voiceLock.isSelected = true
                    mViewModel.setVoiceLock(1)
                } else {
                    binding.voiceLock.isSelected = false
                    mViewModel.setVoiceLock(0)
                }
            }
            R.id.mono_mode -> {
                if (isAllMicOffline()) {
                    return
                }
                // Mode taps within 400 ms of the last accepted one are ignored, because each
                // change restarts audio capture.
                if (isNotFastClick()) {
                    updateVoiceModeView(0)
                    mViewModel.setVoiceMode(0)
                }
            }
            R.id.stereo_mode -> {
                if (isAllMicOffline()) {
                    return
                }
                if (isNotFastClick()) {
                    updateVoiceModeView(1)
                    mViewModel.setVoiceMode(1)
                }
            }
            R.id.quarter_time -> {
                // 0 selects the quarter-hour shutdown and 1 selects never.
                updateShutDownView(0)
                mViewModel.setShutdownTime(0)
            }
            R.id.never_time -> {
                updateShutDownView(1)
                mViewModel.setShutdownTime(1)
            }

            R.id.iv_shutdown_tip -> {
                // Places the popup 10 dp left of the icon's window x, with its bottom at the
                // icon's top: y is the icon's top minus the popup height measured in initView.
                val localUnit = IntArray(2)
                v!!.getLocationInWindow(localUnit)
                popupWindow?.showAtLocation(
                    v,
                    Gravity.NO_GRAVITY,
                    localUnit[0] - SizeUtils.dp2px(10f),
                    localUnit[1] - popupWindow?.contentView!!.measuredHeight
                )
            }
        }
    }

    /**
     * Stores the four mute flags first, so later checks such as isTxOnlineAndMuteCountEqual see
     * them. The layout visibilities are reapplied on each call because the four-mic flag can
     * change after the receiver version reply.
     */
    private fun updateTXMuteStatus(b1: Boolean, b2: Boolean, b3: Boolean, b4: Boolean) {
        tx1Mute = b1
        tx2Mute = b2
        tx3Mute = b3
        tx4Mute = b4
        binding.hldevice6108View.apply {
            micMuteView.visibility = getVisibilityByBoolean(is6108NewDevice())
            mic3Mic4MuteView.visibility = getVisibilityByBoolean(is6108FourMicOneRx)
            dividerView.visibility = getVisibilityByBoolean(is6108NewDevice() && !is6108FourMicOneRx)
        }
        // When is6108NewDevice is false, only mic1 and mic2 mute markers exist in the bottom area.
        // New devices get one icon per mic, plus a disconnect drawable on each offline mic's
        // label.
        if (!is6108NewDevice()) {
            //旧设备显示的界面走这里
            binding.mic1Mute.visibility = getVisibilityByBoolean(b1)
            binding.mic2Mute.visibility = getVisibilityByBoolean(b2)
        } else {
            binding.hldevice6108View.apply {
                mic1MuteStatus.setImageResource(getMuteIcon(tx1Status, b1))
                mic2MuteStatus.setImageResource(getMuteIcon(tx2Status, b2))
                mic3MuteStatus.setImageResource(getMuteIcon(tx3Status, b3))
                mic4MuteStatus.setImageResource(getMuteIcon(tx4Status, b4))
                mic1ConnectStatus.setCompoundDrawables(null, null, getMicDisConnectIcon(tx1Status), null)
                mic2ConnectStatus.setCompoundDrawables(null, null, getMicDisConnectIcon(tx2Status), null)
                mic3ConnectStatus.setCompoundDrawables(null, null, getMicDisConnectIcon(tx3Status), null)
                mic4ConnectStatus.setCompoundDrawables(null, null, getMicDisConnectIcon(tx4Status), null)
            }

        }
    }

    /**
     * Four-mic 6108 uses the new four-battery panel, while everything else uses the two-battery
     * bottom area. A reading counts only when the mic is online and the value is above 0;
     * otherwise its gauge is hidden and the disconnect icon is shown.
     */
    private fun updateBatteryView(tx1BatteryValue: Int, tx2BatteryValue: Int, tx3BatteryValue: Int, tx4BatteryValue: Int) {

        binding.deviceBatteryView.visibility = if (is6108Device && is6108FourMicOneRx) View.INVISIBLE else View.VISIBLE
        binding.clNewBatteryView.visibility = getVisibilityByBoolean(is6108Device && is6108FourMicOneRx)

        if (is6108Device && is6108FourMicOneRx) {
            //4mic1Rx显示新的电量
            binding.newBatteryView.apply {
                batteryMic1.visibility = getVisibilityByBoolean(tx1Status && tx1BatteryValue > 0)
                // The gauge takes a fraction, so a value of 75 becomes 0.75.
                batteryMic1.batteryLevel = tx1BatteryValue / 100f
                batteryMic2.visibility = getVisibilityByBoolean(tx2Status && tx2BatteryValue > 0)
                batteryMic2.batteryLevel = tx2BatteryValue / 100f
                batteryMic3.visibility = getVisibilityByBoolean(tx3Status && tx3BatteryValue > 0)
                batteryMic3.batteryLevel = tx3BatteryValue / 100f
                batteryMic4.visibility = getVisibilityByBoolean(tx4Status && tx4BatteryValue > 0)
                batteryMic4.batteryLevel = tx4BatteryValue / 100f

                mic1BatteryIc.setBackgroundResource(getBatteryIcon(tx1Status, tx1BatteryValue))
                mic2BatteryIc.setBackgroundResource(getBatteryIcon(tx2Status, tx2BatteryValue))
                mic3BatteryIc.setBackgroundResource(getBatteryIcon(tx3Status, tx3BatteryValue))
                mic4BatteryIc.setBackgroundResource(getBatteryIcon(tx4Status, tx4BatteryValue))

            }
        } else {
            //设备底部显示的电量
            binding.apply {
                mic1Battery.apply {
                    visibility = getVisibilityByBoolean(tx1Status && tx1BatteryValue > 0)
                    text = "$tx1BatteryValue" + "%"
                }
                mic2Battery.apply {
                    visibility = getVisibilityByBoolean(tx2Status && tx2BatteryValue > 0)
                    text = "$tx2BatteryValue" + "%"
                }
                battery1.apply {
                    visibility = getVisibilityByBoolean(tx1Status && tx1BatteryValue > 0)
                    batteryLevel = tx1BatteryValue / 100f
                }
                battery2.apply {
                    visibility = getVisibilityByBoolean(tx2Status && tx2BatteryValue > 0)
                    batteryLevel = tx2BatteryValue / 100f
                }

                mic1BatteryImg.setBackgroundResource(getBatteryIcon(tx1Status, tx1BatteryValue))
                mic2BatteryImg.setBackgroundResource(getBatteryIcon(tx2Status, tx2BatteryValue))
            }
        }
    }

    /**
     * On 6108 the switch comes from isOpen and the levels are 2 strong, 1 medium and 0 low, and
     * the level is stored in noiseType. On other products 0 means off, 1 is low and 2 is strong,
     * and the medium button is never selected. For example, value 1 there gives the switch on with
     * low selected.
     */
    private fun updateNoiseView(value: Int, isOpen: Boolean = false) {
        if (productId == Product.PRODUCT_6108) {
            binding.noiseLevelSwitch.isChecked = isOpen
            binding.noiseLevelBottom.visibility = getVisibilityByBoolean(isOpen)
            binding.strongLevel.isSelected = value == 2
            binding.mediumLevel.isSelected = value == 1
            binding.lowLevel.isSelected = value == 0
            noiseType = value
        } else {
            binding.noiseLevelSwitch.isChecked = value != 0
            binding.noiseLevelBottom.visibility = getVisibilityByBoolean(value != 0)
            binding.strongLevel.isSelected = value == 2
            binding.lowLevel.isSelected = value == 1
        }
    }

    private fun updateVoiceModeView(i: Int) {
        binding.monoMode.isSelected = (i == 0)
        binding.stereoMode.isSelected = (i == 1)
        // Capture restarts only on an actual mode change, with a 200 ms gap between stop and
        // start. Because channelMode starts at 0, a first heartbeat reporting mono does not
        // restart it.
        if (i != channelMode) {
            channelMode = i
            mainScope.launch {
                audioRecordUtils?.stop()
                delay(AUDIO_RECORD_DELAY_TIME)
                audioRecordUtils?.getNoiseLevel(i)
            }
        }
    }

    private fun updateShutDownView(i: Int) {
        binding.quarterTime.isSelected = (i == 0)
        binding.neverTime.isSelected = (i == 1)
    }

    private fun updateEqView(value: Int) {
        binding.hldevice6108View.apply {
            overcastBtn.isSelected = (value == EQ.OVERCAST.type)
            brightBtn.isSelected = (value == EQ.BRIGHT.type)
            balanceBtn.isSelected = (value == EQ.BALANCE.type)
        }
    }

    private fun updateReverbView(value: Int, isOpen: Boolean = true) {
        // The gear is stored even when reverb is being closed, so reopening it uses the same gear.
        reverbType = value
        binding.hldevice6108View.apply {
            reverbSwitch.isChecked = isOpen
            reverbOption.visibility = getVisibilityByBoolean(isOpen)
            gearOneBtn.isSelected = (value == Reverb.GEAR_ONE.type)
            gearTwoBtn.isSelected = (value == Reverb.GEAR_TWO.type)
            gearThreeBtn.isSelected = (value == Reverb.GEAR_THREE.type)
        }
    }

    private fun updateTxIdentifyView(isOpen: Boolean) {
        binding.hldevice6108View.apply {
            txIdentifySwitch.isChecked = isOpen
            ivTxIdentify.visibility = getVisibilityByBoolean(isOpen)

            // The illustration depends on whether four transmitters or two are in use.
            ivTxIdentify.setImageResource(
                if (is6108FourMicOneRx) {
                    com.syralix.application.common.R.mipmap.mobile_identify_four_tx_6108
                } else {
                    com.syralix.application.common.R.mipmap.mobile_identify_tx_6108
                }
            )
        }
    }

    /**
     * Selects the button whose tag equals voiceIndex, so voiceIndex must be one of the level
     * values from initVoiceGroup, not a child position.
     */
    private fun updateVoiceGroup(voiceIndex: Int) {
        val voiceGroup = findViewById<LinearLayout>(R.id.voice_view_group)!!
        val childCount = voiceGroup.childCount
        for (index in 0 until childCount) {
            val view = voiceGroup.getChildAt(index)
            if (view is Button) {
                val btnView = view as Button
                val btnTag = btnView.tag
                btnView.isSelected = (btnTag == voiceIndex)
            }
        }
    }

    private fun getBatteryIcon(txStatus: Boolean, txBatteryValue: Int): Int {
        //电量>0时，才需要显示连接状态
        return if (txStatus && txBatteryValue > 0) {
            com.syralix.blemic.R.drawable.ic_battery
        } else {
            com.syralix.blemic.R.drawable.ic_battery_disconnect
        }
    }

    private fun getMuteIcon(txStatus: Boolean, txMute: Boolean): Int {
        // Offline takes precedence over muted, so a disconnected mic never shows the muted icon.
        return when {
            !txStatus -> com.syralix.blemic.R.drawable.ic_mic_mute_disconnect
            txMute -> com.syralix.blemic.R.drawable.ic_mic_muted
            else -> com.syralix.blemic.R.drawable.ic_mic_not_muted
        }
    }

    /**
     * Returns null for an online mic, which removes the icon. setCompoundDrawables needs explicit
     * bounds, so the drawable is sized to its minimum dimensions.
     */
    private fun getMicDisConnectIcon(txStatus: Boolean): Drawable? {
        if (txStatus) {
            return null
        }
        return getDrawable(com.syralix.blemic.R.drawable.ic_mic_disconnect)?.also {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
        }
    }

    /**
     * True when at least one of the four transmitters is online.
     */
    private fun isAllowSet(): Boolean {
        return tx1Status || tx2Status || tx3Status || tx4Status
    }

    /**
     * 判断设备是否在线, true表示不支持此交互, false表示支持
     */
    private fun isAllMicOffline(): Boolean {
        // Shows the offline toast itself, so callers only need to return when it reports true.
        if (!isAllowSet()) {
            AcToastUtils.showShortToast(resources.getString(com.syralix.larkc1.shared_resource.R.string.mic_offline_tip))
            return true
        }
        return false
    }

    /**
     * 当所有在线的tx通道，都静音时，设置降噪等级需要给出toast提示
     */
    private fun isTxOnlineAndMuteCountEqual(): Boolean {
        val txStatusList = listOf(tx1Status, tx2Status, tx3Status, tx4Status)
        val txMuteStatusList = listOf(tx1Mute, tx2Mute, tx3Mute, tx4Mute)
        var rightAnswerTotal = 0
        var incorrectAnswerTotal = 0
        for (i in txStatusList.indices) {
            if (txStatusList[i]) {
                rightAnswerTotal++
                if (txMuteStatusList[i]) {
                    incorrectAnswerTotal++
                }
            }
        }
        return (rightAnswerTotal == incorrectAnswerTotal)
    }

    private fun showLoadingDialog(show: Boolean) {
        // Only a show while the dialog is hidden starts a timeout, so repeated calls while loading
        // do not stack timers. If no heartbeat has dismissed the dialog after 10 seconds, the
        // screen backs out.
        if (show && !loadingDialog.isShowing) {
            loadingDialog.show()
            //超过10秒 dismiss加载界面
            mainScope.launch {
                delay(LOAD_TIME_OUT)
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                    this@HLDevice6302Activity.onBackPressed()
                }
            }
        } else if (!show && loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    private fun isNotFastClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        // A rejected tap does not move lastClickTime, so the 400 ms window counts from the last
        // accepted tap.
        return if (currentTime - lastClickTime < 400) {
            false
        } else {
            lastClickTime = currentTime
            true
        }
    }

    /**
     * Requests a heartbeat and reposts itself every period until onStop or onDestroy removes it;
     * the replies arrive in onResHeartInfo or onResHeartInfoV2.
     */
    private val mRunnable = object : Runnable {
        override fun run() {
            LogUtil.d(TAG) { "run: Pro_get_heart" }
            isGetHeartRunning = true
            mViewModel.getHeartInfo()
            mHandler.postDelayed(this, DEVICE_DATA_INIT_DELAY_TIME)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Clearing the reconnect flag after a user exit marks it apart from the USB detach path,
        // which sets it to true.
        DeviceConnectVariable.setIsUsbNeedReconnect(false)
    }

    override fun onStop() {
        super.onStop()
        // Capture and polling both stop whenever the screen is not visible, and the running flag
        // is cleared so the next permission grant can start the loop again.
        audioRecordUtils?.stop()
        isGetHeartRunning = false
        mHandler.removeCallbacks(mRunnable)
    }

    /**
     * Clears the shared DeviceDataManager state, namely the new-version dialog, the upgrade type,
     * the online list and the version map, so the next device screen does not inherit this
     * session's data.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        updateHelper?.onDestory()
        val dialog = DeviceDataManager.findNewVersionDialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
        DeviceDataManager.findNewVersionDialog = null
        DeviceDataManager.upgradeType = UpgradeType.NORMAL.type
        DeviceDataManager.deviceOnlineArr.clear()
        DeviceDataManager.deviceVersionInfoMap.value?.clear()
        isGetHeartRunning = false
        mHandler.removeCallbacks(mRunnable)
    }

}
