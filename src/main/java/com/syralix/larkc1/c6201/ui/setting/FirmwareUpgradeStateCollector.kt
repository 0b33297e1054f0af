/*
 * Turns firmware-upgrade UI states into changes on a FirmwareUpgradeActivity: its views, its
 * device lists and its upgrade flags. A device's version report (DeviceVersionInfoState, or
 * DeviceBoxUpgradeState for the box) fills deviceVersionList and dispatches GetUpgradeInfo. The
 * reply, DeviceCheckUpgradeInfo, rebuilds otaDeviceList and sets the prompt and the retry button.
 * Progress states update the step rows in upgradingList and the progress bar. The finish, error
 * and download-failure states report the result, clear the recovery state and reset
 * isDeviceUpgrading, unless the view model says a recovery is pending.
 */
package com.syralix.larkc1.c6201.ui.setting

import android.text.TextUtils
import android.view.View
import com.syralix.application.common.base.IUiState
import com.syralix.application.common.upgrade.DeviceOTAHelper
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.data.firmware.FirmwareOtaInfoBean
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum
import com.syralix.larkc1.c6201.ui.setting.contract.FirmwareUpgradeIntent
import com.syralix.larkc1.c6201.ui.setting.contract.FirmwareUpgradeUiState
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.util.LogUtil
import kotlinx.coroutines.flow.FlowCollector

/**
 * Holds no state of its own; it reads and writes fields of the activity it was built with, so
 * those fields must be set up before the first emit.
 */
class FirmwareUpgradeStateCollector(private val activity: FirmwareUpgradeActivity) :
    FlowCollector<IUiState> {
    override suspend fun emit(state: IUiState) {
        // The when has no else branch, so any IUiState not listed here is dropped without effect.
        when (state) {
            is FirmwareUpgradeUiState.DeviceSingleUpgradeState -> {
                // Only OTA_START and DOWN_START change the layout here; every per-device state
                // still falls through to the step-row update below.
                if (state.upgradeState == OtaInfoEnum.DeviceUpgradeState.OTA_START) {
                    LogUtil.i(activity.TAG) { "DeviceSingleUpgradeState: devType=${state.devType}, state=${state.upgradeState}" }
                    activity.isDeviceUpgrading = true
                    activity.binding.linOtaPb.visibility = View.VISIBLE
                    activity.binding.otaTipGroup.clTipGroup.visibility = View.VISIBLE
                    activity.binding.tvProgressTips.text =
                        activity.resources.getString(R.string.current_Firmware_Upgrading)
                    // mix mode
                    if (activity.upgradeMode == 0) {
                        // In mode 0 the tip shows a counter. With soundCardOtaCount 2,
                        // SOUND_CARD_MASTER gives 2 and 2, SOUND_CARD_SLAVE gives 1 and 2, and any
                        // other device gives 1 and 1.
                        val tx =
                            if (activity.soundCardOtaCount > 1 && state.devType == DeviceControlConstant.DeviceType.SOUND_CARD_MASTER) 2 else 1
                        val rx =
                            if (state.devType == DeviceControlConstant.DeviceType.SOUND_CARD_MASTER || state.devType == DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE) activity.soundCardOtaCount else 1
                        activity.binding.tvProgressTips.text = java.lang.String.format(
                            activity.resources.getString(R.string.in_uploading_firmware),
                            tx,
                            rx
                        )
                    }
                } else if (state.upgradeState == OtaInfoEnum.DeviceUpgradeState.DOWN_START) {
                    // Download start shows the process layout and hides the status view and the
                    // retry button; it does not set isDeviceUpgrading.
                    activity.binding.cslFirmwareUpgradeProcess.visibility = View.VISIBLE
                    activity.binding.constraintLayoutFirmwareUpgradeState.visibility =
                        View.INVISIBLE
                    activity.binding.tvOtaRetry.visibility = View.INVISIBLE
                }
                // update step progress
                val devType: DeviceControlConstant.DeviceType =
                    if (state.devType == DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE) {
                        DeviceControlConstant.DeviceType.SOUND_CARD_MASTER // 默认从主机升级
                    } else {
                        (state.devType)
                    }
                // A slave's state is written to the master's row, because the slave type is mapped
                // to the master above. A device with no row (index -1) is skipped.
                var index: Int = activity.upgradingList.indexOfFirst { it.deviceType == devType}
                // 如果列表中存在该设备，则更新状态
                if (index != -1) {
                    activity.upgradingList[index].upgradingState = state.upgradeState
                    // deviceUpgradingAdapter must be non-null once rows exist, or this throws.
                    activity.deviceUpgradingAdapter!!.notifyItemChanged(index)
                }
            }

            is FirmwareUpgradeUiState.DeviceUpgradeState -> {
                // The flag is true for every overall state except OTA_FAILURE, DOWN_FAILURE and
                // UNKNOWN_STATE, so, for example, OTA_UPGRADING keeps it true.
                activity.isDeviceUpgrading =
                    !(state.upgradeState == OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE || state.upgradeState == OtaInfoEnum.DeviceUpgradeState.DOWN_FAILURE || state.upgradeState == OtaInfoEnum.DeviceUpgradeState.UNKNOWN_STATE)
                // OTA_UPGRADING only moves the progress bar and leaves the step row as it is;
                // every other overall state updates the row that matches devType directly, without
                // the slave-to-master mapping.
                if (state.upgradeState != OtaInfoEnum.DeviceUpgradeState.OTA_UPGRADING) {
                    LogUtil.i(activity.TAG) { "Overall Upgrade State: state=${state.upgradeState}" }
                    // update step progress
                    var index: Int = activity.upgradingList.indexOfFirst { it.deviceType == state.devType }
                    // 如果列表中存在该设备，则更新状态
                    if (index != -1) {
                        activity.upgradingList[index].upgradingState = state.upgradeState
                        activity.deviceUpgradingAdapter!!.notifyItemChanged(index)
                    }
                } else {
                    // show upgrading progress
                    activity.binding.pbOtaProgress.progress = state.progress
                    // The label mirrors the bar value, so progress 42 shows "42%".
                    activity.binding.tvOtaProgress.text = "${state.progress}%"
                }
            }

            is FirmwareUpgradeUiState.DeviceUpgradeTaskFinish -> {
                // While a recovery is pending, the finish event is ignored entirely, including the
                // reporting and the flag reset.
                if (activity.viewModel.isRecoveryPending()) {
                    LogUtil.i(activity.TAG) {
                        "ignore DeviceUpgradeTaskFinish because recovery is pending"
                    }
                    return
                }
                LogUtil.i(activity.TAG) { "DeviceUpgradeTaskFinish ui State: state=${state.isSuc}" }
                // The result is reported first. The generic "upgrade_failed" reason is added only
                // if no reason was reported earlier, so a more specific reason from the error
                // state is kept.
                activity.reportFirmwareResultIfNeeded(state.isSuc)
                if (!state.isSuc && activity.reportedFirmwareFailureReason == null) {
                    activity.reportFirmwareFailureReasonIfNeeded("upgrade_failed")
                }
                // The recovery state is cleared with a tag that encodes the outcome, for example
                // "task_finish_false".
                activity.clearUpgradeRecoveryState("task_finish_${state.isSuc}")
                activity.isDeviceUpgrading = false
                if (state.isSuc) {
                    // The status view shows success or failure, matching isSuc.
                    activity.showUpgradeStatusView(true)
                } else {
                    activity.showUpgradeStatusView(false)
                }
            }

            is FirmwareUpgradeUiState.DeviceVersionInfoState -> {
                // mix mode
                if (activity.upgradeMode == 0) {
                    // In mode 0 version reports are not used to look up upgrades here.
                    LogUtil.i(activity.TAG) { "DeviceVersionInfoState but is UPGRADE_MIX_MODE" }
                    return;
                }
                val entity = state.entity
                val deviceTx1Type = entity.deviceType
                // Only matching devices go on: mode 1 accepts TX1 or TX2, mode 3 accepts BOX, and
                // any other mode returns without doing anything.
                when (activity.upgradeMode) {
                    // mic mode
                    1 -> {
                        if (deviceTx1Type != DeviceControlConstant.DeviceType.TX1.value && deviceTx1Type != DeviceControlConstant.DeviceType.TX2.value) {
                            return
                        }
                    }

                    // box mode
                    3 -> {
                        if (deviceTx1Type != DeviceControlConstant.DeviceType.BOX.value) {
                            return
                        }
                    }

                    else -> return
                }
                // A missing version, or one for which the helper returns 0, ends the check. The
                // tip then shows the latest-version text with an empty version, and no
                // GetUpgradeInfo is sent.
                if (TextUtils.isEmpty(entity.swVersion) || DeviceOTAHelper.removeLettersAndDotsToInt(
                        entity.swVersion
                    ) == 0
                ) {
                    LogUtil.w(activity.TAG) { "DeviceVersionInfoState: Invalid SW version, cannot check for upgrade." }
                    activity.binding.tvProgressTips.text =
                        java.lang.String.format(
                            activity.resources.getString(R.string.current_firmware_is_latest),
                            ""
                        )
                    activity.binding.tvOtaRetry.visibility = View.INVISIBLE
                    return
                }
                // The list is cleared first so it holds exactly this device.
                // DeviceCheckUpgradeInfo later reads entry 0 of it for the version shown in the
                // tip.
                activity.deviceVersionList.clear()
                activity.deviceVersionList.add(Pair(deviceTx1Type, entity))
                activity.viewModel.dispatch(
                    FirmwareUpgradeIntent.GetUpgradeInfo(
                        activity.upgradeMode,
                        activity.deviceVersionList
                    )
                )
            }

            is FirmwareUpgradeUiState.DeviceCheckUpgradeInfo -> {
                val serverVersionMap = state.serverVersionMap
                LogUtil.i(activity.TAG) { "DeviceCheckUpgradeInfo: serverVersionMap size=${serverVersionMap.size}" }
                LogUtil.i(activity.TAG) { "DeviceCheckUpgradeInfo detail: upgradeMode=${activity.upgradeMode}, deviceVersionListSize=${activity.deviceVersionList.size}, serverKeys=${serverVersionMap.keys.joinToString()}" }

                // otaDeviceList is rebuilt from the server map on each reply. Every entry gets
                // UNKNOWN_ORDER, EP_TX_3 and an empty string, plus the server's package code,
                // version and URL.
                activity.otaDeviceList.clear()
                for ((key, value) in serverVersionMap) {
                    val otaInfo = FirmwareOtaInfoBean(
                        key,
                        value.packageCode,
                        OtaInfoEnum.DeviceOtaOrder.UNKNOWN_ORDER,
                        OtaInfoEnum.EpTxTYPE.EP_TX_3,
                        value.versionValue,
                        value.versionName,
                        value.fileUrl,
                        "",
                        value.minSupportedAppVersion
                    )
                    activity.otaDeviceList.add(otaInfo)
                }
                LogUtil.i(activity.TAG) { "Starting OTA for devices: otaList size=${activity.otaDeviceList.size}" }

                // An empty map means nothing needs an upgrade, so the latest-version tip is shown
                // and the retry button is hidden.
                if (activity.otaDeviceList.isEmpty()) {
                    LogUtil.w(activity.TAG) { "No devices require OTA." }
                    // Reads the first entry of deviceVersionList, which must be non-empty here, or
                    // this throws.
                    activity.binding.tvProgressTips.text =
                        java.lang.String.format(
                            activity.resources.getString(R.string.current_firmware_is_latest),
                            activity.deviceVersionList.get(0).second.swVersion
                        )
                    // Hidden with INVISIBLE, so the button keeps its space in the layout.
                    activity.binding.tvOtaRetry.visibility = View.INVISIBLE
                } else {
                    activity.binding.tvProgressTips.text =
                        java.lang.String.format(
                            activity.resources.getString(R.string.firmware_ver_click_upgrade),
                            activity.deviceVersionList.get(0).second.swVersion
                        )
                    // The retry button's label depends on the mode. Mode 0 and any unlisted mode
                    // fall to the reconnect text.
                    activity.binding.tvOtaRetry.visibility = View.VISIBLE
                    // box mode
                    if (activity.upgradeMode == 3) {
                        // isBoxOtaInitState comes from the last DeviceBoxUpgradeState. In the init
                        // state the button offers to enter upgrade mode; otherwise the tip says an
                        // upgrade is needed.
                        if (activity.isBoxOtaInitState) {
                            activity.binding.tvOtaRetry.text =
                                activity.resources.getString(R.string.fw_upgrade_mode_enter)
                        } else {
                            activity.binding.tvProgressTips.text =
                                activity.resources.getString(R.string.firmware_is_need_upgrade)
                            activity.binding.tvOtaRetry.text =
                                activity.resources.getString(R.string.title_firmware_upgrade)
                        }
                    // mic mode
                    } else if (activity.upgradeMode == 1) {
                        activity.binding.tvOtaRetry.text =
                            activity.resources.getString(R.string.title_firmware_upgrade)
                    } else {
                        activity.binding.tvOtaRetry.text =
                            activity.resources.getString(R.string.btn_reconnect)
                    }
                }
            }

            is FirmwareUpgradeUiState.DeviceOTAErrorState -> {
                // Like the finish branch, an error is ignored while recovery is pending.
                if (activity.viewModel.isRecoveryPending()) {
                    LogUtil.i(activity.TAG) {
                        "ignore DeviceOTAErrorState because recovery is pending"
                    }
                    return
                }
                LogUtil.e(activity.TAG) { "DeviceErrorState: upgradeState=${state.upgradeState}" }
                // The failure is reported with a reason resolved from the specific upgrade state,
                // before the recovery state is cleared.
                activity.reportFirmwareResultIfNeeded(false)
                activity.reportFirmwareFailureReasonIfNeeded(
                    activity.resolveFirmwareFailureReason(state.upgradeState)
                )
                activity.clearUpgradeRecoveryState("ota_error_${state.upgradeState}")
                // OTA_FAILURE shows a toast and resets the flag. OTA_FAILURE_LB also reshows the
                // retry button. Any other error state only reports and clears, and
                // isDeviceUpgrading keeps its value.
                if (state.upgradeState == OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE) {
                    val msg: String =
                        (activity.resources.getString(R.string.device_upgrade_faild))
                    AcToastUtils.showShortToast(msg)
                    activity.isDeviceUpgrading = false
                } else if (state.upgradeState == OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE_LB) {
                    // mic mode
                    if (activity.upgradeMode == 1) {
                        // The low-battery message names the mic transmitter in mode 1.
                        val msg: String =
                            (java.lang.String.format(
                                activity.resources.getString(R.string.fw_upgrade_failure_lowbatt),
                                activity.resources.getString(R.string.mic_tx)
                            ))
                        AcToastUtils.showShortToast(msg)
                    // box mode
                    } else if (activity.upgradeMode == 3) {
                        // In mode 3 the same message names the box. In other modes no toast is
                        // shown, but the retry button still appears.
                        val msg: String =
                            (java.lang.String.format(
                                activity.resources.getString(R.string.fw_upgrade_failure_lowbatt),
                                activity.resources.getString(R.string.product_box)
                            ))
                        AcToastUtils.showShortToast(msg)
                    }
                    activity.binding.tvOtaRetry.visibility = View.VISIBLE
                    activity.isDeviceUpgrading = false
                }
            }

            is FirmwareUpgradeUiState.DeviceBoxUpgradeState -> {
                LogUtil.i(activity.TAG) { "DeviceBoxUpgradeState: isInitState=${state.isInitState}" }
                // The stored value is read later by DeviceCheckUpgradeInfo to choose the retry
                // button's label.
                activity.isBoxOtaInitState = state.isInitState
                if (!state.isInitState) {
                    activity.binding.tvOtaRetry.visibility = View.VISIBLE
                    activity.binding.tvOtaRetry.text =
                        activity.resources.getString(R.string.title_firmware_upgrade)
                    if (activity.deviceVersionList.isEmpty()) {
                        activity.deviceVersionList.add(
                            Pair(
                                DeviceControlConstant.DeviceType.BOX.value,
                                HLSoundDeviceInfoEntity(
                                    DeviceControlConstant.DeviceType.BOX.value,
                                    "",
                                    "1.0.0.0"
                                )
                            )
                        )
                    }
                    activity.viewModel.dispatch(
                        FirmwareUpgradeIntent.GetUpgradeInfo(
                            activity.upgradeMode,
                            activity.deviceVersionList
                        )
                    )

                } else {
                    activity.binding.tvOtaRetry.text =
                        activity.resources.getString(R.string.fw_upgrade_mode_enter)
                    // In the init state the box is asked for its device info; the answer comes
                    // back as DeviceVersionInfoState and is handled above in mode 3.
                    activity.sendGetDeviceInfoEvent(
                        DeviceControlConstant.DeviceType.BOX
                    )
                }
            }

            is FirmwareUpgradeUiState.DownloadFailedRetryState -> {
                // A download failure is also ignored while a recovery is pending.
                if (activity.viewModel.isRecoveryPending()) {
                    LogUtil.i(activity.TAG) {
                        "ignore DownloadFailedRetryState because recovery is pending"
                    }
                    return
                }
                LogUtil.e(activity.TAG) { "DownloadFailedState: 下载失败，显示重试UI" }
                activity.reportFirmwareResultIfNeeded(false)
                // A fixed "download_failed" reason is reported, in the same order as the other
                // failure paths: result, reason, then recovery clearing.
                activity.reportFirmwareFailureReasonIfNeeded("download_failed")
                activity.clearUpgradeRecoveryState("download_failed")
                activity.isDeviceUpgrading = false
                // The retry UI is posted with runOnUiThread, unlike the other branches, which set
                // views directly.
                activity.runOnUiThread { activity.showUpgradeRetryUi() }
            }
        }
    }
}
