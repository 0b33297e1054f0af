package com.syralix.larkc1.ui.connect

import android.hardware.usb.UsbDevice
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ThreadUtils
import com.syralix.application.common.base.BaseFragment
import com.syralix.application.device.add.BleMomaSearchWithResultFragment
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.http.entites.MediaItem
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.ble.BleDeviceScanListener
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.ble.core.model.ProductDeviceID
import com.syralix.blemic.db.BleMicDb
import com.syralix.blemic.db.DeviceConnectEntity
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.cleanadapter.CleanAdapter
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.comm.ble.core.scan.IDeviceScanService
import com.syralix.comm.ble.data.BleConfigInfo
import com.syralix.larkc1.c6201.navigation.session.FirmwareUpgradeRecoveryCoordinator
import com.syralix.larkc1.databinding.FragmentHlConnectBinding
import com.syralix.larkc1.shared_resource.R
import com.syralix.larkc1.utils.OpenPageHelper
import com.syralix.larkc1.widget.ImagePager
import com.syralix.usbmic.events.DeviceAttachedEvent
import com.syralix.usbmic.events.DeviceDetachedEvent
import com.syralix.util.LogUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe

class MainFragment : BaseFragment<FragmentHlConnectBinding>() {

    companion object {
        private const val TAG = "MainFragment"
    }

    private lateinit var cleanAdapter: CleanAdapter
    private lateinit var deviceScan: IDeviceScanService

    // Banner management
    private var deviceBannerMediaItems: ArrayList<MediaItem>? = null
    private var bannerImagePager: ImagePager? = null
    private var bannerIndicator: LinearLayout? = null
    private val pendingBannerActions = mutableListOf<(ImagePager, LinearLayout) -> Unit>()
    private var lastKnownEmptyDeviceState: Boolean? = null

    private var hlUsbDevice: UsbDevice? = null
    private var suppressAutoBleNavigationAfterUsbRoute: Boolean = false
    private var autoBleScanListener: AutoBleScanListener? = null
    private var isDestroyed = false


    /**
     * Holds the fragment weakly so a scan that outlives the view cannot keep the fragment alive.
     * clearHost drops the reference, and callbacks after that do nothing.
     */
    private class AutoBleScanListener(fragment: MainFragment) :
        BleDeviceScanListener {
        private var fragmentRef = WeakReference(fragment)

        fun clearHost() {
            fragmentRef.clear()
        }

        override fun onScanStarted(success: Boolean) {
            // no-op
        }

        override fun onScanning(bleDevice: SyraLixBleDeviceInfo?) {
            fragmentRef.get()?.let { host ->
                host.onAutoBleScanning(bleDevice)
            }
        }

        override fun onScanFinished(scanResultList: MutableList<SyraLixBleDeviceInfo>) {
            // no-op
        }

        override fun onScanStopped() {
            // no-op
        }
    }

    /**
     * Cards are keyed by the project key for the product type plus the trimmed MAC, joined with
     * '#', so the same MAC with surrounding spaces maps to one card.
     */
    private fun resolveBleCardUniqueKey(deviceShowInfo: DeviceHomeShowInfo): String {
        val key = resolveProjectKeyByProductId(deviceShowInfo.type)
        val normalizedMac = deviceShowInfo.macAddress.trim()
        return "$key#$normalizedMac"
    }

    /**
     * Returns null for any device type other than C6701 and C6201, so unknown records produce no
     * card.
     */
    private fun buildBleDeviceShowInfo(model: DeviceConnectEntity): DeviceHomeShowInfo? {
        val deviceMac = model.deviceMac
        val deviceSn = normalizeDeviceSn(model.deviceSn)
        return when (model.deviceType) {
            ProductDeviceID.SOUND.C6701_INLAND.deviceType -> {
                // A C6701 card counts as connected only while the handle manager holds a
                // connection and its device address equals this record's MAC, ignoring case.
                val isConnected = DeviceHandleManager.isConnect() &&
                        deviceMac.equals(
                            DeviceHandleManager.getDevice()?.deviceInfo?.address,
                            ignoreCase = true
                        )
                DeviceHomeShowInfo(
                    connectType = DeviceConnectVariable.ConnectType.BLE_CONNECT_TYPE,
                    type = 101,
                    macAddress = deviceMac,
                    isConnected = isConnected,
                    deleteMode = false,
                    isChecked = isConnected
                )
            }

            ProductDeviceID.SOUND.C6201_INLAND.deviceType,
            ProductDeviceID.SOUND.C6201_OVERSEA.deviceType -> {
                // A C6201 card is matched by serial number, not MAC: both sides are normalized and
                // compared ignoring case. A record without a serial is never shown as connected.
                val isConnected = ServiceManager.bleService().isConnected() &&
                        deviceSn != null &&
                        deviceSn.equals(
                            normalizeDeviceSn(ServiceManager.globalService().deviceInfo().bleDevice?.deviceSN),
                            ignoreCase = true
                        )
                // Paired-device details are resolved only for the connected C6201; other cards get
                // null.
                val c6201PairedDevices = if (isConnected) {
                    resolve6201PairedDevices(deviceSn)
                } else {
                    null
                }
                DeviceHomeShowInfo(
                    connectType = DeviceConnectVariable.ConnectType.BLE_CONNECT_TYPE,
                    type = 1032,
                    macAddress = deviceMac,
                    sn = deviceSn,
                    isConnected = isConnected,
                    c6201PairedDevices = c6201PairedDevices,
                    deleteMode = false,
                    isChecked = isConnected
                )
            }

            else -> null
        }
    }


    fun changeAdView(isEmptyDev: Boolean) {
        // The state is recorded before the views change, and the banner is requested again only
        // when the empty state flips and the view is at least STARTED. Repeated calls with the
        // same value do not re-request.
        val stateChanged = lastKnownEmptyDeviceState != isEmptyDev
        lastKnownEmptyDeviceState = isEmptyDev

        if (isEmptyDev) {
            binding.devicesRefresh.visibility = View.GONE
            binding.deviceLayoutBg.visibility = View.GONE
            binding.clNoDevBanner.visibility = View.VISIBLE
            // Playback resumes only when the video is on screen and had already advanced past
            // position zero. A video that never started is left alone.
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
            // The queue is copied and cleared before running, so an action that calls
            // runWithBanner again during this loop is handled against the now-set views instead of
            // changing the list being iterated.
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
            add(DeviceBannerInfo)
            addAll(list)
        }

        cleanAdapter.setData(infoList)
    }

    override fun onDestroyView() {
        // The upgrade-recovery loading is hidden before the base teardown so it is not left
        // showing for a destroyed view.
        hideFirmwareUpgradeRecoveryLoading("destroy_view")
        super.onDestroyView()
        
        if (binding.videoView.isPlaying) {
            binding.videoView.pause()
        }
        binding.videoView.stopPlayback()
    }

    /**
     * 更新 UI 以反映删除模式状态
     */
    private fun refreshDeviceDeleteUI(isDelete: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {

            // 批量更新列表数据
            val list = getAdapterDeviceList()
            if (list.isNotEmpty()) {
                val listSize = list.size
                for (i in 0 until listSize) {
                    val data = list[i]
                    data.deleteMode = isDelete
                    // Entering or leaving delete mode always clears every selection, so the count
                    // restarts at zero.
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
        // Delete stays unclickable until at least one device is checked.
        binding.ivDeviceDelete.isClickable = selectedCount > 0
    }

    /**
     * Update title bar UI based on delete mode
     */
    private fun updateTitleBarUI(isDelete: Boolean) {
        val vb = binding

        DeviceDataManager.setDeleteMode(isDelete)
        // 更新 UI 元素可见性
        vb.devicesRefresh.isEnabled = !isDelete
        vb.ivHomeSettings.visibility = DeviceDataManager.getVisibilityByBoolean(!isDelete)
        vb.ivDeviceAdd.visibility = DeviceDataManager.getVisibilityByBoolean(!isDelete)

        vb.ivCloseDeleteMode.visibility = DeviceDataManager.getVisibilityByBoolean(isDelete)
        vb.ivDeviceDelete.visibility = DeviceDataManager.getVisibilityByBoolean(isDelete)
        // Delete starts unclickable in both modes; refreshSelectedDevice enables it once something
        // is checked.
        vb.ivDeviceDelete.isClickable = false
        vb.selectedDeviceTitle.visibility = DeviceDataManager.getVisibilityByBoolean(isDelete)

        // 重置选中数量标题
        vb.selectedDeviceTitle.text = getString(R.string.title_delete_count, 0)
    }


    /**
     * 从数据库读取设备连接记录
     */
    private suspend fun getDeviceConnectList(): List<DeviceConnectEntity> {
        // Returns an empty list when the fragment is not attached, because requireContext would
        // throw.
        if (isAdded) {
            return BleMicDb.getInstance(requireContext()).deviceConnectDao().queryAll()
        }
        return mutableListOf()
    }

    @Subscribe
    fun onEvent(event: DeviceDetachedEvent?) {
        LogUtil.d(TAG) { "onEvent: 设备已经断开连接" }
        // The serial is read before hlUsbDevice is cleared, so the detach mark still carries the
        // departing device's serial.
        FirmwareUpgradeRecoveryCoordinator.markHomeUsbDetached("usb_detached", getCurrentUsbDeviceSn())
        hlUsbDevice = null
        clearUsbPreferredAutoBleSuppression("usb_detached")

        // After a detach the next USB attach is allowed to auto-route again. The rebooting flag is
        // also cleared so that the attach is not skipped.
        DeviceConnectVariable.setIsUsbNeedReconnect(true)
        DeviceConnectVariable.setIsDeviceRebooting(false)
        
        // 更新设备列表（移除USB设备）
        updateDeviceListUI(null)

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
        HlDevice.productId = productId
        LogUtil.d(TAG) { String.format("productId = %d, vendorId = %d", productId, vendorId) }

        // BLE auto scan stops as soon as USB appears, so BLE and USB auto navigation do not race.
        stopAutoBleScan("usb_attached")
        // USB routing is possible only for a C6201 home or upgrade product, or a product that has
        // a USB page intent. Without a context it is never possible.
        val canStartUsbRoute = context?.let { ctx ->
            ServiceManager.c6201().isHomeProduct(productId) ||
                ServiceManager.c6201().isUpgradeProduct(productId) ||
                OpenPageHelper.obtainUsbPageIntent(ctx, productId) != null
        } ?: false

        // While the device is rebooting, the attach does not replace the current USB device or
        // update the list.
        if (!DeviceConnectVariable.isDeviceRebooting()) {
            hlUsbDevice = device
            // 更新设备列表（包括USB状态更新）
            updateDeviceListUI(device)
        }

        if (is6201UsbDevice(productId)) {
            checkAndRequestDeviceInfoIfNeed()
        }

        LogUtil.i(TAG) {
            "DeviceAttachedEvent isConnect = ${DeviceHandleManager.isConnect()} canStartUsbRoute = $canStartUsbRoute isUsbNeedReconnect = ${DeviceConnectVariable.isUsbNeedReconnect()} isDeviceRebooting = ${DeviceConnectVariable.isDeviceRebooting()}"
        }

        // Auto-routes only when no BLE handle connection exists, a route is possible, reconnect is
        // requested, and no reboot is in progress.
        if (!DeviceHandleManager.isConnect() && canStartUsbRoute && DeviceConnectVariable.isUsbNeedReconnect() && !DeviceConnectVariable.isDeviceRebooting()) {
            tryAutoRouteToUsbDevice(device, "usb_reconnect")
        }
    }

    private fun checkBleDevices() {
        if (!checkPermissions()) {
            LogUtil.i(TAG) { "skip checkBleDevices because permissions are not granted" }
            return
        }
        // Scan config values are passed as they stand.
        deviceScan.init(
            BleConfigInfo.BleScanConfigInfo(
                listOf(2),
                10001,
                BleMomaSearchWithResultFragment.SCAN_UUID_6701,
                7
            )
        )
        autoBleScanListener = AutoBleScanListener(this)
        // The listener is kept in a field so it can later be cleared and stopped by
        // stopAutoBleScan.
        ServiceManager.bleService().startBleScan(autoBleScanListener!!)
    }

    private fun onAutoBleScanning(bleDevice: SyraLixBleDeviceInfo?) {
        // An active share flow blocks auto navigation, but scanning continues. The other two
        // guards stop the scan, because their state makes further results useless.
        if (ShareAutoNavigationGuard.isShareFlowActive) {
            LogUtil.i(TAG) { "ignore auto BLE scan result because share flow is active" }
            return
        }
        if (!DeviceConnectVariable.isBleNeedReconnect()) {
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
        // Work runs on a cached pool thread, off the scan callback thread.
        ThreadUtils.executeByCached(IsHasBleToConnectTask(bleDevice, this))
    }


    /**
     * Update banners with URL sources
     * 只更新Banner，不更新设备列表
     */
    private fun updateBanners(urlSources: ArrayList<MediaItem>?) {
        // Null or empty sources keep whatever the banner already shows.
        if (urlSources.isNullOrEmpty()) return

        requireActivity().runOnUiThread {
            // Checked on the UI thread, since the fragment may be destroyed between posting and
            // running.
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

    private fun forwardTouchToNoDeviceImageBanner(event: MotionEvent): Boolean {
        // A copy is dispatched and then recycled, so the caller's event stays untouched and
        // reusable.
        val forwardedEvent = MotionEvent.obtain(event)
        binding.connectNoDevAd.dispatchTouchEvent(forwardedEvent)
        forwardedEvent.recycle()
        return true
    }

}
