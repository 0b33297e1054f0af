/*
 * Runs WeChat OAuth for both login and account binding. On construction it creates an IWXAPI for
 * the configured app id and registers it, then registers it again each time WeChat sends its
 * refresh broadcast. requestLogin and requestBind send a SendAuth request tagged with a distinct
 * state string. handleIntent passes an incoming intent and handler to the SDK, and onResponse
 * sends a successful reply, by its state, to snackLogin or snackBind. Those two call the account
 * proxy on an IO coroutine, then switch to the main thread to post EventBus events, navigate or
 * report errors. Failures reach AccountManager.notifyLoginResult only when loginFrom is
 * FROM_NUMBER_AUTH.
 */
package com.syralix.account.wechat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.syralix.account.AccountManager
import com.syralix.account.R
import com.syralix.account.base.application
import com.syralix.account.base.options
import com.syralix.account.base.resource
import com.syralix.account.base.runOnIO
import com.syralix.account.data.AccountEvent
import com.syralix.account.enums.LoginFrom
import com.syralix.account.manager.AccountManagerProxy
import com.syralix.account.manager.IWxAuth
import com.syralix.account.repo.data.login.BindWeChatRequest
import com.syralix.account.repo.data.login.SnackAccount
import com.syralix.account.repo.data.login.SnackAccountRequest
import com.syralix.account.repo.data.login.SnackAccountResponse
import com.syralix.account.router.AccountNavigator
import com.syralix.account.ui.error.ErrorArbiters
import com.syralix.account.utils.AcToastUtils
import com.syralix.account.utils.DataCollectUtils
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class WxAuthApi : IWxAuth {

    /**
     * Assigned once in regToWx during init and read again by the refresh receiver, so every
     * request after construction uses the same SDK instance.
     */
    private var wxApi: IWXAPI? = null

    init {
        regToWx()
    }

    /**
     * Registration is done now and again on every ACTION_REFRESH_WXAPP broadcast, so the app id
     * stays registered after the WeChat app refreshes.
     */
    private fun regToWx() {
        val appId = options.weChatAppId
        // 注册微信登录api
        ActivityUtils.getTopActivity()
        wxApi = WXAPIFactory.createWXAPI(application, appId, true)
        wxApi!!.registerApp(appId)

        val filter = IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP)
        // From API 33 the overload taking an export flag is used, and RECEIVER_EXPORTED lets a
        // broadcast sent by another app reach this receiver; older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Reports the broadcast to the Sensors Analytics tracker before
                    // re-registering.
                    PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                    wxApi?.registerApp(appId)
                }
            }, filter, Context.RECEIVER_EXPORTED)
        } else {
            application.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                    wxApi?.registerApp(appId)
                }
            }, filter)
        }
    }

    /**
     * The login count is recorded before the install check, so attempts made without WeChat
     * installed are counted too.
     */
    fun requestLogin() {
        DataCollectUtils.weChatLoginCount()
        wxApi?.let {
            if (!it.isWXAppInstalled) {
                AcToastUtils.showShortToast(resource.getString(R.string.ac_uninstall_app, resource.getString(R.string.ac_wechat)))
                // Only the number-auth flow is told of the missing app; other entry points see
                // just the toast.
                if (AccountManagerProxy.loginFrom === LoginFrom.FROM_NUMBER_AUTH) {
                    AccountManager.notifyLoginResult(false, "wx app not install")
                }
                return
            }
        }

        val req: SendAuth.Req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // WeChat echoes this state back in SendAuth.Resp, and onResponse compares it with the same
        // literal to tell a login reply from a bind reply, so the two strings must stay identical.
        req.state = "moma_wechat_login"
        req.nonAutomatic = true
        wxApi?.sendReq(req)
    }

    /**
     * Same request as requestLogin but with the bind state, with no analytics count and no
     * number-auth notification when WeChat is missing.
     */
    fun requestBind() {
        wxApi?.let {
            if (!it.isWXAppInstalled) {
                AcToastUtils.showShortToast(resource.getString(R.string.ac_uninstall_app, resource.getString(R.string.ac_wechat)))
                return
            }
        }
        val req: SendAuth.Req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "moma_wechat_bind"
        req.nonAutomatic = true
        wxApi?.sendReq(req)
    }

    override fun handleIntent(intent: Intent, handler: IWXAPIEventHandler) {
        wxApi?.handleIntent(intent, handler)
    }

    /**
     * Only ERR_OK replies of type COMMAND_SENDAUTH lead to a server call, and other command types
     * or unknown states are only logged. For example, a reply with state moma_wechat_bind calls
     * snackBind with the returned code and the configured app id.
     */
    override fun onResponse(resp: BaseResp) {
        Log.d(TAG, "onResp: errorCode = ${resp.errCode}")
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
                    val sendAuthResp = resp as SendAuth.Resp
                    val code = sendAuthResp.code
                    val state = sendAuthResp.state
                    val url = sendAuthResp.url

                    Log.d(TAG, "onResp: state = $state, url = $url")
                    if (state == "moma_wechat_login") {
                        val weChatAppId: String = options.weChatAppId!!
                        snackLogin(SnackAccountRequest(code!!, weChatAppId))
                    } else if (state == "moma_wechat_bind") {
                        val weChatAppId: String = options.weChatAppId!!
                        snackBind(BindWeChatRequest(code!!, weChatAppId))
                    }
                }
            }

            // A user cancel and any other error code are reported only to the number-auth flow.
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                Log.d(TAG, "onResp: ERR_USER_CANCEL")
                if (AccountManagerProxy.loginFrom === LoginFrom.FROM_NUMBER_AUTH) {
                    AccountManager.notifyLoginResult(false, "number auth wx app user cannel")
                }
            }

            else -> {
                Log.d(TAG, "onResp: error ${resp.errCode}")
                if (AccountManagerProxy.loginFrom === LoginFrom.FROM_NUMBER_AUTH) {
                    AccountManager.notifyLoginResult(false, "number auth wx error ${resp.errCode}")
                }
            }
        }
    }

    /**
     * Calls bindWechat on the IO dispatcher, then switches to Main, where success posts
     * AccountEvent(1) and a failed response goes to ErrorArbiters.
     */
    private fun snackBind(request: BindWeChatRequest) =
        runOnIO {
            val response = AccountManager.proxy.bindWechat(request)
            withContext(Dispatchers.Main) {
                if (response.isSuccess()) {
                    // 微信绑定成功事件
                    DataCollectUtils.linkingThirdPartyAccountAndSuccessfullyCount()
                    EventBus.getDefault().post(AccountEvent(1))
                } else {
                    ErrorArbiters.handleError(response)
                }
            }
        }

    /**
     * The response's dataType picks the outcome. With 1, the token is posted and number auth is
     * told of success. With 2, the token is posted and the login screen opens carrying the
     * SnackAccount. With any other value, or null data, success is still reported to number auth.
     */
    private fun snackLogin(request: SnackAccountRequest) =
        runOnIO {
            val response = AccountManager.proxy.snackLogin(request)
            withContext(Dispatchers.Main) {
                if (response.isSuccess()) {
                    val token = response.data
                    Log.d(TAG, "requestAccessToken: dataType = ${token?.dataType}")
                    if (token != null && token.dataType == 1) {
                        DataCollectUtils.weChatLoginSuccessfullyCount()
                        // The token is posted only when some subscriber for SnackAccountResponse
                        // is registered; otherwise this branch only logs.
                        if (EventBus.getDefault().hasSubscriberForEvent(SnackAccountResponse::class.java)) {
                            Log.d(TAG, "LoginFragment -> WxAuth")
                            EventBus.getDefault().post(token)
                        } else {
                            Log.d(TAG, "FusionAuth -> WxAuth")
                        }
                        Log.d(TAG, "onResp: ERR_USER_CANCEL")
                        if (AccountManagerProxy.loginFrom === LoginFrom.FROM_NUMBER_AUTH) {
                            AccountManager.notifyLoginResult(true, "wechat snackLogin success")
                        }
                    } else if (token != null && token.dataType == 2) {
                        // The result is cast to SnackAccount so it can be stored in the Bundle as
                        // a Parcelable under the snack_account key that the login screen receives.
                        val account = token.getResult_2() as SnackAccount
                        EventBus.getDefault().post(token)
                        val bundle = Bundle()
                        bundle.putParcelable("snack_account", account)
                        AccountNavigator.openLogin(bundle = bundle)
                    } else {
                        if (AccountManagerProxy.loginFrom === LoginFrom.FROM_NUMBER_AUTH) {
                            AccountManager.notifyLoginResult(true, "wechat snackLogin success else")
                        }
                    }
                } else {
                    // An unsuccessful response shows the generic login-failed toast rather than
                    // going through ErrorArbiters as binding does.
                    AcToastUtils.showShortToast(R.string.ac_login_failed)
                    if (AccountManagerProxy.loginFrom === LoginFrom.FROM_NUMBER_AUTH) {
                        AccountManager.notifyLoginResult(false, "wechat login else")
                    }
                }
            }
        }



    companion object {
        private const val TAG = "WxAuthApi"
    }
}
