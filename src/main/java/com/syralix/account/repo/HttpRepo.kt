/*
 * Wraps each account endpoint of HttpService in a suspend call that runs on Dispatchers.IO, and
 * keeps the session token that those calls send. Public methods go through callApi to private
 * HttpService extensions. Those extensions read the headers property for the current token and
 * client details. For some routes they first fetch a sign key and wrap the payload in a signed
 * BaseRequest. The accountToken field is the shared state: it is loaded from AcStore at
 * construction, set by saveToken after a login or registration whose dataType is 1, and cleared
 * with the stored user info by onTokenInvalid. Token refreshes are serialised by a mutex, so
 * concurrent callers do not refresh a token that has already been replaced.
 */
package com.syralix.account.repo

import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.syralix.account.AccountManager
import com.syralix.account.base.runOnMain
import com.syralix.account.data.BasicUserInfo
import com.syralix.account.data.UserInfo
import com.syralix.account.repo.data.BaseRequest
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.ResultResponse
import com.syralix.account.repo.data.toResultResponse
import com.syralix.account.repo.data.login.AccountTicketRequest
import com.syralix.account.repo.data.login.AccountToken
import com.syralix.account.repo.data.login.BindFacebookRequest
import com.syralix.account.repo.data.login.BindGoogleRequest
import com.syralix.account.repo.data.login.BindWeChatRequest
import com.syralix.account.repo.data.login.ChangeEmailRequest
import com.syralix.account.repo.data.login.ChangePasswordRequest
import com.syralix.account.repo.data.login.ChangePhoneNumRequest
import com.syralix.account.repo.data.login.EmailRegisterRequest
import com.syralix.account.repo.data.login.EmailValidationRequest
import com.syralix.account.repo.data.login.EmailVerifyCodeRequest
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.data.login.QrCodeResponse
import com.syralix.account.repo.data.login.RegisterResponse
import com.syralix.account.repo.data.login.ResetPasswordRequest
import com.syralix.account.repo.data.login.SmsVerifyCodeRequest
import com.syralix.account.repo.data.login.SnackAccountRequest
import com.syralix.account.repo.data.login.TicketRequest
import com.syralix.account.repo.data.login.VerifyCodeResponse
import com.syralix.account.utils.AcStore
import com.syralix.account.utils.AcUtils
import java.util.Arrays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.MultipartBody

class HttpRepo {
    private var refreshCount = 0

    internal val TAG = "HollyAccount_HttpRepo"
    /**
     * Built by HttpService.create on first access rather than at construction, so create runs only
     * when the first call needs the service.
     */
    internal val service by lazy { HttpService.create() }

    private val ioCoroutine = CoroutineScope(Dispatchers.IO)
    private val mainCoroutine = CoroutineScope(Dispatchers.Main)


    /**
     * Read from AcStore under the same "token" key that saveToken writes and onTokenInvalid
     * removes, so a session saved earlier is in use as soon as the repo exists; null means no
     * session, and headers then sends an empty Authorization value.
     */
    internal var accountToken: AccountToken? = AcStore.get<AccountToken>("token")

    /**
     * token刷新锁
     */
    private val tokenRefreshMutex = Mutex()

    internal var signKey: String? = null

    /**
     * 获取短信验证码
     */
    suspend fun getSmsVerifyCode(request: SmsVerifyCodeRequest) : ResultResponse {
        // Signed route: getSmsVerifyCodeApi fetches a sign key first, so this costs two requests,
        // and a failed key fetch returns the key response's code without the SMS route being
        // called.
        return callApi {
            service.getSmsVerifyCodeApi(request)
        }.toResultResponse()
    }

    /**
     * 获取邮箱验证码
     */
    suspend fun getEmailVerifyCode(request: EmailVerifyCodeRequest): ResultResponse {
        return callApi {
            service.getEmailVerifyCodeApi(request)
        }.toResultResponse()
    }

    /**
     * 验证手机号
     */
    suspend fun sendSmsCode(scene: String): ResultResponse {
        // The scene is the only field and the whole map is signed; for example, scene "LOGIN"
        // gives a signature over key, time, the JSON {"verifyCodeScene":"LOGIN"} and key again.
        val request = mapOf("verifyCodeScene" to scene)
        return callApi {
            service.sendSmsCodeApi(request)
        }.toResultResponse()
    }

    /**
     * 验证邮箱
     */
    suspend fun sendEamilCode(scene: String): ResultResponse {
        // Unlike sendSmsCode, this map goes to sendEmailCode without a signature, with only the
        // headers.
        val request =  mapOf("verifyCodeScene" to scene)
        return callApi {
            service.sendEamilCodeApi(request)
        }.toResultResponse()
    }

    suspend fun sendChangePhoneNumSmsCode(request: SmsVerifyCodeRequest): ResultResponse {
        return callApi {
            service.sendChangePhoneNumSmsCodeApi(request)
        }.toResultResponse()
    }

    suspend fun sendValidationSmsCode(): ResultResponse {
        // The scene is fixed to VALIDATION_ACCOUNT inside sendValidationSmsCodeApi, which is why
        // this takes no arguments.
        return callApi {
            service.sendValidationSmsCodeApi()
        }.toResultResponse()
    }

    /**
     * 登录
     */
    suspend fun login(request: LoginRequest): BaseResponse<*> {
        Log.d(TAG, "login: $request, stack = ${Arrays.toString(Thread.currentThread().stackTrace)}")
        // Each branch calls the overload chosen by the smart-cast subtype; VerifyToken and
        // PhoneNumberLogin go to private helpers. The when is used as a value with no else, so a
        // new LoginRequest subtype will not compile until it gets a branch here.
        val loginRsp = when (request) {
            is LoginRequest.LoginByPassword -> {
                login(request)
            }
            is LoginRequest.LoginByEmail -> {
                login(request)
            }
            is LoginRequest.LoginByVerifyCode -> {
                login(request)
            }
            is LoginRequest.VerifyToken -> {
                verifyToken(request)
            }
            is LoginRequest.PhoneNumberLogin -> {
                fusionLogin(request)
            }
            is LoginRequest.SnackLoginRequest -> {
                login(request)
            }
            is LoginRequest.LoginByQrCode -> {
                login(request)
            }
            is LoginRequest.LoginByGoogle -> {
                login(request)
            }
            is LoginRequest.LoginByFacebook -> {
                login(request)
            }
            is LoginRequest.SnackThirdLoginRequest -> {
                login(request)
            }
        }
        // Only a CODE_OK response is inspected, and its data is cast unchecked to LoginResponse,
        // so a success response must carry one. A dataType of 1 stores the token and notifies
        // listeners; any other dataType returns the response without changing the session.
        if (loginRsp.code == HttpConst.CODE_OK) {
            val data = loginRsp.data as LoginResponse
            if (data.dataType == 1) {
                onLoginSuccess(data.result)
            }
        }
        return loginRsp
    }

    /**
     * 邮箱注册
     */
    suspend fun emailRegister(request: EmailRegisterRequest): BaseResponse<*>? {
        // Same rule as login: a CODE_OK response must carry a RegisterResponse, and only dataType
        // 1 logs the user in; other codes or dataTypes are returned untouched.
        val response = callApi {
            service.emailRegisterApi(request)
        }
        if (response?.code == HttpConst.CODE_OK) {
            val data = response.data as RegisterResponse
            if (data.dataType == 1) {
                onLoginSuccess(data.result)
            }
        }
        return response
    }


    /**
     * 注销用户
     */
    suspend fun unregister(request: AccountTicketRequest): ResultResponse {
        return callApi {
            service.unregisterApi(request)
        }.toResultResponse()
    }

    /**
     * 登出
     */
    suspend fun logout(fromUser: Boolean = true, needInValid: Boolean = true): ResultResponse {
        // callApiWithoutAuth wraps whatever logoutApi returns as the data of a response whose code
        // is always CODE_OK, so the result does not carry the server's own code.
        return callApiWithoutAuth {
            service.logoutApi()
        }.toResultResponse().also {
            // Runs only after the call has returned; if the call throws, this block is skipped and
            // the local token is kept. With needInValid false the session stays in place;
            // otherwise fromUser is passed on to the invalid-token notification.
            if (needInValid) {
                onTokenInvalid(fromUser)
            }
        }
    }

    /**
     * 更改密码
     */
    suspend fun changePassword(request: ChangePasswordRequest): ResultResponse {
        // Like the other unsigned wrappers below, this sends the body with the current headers and
        // converts the reply through toResultResponse without touching the stored token.
        return callApi {
            service.changePasswordApi(request)
        }.toResultResponse()
    }

    /**
     * 更改手机号
     */
    suspend fun changePhoneNum(request: ChangePhoneNumRequest): ResultResponse {
        return callApi {
            service.changePhoneNumApi(request)
        }.toResultResponse()
    }

    /**
     * 更改邮箱
     */
    suspend fun changeEmail(request: ChangeEmailRequest): ResultResponse {
        return callApi {
            service.changeEmailApi(request)
        }.toResultResponse()
    }

    /**
     * 重置密码
     */
    suspend fun resetPassword(request: ResetPasswordRequest): ResultResponse {
        return callApi {
            service.resetPasswordApi(request)
        }.toResultResponse()
    }

    /**
     * 更新用户信息
     */
    suspend fun updateUserInfo(request: BasicUserInfo): ResultResponse {
        return callApi {
            service.updateUserInfoApi(request)
        }.toResultResponse()
    }

    /**
     * 更新用户头像
     */
    suspend fun updateUserAvatar(file: MultipartBody.Part): ResultResponse {
        // The avatar goes as a single multipart part; the caller builds the part, including its
        // name and media type.
        return callApi {
            service.updateUserAvatarApi(file)
        }.toResultResponse()
    }

    /**
     * 绑定微信
     */
    suspend fun bindWechat(request: BindWeChatRequest): ResultResponse {
        return callApi {
            service.bindWechatApi(request)
        }.toResultResponse()
    }

    /**
     * 解绑微信
     */
    suspend fun unbindWechat(): ResultResponse {
        return callApi {
            service.unbindWechatApi()
        }.toResultResponse()
    }

    /**
     * 绑定Google
     */
    suspend fun bindGoogle(request: BindGoogleRequest): ResultResponse {
        return callApi {
            service.bindGoogleApi(request)
        }.toResultResponse()
    }

    /**
     * 解绑Google
     */
    suspend fun unbindGoogle(): ResultResponse {
        return callApi {
            service.unbindGoogleApi()
        }.toResultResponse()
    }

    /**
     * 绑定Facebook
     */
    suspend fun bindFacebook(request: BindFacebookRequest): ResultResponse {
        return callApi {
            service.bindFacebookApi(request)
        }.toResultResponse()
    }

    /**
     * 解绑Facebook
     */
    suspend fun unbindFacebook(): ResultResponse {
        return callApi {
            service.unbindFacebookApi()
        }.toResultResponse()
    }

    /**
     * 扫描二维码
     */
    suspend fun scanQrCode(request: Map<String, String>): ResultResponse {
        // The caller's map is sent unchanged as the body and is not signed, unlike the map in
        // checkQrCode.
        return callApi {
            service.scanQrCodeApi(request)
        }.toResultResponse()
    }

    /**
     * 确认登录
     */
    suspend fun confirmQrCode(request: Map<String, String>): ResultResponse {
        return callApi {
            service.confirmQrCodeApi(request)
        }.toResultResponse()
    }

    /**
     * 取消登录
     */
    suspend fun cancelQrCode(request: Map<String, String>): ResultResponse {
        return callApi {
            service.cancelQrCodeApi(request)
        }.toResultResponse()
    }

    /**
     * Returns only the in-memory token, without reading AcStore, so it is null right after
     * onTokenInvalid.
     */
    fun getAccountToken() = accountToken

    /**
     * 账号被删除
     */
    internal fun onAccountDeleted() {
        Log.d(TAG, "onAccountDeleted")
        // Only the notification is posted here, through runOnMain; the token and stored entries
        // are left as they are for a deleted account.
        runOnMain {
            notifyAccountDeleted()
        }
    }

    /**
     * 登录状态改变
     */
    private fun onLoginStateChanged(token: AccountToken) {
        runOnMain {
            notifyLoginStateChanged(token)
        }
    }

    /**
     * 登录成功
     */
    internal fun onLoginSuccess(token: AccountToken) {
        Log.d(TAG, "onLoginSuccess: ")
        // Saving comes before the notification, so listeners that read getAccountToken or make a
        // request already see the new token.
        saveToken(token)
        onLoginStateChanged(token)
    }

    /**
     * 保存token
     */
    fun saveToken(token: AccountToken) {
        Log.d(TAG, "saveToken: ")
        // The field is set before the store write, so a request built in between already sends the
        // new token.
        accountToken = token
        AcStore.saveSync("token", token)
    }

    /**
     * token失效
     */
    internal fun onTokenInvalid(fromUser: Boolean = false) {
        Log.d(TAG, "onTokenInvalid fromUser = $fromUser")
        // The in-memory token is cleared before the notification is posted, so requests made from
        // listeners send an empty Authorization value; the stored "userInfo" entry is removed
        // together with the token.
        accountToken = null
        AcStore.remove("token")
        AcStore.remove("userInfo")
        runOnMain {
            notifyTokenInvalid(fromUser)
        }
    }

    /**
     * 刷新token(加锁)
     */
    suspend fun refreshTokenWithLock(currentToken: String?): BaseResponse<*> {
        Log.d(TAG, "refreshTokenWithLock: ")
        // Callers queue on the mutex so only one refresh runs at a time, and the check below runs
        // inside the lock so each waiter compares against accountToken as it stands after the
        // previous holder has finished.
        tokenRefreshMutex.withLock {
            // 这里判断新传入的token是否和旧的token一致
            if (currentToken != null && currentToken != accountToken?.token) {
                Log.w(TAG, "refreshTokenWithLock: has refreshed before")
                return BaseResponse(HttpConst.CODE_OK, null, "", "", 0L)
            }
            // The refresh request runs on IO while the lock is still held, so a waiting caller
            // cannot start its own refresh until this one returns or throws.
            return callApi(true) {
                service.refreshTokenWithLockApi()
            }
        }
    }

    /**
     * 调用api
     */
    private suspend inline fun <T> callApi(ignoreAuthError: Boolean = false, crossinline api: (suspend CoroutineScope.() -> BaseResponse<T>)): BaseResponse<T> {
        Log.d(TAG, "callApi: ")
        // The block runs on Dispatchers.IO, and any exception it throws is rethrown to the caller
        // by withContext; the response, success or not, is returned unchanged.
        return withContext(Dispatchers.IO) {
            api()
        }
    }

    /**
     * 调用api且不带auth头
     */
    private suspend inline fun <T> callApiWithoutAuth(crossinline api: (suspend CoroutineScope.() -> T)): BaseResponse<T> {
        return withContext(Dispatchers.IO) {
            // The raw value from api becomes data, with code CODE_OK, empty message fields and 0L,
            // whatever the server actually replied.
            BaseResponse(HttpConst.CODE_OK, api(), "", "", 0L)
        }
    }

    private suspend fun <T, R> requestWithSign(request: T, block: suspend (BaseRequest<T>) -> BaseResponse<R>): BaseResponse<R> {
        // The key is fetched anew for every signed call, and the timestamp is taken in
        // milliseconds before the key response is checked.
        val keyRsp = getSignKey()
        val time = System.currentTimeMillis()
        if (keyRsp.isSuccess()) {
            val key = keyRsp.data
            // Example: key "k", time 1000 and a request that Gson writes as {"a":"b"} give
            // k1000{"a":"b"}k, which AcUtils.md5 turns into sign; the same time value is sent
            // inside BaseRequest.
            val encryptStr = key + time + GsonUtils.toJson(request) + key
            Log.d(TAG, "createRequestWithSign: ")
            val sign = AcUtils.md5(encryptStr)
            return block(BaseRequest(sign, time, request))
        }
        // On a failed key fetch the route is never called; the caller gets the key response's code
        // and msg with null data.
        return BaseResponse(keyRsp.code, null, keyRsp.msg, "", 0L)
    }

    private suspend fun <T> createRequestWithSign(request: T): BaseRequest<T> {
        val keyRsp = getSignKey()
        val key = if (keyRsp.isSuccess()) keyRsp.data else ""
        val time = System.currentTimeMillis()
        val encryptStr = key + time + GsonUtils.toJson(request) + key
        Log.d(TAG, "createRequestWithSign: ")
        val sign = AcUtils.md5(encryptStr)
        return BaseRequest(sign, time, request)
    }

    internal val headers: Map<String, String>
        get() {
            // Rebuilt on every access, so each request reads the accountToken current at that
            // moment; with no token the Authorization entry is an empty string rather than absent,
            // and a token is sent as-is, with no prefix.
            val headers = mutableMapOf<String, String>()
            val token = accountToken?.token ?: ""
            headers["Authorization"] = token
            headers["Accept-Language"] = AcUtils.language
            headers["X-Client-Type"] = AccountManager.options.clientType
            headers["X-Client-Model"] = AcUtils.phoneModel
            headers["X-Client-OS"] = AcUtils.phoneOS
            headers["X-App-Version"] = AcUtils.appVersion
            return headers
        }

    /**
     * getSignKeyApi passes no headers, so the key fetch itself does not carry the token.
     */
    internal suspend fun getSignKey(): BaseResponse<String> = callApi { service.getSignKeyApi() }

    suspend fun getVerifyImage(): BaseResponse<VerifyCodeResponse> = callApi { service.getVerifyImageApi() }

    suspend fun getTicketBySms(request: TicketRequest): BaseResponse<String> = callApi { service.getTicketBySmsApi(request) }

    suspend fun validationByEmail(request: EmailValidationRequest): BaseResponse<String> = callApi { service.validationByEmailApi(request) }

    suspend fun getTicketByPassword(request: Map<String, String>): BaseResponse<String> = callApi { service.getTicketByPasswordApi(request) }

    suspend fun getUserInfo(): BaseResponse<UserInfo> = callApi { service.getUserInfoApi() }

    suspend fun login(request: LoginRequest.LoginByPassword): BaseResponse<*> = callApi { service.loginByPasswordApi(request) }

    suspend fun login(request: LoginRequest.LoginByEmail): BaseResponse<*> = callApi { service.loginByEmailApi(request) }

    suspend fun login(request: LoginRequest.SnackThirdLoginRequest): BaseResponse<*> = callApi { service.snackThirdLoginApi(request) }

    suspend fun login(request: LoginRequest.LoginByGoogle): BaseResponse<*> = callApi { service.loginByGoogleApi(request) }

    suspend fun login(request: LoginRequest.LoginByFacebook): BaseResponse<*> = callApi { service.loginByFacebookApi(request) }

    /**
     * Private, so VerifyToken is reached only through the login dispatcher, which applies the
     * dataType check to its response.
     */
    private suspend fun verifyToken(request: LoginRequest.VerifyToken): BaseResponse<*> = callApi(true) { service.verifyTokenApi(request) }

    private suspend fun fusionLogin(request: LoginRequest.PhoneNumberLogin): BaseResponse<*> = callApi { service.fusionLoginApi(request) }

    suspend fun login(request: LoginRequest.LoginByVerifyCode): BaseResponse<*> = callApi { service.loginByVerifyCodeApi(request) }

    suspend fun login(request: LoginRequest.LoginByQrCode): BaseResponse<*> = callApi { service.loginByQrCodeApi(request) }

    suspend fun login(request: LoginRequest.SnackLoginRequest): BaseResponse<*> = callApi { service.snackLoginApi(request) }

    /**
     * SnackAccountRequest is not one of the dispatcher's branches, so this overload's response is
     * returned without the token being stored.
     */
    suspend fun login(request: SnackAccountRequest): BaseResponse<*> = callApi { service.snackAccountApi(request) }

    suspend fun getSupportedThirdPlatform(): BaseResponse<List<Int>> = callApi { service.getSupportedThirdPlatformApi() }

    suspend fun getQrCode(): BaseResponse<QrCodeResponse> = callApi { service.getQrCodeApi() }

    suspend fun checkQrCode(request: Map<String, String>): BaseResponse<QrCodeResponse> = callApi { service.checkQrCodeApi(request) }

    // The calls above name each endpoint xxxApi; these hand it the headers and, where the route
    // takes a BaseRequest, the signed request.
    private suspend fun HttpService.getSmsVerifyCodeApi(request: SmsVerifyCodeRequest) =
        requestWithSign(request) { getSmsVerifyCode(headers, it) }

    private suspend fun HttpService.getEmailVerifyCodeApi(request: EmailVerifyCodeRequest) =
        requestWithSign(request) { getEmailVerifyCode(headers, it) }

    private suspend fun HttpService.sendSmsCodeApi(request: Map<String, String>) =
        requestWithSign(request) { sendSmsCode(headers, it) }

    private suspend fun HttpService.sendEamilCodeApi(request: Map<String, String>) = sendEmailCode(headers, request)

    private suspend fun HttpService.sendChangePhoneNumSmsCodeApi(request: SmsVerifyCodeRequest) =
        requestWithSign(request) { sendChangePhoneNumSmsCode(headers, it) }

    private suspend fun HttpService.sendValidationSmsCodeApi() =
        requestWithSign(mapOf("verifyCodeScene" to "VALIDATION_ACCOUNT")) { sendValidationSmsCode(headers, it) }

    private suspend fun HttpService.emailRegisterApi(request: EmailRegisterRequest) = emailRegister(headers, request)

    /**
     * callUnregister receives only the request, not the headers map that the other account routes
     * get.
     */
    private suspend fun HttpService.unregisterApi(request: AccountTicketRequest) = callUnregister(request)

    private suspend fun HttpService.logoutApi() = logout(headers)

    private suspend fun HttpService.changePasswordApi(request: ChangePasswordRequest) = changePassword(headers, request)

    private suspend fun HttpService.changePhoneNumApi(request: ChangePhoneNumRequest) = changePhoneNum(headers, request)

    private suspend fun HttpService.changeEmailApi(request: ChangeEmailRequest) = changeEmail(headers, request)

    private suspend fun HttpService.resetPasswordApi(request: ResetPasswordRequest) = resetPassword(headers, request)

    private suspend fun HttpService.updateUserInfoApi(request: BasicUserInfo) = updateUserInfo(headers, request)

    private suspend fun HttpService.updateUserAvatarApi(file: MultipartBody.Part) = updateUserAvatar(headers, file)

    private suspend fun HttpService.bindWechatApi(request: BindWeChatRequest) = bindWechat(headers, request)

    private suspend fun HttpService.unbindWechatApi() = unbindWechat(headers)

    private suspend fun HttpService.bindGoogleApi(request: BindGoogleRequest) = bindGoogle(headers, request)

    private suspend fun HttpService.unbindGoogleApi() = unbindGoogle(headers)

    private suspend fun HttpService.bindFacebookApi(request: BindFacebookRequest) = bindFacebook(headers, request)

    private suspend fun HttpService.unbindFacebookApi() = unbindFacebook(headers)

    private suspend fun HttpService.scanQrCodeApi(request: Map<String, String>) = scanQrCode(headers, request)

    private suspend fun HttpService.confirmQrCodeApi(request: Map<String, String>) = confirmQrCode(headers, request)

    private suspend fun HttpService.cancelQrCodeApi(request: Map<String, String>) = cancelQrCode(headers, request)

    // The refresh sends the stored refresh token and stores the new token on success.
    private suspend fun HttpService.refreshTokenWithLockApi() = verifyTokenRequest()

    private suspend fun HttpService.getSignKeyApi() = getSignKey()

    private suspend fun HttpService.getVerifyImageApi() = getVerifyImage()

    private suspend fun HttpService.getTicketBySmsApi(request: TicketRequest) = getTicketBySms(headers, request)

    private suspend fun HttpService.validationByEmailApi(request: EmailValidationRequest) = validationByEmail(headers, request)

    private suspend fun HttpService.getTicketByPasswordApi(request: Map<String, String>) = getTicketByPassword(headers, request)

    private suspend fun HttpService.getUserInfoApi() = getUserInfo(headers)

    private suspend fun HttpService.loginByPasswordApi(request: LoginRequest.LoginByPassword) = login(headers, request)

    private suspend fun HttpService.loginByEmailApi(request: LoginRequest.LoginByEmail) = login(headers, request)

    private suspend fun HttpService.snackThirdLoginApi(request: LoginRequest.SnackThirdLoginRequest) = login(headers, request)

    private suspend fun HttpService.loginByGoogleApi(request: LoginRequest.LoginByGoogle) = login(headers, request)

    private suspend fun HttpService.loginByFacebookApi(request: LoginRequest.LoginByFacebook) = login(headers, request)

    private suspend fun HttpService.verifyTokenApi(request: LoginRequest.VerifyToken) = verifyToken(headers, request)

    private suspend fun HttpService.fusionLoginApi(request: LoginRequest.PhoneNumberLogin) = login(headers, request)

    private suspend fun HttpService.loginByVerifyCodeApi(request: LoginRequest.LoginByVerifyCode) = login(headers, request)

    private suspend fun HttpService.loginByQrCodeApi(request: LoginRequest.LoginByQrCode) = login(headers, request)

    private suspend fun HttpService.snackLoginApi(request: LoginRequest.SnackLoginRequest) = login(headers, request)

    private suspend fun HttpService.snackAccountApi(request: SnackAccountRequest) = login(headers, request)

    private suspend fun HttpService.getSupportedThirdPlatformApi() = getSupportedThirdPlatform()

    /**
     * Unit is used as the payload so that this route still receives a BaseRequest carrying sign
     * and time.
     */
    private suspend fun HttpService.getQrCodeApi() = requestWithSign(Unit) { getQrCode(headers, it) }

    private suspend fun HttpService.checkQrCodeApi(request: Map<String, String>) =
        requestWithSign(request) { checkQrCode(headers, it) }
}
