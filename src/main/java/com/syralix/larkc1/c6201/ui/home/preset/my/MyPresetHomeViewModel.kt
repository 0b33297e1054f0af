package com.syralix.larkc1.c6201.ui.home.preset.my

import androidx.lifecycle.viewModelScope
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetDetailSaveCoordinator
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSaveCoordinator
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchFlowCoordinator
import com.syralix.larkc1.c6201.ui.preset.coordinator.PresetSwitchLoadingSessionController
import com.syralix.larkc1.c6201.usecase.preset.DevicePresetSwitchCoordinator
import com.syralix.larkc1.c6201.usecase.preset.MyPresetCoreResolver
import com.syralix.larkc1.c6201.usecase.preset.OfficialPresetCoreResolver
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the state and coordinators for the "my presets" home screen; every field below is created
 * per instance, so each ViewModel owns its own repository and data source.
 */
class MyPresetHomeViewModel : BaseViewModel6201<MyStylePresetsIntent>() {

    internal val musicStyleRemoteDataSource = HttpMusicStyleRemoteDataSource()

    internal val presetRepository = RoomPresetRepository()
    /**
     * Both resolvers share the same repository and remote data source instances so they read from
     * one cache and one connection.
     */
    private val devicePresetSwitchCoordinator = DevicePresetSwitchCoordinator(
        presetRepository = presetRepository,
        musicStyleRemoteDataSource = musicStyleRemoteDataSource
    )
    private val myPresetCoreResolver = MyPresetCoreResolver(
        presetRepository = presetRepository,
        musicStyleRemoteDataSource = musicStyleRemoteDataSource
    )

    /**
     * A single extra buffer slot lets tryEmit succeed without a collector; a second event emitted
     * before collection is dropped rather than suspending the emitter.
     */
    private val _uiEvent = MutableSharedFlow<UiEvent>(extraBufferCapacity = 1)
    val uiEvent: Flow<UiEvent> = _uiEvent

    private val applyDispatcher: CoroutineDispatcher by lazy {
        Dispatchers.IO
    }

    private val presetSaveCoordinator = PresetSaveCoordinator(
        presetSwitchExpectedMatchPresetKey = { presetKey -> resolveAppliedPresetIdByMatch(presetKey) },
        customPresetSaveFailedTipTextRes = R.string.tip_preset_save_failed,
        settingsUpdatedTipTextRes = R.string.settings_updated,
    )

    /**
     * Bound to viewModelScope, so detail saves still running are cancelled when this ViewModel is
     * cleared.
     */
    private val presetDetailSaveCoordinator = PresetDetailSaveCoordinator(
        presetRepository = presetRepository,
        scope = viewModelScope,
    )

    private val officialPresetCoreResolver = OfficialPresetCoreResolver()

    /**
     * The switch flow and the loading controller dispatch through the same runtime call, so both
     * paths apply a style by id identically.
     */
    internal val presetSwitchCoordinator: PresetSwitchFlowCoordinator = PresetSwitchFlowCoordinator(
        dispatchSetMusicStyle = { styleId ->
            PresetRuntimeCoordinator.applyPresetByStyleIdWithResult(styleId)
        },
        syncQuantifyParamsNow = { reason ->
            SettingsRepository.syncQuantifyParamsNow(forceLog = true, reason = reason)
        },
    )
    internal val presetSwitchLoadingController = PresetSwitchLoadingSessionController(
        dispatchSetMusicStyle = { styleId ->
            PresetRuntimeCoordinator.applyPresetByStyleIdWithResult(styleId)
        },
    )

    /**
     * A switch receipt is awaited for at most 2,000 ms.
     */
    private val presetSwitchReceiptTimeoutMs: Long = 2_000L
    /**
     * Buffered so responses arriving while no receiver waits are kept rather than lost, up to the
     * default buffer size.
     */
    private val presetSwitchReceiptChannel: Channel<ProtocolData.SetMusicStyleResponseData> = Channel(
        capacity = Channel.BUFFERED,
    )
    internal val accountIdFlow = MutableStateFlow(RoomRepoManager.getAccountId())
    internal val loginStateFlow = MutableStateFlow(RoomRepoManager.isLoggedIn())

    /**
     * Ready only when logged in and the account id is non-blank; a logged-in cache with a blank id
     * counts as not ready.
     */
    private val loginReadyFlow = MutableStateFlow(
        LoginStateManager.PowerOnCheckCacheWithoutLog().let { cache ->
            cache.isLoggedIn && !cache.isAccountIdBlank
        }
    )
    internal val presetCoresInitializedFlow = MutableStateFlow(false) // 数据是否初始化
    internal val lastSyncFailedFlow = MutableStateFlow(LarkPreferences.isPresetLastSyncFailed())
    private var lastPresetMatchJudgeLog: String? = null
    internal var lastPresetMatchSceneLog: String? = null

    internal val _presetCoresFlow = MutableStateFlow<List<HLMusicStyleEntity>>(emptyList())
    val presetCoresFlow: StateFlow<List<HLMusicStyleEntity>> = _presetCoresFlow
    internal val presetSceneKeyFlow = MutableStateFlow("")
    internal val _scenePresetItems = MutableStateFlow<List<PresetDisplayItem>>(emptyList())
    val scenePresetItems: StateFlow<List<PresetDisplayItem>> = _scenePresetItems
    /**
     * Keyed by scene key, letting a scene's display items be reused instead of rebuilt.
     */
    internal val scenePresetCache = mutableMapOf<String, List<PresetDisplayItem>>()
    internal val _myPresetUiState = MutableStateFlow(MyPresetUiState())
    val myPresetUiState: StateFlow<MyPresetUiState> = _myPresetUiState

    /**
     * Kept so a new apply can find the previous one still running.
     */
    private var applyPresetJob: Job? = null // 预设下放协程
    private var lastLoggedSelectionSource: PresetRuntimeCoordinator.PresetSelectionSource? = null
    internal var pendingPresetSelection: PresetDisplayItem? = null
    private var sceneAutoApplyPendingKey: String? = null

}
