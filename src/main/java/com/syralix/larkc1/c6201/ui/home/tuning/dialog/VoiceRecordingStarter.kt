/*
 * Gates the start of voice recording on login, a non-blank account ID, an attached activity and
 * record permission. Once all pass, it uses the dialog's lifecycle scope to initialize the
 * recorder, start the foreground service and switch both dialog and device into record mode. Any
 * failed gate logs and returns without changing state.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.dialog

import androidx.lifecycle.lifecycleScope
import com.syralix.account.AccountManager
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.util.AudioPermissionHelper
import com.syralix.larkc1.c6201.util.getAccountId
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.util.LogUtil
import kotlinx.coroutines.launch

private suspend fun startRecordingFlow(dialog: VoiceRecordingDialogV2) {
    LogUtil.i("VoiceRecordingDialogV2") { "点击录制按钮" }
    // A false result stops the flow before the permission request.
    val canStartRecording = PresetSyncCoordinator.checkAndRefreshLogin(true)
    if (!canStartRecording) {
        LogUtil.e("VoiceRecordingDialogV2") { "录制启动失败：登录状态不可用" }
        return
    }
    // Trimming makes a whitespace-only ID count as blank, which stops the flow.
    val userId = AccountManager.getAccountId().trim()
    if (userId.isBlank()) {
        LogUtil.e("VoiceRecordingDialogV2") { "录制启动失败：用户 ID 不可用" }
        return
    }
    LogUtil.i("VoiceRecordingDialogV2") { "录制启动前置检查通过" }
    // 申请录音权限，授权后初始化录音器并进入录制模式
    val currentActivity = dialog.activity ?: return
    AudioPermissionHelper.requestRecordPermission(
        currentActivity,
        object : AudioPermissionHelper.PermissionCallback {
            override fun onPermissionGranted() {
                LogUtil.i("VoiceRecordingDialogV2") { "录音权限已授予，开始录制流程" }
                // Setup is launched on the dialog's lifecycle scope because this callback is not a
                // suspend function.
                dialog.lifecycleScope.launch {
                    val initialized = dialog.initAudioRecorder()
                    LogUtil.i("VoiceRecordingDialogV2") {
                        "audioRecorder 初始化完成: ${dialog.audioRecorder != null}"
                    }
                    // Both the init result and the recorder field are checked, and either failure
                    // returns silently without a hint.
                    if (!initialized || dialog.audioRecorder == null) {
                        return@launch
                    }
                    // Unlike a recorder failure, a failed service start shows the init-failed
                    // hint.
                    val started = dialog.startVoiceRecordingForegroundService()
                    if (!started) {
                        dialog.showRecordingInitFailedHint()
                        return@launch
                    }
                    dialog.onEnterRecordMode?.invoke()
                    dialog.startedAudioRecord = true
                    dialog.protocolSender.setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.RECORD_EVT)
                    dialog.enterPreparedPausedState(true)
                }
            }

            // Denial only logs, whether temporary or permanent, and the flag is ignored.
            override fun onPermissionDenied(isPermanentDenied: Boolean) {
                LogUtil.e("VoiceRecordingDialogV2") { "用户拒绝录音权限，停留在初始页面" }
            }

            override fun onPermissionError(error: String) {
                LogUtil.e("VoiceRecordingDialogV2") { "权限申请错误: $error" }
            }
        }
    )
}
