/*
 * Drives one-tap phone-number login through PhoneNumberAuthHelper. init must run first to give the
 * SDK its secret. showLoginUI then builds the custom auth page and asks for a token. The SDK
 * answers through tokenResultListener, whose success and failure paths both pass the JSON result
 * to handleResult. A success code starts a backend login on the IO dispatcher, and the outcome is
 * applied on the main thread. Codes in the failure range send the user to SMS-code login, and
 * buttons on the auth page reach goOtherLogin through authUICallback.
 */
package com.syralix.account.number

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.syralix.account.AccountManager
import com.syralix.account.R
import com.syralix.account.base.options
import com.syralix.account.base.runOnIO
import com.syralix.account.data.Options
import com.syralix.account.enums.AccountType
import com.syralix.account.enums.LoginFrom
import com.syralix.account.number.ui.INumberAuthUICallback
import com.syralix.account.number.ui.NumberAuthUIWrapper
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.router.AccountNavigator
import com.syralix.account.ui.error.ErrorArbiters
import com.syralix.account.utils.AcToastUtils
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @Description 一键登录
 */
class NumberAuthManager(private val context: Context, options: Options) {

    companion object {
        private const val TAG = "NumberAuthManager"
        private const val DEBOUNCE_TIME = 100L
        /**
         * Milliseconds passed to getLoginToken.
         */
        private const val TIMEOUT = 5000

        /**
         * Codes from 600002 up to but excluding 700000 count as failures, so 700000 itself is left
         * to the cancel branch in handleResult.
         */
        private val ERROR_CODE_START = "600002".toIntOrNull() ?: 600002
        private val ERROR_CODE_END = "700000".toIntOrNull() ?: 700000
    }

    /**
     * Counts failures handled in the current page session; showLoginUI and quitLoginUI set it back
     * to zero.
     */
    private var errorTimes = 0
    private var authToken: String? = null
    /**
     * Both callbacks forward the raw result string unchanged, and a null argument is dropped
     * without notifying anyone.
     */
    private val tokenResultListener = object : TokenResultListener {
        override fun onTokenSuccess(token: String?) {
            Log.d(TAG, "onTokenSuccess: $token")
            token?.let { handleResult(it) }
        }

        override fun onTokenFailed(error: String?) {
            Log.d(TAG, "onTokenFailed: $error")
            error?.let { handleResult(it) }
        }
    }

    private val authUICallback = object : INumberAuthUICallback {
        // The type goes straight to goOtherLogin, where 0, 1 and 2 select password, SMS code or
        // WeChat.
        override fun goLogin(type: Int) {
            quitLoginUI()
            goOtherLogin(type)
        }

        override fun onUserCancel() {
            AccountManager.notifyLoginResult(false, "number auth user cancel manual")
            quitLoginUI()
        }
    }

    /**
     * Created on first use, so getInstance receives tokenResultListener before any SDK call is
     * made.
     */
    private val authHelper by lazy {
        PhoneNumberAuthHelper.getInstance(context, tokenResultListener)
    }

    fun init() {
        Log.d(TAG, "init: ")
        authHelper.setAuthSDKInfo(options.numberAuthSecret)
        authHelper.reporter.setLoggerEnable(true)
        authHelper.setAuthSDKInfo(options.numberAuthSecret)
        authHelper.reporter.setLoggerEnable(true)
    }

    private fun initAuthUI(helper: PhoneNumberAuthHelper) {
        NumberAuthUIWrapper(context, options, helper).apply {
            uiCallback = authUICallback
            create()
        }
    }

    fun isSupportNumberAuth() = authHelper != null

    fun showLoginUI() {
        Log.d(TAG, "showLoginUI: ")
        if (authHelper == null) {
            Log.e(TAG, "showLoginUI: authHelper null, fallback to normal login")
            AccountNavigator.openLogin()
            return
        }
        // Reset so that the first failure of this session still reaches the fallback in
        // onAuthFailed.
        errorTimes = 0
        initAuthUI(authHelper)
        // The page is built before the token request, and the result arrives later through
        // tokenResultListener.
        authHelper.getLoginToken(context, TIMEOUT)
    }

    fun quitLoginUI() {
        Log.d(TAG, "quitLoginUI: ")
        errorTimes = 0
        authHelper?.quitLoginPage()
    }

    private fun handleResult(result: String) {
        Log.d(TAG, "handleResult: $result")
        // Parsed into a generic map; the !! throws if GsonUtils returns null.
        val map: Map<*, *> = GsonUtils.fromJson(result, HashMap::class.java)!!
        val code = map["code"]

        val codeInt = code.toString().toIntOrNull()
        // For example, code "600011" parses to 600011, which lies in 600002..699999, so it goes to
        // onAuthFailed without reaching the when.
        if (codeInt != null && codeInt in ERROR_CODE_START..<ERROR_CODE_END) {
            onAuthFailed()
            return
        }
        // Matched against strings, so these branches fire only when the parsed code value is a
        // String.
        when (code) {
            "600000" -> {
                // The cast throws if the token is missing or is not a string.
                authToken = map["token"] as String
                // The backend call runs off the main thread, and login switches back to Main on
                // its own.
                runOnIO {
                    authToken?.let { login(it) }
                }
            }

            "600001" -> {

            }

            "700000" -> {
                Log.d(TAG, "CODE_ERROR_USER_CANCEL")
                AccountManager.notifyLoginResult(false, "user cannel number auth")
                authHelper?.userControlAuthPageCancel()
                authHelper?.quitLoginPage()
            }
        }
    }

    private fun onLoginSuccess() {
        AccountManager.notifyLoginResult(true, "number auth login success")
        authHelper?.quitLoginPage()
    }

    /**
     * Any type other than 0, 1 or 2 does nothing.
     */
    private fun goOtherLogin(type: Int) {
        Log.d(TAG, "goOtherLogin: $type")
        when (type) {
            0 -> {
                val bundle = Bundle().apply {
                    putInt("login_type", AccountType.PASSWORD.type)
                    putBoolean("is_from_fusion", true)
                    putBoolean("is_login_again", false)
                }
                AccountNavigator.openLogin(bundle = bundle)
            }

            1 -> {
                val bundle = Bundle().apply {
                    putInt("login_type", AccountType.VERIFY_CODE.type)
                    putBoolean("is_from_fusion", true)
                    putBoolean("is_login_again", false)
                }
                AccountNavigator.openLogin(bundle = bundle)
            }

            2 -> {
                AccountManager.proxy.requestThirdPartyLogin(AccountType.WECHAT, LoginFrom.FROM_NUMBER_AUTH)
            }
        }
    }

    private suspend fun login(token: String) {
        val loginRequest = LoginRequest.PhoneNumberLogin(token)
        val response = AccountManager.proxy.login(loginRequest)
        // Result handling touches the SDK page and UI helpers, so it runs on the main thread.
        withContext(Dispatchers.Main) {
            if (response.isSuccess()) {
                onLoginSuccess()
            } else {
                // On failure the auth page stays open and only its loading indicator is hidden.
                ErrorArbiters.handleError(response)
                authHelper?.hideLoginLoading()
            }
        }
    }


    /**
     * Shows a toast, closes the page and opens SMS-code login (type 1).
     */
    private fun onAuthFailed() {
        Log.w(TAG, "onAuthFailed: ")
        if (errorTimes > 0) return
        errorTimes++

        AcToastUtils.showShortToast(R.string.ac_fusion_verify_failed)
        quitLoginUI()
        goOtherLogin(1)
    }
}
