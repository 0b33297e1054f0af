/*
 * Keeps the runtime view of a C6118 receiver and its two mics. Heartbeats are copied into
 * C6118DeviceInfoRuntimeData, and version and SN lookups for each device are paced by retry state
 * held here. A caller asks prepareDeviceInfoRequest what to query, sends that query, and reports
 * the answers through updateDeviceVersion and updateDeviceSn, which reset the counters. A
 * heartbeat that shows a mic offline wipes that mic's stored info and retry state, so its queries
 * start over when it reconnects.
 */
package com.syralix.larkc1.c6118.data.runtime

import com.syralix.larkc1.c6118.data.C6118BatteryPolicy
import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareUpgradeCoordinator
import com.syralix.protocol.core.sound.entity.Protocol6118Data
import com.syralix.util.LogUtil

/**
 * Unforced requests for a field stop once its counter reaches this. Counts 0 to 3 pass, so a field
 * gets at most four tries between good answers.
 */
private const val MAX_REQUEST_RETRY_COUNT = 4
private const val TAG = "C6118RuntimeManager"

object C6118DeviceRuntimeManager {
    var heartBeatData: Protocol6118Data.HeartInfo? = null
        private set

    /**
     * Holds retry state for each device, created lazily by getOrPut. An entry removed by
     * clearDeviceInfo or release starts again at zero counts.
     */
    private val requestStateMap = LinkedHashMap<C6118RuntimeDevice, C6118DeviceInfoRequestState>()

    fun release() {
        LogUtil.d(TAG) { "release 6118 runtime cache" }
        heartBeatData = null
        requestStateMap.clear()
        C6118DeviceInfoRuntimeData.release()
    }

    fun updateHeartInfo(heartInfo: Protocol6118Data.HeartInfo) {
        heartBeatData = heartInfo
        C6118DeviceInfoRuntimeData.isTx1Online = heartInfo.tx1Online
        C6118DeviceInfoRuntimeData.isTx2Online = heartInfo.tx2Online
        C6118DeviceInfoRuntimeData.tx1Battery = heartInfo.tx1Battery
        C6118DeviceInfoRuntimeData.tx2Battery = heartInfo.tx2Battery
        C6118DeviceInfoRuntimeData.isTx1Charging = heartInfo.tx1Charging
        C6118DeviceInfoRuntimeData.isTx2Charging = heartInfo.tx2Charging
        C6118DeviceInfoRuntimeData.rxCamBattery = heartInfo.rxCamBattery
        C6118DeviceInfoRuntimeData.isRxCamCharging = heartInfo.rxCamCharging
        // The camera battery is judged low whether or not anything is online. Each mic is judged
        // low only while it is online, so an offline mic never shows a low-battery flag.
        C6118DeviceInfoRuntimeData.isRxCamLowBat = C6118BatteryPolicy.isLowBattery(heartInfo.rxCamBattery)
        C6118DeviceInfoRuntimeData.isTx1LowBat = heartInfo.tx1Online && C6118BatteryPolicy.isLowBattery(heartInfo.tx1Battery)
        C6118DeviceInfoRuntimeData.isTx2LowBat = heartInfo.tx2Online && C6118BatteryPolicy.isLowBattery(heartInfo.tx2Battery)
        // An offline mic loses its SN and version here, and its retry counters are dropped along
        // with them.
        if (!heartInfo.tx1Online) {
            clearDeviceInfo(C6118RuntimeDevice.TX1)
        }
        if (!heartInfo.tx2Online) {
            clearDeviceInfo(C6118RuntimeDevice.TX2)
        }
        LogUtil.d(TAG) { "心跳数据更新数据：\n" +
                "  mic1在线状态=${heartInfo.tx1Online}\n" +
                "  mic2在线状态=${heartInfo.tx2Online}\n" +
                "  RX音量协议值(0-based)=${heartInfo.voiceLevel}\n" +
                "  指示灯开关(心跳上报)=${heartInfo.lightOpen}\n" +
                "  降噪等级=${heartInfo.noiseLevel}\n" +
                "  mic自动关机=${heartInfo.autoPowerOffOpen}\n" +
                "  mic1静音状态=${heartInfo.tx1Muted}\n" +
                "  mic2静音状态=${heartInfo.tx2Muted}\n" +
                "  mic1充电状态=${heartInfo.tx1Charging}\n" +
                "  mic2充电状态=${heartInfo.tx2Charging}\n" +
                "  rx相机电量=${heartInfo.rxCamBattery}\n" +
                "  rx相机充电状态=${heartInfo.rxCamCharging}" }
    }

    /**
     * Returns null when a mic is offline and force is not set, or when no field is pending. A
     * field is asked for if it is missing and still under the retry cap. Force lifts both the
     * offline check and the cap, and forceVersionRefresh asks for the version even when one is
     * stored. Example: TX1 is online with no SN and snRetryCount is 3, so the SN is requested and
     * the count becomes 4. The next unforced call then skips the SN.
     */
    fun prepareDeviceInfoRequest(
        device: C6118RuntimeDevice,
        force: Boolean = false,
    ): C6118DeviceInfoRequest? {
        if (!force && isTxDevice(device) && !isTxOnline(device)) {
            return null
        }

        val info = currentDeviceInfo(device)
        val state = requestStateMap.getOrPut(device) { C6118DeviceInfoRequestState() }
        val request =
            C6118DeviceInfoRequest(
                device = device,
                requestVersion = state.forceVersionRefresh ||
                    shouldRequestVersion(info?.swVersion, state.versionRetryCount, force),
                requestSn = shouldRequestText(info?.sn, state.snRetryCount, force),
            )
        // Counters move only when a request is actually returned.
        if (!request.hasPendingField()) {
            return null
        }

        if (request.requestVersion) {
            state.versionRetryCount++
        }
        if (request.requestSn) {
            state.snRetryCount++
        }
        LogUtil.i(TAG) {
            "prepareDeviceInfoRequest device=${device.name}, deviceType=${device.deviceType}, " +
                "force=$force, currentInfo=$info, requestVersion=${request.requestVersion}, " +
                "requestSn=${request.requestSn}, versionRetryCount=${state.versionRetryCount}, " +
                "snRetryCount=${state.snRetryCount}"
        }
        return request
    }

    fun updateDeviceVersion(
        deviceType: Int,
        version: String,
    ) {
        // A blank or zero-valued version leaves both the stored info and the retry state
        // untouched, so the version stays eligible for another request.
        if (isVersionMissing(version)) {
            LogUtil.i(TAG) { "updateDeviceVersion ignored invalid version deviceType=$deviceType, version='$version'" }
            return
        }
        // updateDeviceInfo and fromDeviceType both drop unknown device types, so an unknown type
        // changes nothing.
        updateDeviceInfo(deviceType) { it.copy(swVersion = version) }
        val device = C6118RuntimeDevice.fromDeviceType(deviceType) ?: return
        val state = requestStateMap.getOrPut(device) { C6118DeviceInfoRequestState() }
        // A good answer resets the counter and ends any forced refresh that updateDeviceSn set.
        state.versionRetryCount = 0
        state.forceVersionRefresh = false
    }

    /**
     * Stores a non-blank SN and resets the SN retry counter. For a mic whose valid version was
     * stored while its SN was still blank, it also sets forceVersionRefresh, so the next request
     * asks for the version again whatever the retry count is.
     */
    fun updateDeviceSn(
        deviceType: Int,
        sn: String,
    ) {
        if (sn.isBlank()) {
            LogUtil.i(TAG) { "updateDeviceSn ignored blank sn deviceType=$deviceType" }
            return
        }
        val device = C6118RuntimeDevice.fromDeviceType(deviceType) ?: return
        updateDeviceInfo(deviceType) { info ->
            // A version stored before the SN arrived is requested again
            if (shouldRefreshVersionOnSnConfirmed(device, info, sn)) {
                val state = requestStateMap.getOrPut(device) { C6118DeviceInfoRequestState() }
                state.versionRetryCount = 0
                state.forceVersionRefresh = true
                LogUtil.i(TAG) {
                    "refresh pre-sn version device=${device.name}, oldSn='${info.sn}', " +
                        "newSn='$sn', oldVersion='${info.swVersion}'"
                }
            }
            info.copy(sn = sn)
        }
        requestStateMap.getOrPut(device) { C6118DeviceInfoRequestState() }.snRetryCount = 0
    }

    /**
     * True only for TX1 or TX2 when the stored version is valid and the stored SN is null or
     * blank. The RX never triggers a refresh.
     */
    private fun shouldRefreshVersionOnSnConfirmed(
        device: C6118RuntimeDevice,
        info: C6118RuntimeDeviceInfo,
        newSn: String,
    ): Boolean {
        if (!isTxDevice(device)) {
            return false
        }
        val version = info.swVersion
        if (isVersionMissing(version)) {
            return false
        }
        return info.sn.isNullOrBlank() && newSn.isNotBlank()
    }

    private fun clearDeviceInfo(device: C6118RuntimeDevice) {
        // Writes a fresh copy back rather than changing the map returned by currentDeviceInfoMap.
        // The entry is replaced by a record that holds only the device type; it is not removed.
        val next = LinkedHashMap(C6118DeviceInfoRuntimeData.currentDeviceInfoMap())
        next[device.deviceType] = C6118RuntimeDeviceInfo(deviceType = device.deviceType)
        requestStateMap.remove(device)
        C6118DeviceInfoRuntimeData.replaceDeviceInfoMap(next)
    }

    private fun updateDeviceInfo(
        deviceType: Int,
        transform: (C6118RuntimeDeviceInfo) -> C6118RuntimeDeviceInfo,
    ) {
        val device = C6118RuntimeDevice.fromDeviceType(deviceType) ?: return
        val next = LinkedHashMap(C6118DeviceInfoRuntimeData.currentDeviceInfoMap())
        // A device with no entry starts from a blank record. The copy keeps the stored deviceType
        // equal to the map key.
        val current = next[device.deviceType] ?: C6118RuntimeDeviceInfo(deviceType = device.deviceType)
        val updated = transform(current.copy(deviceType = device.deviceType))
        next[device.deviceType] = updated
        C6118DeviceInfoRuntimeData.replaceDeviceInfoMap(next)
        LogUtil.i(TAG) {
            "updateDeviceInfo device=${device.name}, deviceType=${device.deviceType}, " +
                "sn='${updated.sn}', version='${updated.swVersion}'"
        }
    }

    private fun currentDeviceInfo(device: C6118RuntimeDevice): C6118RuntimeDeviceInfo? {
        return C6118DeviceInfoRuntimeData.currentDeviceInfoMap()[device.deviceType]
    }

    private fun isTxDevice(device: C6118RuntimeDevice): Boolean = device != C6118RuntimeDevice.RX

    /**
     * RX counts as always online, so prepareDeviceInfoRequest never skips it for being offline.
     */
    private fun isTxOnline(device: C6118RuntimeDevice): Boolean =
        when (device) {
            C6118RuntimeDevice.TX1 -> C6118DeviceInfoRuntimeData.isTx1Online
            C6118RuntimeDevice.TX2 -> C6118DeviceInfoRuntimeData.isTx2Online
            C6118RuntimeDevice.RX -> true
        }

    private fun shouldRequestVersion(
        version: String?,
        retryCount: Int,
        force: Boolean,
    ): Boolean = isVersionMissing(version) && (force || retryCount < MAX_REQUEST_RETRY_COUNT)

    private fun shouldRequestText(
        value: String?,
        retryCount: Int,
        force: Boolean,
    ): Boolean = value.isNullOrBlank() && (force || retryCount < MAX_REQUEST_RETRY_COUNT)

    /**
     * A version counts as missing when it is null or blank, or when toVersionInt turns it into 0,
     * with 0 passed as the fallback.
     */
    private fun isVersionMissing(version: String?): Boolean =
        version.isNullOrBlank() || C6118FirmwareUpgradeCoordinator.toVersionInt(version, 0) == 0
}
