/*
 * Drives the "my presets" home tab. It merges login state, the account's stored preset cores,
 * PresetRuntimeCoordinator's runtime and device data, and the current scene's presets into one
 * MyPresetUiState. It also turns item clicks into preset switches sent to the device. A switch
 * runs as one cancellable job in applyPresetJob: it resolves the preset's core data, sends it,
 * waits up to two seconds for the device's SetMusicStyleResponseData delivered through
 * handleNotification, and only then commits the selection. While a device card is shown, a switch
 * to another preset is parked in pendingPresetSelection until the user answers the save dialog.
 * Toasts, dialogs and loading indicators go out once each through uiEvent, and sync outcomes come
 * back as SyncResult.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.syralix.account.AccountManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.isSamePreset
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.domain.preset.MyPresetListSorter
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetDetailSaveCoordinator
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetDetailSaveUiOutcome
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSaveCoordinator
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchFlowCoordinator
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchLoadingSessionController
import com.syralix.larkc1.c6201.usecase.preset.DevicePresetSwitchCoordinator
import com.syralix.larkc1.c6201.usecase.preset.MusicStyleApplyDispatcher
import com.syralix.larkc1.c6201.usecase.preset.MyPresetCoreResolver
import com.syralix.larkc1.c6201.usecase.preset.OfficialPresetCoreResolver
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLSimpleModeEqValEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

class MyPresetHomeViewModel : BaseViewModel6201<MyStylePresetsIntent>() {


    /**
     * Built once and internal; the resolvers and coordinators below that take a remote data source
     * all share this one instance.
     */
    internal val musicStyleRemoteDataSource = HttpMusicStyleRemoteDataSource()

    /**
     * Shared in the same way with the coordinators and resolvers below, and read directly by
     * shouldShowDeviceCard to load an account's stored core for a preset id.
     */
    internal val presetRepository = RoomPresetRepository()

    private val devicePresetSwitchCoordinator = DevicePresetSwitchCoordinator(
        presetRepository,
        musicStyleRemoteDataSource
    )

    private val myPresetCoreResolver = MyPresetCoreResolver(
        presetRepository,
        musicStyleRemoteDataSource
    )

    /**
     * With replay zero and a single extra buffer slot, tryEmit succeeds while a collector keeps
     * up. With no collector at all, events are dropped rather than queued, as SharedFlow does
     * without replay.
     */
    private val _uiEvent = MutableSharedFlow<UiEvent>(extraBufferCapacity = 1)

    val uiEvent: Flow<UiEvent> = _uiEvent

    /**
     * Lazy, so obtainMessenger() is not touched while the view model is being built. Both lambdas
     * look the messenger up again on each call; one passes the preset payload and the other the
     * open/close status.
     */
    private val applyDispatcherDelegate: Lazy<MusicStyleApplyDispatcher> = lazy {
        MusicStyleApplyDispatcher(
            { payload -> obtainMessenger().setAudioNoviceAndProfessionalMusicStyle(payload) },
            { status -> obtainMessenger().setOpenAndCloseMusicStyle(status) }
        )
    }

    private val applyDispatcher: MusicStyleApplyDispatcher
        get() = applyDispatcherDelegate.value

    private val presetSaveCoordinator = PresetSaveCoordinator(presetRepository = presetRepository)

    private val presetDetailSaveCoordinator = PresetDetailSaveCoordinator(
        musicStyleRemoteDataSource,
        presetSaveCoordinator
    )

    private val officialPresetCoreResolver = OfficialPresetCoreResolver(musicStyleRemoteDataSource)

    /**
     * The callback is the coordinator's way of asking for the save dialog. The user's answer comes
     * back through onDevicePresetSaveDecision.
     */
    internal val presetSwitchCoordinator: PresetSwitchFlowCoordinator = PresetSwitchFlowCoordinator(
        { emitUiEvent(UiEvent.ShowSaveDevicePresetDialog) },
        presetSaveCoordinator
    )

    /**
     * The two callbacks turn the start and end of a loading session into ShowPresetSwitchLoading
     * and HidePresetSwitchLoading events.
     */
    internal val presetSwitchLoadingController = PresetSwitchLoadingSessionController(
        { updatePresetSwitchLoading(true) },
        { updatePresetSwitchLoading(false) }
    )

    /**
     * Upper bound for how long awaitPresetSwitchReceipt waits for the device's reply after a
     * payload is sent.
     */
    private val presetSwitchReceiptTimeoutMs: Long = 2_000L

    /**
     * Filled only by handleNotification. It is buffered, so a reply that arrives before
     * awaitPresetSwitchReceipt starts receiving is kept rather than lost.
     */
    private val presetSwitchReceiptChannel: Channel<ProtocolData.SetMusicStyleResponseData> = Channel(
        capacity = Channel.BUFFERED,
    )

    /**
     * An empty value means no account. It is written by updateAccountIdInternal and
     * resolveEffectiveAccountId, and each new value restarts the core loader launched in init.
     */
    internal val accountIdFlow = MutableStateFlow("")

    internal val loginStateFlow = MutableStateFlow(false)

    /**
     * False while updateAccountIdInternal is still resolving login and account, so
     * isDeviceCardJudgeReady and the empty/error flags in buildUiState treat login as not yet
     * known.
     */
    private val loginReadyFlow = MutableStateFlow(false)

    internal val presetCoresInitializedFlow = MutableStateFlow(false) // 数据是否初始化

    /**
     * Set to true on each early return and each caught exception in syncMyPresetsWithResult, and
     * reset on each account update. Together with an empty list, it produces the error state in
     * buildUiState.
     */
    internal val lastSyncFailedFlow = MutableStateFlow(false)

    /**
     * Last judge key logged by shouldShowDeviceCard. The match log line is written only when this
     * key changes.
     */
    private var lastPresetMatchJudgeLog: String? = null

    internal var lastPresetMatchSceneLog: String? = null

    internal val _presetCoresFlow = MutableStateFlow<List<HLMusicStyleEntity>>(emptyList())

    val presetCoresFlow: StateFlow<List<HLMusicStyleEntity>> = _presetCoresFlow

    /**
     * Channel key of the current scene; empty until updatePresetScene receives a non-blank key.
     * Together with the two login flows, it drives ScenePresetsLoader.
     */
    internal val presetSceneKeyFlow = MutableStateFlow("")

    internal val _scenePresetItems = MutableStateFlow<List<PresetDisplayItem>>(emptyList())

    val scenePresetItems: StateFlow<List<PresetDisplayItem>> = _scenePresetItems

    /**
     * Scene preset lists keyed by scene. Cleared under its own lock when updateAccountIdInternal
     * sees a different account id.
     */
    internal val scenePresetCache = mutableMapOf<String, List<PresetDisplayItem>>()

    internal val _myPresetUiState = MutableStateFlow(MyPresetUiState())

    val myPresetUiState: StateFlow<MyPresetUiState> = _myPresetUiState

    private var applyPresetJob: Job? = null // 预设下放协程

    /**
     * Lets buildUiState log a change of selection source once, instead of on every rebuild.
     */
    private var lastLoggedSelectionSource: PresetRuntimeCoordinator.PresetSelectionSource? = null

    /**
     * The switch target held while the save dialog is open. It is cleared when a switch proceeds,
     * fails or is deselected.
     */
    internal var pendingPresetSelection: PresetDisplayItem? = null

    /**
     * Scene key armed for auto-apply. It is consumed once by maybeAutoApplyScenePreset or
     * anchorDevicePresetOnEmptyScene, whichever receives that scene's first result.
     */
    private var sceneAutoApplyPendingKey: String? = null

    init {
        // Main UI pipeline: four grouped combines (login, cached cores, runtime selection, device
        // data) plus the scene items merge into one input. collectLatest cancels an unfinished
        // publish whenever any source changes, so state is built from the newest inputs.
        viewModelScope.launch {
            combine(
                combine(loginStateFlow, loginReadyFlow, accountIdFlow) { a, b, c -> buildLoginUiInput(a, b, c) },
                combine(presetCoresFlow, presetCoresInitializedFlow, lastSyncFailedFlow) { a, b, c -> buildPresetCacheUiInput(a, b, c) },
                combine(
                    PresetRuntimeCoordinator.runtimeData,
                    PresetRuntimeCoordinator.runtimeBackupFlow,
                    PresetRuntimeCoordinator.selectedPresetId,
                    PresetRuntimeCoordinator.selectedPresetSource
                ) { a, b, c, d -> buildRuntimeUiInput(a, b, c, d) },
                combine(
                    PresetRuntimeCoordinator.deviceRuntimeSnapshotFlow,
                    PresetRuntimeCoordinator.deviceOriginalBackupFlow,
                    PresetRuntimeCoordinator.deviceCardSuppressed
                ) { a, b, c -> buildDeviceSelectionUiInput(a, b, c) },
                _scenePresetItems
            ) { a, b, c, d, e -> combineDeviceUiInput(a, b, c, d, e) }
                .collectLatest { publishMyPresetUiState(this@MyPresetHomeViewModel, it) }
        }
        // collectLatest cancels the load for the previous id when the account id changes; for
        // example, a logout that writes "" stops a load still running for the old account.
        viewModelScope.launch { accountIdFlow.collectLatest { AccountPresetCoresLoader(this@MyPresetHomeViewModel).load(it) } }
        // Each collector is given this view model and runs in its own coroutine on
        // PresetSyncCoordinator's result flow.
        viewModelScope.launch { PresetSyncCoordinator.presetSyncResultFlow.collect(PresetSyncResultCollector(this@MyPresetHomeViewModel)) }
        viewModelScope.launch { PresetSyncCoordinator.presetSyncResultFlow.collect(SyncResultCollector(this@MyPresetHomeViewModel)) }
        // Sync events from PresetSyncCoordinator are collected separately from its results.
        viewModelScope.launch { PresetSyncCoordinator.presetSyncFlow.collect(PresetSyncEventCollector(this@MyPresetHomeViewModel)) }
        viewModelScope.launch {
            // A new scene key or a login change cancels any unfinished scene load and restarts
            // ScenePresetsLoader with the triple.
            combine(presetSceneKeyFlow, loginStateFlow, loginReadyFlow) { a, b, c -> Triple(a, b, c) }
                .collectLatest(ScenePresetsLoader(this@MyPresetHomeViewModel))
        }
    }

    /**
     * Rechecks login on IO. Passing null makes updateAccountIdInternal ask PresetSyncCoordinator
     * instead of trusting a flag from the caller.
     */
    fun updateAccountId() {
        viewModelScope.launch(Dispatchers.IO) {
            updateAccountIdInternal(null)
        }
    }

    fun updatePresetScene(channelKey: String, autoApplyOnLoaded: Boolean = false) {
        // A blank key, or the key already in use, is ignored. So calling again with the current
        // scene and autoApplyOnLoaded true does not re-arm auto-apply.
        if (!channelKey.isBlank() && presetSceneKeyFlow.value != channelKey) {
            if (autoApplyOnLoaded) {
                // Remember the scene so presets can be applied once it has loaded
                sceneAutoApplyPendingKey = channelKey
            }
            presetSceneKeyFlow.value = channelKey
        }
    }

    /**
     * loginReadyFlow goes false first and true only at the end of both paths, so the UI pipeline
     * never sees ready while login, account and initialized flags disagree.
     */
    private suspend fun updateAccountIdInternal(isLogin: Boolean?) {
        val previousLogin = loginStateFlow.value
        loginReadyFlow.value = false
        val currentLogin = isLogin ?: PresetSyncCoordinator.checkAndRefreshLogin(false)
        loginStateFlow.value = currentLogin
        // Logged out: the account is cleared and cores are marked initialized so the tab can
        // render without a load. Device card visibility is restored only if the user was logged in
        // before this call.
        if (!currentLogin) {
            if (previousLogin) {
                PresetRuntimeCoordinator.restoreDeviceCardVisibility()
            }
            accountIdFlow.value = ""
            // 未登录或账号为空时，初始化结束即视为可渲染
            presetCoresInitializedFlow.value = true
            lastSyncFailedFlow.value = false
            loginReadyFlow.value = true
            return
        }
        val accountId = resolveAccountIdWithRetry()
        val accountChanged = accountId != accountIdFlow.value
        // On a new account, cores are marked uninitialized before accountIdFlow changes, so the
        // restarted loader and buildUiState see "not loaded" rather than the old account's flag.
        if (accountChanged) {
            PresetRuntimeCoordinator.restoreDeviceCardVisibility()
            presetCoresInitializedFlow.value = false
            accountIdFlow.value = accountId
            synchronized(scenePresetCache) {
                scenePresetCache.clear()
            }
        }
        // Every retry returned blank, so no cores can load; the tab is marked renderable at once.
        if (accountId.isBlank()) {
            // 账号为空时直接进入可渲染态
            presetCoresInitializedFlow.value = true
        }
        lastSyncFailedFlow.value = false
        loginReadyFlow.value = true
    }

    /**
     * Polls AccountManager up to maxRetry times, sleeping delayMs after each blank result. With
     * the defaults, that is five tries and about one second of waiting before it gives up with "".
     */
    private suspend fun resolveAccountIdWithRetry(
        maxRetry: Int = 5,
        delayMs: Long = 200L
    ): String {
        var attempt = 0
        while (attempt < maxRetry) {
            val accountId = AccountManager.getAccountId()
            if (accountId.isNotBlank()) {
                return accountId
            }
            delay(delayMs)
            attempt++
        }
        return ""
    }

    /**
     * Covers the window where the user is logged in but accountIdFlow is still empty. It reads
     * AccountManager directly, and a new non-blank id is written back to accountIdFlow, which
     * restarts the core loader and feeds the pipeline again.
     */
    private suspend fun resolveEffectiveAccountId(input: DeviceUiInput): String {
        if (input.accountId.isBlank() && input.isLogin) {
            val accountId = AccountManager.getAccountId()
            if (accountId.isNotBlank() && accountId != accountIdFlow.value) {
                accountIdFlow.value = accountId
            }
            return accountId
        }
        return input.accountId
    }

    /**
     * Checks network, then login, then runs the sync on IO under a timeout of 20 s by default.
     * Each early return and each caught exception marks lastSyncFailedFlow.
     */
    suspend fun syncMyPresetsWithResult(
        timeoutMs: Long = 20000L
    ): SyncResult = withContext(Dispatchers.IO) {
        if (!NetworkUtils.isAvailable()) {
            lastSyncFailedFlow.value = true
            return@withContext SyncResult.NetworkUnavailable
        }
        if (!PresetSyncCoordinator.checkAndRefreshLogin(false)) {
            lastSyncFailedFlow.value = true
            return@withContext SyncResult.NotLogin
        }
        try {
            withTimeout(timeoutMs) {
                syncMyPresetsWithTimeout()
            }
        } catch (e: TimeoutCancellationException) {
            lastSyncFailedFlow.value = true
            SyncResult.Timeout
        } catch (e: Exception) {
            lastSyncFailedFlow.value = true
            SyncResult.Failure(e.message ?: "unknown")
        }
    }

    /**
     * Called once a scene's presets have loaded. An empty list goes to the device-anchor path.
     * Otherwise the armed key is consumed only if it matches, and nothing is applied if the user
     * has moved to another scene in the meantime.
     */
    internal fun maybeAutoApplyScenePreset(
        channelKey: String,
        items: List<PresetDisplayItem>,
    ) {
        if (items.isEmpty()) {
            anchorDevicePresetOnEmptyScene(channelKey)
            return
        }
        if (channelKey != sceneAutoApplyPendingKey) return
        sceneAutoApplyPendingKey = null
        if (channelKey != presetSceneKeyFlow.value) return

        // Prefers the preset last applied in this scene. With items [a, b], a recorded "b" picks
        // b, while a recorded id that is no longer listed, or no record at all, falls back to a.
        val recordedId = PresetRuntimeCoordinator.lastAppliedPresetIdForScene(channelKey)
        val targetItem = items.firstOrNull { it.id == recordedId } ?: items.first()
        // The target is already selected and music style is on, so sending it again would only
        // repeat the same switch.
        if (
            PresetRuntimeCoordinator.selectedPresetId.value == targetItem.id &&
            PresetRuntimeCoordinator.isMusicStyleOpen == true
        ) {
            return
        }
        LogUtil.i(TAG) {
            "scene auto apply: channelKey=$channelKey, targetId=${targetItem.id}, recorded=${recordedId ?: "none"}"
        }
        // Auto-apply skips the device save prompt and the sync after commit.
        requestPresetSwitch(
            item = targetItem,
            bypassDeviceSavePrompt = true,
            syncMyPresetsAfterCommit = false,
        )
    }

    /**
     * 场景下预设列表为空时：将运行时选中 id 对齐到设备当前（或原始备份）的预设，并标记来源为设备卡片。
     */
    private fun anchorDevicePresetOnEmptyScene(channelKey: String) {
        // Consumes the key the same way maybeAutoApplyScenePreset does, so one armed key leads to
        // at most one automatic action.
        if (channelKey != sceneAutoApplyPendingKey) return
        sceneAutoApplyPendingKey = null
        if (channelKey != presetSceneKeyFlow.value) return

        // Anchors only when isMusicStyleOpen is true; false or null stop here.
        if (PresetRuntimeCoordinator.isMusicStyleOpen != true) return

        // The runtime snapshot's id wins over the original backup's. A null or blank id leaves the
        // selection untouched.
        val deviceId = (PresetRuntimeCoordinator.deviceRuntimeSnapshot?.musicStyle
            ?: PresetRuntimeCoordinator.deviceOriginalBackup?.musicStyle)?.info?.musicId
        if (!deviceId.isNullOrBlank()) {
            PresetRuntimeCoordinator.setSelectedPresetId(deviceId)
            PresetRuntimeCoordinator.setSelectedPresetSource(
                PresetRuntimeCoordinator.PresetSelectionSource.DEVICE_CARD,
            )
            LogUtil.i(TAG) {
                "scene empty anchor device preset: channelKey=$channelKey, deviceId=$deviceId"
            }
        }
    }

    /**
     * 点击预设项：取消选中时停止进行中的切换并清除选中，否则发起切换。
     */
    fun onPresetItemClicked(item: PresetDisplayItem, isSelected: Boolean) {
        // Deselect: the running switch is cancelled, and its parked target and loading session are
        // dropped, before the selection is cleared.
        if (!isSelected) {
            applyPresetJob?.cancel()
            pendingPresetSelection = null
            presetSwitchLoadingController.clearActiveSession()
            clearSelectedPreset(item.id)
            return
        }
        requestPresetSwitch(item = item)
    }

    /**
     * 点击“我收藏”项：已选中且音乐风格开启时取消选中，否则映射为统一的 [PresetDisplayItem] 后复用切换流程。
     */
    fun onMinePresetItemClicked(item: PresetMineUiModel) {
        // Tapping the selected item while music style is on acts as a deselect. Tapping it while
        // music style is off re-sends it, the same as tapping any other item.
        val selectedId = PresetRuntimeCoordinator.selectedPresetId.value
        if (selectedId == item.id && PresetRuntimeCoordinator.isMusicStyleOpen == true) {
            applyPresetJob?.cancel()
            pendingPresetSelection = null
            presetSwitchLoadingController.clearActiveSession()
            clearSelectedPreset(item.id)
            return
        }
        // Mapped to a PresetDisplayItem carrying id, name, cover and raw data, so
        // requestPresetSwitch and executePresetApply handle it like a list item.
        requestPresetSwitch(
            item = PresetDisplayItem(
                id = item.id,
                name = item.name,
                coverUrl = item.coverUrl,
                raw = item.rawData,
            ),
        )
    }

    /** 当前场景对应的 scenario，空白时返回 null。 */
    internal fun resolveCurrentSceneScenario(): String? {
        // Maps the current scene key through MusicStyleMapper. A blank mapping yields null, so
        // save calls receive no scenario.
        val scenario = MusicStyleMapper.scenarioOfChannelKey(presetSceneKeyFlow.value ?: "")
        if (!scenario.isBlank()) {
            return scenario
        }
        return null
    }

    fun onDevicePresetSaveDecision(save: Boolean) {
        // Nothing is parked (for example, a deselect already cleared it), so the answer is
        // ignored.
        val pendingItem = pendingPresetSelection ?: return
        // Cancels the job that parked the target before the answer goes on through the switch
        // coordinator.
        applyPresetJob?.cancel()
        applyPresetJob = viewModelScope.launch(Dispatchers.IO) {
            // Saves the device's preset first when asked to, then switches to the parked target.
            onDevicePresetSaveDecision(save, pendingItem)
        }
    }

    /**
     * Only device cards can be saved from the detail view. The loading indicator wraps the save
     * call and is hidden on every exit; cancellation hides it and is then rethrown.
     */
    fun onPresetDetailSaveClicked(item: PresetDisplayItem) {
        if (!item.isDeviceItem) return
        viewModelScope.launch(Dispatchers.IO) {
            val result = runCatching {
                updatePresetSwitchLoading(show = true)
                presetDetailSaveCoordinator.saveFromDetail(
                    item = item,
                    scenario = resolveCurrentSceneScenario(),
                )
            }.onFailure { throwable ->
                if (throwable is CancellationException) {
                    updatePresetSwitchLoading(show = false)
                    throw throwable
                }
            }.getOrNull()
            updatePresetSwitchLoading(show = false)
            // getOrNull gives null both for a thrown error and for a null result, and both end in
            // the failed toast.
            if (result == null) {
                emitUiEvent(UiEvent.ShowSavePresetFailedToast)
                return@launch
            }
            when (PresetDetailSaveUiOutcome.resolve(result)) {
                PresetDetailSaveUiOutcome.Action.ShowDetailSaveSuccessToast -> {
                    // Only a new successful save triggers a full sync, so the saved preset shows
                    // up in the list.
                    refreshMyPresetsAfterDecisionAsync()
                    emitUiEvent(UiEvent.ShowDetailSaveSuccessToast)
                }
                PresetDetailSaveUiOutcome.Action.ShowDetailPresetAlreadySavedToast -> {
                    emitUiEvent(UiEvent.ShowDetailPresetAlreadySavedToast)
                }
                PresetDetailSaveUiOutcome.Action.ShowSavePresetFailedToast -> {
                    emitUiEvent(UiEvent.ShowSavePresetFailedToast)
                }
                PresetDetailSaveUiOutcome.Action.ShowPresetLimitReachedToast -> {
                    emitUiEvent(UiEvent.ShowPresetLimitReachedToast)
                }
                PresetDetailSaveUiOutcome.Action.ShowCheckNetworkToast -> {
                    emitUiEvent(UiEvent.ShowCheckNetworkToast)
                }
                PresetDetailSaveUiOutcome.Action.NoOp -> Unit
            }
        }
    }

    /** 取消进行中的切换任务，并在 IO 线程发起新的预设切换。 */
    private fun requestPresetSwitch(
        item: PresetDisplayItem,
        bypassDeviceSavePrompt: Boolean = false,
        syncMyPresetsAfterCommit: Boolean = false,
    ) {
        // Only one switch job is kept: a newer request cancels the older job before launching its
        // own.
        applyPresetJob?.cancel()
        applyPresetJob = viewModelScope.launch(Dispatchers.IO) {
            // The prompt applies only when the target is not the device card itself, a device card
            // is in the last published state, and the caller did not ask to bypass it.
            if (!bypassDeviceSavePrompt && !item.isDeviceItem && hasVisibleDeviceCardInUi()) {
                // 界面上仍有设备卡片：先挂起目标，等待用户决定是否保存设备预设
                pendingPresetSelection = item
                val isLogin = loginStateFlow.value
                // Source handed to the switch coordinator: MY_PRESET when logged in, RECOMMENDED
                // otherwise.
                val source = if (isLogin) PresetRuntimeCoordinator.PresetSelectionSource.MY_PRESET else PresetRuntimeCoordinator.PresetSelectionSource.RECOMMENDED
                // NeedSave shows the save prompt; its answer goes on in onDevicePresetSaveDecision.
                if (presetSwitchCoordinator.requestSwitch(context = PresetSwitchFlowCoordinator.SwitchContext(source, isLogin)) == PresetSwitchFlowCoordinator.SwitchDecision.NeedSave) return@launch
            }
            // Reached when no prompt was needed or the coordinator returned something other than
            // NeedSave; the parked target is dropped before applying.
            pendingPresetSelection = null
            // Device card: it is re-selected locally from the snapshot or original backup. No
            // payload is sent to the device and no loading session is started.
            if (item.isDeviceItem) {
                applyDeviceCardPreset(
                    PresetRuntimeCoordinator.deviceRuntimeSnapshot?.musicStyle,
                    PresetRuntimeCoordinator.deviceOriginalBackup?.musicStyle,
                )
            } else {
                // Each apply runs under a fresh loading session from the controller.
                executePresetApply(item, presetSwitchLoadingController.start())
            }
            // Runs after the apply returns, whether or not the device confirmed the switch.
            if (syncMyPresetsAfterCommit) {
                refreshMyPresetsAfterDecisionAsync()
            }
        }
    }

    fun onPresetItemClickedAfterCustomSave(item: PresetDisplayItem) {
        // Positional arguments: skip the device save prompt, and sync my presets afterwards.
        requestPresetSwitch(item, true, true)
    }

    /**
     * Reads the last published UI state, not the raw device flows, so a card that the judge hid
     * does not trigger the prompt.
     */
    private fun hasVisibleDeviceCardInUi(): Boolean =
        _myPresetUiState.value.items.any { it.isDeviceItem }

    private fun updatePresetSwitchLoading(show: Boolean) {
        emitUiEvent(if (show) UiEvent.ShowPresetSwitchLoading else UiEvent.HidePresetSwitchLoading)
    }

    /** 缓冲区已满时改为挂起发送。 */
    internal fun emitUiEvent(event: UiEvent) {
        // tryEmit fails only while the single buffer slot is still held by a slow collector. The
        // fallback launch then suspends until there is room.
        if (_uiEvent.tryEmit(event)) return
        viewModelScope.launch {
            _uiEvent.emit(event)
        }
    }

    /**
     * 应用设备卡片预设：优先使用运行时快照，否则使用原始备份；两者为同一预设时以原始备份作为运行时备份数据。
     */
    private suspend fun applyDeviceCardPreset(
        snapshot: HLMusicStyleEntity?,
        originalBackup: HLMusicStyleEntity?,
    ) {
        // With no snapshot and no original backup there is nothing to select. If the snapshot and
        // original both have id "x", the original becomes the runtime backup; if the original has
        // id "y" instead, the snapshot itself is used.
        val target = snapshot ?: originalBackup ?: return
        val backup = if (originalBackup != null && originalBackup.info.musicId == target.info.musicId) {
            originalBackup
        } else {
            target
        }
        // Selected id and source are set on Main; the runtime backup is written afterwards from
        // the calling IO coroutine.
        withContext(Dispatchers.Main) {
            PresetRuntimeCoordinator.setSelectedPresetId(target.info.musicId)
            PresetRuntimeCoordinator.setSelectedPresetSource(
                PresetRuntimeCoordinator.PresetSelectionSource.DEVICE_CARD,
            )
        }
        PresetRuntimeCoordinator.setRuntimeBackUpData(backup)
    }

    /**
     * Builds the switch payload from the resolved entity and hands it to the dispatcher built with
     * the messenger callbacks.
     */
    private suspend fun applyPresetToDevice(musicStyle: HLMusicStyleEntity) {
        val payload = devicePresetSwitchCoordinator.createSwitchPayload(musicStyle)
        applyDispatcher.dispatchPresetPayload(payload)
    }

    // Waits for the device's switch receipt; false on timeout, failed receipt or error.
    private suspend fun awaitPresetSwitchReceipt(): Boolean {
        return try {
            withTimeoutOrNull(presetSwitchReceiptTimeoutMs) {
                presetSwitchReceiptChannel.receive()
            }?.isSuc == true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LogUtil.w(TAG) { "awaitPresetSwitchReceipt error: ${e.message}" }
            false
        }
    }

    /**
     * Resolve, send, await the receipt, then commit. Missing core data, an unconfirmed receipt or
     * an exception ends the loading session with completeImmediately and drops the parked target;
     * the selection is committed only after the device confirms.
     */
    internal suspend fun executePresetApply(
        item: PresetDisplayItem,
        loadingSession: PresetSwitchLoadingSessionController.Session,
        syncMyPresetsAfterCommit: Boolean = false
    ) {
        try {
            val isLogin = loginStateFlow.value
            // A logged-out tap with raw data resolves through the official resolver, and its
            // nullable result is wrapped into the same ResolveResult shape. Logged-in taps, and
            // items without raw data, go through myPresetCoreResolver.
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
            // No entity or no coreInfo: only a cloud fetch failure shows a toast; other reasons
            // end quietly.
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
            // Unconfirmed: the current selection stays as it was and nothing is committed.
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
            // The commit steps go to the controller as completeSuccess's block. They commit the
            // entity, set the source by login state, and record the preset for the current scene
            // key, which maybeAutoApplyScenePreset later prefers.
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
     * Log helper: slider positions 0.5 and 1.25 print as "[0.50,1.25]", and a missing eqVal or
     * track list prints "null".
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
        // Records the preset with the source it had before the reset below, so these calls must
        // stay in this order.
        PresetRuntimeCoordinator.recordLastUnappliedPreset(
            presetId = presetId,
            source = PresetRuntimeCoordinator.selectedPresetSource.value
        )
        // The selected id is cleared only if it is still the one being deselected.
        if (PresetRuntimeCoordinator.selectedPresetId.value == presetId) PresetRuntimeCoordinator.setSelectedPresetId("")
        C6201AnalyticsReporter.finishPresetApplySessions()
        PresetRuntimeCoordinator.setSelectedPresetSource(PresetRuntimeCoordinator.PresetSelectionSource.UNKNOWN)
        // Close is dispatched on IO without waiting for it.
        viewModelScope.launch(Dispatchers.IO) { applyDispatcher.dispatchCloseIfNeeded() }
    }

    internal fun markPresetApplied() {
        viewModelScope.launch(Dispatchers.IO) {
            applyDispatcher.dispatchOpenIfNeeded()
        }
    }

    /**
     * Fire-and-forget full sync; a failure is only logged.
     */
    private fun refreshMyPresetsAfterDecisionAsync() {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                PresetSyncCoordinator.syncMyPresetStylesFull()
            }.onFailure { throwable ->
                LogUtil.w(TAG) { "refreshMyPresetsAfterDecision failed: ${throwable.message}" }
            }
        }
    }

    /**
     * 根据输入组装我的预设列表、设备卡以及最终选中项。
     */
    internal suspend fun buildUiState(input: DeviceUiInput): MyPresetUiState {
        // May write accountIdFlow as a side effect, as described at resolveEffectiveAccountId.
        val effectiveAccountId = resolveEffectiveAccountId(input)
        val runtime = input.runtimeData
        val snap = input.deviceSnapshot
        val orig = input.deviceOriginalBackup
        // Device identity comes from the snapshot, else the original backup; if both are null, no
        // device card is built.
        val cacheEntity = snap ?: orig
        val deviceId = cacheEntity?.info?.musicId
        val selectedSource = input.selectedSource
        val isSelectingManaged =
            selectedSource == PresetRuntimeCoordinator.PresetSelectionSource.MY_PRESET ||
                selectedSource == PresetRuntimeCoordinator.PresetSelectionSource.RECOMMENDED
        val isSelectingDevice =
            selectedSource == PresetRuntimeCoordinator.PresetSelectionSource.DEVICE ||
                selectedSource == PresetRuntimeCoordinator.PresetSelectionSource.DEVICE_CARD ||
                selectedSource == PresetRuntimeCoordinator.PresetSelectionSource.GUIDE
        // Any other source, such as UNKNOWN, yields no selection.
        val effectiveSelectedId = if (isSelectingManaged || isSelectingDevice) {
            input.selectedPresetId
        } else {
            ""
        }

        if (selectedSource != lastLoggedSelectionSource) {
            lastLoggedSelectionSource = selectedSource
            LogUtil.i(TAG) {
                "[DeviceCard] selection source: $selectedSource, " +
                    "selectedPresetId=${input.selectedPresetId}, effectiveSelectedId=$effectiveSelectedId"
            }
        }

        val deviceCardJudgeReady = isDeviceCardJudgeReady(input, effectiveAccountId)
        val items = arrayListOf<PresetDisplayItem>()
        // Account presets are listed only when an account id is known, in MyPresetListSorter's
        // order, with null name, id and cover turned into "".
        if (effectiveAccountId.isNotBlank()) {
            val customItems = MyPresetListSorter.sort(
                list = input.cores
            ).map { core ->
                PresetDisplayItem(
                    id = core.info.musicId ?: "",
                    name = core.info.musicName ?: "",
                    coverUrl = core.info.pictureUrl ?: "",
                    description = core.info.musicDest,
                    dominantColor = core.info.previewDominantColor
                )
            }
            items.addAll(customItems)
        }

        // justLoggedIn is true once login is resolved and the user is not logged in, and it feeds
        // showLogin. isShowEmpty needs a resolved, logged-in state with no items; isShowError also
        // needs the last sync to have failed.
        val justLoggedIn = input.isLoginReady && !input.isLogin
        val isShowEmpty = input.isLoginReady && !justLoggedIn && items.isEmpty()
        val isShowError = isShowEmpty && input.lastFailed

        // 设备卡被压制且处于未登录态时，若场景预设中已不存在同 id 同名的条目，则恢复设备卡显示。
        val deviceCardVisible = if (
            input.deviceCardSuppressed && justLoggedIn && !deviceId.isNullOrEmpty() &&
            input.sceneItems.none { it.id == deviceId && it.name == (cacheEntity?.info?.musicName ?: "") }
        ) {
            // Restores visibility in the coordinator and shows the card in this same pass. For
            // example, a suppressed card "x" named "A" returns when the only scene item with id
            // "x" is named "B".
            PresetRuntimeCoordinator.restoreDeviceCardVisibility()
            true
        } else {
            !input.deviceCardSuppressed
        }

        // The card is judged only when the judge is ready, the card is not suppressed, and a
        // device id exists; otherwise it is neither shown nor newly suppressed.
        if (deviceCardJudgeReady && deviceCardVisible && cacheEntity != null && !deviceId.isNullOrEmpty()) {
            if (shouldShowDeviceCard(
                    effectiveAccountId,
                    cacheEntity,
                    input.cores,
                    input.sceneItems,
                    justLoggedIn,
                    isShowError
                )
            ) {
                // musicDest 优先级 originalBackup > snapshot > runtime；
                // pictureUrl 优先级 snapshot > originalBackup > runtime（仅 runtime 与设备 id 一致时）。
                val botMergedEntity = snap ?: orig ?: runtime
                val deviceDest = orig?.info?.musicDest?.takeIf { it.isNotBlank() }
                    ?: snap?.info?.musicDest?.takeIf { it.isNotBlank() }
                    ?: runtime.info.musicDest
                val deviceLocalCover = snap?.info?.pictureUrl?.takeIf { it.isNotBlank() }
                    ?: orig?.info?.pictureUrl?.takeIf { it.isNotBlank() }
                    ?: runtime.info.pictureUrl?.takeIf {
                        runtime.info.musicId == deviceId && it.isNotBlank()
                    }
                    ?: ""
                // The title comes from the snapshot or the original backup only, never from
                // runtime data.
                val displayTitle = cacheEntity?.info?.musicName ?: ""
                // The card's deviceRuntime is the snapshot if there is one, else the runtime data.
                val authoritativeEntity = snap ?: runtime
                val deviceItem = PresetDisplayItem(
                    id = deviceId,
                    name = displayTitle,
                    coverUrl = deviceLocalCover,
                    description = deviceDest,
                    dominantColor = botMergedEntity.info.previewDominantColor,
                    isDeviceItem = true,
                    deviceRuntime = authoritativeEntity
                )
                // Index 0 places the device card ahead of the account's presets.
                items.add(0, deviceItem)
            } else {
                // Hidden as merged: the card is suppressed in the coordinator, and a device-type
                // selection is moved to the source of the matching list entry.
                LogUtil.i(TAG) { "[DeviceCard] hidden by judge (merged with my/scene preset), deviceId=$deviceId" }
                PresetRuntimeCoordinator.suppressDeviceCardAfterJudgeHidden()
                syncHiddenDeviceSelectionToMyPreset(
                    selectedSource = selectedSource,
                    deviceId = deviceId,
                    items = items,
                    sceneItems = input.sceneItems
                )
            }
        }
        // The selection survives only if its id is in the built list; for example, selected "x"
        // with items [device "y", "z"] resolves to null.
        val finalResolvedId = if (
            effectiveSelectedId.isNotBlank() && items.any { it.id == effectiveSelectedId }
        ) effectiveSelectedId else null

        if (effectiveSelectedId.isNotBlank() && finalResolvedId == null) {
            LogUtil.w(TAG) {
                "[DeviceCard] selection lost: selectedId=$effectiveSelectedId not in items(size=${items.size}), source=$selectedSource, deviceId=$deviceId"
            }
        }

        // Logged out: ready once login is resolved. Logged in: the cores must also be initialized.
        val musicStyleStoreReady =
            input.isLoginReady &&
                (!input.isLogin || input.presetCoresInitialized)
        // Positional mapping: showLogin receives justLoggedIn, showEmpty receives isShowError,
        // selectedId receives finalResolvedId, and deviceDataReady receives musicStyleStoreReady.
        return MyPresetUiState(
            items,
            justLoggedIn,
            isShowError,
            finalResolvedId,
            musicStyleStoreReady
        )
    }

    private fun syncHiddenDeviceSelectionToMyPreset(
        selectedSource: PresetRuntimeCoordinator.PresetSelectionSource,
        deviceId: String?,
        items: List<PresetDisplayItem>,
        sceneItems: List<PresetDisplayItem>
    ) {
        // Only DEVICE, DEVICE_CARD and GUIDE sources are reassigned. A matching account preset
        // gives MY_PRESET, otherwise a matching scene preset gives RECOMMENDED, otherwise the
        // source stays as it is.
        if (deviceId.isNullOrBlank()) return
        if (selectedSource != PresetRuntimeCoordinator.PresetSelectionSource.DEVICE &&
            selectedSource != PresetRuntimeCoordinator.PresetSelectionSource.DEVICE_CARD &&
            selectedSource != PresetRuntimeCoordinator.PresetSelectionSource.GUIDE
        ) {
            return
        }
        if (items.any { it.id == deviceId && !it.isDeviceItem }) {
            PresetRuntimeCoordinator.setSelectedPresetSource(
                PresetRuntimeCoordinator.PresetSelectionSource.MY_PRESET
            )
            return
        }
        if (sceneItems.any { it.id == deviceId }) {
            PresetRuntimeCoordinator.setSelectedPresetSource(
                PresetRuntimeCoordinator.PresetSelectionSource.RECOMMENDED
            )
        }
    }

    private fun isDeviceCardJudgeReady(input: DeviceUiInput, effectiveAccountId: String): Boolean {
        // Logged out: ready once login is resolved. Logged in: also needs initialized cores and a
        // non-blank account id.
        if (!input.isLoginReady) return false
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
        // A device entity without an id is never shown as a card.
        val deviceId = deviceData.info.musicId ?: return false
        val name = deviceData.info.musicName
        val coresIdentity =
            cores.joinToString(",") { "${it.info.musicId}|${it.info.musicName}" }
        // Joins every input that affects the decision, so the match log is written only when one
        // of them changes.
        val judgeKey = "$deviceId|$name|$accountId|$showLogin|$coresIdentity|" +
                sceneItems.joinToString(",") { "${it.id}|${it.name}" }
        if (judgeKey != lastPresetMatchJudgeLog) {
            lastPresetMatchJudgeLog = judgeKey
            LogUtil.i(TAG) {
                "[PresetMatch] home judge: device(id=$deviceId, name=${deviceData.info.musicName}) " +
                        "vs localPresets(${cores.size})[${cores.joinToString(",") { "${it.info.musicId}|${it.info.musicName}" }}], " +
                        "scenePresets(${sceneItems.size})[${sceneItems.joinToString(",") { "${it.id}|${it.name}" }}], " +
                        "accountId=$accountId, showLogin=$showLogin"
            }
        }
        // In the justLoggedIn state, only scene presets are compared: the same id and the same
        // name hide the card, and anything else shows it.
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
        // In the error state, or with no account, the card is shown without any comparison.
        if (showEmpty) return true
        if (accountId.isBlank()) return true

        // 设备模式与本地预设比对：仅当设备 ID 与本地某条预设 ID 相同且 core 相同时才隐藏设备预设卡片
        val matchingCore = cores.firstOrNull { it.info.musicId == deviceId }
        if (matchingCore == null) {
            LogUtil.i(TAG) { "[DeviceCard] judge: no local preset with deviceId=$deviceId -> show" }
            return true
        }
        // Loads the stored core for the matching id and compares the device data against it with
        // isSamePreset; a missing local core is passed as null.
        val localCore = presetRepository.getPresetData(accountId, deviceId)?.data
        val sameCore = deviceData.isSamePreset(HLMusicStyleEntity(matchingCore.info, localCore))
        LogUtil.i(TAG) {
            "[DeviceCard] judge: deviceId=$deviceId, hasLocalCore=${localCore != null}, isSamePreset=$sameCore -> ${if (sameCore) "hide(merged)" else "show"}"
        }
        return !sameCore
    }

    /**
     * Novice parameter data is ignored. Each switch reply is offered to the receipt channel, and
     * trySend drops it if the buffer is full.
     */
    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        if (result is ProtocolData.HlAudioNoviceParamData) {
            return
        }
        if (result is ProtocolData.SetMusicStyleResponseData) {
            presetSwitchReceiptChannel.trySend(result)
        }

    }

    /**
     * The sync intent launches on IO and discards the result. A login change first updates account
     * state, then syncs only on login, in order within one coroutine.
     */
    override suspend fun handleUserIntent(intent: MyStylePresetsIntent) {
        when (intent) {
            is MyStylePresetsIntent.SyncMyPresetsIntent -> {
                viewModelScope.launch(Dispatchers.IO) {
                    syncMyPresetsWithResult()
                }
            }
            is MyStylePresetsIntent.AccountLoginChangedIntent -> {
                viewModelScope.launch(Dispatchers.IO) {
                    updateAccountIdInternal(intent.isLogin)
                    if (intent.isLogin) {
                        syncMyPresetsWithResult()
                    }
                }
            }
        }
    }

    /**
     * Device group of the init pipeline: snapshot, original backup and the card's suppressed flag,
     * combined as one flow.
     */
    internal data class DeviceSelectionUiInput(
        val deviceSnapshot: MusicStyleRuntimeData?,
        val deviceOriginalBackup: MusicStyleRuntimeData?,
        val deviceCardSuppressed: Boolean
    )

    /** My Preset Tab 最终渲染状态。 */
    data class MyPresetUiState(
        val items: List<PresetDisplayItem> = emptyList(),
        val showLogin: Boolean = false,
        val showEmpty: Boolean = false,
        val selectedId: String? = null,
        val deviceDataReady: Boolean = false,
    )

    /** 登录相关输入。 */
    internal data class LoginUiInput(
        val isLogin: Boolean,
        val isLoginReady: Boolean,
        val accountId: String,
    )

    /** 预设缓存相关输入。 */
    internal data class PresetCacheUiInput(
        val cores: List<HLMusicStyleEntity>,
        val presetCoresInitialized: Boolean,
        val lastFailed: Boolean,
    )

    /** 设备侧展示所需输入。 */
    internal data class DeviceUiInput(
        val accountId: String,
        val cores: List<HLMusicStyleEntity>,
        val presetCoresInitialized: Boolean,
        val lastFailed: Boolean,
        val runtimeData: HLMusicStyleEntity,
        val isLogin: Boolean,
        val isLoginReady: Boolean,
        val backupData: MusicStyleRuntimeData,
        val deviceSnapshot: HLMusicStyleEntity?,
        val deviceOriginalBackup: HLMusicStyleEntity?,
        val deviceCardSuppressed: Boolean,
        val selectedPresetId: String,
        val selectedSource: PresetRuntimeCoordinator.PresetSelectionSource,
        val sceneItems: List<PresetDisplayItem>,
    )

    /**
     * One-shot events sent through emitUiEvent. The loading pair comes from the loading controller
     * and the detail save path; the dialog event comes from the switch coordinator's callback.
     */
    sealed class UiEvent {
        object ShowSavePresetFailedToast : UiEvent()
        object ShowPresetLimitReachedToast : UiEvent()
        object ShowDetailSaveSuccessToast : UiEvent()
        object ShowDetailPresetAlreadySavedToast : UiEvent()
        object ShowPresetSwitchLoading : UiEvent()
        object HidePresetSwitchLoading : UiEvent()
        object ShowCoreDataFetchFailedToast : UiEvent()
        /**
         * Emitted only by presetSwitchCoordinator's callback; the user's answer is expected at
         * onDevicePresetSaveDecision.
         */
        object ShowSaveDevicePresetDialog : UiEvent()
        object ShowCheckNetworkToast : UiEvent()
    }

    /**
     * Runtime group of the init pipeline: runtime data, its backup, and the selected id and
     * source.
     */
    internal data class RuntimeUiInput(
        val runtimeData: MusicStyleRuntimeData,
        val backupData: MusicStyleRuntimeData,
        val selectedPresetId: String,
        val selectedSource: PresetRuntimeCoordinator.PresetSelectionSource
    )

    /**
     * Returned by syncMyPresetsWithResult. Its NotLogin, NetworkUnavailable, Timeout and Failure
     * returns each come with lastSyncFailedFlow set to true.
     */
    sealed class SyncResult {
        object Success : SyncResult()
        object NotLogin : SyncResult()
        object NetworkUnavailable : SyncResult()
        object Timeout : SyncResult()
        /**
         * Carries the exception's message, or "unknown" when the message is null.
         */
        data class Failure(val reason: String) : SyncResult()
    }
}
