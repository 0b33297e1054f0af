/*
 * Stores and reads boolean flags in the default SPUtils preferences, keyed by a type string such
 * as the three tip constants below. A key that was never saved reads as false.
 */
package com.syralix.account.utils

import com.blankj.utilcode.util.SPUtils

object AcPermissionUtils {
    const val PERMISSION_DIALOG_STORAGE_TIP = "permission_dialog_storage_tip"

    const val PERMISSION_DIALOG_CAMERA_TIP = "permission_dialog_camera_tip"
    const val PERMISSION_DIALOG_STORAGE_FEEDBACK_TIP = "permission_dialog_storage_feedback_tip"
    fun saveShowPermissionDialog(type: String?, isShow: Boolean) {
        SPUtils.getInstance().put(type!!, isShow)
    }

    fun isShowPermissionsDialog(type: String?): Boolean {
        return SPUtils.getInstance().getBoolean(type!!, false)
    }
}
