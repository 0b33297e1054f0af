/*
 * Lists the account operations a manager performs. Most are suspending server calls, so callers
 * must run them in a coroutine. Each returns either a BaseResponse carrying a typed payload or a
 * plain ResultResponse, and the caller reads the wrapper itself. A few non-suspending members
 * start third-party login, binding or QR scanning and return Unit. Requests travel as typed
 * request objects, except the QR-code calls and getTicketByPassword, which take string maps.
 */
package com.syralix.account.manager

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.syralix.account.data.BasicUserInfo
import com.syralix.account.enums.AccountType
import com.syralix.account.enums.LoginFrom
import com.syralix.account.facebooksignin.FaceBookAuthApi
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
import com.syralix.account.repo.data.login.ResetPasswordRequest
import com.syralix.account.repo.data.login.SmsVerifyCodeRequest
import com.syralix.account.repo.data.login.SnackAccountRequest
import com.syralix.account.repo.data.login.SnackAccountResponse
import com.syralix.account.repo.data.login.TicketRequest
import com.syralix.account.repo.data.login.VerifyCodeResponse

import okhttp3.MultipartBody

interface IAction {

    /**
     * Unlike the ResultResponse calls, this one carries a typed LoginResponse payload inside its
     * BaseResponse.
     */
    suspend fun login(request: LoginRequest): BaseResponse<LoginResponse>

    suspend fun getVerifyImage(): BaseResponse<VerifyCodeResponse>

    suspend fun getEmailVerifyCode(request: EmailVerifyCodeRequest): ResultResponse

    suspend fun registerEmail(request: EmailRegisterRequest): BaseResponse<RegisterResponse>

    /**
     * The scene is an untyped String, and the interface fixes no allowed values for it.
     */
    suspend fun sendEmailCode(scene: String): ResultResponse

    /**
     * The payload is a bare String inside BaseResponse rather than a typed object.
     */
    suspend fun validationByEmail(request: EmailValidationRequest): BaseResponse<String>

    suspend fun sendValidationSmsCode(): ResultResponse

    suspend fun sendChangePhoneNumSmsCode(request: SmsVerifyCodeRequest): ResultResponse

    /**
     * As with sendEmailCode, the scene is a free-form String that the type does not restrict.
     */
    suspend fun sendSmsCode(scene: String): ResultResponse

    /**
     * Like validationByEmail, this returns its ticket as a String payload inside BaseResponse.
     */
    suspend fun getTicketBySms(request: TicketRequest): BaseResponse<String>

    suspend fun changePhoneNum(request: ChangePhoneNumRequest): ResultResponse

    suspend fun changePassword(request: ChangePasswordRequest): ResultResponse

    suspend fun changeEmail(request: ChangeEmailRequest): ResultResponse

    suspend fun getSmsVerifyCode(request: SmsVerifyCodeRequest): ResultResponse

    suspend fun snackLogin(request: SnackAccountRequest): BaseResponse<SnackAccountResponse>

    suspend fun bindWechat(request: BindWeChatRequest): ResultResponse

    suspend fun unbindWechat(): ResultResponse

    suspend fun resetPassword(request: ResetPasswordRequest): ResultResponse

    suspend fun deleteAccount(request: AccountTicketRequest): ResultResponse

    suspend fun updateUserInfo(request: BasicUserInfo): ResultResponse

    suspend fun updateUserAvatar(file: MultipartBody.Part): ResultResponse

    suspend fun bindFacebook(request: BindFacebookRequest): ResultResponse

    suspend fun unbindFacebook(): ResultResponse

    suspend fun bindGoogle(request: BindGoogleRequest): ResultResponse

    suspend fun unbindGoogle(): ResultResponse

    suspend fun getQrCode(): BaseResponse<QrCodeResponse>

    /**
     * Takes a raw string map. The type fixes no keys, so callers must build the entries the call
     * expects; the cancel, confirm and check calls below take the same kind of map.
     */
    suspend fun scanQrCode(request: Map<String, String>): ResultResponse

    suspend fun cancelQrCode(request: Map<String, String>): ResultResponse

    suspend fun confirmQrCode(request: Map<String, String>): ResultResponse

    /**
     * Returns the same QrCodeResponse type as getQrCode, so both results can be handled by the
     * same code.
     */
    suspend fun checkQrCode(request: Map<String, String>): BaseResponse<QrCodeResponse>

    /**
     * Supported platforms come back as plain Int codes, not as AccountType values.
     */
    suspend fun getSupportedThirdPlatform(): BaseResponse<List<Int>>

    /**
     * This call does not suspend and returns Unit, so any login result must reach the caller by
     * some other route.
     */
    fun requestThirdPartyLogin(type: AccountType, from: LoginFrom)

    fun requestBindThirdPartyApp(type: AccountType)

    /**
     * Takes the raw scanned text as a String.
     */
    fun onQrCodeScanResult(result: String)

    fun showQrCodeScan(activity: Activity)

    suspend fun refreshToken(): ResultResponse

    /**
     * Returns Unit, so the result of the check is not reported to the caller through the return
     * value.
     */
    suspend fun verifyToken()

    /**
     * Accepts a nullable token string, unlike refreshToken, which takes no argument.
     */
    suspend fun refreshTokenWithLock(token: String?): ResultResponse

    /**
     * The defaults treat a call as user-initiated and with invalidation. Kotlin forbids overriding
     * functions from redeclaring default values, so these defaults hold for every implementation.
     * The result is a Boolean.
     */
    fun logout(fromUser: Boolean = true, needInvalid: Boolean = true): Boolean

    /**
     * Takes a non-null AccountToken.
     */
    fun setTokenForDebug(token: AccountToken)

    /**
     * Returns a nullable CallbackManager, and the callback parameter may also be null.
     */
    fun faceBookAuth(fragment: Fragment, mFaceBookAuthCallback: FaceBookAuthApi.FaceBookAuthCallback?): CallbackManager?

    fun googleAuth(
            type: AccountType, activity: Activity,
            lanch: ActivityResultLauncher<Intent>
    ): GoogleSignInAccount?

    suspend fun getTicketByPassword(request: Map<String, String>): BaseResponse<String>
}
