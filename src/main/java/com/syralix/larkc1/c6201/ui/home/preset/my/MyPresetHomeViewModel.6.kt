package com.syralix.larkc1.c6201.ui.home.preset.my

import androidx.lifecycle.viewModelScope
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchLoadingSessionController
import com.syralix.larkc1.c6201.usecase.preset.DevicePresetSwitchCoordinator
import com.syralix.larkc1.c6201.usecase.preset.MyPresetCoreResolver
import com.syralix.larkc1.c6201.usecase.preset.OfficialPresetCoreResolver
import com.syralix.protocol.core.sound.data.HLSimpleModeEqValEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class MyPresetHomeViewModel : BaseViewModel6201<MyStylePresetsIntent>() {
    lateinit var presetSceneKeyFlow: MutableStateFlow<String>
    private lateinit var presetSwitchReceiptChannel: Channel<ProtocolData.SetMusicStyleResponseData>
    var pendingPresetSelection: PresetDisplayItem? = null
    lateinit var loginStateFlow: MutableStateFlow<Boolean>
    private val devicePresetSwitchCoordinator =
        DevicePresetSwitchCoordinator(presetRepository, musicStyleRemoteDataSource)
    private val myPresetCoreResolver =
        MyPresetCoreResolver(
            presetRepository = presetRepository,
            musicStyleRemoteDataSource = musicStyleRemoteDataSource
        )
    private lateinit var officialPresetCoreResolver: OfficialPresetCoreResolver
    lateinit var presetSwitchLoadingController: PresetSwitchLoadingSessionController

    suspend fun executePresetApply(
        item: PresetDisplayItem,
        loadingSession: PresetSwitchLoadingSessionController.Session,
        syncMyPresetsAfterCommit: Boolean = false
    ) {
        try {
            val isLogin = loginStateFlow.value
            // A preset that has raw data, applied while logged out, is resolved through the
            // official resolver as a cloud source. Every other case goes through the my-preset
            // resolver by id.
            val resolveResult = if (item.raw != null && !isLogin) {
                val resolveCoreData = officialPresetCoreResolver.resolve(item.raw, listOf("pfffaa"))
                MyPresetCoreResolver.ResolveResult(
                    entity = resolveCoreData,
                    source = MyPresetCoreResolver.DataSource.CLOUD,
                    failureReason = if (resolveCoreData == null) {
                        MyPresetCoreResolver.FailureReason.CLOUD_FETCH_FAILED
                    } else {
                        MyPresetCoreResolver.FailureReason.NONE
                    }
                )
            } else {
                myPresetCoreResolver.resolveMyPreset(
                    presetId = item.id,
                    raw = item.raw
                )
            }
            val coreEntity = resolveResult.entity
            // A missing entity or missing core info aborts the apply. The toast is shown only for
            // a cloud fetch failure, so other failures end loading silently.
            if (coreEntity == null || coreEntity.coreInfo == null) {
                if (resolveResult.failureReason == MyPresetCoreResolver.FailureReason.CLOUD_FETCH_FAILED) {
                    emitUiEvent(UiEvent.ShowCoreDataFetchFailedToast)
                }
                pendingPresetSelection = null
                presetSwitchLoadingController.completeImmediately(loadingSession)
                return
            }
            LogUtil.i(TAG) {
                "[TimbreTrace] preset resolved: id=${item.id}, source=${resolveResult.source}, eqVal=${eqValSliders(coreEntity.coreInfo?.eqVal)}"
            }
            C6201AnalyticsReporter.finishPresetApplySessions()
            // 下发前丢弃一条残留的旧回执
            presetSwitchReceiptChannel.tryReceive().getOrNull()
            applyPresetToDevice(musicStyle = coreEntity)
            val receiptDataType = awaitPresetSwitchReceipt()
            // An unconfirmed switch (a false result from the wait) keeps the device's current
            // state. The pending selection is cleared and loading ends without committing or
            // recording anything.
            if (!receiptDataType) {
                LogUtil.w(TAG) {
                    "PresetSwitchTrace: device apply unconfirmed, keep selection, id=${item.id}"
                }
                pendingPresetSelection = null
                presetSwitchLoadingController.completeImmediately(loadingSession)
                return
            }

            // 设备确认成功后再执行提交与进度收口。
            markPresetApplied()
            // Commit, selection source, scene record and list refresh run only inside the success
            // completion, after the device confirmed the apply.
            presetSwitchLoadingController.completeSuccess(loadingSession) {
                devicePresetSwitchCoordinator.commitPresetSwitch(coreEntity)
                PresetRuntimeCoordinator.setSelectedPresetSource(
                    if (isLogin) {
                        PresetRuntimeCoordinator.PresetSelectionSource.MY_PRESET
                    } else {
                        PresetRuntimeCoordinator.PresetSelectionSource.RECOMMENDED
                    }
                )
                PresetRuntimeCoordinator.recordLastAppliedPresetForScene(
                    scene = presetSceneKeyFlow.value,
                    presetId = item.id
                )
                pendingPresetSelection = null

                // 可选：在提交后异步刷新"我的预设"列表。
                if (syncMyPresetsAfterCommit) refreshMyPresetsAfterDecisionAsync()
            }
        } catch (e: Exception) {
            LogUtil.e(TAG) { "executePresetApply failed: ${e.message}" }
            pendingPresetSelection = null
            presetSwitchLoadingController.completeImmediately(loadingSession)
        }
    }

    /**
     * Formats slider positions for the trace log only, for example two tracks at 0.5 and 1 give
     * "[0.50,1.00]". A null eqVal or null trackVal gives "null".
     */
    private fun eqValSliders(eqVal: HLSimpleModeEqValEntity?): String {
        return eqVal?.trackVal?.joinToString(separator = ",", prefix = "[", postfix = "]") { track ->
            "%.2f".format(track.sliderPosition)
        } ?: "null"
    }

    /**
     * 选中态清空：记录未生效的预设，重置选中来源，并按需派发关闭。
     */
    private fun clearSelectedPreset(presetId: String) {
        PresetRuntimeCoordinator.recordLastUnappliedPreset(
            presetId = presetId,
            source = PresetRuntimeCoordinator.selectedPresetSource.value
        )
        // The global selection is cleared only when it still points at this preset, so a newer
        // selection is left untouched.
        if (PresetRuntimeCoordinator.selectedPresetId.value == presetId) PresetRuntimeCoordinator.setSelectedPresetId("")
        C6201AnalyticsReporter.finishPresetApplySessions()
        PresetRuntimeCoordinator.setSelectedPresetSource(PresetRuntimeCoordinator.PresetSelectionSource.UNKNOWN)
        // Closing is dispatched off the main thread and is not awaited, so it may finish after
        // this function returns.
        viewModelScope.launch(Dispatchers.IO) { getApplyDispatcher().dispatchCloseIfNeeded() }
    }

}
