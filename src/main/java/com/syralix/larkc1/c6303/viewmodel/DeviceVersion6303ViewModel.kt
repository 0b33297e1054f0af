/*
 * Runs a two-step firmware version check for a device that has two systems, numbered 0 and 1 and
 * picked from the heartbeat's deviceMode. A CheckDeviceVersion intent clears the cached result and
 * requests the version of the system the heartbeat reports. The first reply is compared with the
 * connected devices by checkDeviceVersions, published as UI state, and then triggers a request for
 * the other system. The second reply arrives while a result is cached, so it is merged into that
 * result device by device and published again. Whether lastCheckResult is null is the only thing
 * that tells the two replies apart, so the order of these steps must be kept.
 */
package com.syralix.larkc1.c6303.viewmodel

import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.viewmodel.uistate.FirmwareUpgrade6303UiState
import com.syralix.larkc1.c6303.viewmodel.userintent.FirmwareUpgrade6303Intent
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerEntity
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerResponseEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * 固件升级页面 ViewModel，负责发起设备版本查询并下发检查结果。
 */
class DeviceVersion6303ViewModel : BaseViewModel6303<FirmwareUpgrade6303Intent>() {

    /**
     * 当前正在查询的系统：0=4T4R, 1=2T2R
     */
    private var currentCheckVerSys = 0

    /**
     * 上一次检查结果，包含云端对比后的固件列表。
     */
    private var lastCheckResult: DeviceVersionCheckResult? = null

    /**
     * Filled from getDeviceConnectedList on each first reply, and cleared first so that devices
     * from an earlier check do not carry over.
     */
    private val deviceUpdateList = mutableListOf<VersionData>()

    override suspend fun handleUserIntent(intent: FirmwareUpgrade6303Intent) {
        when (intent) {
            is FirmwareUpgrade6303Intent.StartHeartIntent -> startHeartLoop()

            is FirmwareUpgrade6303Intent.StopHeartIntent -> stopHeartLoop()

            is FirmwareUpgrade6303Intent.CheckDeviceVersion -> {
                LogUtil.i(TAG) { "CheckDeviceVersion " }
                getFirmwareVer()
            }

            else -> {}
        }

    }

    private suspend fun getFirmwareVer() {
        // Suspends until a non-null heartbeat exists, so no request is sent before one has
        // arrived.
        val heartInfo = Device6303DataManager.heartBeatDataFlow.filterNotNull().first()
        currentCheckVerSys = heartInfo.deviceMode.toInt()
        LogUtil.i(TAG) { "getFirmwareVer request currentSys=$currentCheckVerSys deviceMode=${heartInfo.deviceMode}" }
        // Must be cleared before the request goes out. If it still held a result, the reply would
        // be routed to mergeOtherSysVersion and merged into the old data.
        lastCheckResult = null
        obtainMessenger().getFirmwareVer(HLGetFirmwareVerEntity(heartInfo.deviceMode))
    }

    /**
     * Picks the system opposite the heartbeat's mode: mode 1 gives 0, and any other mode gives 1.
     * Example: with mode 1, the first request is for system 1 and this one is for system 0, so the
     * merge takes the currentCheckVerSys == 0 branch.
     */
    private suspend fun getOtherSysFirmwareVer() {
        val heartInfo = Device6303DataManager.heartBeatDataFlow.filterNotNull().first()
        // 切换到另一个系统
        val otherSys: Byte = if (heartInfo.deviceMode == 1.toByte()) 0 else 1
        currentCheckVerSys = otherSys.toInt()
        LogUtil.i(TAG) { "getOtherSysFirmwareVer request otherSys=$otherSys currentDeviceMode=${heartInfo.deviceMode}" }
        obtainMessenger().getFirmwareVer(HLGetFirmwareVerEntity(otherSys))
    }

    private suspend fun setDevicesVersion(data: HLGetFirmwareVerResponseEntity) {
        deviceUpdateList.clear()
         deviceUpdateList.addAll(getDeviceConnectedList())
        LogUtil.i(TAG) {
            "setDevicesVersion start currentCheckVerSys=$currentCheckVerSys deviceUpdateCount=${deviceUpdateList.size} payloadDeviceCount=${data.list.size}"
        }
        // The local name shadows the field but refers to the same list object.
        val deviceUpdateList = this.deviceUpdateList
        val checkResult = checkDeviceVersions(data, deviceUpdateList)
        lastCheckResult = checkResult
        // This state shows the first-reply result before the other system's reply adjusts it.
        sendUiState {
            FirmwareUpgrade6303UiState.DeviceCheckUpgradeInfo(
                checkResult.deviceFirmwareList,
                checkResult.hotShoeFirmware
            )
        }
        // Called only after lastCheckResult is set, so the reply to this request is routed to the
        // merge branch.
        getOtherSysFirmwareVer()

    }

    private fun mergeOtherSysVersion(data: HLGetFirmwareVerResponseEntity) {
        val cached = lastCheckResult
        // handleNotification only calls this when a result is cached, so this guard covers other
        // callers.
        if (cached == null) {
            LogUtil.w(TAG) { "mergeOtherSysVersion skip: lastCheckResult is null" }
            return
        }
        LogUtil.i(TAG) {
            "mergeOtherSysVersion start currentCheckVerSys=$currentCheckVerSys cachedFirmwareCount=${cached.deviceFirmwareList.size} otherSysDeviceCount=${data.list.size}"
        }
        data.list.forEach { otherInfo ->
            LogUtil.i(TAG) {
                "mergeOtherSysVersion otherSysDevice id=${otherInfo.id} version=${otherInfo.getVersionString()}"
            }
        }
        // Items are matched to the reply by deviceId. A device missing from the reply gets an
        // empty version string, and that string is passed to checkDeviceUpgrade unchanged.
        val mergedList = cached.deviceFirmwareList.map { existingItem ->
            // 从对侧返回中找到相同 id 的设备
            val otherInfo = data.list.firstOrNull { it.id == existingItem.deviceId }
            val otherVer = otherInfo?.let { it.getVersionString() } ?: ""
            // currentCheckVerSys: 0=4T4R, 1=2T2R
            if (currentCheckVerSys == 0) {
                // 当前查的是 4T4R (系统1)，otherVer 是系统2(2T2R) 的版本
                // info 是系统1 的信息，info2t2r 是系统2 的信息
                val cloudVer1 = existingItem.info.versionName
                val needUpgrade = checkDeviceUpgrade(cloudVer1, otherVer)
                LogUtil.i(TAG) {
                    "mergeOtherSysVersion[4t4r] deviceId=${existingItem.deviceId} deviceName=${existingItem.deviceName} cloudVer=${cloudVer1} deviceVer=$otherVer needUpgrade=$needUpgrade action=${if (needUpgrade) "keep" else "clear info"}"
                }
                if (!needUpgrade) {
                    // When no upgrade is needed, this branch returns a copy with an empty
                    // DownloadResponse in place of info. The cached item itself is left unchanged.
                    existingItem.copy(info = DownloadResponse("", "", "", 0, "", 0, "", 0, 0, ""))
                } else {
                    existingItem
                }
            } else {
                // 当前查的是 2T2R (系统2)，otherVer 是系统1(4T4R) 的版本
                val cloudVer2 = existingItem.info2t2r?.versionName
                val needUpgrade = checkDeviceUpgrade(cloudVer2, otherVer)
                LogUtil.i(TAG) {
                    "mergeOtherSysVersion[2t2r] deviceId=${existingItem.deviceId} deviceName=${existingItem.deviceName} cloudVer=$cloudVer2 deviceVer=$otherVer needUpgrade=$needUpgrade action=${if (needUpgrade) "keep" else "clear info2t2r"}"
                }
                // 不需要升级时清除 2T2R 系统的版本信息
                existingItem.apply {
                    // This branch instead sets info2t2r to null on the existing item in place. The
                    // object also held by the earlier cached list is therefore changed as well.
                    if (!needUpgrade) {
                        info2t2r = null
                    }
                }
            }
        }.toMutableList()
        // copy keeps hotShoeFirmware from the first reply and replaces only the list.
        val updatedResult = cached.copy(deviceFirmwareList = mergedList)
        lastCheckResult = updatedResult
        updatedResult.deviceFirmwareList.forEach { firmware ->
            LogUtil.i(TAG) {
                "mergeOtherSysVersion merged deviceId=${firmware.deviceId} deviceName=${firmware.deviceName} info.versionName=${firmware.info.versionName} info2t2r.versionName=${firmware.info2t2r?.versionName} isNeedUpgrade=${firmware.isNeedUpgrade}"
            }
        }
        // Publishes the merged list, replacing the state sent after the first reply.
        sendUiState {
            FirmwareUpgrade6303UiState.DeviceCheckUpgradeInfo(
                updatedResult.deviceFirmwareList,
                updatedResult.hotShoeFirmware
            )
        }
    }

    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        when (data) {
            is ProtocolData.HLGetFirmwareVerResponse -> {
                LogUtil.i(TAG) { "HLGetFirmwareVerResponse = ${data.data}" }
                // The first reply of a check is handled as a fresh check; the reply for the other
                // system is merged into the cached result.
                if (lastCheckResult == null) {
                    setDevicesVersion(data.data)
                } else {
                    mergeOtherSysVersion(data.data)
                }
            }

            else -> {}
        }
    }

    override fun onCleared() {
        super.onCleared()

    }


}
