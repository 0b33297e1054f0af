/*
 * Checks the camera permission for a web page request and reports the outcome through
 * PermissionCallback. If the permission is already granted, it answers at once; otherwise it asks
 * the system through PermissionUtils. On any denial, it shows a non-cancellable dialog that offers
 * either cancel or a jump to the app's settings screen. The dialog is held in this object's single
 * field, so a new one replaces the old and dismissPermissionDialog() can close it from outside.
 */
package com.syralix.larkc1.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PermissionUtils
import com.syralix.application.common.R
import com.syralix.application.common.base.BaseDialog
import com.syralix.util.LogUtil
import com.syralix.larkc1.shared_resource.R as SharedR

/**
 * H5 相机权限请求帮助类
 *
 * 用于处理 H5 请求相机权限时的权限检查和弹窗逻辑
 */
object H5CameraPermissionHelper {

    private const val TAG = "H5CameraPermissionHelper"
    // 权限弹窗
    private var permissionDialog: BaseDialog? = null

    /**
     * 相机权限请求回调
     */
    interface PermissionCallback {
        /**
         * 权限已授予
         */
        fun onPermissionGranted()

        /**
         * 权限被拒绝
         */
        fun onPermissionDenied()
    }

    /**
     * 请求相机权限
     *
     * @param activity Activity 上下文
     * @param callback 权限请求回调
     */
    fun requestCameraPermission(activity: Activity, callback: PermissionCallback) {
        // 1. 检查权限是否已授予
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            // 权限已授予，直接返回
            callback.onPermissionGranted()
            return
        }

        // 2. 权限未授予，请求权限
        PermissionUtils.permission(Manifest.permission.CAMERA)
            .callback(object : PermissionUtils.FullCallback {
                // Reports the grant straight to the caller, with no dialog.
                override fun onGranted(granted: MutableList<String>) {
                    callback.onPermissionGranted()
                }

                // Temporary and permanent denials are treated the same way: both lead to the
                // settings dialog.
                override fun onDenied(
                    deniedForever: MutableList<String>,
                    denied: MutableList<String>
                ) {
                    LogUtil.w(TAG) { "相机权限申请失败: denied=$denied, deniedForever=$deniedForever" }
                    showPermissionDialog(activity, callback)
                }
            })
            .request()
    }

    /**
     * 关闭权限弹窗
     */
    fun dismissPermissionDialog() {
        // This can be called when no dialog exists, and it clears the field either way.
        if (permissionDialog?.isShowing == true) {
            permissionDialog?.dismiss()
        }
        permissionDialog = null
    }

    /**
     * 显示权限申请弹窗
     *
     * @param activity Activity 上下文
     * @param callback 权限请求回调
     */
    private fun showPermissionDialog(activity: Activity, callback: PermissionCallback) {

        // The system request may return after the activity is gone, so denial is reported instead
        // of attaching a dialog to a dead window.
        if (activity.isDestroyed || activity.isFinishing) {
            callback.onPermissionDenied()
            return
        }

        // Closes any earlier dialog, so that at most one is held and shown.
        dismissPermissionDialog()

        permissionDialog = BaseDialog(activity, R.style.DefaultDialogStyle).apply {
            setTitle(activity.getString(SharedR.string.device_permission_request))
            // The message resource is formatted with the app's name.
            setMessage(activity.getString(SharedR.string.device_camera_permission, AppUtils.getAppName()))
            setNegativeButton(activity.getString(SharedR.string.dialog_cancel)) {
                dismiss()
                callback.onPermissionDenied()
            }
            setPositiveButton(activity.getString(SharedR.string.device_go_setting)) {
                dismiss()
                // 前往应用设置页面
                openAppSettings(activity)
                // Denial is reported at once even when the user goes to settings, so a grant made
                // there is not reported by this helper.
                callback.onPermissionDenied()
            }
            // Back and outside taps cannot close the dialog, so the user has to pick one of the
            // two buttons, each of which calls back.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }

        // The activity is checked again just before show(), since it may have started finishing
        // while the dialog was being built.
        if (!activity.isDestroyed && !activity.isFinishing) {
            permissionDialog?.show()
        }
    }

    /**
     * 打开应用设置页面
     *
     * @param activity Activity 上下文
     */
    private fun openAppSettings(activity: Activity) {
        runCatching {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // The flag lets the settings screen start as its own task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = Uri.fromParts("package", activity.packageName, null)
            }
            // The resolve check skips startActivity when nothing handles the intent, and
            // runCatching only logs other failures.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            }
        }.onFailure { e ->
            LogUtil.e(TAG, { "打开设置页面失败: ${e.message}" }, { e })
        }
    }
}
