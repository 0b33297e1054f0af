/*
 * Checks and requests the microphone and notification runtime permissions for an Activity and
 * reports each outcome through PermissionCallback. Each request method reports granted at once
 * when the permission is already held, or when it is not needed: on the S8801 host for recording,
 * and below Android 13 for notifications. Otherwise it asks through PermissionUtils. A permanent
 * denial opens a guide dialog that leads to the system settings page. A temporary denial closes
 * PermissionUtil's notify dialog and reports a non-permanent denial. Both guide dialogs share the
 * single permissionDialog field, so showing one first dismisses any dialog already open.
 */
package com.syralix.larkc1.c6201.util

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PermissionUtils
import com.syralix.application.common.R
import com.syralix.application.common.base.BaseDialog
import com.syralix.application.common.util.PermissionUtil
import com.syralix.larkc1.shared_resource.R as SharedR
import com.syralix.util.LogUtil
import com.syralix.util.ProductBuildUtil

/**
 * 音频相关权限帮助工具类
 * 提供录音、通知等权限的统一管理
 */
object AudioPermissionHelper {
    
    private const val TAG = "AudioPermissionHelper"
    
    /**
     * Holds at most one guide dialog, shared by the microphone and notification flows; it is
     * replaced each time a dialog is built and cleared only by dismissPermissionDialog.
     */
    private var permissionDialog: BaseDialog? = null
    
    /**
     * 权限回调接口
     */
    interface PermissionCallback {
        /**
         * 权限授予成功
         */
        fun onPermissionGranted()
        
        /**
         * 权限被拒绝
         * @param isPermanentDenied 是否永久拒绝
         */
        fun onPermissionDenied(isPermanentDenied: Boolean)
        
        /**
         * 权限检查或请求过程中发生错误
         * @param error 错误信息
         */
        fun onPermissionError(error: String)
    }
    
    /**
     * 检查录音权限是否已授予
     * @param activity Activity 上下文（用于检查权限）
     * @return true 表示已授予，false 表示未授予
     */
    fun checkRecordPermission(activity: Activity): Boolean {
        // S8801 主机不申请录音权限，直接视为已授予
        if (ProductBuildUtil.isS8801Host()) {
            // The real permission state is never queried here, so requestRecordPermission reports
            // granted without showing any system prompt.
            return true
        }
        return ActivityCompat.checkSelfPermission(
            activity,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }
    
    /**
     * 请求录音权限
     * 如果权限已授予，直接回调成功
     * 如果权限未授予，请求权限
     * 如果权限被永久拒绝，显示弹窗引导用户去设置页面
     * 
     * @param activity Activity 上下文（用于检查和请求权限）
     * @param callback 权限回调
     */
    fun requestRecordPermission(activity: Activity, callback: PermissionCallback) {
        LogUtil.d(TAG) { "开始请求录音权限" }
        
        // An already granted permission reports success before any request object is built, so no
        // dialog can appear in this case.
        if (checkRecordPermission(activity)) {
            LogUtil.d(TAG) { "录音权限已授予" }
            callback.onPermissionGranted()
            return
        }
        
        try {
            // Exceptions thrown while building or starting this request go to onPermissionError
            // instead of to either grant or deny callback.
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
                        LogUtil.w(TAG) { "权限被拒绝 - 临时拒绝: $denied, 永久拒绝: $deniedForever" }
                        
                        when {
                            // The permanent branch is tested first, so when both lists hold
                            // entries the guide dialog wins and onPermissionDenied(false) is not
                            // called; when both lists are empty no callback fires at all.
                            deniedForever.isNotEmpty() -> {
                                // 永久拒绝，显示弹窗引导去设置页面
                                showPermissionDialog(activity, callback)
                            }
                            denied.isNotEmpty() -> {
                                // 临时拒绝，关闭提示弹窗并回调
                                PermissionUtil.dismissPermissionNotifyDialog()
                                // Reports false, meaning the user can still be prompted again
                                // later.
                                callback.onPermissionDenied(false)
                            }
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
     * 显示权限引导弹窗
     * 引导用户去系统设置页面开启权限
     */
    private fun showPermissionDialog(activity: Activity, callback: PermissionCallback) {
        // 检查 Activity 是否有效
        if (activity.isDestroyed || activity.isFinishing) {
            // Returning here leaves the callback uncalled, so a request made from a finishing
            // Activity ends with no result.
            return
        }
        
        // 关闭之前的弹窗
        dismissPermissionDialog()
        
        // The message string is formatted with the app name from AppUtils. Both buttons report
        // onPermissionDenied(true). The positive button does so right after starting the settings
        // screen, before the user can change anything there, so the caller learns of a later grant
        // only by checking again.
        permissionDialog = BaseDialog(activity, R.style.DefaultDialogStyle).apply {
            setTitle(activity.getString(SharedR.string.device_permission_request))
            setMessage(
                activity.getString(
                    SharedR.string.device_microphone_permission,
                    AppUtils.getAppName()
                )
            )
            setNegativeButton(activity.getString(SharedR.string.dialog_cancel)) {
                dismiss()
                callback.onPermissionDenied(true)
            }
            setPositiveButton(activity.getString(SharedR.string.device_go_setting)) {
                dismiss()
                openAppSettings(activity)
                callback.onPermissionDenied(true)
            }
            // With back and outside taps disabled, a button press is the only way this dialog
            // reports a result. Closing it through dismissPermissionDialog reports nothing.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        
        // 显示弹窗前再次检查 Activity 状态
        if (!activity.isDestroyed && !activity.isFinishing) {
            // The Activity state is checked again because the dialog was built in between; if it
            // began finishing, the dialog is kept in the field but never shown.
            permissionDialog?.show()
        }
    }
    
    /**
     * 打开应用设置页面
     */
    private fun openAppSettings(activity: Activity) {
        try {
            // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The package URI points the details screen at this app, for example
                // package:<packageName>.
                data = Uri.fromParts("package", activity.packageName, null)
                // If no Activity can handle the intent, nothing is started and nothing is logged
                // or reported.
                if (resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(this)
                }
            }
        } catch (e: Exception) {
            LogUtil.e(TAG, { "打开设置页面失败: ${e.message}" }, { e })
        }
    }
    
    /**
     * 关闭权限弹窗
     */
    fun dismissPermissionDialog() {
        // Does nothing when no dialog exists. It only dismisses a dialog that is showing, and it
        // always clears the field, so a built but never shown dialog is dropped too.
        permissionDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        permissionDialog = null
    }

    /**
     * 检查通知权限是否已授予
     * Android 13+ 需要 POST_NOTIFICATIONS 权限
     *
     * @param activity Activity 上下文（用于检查权限）
     * @return true 表示已授予，false 表示未授予
     */
    fun checkNotificationPermission(activity: Activity): Boolean {
        // TIRAMISU is API 33, the first level where POST_NOTIFICATIONS is a runtime permission;
        // lower levels return true without any lookup.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            // Android 13 以下，通知权限默认授予
            true
        }
    }

    /**
     * 请求通知权限
     * Android 13+ 需要动态请求 POST_NOTIFICATIONS 权限
     * Android 13 以下，通知权限默认授予
     *
     * @param activity Activity 上下文（用于检查和请求权限）
     * @param callback 权限回调
     */
    fun requestNotificationPermission(activity: Activity, callback: PermissionCallback) {
        LogUtil.d(TAG) { "开始请求通知权限" }

        // Android 13 以下，通知权限默认授予
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            LogUtil.d(TAG) { "Android 13 以下，无需请求通知权限" }
            callback.onPermissionGranted()
            return
        }

        if (checkNotificationPermission(activity)) {
            LogUtil.d(TAG) { "通知权限已授予" }
            callback.onPermissionGranted()
            return
        }

        try {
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
                        LogUtil.w(TAG) { "通知权限被拒绝 - 临时拒绝: $denied, 永久拒绝: $deniedForever" }

                        when {
                            // Same precedence as the microphone flow: a permanent denial takes the
                            // dialog path even if temporary denials are also listed.
                            deniedForever.isNotEmpty() -> {
                                // 永久拒绝，显示弹窗引导去设置页面
                                showNotificationPermissionDialog(activity, callback)
                            }
                            denied.isNotEmpty() -> {
                                // 临时拒绝，关闭提示弹窗并回调
                                PermissionUtil.dismissPermissionNotifyDialog()
                                callback.onPermissionDenied(false)
                            }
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
     * 显示通知权限引导弹窗
     * 引导用户去系统设置页面开启权限
     */
    private fun showNotificationPermissionDialog(activity: Activity, callback: PermissionCallback) {
        // 检查 Activity 是否有效
        if (activity.isDestroyed || activity.isFinishing) {
            return
        }

        // 关闭之前的弹窗
        dismissPermissionDialog()

        // The same dialog as the microphone flow, except for the notification message. It reuses
        // permissionDialog, so it replaces a microphone dialog that is still open.
        permissionDialog = BaseDialog(activity, R.style.DefaultDialogStyle).apply {
            setTitle(activity.getString(SharedR.string.device_permission_request))
            setMessage(
                activity.getString(
                    SharedR.string.device_notification_permission,
                    AppUtils.getAppName()
                )
            )
            setNegativeButton(activity.getString(SharedR.string.dialog_cancel)) {
                dismiss()
                callback.onPermissionDenied(true)
            }
            setPositiveButton(activity.getString(SharedR.string.device_go_setting)) {
                dismiss()
                openAppSettings(activity)
                callback.onPermissionDenied(true)
            }
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        // 显示弹窗前再次检查 Activity 状态
        if (!activity.isDestroyed && !activity.isFinishing) {
            permissionDialog?.show()
        }
    }

}
