/*
 * Starts three child coroutines in the receiver scope to collect the preset gradient, the remote
 * preset scene switch and the runtime data toasts. It then suspends while collecting the view
 * model's UI state into the state collector.
 */
package com.syralix.larkc1.c6201.v2.ui.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 设备音量首页入口：启动 3 个协程并收集 UiState。
 */
suspend fun CoroutineScope.collectInitFlow(activity: HLDeviceVolTrack6201V2Activity) {
    launch {
        initFlowTask1(activity)
    }
    launch {
        initFlowTask2(activity)
    }
    launch {
        initFlowTask3(activity)
    }

    // Collection starts only after the three launches, so those tasks run alongside it instead of
    // waiting behind it.
    activity.viewModel.uiStateFlow.collect(
        HLDeviceVolTrack6201V2UiStateCollector(activity)
    )
}

private suspend fun initFlowTask1(activity: HLDeviceVolTrack6201V2Activity) = activity.collectPresetGradientFlow()

private suspend fun initFlowTask2(activity: HLDeviceVolTrack6201V2Activity) = activity.collectRemotePresetSceneSwitch()

private suspend fun initFlowTask3(activity: HLDeviceVolTrack6201V2Activity) = activity.collectRuntimeDataToast()
