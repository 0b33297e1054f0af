/*
 * Backs the pair-device page: on start, on a refresh intent, on a heartbeat update or on runtime
 * release, it rebuilds page state from the runtime TX online flags and emits it; delete requests
 * go to the device, and USB set-responses come back as delete results.
 */
package com.syralix.larkc1.c6118.ui.setting.viewmodel

import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6118.data.runtime.C6118DeviceInfoRuntimeData
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeSessionEvent
import com.syralix.larkc1.c6118.ui.base.BaseViewModel6118
import com.syralix.larkc1.c6118.ui.setting.contract.C6118PairDeviceIntent
import com.syralix.larkc1.c6118.ui.setting.contract.C6118PairDevicePageState
import com.syralix.larkc1.c6118.ui.setting.contract.C6118PairDeviceUiState
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.Protocol6118Data

class C6118PairDeviceViewModel : BaseViewModel6118<C6118PairDeviceIntent>() {

    override suspend fun onStart() {
        publishPageState()
    }

    override suspend fun handleUserIntent(intent: C6118PairDeviceIntent) {
        when (intent) {
            C6118PairDeviceIntent.RefreshPageState -> publishPageState()
            is C6118PairDeviceIntent.DeletePair -> {
                // The TX index from the intent goes to the messenger unchanged; the outcome
                // arrives later through handleNotification, not here.
                sendMsgToDevice {
                    obtainMessenger().deletePair(intent.txIndex)
                }
            }
        }
    }

    override suspend fun handleNotification(
        result: IProtocolData,
        type: DeviceDataType,
    ) {
        // 只处理 USB 链路上的删除配对结果。
        if (type != DeviceDataType.USB) {
            return
        }
        // Nothing ties the response to a specific request, so any SetResponseData on USB is
        // reported as a delete-pair result.
        if (result is Protocol6118Data.SetResponseData) {
            sendUiState {
                C6118PairDeviceUiState.DeletePairResult(result.isSuc)
            }
        }
    }

    override suspend fun handleRuntimeSessionUpdate(update: C6118RuntimeSessionEvent) {
        when (update) {
            is C6118RuntimeSessionEvent.HeartInfoUpdated -> publishPageState()
            C6118RuntimeSessionEvent.RuntimeReleased -> publishPageState()
            // Serial number and version changes do not alter the TX flags, so they are ignored;
            // they are listed to keep the when exhaustive.
            C6118RuntimeSessionEvent.DeviceSnUpdated,
            C6118RuntimeSessionEvent.DeviceVersionUpdated,
            -> Unit
        }
    }

    /**
     * Reads the snapshot at call time, mapping TX1 to mic 1 and TX2 to mic 2; online counts as
     * paired here.
     */
    fun prepareInitialPageState(): C6118PairDevicePageState {
        // 直接读取运行时心跳快照中的 TX 在线状态。
        return C6118PairDevicePageState(
            isMic1Paired = C6118DeviceInfoRuntimeData.isTx1Online,
            isMic2Paired = C6118DeviceInfoRuntimeData.isTx2Online,
        )
    }

    private fun publishPageState() {
        sendUiState {
            C6118PairDeviceUiState.PageState(
                state = prepareInitialPageState(),
            )
        }
    }
}
