/*
 * Records per-permission flags and user answers in SPUtils under the string keys below, and shows
 * two kinds of explanatory dialog. TIP keys hold "already shown" booleans and also select the
 * title, message and icon for the PermissionNotifyDialog. RESULT keys hold NotifyResult integers.
 * At most one PermissionNotifyDialog is tracked at a time, and showing another replaces it. The
 * callback overload builds a separate BaseDialog on each call and stores its answer under the
 * recording result key.
 */
package com.syralix.application.common.util

import android.content.Context
import com.syralix.application.common.base.BaseDialog
import com.syralix.application.common.widget.PermissionNotifyDialog
import com.syralix.larkc1.shared_resource.R
import com.syralix.util.LogUtil
import kotlin.jvm.JvmStatic

object PermissionUtil {

    const val TAG = "PermissionUtils"

    /**
     * Only LOCATION_TIP and RECORDING_TIP have entries in the three resource maps. getValue throws
     * NoSuchElementException for any other key passed to showPermissionNotifyDialog.
     */
    const val PERMISSION_NOTIFY_LOCATION_TIP = "permission_notify_location_tip"

    const val PERMISSION_NOTIFY_RECORDING_TIP = "permission_notify_recording_tip"

    const val PERMISSION_NOTIFY_BLUETOOTH_TIP = "permission_notify_bluetooth_tip"

    const val PERMISSION_NOTIFY_LOCATION_RESULT = "permission_notify_location_result"

    const val PERMISSION_NOTIFY_RECORDING_RESULT = "permission_notify_recording_result"

    const val PERMISSION_NOTIFY_BLUETOOTH_RESULT = "permission_notify_bluetooth_result"

    /**
     * The dialog currently shown by showPermissionNotifyDialog(context, permission), or null once
     * dismissed.
     */
    private var permissionNotifyDialog: PermissionNotifyDialog? = null

    /**
     * The three maps must hold the same keys, since showPermissionNotifyDialog reads all three
     * with getValue.
     */
    private val permissionNotifyTitle: MutableMap<String, Int> = mutableMapOf(
        PERMISSION_NOTIFY_LOCATION_TIP to R.string.device_permission_request,
        PERMISSION_NOTIFY_RECORDING_TIP to R.string.permission_microphone_title
    )
    private val permissionNotifyContent: MutableMap<String, Int> = mutableMapOf(
        PERMISSION_NOTIFY_LOCATION_TIP to R.string.permission_notify_location,
        PERMISSION_NOTIFY_RECORDING_TIP to R.string.permission_notify_microphone
    )

    private val permissionNotifyImgIcon = mutableMapOf<String, Int>(
        PermissionUtil.PERMISSION_NOTIFY_LOCATION_TIP to com.syralix.application.common.R.drawable.ic_permission_location,
        PermissionUtil.PERMISSION_NOTIFY_RECORDING_TIP to com.syralix.application.common.R.drawable.ic_permission_microphone
    )

    @JvmStatic
    fun saveShowPermissionNotifyDialog(type: String, hasShow: Boolean) {
        SPUtils.getInstance("").put(type, hasShow);
    }

    @JvmStatic
    fun hasShowPermissionNotifyDialog(type: String): Boolean {
        // A type that was never saved reads as false.
        return SPUtils.getInstance("").getBoolean(type, false)
    }

    @JvmStatic
    fun setPermissionNotifyResult(type: String, result: Int) {
        SPUtils.getInstance("").put(type, result);
        LogUtil.i(TAG) { "setPermissionNotifyResult: type: $type, result: $result" }
    }

    @JvmStatic
    fun getPermissionNotifyResult(type: String): Int {
        // A type that was never set reads as NOT_SELECTED, which is 2.
        return SPUtils.getInstance("").getInt(type, NotifyResult.NOT_SELECTED.value)
    }

    /**
     * value is the integer that is stored and passed to callbacks; for example, REFUSE is stored
     * as 1.
     */
    enum class NotifyResult(val value: Int) {
        AGREE(0),
        REFUSE(1),
        NOT_SELECTED(2),
    }

    @JvmStatic
    fun showPermissionNotifyDialog(context: Context, permission: String) {
        // Any open dialog is dismissed and nulled first, so the check below always passes and a
        // fresh dialog is built for the new context.
        if (null != permissionNotifyDialog) {
            dismissPermissionNotifyDialog()
        }
        if (null == permissionNotifyDialog) {
            permissionNotifyDialog = PermissionNotifyDialog(context)
            permissionNotifyDialog?.setTitle(context.getString(permissionNotifyTitle.getValue(permission)))
            permissionNotifyDialog?.setMessage(context.getString(permissionNotifyContent.getValue(permission)))
            permissionNotifyDialog?.setImgIcon(permissionNotifyImgIcon.getValue(permission))
            permissionNotifyDialog?.show()
            // Marked as shown as soon as the dialog opens, whatever the user then does with it.
            saveShowPermissionNotifyDialog(permission, true)
        }
    }

    @JvmStatic
    fun dismissPermissionNotifyDialog() {
        permissionNotifyDialog?.dismiss()
        // Nulled so that the next show builds a new dialog instead of reusing a dismissed one.
        permissionNotifyDialog = null;
    }


    /**
     * Title, message and storage key are fixed: the device permission title, the microphone text
     * and PERMISSION_NOTIFY_RECORDING_RESULT.
     */
    @JvmStatic
    fun showPermissionNotifyDialog(
        context: Context,
        permission: String?,
        callback: PermissionNotifyCallback?,
    ) {
        // A new dialog on every call, not held in permissionNotifyDialog, so
        // dismissPermissionNotifyDialog does not close it.
        var dialog: BaseDialog = BaseDialog(context)
        dialog.setTitle(context.getString(R.string.device_permission_request))
        dialog.setMessage(context.getString(R.string.permission_notify_microphone))
        // Refusal stores 1 before calling back with (false, 1), and the dialog closes last.
        // Agreement likewise stores 0 and then calls back with (true, 0).
        dialog.setNegativeButton((context.getString(R.string.permission_notify_refuse))) {
            setPermissionNotifyResult(
                PERMISSION_NOTIFY_RECORDING_RESULT,
                NotifyResult.REFUSE.value
            )
            callback?.onResult(false, NotifyResult.REFUSE.value)
            dialog.dismiss()
        }
        dialog.setPositiveButton(context.getString(R.string.agree)) {
            setPermissionNotifyResult(PERMISSION_NOTIFY_RECORDING_RESULT, NotifyResult.AGREE.value)
            callback?.onResult(true, NotifyResult.AGREE.value)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * isGranted is true only for AGREE; resultCode carries the NotifyResult value.
     */
    interface PermissionNotifyCallback {
        fun onResult(isGranted: Boolean, resultCode: Int)
    }
}
