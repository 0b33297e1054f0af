/*
 * Shows a gain-sync page whose title and web view come from the launching Intent, and pushes gain
 * values parsed from the "PARAM" JSON extra to the device when the gain button is tapped. The path
 * depends on HlDevice.productId and on whether the BLE service reports a Bluetooth link: that link
 * dispatches a SetCameraGainIntent through BleDeviceControlViewModel directly, while the other
 * path first needs a microphone reported online. That online state lives in tx1Status and
 * tx2Status, refreshed by a heartbeat loop, by BLE UI states and by USB heartbeat callbacks.
 * Results from both view models end in showSetResult, and a lost connection or detach event routes
 * back to the main page.
 */
package com.syralix.blemic.gain

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.GsonUtils
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.entities.DeviceCameraGain
import com.syralix.application.httpcommon.entities.DeviceGain
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.utils.Util
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.databinding.ActivityGainSynchronizationBinding
import com.syralix.blemic.device.BleDeviceControlViewModel
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.usbmic.IUsbView
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.usbmic.protocol.Pro_get_heart
import com.syralix.usbmic.viewmodel.UsbDeviceControlViewModel
import com.syralix.util.LogUtil
import com.syralix.larkc1.shared_resource.R
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 增益同步页面
 *
 */
class GainSynchronizationActivity :
    BaseActivity<ActivityGainSynchronizationBinding>({ ActivityGainSynchronizationBinding.inflate(it) }, false),
    IUsbView {

    companion object {
        private const val TAG = "GainSynchronizationActivity"
        const val DEFAULT_CAMERA_GAIN = 0
        /**
         * Compared with the gainType of a VoiceGainState; 0 is treated as a successful set.
         */
        const val SET_SUCCESS = 0
        /**
         * Only VoiceGainState values with this cmdType count as replies to a set command; other
         * cmd types are ignored for the result toast.
         */
        const val SET_CMD_RESPONSE = 2
    }

    // Online flags for the two microphones. Both start false, so a tap on the non-Bluetooth path
    // before the first heartbeat or version report shows the offline toast.
    var tx1Status = false
    var tx2Status = false

    private val mViewModel: BleDeviceControlViewModel by viewModels()

    private val usbViewModel: UsbDeviceControlViewModel by viewModels()

    private val mHandler = Handler(Looper.getMainLooper())
    // Heartbeat loop: each run asks the matching view model for heartbeat info and reposts itself,
    // so it runs every 3 seconds until onDestroy removes it.
    private val mRunnable: Runnable = object : Runnable {
        override fun run() {
            LogUtil.d(TAG) { "run: get_Heart" }
            // 获取心跳
            when (HlDevice.productId) {
                Product.PRODUCT_6701_MOBILE, Product.PRODUCT_6701_CAMERA -> {
                    mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.GetHeartInfoIntent)
                }

                Product.PRODUCT_6302_MOBILE, Product.PRODUCT_6302_CAMERA -> {
                    usbViewModel.getHeartInfo()
                }
            }
            // Reposting unconditionally keeps the loop alive; the first run is scheduled 1000 ms
            // after onCreate.
            mHandler.postDelayed(this, 3000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy so onEvent can receive DeviceDetachedEvent
        // for the whole life of the page.
        EventBus.getDefault().register(this)
        // Hands this activity to the USB view model as its IUsbView, whose callbacks onResponseSet
        // and onResHeartInfo are implemented below.
        usbViewModel.mView = this
        initEdgeToEdgeAdapter()

        when (HlDevice.productId) {
            // The box product attaches a listener on the current Bluetooth device handle and
            // starts no heartbeat polling; if no handle exists, nothing is attached.
            Product.PRODUCT_6701_BOX -> {
                // 获取蓝牙设备
                val deviceHandle = DeviceHandleManager.getDevice()
                deviceHandle?.let {
                    mViewModel.dispatch(
                        BleDeviceControlViewModel.BleDeviceControlIntent.AddListener(
                            this,
                            it,
                            DeviceConnectVariable.ConnectType.BLE_CONNECT_TYPE.ordinal
                        )
                    )
                }
            }

            // These products attach a listener of USB connect type with no device handle and also
            // start the heartbeat loop.
            Product.PRODUCT_6701_MOBILE, Product.PRODUCT_6701_CAMERA -> {
                mViewModel.dispatch(
                    BleDeviceControlViewModel.BleDeviceControlIntent.AddListener(
                        this,
                        null,
                        DeviceConnectVariable.ConnectType.USB_CONNECT_TYPE.ordinal
                    )
                )
                mHandler.postDelayed(mRunnable, 1000)
            }

            // These products use only the USB view model, so only the heartbeat loop is started;
            // other product IDs get neither listener nor polling.
            Product.PRODUCT_6302_MOBILE, Product.PRODUCT_6302_CAMERA -> {
                mHandler.postDelayed(mRunnable, 1000)
            }
        }
    }

    private fun initEdgeToEdgeAdapter() {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        // Display cutout mode exists only from API 28, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsets(binding.titleBarDevice)
        WindowInsetsHelper.setNavigationBarInsets(binding.ctBottomButton)
        // Pads the web view bottom by the navigation bar inset plus the bottom button height, e.g.
        // 48 px + 120 px = 168 px, so page content is not hidden behind the button.
        ViewCompat.setOnApplyWindowInsetsListener(binding.deviceGainWebView) { v, insets ->
            val inset = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(0, 0, 0, inset.bottom + binding.ctBottomButton.height)
            insets
        }
    }

    override fun initView() {
        binding.titleBarDevice.leftView.setOnClickListener {
            finish()
        }
        // title
        val intent = intent
        binding.titleBarDevice.titleView.text = intent.getStringExtra("TITLE")
        // url
        intent.getStringExtra("URL")?.let {
            binding.deviceGainWebView.loadUrl(it)
        }
        // param
        val param = intent.getStringExtra("PARAM")
        LogUtil.i(TAG) { "获取的增益同步信息 : $param" }
        // Without a PARAM extra no click listener is set and the gain button does nothing.
        param?.let {
            // The 6701 products parse PARAM as DeviceCameraGain, all others as DeviceGain; the
            // click handler below casts to the matching type.
            val gain: Any? =
                if (HlDevice.productId == Product.PRODUCT_6701_BOX || HlDevice.productId == Product.PRODUCT_6701_MOBILE || HlDevice.productId == Product.PRODUCT_6701_CAMERA) {
                    GsonUtils.fromJson(it, DeviceCameraGain::class.java)
                } else {
                    GsonUtils.fromJson(it, DeviceGain::class.java)
                }
            binding.gainSetting.setOnClickListener { _ ->
                if (ServiceManager.bleService().isBle()) {
                    (gain as DeviceCameraGain).run {
                        // Every null field in the parsed gain is sent as 0.
                        mViewModel.dispatch(
                            BleDeviceControlViewModel.BleDeviceControlIntent.SetCameraGainIntent(
                                deviceId ?: 0,
                                cameraOffset ?: 0,
                                cameraCompre ?: 0,
                                earOffset ?: 0,
                                earCompre ?: 0,
                                owsOffset ?: 0,
                                owsCompre ?: 0
                            )
                        )
                    }
                } else {
                    // On the non-Bluetooth path a set is sent only if at least one microphone is
                    // online; otherwise the offline toast is shown.
                    if (tx1Status || tx2Status) {
                        when (HlDevice.productId) {
                            // Products 1026 and 1027 have PARAM parsed as DeviceCameraGain.
                            Product.PRODUCT_6701_MOBILE, Product.PRODUCT_6701_CAMERA -> {
                                (gain as DeviceCameraGain).run {
                                    mViewModel.dispatch(
                                        BleDeviceControlViewModel.BleDeviceControlIntent.SetCameraGainIntent(
                                            deviceId ?: 0,
                                            cameraOffset ?: 0,
                                            cameraCompre ?: 0,
                                            earOffset ?: 0,
                                            earCompre ?: 0,
                                            owsOffset ?: 0,
                                            owsCompre ?: 0
                                        )
                                    )
                                }
                            }

                            Product.PRODUCT_6302_MOBILE, Product.PRODUCT_6302_CAMERA -> {
                                // The 6302 products send only the single deviceGain value through
                                // the USB view model.
                                usbViewModel.setVoice((gain as DeviceGain).deviceGain)
                            }
                        }
                    } else {
                        AcToastUtils.showShortToast(getString(R.string.mic_offline_tip))
                    }
                }
            }
        }
    }

    override fun initData() {
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collection runs only while the page is at least STARTED and restarts on every return
            // to that state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {//收集Flow
                mViewModel.uiStateFlow.collect {
                    // Any connection status other than CONNECT_SUCCESS sends the user back to the
                    // main page.
                    if (it is BleDeviceControlViewModel.BleDeviceControlUiState.ConnectDeviceStatus && it.status != DeviceConnectVariable.ConnectStatus.CONNECT_SUCCESS) {
                        backToConnectActivity()
                    }
                    if (it is BleDeviceControlViewModel.BleDeviceControlUiState.DeviceVersionInfoState) {
                        // A version report updates only the flag of the TX type it names; reports
                        // for other types change nothing.
                        if (it.deviceVersionInfo.deviceType == DeviceConnectVariable.DeviceType.TX1.type) {
                            if (it.deviceVersionInfo.isOnline != tx1Status) {
                                tx1Status = it.deviceVersionInfo.isOnline
                            }
                        } else if (it.deviceVersionInfo.deviceType == DeviceConnectVariable.DeviceType.TX2.type) {
                            if (it.deviceVersionInfo.isOnline != tx2Status) {
                                tx2Status = it.deviceVersionInfo.isOnline
                            }
                        }
                    }
                    if (it is BleDeviceControlViewModel.BleDeviceControlUiState.HeartInfoState) {
                        // A heartbeat state without a response body leaves both flags untouched.
                        it.heartInfoResponse?.let { info ->
                            if (info.mic1IsOnline != tx1Status) {
                                tx1Status = info.mic1IsOnline
                            }
                            if (info.mic2IsOnline != tx2Status) {
                                tx2Status = info.mic2IsOnline
                            }
                        }
                    }
                    if (it is BleDeviceControlViewModel.BleDeviceControlUiState.VoiceGainState) {
                        if (it.cmdType == SET_CMD_RESPONSE) {
                            // gainType doubles as the result code here: equal to SET_SUCCESS means
                            // success.
                            showSetResult(it.gainType == SET_SUCCESS)
                        }
                    }
                    if (it is BleDeviceControlViewModel.BleDeviceControlUiState.SetResponseState) {
                        showSetResult(it.isSuccess)
                    }
                }
            }
        }
    }

    // Result of a set sent through the USB view model, shown the same way as BLE results.
    override fun onResponseSet(result: Boolean) {
        showSetResult(result)
    }

    // Shows the success or failure toast for a gain set.
    fun showSetResult(isSuc: Boolean) {
        if (isSuc) {
            AcToastUtils.showShortToast(getString(R.string.gain_sync_success))
        } else {
            AcToastUtils.showShortToast(getString(R.string.gain_sync_fail))
        }
    }

    // USB heartbeat reply: copies the two TX online states into the flags that gate the set
    // button.
    override fun onResHeartInfo(getHeart: Pro_get_heart) {
        getHeart.let {
            if (it.tx1Status != tx1Status) {
                tx1Status = getHeart.tx1Status
            }

            if (it.tx2Status != tx2Status) {
                tx2Status = getHeart.tx2Status
            }
        }
    }

    @Subscribe
    fun onEvent(event: DeviceDetachedEvent) {
        LogUtil.d(TAG) { "onEvent_Detached: " }
        backToConnectActivity()
    }

    private fun backToConnectActivity() {
        // NEW_TASK with CLEAR_TOP navigates to the route from Util.getMainPath(); if that activity
        // is already below in the task, the activities above it, this page included, are cleared.
        ARouter.getInstance().build(Util.getMainPath())
            .withFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TOP
            ).navigation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is stopped, cleared and destroyed after super.onDestroy so it holds no page
        // or cache past this activity.
        binding.deviceGainWebView.run {
            stopLoading()
            webChromeClient = null
            settings.javaScriptEnabled = false
            clearCache(true)
            destroy()
        }
        // Removes the connect and notify listeners held by the view model so DeviceHandleManager
        // stops calling into this page.
        mViewModel.connectListener?.let { DeviceHandleManager.removeConnectListener(it) }
        mViewModel.deviceNotifyListener?.let { DeviceHandleManager.removeNotifyListener(it) }

        // Stops the heartbeat loop; without this the self-reposting runnable would keep running
        // after the page is gone.
        mHandler.removeCallbacks(mRunnable)
        EventBus.getDefault().unregister(this)
    }
}
