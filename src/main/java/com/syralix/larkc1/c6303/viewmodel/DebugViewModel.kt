/*
 * Besides the base heartbeat loop, can fire a burst of 100 firmware version requests at a chosen
 * spacing, and logs the mode and index from RX index responses. The burst runs in its own job,
 * which cannot be restarted while active and is cancelled when the view model is cleared.
 */
package com.syralix.larkc1.c6303.viewmodel

import androidx.lifecycle.viewModelScope
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6303.viewmodel.userintent.HLDeviceVolTrack6303Intent
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLGetFirmwareVerEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DebugViewModel : BaseViewModel6303<HLDeviceVolTrack6303Intent>() {
    var currentMode = 0
    private var heartLoopJob: Job? = null
    fun initData() {
        startHeartLoop()
    }

    fun releaseData() {
        stopHeartLoop()
    }

    override fun onCleared() {
        super.onCleared()
        heartLoopJob?.cancel()
        heartLoopJob = null
    }

    fun startModeTest(str: String) {
        // An empty string falls back to 100, and a non-numeric one makes toInt throw; for example,
        // "50" gives 100 requests about 50 ms apart, roughly 5000 ms in all.
        val interval = if (str.isNotEmpty()) str.toInt() else 100
        // Calls made while a burst is still running return at once, so only one burst runs at a
        // time.
        if (heartLoopJob?.isActive == true) return
        heartLoopJob = viewModelScope.launch {
            for (i in 0 until 100) {
                doModeChangeTask()
                delay(interval.toLong())
            }
        }
    }

    fun doModeChangeTask() {
        obtainMessenger().getFirmwareVer(HLGetFirmwareVerEntity())
    }

    override suspend fun handleUserIntent(intent: HLDeviceVolTrack6303Intent) {
        when (intent) {
            is HLDeviceVolTrack6303Intent.OnStartIntent -> {
                startHeartLoop()
            }

            is HLDeviceVolTrack6303Intent.OnStopIntent -> {
                stopHeartLoop()
            }

            is HLDeviceVolTrack6303Intent.GetDeviceInfoIntent -> {
            }

            else -> {}
        }
    }

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        if (result is ProtocolData.HLGetRXIndexResponse) {
            LogUtil.i(TAG) {
                "getRXIndex mode: ${result.getRXIndexEntity.mode} deviceId: ${result.getRXIndexEntity.index}"
            }
        }


    }
}
