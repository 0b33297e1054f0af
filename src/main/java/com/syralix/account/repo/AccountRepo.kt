/*
 * AccountRepo sits between callers and HttpRepo, logging each call and keeping local account state
 * in AcStore: the token under "token" and the user info under "userInfo". Login and email
 * registration unwrap the HttpRepo response. They persist the token only when the code is CODE_OK
 * and the payload has the expected type; otherwise they rebuild an error response with an empty
 * payload. Login state is computed from a merge of the stored token and HttpRepo's in-memory
 * token. Saving user info notifies the account listeners on the main thread. Logout, password
 * change and account deletion each remove the stored token.
 */
package com.syralix.account.repo

import android.util.Log
import com.syralix.account.AccountManager
import com.syralix.account.base.runOnIO
import com.syralix.account.base.runOnMain
import com.syralix.account.data.AccountInfo
import com.syralix.account.data.BasicUserInfo
import com.syralix.account.data.UserInfo
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.ResultResponse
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
import com.syralix.account.repo.data.login.RegisterToken
import com.syralix.account.repo.data.login.ResetPasswordRequest
import com.syralix.account.repo.data.login.SmsVerifyCodeRequest
import com.syralix.account.repo.data.login.SnackAccountRequest
import com.syralix.account.repo.data.login.SnackAccountResponse
import com.syralix.account.repo.data.login.TicketRequest
import com.syralix.account.repo.data.login.VerifyCodeResponse
import com.syralix.account.utils.AcStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody

internal class AccountRepo {
    /**
     * Single HttpRepo per AccountRepo instance; getAccountToken reads its in-memory token, and
     * setTokenForDebug writes into it.
     */
    private val httpRepo = HttpRepo()

    /**
     * A null result from HttpRepo becomes a synthetic response with code CODE_ERROR,
     * LoginResponse.EMPTY_RESPONSE, empty messages and the current time, so callers never receive
     * null.
     */
    suspend fun login(request: LoginRequest): BaseResponse<LoginResponse> {
        Log.d(TAG, "login: ")
        val response = httpRepo.login(request)
        if (response == null) {
            return BaseResponse(HttpConst.CODE_ERROR, LoginResponse.EMPTY_RESPONSE, "", "", System.currentTimeMillis())
        }
        // Both checks must pass, and the token is saved before returning so that a later isLogin
        // call sees it.
        return if (response.code == HttpConst.CODE_OK && response.data is LoginResponse) {
            val loginResponse = response.data
            saveToken(loginResponse.result)
            // The cast rests on the `is LoginResponse` check of the data; the generic parameter
            // itself is not checked at runtime.
            @Suppress("UNCHECKED_CAST")
            (response as BaseResponse<LoginResponse>)
        } else {
            // Example: code CODE_OK with data of another type still lands here, returning CODE_OK
            // with EMPTY_RESPONSE and no token saved; msg fills both message slots and the server
            // timestamp is kept.
            BaseResponse(response.code, LoginResponse.EMPTY_RESPONSE, response.msg, response.msg, response.timestamp)
        }
    }

    /**
     * Same unwrap pattern as login, but the token saved is the RegisterToken overload, written to
     * the same "token" key.
     */
    suspend fun registerEmail(request: EmailRegisterRequest): BaseResponse<RegisterResponse> {
        Log.d(TAG, "registerEmail: ")
        val response = httpRepo.emailRegister(request)
        if (response == null) {
            return BaseResponse(HttpConst.CODE_ERROR, RegisterResponse.EMPTY_REGISTER_RESPONSE, "", "", System.currentTimeMillis())
        }
        return if (response.code == HttpConst.CODE_OK && response.data is RegisterResponse) {
            val registerResponse = response.data
            saveToken(registerResponse.result)
            @Suppress("UNCHECKED_CAST")
            (response as BaseResponse<RegisterResponse>)
        } else {
            BaseResponse(response.code, RegisterResponse.EMPTY_REGISTER_RESPONSE, response.msg, response.msg, response.timestamp)
        }
    }

    /**
     * Uses the HttpRepo.login overload for SnackAccountRequest; no token is stored here, and
     * failures carry null data rather than an empty object.
     */
    suspend fun snackLogin(request: SnackAccountRequest): BaseResponse<SnackAccountResponse> {
        Log.d(TAG, "snackLogin: ")
        val response = httpRepo.login(request)
        if (response == null) {
            return BaseResponse(HttpConst.CODE_ERROR, null, "", "", System.currentTimeMillis())
        }
        return if (response.code == HttpConst.CODE_OK && response.data is SnackAccountResponse) {
            @Suppress("UNCHECKED_CAST")
            (response as BaseResponse<SnackAccountResponse>)
        } else {
            BaseResponse(response.code, null, response.msg, response.msg, response.timestamp)
        }
    }

    /**
     * Returns true at once, before any work runs. Inside the IO block the stored token is removed
     * on Main first, then HttpRepo.logout runs, so local state is already logged out when the
     * request is sent.
     */
    fun logout(fromUser: Boolean, needInValid: Boolean): Boolean {
        Log.d(TAG, "logout: fromUser = $fromUser, needInValid = $needInValid")
        runOnIO {
            withContext(Dispatchers.Main) {
                removeToken()
            }
            httpRepo.logout(fromUser, needInValid)
        }
        return true
    }


    /**
     * From here through sendValidationSmsCode the calls only log and forward to HttpRepo,
     * returning its result unchanged.
     */
    suspend fun getVerifyImage(): BaseResponse<VerifyCodeResponse> {
        Log.d(TAG, "getVerifyImage: ")
        return httpRepo.getVerifyImage()
    }

    suspend fun getSmsVerifyCode(request: SmsVerifyCodeRequest): ResultResponse {
        Log.d(TAG, "getSmsVerifyCode: ")
        return httpRepo.getSmsVerifyCode(request)
    }

    suspend fun getEmailVerifyCode(request: EmailVerifyCodeRequest): ResultResponse {
        Log.d(TAG, "getEmailVerifyCode: ")
        return httpRepo.getEmailVerifyCode(request)
    }

    suspend fun sendSmsCode(scene: String): ResultResponse {
        Log.d(TAG, "sendSmsCode: ")
        return httpRepo.sendSmsCode(scene)
    }

    suspend fun sendEmailCode(scene: String): ResultResponse {
        Log.d(TAG, "sendEmailCode: ")
        return httpRepo.sendEamilCode(scene)
    }

    suspend fun sendChangePhoneNumSmsCode(request: SmsVerifyCodeRequest): ResultResponse {
        Log.d(TAG, "sendChangePhoneNumSmsCode: ")
        return httpRepo.sendChangePhoneNumSmsCode(request)
    }

    suspend fun sendValidationSmsCode(): ResultResponse {
        Log.d(TAG, "sendValidationSmsCode: ")
        return httpRepo.sendValidationSmsCode()
    }

    /**
     * check account token expire
     */
    fun isLogin(): Boolean {
        // getAccountToken yields null whenever no token is stored, so an in-memory token alone
        // never counts as logged in.
        val accountToken = getAccountToken()
        val login = accountToken != null && !accountToken.isExpired()
        Log.d(TAG, "isLogin: $login")
        return login
    }

    /**
     * Picks the in-memory token only if it expires later than the stored one;
     * null when no token is stored.
     * @return AccountToken?
     */
    fun getAccountToken(): AccountToken? {
        Log.d(TAG, "getAccountToken: ")
        val localToken = httpRepo.getAccountToken()
        // The stored token decides whether any token is returned at all; the in-memory one can
        // only replace it.
        val spToken = AcStore.get<AccountToken>("token")
        val accountToken = spToken?.let {
            // Example: stored expireIn 100 and in-memory 200 gives the in-memory token; equal
            // values or a null in-memory token give the stored one.
            if (localToken != null && localToken.expireIn > it.expireIn) {
                localToken
            } else {
                spToken
            }
        }
        Log.d(TAG, "getAccountToken: $accountToken, expired = ${accountToken?.isExpired()} AccountToken = $accountToken")
        return accountToken
    }

    /**
     * Pass-through; the star-projected result leaves the payload type to the caller.
     */
    suspend fun refreshTokenWithLock(token: String?): BaseResponse<*> {
        Log.d(TAG, "refreshTokenWithLock: ")
        return httpRepo.refreshTokenWithLock(token)
    }

    /**
     * for debug
     */
    fun setTokenForDebug(token: AccountToken) {
        Log.d(TAG, "setTokenForDebug: $token")
        // Written only to HttpRepo, not AcStore, so getAccountToken returns it only when a stored
        // token exists and this one has a larger expireIn.
        httpRepo.saveToken(token)
    }

    /**
     * isLogin runs twice, once for the log line, and the token is merged again. A login with no
     * saved user info gets a UserInfo with empty and zero fields; when not logged in, the result
     * is null.
     */
    fun getAccountInfo(): AccountInfo? {
        Log.d(TAG, "getAccountInfo: ${isLogin()}")
        return if (isLogin()) {
            val token = getAccountToken()?.token ?: ""
            val localUserInfo = getLocalUserInfo() ?: UserInfo("", "", 0, "", "", false, "", mutableListOf(), "")
            AccountInfo(token, localUserInfo)
        } else {
            null
        }
    }

    /**
     * server get user info
     */
    suspend fun getUserInfo(): BaseResponse<UserInfo> {
        Log.d(TAG, "getUserInfo: ")
        val response = httpRepo.getUserInfo()
        // Only a successful response with non-null data is persisted. saveUserInfo also triggers
        // listener notification, and the response is returned unchanged either way.
        if (response.isSuccess) {
            response.data?.let {
                saveUserInfo(it)
            }
        }
        return response
    }

    /**
     * by sms
     */
    suspend fun getTicketBySms(request: TicketRequest): BaseResponse<String> {
        Log.d(TAG, "getTicketBySms: ")
        return httpRepo.getTicketBySms(request)
    }

    suspend fun validationByEmail(request: EmailValidationRequest): BaseResponse<String> {
        Log.d(TAG, "validationByEmail: ")
        return httpRepo.validationByEmail(request)
    }

    suspend fun getTicketByPassword(request: Map<String, String>): BaseResponse<String> {
        Log.d(TAG, "getTicketByPassword: ")
        return httpRepo.getTicketByPassword(request)
    }

    suspend fun changePassword(request: ChangePasswordRequest): ResultResponse {
        val result = httpRepo.changePassword(request)
        Log.d(TAG, "changePassword: $result")
        // After a successful change the stored token is gone, so isLogin returns false until a new
        // login.
        if (result.isSuccess) {
            removeToken()
        }
        return result
    }

    /**
     * Phone, email, password-reset, profile, avatar and third-party bind/unbind calls below are
     * plain forwards; none of them update the stored token or user info.
     */
    suspend fun changePhoneNum(request: ChangePhoneNumRequest): ResultResponse {
        Log.d(TAG, "changePhoneNum: ")
        return httpRepo.changePhoneNum(request)
    }

    suspend fun changeEmail(request: ChangeEmailRequest): ResultResponse {
        Log.d(TAG, "changeEmail: ")
        return httpRepo.changeEmail(request)
    }

    suspend fun resetPassword(request: ResetPasswordRequest): ResultResponse {
        Log.d(TAG, "resetPassword: ")
        return httpRepo.resetPassword(request)
    }

    suspend fun updateUserInfo(request: BasicUserInfo): ResultResponse {
        Log.d(TAG, "updateUserInfo: ")
        return httpRepo.updateUserInfo(request)
    }

    suspend fun updateUserAvatar(file: MultipartBody.Part): ResultResponse {
        Log.d(TAG, "updateUserAvatar: ")
        return httpRepo.updateUserAvatar(file)
    }

    suspend fun getSupportedThirdPlatform(): BaseResponse<List<Int>> {
        Log.d(TAG, "getSupportedThirdPlatform: ")
        return httpRepo.getSupportedThirdPlatform()
    }

    suspend fun bindWechat(request: BindWeChatRequest): ResultResponse {
        Log.d(TAG, "bindWechat: ")
        return httpRepo.bindWechat(request)
    }

    suspend fun unbindWechat(): ResultResponse {
        Log.d(TAG, "unbindWechat: ")
        return httpRepo.unbindWechat()
    }

    suspend fun bindGoogle(request: BindGoogleRequest): ResultResponse {
        Log.d(TAG, "bindGoogle: ")
        return httpRepo.bindGoogle(request)
    }

    suspend fun unbindGoogle(): ResultResponse {
        Log.d(TAG, "unbindGoogle: ")
        return httpRepo.unbindGoogle()
    }

    suspend fun bindFacebook(request: BindFacebookRequest): ResultResponse {
        Log.d(TAG, "bindFacebook: ")
        return httpRepo.bindFacebook(request)
    }

    suspend fun unbindFacebook(): ResultResponse {
        Log.d(TAG, "unbindFacebook: ")
        return httpRepo.unbindFacebook()
    }

    suspend fun deleteAccount(request: AccountTicketRequest): ResultResponse {
        Log.d(TAG, "deleteAccount: ")
        // Only the presence of a token is checked, not expiry; with none, DEFAULT_RESULT_RESPONSE
        // is returned and no request is made.
        getAccountToken() ?: kotlin.run {
            return HttpConst.DEFAULT_RESULT_RESPONSE
        }
        val result = httpRepo.unregister(request)
        // The token is removed only on success, so a failed deletion leaves the session in place.
        if (result.isSuccess) {
            removeToken()
        }
        return result
    }

    /**
     * The QR code calls through cancelQrCode are pass-throughs; none of them persist a token here.
     */
    suspend fun getQrCode(): BaseResponse<QrCodeResponse> {
        Log.d(TAG, "getQrCode: ")
        return httpRepo.getQrCode()
    }

    suspend fun checkQrCode(request: Map<String, String>): BaseResponse<QrCodeResponse> {
        Log.d(TAG, "checkQrCode: ")
        return httpRepo.checkQrCode(request)
    }

    suspend fun scanQrCode(request: Map<String, String>): ResultResponse {
        Log.d(TAG, "scanQrCode: ")
        return httpRepo.scanQrCode(request)
    }

    suspend fun confirmQrCode(request: Map<String, String>): ResultResponse {
        Log.d(TAG, "confirmQrCode: ")
        return httpRepo.confirmQrCode(request)
    }

    suspend fun cancelQrCode(request: Map<String, String>): ResultResponse {
        Log.d(TAG, "cancelQrCode: ")
        return httpRepo.cancelQrCode(request)
    }

    private fun saveUserInfo(userInfo: UserInfo?) {
        Log.d(TAG, "saveUserInfo: ")
        // Storing comes before notifying because listeners receive getAccountInfo, which reads the
        // user info back from AcStore.
        AcStore.save("userInfo", userInfo)
        onUserInfoChanged(userInfo)
    }

    /**
     * null if no userInfo is saved in the store
     */
    internal fun getLocalUserInfo(): UserInfo? {
        Log.d(TAG, "getLocalUserInfo: ")
        return AcStore.get("userInfo")
    }

    private fun saveToken(token: AccountToken?) {
        Log.d(TAG, "saveToken: ")
        // Both overloads write to the same key, and getAccountToken reads that key back as
        // AccountToken.
        AcStore.save("token", token)
    }

    private fun saveToken(token: RegisterToken?) {
        Log.d(TAG, "saveToken: ")
        AcStore.save("token", token)
    }

    fun removeToken() {
        // The full current stack is captured on each removal and written only into the debug log.
        val exp = Thread.currentThread().stackTrace.contentToString()
        Log.d(TAG, "removeToken: stack = $exp")
        AcStore.remove("token")
    }

    private fun onUserInfoChanged(userInfo: UserInfo?) {
        Log.d(TAG, "onUserInfoChanged: ")
        // The posted block builds AccountInfo when it runs on main, so it reflects the store at
        // that time and is null if the user is logged out by then.
        runOnMain {
            val info = getAccountInfo()
            AccountManager.options.run {
                accountListener?.onAccountInfoChanged(info)
                // The optional accountListener is called first, then each inner listener, all with
                // the same info object.
                getInnerAccountListeners().forEach { it.onAccountInfoChanged(info) }
            }
        }
    }

    companion object {
        /**
         * Log tag shared by every log call in this class.
         */
        private const val TAG = "HollyAccount_AccountRepo"
    }

}
