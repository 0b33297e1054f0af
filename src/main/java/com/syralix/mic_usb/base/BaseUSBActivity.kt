/*
 * Base activity for screens that depend on USBHIDService. On create it registers with EventBus and
 * binds the service, and on destroy it undoes both, closes any loading dialog and cancels pending
 * toasts. Losing the service connection finishes the activity, while a device disconnect sends the
 * user back to the main screen. Resources are scaled to a 1080-wide design, and the base context
 * is wrapped by the language helper. The loadingDialog field is shared by showLoading, hideLoading
 * and showLoadingDialog, and an optional coroutine closes the dialog after ten seconds.
 */
package com.syralix.mic_usb.base

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.IBinder
import android.os.PersistableBundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.common.base.BaseMVIActivity
import com.syralix.application.common.base.BaseViewModel
import com.syralix.application.common.base.IUiIntent
import com.syralix.application.common.widget.LoadingDialog
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.hollylanguagehelper.HollyLanguageHelper
import com.syralix.usbmic.core.USBHIDService
import com.syralix.util.LogUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseUSBActivity<Binding : ViewBinding, VM : BaseViewModel<out IUiIntent>>(
    val inflate: (LayoutInflater) -> Binding,
    shouldInitImmersiveMode: Boolean = true,
) : BaseMVIActivity<Binding, VM>(inflate, shouldInitImmersiveMode) {
    /**
     * Taken from the runtime class, so log lines name the concrete subclass rather than this base.
     */
    val TAG = this.javaClass.simpleName
    private var loadingDialog: LoadingDialog? = null
    /**
     * Handle of the pending auto-close timer. It is cancelled on every show or hide so that an old
     * timer cannot dismiss a newer dialog.
     */
    private var autoCloseJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must stay paired with unregister in onDestroy. EventBus rejects a class with no
        // @Subscribe method, which the empty onEvent below supplies.
        EventBus.getDefault().register(this)
        // BIND_AUTO_CREATE starts the service if it is not running and keeps it alive while this
        // activity stays bound.
        bindService(
            Intent(this, USBHIDService::class.java),
            mServiceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i(TAG) { "onResume: " }
    }

    override fun onStart() {
        super.onStart()
        LogUtil.i(TAG) { "onStart: " }
    }

    override fun onRestart() {
        super.onRestart()
        LogUtil.i(TAG) { "onRestart: " }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogUtil.i(TAG) { "onSaveInstanceState: " }
    }

    override fun onRestoreInstanceState(
        savedInstanceState: Bundle?,
        persistentState: PersistableBundle?,
    ) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
        LogUtil.i(TAG) { "onRestoreInstanceState: " }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtil.i(TAG) { "onNewIntent: " }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.i(TAG) { "onPause: " }
    }

    override fun onStop() {
        super.onStop()
        LogUtil.i(TAG) { "onStop: " }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.i(TAG) { "onDestroy: " }
        // Dismissed here so the dialog does not outlive its window.
        loadingDialog?.let {
            if (it.isShowing){
                it.dismiss()
            }
            loadingDialog = null
        }
        EventBus.getDefault().unregister(this)
        ToastUtils.cancel()
        // unbindService throws if the connection is not bound; the exception is swallowed so
        // teardown finishes.
        try {
            unbindService(mServiceConnection)
        } catch (e: Exception) {
        }
    }


    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(HollyLanguageHelper.attach(newBase))
    }

    override fun getResources(): Resources {
        // Applied on every call, so views measure against a 1080-unit design width whatever the
        // screen size.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applies the width adaptation after a configuration change such as rotation.
        AdaptScreenUtils.adaptWidth(super.getResources(), 1080)
    }

    /**
     * 判断某个Activity 界面是否在前台
     */
    fun isActivityOnTop(): Boolean {
        // Compares class names only, so another instance of the same activity on top also returns
        // true.
        val isOnTop = ActivityUtils.getTopActivity().javaClass.name == this.javaClass.name
        LogUtil.i(TAG) { "isActivityOnTop: $isOnTop" }
        return isOnTop
    }

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {

        }

        override fun onServiceDisconnected(name: ComponentName) {
            LogUtil.d(TAG) { "Service disconnected!!!" }
            // Without the bound service this screen cannot work, so it closes itself.
            finish()
        }
    }

    override fun onDeviceDisconnect(type: DeviceDataType) {
        // CLEAR_TOP removes every activity above an existing main activity instead of stacking a
        // new one on top.
        val target = ARouter.getInstance().build("/app/HLMainActivity")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        target.navigation()
    }

    override fun showLoading(msg: String?) {
        // The message is ignored, and notClose=true means the dialog stays until hideLoading is
        // called.
        showLoadingDialog(this, true, true)
    }

    override fun hideLoading() {
        showLoadingDialog(this, false)
    }

    /**
     * notClose null or false arms a 10000 ms auto-close, while true keeps the dialog open until a
     * call with show=false.
     */
    fun showLoadingDialog(context: Context, show: Boolean, notClose: Boolean? = null) {
        LogUtil.d(TAG) { "showLoadingDialog: show=$show, notClose=$notClose" }
        if (show) {
            autoCloseJob?.cancel()
            autoCloseJob = null
            loadingDialog?.setMessageInVisible()
            // Returning here keeps the visible dialog, and the timer cancelled above is not
            // restarted.
            if (loadingDialog?.isShowing == true) {
                return
            }
            loadingDialog = LoadingDialog(context)
            loadingDialog?.show()
            // 需要自动关闭
            if (notClose == false || notClose == null) {
                // lifecycleScope cancels this timer if the activity is destroyed first.
                autoCloseJob = lifecycleScope.launch {
                    delay(10000)
                    if (loadingDialog?.isShowing == true) {
                        loadingDialog?.dismiss()
                        loadingDialog = null
                        autoCloseJob = null
                    }
                }
            }
        } else {
            autoCloseJob?.cancel()
            autoCloseJob = null
            loadingDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
                loadingDialog = null
            }
        }
    }

    /**
     * Gives EventBus a subscriber method for this class; subclasses add their own handlers.
     */
    @Subscribe
    fun onEvent(event: String) {

    }
}
