/*
 * Drives the recommended-preset screen: it loads the recommended list from the server, applies a
 * tapped preset to the connected device, and saves a preset from its detail view. A tap first asks
 * the switch coordinator whether the device's current preset must be saved. If so, it waits for
 * the user's answer in onDevicePresetSaveDecision; otherwise it goes straight to
 * executePresetApply. Applying resolves the preset's core data through a per-id cache, sends the
 * payload through the apply dispatcher, and commits the switch only inside the loading session's
 * success block. pendingPresetSelection and applyPresetJob are shared by all these paths, and each
 * new tap or decision cancels the previous apply.
 */
package com.syralix.larkc1.c6201.ui.home.preset.viewmodel

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import com.syralix.application.common.base.LoadingState
import com.syralix.application.httpcommon.http.entites.musicstyle.RecommendedPresetRequest
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.home.preset.contract.RecommendedPresetIntent
import com.syralix.larkc1.c6201.ui.home.preset.contract.RecommendedPresetUiState
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetDetailSaveCoordinator
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetDetailSaveUiOutcome
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetDetailSaveUiOutcome.Action
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSaveCoordinator
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchFlowCoordinator
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchLoadingSessionController
import com.syralix.larkc1.c6201.usecase.preset.DevicePresetSwitchCoordinator
import com.syralix.larkc1.c6201.usecase.preset.MusicStyleApplyDispatcher
import com.syralix.larkc1.c6201.usecase.preset.OfficialPresetCoreResolver
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.MoshiUtil
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 推荐音效页面 ViewModel
 */
class RecommendedPresetViewModel : BaseViewModel6201<RecommendedPresetIntent>() {
    /**
     * One remote data source instance is shared by the list request, the device switch
     * coordinator, the core resolver and the detail save coordinator.
     */
    private val musicStyleManager = HttpMusicStyleRemoteDataSource()
    private var recommendedPresetsLoadJob: Job? = null
    private var applyPresetJob: Job? = null
    /**
     * Both values stay blank until an intent supplies a non-blank one, and they then keep that
     * value across later intents that pass blanks.
     */
    private var channelCode: String = ""
    private var channelKey: String = ""

    /**
     * A blank channel code falls back to a fixed default code, so both the list request and core
     * resolution always send some code.
     */
    private fun effectiveChannelCode(): String {
        return channelCode.ifBlank { "pfff9f" }
    }

    /**
     * With one extra buffer slot, tryEmit can succeed while a collector is still busy with the
     * previous event; updatePresetSwitchLoading falls back to a suspending emit when it fails.
     */
    internal val uiEventMutable = MutableSharedFlow<UiEvent>(extraBufferCapacity = 1)
    val uiEvent: SharedFlow<UiEvent> = uiEventMutable.asSharedFlow()

    // 已解析的推荐预设核心数据缓存，避免重复请求
    private val resolvedPresetCache = mutableMapOf<String, HLMusicStyleEntity>()
    /**
     * Set when a tap passes the fileUrl/cache check, and read by onDevicePresetSaveDecision to
     * know what to apply after the save dialog. It is cleared on cancel, on failure, or inside the
     * commit block.
     */
    internal var pendingPresetSelection: PresetDisplayItem? = null

    private val presetRepository = RoomPresetRepository()
    private val devicePresetSwitchCoordinator =
        DevicePresetSwitchCoordinator(presetRepository, musicStyleManager)
    private val officialPresetCoreResolver = OfficialPresetCoreResolver(musicStyleManager)
    /**
     * Lazy, and each lambda calls obtainMessenger() at send time rather than capturing a messenger
     * when the dispatcher is built.
     */
    private val applyDispatcher by lazy {
        MusicStyleApplyDispatcher(
            sendPayload = { payload -> obtainMessenger().setAudioNoviceAndProfessionalMusicStyle(payload) },
            sendMusicStyleStatus = { status -> obtainMessenger().setOpenAndCloseMusicStyle(status) }
        )
    }

    /**
     * One save coordinator is passed to both the switch flow and the detail save flow, so both
     * save through the same repository.
     */
    private val presetSaveCoordinator = PresetSaveCoordinator(
        presetRepository = presetRepository
    )
    /**
     * When a switch needs a save, the coordinator's callback asks the UI to show the
     * save-device-preset dialog.
     */
    internal val presetSwitchCoordinator = PresetSwitchFlowCoordinator(
        onNeedSave = { uiEventMutable.tryEmit(UiEvent.ShowSaveDevicePresetDialog) },
        presetSaveHandler = presetSaveCoordinator
    )
    private val presetDetailSaveCoordinator = PresetDetailSaveCoordinator(
        musicStyleManager = musicStyleManager,
        presetSaveHandler = presetSaveCoordinator
    )
    /**
     * Loading show/hide goes through updatePresetSwitchLoading, so the session controller only
     * decides when, and the UI sees the same show/hide events as the detail save path.
     */
    internal val presetSwitchLoadingController = PresetSwitchLoadingSessionController(
        showLoading = { updatePresetSwitchLoading(true) },
        hideLoading = { updatePresetSwitchLoading(false) }
    )

    /**
     * Only the list request intent is handled; every other intent is ignored.
     */
    override suspend fun handleUserIntent(intent: RecommendedPresetIntent) {
        when (intent) {
            is RecommendedPresetIntent.GetRecommendedPresetsListIntent -> {
                if (intent.channelCode.isNotBlank()) {
                    channelCode = intent.channelCode
                }
                if (intent.channelKey.isNotBlank()) {
                    channelKey = intent.channelKey
                }
                loadRecommendedPresets()
            }
            else -> Unit
        }
    }

    /**
     * Each call cancels the previous load, so only the newest request can publish a result.
     */
    private fun loadRecommendedPresets() {
        recommendedPresetsLoadJob?.cancel()
        sendUiState { LoadingState(true) }
        recommendedPresetsLoadJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = musicStyleManager.getRecommendedPreset(
                    RecommendedPresetRequest(
                        channelCode = effectiveChannelCode(),
                        channelKey = channelKey.takeIf { it.isNotBlank() }
                    )
                )
                // Stops a request that was cancelled while the network call was in flight from
                // publishing stale state after a newer one.
                ensureActive()
                // Only a successful response with non-null rows yields Loaded. A failure, or a
                // success whose data or rows are null, falls through to the error state carrying
                // response.msg.
                if (response.isSuccess) {
                    response.data?.rows?.let { rows ->
                        sendUiState { RecommendedPresetUiState.RecommendedPresetsLoaded(rows) }
                        return@launch
                    }
                }
                sendUiState { RecommendedPresetUiState.RecommendedPresetsLoadError(response.msg) }
            } catch (e: CancellationException) {
                LogUtil.d(TAG) { "loadRecommendedPresets canceled by newer request" }
                throw e
            }
        }
    }

    /**
     * isSelected=false means the user deselected the item: any running apply is cancelled, the
     * pending selection and the loading session are dropped, and the runtime selection is reset.
     */
    fun onPresetItemClicked(preset: PresetDisplayItem, isSelected: Boolean) {
        if (!isSelected) {
            LogUtil.i(TAG) { "PresetSwitchTrace: cancel selection, id=${preset.id}" }
            applyPresetJob?.cancel()
            pendingPresetSelection = null
            presetSwitchLoadingController.clearActiveSession()
            clearSelectedPreset(preset.id)
            return
        }
        // Any earlier apply is cancelled before the checks below, so even a rejected tap stops the
        // previous apply.
        applyPresetJob?.cancel()
        val raw = preset.raw ?: return
        // A preset is only applicable if it has a download URL or a cached entity that already has
        // core info. For example, a blank fileUrl with a cached coreInfo still proceeds.
        if (raw.fileUrl.isNullOrBlank() && resolvedPresetCache[preset.id]?.coreInfo == null) {
            LogUtil.w(TAG) { "onPresetItemClicked: empty fileUrl, assetId=${raw.assetId}" }
            uiEventMutable.tryEmit(UiEvent.ShowCoreDataFetchFailedToast)
            return
        }
        // The pending selection is stored before the coroutine starts so a save-dialog answer can
        // find it even while requestSwitch is still running.
        pendingPresetSelection = preset
        applyPresetJob = viewModelScope.launch(Dispatchers.IO) {
            val switchStart = SystemClock.elapsedRealtime()
            val context = PresetSwitchFlowCoordinator.SwitchContext(
                source = PresetRuntimeCoordinator.PresetSelectionSource.RECOMMENDED,
                isLogin = PresetSyncCoordinator.checkAndRefreshLogin(false)
            )
            LogUtil.i(TAG) {
                "PresetSwitchTrace: switch start, id=${preset.id}, isLogin=${context.isLogin}, hasDeviceCard=${hasVisibleDeviceCard()}"
            }
            // The decision depends on whether a device card is visible. NeedSave leaves the
            // pending selection in place and does nothing more here; the apply resumes from
            // onDevicePresetSaveDecision.
            val decision = presetSwitchCoordinator.requestSwitch(hasVisibleDeviceCard(), context)
            if (decision == PresetSwitchFlowCoordinator.SwitchDecision.NeedSave) {
                LogUtil.i(TAG) { "PresetSwitchTrace: decision=NeedSave, waiting user save decision" }
            } else {
                LogUtil.i(TAG) { "PresetSwitchTrace: decision=Allow, applying preset" }
                val loadingSession = presetSwitchLoadingController.start()
                // Only this path passes the tap time, so only a direct switch logs the total
                // elapsed time at commit.
                executePresetApply(preset, loadingSession, switchStartElapsed = switchStart)
            }
        }
    }

    /**
     * Ignored when no selection is pending, for example after the tap was deselected or a previous
     * apply already finished.
     */
    fun onDevicePresetSaveDecision(save: Boolean) {
        val pending = pendingPresetSelection ?: return
        LogUtil.i(TAG) { "PresetSwitchTrace: save decision received, save=$save, id=${pending.id}" }
        val preset = pending
        applyPresetJob?.cancel()
        applyPresetJob = viewModelScope.launch(Dispatchers.IO) {
            // The loading session starts before confirmSwitch, so loading is visible while the
            // device preset is being saved.
            val loadingSession = presetSwitchLoadingController.start()
            try {
                val result = presetSwitchCoordinator.confirmSwitch(save)
                // SavedAndContinueApply means the user chose to save and the save worked.
                // ContinueApply continues without that save, and any other result stops the
                // switch.
                val userSaveAccepted = result is PresetSwitchFlowCoordinator.SaveDecisionResult.SavedAndContinueApply
                val successContinue = userSaveAccepted || result is PresetSwitchFlowCoordinator.SaveDecisionResult.ContinueApply
                // After an accepted save the my-presets list is refreshed right away, and
                // executePresetApply is told to refresh again after the commit.
                if (successContinue && userSaveAccepted) {
                    refreshMyPresetsAfterDecisionAsync()
                }
                if (successContinue) {
                    executePresetApply(
                        preset,
                        loadingSession,
                        syncMyPresetsAfterCommit = userSaveAccepted
                    )
                } else {
                    LogUtil.w(TAG) { "onDevicePresetSaveDecision failed: successContinue=false" }
                    pendingPresetSelection = null
                    presetSwitchLoadingController.completeImmediately(loadingSession)
                }
            } catch (e: CancellationException) {
                // A newer click cancelled this apply: its loading ends, but the pending selection
                // is now that click's.
                presetSwitchLoadingController.completeImmediately(loadingSession)
                throw e
            } catch (e: Exception) {
                LogUtil.e(TAG) { "onDevicePresetSaveDecision failed: ${e.message}" }
                pendingPresetSelection = null
                presetSwitchLoadingController.completeImmediately(loadingSession)
            }
        }
    }

    /**
     * Not tracked by applyPresetJob, so preset taps and save decisions never cancel a detail save.
     */
    fun onPresetDetailSaveClicked(item: PresetDisplayItem) {
        viewModelScope.launch(Dispatchers.IO) {
            // Loading is shown inside the try and hidden in finally, so it is hidden on success,
            // failure or cancellation. Every non-cancellation throwable becomes null and is
            // reported as a failed save.
            val result = try {
                updatePresetSwitchLoading(true)
                presetDetailSaveCoordinator.saveFromDetail(item)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                null
            } finally {
                updatePresetSwitchLoading(false)
            }
            if (result == null) {
                uiEventMutable.emit(UiEvent.ShowSavePresetFailedToast)
                return@launch
            }
            // The coordinator's result is mapped to one UI action. Only a successful save also
            // refreshes the my-presets list.
            when (PresetDetailSaveUiOutcome.resolve(result)) {
                Action.ShowDetailSaveSuccessToast -> {
                    refreshMyPresetsAfterDecisionAsync()
                    uiEventMutable.emit(UiEvent.ShowDetailSaveSuccessToast)
                }
                Action.ShowDetailPresetAlreadySavedToast -> {
                    uiEventMutable.emit(UiEvent.ShowDetailPresetAlreadySavedToast)
                }
                Action.ShowSavePresetFailedToast -> {
                    uiEventMutable.emit(UiEvent.ShowSavePresetFailedToast)
                }
                Action.ShowPresetLimitReachedToast -> {
                    uiEventMutable.emit(UiEvent.ShowPresetLimitReachedToast)
                }
                Action.ShowCheckNetworkToast -> {
                    uiEventMutable.emit(UiEvent.ShowCheckNetworkToast)
                }
                Action.NoOp -> Unit
            }
        }
    }

    /**
     * Novice parameter pushes return early; a set-music-style response is only logged, and the
     * apply flow does not wait on it.
     */
    override suspend fun handleNotification(
        data: IProtocolData,
        type: DeviceDataType
    ) {
        if (data is ProtocolData.HlAudioNoviceParamData) return
        if (data is ProtocolData.SetMusicStyleResponseData) {
            LogUtil.i(TAG) { "PresetSwitchTrace: device set response, isSuc=${data.isSuc}" }
        }
    }

    /**
     * False whenever the card is suppressed. Otherwise the backup is checked before the runtime
     * snapshot: backup.musicStyle non-null gives true; a null backup style with a non-null runtime
     * style also gives true; both null gives false.
     */
    private fun hasVisibleDeviceCard(): Boolean {
        if (PresetRuntimeCoordinator.deviceCardSuppressed.value) return false
        val backup = PresetRuntimeCoordinator.deviceOriginalBackup
        if (backup?.musicStyle != null) return true
        val runtime = PresetRuntimeCoordinator.deviceRuntimeSnapshot
        return runtime?.musicStyle != null
    }

    sealed class UiEvent {
        data object ShowSaveDevicePresetDialog : UiEvent()
        data object ShowPresetSwitchLoading : UiEvent()
        data object HidePresetSwitchLoading : UiEvent()
        data object ShowCoreDataFetchFailedToast : UiEvent()
        data object ShowDetailSaveSuccessToast : UiEvent()
        data object ShowDetailPresetAlreadySavedToast : UiEvent()
        data object ShowSavePresetFailedToast : UiEvent()
        data object ShowPresetLimitReachedToast : UiEvent()
        data object ShowCheckNetworkToast : UiEvent()
    }

    /**
     * Tries a non-suspending emit first so it can be called from the controller's callbacks. If
     * the buffer is full, it emits from a new coroutine, so the event may arrive slightly later.
     */
    private fun updatePresetSwitchLoading(show: Boolean) {
        val event = if (show) UiEvent.ShowPresetSwitchLoading else UiEvent.HidePresetSwitchLoading
        if (!uiEventMutable.tryEmit(event)) {
            viewModelScope.launch { uiEventMutable.emit(event) }
        }
    }

    private suspend fun emitCoreDataFetchFailed(loadingVisible: Boolean) {
        if (loadingVisible) {
            uiEventMutable.emit(UiEvent.HidePresetSwitchLoading)
        }
        uiEventMutable.emit(UiEvent.ShowCoreDataFetchFailedToast)
    }

    /**
     * The coordinator builds the device payload from the entity, and the dispatcher sends it
     * through the messenger's music-style setter.
     */
    private suspend fun applyPresetToDevice(musicStyle: HLMusicStyleEntity) {
        val payload = devicePresetSwitchCoordinator.createSwitchPayload(musicStyle)
        LogUtil.i(TAG) { "PresetSwitchTrace: device payload=${entityJson(payload)}" }
        applyDispatcher.dispatchPresetPayload(payload)
    }

    /**
     * Used only for log text; a blank JSON result falls back to toString().
     */
    private fun entityJson(entity: Any): String {
        val json = MoshiUtil.toJson(entity, entity.javaClass)
        return json.ifBlank { entity.toString() }
    }

    /**
     * The cache stores a copy and every caller gets another copy, so changes made by a caller
     * never reach the cached entity. For example, the first tap caches copy A and returns copy B,
     * and a later tap on the same id returns copy C of A. If a copy fails, the object itself is
     * used.
     */
    private suspend fun resolveRecommendedPreset(
        preset: PresetDisplayItem
    ): HLMusicStyleEntity? {
        // A cached entry without coreInfo counts as a miss and is fetched again from the server.
        resolvedPresetCache[preset.id]?.let { cached ->
            if (cached.coreInfo != null) {
                LogUtil.i(TAG) { "PresetSwitchTrace: core hit cache, entity=${entityJson(cached)}" }
                return deepCopyPresetEntity(cached) ?: cached
            }
        }
        // Returns null when there is no raw data or the resolver finds nothing; executePresetApply
        // turns that into the core-data-failed toast.
        val raw = preset.raw ?: return null
        val fromServer = officialPresetCoreResolver.resolve(
            raw = raw,
            channelCodes = listOf(effectiveChannelCode())
        ) ?: return null
        LogUtil.i(TAG) { "PresetSwitchTrace: core from server, fileUrl=${raw.fileUrl}, entity=${entityJson(fromServer)}" }
        val stored = deepCopyPresetEntity(fromServer) ?: fromServer
        resolvedPresetCache[preset.id] = stored
        return deepCopyPresetEntity(stored) ?: stored
    }

    /**
     * Copies by a Moshi round trip: the entity is serialized without indentation and then parsed
     * back into a new object. A failure in either step is printed, a failed parse returns null,
     * and callers then keep the original object.
     */
    private fun deepCopyPresetEntity(source: HLMusicStyleEntity): HLMusicStyleEntity? {
        return try {
            val json = try {
                MoshiUtil.objectAdapter(HLMusicStyleEntity::class.java)
                    .indent("")
                    .toJson(source)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            try {
                MoshiUtil.objectAdapter(HLMusicStyleEntity::class.java).fromJson(json)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } catch (e: Exception) {
            LogUtil.e(TAG) { "deepCopyPresetEntity failed: ${e.message}" }
            null
        }
    }

    /**
     * Shared by both apply paths. It ends the loading session on every exit: at once on a null
     * core, a failure or a cancellation, and through completeSuccess after the payload has been
     * sent.
     */
    internal suspend fun executePresetApply(
        preset: PresetDisplayItem,
        loadingSession: PresetSwitchLoadingSessionController.Session,
        syncMyPresetsAfterCommit: Boolean = false,
        switchStartElapsed: Long = 0L
    ) {
        try {
            LogUtil.i(TAG) { "PresetSwitchTrace: resolving core data, id=${preset.id}" }
            val resolveStart = SystemClock.elapsedRealtime()
            val fetchedMusicStyle = resolveRecommendedPreset(preset)
            LogUtil.i(TAG) {
                "PresetSwitchTrace: core resolved=${fetchedMusicStyle != null}, cost=${SystemClock.elapsedRealtime() - resolveStart}ms"
            }
            // When core resolution fails, the selection is dropped and loading ends before the
            // toast, so the spinner never hangs behind it.
            if (fetchedMusicStyle == null) {
                pendingPresetSelection = null
                presetSwitchLoadingController.completeImmediately(loadingSession)
                uiEventMutable.emit(UiEvent.ShowCoreDataFetchFailedToast)
                return
            }
            C6201AnalyticsReporter.markRecommendedApplied()
            LogUtil.i(TAG) {
                "PresetSwitchTrace: dispatching CMD_HL_AUDIO_MUSIC_STYLE_SET to device, musicId=${fetchedMusicStyle.info.musicId}"
            }
            // Sending the payload can throw; that is caught below, which drops the selection
            // without a toast.
            applyPresetToDevice(fetchedMusicStyle)
            LogUtil.i(TAG) { "PresetSwitchTrace: payload dispatched to device" }
            // The open-status send is launched on its own coroutine and not awaited, so the
            // loading session may finish before it has been sent.
            markPresetApplied()
            LogUtil.i(TAG) { "PresetSwitchTrace: open status ensured, waiting loading session" }
            // The commit, selection source, pending-selection clear and optional my-presets
            // refresh are all inside the block passed to the loading controller, so they happen
            // only if the controller runs it.
            presetSwitchLoadingController.completeSuccess(loadingSession) {
                LogUtil.i(TAG) { "PresetSwitchTrace: commit preset switch" }
                devicePresetSwitchCoordinator.commitPresetSwitch(fetchedMusicStyle)
                PresetRuntimeCoordinator.setSelectedPresetSource(
                    PresetRuntimeCoordinator.PresetSelectionSource.RECOMMENDED
                )
                pendingPresetSelection = null
                // Zero, the default, means no start time was given, as on the save-decision path,
                // so no total is logged.
                if (switchStartElapsed > 0L) {
                    LogUtil.i(TAG) {
                        "PresetSwitchTrace: switch finished, total cost=${SystemClock.elapsedRealtime() - switchStartElapsed}ms"
                    }
                }
                if (syncMyPresetsAfterCommit) {
                    refreshMyPresetsAfterDecisionAsync()
                }
            }
        } catch (e: CancellationException) {
            // A newer click cancelled this apply: its loading ends, but the pending selection is
            // now that click's.
            presetSwitchLoadingController.completeImmediately(loadingSession)
            throw e
        } catch (e: Exception) {
            LogUtil.e(TAG) { "executePresetApply failed: ${e.message}" }
            pendingPresetSelection = null
            presetSwitchLoadingController.completeImmediately(loadingSession)
        }
    }

    /**
     * A cancellation record is kept only when this preset is the current selection and came from
     * the recommended list. The unapplied record is written in every case, with whatever source
     * was current.
     */
    private fun clearSelectedPreset(presetId: String) {
        val selectedId = PresetRuntimeCoordinator.selectedPresetId.value
        val source = PresetRuntimeCoordinator.selectedPresetSource.value
        if (selectedId == presetId &&
            source == PresetRuntimeCoordinator.PresetSelectionSource.RECOMMENDED
        ) {
            PresetRuntimeCoordinator.recordLastCanceledPresetSelection(
                presetId = presetId,
                source = PresetRuntimeCoordinator.PresetSelectionSource.RECOMMENDED
            )
        }
        PresetRuntimeCoordinator.recordLastUnappliedPreset(presetId, source)
        // The selected id is cleared only if it is this preset, so deselecting an item that was
        // never applied keeps another preset's selection.
        if (selectedId == presetId) {
            PresetRuntimeCoordinator.setSelectedPresetId("")
        }
        C6201AnalyticsReporter.finishRecommendedApplySession()
        // The source is reset to UNKNOWN even when the selected id belonged to another preset.
        PresetRuntimeCoordinator.setSelectedPresetSource(
            PresetRuntimeCoordinator.PresetSelectionSource.UNKNOWN
        )
        // The close command is sent asynchronously; whether it is needed is up to the dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            applyDispatcher.dispatchCloseIfNeeded()
        }
    }

    private fun markPresetApplied() {
        viewModelScope.launch(Dispatchers.IO) {
            applyDispatcher.dispatchOpenIfNeeded()
        }
    }

    /**
     * Fire-and-forget: failures are only logged, so a failed refresh never affects the apply or
     * save result.
     */
    private fun refreshMyPresetsAfterDecisionAsync() {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                PresetSyncCoordinator.syncMyPresetStylesFull()
            }.onFailure { e ->
                LogUtil.w(TAG) { "refreshMyPresetsAfterDecision failed: ${e.message}" }
            }
        }
    }
}
