package com.syralix.larkc1.c6201.ui.home.preset.my

import androidx.lifecycle.viewModelScope
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.larkc1.c6201.data.runtime.isSamePreset
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * 个人预设页：同步预设、展示、切换等流程
 */
class MyPresetHomeViewModel : BaseViewModel6201<MyStylePresetsIntent>() {

    private val presetRepository: RoomPresetRepository = RoomPresetRepository()

    private var lastPresetMatchJudgeLog: String? = null

    /** 切换回执通道 */
    private val presetSwitchReceiptChannel = Channel<ProtocolData.SetMusicStyleResponseData>()

    private fun isDeviceCardJudgeReady(input: DeviceUiInput, effectiveAccountId: String): Boolean {
        if (!input.isLoginReady) return false
        // A logged-out user needs no account or preset cores, so the judge can run once the login
        // state is known.
        if (!input.isLogin) return true
        if (!input.presetCoresInitialized) return false
        return effectiveAccountId.isNotBlank()
    }

    private suspend fun shouldShowDeviceCard(
        accountId: String,
        deviceData: HLMusicStyleEntity,
        cores: List<HLMusicStyleEntity>,
        sceneItems: List<PresetDisplayItem>,
        showLogin: Boolean,
        showEmpty: Boolean
    ): Boolean {
        // Without a device preset id nothing can be matched, so the card is never shown.
        val deviceId = deviceData.info.musicId ?: return false
        val name = deviceData.info.musicName
        val coresIdentity =
            cores.joinToString(",") { "${it.info.musicId}|${it.info.musicName}" }
        val judgeKey = "$deviceId|$name|$accountId|$showLogin|$coresIdentity|" +
                sceneItems.joinToString(",") { "${it.id}|${it.name}" }
        // The judge log is written only when this key changes, so repeated recompositions with
        // identical inputs do not flood the log; the key covers every input that affects the
        // result.
        if (judgeKey != lastPresetMatchJudgeLog) {
            lastPresetMatchJudgeLog = judgeKey
            LogUtil.i(TAG) {
                "[PresetMatch] home judge: device(id=$deviceId, name=${deviceData.info.musicName}) " +
                        "vs localPresets(${cores.size})[${cores.joinToString(",") { "${it.info.musicId}|${it.info.musicName}" }}], " +
                        "scenePresets(${sceneItems.size})[${sceneItems.joinToString(",") { "${it.id}|${it.name}" }}], " +
                        "accountId=$accountId, showLogin=$showLogin"
            }
        }
        // When the login prompt is shown, only scene presets are compared: the card is hidden if
        // one has the device id and the same name, with a null device name treated as "".
        if (showLogin) {
            val sceneItem = sceneItems.firstOrNull { it.id == deviceId }
            if (sceneItem != null && sceneItem.name == (deviceData.info.musicName ?: "")) {
                LogUtil.i(TAG) {
                    "[DeviceCard] judge: scene preset matched, deviceId=$deviceId -> hide(merged)"
                }
                return false
            }
            return true
        }
        // An empty list or a missing account means there is nothing local to merge with, so the
        // device card is always shown.
        if (showEmpty) return true
        if (accountId.isBlank()) return true

        // 设备模式与本地预设比对：仅当设备 ID 与本地某条预设 ID 相同且 core 相同时才隐藏设备预设卡片
        val matchingCore = cores.firstOrNull { it.info.musicId == deviceId }
        if (matchingCore == null) {
            LogUtil.i(TAG) { "[DeviceCard] judge: no local preset with deviceId=$deviceId -> show" }
            return true
        }
        // Only reached with a non-blank accountId and a local preset whose id equals the device
        // id; the stored core is paired with that preset's info so isSamePreset compares a
        // complete entity. A null local core is still passed on.
        val localCore = presetRepository.getPresetData(accountId, deviceId)?.data
        val sameCore = isSamePreset(deviceData, HLMusicStyleEntity(matchingCore.info, localCore))
        LogUtil.i(TAG) {
            "[DeviceCard] judge: deviceId=$deviceId, hasLocalCore=${localCore != null}, isSamePreset=$sameCore -> ${if (sameCore) "hide(merged)" else "show"}"
        }
        return !sameCore
    }

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        // Novice parameter data is ignored on this page.
        if (result is ProtocolData.HlAudioNoviceParamData) {
            return
        }
        if (result is ProtocolData.SetMusicStyleResponseData) {
            // trySend does not suspend; with this rendezvous channel a receipt is dropped unless a
            // receiver is already waiting.
            presetSwitchReceiptChannel.trySend(result)
        }

    }


    override suspend fun handleUserIntent(intent: MyStylePresetsIntent) {
        when (intent) {
            is MyStylePresetsIntent.SyncMyPresetsIntent -> {
                viewModelScope.launch(Dispatchers.IO) {
                    syncMyPresetsWithResult()
                }
            }
            is MyStylePresetsIntent.AccountLoginChangedIntent -> {
                // The account id is updated before syncing so the sync uses the newly logged-in
                // account.
                viewModelScope.launch(Dispatchers.IO) {
                    updateAccountIdInternal(intent.isLogin)
                    if (intent.isLogin) {
                        syncMyPresetsWithResult()
                    }
                }
            }
        }
    }


    private data class DeviceSelectionUiInput(
        val deviceSnapshot: MusicStyleRuntimeData?,
        val deviceOriginalBackup: MusicStyleRuntimeData?,
        val deviceCardSuppressed: Boolean
    )

}
