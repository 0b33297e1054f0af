/*
 * Fetches the box battery's level, temperature and info when asked to load battery health, then
 * merges each reply into one StateFlow for the UI. The three requests go out back to back without
 * waiting. Replies arrive separately through handleNotification, in whatever order the device
 * answers. Each reply copies the current state and changes only its own fields, so values from
 * earlier replies are kept.
 */
package com.syralix.larkc1.c6201.ui.setting.viewmodel

import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.setting.contract.BoxBatteryIntent
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class BoxBatteryViewModel : BaseViewModel6201<BoxBatteryIntent>() {
    /**
     * Only handleNotification writes this; the UI reads it through batteryState.
     */
    private val _batteryState = MutableStateFlow(BoxBatteryUiState())
    val batteryState: StateFlow<BoxBatteryUiState> = _batteryState.asStateFlow()

    override suspend fun handleUserIntent(intent: BoxBatteryIntent) {
        when (intent) {
            BoxBatteryIntent.LoadBatteryHealth -> {
                // Each request is answered later by its own response type in handleNotification,
                // not by a return value here.
                obtainMessenger().getBoxBatteryLevel()
                obtainMessenger().getBoxBatteryTemperature()
                obtainMessenger().getBoxBatteryInfo()
            }
        }
    }

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        when (result) {
            is ProtocolData.BoxBatteryLevelResponseData -> {
                LogUtil.i(TAG) { "box battery response 0x7011 level=${result.level}%" }
                // copy keeps temperature and info fields from any earlier reply.
                _batteryState.value = _batteryState.value.copy(
                    level = result.level
                )
            }

            is ProtocolData.BoxBatteryTemperatureResponseData -> {
                LogUtil.i(TAG) { "box battery response 0x7013 temperature=${result.temperature}℃" }
                _batteryState.value = _batteryState.value.copy(
                    temperature = result.temperature
                )
            }

            is ProtocolData.BoxBatteryInfoResponseData -> {
                LogUtil.i(TAG) { "box battery response 0x3100 model=${result.model}, code=${result.code}, manufacturer=${result.manufacturer}, date=${result.productionDate}, health=${result.health}%" }
                _batteryState.value = _batteryState.value.copy(
                    model = result.model,
                    code = result.code,
                    manufacturer = result.manufacturer,
                    productionDate = result.productionDate,
                    health = result.health.toIntOrNull()
                )
            }
        }
    }
}
