/*
 * Decides which upgrade prompt, if any, the C6201 home screen shows, and remembers prompts the
 * user has dismissed. checkHomeUpgrade asks the app checker first and falls through to the
 * firmware path only when the app path yields null. Firmware candidates are filtered by level and
 * by silence keys held in the shared stateStore. The two on…PromptAction methods turn a user's
 * choice into either an exit event for forced prompts or a silence mark, which later checks read
 * back through the same key builders.
 */
package com.syralix.larkc1.c6201.data.upgrade

import com.syralix.application.common.about.AppUpdateStatus
import com.syralix.application.common.util.HexUtil
import com.syralix.application.common.util.Utils
import com.syralix.application.httpcommon.http.entites.UpgradeResponse
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.util.LogUtil
import com.syralix.util.ProductBuildUtil

/**
 * Every collaborator has a default, so callers may pass none; leaving
 * emptyPresetForceUpgradeChecker null turns off the empty-preset forced firmware path.
 */
class C6201UpgradePromptCoordinator(
    private val appUpgradeChecker: AppUpgradeChecker = HUpdaterAppUpgradeChecker(),
    private val firmwareUpgradeChecker: FirmwareUpgradeChecker = HttpFirmwareUpgradeChecker(),
    private val firmwarePromptCandidateProvider: FirmwarePromptCandidateProvider = DefaultFirmwarePromptCandidateProvider(),
    private val stateStore: C6201UpgradePromptStateStore = C6201UpgradePromptStateStore(),
    private val appVersionCodeProvider: () -> Int = { Utils.versionCode },
    private val emptyPresetForceUpgradeChecker: (suspend () -> Boolean)? = null
) {
    // Set for the length of a check and cleared in finally, so it is reset even when a check
    // throws; a second call arriving while the first is suspended is refused rather than queued.
    private var isChecking = false

    /**
     * 统一入口
     * 调用方只负责放行、展示和事件转发，不需要处理 APP/固件判断顺序和免打扰规则
     */
    suspend fun checkHomeUpgrade(request: C6201UpgradePromptRequest): C6201UpgradePromptEvent {
        // An overlapping call gets None and is not retried here.
        if (isChecking) {
            return C6201UpgradePromptEvent.None
        }
        isChecking = true
        // The app path returns null when there is nothing to show (S8801 host, no response, NORMAL
        // level, target not newer, or silenced), and only then does the firmware check run; a
        // network error event stops the chain.
        return try {
            // 先检查 APP
            checkAppUpgrade(request) ?: checkFirmwareUpgrade(request)
        } finally {
            isChecking = false
        }
    }

    // Uses the same guard, but the firmware path is never consulted.
    suspend fun checkAppUpgradeOnly(request: C6201UpgradePromptRequest): C6201UpgradePromptEvent {
        if (isChecking) {
            return C6201UpgradePromptEvent.None
        }
        isChecking = true
        return try {
            checkAppUpgrade(request) ?: C6201UpgradePromptEvent.None
        } finally {
            isChecking = false
        }
    }

    // Called directly, this does not touch isChecking. Data flows from server versions to
    // candidates, then through the empty-preset override, the level and silence filter, and
    // finally the aggregate level.
    suspend fun checkFirmwareUpgrade(request: C6201UpgradePromptRequest): C6201UpgradePromptEvent {
        val candidates = firmwarePromptCandidateProvider.build(
            serverVersionMap = firmwareUpgradeChecker.check(request.deviceInfoMap),
            deviceInfoMap = request.deviceInfoMap
        )
        if (candidates.isEmpty()) {
            // HOME 不弹固件 UI，但仍返回固件 HTTP 成功结果，让调用方刷新兼容红点
            return C6201UpgradePromptEvent.UpdateFirmwareRedDot(visible = false)
        }

        // The empty-preset force prompt takes precedence over silence marks and item levels, and
        // it replaces the other candidates.
        val emptyPresetForcePrompt = buildEmptyPresetForcePromptIfNeeded(candidates)
        if (emptyPresetForcePrompt != null) {
            return C6201UpgradePromptEvent.ShowFirmwareUpgrade(emptyPresetForcePrompt)
        }

        // Drops NORMAL items and any non-FORCE item whose silence key is already stored.
        val promptItems = candidates.filter { candidate ->
            shouldShowFirmwarePromptItem(candidate, request)
        }

        if (promptItems.isEmpty()) {
            // Some candidates exist but none warrants a dialog, so only the red dot is shown.
            return C6201UpgradePromptEvent.UpdateFirmwareRedDot(visible = true)
        }

        return C6201UpgradePromptEvent.ShowFirmwareUpgrade(
            C6201FirmwareUpgradePrompt(
                items = promptItems,
                level = resolveFirmwarePromptLevel(promptItems)
            )
        )
    }

    fun onAppPromptAction(
        prompt: C6201AppUpgradePrompt,
        request: C6201UpgradePromptRequest,
        action: C6201UpgradePromptAction
    ): C6201UpgradePromptEvent {
        // A FORCE prompt answered with UPDATE falls through to None without being silenced, so it
        // can appear again on the next check.
        if (prompt.level == C6201UpgradePromptLevel.FORCE && action != C6201UpgradePromptAction.UPDATE) {
            return C6201UpgradePromptEvent.ExitC6201Home
        }
        // Every non-FORCE action, UPDATE included, silences this exact prompt.
        if (prompt.level != C6201UpgradePromptLevel.FORCE) {
            markAppSilenced(prompt, request)
        }
        return C6201UpgradePromptEvent.None
    }

    fun onFirmwarePromptAction(
        prompt: C6201FirmwareUpgradePrompt,
        request: C6201UpgradePromptRequest,
        action: C6201UpgradePromptAction
    ): C6201UpgradePromptEvent {
        if (prompt.isForce && action != C6201UpgradePromptAction.UPDATE) {
            return C6201UpgradePromptEvent.ExitC6201Home
        }
        // Each item is silenced under its own key, so later checks can still show items that were
        // not in this prompt.
        if (!prompt.isForce) {
            prompt.items.forEach { item ->
                markFirmwareSilenced(item, request)
            }
        }
        return C6201UpgradePromptEvent.None
    }

    private suspend fun checkAppUpgrade(request: C6201UpgradePromptRequest): C6201UpgradePromptEvent? {
        // On S8801 hosts the app check is skipped entirely and home goes straight to firmware.
        if (ProductBuildUtil.isS8801Host()) {
            return null
        }

        val result = appUpgradeChecker.check(request.hasDev)
        // A network error ends the home check, and firmware is not consulted.
        if (result.status == AppUpdateStatus.APP_UPDATE_NET_ERROR) {
            return C6201UpgradePromptEvent.ShowUpgradeNetworkError
        }

        val response = result.response ?: return null
        val prompt = buildAppPrompt(response, request)
        if (!shouldHandleAppPrompt(prompt)) {
            return null
        }
        // FORCE prompts ignore silence marks.
        if (prompt.level != C6201UpgradePromptLevel.FORCE &&
            stateStore.isSilenced(buildAppSilenceKey(prompt, request))
        ) {
            return null
        }
        return C6201UpgradePromptEvent.ShowAppUpgrade(prompt)
    }

    private fun shouldHandleAppPrompt(prompt: C6201AppUpgradePrompt): Boolean {
        // 普通更新不弹窗；顾问更新和强制更新要求目标版本高于当前版本
        return when (prompt.level) {
            C6201UpgradePromptLevel.NORMAL -> false
            C6201UpgradePromptLevel.ADVISED,
            C6201UpgradePromptLevel.FORCE ->
                (prompt.targetVersionValue ?: 0) > appVersionCodeProvider()
        }
    }

    private fun buildAppPrompt(
        response: UpgradeResponse,
        request: C6201UpgradePromptRequest
    ): C6201AppUpgradePrompt {
        val level = resolveAppPromptLevel(response.upgradeType, response.advised)
        return C6201AppUpgradePrompt(
            response = response,
            level = level,
            description = if (request.useEnglishAppDescription) {
                // The English text falls back to the default description when the English one is
                // missing.
                response.packageDescriptionEn ?: response.packageDescription
            } else {
                response.packageDescription
            },
            packageCode = response.packageCode,
            targetVersionValue = response.versionValue,
            updateTimestamp = response.updateTimestamp
        )
    }

    private fun resolveAppPromptLevel(upgradeType: Int?, advised: Int?): C6201UpgradePromptLevel {
        // FORCE wins over advised, so upgradeType 1 with advised 1 gives FORCE; null values in
        // both fields give NORMAL.
        return when {
            upgradeType == UPGRADE_TYPE_FORCE -> C6201UpgradePromptLevel.FORCE
            advised == ADVISED_ENABLED -> C6201UpgradePromptLevel.ADVISED
            else -> C6201UpgradePromptLevel.NORMAL
        }
    }

    private fun resolveFirmwarePromptLevel(items: List<C6201FirmwarePromptItem>): C6201UpgradePromptLevel {
        // The prompt takes the highest level among its items; one FORCE item makes the whole
        // prompt forced.
        return when {
            items.any { it.level == C6201UpgradePromptLevel.FORCE } -> C6201UpgradePromptLevel.FORCE
            items.any { it.level == C6201UpgradePromptLevel.ADVISED } -> C6201UpgradePromptLevel.ADVISED
            else -> C6201UpgradePromptLevel.NORMAL
        }
    }

    private suspend fun buildEmptyPresetForcePromptIfNeeded(
        candidates: List<C6201FirmwarePromptItem>
    ): C6201FirmwareUpgradePrompt? {
        val checker = emptyPresetForceUpgradeChecker ?: return null
        // Only the first SOUND_CARD_MASTER candidate is considered.
        val candidate = candidates.firstOrNull {
            it.deviceType == DeviceControlConstant.DeviceType.SOUND_CARD_MASTER
        } ?: return null
        if (!isVersionBelowBoundary(candidate.currentVersion)) {
            return null
        }
        if (isVersionBelowBoundary(candidate.targetVersionName)) {
            return null
        }
        // A throwing checker counts as false, so the normal firmware flow continues.
        val needEmptyPresetForce = runCatching {
            checker.invoke()
        }.getOrDefault(false)
        if (!needEmptyPresetForce) {
            return null
        }
        LogUtil.i(TAG) {
            "empty preset force firmware upgrade: current=${candidate.currentVersion}, target=${candidate.targetVersionName}"
        }
        return C6201FirmwareUpgradePrompt(
            items = listOf(candidate.copy(level = C6201UpgradePromptLevel.FORCE)),
            level = C6201UpgradePromptLevel.FORCE
        )
    }

    // Blank or unparsable versions count as not below. A blank current version therefore skips the
    // force path, while a blank target version does not block it.
    private fun isVersionBelowBoundary(version: String): Boolean {
        if (version.isBlank()) {
            return false
        }
        return runCatching {
            HexUtil.compareVersions(
                version.trim(),
                "4.0.0.1"
            ) < 0
        }.getOrDefault(false)
    }

    private fun shouldShowFirmwareItem(
        item: C6201FirmwarePromptItem,
        request: C6201UpgradePromptRequest
    ): Boolean {
        // FORCE items are shown even when a matching silence key exists.
        return item.level == C6201UpgradePromptLevel.FORCE ||
            !stateStore.isSilenced(buildFirmwareSilenceKey(item, request))
    }

    private fun shouldShowFirmwarePromptItem(
        item: C6201FirmwarePromptItem,
        request: C6201UpgradePromptRequest
    ): Boolean {
        // NORMAL items never prompt, even when unsilenced; they only contribute to the red dot.
        if (item.level == C6201UpgradePromptLevel.NORMAL) {
            return false
        }
        return shouldShowFirmwareItem(item, request)
    }

    private fun markAppSilenced(prompt: C6201AppUpgradePrompt, request: C6201UpgradePromptRequest) {
        stateStore.markSilenced(buildAppSilenceKey(prompt, request))
    }

    private fun markFirmwareSilenced(
        item: C6201FirmwarePromptItem,
        request: C6201UpgradePromptRequest
    ) {
        stateStore.markSilenced(buildFirmwareSilenceKey(item, request))
    }

    // The key includes the current app version code and the update timestamp, so a silence stops
    // matching once the app version changes or the package is republished with a new timestamp.
    // Null fields are replaced with defaults so a key can always be built.
    private fun buildAppSilenceKey(
        prompt: C6201AppUpgradePrompt,
        request: C6201UpgradePromptRequest
    ): C6201UpgradeSilenceKey {
        return C6201UpgradeSilenceKey(
            kind = C6201UpgradePromptKind.APP,
            sn = request.deviceSn.orEmpty(),
            packageCode = prompt.packageCode.orEmpty(),
            targetVersionValue = prompt.targetVersionValue ?: 0,
            updateTimestamp = prompt.updateTimestamp.orEmpty(),
            appVersionCode = appVersionCodeProvider()
        )
    }

    // Built per firmware item in the same way as the app key; packageCode and targetVersionValue
    // are used as they are.
    private fun buildFirmwareSilenceKey(
        item: C6201FirmwarePromptItem,
        request: C6201UpgradePromptRequest
    ): C6201UpgradeSilenceKey {
        return C6201UpgradeSilenceKey(
            kind = C6201UpgradePromptKind.FIRMWARE,
            sn = request.deviceSn.orEmpty(),
            packageCode = item.packageCode,
            targetVersionValue = item.targetVersionValue,
            updateTimestamp = item.updateTimestamp.orEmpty(),
            appVersionCode = appVersionCodeProvider()
        )
    }

    companion object {
        private const val TAG = "C6201UpgradePrompt"
        /**
         * This is compared against upgradeType, and ADVISED_ENABLED against advised, in
         * resolveAppPromptLevel.
         */
        private const val UPGRADE_TYPE_FORCE = 1
        private const val ADVISED_ENABLED = 1
    }
}
