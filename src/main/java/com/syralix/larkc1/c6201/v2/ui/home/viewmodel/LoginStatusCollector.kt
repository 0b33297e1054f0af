/*
 * Handles a login status by logging its message, running the guide check on the stored protocol
 * result, then cancelling the given scope.
 */
package com.syralix.larkc1.c6201.v2.ui.home.viewmodel

import com.syralix.account.data.LoginStatusData
import com.syralix.protocol.core.data.IProtocolData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

/** handleNotification 中收集登录状态：记录日志、判断引导后取消所在协程。 */
internal class LoginStatusCollector(
    private val model: HLDeviceVolTrack6201V2ViewModel,
    private val result: IProtocolData,
    private val scope: CoroutineScope
) : FlowCollector<LoginStatusData> {
    override suspend fun emit(value: LoginStatusData) {
        com.syralix.util.LogUtil.d(model.TAG) { "splash ${value.message}" }
        // result must be a HeartBeatData; any other type throws ClassCastException here, before
        // the cancel below.
        model.judgeGuide(result as com.syralix.protocol.core.sound.entity.ProtocolData.HeartBeatData)
        scope.cancel()
    }
}
