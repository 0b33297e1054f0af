/*
 * Drives the upgrade dialog from the view model's UI state stream. A lost connection either fails
 * an upgrade that is in progress or returns home. Upgrade states start OTA, show progress, or,
 * over a non-BLE link, step through the remaining devices one at a time. A reported firmware
 * version decides whether an upgrade starts. The activity fields mSuccessCount, txPkgCount and
 * sendIndex are read and changed here, so any change must keep them consistent.
 */
package com.syralix.blemic.setting

import com.syralix.application.common.util.HexUtil
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.device.BleDeviceControlViewModel
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.util.LogUtil
import java.util.Locale

/** @suppress */
internal suspend fun VersionInfoActivity.observeUiState() {
    // collect suspends the caller until the flow completes or the coroutine is cancelled, and each
    // event is checked against all three types below in turn.
    mViewModel.uiStateFlow.collect {
        if (it is BleDeviceControlViewModel.BleDeviceControlUiState.ConnectDeviceStatus) {
            if (it.status != DeviceConnectVariable.ConnectStatus.CONNECT_SUCCESS) {
                // 连接失败，中断升级
                if (upgradeDialogFragment.isVisible && upgradeDialogFragment.getType() == DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING) {
                    // 如果当前正在升级，则标记升级失败
                    upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED)
                } else {
                    backToHome()
                }
            }
        }

        if (it is BleDeviceControlViewModel.BleDeviceControlUiState.DeviceUpgradeState) {
            LogUtil.i("VersionInfoActivity") { "initObserver: DeviceUpgradeState: ${it.state}, ${it.progress}" }
            // state is an Int matched against enum ordinals, so reordering the HLUpgradeType
            // constants changes which branch runs.
            when (it.state) {
                DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_START.ordinal,
                DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_START_FAIL.ordinal,
                DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_END_FAIL.ordinal -> {
                    // 这些状态无需处理
                }

                // If makeFilePath returns null, no OTA intent is dispatched and this event has no
                // further effect.
                DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_DEVICE.ordinal -> {
                    val filePath = DeviceDataManager.makeFilePath()
                    filePath?.let { path -> mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.StartDeviceOTA(fwFilePath = path)) }
                }

                DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADING.ordinal -> {
                    if (ServiceManager.bleService().isBle()) {
                        upgradeDialogFragment.setProgress(it.progress)
                    } else {
                        // Over a non-BLE link, progress accumulates across devices: mSuccessCount
                        // 2, txPkgCount 50 and progress 10 give 110. currentCount is mUpgradeCount
                        // when mSuccessCount is 1, otherwise mSuccessCount + 1, so 0 gives 1 and 2
                        // gives 3.
                        upgradeDialogFragment.setUpgradeProgress(
                            progress = it.progress + mSuccessCount * txPkgCount,
                            currentCount = if (mSuccessCount == 1) DeviceDataManager.mUpgradeCount else mSuccessCount + 1,
                            totalCount = DeviceDataManager.mUpgradeCount
                        )
                    }

                }

                DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED.ordinal -> {
                    upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_FAILED)
                }

                DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE.ordinal -> {
                    if (ServiceManager.bleService().isBle()) {
                        upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE)
                        mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.StartOTAUpgradeIntent)
                    } else {
                        val update = DeviceDataManager.getUpdateOTAUrl()
                        val path = DeviceDataManager.getOtaPath(update)
                        // Prepares the package count for the next device's OTA file and resets
                        // sendIndex before this device is counted as done.
                        txPkgCount = DeviceDataManager.getPkgCount(path)
                        sendIndex = 0
                        mSuccessCount++
                        removeUpgradedDevice(DeviceDataManager.transDeviceType)
                        if (txArr.size > 0) {
                            // Inside forEach, it is each txArr element, not the outer UI state.
                            txArr.forEach {
                                removeUpgradedDevice(it.deviceType)
                            }
                        }
                        // 执行完成从列表中移除
                        if (DeviceDataManager.mUpdateArr.size == 0) {
                            txPkgCount = 0
                            DeviceDataManager.mUpdateArr.clear()
                            upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_WAITING)
                        } else {
                            sendDeviceEnterUpgrade()
                        }

                    }
                }

                else -> {
                    // Any state value not listed above cancels the dialog.
                    upgradeDialogFragment.onCancel()
                }
            }
        }

        if (it is BleDeviceControlViewModel.BleDeviceControlUiState.OTAFirmwareVersion) {
            // Lowercases the version and strips every "v": "V1.2.3" becomes "1.2.3".
            val fmVersion = it.otaVersion?.lowercase(Locale.getDefault())?.replace("v", "")
            // A missing version, or compareVersions returning a positive value for wholeOTAVersion
            // against it, starts an upgrade; otherwise the dialog shows done and the OTA upgrade
            // intent is sent.
            if (fmVersion.isNullOrEmpty() || HexUtil.compareVersions(DeviceDataManager.wholeOTAVersion, fmVersion) > 0) {
                startUpgrade()
            } else {
                upgradeDialogFragment.switchType(DeviceConnectVariable.HLUpgradeType.HL_UPGRADE_TYPE_UPGRADE_DONE)
                mViewModel.dispatch(BleDeviceControlViewModel.BleDeviceControlIntent.StartOTAUpgradeIntent)
            }
        }
    }
}
