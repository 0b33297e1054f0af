/*
 * Keeps two base class loops running while its screen is active and ignores device notifications;
 * the create intent is only logged, and nothing is sent for it.
 */
package com.syralix.larkc1.c6303.viewmodel

import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6303.viewmodel.userintent.CreateCantoIntent
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.util.LogUtil

class CreateCantoViewModel : BaseViewModel6303<CreateCantoIntent>() {

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {

    }

    override suspend fun handleUserIntent(intent: CreateCantoIntent) {
        when (intent) {
            is CreateCantoIntent.CreateContoIntent -> {
                LogUtil.i(TAG) {
                    "send CreateContoIntent"
                }
            }
            is CreateCantoIntent.OnStartIntent -> {
                // Both loops start together with different periods, 3000 for the heartbeat and
                // 2000 for the page heartbeat, so OnStopIntent has to stop both.
                startHeartLoop(3000)
                startCantoSetPageHeartLoop(2000)
            }

            is CreateCantoIntent.OnStopIntent -> {
                stopHeartLoop()
                stopCantoSetPageHeartLoop()
            }
        }
    }

}
