/*
 * Shows one earphone pair's battery, firmware version and serial for each ear, checks for newer
 * firmware and pushes it to the earphones over the shared classic Bluetooth connection. The
 * OTAManager is built in onCreate on the connector's IO. Its callbacks report ear info, which
 * fills the fields and the view and starts one automatic update check, and they report OTA states,
 * which advance the transfer. The check button's label doubles as its mode: it either checks for
 * updates or opens the upgrade dialog, whose confirm starts the download. The OTA file path later
 * arrives as an EventBus event that starts the transfer, and onDestroy unregisters and tears the
 * manager down.
 */
package com.syralix.blemic.earphone

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.common.protocol.PostProtocol
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.protocol.Protocol
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.WindowInsetsHelper
import com.syralix.application.httpcommon.download.FirmwareDownloadInfo
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.application.httpcommon.utils.FirmwareUpgrade
import com.syralix.application.httpcommon.utils.Util
import com.syralix.blemic.data.DeviceInfoEntity
import com.syralix.blemic.databinding.ActivityBleEarBinding
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.earphone.device.BleDeviceBase
import com.syralix.blemic.earphone.factory.EarInfoStatus
import com.syralix.blemic.earphone.factory.RemoteStatus
import com.syralix.blemic.earphone.manager.OTAManager
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.blemic.widget.UpgradeDialogFragment
import com.syralix.larkc1.shared_resource.R
import com.syralix.usbmic.base.BaseActivity
import com.syralix.util.LogUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Callbacks that touch views or the dialog in onStatus, onDeviceInfoReceived and onError are
 * posted with runOnUiThread, because the manager's calling thread is not assumed to be the main
 * one.
 */
class HLBleEarActivity: BaseActivity<ActivityBleEarBinding>(ActivityBleEarBinding::inflate, false),OTAManager.OTAListener {

    companion object {
        const val TAG = "HLBleEarActivity"
        /**
         * Milliseconds to wait after STATE_START_OTA before prepare() is called.
         */
        const val PREPARE_DELAY_TIME = 2000L
        /**
         * Intent extra key for a Serializable EarPhoneType. A missing extra or a value of another
         * type falls back to EAR_6701.
         */
        const val DEVICE_TYPE_TAG = "device_type_tag"
    }
    /**
     * Makes the automatic update check run once per activity instance, on the first info report
     * that arrives while the network is available.
     */
    private var hasCheckedUpgradeOnEntry = false
    /**
     * One dialog instance is reused. Its current type (UPGRADING, UPGRADE_DONE, FAILED) decides
     * what handleDisconnected and onPause do.
     */
    private val upgradeDialogFragment = UpgradeDialogFragment()
    private var mOTAManager: OTAManager? = null
    private var mBleConnector: BleDeviceBase? = null
    private var mUpdater: HUpdater?=null
    /**
     * Placeholder with empty fields, passed into each checkDeviceUpgradeStatus call.
     */
    private var mLastsDeviceInfo: FirmwareDownloadInfo?=null
    private var mFirmwareUpgrade: FirmwareUpgrade?=null
    /**
     * These hold the latest per-ear reports and stay null until the first onDeviceInfoReceived.
     * startUpgrade and updateEarInfoView read them.
     */
    private var leftEarInfo: EarInfoStatus? = null
    private var rightEarInfo: EarInfoStatus? = null
    private var epDeviceType: DeviceConnectVariable.EarPhoneType = DeviceConnectVariable.EarPhoneType.EAR_6701
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Clears the shared need-update flag, so the view starts in check mode until a check on
        // this screen sets it again.
        DeviceDataManager.mNeedUpdate = false
        mUpdater = HUpdater()
        mLastsDeviceInfo = FirmwareDownloadInfo("","","")
        mFirmwareUpgrade = FirmwareUpgrade(this)
        mOTAManager?.cancel()
        mOTAManager?.run { release() }
        mBleConnector = DeviceDataManager.classicConnector
        // If no classic connector exists, the manager is built with a null IO.
        mOTAManager = OTAManager(mBleConnector?.getIO()).apply {
            setListener(this@HLBleEarActivity)
        }
        // Pulling starts only after the listener is attached inside apply, so early reports have a
        // receiver.
        mOTAManager?.startPull()
        initEdgeToEdgeAdapter()
    }

    private fun initEdgeToEdgeAdapter() {
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above, lets the content extend into the display cutout area along the
            // short edges.
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        setStatusBarPadding(binding.titleBarEar)
        WindowInsetsHelper.setNavigationBarInsetsPadding(binding.layoutBottomMenu)
    }

    // Keeps the view's own padding and adds the status bar height on top
    private fun setStatusBarPadding(view: View) {
        // The original padding is captured once, outside the listener, so repeated inset passes
        // don't build up. With a top of 8 and a status bar of 24 the top is always 32, never 56.
        val paddingLeft = view.paddingLeft
        val paddingTop = view.paddingTop
        val paddingRight = view.paddingRight
        val paddingBottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            val insets: Insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.setPadding(paddingLeft, paddingTop + insets.top, paddingRight, paddingBottom)
            // Returns the insets unconsumed so child views still receive them.
            windowInsets
        }
    }


    override fun initData() {}

    override fun initView() {
        epDeviceType = (intent.extras?.getSerializable(DEVICE_TYPE_TAG) as? DeviceConnectVariable.EarPhoneType) ?: DeviceConnectVariable.EarPhoneType.EAR_6701
        LogUtil.i(TAG){"onCreate: deviceType: $epDeviceType"}
        // Sets a shared static product id from the device type before any update check runs on
        // this screen.
        HlDevice.productId = if(epDeviceType == DeviceConnectVariable.EarPhoneType.EAR_6701) Product.PRODUCT_OWS_EAR else Product.PRODUCT_6201_EAR
        binding.titleBarEar.run {
            if (epDeviceType == DeviceConnectVariable.EarPhoneType.EAR_6701){
                setTitle(resources.getString(com.syralix.application.common.R.string.product_ows_ear))
                binding.tvEarName.text = resources.getString(com.syralix.application.common.R.string.product_ows_ear)
            }else{
                setTitle(resources.getString(R.string.product_ows_ear_6201))
                binding.tvEarName.text = resources.getString(R.string.product_ows_ear_6201)

            }
            leftView.setOnClickListener {
                finish()
            }
        }
        // The button's label, set in updateEarInfoView, tells "check update" mode apart from
        // "download and install" mode.
        binding.checkUpdateBtn.setOnClickListener {
            LogUtil.i(TAG){"initView: checkUpdateBtn"}
            if (DeviceDataManager.isNetworkAvailable(this)){
                executeUpgrade()
            }else{
                // When offline, the toast depends on the mode: check mode explains that it can't
                // check, install mode says the network is not connected.
                if(binding.checkUpdateBtn.text == getString(R.string.check_update)){
                    AcToastUtils.showShortToast(resources.getString(R.string.network_is_error_not_update))
                }else{
                    AcToastUtils.showShortToast(resources.getString(R.string.network_unconnected))
                }
            }
        }
    }

    override fun initObserver() {}

    private fun executeUpgrade() {
        if (binding.checkUpdateBtn.text == getString(R.string.check_update)) {
            checkUpgradeStatus(true)
        }else{
            upgradeDialogFragment.show(supportFragmentManager, "upgradeDialogFragment")
            // Confirm checks the network again, because it can drop while the dialog is open.
            upgradeDialogFragment.setConfirmListener(object :
                UpgradeDialogFragment.HLUpgradeViewConfirmListener {
                override fun confirmAction() {
                    if(DeviceDataManager.isNetworkAvailable(this@HLBleEarActivity)){
                        startUpgrade()
                    }else{
                        AcToastUtils.showShortToast(resources.getString(R.string.network_unconnected))
                    }
                }
            })
        }
    }

    /**
     * showLatestToast is true only from the button. The automatic check on entry passes false, so
     * no "already latest" toast pops up then.
     */
    private fun checkUpgradeStatus(showLatestToast: Boolean) {
        // When the check finishes, checkDeviceUpgradeStatus refreshes mNeedUpdate. The view update
        // then runs on lifecycleScope's main dispatcher, so it works from whatever thread the
        // callback uses.
        mUpdater?.checkUpdate({
            DeviceDataManager.checkDeviceUpgradeStatus(mUpdater,mLastsDeviceInfo)
            lifecycleScope.launch {
                updateEarInfoView(DeviceDataManager.mNeedUpdate)
                if (showLatestToast && !DeviceDataManager.mNeedUpdate){
                    AcToastUtils.showShortToast(resources.getString(R.string.version_is_latest))
                }
            }
        })
    }

    private fun startUpgrade(){
        val range = 1..6
        // Both batteries must be outside 1..6, and a null ear info also counts as outside. For
        // example, 5% on the left shows the low-battery toast, while 7% and 80% proceed.
        if ((leftEarInfo?.battery !in range ) && (rightEarInfo?.battery !in range)){
            upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING)
            // The download starts only when mFirmwareUpgrade exists. The dialog has already
            // switched to the upgrading state.
            mFirmwareUpgrade?.let { DeviceDataManager.downloadWholeOTA(it) }
        }else{
            AcToastUtils.showShortToast(resources.getString(R.string.device_low_battery))
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateEarInfoView(needUpdate: Boolean){
        binding.run {
            val updateContent = HlDevice.getPackageDescription() ?: ""
            tvEarVersion.visibility = if (needUpdate) View.INVISIBLE else View.VISIBLE
            tvEarNewVersion.visibility = DeviceDataManager.getVisibilityByBoolean(needUpdate)
            clEarUpdateContent.visibility = DeviceDataManager.getVisibilityByBoolean(needUpdate)
            if (needUpdate){
                checkUpdateBtn.text = getString(R.string.download_and_install)
                // An empty latest version is shown as unknown_info.
                leftVersionValue.text = HlDevice.getLatestEarVersion()?.ifEmpty {
                    getString(R.string.unknown_info)
                }
                rightVersionValue.text = HlDevice.getLatestEarVersion()?.ifEmpty {
                    getString(R.string.unknown_info)
                }
                tvUpdateContent.text = updateContent
            }else{
                checkUpdateBtn.text = getString(R.string.check_update)
                val unknownInfo = getString(R.string.unknown_info)
                val leftVersionValue = leftEarInfo?.run {
                    // An ear shows "V" plus its code only when the code is non-empty and the ear
                    // is online. "1.2.3" online gives "V1.2.3"; offline it gives unknown_info.
                    val version = if (versionCode?.isNotEmpty() == true && this.earIsOnline){
                        "V${versionCode}"
                    }else{
                        unknownInfo
                    }
                    version
                }?:                             unknownInfo
                binding.leftVersionValue.text = leftVersionValue
                val rightVersionValue = rightEarInfo?.run {
                    val version = if (versionCode?.isNotEmpty() == true && this.earIsOnline){
                        "V${versionCode}"
                    }else{
                        unknownInfo
                    }
                    version
                }?:                             unknownInfo
                binding.rightVersionValue.text = rightVersionValue
                // An empty serial shows as unknown_info.
                binding.leftSnValue.text = leftEarInfo?.earSn?.ifEmpty { unknownInfo }
                binding.rightSnValue.text = rightEarInfo?.earSn?.ifEmpty { unknownInfo }
            }
        }
    }

    /**
     * Delivered on the main thread by EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageCommonEvent) {
        when (event.eventId){
            MessageCommonEvent.EVENT_ID_BLE_TRANS_OTA -> {
                LogUtil.d(TAG) {"onMessageEvent: otaFilePath: ${event.source as String}"}
                // A failed setOTAFile is only logged, and getOTAVersion and startOTA still run.
                val b:Boolean? = mOTAManager?.setOTAFile(event.source as String)
                if (b != true){
                    LogUtil.e(TAG){"onMessageEvent: 无法读取OTA文件!"}
                }
                mOTAManager?.getOTAVersion()
                mOTAManager?.startOTA()
            }
        }

    }

    /**
     * The states drive the transfer in order: START_OTA waits, then calls prepare; PREPARED calls
     * upgrade; TRANSFERRED marks the dialog done. UNKNOWN is handled as a disconnect.
     */
    override fun onStatus(state: Int) {
        when(state){
            OTAManager.STATE_UNKNOWN -> {
                LogUtil.i(TAG){"onStatus: STATE_UNKNOWN"}
                // Runs on the UI thread because handleDisconnected changes the dialog and may
                // finish the activity.
                runOnUiThread(kotlinx.coroutines.Runnable {
                    run {
                        handleDisconnected()
                    }
                })
            }
            OTAManager.STATE_IDLE -> {
                LogUtil.i(TAG){"onStatus: STATE_IDLE"}
            }
            OTAManager.STATE_START_OTA -> {
                LogUtil.i(TAG){"onStatus: STATE_START_OTA"}
                // The delay runs in lifecycleScope, so if the activity is destroyed first,
                // prepare() is never called.
                lifecycleScope.launch {
                    delay(PREPARE_DELAY_TIME)
                    mOTAManager?.run { prepare() }
                }
            }
            OTAManager.STATE_PREPARED -> {
                LogUtil.i(TAG){"onStatus: STATE_PREPARED"}
                // As soon as the manager reports it is prepared, the upgrade is started.
                mOTAManager?.upgrade()
            }
            OTAManager.STATE_TRANSFERRING -> {
                LogUtil.i(TAG){"onStatus: STATE_TRANSFERRING"}
            }
            OTAManager.STATE_TRANSFERRED -> {
                LogUtil.i(TAG){"onStatus: STATE_TRANSFERRED"}
                runOnUiThread {
                    upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE)
                }
            }
            else -> { }
        }
    }

    override fun onRemoteStatusReceived(status: RemoteStatus?) {

    }

    /**
     * Expects the list to hold the left ear at index 0 and the right ear at index 1.
     */
    override fun onDeviceInfoReceived(info: List<EarInfoStatus>?) {
        LogUtil.i(TAG){"onDeviceInfoReceived: info: $info"}
        if(info != null){
            leftEarInfo = info[0]
            rightEarInfo = info[1]
            runOnUiThread {
                 run {
                     // Clears the stored OWS_EAR version before the per-ear map is published.
                     HlDevice.setVersion(PostProtocol.DeviceType.OWS_EAR, "")
                     // Publishes the per-ear online flag and version, keyed by localized labels. A
                     // null versionCode becomes an empty string.
                     DeviceDataManager.deviceVersionInfoMap.value = mutableMapOf(
                         getString(R.string.left_ear_version) to DeviceInfoEntity(
                             Protocol.HLDeviceType.HL_DEVICE_TYPE_OWS_EAR,
                             info[0].earIsOnline,
                             "",
                             "",
                             info[0].versionCode ?: "",0,""),
                         getString(R.string.right_ear_version) to DeviceInfoEntity(
                             Protocol.HLDeviceType.HL_DEVICE_TYPE_OWS_EAR,
                             info[1].earIsOnline,
                             "",
                             "",
                             info[1].versionCode ?: "",0,"")
                     )
                     updateEarBatteryInfo(info[0],info[1])
                     // If the network was down on the first report, the flag stays false, so a
                     // later report with the network up still triggers the check. The check's
                     // callback refreshes the view itself.
                     if (!hasCheckedUpgradeOnEntry  && DeviceDataManager.isNetworkAvailable(this@HLBleEarActivity)){
                         hasCheckedUpgradeOnEntry = true
                         checkUpgradeStatus(false)
                     }else{
                         updateEarInfoView(DeviceDataManager.mNeedUpdate)
                     }
                }
            }
        }
    }

    override fun onProgress(progress: Int, total: Int) {
        LogUtil.d(TAG){ "onProgress: $progress,  total: $total" }
        // The max is set before the progress on every call, so progress is always measured against
        // the current total.
        upgradeDialogFragment.setMax(total)
        upgradeDialogFragment.setProgress(progress)
    }

    override fun onError(errCode: Int, errMsg: String?) {
        LogUtil.v(TAG){"OTAManager Error: $errCode $errMsg"}
        // Any manager error moves the dialog to the failed state.
        runOnUiThread {
            upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED)
        }
    }

    private fun updateEarBatteryInfo(leftEarInfo: EarInfoStatus, rightEarInfo: EarInfoStatus) {
        LogUtil.i(TAG){"updateEarBatteryInfo: $leftEarInfo, $rightEarInfo"}
        binding.run {
            leftBattery.visibility =  DeviceDataManager.getVisibilityByBoolean(leftEarInfo.earIsOnline)
            rightBattery.visibility =  DeviceDataManager.getVisibilityByBoolean(rightEarInfo.earIsOnline)
            // A percentage becomes a fraction: 75 gives 0.75.
            leftBattery.batteryLevel = leftEarInfo.battery / 100.0f
            rightBattery.batteryLevel = rightEarInfo.battery / 100.0f
            leftBatteryValue.visibility =  DeviceDataManager.getVisibilityByBoolean(leftEarInfo.earIsOnline)
            rightBatteryValue.visibility =  DeviceDataManager.getVisibilityByBoolean(rightEarInfo.earIsOnline)
            leftBatteryValue.text = "${leftEarInfo.battery}%"
            rightBatteryValue.text = "${rightEarInfo.battery}%"
            // The battery icon switches to the disconnected drawable while an ear is offline.
            leftBatteryImg.background = getDrawable(if (leftEarInfo.earIsOnline) com.syralix.blemic.R.drawable.ic_battery else com.syralix.blemic.R.drawable.ic_battery_disconnect)
            rightBatteryImg.background = getDrawable(if (rightEarInfo.earIsOnline) com.syralix.blemic.R.drawable.ic_battery else com.syralix.blemic.R.drawable.ic_battery_disconnect)
        }
    }

    /**
     * On a disconnect mid-upgrade, the dialog shows failure and the user stays on this screen.
     * After a finished upgrade the user also stays. In every other case the app returns to the
     * main screen.
     */
    private fun handleDisconnected() {
        if(upgradeDialogFragment.isVisible && upgradeDialogFragment.getType() == DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING){
            upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED)
            return
        }
        if(upgradeDialogFragment.isVisible && upgradeDialogFragment.getType() == DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE){
            return
        }
        backToHome()
    }

    private fun backToHome() {
        // Opens the main route with NEW_TASK and CLEAR_TOP, then finishes this screen.
        ARouter.getInstance()
            .build(Util.getMainPath())
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation()
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen during an upgrade cancels the dialog and returns to the main screen.
        if(upgradeDialogFragment.getType() == DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING){
            upgradeDialogFragment.onCancel()
            backToHome()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The listener is detached before cancel, stopPull and release, so callbacks raised during
        // teardown don't reach this destroyed activity.
        mOTAManager?.setListener(null)
        mOTAManager?.run {
            cancel()
            stopPull()
            release()
        }
        mOTAManager = null
        mBleConnector = null
    }
}
