/*
 * Receives the BLE upgrade callbacks, feeding the packet transfer and reporting its state. Begin,
 * step and error push start, progress and error values into the producer scope's channel, while
 * send, resend and end call into the view model's messenger and upload task. Shared view-model
 * flags gate the work: isSendingFwPkt is set on begin and cleared on end, complete and error.
 * While isEndingFwTran is true, no packet is sent or resent and the end steps are skipped.
 */
package com.syralix.larkc1.c6201.ui.setting.viewmodel

import com.syralix.blemic.device.DeviceUpgradeCbState
import com.syralix.blemic.operation.upgrade.OnBleUpgradeListener
import com.syralix.util.LogUtil
import kotlinx.coroutines.channels.ProducerScope

// ═══════════════════════════════════════════════════════════════
// 上传监听器：实现 OnBleUpgradeListener 接口，负责上传回调分发
// ═══════════════════════════════════════════════════════════════
class FirmwareUploadListener(
	private val viewModel: FirmwareUpgradeViewModel,
	private val producerScope: ProducerScope<DeviceUpgradeCbState>
) : OnBleUpgradeListener {
	/**
	 * 上传开始回调：通知 UI 进入升级状态
	 */
	override fun onBegin() {
		viewModel.isSendingFwPkt = true
		LogUtil.i(viewModel.TAG) { "startUploadListener: onBegin" }
		// trySend does not suspend, so the callback returns at once; its result is ignored, so a
		// state the channel cannot take is lost.
		producerScope.trySend(DeviceUpgradeCbState.DeviceOtaSendStart(true))
	}

	/**
	 * 上传进度回调：当前上传百分比
	 */
	override fun onStep(step: Float) {
		LogUtil.d(viewModel.TAG) { "startUploadListener: onStep $step" }
		// toInt truncates toward zero, so a step of 42.9 is reported as 42.
		producerScope.trySend(DeviceUpgradeCbState.DeviceOtaSendProgress(step.toInt()))
	}

	/**
	 * 发送升级数据包回调：传输未在结束中时发送数据包
	 *
	 * @param data 待发送的 OTA 数据包
	 */
	override fun toSendPkg(data: ByteArray) {
		LogUtil.d(viewModel.TAG) { "startUploadListener toSendPkg isEndingFwTran:: ${viewModel.isEndingFwTran}" }
		if (!viewModel.isEndingFwTran) {
			viewModel.obtainMessenger().sendFirmwareTranPkt(data)
		}
	}

	/**
	 * 重发数据包回调：升级模式不为 3 且传输未在结束中时重发数据包
	 *
	 * @param data 需重发的数据包
	 */
	override fun toRelocation(data: ByteArray) {
		if (viewModel.curDeviceUpgradeMode != 3) {
			LogUtil.i(viewModel.TAG) { "  toRelocation skip non-box device:: ${viewModel.curOtaFwBean?.deviceType}" }
			LogUtil.e(viewModel.TAG) { "startUploadListener toRelocation" }
			if (!viewModel.isEndingFwTran) {
				viewModel.obtainMessenger().resendFirmwarePackage(data)
			}
		}
	}

	/**
	 * OTA 传输结束回调：停止上传任务，并在升级模式不为 3 时结束固件传输
	 */
	override fun toEndTranPkg() {
		LogUtil.i(viewModel.TAG) { "startUploadListener toEndTranPkg" }
		viewModel.isSendingFwPkt = false
		if (!viewModel.isEndingFwTran) {
			viewModel.deviceFileUpload.stopTask()
			if (viewModel.curDeviceUpgradeMode != 3) {
				viewModel.endFirmwareTranInterval()
			}
		}
	}

	/**
	 * 上传完成回调：标记该文件上传结束
	 */
	override fun onComplete() {
		LogUtil.i(viewModel.TAG) { "startUploadListener onComplete" }
		viewModel.isSendingFwPkt = false
	}

	/**
	 * 上传错误回调：停止上传并通知 UI 错误
	 */
	override fun onError() {
		LogUtil.e(viewModel.TAG) { "startUploadListener onError" }
		viewModel.deviceFileUpload.stopTask()
		viewModel.isSendingFwPkt = false
		producerScope.trySend(DeviceUpgradeCbState.DeviceOtaSendError(0))
	}
}
