/*
 * Changes the base USB device-control ViewModel for one device family. MAC and performance-mode
 * queries go to the parent only when HlDevice reports a 6108 device. The handle* methods take
 * serial-number, MAC and performance-mode values, store them in HlDevice, and push a version
 * record to DeviceDataManager. For 6108 devices they also reconcile the serial number and the
 * performance mode with the server inside viewModelScope coroutines. A MAC result then triggers
 * getPerformanceMode, whose result returns through handlePerformanceMode. Any change made through
 * setPerformanceMode is also reported to analytics.
 */
package com.syralix.larkc1.viewmodel

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.syralix.application.common.protocol.Product
import com.syralix.application.common.protocol.Protocol.HLDeviceType
import com.syralix.application.common.util.SPUtils
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.http.HttpRepository
import com.syralix.application.httpcommon.http.entites.DeviceMacBindInfo
import com.syralix.application.httpcommon.report.HAnalyticsReportUtils
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.blemic.operation.MicDeviceInfo
import com.syralix.usbmic.viewmodel.UsbDeviceControlViewModel
import com.syralix.util.LogUtil

import kotlinx.coroutines.launch

class HLDevice6302ViewModel : UsbDeviceControlViewModel() {

    /**
     * For devices other than the 6108, this method does nothing: no MAC request is sent.
     */
    override fun getMac(deviceType: HLDeviceType) {
        if (HlDevice.is6108Device()) {
            super.getMac(deviceType)
        }
    }

    override fun getPerformanceMode() {
        if (HlDevice.is6108Device()) {
            super.getPerformanceMode()
        }
    }

    /**
     * The parent call runs first, then the analytics report. Server-driven changes from
     * handlePerformanceMode also pass through here, so they are reported too.
     */
    override fun setPerformanceMode(isOpen: Boolean) {
        super.setPerformanceMode(isOpen)
        reportPerformanceModeSetCmd(isOpen)
    }

    /**
     * The serial number is stored even for an unknown type. The version record is built only for
     * known types, from the stored MAC and version, with empty strings when either is missing.
     */
    fun handleDeviceSn(context: Context, deviceType: HLDeviceType, deviceSn: String) {
        LogUtil.d(TAG) { "handleDeviceSn: deviceType = $deviceType, deviceSn = $deviceSn" }
        HlDevice.setSn(DeviceDataManager.getPostProtocolDeviceType(deviceType), deviceSn)
        if (deviceType != HLDeviceType.HL_DEVICE_TYPE_UNKNOWN) {
            val deviceMac: String = HlDevice.getMac(DeviceDataManager.getPostProtocolDeviceType(deviceType))
                ?: ""
            val version: String = HlDevice.getVersion(DeviceDataManager.getPostProtocolDeviceType(deviceType))
                ?: ""
            DeviceDataManager.updateVersionInfoList(
                context,
                deviceType,
                MicDeviceInfo.DeviceVersionResponse(3, deviceType.ordinal, true, deviceSn, deviceMac, version, 0, "", 1)
            )
        }
    }

    fun handleDeviceMac(context: Context, deviceType: HLDeviceType, deviceMac: String) {
        LogUtil.d(TAG) { "handleDeviceMac: deviceType = $deviceType, deviceMac = $deviceMac" }
        HlDevice.setMac(DeviceDataManager.getPostProtocolDeviceType(deviceType), deviceMac)
        if (deviceType != HLDeviceType.HL_DEVICE_TYPE_UNKNOWN) {
            // The cache file name contains the product name, so each product keeps its own
            // MAC-to-serial map.
            val spUtils = SPUtils.getInstance("mac_map_sn_on_" + Product.getProductNameV2(HlDevice.productId))
            var deviceSn: String = HlDevice.getSn(DeviceDataManager.getPostProtocolDeviceType(deviceType)) ?: ""
            // Read before the coroutine starts, so the fallback uses the cached serial as it was
            // at this moment.
            val deviceSnOld: String = spUtils.getString(deviceMac, "") ?: ""
            viewModelScope.launch {
                if (HlDevice.is6108Device()) {
                    HttpRepository.reportDeviceMac(deviceMac, deviceSn)
                    val macResponse: DeviceMacBindInfo.Response? = HttpRepository.getDeviceMacBindInfo(deviceMac)
                    val bindSn: String? =
                        if (macResponse != null) macResponse.deviceSn else null
                    // A non-empty serial bound on the server wins and is cached under this MAC.
                    // Without one, a cached serial is used. Failing both, the serial already held
                    // in HlDevice is kept.
                    if (bindSn != null && bindSn.isNotEmpty()) {
                        deviceSn = bindSn
                        spUtils.put(deviceMac, deviceSn)
                    } else if (deviceSnOld.isNotEmpty()) {
                        deviceSn = deviceSnOld
                    }
                    HlDevice.setSn(DeviceDataManager.getPostProtocolDeviceType(deviceType), deviceSn)
                }
                val version: String = HlDevice.getVersion(DeviceDataManager.getPostProtocolDeviceType(deviceType))
                    ?: ""
                DeviceDataManager.updateVersionInfoList(
                    context,
                    deviceType,
                    MicDeviceInfo.DeviceVersionResponse(3, deviceType.ordinal, true, deviceSn, deviceMac, version, 0, "", 1)
                )
            }
        }
        // This runs straight away and does not wait for the coroutine above. For devices other
        // than the 6108, getPerformanceMode does nothing.
        getPerformanceMode()
    }

    /**
     * A one-shot guard, so the server configuration is applied at most once per ViewModel
     * instance.
     */
    private var hasSetPerformanceMode: Boolean = false

    fun handlePerformanceMode(isOpen: Boolean) {
        LogUtil.d(TAG) { "handlePerformanceMode: $isOpen" }
        // The flag is set before the network call. If the call returns null, the configuration is
        // not fetched again. For example, if the device reports false and the server says true,
        // setPerformanceMode(true) runs once.
        if (HlDevice.is6108Device() && !hasSetPerformanceMode) {
            hasSetPerformanceMode = true
            viewModelScope.launch {
                val configOpen: Boolean? = HttpRepository.getPerformanceModeConfig()
                if (configOpen != null) {
                    // Only apply the server configuration when it differs from the device state
                    if (isOpen != configOpen) {
                        setPerformanceMode(configOpen)
                    }
                }
            }
        }
    }

    /**
     * Sends "1" or "0" under the "command_issuance" key. It sends nothing when no analytics
     * instance is available.
     */
    private fun reportPerformanceModeSetCmd(isOpen: Boolean) {
        LogUtil.d(TAG) { "reportPerformanceModeSetCmd: $isOpen" }
        val report: HAnalyticsReportUtils? = HAnalyticsReportUtils.instance
        if (report != null) {
            val params = LinkedHashMap<String, String>()
            params.put("command_issuance", if (isOpen) "1" else "0")
            report.report("enhanced_mode_set", params)
        }
    }
}
