/*
 * Turns server firmware packages and connected device info into a sorted list of upgrade prompts.
 * FirmwareUpgradeCoordinator picks the upgradeable OTA entries, and each one is joined to its
 * server DownloadResponse by device type; entries without a server match are dropped. Prompt
 * levels are then unified across the whole batch before the items are ordered by device display
 * order. resolvePromptLevel is public, so a single package's level can be computed the same way.
 */
package com.syralix.larkc1.c6201.data.upgrade

import com.syralix.application.httpcommon.http.entites.DownloadResponse
import com.syralix.larkc1.c6201.data.firmware.FirmwareUpgradeCoordinator
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity

object C6201FirmwarePromptCandidateBuilder {

    fun build(
        serverVersionMap: Map<DeviceControlConstant.DeviceType, DownloadResponse>,
        deviceInfoMap: Map<Int, HLSoundDeviceInfoEntity>?
    ): List<C6201FirmwarePromptItem> {
        return FirmwareUpgradeCoordinator.buildUpgradeableOtaList(
            serverVersionMap,
            deviceInfoMap,
            "C6201UpgradePrompt",
            false
        ).mapNotNull { otaInfo ->
            val server = serverVersionMap[otaInfo.deviceType] ?: return@mapNotNull null
            // Target version, package, description and timestamp come from the server entry, while
            // currentVersion is read from the device's OTA info.
            C6201FirmwarePromptItem(
                deviceType = otaInfo.deviceType,
                packageCode = server.packageCode,
                targetVersionName = server.versionName,
                targetVersionValue = server.versionValue,
                currentVersion = otaInfo.swVersion,
                description = server.packageDescription,
                level = resolvePromptLevel(
                    upgradeType = server.upgradeType,
                    advised = server.advised
                ),
                updateTimestamp = server.updateTimestamp,
                otaInfo = otaInfo,
                minSupportedAppVersion = server.minSupportedAppVersion
            )
        }.applyBatchPromptLevel()
            .sortedBy { resolveShowOrder(it.deviceType).value }
    }

    // Raises every item to the strongest level present in the batch (FORCE over ADVISED).
    private fun List<C6201FirmwarePromptItem>.applyBatchPromptLevel(): List<C6201FirmwarePromptItem> {
        // For levels [NORMAL, ADVISED], every item becomes ADVISED; if any item is FORCE, all
        // become FORCE; an all-NORMAL or empty list is returned unchanged.
        val batchLevel = when {
            any { it.level == C6201UpgradePromptLevel.FORCE } -> C6201UpgradePromptLevel.FORCE
            any { it.level == C6201UpgradePromptLevel.ADVISED } -> C6201UpgradePromptLevel.ADVISED
            else -> return this
        }
        // Items already at the batch level are reused, and only the others are copied.
        return map { if (it.level == batchLevel) it else it.copy(level = batchLevel) }
    }

    /**
     * FORCE wins regardless of advised: upgradeType 1 gives FORCE even when advised is 1,
     * upgradeType 0 with advised 1 gives ADVISED, and any other combination gives NORMAL.
     */
    fun resolvePromptLevel(upgradeType: Int, advised: Int): C6201UpgradePromptLevel {
        return when {
            upgradeType == UPGRADE_TYPE_FORCE -> C6201UpgradePromptLevel.FORCE
            advised == ADVISED_ENABLED -> C6201UpgradePromptLevel.ADVISED
            else -> C6201UpgradePromptLevel.NORMAL
        }
    }

    private fun resolveShowOrder(
        deviceType: DeviceControlConstant.DeviceType
    ): OtaInfoEnum.DeviceShowOrder {
        // Master and slave sound cards share one order, and unlisted types fall to UNKNOWN_ORDER;
        // sortedBy is stable, so ties keep the coordinator's order.
        return when (deviceType) {
            DeviceControlConstant.DeviceType.MIC1 -> OtaInfoEnum.DeviceShowOrder.MIC1_ORDER
            DeviceControlConstant.DeviceType.MIC2 -> OtaInfoEnum.DeviceShowOrder.MIC2_ORDER
            DeviceControlConstant.DeviceType.TX1 -> OtaInfoEnum.DeviceShowOrder.TX1_ORDER
            DeviceControlConstant.DeviceType.TX2 -> OtaInfoEnum.DeviceShowOrder.TX2_ORDER
            DeviceControlConstant.DeviceType.REMOTE_CONTROL -> OtaInfoEnum.DeviceShowOrder.RC_ORDER
            DeviceControlConstant.DeviceType.EP1 -> OtaInfoEnum.DeviceShowOrder.EP1_ORDER
            DeviceControlConstant.DeviceType.EP2 -> OtaInfoEnum.DeviceShowOrder.EP2_ORDER
            DeviceControlConstant.DeviceType.BOX -> OtaInfoEnum.DeviceShowOrder.BOX_ORDER
            DeviceControlConstant.DeviceType.SOUND_CARD_MASTER,
            DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE -> OtaInfoEnum.DeviceShowOrder.SOUND_CARD_ORDER
            else -> OtaInfoEnum.DeviceShowOrder.UNKNOWN_ORDER
        }
    }

    private const val ADVISED_ENABLED = 1

    private const val UPGRADE_TYPE_FORCE = 1
}
