/*
 * Puts an optional "save the device preset first" step in front of applying a preset.
 * requestSwitch returns Allow right away when there is no device card, or for a guest whose
 * selection came from the recommended list or the preset library. Otherwise it marks a decision as
 * pending, suppresses the device card, calls onNeedSave and returns NeedSave. confirmSwitch then
 * resolves that pending decision: it continues the switch, or it uploads and saves the device
 * runtime first. Every path that gets past the pending check clears the flag, so one NeedSave
 * allows exactly one resolved confirmation.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator.PresetSelectionSource
import com.syralix.larkc1.c6201.domain.preset.PresetUploadResult
import com.syralix.util.LogUtil

/**
 * 预设切换前置保存流程协调器。
 * 负责“是否需要先保存设备预设并上传”的前置交互。
 */
internal class PresetSwitchFlowCoordinator(
    private val onNeedSave: () -> Unit,
    private val presetSaveHandler: PresetSaveHandler,
) {

    sealed class SaveDecisionResult {
        object NoPending : SaveDecisionResult()
        object ContinueApply : SaveDecisionResult()
        object SavedAndContinueApply : SaveDecisionResult()
        data class SaveFailed(
            val failureReason: PresetUploadResult.FailureReason? = null
        ) : SaveDecisionResult()
    }

    sealed class SwitchDecision {
        // Allow：保存判断通过，可继续后续应用预设流程
        object Allow : SwitchDecision()
        // NeedSave：设备预设尚未保存/上传，当前流程需要先弹出保存确认弹窗
        object NeedSave : SwitchDecision()
    }

    /**
     * Set only on the NeedSave path of requestSwitch. A confirmSwitch call with no pending
     * decision, including a second confirm for the same request, returns NoPending and does
     * nothing.
     */
    private var hasPendingDecision: Boolean = false

    data class SwitchContext(
        val source: PresetSelectionSource = PresetSelectionSource.UNKNOWN,
        val isLogin: Boolean = true
    )

    fun requestSwitch(
        hasDeviceCard: Boolean = true,
        context: SwitchContext = SwitchContext()
    ): SwitchDecision {
        if (!hasDeviceCard) {
            clearPendingState()
            return SwitchDecision.Allow
        }
        /**
         * The guest bypass still suppresses the device card, just like the prompt path, but it
         * never leaves a pending decision.
         */
        if (shouldBypassSavePromptForGuest(context)) {
            clearPendingState()
            PresetRuntimeCoordinator.suppressDeviceCardAfterPrompt()
            return SwitchDecision.Allow
        }
        /**
         * The flag is set before onNeedSave runs, so a confirmation that starts from that callback
         * finds the decision pending.
         */
        hasPendingDecision = true
        PresetRuntimeCoordinator.suppressDeviceCardAfterPrompt()
        onNeedSave()
        return SwitchDecision.NeedSave
    }

    private fun shouldBypassSavePromptForGuest(
        context: SwitchContext
    ): Boolean {
        // 已登录时总是提示保存；未登录时仅推荐或预设库来源跳过保存提示。
        if (context.isLogin) {
            return false
        }
        // Example: with isLogin false and source UNKNOWN this returns false, so a guest is still
        // prompted.
        return context.source == PresetSelectionSource.RECOMMENDED ||
            context.source == PresetSelectionSource.LIBRARY
    }

    /**
     * 处理保存确认的结果。
     * - save 为 false 时直接继续应用。
     * - save 为 true 时先上传设备预设，成功后保存；上传失败时返回 SaveFailed。
     */
    suspend fun confirmSwitch(
        save: Boolean,
        scenario: String? = null
    ): SaveDecisionResult {
        if (!hasPendingDecision) {
            return SaveDecisionResult.NoPending
        }
        if (!save) {
            clearPendingState()
            return SaveDecisionResult.ContinueApply
        }
        // The snapshot can be null, as the safe call in the log line shows. It is passed to the
        // upload unchanged.
        val snapshot = PresetRuntimeCoordinator.getDeviceRuntimeSnapshot()
        LogUtil.i(TAG) { "PresetSwitchTrace: before upload device preset, snapshotMusicStyle=${snapshot?.musicStyle != null}" }
        val uploadResult = presetSaveHandler.uploadCurrentRuntimeDirect(
            deviceSnapshot = snapshot,
            shouldCheckLogin = true,
            shouldUpdateRuntime = false,
            scenario = scenario
        )
        LogUtil.i(TAG) { "PresetSwitchTrace: after upload device preset, result=${uploadResult::class.simpleName}" }
        // Any non-Success result counts as a failure, not only Failure. The reason stays null
        // unless the result is a Failure.
        if (uploadResult !is PresetUploadResult.Success) {
            clearPendingState()
            return SaveDecisionResult.SaveFailed(failureReason = (uploadResult as? PresetUploadResult.Failure)?.reason)
        }
        // The smart cast to Success gives access to the uploaded musicStyle. The save runs only
        // after a successful upload.
        presetSaveHandler.savePreset(uploadResult.musicStyle)
        clearPendingState()
        return SaveDecisionResult.SavedAndContinueApply
    }

    private fun clearPendingState() {
        hasPendingDecision = false
    }

    companion object {
        private const val TAG = "PresetSwitchFlowCoordinator"
    }
}
