/*
 * Checks whether the hot shoe accessory needs a firmware upgrade and reports the result to the UI.
 * A CheckDeviceVersion intent sends a firmware-version request tagged with the device mode from
 * the latest heartbeat. The device's reply comes back through handleNotification, which hands it
 * to setDevicesVersion. That method compares the service-side hot shoe version with the version
 * the device reported, and then emits a DeviceCheckUpgradeInfo state. The start and stop heart
 * intents only start or stop the base class heartbeat loop.
 */
package com.syralix.larkc1.c6303.viewmodel

import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.viewmodel.uistate.HotShoeUpgrade6303UiState
import com.syralix.larkc1.c6303.viewmodel.userintent.HotShoeUpgrade6303Intent
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerEntity
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerResponseEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

class HotShoeVersion6303ViewModel : BaseViewModel6303<HotShoeUpgrade6303Intent>() {
    private val deviceUpdateList = mutableListOf<VersionData>()

    override suspend fun handleUserIntent(intent: HotShoeUpgrade6303Intent) {
        if (intent is HotShoeUpgrade6303Intent.StartHeartIntent) {
            startHeartLoop()
        } else if (intent is HotShoeUpgrade6303Intent.StopHeartIntent) {
            stopHeartLoop()
        } else if (intent is HotShoeUpgrade6303Intent.CheckDeviceVersion) {
            LogUtil.i(TAG) { "CheckDeviceVersion " }
            getFirmwareVer()
        }
    }

    private fun getFirmwareVer() {
        // Falls back to mode 0 when no heartbeat has arrived yet, so the request is still sent.
        val mDeviceRole: Byte =
            Device6303DataManager.heartBeatDataFlow.value?.deviceMode ?: 0
        obtainMessenger().getFirmwareVer(HLGetFirmwareVerEntity(mDeviceRole))
    }

    /**
     * Marks the hot shoe entry from the service version list with the device's version and the
     * upgrade flag, then publishes that entry. It publishes the entry only when an upgrade is
     * needed.
     */
    private suspend fun setDevicesVersion(data: HLGetFirmwareVerResponseEntity) {
        val firmList = getServiceVersionList()
        firmList.forEach {
            LogUtil.i(TAG) { "firmList ${it.info.packageCode}  deviceType = ${it.deviceType} systemType = ${it.systemType}" }
        }
        val hotShoeInfo =
            firmList.firstOrNull { it.deviceType == DeviceControlConstant.Device6303Type.HOT_SHOE }
        var hotShoeNeedUpdate = false
        hotShoeInfo?.let {
            val deviceAppVerInfo =
                data.list.firstOrNull { it.id == Device6303DataManager.hotShoeDeviceId() }
            val deviceAppVer = deviceAppVerInfo?.let {
                deviceAppVerInfo.getVersionString()
            } ?: ""
            val cloudAppVer = hotShoeInfo.info.versionName
            hotShoeNeedUpdate =
                checkDeviceUpgrade(
                    cloudAppVer,
                    deviceAppVer
                )
            // These fields are written onto the entry taken from firmList, so the object later
            // sent in the UI state carries them.
            hotShoeInfo.isNeedUpgrade = hotShoeNeedUpdate
            hotShoeInfo.deviceVersion = deviceAppVer
            LogUtil.i(TAG) { "hot shoe hotShoeNeedUpdate = $hotShoeNeedUpdate cloud = $cloudAppVer device = $deviceAppVer" }
        }

        // The state holds null both when the service list has no hot shoe entry and when no
        // upgrade is needed, so the UI cannot tell these two cases apart.
        sendUiState {
            HotShoeUpgrade6303UiState.DeviceCheckUpgradeInfo(
                if (hotShoeNeedUpdate)
                    hotShoeInfo else null

            )
        }
    }

    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        when (data) {
            is ProtocolData.HLGetFirmwareVerResponse -> {
                LogUtil.i(TAG) {
                    "HLGetFirmwareVerResponse = ${data.data}"
                }
                setDevicesVersion(data.data)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }
}
