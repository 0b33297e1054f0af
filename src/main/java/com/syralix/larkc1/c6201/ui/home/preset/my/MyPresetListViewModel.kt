/*
 * Backs the "my presets" screen: it loads the signed-in account's saved sound presets from the
 * local store, narrows them by the current scenario's list of asset ids, and applies, renames,
 * deletes, shares or reorders them on the server and the connected device. Three flow chains run
 * for the whole life of the view model: account id changes reload the stored presets; presets,
 * scene ids, the shared runtime selection, the on/off status and the sync-failed flag are merged
 * into one library state; and the results of background syncs update the login and failure flags.
 * Applying a preset goes through a save-first check, a loading session, a work-mode change, the
 * payload, the "open" command and finally the commit of the selection. The account id, login flag
 * and bootstrap marker are written from many handlers and must be reset together on sign-out.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.syralix.account.AccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.application.httpcommon.http.entites.musicstyle.AccountFileDeleteListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.C6201FileListRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleShareLinkRequest
import com.syralix.application.httpcommon.http.entites.musicstyle.UpdateMusicStyleNameRequest
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.analytics.C6201AnalyticsReporter
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.state.MusicStyleRuntimeData
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSaveCoordinator
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchFlowCoordinator
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchLoadingSessionController
import com.syralix.larkc1.c6201.usecase.preset.DevicePresetSwitchCoordinator
import com.syralix.larkc1.c6201.usecase.preset.MusicStyleApplyDispatcher
import com.syralix.larkc1.c6201.usecase.preset.MyPresetCoreResolver
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException

/**
 * Handles list intents and device notifications from its base class. Item taps and the save
 * dialog's answer arrive as direct calls.
 */
class MyPresetListViewModel : BaseViewModel6201<MyPresetListIntent>() {

    companion object {
        private const val TAG = "MyPresetListViewModel"
    }

    /**
     * Only one apply or save-decision job runs at a time; each new one cancels the previous before
     * it is stored here.
     */
    private var applyPresetJob: Job? = null
    /**
     * The preset the user last tried to apply. The save dialog's answer resumes with it, and it is
     * cleared when an apply fails, is committed or is toggled off.
     */
    internal var pendingPresetSelection: PresetMineUiModel? = null
    /**
     * Marked volatile because it is written on the main thread and read from IO coroutines such as
     * loadScenePresetIds.
     */
    @Volatile
    internal var presetScenario: String? = null
    /**
     * One remote source and one repository are shared by all the coordinators below, so they all
     * see the same stored and fetched data.
     */
    internal val musicStyleRemoteDataSource = HttpMusicStyleRemoteDataSource()
    internal val presetRepository = RoomPresetRepository()
    private val devicePresetSwitchCoordinator = DevicePresetSwitchCoordinator(
        presetRepository,
        musicStyleRemoteDataSource
    )
    private val myPresetCoreResolver = MyPresetCoreResolver(
        presetRepository,
        musicStyleRemoteDataSource
    )
    private val presetSaveCoordinator = PresetSaveCoordinator(presetRepository = presetRepository)

    /**
     * Built on first use. Each dispatch creates a new applier bound to this view model.
     */
    private val applyDispatcher: MusicStyleApplyDispatcher by lazy {
        MusicStyleApplyDispatcher(
            { payload -> AudioStyleApplier(this)(payload) },
            { status -> OpenCloseStyleApplier(this)(status) }
        )
    }

    /**
     * Holds one undelivered event. emitUiEvent falls back to a suspending emit when the slot is
     * full.
     */
    private val _uiEvent = MutableSharedFlow<UiEvent>(
        extraBufferCapacity = 1
    )
    val uiEvent: Flow<UiEvent> = _uiEvent.asSharedFlow()

    /**
     * Decides whether a switch may go ahead or whether the device's unsaved preset must be handled
     * first. When it must, the save dialog is raised through onNeedSave.
     */
    internal val presetSwitchCoordinator: PresetSwitchFlowCoordinator = PresetSwitchFlowCoordinator(
        onNeedSave = {
            emitUiEvent(UiEvent.ShowSaveDevicePresetDialog)
        },
        presetSaveHandler = presetSaveCoordinator
    )

    /**
     * Shows and hides the switch spinner through UI events. The session objects it hands out let a
     * stale apply finish without touching a newer one.
     */
    internal val presetSwitchLoadingController: PresetSwitchLoadingSessionController = PresetSwitchLoadingSessionController(
        showLoading = {
            emitUiEvent(UiEvent.ShowPresetSwitchLoading)
        },
        hideLoading = {
            emitUiEvent(UiEvent.HidePresetSwitchLoading)
        }
    )

    /**
     * An empty string means no signed-in account. Because a StateFlow only emits on change,
     * setting the same id again does not reload.
     */
    internal val accountIdFlow = MutableStateFlow("")
    internal val loginStateFlow = MutableStateFlow(false)
    /**
     * True after a failed sync or when signed out while offline. It shows the load-failed view
     * only while the list is empty.
     */
    internal val lastSyncFailedFlow = MutableStateFlow(false)
    /**
     * The account for which an empty local store already started one full sync. It is cleared on
     * every sign-in or account change so that account can bootstrap again.
     */
    internal var emptyDbBootstrapSyncedAccountId: String = ""

    // 场景预设的 assetId 索引 Flow，随 API 刷新和场景切换响应式更新
    private val _scenePresetIdsFlow = MutableStateFlow<List<String>>(emptyList())

    internal var lastPresetMatchListLog: String = ""

    /**
     * Everything the screen draws. It is compared with equals so that identical recomputations are
     * dropped.
     */
    data class MyPresetLibraryState(
        val presets: List<PresetMineUiModel>,
        val selectedId: String,
        val titleBarPresetName: String,
        val titleBarCoverUrl: String,
        val titleBarIsApplied: Boolean,
        val showLoadFailed: Boolean
    )
    /**
     * Raw preset entities read from the repository for the current account, before they are turned
     * into UI models.
     */
    internal val _presetCoresFlow = MutableStateFlow<List<HLMusicStyleEntity>>(emptyList())
    internal val _presetLibraryStateFlow =
        MutableStateFlow(MyPresetLibraryState(emptyList(), "", "", "", false, false))
    val presetLibraryStateFlow: StateFlow<MyPresetLibraryState> = _presetLibraryStateFlow.asStateFlow()

    /**
     * Outcome of syncMyPresetsWithResult. Each early check maps to its own case, and any thrown
     * message becomes Failure.
     */
    sealed class SyncResult {
        object Success : SyncResult()
        object NotLogin : SyncResult()
        object NetworkUnavailable : SyncResult()
        object Timeout : SyncResult()
        data class Failure(val reason: String) : SyncResult()
    }

    /**
     * One-shot signals for toasts, dialogs and the switch spinner, sent through emitUiEvent.
     */
    sealed class UiEvent {
        object ShowSavePresetFailedToast : UiEvent()
        object ShowCoreDataFetchFailedToast : UiEvent()
        object ShowSaveDevicePresetDialog : UiEvent()
        object ShowPresetSwitchLoading : UiEvent()
        object HidePresetSwitchLoading : UiEvent()
        object ShowPresetLimitReachedToast : UiEvent()
        object ShowKeepLastPresetToast : UiEvent()
    }

    /**
     * Three collectors start here and live as long as viewModelScope.
     */
    init {
        viewModelScope.launch {

            // The account's presets are read (and, while the phone holds none, synced once) whenever
            // the account id is known or changes.
            accountIdFlow
                .collectLatest {

                    // collectLatest cancels a load still running for an older account id when the
                    // id changes again.
                    loadAllMusicStyle()

                }

        }



        // 当 StateFlow 变化时，重新计算预设列表
        viewModelScope.launch {
            // Rebuilds the UI models whenever either the stored entities or the scene asset ids
            // change.
            val presetsListFlow = combine(
                _presetCoresFlow,
                _scenePresetIdsFlow
            ) { cores, scenePresetIds ->
                presetsFromCores(cores, scenePresetIds)
            }

            // Derives the selected id and the device card from the shared runtime coordinator's
            // five flows.
            val selectionUiStateFlow = combine(
                PresetRuntimeCoordinator.selectedPresetId,
                PresetRuntimeCoordinator.selectedPresetSource,
                PresetRuntimeCoordinator.deviceCardSuppressed,
                PresetRuntimeCoordinator.deviceOriginalBackupFlow,
                PresetRuntimeCoordinator.deviceRuntimeSnapshotFlow,
            ) { selectedPresetId, selectedPresetSource, suppressed, backup, snapshot ->
                selectionUiState(selectedPresetId, selectedPresetSource, suppressed, backup, snapshot)
            }

            // Merges the list, the selection, the on/off status, the runtime data and the sync
            // flag. distinctUntilChanged drops identical states, and the 50 ms debounce keeps only
            // the last of a burst of changes.
            val combinedFlow = combine(
                presetsListFlow,
                selectionUiStateFlow,
                PresetRuntimeCoordinator.musicStyleOpenStatus,
                PresetRuntimeCoordinator.runtimeData,
                lastSyncFailedFlow
            ) { presets: List<PresetMineUiModel>, selectionState: SelectionUiState, open: Int?, runtime: Any?, syncFailed: Boolean ->
                combinedState(presets, selectionState, open == DeviceControlConstant.MusicStyleStatus.OPEN.value, runtime, syncFailed)
            }
            .distinctUntilChanged()
            .debounce(50L)
            combinedFlow
                .collectLatest { state: MyPresetLibraryState ->
                    applyLibraryState(state)
                }
       }
       

        viewModelScope.launch {
            // Receives the results of full syncs, which may be started from this screen, on
            // bootstrap or elsewhere.
            com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator.presetSyncResultFlow.collect { result ->
                handleSyncResult(result)
            }
        }
     }

    /**
     * The selected id and source, plus whether the device card shows and which preset id its title
     * bar uses.
     */
    internal data class SelectionUiState(
        val selectedId: String,
        val selectedSource: com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator.PresetSelectionSource,
        val hasDeviceCard: Boolean,
        val deviceCardId: String
    )

    /**
     * 更新场景
     * 场景变化后异步触发场景预设 ID 索引的加载
     */
    fun updatePresetScenario(scenario: String?) {
         /**
          * The same scenario, null included, is ignored, so repeated calls do not clear and
          * refetch the scene ids.
          */
         if (this.presetScenario == scenario) return
        this.presetScenario = scenario
        /**
         * Old ids are cleared first so the previous scenario's filter is not shown while the new
         * ids load.
         */
        _scenePresetIdsFlow.value = emptyList()
        /**
         * Without a scenario or an account there is nothing to fetch, and the id list stays empty.
         */
        if (!scenario.isNullOrBlank() && accountIdFlow.value.isNotBlank()) {
            viewModelScope.launch(Dispatchers.IO) {
               loadScenePresetIds()
            }
        }
    }

    /**
     * 调用场景文件列表 API 获取本场景预设的 assetId 列表，存入 _scenePresetIdsFlow
     * 若 API 失败，从本地缓存加载作为离线降级方案
     */
    internal suspend fun loadScenePresetIds() {
        val scenario = presetScenario ?: return
        if (scenario.isBlank()) return
        val accountId = accountIdFlow.value
        try {
            // Only the first page of 50 rows is requested, so at most 50 scene asset ids are
            // indexed.
            val request = C6201FileListRequest(
                size = 50,
                page = 1,
                scenario = scenario,
                isNewStructure = Protocol6201SessionState.isNewStructure()
            )
            val response = musicStyleRemoteDataSource.getMyPresetStyles(request)
            if (response.isSuccess && response.data != null) {
                val data = response.data
                val rows = data?.rows ?: emptyList()
                // 同步到本地缓存（用于离线恢复）
                com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
                    .saveScenePresetRows(accountId, scenario, rows)
                // Rows with a blank assetId are skipped.
                val assetIds = rows.mapNotNull { it.assetId.takeIf(String::isNotBlank) }
                // A response that arrives after the scenario has changed is still cached but not
                // published, so it cannot overwrite the newer scenario's ids.
                if (presetScenario == scenario) {
                    _scenePresetIdsFlow.value = assetIds
                }
            } else {
                // API 失败：降级从本地缓存加载
                fallbackToCachedScenePresetIds(accountId, scenario)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled caller stops instead of falling back to the
            // cache.
            throw e
        } catch (e: Exception) {
            LogUtil.w(TAG) { "loadScenePresetIds failed: ${e.message}" }
            fallbackToCachedScenePresetIds(accountId, scenario)
        }
    }

    /** 从本地缓存加载场景预设 ID（离线降级） */
    private fun fallbackToCachedScenePresetIds(accountId: String, scenario: String) {
        // The cache is used only while this scenario is still current and no ids have been
        // published yet, so fresher ids are never replaced. A missing cache leaves the list empty.
        if (presetScenario != scenario) return
        if (_scenePresetIdsFlow.value.isNotEmpty()) return
        val cached = com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
            .getScenePresetRows(accountId, scenario)
        if (cached != null) {
            _scenePresetIdsFlow.value = cached.mapNotNull { it.assetId.takeIf(String::isNotBlank) }
        }
    }


    /**
     * 更新账号ID（空字符串表示未登录）
     */
    fun updateAccountId() {
        // The login check may refresh the session, so it runs on IO.
        viewModelScope.launch(Dispatchers.IO) {

            val isLogin =
                PresetSyncCoordinator.checkAndRefreshLogin(showDialog = false)

            loginStateFlow.value = isLogin

            if (!isLogin) {

                // Clearing the id makes the collector in init run loadAllMusicStyle, which reports
                // NoLogin and empties the list.
                accountIdFlow.value = ""

                // Signed out while offline counts as a failed load. Signed out while online does
                // not.
                lastSyncFailedFlow.value =
                    !NetworkUtils.isAvailable()

                emptyDbBootstrapSyncedAccountId = ""

                return@launch

            }

            // The account id can still be blank right after login, so it is polled briefly. A
            // blank result signs the screen out just like a failed login.
            val accountId =
                resolveAccountIdWithRetry()



            accountIdFlow.value = accountId

            lastSyncFailedFlow.value = false

            // The scene ids are refreshed for the new account. The stored presets reload through
            // the accountIdFlow collector.
            if (accountId.isNotBlank()) loadScenePresetIds()

            emptyDbBootstrapSyncedAccountId = ""


        }
    }

    /**
     * Tries maxRetry times and waits delayMs after every blank result, including the last. With
     * the defaults it gives up with "" after about 1 second.
     */
    internal suspend fun resolveAccountIdWithRetry(
        maxRetry: Int = 5,
        delayMs: Long = 200L
    ): String {

        repeat(maxRetry) {

            val accountId = AccountManager.getAccountId()

            if (accountId.isNotBlank()) {
                return accountId
            }

            delay(delayMs)
        }

        return ""
    }

    /**
     * Network is checked before login so an offline device reports NetworkUnavailable without a
     * login call. Every non-success path sets the failure flag.
     */
    suspend fun syncMyPresetsWithResult(timeoutMs: Long = 20_000L): SyncResult = withContext(Dispatchers.IO) {
        if (!NetworkUtils.isAvailable()) {
            lastSyncFailedFlow.value = true
            return@withContext SyncResult.NetworkUnavailable
        }
        val isLogin = PresetSyncCoordinator.checkAndRefreshLogin(showDialog = false)
        if (!isLogin) {
            lastSyncFailedFlow.value = true
            return@withContext SyncResult.NotLogin
        }
        try {
            withTimeout(timeoutMs) {
                syncMyPresetStylesFullAndReturn()
            }
        } catch (_: TimeoutCancellationException) {
            lastSyncFailedFlow.value = true
            SyncResult.Timeout
        } catch (e: Exception) {
            lastSyncFailedFlow.value = true
            SyncResult.Failure(e.message ?: "unknown")
        }
    }

    private suspend fun syncMyPresetStylesFullAndReturn(): SyncResult {
        // check turns a false result into an IllegalStateException. The caller reports it as
        // Failure with this message.
        check(PresetSyncCoordinator.syncMyPresetStylesFull()) { "Full preset sync did not complete" }

        return SyncResult.Success
    }

    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        // Only the key-music-style reply is forwarded to the UI. The novice parameter data and any
        // other notification are ignored.
        when (data) {
            is ProtocolData.GetKeyMusicStyleData -> {
                val value = data.value
                LogUtil.i(TAG) { "GetKeyMusicStyleData success" }
                sendUiState { PresetLibraryUiState.RemoteKeyMusicStyleLoaded(value.remoteKeyMusicStyleInfo) }
            }
            is ProtocolData.HlAudioNoviceParamData -> {
                // 无需处理
            }
        }
    }

    override suspend fun handleUserIntent(intent: MyPresetListIntent) {
        when (intent) {
            is MyPresetListIntent.GetGenreKeyIntent -> {
                sendMsgToDevice { obtainMessenger().getAppKeyMusicStyle() }
            }
            is MyPresetListIntent.SortPresetsIntent -> {
                // Server calls run in their own coroutines so the intent handler returns at once.
                viewModelScope.launch {
                    handleSortPresets(intent)
                }
            }
            is MyPresetListIntent.SharePresetStyleIntent -> {
                viewModelScope.launch {
                    val request = MusicStyleShareLinkRequest(
                        intent.id,
                        scenario = presetScenario
                    )
                    val response = musicStyleRemoteDataSource.getMusicStyleShareLink(request)
                    LogUtil.i(TAG) { "getPresetStyleShareLink:: ${response.isSuccess}" }
                    // A present response body produces a share link with the preset's name. A
                    // missing body sends an empty link and name instead.
                    if (response.data != null) {
                        sendUiState {
                            PresetLibraryUiState.PresetShareLinkState(response.data?.url!!, intent.presetName)
                        }
                    } else {
                        sendUiState { PresetLibraryUiState.PresetShareLinkState("", "") }
                    }
                }
            }
            is MyPresetListIntent.ModifyPresetStyleNameIntent -> {
                viewModelScope.launch {
                    handleModifyPresetStyleName(intent)
                }
            }
            is MyPresetListIntent.DeletePresetStyleIntent -> {
                viewModelScope.launch {
                    handleDeletePresetStyle(intent)
                }
            }
            is MyPresetListIntent.AccountLoginChangedIntent -> {
                // The login change handler reads network state and the account and loads scene
                // ids, so it runs on IO.
                viewModelScope.launch(Dispatchers.IO) {
                    handleAccountLoginChanged(intent)
                }
            }
            // Nothing sends these two.
            MyPresetListIntent.LoadPresetListIntent, is MyPresetListIntent.PresetItemClickedIntent -> Unit
        }
    }

    private suspend fun handleSortPresets(intent: MyPresetListIntent.SortPresetsIntent) {
        // Sorting is uploaded only when signed in and online. Offline while signed in it returns
        // without setting the failure flag.
        val isLogin = PresetSyncCoordinator.checkAndRefreshLogin(showDialog = false)
        loginStateFlow.value = isLogin
        if (!isLogin) {
            lastSyncFailedFlow.value = !NetworkUtils.isAvailable()
            return
        }
        if (!NetworkUtils.isAvailable()) {
            return
        }

        uploadPresetSort(intent)
    }

    private suspend fun handleModifyPresetStyleName(intent: MyPresetListIntent.ModifyPresetStyleNameIntent) {
        val request = UpdateMusicStyleNameRequest(intent.newName, intent.id)
        val response = musicStyleRemoteDataSource.updateMusicStyleName(request)
        LogUtil.i(TAG) { "updateCommonMusicStyleName:: ${response.isSuccess}, code: ${response.code}" }
        // Both failure branches send the same failed state. The response code only chooses which
        // error is logged.
        if (!response.isSuccess || response.data == null) {
            if (isDuplicatePresetName(response)) {
                LogUtil.e(TAG) { "\u9884\u8bbe\u540d\u79f0\u91cd\u590d: ${intent.newName}" }
            } else {
                LogUtil.e(TAG) { "\u66f4\u65b0\u5931\u8d25, code: ${response.code}, msg: ${response.msg}" }
            }
            sendUiState { PresetLibraryUiState.PresetNameModifyState(false, intent.id, intent.newName, null) }
            return
        }
        // The server's returned name and asset id take precedence over the requested ones.
        val newName = response.data?.businessName ?: intent.newName
        val updateTime = response.data?.updateTime
        sendUiState {
            PresetLibraryUiState.PresetNameModifyState(true, response.data?.assetId!!, newName, updateTime)
        }
        // The local copy is renamed only when an account is known. Without one, the UI update
        // above is the only change.
        val accountId = accountIdFlow.value
        if (accountId.isNotBlank()) {
            withContext(Dispatchers.IO) {
                // 同步本地缓存中的预设名称
                renamePresetStyle(accountId, intent, newName)
            }
        }
        // 当前选中的预设被改名时，同步运行时数据并下发到设备
        if (PresetRuntimeCoordinator.selectedPresetId.value == intent.id) {
            // The runtime data is also checked by id, so a selection that points elsewhere in the
            // runtime is not renamed. When the id matches, the new head is sent so the device
            // shows the new name.
            val runtimeData = PresetRuntimeCoordinator.getRuntimeData()
            if (runtimeData.info.musicId == intent.id) {
                runtimeData.info.musicName = newName
                PresetRuntimeCoordinator.setRuntimeData(runtimeData)
                sendMsgToDevice {
                    obtainMessenger().setMusicStyleHead(MusicStyleMapper.createMusicStyleHeadInfo(runtimeData))
                }
            }
        }
        // 改名后刷新预设列表
        runCatching {
            withContext(Dispatchers.IO) {
                PresetSyncCoordinator.syncMyPresetStylesFull()
            }
        }.onFailure { e ->
            LogUtil.e(TAG) { "renamePreset syncMyPresetStylesFull failed: ${e.message}" }
        }
    }

    /**
     * Returns true only for this one response code, which selects the log message in
     * handleModifyPresetStyleName.
     */
    private fun isDuplicatePresetName(response: BaseResponse<*>): Boolean {
        return response.code == 5004011
    }

    private suspend fun handleDeletePresetStyle(intent: MyPresetListIntent.DeletePresetStyleIntent) {
        // The guard uses the list as currently displayed. For example, a list of one preset with
        // id "7" blocks deleting "7", while a two-item list lets either go.
        val presets = _presetLibraryStateFlow.value.presets
        // 至少保留一个预设
        if (presets.size == 1 && presets.first().id == intent.id) {
            LogUtil.i(TAG) { "DeletePresetStyleIntent blocked: keep last preset, id=${intent.id}" }
            emitUiEvent(UiEvent.ShowKeepLastPresetToast)
            return
        }
        // The id is parsed as a Long, so a non-numeric id throws here before any request is sent.
        val request = AccountFileDeleteListRequest(listOf(intent.id.toLong()))
        val response = musicStyleRemoteDataSource.deleteAccountFiles(request)
        LogUtil.i(TAG) { "DeletePresetStyleIntent:: ${response.isSuccess}" }
        // An error message is passed only on failure and only when the server sent a non-blank
        // one.
        sendUiState {
            val msg = response.msg
            PresetLibraryUiState.PresetStyleDeleteState(
                response.isSuccess,
                intent.id,
                if (response.isSuccess || msg.isBlank()) null else msg
            )
        }
        if (!response.isSuccess) {
            return
        }
        val accountId = accountIdFlow.value
        if (accountId.isNotBlank()) {
            withContext(Dispatchers.IO) {
                // 从本地缓存中删除该预设
                presetRepository.deletePreset(accountId, intent.id)
            }
        }
        val source = PresetRuntimeCoordinator.selectedPresetSource.value
        // Selection is cleared only when the deleted preset is the selected one, the style is on,
        // and the selection did not come from the device card.
        val isAppliedSelected = PresetRuntimeCoordinator.isMusicStyleOpen() &&
            PresetRuntimeCoordinator.selectedPresetId.value == intent.id
        val isDeviceCard = source == PresetRuntimeCoordinator.PresetSelectionSource.DEVICE_CARD
        if (isAppliedSelected && !isDeviceCard) {
            clearSelectedPreset(intent.id)
        }
        // 删除成功后刷新预设列表
        runCatching {
            withContext(Dispatchers.IO) {
                PresetSyncCoordinator.syncMyPresetStylesFull()
            }
        }.onFailure { e ->
            LogUtil.e(TAG) { "deletePreset syncMyPresetStylesFull failed: ${e.message}" }
        }
    }

    private suspend fun handleAccountLoginChanged(intent: MyPresetListIntent.AccountLoginChangedIntent) {
        val isLogin = intent.isLogin
        loginStateFlow.value = isLogin

        // Sign-out clears the account, the bootstrap marker and the scene ids together. The
        // account change then reloads the list as NoLogin.
        if (!isLogin) {
            accountIdFlow.value = ""
            lastSyncFailedFlow.value = !NetworkUtils.isAvailable()
            emptyDbBootstrapSyncedAccountId = ""
            _scenePresetIdsFlow.value = emptyList()
            return
        }

        // Signing in while offline returns before any change, so the previous account id stays in
        // place.
        if (!NetworkUtils.isAvailable()) {
            return
        }

        // Unlike updateAccountId, the id is read once without retries.
        val currentAccountId = AccountManager.getAccountId()
        accountIdFlow.value = currentAccountId
        lastSyncFailedFlow.value = false
        emptyDbBootstrapSyncedAccountId = ""
        // 登录状态变化后刷新场景预设索引
        loadScenePresetIds()
    }

    private suspend fun handleSyncResult(result: com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator.PresetSyncResult) {
        // Success reloads both the stored presets and the scene ids, because the sync may have
        // changed either.
        when (result) {
            is com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator.PresetSyncResult.Success -> {
                // The marker stays set, so an account whose presets are still empty after its
                // bootstrap sync is not synced again by this reload (a sign-in or account change
                // clears it).
                loginStateFlow.value = true
                lastSyncFailedFlow.value = false
                loadAllMusicStyle()
                // 同步成功后刷新场景预设索引
                loadScenePresetIds()
            }
            is com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator.PresetSyncResult.Failure -> {
                // For any error code other than 401 the user stays signed in and the failure flag
                // is set. A 401 signs the screen out, clears the account and marker, and flags
                // failure only if offline.
                loginStateFlow.value = result.errorCode != 401
                if (result.errorCode != 401) {
                    lastSyncFailedFlow.value = true
                } else {
                    loginStateFlow.value = false
                    accountIdFlow.value = ""
                    lastSyncFailedFlow.value = !NetworkUtils.isAvailable()
                    emptyDbBootstrapSyncedAccountId = ""
                }
            }
        }
    }

    /**
     * 加载所有预设数据
     */
    private suspend fun loadAllMusicStyle() {
        val accountId = accountIdFlow.value
        // With no account, the cores are emptied so the merged state shows an empty list.
        if (accountId.isBlank()) {
            sendUiState { PresetLibraryUiState.NoLogin }
            _presetCoresFlow.value = emptyList()
            return
        }
        try {
            val newCores =
                withContext(Dispatchers.IO) {
                    presetRepository.getAllPresetsCoreOnce(accountId)
                }


            // A successful read clears the failure flag even when the result is empty.
            _presetCoresFlow.value = newCores
            lastSyncFailedFlow.value = false
            // 本地为空时只为同一账号触发一次全量同步
            if (newCores.isEmpty() && emptyDbBootstrapSyncedAccountId != accountId) {
                // The marker is set before the sync starts. For example, account "A" reads empty,
                // the marker becomes "A" and one sync runs; the reload after that sync also reads
                // empty and starts no second sync.
                emptyDbBootstrapSyncedAccountId = accountId

                PresetSyncCoordinator.syncMyPresetStylesFull()
                return

            }
        } catch (_: Exception) {
        }
    }

    /**
     * 处理核心预设数据，构建 UiModel 列表
     */
    private fun presetsFromCores(cores: List<HLMusicStyleEntity>, scenePresetIds: List<String>): List<PresetMineUiModel> =
        buildPresetUiModels(cores, scenePresetIds)

    /**
     * Blank preset ids in the backup or snapshot count as missing. The card shows when it is not
     * suppressed and either one holds a music style.
     */
    private fun selectionUiState(
        selectedPresetId: String,
        selectedPresetSource: com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator.PresetSelectionSource,
        cardSuppressed: Boolean,
        deviceBackup: MusicStyleRuntimeData?,
        deviceSnapshot: MusicStyleRuntimeData?
    ): SelectionUiState {
        val backupMusicStyle = deviceBackup?.musicStyle
        // Blank values count as missing.
        val backupPresetId = backupMusicStyle?.info?.musicId?.takeIf { it.isNotBlank() }
        val snapshotMusicStyle = deviceSnapshot?.musicStyle
        val snapshotPresetId = snapshotMusicStyle?.info?.musicId?.takeIf { it.isNotBlank() }
        // 卡片显示只依赖 backup/snapshot
        val hasDeviceCard = !cardSuppressed && (deviceBackup?.musicStyle != null || deviceSnapshot?.musicStyle != null)
        // The card's id is taken from the backup first, then the snapshot, then the selected id,
        // which is used only when the card is not suppressed. For example, not suppressed, no
        // backup, a snapshot with a blank id and selected "42" gives a visible card with id "42".
        // Suppressed with no backup id gives "".
        val deviceCardId = backupPresetId
            ?: snapshotPresetId
            ?: if (!cardSuppressed) selectedPresetId.takeIf { it.isNotBlank() } else null

        return SelectionUiState(
            selectedId = selectedPresetId,
            selectedSource = selectedPresetSource,
            hasDeviceCard = hasDeviceCard,
            deviceCardId = deviceCardId.orEmpty()
        )
    }

    /**
     * runtime is not read. Its emissions only cause a recomputation, which distinctUntilChanged
     * drops when the resulting state is equal.
     */
    private fun combinedState(
        presets: List<PresetMineUiModel>,
        selectionState: SelectionUiState,
        open: Boolean,
        runtime: Any?,
        syncFailed: Boolean
    ): MyPresetLibraryState {
        val resolvedId = selectionState.deviceCardId

        // The title bar follows the device card's preset, not the selected id. A card id that is
        // not in the list gives an empty name and cover.
        val resolvedPreset = resolvedId.takeIf { it.isNotBlank() }
                ?.let { targetId -> presets.firstOrNull { preset -> preset.id == targetId } }

        val title =  resolvedPreset?.name.orEmpty()

        val cover =  resolvedPreset?.coverUrl.orEmpty()


        return MyPresetLibraryState(
            presets = presets,
            selectedId = selectionState.selectedId,
            titleBarPresetName = title,
            titleBarCoverUrl = cover,
            titleBarIsApplied = open,
            showLoadFailed = syncFailed && presets.isEmpty()
        )
    }

    private fun applyLibraryState(state: MyPresetLibraryState) {
         _presetLibraryStateFlow.value = state
    }

    /**
     * Tapping the preset that is selected and switched on turns it off: any pending apply is
     * cancelled and its loading session is dropped. A selected preset whose style is off is
     * applied again.
     */
    fun onPresetItemClicked(item: PresetMineUiModel) {
        val selectedId =  PresetRuntimeCoordinator.selectedPresetId.value
        val open = PresetRuntimeCoordinator.isMusicStyleOpen()
        if (selectedId == item.id && open) {
            applyPresetJob?.cancel()
            pendingPresetSelection = null
            presetSwitchLoadingController.clearActiveSession()
            clearSelectedPreset(item.id)
            return
        }
        applyPreset(item)
    }

    private fun applyPreset(item: PresetMineUiModel) {
        // The previous job is cancelled first so only the latest tap goes on to the switch
        // decision.
        applyPresetJob?.cancel()
        pendingPresetSelection = item
        applyPresetJob = viewModelScope.launch(Dispatchers.IO) {
            val hasDeviceCard = hasVisibleDeviceCard()
            val result = presetSwitchCoordinator.requestSwitch(
                hasDeviceCard = hasDeviceCard
            )
            when (result) {
                // Nothing runs here. pendingPresetSelection keeps the item until
                // onDevicePresetSaveDecision resumes with it.
                PresetSwitchFlowCoordinator.SwitchDecision.NeedSave -> {
                    // Save-first dialog is emitted by coordinator callback.
                }
                PresetSwitchFlowCoordinator.SwitchDecision.Allow -> {
                    // The session is started only once the switch is allowed, so the save dialog
                    // never appears over a spinner from this path.
                    val loadingSession = presetSwitchLoadingController.start()
                    executePresetApply(
                        item = item,
                        loadingSession = loadingSession
                    )
                }
            }
        }
    }

    /**
     * Uses the same card rule as selectionUiState, but reads the coordinator's current values
     * directly instead of the combined flow.
     */
    private fun hasVisibleDeviceCard(): Boolean {
        val suppressed = PresetRuntimeCoordinator.deviceCardSuppressed.value
        if (suppressed) return false
        val tmp = PresetRuntimeCoordinator.getDeviceOriginalBackup()?.musicStyle != null ||
            PresetRuntimeCoordinator.getDeviceRuntimeSnapshot()?.musicStyle != null

        return tmp
    }

    internal suspend fun executePresetApply(
        item: PresetMineUiModel,
        loadingSession: PresetSwitchLoadingSessionController.Session,
        syncMyPresetsAfterCommit: Boolean = false
    ) {
        try {
            // A result without core info ends the apply. A toast is shown only for the cloud-fetch
            // failure; other reasons end silently.
            val outcome = myPresetCoreResolver.resolveMyPreset(
                presetId = item.id
            )
            val entity = outcome.entity
            if (entity?.coreInfo == null) {
                if (outcome.failureReason == MyPresetCoreResolver.FailureReason.CLOUD_FETCH_FAILED) {
                    emitUiEvent(UiEvent.ShowCoreDataFetchFailedToast)
                }
                pendingPresetSelection = null
                presetSwitchLoadingController.completeImmediately(loadingSession)
                return
            }

            // The order matters: the work mode is set before the payload is sent, and the "open"
            // command is queued only after the payload has been dispatched.
            C6201AnalyticsReporter.finishPresetApplySessions()

            // 场景预设：应用到设备前先同步工作模式
            applySceneWorkModeIfNeeded()

            // 应用到设备
            applyPresetToDevice(entity)

            // 标记预设已应用
            markPresetApplied()

            // The selection is committed, and a scene switch is requested, only after the spinner
            // hides, so the list does not change under the loading overlay.
            presetSwitchLoadingController.completeSuccess(
                session = loadingSession,
                onAfterHide = {
                    devicePresetSwitchCoordinator.commitPresetSwitch(entity)
                    PresetRuntimeCoordinator.setSelectedPresetSource(
                        PresetRuntimeCoordinator.PresetSelectionSource.MY_PRESET
                    )

                    // 场景预设：请求切换到对应场景
                    val workMode = MusicStyleMapper.workModeOfScenario(presetScenario)
                    if (workMode != null) {
                        PresetRuntimeCoordinator.requestLibraryPresetSceneSwitch(workMode)
                    }

                    LogUtil.i("PresetSceneSwitch") {
                        "scene-list preset committed: id=${item.id}, scenario=$presetScenario, " +
                            "selectedId=${PresetRuntimeCoordinator.selectedPresetId.value}, " +
                            "source=${PresetRuntimeCoordinator.selectedPresetSource.value}"
                    }
                    pendingPresetSelection = null
                    if (syncMyPresetsAfterCommit) {
                        refreshMyPresetsAfterDecisionAsync()
                    }
                }
            )
        } catch (e: Exception) {
            LogUtil.e(TAG) { "executePresetApply failed: ${e.message}" }
            pendingPresetSelection = null
            presetSwitchLoadingController.completeImmediately(loadingSession)
        }
    }

    /**
     * Fire-and-forget refresh used when the caller passes syncMyPresetsAfterCommit = true. Its
     * failures are only logged.
     */
    private fun refreshMyPresetsAfterDecisionAsync() {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                PresetSyncCoordinator.syncMyPresetStylesFull()
            }.onFailure { e ->
                LogUtil.w(TAG) { "syncMyPresetStylesFull failed after save success: ${e.message}" }
            }
        }
    }

    /**
     * Does nothing when no preset is pending. Otherwise it replaces the current apply job so the
     * two cannot both run.
     */
    fun onDevicePresetSaveDecision(save: Boolean) {
        val target = pendingPresetSelection ?: return
        applyPresetJob?.cancel()
        applyPresetJob = viewModelScope.launch(Dispatchers.IO) {
            onDevicePresetSaveDecisionAsync(save, target)
        }
    }

    private suspend fun onDevicePresetSaveDecisionAsync(save: Boolean, target: PresetMineUiModel) {
        onDevicePresetSaveDecisionFlow(save, target)
    }

    /**
     * The preset is recorded as last unapplied using the source it had before the source is reset
     * to UNKNOWN. The selected id is cleared only if it still names this preset.
     */
    private fun clearSelectedPreset(presetId: String) {
        PresetRuntimeCoordinator.recordLastUnappliedPreset(
            presetId = presetId,
            source = PresetRuntimeCoordinator.selectedPresetSource.value
        )
        if (PresetRuntimeCoordinator.selectedPresetId.value == presetId) {
            PresetRuntimeCoordinator.setSelectedPresetId("")
        }
        C6201AnalyticsReporter.finishPresetApplySessions()
        PresetRuntimeCoordinator.setSelectedPresetSource(
            PresetRuntimeCoordinator.PresetSelectionSource.UNKNOWN
        )
        // The close is sent asynchronously, so the runtime selection is already cleared before the
        // device is told.
        viewModelScope.launch {
            applyDispatcher.dispatchCloseIfNeeded()
        }
    }

    /**
     * The coordinator builds the switch payload from the entity, and the dispatcher hands it to
     * the audio style applier.
     */
    private suspend fun applyPresetToDevice(musicStyle: HLMusicStyleEntity) {
        val switchMusicStyle = devicePresetSwitchCoordinator.createSwitchPayload(musicStyle)
        applyDispatcher.dispatchPresetPayload(switchMusicStyle)
    }

    private fun markPresetApplied() {
        viewModelScope.launch(Dispatchers.IO) {
            applyDispatcher.dispatchOpenIfNeeded()
        }
    }

    /**
     * 场景预设：在应用预设到设备之前，先调用 setWorkMode 同步设备工作模式。
     */
    private fun applySceneWorkModeIfNeeded() {
        // Scenarios with no mapped work mode skip this step. Otherwise the command is sent
        // synchronously before the payload.
        val scenario = presetScenario
        val workMode = MusicStyleMapper.workModeOfScenario(scenario) ?: return
        LogUtil.i(TAG) { "scene preset apply: sync work mode first, workMode=$workMode" }
        obtainMessenger().setWorkMode(workMode)
    }

    internal fun emitUiEvent(event: UiEvent) {
        // tryEmit succeeds when the single buffer slot is free, or when there are no collectors,
        // in which case the event is lost. When the slot is full, the event waits in a coroutine
        // instead of being dropped.
        if (_uiEvent.tryEmit(event)) return
        viewModelScope.launch { _uiEvent.emit(event) }
    }

    /**
     * Maps the flag to the same show and hide events that the loading controller's callbacks emit.
     */
    private fun updatePresetSwitchLoading(show: Boolean) {
        emitUiEvent(if (show) UiEvent.ShowPresetSwitchLoading else UiEvent.HidePresetSwitchLoading)
    }

}
