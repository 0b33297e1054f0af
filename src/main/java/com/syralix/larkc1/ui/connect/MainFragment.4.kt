package com.syralix.larkc1.ui.connect

import android.bluetooth.BluetoothDevice
import android.hardware.usb.UsbDevice
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.ActivityUtils
import com.syralix.application.common.base.BaseFragment
import com.syralix.application.device.add.DeviceShowInfo
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.utils.Util
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.ble.BleDeviceScanListener
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.application.service.model.SyraLixClassicDeviceInfo
import com.syralix.ble.core.model.ClassicDeviceInfo
import com.syralix.ble.core.model.ProductDeviceID
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.comm.ble.core.scan.IDeviceScanService
import com.syralix.larkc1.c6201.navigation.session.FirmwareUpgradeRecoveryCoordinator
import com.syralix.larkc1.databinding.FragmentHlConnectBinding
import com.syralix.larkc1.utils.OpenPageHelper
import com.syralix.larkc1.viewmodel.MainViewModel
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import com.syralix.stat.StatHelper
import com.syralix.usbmic.core.USBHIDService
import com.syralix.usbmic.events.UsbDeviceDetachedEvent
import com.syralix.util.LogUtil
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

/**
 * 首页连接入口Fragment
 */
class MainFragment : BaseFragment<FragmentHlConnectBinding>() {

    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Failures from checkBleDevices are logged and swallowed so an exception never escapes the
     * main-looper Handler.
     */
    private val mDiscoveryRunnable = Runnable {
        kotlin.runCatching {
            checkBleDevices()
        }.onFailure { e ->
            LogUtil.e("MainFragment") {"checkBleDevices error: ${e.message}"}
            // 不向上抛出异常，记录日志即可
        }
    }
    private lateinit var deviceScan: IDeviceScanService
    internal var hlUsbDevice: UsbDevice? = null
    private lateinit var classicList: MutableList<DeviceShowInfo>
    private var pendingAutoBleConnect: Boolean = false
    private var pendingUsbAutoRouteReason: String? = null
    internal var suppressAutoBleNavigationAfterUsbRoute: Boolean = false
    private var autoBleScanListener: AutoBleScanListener? = null
    override fun onStart() {
        super.onStart()
        // Order matters: USB state is restored before the list is drawn, and the device info query
        // is dispatched before the pending USB route is consumed.
        clearConnectToastSuppressionForHome()
        restoreCurrentUsbDeviceState()
        updateDeviceListUI(hlUsbDevice)

        updateTitleBarUI(false)
        LogUtil.d("MainFragment") { "onStart: " }
        // 有权限时延迟触发BLE设备扫描
        if (checkPermissions()) {
            mHandler.removeCallbacks(mDiscoveryRunnable)
            // A 2000 ms delay before BLE discovery; the earlier post is removed first so repeated
            // onStart calls leave only one pending run.
            mHandler.postDelayed(mDiscoveryRunnable, 2000)
        }

        // 停止6201运行态心跳
        ServiceManager.c6201().stopRuntimeHeartbeat()
        getMViewModel().dispatch(MainViewModel.MainIntent.DeviceInfoQuery(true))
        tryConsumePendingUsbAutoRoute("fragment_on_start")

    }

    private fun restoreCurrentUsbDeviceState() {
        val connectedDevice = ServiceManager.usbService().connectDevice()?.device
        if (connectedDevice == null) {
            hlUsbDevice = null
            return
        }

        // Matching is by product id only, so another attached device with the same product id
        // keeps the service device in place.
        val attachedDevice = SafeUsbDeviceList.devices(context).firstOrNull { device ->
            device.productId == connectedDevice.productId
        }
        if (attachedDevice != null) {
            hlUsbDevice = connectedDevice
            return
        }
        // The service still holds a USB device the system no longer lists; the local reference is
        // cleared and a detach event is posted so other listeners drop the device too.
        LogUtil.i("MainFragment") { "restoreCurrentUsbDeviceState: service \u5c42 USB \u8bbe\u5907\u5728\u7cfb\u7edf\u5217\u8868\u4e2d\u4e0d\u5b58\u5728\uff0c\u6e05\u9664\u672c\u5730\u5f15\u7528" }
        hlUsbDevice = null
        EventBus.getDefault().post(UsbDeviceDetachedEvent())
    }

    private fun resolveAutoRouteUsbDevice(): UsbDevice? {
        val connectedDevice = ServiceManager.usbService().connectDevice()?.device
        if (connectedDevice != null && OpenPageHelper.isUsbDevice(connectedDevice.productId)) {
            return connectedDevice
        }

        return SafeUsbDeviceList.devices(context).firstOrNull { device ->
            OpenPageHelper.isUsbDevice(device.productId) && (matchesUsbManufacturer(device) || isC6118UsbDevice(device))
        }
    }

    private fun shouldAutoRouteToUsb(): Boolean {
        return DeviceConnectVariable.isUsbNeedReconnect() && !DeviceConnectVariable.isDeviceRebooting() && resolveAutoRouteUsbDevice() != null
    }

    private fun resolveConnectedAutoRouteUsbDevice(): UsbDevice? {
        val connectedDevice = hlUsbDevice ?: ServiceManager.usbService().connectDevice()?.device
        if (connectedDevice != null && OpenPageHelper.isUsbDevice(connectedDevice.productId)) {
            return connectedDevice
        }
        return null
    }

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
        // USB takes priority over BLE. If USB reconnect is wanted but no connected USB device
        // resolves, the BLE branch is not tried in this call.
        if (shouldAutoRouteToUsb()) {
            // Routing uses only the connected device (local reference first, then the service),
            // while shouldAutoRouteToUsb may also accept any attached device with a matching
            // manufacturer or the vendor/product pair, so the check can pass while this returns
            // null.
            val usbDevice = resolveConnectedAutoRouteUsbDevice()
            if (usbDevice != null) {
                tryAutoRouteToUsbDevice(usbDevice, reason)
                return
            }
        } else if (DeviceConnectVariable.isBleNeedReconnect()) {
            // Checked before tryAutoRouteToConnectedBleDevice so the scan is stopped as well, not
            // just the navigation skipped.
            if (suppressAutoBleNavigationAfterUsbRoute) {
                LogUtil.i("MainFragment") { "skip auto BLE flow because USB route already reached a terminal state, reason=$reason" }
                stopAutoBleScan("usb_route_terminal:$reason")
                return
            }
            if (tryAutoRouteToConnectedBleDevice(reason)) {
                return
            }
            // A new scan is started only when nothing is connected, no scan is running and no auto
            // connect is pending; otherwise repeated calls from lifecycle events would stack scans
            // or race an ongoing connect.
            if (allowBleScan && checkPermissions() && !pendingAutoBleConnect && !ServiceManager.bleService().isConnected() && !ServiceManager.bleService().isScanning()) {
                checkBleDevices()
            }
        }
    }

    private fun tryAutoRouteToUsbDevice(usbDevice: UsbDevice, reason: String): Boolean {
        val currentContext = context ?: return false
        if (shouldBlockAutoDevicePageNavigation("usb_auto_route_$reason")) {
            return false
        }
        // The queued USB reason is dropped once the navigation guard passes, so a later
        // tryConsumePendingUsbAutoRoute call does not route a second time for the same attach.
        pendingUsbAutoRouteReason = null

        // Suppression and the flag resets happen before any branch below, so even when the SN
        // check keeps the user on home, the BLE auto flow stays blocked for this round and the BLE
        // service is left in non-BLE mode.
        markUsbPreferredAutoBleSuppression("usb_auto_route_$reason")
        DeviceConnectVariable.setIsUsbNeedReconnect(false)
        ServiceManager.bleService().setBle(false)
        DeviceDataManager.isShutdown = false

        val deviceSn = getCurrentUsbDeviceSn()
        if (FirmwareUpgradeRecoveryCoordinator.consumeStayOnHomeAfterReconnect(deviceSn, usbDevice.deviceName)) {
            // The reconnect flag is set back to true here, undoing the clear made a few lines
            // above, so the home page keeps the USB device pending and a later pass can still
            // route to it instead of treating it as already consumed.
            DeviceConnectVariable.setIsUsbNeedReconnect(true)
            DeviceConnectVariable.setIsDeviceRebooting(false)
            updateDeviceListUI(null)
            return true
        }
        hideFirmwareUpgradeRecoveryLoading("usb_route_allowed:$reason")

        if(ServiceManager.c6201().isHomeProduct(usbDevice.productId)){
            ServiceManager.c6201().startHome(currentContext, usbDevice.productId,getCurrentUsbDeviceSn())
            DeviceConnectVariable.setIsUsbNeedReconnect(false)
            DeviceConnectVariable.setIsDeviceRebooting(false)
            return true
        }else if(ServiceManager.c6201().isUpgradeProduct(usbDevice.productId)){
            ServiceManager.c6201().startFirmwareUpgrade(currentContext, usbDevice.productId)
            DeviceConnectVariable.setIsUsbNeedReconnect(false)
            DeviceConnectVariable.setIsDeviceRebooting(false)
            return true
        }else{
            // When no page intent exists for this product id, false is returned, but the reconnect
            // flag was already cleared above and is not restored.
            val targetIntent = OpenPageHelper.obtainUsbPageIntent(currentContext, usbDevice.productId) ?: return false
            targetIntent.putExtra("device", usbDevice)
            ActivityUtils.startActivity(targetIntent)
            DeviceConnectVariable.setIsUsbNeedReconnect(false)
            DeviceConnectVariable.setIsDeviceRebooting(false)
            return true
        }

    }

    private fun tryAutoRouteToConnectedBleDevice(reason: String): Boolean {
        if (suppressAutoBleNavigationAfterUsbRoute) {
            LogUtil.i("MainFragment") { "skip auto BLE route because USB route already won the current round, reason=$reason" }
            // Returns true rather than false so the caller stops here and never falls through to
            // start a BLE scan after USB has already taken the round.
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
        // HlDevice.productId is global state and is written before the page opens, so the target
        // page can read it.
        HlDevice.productId = OpenPageHelper.getProductIdByDeviceType(deviceType)

        ServiceManager.bleService().setBle(true)
        // Home-type devices open through the c6201 service with the BLE SN; other types need an
        // intent from OpenPageHelper, and a null intent returns false after setBle(true) and the
        // productId update have already run.
        if(ServiceManager.c6201().isHomeDeviceType(deviceType)){
            ServiceManager.c6201().startHome(currentContext,HlDevice.productId,connectedBleDevice.deviceSN)
        }else{
            val targetIntent = OpenPageHelper.obtainBleIntentByDeviceType(currentContext, deviceType) ?: return false
            ActivityUtils.startActivity(targetIntent)
        }
        return true
    }

    private fun matchesUsbManufacturer(device: UsbDevice): Boolean {
        val manufacturerName = device.manufacturerName ?: return false
        // The expected brand string depends on Util.isEagles().
        val brandName = if (Util.isEagles()) "EAGLESHERO" else "Syralix"
        // The manufacturer check is case-insensitive substring matching; a missing manufacturer
        // name never matches.
        return manufacturerName.contains(brandName, ignoreCase = true) || manufacturerName.contains("Hollyand", ignoreCase = true)
    }

    private fun isC6118UsbDevice(device: UsbDevice): Boolean {
        return device.vendorId == USBHIDService.VENDOR_ID && device.productId == 1041
    }

    internal fun stopAutoBleScan(reason: String) {
        LogUtil.i("MainFragment") { "stopAutoBleScan reason=$reason" }
        // deviceScan is lateinit; calling this before it is assigned throws
        // UninitializedPropertyAccessException.
        deviceScan.stopScan()
        if (ServiceManager.bleService().isScanning()){
            ServiceManager.bleService().stopBleScan()
        }
    }

    private fun clearAutoBleScanListener() {
        // The weak reference is cleared first so a callback already in flight cannot reach this
        // fragment after the listener is dropped.
        autoBleScanListener?.clearHost()
        autoBleScanListener = null
    }

    override fun onResume() {
        super.onResume()
        // While firmware recovery still blocks USB navigation the loading view stays up across
        // resume.
        if (!FirmwareUpgradeRecoveryCoordinator.shouldBlockHomeUsbNavigation()) {
            hideFirmwareUpgradeRecoveryLoading("fragment_resume_no_recovery")
        }
        tryConsumePendingUsbAutoRoute("fragment_on_resume")
        LogUtil.d("MainFragment") { "onResume: " }
        StatHelper.onPageStart("HLConnectActivity")

        requestBannerForCurrentState()
        showTimeoutToastIfNeeded()
        binding.connectNoDevAd.startAnimation()
        runWithBanner { pager, _ ->
            pager.startAnimation()
        }
    }


    override fun onPause() {
        super.onPause()

        LogUtil.d("MainFragment") { "onPause: " }
        StatHelper.onPageEnd("HLConnectActivity")
        if (binding.videoView.isPlaying) {
            binding.videoView.pause()
        }
    }

    override fun onStop() {
        // The loading view is hidden before super.onStop, while the fragment is still started.
        hideFirmwareUpgradeRecoveryLoading("fragment_stop")
        super.onStop()
        LogUtil.d("MainFragment") { "onStop: " }

        getMViewModel().dispatch(MainViewModel.MainIntent.DeviceInfoQuery(false))
        getMViewModel().connectListener?.let { listener ->
            DeviceHandleManager.removeConnectListener(listener)
        }
        getMViewModel().deviceNotifyListener?.let { listener ->
            DeviceHandleManager.removeNotifyListener(listener)
        }

        binding.connectNoDevAd.pauseAnimation()
        runWithBanner { pager, _ ->
            pager.pauseAnimation()
        }
        // Any pending delayed discovery is cancelled so it cannot run while the fragment is
        // stopped.
        mHandler.removeCallbacks(mDiscoveryRunnable)
    }

    private fun addClassicDevice(type: DeviceConnectVariable.EarPhoneType, device: BluetoothDevice) {
        val deviceAddress = getClassicBluetoothAddress(device)
        // Devices without a readable address are skipped, since the address serves as both
        // identifiers in ClassicDeviceInfo.
        if (deviceAddress.isNullOrEmpty()) {
            LogUtil.w("MainFragment") { "Skip addClassicDevice because bluetooth address is unavailable" }
            return
        }
        val deviceName = getClassicBluetoothName(device) ?: ""
        // Any type other than EAR_6701 is treated as the 6201 earphone product.
        val productId = if (type == DeviceConnectVariable.EarPhoneType.EAR_6701) ProductDeviceID.SOUND.C6701_OWS_EAR else ProductDeviceID.SOUND.C6201_EAR
        classicList.add(
            DeviceShowInfo(
                null,
                SyraLixClassicDeviceInfo(ClassicDeviceInfo(deviceName, deviceAddress, deviceAddress, device, productId))
            )
        )
    }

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
            details6201 = if (support6201Details) resolve6201PairedDevices(deviceSn) else null,
            isSelected = false,
            isBattery = true
        )
    }

    /**
     * 检查缓存中是否有SN，如果没有则请求获取设备信息
     * 这个方法可以在需要获取SN但缓存中没有时调用
     */
    private fun checkAndRequestDeviceInfoIfNeed() {
        val deviceSn = getCurrentUsbDeviceSn()
        // Only a null or empty SN triggers a request; the reply is asynchronous, so the SN is not
        // available when this returns.
        if (deviceSn.isNullOrEmpty()) {
            LogUtil.d("MainFragment"){"checkAndRequestDeviceInfoIfNeed: \u6ca1\u6709\u7f13\u5b58SN\uff0c\u8bf7\u6c42\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f"}
            try {
                val usbSender = ServiceManager.usbService().obtainUsbSender6201()
                // Only a ProtocolSender6201 can request device info; any other sender type is
                // silently ignored.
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

    private class AutoBleScanListener(fragment: MainFragment) : BleDeviceScanListener {
        /**
         * A weak reference lets scan callbacks outlive the fragment without keeping it alive; a
         * cleared or collected host makes onScanning a no-op.
         */
        private var fragmentRef: WeakReference<MainFragment> = WeakReference(fragment)

        fun clearHost() {
            fragmentRef.clear()
        }

        override fun onScanStarted(success: Boolean) = Unit

        override fun onScanning(bleDevice: SyraLixBleDeviceInfo?) {
            fragmentRef.get()?.onAutoBleScanning(bleDevice)
        }

        override fun onScanFinished(scanResultList: MutableList<SyraLixBleDeviceInfo>) = Unit

        override fun onScanStopped() = Unit
    }


}
