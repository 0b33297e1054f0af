/*
 * Shows the supported device models and either hands the picked model's name back to the caller
 * (selection mode) or starts connecting to it over BLE or USB. Outside selection mode it checks
 * for an app update once, so the "missing device" dialog knows whether to offer an update. On each
 * start it also registers for EventBus and schedules a single USB scan. A USB attach event is
 * mapped by product id to a device screen, which then replaces this one. The BLE path runs from
 * the permission request to a Bluetooth-enable prompt and on to DeviceBlueAddActivity, and the
 * enable result comes back through onActivityResult.
 */
package com.syralix.larkc1.ui.connect

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Build
import android.view.Gravity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ThreadUtils
import com.clj.fastble.BleManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.syralix.application.common.about.AppUpdateStatus
import com.syralix.application.common.base.BaseDialog
import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.common.protocol.HLDeviceConnectType
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.PermissionUtil
import com.syralix.application.device.add.DeviceBlueAddActivity
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.application.httpcommon.utils.Util
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.device.HLBleDeviceActivity
import com.syralix.larkc1.HLDevice6302Activity
import com.syralix.larkc1.HLDeviceActivity
import com.syralix.larkc1.c6118.ui.home.C6118DeviceActivity
import com.syralix.larkc1.databinding.ActivityDeviceModelBinding
import com.syralix.larkc1.shared_resource.R
import com.syralix.sound.ui_component.dialog.UpgradePromptDialog
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.events.DeviceAttachedEvent
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.usbmic.events.SelectDeviceEvent
import com.syralix.util.LogUtil
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DeviceModelActivity : BaseActivity<ActivityDeviceModelBinding>(ActivityDeviceModelBinding::inflate) {
    private val hUpdater: HUpdater by lazy { HUpdater() }
    private val micFailBannerCoordinator: MicFailBannerCoordinator by lazy { MicFailBannerCoordinator(this, binding.micFailBanner) }
    /**
     * Substring matched against each attached USB device's manufacturer name in checkDeiceStatus;
     * onStart swaps it for MANUFACTURER_NAME_EAGLES when Util.isEagles() is true and otherwise
     * keeps the current value.
     */
    private var manufacturerName: String = "Syralix"
    /**
     * Created by initService on every onStart and cancelled only in onDestroy.
     */
    private var timer: Timer? = null
    private var selectDeviceModeAdapter: SelectDeviceModeAdapter? = null
    /**
     * Read once from the launching intent and fixed for the activity's lifetime; it decides the
     * title, the click action, whether the update check runs and whether onStart registers for
     * events.
     */
    private var selectionMode = false
    private var selectedProductModel: String? = null
    /**
     * Update-check state: hasCheckedAppVersion becomes true once a result arrives,
     * isCheckingAppVersion stops a second request while one is pending, and
     * showMissingDeviceDialogAfterCheck remembers a tap that came in during the check.
     */
    private var hasCheckedAppVersion = false
    private var hasNewAppVersion = false
    private var isCheckingAppVersion = false
    private var showMissingDeviceDialogAfterCheck = false
    /**
     * Holds the dialog currently on screen so a repeated tap doesn't stack a second one and
     * onDestroy can dismiss it.
     */
    private var missingDeviceDialog: UpgradePromptDialog? = null
    override fun initView() {
        // Read before the adapter is built because the adapter's click lambda and the title both
        // branch on it.
        selectionMode = intent.getBooleanExtra(EXTRA_SELECTION_MODE, false)
        selectedProductModel = intent.getStringExtra(EXTRA_SELECTED_PRODUCT_MODEL)
        selectDeviceModeAdapter =
            SelectDeviceModeAdapter(
                selectionMode = selectionMode,
                selectedProductModel = selectedProductModel,
            ) { data ->
                if (selectionMode) {
                    // Selection mode never connects; it returns a name and finishes.
                    returnProductModel(data)
                } else if (data.connectType == HLDeviceConnectType.HL_DEVICE_BLE.type) {
                    startScanCheckPermission()
                } else {
                    // A model's types list takes priority over type, e.g. the entry built with
                    // listOf(PRODUCT_6201_TX, PRODUCT_6201_DY_TX) sends PRODUCT_6201_TX; when
                    // types is empty it falls back to type.
                    val deviceType = data.types.firstOrNull() ?: data.type
                    val intent = Intent(this, UsbConnectActivity::class.java)
                    intent.putExtra(UsbConnectActivity.DEVICE_CONNECT_TYPE, data.connectType)
                    intent.putExtra(UsbConnectActivity.DEVICE_TYPE, deviceType)
                    ActivityUtils.startActivity(intent)
                }
            }
        binding.rvDeviceList.adapter = selectDeviceModeAdapter
        binding.titleBar.tvTitleBarTitle.text =
            getString(if (selectionMode) R.string.all_devices else R.string.device_add)
        binding.titleBar.ivTitleBarBack.setOnClickListener {
            finish()
        }
        binding.tvMissingDevice.setOnClickListener {
            onMissingDeviceClicked()
        }
    }

    override fun initObserver() {

    }

    override fun initData() {
        // The update check is skipped in selection mode, so a picker launched for a result only
        // lists models.
        selectDeviceModeAdapter?.updateDataList(getSupportedDeviceModels())
        if (!selectionMode) {
            checkAppUpdate()
        }
    }

    override fun onResume() {
        super.onResume()
        // The banner coordinator runs only between onResume and onPause.
        micFailBannerCoordinator.start()
    }

    override fun onPause() {
        super.onPause()
        micFailBannerCoordinator.stop()
    }

    override fun onStart() {
        super.onStart()
        // Returning here in selection mode leaves the activity unregistered from EventBus and
        // without a USB scan, so an attach event can't redirect the picker.
        if (selectionMode) return
        manufacturerName = if (Util.isEagles()) {
            MANUFACTURER_NAME_EAGLES
        } else {
            manufacturerName
        }
        // onStart runs on every return to the foreground, and EventBus throws when the same
        // subscriber is registered twice, so the call is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initService()
    }

    override fun onStop() {
        super.onStop()
        // Paired with the registration in onStart, so attach events are not handled while the
        // activity is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
        missingDeviceDialog?.dismiss()
        missingDeviceDialog = null
    }

    private fun onMissingDeviceClicked() {
        // Once a result is known the dialog shows at once; otherwise the tap starts the check or
        // joins one already running.
        if (hasCheckedAppVersion) {
            showMissingDeviceDialog()
        } else {
            checkAppUpdate(showDialogWhenDone = true)
        }
    }

    /**
     * Handles three cases: the result is known (show the dialog if asked), a check is pending
     * (only record the request), or nothing has started (begin the check). Example: initData
     * starts a check and the user taps "missing device" before it returns; the flag is set, the
     * call returns, and the callback shows the dialog once.
     */
    private fun checkAppUpdate(showDialogWhenDone: Boolean = false) {
        if (hasCheckedAppVersion) {
            if (showDialogWhenDone) {
                showMissingDeviceDialog()
            }
            return
        }
        if (isCheckingAppVersion) {
            showMissingDeviceDialogAfterCheck = showMissingDeviceDialogAfterCheck || showDialogWhenDone
            return
        }
        isCheckingAppVersion = true
        showMissingDeviceDialogAfterCheck = showMissingDeviceDialogAfterCheck || showDialogWhenDone
        // The callback is moved to the UI thread so the state fields and the dialog are only
        // touched there.
        hUpdater.checkAppUpdate({ status, _ ->
            ThreadUtils.runOnUiThread {
                // A result that arrives after the activity is finishing is dropped without
                // touching any state.
                if (isFinishing || isDestroyed) return@runOnUiThread
                isCheckingAppVersion = false
                hasCheckedAppVersion = true
                // Only APP_UPDATE_NEED counts as a new version; any other status gives the plain
                // "got it" form of the dialog.
                hasNewAppVersion = status == AppUpdateStatus.APP_UPDATE_NEED
                if (showMissingDeviceDialogAfterCheck) {
                    // The flag is cleared before showing so a later result cannot show the dialog
                    // a second time.
                    showMissingDeviceDialogAfterCheck = false
                    showMissingDeviceDialog()
                }
            }
        }, false)
    }

    private fun showMissingDeviceDialog() {
        // A second tap while the dialog is visible does nothing.
        if (missingDeviceDialog?.isShowing == true) return
        val dialog = UpgradePromptDialog(this)
        dialog.setUpgradeIconVisible(false)
        dialog.setDialogTitle(getString(R.string.device_model_missing_device))
        // With an update available the dialog has cancel and update buttons; without one it shows
        // the update note as its body and a single acknowledge button.
        if (hasNewAppVersion) {
            dialog.setDialogSubtitle(getString(R.string.device_model_missing_device_update_note))
            dialog.setPackageDescription(getString(R.string.device_model_missing_device_update_message))
            dialog.setPackageDescriptionGravity(Gravity.CENTER)
            dialog.setNegativeButton(getString(R.string.dialog_cancel)) {
                dialog.dismiss()
            }
            dialog.setPositiveButton(getString(R.string.update)) {
                openAppDownloadPage()
                dialog.dismiss()
            }
        } else {
            dialog.setDialogSubtitle(null)
            dialog.setPackageDescription(getString(R.string.device_model_missing_device_update_note))
            dialog.setPackageDescriptionGravity(Gravity.CENTER)
            dialog.setSinglePositiveButton(getString(R.string.got_it_btn)) {
                dialog.dismiss()
            }
        }
        // The identity check stops a late dismiss of an older dialog from clearing the reference
        // to a newer one.
        dialog.setOnDismissListener {
            if (missingDeviceDialog === dialog) {
                missingDeviceDialog = null
            }
        }
        missingDeviceDialog = dialog
        // If tryShow fails the reference is cleared, so the next tap builds a fresh dialog instead
        // of being blocked by the isShowing guard.
        if (!dialog.tryShow()) {
            missingDeviceDialog = null
        }
    }

    private fun openAppDownloadPage() {
        // Opens URL_MOMA_SOUND_UPDATE with ACTION_VIEW in whichever app handles the URI.
        startActivity(Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(URL_MOMA_SOUND_UPDATE)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK continues the flow; if the user refuses to turn Bluetooth on, they stay
        // on this screen.
        if (requestCode == REQUEST_ENABLE_BLE) {
            if (resultCode == Activity.RESULT_OK) {
                // 蓝牙被启用
                goToDeviceSearchActivity()
            }
        }
    }

    private fun returnProductModel(data: SelectDeviceModelData) {
        // The caller gets the model's displayName when it has one, otherwise the localized name
        // from DeviceCompat.getDeviceName(type).
        val result = data.displayName ?: getString(DeviceCompat.getDeviceName(data.type))
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT_PRODUCT_MODEL, result))
        finish()
    }

    @SuppressLint("NewApi")
    var bluetoothPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
        )


    } else {
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    private fun startScanCheckPermission() {
        val context: Context = this
        // When every permission is already granted, the notice dialog and the request are skipped.
        if (XXPermissions.isGranted(context, bluetoothPermissions)) {
            goToDeviceSearchActivity()
            return
        }
        // The explanatory notice is shown only if PermissionUtil says it has not been shown for
        // this key; both permission callbacks dismiss it.
        if (!PermissionUtil.hasShowPermissionNotifyDialog("permission_notify_location_tip")) {
            PermissionUtil.showPermissionNotifyDialog(context, "permission_notify_location_tip")
        }
        XXPermissions.with(context)
            .permission(bluetoothPermissions)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    LogUtil.i(TAG) { "startScanCheckPermission->success,${permissions},allGranted=${allGranted}" }
                    // A partial grant neither dismisses the notice nor moves on; only a full grant
                    // continues to the search screen.
                    if (allGranted) {
                        PermissionUtil.dismissPermissionNotifyDialog()
                        goToDeviceSearchActivity()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    super.onDenied(permissions, doNotAskAgain)
                    PermissionUtil.dismissPermissionNotifyDialog()
                    // Only a permanent denial leads to the settings prompt; a plain denial just
                    // closes the notice.
                    if (doNotAskAgain) {
                        showCustomNoticeDialog(permissions)
                    }
                }
            })
    }

    private fun goToDeviceSearchActivity() {
        // With Bluetooth off, the enable prompt is shown; its result returns through
        // onActivityResult, which calls this method again.
        if (!BleManager.getInstance().isBlueEnable) {
            showBleEnableDialog(true)
            return
        }
        ActivityUtils.startActivity(DeviceBlueAddActivity::class.java)
        return
    }

    @Suppress("DEPRECATION")
    private fun showCustomNoticeDialog(permissions: MutableList<String>) {
        // The message is worded for the first permission that is still denied; if every one is
        // granted by now, no dialog appears.
        val notGrantPermission: String? = permissions.firstOrNull { !XXPermissions.isGranted(this, it) }
        notGrantPermission?.let {
            val dialog = BaseDialog(this)
            dialog.setTitle(R.string.device_permission_request)
            // getValue throws for a permission missing from settingsShowPermission; every
            // permission in bluetoothPermissions has one.
            dialog.setMessage(resources.getString(settingsShowPermission.getValue(notGrantPermission) , AppUtils.getAppName()))
            dialog.setNegativeButton(resources.getString(R.string.dialog_cancel)) {
                dialog.dismiss()
            }
            dialog.setPositiveButton(resources.getString(R.string.device_go_setting)) {
                dialog.dismiss()
                // The whole requested list is passed, not just the permission named in the
                // message.
                XXPermissions.startPermissionActivity(dialog.context, permissions)
            }
            dialog.show()
        }
    }

    /**
     * Maps each requested permission to the string used in the settings prompt; both location
     * permissions share one message, and so do both Bluetooth permissions.
     */
    private val settingsShowPermission: MutableMap<String, Int> = mutableMapOf(
        Manifest.permission.ACCESS_FINE_LOCATION to R.string.device_location_permission,
        Manifest.permission.ACCESS_COARSE_LOCATION to R.string.device_location_permission,
        Manifest.permission.BLUETOOTH_SCAN to R.string.device_bluetooth_device_permission,
        Manifest.permission.BLUETOOTH_CONNECT to R.string.device_bluetooth_device_permission
    )
    /**
     * Lazy, so one dialog instance is built on first use and then shown and dismissed repeatedly.
     */
    private val bleEnableDialog: BaseDialog by lazy {
        BaseDialog(this).apply {
            setTitle(getString(R.string.enable_ble))
            setMessage(resources.getString(R.string.search_need_ble_enable))
            setNegativeButton(resources.getString(R.string.dialog_cancel)) {
                showBleEnableDialog(false)
            }
            setPositiveButton(resources.getString(R.string.enable)) {
                showBleEnableDialog(false)
                // 请求系统开启蓝牙
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                // The result arrives in onActivityResult under REQUEST_ENABLE_BLE.
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BLE)
                showBleEnableDialog(false)
            }
        }
    }

    private fun showBleEnableDialog(isShow: Boolean) {
        if (isShow) {
            bleEnableDialog.show()
        } else {
            bleEnableDialog.dismiss()
        }
    }
    private fun initService() {
        // schedule(task, 300) runs the scan once, 300 ms after onStart, on the Timer's own
        // background thread rather than the UI thread.
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                checkDeiceStatus()
            }
        }, 300)
    }

    /**
     * Looks through the attached USB devices for one whose manufacturer name contains
     * manufacturerName, stops at the first match and posts SelectDeviceEvent(0). A null
     * manufacturer name counts as no match through the safe call.
     */
    private fun checkDeiceStatus() {
        val mManager = this.getSystemService(Context.USB_SERVICE) as UsbManager
        val mDeviceList = LinkedList<String>()
        var targetUsbDevice: UsbDevice? = null
        for (usbDevice in mManager.deviceList.values) {
            LogUtil.d(TAG) { "onCreate: ${usbDevice.deviceName}" }
            if (usbDevice.getManufacturerName()?.contains(manufacturerName) == true) {
                mDeviceList.add("devid" + usbDevice.deviceId)
                targetUsbDevice = usbDevice
                break
            }
        }
        if (targetUsbDevice != null) {
            EventBus.getDefault().post(
                SelectDeviceEvent(
                    0
                )
            )
        } else {
            LogUtil.d(TAG) { "checkDeiceStatus: 当前设备未接入" }
        }
    }

    @Subscribe
    fun onEvent(hlDeviceDetachedEvent: DeviceDetachedEvent?) {
        LogUtil.d(TAG) { "onEvent: 设备已经断开连接" }
    }

    @Subscribe
    fun onEvent(hlDeviceAttachedEvent: DeviceAttachedEvent) {
        // The event is ignored when another activity is known to be on top; it is handled when
        // this activity is on top or when there is no top activity.
        val topAct = ActivityUtils.getTopActivity()
        if (topAct != null && topAct !is DeviceModelActivity) {
            return
        }
        LogUtil.d(TAG) { "onEvent: 设备已经连接" }
        // The non-null assertion throws if the event carries no device.
        val mUsbDevice: UsbDevice = hlDeviceAttachedEvent.device!!
        val productId = mUsbDevice.productId
        val vendorId = mUsbDevice.vendorId
        // Stored in HlDevice before routing, even when no screen matches the id.
        HlDevice.productId = productId
        var intent: Intent? = null
        run {
            LogUtil.d(TAG) { String.format("productId = %d, vendorId = %d", productId, vendorId) }
            val productId = mUsbDevice.productId
            // Routes by product id. PRODUCT_6501_PRO, PRODUCT_LARK_C1_PRO and PRODUCT_6502_PRO
            // open HLDeviceActivity; the two 6701 ids open HLBleDeviceActivity; 6302 and 6108 open
            // HLDevice6302Activity; 6118 ids open C6118DeviceActivity; 6501 and 6301 ids open
            // HLDeviceActivity. Example: PRODUCT_6118 fails the first two checks and reaches
            // C6118DeviceActivity. An unlisted id leaves intent null.
            if (Product.PRODUCT_6501_PRO != productId && Product.PRODUCT_LARK_C1_PRO != productId && Product.PRODUCT_6502_PRO != productId) {
                if (productId != Product.PRODUCT_6701_MOBILE && productId != Product.PRODUCT_6701_CAMERA) {
                    when (productId) {
                        Product.PRODUCT_6302_MOBILE, Product.PRODUCT_6302_CAMERA, Product.PRODUCT_6108 -> {
                            intent = Intent(this, HLDevice6302Activity::class.java)
                        }
                        Product.PRODUCT_6118, Product.PRODUCT_6118_CAMERA -> {
                            intent = Intent(this, C6118DeviceActivity::class.java)
                        }
                        else -> {
                            when (productId) { 
                                Product.PRODUCT_6501, Product.PRODUCT_6301_MOBILE, Product.PRODUCT_6301_CAMERA, Product.PRODUCT_EAGLES_6301_MOBILE, Product.PRODUCT_EAGLES_6301_CAMERA -> {
                                    intent = Intent(this, HLDeviceActivity::class.java)
                                }
                            }
                        }
                    }
                } else {
                    intent = Intent(this, HLBleDeviceActivity::class.java)
                }
            } else {
                intent = Intent(this, HLDeviceActivity::class.java)
            }
        }
        // On a match, setBle(false) is called on the BLE service, the UsbDevice goes out under the
        // "device" extra, and this screen finishes so Back doesn't return to the model list.
        if (intent != null) {
            ServiceManager.bleService().setBle(false)
            intent.putExtra("device", mUsbDevice)
            startActivity(intent)
            finish()
        }
    }

    companion object {
        const val TAG = "DeviceModelActivity"
        private const val MANUFACTURER_NAME_EAGLES = "EAGLESHERO"
        private const val URL_LARK_SOUND_UPDATE = "https://downloads-a.example/download/application/app-a/index.html"
        private const val URL_MOMA_SOUND_UPDATE = "https://downloads-b.example/download/application/app-b/index.html"
        const val EXTRA_SELECTION_MODE = "extra_selection_mode"
        const val EXTRA_SELECTED_PRODUCT_MODEL = "extra_selected_product_model"
        const val EXTRA_RESULT_PRODUCT_MODEL = "extra_result_product_model"
        const val REQUEST_ENABLE_BLE = 1

        /**
         * Opens the screen as a model picker with the current choice passed along; read the answer
         * with parseProductModelResult.
         */
        fun createProductModelIntent(context: Context, selectedProductModel: String?): Intent {
            return Intent(context, DeviceModelActivity::class.java)
                .putExtra(EXTRA_SELECTION_MODE, true)
                .putExtra(EXTRA_SELECTED_PRODUCT_MODEL, selectedProductModel)
        }

        /**
         * Null when the picker was cancelled or the extra is missing.
         */
        fun parseProductModelResult(resultCode: Int, data: Intent?): String? {
            if (resultCode != Activity.RESULT_OK) return null
            return data?.getStringExtra(EXTRA_RESULT_PRODUCT_MODEL)
        }

        /**
         * Uses getDeviceName(type) for every entry and ignores displayName, so the 6118 entry here
         * can differ from the name shown in the list.
         */
        fun getProductModels(context: Context): String {
            return getSupportedDeviceModels().joinToString(",") {
                context.getString(DeviceCompat.getDeviceName(it.type))
            }
        }

        /**
         * List order is display order. Only the 6118 entry depends on Util.isChina(), which adds
         * an icon. Entries marked HL_DEVICE_USB_BLE differ from HL_DEVICE_BLE, so the adapter
         * click sends them through the USB path to UsbConnectActivity.
         */
        private fun getSupportedDeviceModels(): List<SelectDeviceModelData> {
            val models = ArrayList<SelectDeviceModelData>()
            if (Util.isChina()) {
                models += SelectDeviceModelData(
                    type = Product.PRODUCT_6118,
                    connectType = HLDeviceConnectType.HL_DEVICE_USB.type,
                    displayName = DeviceCompat.get6118DisplayName(),
                    displayIconRes = com.syralix.application.common.R.mipmap.device_icon_6118_camera
                )
            } else {
                models += SelectDeviceModelData(
                    type = Product.PRODUCT_6118,
                    connectType = HLDeviceConnectType.HL_DEVICE_USB.type,
                    displayName = DeviceCompat.get6118DisplayName()
                )
            }
            models += SelectDeviceModelData(
                type = Product.PRODUCT_6303_RX_PHONE_4CH,
                connectType = HLDeviceConnectType.HL_DEVICE_USB.type
            )
            models += SelectDeviceModelData(
                type = Product.PRODUCT_6201_RX_MAIN,
                connectType = HLDeviceConnectType.HL_DEVICE_USB_BLE.type
            )
            models += SelectDeviceModelData(
                type = Product.PRODUCT_6201_TX,
                connectType = HLDeviceConnectType.HL_DEVICE_USB.type,
                types = listOf(Product.PRODUCT_6201_TX, Product.PRODUCT_6201_DY_TX)
            )
            models += SelectDeviceModelData(
                type = Product.PRODUCT_6201_BOX,
                connectType = HLDeviceConnectType.HL_DEVICE_USB.type
            )
            models += SelectDeviceModelData(
                type = Product.PRODUCT_6701_BOX,
                connectType = HLDeviceConnectType.HL_DEVICE_USB_BLE.type
            )
            models += SelectDeviceModelData(
                type = Product.PRODUCT_6108,
                connectType = HLDeviceConnectType.HL_DEVICE_USB.type
            )
            models += SelectDeviceModelData(
                type = Product.PRODUCT_6302_CAMERA,
                connectType = HLDeviceConnectType.HL_DEVICE_USB.type
            )
            models += SelectDeviceModelData(
                type = Product.PRODUCT_EAGLES_6301_CAMERA,
                connectType = HLDeviceConnectType.HL_DEVICE_USB.type
            )
            models += SelectDeviceModelData(
                type = Product.PRODUCT_6502_PRO,
                connectType = HLDeviceConnectType.HL_DEVICE_USB.type
            )
            models += SelectDeviceModelData(
                type = Product.PRODUCT_6501,
                connectType = HLDeviceConnectType.HL_DEVICE_USB.type
            )
            return models
        }
    }
}
