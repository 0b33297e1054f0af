/*
 * Holds one replaying shared flow of remote button events; each send function builds a
 * RemoteButtonEvent carrying either a TWS volume or a reverb volume, with the other field null.
 */
package com.syralix.larkc1.c6201.ui.remote

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 遥控所有的sharedFlow全部放在这里进行管理，为避免造成混乱，所有的sharedFlow请统一放在这里，并做好注释
 */
object RemoteSharedFlowManager {
    /**
     * replay = 1 lets a collector that subscribes late still receive the most recent event.
     */
    private val _curButtonEvent = MutableSharedFlow<RemoteButtonEvent>(replay = 1)
    val curButtonEvent: SharedFlow<RemoteButtonEvent> = _curButtonEvent.asSharedFlow()

    suspend fun sendTwsVol(content: Int) {
        _curButtonEvent.emit(
            RemoteButtonEvent(
                type = RemoteKeyConstant.TWS_VOL,
                twsVol = content,
                reverbVol = null
            )
        )
    }

    suspend fun sendReverbVol(content: Float) {
        _curButtonEvent.emit(
            RemoteButtonEvent(
                type = RemoteKeyConstant.REVERB_VOL,
                twsVol = null,
                reverbVol = content
            )
        )
    }
}
