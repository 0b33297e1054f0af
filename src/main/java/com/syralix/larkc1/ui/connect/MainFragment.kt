package com.syralix.larkc1.ui.connect

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.hardware.usb.UsbDevice
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.ActivityUtils
import com.syralix.application.common.base.BaseDialog
import com.syralix.application.common.base.BaseFragment
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.widget.LoadingDialog
import com.syralix.application.device.add.DeviceShowInfo
import com.syralix.application.httpcommon.http.entites.MediaItem
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.ble.BleDeviceScanListener
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.application.service.spi.c6201.model.C6201PairedDeviceInfo
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.earphone.HLBleEarActivity
import com.syralix.blemic.earphone.device.BleDeviceBase
import com.syralix.blemic.earphone.factory.IBleDevice
import com.syralix.blemic.earphone.manager.EPConnectManager
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.cleanadapter.CleanAdapter
import com.syralix.comm.ble.core.scan.DeviceScanServiceImpl
import com.syralix.comm.ble.core.scan.IDeviceScanService
import com.syralix.larkc1.data.helper.VideoDownloadHelper
import com.syralix.larkc1.databinding.FragmentHlConnectBinding
import com.syralix.larkc1.shared_resource.R
import com.syralix.larkc1.viewmodel.MainViewModel
import com.syralix.larkc1.widget.ImagePager
import com.syralix.util.IntentStartActivityForResultLauncher
import com.syralix.util.LogUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import unnamed.MomaDevice

class MainFragment : BaseFragment<FragmentHlConnectBinding>(FragmentHlConnectBinding::inflate) {
    companion object {
        const val MEDIA_LIST_MAIN = "MEDIA_LIST_MAIN"
        private const val TAG = "MainFragment"
        private const val CONNECT_TYPE = "BLE"
        /**
         * 16 000 ms between repeated classic discovery runs.
         */
        private const val DISCOVERY_DELAY_TIME = 1000 * 16L
        /**
         * 2 000 ms before the first discovery.
         */
        private const val FIRST_DISCOVERY_DELAY_TIME = 1000 * 2L
        /**
         * 10 000 ms before the connect loading dialog times out.
         */
        private const val CONNECT_LOAD_TIME_OUT = 10 * 1000L
        /**
         * 30 000 ms for the firmware recovery loading dialog.
         */
        private const val FIRMWARE_RECOVERY_LOADING_TIMEOUT = 30 * 1000L
    }

    private val mViewModel: MainViewModel by activityViewModels()

    private var startConnectTime = 0L

    private var bannerImagePager: ImagePager? = null
    private var bannerIndicator: LinearLayout? = null
    private var deviceBannerMediaItems: ArrayList<MediaItem>? = null
    private var noDeviceBannerMediaItems: ArrayList<MediaItem>? = null
    private var noDeviceVideoBannerItem: MediaItem? = null
    private val pendingBannerActions = mutableListOf<(ImagePager, LinearLayout) -> Unit>()
    private var hasRequestedDeviceBanner = false
    private var hasRequestedNoDeviceBanner = false
    private var isDestroyed = false


    /**
     * On Android 12 (API 31) and later, scanning and connecting need BLUETOOTH_SCAN and
     * BLUETOOTH_CONNECT in addition to location; older versions need only location.
     */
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
    /**
     * Maps each permission to the explanation string shown when sending the user to settings;
     * BLUETOOTH_CONNECT has no entry.
     */
    private val settingsShowPermission = mutableMapOf<String, Int>().apply {
        this[Manifest.permission.ACCESS_FINE_LOCATION] =
            R.string.device_location_permission
        this[Manifest.permission.ACCESS_COARSE_LOCATION] =
            R.string.device_location_permission
        this[Manifest.permission.BLUETOOTH_SCAN] =
            R.string.device_bluetooth_device_permission
    }
    var openBlueLauncher: IntentStartActivityForResultLauncher? = null


    private val mHandler = Handler(Looper.getMainLooper())

    private var deviceScan: IDeviceScanService = DeviceScanServiceImpl()
    private var mClassicConnector: BleDeviceBase? = null
    private var mUpdater: HUpdater? = null
    private var momaDevice: MomaDevice? = null
    private var hlUsbDevice: UsbDevice? = null
    private var currentPairedSubDevices: List<C6201PairedDeviceInfo>? = null
    private var autoBleScanListener: AutoBleScanListener? = null
    private var pendingAutoBleConnect = false
    private var pendingUsbAutoRouteReason: String? = null
    private var suppressAutoBleNavigationAfterUsbRoute = false
    private var lastKnownEmptyDeviceState: Boolean? = null

    private var loadingJob: Job? = null
    /**
     * Created lazily because requireContext() throws before the fragment is attached.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireContext())
    }
    private var firmwareUpgradeRecoveryLoadingJob: Job? = null
    private val firmwareUpgradeRecoveryLoadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireContext())
    }
    var disConnectOccurred = false

    // Restarts classic discovery periodically while it is scheduled
    private val mDiscoveryRunnable = object : Runnable {
        // Reschedules itself every DISCOVERY_DELAY_TIME (16 s) after each run, so discovery keeps
        // restarting until the callbacks are removed from mHandler; posting it twice would run two
        // overlapping chains.
        override fun run() {
            LogUtil.d(TAG) { "run: mDiscoveryRunnable" }
            mClassicConnector?.startDiscovery()
            mHandler.postDelayed(this, DISCOVERY_DELAY_TIME)
        }
    }

    private var cleanAdapter: CleanAdapter? = null

    private var classicList: MutableList<DeviceShowInfo> = mutableListOf()

    private val mOnDiscoveryListener =
        object : IBleDevice.OnDiscoveryListener {
            override fun onDiscoveryStarted() {
                if (DeviceDataManager.isDeleteMode().not()) {
                    updateDeviceListUI(hlUsbDevice)
                }
            }

            override fun onDiscoveryFinished() {
                if (DeviceDataManager.isDeleteMode().not()) {
                    updateDeviceListUI(hlUsbDevice)
                }
            }

            override fun onFound(
                device: BluetoothDevice?,
                type: DeviceConnectVariable.EarPhoneType
            ) {
                // A null device is ignored; duplicates are detected by Bluetooth address, so a
                // device whose address cannot be read is skipped rather than added, because it
                // could never be matched later.
                device?.let { scannedDevice ->
                    val address = getClassicBluetoothAddress(scannedDevice)
                    if (address == null) {
                        LogUtil.w(TAG) { "Skip classic device duplicate check because bluetooth address is unavailable" }
                        return
                    }
                    // Only the first entry with the same address matters; the list is kept free of
                    // duplicate addresses by this check, which the removal in onDisconnected
                    // relies on.
                    val existingDevice = classicList.firstOrNull { info ->
                        info.classicDevice?.address == address
                    }

                    if (existingDevice != null) {
                        LogUtil.i(TAG) { "Device already exists, skip adding" }
                        return
                    }

                    addClassicDevice(type, scannedDevice)
                    LogUtil.i(TAG) { "Added a new device, classicList size: ${classicList.size}" }
                }
            }

            override fun onConnectionStateChanged(device: BluetoothDevice?, state: Int) {
            }
        }

    private val mOnConnectionListener = object : IBleDevice.OnConnectionListener {
        override fun onConnected(device: BluetoothDevice?) {
            LogUtil.v(TAG) { "onConnected: " }
            device?.let {
                // Navigation only happens while a classic connector exists and no USB route has
                // claimed the screen; otherwise a connect event leaves the current page and
                // loading state untouched.
                if (mClassicConnector != null && !shouldBlockAutoDevicePageNavigation("classic_bluetooth_connected")) {
                    // Name and address reads need BLUETOOTH_CONNECT; without it the success path
                    // is abandoned and only the loading dialog is dismissed, so no success toast
                    // is shown.
                    if (mClassicConnector?.checkPermission(mutableListOf(Manifest.permission.BLUETOOTH_CONNECT)) == true) {
                        val name = getClassicBluetoothName(device)
                        val address = getClassicBluetoothAddress(device)
                        // Both name and address are required to resolve the earphone type; an
                        // empty or null value ends the flow with the loading dialog hidden instead
                        // of opening the earphone page with an unknown type.
                        if (name.isNullOrEmpty() || address.isNullOrEmpty()) {
                            LogUtil.w(TAG) { "Skip classic bluetooth success handling because device info is incomplete" }
                            showLoadingDialog(false)
                            return
                        }
                        val earPhoneType = EPConnectManager.getEPDeviceType(
                            requireContext(), name, address
                        )
                        LogUtil.d(TAG) { "onConnected: earPhoneType: $earPhoneType" }
                        // The loading dialog is dismissed before the toast and the activity start
                        // so it does not stay on screen behind the new page.
                        showLoadingDialog(false)
                        showConnectSuccessToastIfAllowed()
                        val data = Bundle()
                        data.putSerializable("device_type_tag", earPhoneType)
                        ActivityUtils.startActivity(data, HLBleEarActivity::class.java)
                        return
                    }
                    LogUtil.w(TAG) { "Skip classic bluetooth success handling because BLUETOOTH_CONNECT is missing" }
                    showLoadingDialog(false)
                }
            }
        }

        override fun onDisconnected(device: BluetoothDevice?) {
            LogUtil.v(TAG) { "onDisconnected: " }
            // The address may be null here; removeIf then drops entries whose classic device or
            // address is null, since null equals null.
            val address = getClassicBluetoothAddress(device)
            if (classicList.isNotEmpty()) {
                classicList.removeIf { it.classicDevice?.address == address }
            }
            updateDeviceListUI(hlUsbDevice)
            showLoadingDialog(false)
            // A null device is treated as a failed connection rather than a normal disconnect.
            // While the guide page is on top the failure is only recorded in disConnectOccurred,
            // and the toast is deferred to showTimeoutToastIfNeeded.
            device ?: let {
                if (ServiceManager.c6201().isGuideTop(requireContext())) {
                    disConnectOccurred = true
                    showTimeoutToastIfNeeded()
                } else {
                    showConnectFailToastIfAllowed()
                }
            }
        }
    }

    /**
     * Shows the deferred failure toast only once the guide page is no longer on top, a disconnect
     * was recorded, and the fragment is at least STARTED, so a toast never appears over the guide
     * or while the page is hidden.
     */
    private fun showTimeoutToastIfNeeded() {
        if (ServiceManager.c6201().isGuideTop(requireContext())) return
        if (disConnectOccurred.not()) return
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED).not()) return
        if (shouldShowConnectToast()) {
            showConnectFailToastIfAllowed()
        }
    }

    private fun shouldShowConnectToast(): Boolean {
        return !DeviceConnectVariable.shouldSuppressConnectToast()
    }

    private fun showConnectSuccessToastIfAllowed() {
        if (shouldShowConnectToast()) {
            AcToastUtils.showShortToast(getString(R.string.toast_connect_success))
        }
    }

    private fun showConnectFailToastIfAllowed() {
        if (shouldShowConnectToast()) {
            AcToastUtils.showShortToast(getString(R.string.toast_connect_fail))
        }
    }

    private fun clearConnectToastSuppressionForHome() {
        // Passing 0 clears any pending suppression, so connect toasts on the home page are shown
        // again.
        DeviceConnectVariable.suppressConnectToast(0)
    }

    private val connectTypeMap = linkedMapOf<String, String>().also {
        it["connect_type"] = CONNECT_TYPE
    }

    /**
     * Lazy for the same reason; both buttons hide the dialog first, and only the positive one
     * launches the Bluetooth enable request.
     */
    private val bleEnableDialog: BaseDialog by lazy {
        BaseDialog(requireContext()).apply {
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

    private val videoDownloadHelper = VideoDownloadHelper()

    /**
     * Holds the fragment weakly so a scan outliving the view cannot keep the fragment alive; after
     * clearHost, scan results are dropped silently.
     */
    private class AutoBleScanListener(
        fragment: MainFragment,
    ) : BleDeviceScanListener {
        // Only onScanning is forwarded; start, stop and finish events are ignored.
        private var fragmentRef: WeakReference<MainFragment> = WeakReference(fragment)

        fun clearHost() {
            fragmentRef.clear()
        }

        override fun onScanStarted(success: Boolean) {
        }

        override fun onScanning(deviceInfo: SyraLixBleDeviceInfo) {
            fragmentRef.get()?.onAutoBleScanning(deviceInfo)
        }

        override fun onScanStopped() {
        }

        override fun onScanFinished(scanResultList: List<SyraLixBleDeviceInfo>) {
        }
    }

}
