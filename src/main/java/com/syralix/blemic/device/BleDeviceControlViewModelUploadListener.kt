/*
 * Bridges firmware upgrade callbacks to the device transport and to a coroutine producer. Each
 * send step checks whether the BLE service is active. If it is, the step builds a command with the
 * view model's bleMicCmd and writes it through DeviceHandleManager; otherwise it posts a USB event
 * on the view model's event bus. Progress and errors go to the producer scope as
 * DeviceUpgradeCbState values for the flow's collector, and completion or error stops the view
 * model's upload task.
 */
package com.syralix.blemic.device

import com.syralix.application.common.protocol.Protocol
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.blemic.operation.upgrade.OnBleUpgradeListener
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.usbmic.events.USBDataSendEvent
import com.syralix.usbmic.events.USBReconnectEvent
import com.syralix.util.LogUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope

class BleDeviceControlViewModelUploadListener(
    private val producerScope: ProducerScope<DeviceUpgradeCbState>,
    private val viewModel: BleDeviceControlViewModel,
    private val usbDataSendEvent: Ref.ObjectRef<USBDataSendEvent>,
) : OnBleUpgradeListener {
    override fun onBegin() {}

    override fun onStep(step: Float) {
        // trySend does not suspend, so a value the channel refuses is lost; the float step is
        // truncated, e.g. 42.9 is sent as 42.
        producerScope.trySend(DeviceUpgradeCbState.DeviceOtaSendProgress(step.toInt()))
    }

    override fun toSendPkg(data: ByteArray) {
        if (ServiceManager.bleService().isBle()) {
            DeviceHandleManager.write(
                viewModel.bleMicCmd.tranFirmwarePackage(data),
                ToSendPkgListener()
            )
        } else {
            // The one event held in the ref is reused and its data overwritten for every packet,
            // and the raw bytes go out without tranFirmwarePackage.
            usbDataSendEvent.element.data = data
            viewModel.mEventBus.post(usbDataSendEvent.element)
        }
    }

    override fun toRelocation(data: ByteArray) {
        if (ServiceManager.bleService().isBle()) {
            DeviceHandleManager.write(
                viewModel.bleMicCmd.reLocation(data),
                ToRelocationListener()
            )
        } else {
            // Here the bytes are wrapped by reLocation and a new event is created for each call.
            val usbDataSendEvent = USBDataSendEvent(viewModel.bleMicCmd.reLocation(data))
            viewModel.mEventBus.post(usbDataSendEvent)
        }
    }

    override fun toEndTranPkg() {
        if (ServiceManager.bleService().isBle()) {
            DeviceHandleManager.write(
                viewModel.bleMicCmd.endFirmwareTran(byteArrayOf(1)),
                ToEndTranPkgListener()
            )
        } else {
            // Over USB the end-of-transfer command is handed to the view model instead of being
            // written here.
            viewModel.sendEndOTACmdByTime()
        }
    }

    override fun onComplete() {
        // Over USB the upload task is stopped only when the transport device type is RX.
        if (ServiceManager.bleService().isBle()) {
            LogUtil.d(TAG) { "onComplete: isBle: stopTask" }
            viewModel.bleFileUpload?.stopTask()
        } else if (!ServiceManager.bleService().isBle()
            && DeviceDataManager.transDeviceType == Protocol.HLDeviceType.HL_DEVICE_TYPE_RX
        ) {
            LogUtil.d(TAG) { "onComplete: !isBle && DeviceDataManager.transDeviceType == HLDeviceType.HL_DEVICE_TYPE_RX: stopTask" }
            viewModel.bleFileUpload?.stopTask()
        } else {
            LogUtil.d(TAG) { "onComplete: else" }
        }
    }


    override fun onError() {
        LogUtil.d(TAG) { "onError: stopTask" }
        viewModel.bleFileUpload?.stopTask()

        // Over USB an error also asks for a reconnect before error type 0 is sent.
        if (!ServiceManager.bleService().isBle()) {
            viewModel.mEventBus.post(USBReconnectEvent())
        }
        producerScope.trySend(DeviceUpgradeCbState.DeviceOtaSendError(0))
    }

    companion object {
        private const val TAG = "BleDeviceControlViewModel"
    }
}
