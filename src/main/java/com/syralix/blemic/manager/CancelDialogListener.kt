/*
 * Handles a cancelled dialog: when the current upgrade type is the advised one, it stores the
 * cancel time in shared preferences, then triggers back navigation if the context is an Activity.
 */
package com.syralix.blemic.manager

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import com.syralix.application.common.util.SPUtils
import com.syralix.blemic.device.DeviceConnectVariable

private class CancelDialogListener(private val context: Context) : DialogInterface.OnCancelListener {
    override fun onCancel(di: DialogInterface) {
        if (DeviceDataManager.upgradeType == DeviceConnectVariable.UpgradeType.ADVISED.type) {
            //建议升级时记录取消的时间
            SPUtils.getInstance("").put("advised_dialog_result", System.currentTimeMillis())
        }
        (context as? Activity)?.onBackPressed()
    }
}
