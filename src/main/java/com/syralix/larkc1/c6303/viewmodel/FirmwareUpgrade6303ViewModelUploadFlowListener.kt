/*
 * Bridges BLE upgrade callbacks into upgrade states sent through a producer scope, and into the
 * view model's send flags. onBegin resets both flags and emits a start state, and onStep emits
 * progress. Packets go to onSendPkt until ending has begun. The first toEndTranPkg stops the
 * upload task and runs onEndTran. onError stops the task and reports failure. trySend does not
 * suspend, so a value the channel cannot accept is dropped.
 */
package com.syralix.larkc1.c6303.viewmodel

import com.syralix.blemic.device.DeviceUpgradeCbState
import com.syralix.blemic.operation.upgrade.OnBleUpgradeListener
import com.syralix.util.LogUtil
import kotlinx.coroutines.channels.ProducerScope

internal class FirmwareUpgrade6303ViewModelUploadFlowListener(
    private val model: FirmwareUpgrade6303ViewModel,
    private val scope: ProducerScope<DeviceUpgradeCbState>,
    private val onSendPkt: (ByteArray) -> Unit,
    private val onEndTran: () -> Unit
) : OnBleUpgradeListener {
    override fun onBegin() {
        model.isSendingFwPkt = true
        model.isEndingFwTran = false
        LogUtil.i(model.TAG) { "createUploadFlow: onBegin" }
        scope.trySend(DeviceUpgradeCbState.DeviceOtaSendStart(true))
    }

    override fun toRelocation(data: ByteArray) {
        // No-op.
    }

    override fun onStep(step: Float) {
        // The step is truncated, so 99.7 is sent as 99.
        scope.trySend(DeviceUpgradeCbState.DeviceOtaSendProgress(step.toInt()))
    }

    override fun toSendPkg(data: ByteArray) {
        // Packets that arrive after ending has begun are dropped, so no data follows the end step.
        if (!model.isEndingFwTran) {
            onSendPkt(data)
        }
    }

    override fun toEndTranPkg() {
        LogUtil.i(model.TAG) { "createUploadFlow: toEndTranPkg" }
        model.isSendingFwPkt = false
        // This guard means repeated end callbacks stop the task and call onEndTran only once,
        // until onBegin clears the flag.
        if (!model.isEndingFwTran) {
            model.isEndingFwTran = true
            model.deviceFileUpload.stopTask()
            onEndTran()
        }
    }

    override fun onComplete() {
        LogUtil.i(model.TAG) { "createUploadFlow: onComplete" }
        model.isSendingFwPkt = false
    }

    override fun onError() {
        LogUtil.e(model.TAG) { "createUploadFlow: onError" }
        model.deviceFileUpload.stopTask()
        model.isSendingFwPkt = false
        model.sendOtaFailureState()
    }
}
