package com.syralix.larkc1.c6201.ui.home.preset.my

import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.NetworkUtils
import com.syralix.account.AccountManager
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.usecase.preset.MusicStyleApplyDispatcher
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

// This file is part 3 of the MyPresetHomeViewModel class. It covers account id resolution,
// login state handling, my-preset sync and scene preset lookups.
// Members used here but declared in other parts:
//   fun emitUiEvent(event: UiEvent)
//   class DeviceUiInput
//   class SyncResult
//   class UiEvent
class MyPresetHomeViewModel : BaseViewModel6201<MyStylePresetsIntent>() {

    private var sceneAutoApplyPendingKey: String?
    val uiEvent: Flow<UiEvent>
    private val applyDispatcherDelegate: Lazy<MusicStyleApplyDispatcher>
    internal val accountIdFlow: MutableStateFlow<String>
    internal val loginStateFlow: MutableStateFlow<Boolean>
    private val loginReadyFlow: MutableStateFlow<Boolean>
    internal val presetCoresInitializedFlow: MutableStateFlow<Boolean>
    internal val lastSyncFailedFlow: MutableStateFlow<Boolean>
    val presetCoresFlow: StateFlow<List<HLMusicStyleEntity>>
    internal val presetSceneKeyFlow: MutableStateFlow<String>
    val scenePresetItems: StateFlow<List<PresetDisplayItem>>
    internal val scenePresetCache: MutableMap<String, List<PresetDisplayItem>>

    private val applyDispatcher: MusicStyleApplyDispatcher
        get() = applyDispatcherDelegate.value

    fun updateAccountId() {
        viewModelScope.launch(Dispatchers.IO) {
            updateAccountIdInternal(null)
        }
    }

    fun updatePresetScene(channelKey: String, autoApplyOnLoaded: Boolean = false) {
        // A blank key or the scene already selected is ignored, and in that case a pending
        // auto-apply is not recorded either.
        if (!channelKey.isBlank() && presetSceneKeyFlow.value != channelKey) {
            presetSceneKeyFlow.value = channelKey
            if (autoApplyOnLoaded) {
                // Remember the scene so presets can be applied once it has loaded
                sceneAutoApplyPendingKey = channelKey
            }
        }
    }

    private suspend fun updateAccountIdInternal(isLogin: Boolean?) {
        val previousLogin = loginStateFlow.value
        // loginReadyFlow stays false for the whole resolution, including up to about one second of
        // account id retries, and is set back to true on every exit path.
        loginReadyFlow.value = false
        // A null isLogin means the login state is checked through PresetSyncCoordinator; a
        // non-null value is trusted as is.
        val currentLogin = isLogin ?: PresetSyncCoordinator.checkAndRefreshLogin(false)
        loginStateFlow.value = currentLogin
        if (!currentLogin) {
            // Device card visibility is restored only on a transition from logged in to logged
            // out, not on repeated logged-out updates.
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
        if (accountChanged) {
            PresetRuntimeCoordinator.restoreDeviceCardVisibility()
            // On an account switch, the cores are marked uninitialised and the scene cache is
            // cleared, so presets from the previous account are not shown.
            presetCoresInitializedFlow.value = false
            accountIdFlow.value = accountId
            synchronized(scenePresetCache) {
                scenePresetCache.clear()
            }
        }
        // A logged-in user whose account id never resolved gets an empty id, but rendering is
        // still unblocked so the screen does not wait forever.
        if (accountId.isBlank()) {
            // 账号为空时直接进入可渲染态
            presetCoresInitializedFlow.value = true
        }
        lastSyncFailedFlow.value = false
        loginReadyFlow.value = true
    }

    private suspend fun resolveAccountIdWithRetry(
        maxRetry: Int = 5,
        delayMs: Long = 200L
    ): String {
        var attempt = 0
        // With the defaults this makes 5 reads with a 200 ms pause after each miss, so about 1000
        // ms before it gives up and returns an empty string.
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

    private suspend fun resolveEffectiveAccountId(input: DeviceUiInput): String {
        // A logged-in input with an empty account id falls back to AccountManager, and the flow is
        // updated only when that gives a new non-blank id.
        if (input.accountId.isBlank() && input.isLogin) {
            val accountId = AccountManager.getAccountId()
            if (accountId.isNotBlank() && accountId != accountIdFlow.value) {
                accountIdFlow.value = accountId
            }
            return accountId
        }
        return input.accountId
    }

    suspend fun syncMyPresetsWithResult(
        timeoutMs: Long = 20000L
    ): SyncResult = withContext(Dispatchers.IO) {
        // Network and login are checked before the timeout starts, so these failures return at
        // once and do not count against timeoutMs.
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

    internal suspend fun loadScenePresets(channelKey: String, isLogin: Boolean) {
        withContext(Dispatchers.IO) {
            if (channelKey.isBlank()) {
                return@withContext
            }
            val account = AccountManager.getAccountId().orEmpty()
            // The repository is used when either the caller or AccountManager shows a login; only
            // when both fail are the local fallback presets used.
            if (isLogin || account.isNotBlank()) {
                PresetRuntimeCoordinator.updateScenePresets(
                    channelKey,
                    PresetSceneChannelRepository.getSceneEntities(account, channelKey).toDisplayItems()
                )
                return@withContext
            }
            PresetRuntimeCoordinator.updateScenePresets(
                channelKey,
                SceneMusicStylePresets.resolveLocalFallback(channelKey)
            )
        }
    }
}
