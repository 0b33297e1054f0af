/*
 * Pulls per-slot model data from the device one slot at a time, collects the results in order, and
 * emits a UI snapshot once all four slots have answered. While a pull is running, new refresh
 * requests only set flags, and `setRefreshing(false)` replays them later. A 5-second timer ends a
 * pull that stalls and schedules at most one retry round. Rename, edit, delete and apply intents
 * find the matching slots by template id, build a slot bitmask and send one write to the device;
 * several device responses then start a fresh pull. Device models can also be copied into local
 * storage through `CantoLocalModelDataManager`.
 */
package com.syralix.larkc1.c6303.viewmodel

import androidx.lifecycle.viewModelScope
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.canto.entity.CantoDataEntity
import com.syralix.larkc1.c6303.ui.canto.entity.CantoEditEntity
import com.syralix.larkc1.c6303.ui.canto.entity.CantoListEntity
import com.syralix.larkc1.c6303.ui.canto.entity.toAudioEffectConfig
import com.syralix.larkc1.c6303.ui.canto.event.CantoSetInfoEvent
import com.syralix.larkc1.c6303.ui.canto.event.CantoSetInfoOpType
import com.syralix.larkc1.c6303.ui.canto.event.CantoSetInfoType
import com.syralix.larkc1.c6303.ui.canto.util.CantoLocalModelDataManager
import com.syralix.larkc1.c6303.viewmodel.uistate.CantoUIState
import com.syralix.larkc1.c6303.viewmodel.userintent.CantoIntent
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.HLGetBelEXEntity
import unnamed.HLSetBelEXEntity
import unnamed.HLSetBelTemplateNameEntity
import unnamed.HLSetInfoAllEntity
import unnamed.ModAlgBelTProtocol

class CantoViewModel : BaseViewModel6303<CantoIntent>() {
    // 数据一致性标志
    private var isDeviceRefreshing = false  // 设备请求刷新时
    /**
     * Several requests that arrive during one pull collapse into this single flag, so only one
     * extra pull runs when the current one finishes. The timeout path also sets it.
     */
    private var pendingRefresh = false      // 刷新期间有新请求/正在刷新中有新的刷新
    /**
     * Consumed only when a pull actually starts. If a pull is already running, `setBelAppUpdate`
     * waits for the deferred pull instead of being sent in the middle of the current one.
     */
    private var pendingBelAppUpdate = false // BelUI刷新那再拉取前app更新一次协议数据(两边的数据最新的)
    /**
     * At most one timer is live, because every `setRefreshing` call cancels the previous one.
     */
    private var refreshingTimeoutJob: Job? = null
    /**
     * Set on the first timeout that leaves slots unrequested. It is cleared only when a pull
     * completes, so a second timeout in a row schedules no further retry.
     */
    private var isTimeoutRetryRound = false  // 超时重拉标志，防止无限递归
    private var pendingBelDf: Boolean? = null  // 待确认的一键美声状态（乐观更新）
    private var pendingBelEx: Boolean? = null  // 待确认的音效
    private var belBroadcastRetryJob: Job? = null  // 广播恢复重试

    /**
     * Holds the bitmask of the slot being requested, not its index. For example, index 2 gives 4.
     * Responses that carry any other position are ignored.
     */
    private var currentTxPosition = 0
    /**
     * Queue of slot indices still to request. It is filled with 0..3 at the start of a pull and
     * popped from the front.
     */
    private val txDataList = arrayListOf<Int>()
    /**
     * Filled in request order 0..3, one response at a time. The mask builders below treat list
     * index i as slot i, i.e. bit `1 shl i`.
     */
    private val micModelDataList = arrayListOf<ModAlgBelTProtocol>()
    /**
     * Capped at 200 entries by `addCantoLog`.
     */
    val cantoLogList = mutableListOf<String>()

    companion object {
        // With four slots the largest mask bit is `1 shl 3` = 8, and all four together give 15, so
        // `toByte()` never truncates.
        const val TX_NUM = 4
    }

    /**
     * Creates a new formatter on each call, because `SimpleDateFormat` is not shared. It returns
     * local time with milliseconds, used as a prefix for log lines.
     */
    fun getTimeString(): String {
        val sdf = java.text.SimpleDateFormat("HH:mm:ss.SSS", java.util.Locale.getDefault())
        return sdf.format(java.util.Date())
    }

    /**
     * Drops the oldest entry once the list passes 200, so it holds at most 200 lines.
     */
    private fun addCantoLog(msg: String) {
        cantoLogList.add(msg)
        if (cantoLogList.size > 200) {
            cantoLogList.removeAt(0)
        }
    }

    override suspend fun handleUserIntent(intent: CantoIntent) {
        when (intent) {
            is CantoIntent.RefreshCantoIntent -> {
                LogUtil.i(TAG) { "RefreshCantoIntent" }
                // Set before dispatching so that the pull, whenever it starts, first sends
                // `setBelAppUpdate`.
                pendingBelAppUpdate = true
                dispatch(CantoIntent.GetAudioBelAllIntent())
            }

            is CantoIntent.GetAudioBelAllIntent -> {
                // A pull in progress is never restarted. The request is remembered and replayed by
                // `setRefreshing(false)`.
                if (isDeviceRefreshing) {
                    LogUtil.i(TAG) { "GetAudioBelAllIntent 正在刷新中，标记待刷新" }
                    addCantoLog("${getTimeString()} 正在刷新中，标记待刷新")
                    pendingRefresh= true
                    return
                }
                addCantoLog("${getTimeString()} 准备开始刷新数据")
                LogUtil.i(TAG) { "准备开始刷新数据" }
                // Starts the timeout before any request goes out, so a device that never answers
                // cannot leave the flag stuck.
                setRefreshing(true)
                if(pendingBelAppUpdate){
                    pendingBelAppUpdate= false
                    LogUtil.i(TAG) { "consume pendingBelAppUpdate -> setBelAppUpdate" }
                    obtainMessenger().setBelAppUpdate()
                }
                LogUtil.i(TAG) { "GetAudioBelAllIntent get all data" }
                // Any partial data from an earlier timed-out pull is dropped here, so the list is
                // rebuilt from slot 0.
                micModelDataList.clear()
                txDataList.clear()
                for (i in 0..<TX_NUM) {
                    txDataList.add(i)
                }
                // Only the first slot is requested here. Each matching `HlAudioGetBelAll` response
                // requests the next one.
                getCurrentGetDeviceModelInfo()
            }

            is CantoIntent.SetAudioBelDfExIntent -> {
                LogUtil.i(TAG) { "SetAudioBelDfExIntent df = ${intent.df} ex = ${intent.ex}" }
                // 记录待确认状态
                pendingBelDf = intent.df
                pendingBelEx = intent.ex
                // The booleans go to the device as 1 or 0.
                obtainMessenger().setBelEX(
                    ProtocolData.HLSetBelEX(
                        HLSetBelEXEntity(
                            df = if (intent.df) 1 else 0,
                            ex = if (intent.ex) 1 else 0
                        )
                    )
                )
            }

            is CantoIntent.GetAudioBelDfExIntent -> {
                obtainMessenger().getBelEX(
                    ProtocolData.HLGetBelEX(
                        HLGetBelEXEntity()
                    )
                )
            }

            is CantoIntent.MicSetInfoIntent -> {
                LogUtil.i(TAG) { "MicSettingIntent type = ${intent.config.type} " }
                // Every `CantoSetInfoType` value is routed to its own handler.
                when (intent.config.type) {
                    CantoSetInfoType.DEVICE_RENAME -> {
                        handleDeviceUIRename(intent.config)
                    }

                    CantoSetInfoType.DEVICE_EDIT_PARAM -> {
                        handleDeviceParam(intent.config)
                    }

                    CantoSetInfoType.DEVICE_DELETE -> {
                        handleDeviceAll(intent.config)
                    }

                    CantoSetInfoType.LOCAL_UI -> {
                        handleLocalUI(intent.config)
                    }

                    CantoSetInfoType.DEVICE_APPLICATION -> {
                        handleApplication(intent.config)
                    }
                }
            }

        }
    }

    /**
     * Calls `block` with the list index of each model whose template id matches. When
     * `requireAlgSwitch` is true, models with `algSwitch` off are skipped.
     */
    private inline fun forEachModelByTemplateId(
        templateId: String,
        requireAlgSwitch: Boolean = true,
        block: (index: Int) -> Unit
    ) {
        micModelDataList.forEachIndexed { index, modAlgBelTProtocol ->
            if (modAlgBelTProtocol.belUiH.templateId != templateId) return@forEachIndexed
            if (requireAlgSwitch && !modAlgBelTProtocol.belUiH.algSwitch) return@forEachIndexed
            block(index)
        }
    }

    /**
     * Only slots with the algorithm switch on are renamed on the device. The local model name is
     * edited even when no slot matched.
     */
    private fun handleDeviceUIRename(config: CantoSetInfoEvent) {
        val entity = config.data.modAlgBelTEntity ?: return
        val templateId = entity.belUiH.templateId
        var txMask = 0
        forEachModelByTemplateId(templateId) { index ->
            LogUtil.i(TAG) { "rename templateId = ${micModelDataList[index].belUiH.templateId} index = $index" }
            micModelDataList[index].belUiH = entity.belUiH
            // Each matched index sets its bit. For example, matches at indices 0 and 2 give 0b0101
            // = 5, so one command covers both slots.
            txMask = txMask or (1 shl index)
        }
        // Nothing is sent when no slot uses this template.
        if (txMask != 0) {
            obtainMessenger().setBelTemplateName(
                HLSetBelTemplateNameEntity(
                    txMask.toByte(),
                    entity.belUiH.baseName
                )
            )
        }
        CantoLocalModelDataManager.editLocalModelName(templateId, entity.belUiH.baseName)
    }

    /**
     * Matches regardless of the algorithm switch and replaces the whole cached entry. The same
     * entity is then written to every matched slot in a single command.
     */
    private fun handleDeviceParam(config: CantoSetInfoEvent) {
        val entity = config.data.modAlgBelTEntity ?: return
        val templateId = entity.belUiH.templateId
        var txMask = 0
        forEachModelByTemplateId(templateId, requireAlgSwitch = false) { index ->
            LogUtil.i(TAG) { "add param templateId = ${micModelDataList[index].belUiH.templateId}" }
            micModelDataList[index] = entity
            txMask = txMask or (1 shl index)
        }
        LogUtil.i(TAG) { "edit param txPosition = $txMask entity = $entity" }
        if (txMask != 0) {
            obtainMessenger().audioSetBelAll(
                ProtocolData.HlAudioSetBelAll(
                    HLSetInfoAllEntity(
                        txPosition = txMask.toByte(), belAllH = entity
                    )
                )
            )
        }
    }

    private fun handleDeviceAll(config: CantoSetInfoEvent) {
        // Only DELETE is handled. Any other operation type is ignored.
        if (config.opType != CantoSetInfoOpType.DELETE) {
            return
        }
        val entity = config.data.modAlgBelTEntity ?: return
        var txMask = 0
        val templateId = entity.belUiH.templateId
        // The cached entries are overwritten with the entity carried by the event, and that entity
        // is then sent to the matched slots.
        forEachModelByTemplateId(templateId, requireAlgSwitch = false) { index ->
            LogUtil.i(TAG) { "delete templateId = ${micModelDataList[index].belUiH.templateId} index = $index" }
            micModelDataList[index] = entity
            txMask = txMask or (1 shl index)
        }
        // Local removal happens even if no device slot used the template.
        CantoLocalModelDataManager.removeLocalModelData(templateId)
        LogUtil.i(TAG) { "delete txPosition = $txMask entity = $entity" }
        if (txMask != 0) {
            obtainMessenger().audioSetBelAll(
                ProtocolData.HlAudioSetBelAll(
                    HLSetInfoAllEntity(
                        txPosition = txMask.toByte(), belAllH = entity
                    )
                )
            )
        }
    }

    /**
     * Touches only local storage and the UI, never the device. It returns early when the event has
     * no template id.
     */
    private fun handleLocalUI(config: CantoSetInfoEvent) {
        val templateId =
            config.data.cantoDataEntity?.selectConfig?.effectConfig?.templateId ?: return
        var localData: CantoListEntity? = config.data
        when (config.opType) {
            CantoSetInfoOpType.EDIT -> {
                CantoLocalModelDataManager.editLocalModelData(
                    templateId,
                    localData?.cantoDataEntity!!
                )
            }

            CantoSetInfoOpType.DELETE -> {
                // Null tells the UI to clear the entry at `modelPosition`. Operations other than
                // EDIT and DELETE echo the data unchanged.
                localData = null
                CantoLocalModelDataManager.removeLocalModelData(templateId)
            }

            else -> {}
        }
        sendUiState {
            CantoUIState.GetLocalDataUIState(
                config.data.modelPosition,
                localData
            )
        }
    }

    private fun handleApplication(config: CantoSetInfoEvent) {
        val entity = config.data.modAlgBelTEntity ?: return
        // Targets exactly one slot taken from the event. For example, `txPosition` 3 gives mask 8.
        // Unlike the other writers, the mask comes from the event rather than from a template
        // match.
        val txMask = (1 shl config.data.txPosition.toInt()).toByte()
        LogUtil.i(TAG) { "handleApplication txMask = $txMask entity = $entity" }
        obtainMessenger().audioSetBelAll(
            ProtocolData.HlAudioSetBelAll(
                HLSetInfoAllEntity(
                    txPosition = txMask, belAllH = entity
                )
            )
        )
    }

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        when (result) {
            is ProtocolData.HLAudioEnterBelPageResponse -> {
                val heatData = result.data
                Device6303DataManager.setCantoHeatData(heatData)
            }

            is ProtocolData.HlAudioGetBelAll -> {
                // The stored mask is compared as a Byte, so a response for any slot other than the
                // one just requested is dropped and is not counted.
                if (result.value.txPosition != currentTxPosition.toByte()) {
                    LogUtil.i(TAG) { "HlAudioGetBelAll data pos = ${result.value.txPosition} currentTxPosition = $currentTxPosition return" }
                    return
                }
                LogUtil.i(TAG) { "HlAudioGetBelAll txPosition = ${result.value.txPosition} belAll = ${result.value.belAll}" }
                micModelDataList.add(result.value.belAll)
                // More slots are queued, so the next request is chained. The refresh stays active
                // until the queue empties.
                if (txDataList.isNotEmpty()) {
                    getCurrentGetDeviceModelInfo()
                } else {
                    LogUtil.i(TAG) { "micModelDataList size = ${micModelDataList.size}" }
                    addCantoLog("${getTimeString()} 数据获取完毕刷新 UI")
                    LogUtil.i(TAG) { "数据获取完毕刷新 UI" }
                    micModelDataList.forEach {
                        addCantoLog("${getTimeString()} $it")
                    }
                    // Copied so that the next pull, which clears `micModelDataList`, cannot change
                    // the list the UI received.
                    val snapshot = micModelDataList.toList()
                    LogUtil.i(TAG) {
                        "CantoBelUIState emit, snapshot size = ${snapshot.size}, templates = ${snapshot.map { "${it.belUiH.templateId}(alg=${it.belUiH.algSwitch})" }}"
                    }
                    sendUiState {
                        CantoUIState.CantoBelUIState(snapshot)
                    }
                    // A completed pull resets the retry guard. `setRefreshing(false)` then cancels
                    // the timer and replays any deferred refresh.
                    isTimeoutRetryRound= false
                    setRefreshing(false)
                }
            }

            is ProtocolData.HlAudioSetBelUIResponse -> {
                LogUtil.i(TAG) { "HlAudioSetBelUIResponse" }
                // After the device applies a UI change, the cache is re-pulled. If a pull is
                // running, this only marks one as pending.
                dispatch(CantoIntent.GetAudioBelAllIntent())
            }

            is ProtocolData.HLSetBelTemplateNameResponse -> {
                LogUtil.i(TAG) { "HLSetBelTemplateNameResponse result = ${result.data.result}" }
                // Only a result of 0 triggers a re-pull. Any other value leaves the cache as it
                // is.
                if (result.data.result == 0.toByte()) {
                    dispatch(CantoIntent.GetAudioBelAllIntent())
                }
            }

            is ProtocolData.HlAudioGetBelUIResponse -> {
                LogUtil.i(TAG) { "HlAudioGetBelUIResponse" }
            }

            is ProtocolData.HlAudioSetBelAllResponse -> {
                LogUtil.i(TAG) { "HlAudioSetBelAllResponse isSuccess = ${result.isSuc}" }
            }

            is ProtocolData.HlAudioSetBelParamResponse -> {
                LogUtil.i(TAG) { "HlAudioSetBelParamResponse isSuccess = ${result.isSuc}" }
                dispatch(CantoIntent.GetAudioBelAllIntent())
            }

            is ProtocolData.HLGetBelEXResponse -> {
                // 取消广播恢复重试（设备已响应）
                belBroadcastRetryJob?.cancel()

                LogUtil.i(TAG) { "HLGetBelEXResponse" }
                addCantoLog("${getTimeString()} 获取美声开关状态 一键美声：${result.value.df.toInt() == 1} 专属美声：${result.value.ex.toInt() == 1}")
                LogUtil.i(TAG) { "获取美声开关状态 一键美声：${result.value.df.toInt() == 1} 专属美声：${result.value.ex.toInt() == 1}" }
                sendUiState {
                    // Each flag is true only for exactly 1. Any other byte reads as off.
                    CantoUIState.GetBelDfExState(
                        result.value.df == 1.toByte(),
                        result.value.ex == 1.toByte()
                    )
                }
            }

            is ProtocolData.HLSetBelEXResponse -> {
                LogUtil.i(TAG) { "HLSetBelEXResponse" }
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * Turning refreshing on starts a 5-second timer. If the pull has not finished by then, the
     * timer ends it itself. Turning it off replays one deferred pull.
     */
    private fun setRefreshing(isRefreshing: Boolean) {
        isDeviceRefreshing = isRefreshing
        refreshingTimeoutJob?.cancel()
        refreshingTimeoutJob = null
        if (isRefreshing) {
            refreshingTimeoutJob = viewModelScope.launch {
                delay(5_000)
                if (isDeviceRefreshing) {
                    LogUtil.w(TAG) { "setRefreshing timeout, txDataList remain = ${txDataList.size}, micModelDataList = ${micModelDataList.size}, isTimeoutRetryRound = $isTimeoutRetryRound" }
                    // Example: the first timeout with two slots still queued sets both flags, so
                    // ending the refresh starts a new pull. If that pull times out too, the retry
                    // flag is still set, so refreshing just stops.
                    if (txDataList.isNotEmpty() && !isTimeoutRetryRound) {
                        isTimeoutRetryRound = true
                        pendingRefresh = true
                        LogUtil.w(TAG) { "refresh timeout with lost packets, schedule one retry round" }
                    }
                    // Ending the refresh here also consumes `pendingRefresh`, which is what starts
                    // the retry pull.
                    setRefreshing(false)
                }
            }
        } else {
            if (pendingRefresh) {
                pendingRefresh = false
                LogUtil.i(TAG) { "setRefreshing(false) consume pendingRefresh -> dispatch GetAudioBelAllIntent" }
                dispatch(CantoIntent.GetAudioBelAllIntent())
            }
        }
    }

    /**
     * Pops the next slot index and requests it by mask. For example, index 1 sends mask 2. When
     * the queue is empty it does nothing.
     */
    fun getCurrentGetDeviceModelInfo() {
        if (txDataList.isNotEmpty()) {
            val txIndex = txDataList.removeAt(0)
            currentTxPosition = 1 shl txIndex
            LogUtil.i(TAG) { "remove txIndex = $txIndex currentTxPosition(mask) = $currentTxPosition" }
            obtainMessenger().audioGetBelAll(currentTxPosition)
        }
    }

    /**
     * For each enabled device slot whose template already exists locally, overwrites the local
     * name, effect config, coefficients and stage count with the device values. If several slots
     * share a template, the last one written wins.
     */
    fun syncDeviceSameModelToLocal() {
        micModelDataList.forEachIndexed { index, modAlgBelTEntity ->
            if (!modAlgBelTEntity.belUiH.algSwitch) return@forEachIndexed
            val localData =
                CantoLocalModelDataManager.findModelById(modAlgBelTEntity.belUiH.templateId)
            if (localData == null) return@forEachIndexed
            LogUtil.i(TAG) { "syncDeviceModelToLocal remote same model name = $modAlgBelTEntity" }
            localData.name = modAlgBelTEntity.belUiH.baseName
            // Only the name is set when the local model has no `selectConfig`, because these safe
            // calls then skip.
            localData.selectConfig?.effectConfig = modAlgBelTEntity.toAudioEffectConfig()
            localData.selectConfig?.coeffs = modAlgBelTEntity.belDspH.modEq.coeffs
            localData.selectConfig?.numStages = modAlgBelTEntity.belDspH.modEq.m.toByte()
            CantoLocalModelDataManager.editLocalModelData(
                modAlgBelTEntity.belUiH.templateId,
                localData
            )
        }
    }

    /**
     * The counterpart of `syncDeviceSameModelToLocal`. It adds only enabled device models whose
     * template id is not yet stored locally, and leaves existing local entries untouched.
     */
    fun syncDeviceModelToLocal() {
        micModelDataList.forEachIndexed { _, modAlgBelTEntity ->
            if (!modAlgBelTEntity.belUiH.algSwitch) return@forEachIndexed
            val localData =
                CantoLocalModelDataManager.findModelById(modAlgBelTEntity.belUiH.templateId)
            if (localData != null) return@forEachIndexed
            LogUtil.i(TAG) { "syncDeviceModelToLocal remote model = $modAlgBelTEntity" }
            CantoLocalModelDataManager.addLocalModel(
                CantoDataEntity(
                    name = modAlgBelTEntity.belUiH.baseName,
                    selectConfig = CantoEditEntity(
                        effectConfig = modAlgBelTEntity.toAudioEffectConfig(),
                        coeffs = modAlgBelTEntity.belDspH.modEq.coeffs,
                        numStages = modAlgBelTEntity.belDspH.modEq.m.toByte()
                    ),
                )
            )
        }
    }
}
