/*
 * Shows the About screen: a title bar whose back action closes it, privacy policy and user
 * agreement entries shown only when Util.isOverseas() is false, the installed version label, and a
 * manual update check. Tapping the version item shows a loading dialog, reports an analytics event
 * and asks HUpdater for the latest release. The result is handled on the main thread. When an
 * update is needed, the connected HlDevice product decides between an UpgradePromptDialog for
 * C6201 products and the shared UpdateDialog. Both confirm buttons open the same download page,
 * and a forced update can only be escaped by finishing every activity.
 */
package com.syralix.larkc1.ui.me

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.syralix.application.common.about.AppUpdateStatus
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.common.util.Utils
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.report.HAnalyticsReportUtils
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.application.httpcommon.utils.Util
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.manager.DeviceDataManager
import com.syralix.blemic.widget.UpdateDialog
import com.syralix.dialog.ui.LoadingDialog
import com.syralix.larkc1.databinding.ActivityAboutAppBinding
import com.syralix.larkc1.shared_resource.R
import com.syralix.larkc1.widget.PrivateProtocolJump
import com.syralix.sound.ui_component.dialog.UpgradePromptDialog
import com.syralix.usbmic.base.BaseActivity
import com.syralix.util.LogUtil

class AboutAppActivity : BaseActivity<ActivityAboutAppBinding>(ActivityAboutAppBinding::inflate) {
    private var updateDialog: UpdateDialog? = null
    private var c6201UpdateDialog: UpgradePromptDialog? = null

    /**
     * Built on first use, so the dialog is only created once an update check starts.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this, R.string.loading, true, com.syralix.dialog.R.style.dialogFullScreen) }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
    }

    override fun initObserver() {

    }

    override fun initData() {

    }

    override fun initView() {
        LogUtil.i(TAG) { "initView" }
        binding.titleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(titleBar: TitleBar) {
                super.onLeftClick(titleBar)
                finish()
            }
        })

        //隐私政策
        binding.itemPrivacyPolicy.visibility = DeviceDataManager.getVisibilityByBoolean(!Util.isOverseas())
        binding.itemPrivacyPolicy.setOnClickListener {
            PrivateProtocolJump.gotoPrivatePolicy()
        }

        //用户协议
        binding.itemAgreement.visibility = DeviceDataManager.getVisibilityByBoolean(!Util.isOverseas())
        binding.itemAgreement.setOnClickListener {
            PrivateProtocolJump.gotoUserAgreement()
        }

        //app 本地版本
        if (!TextUtils.isEmpty(appVersionName)) {
            // appVersionName returns an empty string when the package lookup throws, and in that
            // case the label keeps its layout text.
            binding.tvVersion.text = "V$appVersionName"
        }

        //检查APP最新版本
        val instance = HUpdater()
        binding.itemAppVersion.setOnClickListener {
            loadingDialog.show()
            HAnalyticsReportUtils.instance?.report("APP_upgrade")
            instance.checkAppUpdate({ status, bean ->
                ThreadUtils.runOnUiThread {
                    loadingDialog.dismiss()
                    when (status) {
                        AppUpdateStatus.APP_UPDATE_NEED -> {
                            val upgradeDescr = bean?.packageDescription
                            // A null bean gives a null description and type 0. The update counts
                            // as forced only when the type equals
                            // DeviceConnectVariable.UpgradeType.FORCE.type.
                            val upgradeType = bean?.upgradeType ?: 0
                            val isForceUpdate = upgradeType == DeviceConnectVariable.UpgradeType.FORCE.type
                            if (isC6201Product()) {
                                showC6201UpdateDialog(upgradeDescr, isForceUpdate)
                            } else {
                                getUpdateDialog().setUpdateTip(upgradeDescr)
                                getUpdateDialog().isForceUpdate(isForceUpdate)
                                getUpdateDialog().tryShow()
                            }
                        }

                        AppUpdateStatus.APP_UPDATE_NET_ERROR -> {
                            AcToastUtils.showShortToast(resources.getString(R.string.network_is_error_not_update))
                        }

                        else -> {
                            // Any status other than needing an update or a network error is
                            // reported as already being the latest version.
                            AcToastUtils.showShortToast(resources.getString(R.string.version_is_latest))
                        }
                    }
                }
            }, false)
        }
    }

    /**
     * Creates the dialog once and keeps it, but attaches a fresh listener on every call. OK opens
     * the download page without dismissing the dialog, cancel dismisses it, and the exit action
     * finishes all activities.
     */
    fun getUpdateDialog(): UpdateDialog {
        if (updateDialog == null) {
            updateDialog = UpdateDialog(this)
        }
        updateDialog?.setOnClickListener(object : UpdateDialog.OnClickListener {
            override fun OnOkClick() {
                openAppDownloadPage()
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

    private fun showC6201UpdateDialog(upgradeDescr: String?, isForceUpdate: Boolean) {
        // Ignores the request while an earlier prompt is still showing, so repeated taps do not
        // stack dialogs.
        if (c6201UpdateDialog?.isShowing == true) return
        val dialog = UpgradePromptDialog(this)
        c6201UpdateDialog = dialog
        dialog.setDialogTitle(getString(R.string.title_app_update))
        dialog.setPackageDescription(upgradeDescr)
        // For a forced update the negative button becomes an exit that finishes all activities
        // instead of closing the prompt.
        dialog.setNegativeButton(getString(if (isForceUpdate) R.string.common_exit_use else R.string.dialog_no_need)) {
            if (isForceUpdate) {
                ActivityUtils.finishAllActivities()
            } else {
                dialog.dismiss()
            }
        }
        dialog.setPositiveButton(getString(R.string.update)) {
            openAppDownloadPage()
            // A forced prompt stays open after the download page is opened, so the user still sees
            // it on returning to the app.
            if (!isForceUpdate) {
                dialog.dismiss()
            }
        }
        // Clears the field only if it still points at this dialog, so a late dismissal of an older
        // prompt cannot drop the reference to a newer one.
        dialog.setOnDismissListener {
            if (c6201UpdateDialog === dialog) {
                c6201UpdateDialog = null
            }
        }
        // If tryShow reports failure, the reference is dropped so that the next tap can build a
        // new prompt.
        if (!dialog.tryShow()) {
            c6201UpdateDialog = null
        }
    }

    private fun isC6201Product(): Boolean {
        // True when the current HlDevice.productId is either a C6201 home product or a C6201
        // upgrade product.
        return ServiceManager.c6201().isHomeProduct(HlDevice.productId) || ServiceManager.c6201().isUpgradeProduct(HlDevice.productId)
    }

    private fun openAppDownloadPage() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(URL_MOMA_SOUND_UPATE))
        startActivity(intent)
    }

    private val appVersionName: String
        get() {
            // Reads versionName through the context returned by Utils. Any exception is printed
            // and turns into an empty string.
            return try {
                val packageInfo = Utils.getContext()?.packageName?.let {
                    Utils.getContext()!!.packageManager.getPackageInfo(
                        it, 0
                    )
                }
                packageInfo?.versionName.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

    companion object {
        const val URL_MOMA_SOUND_UPATE = "https://downloads-two.example/download/application/sound/index.html"
        const val URL_LARK_SOUND_UPATE = "https://downloads-one.example/download/application/sound/index.html"
        private const val TAG = "AboutAppActivity"
        /**
         * A null context is ignored silently. Otherwise this screen is started with a plain
         * explicit intent.
         */
        fun go(context: Context?) {
            if (context == null) {
                return
            }
            context.startActivity(Intent(context, AboutAppActivity::class.java))
        }
    }
}
