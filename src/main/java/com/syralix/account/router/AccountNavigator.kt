/*
 * Opens the account module's screens from any thread, with or without a caller's context. Each
 * public open method passes a destination activity and an optional intent-configuring lambda to
 * launch. launch falls back to the application context, adds FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity, and starts the activity on the main thread.
 */
package com.syralix.account.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.syralix.account.AccountManager
import com.syralix.account.ui.activity.AccountActivity
import com.syralix.account.ui.activity.LoginActivity
import com.syralix.account.ui.activity.QrCodeLoginActivity
import com.syralix.account.ui.activity.UserActivity
import com.syralix.account.ui.activity.WebViewActivity

object AccountNavigator {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun openLogin(context: Context? = null, bundle: Bundle? = null) =
        launch(context, LoginActivity::class.java) { intent ->
            bundle?.let {
                // The bundle is attached under "param" only when it is non-null.
                intent.putExtra("param", it)
            }
        }

    fun openUser(context: Context?) =
        launch(context, UserActivity::class.java)

    fun openAccount(context: Context?) = launch(context, AccountActivity::class.java)

    /**
     * Always passes a null context, so the application context is used and the new-task flag is
     * added.
     */
    fun openQrCodeLogin(qrCode: String) =
        launch(null, QrCodeLoginActivity::class.java) { intent ->
            intent.putExtra("qrCode", qrCode)
        }

    fun openWebPage(context: Context, url: String) =
        launch(context, WebViewActivity::class.java) { intent: Intent ->
            intent.putExtra("url", url)
        }

    private fun launch(
        context: Context?,
        destination: Class<out Activity>,
        configure: (Intent) -> Unit = {}
    ) {
        val run = {
            val ctx = context ?: AccountManager.application
            val intent = Intent(ctx, destination).also {
                configure.invoke(it)
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (ctx !is Activity) {
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            ctx.startActivity(intent)
        }
        // On the main thread the start happens at once; from any other thread it is posted and
        // runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.invoke()
        } else {
            mainHandler.post { run.invoke() }
        }
    }
}
