package com.syralix.applib.webview.delegate

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.syralix.applib.webview.R

/**
 * 文件权限被永久拒绝后的提示：说明用途，并可跳到本应用的系统设置页。
 */
class PermissionSettingsDialog(activity: Activity) {

    private val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setTitle(R.string.hlweb_permission_request_title)
        .setMessage(R.string.hlweb_permission_file_content)
        .setNegativeButton(R.string.hlweb_file_picker_cancel, null)
        .setPositiveButton(R.string.hlweb_permission_go_setting) { _, _ ->
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            runCatching { activity.startActivity(intent) }
        }
        .create()

    val isShowing: Boolean
        get() = dialog.isShowing

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
