/*
 * Connects a login status flow to the view model. The collector keeps the protocol result and the
 * scope running the collection, so one emitted value can trigger guide handling and end the
 * collection.
 */
package com.syralix.larkc1.c6201.ui.home.viewmodel

import com.syralix.account.data.LoginStatusData
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

/**
 * 启动界面登录状态一次性收集器 — 接收到第一个 [LoginStatusData] 样本后即：
 *  1. 打印日志
 *  2. 调用引导页判断 [HLDeviceVolTrack6201ViewModel.judgeGuide]
 *  3. 取消 scope 完成一次性收集
 */
internal class SplashLoginStatusCollector(
    private val viewModel: HLDeviceVolTrack6201ViewModel,
    private val result: IProtocolData,
    private val scope: CoroutineScope,
) : FlowCollector<LoginStatusData> {

    override suspend fun emit(value: LoginStatusData) {
        LogUtil.d(viewModel.TAG) { "splash ${value.message}" }
        // The result must be a ProtocolData.HeartBeatData. Any other IProtocolData fails this cast
        // before the scope is cancelled.
        viewModel.judgeGuide(result as ProtocolData.HeartBeatData)
        // If the collection runs in this scope, cancelling it stops the flow after this value, so
        // judgeGuide runs once.
        scope.cancel()
    }
}
