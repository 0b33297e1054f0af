/*
 * Runs a captcha check and turns a passed result into an SmsVerifyCodeRequest for the caller. init
 * must run before show, because show does nothing while client is null. init calls destroy first,
 * so only one client is held at a time. show checks connectivity, adds success and failure
 * listeners to the shared client and starts verification. The dialog config is built once and
 * reused by every init.
 */
package com.syralix.account.captcha

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LanguageUtils
import com.geetest.gtcaptcha4.alicom.AlicomCaptcha4Client
import com.geetest.gtcaptcha4.alicom.AlicomCaptcha4Config
import com.syralix.account.R
import com.syralix.account.repo.data.login.CaptchaFailureResponse
import com.syralix.account.repo.data.login.CaptchaSuccessResponse
import com.syralix.account.repo.data.login.SmsVerifyCodeRequest
import com.syralix.account.utils.AcToastUtils
import com.syralix.account.utils.AcUtils

object CaptchaManager {

    private const val APP_ID = "YOUR_CAPTCHA_APP_ID"
    private var client: AlicomCaptcha4Client? = null
    const val TAG: String = "CaptchaManager"
    /**
     * Only these failure codes get the network-error toast; other codes go only to onFailure.
     */
    private val netWorkErrorCode = mutableListOf(
        60100,
        60101,
        60204
    )
    /**
     * The config is built once, when the object is first used, so it keeps the app language of
     * that moment. Later inits reuse it unchanged.
     */
    private val config: AlicomCaptcha4Config = let {
        Log.d(TAG, "init: config")
        AlicomCaptcha4Config.Builder()
            .setLanguage(LanguageUtils.getAppContextLanguage().language)
            .setTimeOut(10000)
            .setCanceledOnTouchOutside(true)
            .setDialogStyle("captcha_dialog_style")
            .setParams(mapOf("displayMode" to DisplayMode.DARK.mode, "rem" to 0.8)).build()
    }

    fun init(context: Context) {
        destroy()
        Log.d(TAG, "init: client")
        client = AlicomCaptcha4Client.getClient(context)
            .init(APP_ID, config)
    }

    fun show(
        phoneNum: String,
        verifyCodeScene: String,
        onSuccess: ((SmsVerifyCodeRequest?) -> Unit)? = null,
        onFailure: ((String) -> Unit)? = null
    ) {
        Log.d(TAG, "show: ")
        // With no connection, only a toast is shown and neither callback runs.
        if (!AcUtils.isNetworkConnected()) {
            AcToastUtils.showShortToast(R.string.ac_network_connect_error)
            return
        }
        client?.addOnSuccessListener { isValidate: Boolean, result: String ->
            Log.d(TAG, "show: status = $isValidate, success = $result")
            var request: SmsVerifyCodeRequest? = null
            // When isValidate is false, onSuccess still runs, but with a null request.
            if (isValidate) {
                val success = GsonUtils.fromJson(
                    result,
                    CaptchaSuccessResponse::class.java
                )
                // 网络错误，非极验导致失败
                if (success.isOffline ) {
                    AcToastUtils.showShortToast(R.string.ac_network_timeout_error)
                    return@addOnSuccessListener
                }
                request = SmsVerifyCodeRequest(
                    phoneNum,
                    success.captchaId,
                    success.captchaLotNumber,
                    success.captchaOutput,
                    success.captchaPassToken,
                    success.captchaGenTime,
                    verifyCodeScene
                )
            }
            onSuccess?.invoke(request)
        }
            ?.addOnFailureListener { failure ->
                Log.d(TAG, "show: failure = $failure")
                // A failure string that cannot be parsed falls back to the user-cancel code. That
                // code is not in netWorkErrorCode, so no toast appears, but onFailure still gets
                // the raw string.
                val fail = try {
                    GsonUtils.fromJson(failure, CaptchaFailureResponse::class.java)
                } catch (e: Exception) {
                    CaptchaFailureResponse(CaptchaErrorCode.USER_CANCEL.code)
                }
                if (netWorkErrorCode.contains(fail.code))
                    AcToastUtils.showShortToast(R.string.ac_network_connect_error)
                onFailure?.invoke(failure)
            }
            ?.verifyWithCaptcha()
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        client?.configurationChanged(newConfig)
    }

    fun destroy() {
        Log.d(TAG, "destroy: ${client != null}")
        client?.destroy()
        client = null
    }

    enum class DisplayMode (var mode: Int) {
        FOLLOW_SYSTEM(0),
        LIGHT(1),
        DARK(2),
    }

    /**
     * Captcha 客户端定义的错误
     */
    enum class CaptchaErrorCode(var code: Int) {
        //用户取消验证
        USER_CANCEL(-14460),
    }
}
