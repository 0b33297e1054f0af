/*
 * Guides the user to connect a device over USB, offers an optional Bluetooth search path, and
 * moves on to the next screen once a device attaches. initView reads the connect type and product
 * type from the launching Intent, then picks the layout, illustration and tip. Tapping the
 * Bluetooth image runs a chain of checks: permissions, then Bluetooth on, then location services
 * on, and only then the Bluetooth add screen. A dialog stops the chain at each unmet step. Each
 * onStart schedules a one-shot check of attached USB devices against a manufacturer name, and
 * EventBus attach events route to a home, upgrade or other USB page by product id.
 */
package com.syralix.larkc1.ui.connect

import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.clj.fastble.BleManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.syralix.application.common.base.BaseDialog
import com.syralix.application.common.protocol.HLDeviceConnectType
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.LocationServiceUtil
import com.syralix.application.common.util.PermissionUtil
import com.syralix.application.device.add.DeviceBlueAddActivity
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.utils.Util
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.c6201.navigation.C6201FaqNavigator
import com.syralix.larkc1.databinding.ActivityUsbConnectBinding
import com.syralix.larkc1.shared_resource.R
import com.syralix.larkc1.utils.OpenPageHelper
import com.syralix.usbmic.base.BaseActivity
import com.syralix.usbmic.events.DeviceAttachedEvent
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.usbmic.events.SelectDeviceEvent
import com.syralix.util.BluetoothUtils
import com.syralix.util.IntentStartActivityForResultLauncher
import com.syralix.util.LogUtil
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The layout binding is inflated through the constructor reference handed to BaseActivity.
 */
class UsbConnectActivity : BaseActivity<ActivityUsbConnectBinding>(ActivityUsbConnectBinding::inflate) {

    companion object {
        private const val TAG = "UsbConnectActivity_TAG"
        private const val DEVICE_CONNECT_TIPS_URL = "https://res.vendor.example/faqPreview/index.html?assetKey=deviceconnecttips"
        private const val MANUFACTURER_NAME_EAGLES = "EAGLESHERO"
        /**
         * Intent extra keys read in initView; callers put an Int under each.
         */
        var DEVICE_CONNECT_TYPE = "DEVICE_CONNECT_TYPE"
        var DEVICE_TYPE = "DEVICE_TYPE"
    }

    /**
     * Created in initData. The Bluetooth dialog's positive button launches it; while it is still
     * null that tap only dismisses the dialog.
     */
    var openBlueLauncher: IntentStartActivityForResultLauncher? = null
    /**
     * Matched as a substring against each USB device's reported manufacturer in checkDeiceStatus;
     * onStart may replace it before the check runs.
     */
    private var manufacturerName = "Syralix"
    /**
     * Overwritten from the Intent in initView; only the USB-only type hides the Bluetooth section.
     */
    private var deviceConnectType = HLDeviceConnectType.HL_DEVICE_USB_BLE.type
    /**
     * Replaced in initView from the Intent; it chooses the illustration and is forwarded to
     * DeviceBlueAddActivity.
     */
    private var deviceType = Product.PRODUCT_6201_RX_MAIN
    /**
     * Assigned in initService on every onStart and cancelled in onDestroy.
     */
    private var timer: Timer? = null
    /**
     * On Android 12 (S) and newer, Bluetooth scanning and connecting need their own runtime
     * permissions on top of location; older versions need location only.
     */
    var bluetoothPermissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                Permission.ACCESS_FINE_LOCATION,
                Permission.ACCESS_COARSE_LOCATION,
                Permission.BLUETOOTH_SCAN,
                Permission.BLUETOOTH_CONNECT
            )
        } else {
            arrayOf(Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)
        }
    /**
     * Maps each requestable permission to the text shown when it is permanently denied. Both
     * location entries share one string and both Bluetooth entries share another; each string is
     * formatted with the app name.
     */
    private val settingsShowPermission = mutableMapOf(
        Permission.ACCESS_FINE_LOCATION to R.string.device_location_permission,
        Permission.ACCESS_COARSE_LOCATION to R.string.device_location_permission,
        Permission.BLUETOOTH_SCAN to R.string.device_bluetooth_device_permission,
        Permission.BLUETOOTH_CONNECT to R.string.device_bluetooth_device_permission,
    )

    /**
     * Built on first use. Both buttons dismiss it; the positive one also launches the system
     * request to turn Bluetooth on, whose outcome is only toasted by the callback set in initData.
     */
    private val bleEnableDialog by lazy {
        BaseDialog(this).apply {
            setTitle(getString(R.string.enable_ble))
            setMessage(resources.getString(R.string.search_need_ble_enable))
            setNegativeButton(resources.getString(R.string.dialog_cancel)) {
                showBleEnableDialog(false)
            }
            setPositiveButton(resources.getString(R.string.enable)) {
                showBleEnableDialog(false)
                openBlueLauncher?.launch()
            }
        }
    }

    /**
     * Uses a BaseDialog from a different package than the Bluetooth dialog. The positive button
     * sends the user to system location settings.
     */
    private val locationEnableDialog by lazy {
        com.syralix.sound.ui_component.dialog.BaseDialog(this).apply {
            setTitle(getString(R.string.enable_location))
            setMessage(resources.getString(R.string.search_need_location_enable))
            setNegativeButton(resources.getString(R.string.dialog_cancel)) {
                dismiss()
            }
            setPositiveButton(resources.getString(R.string.device_go_setting)) {
                dismiss()
                LocationServiceUtil.openLocationSettings(this@UsbConnectActivity)
            }
        }
    }

    /**
     * Passing false still touches the lazy property, so the dialog is created even when it only
     * needs dismissing.
     */
    private fun showBleEnableDialog(isShow: Boolean) {
        if (isShow) {
            bleEnableDialog.show()
        } else {
            bleEnableDialog.dismiss()
        }
    }

    /**
     * Any connect type other than the USB-only one shows the Bluetooth section, including the
     * HL_DEVICE_USB_BLE default.
     */
    override fun initView() {
        deviceConnectType = intent.getIntExtra(DEVICE_CONNECT_TYPE, HLDeviceConnectType.HL_DEVICE_USB_BLE.type)
        deviceType = intent.getIntExtra(DEVICE_TYPE, Product.PRODUCT_6701_MOBILE)
        if (deviceConnectType == HLDeviceConnectType.HL_DEVICE_USB.type) {
            binding.clBleLayout.visibility = View.GONE
        } else {
            binding.clBleLayout.visibility = View.VISIBLE
        }
        binding.imgBle.setOnClickListener {
            startScanCheckPermission()
        }
        binding.titleBar.tvTitleBarTitle.text = getString(R.string.connect_to_usb_device)
        binding.titleBar.ivTitleBarBack.setOnClickListener { finish() }
        setupHelpAction()
        updateUsbConnectImageByDeviceType(deviceType)
    }

    /**
     * Adds a square help icon to the title bar's action container at runtime, sized and padded
     * from the shared title icon dimensions.
     */
    private fun setupHelpAction() {
        val iconSize = resources.getDimensionPixelSize(R.dimen.common_title_icon_size)
        val iconPadding = resources.getDimensionPixelSize(R.dimen.common_title_icon_padding)
        val helpAction = ImageView(this).apply {
            layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
            setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
            scaleType = ImageView.ScaleType.CENTER
            setImageResource(com.syralix.larkc1.R.drawable.icon_help_white)
            setOnClickListener {
                openDeviceConnectTips()
            }
        }
        binding.titleBar.layoutTitleBarActions.addView(helpAction)
    }

    /**
     * Without a network the user gets a toast and the FAQ page is not opened.
     */
    private fun openDeviceConnectTips() {
        if (!DeviceDataManager.isNetworkAvailable(this)) {
            AcToastUtils.showShortToast(getString(R.string.check_network))
            return
        }
        C6201FaqNavigator.openFaq(DEVICE_CONNECT_TIPS_URL)
    }

    /**
     * clear cancels any pending load into the view before a new one starts. Both 6201 receiver
     * variants share one image, the two transmitter variants share another, and the box has its
     * own. Any other product falls back to an animated GIF with the generic tip. Example:
     * PRODUCT_6201_RX_SUB loads the receiver image and the rx_usb_connect_6201 text.
     */
    private fun updateUsbConnectImageByDeviceType(deviceType: Int) {
        Glide.with(this).clear(binding.ivUsbConnect)
        when (deviceType) {
            Product.PRODUCT_6201_RX_MAIN, Product.PRODUCT_6201_RX_SUB -> {
                Glide.with(this)
                    .load(com.syralix.larkc1.R.mipmap.bg_6201_rx_usb_connect)
                    .into(binding.ivUsbConnect)
                binding.tvUsbConnectTip.text = getString(R.string.rx_usb_connect_6201)
            }

            Product.PRODUCT_6201_TX, Product.PRODUCT_6201_DY_TX -> {
                Glide.with(this)
                    .load(com.syralix.larkc1.R.mipmap.bg_6201_tx_usb_connect)
                    .into(binding.ivUsbConnect)
                binding.tvUsbConnectTip.text = getString(R.string.tx_usb_connect_6201)
            }

            Product.PRODUCT_6201_BOX -> {
                Glide.with(this)
                    .load(com.syralix.larkc1.R.mipmap.bg_6201_box_usb_connect)
                    .into(binding.ivUsbConnect)
                binding.tvUsbConnectTip.text = getString(R.string.box_usb_connect_6201)
            }

            else -> {
                Glide.with(this).asGif()
                    .load(com.syralix.larkc1.R.drawable.connect)
                    .into(binding.ivUsbConnect)
                binding.tvUsbConnectTip.text = getString(R.string.rx_usb_connect)
            }
        }
    }

    /**
     * When every permission is already granted the request is skipped. Otherwise the explanatory
     * notice is shown once per key, as tracked by PermissionUtil, and then the request runs.
     */
    private fun startScanCheckPermission() {
        if (XXPermissions.isGranted(this, bluetoothPermissions)) {
            goToDeviceSearchActivity()
            return
        }
        //询问弹窗
        if (!PermissionUtil.hasShowPermissionNotifyDialog("permission_notify_location_tip")) {
            PermissionUtil.showPermissionNotifyDialog(this, "permission_notify_location_tip")
        }
        //权限请求
        XXPermissions.with(this)
            .permission(bluetoothPermissions)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    LogUtil.i("DeviceModelActivity") { "startScanCheckPermission->success,$permissions,allGranted=$allGranted" }
                    // A partial grant only logs, so the user has to tap the Bluetooth image again.
                    if (allGranted) {
                        PermissionUtil.dismissPermissionNotifyDialog()
                        goToDeviceSearchActivity()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    super.onDenied(permissions, doNotAskAgain)
                    PermissionUtil.dismissPermissionNotifyDialog()
                    // Only a permanent denial offers the settings dialog; an ordinary denial just
                    // closes the notice.
                    if (doNotAskAgain) {
                        showCustomNoticeDialog(permissions)
                    }
                }
            })
    }

    /**
     * Checks Bluetooth first, then location services. Each failure shows its dialog and returns.
     * This screen stays open beneath the add screen.
     */
    private fun goToDeviceSearchActivity() {
        //检查蓝牙是否打开
        if (!BleManager.getInstance().isBlueEnable()) {
            showBleEnableDialog(true)
            return
        }

        //检查定位是否打开
        if (!LocationServiceUtil.isLocationServiceEnabled(this)) {
            locationEnableDialog.show()
            return
        }

        ActivityUtils.startActivity(Intent(this, DeviceBlueAddActivity::class.java).apply {
            putExtra(DeviceBlueAddActivity.DEVICE_TYPE, deviceType)
        })
    }

    /**
     * Finds the first permission in the callback's list that is still not granted and uses it only
     * to choose the message; the settings dialog still gets the whole list. If all are granted by
     * now, no dialog appears. Example: [BLUETOOTH_SCAN, BLUETOOTH_CONNECT] with SCAN denied
     * selects device_bluetooth_device_permission.
     */
    private fun showCustomNoticeDialog(permissions: List<String>) {
        //提示文本
        val permissionRequestTip: String
        //取出权限列表中第一个没有被授予的权限
        var noGrandPermission: String? = null
        for (permission in permissions) {
            if (!XXPermissions.isGranted(this, permission)) {
                noGrandPermission = permission
                break
            }
        }
        if (noGrandPermission != null) {
            // getValue throws if the denied permission has no entry in settingsShowPermission;
            // every permission in bluetoothPermissions has one.
            permissionRequestTip = resources.getString(settingsShowPermission.getValue(noGrandPermission), AppUtils.getAppName())
            showDialog(permissionRequestTip, permissions)
        }
    }

    /**
     * Builds a new dialog on every call. The positive button opens the app's permission settings
     * for the given permissions.
     */
    private fun showDialog(content: String, permissions: List<String>) {
        BaseDialog(this).apply {
            setTitle(R.string.device_permission_request)
            setMessage(content)
            setNegativeButton(resources.getString(R.string.dialog_cancel)) {
                dismiss()
            }
            setPositiveButton(resources.getString(R.string.device_go_setting)) {
                dismiss()
                XXPermissions.startPermissionActivity(context, permissions)
            }
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Re-enters the check chain rather than starting the add screen directly, so any step
        // still unmet shows its dialog again.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            goToDeviceSearchActivity()
        }
    }

    override fun initData() {
        // Must pair with the unregister in onDestroy. The launcher only toasts the outcome and
        // does not resume the search; result codes other than OK and CANCELED show nothing.
        EventBus.getDefault().register(this)
        openBlueLauncher = BluetoothUtils.createOpenBluetoothSettingLauncher(this) {
            when (it.resultCode) {
                RESULT_OK -> {
                    AcToastUtils.showShortToast(resources.getString(R.string.bluetooth_enable_success))
                }

                RESULT_CANCELED -> {
                    AcToastUtils.showShortToast(resources.getString(R.string.bluetooth_enable_failure))
                }
            }
        }
    }

    override fun initObserver() {
    }

    override fun onStart() {
        super.onStart()
        // The name is swapped before initService schedules the check, so the check compares
        // against the updated value.
        manufacturerName = if (Util.isEagles()) MANUFACTURER_NAME_EAGLES else manufacturerName
        initService()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * A one-shot task that runs after 300 ms on the Timer's own background thread, not the main
     * thread.
     */
    private fun initService() {
        // 启动定时器
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    checkDeiceStatus()
                }
            }, 300)
        }

    }


    /**
     * Enumerates attached devices through UsbManager. On a match it posts SelectDeviceEvent(0)
     * from the timer thread; otherwise it only logs.
     */
    private fun checkDeiceStatus() {
        val usbManager = getSystemService(Context.USB_SERVICE) as UsbManager
        var select: UsbDevice? = null
        val device_list = usbManager.deviceList
        val deviceIterator: Iterator<UsbDevice> = device_list.values.iterator()


        val usbDeviceList = LinkedList<String>()

        while (deviceIterator.hasNext()) {
            val device = deviceIterator.next()
            LogUtil.d(TAG) { "onCreate: ${device.deviceName}" }
            // Devices reporting no manufacturer are skipped. This local shadows the field, hence
            // the qualified reference below.
            val manufacturerName = device.manufacturerName ?: continue
            // Substring match against the field, which onStart has set to "EAGLESHERO" on Eagles
            // builds and otherwise leaves as "Syralix". The first matching device wins and the
            // loop stops.
            if (manufacturerName.contains(this@UsbConnectActivity.manufacturerName)) {
                select = device
                usbDeviceList.add("devid${device.deviceId}")
                break
            }
        }
        if (select != null) {
            EventBus.getDefault().post(SelectDeviceEvent(0))
        } else {
            LogUtil.d(TAG) { "checkDeiceStatus: 当前设备未接入" }
        }

    }

    /**
     * A detach only logs; the screen stays as it is.
     */
    @Subscribe
    fun onEvent(event: DeviceDetachedEvent?) {
        LogUtil.d(TAG) { "onEvent: 设备已经断开连接" }
    }

    /**
     * The product id is stored globally before branching. The checks run in order: home product,
     * then upgrade product, then whatever page OpenPageHelper returns. Every taken branch turns
     * the BLE mode off and finishes this screen. If the helper returns null, nothing happens.
     */
    @Subscribe
    fun onEvent(event: DeviceAttachedEvent) {
        //设备连接成功
        LogUtil.d(TAG) { "onEvent: 设备已经连接" }
        val usbDevice = event.device
        val productId = usbDevice.productId
        val vendorId = usbDevice.vendorId
        HlDevice.productId = productId
        LogUtil.d(TAG) { String.format("productId = %d, vendorId = %d", productId, vendorId) }

        if (ServiceManager.c6201().isHomeProduct(productId)) {
            ServiceManager.bleService().setBle(false)
            // Passes the serial of the current USB connection, or an empty one when there is none.
            ServiceManager.c6201().startHome(this, productId, ServiceManager.usbService().connectDevice()?.sn.orEmpty())
            finish()
            return
        }

        //升级页面
        if (ServiceManager.c6201().isUpgradeProduct(productId)) {
            ServiceManager.bleService().setBle(false)
            ServiceManager.c6201().startFirmwareUpgrade(this, productId)
            finish()
            return
        }

        OpenPageHelper.obtainUsbPageIntent(this, productId)?.let { intent ->
            ServiceManager.bleService().setBle(false)
            // The attached UsbDevice goes to the next page as a Parcelable extra.
            intent.putExtra("device", usbDevice)
            ActivityUtils.startActivity(intent)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs with initData, and cancelling the timer drops a check that has not
        // yet run.
        EventBus.getDefault().unregister(this)
        timer?.cancel()
    }

}
