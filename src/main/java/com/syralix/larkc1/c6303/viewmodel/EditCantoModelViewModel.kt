/*
 * Loads voice templates by id over HTTP and shows them as a canto list, and starts or stops two
 * heartbeat loops when the user asks. Every intent arrives through handleUserIntent, which either
 * launches the fetch or calls the base class's loop controls. Device notifications are ignored.
 */
package com.syralix.larkc1.c6303.viewmodel

import androidx.lifecycle.viewModelScope
import com.syralix.application.httpcommon.entities.VoiceResponse
import com.syralix.application.httpcommon.http.HttpRepository
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6303.viewmodel.uistate.EditCantoState
import com.syralix.larkc1.c6303.viewmodel.userintent.EditCantoIntent
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch

class EditCantoModelViewModel : BaseViewModel6303<EditCantoIntent>() {

    // 调用 GetById 接口，取前 8 条结果更新界面
    fun getModelById(id: Long) {
        viewModelScope.launch {
            val models = callVoiceTestApiById(id)
            // A null result, from a failed response or an exception, sends no state, so the screen
            // keeps whatever list it had.
            models?.let {
                // At most eight entries are kept: a 12-item reply shows 8, a 3-item reply shows 3,
                // and an empty reply still sends an empty list.
                val firstEight = it.take(8)
                sendUiState {
                    EditCantoState.CantoListState(firstEight)
                }
            }
        }
    }

    // 接口调用（调用 GetById），失败或异常时返回 null
    suspend fun callVoiceTestApiById(id: Long): List<VoiceResponse>? {
        try {
            val response = HttpRepository.testVoiceTemplateGetById(id)
            if (response.isSuccessful) {
                return response.body()
            } else {
                println("接口请求失败，响应码：${response.code()}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            println("接口请求异常：${e.message}")
        }
        return null
    }

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        // 不处理来自设备的通知
    }

    override suspend fun handleUserIntent(intent: EditCantoIntent) {
        when (intent) {
            is EditCantoIntent.GetModelByIdIntent -> getModelById(intent.id)
            is EditCantoIntent.OnStartCantoIntent -> {
                LogUtil.i(TAG) { "OnStartCantoIntent: start canto heart loop (1F15) and canto set page heart loop (1F19) with 2000ms interval" }
                // Both loops run at the same 2000 ms interval, and the stop intent halts both
                // together.
                startCantoHeartLoop(2000)
                startCantoSetPageHeartLoop(2000)
            }
            is EditCantoIntent.OnStopCantoIntent -> {
                LogUtil.i(TAG) { "OnStopCantoIntent: stop canto heart loop and canto set page heart loop" }
                stopCantoHeartLoop()
                stopCantoSetPageHeartLoop()
            }
            else -> {}
        }
    }
}
