/*
 * Runs the base class heartbeat loop while the screen is started, and logs each device
 * notification without acting on it.
 */
package com.syralix.larkc1.c6303.viewmodel

import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6303.viewmodel.userintent.CantoDebugIntent
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.util.LogUtil

class CantoDebugViewModel : BaseViewModel6303<CantoDebugIntent>() {


    /**
     * Each intent maps directly onto a base loop helper, so the view must send OnStopIntent to end
     * the loop.
     */
    override suspend fun handleUserIntent(intent: CantoDebugIntent) {
        when (intent) {
            is CantoDebugIntent.OnStartIntent -> {
                startHeartLoop()
            }

            is CantoDebugIntent.OnStopIntent -> {
                stopHeartLoop()
            }
        }
    }

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        LogUtil.i(TAG) {
            "handleNotification: $result"
        }
    }

}
