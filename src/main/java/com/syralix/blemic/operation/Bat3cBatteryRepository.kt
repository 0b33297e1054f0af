/*
 * Requests a device battery's health, production info and issue records, and streams the replies
 * back as typed events. Each request builds its bytes with BleMicCmd. It then writes them over BLE
 * when the BLE service reports BLE mode, and otherwise posts them on EventBus for the USB side.
 * Replies do not come back through the request calls. They arrive only through observe(), whose
 * listener exists only while the flow is collected, so collection should start before a request is
 * sent.
 */
package com.syralix.blemic.operation

import com.syralix.application.service.ServiceManager
import com.syralix.comm.ble.core.handle.DeviceHandleManager
import com.syralix.comm.ble.base.INotifyResult
import com.syralix.comm.ble.data.DeviceData
import com.syralix.comm.ble.listener.IDeviceNotifyListener
import com.syralix.comm.ble.listener.IDeviceWriteListener
import com.syralix.usbmic.events.USBDataSendEvent
import com.syralix.util.LogUtil
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.greenrobot.eventbus.EventBus

/**
 * @description: 3C 电池 BLE/USB 查询仓库
 */
class Bat3cBatteryRepository {
    private val bleMicCmd = BleMicCmd()
    private val eventBus: EventBus = EventBus.getDefault()

    /**
     * Each variant wraps one reply type so collectors can handle all three replies in a single
     * when.
     */
    sealed interface Bat3cBatteryEvent {
        data class Health(val data: MicDeviceInfo.Bat3cBatteryHealth) : Bat3cBatteryEvent
        data class ProductionInfo(val data: MicDeviceInfo.Bat3cProductionInfo) : Bat3cBatteryEvent
        data class IssueRecords(val data: MicDeviceInfo.Bat3cIssueRecords) : Bat3cBatteryEvent
    }

    /**
     * Every collector gets its own listener, which awaitClose removes when collection ends.
     * trySend never suspends, so an event the channel cannot accept is dropped.
     */
    fun observe(): Flow<Bat3cBatteryEvent> = callbackFlow {
        val listener = object : IDeviceNotifyListener() {
            override fun onNotifySuccess() {
                LogUtil.i(TAG) { "bat3c onNotifySuccess" }
            }

            override fun onNotifyFailure(errorCode: Int, errorMsg: String) {
                LogUtil.i(TAG) { "bat3c onNotifyFailure errorCode=$errorCode errorMsg=$errorMsg" }
            }

            override fun onCharacteristicChanged(result: INotifyResult) {
                // Any other notify result on the shared listener is ignored.
                when (result) {
                    is IBoxNotifyResult.Bat3cBatteryHealthResult -> trySend(Bat3cBatteryEvent.Health(result.batteryHealth))
                    is IBoxNotifyResult.Bat3cProductionInfoResult -> trySend(Bat3cBatteryEvent.ProductionInfo(result.productionInfo))
                    is IBoxNotifyResult.Bat3cIssueRecordsResult -> trySend(Bat3cBatteryEvent.IssueRecords(result.issueRecords))
                    else -> Unit
                }
            }
        }
        DeviceHandleManager.addNotifyListener(listener)
        awaitClose { DeviceHandleManager.removeNotifyListener(listener) }
    }

    fun requestBatteryHealth() {
        // The string passed to send is only a log label.
        send("0x601C") { bleMicCmd.getBat3cBatteryHealth() }
    }

    fun requestProductionInfo() {
        send("0x601D") { bleMicCmd.getBat3cProductionInfo() }
    }

    /**
     * Both arguments go unchanged to the command builder, and pageSize defaults to 8.
     */
    fun requestIssueRecords(packetIndex: Int, pageSize: Int = MAX_PAGE_SIZE) {
        send("0x601E packetIndex=$packetIndex pageSize=$pageSize") {
            bleMicCmd.getBat3cIssueRecords(packetIndex, pageSize)
        }
    }

    /**
     * Bytes are logged as unsigned hex, so a byte of -1 prints as FF.
     */
    private fun send(name: String, dataProvider: () -> ByteArray) {
        val data = dataProvider()
        LogUtil.i(TAG) { "send bat3c command $name, bytes=${data.joinToString(" ") { "%02X".format(it) }}" }
        if (ServiceManager.bleService().isBle()) {
            DeviceHandleManager.write(data, object : IDeviceWriteListener {
                // Write failures are only logged and are never reported to callers.
                override fun onFailed(errorCode: Int, errorMsg: String) {
                    LogUtil.i(TAG) { "send bat3c command $name failed code=$errorCode msg=$errorMsg" }
                }

                override fun onSuccess(data: DeviceData) {
                    LogUtil.i(TAG) { "send bat3c command $name success" }
                }
            })
        } else {
            // This path gives no success or failure callback.
            eventBus.post(USBDataSendEvent(data))
        }
    }

    companion object {
        private const val TAG = "Bat3cBatteryRepository"
        const val MAX_PAGE_SIZE = 8
    }
}
