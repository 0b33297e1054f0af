/*
 * Runs the home screen that lists devices. It builds cards from the local connection records, the
 * current USB device, the live BLE link and classic Bluetooth discovery, then shows either that
 * list or a no-device banner. Lifecycle callbacks, EventBus events and view-model flows all end in
 * updateDeviceListUI, which rebuilds the cards in a main-thread coroutine. Alongside this, the
 * fragment routes automatically to a device page. USB takes priority over BLE:
 * suppressAutoBleNavigationAfterUsbRoute and the reconnect flags in DeviceConnectVariable
 * arbitrate between them, and shouldBlockAutoDevicePageNavigation gates the device-page launches.
 * Banner media is fetched once per empty or non-empty state and queued until the list's banner
 * holder hands over its pager.
 */
package com.syralix.larkc1.ui.connect

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.hardware.usb.UsbDevice
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ThreadUtils
import com.clj.fastble.BleManager
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.syralix.application.common.base.BaseDialog
import com.syralix.application.common.base.BaseFragment
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.PermissionUtil
import com.syralix.application.common.util.ScreenUtil
import com.syralix.application.common.widget.LoadingDialog
import com.syralix.application.device.add.BleMomaSearchWithResultFragment
import com.syralix.application.device.add.DeviceBlueAddActivity
import com.syralix.application.device.add.DeviceShowInfo
import com.syralix.application.device.add.event.CancelDialogEvent
import com.syralix.application.device.add.event.ConnectEvent
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.http.entites.MediaItem
import com.syralix.application.httpcommon.report.HAnalyticsReportUtils
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.application.httpcommon.utils.Util
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.ble.BleDeviceScanListener
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.application.service.model.SyraLixClassicDeviceInfo
import com.syralix.application.service.spi.c6201.model.C6201HeartBeatInfo
import com.syralix.application.service.spi.c6201.model.C6201PairedDeviceInfo
import com.syralix.ble.core.model.ClassicDeviceInfo
import com.syralix.ble.core.model.ProductDeviceID
import com.syralix.blemic.db.BleMicDb
import com.syralix.blemic.db.DeviceConnectEntity
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.device.DeviceConnectVariable.ConnectStatus
import com.syralix.blemic.earphone.HLBleEarActivity
import com.syralix.blemic.earphone.device.BleDeviceBase
import com.syralix.blemic.earphone.device.BleDeviceSpp
import com.syralix.blemic.earphone.factory.IBleDevice
import com.syralix.blemic.earphone.manager.EPConnectManager
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.cleanadapter.CleanAdapter
import com.syralix.cleanadapter.helper.CleanAdapterHelper
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.comm.ble.core.scan.DeviceScanServiceImpl
import com.syralix.comm.ble.core.scan.IDeviceScanService
import com.syralix.comm.ble.data.BleConfigInfo
import com.syralix.larkc1.c6201.data.runtime.deviceInfoRuntimeData
import com.syralix.larkc1.c6201.navigation.session.FirmwareUpgradeRecoveryCoordinator
import com.syralix.larkc1.data.helper.VideoDownloadHelper
import com.syralix.larkc1.databinding.FragmentHlConnectBinding
import com.syralix.larkc1.shared_resource.R
import com.syralix.larkc1.shared_resource.R as SharedR
import com.syralix.larkc1.utils.MediaUtils
import com.syralix.larkc1.utils.OpenPageHelper
import com.syralix.larkc1.viewmodel.MainViewModel
import com.syralix.larkc1.viewmodel.MainViewModel.MainUiState.ConnectDeviceStatus
import com.syralix.larkc1.widget.ImagePager
import com.syralix.larkc1.widget.WebViewManager
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import com.syralix.stat.StatHelper
import com.syralix.usbmic.core.USBHIDService
import com.syralix.usbmic.events.DeviceAttachedEvent
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.usbmic.events.UsbDeviceDetachedEvent
import com.syralix.util.BluetoothUtils
import com.syralix.util.IntentStartActivityForResultLauncher
import com.syralix.util.LogUtil
import com.syralix.util.runOnIo
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BleSnDevice
import unnamed.MomaDevice

/**
 * The binding comes from BaseFragment through FragmentHlConnectBinding::inflate. Fields below hold
 * state shared between lifecycle callbacks, EventBus handlers and coroutines, and all of these run
 * on the main thread unless noted.
 */
class MainFragment : BaseFragment<FragmentHlConnectBinding>(FragmentHlConnectBinding::inflate) {
    companion object {
        const val MEDIA_LIST_MAIN = "MEDIA_LIST_MAIN"
        private const val TAG = "MainFragment"
        private const val CONNECT_TYPE = "BLE"
        /**
         * Interval of 16,000 ms between the classic discovery restarts that mDiscoveryRunnable
         * posts to itself.
         */
        private const val DISCOVERY_DELAY_TIME = 1000 * 16L
        private const val FIRST_DISCOVERY_DELAY_TIME = 1000 * 2L
        private const val CONNECT_LOAD_TIME_OUT = 10 * 1000L
        private const val FIRMWARE_RECOVERY_LOADING_TIMEOUT = 30 * 1000L
        private const val C6201_PRODUCT_ID = Product.PRODUCT_6201_RX_MAIN
        private const val C6201S_PRODUCT_ID = Product.PRODUCT_6201_RX_SUB
        /**
         * SharedPreferences key for the JSON of the last no-device banner list.
         * requestNoDeviceBanner writes it and loadCachedNoDeviceBannerMediaList reads it.
         */
        private const val CACHED_BANNER_SP_KEY = "MEDIA_LIST_MAIN"
        /**
         * onActivityResult compares against this request code before opening the Bluetooth device
         * search page.
         */
        private const val REQUEST_CODE_BLE_ADD = 1
        /**
         * Delay of 30,000 ms after which showFirmwareUpgradeRecoveryLoading's timer hides the
         * recovery dialog by itself.
         */
        private const val FIRMWARE_UPGRADE_RECOVERY_TIMEOUT_MS = 30_000L
    }

    /**
     * Scoped to the activity, so the hosting activity and this fragment share the same
     * MainViewModel, its connect listeners and its uiStateFlow.
     */
    internal val mViewModel: MainViewModel by activityViewModels()

    /**
     * Set when connectBleDevice starts a connect. handleConnectStatus subtracts it from the
     * current time to report connect_time on success.
     */
    private var startConnectTime = 0L

    /**
     * Stays null until DeviceBannerHolder binds and onBannerViewReady stores its pager. While it
     * is null, runWithBanner queues work instead of running it.
     */
    private var bannerImagePager: ImagePager? = null

    private var bannerIndicator: LinearLayout? = null

    /**
     * Last device banner list returned by the server. onBannerViewReady reapplies it to a freshly
     * bound pager, and requestDeviceBanner shows it again before any new fetch.
     */
    private var deviceBannerMediaItems: ArrayList<MediaItem>? = null

    private var noDeviceBannerMediaItems: ArrayList<MediaItem>? = null

    /**
     * Reset to null at the start of every updateBgBanners call. It is set again only on the UI
     * thread once playVideo has picked a video item.
     */
    private var noDeviceVideoBannerItem: MediaItem? = null

    /**
     * Actions waiting for the banner pager and indicator. onBannerViewReady runs them in insertion
     * order and empties the queue, and onDestroy clears it.
     */
    private val pendingBannerActions = mutableListOf<(ImagePager, LinearLayout) -> Unit>()

    /**
     * Stops repeated device banner fetches. It becomes false again on a fetch error, on
     * forceRefresh and in onDestroy.
     */
    private var hasRequestedDeviceBanner = false

    /**
     * Same role as hasRequestedDeviceBanner, for the no-device banner fetch.
     */
    private var hasRequestedNoDeviceBanner = false

    /**
     * Set first in onDestroy. Asynchronous banner callbacks and the list rebuild coroutine check
     * it so they do not touch views afterwards.
     */
    private var isDestroyed = false

    private var micFailBannerCoordinator: MicFailBannerCoordinator? = null

    /**
     * On Android 12 (API 31) and later, the BLUETOOTH_SCAN and BLUETOOTH_CONNECT runtime
     * permissions are requested in addition to the two location permissions. requestPermission
     * uses this array.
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
     * Maps each permission to the explanation string shown when sending the user to settings.
     */
    private val settingsShowPermission = mutableMapOf<String, Int>().apply {
        this[Manifest.permission.ACCESS_FINE_LOCATION] =
            R.string.device_location_permission
        this[Manifest.permission.ACCESS_COARSE_LOCATION] =
            R.string.device_location_permission
        this[Manifest.permission.BLUETOOTH_SCAN] =
            R.string.device_bluetooth_device_permission
        this[Manifest.permission.BLUETOOTH_CONNECT] =
            R.string.device_bluetooth_device_permission
    }

    /**
     * Created in initData. It stays null until then, so the optional calls made through it do
     * nothing before the view is initialised.
     */
    var openBlueLauncher: IntentStartActivityForResultLauncher? = null

    /**
     * Posts to the main looper, so mDiscoveryRunnable and its restarts always run on the UI
     * thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Stopped by stopAutoBleScan and configured by checkBleDevices before each automatic BLE scan.
     */
    private var deviceScan: IDeviceScanService = DeviceScanServiceImpl()

    /**
     * Created in onCreate and released in releaseClassicConnector. The same instance is published
     * through DeviceDataManager.classicConnector for other screens.
     */
    private var mClassicConnector: BleDeviceBase? = null

    private var mUpdater: HUpdater? = null

    /**
     * The BLE device targeted by the most recent connectBleDevice call. handleConnectStatus uses
     * it to save the connection record, post CancelDialogEvent and choose the page to open.
     */
    private var momaDevice: MomaDevice? = null

    /**
     * The USB device shown on the home list. Attach events, the 1004 message and
     * restoreCurrentUsbDeviceState set it, and detach clears it.
     */
    internal var hlUsbDevice: UsbDevice? = null

    /**
     * Sub-devices built from the latest heartbeat. resolve6201PairedDevices hands them out only to
     * the card whose SN matches the device that owns the heartbeat.
     */
    private var currentPairedSubDevices: List<C6201PairedDeviceInfo>? = null

    /**
     * Held so onDestroy can cut its weak link to this fragment. A new listener replaces it on each
     * checkBleDevices call.
     */
    private var autoBleScanListener: AutoBleScanListener? = null

    /**
     * True only while a connect started by the automatic flow is in flight. Every connect outcome
     * in handleConnectStatus resets it, and the auto-flow guards use it to avoid starting a second
     * scan.
     */
    private var pendingAutoBleConnect = false

    /**
     * Scene string of a USB auto-route that was blocked because the home activity was on top but
     * not ready. tryConsumePendingUsbAutoRoute replays it from onStart or onResume.
     */
    private var pendingUsbAutoRouteReason: String? = null

    /**
     * Once set, automatic BLE connects and BLE page navigation are ignored until a USB detach or a
     * manual BLE selection clears it. This makes a USB route that has already happened win over
     * BLE.
     */
    internal var suppressAutoBleNavigationAfterUsbRoute = false

    /**
     * Stays null until changeAdView first runs. It then records whether the list was empty, so
     * banner requests fire only when that state flips.
     */
    private var lastKnownEmptyDeviceState: Boolean? = null

    /**
     * Auto-dismiss timer for loadingDialog. showLoadingDialog replaces or cancels it.
     */
    private var loadingJob: Job? = null

    /**
     * Lazy, because the dialog needs a Context. The first access must happen while the fragment is
     * attached, or requireContext throws.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    private var firmwareUpgradeRecoveryLoadingJob: Job? = null

    /**
     * A separate dialog, so firmware recovery loading and connect loading can be shown and hidden
     * independently.
     */
    private val firmwareUpgradeRecoveryLoadingDialog: LoadingDialog by lazy {
        LoadingDialog(requireContext())
    }

    /**
     * Set when a connect fails or drops while the guide page is on top. showTimeoutToastIfNeeded
     * shows the failure toast later, once the guide page is gone and the fragment is started.
     */
    var disConnectOccurred = false

    // Restarts classic discovery periodically while it is scheduled
    private val mDiscoveryRunnable = object : Runnable {
        override fun run() {
            LogUtil.d(TAG) { "run: mDiscoveryRunnable" }
            mClassicConnector?.startDiscovery()
            // Reposting keeps discovery restarting every 16 s until onStop removes the callback.
            // onStart re-arms it with a 2 s first delay, and only when permissions are granted.
            mHandler.postDelayed(this, DISCOVERY_DELAY_TIME)
        }
    }

    private var cleanAdapter: CleanAdapter? = null

    private var classicList: MutableList<DeviceShowInfo> = mutableListOf()

    /**
     * While delete mode is on, discovery start and finish do not rebuild the list, so the user's
     * checkbox selections are not reset.
     */
    private val mOnDiscoveryListener =

        object : IBleDevice.OnDiscoveryListener {
            override fun onDiscoveryStarted() {
                if (DeviceDataManager.isDeleteMode.not()) {
                    updateDeviceListUI(hlUsbDevice)
                }
            }

            override fun onDiscoveryFinished() {
                if (DeviceDataManager.isDeleteMode.not()) {
                    updateDeviceListUI(hlUsbDevice)
                }
            }

            override fun onFound(
                device: BluetoothDevice?,
                type: DeviceConnectVariable.EarPhoneType?
            ) {
                // The address is null when BLUETOOTH_CONNECT is missing or reading it throws.
                // Without an address a device cannot be deduplicated, so it is dropped.
                device?.let { scannedDevice ->
                    val address = getClassicBluetoothAddress(scannedDevice)
                    if (address == null) {
                        LogUtil.w(TAG) { "Skip classic device duplicate check because bluetooth address is unavailable" }
                        return
                    }
                    val existingDevice = classicList.firstOrNull { info ->
                        info.classicDevice?.address == address
                    }

                    if (existingDevice != null) {
                        LogUtil.i(TAG) { "Device already exists, skip adding" }
                        return
                    }

                    // addClassicDevice turns the earphone type into the card's product id. The
                    // list refresh comes later, from onDiscoveryFinished.
                    addClassicDevice(type!!, scannedDevice)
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
                // Success handling only runs when a connector exists and automatic device
                // navigation is not blocked. When it is blocked, the loading dialog stays up until
                // its 10 s auto-dismiss.
                if (mClassicConnector != null && !shouldBlockAutoDevicePageNavigation("classic_bluetooth_connected")) {
                    if (mClassicConnector?.checkPermission(mutableListOf(Manifest.permission.BLUETOOTH_CONNECT)) == true) {
                        val name = getClassicBluetoothName(device)
                        val address = getClassicBluetoothAddress(device)
                        if (name.isNullOrEmpty() || address.isNullOrEmpty()) {
                            LogUtil.w(TAG) { "Skip classic bluetooth success handling because device info is incomplete" }
                            showLoadingDialog(false)
                            return
                        }
                        // The name and address are used to look up the earphone model.
                        // HLBleEarActivity receives it under the device_type_tag key.
                        val earPhoneType = EPConnectManager.getEPDeviceType(
                            requireContext(), name, address
                        )
                        LogUtil.d(TAG) { "onConnected: earPhoneType: $earPhoneType" }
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
            // Removes the card for the disconnected address before rebuilding. When the address
            // cannot be read it is null, and only entries whose address is also null match.
            val address = getClassicBluetoothAddress(device)
            if (classicList.isNotEmpty()) {
                classicList.removeIf { it.classicDevice?.address == address }
            }
            updateDeviceListUI(hlUsbDevice)
            showLoadingDialog(false)
            // The elvis-let runs its block only when device is null, so the failure or timeout
            // toast appears only for disconnects without a device.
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
     * The deferred toast needs every condition here: the guide page is no longer on top, a failure
     * was recorded, and the fragment is at least STARTED. onResume calls this so a failure from
     * the guide page surfaces on return.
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
        DeviceConnectVariable.suppressConnectToast(0)
    }

    /**
     * A single insertion-ordered map is reused for every connect analytics report.
     * handleConnectStatus writes connect_time into it and that key stays, so later reports built
     * from this map also carry the last connect time.
     */
    private val connectTypeMap = linkedMapOf<String, String>().also {
        it["connect_type"] = CONNECT_TYPE
    }

    /**
     * Both buttons dismiss the dialog. The positive button then opens the system Bluetooth-enable
     * screen through openBlueLauncher, whose result callback from initData shows a toast.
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
     * Holds the fragment only through a WeakReference, so a scan service that keeps the listener
     * does not keep a destroyed fragment alive. Only onScanning is forwarded, to
     * onAutoBleScanning.
     */
    private class AutoBleScanListener(
        fragment: MainFragment,
    ) : BleDeviceScanListener {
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

    /**
     * Suspends the caller until the user taps a button: cancel resumes with false and confirm with
     * true. The isActive checks keep a cancelled coroutine from being resumed, since resuming
     * twice throws.
     */
    internal suspend fun confirmDelete(): Boolean = suspendCancellableCoroutine { cont ->
        val dialog = BaseDialog(requireContext())
        dialog.setTitle(getString(SharedR.string.title_delete_device))
        dialog.setMessage(getString(SharedR.string.content_delete_device))
        dialog.setNegativeButton(
            getString(SharedR.string.dialog_cancel)
        ) {
            if (cont.isActive) cont.resume(false)
            dialog.dismiss()
        }
        dialog.setPositiveButton(
            getString(SharedR.string.dialog_confirm)
        ) {
            if (cont.isActive) cont.resume(true)
            dialog.dismiss()
        }
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is paired with the unregister in onDestroy. EventBus then delivers the
        // @Subscribe handlers below for the whole life of the fragment, not only while its view
        // exists.
        EventBus.getDefault().register(this)
        mUpdater = HUpdater()
        // After a shutdown, the rebooting flag is cleared so the USB attach handling is not held
        // back by a reboot that has already ended.
        if (DeviceDataManager.isShutdown) {
            DeviceConnectVariable.setIsDeviceRebooting(false)
        }
        // Drops any connector left over before building a fresh one. This keeps
        // DeviceDataManager.classicConnector from pointing at a stale instance.
        releaseClassicConnector()
        mClassicConnector = BleDeviceSpp(requireContext().applicationContext).apply {
            setOnDiscoveryListener(mOnDiscoveryListener)
        }
        mClassicConnector?.setOnConnectionListener(mOnConnectionListener)
        DeviceDataManager.classicConnector = mClassicConnector
        mClassicConnector?.registerReceiver()
        mClassicConnector?.getProfileProxy()
    }

    /**
     * Builds a string by drawing length characters uniformly from the 62-character set of A-Z, a-z
     * and 0-9. With the default length the result has 11 characters, for example "aZ3kP0qLm8T".
     */
    fun generateRandomString(length: Int = 11): String {
        val chars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
        return (1..length).map { chars[Random.nextInt(chars.size)] }.joinToString("")
    }

    override fun initView() {
        LogUtil.i("MainFragment") { "initView" }
        // Tied to the view lifecycle. In delete mode, back only leaves delete mode; otherwise it
        // finishes the hosting activity.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (DeviceDataManager.isDeleteMode) {
                    refreshDeviceDeleteUI(false)
                } else {
                    activity?.finish()
                }
            }
        })
        cleanAdapter = CleanAdapter(this).apply {
            registerHolders(DeviceBannerHolder::class.java, DeviceMainItemHolder::class.java)
        }
        micFailBannerCoordinator = MicFailBannerCoordinator(requireContext(), binding.micFailBanner)
        //注册banner绑定回调，这个回调是用于绑定pager，以及指示器的
        DeviceBannerHolder.bindCallback = { imagePager, indicator ->
            onBannerViewReady(imagePager, indicator)
        }
        binding.rvDeviceList.let { recyclerView ->
            recyclerView.adapter = cleanAdapter

            if (ScreenUtil.isSw600(requireContext())) {
                // 平板：双列展示，banner占满整行
                val spanCount = 2
                val gridLayoutManager = GridLayoutManager(recyclerView.context, spanCount)
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // The lookup reads the adapter's live data. Position 0 is the
                        // DeviceBannerInfo added by setDeviceData, so the banner spans both
                        // columns and every device card spans one.
                        return when (cleanAdapter?.getAllData()?.getOrNull(position)) {
                            is DeviceBannerInfo -> spanCount
                            else -> 1
                        }
                    }
                }

                recyclerView.layoutManager = gridLayoutManager
                // The check prevents a second spacing decoration when the view is recreated with
                // the same RecyclerView state.
                if (recyclerView.itemDecorationCount == 0) {
                    recyclerView.addItemDecoration(
                        GridSpacingItemDecoration(
                            spanCount,
                            recyclerView.resources.getDimensionPixelSize(com.syralix.larkc1.R.dimen.home_device_grid_spacing),
                            false
                        )
                    )
                }
            } else {
                // 手机：单列列表
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            }

            CleanAdapterHelper.closeUpdateAnimator(recyclerView)
        }
        // Passing null builds the first list without a USB card. onStart rebuilds it with
        // hlUsbDevice once the USB state has been restored.
        updateDeviceListUI(null)

        val addDeviceListener = View.OnClickListener {
            ActivityUtils.startActivity(DeviceModelActivity::class.java)
        }
        binding.ivDeviceAdd.setOnClickListener(addDeviceListener)
        binding.clAddDevice.setOnClickListener(addDeviceListener)

        // Both mask views route touches through handleNoDeviceBannerTouch, which forwards them to
        // the image banner or consumes them while the video is visible.
        binding.noDevBannerMaskUp?.setOnTouchListener { _, event -> handleNoDeviceBannerTouch(event) }
        binding.noDevBannerMaskDown?.setOnTouchListener { _, event -> handleNoDeviceBannerTouch(event) }

        binding.ivCloseDeleteMode.setOnClickListener {
            refreshDeviceDeleteUI(false)
        }
        // confirmDelete runs in this coroutine; confirmAndDeleteDevice is declared elsewhere in
        // this module.
        binding.ivDeviceDelete.setOnClickListener {
            lifecycleScope.launch {
                confirmAndDeleteDevice()
            }
        }
        // The spinner is stopped at once. Clearing classicList makes the rebuild drop discovered
        // classic devices, and currently connected A2DP devices are added back during the rebuild.
        binding.devicesRefresh.setOnRefreshListener {
            binding.devicesRefresh.finishRefresh()

            classicList.clear()
            updateDeviceListUI(hlUsbDevice)
        }

        initData()
    }

    fun initData() {
        // The callback shows a success toast for RESULT_OK and a failure toast for
        // RESULT_CANCELED; other result codes show nothing.
        openBlueLauncher = BluetoothUtils.createOpenBluetoothSettingLauncher(this) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                AcToastUtils.showShortToast(
                    resources.getString(SharedR.string.bluetooth_enable_success)
                )
            } else if (result.resultCode == Activity.RESULT_CANCELED) {
                var hint = resources.getString(SharedR.string.bluetooth_enable_failure)
                AcToastUtils.showShortToast(hint)
            }
        }
        val ctx = context
        if (ctx != null) {
            val owner = viewLifecycleOwner
            // Observation is bound to the view lifecycle with repeatOnLifecycle(CREATED), so
            // listenBluetoothState restarts with each new view and stops when the view is
            // destroyed.
            owner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    listenBluetoothState(ctx, this@MainFragment)
                }
            }

        }
        refreshNoDevAdBanner()
        // Local banner drawables: the connect_ad image is left out when Util.isEagles() is true.
        // runWithBanner queues the call because the banner holder has not bound yet at this point.
        var uris: MutableList<Drawable> = ArrayList()
        if (!Util.isEagles())
            uris.add(resources.getDrawable(com.syralix.larkc1.R.mipmap.connect_ad))
        uris.add(resources.getDrawable(com.syralix.larkc1.R.mipmap.connect_ad_6301_mobile))
        runWithBanner { pager, indicator ->
            pager.setLocalSources(uris, indicator)
        }
        //冷启动：有待处理的分享请求时走分享路由，否则进入首页自动设备流程
        if (ServiceManager.c6201().hasPendingShareRequest()) {
            // A share request waiting from a cold start takes priority over automatic device
            // routing.
            evaluatePendingShareRoutingOnStartup()
        } else {
            startHomeAutoDeviceFlowIfNeeded(
                reason = "initial_home_entry",
                allowBleScan = true
            )

        }
        // Registers the view model's device data callbacks once the initial routing decision has
        // been made.
        mViewModel.dispatch(MainViewModel.MainIntent.RegisterDataCallback)
    }

    /**
     * Only the no-device banner depends on orientation. It is rebuilt only when a view exists,
     * because binding is not available otherwise.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (view == null) return
        refreshNoDevAdBanner()
    }

    private fun refreshNoDevAdBanner() {
        LogUtil.i("MainFragment") {
            "refreshNoDevAdBanner = " + (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        }
        // Landscape uses the _sw artwork and portrait uses the default one. The single drawable
        // replaces whatever the no-device image banner showed before.
        val res = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            com.syralix.larkc1.R.mipmap.lc_main_banner_default_sw else com.syralix.larkc1.R.mipmap.lc_main_banner_defult_ic
        val uris: MutableList<Drawable> = ArrayList()
        uris.add(resources.getDrawable(res))
        binding.connectNoDevAd.setLocalSources(uris, binding.noDevIndicator)
    }

    /**
     * Four collectors run on the fragment's own lifecycle, not the view's. Heartbeat state is
     * collected only while STARTED, so a stopped home screen ignores heartbeats. Connect status
     * and device info keep being observed while CREATED.
     */
    @SuppressLint("RepeatOnLifecycleWrongUsage")

    override fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeConnectStatus(this@MainFragment)
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mViewModel.uiStateFlow.collect(HeartBeatFilterCollector(HeartBeatInfoCollector(this@MainFragment)))
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeDeviceInfoHandling()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                observeDeviceInfoMap()
            }
        }
    }

    /**
     * Called from observeConnectStatus for every connect state. The two early exits on success
     * apply only to automatic connects; a manual connect always proceeds to navigation.
     */
    internal fun handleConnectStatus(it: ConnectDeviceStatus) {
        when (it.status) {
            ConnectStatus.CONNECT_SUCCESS, ConnectStatus.CONNECT_SUCCESS_NOT_REQUIRE -> {
                // A USB device that is preferred for auto-routing beats a BLE connect started by
                // the auto flow. The new BLE link is disconnected and the scan is stopped.
                if (pendingAutoBleConnect && shouldAutoRouteToUsb()) {
                    LogUtil.i(TAG) { "ignore auto BLE connect success because USB device has higher priority" }
                    pendingAutoBleConnect = false
                    showLoadingDialog(false)
                    stopAutoBleScan("auto_ble_connect_success_blocked_by_usb")
                    ServiceManager.globalService().deviceInfo().bleDevice?.let {
                        ServiceManager.bleService().disconnectDevice(it)
                    }
                    updateDeviceListUI(hlUsbDevice)
                    return
                }
                if (pendingAutoBleConnect && suppressAutoBleNavigationAfterUsbRoute) {
                    LogUtil.i(TAG) {"ignore auto BLE page navigation because USB route already won the current round"}
                    pendingAutoBleConnect = false
                    showLoadingDialog(false)
                    updateDeviceListUI(hlUsbDevice)
                    return
                }
                LogUtil.i(TAG) { "connect state ${it.status}" }
                HAnalyticsReportUtils.instance?.report("deviceconnect_success", connectTypeMap)
                // connect_time is written after deviceconnect_success is reported. The success
                // event therefore does not get this round's time, but deviceconnect_time does.
                connectTypeMap["connect_time"] = (System.currentTimeMillis() - startConnectTime).toString()
                HAnalyticsReportUtils.instance
                    ?.report("deviceconnect_time", connectTypeMap)
                if (it.status == ConnectStatus.CONNECT_SUCCESS) {
                    showConnectSuccessToastIfAllowed()
                }
                lifecycleScope.launch {
                    // Waits 500 ms before closing the loading dialog and navigating. The coroutine
                    // runs on the fragment lifecycle, so destroying the fragment cancels the
                    // navigation.
                    delay(500)

                    showLoadingDialog(false)
                    // Switches the global link mode to BLE before any page opens, so SN lookups
                    // such as currentHeartBeatOwnerDeviceSn use the BLE device.
                    ServiceManager.bleService().setBle(true)
                    momaDevice?.let { device ->

                        updateDeviceConnectDao(device)

                        // The true flag tells listeners of CancelDialogEvent that this device
                        // connected; CONNECT_FAIL posts the same event with false.
                        EventBus.getDefault().post(CancelDialogEvent(device, true))

                        HlDevice.productId =
                            OpenPageHelper.getProductIdByDeviceType(device.deviceType)
                        context?.let { ctx ->
                            if (!ServiceManager.c6201().isHomeDeviceType(device.deviceType)) {
                                OpenPageHelper.obtainBleIntentByDeviceType(
                                    ctx, device.deviceType
                                )?.let { intent ->
                                    if (shouldBlockAutoDevicePageNavigation("ble_connect_success")) {
                                        return@let
                                    }
                                    ActivityUtils.startActivity(intent)
                                    // The target page is started first and the add, USB and model
                                    // pages are finished 100 ms later, so the back stack never
                                    // shows the home screen in between.
                                    delay(100)
                                    ActivityUtils.finishActivity(DeviceBlueAddActivity::class.java)
                                    ActivityUtils.finishActivity(UsbConnectActivity::class.java)
                                    ActivityUtils.finishActivity(DeviceModelActivity::class.java)

                                }
                            } else {
                                if (shouldBlockAutoDevicePageNavigation("ble_connect_success")) {
                                    return@let
                                }
                                ServiceManager.c6201().startHome(
                                    ctx,
                                    HlDevice.productId,
                                    ServiceManager.globalService().deviceInfo().bleDevice?.deviceSN.orEmpty()
                                )
                                delay(100)
                                ActivityUtils.finishActivity(DeviceBlueAddActivity::class.java)
                                ActivityUtils.finishActivity(UsbConnectActivity::class.java)
                                ActivityUtils.finishActivity(DeviceModelActivity::class.java)

                            }

                        }

                    }

                    // Reset whether or not a page was opened, including when momaDevice is null or
                    // navigation was blocked.
                    pendingAutoBleConnect = false

                    updateDeviceListUI(hlUsbDevice)

                }
            }

            ConnectStatus.CONNECT_FAIL -> {
                pendingAutoBleConnect = false
                HAnalyticsReportUtils.instance?.report("deviceconnect_fail", connectTypeMap)
                // When the guide page is on top, the failure toast is deferred through
                // disConnectOccurred and shown by onResume later; otherwise it appears now.
                if (ServiceManager.c6201().isGuideTop(requireContext())) {
                    disConnectOccurred = true
                    showTimeoutToastIfNeeded()
                } else {
                    showConnectFailToastIfAllowed()
                }
                showLoadingDialog(false)
                momaDevice?.let { device ->
                    EventBus.getDefault().post(CancelDialogEvent(device, false))
                }
                updateDeviceListUI(hlUsbDevice)
            }

            ConnectStatus.DISCONNECT -> {
                pendingAutoBleConnect = false
                updateDeviceListUI(hlUsbDevice)
            }
        }
    }

    /**
     * Checks again because the request may have been consumed after initData's check. If it was,
     * the normal auto-device flow runs with BLE scanning allowed; otherwise the BLE scan is
     * stopped and the share flow is told the home screen is ready.
     */
    fun evaluatePendingShareRoutingOnStartup() {
        if (!ServiceManager.c6201().hasPendingShareRequest()) {
            startHomeAutoDeviceFlowIfNeeded("startup_share_consumed", allowBleScan = true)
            return
        }

        stopAutoBleScan("startup_pending_share")
        ServiceManager.c6201().markPendingShareReady("startup_home_share_ready")
    }

    /**
     * Same as the startup variant, except nothing happens when no share request is waiting. Auto
     * routing is not started from here.
     */
    fun evaluatePendingShareRoutingOnForegroundHome() {
        if (!ServiceManager.c6201().hasPendingShareRequest()) {
            return
        }
        stopAutoBleScan("foreground_home_pending_share")
        ServiceManager.c6201().markPendingShareReady("foreground_home_ready")
    }

    internal fun handleDeviceInfoData(data: HLSoundDeviceInfoEntity) {
        LogUtil.d(TAG) { "handleDeviceInfoData: deviceType=${data.deviceType}, sn=${data.sn}" }
        // Only a master sound card report with a non-blank SN triggers a rebuild. That SN is what
        // lets the USB card merge with a BLE card of the same SN.
        if (data.deviceType == DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value && data.sn.isNotBlank()) {
            updateDeviceListUI(hlUsbDevice)
        }
    }

    internal fun handleHeartBeatData(data: HLSoundHeartEntity) {
        // Skipped in delete mode, because rebuilding the list would clear the user's checkbox
        // selections.
        if (DeviceDataManager.isDeleteMode) {
            LogUtil.e(TAG) { "删除模式，不更新设备列表" }
            return
        }
        // Converts the heartbeat fields into paired sub-device entries. They are attached only to
        // the card whose SN matches the heartbeat owner.
        currentPairedSubDevices = ServiceManager.c6201().buildPairedDeviceInfos(
            C6201HeartBeatInfo(
                rxPower = data.rxPower,
                mic1Online = data.mic1Online,
                mic1Power = data.mic1Power,
                mic2Online = data.mic2Online,
                mic2Power = data.mic2Power,
                earConnectState = data.earConnectState,
                earLPower = data.earLPower,
                earRPower = data.earRPower,
                rcConnState = data.rcConnState,
                rcIsLowBattery = data.rcIsLowVabt
            )
        )

        updateDeviceListUI(hlUsbDevice)
    }

    override fun onStart() {
        super.onStart()
        // Order matters here. USB state is restored before the rebuild so the list reflects the
        // real attachment, and updateTitleBarUI(false) leaves delete mode whenever the screen
        // comes back.
        clearConnectToastSuppressionForHome()
        restoreCurrentUsbDeviceState()
        updateDeviceListUI(hlUsbDevice)

        updateTitleBarUI(false)
        LogUtil.d("MainFragment") { "onStart: " }
        // 有权限时延迟触发BLE设备扫描
        if (checkPermissions()) {
            // Removing the callback first keeps repeated onStart calls from stacking several
            // discovery loops.
            mHandler.removeCallbacks(mDiscoveryRunnable)
            mHandler.postDelayed(mDiscoveryRunnable, 2000)
        }

        // 停止6201运行态心跳
        ServiceManager.c6201().stopRuntimeHeartbeat()
        mViewModel.dispatch(MainViewModel.MainIntent.DeviceInfoQuery(true))
        // A USB route deferred while this screen was covered is replayed here. onResume also
        // tries, for cases where the fragment is not yet visible and resumed at this point.
        tryConsumePendingUsbAutoRoute("fragment_on_start")

    }

    /**
     * The service's connected device counts only when a device with the same productId is in the
     * system's attached list. Otherwise the local reference is dropped and a
     * UsbDeviceDetachedEvent is posted, so other listeners drop their state too.
     */
    private fun restoreCurrentUsbDeviceState() {
        val connectedDevice = ServiceManager.usbService().connectDevice()?.device
        if (connectedDevice == null) {
            hlUsbDevice = null
            return
        }

        val attachedDevice = SafeUsbDeviceList.devices(context).firstOrNull { device ->
            device.productId == connectedDevice.productId
        }
        if (attachedDevice != null) {
            hlUsbDevice = connectedDevice
            return
        }
        LogUtil.i("MainFragment") { "restoreCurrentUsbDeviceState: service \u5c42 USB \u8bbe\u5907\u5728\u7cfb\u7edf\u5217\u8868\u4e2d\u4e0d\u5b58\u5728\uff0c\u6e05\u9664\u672c\u5730\u5f15\u7528" }
        hlUsbDevice = null
        EventBus.getDefault().post(UsbDeviceDetachedEvent())
    }

    /**
     * Prefers the service's connected device when it is a known USB product. Otherwise it picks
     * the first attached known product whose manufacturer matches or that is a C6118 with the
     * USBHIDService vendor id.
     */
    private fun resolveAutoRouteUsbDevice(): UsbDevice? {
        val connectedDevice = ServiceManager.usbService().connectDevice()?.device
        if (connectedDevice != null && OpenPageHelper.isUsbDevice(connectedDevice.productId)) {
            return connectedDevice
        }

        return SafeUsbDeviceList.devices(context).firstOrNull { device ->
            OpenPageHelper.isUsbDevice(device.productId) && (matchesUsbManufacturer(device) || isC6118UsbDevice(device))
        }
    }

    /**
     * True only when a USB reconnect is wanted, no reboot is in progress, and a routable USB
     * device is connected or attached.
     */
    private fun shouldAutoRouteToUsb(): Boolean {
        return DeviceConnectVariable.isUsbNeedReconnect && !DeviceConnectVariable.isDeviceRebooting && resolveAutoRouteUsbDevice() != null
    }

    /**
     * Unlike resolveAutoRouteUsbDevice, this looks only at connected devices. If
     * shouldAutoRouteToUsb sees only an attached device, startHomeAutoDeviceFlowIfNeeded does
     * nothing at all, and the BLE branch is skipped too.
     */
    private fun resolveConnectedAutoRouteUsbDevice(): UsbDevice? {
        val connectedDevice = hlUsbDevice ?: ServiceManager.usbService().connectDevice()?.device
        if (connectedDevice != null && OpenPageHelper.isUsbDevice(connectedDevice.productId)) {
            return connectedDevice
        }
        return null
    }

    /**
     * The guards run in a fixed order: a detached fragment, an active share flow, then pending
     * firmware recovery, and each returns early. After them, USB routing is tried first and the
     * BLE branch runs only when USB is not preferred.
     */
    fun startHomeAutoDeviceFlowIfNeeded(reason: String, allowBleScan: Boolean) {
        LogUtil.i("MainFragment") { "startHomeAutoDeviceFlowIfNeeded reason=$reason, allowBleScan=$allowBleScan" }
        if (!isAdded || isDetached) {
            return
        }
        if (ShareAutoNavigationGuard.isShareFlowActive()) {
            stopAutoBleScan("share_flow_active:$reason")
            LogUtil.i("MainFragment") { "skip home auto device flow because share flow is active, reason=$reason" }
            return
        }
        if (FirmwareUpgradeRecoveryCoordinator.shouldBlockHomeUsbNavigation()) {
            stopAutoBleScan("firmware_upgrade_recovery_pending:$reason")
            LogUtil.i("MainFragment") { "skip BLE auto route because interrupted firmware upgrade recovery is pending, reason=$reason" }
            return
        }
        if (shouldAutoRouteToUsb()) {
            val usbDevice = resolveConnectedAutoRouteUsbDevice()
            if (usbDevice != null) {
                tryAutoRouteToUsbDevice(usbDevice, reason)
                return
            }
        } else if (DeviceConnectVariable.isBleNeedReconnect) {
            if (suppressAutoBleNavigationAfterUsbRoute) {
                LogUtil.i("MainFragment") { "skip auto BLE flow because USB route already reached a terminal state, reason=$reason" }
                stopAutoBleScan("usb_route_terminal:$reason")
                return
            }
            // A BLE device that is already connected is routed straight to its page. A scan starts
            // only when no such route was taken.
            if (tryAutoRouteToConnectedBleDevice(reason)) {
                return
            }
            // Scanning needs the caller's permission to scan, granted permissions, no automatic
            // connect in flight, and no BLE link or scan already running.
            if (allowBleScan && checkPermissions() && !pendingAutoBleConnect && !ServiceManager.bleService().isConnected() && !ServiceManager.bleService().isScanning()) {
                checkBleDevices()
            }
        }
    }

    /**
     * Returns false without side effects when there is no context or navigation is blocked; a
     * block may also record the scene for replay. Past the guards it marks BLE suppression and
     * clears the USB reconnect flag before opening anything.
     */
    private fun tryAutoRouteToUsbDevice(usbDevice: UsbDevice, reason: String): Boolean {
        val currentContext = context ?: return false
        if (shouldBlockAutoDevicePageNavigation("usb_auto_route_$reason")) {
            return false
        }
        pendingUsbAutoRouteReason = null

        markUsbPreferredAutoBleSuppression("usb_auto_route_$reason")
        DeviceConnectVariable.setIsUsbNeedReconnect(false)
        ServiceManager.bleService().setBle(false)
        DeviceDataManager.isShutdown = false

        val deviceSn = getCurrentUsbDeviceSn()
        // The recovery coordinator can ask to stay on home after a reconnect. In that case the
        // reconnect flag is set back to true so a later attach can route, and the list is rebuilt
        // without the USB card.
        if (FirmwareUpgradeRecoveryCoordinator.consumeStayOnHomeAfterReconnect(deviceSn, usbDevice.deviceName)) {
            DeviceConnectVariable.setIsUsbNeedReconnect(true)
            DeviceConnectVariable.setIsDeviceRebooting(false)
            updateDeviceListUI(null)
            return true
        }
        hideFirmwareUpgradeRecoveryLoading("usb_route_allowed:$reason")

        // Three possible targets: the home page for home products, the firmware upgrade page for
        // upgrade products, or a product page from OpenPageHelper. When no page intent exists, it
        // returns false with the reconnect flag already cleared and BLE suppression already set.
        if(ServiceManager.c6201().isHomeProduct(usbDevice.productId)){
            ServiceManager.c6201().startHome(currentContext, usbDevice.productId, getCurrentUsbDeviceSn().orEmpty())
            DeviceConnectVariable.setIsUsbNeedReconnect(false)
            DeviceConnectVariable.setIsDeviceRebooting(false)
            return true
        }else if(ServiceManager.c6201().isUpgradeProduct(usbDevice.productId)){
            ServiceManager.c6201().startFirmwareUpgrade(currentContext, usbDevice.productId)
            DeviceConnectVariable.setIsUsbNeedReconnect(false)
            DeviceConnectVariable.setIsDeviceRebooting(false)
            return true
        }else{
            val targetIntent = OpenPageHelper.obtainUsbPageIntent(currentContext, usbDevice.productId) ?: return false
            // The page receives the UsbDevice under the device extra.
            targetIntent.putExtra("device", usbDevice)
            ActivityUtils.startActivity(targetIntent)
            DeviceConnectVariable.setIsUsbNeedReconnect(false)
            DeviceConnectVariable.setIsDeviceRebooting(false)
            return true
        }

    }

    /**
     * Returns true when suppressed, even though nothing opens, so the caller treats the round as
     * handled and does not start a BLE scan.
     */
    private fun tryAutoRouteToConnectedBleDevice(reason: String): Boolean {
        if (suppressAutoBleNavigationAfterUsbRoute) {
            LogUtil.i("MainFragment") { "skip auto BLE route because USB route already won the current round, reason=$reason" }
            return true
        }
        val deviceInfo = ServiceManager.globalService().deviceInfo()
        val connectedBleDevice = deviceInfo.bleDevice ?: return false
        if (!ServiceManager.bleService().isConnected()) {
            return false
        }

        val deviceType = connectedBleDevice.productInfo.deviceType
        val currentContext = context ?: return false
        if (shouldBlockAutoDevicePageNavigation("connected_ble_route_$reason")) {
            return false
        }
        // The global product id is set before the page starts, so the opened page can read
        // HlDevice.productId.
        HlDevice.productId = OpenPageHelper.getProductIdByDeviceType(deviceType)

        ServiceManager.bleService().setBle(true)
        if(ServiceManager.c6201().isHomeDeviceType(deviceType)){
            ServiceManager.c6201().startHome(currentContext, HlDevice.productId, connectedBleDevice.deviceSN.orEmpty())
        }else{
            val targetIntent = OpenPageHelper.obtainBleIntentByDeviceType(currentContext, deviceType) ?: return false
            ActivityUtils.startActivity(targetIntent)
        }
        return true
    }

    /**
     * Returns false when the device reports no manufacturer. Otherwise it does a case-insensitive
     * substring match against the brand name picked by Util.isEagles() or a second fixed name.
     */
    private fun matchesUsbManufacturer(device: UsbDevice): Boolean {
        val manufacturerName = device.manufacturerName ?: return false
        val brandName = if (Util.isEagles()) "EAGLESHERO" else "Syralix"
        return manufacturerName.contains(brandName, ignoreCase = true) || manufacturerName.contains("Hollyand", ignoreCase = true)
    }

    private fun isC6118UsbDevice(device: UsbDevice): Boolean {
        return device.vendorId == USBHIDService.VENDOR_ID && device.productId == Product.PRODUCT_6118
    }

    /**
     * Stops both the local scanner and the BLE service scan. The service scan is stopped only when
     * it reports that it is scanning.
     */
    internal fun stopAutoBleScan(reason: String) {
        LogUtil.i("MainFragment") { "stopAutoBleScan reason=$reason" }
        deviceScan.stopScan()
        if (ServiceManager.bleService().isScanning()){
            ServiceManager.bleService().stopBleScan()
        }
    }

    /**
     * Clearing the weak reference first means any callback still in flight finds no host.
     */
    private fun clearAutoBleScanListener() {
        autoBleScanListener?.clearHost()
        autoBleScanListener = null
    }

    override fun onResume() {
        super.onResume()
        // The recovery loading dialog stays up while recovery is blocking USB navigation.
        // Otherwise resuming hides it.
        if (!FirmwareUpgradeRecoveryCoordinator.shouldBlockHomeUsbNavigation()) {
            hideFirmwareUpgradeRecoveryLoading("fragment_resume_no_recovery")
        }
        // Here isResumed is already true, so a USB route deferred from onStart can be consumed
        // now.
        tryConsumePendingUsbAutoRoute("fragment_on_resume")
        LogUtil.d("MainFragment") { "onResume: " }
        StatHelper.onPageStart("HLConnectActivity")
        micFailBannerCoordinator?.start()
        // Requests the banner matching the current empty or non-empty state. Fetches already done
        // are skipped, but cached items are shown again.
        requestBannerForCurrentState()
        showTimeoutToastIfNeeded()
        binding.connectNoDevAd.startAnimation()
        runWithBanner { pager, _ ->
            pager.startAnimation()
        }
    }

    override fun onPause() {
        super.onPause()
        micFailBannerCoordinator?.stop()
        LogUtil.d("MainFragment") { "onPause: " }
        StatHelper.onPageEnd("HLConnectActivity")
        if (binding.videoView.isPlaying) {
            binding.videoView.pause()
        }
    }

    override fun onStop() {
        // Hidden before super.onStop so the dialog is not left attached to a window that is going
        // into the background.
        hideFirmwareUpgradeRecoveryLoading("fragment_stop")
        super.onStop()
        LogUtil.d("MainFragment") { "onStop: " }

        mViewModel.dispatch(MainViewModel.MainIntent.DeviceInfoQuery(false))
        // The view model's listeners are removed from DeviceHandleManager while stopped, so
        // connect and notify callbacks stop arriving until they are registered again.
        mViewModel.connectListener?.let { listener ->
            DeviceHandleManager.removeConnectListener(listener)
        }
        mViewModel.deviceNotifyListener?.let { listener ->
            DeviceHandleManager.removeNotifyListener(listener)
        }

        binding.connectNoDevAd.pauseAnimation()
        runWithBanner { pager, _ ->
            pager.pauseAnimation()
        }
        // Stops the periodic classic discovery that onStart scheduled.
        mHandler.removeCallbacks(mDiscoveryRunnable)
    }

    private fun addClassicDevice(type: DeviceConnectVariable.EarPhoneType, device: BluetoothDevice) {
        val deviceAddress = getClassicBluetoothAddress(device)
        if (deviceAddress.isNullOrEmpty()) {
            LogUtil.w("MainFragment") { "Skip addClassicDevice because bluetooth address is unavailable" }
            return
        }
        val deviceName = getClassicBluetoothName(device) ?: ""
        // EAR_6701 maps to the C6701 OWS earphone product id; every other earphone type maps to
        // the C6201 earphone id.
        val productId = if (type == DeviceConnectVariable.EarPhoneType.EAR_6701) ProductDeviceID.SOUND.C6701_OWS_EAR else ProductDeviceID.SOUND.C6201_EAR
        // The name falls back to an empty string when it cannot be read. The address is passed in
        // two of the ClassicDeviceInfo fields.
        classicList.add(
            DeviceShowInfo(
                null,
                SyraLixClassicDeviceInfo(ClassicDeviceInfo(deviceName, deviceAddress, deviceAddress, device, productId))
            )
        )
    }

    /**
     * The SN fills both the address slot (empty when the SN is null) and deviceSn. Paired
     * sub-devices are looked up only for 6201 main or sub product ids.
     */
    private fun createUsbDeviceShowInfo(usbDevice: UsbDevice): DeviceHomeShowInfo {
        val productId = usbDevice.productId
        val deviceSn = getCurrentUsbDeviceSn()
        val support6201Details = is6201UsbDevice(productId)
        return DeviceHomeShowInfo(
            DeviceConnectVariable.ConnectType.USB_CONNECT_TYPE,
            productId,
            deviceSn ?: "",
            deviceSn,
            true,
            pairedDevices = if (support6201Details) resolve6201PairedDevices(deviceSn) else null,
            isChecked = false
        )
    }

    /**
     * 检查缓存中是否有SN，如果没有则请求获取设备信息
     * 这个方法可以在需要获取SN但缓存中没有时调用
     */
    private fun checkAndRequestDeviceInfoIfNeed() {
        val deviceSn = getCurrentUsbDeviceSn()
        if (deviceSn.isNullOrEmpty()) {
            LogUtil.d("MainFragment"){"checkAndRequestDeviceInfoIfNeed: \u6ca1\u6709\u7f13\u5b58SN\uff0c\u8bf7\u6c42\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f"}
            try {
                // The request is sent only when the USB sender is a ProtocolSender6201. Its reply
                // reaches handleDeviceInfoData, which triggers a rebuild once a non-blank SN is
                // known. Exceptions are logged and otherwise ignored.
                val usbSender = ServiceManager.usbService().obtainUsbSender6201()
                if (usbSender is ProtocolSender6201) {
                    usbSender.getDeviceInfo(DeviceControlConstant.DeviceType.SOUND_CARD_MASTER)
                }
            } catch (e: Exception) {
                LogUtil.e("MainFragment"){"checkAndRequestDeviceInfoIfNeed: 请求获取设备信息失败 - ${e.message}"}
            }
        } else {
            LogUtil.d("MainFragment"){"checkAndRequestDeviceInfoIfNeed: 缓存中已有SN: $deviceSn"}
        }
    }

    private fun getCurrentUsbDeviceSn(): String? {
        // 优先 deviceInfoMap，回退 usbService().connectDevice()
        val isBle = ServiceManager.bleService().isBle()
        // Outside BLE mode the runtime device-info map is tried first. In BLE mode only the USB
        // service's cached SN is used.
        if (!isBle) {
            val deviceInfoMap = deviceInfoRuntimeData.deviceInfoMap.value
            val sn = normalizeDeviceSn(deviceInfoMap?.get(DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value)?.sn)
            if (!sn.isNullOrEmpty()) {
                LogUtil.d(TAG) { "getCurrentUsbDeviceSn: 使用来自 DeviceInfo 的 SN: $sn" }
                return sn
            }
        }

        val cachedSn = normalizeDeviceSn(ServiceManager.usbService().connectDevice()?.sn)
        LogUtil.d(TAG) { "getCurrentUsbDeviceSn: 使用 USB 缓存的 SN: $cachedSn" }
        return cachedSn
    }

    /**
     * The owner SN is compared with card SNs in resolve6201PairedDevices. It must be normalised
     * the same way, or case and control characters would make equal SNs differ.
     */
    private fun currentHeartBeatOwnerDeviceSn(): String? {
        // BLE 模式下使用 bleDevice.deviceSN 作为 SN 来源；
        // 否则使用 getCurrentUsbDeviceSn()。
        return if (ServiceManager.bleService().isBle()) {
            normalizeDeviceSn(ServiceManager.globalService().deviceInfo().bleDevice?.deviceSN)
        } else {
            getCurrentUsbDeviceSn()
        }
    }

    /**
     * Returns the heartbeat sub-devices only when both SNs are present and equal ignoring case.
     * For example, "ab12" against owner "AB12" returns the list, while a null SN or "AB13" returns
     * null.
     */
    private fun resolve6201PairedDevices(deviceSn: String?): List<C6201PairedDeviceInfo>? {
        val normalizedDeviceSn = normalizeDeviceSn(deviceSn)
        val currentDeviceSn = currentHeartBeatOwnerDeviceSn()
        if (normalizedDeviceSn.isNullOrEmpty() || currentDeviceSn.isNullOrEmpty()) {
            return null
        }
        return if (normalizedDeviceSn.equals(currentDeviceSn, ignoreCase = true)) {
            currentPairedSubDevices
        } else {
            null
        }
    }

    /**
     * Trims the SN, strips a leading pair of characters with codes 4 and 1 when present, drops
     * characters below code 0x20 and upper-cases the rest. Blank or fully stripped input becomes
     * null.
     */
    internal fun normalizeDeviceSn(deviceSn: String?): String? {
        val and01FrameRegex = Regex("^\\x04\\x01(.*)$", RegexOption.DOT_MATCHES_ALL)
        // A null, empty or whitespace-only SN returns null straight away.
        val sn = deviceSn?.trim()?.takeIf { it.isNotEmpty() } ?: return null

        val normalized = when {
            sn.length >= 2 -> {
                val prefixMatch = and01FrameRegex.find(sn)?.groupValues?.get(1)?.trim().orEmpty()
                val source = prefixMatch.ifEmpty { sn }
                source
                    .filter { it.code >= 0x20 }
                    .uppercase(Locale.ROOT)
            }

            else -> sn.uppercase(Locale.ROOT)
        }.takeIf { it.isNotEmpty() }

        return normalized
    }

    /**
     * Posts the rebuild as a main-thread coroutine so it can suspend on the database read. The
     * view check before and inside the launch covers a view destroyed while the coroutine waited.
     */
    internal fun updateDeviceListUI(device: UsbDevice?) {
        LogUtil.d(TAG) { "updateDeviceListUI: device: $device" }

        // Fragment 的视图为空时跳过 UI 更新
        if (view == null) {
            LogUtil.w(TAG) { "updateDeviceListUI: Fragment view is null, skip UI update" }
            return
        }
        
        lifecycleScope.launch(Dispatchers.Main) {
           // 在协程中再次检查视图状态，确保异步操作时视图仍然可用
           if (!isAdded || isDetached || isDestroyed || view == null) {
              return@launch
           }

            val list = ArrayList<DeviceHomeShowInfo>()
            val deviceConnectList = getDeviceConnectList()

            // Pending firmware recovery hides the USB card, but only when a device was passed in.
            // A null device already yields no USB card.
            val isPreventUsb = device != null && FirmwareUpgradeRecoveryCoordinator.shouldBlockHomeUsbNavigation()
            val usbDeviceShowInfo = if (device != null && ServiceManager.usbService().isConnected() && !isPreventUsb) {
                val usbInfo = createUsbDeviceShowInfo(device)
                usbInfo
            } else {
                null
            }
            
            // 已连接 BLE 设备的卡片键（在循环中填充）
            val connectedSnSet = mutableSetOf<String>()

            // 使用卡片唯一键作为 key
            // BLE 已连接设备 Map
            val connectedBleDevices = mutableMapOf<String, DeviceHomeShowInfo>()
            // BLE 已配对设备 Map
            val pairedBleDevices = mutableMapOf<String, DeviceHomeShowInfo>()

            LogUtil.d(TAG) { "getDeviceConnectList:  ${GsonUtils.toJson(deviceConnectList)}" }

            // 第一步：分别收集 BLE 已连接和已配对设备
            deviceConnectList.forEach { entity ->
                buildBleDeviceShowInfo(entity)?.let { deviceShowInfo ->
                    val cardKey = resolveBleCardUniqueKey(deviceShowInfo)
                    if (deviceShowInfo.isConnect) {
                        if (!connectedBleDevices.containsKey(cardKey)) {
                            connectedBleDevices[cardKey] = deviceShowInfo
                            connectedSnSet.add(cardKey)
                        }
                    } else if (!pairedBleDevices.containsKey(cardKey)) {
                        pairedBleDevices[cardKey] = deviceShowInfo
                    }
                }
            }

            // 第二步：合并 C6201 卡片 - 按 SN 合并 USB 和 BLE，生成统一的卡片，确保 C6201(1032) 类型使用合并显示
            val mergedCards = mutableMapOf<String, DeviceHomeShowInfo>()
            val nonC6201BleDevices = mutableMapOf<String, DeviceHomeShowInfo>()
            val nonC6201PairedBleDevices = mutableMapOf<String, DeviceHomeShowInfo>()
            
            // 收集所有 BLE 设备中的 C6201(1032) 卡片（已连接 + 已配对）
            val bleC6201Cards = mutableMapOf<String, DeviceHomeShowInfo>()
            (connectedBleDevices.values + pairedBleDevices.values).forEach { bleDevice ->
                if (bleDevice.type == C6201_PRODUCT_ID) {
                    val normalizedSn = normalizeDeviceSn(bleDevice.deviceSn)
                    LogUtil.i(TAG) { "Found BLE 6201 card, raw SN: ${bleDevice.deviceSn}, normalized SN: $normalizedSn" }
                    if (!normalizedSn.isNullOrEmpty()) {
                        bleC6201Cards[normalizedSn] = bleDevice
                    }
                }
            }
            
            // 检查 USB 设备是否是 C6201(1032) 或 C6201S(1033)
            val usbSn = normalizeDeviceSn(usbDeviceShowInfo?.deviceSn)
            // A sub-unit USB device counts as C6201 too. The merged card it produces is still
            // typed as the main product.
            val isUsbC6201 = usbDeviceShowInfo != null && (usbDeviceShowInfo.type == C6201_PRODUCT_ID || usbDeviceShowInfo.type == C6201S_PRODUCT_ID)
            LogUtil.i(TAG) { "USB device: hasDevice=${usbDeviceShowInfo != null}, isC6201=$isUsbC6201, raw SN=${usbDeviceShowInfo?.deviceSn}, normalized SN=$usbSn" }
            LogUtil.i(TAG) { "BLE 6201 cards found: ${bleC6201Cards.size}, SNs: ${bleC6201Cards.keys.joinToString()}" }
            
            // 如果 USB 是 C6201(1032/1033)，且 SN 非空，则与对应的 BLE 卡片合并
            if (isUsbC6201 && !usbSn.isNullOrEmpty()) {
                // 检查是否有对应的 BLE 卡片
                val bleCard = bleC6201Cards[usbSn]
                val hasBleConnection = bleCard?.hasBleConnection == true
                
                LogUtil.i(TAG) { "Creating merged card for SN=$usbSn, hasUsb=true, hasBle=$hasBleConnection, isConnect=true" }
                
                // USB 是必须的，BLE 是可选的
                mergedCards[usbSn] = DeviceHomeShowInfo(
                    connectType = DeviceConnectVariable.ConnectType.USB_CONNECT_TYPE,
                    type = C6201_PRODUCT_ID,
                    macAddress = usbSn,
                    deviceSn = usbSn,
                    isConnect = true,  // USB 必须已连接
                    isMergedCard = true,
                    hasUsbConnection = true,
                    hasBleConnection = hasBleConnection,
                    activeConnectionType = DeviceDataType.USB,  // USB 优先
                    pairedDevices = usbDeviceShowInfo!!.pairedDevices
                )
                LogUtil.i(TAG) { "Added merged card to list: SN=$usbSn" }
            } else if (usbDeviceShowInfo != null && !isUsbC6201) {
                // USB 但不是 C6201，直接添加
                LogUtil.i(TAG) { "Adding non-6201 USB device directly" }
                list.add(usbDeviceShowInfo)
            } else if (usbDeviceShowInfo != null && isUsbC6201 && usbSn.isNullOrEmpty()) {
                // USB 是 C6201 但 SN 为空，不合并，单独显示
                LogUtil.i(TAG) { "USB 6201 has empty SN, adding as separate card" }
                list.add(usbDeviceShowInfo)
            }
            
            // 对于 BLE 上的 C6201 卡片，如果还没有对应的合并卡片，则单独添加
            bleC6201Cards.forEach { (sn, bleCard) ->
                if (!mergedCards.containsKey(sn)) {
                    LogUtil.i(TAG) { "Adding BLE 6201 card for SN=$sn (not merged with USB)" }
                    mergedCards[sn] = DeviceHomeShowInfo(
                        connectType = bleCard.connectType,
                        type = bleCard.type,
                        macAddress = bleCard.macAddress,
                        deviceSn = sn,
                        isConnect = bleCard.isConnect,
                        isMergedCard = true,
                        hasUsbConnection = false,
                        hasBleConnection = bleCard.hasBleConnection,
                        activeConnectionType = if (bleCard.hasBleConnection) DeviceDataType.BLE else DeviceDataType.USB,
                        pairedDevices = bleCard.pairedDevices
                    )
                }
            }
            
            // 分离非 C6201(1032) 的 BLE 设备
            connectedBleDevices.forEach { (sn, bleDevice) ->
                if (bleDevice.type != C6201_PRODUCT_ID) {
                    nonC6201BleDevices[sn] = bleDevice
                }
            }
            pairedBleDevices.forEach { (sn, bleDevice) ->
                if (bleDevice.type != C6201_PRODUCT_ID) {
                    nonC6201PairedBleDevices[sn] = bleDevice
                }
            }
            
            // 按顺序添加：
            // 1. 合并的 C6201 卡片
            // 2. BLE 已连接设备（非 C6201）
            // 3. BLE 已配对设备（非 C6201）
            list.addAll(mergedCards.values)
            list.addAll(nonC6201BleDevices.values)
            // A paired card whose key is already among the connected cards is skipped. For
            // example, connected "K#AA" and paired "K#AA" produce one card, the connected one.
            val bleSnSet = nonC6201BleDevices.keys.toMutableSet()
            // 再添加 BLE 已配对设备，但要过滤掉已在 BLE 已连接列表中的设备
            nonC6201PairedBleDevices.forEach { (sn, bleDevice) ->
                if (!bleSnSet.contains(sn)) {
                    list.add(bleDevice)
                    bleSnSet.add(sn)
                }
            }
            // 收集经典蓝牙设备
            if (checkPermissions()) mClassicConnector?.apply {
                getConnectedA2DPDevice()?.forEach { (type, btDevice) ->
                    LogUtil.i(TAG) { "耳机类型：$type" }
                    val btAddress = getClassicBluetoothAddress(btDevice)
                    if (btAddress.isNullOrEmpty()) {
                        LogUtil.w(TAG) { "Skip connected classic device because bluetooth address is unavailable" }
                    } else if (!classicList.any { it.classicDevice?.address == btAddress }) {
                        addClassicDevice(type, btDevice)
                    }
                }
            }
            // A classic card is shown as connected only when its address equals the connector's
            // current device address. Null addresses on both sides also compare equal here.
            val connectedClassAddress = getClassicBluetoothAddress(mClassicConnector?.getConnectedDevice())
            classicList.forEach { classicDevice ->
                classicDevice.classicDevice?.let { classicInfo ->
                    list.add(
                        DeviceHomeShowInfo(
                            connectType = DeviceConnectVariable.ConnectType.BLUETOOTH_CONNECT_TYPE,
                            type = classicInfo.productInfo.productId,
                            macAddress = classicInfo.address,
                            isConnect = classicInfo.address == connectedClassAddress
                        )
                    )
                }
            }

            LogUtil.i(TAG) { "updateDeviceListUI list:: ${list.size}" }
            
            // 打印所有卡片信息以便调试
            list.forEachIndexed { index, card ->
                LogUtil.d(TAG) {
                    "  [$index] type=${card.type}, sn=${card.deviceSn}, isMerged=${card.isMergedCard}, hasUsb=${card.hasUsbConnection}, hasBle=${card.hasBleConnection}, isConnect=${card.isConnect}"
                }
            }

            // An empty result leaves the adapter's old items in place. changeAdView then hides the
            // list and shows the no-device banner instead.
            if (list.isNotEmpty()) setDeviceData(list)
            changeAdView(list.isEmpty())
        }
    }

    /**
     * Joins the project key and the trimmed MAC. For example, a PRODUCT_6701_MOBILE card with MAC
     * " AA:BB " gets the key "<PRODUCT_6701_BOX>#AA:BB", the same key as the box card with that
     * MAC.
     */
    private fun resolveBleCardUniqueKey(deviceShowInfo: DeviceHomeShowInfo): String {
        val key = resolveProjectKeyByProductId(deviceShowInfo.type)
        val normalizedMac = deviceShowInfo.macAddress.trim()
        return "$key#$normalizedMac"
    }

    /**
     * Only 6701 inland and 6201 inland or oversea records produce cards; other device types return
     * null and are dropped. isChecked mirrors the connected state.
     */
    private fun buildBleDeviceShowInfo(model: DeviceConnectEntity): DeviceHomeShowInfo? {
        val deviceMac = model.deviceMac
        val deviceSn = normalizeDeviceSn(model.deviceSn)
        return when (model.deviceType) {
            ProductDeviceID.SOUND.C6701_INLAND.deviceType -> {
                // A 6701 counts as connected when DeviceHandleManager is connected and its device
                // address matches the record's MAC, ignoring case.
                val isConnected = DeviceHandleManager.isConnect() &&
                        deviceMac.equals(
                            DeviceHandleManager.getDevice()?.deviceInfo?.address,
                            ignoreCase = true
                        )
                DeviceHomeShowInfo(
                    connectType = DeviceConnectVariable.ConnectType.BLE_CONNECT_TYPE,
                    type = Product.PRODUCT_6701_BOX,
                    macAddress = deviceMac,
                    isConnect = isConnected,
                    isDeleteMode = false,
                    isChecked = isConnected
                )
            }

            ProductDeviceID.SOUND.C6201_INLAND.deviceType,
            ProductDeviceID.SOUND.C6201_OVERSEA.deviceType -> {
                // A 6201 counts as connected when the BLE service is connected and the normalised
                // SNs match ignoring case. The heartbeat sub-devices are attached only to that
                // connected card.
                val isConnected = ServiceManager.bleService().isConnected() &&
                        deviceSn != null &&
                        deviceSn.equals(
                            normalizeDeviceSn(ServiceManager.globalService().deviceInfo().bleDevice?.deviceSN),
                            ignoreCase = true
                        )
                val c6201PairedDevices = if (isConnected) {
                    resolve6201PairedDevices(deviceSn)
                } else {
                    null
                }
                DeviceHomeShowInfo(
                    connectType = DeviceConnectVariable.ConnectType.BLE_CONNECT_TYPE,
                    type = Product.PRODUCT_6201_RX_MAIN,
                    macAddress = deviceMac,
                    deviceSn = deviceSn,
                    isConnect = isConnected,
                    pairedDevices = c6201PairedDevices,
                    isDeleteMode = false,
                    isChecked = isConnected
                )
            }

            else -> null
        }
    }

    fun changeAdView(isEmptyDev: Boolean) {
        // The new state is stored before the views change, so isNoDeviceBannerActive already sees
        // it when the banner request below runs.
        val stateChanged = lastKnownEmptyDeviceState != isEmptyDev
        lastKnownEmptyDeviceState = isEmptyDev

        if (isEmptyDev) {
            binding.devicesRefresh.visibility = View.GONE
            binding.deviceLayoutBg.visibility = View.GONE
            binding.clNoDevBanner.visibility = View.VISIBLE
            // The no-device video restarts only if it had played before, meaning its position is
            // above zero. A video that was never started waits for playVideo's prepared listener.
            if (binding.videoView.isShown && binding.videoView.currentPosition > 0) {
                binding.videoView.start()
            }
        } else {
            binding.devicesRefresh.visibility = View.VISIBLE
            binding.deviceLayoutBg.visibility = View.VISIBLE
            binding.clNoDevBanner.visibility = View.GONE
            if (binding.videoView.isPlaying) {
                binding.videoView.pause()
            }
        }

        // 空态发生变化时才重新请求横幅
        if (stateChanged && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // Banner requests depend on the state flipping and on the view being at least STARTED.
            // Otherwise onResume makes the request through requestBannerForCurrentState.
            requestBannerForState(isEmptyDev)
        }
    }

    /**
     * Called when banner views are ready
     */
    private fun onBannerViewReady(imagePager: ImagePager, indicator: LinearLayout) {
        bannerImagePager = imagePager
        bannerIndicator = indicator

        // Set cached data if available
        deviceBannerMediaItems?.let { urls ->
            if (urls.isNotEmpty()) {
                imagePager.setUrlSources(ArrayList(urls), indicator)
            }
        }

        // Execute pending actions
        if (pendingBannerActions.isNotEmpty()) {
            // The queue is copied and then cleared, so each queued action runs exactly once even
            // if an action queues more work.
            val actions = pendingBannerActions.toList()
            pendingBannerActions.clear()
            actions.forEach { action ->
                action(imagePager, indicator)
            }
        }
    }

    /**
     * Run action with banner, queue if banner not ready
     */
    private fun runWithBanner(action: (ImagePager, LinearLayout) -> Unit) {
        val pager = bannerImagePager
        val indicator = bannerIndicator

        if (pager != null && indicator != null) {
            // Banner is ready, execute immediately
            action(pager, indicator)
        } else {
            // Banner not ready, queue the action
            pendingBannerActions.add(action)
        }
    }

    /**
     * Set device list data
     */
    private fun setDeviceData(list: List<DeviceHomeShowInfo>) {
        // 列表首项固定为 banner
        val infoList = buildList<Any>(list.size + 1) {
            // The banner sentinel always comes first; the tablet span lookup and the holder
            // registration expect it at position 0.
            add(DeviceBannerInfo)
            addAll(list)
        }

        cleanAdapter?.setData(infoList)
    }

    override fun onDestroyView() {
        hideFirmwareUpgradeRecoveryLoading("destroy_view")
        
        if (binding.videoView.isPlaying) {
            binding.videoView.pause()
        }
        // stopPlayback releases the player before the view is destroyed. The next view starts
        // again from updateBgBanners.
        binding.videoView.stopPlayback()
        super.onDestroyView()
    }

    /**
     * 更新 UI 以反映删除模式状态
     */
    private fun refreshDeviceDeleteUI(isDelete: Boolean) {
        // The items returned by getAdapterDeviceList are the adapter's own objects, so the flags
        // are changed in place before the list is resubmitted. updateTitleBarUI then flips the
        // global delete-mode flag.
        viewLifecycleOwner.lifecycleScope.launch {

            // 批量更新列表数据
            val list = getAdapterDeviceList()
            if (list.isNotEmpty()) {
                val listSize = list.size
                for (i in 0 until listSize) {
                    val data = list[i]
                    data.isDeleteMode = isDelete
                    data.isChecked = false
                    list[i] = data
                }
                setDeviceData(list)
            }
            updateTitleBarUI(isDelete)
        }
    }

    /**
     * 根据当前勾选状态更新标题文本和删除按钮的可点击性。
     */
    private fun refreshSelectedDevice() {
        // Counts the checked cards. For example, two checked cards out of five show a title count
        // of 2 and make the delete button clickable; zero disables it.
        val dataList = getAdapterDeviceList()
        // 在处理后再次更新列表以反映 UI 变化
        var selectedCount = 0
        if (dataList.isNotEmpty()) {
            val dataListSize = dataList.size
            for (i in 0 until dataListSize) {
                if (dataList[i].isChecked) {
                    selectedCount++
                }
            }
            setDeviceData(dataList)
        }
        binding.selectedDeviceTitle.text = getString(R.string.title_delete_count, selectedCount)
        binding.ivDeviceDelete.isClickable = selectedCount > 0
    }

    /**
     * Update title bar UI based on delete mode
     */
    internal fun updateTitleBarUI(isDelete: Boolean) {
        val vb = binding

        // This global flag is also read by the back handler, the discovery listener and
        // handleHeartBeatData to decide whether the list may be rebuilt.
        DeviceDataManager.isDeleteMode = isDelete
        // 更新 UI 元素可见性
        vb.devicesRefresh.isEnabled = !isDelete
        vb.ivHomeSettings.visibility = DeviceDataManager.getVisibilityByBoolean(!isDelete)
        vb.ivDeviceAdd.visibility = DeviceDataManager.getVisibilityByBoolean(!isDelete)

        vb.ivCloseDeleteMode.visibility = DeviceDataManager.getVisibilityByBoolean(isDelete)
        vb.ivDeviceDelete.visibility = DeviceDataManager.getVisibilityByBoolean(isDelete)
        // The delete button always starts disabled; refreshSelectedDevice enables it once at least
        // one card is checked.
        vb.ivDeviceDelete.isClickable = false
        vb.selectedDeviceTitle.visibility = DeviceDataManager.getVisibilityByBoolean(isDelete)

        // 重置选中数量标题
        vb.selectedDeviceTitle.text = getString(R.string.title_delete_count, 0)
    }

    /**
     * 从数据库读取设备连接记录
     */
    private suspend fun getDeviceConnectList(): List<DeviceConnectEntity> {
        // Reads every saved connection record when the fragment is attached. A null query result
        // or a detached fragment yields an empty list.
        if (isAdded) {
            return BleMicDb.getInstance(requireContext()).deviceConnectDao().queryAll().orEmpty()
        }
        return mutableListOf()
    }

    @Subscribe
    fun onEvent(event: DeviceDetachedEvent?) {
        LogUtil.d(TAG) { "onEvent: 设备已经断开连接" }
        // The SN is read before any state is cleared, so the recovery coordinator records which
        // device was unplugged.
        FirmwareUpgradeRecoveryCoordinator.markHomeUsbDetached("usb_detached", getCurrentUsbDeviceSn())
        hlUsbDevice = null
        // Unplugging USB lifts the BLE suppression, so the auto flow may route to BLE again.
        clearUsbPreferredAutoBleSuppression("usb_detached")

        DeviceConnectVariable.setIsUsbNeedReconnect(true)
        DeviceConnectVariable.setIsDeviceRebooting(false)
        
        // 更新设备列表（移除USB设备）
        updateDeviceListUI(null)

        // BLE scanning is not allowed here, so a detach can route to an already connected BLE
        // device but does not start a new scan.
        startHomeAutoDeviceFlowIfNeeded(
            reason = "usb_detached",
            allowBleScan = false
        )
    }

    @Subscribe
    fun onEvent(event: DeviceAttachedEvent) {
        LogUtil.d(TAG) { "onEvent: 设备已经连接" }
        val device = event.device
        val productId = device.productId
        val vendorId = device.vendorId
        // The global product id is overwritten on every attach, before any route decision is made.
        HlDevice.productId = productId
        LogUtil.d(TAG) { String.format("productId = %d, vendorId = %d", productId, vendorId) }

        // A scan would compete with the USB route, so it is stopped first.
        stopAutoBleScan("usb_attached")
        // A route is possible when the product opens home, the upgrade page or any product page;
        // without a context the answer is false.
        val canStartUsbRoute = context?.let { ctx ->
            ServiceManager.c6201().isHomeProduct(productId) ||
                ServiceManager.c6201().isUpgradeProduct(productId) ||
                OpenPageHelper.obtainUsbPageIntent(ctx, productId) != null
        } ?: false

        // While a reboot is in progress the attached device is neither stored nor listed. A
        // reboot-time re-enumeration therefore does not replace the current card.
        if (!DeviceConnectVariable.isDeviceRebooting) {
            hlUsbDevice = device
            // 更新设备列表（包括USB状态更新）
            updateDeviceListUI(device)
        }

        if (is6201UsbDevice(productId)) {
            checkAndRequestDeviceInfoIfNeed()
        }

        LogUtil.i(TAG) {
            "DeviceAttachedEvent isConnect = ${DeviceHandleManager.isConnect()} canStartUsbRoute = $canStartUsbRoute isUsbNeedReconnect = ${DeviceConnectVariable.isUsbNeedReconnect} isDeviceRebooting = ${DeviceConnectVariable.isDeviceRebooting}"
        }

        // Auto-routing needs no BLE handle connection, a possible route, a wanted USB reconnect
        // and no reboot in progress.
        if (!DeviceHandleManager.isConnect() && canStartUsbRoute && DeviceConnectVariable.isUsbNeedReconnect && !DeviceConnectVariable.isDeviceRebooting) {
            tryAutoRouteToUsbDevice(device, "usb_reconnect")
        }
    }

    private fun checkBleDevices() {
        if (!checkPermissions()) {
            LogUtil.i(TAG) { "skip checkBleDevices because permissions are not granted" }
            return
        }
        deviceScan.init(
            BleConfigInfo.BleScanConfigInfo(
                listOf(2),
                10001,
                BleMomaSearchWithResultFragment.SCAN_UUID_6701,
                7
            )
        )
        // Each call creates a new listener and hands it to the BLE service. Only the latest one is
        // kept for onDestroy to clear.
        autoBleScanListener = AutoBleScanListener(this)
        ServiceManager.bleService().startBleScan(autoBleScanListener!!)
    }

    private fun onAutoBleScanning(bleDevice: SyraLixBleDeviceInfo?) {
        // These checks run on every scan result, so a state change that happens mid-scan (share
        // flow, reconnect disabled, USB won) takes effect on the next result.
        if (ShareAutoNavigationGuard.isShareFlowActive()) {
            LogUtil.i(TAG) { "ignore auto BLE scan result because share flow is active" }
            return
        }
        if (!DeviceConnectVariable.isBleNeedReconnect) {
            LogUtil.i(TAG) { "ignore auto BLE scan result because BLE auto reconnect is disabled" }
            stopAutoBleScan("auto_ble_reconnect_disabled")
            return
        }
        if (suppressAutoBleNavigationAfterUsbRoute) {
            LogUtil.i(TAG) { "ignore auto BLE scan result because USB route already reached a terminal state" }
            stopAutoBleScan("auto_ble_usb_route_terminal")
            return
        }
        isHasBleToConnect(bleDevice)
    }

    /**
     * 在缓存线程池中处理自动扫描到的 BLE 设备
     */
    private fun isHasBleToConnect(bleDevice: SyraLixBleDeviceInfo?) {
        // The candidate check runs on a cached thread pool, off the scan callback thread.
        ThreadUtils.executeByCached(BleConnectCandidateTask(bleDevice, this))
    }

    /**
     * Update banners with URL sources
     * 只更新Banner，不更新设备列表
     */
    private fun updateBanners(urlSources: ArrayList<MediaItem>?) {
        // A null or empty list keeps the current banner content.
        if (urlSources.isNullOrEmpty()) return

        requireActivity().runOnUiThread {
            if (!isDestroyed) {
                runWithBanner { pager, indicator ->
                    pager.setUrlSources(ArrayList(urlSources), indicator)
                }
            }
        }
    }

    private fun handleNoDeviceBannerTouch(event: MotionEvent): Boolean {
        return if (binding.videoView.visibility == View.VISIBLE) {
            handleNoDeviceVideoBannerTouch(event)
        } else {
            forwardTouchToNoDeviceImageBanner(event)
        }
    }

    /**
     * The copy is given to the image banner and then recycled, so the original event stays
     * untouched for the mask view. Returning true consumes every touch on the mask.
     */
    private fun forwardTouchToNoDeviceImageBanner(event: MotionEvent): Boolean {
        val forwardedEvent = MotionEvent.obtain(event)
        binding.connectNoDevAd.dispatchTouchEvent(forwardedEvent)
        forwardedEvent.recycle()
        return true
    }

    private fun openBannerLink(mediaItem: MediaItem?) {
        // Only an image item with a link opens the web view; video items and items without a link
        // do nothing.
        if (mediaItem?.videoUrl.isNullOrEmpty() && !mediaItem?.linkUrl.isNullOrEmpty()) {
            WebViewManager.go(mediaItem?.linkUrl.orEmpty())
        }
    }

    private fun updateBgBanners(urls: ArrayList<MediaItem>?) {
        if (!isAdded) return
        var videoPath : String? = null

        // Cleared first so a video item from an earlier call does not survive when this call shows
        // images or nothing.
        noDeviceVideoBannerItem = null

        if (urls != null && !urls.isNullOrEmpty()) {
            val videoList = MediaUtils.getVideoList(urls)
            var selectedMediaItem: MediaItem? = null

            // Videos take precedence over images. The first video already downloaded is played,
            // and all videos are queued for download. For example, with two videos and neither
            // cached, nothing plays, both downloads start and the images are skipped.
            if (videoList.size > 0) {
                for (mediaItem in videoList) {
                    val path = videoDownloadHelper.getVideoPath(mediaItem)
                    if (!TextUtils.isEmpty(path)) {
                        videoPath = path
                        selectedMediaItem = mediaItem
                        break
                    }
                }

                videoDownloadHelper.downloadVideo(videoList)
                if (!videoPath.isNullOrEmpty()) {
                    playVideo(videoPath, selectedMediaItem)
                }
                return
            }

            // The image branch switches to the UI thread and checks again that the fragment still
            // has its views before using binding.
            ThreadUtils.runOnUiThread {
                if (isDestroyed || !isAdded) return@runOnUiThread

                val imageList = MediaUtils.getImageList(urls)
                if (imageList.size > 0) {
                    binding.connectNoDevAd.visibility = View.VISIBLE
                    binding.noDevIndicator.visibility = View.VISIBLE
                    binding.videoView.visibility = View.INVISIBLE
                    binding.connectNoDevAd.setUrlSources(imageList, binding.noDevIndicator)
                }
            }
        }
    }

    private fun requestBannerForCurrentState(forceRefresh: Boolean = false) {
        requestBannerForState(
            isEmptyDev = lastKnownEmptyDeviceState ?: (binding.clNoDevBanner.visibility == View.VISIBLE),
            forceRefresh = forceRefresh
        )
    }

    private fun requestBannerForState(isEmptyDev: Boolean, forceRefresh: Boolean = false) {
        if (isEmptyDev) {
            requestNoDeviceBanner(forceRefresh)
        } else {
            requestDeviceBanner(forceRefresh)
        }
    }

    private fun requestDeviceBanner(forceRefresh: Boolean = false) {
        if (forceRefresh) {
            hasRequestedDeviceBanner = false
        }

        // Cached items are shown immediately; the network fetch below happens only once per flag
        // reset.
        deviceBannerMediaItems?.takeIf { it.isNotEmpty() }?.let { cachedItems ->
            if (isDeviceBannerActive()) {
                updateBanners(ArrayList(cachedItems))
            }
        }

        if (hasRequestedDeviceBanner) {
            return
        }
        hasRequestedDeviceBanner = true
        // The listener updates the cache even when the device banner is no longer active, so the
        // next switch back can show it immediately.
        mUpdater!!.getMedias("p00003", object : HUpdater.AppConfigurationListener {
            override fun onMediaDataResult(mediaList: ArrayList<MediaItem>) {
                deviceBannerMediaItems = ArrayList(mediaList)
                if (!isDestroyed && isDeviceBannerActive()) {
                    updateBanners(ArrayList(mediaList))
                }
            }

            override fun onMediaDataGetError() {
                hasRequestedDeviceBanner = false
            }
        })
    }

    private fun requestNoDeviceBanner(forceRefresh: Boolean = false) {
        if (forceRefresh) {
            hasRequestedNoDeviceBanner = false
        }

        // Items persisted by an earlier run are shown first, so the no-device banner has content
        // before the network answers.
        loadCachedNoDeviceBannerMediaList()?.takeIf { it.isNotEmpty() }?.let { cachedItems ->
            noDeviceBannerMediaItems = cachedItems
            if (isNoDeviceBannerActive()) {
                updateBgBanners(ArrayList(cachedItems))
            }
        }

        if (hasRequestedNoDeviceBanner) {
            return
        }
        hasRequestedNoDeviceBanner = true
        mUpdater!!.getMedias("p00048", object : HUpdater.AppConfigurationListener {
            override fun onMediaDataResult(mediaList: ArrayList<MediaItem>) {
                noDeviceBannerMediaItems = ArrayList(mediaList)
                // The fresh list is persisted as JSON so the next launch can show it straight from
                // loadCachedNoDeviceBannerMediaList.
                SPUtils.getInstance().put(CACHED_BANNER_SP_KEY, GsonUtils.toJson(mediaList))
                if (!isDestroyed && isNoDeviceBannerActive()) {
                    updateBgBanners(ArrayList(mediaList))
                }
            }

            override fun onMediaDataGetError() {
                hasRequestedNoDeviceBanner = false
            }
        })
    }

    private fun loadCachedNoDeviceBannerMediaList(): ArrayList<MediaItem>? {
        val cachedJson = SPUtils.getInstance().getString(CACHED_BANNER_SP_KEY)
        if (TextUtils.isEmpty(cachedJson)) {
            return null
        }
        // Gson converts the cached JSON back into a MediaItem list using the generic type captured
        // by the TypeToken.
        return GsonUtils.fromJson(cachedJson, object : TypeToken<ArrayList<MediaItem>>() {}.type)
    }

    private fun isNoDeviceBannerActive(): Boolean {
        return lastKnownEmptyDeviceState ?: (binding.clNoDevBanner.visibility == View.VISIBLE)
    }

    private fun isDeviceBannerActive(): Boolean = !isNoDeviceBannerActive()

    private fun playVideo(videoUrl: String?, mediaItem: MediaItem?) {
        // Metadata is read on a plain background thread; view changes are sent back through
        // ThreadUtils.runOnUiThread.
        Thread {
            if (!TextUtils.isEmpty(videoUrl)) {
                val uri = Uri.parse(videoUrl)
                val metaRetriever = MediaMetadataRetriever()
                try {
                    try {
                        metaRetriever.setDataSource(videoUrl)
                    } catch (e: IllegalArgumentException) {
                        LogUtil.e(TAG) { e.toString() }
                    }
                    val screenWidth = ScreenUtil.getScreenWidth(requireActivity());
                    val screenHeight = ScreenUtil.getScreenHeight(requireActivity());

                    var videoWidth = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                    var videoHeight = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)

                    // When the metadata has no width or height, the screen size is used. A value
                    // that is not a number throws NumberFormatException, which the outer catch
                    // logs.
                    var videoWidthNum = videoWidth?.toInt() ?: screenWidth;
                    var videoHeightNum =  videoHeight?.toInt() ?: screenHeight;

                    videoWidth?.toInt()
                    videoHeight?.toInt()
                    val aspectVideo = videoWidthNum.toFloat() / videoHeightNum

                    val finalVideoWidth = videoWidthNum
                    val finalVideoHeight = videoHeightNum
                    ThreadUtils.runOnUiThread {
                        binding.connectNoDevAd.visibility = View.INVISIBLE
                        binding.noDevIndicator.visibility = View.INVISIBLE
                        binding.videoView.visibility = View.VISIBLE
                        noDeviceVideoBannerItem = mediaItem
                        binding.videoView.setVideoURI(uri)
                        val videoLayoutParams: ViewGroup.LayoutParams = binding.videoView.layoutParams
                        val constraintParams: ConstraintLayout.LayoutParams = videoLayoutParams as ConstraintLayout.LayoutParams
                        constraintParams.dimensionRatio = "$finalVideoWidth:$finalVideoHeight"
                        // Scales the video to cover the screen. For example, a 1080x2340 screen
                        // and a 1920x1080 video give an aspect of about 1.78 and a height of about
                        // 607. Because that is below 2340, the size becomes about 4160x2340,
                        // filling the height and overflowing the width.
                        constraintParams.width = screenWidth;
                        constraintParams.height = (screenWidth / aspectVideo).toInt()
                        if (constraintParams.height < screenHeight) {
                            constraintParams.width = (screenHeight * aspectVideo).toInt()
                            constraintParams.height = screenHeight;
                        }
                        binding.videoView.layoutParams = constraintParams;
                        // The video plays muted and loops by restarting on completion. The error
                        // listener returns true so the platform's default error dialog is not
                        // shown.
                        binding.videoView.setOnPreparedListener { mp ->
                            mp?.setVolume(0f, 0f)
                            binding.videoView.start()
                        }
                        binding.videoView.setOnCompletionListener { mp ->
                            mp?.setVolume(0f, 0f)
                            binding.videoView.start()
                        }
                        binding.videoView.setOnErrorListener { mp, what, extra -> true }
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG) { e.toString() }
                } finally {
                    try {
                        metaRetriever.release()
                    } catch (e: IOException) {
                        LogUtil.e(TAG) { e.toString() }
                    }

                }
            }
        }.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageCommonEvent) {
        LogUtil.w("DeviceMainItemHolder") { "eventId ${event.eventId}" }
        when (event.eventId) {
            1020 -> {
                // Connects the classic device carried in the event and shows the loading dialog.
                // The connection listener closes the dialog on success or disconnect.
                val syraLixClassicDeviceInfo =
                    event.data as SyraLixClassicDeviceInfo
                showLoadingDialog(true)
                mClassicConnector?.connect(syraLixClassicDeviceInfo.bluetoothDevice)
            }
            1007 -> {
                refreshDeviceDeleteUI(true)
            }

            1008 -> {
                refreshSelectedDevice()
            }
            1017 -> {
                LogUtil.w("DeviceMainItemHolder") { "[usb-home-nav] message MessageCommonEvent.USB_DEVICE_ATTACHED" }
                // Requests the Bluetooth and location permissions; a permanent denial leads to the
                // settings dialog.
                requestPermission()
            }
            1001 -> {
                // A manual BLE choice lifts USB suppression and clears every automatic reconnect
                // flag, so no automatic route overrides the user's pick.
                clearUsbPreferredAutoBleSuppression("manual_go_to_ble")
                consumeAutoRouteStateForManualNavigation("manual_go_to_ble")
                connectBleDevice(event.data as SyraLixBleDeviceInfo)
            }

            // The return exits onMessageEvent entirely. While firmware recovery is pending, a
            // manual USB tap only rebuilds the list without the USB card.
            1002 -> if (FirmwareUpgradeRecoveryCoordinator.shouldBlockHomeUsbNavigation()) {
                LogUtil.i(TAG) { "[dfu-usb-home] 首页自动 usb 已拦截 reason=upgrade_recovery_pending" }
                updateDeviceListUI(null)
                return
            } else {
                markUsbPreferredAutoBleSuppression("manual_go_to_usb")
                consumeAutoRouteStateForManualNavigation("manual_go_to_usb")
                val deviceInfo = event.data as DeviceHomeShowInfo
                val productType = deviceInfo.type
                val activity = context
                // These branches mirror tryAutoRouteToUsbDevice's three targets but need
                // hlUsbDevice to be set. Each one leaves the BLE reconnect flag true, so returning
                // home can route back to BLE.
                if (null != hlUsbDevice && activity != null && ServiceManager.c6201().isHomeProduct(productType)) {
                    if (shouldBlockAutoDevicePageNavigation("event_go_to_usb")) return
                    ServiceManager.bleService().setBle(false)
                    ServiceManager.c6201().startHome(activity, productType, deviceInfo.deviceSn ?: getCurrentUsbDeviceSn().orEmpty())
                    DeviceConnectVariable.setIsBleNeedReconnect(true)
                    DeviceConnectVariable.setIsDeviceRebooting(false)
                    return
                }

                if (null != hlUsbDevice && activity != null && ServiceManager.c6201().isUpgradeProduct(productType)) {
                    if (shouldBlockAutoDevicePageNavigation("event_go_to_usb")) return
                    ServiceManager.bleService().setBle(false)
                    ServiceManager.c6201().startFirmwareUpgrade(activity, productType)
                    DeviceConnectVariable.setIsBleNeedReconnect(true)
                    DeviceConnectVariable.setIsDeviceRebooting(false)
                    return
                }

                val intent = if (activity != null) OpenPageHelper.obtainUsbPageIntent(activity, productType) else null
                if (null != hlUsbDevice && null != intent) {
                    if (shouldBlockAutoDevicePageNavigation("event_go_to_usb")) return
                    ServiceManager.bleService().setBle(false)
                    intent.putExtra("device", hlUsbDevice)
                    ActivityUtils.startActivity(intent)
                    DeviceConnectVariable.setIsBleNeedReconnect(true)
                    DeviceConnectVariable.setIsDeviceRebooting(false)
                } else {
                    // When no USB device or page is available, the list is rebuilt without the USB
                    // card.
                    updateDeviceListUI(null)
                }
            }

            1004 -> {
                // The event's source carries the attach state. Only the listed product ids are
                // kept as the home USB device; anything else, or a false state, clears it.
                val state = event.source as Boolean
                LogUtil.i(TAG) { "resolveUsbState|state: ${state}" }
                val device = event.data as UsbDevice
                if (state) {
                    when (device.productId) {
                        Product.PRODUCT_6501, Product.PRODUCT_6301_MOBILE, Product.PRODUCT_6301_CAMERA, Product.PRODUCT_6701_MOBILE, Product.PRODUCT_6701_CAMERA, Product.PRODUCT_6302_MOBILE, Product.PRODUCT_6302_CAMERA, Product.PRODUCT_6118, Product.PRODUCT_6118_CAMERA, Product.PRODUCT_6501_PRO, Product.PRODUCT_6502_PRO, Product.PRODUCT_LARK_C1_PRO -> hlUsbDevice = device
                        else -> hlUsbDevice = null
                    }
                } else {
                    hlUsbDevice = null
                }
            }
            1003 ->
                openBlueLauncher?.launch()

            1011 -> {
                // Runs on the IO dispatcher only when the Android 12 Bluetooth permissions are
                // complete. The last MAC saved under BLE_MAC_KEY is handed to ConnectBleWorker.
                runOnIo {
                    if (NormalPermissionUtils.isApi31PermissionIntegrity()) {
                        val bleMacList = SPUtils.getInstance(AppUtils.getAppPackageName()).getString("BLE_MAC_KEY")
                        if (bleMacList != null) {
                            val mDeviceBleSet = GsonUtils.fromJson<ArrayList<String>>(bleMacList ,object : TypeToken<ArrayList<String>>() {}.type)
                            if (mDeviceBleSet is ArrayList<*>) {
                                assert(mDeviceBleSet.isNotEmpty());
                                val lastDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mDeviceBleSet.last() as String?)
                                ConnectBleWorker.getInstance().addDeviceMac(lastDevice);
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ConnectEvent) {
        // 处理事件，跳转连接页面
        LogUtil.i(TAG) { "onMessageEvent-- go to HLConnectActivity:: ${event.bleDevice.productInfo.deviceType}" }
        // Connects manually: autoTriggered keeps its false default, so none of the auto-route
        // guards apply.
        connectBleDevice(event.bleDevice)
    }

    private fun updateDeviceConnectDao(momaDevice: MomaDevice) {
        // The connection record is saved on a cached thread pool so the database write stays off
        // the main thread.
        ThreadUtils.executeByCached(DeviceConnectSaveTask(momaDevice, this))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Opens the device search flow only for the BLE-add request code with RESULT_OK.
        if (requestCode == REQUEST_CODE_BLE_ADD && resultCode == Activity.RESULT_OK) {
            goToDeviceSearchActivity()
        }
    }

    private fun checkPermissions(): Boolean {
        // Checks the same permission set as bluetoothPermissions. A fragment that is not attached
        // reports false, which blocks scans, discovery and the classic merge during rebuilds.
        return if (isAdded) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                XXPermissions.isGranted(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                XXPermissions.isGranted(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            }
        } else false
    }

    private fun requestPermission() {
        XXPermissions.with(this)
            .permission(bluetoothPermissions)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // On full grant or on denial, any permission hint dialog from PermissionUtil
                    // is dismissed. A "don't ask again" denial opens the custom settings dialog.
                    if (allGranted) PermissionUtil.dismissPermissionNotifyDialog()
                }
                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    super.onDenied(permissions, doNotAskAgain)
                    PermissionUtil.dismissPermissionNotifyDialog()
                    if (doNotAskAgain) showCustomNoticeDialog(permissions)
                }
            })
    }

    private fun showCustomNoticeDialog(permissions: List<String>) {
        // The first permission that is still denied picks the explanation text. The settings page
        // receives the whole denied list.
        val firstDenied = permissions.firstOrNull { !XXPermissions.isGranted(requireContext(), it) }
        firstDenied?.let {
            val dialog = BaseDialog(requireContext()).apply {
                setTitle(com.syralix.larkc1.shared_resource.R.string.device_permission_request)
                setMessage(resources.getString(settingsShowPermission.getValue(it), AppUtils.getAppName()))
                setNegativeButton(resources.getString(com.syralix.larkc1.shared_resource.R.string.dialog_cancel)) { dismiss() }
                setPositiveButton(resources.getString(com.syralix.larkc1.shared_resource.R.string.device_go_setting)) {
                    dismiss()
                    XXPermissions.startPermissionActivity(context, permissions)
                }
            }
            dialog.show()
        }
    }

    private fun goToDeviceSearchActivity() {
        // When Bluetooth is off, the enable dialog is shown instead of the search page.
        if (!BleManager.getInstance().isBlueEnable) { showBleEnableDialog(true); return }
        ActivityUtils.startActivity(DeviceBlueAddActivity::class.java)
    }

    internal fun connectBleDevice(bleDevice: SyraLixBleDeviceInfo, autoTriggered: Boolean = false) {
        // Automatic connects are dropped when BLE reconnect is disabled, USB already won or is
        // still preferred, or navigation is blocked. Each drop also clears pendingAutoBleConnect.
        if (autoTriggered) {
            if (!DeviceConnectVariable.isBleNeedReconnect) {
                LogUtil.i(TAG) { "defer auto BLE route because BLE auto reconnect is disabled" }
                pendingAutoBleConnect = false
                return
            }
            if (suppressAutoBleNavigationAfterUsbRoute) {
                LogUtil.i(TAG) { "defer auto BLE route because USB route already won the current round" }
                pendingAutoBleConnect = false
                return
            }
            if (shouldAutoRouteToUsb()) {
                LogUtil.i(TAG) { "defer auto BLE route because USB auto route still has priority" }
                pendingAutoBleConnect = false
                return
            }
            if (shouldBlockAutoDevicePageNavigation("connect_ble_device")) {
                LogUtil.i(TAG) { "defer auto BLE route because share dialog is active" }
                pendingAutoBleConnect = false
                return
            }
        }
        pendingAutoBleConnect = autoTriggered
        momaDevice = MomaDevice(bleDevice.productInfo.deviceType, BleSnDevice(bleDevice.bleDevice, bleDevice.deviceSN ?: ""))
        LogUtil.i(TAG) { "connectBleDevice: " + bleDevice.deviceSN + " " + bleDevice.deviceMac + " momaDevice: " + momaDevice + " " + (momaDevice?.deviceInfo as BleSnDevice).sn + " " }
        // The connect listener is registered before the connect intent is dispatched, so the first
        // status update is not lost.
        context?.let { mViewModel.dispatch(MainViewModel.MainIntent.AddListener(it, momaDevice, 0, bleDevice)) }

        showLoadingDialog(true)
        momaDevice?.let {
            context?.let { ctx -> mViewModel.dispatch(MainViewModel.MainIntent.ConnectDeviceIntent(ctx, it, bleDevice)) }
        }
        startConnectTime = System.currentTimeMillis()
    }

    /**
     * Checks are applied in order: a waiting share request, then a foreground page that is not
     * allowed, then a BLE page already in front. Only the foreground check can record a USB route
     * for later replay.
     */
    private fun shouldBlockAutoDevicePageNavigation(scene: String): Boolean {
        if (ServiceManager.c6201().shouldBlockShareAutoNavigation()) {
            LogUtil.i(TAG) {
                "skip auto device navigation because share request is active, scene=$scene"
            }
            return true
        }
        if (shouldBlockAutoNavigationOutsideAllowedForeground(scene)) {
            return true
        }
        if (shouldBlockUsbAutoNavigationOnBleForeground(scene)) {
            return true
        }
        return false
    }

    private fun shouldBlockAutoNavigationOutsideAllowedForeground(scene: String): Boolean {
        val topActivity = ActivityUtils.getTopActivity()
        val allowed = isAllowedAutoRouteForeground(topActivity)
        if (!allowed) {
            maybeDeferUsbAutoRoute(scene, topActivity)
            LogUtil.i(TAG) {
                "skip auto navigation because current foreground host is not allowed, " +
                    "scene=$scene, top=${topActivity?.javaClass?.name}"
            }
        }
        return !allowed
    }

    private fun isAllowedAutoRouteForeground(topActivity: Activity?): Boolean {
        // The add, USB and model pages always allow auto navigation. The home activity allows it
        // only while this fragment is added, visible and resumed. Any other top activity, or none
        // at all, blocks it.
        val host = activity as? HLMainActivity
        return when {
            topActivity == null -> false
            topActivity is DeviceModelActivity -> true
            topActivity is DeviceBlueAddActivity -> true
            topActivity is UsbConnectActivity -> true
            else -> host != null &&
                topActivity == host &&
                isAdded &&
                !isDetached &&
                isVisible &&
                isResumed
        }
    }

    private fun maybeDeferUsbAutoRoute(scene: String, topActivity: Activity?) {
        // Only USB auto-route scenes are deferred, and only while the home activity itself is on
        // top and USB is still preferred. For example, "usb_auto_route_usb_reconnect" is stored
        // once, and a repeat with the same scene is not logged again.
        if (!scene.startsWith("usb_auto_route_")) return
        val host = activity as? HLMainActivity ?: return
        if (topActivity != host) return
        if (!shouldAutoRouteToUsb()) return
        if (pendingUsbAutoRouteReason == scene) return
        pendingUsbAutoRouteReason = scene
        LogUtil.i(TAG) { "defer usb auto route until foreground host is ready, scene=$scene" }
    }

    private fun tryConsumePendingUsbAutoRoute(trigger: String) {
        val reason = pendingUsbAutoRouteReason ?: return
        // While the fragment is not added, visible and resumed, the pending reason is kept
        // untouched so a later trigger can consume it. isResumed already holds in onResume, where
        // the fragment's lifecycle still reads STARTED.
        if (!isAdded || isDetached || !isVisible || !isResumed) {
            return
        }
        if (ShareAutoNavigationGuard.isShareFlowActive()) {
            return
        }
        // The pending reason is dropped when no connected USB device remains, since there is
        // nothing left to route to.
        val device = resolveConnectedAutoRouteUsbDevice()
        if (device == null) {
            pendingUsbAutoRouteReason = null
            return
        }
        LogUtil.i(TAG) {
            "consume deferred usb auto route, trigger=$trigger, pendingReason=$reason, deviceName=${device.deviceName}"
        }
        // The replay scene nests the earlier one. For example, the reason
        // "usb_auto_route_usb_reconnect" with the trigger fragment_on_resume becomes the scene
        // "usb_auto_route_usb_auto_route_usb_reconnect@fragment_on_resume". If it is blocked
        // again, that longer scene becomes the pending reason.
        tryAutoRouteToUsbDevice(device, "$reason@$trigger")
    }

    private fun shouldBlockUsbAutoNavigationOnBleForeground(scene: String): Boolean {
        // Applies to scenes starting with usb_ and to the manual event_go_to_usb scene, and only
        // in BLE mode. A 6201 UI page other than the guide, or an SDK page, in front blocks the
        // USB route.
        if (!scene.startsWith("usb_") && scene != "event_go_to_usb") return false
        if (!ServiceManager.bleService().isBle()) return false
        val topName = ActivityUtils.getTopActivity()?.javaClass?.name ?: return false
        val sameAppPage = topName.startsWith("com.syralix.larkc1.c6201.ui.") &&
            !ServiceManager.c6201().isGuideActivity(topName)
        val sdkPage = topName.startsWith("com.syralix.blemic.")
        if (sameAppPage || sdkPage) {
            LogUtil.i(TAG) {
                "skip usb auto navigation because BLE page is already foreground, scene=$scene, top=$topName"
            }
            return true
        }
        return false
    }

    fun onUsbAutoRouteTerminated(reason: String) {
        // A USB route that has ended stops all automatic BLE work as well: the scan stops, no
        // connect is pending and BLE suppression is set.
        DeviceConnectVariable.setIsUsbNeedReconnect(false)
        hideFirmwareUpgradeRecoveryLoading("usb_route_terminated:$reason")
        stopAutoBleScan("usb_route_terminated:$reason")
        pendingAutoBleConnect = false
        markUsbPreferredAutoBleSuppression("usb_route_terminated:$reason")
    }

    fun showFirmwareUpgradeRecoveryLoading(reason: String) {
        // The dialog only appears while recovery is blocking USB navigation and the host activity
        // is usable.
        if (!FirmwareUpgradeRecoveryCoordinator.shouldBlockHomeUsbNavigation()) return
        val host = activity
        if (!isAdded || isDetached || host == null || host.isFinishing || host.isDestroyed) {
            LogUtil.w(TAG) { "skip show firmware recovery loading because fragment host is invalid, reason=$reason" }
            return
        }
        if (!firmwareUpgradeRecoveryLoadingDialog.isShowing) {
            try {
                firmwareUpgradeRecoveryLoadingDialog.show()
            } catch (e: Exception) {
                LogUtil.e(TAG, { "showFirmwareUpgradeRecoveryLoading: Failed to show dialog, reason=$reason" }, { e })
                return
            }
        }
        // Every call restarts the 30 s timer, so the dialog hides itself 30 s after the last show
        // request.
        firmwareUpgradeRecoveryLoadingJob?.cancel()
        firmwareUpgradeRecoveryLoadingJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(FIRMWARE_UPGRADE_RECOVERY_TIMEOUT_MS)
            hideFirmwareUpgradeRecoveryLoading("timeout:$reason")
        }
    }

    fun hideFirmwareUpgradeRecoveryLoading(reason: String) {
        // The timer is cancelled even when the dialog is not showing, so a stale timer never fires
        // after a hide.
        firmwareUpgradeRecoveryLoadingJob?.cancel()
        firmwareUpgradeRecoveryLoadingJob = null
        if (!firmwareUpgradeRecoveryLoadingDialog.isShowing) {
            return
        }
        try {
            firmwareUpgradeRecoveryLoadingDialog.dismiss()
        } catch (e: Exception) {
            LogUtil.e("MainFragment", { "hideFirmwareUpgradeRecoveryLoading: Failed to dismiss dialog, reason=$reason" }, { e })
        }
    }

    private fun markUsbPreferredAutoBleSuppression(reason: String) {
        // Idempotent, so the first reason is the only one logged until the flag is cleared.
        if (suppressAutoBleNavigationAfterUsbRoute) {
            return
        }
        suppressAutoBleNavigationAfterUsbRoute = true
        LogUtil.i("MainFragment", { "markUsbPreferredAutoBleSuppression reason=$reason" })
    }

    private fun clearUsbPreferredAutoBleSuppression(reason: String) {
        if (!suppressAutoBleNavigationAfterUsbRoute) {
            return
        }
        suppressAutoBleNavigationAfterUsbRoute = false
        LogUtil.i("MainFragment", { "clearUsbPreferredAutoBleSuppression reason=$reason" })
    }

    private fun consumeAutoRouteStateForManualNavigation(reason: String) {
        // Used when the user picks a device by hand. Every automatic routing flag is reset so
        // neither auto-route reacts afterwards.
        stopAutoBleScan(reason)
        pendingAutoBleConnect = false
        DeviceConnectVariable.setIsUsbNeedReconnect(false)
        DeviceConnectVariable.setIsBleNeedReconnect(false)
        DeviceConnectVariable.setIsDeviceRebooting(false)
    }

    internal fun deleteDevice() {
        val adapterDeviceList = getAdapterDeviceList()
        if (adapterDeviceList.isNotEmpty()) {
            val list = mutableListOf<DeviceHomeShowInfo>()
            for (i in adapterDeviceList.indices) {
                val info = adapterDeviceList[i]
                // Only checked cards with a non-empty address are deleted, which excludes merged
                // USB cards whose SN was null. The deletion runs on a cached thread pool.
                if (info.isChecked && !TextUtils.isEmpty(info.macAddress)) {
                    list.add(info)
                }
            }
            LogUtil.i("MainFragment", { "delete size:: ${list.size}" })
            ThreadUtils.executeByCached(DeleteDeviceTask(list, this))
        }
    }

    private fun getAdapterDeviceList(): MutableList<DeviceHomeShowInfo> {
        val list = mutableListOf<DeviceHomeShowInfo>()
        // The banner sentinel is filtered out. The new list holds the adapter's own item objects,
        // so changing an item also changes the adapter's data.
        list.addAll(cleanAdapter?.getAllData().orEmpty().filterIsInstance<DeviceHomeShowInfo>())
        return list
    }

    private fun showLoadingDialog(show: Boolean) {
        LogUtil.i("MainFragment", { "showLoadingDialog: $show" })
        val activity: FragmentActivity? = getActivity()
        if (!isAdded || isDetached || activity == null || activity.isFinishing || activity.isDestroyed) {
            LogUtil.w("MainFragment", { "showLoadingDialog: Fragment or Activity is not valid, skip showing dialog" })
            return
        }
        // Showing starts a 10 s timer that dismisses the dialog if it is still up. A show request
        // while the dialog is already visible does nothing, including not restarting the timer.
        if (show && !loadingDialog.isShowing) {
            try {
                loadingDialog.show()
                // Dismiss the dialog automatically if it is still showing after 10 seconds
                loadingJob = viewLifecycleOwner.lifecycleScope.launch {
                    delay(10000L)
                    if (isAdded && !isDetached && loadingDialog.isShowing) {
                        loadingDialog.dismiss()
                        loadingJob?.cancel()
                    }
                }
            } catch (e: Exception) {
                LogUtil.e("MainFragment", { "showLoadingDialog: Failed to show dialog" }, { e })
            }
            return
        }
        if (!show && loadingDialog.isShowing) {
            try {
                loadingDialog.dismiss()
                loadingJob?.cancel()
            } catch (e: Exception) {
                LogUtil.e("MainFragment", { "showLoadingDialog: Failed to dismiss dialog" }, { e })
            }
        }
    }

    private fun showBleEnableDialog(isShow: Boolean) {
        if (isShow) {
            bleEnableDialog.show()
            return
        }
        bleEnableDialog.dismiss()
    }

    private fun getClassicBluetoothName(device: BluetoothDevice?): String? {
        if (device == null) {
            return null
        }
        // The name is read only with a connector present and BLUETOOTH_CONNECT granted. A
        // SecurityException while reading yields null instead of propagating.
        val connector = mClassicConnector ?: return null
        if (!connector.checkPermission(mutableListOf("android.permission.BLUETOOTH_CONNECT"))) {
            return null
        }
        return try {
            device.name
        } catch (e: SecurityException) {
            LogUtil.w("MainFragment", { "Failed to read classic bluetooth name safely" }, { e })
            null
        }
    }

    /**
     * Same guards as getClassicBluetoothName. Callers treat a null address as a device that cannot
     * be listed or deduplicated.
     */
    private fun getClassicBluetoothAddress(device: BluetoothDevice?): String? {
        if (device == null) {
            return null
        }
        val connector = mClassicConnector ?: return null
        if (!connector.checkPermission(mutableListOf("android.permission.BLUETOOTH_CONNECT"))) {
            return null
        }
        return try {
            device.address
        } catch (e: SecurityException) {
            LogUtil.w("MainFragment", { "Failed to read classic bluetooth address safely" }, { e })
            null
        }
    }

    private fun releaseClassicConnector() {
        // Listeners are detached before release so no callbacks arrive during teardown. The global
        // reference is cleared only when it still points at this instance.
        mClassicConnector?.setOnConnectionListener(null)
        mClassicConnector?.setOnDiscoveryListener(null)
        mClassicConnector?.release()
        if (DeviceDataManager.classicConnector === mClassicConnector) {
            DeviceDataManager.classicConnector = null
        }
        mClassicConnector = null
    }

    override fun onDestroy() {
        // isDestroyed is set first so banner callbacks and list coroutines still in flight see it.
        // Scans and EventBus are shut down before the banner state is cleared and the connector
        // released.
        isDestroyed = true
        stopAutoBleScan("fragment_destroy")
        clearAutoBleScanListener()
        EventBus.getDefault().unregister(this)
        bannerImagePager?.destroy()
        bannerImagePager = null
        bannerIndicator = null
        deviceBannerMediaItems = null
        noDeviceBannerMediaItems = null
        noDeviceVideoBannerItem = null
        lastKnownEmptyDeviceState = null
        hasRequestedNoDeviceBanner = false
        hasRequestedDeviceBanner = false
        pendingBannerActions.clear()
        DeviceBannerHolder.bindCallback = null
        // The touch listeners and the no-device banner are torn down only when a view still
        // exists, because binding would not be available otherwise.
        if (view != null) {
            binding.noDevBannerMaskUp.setOnTouchListener(null)
            binding.noDevBannerMaskDown.setOnTouchListener(null)
            binding.connectNoDevAd.destroy()
        }
        releaseClassicConnector()
        super.onDestroy()
    }

    private fun handleNoDeviceVideoBannerTouch(event: MotionEvent?): Boolean {
        // While the no-device video is visible, every touch on the masks is consumed without any
        // action.
        return true
    }

    private fun is6201UsbDevice(productId: Int): Boolean {
        return productId == Product.PRODUCT_6201_RX_MAIN || productId == Product.PRODUCT_6201_RX_SUB
    }

    // Maps the boot and app product ids of a device onto one shared project key
    private fun resolveProjectKeyByProductId(productId: Int): Int {
        // For example, PRODUCT_6201_RX_SUB maps to PRODUCT_6201_RX_MAIN, so a main and a sub
        // record with the same MAC share one card key.
        return when (productId) {
            Product.PRODUCT_6701_BOX, Product.PRODUCT_6701_MOBILE, Product.PRODUCT_6701_CAMERA -> Product.PRODUCT_6701_BOX
            Product.PRODUCT_6201_RX_MAIN, Product.PRODUCT_6201_RX_SUB -> Product.PRODUCT_6201_RX_MAIN
            else -> productId
        }
    }

}
