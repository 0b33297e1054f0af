/*
 * Pages through box battery records by asking the messenger for 4 records at a time and merging
 * each asynchronous response into recordState. Refresh clears the state and restarts at offset 0.
 * LoadMore only sends a request while fewer records are held than the reported total and no
 * request is pending. handleNotification replaces or appends the page, clears loading and advances
 * the offset. Both handlers share the start offset.
 */
package com.syralix.larkc1.c6201.ui.setting.viewmodel

import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.setting.contract.BoxBatteryRecordIntent
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class BoxBatteryRecordViewModel : BaseViewModel6201<BoxBatteryRecordIntent>() {

    private val _recordState = MutableStateFlow(BoxBatteryRecordUiState())
    val recordState: StateFlow<BoxBatteryRecordUiState> = _recordState.asStateFlow()

    /**
     * The offset of the next record to request, moved forward only when a response arrives.
     * Example: after two pages of 4, start is 8, so the next LoadMore calls
     * getBoxBatteryRecords(8, 4).
     */
    private var start = 0

    override suspend fun handleUserIntent(intent: BoxBatteryRecordIntent) {
        when (intent) {
            BoxBatteryRecordIntent.Refresh -> {
                start = 0
                _recordState.value = BoxBatteryRecordUiState(loading = true)
                obtainMessenger().getBoxBatteryRecords(start, 4)
            }

            BoxBatteryRecordIntent.LoadMore -> {
                // With total still 0 after a Refresh, LoadMore does nothing until the first
                // response sets the total.
                if (start < _recordState.value.total && !_recordState.value.loading) {
                    _recordState.value = _recordState.value.copy(loading = true)
                    // A second request waits until loading is false, so repeated LoadMore
                    // does not ask for the same offset twice.
                    obtainMessenger().getBoxBatteryRecords(start, 4)
                }
            }
        }
    }

    override suspend fun handleNotification(
        result: IProtocolData,
        type: DeviceDataType
    ) {
        if (result is ProtocolData.BoxBatteryRecordsResponseData) {
            LogUtil.i(TAG) {
                "box battery response 0x3101 mask=${result.mask}, total=${result.total}, pageCount=${result.records.size}, start=$start, records=${result.records}"
            }
            val oldState = _recordState.value
            // A start of 0 means this response answers a Refresh, so the list is replaced rather
            // than appended.
            _recordState.value = oldState.copy(
                records = if (start == 0) result.records else oldState.records + result.records,
                total = result.total,
                loading = false
            )
            // Adding the actual page size instead of 4 keeps the offset right when the device
            // returns a short page. An empty page leaves start unchanged.
            start += result.records.size
        }
    }
}
