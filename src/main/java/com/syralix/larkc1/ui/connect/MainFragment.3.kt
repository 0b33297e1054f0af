package com.syralix.larkc1.ui.connect

import android.annotation.SuppressLint
import android.hardware.usb.UsbDevice
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.ActivityUtils
import com.syralix.application.common.base.BaseFragment
import com.syralix.application.device.add.DeviceBlueAddActivity
import com.syralix.application.device.add.event.CancelDialogEvent
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.report.HAnalyticsReportUtils
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.spi.c6201.model.C6201HeartBeatInfo
import com.syralix.application.service.spi.c6201.model.C6201PairedDeviceInfo
import com.syralix.blemic.device.DeviceConnectVariable.ConnectStatus
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.larkc1.databinding.FragmentHlConnectBinding
import com.syralix.larkc1.utils.OpenPageHelper
import com.syralix.larkc1.viewmodel.MainViewModel.MainUiState.ConnectDeviceStatus
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.util.LogUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.MomaDevice

class MainFragment :
    BaseFragment<FragmentHlConnectBinding>() {

    companion object {
        private const val TAG = "MainFragment"
    }

    private val connectTypeMap: LinkedHashMap<String, String> = LinkedHashMap()
    private var currentPairedSubDevices: List<C6201PairedDeviceInfo>? = null
    private var momaDevice: MomaDevice? = null
    private var disConnectOccurred: Boolean = false
    var hlUsbDevice: UsbDevice? = null
    private var startConnectTime: Long = 0
    private var pendingAutoBleConnect: Boolean = false
    private var suppressAutoBleNavigationAfterUsbRoute: Boolean = false


    @SuppressLint("RepeatOnLifecycleWrongUsage")

    override fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                initObserver1Collect()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                initObserver2Collect()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                initObserver3Collect()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                initObserver4Collect()
            }
        }
    }

    private fun handleConnectStatus(it: ConnectDeviceStatus) {
        when (it.status) {
            ConnectStatus.CONNECT_SUCCESS, ConnectStatus.CONNECT_SUCCESS_NOT_REQUIRE -> {
                // An auto BLE connect that lands while a USB device should take priority is torn
                // down: the scan stops and the BLE link is dropped, so no BLE page opens over the
                // USB route.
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
                // Once the USB route has won this round, a late auto BLE success only clears the
                // pending flag and refreshes the list; it must not navigate.
                if (pendingAutoBleConnect && suppressAutoBleNavigationAfterUsbRoute) {
                    LogUtil.i(TAG) {"ignore auto BLE page navigation because USB route already won the current round"}
                    pendingAutoBleConnect = false
                    showLoadingDialog(false)
                    updateDeviceListUI(hlUsbDevice)
                    return
                }
                LogUtil.i(TAG) { "connect state ${it.status}" }
                // The success event is reported before connect_time is added to the map, so only
                // the timing event carries the elapsed milliseconds.
                HAnalyticsReportUtils.getInstance()?.report("deviceconnect_success", connectTypeMap)
                // Elapsed time since startConnectTime; for example a start at 10_000 and success
                // at 12_500 reports "2500".
                connectTypeMap["connect_time"] = (System.currentTimeMillis() - startConnectTime).toString()
                HAnalyticsReportUtils.getInstance()
                    ?.report("deviceconnect_time", connectTypeMap)
                // CONNECT_SUCCESS_NOT_REQUIRE takes the same path but shows no success toast.
                if (it.status == ConnectStatus.CONNECT_SUCCESS) {
                    showConnectSuccessToastIfAllowed()
                }
                // Runs after a 500 ms delay, so the navigation checks below see state as it stands
                // then, not at the moment of the callback.
                lifecycleScope.launch {
                    delay(500)


                    showLoadingDialog(false)
                    ServiceManager.bleService().setBle(true)
                    momaDevice?.let { device ->

                        updateDeviceConnectDao(device)

                        EventBus.getDefault().post(CancelDialogEvent(device, true))

                        HlDevice.productId =
                            OpenPageHelper.getProductIdByDeviceType(device.deviceType)
                        // Without a context, such as when the fragment is detached, the page
                        // opening and activity finishing are skipped, but the pending flag is
                        // still cleared below.
                        context?.let { ctx ->
                            if (!ServiceManager.c6201().isHomeDeviceType(device.deviceType)) {
                                OpenPageHelper.obtainBleIntentByDeviceType(
                                    ctx, device.deviceType
                                )?.let { intent ->
                                    if (shouldBlockAutoDevicePageNavigation("ble_connect_success")) {
                                        // Leaves only the intent lambda, so the add, USB and model
                                        // activities stay open when navigation is blocked.
                                        return@let
                                    }
                                    ActivityUtils.startActivity(intent)
                                    // The new page is started before the add, USB and model
                                    // activities are finished, which avoids an empty gap between
                                    // screens.
                                    delay(100)
                                    ActivityUtils.finishActivity(DeviceBlueAddActivity::class.java)
                                    ActivityUtils.finishActivity(UsbConnectActivity::class.java)
                                    ActivityUtils.finishActivity(DeviceModelActivity::class.java)

                                }
                            } else {
                                // Home device types open the home screen instead of a per-type BLE
                                // page, behind the same navigation block.
                                if (shouldBlockAutoDevicePageNavigation("ble_connect_success")) {
                                    return@let
                                }
                                ServiceManager.c6201().startHome(
                                    ctx,
                                    HlDevice.productId,
                                    ServiceManager.globalService().deviceInfo().bleDevice?.deviceSN
                                )
                                delay(100)
                                ActivityUtils.finishActivity(DeviceBlueAddActivity::class.java)
                                ActivityUtils.finishActivity(UsbConnectActivity::class.java)
                                ActivityUtils.finishActivity(DeviceModelActivity::class.java)

                            }

                        }

                    }

                    // Cleared only after the delayed navigation, so the auto-connect guards above
                    // still apply to a second success that arrives during the delay.
                    pendingAutoBleConnect = false

                    updateDeviceListUI(hlUsbDevice)

                }
            }

            ConnectStatus.CONNECT_FAIL -> {
                pendingAutoBleConnect = false
                HAnalyticsReportUtils.getInstance()?.report("deviceconnect_fail", connectTypeMap)
                // When the guide screen is on top, the failure is recorded as a disconnect and the
                // timeout toast is shown instead of the plain failure toast.
                if (ServiceManager.c6201().isGuideTop(requireContext())) {
                    disConnectOccurred = true
                    showTimeoutToastIfNeeded()
                } else {
                    showConnectFailToastIfAllowed()
                }
                showLoadingDialog(false)
                // Tells listeners the dialog for this device ended without success.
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
     * With no pending share request, startup continues into the automatic device flow and may scan
     * BLE; with one, scanning stops so the share can be handled first.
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
     * Unlike startup, a foreground return with no pending share starts no device flow.
     */
    fun evaluatePendingShareRoutingOnForegroundHome() {
        if (!ServiceManager.c6201().hasPendingShareRequest()) {
            return
        }
        stopAutoBleScan("foreground_home_pending_share")
        ServiceManager.c6201().markPendingShareReady("foreground_home_ready")
    }

    private fun handleDeviceInfoData(data: HLSoundDeviceInfoEntity) {
        LogUtil.d(TAG) { "handleDeviceInfoData: deviceType=${data.deviceType}, sn=${data.sn}" }
        // Only a sound card master reply with a non-blank serial refreshes the list; other device
        // info is logged and ignored.
        if (data.deviceType == DeviceControlConstant.DeviceType.SOUND_CARD_MASTER.value && data.sn.isNotBlank()) {
            updateDeviceListUI(hlUsbDevice)
        }
    }

    private fun handleHeartBeatData(data: HLSoundHeartEntity) {
        // While in delete mode, heartbeats are dropped, so the list stays as the user is editing
        // it and the paired sub-devices keep their last values.
        if (DeviceDataManager.isDeleteMode) {
            LogUtil.e(TAG) { "删除模式，不更新设备列表" }
            return
        }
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
                rcIsLowVabt = data.rcIsLowVabt
            )
        )

        updateDeviceListUI(hlUsbDevice)
    }

}
