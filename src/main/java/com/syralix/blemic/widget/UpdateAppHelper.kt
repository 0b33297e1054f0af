/*
 * Checks for an app update through HUpdater and shows an UpdateDialog, or a toast, on the UI
 * thread with the result. Automatic checks are throttled to one per day using a timestamp stored
 * whenever the dialog is shown. The dialog is created once and reused. Its OK button opens a
 * download page in a browser, cancel dismisses it, and the exit action finishes all activities.
 * onDestory dismisses the dialog if it is showing.
 */
package com.syralix.blemic.widget

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.syralix.application.common.about.AppUpdateStatus
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.SPUtils
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.larkc1.shared_resource.R

class UpdateAppHelper(val activity: Activity, val mUpdater: HUpdater) {

    private var updateDialog: UpdateDialog? = null

    fun checkUpdate(isAutoCheck: Boolean, hasDev: Boolean) {
        // True when more than 24 hours have passed since the stored time; the default of 0 means
        // the first check always runs.
        val isNeedAutoCheckUpdate = (System.currentTimeMillis() -
                SPUtils.instance.getLong(APP_UPDATE_DIALOG_RESULT, 0) > ONE_DAYS_TIME)

        // Manual checks ignore the throttle.
        if (isAutoCheck && !isNeedAutoCheckUpdate) return
        mUpdater.checkAppUpdate({ appUpdateState, iUpdater ->
            ThreadUtils.runOnUiThread {
                when (appUpdateState) {
                    AppUpdateStatus.APP_UPDATE_NEED -> {
                        val msg = iUpdater?.packageDescription
                        val dialog = getUpdateDialog()
                        dialog.setUpdateTip(msg)
                        // Elvis binds tighter than ==, so a null updater or upgrade type is
                        // compared as 0.
                        val isForceUpdate = iUpdater?.upgradeType ?: 0 == DeviceConnectVariable.UpgradeType.FORCE.type
                        dialog.isForceUpdate(isForceUpdate)
                        // The time is recorded only when the dialog really appears, so the daily
                        // throttle counts from the last shown prompt.
                        if (dialog.tryShow())
                            SPUtils.getInstance("").put(APP_UPDATE_DIALOG_RESULT, System.currentTimeMillis())
                    }

                    AppUpdateStatus.APP_UPDATE_NET_ERROR -> {
                        AcToastUtils.showShortToast(
                            activity.resources.getString(R.string.network_is_error_not_update)
                        )
                    }
                    else -> {
                        // Only a manual check reports that the app is up to date; an automatic
                        // check stays silent.
                        if (!isAutoCheck)
                            AcToastUtils.showShortToast(
                                activity.resources.getString(R.string.version_is_latest)
                            )
                    }
                }
            }
        }, hasDev)
    }

    fun getUpdateDialog(): UpdateDialog {
        if (updateDialog == null)
            updateDialog = UpdateDialog(activity)
        // Reassigned on every call, replacing any earlier listener on the same dialog.
        updateDialog?.setOnClickListener(object : UpdateDialog.OnClickListener {
            override fun OnOkClick() {
                val intent = Intent("android.intent.action.VIEW")
                //下载apk地址
                val url = "https://updates-b.example/download/application/index.html"
                intent.data = Uri.parse(url)
                activity.startActivity(intent)
            }

            override fun OnCancleClick() {
                updateDialog?.dismiss()
            }

            override fun OnOutAppClick() {
                ActivityUtils.finishAllActivities()
            }
        })

        return updateDialog!!
    }

    fun onDestory() {
        // Dismisses only a dialog that is showing.
        if (updateDialog?.isShowing == true) {
            updateDialog?.dismiss()
        }
    }

    companion object {
        /**
         * One day in milliseconds, 86,400,000.
         */
        const val ONE_DAYS_TIME = 1000 * 60 * 60 * 24L
        const val APP_UPDATE_DIALOG_RESULT = "app_update_dialog_result"

        const val URL_LARK_SOUND_UPATE =
            "https://updates-a.example/download/application/index.html"

        const val URL_MOMA_SOUND_UPATE =
            "https://updates-b.example/download/application/index.html"
    }
}
