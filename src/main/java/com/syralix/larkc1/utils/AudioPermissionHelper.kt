/*
 * Guards two runtime permissions, microphone recording and posting notifications, for an Activity,
 * and reports the outcome through PermissionCallback. Each request method first checks the current
 * grant and calls back at once if it is already held. Otherwise it asks through PermissionUtils: a
 * temporary denial becomes onPermissionDenied(false), and a permanent one opens a settings-guide
 * dialog whose buttons both end in onPermissionDenied(true). Both guide dialogs share the single
 * permissionDialog slot, so showing one closes any other, and dismissPermissionDialog clears it.
 */
package com.syralix.larkc1.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PermissionUtils
import com.syralix.application.common.R
import com.syralix.application.common.base.BaseDialog
import com.syralix.application.common.util.PermissionUtil
import com.syralix.util.LogUtil
import com.syralix.util.ProductBuildUtil

/**
 * 音频权限管理工具类
 * 用于处理录音权限与通知权限的获取逻辑
 */
object AudioPermissionHelper {
    
    private const val TAG = "AudioPermissionHelper"
    
    // 权限请求回调接口
    interface PermissionCallback {
        /**
         * Called when the permission is already held or the user grants it in the system prompt;
         * on releases below Android 13 the notification path calls it without asking.
         */
        fun onPermissionGranted()
        /**
         * isPermanentDenied is false when the system prompt was refused this time only, and true
         * once the settings-guide dialog is closed by either of its buttons.
         */
        fun onPermissionDenied(isPermanentDenied: Boolean)
        /**
         * Receives the text built in the catch blocks when setting up a request throws.
         */
        fun onPermissionError(error: String)
    }
    
    /**
     * Holds the one guide dialog currently built, for either permission; it keeps a reference to
     * the Activity that created it until dismissPermissionDialog runs or the next show replaces
     * it.
     */
    private var permissionDialog: BaseDialog? = null
    
    /**
     * 检查录音权限是否已授予
     * @return true: 已授予, false: 未授予
     */
    fun checkRecordPermission(activity: Activity): Boolean {
        // When ProductBuildUtil.isS8801Host() is true, the microphone check is skipped and
        // reported as granted, so requestRecordPermission never prompts.
        if (ProductBuildUtil.isS8801Host()) {
            return true
        }
        return ActivityCompat.checkSelfPermission(
            activity,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }
    
    /**
     * 请求录音权限
     * @param activity 当前Activity
     * @param callback 权限请求回调
     */
    fun requestRecordPermission(activity: Activity, callback: PermissionCallback) {
        LogUtil.d(TAG) { "开始请求录音权限" }
        
        // 检查是否已经有权限
        if (checkRecordPermission(activity)) {
            LogUtil.d(TAG) { "录音权限已授予" }
            callback.onPermissionGranted()
            return
        }
        
        // 使用 PermissionUtils 请求权限
        try {
            // Only exceptions thrown while building or starting the request reach the catch below;
            // the user's answer arrives through the FullCallback.
            PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(granted: MutableList<String>) {
                        LogUtil.d(TAG) { "用户同意了录音权限: $granted" }
                        callback.onPermissionGranted()
                    }
                    
                    override fun onDenied(
                        deniedForever: MutableList<String>,
                        denied: MutableList<String>
                    ) {
                        LogUtil.w(TAG) { 
                            "权限被拒绝 - 临时拒绝: $denied, 永久拒绝: $deniedForever" 
                        }
                        
                        // 如果有永久拒绝的权限，显示引导弹窗
                        if (deniedForever.isNotEmpty()) {
                            // Permanent denial takes precedence: if deniedForever has any entry,
                            // the guide dialog is shown even when denied is also non-empty. If
                            // both lists are empty, no callback method is called.
                            showPermissionDialog(activity, callback)
                        } else if (denied.isNotEmpty()) {
                            // 临时拒绝权限，关闭权限通知弹窗并回调拒绝状态
                            PermissionUtil.dismissPermissionNotifyDialog()
                            callback.onPermissionDenied(false)
                        }
                    }
                })
                .request()
        } catch (e: Exception) {
            LogUtil.e(TAG, { "请求权限时发生错误: ${e.message}" }, { e })
            callback.onPermissionError("请求权限失败: ${e.message}")
        }
    }
    
    /**
     * 显示权限请求弹窗
     */
    private fun showPermissionDialog(activity: Activity, callback: PermissionCallback) {
        // 检查Activity生命周期
        if (activity.isDestroyed || activity.isFinishing) {
            // Returning here leaves the callback uncalled, so the caller gets no result when the
            // Activity is already going away.
            return
        }
        
        // 先取消已存在的弹窗
        dismissPermissionDialog()
        
        permissionDialog = BaseDialog(activity, R.style.DefaultDialogStyle).apply {
            setTitle(activity.getString(com.syralix.larkc1.shared_resource.R.string.device_permission_request))
            setMessage(
                activity.getString(
                    com.syralix.larkc1.shared_resource.R.string.device_microphone_permission,
                    AppUtils.getAppName()
                )
            )
            setNegativeButton(activity.getString(com.syralix.larkc1.shared_resource.R.string.dialog_cancel)) {
                dismiss()
                // Cancel and go-to-settings both report a permanent denial.
                callback.onPermissionDenied(true)
            }
            // 设置确定按钮回调
            setPositiveButton(activity.getString(com.syralix.larkc1.shared_resource.R.string.device_go_setting)) {
                dismiss()
                openAppSettings(activity)
                // The callback fires right after the settings screen is launched, not when the
                // user returns. A grant made there has to be found by calling
                // checkRecordPermission again later.
                callback.onPermissionDenied(true)
            }

            // With cancelling by back press and outside touch turned off, the two buttons are the
            // way to close the dialog, and so the way the callback gets its answer.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        // 再次检查Activity状态后显示弹窗
        if (!activity.isDestroyed && !activity.isFinishing) {
            // Showing a dialog on a finishing or destroyed Activity's window fails, so the state
            // is checked again. If this check fails, the dialog stays in permissionDialog without
            // being shown.
            permissionDialog?.show()
        }
    }
    
    /**
     * 打开应用设置页面
     */
    private fun openAppSettings(activity: Activity) {
        try {
            // ACTION_APPLICATION_DETAILS_SETTINGS with a package URI opens this app's own details
            // page; FLAG_ACTIVITY_NEW_TASK lets it start as a separate task.
            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = Uri.fromParts("package", activity.packageName, null)
            }
            // If no activity handles the intent, nothing is started and nothing is logged.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, { "打开设置页面失败: ${e.message}" }, { e })
        }
    }
    
    /**
     * 清理权限弹窗
     */
    fun dismissPermissionDialog() {
        // When no dialog exists, or it is already hidden, this only resets the field to null.
        permissionDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        permissionDialog = null
    }
    
    /**
     * 检查通知权限是否已授予
     * @return true: 已授予, false: 未授予
     */
    fun checkNotificationPermission(activity: Activity): Boolean {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); on older
        // releases notifications are treated as allowed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            // Android 13 以下不需要通知权限
            true
        }
    }
    
    /**
     * 请求通知权限
     * @param activity 当前Activity
     * @param callback 权限请求回调
     */
    fun requestNotificationPermission(activity: Activity, callback: PermissionCallback) {
        LogUtil.d(TAG) { "开始请求通知权限" }
        
        // Android 13 以下不需要通知权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            LogUtil.d(TAG) { "Android 13 以下，无需请求通知权限" }
            callback.onPermissionGranted()
            return
        }
        
        // 检查是否已经有权限
        if (checkNotificationPermission(activity)) {
            LogUtil.d(TAG) { "通知权限已授予" }
            callback.onPermissionGranted()
            return
        }
        
        // 使用 PermissionUtils 请求权限
        try {
            // Mirrors the recording flow, with the same denial and error rules, but uses the
            // notification guide dialog in place of the microphone one.
            PermissionUtils.permission(Manifest.permission.POST_NOTIFICATIONS)
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(granted: MutableList<String>) {
                        LogUtil.d(TAG) { "用户同意了通知权限: $granted" }
                        callback.onPermissionGranted()
                    }
                    
                    override fun onDenied(
                        deniedForever: MutableList<String>,
                        denied: MutableList<String>
                    ) {
                        LogUtil.w(TAG) { 
                            "通知权限被拒绝 - 临时拒绝: $denied, 永久拒绝: $deniedForever" 
                        }
                        
                        // 如果有永久拒绝的权限，显示引导弹窗
                        if (deniedForever.isNotEmpty()) {
                            // Same precedence as the recording path: a permanent denial opens the
                            // guide, a temporary one reports false, and two empty lists call
                            // nothing.
                            showNotificationPermissionDialog(activity, callback)
                        } else if (denied.isNotEmpty()) {
                            // 临时拒绝权限，关闭权限通知弹窗并回调拒绝状态
                            PermissionUtil.dismissPermissionNotifyDialog()
                            callback.onPermissionDenied(false)
                        }
                    }
                })
                .request()
        } catch (e: Exception) {
            LogUtil.e(TAG, { "请求通知权限时发生错误: ${e.message}" }, { e })
            callback.onPermissionError("请求权限失败: ${e.message}")
        }
    }
    
    /**
     * 显示通知权限请求弹窗
     */
    private fun showNotificationPermissionDialog(activity: Activity, callback: PermissionCallback) {
        // 检查Activity生命周期
        if (activity.isDestroyed || activity.isFinishing) {
            // As with the microphone dialog, returning here sends no result to the callback.
            return
        }
        
        // 先取消已存在的弹窗
        dismissPermissionDialog()
        
        // This also replaces a microphone guide dialog, since both dialogs use the same field.
        permissionDialog = BaseDialog(activity, R.style.DefaultDialogStyle).apply {
            setTitle(activity.getString(com.syralix.larkc1.shared_resource.R.string.device_permission_request))
            setMessage(
                activity.getString(
                    com.syralix.larkc1.shared_resource.R.string.device_notification_permission,
                    AppUtils.getAppName()
                )
            )
            setNegativeButton(activity.getString(com.syralix.larkc1.shared_resource.R.string.dialog_cancel)) {
                dismiss()
                callback.onPermissionDenied(true)
            }
            // 设置确定按钮回调
            setPositiveButton(activity.getString(com.syralix.larkc1.shared_resource.R.string.device_go_setting)) {
                dismiss()
                openAppSettings(activity)
                // Reported as permanent right after launching settings; recheck with
                // checkNotificationPermission when the user comes back.
                callback.onPermissionDenied(true)
            }

            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        // 再次检查Activity状态后显示弹窗
        if (!activity.isDestroyed && !activity.isFinishing) {
            // Shown only if the Activity is still alive; otherwise the built dialog stays in
            // permissionDialog until the next dismissPermissionDialog.
            permissionDialog?.show()
        }
    }
}
