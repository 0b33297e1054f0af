/*
 * Shows the firmware versions of the connected microphone set and runs a firmware upgrade over BLE
 * or USB. The intent extras pick the product family, and an update check decides whether the
 * screen shows the installed-version list or the new-version panel. The action button opens
 * UpgradeDialogFragment, and its confirm action starts either a BLE OTA through
 * BleDeviceControlViewModel or a USB upgrade through UsbDeviceControlViewModel. The USB upgrade is
 * a chain of IUsbView callbacks: each response sends the next command, retries a failed step, or
 * moves the dialog between upgrading, waiting, done and failed. Progress counters on this activity
 * and the shared DeviceDataManager.mUpdateArr list carry state from one callback to the next.
 */
package com.syralix.blemic.setting

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.common.manager.UsbHandlerManager
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.protocol.Protocol.HLDeviceType
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.FileUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.download.FirmwareDownloadInfo
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.application.httpcommon.utils.FirmwareUpgrade
import com.syralix.application.httpcommon.utils.Util
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.adapter.DeviceInfoAdapter
import com.syralix.blemic.data.DeviceInfoEntity
import com.syralix.blemic.databinding.ActivityVersionInfoBinding
import com.syralix.blemic.device.BleDeviceControlViewModel
import com.syralix.blemic.device.BleDeviceControlViewModel.BleDeviceControlIntent
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.device.DeviceConnectVariable.ConnectType
import com.syralix.blemic.device.DeviceConnectVariable.HLUpgradeType
import com.syralix.blemic.device.DeviceConnectVariable.UpgradeDeviceType
import com.syralix.blemic.device.DeviceConnectVariable.UpgradeResult
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.blemic.widget.UpgradeDialogFragment
import com.syralix.cleanadapter.helper.CleanAdapterHelper
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.usbmic.IUsbView
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.data.DeviceOtaUpgrade.OtaEnterDfu
import com.syralix.usbmic.events.DeviceAttachedEvent
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.usbmic.protocol.Pro_get_devid
import com.syralix.usbmic.protocol.Pro_get_heart
import com.syralix.usbmic.protocol.Pro_rx_upgrade
import com.syralix.usbmic.protocol.Pro_tx_upgrade
import com.syralix.usbmic.protocol.Pro_upgrade_response
import com.syralix.usbmic.protocol.Pro_upload_device
import com.syralix.usbmic.viewmodel.UsbDeviceControlViewModel
import com.syralix.util.LogUtil
import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.MomaDevice

/**
 * Implements IUsbView, and onCreate registers it as usbViewModel.mView, so every USB response
 * arrives back in one of the onRes methods below.
 */
class VersionInfoActivity : BaseActivity<ActivityVersionInfoBinding>(ActivityVersionInfoBinding::inflate, false), IUsbView {
    /**
     * Read from the "productId" extra in initView. It is 0 when the extra is missing, and then
     * none of the product flags below is set.
     */
    private var productId: Int = 0
    private var deviceInfoAdapter: DeviceInfoAdapter? = null
    private var mFirmwareUpgrade: FirmwareUpgrade? = null
    /**
     * Set in initView from productId. onStart skips the USB listener for this family.
     */
    private var is6302Device = false
    private var is6701UsbDevice = false
    private var is6108Device = false
    /**
     * True for any of the three USB product families. It sends startUpgrade and both confirm
     * actions down the USB path instead of BLE.
     */
    private var isUsbDevice = false

    /**
     * Read from the "upgradeType" extra. A value of 1 makes onStart press the check-update button
     * itself and then the dialog's button.
     */
    private var upgradeType = 0
    private var mUpdater: HUpdater? = null
    /**
     * Recreated on every onStart and passed with mUpdater to
     * DeviceDataManager.checkDeviceUpgradeStatus after each update check.
     */
    private var mLastsDeviceInfo: FirmwareDownloadInfo? = null
    private var momaDevice: MomaDevice? = null
    private val usbViewModel by viewModels<UsbDeviceControlViewModel>()
    val mViewModel by viewModels<BleDeviceControlViewModel>()
    /**
     * One dialog instance is reused for the whole screen. Its current type acts as the upgrade
     * state that the attach and detach events and onPause read.
     */
    val upgradeDialogFragment = UpgradeDialogFragment()
    /**
     * Runs on the main dispatcher but is not tied to the lifecycle, so onDestroy has to cancel it.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)
    /**
     * Retry counter shared by every USB command step. Each success resets it to 0. A failure
     * retries only while it is below MAX_SEND_CMD_COUNT, so a run of consecutive failures ends in
     * the failed state.
     */
    private var sendDeviceCount: Int = 0
    /**
     * Index of the next firmware package to send. It goes up by one on each acknowledged package
     * and is reset to 0 when a device or image completes.
     */
    var sendIndex: Int = 0
    /**
     * Byte offset sent with each 6108 package. It advances 128 per acknowledged package, so after
     * three packages it is 384. onResVerifyCrc resets it.
     */
    private var offset: Int = 0
    /**
     * Number of devices finished in the current non-6108 run. onResUploadDevice multiplies it by
     * the package count to show cumulative progress.
     */
    var mSuccessCount: Int = 0
    /**
     * 6108 package count of the image already sent. It is added to sendIndex so the progress bar
     * keeps counting through a second image.
     */
    private var rxPkgCount: Int = 0
    var txPkgCount: Int = 0
    /**
     * Non-RX entries of mUpdateArr. The list is rebuilt each time an enter-upgrade step starts, so
     * TX devices are handled before the RX device.
     */
    var txArr: MutableList<DeviceInfoEntity> = mutableListOf()
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. It
     * carries both the 3 s result poll and the 90 s timeout.
     */
    private val mHandler: Handler = Handler()
    /**
     * Device-type code from DeviceDataManager.checkDeviceTypes for the 6108 flow. It decides
     * between the TX and RX upgrade commands and which final dialog state applies.
     */
    private var deviceType: Int = UpgradeDeviceType.RX_ONLY.type
    private var mRunnable: Runnable? = null
    /**
     * Set true only once the poll has actually run and false whenever it is removed. The 90 s
     * timeout fails the upgrade only while this is still true.
     */
    private var isRunnableRunning: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for the @Subscribe handlers below. onDestroy unregisters it.
        EventBus.getDefault().register(this)
        usbViewModel.mView = this
        // 每隔3s去请求一次升级结果
        mRunnable = Runnable {
            LogUtil.d(TAG) {
                "run: getUpgradeResult()"
            }
            isRunnableRunning = true
            usbViewModel.getUpgradeResult()
            // The runnable reposts itself after each run, so once posted it keeps polling until
            // onResUpgradeResult, the timeout or onDestroy removes it.
            mRunnable?.let {
                mHandler.postDelayed(it, 3000)
            }
        }
        initEdgeToEdgeAdapter()
    }

    private fun initEdgeToEdgeAdapter() {
        // Transparent bars let the content draw behind the system bars. That is why the title bar
        // and bottom menu receive inset margins and padding right after.
        enableEdgeToEdge(statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT), navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT))
        // Android P 需手动打开对刘海屏的支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowInsetsHelper.setStatusBarInsetsMargin(binding.titleBarVersion)
        WindowInsetsHelper.setNavigationBarInsets(binding.layoutBottomMenu)
    }

    override fun onStart() {
        super.onStart()
        // These helpers are rebuilt every time the screen becomes visible again, not only on first
        // creation.
        mUpdater = HUpdater()
        mLastsDeviceInfo = FirmwareDownloadInfo("", "", "")
        mFirmwareUpgrade = FirmwareUpgrade(this)
        momaDevice = DeviceHandleManager.getDevice()
        // Over BLE a listener is added only when DeviceHandleManager has a current device.
        // Otherwise a USB-type listener is added, except for the 6302 family.
        if (ServiceManager.bleService().isBle()) {
            momaDevice?.let {
                mViewModel.dispatch(BleDeviceControlIntent.AddListener(this, it))
            }
        } else if (!is6302Device) {
            mViewModel.dispatch(BleDeviceControlIntent.AddListener(this, null, ConnectType.USB_CONNECT_TYPE.ordinal))
        }
        // The callback lets DeviceDataManager store a check result, then reads it back by indexing
        // UpdaterCheckType.values(). Each type's stored number must therefore equal its enum
        // position. The result is then reset to None so it is not consumed twice.
        mUpdater?.checkUpdate({
            DeviceDataManager.checkDeviceUpgradeStatus(mUpdater, mLastsDeviceInfo)
            // View changes happen inside mainScope, on the main dispatcher.
            mainScope.launch {
                when (UpdaterCheckType.values()[DeviceDataManager.mUpdaterCheckType.toInt()]) {
                    UpdaterCheckType.Update -> {
                        DeviceDataManager.setUpdaterCheckType(UpdaterCheckType.None.type)
                        // An Update result switches the screen to the new-version panel. NotUpdate
                        // shows the installed-version list, and any other value leaves the screen
                        // unchanged.
                        updateDeviceInfoView(true)
                    }
                    UpdaterCheckType.NotUpdate -> {
                        updateDeviceInfoView(false)
                        DeviceDataManager.setUpdaterCheckType(UpdaterCheckType.None.type)
                    }
                    else -> {
                    }
                }
            }
        })
        // This auto-upgrade path runs the button's own click handler, waits 500 ms for the dialog
        // to appear, and only presses the dialog button if the network is up.
        if (upgradeType == 1) {
            mainScope.launch {
                binding.checkUpdateBtn.performClick()
                delay(500)
                if (DeviceDataManager.isNetworkAvailable(this@VersionInfoActivity)) {
                    upgradeDialogFragment.performClickBtn()
                }
            }
        }
    }

    override fun initView() {
        // Missing extras default to 0, which gives a non-USB device and no automatic upgrade.
        productId = intent.getIntExtra("productId", 0)
        upgradeType = intent.getIntExtra("upgradeType", 0)
        is6302Device = (productId == Product.PRODUCT_6302_MOBILE || productId == Product.PRODUCT_6302_CAMERA)
        is6701UsbDevice = (productId == Product.PRODUCT_6701_MOBILE || productId == Product.PRODUCT_6701_CAMERA)
        is6108Device = (productId == Product.PRODUCT_6108)
        isUsbDevice = is6302Device || is6701UsbDevice || is6108Device
        deviceInfoAdapter = DeviceInfoAdapter()
        binding.rvVersionInfo.apply {
            adapter = deviceInfoAdapter
            layoutManager = LinearLayoutManager(this@VersionInfoActivity)
            CleanAdapterHelper.closeUpdateAnimator(this)
        }
        // The first render uses the cached DeviceDataManager.mNeedUpdate flag, before onStart's
        // fresh check has answered.
        updateDeviceInfoView(DeviceDataManager.mNeedUpdate)
        binding.titleBarVersion.leftView.setOnClickListener {
            finish()
        }

        // The button's label doubles as its state: "check update" runs a check, and any other
        // label shows the upgrade dialog. When offline, the toast text also depends on the label.
        binding.checkUpdateBtn.setOnClickListener {
            if (DeviceDataManager.isNetworkAvailable(this)) {
                executeUpgrade()
            } else {
                if (binding.checkUpdateBtn.text == getString(com.syralix.larkc1.shared_resource.R.string.check_update)) {
                    val networkError = resources.getString(com.syralix.larkc1.shared_resource.R.string.network_is_error_not_update)
                    AcToastUtils.showShortToast(networkError)
                } else {
                    val networkError = resources.getString(com.syralix.larkc1.shared_resource.R.string.network_unconnected)
                    AcToastUtils.showShortToast(networkError)
                }
            }
        }
    }

    private fun executeUpgrade() {
        // The branch is chosen by comparing the visible label text with the localized check-update
        // string.
        if (binding.checkUpdateBtn.text == getString(com.syralix.larkc1.shared_resource.R.string.check_update)) {
            // A fresh check. Only an Update result opens the dialog, and in that case it also
            // switches the screen to the new-version panel first.
            mUpdater?.checkUpdate({
                DeviceDataManager.checkDeviceUpgradeStatus(mUpdater, mLastsDeviceInfo)
                mainScope.launch {
                    when (UpdaterCheckType.values()[DeviceDataManager.mUpdaterCheckType.toInt()]) {
                        UpdaterCheckType.Update -> {
                            DeviceDataManager.setUpdaterCheckType(UpdaterCheckType.None.type)
                            updateDeviceInfoView(true)
                            upgradeDialogFragment.setConfirmListener(object : UpgradeDialogFragment.HLUpgradeViewConfirmListener {
                                override fun confirmAction() {
                                    // USB devices check the network again before upgrading. BLE
                                    // devices go straight to asking the device for its OTA
                                    // version.
                                    if (isUsbDevice) {
                                        if (DeviceDataManager.isNetworkAvailable(this@VersionInfoActivity)) {
                                            startUpgrade()
                                        } else {
                                            val networkError = resources.getString(com.syralix.larkc1.shared_resource.R.string.network_unconnected)
                                            AcToastUtils.showShortToast(networkError)
                                        }
                                    } else {
                                        mViewModel.dispatch(BleDeviceControlIntent.GetOTAVersionIntent)
                                    }
                                }
                            })
                            upgradeDialogFragment.show(supportFragmentManager, "upgradeDialogFragment")
                        }
                        UpdaterCheckType.NotUpdate -> {
                            updateDeviceInfoView(false)
                            DeviceDataManager.setUpdaterCheckType(UpdaterCheckType.None.type)
                        }
                        else -> {
                        }
                    }
                }
            })
        } else {
            // The label already says "download and install". The device MAC is reported and the
            // dialog opens directly, and its confirm action checks the network before either path.
            DeviceDataManager.reportDeviceMac()
            upgradeDialogFragment.setConfirmListener(object : UpgradeDialogFragment.HLUpgradeViewConfirmListener {
                override fun confirmAction() {
                    if (DeviceDataManager.isNetworkAvailable(this@VersionInfoActivity)) {
                        if (isUsbDevice) {
                            startUpgrade()
                        } else {
                            mViewModel.dispatch(BleDeviceControlIntent.GetOTAVersionIntent)
                        }
                    } else {
                        val networkError = resources.getString(com.syralix.larkc1.shared_resource.R.string.network_unconnected)
                        AcToastUtils.showShortToast(networkError)
                    }
                }
            })
            upgradeDialogFragment.show(supportFragmentManager, "upgradeDialogFragment")
        }
    }

    fun startUpgrade() {
        // Any transmitter battery reading from 1 to 6 blocks the upgrade, while 0 and values above
        // 6 pass. For example, readings 50 and 5 show the low-battery toast and return before the
        // dialog changes.
        val powerList = DeviceDataManager.txBatteryMap.values.filterNotNull()
        for (i in powerList) {
            if (i.toInt() in 1..6) {
                var lower = resources.getString(com.syralix.larkc1.shared_resource.R.string.device_low_battery)
                AcToastUtils.showShortToast(lower)
                return
            }
        }
        // The dialog switches to upgrading before the download starts, so a detach or onPause from
        // here on is treated as an interrupted upgrade.
        upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING)
        if (isUsbDevice) {
            // Non-6108 USB devices get their progress reset to zero. The 6701 family also adds its
            // RX unit to the update list.
            if (!is6108Device) {
                upgradeDialogFragment.setUpgradeProgress(0, 0, 0)
                if (is6701UsbDevice) {
                    DeviceDataManager.add6701RxToUpdateArr()
                }
            }
            mFirmwareUpgrade?.let {
                DeviceDataManager.downloadOTAAndGetDevId(it, upgradeDialogFragment, null)
            }
        } else {
            mFirmwareUpgrade?.let {
                DeviceDataManager.downloadWholeOTA(it)
            }
        }
    }

    // USB线断开
    @Subscribe
    fun onEvent(event: DeviceDetachedEvent) {
        // A detach does not close the screen while the dialog is showing an upgrade in progress,
        // waiting, done or failed. In every other case it returns to the home screen.
        LogUtil.d(TAG) {
            "onEvent: 设备断开连接！！！"
        }
        mViewModel.stopAllTask()
        DeviceDataManager.isShutdown = true
        // Losing the cable while upgrading is a failure. While waiting it is a failure only for
        // 6108; other devices stay waiting until a reattach marks them done.
        if (upgradeDialogFragment.isVisible && upgradeDialogFragment.getType() == HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING) {
            upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED)
        } else if (upgradeDialogFragment.isVisible && upgradeDialogFragment.getType() == HLUpgradeType.HL_UPGRADE_TYPE_WAITING) {
            if (is6108Device) {
                upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED)
            }
        } else if (upgradeDialogFragment.isVisible && (upgradeDialogFragment.getType() == HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE ||
                    upgradeDialogFragment.getType() == HLUpgradeType.HL_UPGRADE_TYPE_FAILED)
        ) {
        } else {
            backToHome()
        }
    }

    // USB线已连接
    @Subscribe
    fun onEvent(event: DeviceAttachedEvent) {
        LogUtil.d(TAG) {
            "onEvent: 设备已连接！！！"
        }
        // A reattach while waiting is taken as the end of the upgrade and switches the dialog to
        // done.
        if (upgradeDialogFragment.isVisible && upgradeDialogFragment.getType() == HLUpgradeType.HL_UPGRADE_TYPE_WAITING) {
            upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageCommonEvent) {
        // A USB transfer event starts the 6108 set-upgrade-device path, or the per-device
        // enter-upgrade path for other products. A BLE OTA event starts the device OTA only when a
        // firmware file path exists.
        when (event.eventId) {
            MessageCommonEvent.EVENT_ID_USB_TRANS_DEVICE -> {
                if (productId == Product.PRODUCT_6108) {
                    sendUpgradeDevice()
                } else {
                    sendDeviceEnterUpgrade()
                }
            }
            MessageCommonEvent.EVENT_ID_BLE_TRANS_OTA -> {
                LogUtil.d(TAG) {
                    "onMessageEvent: " + DeviceDataManager.makeFilePath()
                }
                val filePath = DeviceDataManager.makeFilePath()
                if (filePath != null) {
                    mViewModel.dispatch(BleDeviceControlIntent.StartDeviceOTA(filePath))
                }
            }
        }
    }

    fun sendDeviceEnterUpgrade() {
        // 获取设备 DevId
        txArr = mutableListOf()
        for (i in 0 until DeviceDataManager.mUpdateArr.size) {
            val deviceInfoEntity = DeviceDataManager.mUpdateArr[i]
            if (deviceInfoEntity.deviceType != HLDeviceType.HL_DEVICE_TYPE_RX) {
                txArr.add(deviceInfoEntity)
            }
        }
        if (txArr.size > 0) {
            val deviceInfoEntity = txArr[0]
            // The 6701 family dispatches FirmwareTranDevice with a status built from all TX
            // entries. Other products ask for the device ID, and onResGetDevId then sends the
            // enter-upgrade command.
            if (is6701UsbDevice) {
                DeviceDataManager.transDeviceType = deviceInfoEntity.deviceType
                val txStatus = DeviceDataManager.getTxStatus(txArr)
                mViewModel.dispatch(BleDeviceControlIntent.FirmwareTranDevice(txStatus))
            } else {
                usbViewModel.getDevId(deviceInfoEntity.deviceType)
            }
        } else {
            val deviceInfoEntity = DeviceDataManager.mUpdateArr[0]
            if (is6701UsbDevice) {
                DeviceDataManager.transDeviceType = deviceInfoEntity.deviceType
                // When only the RX entry remains, the ordinal of its device type is passed as the
                // status.
                mViewModel.dispatch(BleDeviceControlIntent.FirmwareTranDevice(deviceInfoEntity.deviceType.ordinal))
            } else {
                usbViewModel.getDevId(deviceInfoEntity.deviceType)
            }
        }
    }

    private fun sendUpgradeDevice() {
        // A negative type code sends no command, so the 6108 chain does not start. Otherwise the
        // reply arrives in onResSetUpgradeDevice.
        deviceType = DeviceDataManager.checkDeviceTypes()
        if (deviceType >= 0) {
            usbViewModel.setUpgradeDevice(deviceType)
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // observeUiState runs only while the activity is at least started. It is cancelled on
            // stop and restarted on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                observeUiState()
            }
        }
    }

    fun updateDeviceInfoView(needUpdate: Boolean) {
        // The installed-version list and the new-version panel are shown exclusively. The
        // release-notes section appears only when the package description is non-empty.
        binding.rvVersionInfo.visibility = DeviceDataManager.getVisibilityByBoolean(!needUpdate)
        binding.newVersionLayout.visibility = DeviceDataManager.getVisibilityByBoolean(needUpdate)
        binding.updateContentView.visibility = DeviceDataManager.getVisibilityByBoolean(!HlDevice.getPackageDescription().isNullOrEmpty())
        if (needUpdate) {
            binding.checkUpdateBtn.text = getString(com.syralix.larkc1.shared_resource.R.string.download_and_install)
            // An empty version string shows the localized "unknown" text. A null version leaves
            // the let block unevaluated, so the field receives null.
            binding.micNewVersionNumber.text = HlDevice.getLatestTXVersion()?.let {
                if (it.isEmpty()) {
                    getString(com.syralix.larkc1.shared_resource.R.string.unknown_info)
                } else {
                    it
                }
            }
            binding.rxNewVersionNumber.text = HlDevice.getLatestVersion()?.let {
                if (it.isEmpty()) {
                    getString(com.syralix.larkc1.shared_resource.R.string.unknown_info)
                } else {
                    it
                }
            }
            // USB devices have no box row: it is hidden, and the divider is made invisible so it
            // still takes up its space.
            binding.line2.visibility = if (isUsbDevice) View.INVISIBLE else View.VISIBLE
            binding.boxNewVersionView.visibility = DeviceDataManager.getVisibilityByBoolean(!isUsbDevice)
            binding.boxNewVersionNumber.text = HlDevice.getLatestBoxVersion()?.let {
                if (it.isEmpty()) {
                    getString(com.syralix.larkc1.shared_resource.R.string.unknown_info)
                } else {
                    it
                }
            }
            binding.updateContent.text = HlDevice.getPackageDescription()
        } else {
            binding.checkUpdateBtn.text = getString(com.syralix.larkc1.shared_resource.R.string.check_update)
            LogUtil.d(TAG) {
                "updateDeviceInfoView: " + DeviceDataManager.deviceVersionInfoMap.value
            }
            // Each emitted map is turned into (label, value) pairs. For every product except 6108,
            // rows whose key equals a localized MAC label are dropped, so the map's keys must be
            // those same localized strings.
            DeviceDataManager.deviceVersionInfoMap.observe(this@VersionInfoActivity) { deviceVersionInfoMap ->

                val entryList = deviceVersionInfoMap.entries.map {
                    Pair(it.key, it.value)
                }.toList()
                deviceInfoAdapter?.updateDataList(if (HlDevice.is6108Device()) {
                    entryList
                } else {
                    entryList.filter { !listOf(
                        getString(com.syralix.larkc1.shared_resource.R.string.mic1_mac),
                        getString(com.syralix.larkc1.shared_resource.R.string.mic2_mac),
                        getString(com.syralix.larkc1.shared_resource.R.string.mic3_mac),
                        getString(com.syralix.larkc1.shared_resource.R.string.mic4_mac),
                        getString(com.syralix.larkc1.shared_resource.R.string.rx_mac),
                        getString(com.syralix.larkc1.shared_resource.R.string.box_mac)
                    ).contains(it.first) }

                })
            }
        }
    }

    override fun initData() {

    }

    override fun onResHeartInfo(getHeart: Pro_get_heart) {

    }

    /**
     * The RX unit enters upgrade without an ID. Other devices pass their type and the devId
     * returned by the device.
     */
    override fun onResGetDevId(getDevId: Pro_get_devid) {
        if (getDevId.deviceType == HLDeviceType.HL_DEVICE_TYPE_RX) {
            usbViewModel.sendRxUpgrade()
        } else {
            usbViewModel.sendTxUpgrade(getDevId.deviceType, getDevId.devId)
        }
    }

    override fun onResTxUpgrade(txUpgrade: Pro_tx_upgrade) {
        // If entering upgrade mode fails, nothing further is sent for this device.
        if (txUpgrade.enterSuccess) {
            startSendPkg()
        }
    }

    override fun onResRxUpgrade(rxUpgrade: Pro_rx_upgrade) {
        if (rxUpgrade.enterSuccess) {
            startSendPkg()
        }
    }

    /**
     * Non-6108 package acknowledgement. The OTA file path is looked up again on every call to get
     * the package count.
     */
    override fun onResUploadDevice(uploadDevice: Pro_upload_device) {
        val otaUrlPath = DeviceDataManager.getUpdateOTAUrl()
        val filePath = DeviceDataManager.getOtaPath(otaUrlPath)
        if (uploadDevice.sendStatus) {
            // Progress is cumulative across devices: with 200 packages per image, mSuccessCount 1
            // and sendIndex 10, the bar shows 210 for device 2 of mUpgradeCount.
            sendIndex++
            try {
                upgradeDialogFragment.setUpgradeProgress(sendIndex + mSuccessCount * FirmwareUpgrade.getPkgCount(filePath), mSuccessCount + 1,
                    DeviceDataManager.mUpgradeCount)
                // Once every package is acknowledged, no more are sent from here, and completion
                // is left to onResUpgradeResponse.
                if (sendIndex >= FirmwareUpgrade.getPkgCount(filePath)) {
                    return
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        } else {
            // On a failed send, the device reports needCount, and sending resumes from that index.
            // If that index is already past the last package, nothing more is sent.
            sendIndex = uploadDevice.needCount
            if (sendIndex >= FirmwareUpgrade.getPkgCount(filePath)) {
                return
            }
        }
        startSendPkg()
    }

    override fun onResUpgradeResponse(upgradeResponse: Pro_upgrade_response) {
        // The package reader is dropped so the next device opens its firmware file from the start.
        DeviceDataManager.randomAccessFile = null
        if (upgradeResponse.upgradeStatus) {
            sendIndex = 0
            // The finished device is counted and removed from mUpdateArr. When the list becomes
            // empty the dialog waits for a reattach; otherwise the next device is started after 5
            // s on a java.util.Timer thread.
            mSuccessCount++
            val deviceType = upgradeResponse.deviceType
            removeUpgradedDevice(deviceType)
            // 说明所有设备升级完毕
            if (DeviceDataManager.mUpdateArr.size == 0) {
                DeviceDataManager.mUpdateArr.clear()
                mSuccessCount = 0
                upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_WAITING)
            } else {
                // 还有设备没升级
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        sendDeviceEnterUpgrade()
                    }
                }, 5000L)
            }
        } else {
            // A failed upgrade response ends the whole run, with no retry.
            upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED)
        }
    }

    fun removeUpgradedDevice(deviceType: HLDeviceType?) {
        // The loop walks a copy, so removing from mUpdateArr does not disturb it. Every entry with
        // a matching type is removed, duplicates included.
        val newArr = DeviceDataManager.mUpdateArr.toMutableList()
        for (j in newArr.indices) {
            val deviceInfoEntity = newArr[j]
            if (deviceInfoEntity.deviceType == deviceType) {
                LogUtil.d(TAG) {
                    "mUpdateArr remove: " + deviceInfoEntity.deviceType
                }
                DeviceDataManager.mUpdateArr.remove(deviceInfoEntity)
            }
        }
        LogUtil.d(TAG) {
            "onResUpgradeResponse: mUpdateArr 剩余设备: " + DeviceDataManager.mUpdateArr.size
        }
    }

    private fun startSendPkg() {
        // If reading the package throws an IOException, getPkgData stays the empty array and that
        // array is sent.
        var getPkgData = byteArrayOf()
        try {
            // 6108 packages are read through DeviceDataManager and sent with the byte offset.
            // Other products read through FileUtils and send the package alone.
            if (is6108Device) {
                getPkgData = DeviceDataManager.getDataWithIndex(DeviceDataManager.makeRandomAccessFile(), sendIndex)
            } else {
                getPkgData = FileUtils.getDataWithIndex(DeviceDataManager.makeRandomAccessFile(), sendIndex)!!
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (is6108Device) {
            usbViewModel.sendOTAPkg(getPkgData, offset)
        } else {
            usbViewModel.sendOTAPkg(getPkgData)
        }
    }

    override fun onResSetUpgradeDevice(isSuc: Boolean) {
        // After a successful set-upgrade-device, the transport config is switched on, then after a
        // 2 s pause txArr is rebuilt from mUpdateArr before the enter command is chosen.
        if (isSuc) {
            sendDeviceCount = 0
            UsbHandlerManager.updateTransportConfig(true)
            mainScope.launch {
                delay(2000)
                txArr = mutableListOf()
                for (i in 0 until DeviceDataManager.mUpdateArr.size) {
                    val deviceInfoEntity = DeviceDataManager.mUpdateArr[i]
                    if (deviceInfoEntity.deviceType != HLDeviceType.HL_DEVICE_TYPE_RX) {
                        txArr.add(deviceInfoEntity)
                    }
                }
                // TX_ONLY always enters TX. A new 6108 enters TX first if any TX entry remains,
                // otherwise RX. An older 6108 starts with RX.
                if (deviceType == UpgradeDeviceType.TX_ONLY.type) {
                    usbViewModel.sendTxUpgrade()
                } else if (DeviceDataManager.is6108NewDevice()) {
                    if (txArr.isEmpty()) {
                        usbViewModel.sendRxUpgrade()
                    } else {
                        usbViewModel.sendTxUpgrade()
                    }
                } else {
                    usbViewModel.sendRxUpgrade()
                }
            }

        } else {
            // Retry rule, as for the other steps: the first attempt plus up to MAX_SEND_CMD_COUNT
            // repeats, so the sixth consecutive failure switches the dialog to failed.
            if (sendDeviceCount < MAX_SEND_CMD_COUNT) {
                sendDeviceCount++
                sendUpgradeDevice()
            } else {
                upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED)
            }
        }
    }

    override fun onResRxEnterUpgrade(isSuc: Boolean) {
        if (isSuc) {
            sendDeviceCount = 0
            // Both enter-upgrade successes lead to the same DFU request, which carries the
            // firmware file size.
            sendEnterDfu()
        } else {
            // 进入RX升级失败
            if (sendDeviceCount < MAX_SEND_CMD_COUNT) {
                sendDeviceCount++
                usbViewModel.sendRxUpgrade()
            } else {
                upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED)
            }
        }
    }

    override fun onResTxEnterUpgrade(isSuc: Boolean) {
        if (isSuc) {
            sendDeviceCount = 0
            sendEnterDfu()
        } else {
            // 进入TX升级失败
            if (sendDeviceCount < MAX_SEND_CMD_COUNT) {
                sendDeviceCount++
                usbViewModel.sendTxUpgrade()
            } else {
                upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED)
            }
        }
    }

    override fun onResEnterDfu(isSuc: Boolean) {
        LogUtil.i(TAG) {
            "onResEnterDfu: $isSuc"
        }
        if (isSuc) {
            sendDeviceCount = 0
            // Accepting DFU starts the package transfer from the current sendIndex, which is 0 for
            // a fresh image.
            startSendPkg()
        } else {
            if (sendDeviceCount < MAX_SEND_CMD_COUNT) {
                sendDeviceCount++
                sendEnterDfu()
            } else {
                upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED)
            }
        }
    }

    override fun onResTransmitData(isSuc: Boolean) {
        LogUtil.i(TAG) {
            "onResTransmitData: $isSuc"
        }
        // 6108 package acknowledgement. The file path is looked up again to get the 6108 package
        // count.
        val otaPath = DeviceDataManager.getUpdateOTAUrl()
        var filePath = DeviceDataManager.getOtaPath(otaPath)
        if (isSuc) {
            sendDeviceCount = 0
            // With 40 packages, the fortieth acknowledgement sets rxPkgCount to 40 and requests a
            // CRC check. A second image's progress then starts counting from 40.
            sendIndex++
            offset += 128
            try {
                upgradeDialogFragment.setProgress(sendIndex + rxPkgCount)
                if (sendIndex >= DeviceDataManager.get6108PkgCount(filePath)) {
                    rxPkgCount = DeviceDataManager.get6108PkgCount(filePath)
                    usbViewModel.verifyCrc()
                    return
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
            startSendPkg()
        } else {
            // A failure leaves sendIndex and offset unchanged, so the same package is sent again.
            // Because the counter resets on success, the limit counts consecutive failures only.
            if (sendDeviceCount < MAX_SEND_CMD_COUNT) {
                sendDeviceCount++
            } else {
                upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED)
                return
            }
            startSendPkg()
        }
    }

    override fun onResVerifyCrc(isSuc: Boolean) {
        LogUtil.i(TAG) {
            "onResVerifyCrc: $isSuc"
        }
        // The package reader is dropped whatever the result, so a CRC retry or the next image
        // reopens its file.
        DeviceDataManager.randomAccessFile = null
        if (isSuc) {
            sendDeviceCount = 0
            offset = 0
            sendIndex = 0
            // A TX_ONLY upgrade empties the update list after one verified image, which leads to
            // the completion branch below.
            if (DeviceDataManager.checkDeviceTypes() == UpgradeDeviceType.TX_ONLY.type) {
                DeviceDataManager.mUpdateArr.clear()
            }
            if (DeviceDataManager.is6108NewDevice()) {
                // A new 6108 that has just written TX images stops the transfer config and polls
                // the device every 3 s under a 90 s timeout. It then removes those TX entries,
                // leaving any RX entry for onResUpgradeResult to start.
                if (txArr.size > 0) {
                    UsbHandlerManager.updateTransportConfig(false)
                    // 启动定时器，每隔3s 去调用 getUpgradeResult
                    mRunnable?.let {
                        mHandler.postDelayed(it, 3000)
                    }
                    // 定时器，90s后判断升级结果
                    startUpgradeTimeoutTimer()
                    // 升级完成的设备，从mUpdateArr中移除
                    for (deviceInfoEntity in txArr) {
                        removeUpgradedDevice(deviceInfoEntity.deviceType)
                    }
                    txArr.clear()
                } else if (DeviceDataManager.mUpdateArr.isNotEmpty()) {
                    // In every other case the last list entry is taken as the image just verified
                    // and removed.
                    DeviceDataManager.mUpdateArr.removeAt(DeviceDataManager.mUpdateArr.lastIndex)
                }
            } else if (DeviceDataManager.mUpdateArr.isNotEmpty()) {
                DeviceDataManager.mUpdateArr.removeAt(DeviceDataManager.mUpdateArr.lastIndex)
            }
            if (DeviceDataManager.mUpdateArr.size == 0) {
                DeviceDataManager.mUpdateArr.clear()
                rxPkgCount = 0
                UsbHandlerManager.updateTransportConfig(false)
                // On a new 6108, TX_ONLY leaves the dialog as it is, and the poll result decides.
                // On an older 6108, RX_ONLY is done at once; otherwise the dialog waits and the
                // poll starts.
                if (DeviceDataManager.is6108NewDevice()) {
                    if (deviceType != UpgradeDeviceType.TX_ONLY.type) {
                        upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE)
                    }
                } else {
                    if (deviceType == UpgradeDeviceType.RX_ONLY.type) {
                        upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE)
                    } else {
                        upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_WAITING)
                        mRunnable?.let {
                            mHandler.postDelayed(it, 3000)
                        }
                    }
                }
            } else if (!DeviceDataManager.is6108NewDevice()) {
                // An older 6108 with entries left continues with the TX upgrade. A new 6108 waits
                // for the poll result instead.
                usbViewModel.sendTxUpgrade()
            }
        } else {
            if (sendDeviceCount < MAX_SEND_CMD_COUNT) {
                sendDeviceCount++
                usbViewModel.verifyCrc()
            } else {
                upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED)
            }
        }
    }

    /**
     * Results other than success or failure keep the poll running.
     */
    override fun onResUpgradeResult(result: Int) {
        if (result == UpgradeResult.UPGRADE_SUC.type) {
            mRunnable?.let {
                isRunnableRunning = false
                mHandler.removeCallbacks(it) // 移除定时器任务
            }
            // On a new 6108, a successful TX result with an RX entry still listed switches the
            // transfer config back on and starts the RX upgrade. Otherwise the run is done.
            if (DeviceDataManager.is6108NewDevice() && DeviceDataManager.mUpdateArr.isNotEmpty()) {
                UsbHandlerManager.updateTransportConfig(true)
                usbViewModel.sendRxUpgrade()
            } else {
                upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE)
            }
        } else if (result == UpgradeResult.UPGRADE_FAIL.type) {
            mRunnable?.let {
                isRunnableRunning = false
                mHandler.removeCallbacks(it)
            }

            upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED)
        }
    }

    private fun sendEnterDfu() {
        // With no firmware file path, no DFU request is sent and the chain stops at this step.
        val filePath = DeviceDataManager.makeFilePath()
        if (filePath != null) {
            LogUtil.i(TAG) {
                "sendEnterDfu: filePath: $filePath"
            }
            usbViewModel.enterDfu(
                OtaEnterDfu(
                    File(filePath).length().toInt()
                )
            )
        }
    }

    private fun startUpgradeTimeoutTimer() {
        // After 90 s the upgrade fails only if this is still a new 6108 and the poll is still
        // running. If a result already stopped the poll, the timeout does nothing.
        mHandler.postDelayed({
            if (DeviceDataManager.is6108NewDevice() && isRunnableRunning) {
                mRunnable?.let {
                    isRunnableRunning = false
                    mHandler.removeCallbacks(it) // 移除定时器任务
                }
                LogUtil.i(TAG) {
                    "startUpgradeTimeoutTimer: Timeout Failed"
                }
                upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED)
            }
        }, 90000L)
    }

    fun backToHome() {
        // NEW_TASK together with CLEAR_TOP brings the main screen to the front, and finish closes
        // this screen.
        ARouter.getInstance()
            .build(Util.getMainPath())
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation()
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen mid-upgrade cancels the dialog, marks the device as rebooting and
        // returns home, so an upgrade never continues in the background.
        if (upgradeDialogFragment.getType() == HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING) {
            upgradeDialogFragment.onCancel()
            DeviceConnectVariable.setIsDeviceRebooting(true)
            ARouter.getInstance()
                .build(Util.getMainPath())
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The BLE listeners added in onStart are removed before the shared manager is released,
        // and the counters and poll are cleared so no callback continues the old run.
        mViewModel.connectListener?.let { DeviceHandleManager.removeConnectListener(it) }
        mViewModel.deviceNotifyListener?.let { DeviceHandleManager.removeNotifyListener(it) }
        mViewModel.stopAllTask()
        DeviceDataManager.release()
        EventBus.getDefault().unregister(this)
        mainScope.cancel()
        sendDeviceCount = 0
        sendIndex = 0
        mSuccessCount = 0
        rxPkgCount = 0
        txPkgCount = 0
        mRunnable?.let {
            isRunnableRunning = false
            mHandler.removeCallbacks(it) // 移除定时器任务
        }
    }

    companion object {
        const val TAG = "VersionInfoActivity"
        private const val MAX_SEND_CMD_COUNT = 5
        const val INTERVAL_TIME = 1000L
    }

}
