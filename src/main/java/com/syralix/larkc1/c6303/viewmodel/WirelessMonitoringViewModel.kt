/*
 * Runs a wireless-monitoring screen. User intents arriving in handleUserIntent become protocol
 * requests sent through obtainMessenger(), and device replies arriving in handleNotification
 * update private lists and flags; buildDataState then turns these into a
 * WirelessMonitoringDataState pushed with sendUiState. Connection state lives in three places:
 * connectingDevice (the device the hardware reports as current), connectingMacMap (one timeout Job
 * per mac being connected) and waitConnectDevice (a connect held back until the current device's
 * disconnect event). Each pair-list reply starts a retried current-list request and may start a
 * search by itself. A private heartbeat looper, started and paused by the caller, polls status so
 * device changes reach the UI.
 */
package com.syralix.larkc1.c6303.viewmodel

import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.common.util.EventLooper
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6303.analytics.C6303AnalyticsReporter
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.equipment.entity.BluetoothWirelessData
import com.syralix.larkc1.c6303.viewmodel.uistate.WirelessMonitoringUIState.GetWorkMode
import com.syralix.larkc1.c6303.viewmodel.uistate.WirelessMonitoringUIState.WirelessMonitoringDataState
import com.syralix.larkc1.c6303.viewmodel.userintent.WirelessMonitoring6303Intent
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLAudioGetDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLAudioSetWorkModeEntity
import com.syralix.protocol.core.sound.data.HLBtConnectEntity
import com.syralix.protocol.core.sound.data.HLBtDeletePdlEntity
import com.syralix.protocol.core.sound.data.HLBtDisConnectEntity
import com.syralix.protocol.core.sound.data.HLBtGetCdlRequestEntity
import com.syralix.protocol.core.sound.data.HLBtInquiryEntity
import com.syralix.protocol.core.sound.data.HLBtStatusClearInquiryResultEntity
import com.syralix.protocol.core.sound.entity.ProtocolData.HLBtConnectEvtResponse
import com.syralix.protocol.core.sound.entity.ProtocolData.HLBtConnectResponse
import com.syralix.protocol.core.sound.entity.ProtocolData.HLBtDeletePdlResponse
import com.syralix.protocol.core.sound.entity.ProtocolData.HLBtDisconnectEvtResponse
import com.syralix.protocol.core.sound.entity.ProtocolData.HLBtGetCdlResponse
import com.syralix.protocol.core.sound.entity.ProtocolData.HLBtGetPdlResponse
import com.syralix.protocol.core.sound.entity.ProtocolData.HLBtInqCompleteResponse
import com.syralix.protocol.core.sound.entity.ProtocolData.HLBtInqReportResponse
import com.syralix.protocol.core.sound.entity.ProtocolData.HLBtStatusClearInquiryResultResponse
import com.syralix.protocol.core.sound.entity.ProtocolData.HLBtStatusForHeartResponse
import com.syralix.protocol.core.sound.entity.ProtocolData.HLGetDeviceInfoResponse
import com.syralix.protocol.core.sound.entity.ProtocolData.HLGetWorkModeResponse
import com.syralix.util.LogUtil

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 6303 设备的无线监听
 */
class WirelessMonitoringViewModel : BaseViewModel6303<WirelessMonitoring6303Intent>() {

    companion object {

        /**
         * Interval handed to the EventLooper below, so one status request goes out per tick while
         * the looper runs.
         */
        private const val BT_STATUS_HEART_INTERVAL_MS = 1_000L

        /** 主动发起连接的超时时长（秒）；超时仅取消 loading、清理超时 Job 并刷新 UI。 */
        private const val CONNECT_TIMEOUT_S: Long = 15
    }

    /**
     * Collects the current device, both lists and both flags into one state object; every
     * data-state refresh in this class goes through it.
     */
    private fun buildDataState(): WirelessMonitoringDataState {
        return WirelessMonitoringDataState(
            connectingDevice = connectingDevice,
            queryDeviceList = queryDeviceList,
            pairDeviceList = pairDeviceList,
            isInquiring = isInquiring,
            isSearching = isSearching
        )
    }

    /**
     * Set from current-list replies and from heartbeat replies, and cleared only when a
     * current-list reply reports a count of 0; while it is non-null, Connect disconnects this
     * device before connecting the new one.
     */
    private var connectingDevice: BluetoothWirelessData? = null

    /**
     * Only shown in the UI; unlike isSearching, it does not decide whether inquiry reports are
     * kept.
     */
    private var isInquiring: Boolean = false

    /**
     * Gates HLBtInqReportResponse: reports that arrive while this is false are dropped, and a true
     * value also blocks the automatic search.
     */
    private var isSearching: Boolean = false

    /**
     * Connect target queued behind a disconnect; the HLBtDisconnectEvtResponse branch connects to
     * it and clears it. While set, it also blocks the automatic search and keeps its pair-list
     * entry marked as loading.
     */
    private var waitConnectDevice: BluetoothWirelessData? = null

    /**
     * Deferred of the current GetCdl attempt; HLBtGetCdlResponse completes it and btGetCdl sets it
     * back to null after the retry loop.
     */
    private var btGetCdlJob: CompletableDeferred<Boolean>? = null

    /** 正在删除的配对设备 mac */
    private var deletingMac: List<Int>? = null

    /** 收到连接事件后置 true，收到当前设备列表回复后置 false；为 true 时不自动开始搜索 */
    private var pendingConnectEvent: Boolean = false

    // 蓝牙状态私有心跳
    private val btStatusHeartLooper = EventLooper(BT_STATUS_HEART_INTERVAL_MS).apply {
        setLooperEvent(object : EventLooper.LooperEvent {
            // Each tick sends one status request; its reply is handled in the
            // HLBtStatusForHeartResponse branch.
            override suspend fun onExecute(): Boolean {
                obtainMessenger().btStatusForHeart()
                return true
            }
        })
    }

    /**
     * Search results, filled from inquiry reports with one entry per mac, and emptied by
     * StartSearch and by a connect event that interrupts a search.
     */
    private val queryDeviceList = mutableListOf<BluetoothWirelessData>()
    /**
     * Rebuilt from scratch on every pair-list reply, so isConnectLoading is restored there from
     * connectingMacMap and waitConnectDevice.
     */
    private val pairDeviceList = mutableListOf<BluetoothWirelessData>()

    /**
     * Keyed by the mac joined with commas, e.g. [1, 2, 3] gives "1,2,3"; connectDevice,
     * clearConnectLoading and the pair-list rebuild must all build the key the same way or lookups
     * miss.
     */
    private val connectingMacMap = mutableMapOf<String, Job>()

    override suspend fun handleUserIntent(intent: WirelessMonitoring6303Intent) {
        when (intent) {
            // 切换无线监听模式
            is WirelessMonitoring6303Intent.SwitchWirelessMode -> {
                Device6303DataManager.lastConnectSn = sn
                Device6303DataManager.jumpType = 1
                // Sends 1 when opening and 0 when closing.
                obtainMessenger().setWorkMode(HLAudioSetWorkModeEntity(if (intent.isOpen) 1 else 0))
                // Closing clears only the local flags: no cancel request is sent and no state is
                // pushed here.
                if (!intent.isOpen) {
                    //关闭无线监听时，停止搜索
                    isSearching = false
                    isInquiring = false
                }
            }

            is WirelessMonitoring6303Intent.GetDeviceSnIntent -> {
                // sn comes from the shared rx-info flow; if it is empty, a device-info request is
                // sent using the frame id derived from the heartbeat's rx index. If no heartbeat
                // is cached, nothing is sent, and the reply updates sn only for the main rx
                // device.
                val rxInfo = Device6303DataManager.currentRxDeviceInfoFlow.value
                sn = rxInfo?.sn ?: ""
                if (sn.isEmpty()) {
                    Device6303DataManager.heartBeatDataFlow.value?.let {
                        val rxDeviceId = it.currentRxDeviceId
                        val frameId = Device6303DataManager.rxIndexToDeviceId(rxDeviceId)
                        obtainMessenger().getDeviceInfo(HLAudioGetDeviceInfoEntity(frameId.toByte()))
                    }
                }
            }

            is WirelessMonitoring6303Intent.Inquiry -> {
                LogUtil.i(TAG) { "Inquiry: 开始查询数据" }
                // Sets isInquiring but not isSearching, so reports from this inquiry are dropped
                // unless a search is already running.
                isInquiring = true
                obtainMessenger().btInquiry(HLBtInquiryEntity(intent.type.toByte()))
                sendUiState { buildDataState() }
            }

            is WirelessMonitoring6303Intent.CancelInquiry -> {
                LogUtil.i(TAG) { "CancelInquiry: 主动停止查询数据" }
                // Changes only the local flag; stopSearch is the path that also sends btInqCancel.
                isInquiring = false
                sendUiState { buildDataState() }
            }

            is WirelessMonitoring6303Intent.StartSearch -> {
                LogUtil.i(TAG) { "StartSearch: 用户确认开始搜索" }
                // Drops every pending connect timeout and loading mark and the queued connect, and
                // empties old results before raising isSearching, so only reports from this search
                // are kept.
                cancelConnectingState()
                waitConnectDevice = null
                queryDeviceList.clear()
                isSearching = true
                isInquiring = true
                obtainMessenger().btInquiry(HLBtInquiryEntity(4))
                sendUiState { buildDataState() }
            }

            is WirelessMonitoring6303Intent.Connect -> {
                LogUtil.i(TAG) {
                    "Connect 进入: mac=${intent.mac}, isSearching=$isSearching, isInquiring=$isInquiring, " +
                        "connectingDevice=${connectingDevice?.mac}, waitConnectDevice=${waitConnectDevice?.mac}"
                }
                // With a device already connected, the new mac is queued and marked as loading,
                // and the current device is disconnected. connectDevice, along with its timeout,
                // runs only once the disconnect event arrives.
                if (connectingDevice != null) {
                    LogUtil.i(TAG) { "Connect: 断联当前设备 name = ${connectingDevice!!.bluetoothName} mac = ${connectingDevice!!.mac}" }
                    waitConnectDevice = BluetoothWirelessData(mac = intent.mac)
                    markConnectLoading(intent.mac, true)
                    disconnectDevice(connectingDevice!!.mac)
                } else {
                    LogUtil.i(TAG) { "Connect: 主动连接设备 name = ${intent.name} mac = ${intent.mac}" }
                    connectDevice(intent.mac)
                }
                sendUiState { buildDataState() }
            }

            is WirelessMonitoring6303Intent.Disconnect -> {
                LogUtil.i(TAG) { "Disconnect: 断联当前设备 name = ${intent.name} mac = ${intent.mac}" }
                // Only sends the request; local state changes when HLBtDisconnectEvtResponse
                // arrives.
                disconnectDevice(intent.mac)
            }

            is WirelessMonitoring6303Intent.GetPdl -> {
                LogUtil.i(TAG) { "GetPdl: 获取配对列表" }
                obtainMessenger().btGetPdl(HLBtGetCdlRequestEntity())
            }

            is WirelessMonitoring6303Intent.DeletePdl -> {
                LogUtil.i(TAG) { "DeletePdl: 删除设备 name = ${intent.name} mac = ${intent.mac}" }
                // Only one pending delete is tracked: a second DeletePdl before the reply
                // overwrites it, and the reply then removes the newer mac.
                deletingMac = intent.mac
                obtainMessenger().btDeletePdl(HLBtDeletePdlEntity(0x01.toByte(), intent.mac))
            }

            is WirelessMonitoring6303Intent.OnStartIntent -> {
                //进入页面
                obtainMessenger().getHeartInfo()
            }

            else -> {}
        }
    }

    /**
     * Payload is two zero values followed by the mac, e.g. mac [a, b] gives [0, 0, a, b].
     */
    private fun disconnectDevice(mac: List<Int>) {
        obtainMessenger().btDisconnect(HLBtDisConnectEntity(mutableListOf(0x00,0x00).apply {
            addAll(mac)
        }))
    }

    /**
     * Cancels any earlier timeout for the same mac so at most one Job exists per key, then marks
     * the mac as loading. It starts a 15 s timeout (15 × 1000 = 15000 ms) that clears the loading
     * mark and the key, and finally sends the connect payload: four zero values followed by the
     * mac. A connect or disconnect event ends the wait earlier through clearConnectLoading.
     */
    private fun connectDevice(mac: List<Int>) {
        val btMac = mac.joinToString(separator = ",")
        connectingMacMap[btMac]?.cancel()
        markConnectLoading(mac, true)
        val job = viewModelScope.launch {
            delay(CONNECT_TIMEOUT_S * 1000)
            LogUtil.d(TAG) { "connectDevice 超时: mac = $mac" }
            markConnectLoading(mac, false)
            connectingMacMap.remove(btMac)
            sendUiState { buildDataState() }
        }
        connectingMacMap[btMac] = job
        obtainMessenger().btConnect(HLBtConnectEntity(mutableListOf(0x00, 0x00, 0x00, 0x00).apply {
            addAll(mac)
        }))
    }

    /**
     * Matches by list equality on mac and flags the first match in each list; a mac that is in
     * neither list changes nothing.
     */
    private fun markConnectLoading(mac: List<Int>, loading: Boolean) {
        LogUtil.d(TAG) { "markConnectLoading: mac = $mac, isLoading = $loading" }
        queryDeviceList.find { it.mac == mac }?.let { it.isConnectLoading = loading }
        pairDeviceList.find { it.mac == mac }?.let { it.isConnectLoading = loading }
    }

    private fun clearConnectLoading(mac: List<Int>) {
        LogUtil.d(TAG) { "clearConnectLoading: mac = $mac" }
        // Cancelling the removed Job stops a later timeout from firing and sending a stale state.
        connectingMacMap.remove(mac.joinToString(","))?.cancel()
        markConnectLoading(mac, false)
    }

    private var sn: String = ""

    /**
     * Dispatches GetPdl from viewModelScope. The reply rebuilds the pair list and then starts
     * btGetCdl.
     */
    fun refreshData() {
        viewModelScope.launch {
            dispatch(WirelessMonitoring6303Intent.GetPdl)
        }
    }

    fun refreshPairData() {
        viewModelScope.launch {
            dispatch(WirelessMonitoring6303Intent.GetPdl)
        }
    }

    /**
     * Runs the retry loop in viewModelScope, then sets the field to null so late replies have
     * nothing to complete.
     */
    fun btGetCdl() {
        viewModelScope.launch {
            requestGetCdlWithRetry()
            btGetCdlJob = null
        }
    }

    /** 在 ViewModel 作用域内挂起：最多请求 3 次，每次 1 秒超时，收到回复即停止重试 */
    private suspend fun requestGetCdlWithRetry() {
        // At most three attempts of 1000 ms each, so about 3 s in the worst case. A timeout yields
        // null, which is read as false. A reply that arrives late for one attempt completes
        // whichever deferred is current, which may belong to the next attempt.
        for (attempt in 0 until 3) {
            LogUtil.i(TAG) { "GetCdl: 第 ${attempt + 1} 次请求" }
            val deferred = CompletableDeferred<Boolean>()
            btGetCdlJob = deferred
            obtainMessenger().btGetCdl(HLBtGetCdlRequestEntity())
            val replied = withTimeoutOrNull(1000L) {
                deferred.await()
            } ?: false
            if (replied) {
                LogUtil.i(TAG) { "GetCdl: 第 ${attempt + 1} 次请求成功收到回复" }
                return
            }
            LogUtil.i(TAG) { "GetCdl: 第 ${attempt + 1} 次请求超时未回复" }
        }
        LogUtil.i(TAG) { "GetCdl: 3 次重试均未收到回复" }
    }

    override suspend fun handleNotification(apiData: IProtocolData, deviceDataType: DeviceDataType) {
        when (apiData) {
            // 工作模式
            is HLGetWorkModeResponse -> {
                sendUiState { GetWorkMode(apiData.data.workMode.toInt()) }
            }

            is HLGetDeviceInfoResponse -> {
                // The sn is cached for every device, but only the main rx device updates the
                // shared flow and the local sn.
                Device6303DataManager.cacheDeviceSn(apiData.data)
                if (Device6303DataManager.isMainRxDeviceId(apiData.data.deviceId)) {
                    Device6303DataManager.currentRxDeviceInfoFlow.value = apiData.data
                    // update sn
                    sn = apiData.data.sn
                }
            }

            // 查询报告
            is HLBtInqReportResponse -> {
                if (!isSearching) {
                    LogUtil.i(TAG) { "HLBtInqReportResponse 丢弃: ${apiData.data.btName} (isSearching=$isSearching)" }
                    return
                }
                LogUtil.i(TAG) { "HLBtInqReportResponse: ${apiData.data.btName}" }
                // An existing entry is updated in place (name and rssi) and a new mac is appended,
                // so each mac appears once per search.
                val data = queryDeviceList.find { it.mac == apiData.data.mac }
                if (data != null) {
                    data.bluetoothName = apiData.data.btName
                    data.rssi = apiData.data.rssi.toInt()
                    sendUiState { buildDataState() }
                } else {
                    queryDeviceList.add(BluetoothWirelessData(mac = apiData.data.mac.toMutableList(), bluetoothName = apiData.data.btName, rssi = apiData.data.rssi.toInt()))
                    sendUiState { buildDataState() }
                }
            }

            // 查询完成
            is HLBtInqCompleteResponse -> {
                LogUtil.i(TAG) { "HLBtInqCompleteResponse" }
            }

            // 获取当前设备列表
            is HLBtGetCdlResponse -> {
                // Completing the deferred ends requestGetCdlWithRetry before its remaining
                // attempts.
                btGetCdlJob?.let {
                    it.complete(true)
                }
                LogUtil.i(TAG) { "HLBtGetCdlResponse: list=${apiData.data.list.size}, count=${apiData.data.count}" }
                if (apiData.data.count > 0) {
                    val entity = apiData.data.list.first()
                    // Only the first listed device is used. Its name is kept from the previous
                    // connectingDevice when that mac contains every value of the new one;
                    // otherwise the name is empty until a heartbeat supplies it.
                    val name = connectingDevice?.takeIf { it.mac?.containsAll(entity.mac.toList()) == true }?.bluetoothName ?: ""
                    connectingDevice = BluetoothWirelessData(
                        mac = entity.mac.toMutableList(),
                        bluetoothName = name
                    )
                } else {
                    connectingDevice = null
                }
                // Ends the suppression set by a connect event, so the next pair-list reply may
                // start a search again.
                pendingConnectEvent = false
                LogUtil.i(TAG) { "HLBtGetCdlResponse 处理完: connectingDevice=${connectingDevice?.mac}, pendingConnectEvent=$pendingConnectEvent" }
                sendUiState { buildDataState() }
            }

            // 获取配对列表
            is HLBtGetPdlResponse -> {
                LogUtil.i(TAG) { "HLBtGetPdlResponse: ${apiData.data.count}" }
                pairDeviceList.clear()
                if (apiData.data.count > 0) {
                    // Loading is restored for macs that still have a running timeout or are queued
                    // behind a disconnect. (The pair-list entry of this protocol carries no SSP
                    // flag, so every entry is shown.)
                    pairDeviceList.addAll(apiData.data.list
                        .map { entity ->
                            BluetoothWirelessData(
                                mac = entity.mac.toMutableList(),
                                bluetoothName = entity.btName,
                                paired = true,
                                isConnectLoading = connectingMacMap.containsKey(entity.mac.joinToString(",")) || waitConnectDevice?.mac == entity.mac
                            )
                        })
                }
                // The current-list request only starts here, so the check below sees
                // connectingDevice as set by earlier replies, not by the reply to this request.
                btGetCdl()
                LogUtil.i(TAG) { "HLBtGetPdlResponse 判定: pairDeviceList=${pairDeviceList.size}, pendingConnectEvent=$pendingConnectEvent, isSearching=$isSearching, connectingDevice=${connectingDevice?.mac}, connectingMacMap=${connectingMacMap.size}, waitConnectDevice=${waitConnectDevice?.mac}" }
                // Searches only when all six hold. For example, right after a connect event
                // pendingConnectEvent is true, so an empty pair list does not start a search until
                // a current-list reply clears it.
                if (!pendingConnectEvent && pairDeviceList.isEmpty() && !isSearching
                    && connectingDevice == null && connectingMacMap.isEmpty() && waitConnectDevice == null
                ) {
                    // 主动搜索
                    dispatch(WirelessMonitoring6303Intent.StartSearch)
                }
            }

            // 删除配对列表
            is HLBtDeletePdlResponse -> {
                LogUtil.i(TAG) { "HLBtDeletePdlResponse: ${apiData.isSuc}" }
                if (apiData.isSuc) {
                    // On success, the mac is removed from both lists; deletingMac is cleared in
                    // both branches and the pair list is requested again either way.
                    deletingMac?.let { mac ->
                        pairDeviceList.removeAll { it.mac == mac }
                        queryDeviceList.removeAll { it.mac == mac }
                    }
                    deletingMac = null
                    sendUiState { buildDataState() }
                } else {
                    deletingMac = null
                    ToastUtils.showShort(R.string.delete_fail_retry)
                }
                refreshData()
            }

            // 连接结果，无需处理
            is HLBtConnectResponse -> {
            }

            // 连接事件上报
            is HLBtConnectEvtResponse -> {
                LogUtil.i(TAG) { "HLBtConnectEvtResponse: mac = ${apiData.data.mac} status = ${apiData.data.status.toInt()}" }
                // Reported on every connect event, whatever its status value.
                C6303AnalyticsReporter.reportWirelessMonitorUse(C6303AnalyticsReporter.WIRELESS_SCENE_CONNECTED)
                // Stops the search only locally (no cancel request is sent) and drops the results.
                if (isSearching || isInquiring) {
                    LogUtil.i(TAG) { "HLBtConnectEvtResponse: 停止搜索 isSearching=$isSearching isInquiring=$isInquiring" }
                    isSearching = false
                    isInquiring = false
                    queryDeviceList.clear()
                }
                // Set before refreshData so the pair-list reply it triggers does not start a
                // search.
                pendingConnectEvent = true
                clearConnectLoading(apiData.data.mac)
                sendUiState { buildDataState() }
                refreshData()
            }

            // 断开事件上报
            is HLBtDisconnectEvtResponse -> {
                LogUtil.i(TAG) {
                    "HLBtDisconnectEvtResponse: mac = ${apiData.data.mac} reason = ${apiData.data.reason.toInt()}, waitConnectDevice=${waitConnectDevice?.mac}"
                }
                // Clears the loading mark of the disconnected mac before any queued connect starts
                // a fresh timeout for its own mac.
                refreshData()
                clearConnectLoading(apiData.data.mac)
                waitConnectDevice?.let {
                    connectDevice(it.mac)
                    waitConnectDevice = null
                }
            }

            // 私有心跳（连接设备变化时更新 UI）
            is HLBtStatusForHeartResponse -> {
                LogUtil.i(TAG) { "HLBtStatusForHeartResponse: mac = ${apiData.data.mac} name = ${apiData.data.btName}" }
                val current = connectingDevice
                // Updates only when a non-empty mac differs from the current device in mac or
                // name; an empty mac never clears connectingDevice. refreshData then chains
                // pair-list and current-list requests.
                if (apiData.data.mac.isNotEmpty() && (current == null || current.mac != apiData.data.mac || current.bluetoothName != apiData.data.btName)) {
                    connectingDevice = BluetoothWirelessData(
                        mac = apiData.data.mac.toMutableList(),
                        bluetoothName = apiData.data.btName
                    )
                    sendUiState { buildDataState() }
                    refreshData()
                }
            }

            // 清除查询结果上报
            is HLBtStatusClearInquiryResultResponse -> {
                LogUtil.i(TAG) { "HLBtStatusClearInquiryResultResponse: mac = ${apiData.data.mac}" }
                // The ack is sent before the local removal, and a state is pushed only if an entry
                // was actually removed.
                obtainMessenger().btStatusClearInquiryResultAck(HLBtStatusClearInquiryResultEntity(apiData.data.mac))
                val removed = queryDeviceList.removeAll { it.mac == apiData.data.mac }
                if (removed) {
                    sendUiState { buildDataState() }
                }
            }

            else -> {}
        }
    }

    /**
     * Sends the cancel and clears both flags, but keeps queryDeviceList and pushes no state.
     */
    fun stopSearch() {
        obtainMessenger().btInqCancel()
        isSearching = false
        isInquiring = false
    }

    /**
     * Clears every timeout and loading mark; connectingDevice and waitConnectDevice are left as
     * they are.
     */
    private fun cancelConnectingState() {
        connectingMacMap.values.forEach { it.cancel() }
        connectingMacMap.clear()
        queryDeviceList.forEach { it.isConnectLoading = false }
        pairDeviceList.forEach { it.isConnectLoading = false }
    }

    fun startBtStatusHeartLoop() {
        btStatusHeartLooper.start()
    }

    fun stopBtStatusHeartLoop() {
        // Only pauses, so startBtStatusHeartLoop can resume; onCleared destroys the looper.
        btStatusHeartLooper.pause()
    }

    override fun onCleared() {
        btStatusHeartLooper.destroy()
        super.onCleared()
    }
}
