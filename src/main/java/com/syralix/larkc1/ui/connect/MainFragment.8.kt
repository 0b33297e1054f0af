package com.syralix.larkc1.ui.connect

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ThreadUtils
import com.clj.fastble.BleManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.syralix.application.common.base.BaseDialog
import com.syralix.application.common.base.BaseFragment
import com.syralix.application.common.util.PermissionUtil
import com.syralix.application.device.add.DeviceBlueAddActivity
import com.syralix.application.device.add.event.ConnectEvent
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.larkc1.c6201.navigation.session.FirmwareUpgradeRecoveryCoordinator
import com.syralix.larkc1.databinding.FragmentHlConnectBinding
import com.syralix.larkc1.viewmodel.MainViewModel
import com.syralix.util.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BleSnDevice
import unnamed.MomaDevice

class MainFragment : BaseFragment<FragmentHlConnectBinding>() {

    companion object {
        private const val TAG = "MainFragment"
        private const val REQUEST_CODE_BLE_ADD = 1
        private const val FIRMWARE_UPGRADE_RECOVERY_TIMEOUT_MS = 30_000L
    }

    private var isDestroyed = false
    private var momaDevice: MomaDevice? = null
    private var startConnectTime = 0L
    private var firmwareUpgradeRecoveryLoadingJob: Job? = null
    private var pendingAutoBleConnect = false
    private var pendingUsbAutoRouteReason: String? = null
    internal var suppressAutoBleNavigationAfterUsbRoute: Boolean = false

    /**
     * The event is delivered on the main thread and connects without the auto-trigger guards,
     * because autoTriggered defaults to false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ConnectEvent) {
        // 处理事件，跳转连接页面
        LogUtil.i(TAG) { "onMessageEvent-- go to HLConnectActivity:: ${event.bleDevice.productInfo.deviceType}" }
        connectBleDevice(event.bleDevice)
    }

    private class UpdateDeviceConnectDaoTask(
        private val momaDevice: MomaDevice,
        private val fragment: MainFragment
    ) : ThreadUtils.SimpleTask<Unit>() {
        /**
         * This runs on a cached background thread. The device info is cast to BleSnDevice, and the
         * connection is saved only when a stored entity exists for that SN.
         */
        override fun doInBackground() {
            LogUtil.i(TAG) { "updateDeviceConnect momaDevice: $momaDevice " }
            momaDevice.deviceInfo?.let { deviceInfo ->
                val sn = (deviceInfo as BleSnDevice).sn
                val entity = DeviceConnectController.getInstance().getDeviceInfo(sn)
                if (entity != null) {
                    DeviceConnectController.getInstance().setCoreeInConnect(sn, true)
                    fragment.saveConnect()
                } else {
                    LogUtil.e(TAG) { "updateDeviceConnect: entity null,sn = $sn" }
                }
            }
        }

        override fun onSuccess(result: Unit?) {
        }
    }

    private fun updateDeviceConnectDao(momaDevice: MomaDevice) {
        ThreadUtils.executeByCached(UpdateDeviceConnectDaoTask(momaDevice, this))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the request coded REQUEST_CODE_BLE_ADD opens the search
        // page.
        if (requestCode == REQUEST_CODE_BLE_ADD && resultCode == Activity.RESULT_OK) {
            goToDeviceSearchActivity()
        }
    }

    private lateinit var bluetoothPermissions: Array<String>

    private fun checkPermissions(): Boolean {
        // A detached fragment has no context to check against, so it reports the permissions as
        // not granted.
        return if (isAdded) {
            // From Android 12 (API 31) the Bluetooth scan and connect runtime permissions are
            // required in addition to location.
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
                    if (allGranted) PermissionUtil.dismissPermissionNotifyDialog()
                }
                override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                    super.onDenied(permissions, doNotAskAgain)
                    PermissionUtil.dismissPermissionNotifyDialog()
                    // The settings dialog appears only when the system will no longer prompt. A
                    // plain denial only dismisses the notice.
                    if (doNotAskAgain) showCustomNoticeDialog(permissions)
                }
            })
    }

    // Maps a permission to the string resource that explains how to grant it in settings
    private lateinit var settingsShowPermission: Map<String, Int>

    private fun showCustomNoticeDialog(permissions: List<String>) {
        // Only the first permission still not granted is explained. Its explanation string is read
        // with getValue, which throws for a permission that has no entry in
        // settingsShowPermission.
        val firstDenied = permissions.firstOrNull { !XXPermissions.isGranted(requireContext(), it) }
        firstDenied?.let {
            val dialog = BaseDialog(requireContext()).apply {
                setTitle(com.syralix.larkc1.shared_resource.R.string.device_permission_request)
                // The explanation string takes the app name as its format argument.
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
        // While Bluetooth is off, the enable dialog is shown instead of the search page.
        if (!BleManager.getInstance().isBlueEnable) { showBleEnableDialog(true); return }
        ActivityUtils.startActivity(DeviceBlueAddActivity::class.java)
    }

    internal fun connectBleDevice(bleDevice: SyraLixBleDeviceInfo, autoTriggered: Boolean = false) {
        // Each auto-trigger guard clears the pending flag before returning, so a rejected auto
        // round leaves no stale pending BLE connect behind.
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
            // USB auto routing outranks BLE. While a USB route is still possible, an auto BLE
            // connect is dropped rather than queued.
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
        // Manual calls reach here with no guards applied. Auto calls reach here only after every
        // guard above has passed, so the flag is true only for an auto-triggered round that is
        // actually connecting.
        pendingAutoBleConnect = autoTriggered
        // A missing device SN is replaced by an empty string, so the BleSnDevice is always built
        // even when the scan result carries no SN.
        momaDevice = MomaDevice(bleDevice.productInfo.deviceType, BleSnDevice(bleDevice.bleDevice, bleDevice.deviceSN ?: ""))
        LogUtil.i(TAG) { "connectBleDevice: " + bleDevice.deviceSN + " " + bleDevice.deviceMac + " momaDevice: " + momaDevice + " " + (momaDevice?.deviceInfo as BleSnDevice).sn + " " }
        context?.let { mViewModel.dispatch(MainViewModel.MainIntent.AddListener(it, momaDevice, 0, bleDevice)) }

        showLoadingDialog(true)
        momaDevice?.let {
            context?.let { ctx -> mViewModel.dispatch(MainViewModel.MainIntent.ConnectDeviceIntent(ctx, it, bleDevice)) }
        }
        startConnectTime = System.currentTimeMillis()
    }

    private fun shouldBlockAutoDevicePageNavigation(scene: String): Boolean {
        // The share check runs first, so an active share request blocks navigation before the
        // foreground and BLE page checks run.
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
        val host = activity as? HLMainActivity
        // The listed add, model and USB pages are allowed whatever the fragment state. Otherwise
        // only the main host itself is allowed, and only while this fragment is visible and
        // resumed.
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
                lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        }
    }

    private fun maybeDeferUsbAutoRoute(scene: String, topActivity: Activity?) {
        // Only USB auto-route scenes are deferred. Other scenes that are blocked here are simply
        // skipped.
        if (!scene.startsWith("usb_auto_route_")) return
        val host = activity as? HLMainActivity ?: return
        if (topActivity != host) return
        if (!shouldAutoRouteToUsb()) return
        // The same scene is recorded only once. A different scene overwrites the earlier pending
        // reason, so only the latest one is kept.
        if (pendingUsbAutoRouteReason == scene) return
        pendingUsbAutoRouteReason = scene
        LogUtil.i(TAG) { "defer usb auto route until foreground host is ready, scene=$scene" }
    }

    private fun tryConsumePendingUsbAutoRoute(trigger: String) {
        val reason = pendingUsbAutoRouteReason ?: return
        // While the fragment is not added, visible and resumed, the pending reason is kept
        // untouched so a later trigger can consume it.
        if (!isAdded || isDetached || !isVisible || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        if (ShareAutoNavigationGuard.isShareFlowActive()) {
            return
        }
        val device = resolveConnectedAutoRouteUsbDevice()
        // If no connected USB device is found, the deferred route is discarded instead of kept for
        // a later trigger.
        if (device == null) {
            pendingUsbAutoRouteReason = null
            return
        }
        LogUtil.i(TAG) {
            "consume deferred usb auto route, trigger=$trigger, pendingReason=$reason, deviceName=${device.deviceName}"
        }
        // The route reason joins the original scene and the consuming trigger, for example
        // "usb_auto_route_x@onResume".
        tryAutoRouteToUsbDevice(device, "$reason@$trigger")
    }

    private fun shouldBlockUsbAutoNavigationOnBleForeground(scene: String): Boolean {
        // Only scenes starting with "usb_", or the exact "event_go_to_usb" scene, are checked
        // here. BLE scenes always pass.
        if (!scene.startsWith("usb_") && scene != "event_go_to_usb") return false
        if (!ServiceManager.bleService().isBle) return false
        val topName = ActivityUtils.getTopActivity()?.javaClass?.name ?: return false
        // Guide pages inside the c6201 UI package do not count as BLE pages, so USB navigation may
        // still proceed over them.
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
        // The USB reconnect flag is cleared before the cleanup below, and the BLE suppression mark
        // is set last, after the pending BLE connect has been dropped.
        DeviceConnectVariable.setIsUsbNeedReconnect(false)
        hideFirmwareUpgradeRecoveryLoading("usb_route_terminated:$reason")
        stopAutoBleScan("usb_route_terminated:$reason")
        pendingAutoBleConnect = false
        markUsbPreferredAutoBleSuppression("usb_route_terminated:$reason")
    }

    fun showFirmwareUpgradeRecoveryLoading(reason: String) {
        // The recovery loading is shown only while the coordinator says home USB navigation must
        // be blocked.
        if (!FirmwareUpgradeRecoveryCoordinator.shouldBlockHomeUsbNavigation()) return
        val host = activity
        // A finishing or destroyed host cannot show a dialog, so the call returns before touching
        // the dialog.
        if (!isAdded || isDetached || host == null || host.isFinishing || host.isDestroyed) {
            LogUtil.w(TAG) { "skip show firmware recovery loading because fragment host is invalid, reason=$reason" }
            return
        }
        if (!getFirmwareUpgradeRecoveryLoadingDialog().isShowing) {
            // If show throws, the method returns before any timeout job is started.
            try {
                getFirmwareUpgradeRecoveryLoadingDialog().show()
            } catch (e: Exception) {
                LogUtil.e(TAG, { "showFirmwareUpgradeRecoveryLoading: Failed to show dialog, reason=$reason" }, { e })
                return
            }
        }
        // Every call restarts the 30 000 ms timeout, so the loading hides 30 s after the most
        // recent show request. The job is tied to the view lifecycle and is cancelled with the
        // view.
        firmwareUpgradeRecoveryLoadingJob?.cancel()
        firmwareUpgradeRecoveryLoadingJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(FIRMWARE_UPGRADE_RECOVERY_TIMEOUT_MS)
            hideFirmwareUpgradeRecoveryLoading("timeout:$reason")
        }
    }

}
