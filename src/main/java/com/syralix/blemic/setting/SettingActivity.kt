/*
 * Builds the settings screen for a connected microphone product and routes each row to its own
 * sub-screen. It reads the product id and mic mode from the launching intent, and those values
 * decide which rows are visible. It registers the activity as a BLE or USB listener through the
 * BLE view model. From each start until the next stop it polls the device on a main-thread
 * Handler, and it updates the signal-mode label from the USB view model's callbacks. Factory-reset
 * and version results come back through the BLE view model's UI state flow. EventBus and the view
 * model's device listeners are released in onDestroy.
 */
package com.syralix.blemic.setting

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.syralix.application.common.base.BaseDialog
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.httpcommon.download.FirmwareDownloadInfo
import com.syralix.application.httpcommon.report.HAnalyticsReportUtils
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.application.httpcommon.utils.Util
import com.syralix.blemic.databinding.ActivitySettingBinding
import com.syralix.blemic.device.BleDeviceControlViewModel
import com.syralix.blemic.device.BleDeviceControlViewModel.BleDeviceControlIntent
import com.syralix.blemic.device.BleDeviceControlViewModel.BleDeviceControlUiState.DeviceVersionInfoState
import com.syralix.blemic.device.BleDeviceControlViewModel.BleDeviceControlUiState.ResetFactoryState
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.larkc1.shared_resource.R
import com.syralix.usbmic.IUsbView
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.data.HeartInfoBean
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.usbmic.viewmodel.UsbDeviceControlViewModel
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.MomaDevice

class SettingActivity : BaseActivity<ActivitySettingBinding>(ActivitySettingBinding::inflate), IUsbView {

    /**
     * Read from the "productId" intent extra in initView; it selects the listener type in onCreate
     * and which rows are shown, and is passed on to VersionInfoActivity.
     */
    private var productId = 0
    /**
     * Mirrors the "IS_6108_FOUR_MIC_MODE" extra; it picks the mode label and is forwarded
     * unchanged to ModeSettingActivity.
     */
    private var isFourMic = false
    /**
     * Only used to fetch the remote "ModeSwitch" and "WirelessSwitch" configs when the product is
     * PRODUCT_6108.
     */
    private var mUpdater: HUpdater? = null
    private var mLastsDeviceInfo: FirmwareDownloadInfo? = null
    private var momaDevice: MomaDevice? = null
    private val usbViewModel: UsbDeviceControlViewModel by viewModels()
    internal val mViewModel: BleDeviceControlViewModel by viewModels()
    /**
     * Created on the thread that builds the activity, so the polling runnable runs on that
     * thread's looper.
     */
    private val mHandler = Handler()
    /**
     * Self-rescheduling poll task; it is built in onCreate, first posted in onStart and removed in
     * onStop.
     */
    private var mRunnable: Runnable? = null
    /**
     * Lazy, so the dialog is only built on the first factory-reset tap; later taps reuse the same
     * instance.
     */
    private val resetFactoryDialog: BaseDialog by lazy {
        BaseDialog(this).apply {
            this.setTitle(getString(R.string.factory_reset))
            this.setMessage(getString(R.string.restore_text))
            this.setNegativeButton(
                getString(R.string.dialog_cancel)
            ) { this.dismiss() }
            this.setPositiveButton(
                getString(R.string.dialog_confirm)
            ) {
                this.dismiss()
                // The result does not come back here; it arrives later as ResetFactoryState in
                // initObserver, which shows the toast.
                mViewModel.dispatch(BleDeviceControlIntent.SendResetFactoryIntent(0, 0))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy so the DeviceDetachedEvent subscriber does not
        // outlive the activity.
        EventBus.getDefault().register(this)
        // Lets the USB view model call back onResGetSignalMode and onResHeartInfoV2 on this
        // activity.
        usbViewModel.mView = this
        // May be null; the BLE branch below then registers no listener at all.
        momaDevice = DeviceHandleManager.getDevice()
        mLastsDeviceInfo = FirmwareDownloadInfo("", "", "")
        // Product 101 is connected over BLE, 1026 and 1027 over USB
        when (productId) {
            Product.PRODUCT_6701_BOX -> {
                momaDevice?.let {
                    mViewModel.dispatch(
                        BleDeviceControlIntent.AddListener(
                            this, it,
                            DeviceConnectVariable.ConnectType.BLE_CONNECT_TYPE.ordinal
                        )
                    )
                }
            }

            // No device object is passed for USB; the connect type ordinal tells the view model
            // which transport to listen on.
            Product.PRODUCT_6701_MOBILE, Product.PRODUCT_6701_CAMERA -> {
                mViewModel.dispatch(
                    BleDeviceControlIntent.AddListener(
                        this, null,
                        DeviceConnectVariable.ConnectType.USB_CONNECT_TYPE.ordinal
                    )
                )
            }
        }
        // Each run queues itself again, so one post in onStart keeps it going until onStop removes
        // it. For example, on a 6701 USB device it polls through the BLE view model every 3000 ms,
        // and otherwise through the USB view model every DELAY_TIME (1000 ms).
        mRunnable = Runnable {
            LogUtil.d(TAG) { "run: Pro_get_heart" }
            if (Util.is6701UsbDevice()) {
                mViewModel.dispatch(BleDeviceControlIntent.GetHeartInfoIntent)
                // The null check uses the field itself so the same instance is re-posted rather
                // than a new one.
                mRunnable?.let { mHandler.postDelayed(it, 3000) }
            } else {
                usbViewModel.getHeartInfo()
                mRunnable?.let { mHandler.postDelayed(it, DELAY_TIME) }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-evaluated on every start, so the dot reflects an update flag changed by another
        // screen, such as after returning from the version page.
        binding.redDotVersion.visibility = if (DeviceDataManager.mNeedUpdate) View.VISIBLE else View.GONE
        usbViewModel.getSignalMode()
        // The first poll waits DELAY_TIME; after that the interval depends on the branch taken
        // inside the runnable.
        mRunnable?.let { mHandler.postDelayed(it, DELAY_TIME) }
    }

    override fun initView() {
        // A missing extra gives 0, which matches none of the product checks, so no
        // product-specific row changes apply.
        productId = intent.getIntExtra("productId", 0)
        isFourMic = intent.getBooleanExtra("IS_6108_FOUR_MIC_MODE", false)
        val is1029 = productId == Product.PRODUCT_6302_MOBILE || productId == Product.PRODUCT_6302_CAMERA
        val is1031 = productId == Product.PRODUCT_6108
        mUpdater = HUpdater()
        if (is1031) {
            // The callback may arrive off the main thread, hence runOnUiThread before touching
            // views; a null result list leaves both rows as laid out.
            mUpdater?.getConfigs(listOf("ModeSwitch", "WirelessSwitch")
            ) {
                runOnUiThread {
                    val iterator = it?.iterator()
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            val config = iterator.next()
                            // Each config pair is keyed by name, with the second value cast to
                            // Boolean to show or hide its row; other keys are ignored.
                            when (config.first) {
                                "ModeSwitch" -> {
                                    binding.itemSignalMode.visibility = DeviceDataManager.getVisibilityByBoolean((config.second) as Boolean)
                                }
                                "WirelessSwitch" -> {
                                    binding.itemModeSwitch.visibility =
                                        DeviceDataManager.getVisibilityByBoolean((config.second) as Boolean)
                                }
                            }
                        }
                    }
                }
            }
        }
        binding.titleBarSetting.leftView.setOnClickListener { onBackPressed() }
        binding.itemVersionInfo.setOnClickListener {
            val intent = Intent(this, VersionInfoActivity::class.java)
            intent.putExtra("productId", productId)
            startActivity(intent)
        }
        binding.itemVocalTrack.setOnClickListener {
            startActivity(Intent(this, ModeCompatibilityActivity::class.java))
        }
        binding.itemInstruction.setOnClickListener { startActivity(Intent(this, SpecificationActivity::class.java)) }
        binding.itemSignalMode.setOnClickListener {
            HAnalyticsReportUtils.instance?.report("modesettings_count")
            startActivity(Intent(this, SignalModeActivity::class.java))
        }
        // Hidden for the PRODUCT_6302 variants and PRODUCT_6108, and shown for every other product
        // id.
        binding.itemFactoryReset.visibility = DeviceDataManager.getVisibilityByBoolean(if (is1029 || is1031) false else true)
        binding.itemFactoryReset.setOnClickListener {
            // The guard keeps repeated taps from showing the dialog again while it is already
            // open.
            if (!resetFactoryDialog.isShowing) {
                resetFactoryDialog.show()
            }
        }

        // Only reflects the intent extra at creation; a mode change made in ModeSettingActivity
        // does not update this label here.
        binding.tvMode.text = if (isFourMic) getString(R.string.title_four_mic_one_rx) else getString(R.string.title_two_mic_one_rx)
        binding.itemModeSwitch.setOnClickListener {
            val intent = Intent(this, ModeSettingActivity::class.java)
            intent.putExtra("IS_6108_FOUR_MIC_MODE", isFourMic)
            startActivity(intent)
        }
        binding.itemPairDevices.visibility = DeviceDataManager.getVisibilityByBoolean(Util.is6701UsbDevice())
        binding.itemPairDevices.setOnClickListener {
            startActivity(Intent(this, DevicePairedActivity::class.java))
        }

        binding.itemBatteryHealth.setOnClickListener {
            startActivity(Intent(this, BoxBatteryActivity::class.java))
        }

        binding.itemLaboratory.visibility = DeviceDataManager.getVisibilityByBoolean(Util.is6701UsbDevice())
        binding.itemLaboratory.setOnClickListener {
            startActivity(Intent(this, LaboratoryActivity::class.java))
        }

        binding.itemVersionBack.visibility = DeviceDataManager.getVisibilityByBoolean(Util.is6701UsbDevice())
        binding.itemVersionBack.setOnClickListener {
            // The network is checked before opening the firmware screen; when offline, only a
            // toast is shown.
            if (DeviceDataManager.isNetworkAvailable(this)) {
                runOnUiThread {
                    startActivity(Intent(this, DeviceFirmUpdateActivity::class.java))
                }
            } else {
                val msg = resources.getString(R.string.network_unconnected)
                AcToastUtils.showShortToast(msg)
            }
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collection stops at onStop and restarts at onStart, so state emitted while the
            // screen is stopped is not shown as a toast.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mViewModel.uiStateFlow.collect {
                    if (it is ResetFactoryState) {
                        LogUtil.i(TAG) { "device is reset：${it.isSuccess}" }
                        if (it.isSuccess) {
                            val msg = resources.getString(R.string.factory_reset_success)
                            AcToastUtils.showShortToast(msg)
                        } else {
                            val msg = resources.getString(R.string.reset_fail)
                            AcToastUtils.showShortToast(msg)
                        }
                    }
                    // Converts the reported device type to the DeviceDataManager type before
                    // storing the version info under that type.
                    if (it is DeviceVersionInfoState) {
                        LogUtil.i(TAG) { "initObserver: DeviceVersionInfoState: ${it.deviceVersionInfo}" }
                        val hlDeviceType = DeviceDataManager.getHlDeviceType(it.deviceVersionInfo.deviceType)
                        DeviceDataManager.updateVersionInfoList(this@SettingActivity, hlDeviceType, it.deviceVersionInfo)
                    }

                }
            }
        }
    }

    override fun onResHeartInfoV2(heartInfo: HeartInfoBean) {
        updateSignalModeView(heartInfo.signalMode)
    }

    override fun onResGetSignalMode(signalMode: Int) {
        updateSignalModeView(signalMode)
    }

    private fun updateSignalModeView(signalMode: Int) {
        // Only SUC_OPEN shows the normal-signal text; any other value, including unexpected ones,
        // shows the enhanced-signal text.
        binding.tvSignalMode.text =
            if (signalMode == DeviceConnectVariable.Status.SUC_OPEN.value) getString(R.string.title_normal_signal) else getString(R.string.title_enhance_signal)
    }

    override fun initData() {

    }

    @Subscribe
    fun onEvent(event: DeviceDetachedEvent) {
        val topActivity = ActivityUtils.getTopActivity()
        // Only acts when this screen is on top, so a settings instance lower in the stack ignores
        // the detach.
        if (topActivity == this) {
            // NEW_TASK with CLEAR_TOP clears the activities above the main path's screen, and
            // finish then also removes this one.
            ARouter.getInstance().build(Util.getMainPath())
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
            finish()
        }
    }


    override fun onStop() {
        super.onStop()
        // Without this removal the self-rescheduling runnable would keep polling the device after
        // the screen is hidden.
        mRunnable?.let { mHandler.removeCallbacks(it) }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The listeners belong to the view model but are registered with the global
        // DeviceHandleManager, so they are removed here to stop callbacks to a destroyed screen.
        mViewModel.connectListener?.let { DeviceHandleManager.removeConnectListener(it) }
        mViewModel.deviceNotifyListener?.let { DeviceHandleManager.removeNotifyListener(it) }
    }

    companion object {
        private const val TAG = "SettingActivity"
        /**
         * In milliseconds; used for the first poll delay and for the repeat interval of the
         * non-6701 branch.
         */
        private const val DELAY_TIME: Long = 1000
    }
}
