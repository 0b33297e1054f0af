/*
 * Receives WeChat SDK callbacks for the account module. Each incoming intent, whether from
 * creation or from reuse of the running instance, goes to AccountManager.proxy.handleIntent with
 * this activity as handler, which calls back into onReq or onResp. Responses go to the proxy
 * before the activity closes itself without a transition animation, while requests just close it.
 */
package com.syralix.account.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.syralix.account.AccountManager
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    companion object {
        const val TAG = "WXEntryActivity"
    }

    private val proxy = AccountManager.proxy
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate")
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        PushAutoTrackHelper.onNewIntent(this, intent)
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent)
        // The !! throws if onNewIntent is given a null intent.
        handleIntent(intent!!)
    }

    private fun handleIntent(intent: Intent) {
        proxy.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
        finishActivity()
    }

    override fun onResp(baseResp: BaseResp) {
        proxy.onResponse(baseResp)
        // Cancellation is only logged; the proxy has already received the response.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Log.d(TAG, "onResp: user cancel");
        }
        finishActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
    }

    private fun finishActivity() {
        Log.d(TAG, "finishActivity")
        finish()
        // Passing 0 for both animations makes the activity close with no transition.
        overridePendingTransition(0, 0);
    }
}
