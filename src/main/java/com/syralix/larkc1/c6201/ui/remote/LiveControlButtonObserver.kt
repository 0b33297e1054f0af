/*
 * Collects shared button events and logs each one. Only type 2 events with a non-null reverb
 * volume move the reverb progress; other types are ignored.
 */
package com.syralix.larkc1.c6201.ui.remote

import com.syralix.util.LogUtil

internal suspend fun LiveControlActivity.observeButtonEvents() {
    RemoteSharedFlowManager.curButtonEvent.collect { buttonEvent ->

        LogUtil.d(TAG) { "curButtonEvent: $buttonEvent" }

        when(buttonEvent.type){
            // 混响音量事件
            2 -> {
                LogUtil.d(TAG) { "reverb vol: ${buttonEvent.reverbVol}" }
                buttonEvent.reverbVol?.let {
                    setReverbProgress(it)
                }
            }
        }

    }
}
