/*
 * Drives a screen that chooses the main receiver and shows which device sits at a position by
 * lighting its connect LED. Intents start the heartbeat loop at a caller-given interval, stop it,
 * send a set-RX-master command, or run the LED sequence. preShowLedPos and ledJob together ensure
 * that only one LED is tracked at a time. Each new LED request cancels the running sequence and
 * turns off the previously lit position. When a previous LED was turned off, it waits 500 ms
 * before lighting the new one. Clearing the view model turns off whichever LED is still tracked.
 */
package com.syralix.larkc1.c6303.viewmodel

import androidx.lifecycle.viewModelScope

import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6303.viewmodel.userintent.MasterDeviceSwitchIntent
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLRfSetRxMasterEntity
import com.syralix.protocol.core.sound.data.HLUiConnectLedCtrlEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MasterDeviceSwitchViewModel : BaseViewModel6303<MasterDeviceSwitchIntent>() {

    override suspend fun handleUserIntent(intent: MasterDeviceSwitchIntent) {
        if (intent is MasterDeviceSwitchIntent.OnStartIntent) {
            startHeartLoop(intent.time.toLong())
        } else if (intent is MasterDeviceSwitchIntent.OnStopIntent) {
            stopHeartLoop()
        } else if (intent is MasterDeviceSwitchIntent.SetMainRxIntent) {
            obtainMessenger().setRxMaster(HLRfSetRxMasterEntity(intent.position.toByte()))
        } else if (intent is MasterDeviceSwitchIntent.SetUiConnectLedCtrlIntent) {
            LogUtil.i(TAG) { "SetUiConnectLedCtrlIntent position = ${intent.position} ctrl = ${intent.ctrl}" }
            uiConnectLedCtrl(position = intent.position, ctrl = intent.ctrl.toByte())
        }
    }

    /**
     * A value of -1 means no LED is currently tracked as lit.
     */
    private var preShowLedPos: Int = -1
    private var ledJob: Job? = null

    private fun uiConnectLedCtrl(position: Int, ctrl: Byte) {
        // Cancelling here also drops the earlier job's pending 10-second reset, so the new job
        // owns preShowLedPos.
        ledJob?.cancel()
        ledJob = viewModelScope.launch {
            // clearPrePosLed reads preShowLedPos, so it must run before the field is overwritten
            // with the new position.
            val curPos = preShowLedPos
            if (curPos > -1) {
                // Turn off the previously shown LED before showing the new one
                clearPrePosLed()
            }
            preShowLedPos = position
            if (curPos > -1) {
                delay(500)
            }
            obtainMessenger().uiConnectLedCtrl(
                HLUiConnectLedCtrlEntity(position.toByte(), ctrl)
            )
            // After 10 s the position is only forgotten, and no off command is sent, so later
            // calls skip clearing it.
            delay(10_000)
            preShowLedPos = -1
        }
    }

    /**
     * Sends ctrl value 1 to the tracked position, which the comment at the call site treats as
     * turning the LED off. It does nothing when no position is tracked.
     */
    fun clearPrePosLed() {
        if (preShowLedPos > -1) {
            obtainMessenger().uiConnectLedCtrl(
                HLUiConnectLedCtrlEntity(preShowLedPos.toByte(), 1)
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Turns off any LED still tracked when the screen's view model is destroyed.
        clearPrePosLed()
    }

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        when (result) {
            is ProtocolData.HLSetRxMasterResponse -> {
                LogUtil.i(TAG) {
                    "HLSetRxMasterResponse: ${result.isSuc}"
                }
            }

        }
    }
}
