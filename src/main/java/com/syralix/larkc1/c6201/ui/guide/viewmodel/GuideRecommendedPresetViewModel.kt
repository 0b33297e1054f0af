/*
 * Drives the guide's recommended-preset step. It turns device notifications such as heartbeat,
 * input volume, VU levels and music-style status into UI states, loads a recommended preset list,
 * and applies a preset chosen by a tap or matched from the guide's scene and voice answers. Both
 * apply paths go through resolveGuidePreset, which reads a per-asset cache or calls the resolver,
 * and then applyGuidePreset, which writes copies into the shared PresetRuntimeCoordinator before
 * sending the switch payload to the device. The loading overlay shown for a tap is hidden when the
 * device later reports its novice parameters, or when resolving fails. One-shot outcomes go out on
 * uiEvent.
 */
package com.syralix.larkc1.c6201.ui.guide.viewmodel

import androidx.lifecycle.viewModelScope
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.application.httpcommon.http.entites.musicstyle.RecommendedPresetRequest
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.larkc1.c6201.data.datasource.remote.HttpMusicStyleRemoteDataSource
import com.syralix.larkc1.c6201.data.repository.RoomPresetRepository
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.guide.contract.GuideRecommendPresetUiState
import com.syralix.larkc1.c6201.ui.guide.contract.GuideRecommendedPresetIntent
import com.syralix.larkc1.c6201.ui.guide.state.C6201GuideProgressStore
import com.syralix.larkc1.c6201.ui.home.preset.contract.RecommendedPresetUiState
import com.syralix.larkc1.c6201.usecase.preset.DevicePresetSwitchCoordinator
import com.syralix.larkc1.c6201.usecase.preset.MusicStyleApplyDispatcher
import com.syralix.larkc1.c6201.usecase.preset.OfficialPresetCoreResolver
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.MoshiUtil
import com.syralix.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class GuideRecommendedPresetViewModel : BaseViewModel6201<GuideRecommendedPresetIntent>() {

    /**
     * One remote source instance is shared by the switch coordinator, the core resolver and the
     * list requests below.
     */
    private val musicStyleManager = HttpMusicStyleRemoteDataSource()
    private val presetRepository = RoomPresetRepository()
    private val devicePresetSwitchCoordinator = DevicePresetSwitchCoordinator(
        repository = presetRepository,
        musicStyleManager = musicStyleManager
    )
    private val officialPresetCoreResolver = OfficialPresetCoreResolver(musicStyleManager)
    /**
     * Built on first use; both lambdas call obtainMessenger() on every send rather than holding
     * one messenger.
     */
    private val applyDispatcher: MusicStyleApplyDispatcher by lazy {
        MusicStyleApplyDispatcher(
            sendPayload = { payload ->
                obtainMessenger().setAudioNoviceAndProfessionalMusicStyle(payload)
            },
            sendMusicStyleStatus = { status ->
                obtainMessenger().setOpenAndCloseMusicStyle(status)
            }
        )
    }
    /**
     * Only the tap path stores its job here, so a new tap or a deselect cancels a tap still in
     * flight; the guide match runs in an untracked coroutine.
     */
    private var applyPresetJob: Job? = null
    /**
     * Keyed by assetId and holding copies made by deepCopyPresetEntity. An entry counts as a hit
     * only when its coreInfo is non-null. Nothing in this class removes entries.
     */
    private val resolvedPresetCache = LinkedHashMap<String, HLMusicStyleEntity>()

    /**
     * There is no replay, and one extra buffer slot. An event emitted while nobody collects is
     * dropped, and tryEmit returns false once the slot is full while a collector is slow.
     */
    private val _uiEvent = MutableSharedFlow<UiEvent>(extraBufferCapacity = 1)
    val uiEvent: SharedFlow<UiEvent> = _uiEvent.asSharedFlow()

    sealed class UiEvent {
        object ShowPresetSwitchLoading : UiEvent()
        object HidePresetSwitchLoading : UiEvent()
        /**
         * 预设核心数据获取失败提示
         */
        object ShowCoreDataFetchFailedToast : UiEvent()
        /**
         * 引导 V2 静默匹配预设的结果。
         */
        data class GuideV2MatchComplete(val matched: Boolean) : UiEvent()
    }

    /**
     * The heartbeat loop starts after the base setup, so HeartBeatData notifications below can
     * arrive from then on.
     */
    override suspend fun onCreate() {
        super.onCreate()
        startHeartLoop()
    }

    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        when (data) {
            is ProtocolData.HeartBeatData -> {
                sendUiState {
                    GuideRecommendPresetUiState.HeartInfo(heartInfo = data.heartBeatData)
                }
            }

            is ProtocolData.HlAudioStreamInVolumeSet -> {
                sendUiState {
                    GuideRecommendPresetUiState.StreamInVolumeState(data.value)
                }
            }

            is ProtocolData.SetChainVuResponseData -> {
                sendUiState {
                    GuideRecommendPresetUiState.SetChainVuResponseState(data.isSuc)
                }
            }

            is ProtocolData.HlVuAllInAndOut -> {
                sendUiState {
                    GuideRecommendPresetUiState.GetChainInputAndOutputVuState(data.value)
                }
            }

            is ProtocolData.HlOpenAndCloseMusicStyleData -> PresetRuntimeCoordinator.setMusicStyleOpenStatus(data.value)

            // The mixer acknowledges the template's music style; its novice parameters are then
            // read, as the preset panel does, and their report ends the switch below.
            is ProtocolData.SetMusicStyleResponseData -> obtainMessenger().getAudioNovice()

            is ProtocolData.HlAudioNoviceParamData -> {
                // Any novice parameter report hides the overlay, including one that does not
                // follow a preset switch.
                updatePresetSwitchLoading(false)
            }
        }
    }

    override suspend fun handleUserIntent(intent: GuideRecommendedPresetIntent) {
        when (intent) {
            is GuideRecommendedPresetIntent.LoadLevelOne -> loadRecommendedPresets()
            is GuideRecommendedPresetIntent.ApplyGuideV2MatchedPreset -> applyGuideV2MatchedPreset()
        }
    }

    /**
     * Returns as soon as the IO coroutine starts; the outcome reaches the UI only through
     * sendUiState. It asks for at most 12 rows and reports them with the home preset panel's state
     * types.
     */
    private suspend fun loadRecommendedPresets() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = musicStyleManager.getRecommendedPreset(
                RecommendedPresetRequest(
                    channelCode = "pfffa5",
                    pageSize = 12
                )
            )
            if (result.isSuccess && result.data != null) {
                val rows = result.data!!.rows
                LogUtil.d(TAG) { "loadRecommendedPresets: success, total=${rows.size}, msg=${result.msg}" }
                sendUiState {
                    RecommendedPresetUiState.RecommendedPresetsLoaded(rows)
                }
            } else {
                sendUiState {
                    RecommendedPresetUiState.RecommendedPresetsLoadError(result.msg)
                }
            }
        }
    }

    /**
     * With isSelected false the item is cleared. With isSelected true the preset is resolved and
     * applied. For example, tapping A and then B cancels A's job before B's work starts.
     */
    fun onPresetItemClicked(preset: MusicStyleAssetsListRows, isSelected: Boolean) {
        if (!isSelected) {
            applyPresetJob?.cancel()
            updatePresetSwitchLoading(false)
            clearSelectedPreset(preset.assetId)
            return
        }
        applyPresetJob?.cancel()
        // A blank fileUrl is accepted only if the core data is already cached. Otherwise the toast
        // shows with no coroutine started, and the previous job has already been cancelled.
        if (preset.fileUrl.isNullOrBlank()) {
            val resolvedCacheHit = resolvedPresetCache[preset.assetId]?.coreInfo != null
            if (!resolvedCacheHit) {
                LogUtil.w(TAG) { "onPresetItemClicked: empty fileUrl, assetId=${preset.assetId}" }
                _uiEvent.tryEmit(UiEvent.ShowCoreDataFetchFailedToast)
                return
            }
        }
        applyPresetJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // The cache is checked again inside the coroutine. The overlay is shown only when
                // a network resolve is expected, so a cached preset switches with no loading
                // overlay.
                val resolvedCacheHit = resolvedPresetCache[preset.assetId]?.coreInfo != null
                if (!resolvedCacheHit) updatePresetSwitchLoading(true)
                val targetPreset = resolveGuidePreset(preset)
                if (targetPreset != null) {
                    applyGuidePreset(targetPreset)
                } else {
                    // With a cache hit no overlay was shown, so only the toast is sent. Otherwise
                    // the overlay is hidden first, then the toast is sent.
                    if (resolvedCacheHit) {
                        _uiEvent.emit(UiEvent.ShowCoreDataFetchFailedToast)
                    } else {
                        emitCoreDataFetchFailed(loadingVisible = true)
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG) { "onPresetItemClicked failed: ${e.message}" }
                updatePresetSwitchLoading(false)
            }
        }
    }

    private fun updatePresetSwitchLoading(show: Boolean) {
        val event = if (show) UiEvent.ShowPresetSwitchLoading else UiEvent.HidePresetSwitchLoading
        // tryEmit is tried first so callers need not suspend. When the buffer is full, a separate
        // coroutine emits instead, and that event can then arrive after events sent later.
        if (!_uiEvent.tryEmit(event)) {
            viewModelScope.launch { _uiEvent.emit(event) }
        }
    }

    /**
     * Hide is emitted before the toast so the overlay is gone when the message appears.
     */
    private suspend fun emitCoreDataFetchFailed(loadingVisible: Boolean) {
        if (loadingVisible) {
            _uiEvent.emit(UiEvent.HidePresetSwitchLoading)
        }
        _uiEvent.emit(UiEvent.ShowCoreDataFetchFailedToast)
    }

    /**
     * The deselected preset is recorded with the current source before the source is reset to
     * UNKNOWN. The selected id is cleared only when it matches, so deselecting a different item
     * keeps the current selection. The CLOSE status is set locally before the device close is
     * dispatched.
     */
    private fun clearSelectedPreset(presetId: String) {
        PresetRuntimeCoordinator.recordLastUnappliedPreset(
            presetId,
            PresetRuntimeCoordinator.selectedPresetSource.value
        )
        if (PresetRuntimeCoordinator.selectedPresetId.value == presetId) {
            PresetRuntimeCoordinator.setSelectedPresetId("")
        }
        PresetRuntimeCoordinator.setSelectedPresetSource(PresetRuntimeCoordinator.PresetSelectionSource.UNKNOWN)
        PresetRuntimeCoordinator.setMusicStyleOpenStatus(DeviceControlConstant.MusicStyleStatus.CLOSE.value)
        viewModelScope.launch(Dispatchers.IO) {
            applyDispatcher.dispatchCloseIfNeeded()
        }
    }

    /**
     * Fire-and-forget: starts after the payload dispatch has returned, and the caller does not
     * wait for it.
     */
    private fun markPresetApplied() {
        viewModelScope.launch(Dispatchers.IO) {
            applyDispatcher.dispatchOpenIfNeeded()
        }
    }

    /**
     * The payload is built from the entity passed in, which is already a copy when it comes from
     * resolveGuidePreset.
     */
    private suspend fun applyPresetToDevice(musicStyle: HLMusicStyleEntity) {
        val payload = devicePresetSwitchCoordinator.buildSwitchPayload(musicStyle)
        applyDispatcher.dispatchPresetPayload(payload)
    }

    /**
     * The finally block emits the completion event once for this run, with false on a skip, a
     * missing target, a failed resolve or an exception.
     */
    private fun applyGuideV2MatchedPreset() {
        viewModelScope.launch(Dispatchers.IO) {
            var matched = false
            try {
                matched = applyGuideV2MatchedPresetInternal()
            } catch (e: Exception) {
                LogUtil.e(TAG) { "GuideMatch: vm failed, error=${e.message}" }
            } finally {
                _uiEvent.emit(UiEvent.GuideV2MatchComplete(matched))
            }
        }
    }

    /**
     * For example, scene "karaoke" with voice "male" gives assetKey "entertainmentMale" and
     * channel key "entertainment". Returns true only after the preset has been applied and
     * recorded for that scene.
     */
    private suspend fun applyGuideV2MatchedPresetInternal(): Boolean {
        val selectedScene = C6201GuideProgressStore.getGuideV2SceneSelection()
        val selectedRole = C6201GuideProgressStore.getGuideV2VoiceSelection()
        // orEmpty turns an unknown scene into an empty map, so the assetKey becomes null and the
        // match is skipped below.
        val matchedAssetKey = GUIDE_V2_MATCHED_PRESET_KEYS[selectedScene].orEmpty()[selectedRole]
        val channelCode = GUIDE_V2_SCENE_CHANNEL_KEYS[selectedScene]
        LogUtil.i(TAG) {
            "GuideMatch: vm begin, scene=$selectedScene, voice=$selectedRole, assetKey=$matchedAssetKey, channelKey=$channelCode"
        }
        if (selectedScene == null || selectedRole == null || matchedAssetKey == null || channelCode == null) {
            LogUtil.i(TAG) {
                "GuideMatch: vm skip (selection or mapping missing), scene=$selectedScene, voice=$selectedRole"
            }
            return false
        }
        // 拉取该场景下的预设列表，在客户端按 assetKey 匹配目标预设。
        val response = musicStyleManager.getRecommendedPreset(
            RecommendedPresetRequest(
                channelCode = "pfffaa",
                channelKey = channelCode,
                pageSize = 100
            )
        )
        // A missing data body gives an empty list. Success and a hit are then checked together.
        val rows = response.data?.rows.orEmpty()
        LogUtil.i(TAG) {
            "GuideMatch: vm list loaded, success=${response.isSuccess}, rows=${rows.size}, targetKey=$matchedAssetKey, assetKeys=${rows.joinToString { it.assetKey ?: "-" }}"
        }
        // If several rows share the assetKey, the first one in server order is used.
        val rawPreset = rows.firstOrNull { it.assetKey == matchedAssetKey }
        if (!response.isSuccess || rawPreset == null) {
            LogUtil.i(TAG) {
                "GuideMatch: vm target not in list, targetKey=$matchedAssetKey, success=${response.isSuccess}, hit=${rawPreset != null}"
            }
            return false
        }
        // This passes its own channel code list in place of the tap path's default.
        val targetPreset = resolveGuidePreset(
            raw = rawPreset,
            channelCodes = listOf("pfffaa")
        )
        if (targetPreset == null) {
            LogUtil.w(TAG) { "GuideMatch: vm resolve failed, assetKey=$matchedAssetKey, assetId=${rawPreset.assetId}" }
            return false
        }
        LogUtil.i(TAG) {
            "GuideMatch: vm resolved, assetId=${rawPreset.assetId}, musicId=${targetPreset.info.musicId}, name=${rawPreset.assetName}"
        }
        applyGuidePreset(targetPreset)
        // Recorded only after applyGuidePreset returns, keyed by the channel key rather than the
        // scene name.
        PresetRuntimeCoordinator.recordLastAppliedPresetForScene(channelCode, rawPreset.assetId)
        LogUtil.i(TAG) {
            "GuideMatch: vm applied, assetKey=$matchedAssetKey, assetId=${rawPreset.assetId}, name=${rawPreset.assetName}, selectedId=${PresetRuntimeCoordinator.selectedPresetId.value}, source=${PresetRuntimeCoordinator.selectedPresetSource.value}"
        }
        return true
    }

    /**
     * On a cache hit the caller gets a fresh copy. On a miss the resolved entity is stored as one
     * copy and a second copy is returned, so changes made by callers never reach the cache unless
     * copying fails. A null result is not cached, so the next call asks the resolver again.
     */
    private suspend fun resolveGuidePreset(
        raw: MusicStyleAssetsListRows,
        channelCodes: List<String> = listOf(
            "pfffa5"
        )
    ): HLMusicStyleEntity? {
        val cacheKey = raw.assetId
        val cached = resolvedPresetCache[cacheKey]
        if (cached?.coreInfo != null) {
            return deepCopyPresetEntity(cached) ?: cached
        }
        val resolved = officialPresetCoreResolver.resolve(raw, channelCodes) ?: return null
        val stored = deepCopyPresetEntity(resolved) ?: resolved
        resolvedPresetCache[cacheKey] = stored
        return deepCopyPresetEntity(stored) ?: stored
    }

    /**
     * Copies by a Moshi JSON round trip. A failed parse or a null from fromJson gives null, and
     * every caller then falls back to the instance it already has.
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
     * The shared runtime state and the OPEN status are set before the payload is sent, and the
     * open dispatch starts only after the payload dispatch returns.
     */
    private suspend fun applyGuidePreset(preset: HLMusicStyleEntity) {
        syncGuidePresetToRuntimeAndDeviceCard(preset)
        PresetRuntimeCoordinator.setMusicStyleOpenStatus(DeviceControlConstant.MusicStyleStatus.OPEN.value)
        applyPresetToDevice(preset)
        markPresetApplied()
    }

    private fun syncGuidePresetToRuntimeAndDeviceCard(preset: HLMusicStyleEntity) {
        // 每处各持有一份独立副本，复制失败时退回首页运行时数据。
        val homeRuntime = deepCopyPresetEntity(preset) ?: preset
        val runtimeBackUp = deepCopyPresetEntity(preset) ?: homeRuntime
        val deviceRuntime = deepCopyPresetEntity(preset) ?: homeRuntime
        val deviceBackup = deepCopyPresetEntity(preset) ?: homeRuntime

        // The GUIDE source is set before the runtime data is replaced.
        PresetRuntimeCoordinator.setSelectedPresetSource(PresetRuntimeCoordinator.PresetSelectionSource.GUIDE)
        PresetRuntimeCoordinator.restoreDeviceCardVisibility()

        PresetRuntimeCoordinator.setRuntimeData(homeRuntime)
        PresetRuntimeCoordinator.setRuntimeBackUpData(runtimeBackUp)
        // The device snapshot is copied once more by copyRuntimeData on top of its own deep copy.
        PresetRuntimeCoordinator.updateDeviceRuntimeSnapshot(
            PresetRuntimeCoordinator.copyRuntimeData(deviceRuntime)
        )
        PresetRuntimeCoordinator.updateDeviceOriginalBackup(deviceBackup)
    }

    companion object {
        /**
         * 引导 V2 场景/声音到频道与预设 assetKey 的映射；
         * scene/voice 任意一边缺失时跳过静默匹配。
         */
        private val GUIDE_V2_SCENE_CHANNEL_KEYS = mapOf(
            "karaoke" to "entertainment",
            "chat" to "chat",
            "instrument" to "instrument"
        )

        /**
         * Uses the same scene keys as the channel map above; a scene missing from either map makes
         * the match skip.
         */
        private val GUIDE_V2_MATCHED_PRESET_KEYS = mapOf(
            "karaoke" to mapOf(
                "female" to "entertainmentFemale",
                "male" to "entertainmentMale"
            ),
            "chat" to mapOf(
                "female" to "chatFemale",
                "male" to "chatMale"
            ),
            "instrument" to mapOf(
                "female" to "instrumentFemale",
                "male" to "instrumentMale"
            )
        )
    }
}
