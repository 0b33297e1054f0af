package com.syralix.larkc1.c6201.data.firmware

import com.syralix.application.common.upgrade.DeviceOTAHelper
import com.syralix.application.common.upgrade.device.DeviceUpgradeConstant
import com.syralix.application.httpcommon.entities.FirmwareInfo
import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.application.httpcommon.http.entites.UpgradeRequest
import com.syralix.application.httpcommon.update.UpgradeSnResolver
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum.DeviceOtaOrder
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum.EpTxTYPE
import com.syralix.larkc1.c6201.state.DeviceInfoRuntimeData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.DeviceType
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.util.LogUtil
import java.util.Locale

/**
 * C6201 firmware checks: which devices to ask the server about, which server package belongs to
 * which device, and which devices have a newer version to install.
 */
object FirmwareUpgradeCoordinator {
    private const val TAG = "FirmwareUpgradeCoordinator"

    /**
     * Server package codes of the C6201 parts (DeviceUpgradeConstant); both mics share one package, as do both
     * ears. The slave sound card has its own: the upgrade page downloads each package once by its URL.
     */
    private fun packageCodeOf(deviceType: DeviceType): String? = when (deviceType) {
        DeviceType.SOUND_CARD_MASTER -> DeviceUpgradeConstant.PACKAGE_CODE_6201_RX
        DeviceType.SOUND_CARD_SLAVE -> DeviceUpgradeConstant.PACKAGE_CODE_6201_RX_SLAVE
        DeviceType.TX1, DeviceType.TX2 -> DeviceUpgradeConstant.PACKAGE_CODE_6201_TX
        DeviceType.EP1, DeviceType.EP2 -> DeviceUpgradeConstant.PACKAGE_CODE_6201_EAR
        DeviceType.REMOTE_CONTROL -> DeviceUpgradeConstant.PACKAGE_CODE_6201_CONTROL
        DeviceType.BOX -> DeviceUpgradeConstant.PACKAGE_CODE_6201_BOX
        else -> null
    }

    private fun otaOrderOf(deviceType: DeviceType): DeviceOtaOrder = when (deviceType) {
        DeviceType.REMOTE_CONTROL -> DeviceOtaOrder.RC_ORDER
        DeviceType.TX1, DeviceType.TX2 -> DeviceOtaOrder.TX_ORDER
        DeviceType.EP1, DeviceType.EP2 -> DeviceOtaOrder.EP_ORDER
        DeviceType.SOUND_CARD_SLAVE -> DeviceOtaOrder.SOUND_CARD_SLAVE_ORDER
        DeviceType.SOUND_CARD_MASTER -> DeviceOtaOrder.SOUND_CARD_MASTER_ORDER
        else -> DeviceOtaOrder.UNKNOWN_ORDER
    }

    /**
     * One request per device with a known package and a version that parses above zero; a package
     * shared by two devices is asked once, with the lower of their versions. Versions are read as the
     * C6201 screens compare them with the server's versionValue (DeviceOTAHelper: "1.0.8" gives 0x01000800).
     */
    fun generateUpgradeRequests(deviceList: List<Pair<Int, HLSoundDeviceInfoEntity?>>): List<UpgradeRequest> {
        val requests = linkedMapOf<String, UpgradeRequest>()
        deviceList.forEach { (type, info) ->
            val deviceType = DeviceType.values().find { it.value == type } ?: return@forEach
            val packageCode = packageCodeOf(deviceType) ?: return@forEach
            val versionValue = DeviceOTAHelper.removeLettersAndDotsToInt(info?.swVersion, 0)
            if (versionValue <= 0) return@forEach
            val existing = requests[packageCode]
            if (existing == null || versionValue < existing.versionValue) {
                requests[packageCode] = UpgradeRequest(
                    deviceSn = UpgradeSnResolver.normalize(info?.sn),
                    packageCode = packageCode,
                    versionValue = versionValue
                )
            }
        }
        LogUtil.i(TAG) { "generateUpgradeRequests: ${requests.values.joinToString { "${it.packageCode}:${it.versionValue}" }}" }
        return requests.values.toList()
    }

    /** Server firmware by device type; a package shared by two devices is entered for both. */
    fun generateServerVersionMap(firmwareList: List<FirmwareInfo>?): Map<DeviceType, DownloadResponse> {
        val result = linkedMapOf<DeviceType, DownloadResponse>()
        firmwareList.orEmpty().forEach { firmware ->
            val code = firmware.info.packageCode.lowercase(Locale.ROOT)
            DeviceType.values().filter { packageCodeOf(it)?.lowercase(Locale.ROOT) == code }.forEach { deviceType ->
                val current = result[deviceType]
                if (current == null || firmware.info.versionValue > current.versionValue) {
                    result[deviceType] = firmware.info
                }
            }
        }
        return result
    }

    /**
     * The online devices whose server version is above their own. With skipLowBattery, devices
     * reporting low battery are left out, as they may not be upgraded.
     */
    fun buildUpgradeableOtaList(
        serverVersionMap: Map<DeviceType, DownloadResponse>,
        deviceInfoMap: Map<Int, HLSoundDeviceInfoEntity>?,
        tag: String = TAG,
        skipLowBattery: Boolean = true
    ): List<FirmwareOtaInfoBean> {
        val result = mutableListOf<FirmwareOtaInfoBean>()
        serverVersionMap.forEach { (deviceType, server) ->
            val info = deviceInfoMap?.get(deviceType.value) ?: return@forEach
            val localVersion = DeviceOTAHelper.removeLettersAndDotsToInt(info.swVersion, 0)
            if (localVersion <= 0 || server.versionValue <= localVersion) return@forEach
            if (skipLowBattery && isLowBattery(deviceType)) {
                LogUtil.i(tag) { "skip low battery device ${deviceType.name}" }
                return@forEach
            }
            result += FirmwareOtaInfoBean(
                deviceType = deviceType,
                packageCode = server.packageCode,
                otaOrder = otaOrderOf(deviceType),
                epTxType = if (deviceType == DeviceType.EP2 || deviceType == DeviceType.TX2) EpTxTYPE.EP_TX_2 else EpTxTYPE.EP_TX_1,
                versionValue = server.versionValue,
                swVersion = info.swVersion,
                otaFileUrl = server.fileUrl,
                minSupportedAppVersion = server.minSupportedAppVersion
            )
        }
        return result.sortedBy { it.otaOrder.value }
    }

    private fun isLowBattery(deviceType: DeviceType): Boolean = when (deviceType) {
        DeviceType.SOUND_CARD_MASTER, DeviceType.SOUND_CARD_SLAVE -> DeviceInfoRuntimeData.isRxLowBat
        DeviceType.TX1, DeviceType.MIC1 -> DeviceInfoRuntimeData.isTX1LowBat
        DeviceType.TX2, DeviceType.MIC2 -> DeviceInfoRuntimeData.isTX2LowBat
        DeviceType.EP1 -> DeviceInfoRuntimeData.isEP1LowBat
        DeviceType.EP2 -> DeviceInfoRuntimeData.isEP2LowBat
        DeviceType.REMOTE_CONTROL -> DeviceInfoRuntimeData.isRcLowBat
        else -> false
    }

    /** True while any connected part reports low battery; an upgrade is then not started. */
    fun hasAnyLowBatteryDevice(): Boolean = with(DeviceInfoRuntimeData) {
        isRxLowBat || isRcLowBat || isTX1LowBat || isTX2LowBat || isEP1LowBat || isEP2LowBat
    }
}
