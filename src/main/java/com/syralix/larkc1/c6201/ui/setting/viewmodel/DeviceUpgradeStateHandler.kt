/*
 * Maps each upload callback state to a firmware-upgrade UI state and pushes it through the view
 * model's sendUiState. The start and progress branches read the device type through
 * curOtaFwBean!!, so that bean must be set before such states arrive, or a NullPointerException is
 * thrown. The error branch needs no bean and reports the whole upgrade task as failed.
 */
package com.syralix.larkc1.c6201.ui.setting.viewmodel

import com.syralix.application.common.base.IUiState
import com.syralix.blemic.device.DeviceUpgradeCbState
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum
import com.syralix.larkc1.c6201.ui.setting.contract.FirmwareUpgradeUiState

// ═══════════════════════════════════════════════════════════════
// 状态处理器：将 DeviceUpgradeCbState 映射为 FirmwareUpgradeUiState
// ═══════════════════════════════════════════════════════════════
internal class DeviceUpgradeStateHandler(private val viewModel: FirmwareUpgradeViewModel) {
	/**
	 * 将上传过程中的每个状态变化转换为对应的 UI 状态并推送
	 *
	 * @param state 上传监听器返回的状态
	 */
	suspend fun handle(state: DeviceUpgradeCbState) {
		when (state) {
			is DeviceUpgradeCbState.DeviceOtaSendStart -> {
				// ── 设备开始接收 OTA 数据包
				viewModel.sendUiState {
					FirmwareUpgradeUiState.DeviceSingleUpgradeState(
						devType = viewModel.curOtaFwBean!!.deviceType,
						upgradeState = OtaInfoEnum.DeviceUpgradeState.OTA_START
					)
				}
			}

			is DeviceUpgradeCbState.DeviceOtaSendProgress -> {
				// ── 文件上传进度更新
				viewModel.sendUiState {
					// The progress passes through unchanged, so the UI sees the integer percent
					// the listener truncated from its float step.
					FirmwareUpgradeUiState.DeviceUpgradeState(
						devType = viewModel.curOtaFwBean!!.deviceType,
						upgradeState = OtaInfoEnum.DeviceUpgradeState.OTA_UPGRADING,
						progress = state.progress
					)
				}
			}

			is DeviceUpgradeCbState.DeviceOtaSendError -> {
				// ── 出错：升级任务以失败结束
				viewModel.sendUiState {
					FirmwareUpgradeUiState.DeviceUpgradeTaskFinish(isSuc = false)
				}
			}
		}
	}
}
