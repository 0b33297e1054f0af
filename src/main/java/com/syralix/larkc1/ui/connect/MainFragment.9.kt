package com.syralix.larkc1.ui.connect

import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ThreadUtils
import com.syralix.application.common.base.BaseFragment
import com.syralix.application.httpcommon.http.entites.MediaItem
import com.syralix.application.service.ble.BleDeviceScanListener
import com.syralix.application.service.model.SyraLixBleDeviceInfo
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.earphone.device.BleDeviceBase
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.cleanadapter.CleanAdapter
import com.syralix.larkc1.databinding.FragmentHlConnectBinding
import com.syralix.larkc1.widget.ImagePager
import com.syralix.util.LogUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class MainFragment : BaseFragment<FragmentHlConnectBinding>() {
    companion object

    private lateinit var cleanAdapter: CleanAdapter
    private val pendingBannerActions = mutableListOf<(ImagePager, LinearLayout) -> Unit>()

    private var deviceBannerMediaItems: ArrayList<MediaItem>? = null
    private var noDeviceBannerMediaItems: ArrayList<MediaItem>? = null
    private var noDeviceVideoBannerItem: MediaItem? = null
    private var bannerImagePager: ImagePager? = null
    private var bannerIndicator: LinearLayout? = null

    private var isDestroyed = false
    private var lastKnownEmptyDeviceState: Boolean? = null
    private var hasRequestedNoDeviceBanner = false
    private var hasRequestedDeviceBanner = false

    var loadingJob: Job? = null
    private var firmwareUpgradeRecoveryLoadingJob: Job? = null
    private var pendingAutoBleConnect = false
    private var mClassicConnector: BleDeviceBase? = null

    internal var suppressAutoBleNavigationAfterUsbRoute = false

    fun hideFirmwareUpgradeRecoveryLoading(reason: String) {
        firmwareUpgradeRecoveryLoadingJob?.cancel()
        firmwareUpgradeRecoveryLoadingJob = null
        // When no dialog is showing, only the pending job is cancelled. The reason string is used
        // only for logging a failed dismiss.
        if (!getFirmwareUpgradeRecoveryLoadingDialog().isShowing) {
            return
        }
        try {
            getFirmwareUpgradeRecoveryLoadingDialog().dismiss()
        } catch (e: Exception) {
            LogUtil.e("MainFragment", { "hideFirmwareUpgradeRecoveryLoading: Failed to dismiss dialog, reason=$reason" }, { e })
        }
    }

    private fun markUsbPreferredAutoBleSuppression(reason: String) {
        // Setting and clearing are idempotent. The log line only appears when the state actually
        // changes.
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

    /**
     * Manual navigation consumes every pending automatic route: the running scan, the queued BLE
     * connect, and the USB, BLE and reboot reconnect flags. This stops an automatic route from
     * navigating again afterwards.
     */
    private fun consumeAutoRouteStateForManualNavigation(reason: String) {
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
                // Only checked entries with a non-empty MAC address are deleted, because removal
                // is keyed by address.
                if (info.isChecked && !TextUtils.isEmpty(info.macAddress)) {
                    list.add(info)
                }
            }
            LogUtil.i("MainFragment", { "delete size:: ${list.size}" })
            // The devices are removed on a cached background thread. The list is built beforehand,
            // so the adapter is only read on the calling thread.
            ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Unit>() {
                override fun doInBackground() {
                    for (info in list) {
                        DeviceDataManager.removeDevice(info.macAddress)
                    }
                }

                override fun onSuccess(result: Unit?) = Unit
            })
        }
    }

    private fun getAdapterDeviceList(): List<DeviceHomeShowInfo> {
        val list = mutableListOf<DeviceHomeShowInfo>()
        // Only DeviceHomeShowInfo rows are kept. Any other row type in the adapter is skipped.
        list.addAll(cleanAdapter.allData.filterIsInstance<DeviceHomeShowInfo>())
        return list
    }

    private fun showLoadingDialog(show: Boolean) {
        LogUtil.i("MainFragment", { "showLoadingDialog: $show" })
        val activity: FragmentActivity? = getActivity()
        // Showing a dialog on a detached fragment or a finishing or destroyed activity throws. In
        // that case the whole request, show or hide, is dropped.
        if (!isAdded || isDetached || activity == null || activity.isFinishing || activity.isDestroyed) {
            LogUtil.w("MainFragment", { "showLoadingDialog: Fragment or Activity is not valid, skip showing dialog" })
            return
        }
        // A second show while the dialog is already visible does nothing. This keeps a duplicate
        // show from replacing loadingJob and restarting the 10 s timer.
        if (show && !getLoadingDialog().isShowing) {
            try {
                getLoadingDialog().show()
                // Dismiss the dialog automatically if it is still showing after 10 seconds
                loadingJob = viewLifecycleOwner.lifecycleScope.launch {
                    // The loading dialog closes on its own after 10 000 ms. Because the job runs
                    // in viewLifecycleOwner's scope, it is cancelled when the view is destroyed,
                    // so it never touches a torn-down fragment.
                    delay(10000L)
                    if (isAdded && !isDetached && getLoadingDialog().isShowing) {
                        getLoadingDialog().dismiss()
                        // The job cancels itself once the dialog is gone. Any later dismiss path
                        // can call loadingJob?.cancel() without checking whether the job is still
                        // pending.
                        loadingJob?.cancel()
                    }
                }
            } catch (e: Exception) {
                LogUtil.e("MainFragment", { "showLoadingDialog: Failed to show dialog" }, { e })
            }
            return
        }
        if (!show && getLoadingDialog().isShowing) {
            try {
                getLoadingDialog().dismiss()
                loadingJob?.cancel()
            } catch (e: Exception) {
                LogUtil.e("MainFragment", { "showLoadingDialog: Failed to dismiss dialog" }, { e })
            }
        }
    }

    private fun showBleEnableDialog(isShow: Boolean) {
        if (isShow) {
            getBleEnableDialog().show()
            return
        }
        getBleEnableDialog().dismiss()
    }

    private fun getClassicBluetoothName(device: BluetoothDevice?): String? {
        if (device == null) {
            return null
        }
        val connector = mClassicConnector ?: return null
        // Reading a BluetoothDevice name or address needs BLUETOOTH_CONNECT on newer Android
        // versions. Without the connector or the permission, null is returned instead of
        // attempting the read.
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
        // The listeners are detached before release so that callbacks fired during teardown do not
        // reach this fragment.
        mClassicConnector?.setOnConnectionListener(null)
        mClassicConnector?.setOnDiscoveryListener(null)
        mClassicConnector?.release()
        // The shared DeviceDataManager slot is cleared only when it still holds this fragment's
        // connector. Another owner's connector installed there is left untouched.
        if (DeviceDataManager.classicConnector === mClassicConnector) {
            DeviceDataManager.classicConnector = null
        }
        mClassicConnector = null
    }

    override fun onDestroy() {
        // The flag is set first, so callbacks still arriving during teardown can see that the
        // fragment is going away.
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
        // The binding can already be null here when the view was destroyed before onDestroy. The
        // touch listeners and the ad view are only released if it still exists.
        if (binding != null) {
            getBinding().noDevBannerMaskUp.setOnTouchListener(null)
            getBinding().noDevBannerMaskDown.setOnTouchListener(null)
            getBinding().connectNoDevAd.destroy()
        }
        // The connector is released after the scan is stopped and the listeners are cleared, so no
        // scan result reaches a connector that has already been released.
        releaseClassicConnector()
        super.onDestroy()
    }

    private fun handleNoDeviceVideoBannerTouch(event: MotionEvent?): Boolean {
        return true
    }

    private fun is6201UsbDevice(productId: Int): Boolean {
        // Both the 1032 and 1033 product ids count as this USB device, the same pair that
        // resolveProjectKeyByProductId groups together.
        return productId == 1032 || productId == 1033
    }

    // Maps the boot and app product ids of a device onto one shared project key
    private fun resolveProjectKeyByProductId(productId: Int): Int {
        return when (productId) {
            // For example, product ids 1026 and 1027 both resolve to 101, and 1033 resolves to
            // 1032. Any other id is returned unchanged.
            101, 1026, 1027 -> 101
            1032, 1033 -> 1032
            else -> productId
        }
    }

    /**
     * The listener holds the fragment only weakly. A scanner that outlives the fragment does not
     * keep it in memory, and scan results that arrive after clearHost are ignored.
     */
    private class AutoBleScanListener(fragment: MainFragment) : BleDeviceScanListener {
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
