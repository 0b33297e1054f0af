/*
 * Drives the preset library screen: it loads the channel tree from the remote music-style source
 * and publishes level-one, filter-tree and preset-list states, and it applies a tapped preset to
 * the device. A selection cancels any running apply, becomes the pending preset, and goes through
 * the switch-flow coordinator, which either allows the apply or leaves the preset pending until
 * the user answers the save dialog. An allowed apply resolves the preset's core data, then sends
 * the work mode and the payload, and then commits the runtime selection through the
 * loading-session controller. One-shot toasts, the dialog and the loading overlay travel through
 * uiEvent. Per-channel job maps cancel superseded loads, and a cache of resolved presets lets
 * later clicks skip the network.
 */
package com.syralix.larkc1.c6201.ui.home.preset.viewmodel

import androidx.lifecycle.viewModelScope
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.application.httpcommon.utils.getAppLanguage
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.home.preset.contract.RefinedPresetIntent
import com.syralix.larkc1.c6201.ui.home.preset.contract.RefinedPresetUiState
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetDetailSaveCoordinator
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetDetailSaveUiOutcome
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
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PresetLibraryViewModel : BaseViewModel6201<RefinedPresetIntent>() {
    companion object {
        internal const val TAG = "PresetLibraryViewModel"
    }

    /**
     * One-shot signals for the screen; they travel through uiEvent, not the UI state, so each one
     * is delivered once rather than replayed.
     */
    sealed class UiEvent {
        data object ShowSaveDevicePresetDialog : UiEvent()
        data object ShowPresetSwitchLoading : UiEvent()
        data object HidePresetSwitchLoading : UiEvent()
        data object ShowCoreDataFetchFailedToast : UiEvent()
        data object ShowCheckNetworkToast : UiEvent()
        data object ShowDetailSaveSuccessToast : UiEvent()
        data object ShowDetailPresetAlreadySavedToast : UiEvent()
        data object ShowSavePresetFailedToast : UiEvent()
        data object ShowPresetLimitReachedToast : UiEvent()
    }

    /**
     * Used as the channel code in every tree request, and as the only library key when a preset
     * carries no channel codes of its own.
     */
    var channelCode: String = "p00026"

    internal val musicStyleManager = HttpMusicStyleRemoteDataSource()
    private var applyPresetJob: Job? = null
    /**
     * There is no replay, so an event emitted while nothing collects is lost; tryEmit returns
     * false only when a collector has not yet taken the one buffered event.
     */
    internal val uiEventMutable = MutableSharedFlow<UiEvent>(extraBufferCapacity = 1)
    val uiEvent: SharedFlow<UiEvent> = uiEventMutable.asSharedFlow()

    /**
     * Keyed by top channel id, it holds the newest list load for that channel so a repeat request
     * cancels the older one.
     */
    private val presetListLoadJobs = LinkedHashMap<String, Job>()
    private val levelTwoLoadJobs = LinkedHashMap<String, Job>()
    /**
     * Keyed by preset id, it holds copies and hands out copies, so a caller that edits a returned
     * entity leaves the cached one untouched. An entry with coreInfo also lets a preset whose
     * fileUrl is blank be selected.
     */
    private val resolvedPresetCache = LinkedHashMap<String, HLMusicStyleEntity>()
    /**
     * Replaced only by a successful, non-empty tree load; until then loadLevelTwo finds no top
     * channel and reports an error.
     */
    private var channelTreeRoots: List<MusicStyleChannelRows> = emptyList()
    private val presetRepository = RoomPresetRepository()
    private val devicePresetSwitchCoordinator = DevicePresetSwitchCoordinator(
        presetRepository,
        musicStyleManager
    )
    private val officialPresetCoreResolver = OfficialPresetCoreResolver(
        musicStyleManager
    )
    /**
     * Built on first use; it routes preset payloads and open/close status to the two send
     * functions passed in here.
     */
    private val applyDispatcher by lazy {
        MusicStyleApplyDispatcher(
            sendPayload = { payload -> applyAudioNoviceAndProfessionalMusicStyle(payload) },
            sendMusicStyleStatus = { status -> applyOpenAndCloseMusicStyle(status) }
        )
    }
    /**
     * Set before the switch request and read by onDevicePresetSaveDecision; cleared on deselect,
     * on a finished or failed apply, or when resolving fails, but left alone when an apply is
     * cancelled.
     */
    internal var pendingPresetSelection: PresetDisplayItem? = null
    private val presetSaveCoordinator = PresetSaveCoordinator(
        presetRepository = presetRepository
    )
    /**
     * Its onNeedSave callback uses tryEmit, so the dialog event is dropped if the buffer is full.
     */
    internal val presetSwitchCoordinator = PresetSwitchFlowCoordinator(
        onNeedSave = {
            uiEventMutable.tryEmit(UiEvent.ShowSaveDevicePresetDialog)
        },
        presetSaveHandler = presetSaveCoordinator
    )
    private val presetDetailSaveCoordinator = PresetDetailSaveCoordinator(
        musicStyleManager = musicStyleManager,
        presetSaveHandler = presetSaveCoordinator
    )
    /**
     * Each apply takes a session from start() and must end it through completeSuccess or
     * completeImmediately, which drive the overlay through updatePresetSwitchLoading.
     */
    internal val presetSwitchLoadingController = PresetSwitchLoadingSessionController(
        showLoading = { updatePresetSwitchLoading(show = true) },
        hideLoading = { updatePresetSwitchLoading(show = false) }
    )

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        if (result is ProtocolData.HlAudioNoviceParamData) {
            return
        }
    }

    /**
     * LoadLevelOne reloads the whole tree, because level one is taken from the tree's first root.
     */
    override suspend fun handleUserIntent(intent: RefinedPresetIntent) {
        when (intent) {
            is RefinedPresetIntent.LoadChannelTree -> loadChannelTree()
            is RefinedPresetIntent.LoadLevelOne -> loadLevelOne()
            is RefinedPresetIntent.LoadLevelTwo -> loadLevelTwo(intent.topChannelId)
            is RefinedPresetIntent.LoadPresetsList ->
                loadPresetsList(
                    topChannelId = intent.topChannelId,
                    channelIds = intent.channelIds,
                    pageNum = intent.pageNum,
                    pageSize = intent.pageSize
                )
        }
    }

    /**
     * On deselect, cancelling the running apply makes executePresetApply end its loading session.
     * The selected-preset runtime state is then reset.
     */
    fun onPresetItemClicked(preset: PresetDisplayItem, isSelected: Boolean) {
        if (!isSelected) {
            applyPresetJob?.cancel()
            pendingPresetSelection = null
            presetSwitchLoadingController.clearActiveSession()
            clearSelectedPreset(preset.id)
            return
        }
        // The previous apply is cancelled even when this click goes on to return early.
        applyPresetJob?.cancel()
        val raw = preset.raw ?: return
        val fileUrl = raw.fileUrl
        // A blank fileUrl is accepted only when an earlier resolve cached core info for this
        // preset id; otherwise the failure toast shows and nothing is pending.
        if (fileUrl.isNullOrBlank()) {
            val resolved = resolvedPresetCache[preset.id]?.coreInfo
            if (resolved == null) {
                LogUtil.w(TAG) { "onPresetItemClicked: empty fileUrl, assetId=${raw.assetId}" }
                uiEventMutable.tryEmit(UiEvent.ShowCoreDataFetchFailedToast)
                return
            }
        }
        pendingPresetSelection = preset
        applyPresetJob = viewModelScope.launch(Dispatchers.IO) {
            // The login state is passed to the switch coordinator as part of the switch context.
            val isLoggedIn = PresetSyncCoordinator.checkAndRefreshLogin(false)
            when (
                presetSwitchCoordinator.requestSwitch(
                    hasDeviceCard = hasVisibleDeviceCard(),
                    context = PresetSwitchFlowCoordinator.SwitchContext(
                        source = PresetRuntimeCoordinator.PresetSelectionSource.LIBRARY,
                        isLogin = isLoggedIn
                    )
                )
            ) {
                // The preset stays in pendingPresetSelection until onDevicePresetSaveDecision
                // picks it up.
                PresetSwitchFlowCoordinator.SwitchDecision.NeedSave -> Unit
                PresetSwitchFlowCoordinator.SwitchDecision.Allow -> {
                    executePresetApply(preset, presetSwitchLoadingController.start())
                }
            }
        }
    }

    /**
     * Works only on the preset left pending by a NeedSave decision; any apply job still running is
     * cancelled and replaced.
     */
    fun onDevicePresetSaveDecision(save: Boolean) {
        val preset = pendingPresetSelection ?: return
        applyPresetJob?.cancel()
        applyPresetJob = viewModelScope.launch(Dispatchers.IO) {
            // Hands off to the two-argument overload with the captured pending preset.
            onDevicePresetSaveDecision(save, preset)
        }
    }

    /**
     * The loading overlay surrounds the save. Any failure other than cancellation becomes a null
     * result and shows the save-failed toast.
     */
    fun onPresetDetailSaveClicked(item: PresetDisplayItem) {
        viewModelScope.launch(Dispatchers.IO) {
            val saveResult = try {
                // Placed inside try so the finally block hides the overlay even when the save
                // throws or is cancelled.
                updatePresetSwitchLoading(show = true)
                presetDetailSaveCoordinator.saveFromDetail(
                    item = item,
                    scenario = resolvePresetScenario(item)
                )
            } catch (e: CancellationException) {
                throw e
            } catch (_: Throwable) {
                null
            } finally {
                updatePresetSwitchLoading(show = false)
            }
            if (saveResult != null) {
                when (PresetDetailSaveUiOutcome.resolve(saveResult)) {
                    PresetDetailSaveUiOutcome.Action.ShowDetailSaveSuccessToast -> {
                        // My-presets are re-synced in the background, so the success toast does
                        // not wait for the sync.
                        refreshMyPresetsAfterDecisionAsync()
                        uiEventMutable.emit(UiEvent.ShowDetailSaveSuccessToast)
                    }
                    PresetDetailSaveUiOutcome.Action.ShowDetailPresetAlreadySavedToast ->
                        uiEventMutable.emit(UiEvent.ShowDetailPresetAlreadySavedToast)
                    PresetDetailSaveUiOutcome.Action.ShowSavePresetFailedToast ->
                        uiEventMutable.emit(UiEvent.ShowSavePresetFailedToast)
                    PresetDetailSaveUiOutcome.Action.ShowPresetLimitReachedToast ->
                        uiEventMutable.emit(UiEvent.ShowPresetLimitReachedToast)
                    PresetDetailSaveUiOutcome.Action.ShowCheckNetworkToast ->
                        uiEventMutable.emit(UiEvent.ShowCheckNetworkToast)
                    PresetDetailSaveUiOutcome.Action.NoOp -> Unit
                }
            } else {
                uiEventMutable.emit(UiEvent.ShowSavePresetFailedToast)
            }
        }
    }

    /**
     * It is not tracked in a job map, so calls that overlap all run to completion.
     */
    private fun loadChannelTree() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = musicStyleManager.getMusicStyleChannelTree(
                    MusicStyleChannelListRequest(
                        channelCode,
                        null,
                        true,
                        language = getAppLanguage()
                    )
                )
                val tree = response.data.orEmpty()
                // An unsuccessful response and an empty tree are both reported as a level-one
                // error, and channelTreeRoots keeps its old value.
                if (!response.isSuccess || tree.isEmpty()) {
                    sendUiState { RefinedPresetUiState.LevelOneLoadError() }
                    return@launch
                }
                channelTreeRoots = tree
                sendUiState { RefinedPresetUiState.ChannelTreeLoaded(tree) }
                // Only the first root's children form level one; a tree whose first root has no
                // children still publishes ChannelTreeLoaded and then a level-one error.
                val level1List = tree.firstOrNull()?.children.orEmpty()
                if (level1List.isNotEmpty()) {
                    sendUiState { RefinedPresetUiState.LevelOneLoaded(level1List) }
                } else {
                    sendUiState { RefinedPresetUiState.LevelOneLoadError() }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                sendUiState { RefinedPresetUiState.LevelOneLoadError() }
            }
        }
    }

    private fun loadLevelOne() {
        loadChannelTree()
    }

    /**
     * Looks the top channel up among the first root's children in the stored tree, with no network
     * call, and publishes its first filter-level child.
     */
    private fun loadLevelTwo(topChannelId: String) {
        levelTwoLoadJobs[topChannelId]?.cancel()
        val job = viewModelScope.launch(Dispatchers.IO) {
            try {
                val topChannel = channelTreeRoots.firstOrNull()
                    ?.children
                    ?.firstOrNull { it.channelId == topChannelId }
                if (topChannel == null) {
                    sendUiState { RefinedPresetUiState.FilterTreeLoadError(topChannelId) }
                    return@launch
                }
                // First child that is not a preset entry (subType 0) and has a channel id
                val firstFilterLevelChild = topChannel.children
                    .firstOrNull { row ->
                        (row.subType ?: 1) != 0 &&
                            !row.channelId.isNullOrBlank()
                    }
                if (firstFilterLevelChild == null) {
                    sendUiState { RefinedPresetUiState.FilterTreeLoadError(topChannelId) }
                    return@launch
                }
                // If a newer request cancelled this job, this stops it before it can publish a
                // stale FilterTreeReady.
                coroutineContext.ensureActive()
                sendUiState {
                    RefinedPresetUiState.FilterTreeReady(
                        topChannelId = topChannelId,
                        eraRootNode = firstFilterLevelChild
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                sendUiState { RefinedPresetUiState.FilterTreeLoadError(topChannelId) }
            }
        }
        levelTwoLoadJobs[topChannelId] = job
        job.invokeOnCompletion {
            // The old job completes after its replacement is stored, so without this identity
            // check its completion would remove the newer job's entry.
            if (levelTwoLoadJobs[topChannelId] === job) {
                levelTwoLoadJobs.remove(topChannelId)
            }
        }
    }

    /**
     * Cancels the earlier load for the same top channel. The fetch itself runs in the suspending
     * overload that takes pageNum first.
     */
    private fun loadPresetsList(topChannelId: String, channelIds: List<String>, pageNum: Int, pageSize: Int) {
        presetListLoadJobs[topChannelId]?.cancel()
        val job = viewModelScope.launch(Dispatchers.IO) {
            loadPresetsList(pageNum, channelIds, pageSize, topChannelId)
        }
        presetListLoadJobs[topChannelId] = job
        job.invokeOnCompletion {
            if (presetListLoadJobs[topChannelId] === job) {
                presetListLoadJobs.remove(topChannelId)
            }
        }
    }

    /**
     * For example, total 45 with pageSize 20 gives page 2 → 40 < 45 → true and page 3 → 60 →
     * false. A total, size or page of zero or less always gives false.
     */
    internal fun calculateHasMoreData(totalCount: Int, pageNum: Int, pageSize: Int): Boolean {
        return totalCount > 0 &&
            pageSize > 0 &&
            pageNum > 0 &&
            pageNum * pageSize < totalCount
    }

    /**
     * Not suspending, so the controller lambdas and finally blocks can call it. When the buffer is
     * full the event goes through a new coroutine, which can put it after later events.
     */
    private fun updatePresetSwitchLoading(show: Boolean) {
        val event = if (show) {
            UiEvent.ShowPresetSwitchLoading
        } else {
            UiEvent.HidePresetSwitchLoading
        }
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

    private suspend fun applyPresetToDevice(musicStyle: HLMusicStyleEntity) {
        // The coordinator turns the entity into a device payload, and the dispatcher sends it.
        val payload = devicePresetSwitchCoordinator.createSwitchPayload(musicStyle)
        applyDispatcher.dispatchPresetPayload(payload)
    }

    /**
     * Channel codes are checked in order and the first one that maps to a scenario wins; with no
     * codes or no match the result is null.
     */
    private fun resolvePresetScenario(preset: PresetDisplayItem): String? {
        preset.channelCodes.forEach { channelCode ->
            MusicStyleMapper.scenarioOfPresetLibraryChannelKey(channelCode)?.let { return it }
        }
        return null
    }

    /**
     * Sets the device work mode of the preset's scenario before the preset is applied.
     */
    private fun applyPresetWorkModeIfNeeded(preset: PresetDisplayItem) {
        // If the mapper yields no work mode, nothing is sent to the device.
        val scenario = resolvePresetScenario(preset)
        MusicStyleMapper.workModeOfScenario(scenario)?.let { workMode ->
            LogUtil.i(TAG) { "preset apply: sync work mode first, workMode=$workMode" }
            obtainMessenger().setWorkMode(workMode)
        }
    }

    /**
     * A cached entry without coreInfo does not count as a hit and is resolved again. If deep
     * copying fails, the shared instance is returned.
     */
    private suspend fun resolveLibraryPreset(preset: PresetDisplayItem): HLMusicStyleEntity? {
        resolvedPresetCache[preset.id]?.let { cached ->
            if (cached.coreInfo != null) {
                return deepCopyPresetEntity(cached) ?: cached
            }
        }
        val raw = preset.raw ?: return null
            // A preset with no channel codes is resolved against channelCode alone.
            val presetChannelLibraryKeys = preset.channelCodes.ifEmpty {
                listOf(channelCode)
            }
            // A null result is not cached, so the next click tries the network again.
            val resolved = officialPresetCoreResolver.resolve(raw, presetChannelLibraryKeys)
            ?: return null
        val detailed = deepCopyPresetEntity(resolved) ?: resolved
        resolvedPresetCache[preset.id] = detailed
        return deepCopyPresetEntity(detailed) ?: detailed
    }

    /**
     * Copies the entity by writing it to JSON with Moshi and reading it back. A failure in either
     * step yields null, and every caller then falls back to the uncopied entity.
     */
    private fun deepCopyPresetEntity(source: HLMusicStyleEntity): HLMusicStyleEntity? {
        return try {
            val json = try {
                MoshiUtil.objectAdapter(HLMusicStyleEntity::class.java).indent("").toJson(source)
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
     * The card is hidden while suppressed; otherwise it shows when the original backup or the
     * runtime snapshot holds a music style.
     */
    private fun hasVisibleDeviceCard(): Boolean {
        if (PresetRuntimeCoordinator.deviceCardSuppressed.value) return false
        val backup = PresetRuntimeCoordinator.deviceOriginalBackup
        val runtime = PresetRuntimeCoordinator.deviceRuntimeSnapshot
        return backup?.musicStyle != null || runtime?.musicStyle != null
    }

    /**
     * The steps run in order: resolve, send the work mode before the payload, send the payload,
     * then dispatch the open status. The commit block goes to the controller with the session.
     * syncMyPresetsAfterCommit adds a background my-presets sync after the commit.
     */
    internal suspend fun executePresetApply(
        preset: PresetDisplayItem,
        loadingSession: PresetSwitchLoadingSessionController.Session,
        syncMyPresetsAfterCommit: Boolean = false
    ) {
        try {
            val resolved = resolveLibraryPreset(preset)
            if (resolved != null) {
                C6201AnalyticsReporter.markLibraryApplied()
                applyPresetWorkModeIfNeeded(preset)
                applyPresetToDevice(resolved)
                // Launched on viewModelScope instead of the apply job, so cancelling the apply
                // does not stop it.
                markPresetApplied()
                presetSwitchLoadingController.completeSuccess(loadingSession) {
                    // The commit steps run inside the controller's completion for this session,
                    // after the device has been sent the payload.
                    devicePresetSwitchCoordinator.commitPresetSwitch(resolved)
                    PresetRuntimeCoordinator.setSelectedPresetSource(
                        PresetRuntimeCoordinator.PresetSelectionSource.LIBRARY
                    )
                    val targetScenarioWorkMode = MusicStyleMapper.workModeOfScenario(
                        scenario = resolvePresetScenario(preset)
                    )
                    if (targetScenarioWorkMode != null) {
                        // Scene switches are requested only when the preset's scenario maps to a
                        // work mode.
                        PresetRuntimeCoordinator.requestLibraryPresetSceneSwitch(targetScenarioWorkMode)
                    }
                    LogUtil.i("PresetSceneSwitch") {
                        "library preset committed: id=${preset.id}, sceneSwitchWorkMode=$targetScenarioWorkMode, selectedId=${PresetRuntimeCoordinator.selectedPresetId.value}, source=${PresetRuntimeCoordinator.selectedPresetSource.value}"
                    }
                    pendingPresetSelection = null
                    if (syncMyPresetsAfterCommit) {
                        refreshMyPresetsAfterDecisionAsync()
                    }
                }
            } else {
                // Resolving failed: the pending selection is dropped, loading ends at once, and
                // the core-data toast shows.
                pendingPresetSelection = null
                presetSwitchLoadingController.completeImmediately(loadingSession)
                uiEventMutable.emit(UiEvent.ShowCoreDataFetchFailedToast)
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
     * A canceled selection is recorded only if this preset was the selected library preset. The
     * unapplied record is always written, with whatever source was selected.
     */
    private fun clearSelectedPreset(presetId: String) {
        val selectedPresetId = PresetRuntimeCoordinator.selectedPresetId.value
        val selectedPresetSource = PresetRuntimeCoordinator.selectedPresetSource.value
        if (selectedPresetId == presetId &&
            selectedPresetSource == PresetRuntimeCoordinator.PresetSelectionSource.LIBRARY
        ) {
            PresetRuntimeCoordinator.recordLastCanceledPresetSelection(
                presetId = presetId,
                selectionSource = PresetRuntimeCoordinator.PresetSelectionSource.LIBRARY
            )
        }
        PresetRuntimeCoordinator.recordLastUnappliedPreset(
            presetId = presetId,
            selectionSource = selectedPresetSource
        )
        // The selected id is cleared only when it matches, but the source is reset to UNKNOWN
        // either way.
        if (selectedPresetId == presetId) {
            PresetRuntimeCoordinator.setSelectedPresetId("")
        }
        C6201AnalyticsReporter.finishLibraryApplySession()
        PresetRuntimeCoordinator.setSelectedPresetSource(
            PresetRuntimeCoordinator.PresetSelectionSource.UNKNOWN
        )
        // The close status is sent on its own coroutine, so deselecting returns at once.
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
     * Failures are logged and never reach the UI.
     */
    private fun refreshMyPresetsAfterDecisionAsync() {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { PresetSyncCoordinator.syncMyPresetStylesFull() }
                .onFailure { throwable ->
                    LogUtil.w(TAG) {
                        "refreshMyPresetsAfterDecision failed: ${throwable.message}"
                    }
                }
        }
    }
}
