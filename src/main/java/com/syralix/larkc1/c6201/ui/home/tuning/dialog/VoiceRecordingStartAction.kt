/*
 * Starts recording when the record button is pressed. It checks login (with a refresh), then
 * checks for a non-blank account ID, then requests microphone permission. Only after permission is
 * granted does it launch, in the dialog's lifecycle scope, recorder setup, the foreground service
 * and the switch to record mode. Each failed step logs and returns, which leaves the dialog on its
 * initial page. If the dialog has no activity, the permission request is skipped without any log.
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

/**
 * 点击录制按钮后的启动流程：登录检查、用户 ID 检查、录音权限申请与录制初始化。
 */
internal class VoiceRecordingStartAction(
    private val dialog: VoiceRecordingDialog
) {
    suspend operator fun invoke() {
        LogUtil.i("VoiceRecordingDialog") { "点击录制按钮" }
        //登录态检查处理
        val isLoginValid = PresetSyncCoordinator.checkAndRefreshLogin(true)
        if (!isLoginValid) {
            LogUtil.e("VoiceRecordingDialog") { "录制启动失败：登录状态不可用" }
            return
        }
        val userId = AccountManager.getAccountId()
        // An ID made only of whitespace counts as unavailable.
        if (userId.trim().isBlank()) {
            LogUtil.e("VoiceRecordingDialog") { "录制启动失败：用户 ID 不可用" }
            return
        }
        LogUtil.i("VoiceRecordingDialog") { "录制启动前置检查通过" }

        //权限检查处理
        dialog.activity?.let { activity ->
            AudioPermissionHelper.requestRecordPermission(activity, object : AudioPermissionHelper.PermissionCallback {
                override fun onPermissionGranted() {
                    LogUtil.i("VoiceRecordingDialog") { "录音权限已授予，开始录制流程" }
                    // 权限已授予，开始录制流程
                    dialog.lifecycleScope.launch {
                        val hasInit = dialog.initAudioRecorder()
                        LogUtil.i("VoiceRecordingDialog") { "audioRecorder 初始化完成: ${dialog.audioRecorder != null}" }
                        // Both a true init result and a non-null recorder are needed. If either is
                        // missing, nothing happens after the log line.
                        if (hasInit && dialog.audioRecorder != null) {
                            val foregroundStarted = dialog.startVoiceRecordingForegroundService()
                            // If the foreground service does not start, the user sees a failure
                            // hint and record mode is never entered.
                            if (!foregroundStarted) {
                                dialog.showRecordingInitFailedHint()
                                return@launch
                            }

                            //进入录制模式
                            dialog.onEnterRecordMode?.invoke()

                            // The started flag is set and RECORD_EVT is sent to the device before
                            // the UI enters the prepared paused state.
                            dialog.startedAudioRecord = true
                            dialog.protocolSender.setAudioRecordPlay(DeviceControlConstant.AudioRecordPlayOption.RECORD_EVT)
                            dialog.enterPreparedPausedState(true)
                        }
                    }
                }

                override fun onPermissionDenied(isPermanentDenied: Boolean) {
                    // 权限被拒绝时停留在初始页面
                    LogUtil.e("VoiceRecordingDialog") { "用户拒绝录音权限，停留在初始页面" }
                }

                override fun onPermissionError(error: String) {
                    LogUtil.e("VoiceRecordingDialog") { "权限申请错误: $error" }
                }
            })
        }
    }
}
