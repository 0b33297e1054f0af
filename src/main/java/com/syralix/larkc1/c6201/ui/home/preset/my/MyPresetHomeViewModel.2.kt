/*
 * Builds the "my presets" home screen state by merging login, local preset cache, runtime
 * selection, device state and scene preset flows into one MyPresetUiState. The first init
 * coroutine groups these sources into typed PresetUiInput values and passes them to
 * updateMyPresetUiState as a list. Other coroutines respond to sync results and events, account
 * changes and scene or login changes, which reload scene presets. The private MutableStateFlows
 * are the shared state every pipeline reads, and scenePresetCache keeps the last scene item list
 * seen for each scene key.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import androidx.lifecycle.viewModelScope
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetDetailSaveCoordinator
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSaveCoordinator
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchFlowCoordinator
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchLoadingSessionController
import com.syralix.larkc1.c6201.usecase.preset.OfficialPresetCoreResolver
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The whole pipeline runs in viewModelScope, so every collector started in init is cancelled when
 * the ViewModel is cleared.
 */
class MyPresetHomeViewModel : BaseViewModel6201<MyStylePresetsIntent>() {

    // ========== 数据源 ==========
    private val musicStyleRemoteDataSource = HttpMusicStyleRemoteDataSource()
    /**
     * One repository instance is shared: presetSaveCoordinator wraps it and is then passed to both
     * the detail save coordinator and the switch flow coordinator, so all three save paths write
     * through it.
     */
    private val presetRepository = RoomPresetRepository()

    /**
     * Late collectors get no replay. The single extra buffer slot lets one event be emitted
     * without suspending while a collector is still busy.
     */
    private val _uiEvent = MutableSharedFlow<UiEvent>(
        extraBufferCapacity = 1
    )
    val uiEvent: Flow<UiEvent> = _uiEvent.asSharedFlow()

    /**
     * lazy builds the dispatcher on first use. It is bound to viewModelScope, so its work ends
     * with the ViewModel.
     */
    private val applyDispatcher: MusicStyleApplyDispatcher by lazy {
        MusicStyleApplyDispatcher(viewModelScope)
    }

    private val presetSaveCoordinator = PresetSaveCoordinator(presetRepository = presetRepository)
    /**
     * Uses the same remote data source and save coordinator as the rest of the class, so detail
     * saves and switch saves share one repository.
     */
    private val presetDetailSaveCoordinator = PresetDetailSaveCoordinator(
        musicStyleRemoteDataSource,
        presetSaveCoordinator
    )

    /**
     * 我的音乐风格页面的混合时序输入。
     *
     * 这里统一收口的是“多个 Flow 必须一起成立时才能展示”的字段：
     * 例如登录态、场景实体、运行时快照等。
     */
    private sealed interface PresetUiInput {
        // Wraps the current scene's display items so they can travel in the same input list as the
        // other groups.
        data class ScenePresets(
            val scenePresets: List<PresetDisplayItem>
        ) : PresetUiInput

        // The device group is emitted as one value, so snapshot, backup and the suppression flag
        // always arrive together.
        data class DeviceSelection(
            val deviceRuntimeSnapshot: DevicePresetRuntimeSnapshot,
            val deviceOriginalBackup: DeviceOriginalPreset?,
            val isDeviceCardSuppressed: Boolean
        ) : PresetUiInput

        // presetCoresInitialized and lastSyncFailed travel with the cores, so the state update
        // sees all three from a single moment.
        data class PresetCacheView(
            val presetCores: List<HLMusicStyleEntity>,
            val presetCoresInitialized: Boolean,
            val lastSyncFailed: Boolean
        ) : PresetUiInput

        // runtimeSelectedLocator and runtimeSelectedCore are both null whenever the runtime has no
        // selected preset id.
        data class RuntimeSelection(
            val runtimeRecipe: PresetStorage?,
            val runtimeBackupRecipe: PresetStorage?,
            val runtimeSelectedLocator: PresetRuntimeSelectedLocator?,
            val runtimeSelectedCore: PresetFavoriteStore.FavoriteMusicStyleCore?
        ) : PresetUiInput

        // Login state, readiness and account id are grouped so a change to any one of them
        // re-emits all three together.
        data class LoginView(
            val isLoggedIn: Boolean,
            val loginReady: Boolean,
            val accountId: String
        ) : PresetUiInput
    }

    // ========== 音乐风格应用实现 ==========

    private val presetSwitchCoordinator = PresetSwitchFlowCoordinator(
        { onPresetSwitchCompleted() },
        presetSaveCoordinator
    )
    /**
     * Only passes the show and hide callbacks; when they run is decided by the controller.
     */
    private val presetSwitchLoadingController = PresetSwitchLoadingSessionController(
        { showPresetSwitchLoading() },
        { hidePresetSwitchLoading() }
    )
    /**
     * CONFLATED keeps only the newest receipt. Sending never suspends, and an older unread receipt
     * is replaced by the next one.
     */
    private val presetSwitchReceiptChannel = Channel<ProtocolData.SetMusicStyleResponseData>(
        capacity = Channel.CONFLATED
    )
    /**
     * Ten seconds, in milliseconds.
     */
    private val presetSwitchReceiptTimeoutMs = 10_000L

    // ========== 私有状态 Flow＋访问器 ==========

    private val accountIdFlow = MutableStateFlow("")
    /**
     * Also feeds the scene preset reload pipeline, not just the UI state.
     */
    private val loginStateFlow = MutableStateFlow(false)

    /**
     * 表示当前登录态已归一化。
     */
    private val loginReadyFlow = MutableStateFlow(false)
    /**
     * The cache input group reads this together with lastSyncFailedFlow.
     */
    private val presetCoresInitializedFlow = MutableStateFlow(false)
    private val lastSyncFailedFlow = MutableStateFlow(false)
    private var lastPresetMatchJudgeLog: String = ""
    private var lastPresetMatchSceneLog: String = ""

    private val _presetCoresFlow = MutableStateFlow<List<HLMusicStyleEntity>>(emptyList())
    /**
     * Starts as an empty list and is the cores source of the cache input group.
     */
    val presetCoresFlow: StateFlow<List<HLMusicStyleEntity>> = _presetCoresFlow
    /**
     * Null means no scene is selected. While it is null, the write-back collector stores nothing.
     */
    private val presetSceneKeyFlow = MutableStateFlow<String?>(null)
    private val _scenePresetItems = MutableStateFlow<List<PresetDisplayItem>>(emptyList())
    private val scenePresetItems = _scenePresetItems.asStateFlow()
    /**
     * Plain map keyed by scene key. Only the write-back collector at the end of init stores into
     * it, holding the latest items for each key.
     */
    private val scenePresetCache = mutableMapOf<String, List<PresetDisplayItem>>()
    private val officialPresetCoreResolver = OfficialPresetCoreResolver(musicStyleRemoteDataSource)

    /**
     * Subscribers see this initial value until the merged pipeline first emits, which happens only
     * after every combined source has emitted once.
     */
    private val _myPresetUiState = MutableStateFlow(
        MyPresetUiState(
            emptyList(),
            true,
            false,
            null,
            false
        )
    )
    val myPresetUiState: StateFlow<MyPresetUiState> = _myPresetUiState.asStateFlow()

    init {
        // combine emits only after all five groups have a value. From then on, any change in one
        // source re-emits the whole list in the fixed order login, cache, runtime, device, scene.
        // collectLatest cancels a running updateMyPresetUiState when newer inputs arrive.
        viewModelScope.launch {
            /**
             * 登录输入子流：
             * 只负责“当前是否登录、是否 ready、account 是什么”。
             */
            val loginUiInputFlow: Flow<PresetUiInput.LoginView> =
                combine(loginStateFlow, loginReadyFlow, accountIdFlow) { loggedIn, ready, id ->
                    PresetUiInput.LoginView(
                        isLoggedIn = loggedIn,
                        loginReady = ready,
                        accountId = id
                    )
                }

            /**
             * 预设缓存子流。
             *
             * 只负责：
             * - 本地预设核
             * - 预设是否已初始化
             * - 最近同步失败
             */
            val presetCacheUiInputFlow: Flow<PresetUiInput.PresetCacheView> =
                combine(presetCoresFlow, presetCoresInitializedFlow, lastSyncFailedFlow) { cores, initialized, syncFailed ->
                    PresetUiInput.PresetCacheView(
                        presetCores = cores,
                        presetCoresInitialized = initialized,
                        lastSyncFailed = syncFailed
                    )
                }

            /**
             * 运行时选择子流。
             *
             * 只负责：
             * - 当前运行态与备份
             * - 当前选中项与选中核
             */
            val runtimeUiInputFlow: Flow<PresetUiInput.RuntimeSelection> =
                combine(
                    PresetRuntimeCoordinator.runtimeData,
                    PresetRuntimeCoordinator.runtimeBackupFlow,
                    PresetRuntimeCoordinator.selectedPresetId,
                    PresetRuntimeCoordinator.selectedPresetSource
                ) { runtimeData, runtimeBackup, presetId, presetSource ->
                    PresetUiInput.RuntimeSelection(
                        runtimeRecipe = runtimeData,
                        runtimeBackupRecipe = runtimeBackup,
                        runtimeSelectedLocator = presetId?.let {
                            // The source is passed through as emitted, so a locator can carry a
                            // null or stale source alongside a valid id.
                            PresetRuntimeSelectedLocator(
                                presetID = it,
                                source = presetSource
                            )
                        },
                        runtimeSelectedCore = presetId?.let {
                            // start is always set to an empty string here. Only presetID comes
                            // from the runtime.
                            PresetFavoriteStore.FavoriteMusicStyleCore(
                                presetID = it,
                                start = ""
                            )
                        }
                    )
                }

            /**
             * 设备态子流。
             *
             * 只负责：
             * - 当前连接设备对应的运行快照
             * - 设备原始备份预设
             * - 是否隐藏设备卡片
             */
            val deviceSelectionUiInputFlow: Flow<PresetUiInput.DeviceSelection> =
                combine(
                    PresetRuntimeCoordinator.deviceRuntimeSnapshotFlow,
                    PresetRuntimeCoordinator.deviceOriginalBackupFlow,
                    PresetRuntimeCoordinator.deviceCardSuppressed
                ) { deviceRuntimeSnapshot, deviceOriginalBackup, isDeviceCardSuppressed ->
                    PresetUiInput.DeviceSelection(
                        deviceRuntimeSnapshot = deviceRuntimeSnapshot,
                        deviceOriginalBackup = deviceOriginalBackup,
                        isDeviceCardSuppressed = isDeviceCardSuppressed
                    )
                }

            // 各子流与场景预设合并后统一投影成 UI 状态
            combine(
                loginUiInputFlow,
                presetCacheUiInputFlow,
                runtimeUiInputFlow,
                deviceSelectionUiInputFlow,
                _scenePresetItems
            ) { loginView, presetCacheView, runtimeSelection, deviceSelection, scenePresets ->
                listOf<PresetUiInput>(
                    loginView,
                    presetCacheView,
                    runtimeSelection,
                    deviceSelection,
                    PresetUiInput.ScenePresets(scenePresets)
                )
            }.collectLatest { inputs ->
                updateMyPresetUiState(inputs)
            }
        }
        // This and the collector further down both read presetSyncResultFlow in separate
        // coroutines. The two handlers have no defined order between them.
        viewModelScope.launch {
            PresetSyncCoordinator.presetSyncResultFlow.collect { result ->
                handlePresetSyncResult(result)
            }
        }
        viewModelScope.launch {
            // collect, not collectLatest, so each sync event is fully handled before the next one
            // is taken.
            PresetSyncCoordinator.presetSyncFlow.collect { event ->
                handlePresetSyncEvent(event)
            }
        }
        viewModelScope.launch {
            // A new account id cancels an onAccountChanged call that is still running. Because
            // this is a StateFlow, the current value is delivered as soon as collection starts.
            accountIdFlow.collectLatest { accountId ->
                onAccountChanged(accountId)
            }
        }
        viewModelScope.launch {
            // Any change to scene key, login or readiness starts a new load and cancels a stale
            // one. For example, login turning true and then ready turning true gives two loads,
            // and the first is cancelled if it has not finished.
            combine(presetSceneKeyFlow, loginStateFlow, loginReadyFlow) { sceneKey, loggedIn, ready ->
                Triple(sceneKey, loggedIn, ready)
            }.collectLatest { (sceneKey, loggedIn, ready) ->
                loadScenePresets(sceneKey, loggedIn, ready)
            }
        }
        viewModelScope.launch {
            // Handles the same results as the first collector, but for preset switches.
            PresetSyncCoordinator.presetSyncResultFlow.collect { result ->
                handlePresetSwitchSyncResult(result)
            }
        }
        // The key is read when the items arrive, not when they were loaded. A scene key change
        // alone does not rewrite the cache, because this StateFlow only emits when the items
        // themselves change.
        viewModelScope.launch {
            // 场景预设变化时写回当前场景的缓存
            _scenePresetItems.collect { items ->
                presetSceneKeyFlow.value?.let { sceneKey ->
                    scenePresetCache[sceneKey] = items
                }
            }
        }
    }

}
