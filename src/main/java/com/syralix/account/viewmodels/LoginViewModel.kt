/*
 * Drives login, registration, profile and avatar updates, password reset, QR-code login and
 * third-party sign-in, forwarding each request to proxy with a little local handling. Construction
 * calls getUserInfo right away, and successful profile or avatar updates call it again so the
 * cached user details follow the server. Login and email registration post the result to tokenData
 * only when the response's dataType equals 1. Any other data type is simply returned for the
 * caller to handle. The LiveData fields hold screen state: the current login type,
 * verification-code results and the snackbar status.
 */
package com.syralix.account.viewmodels

import android.app.Activity
import android.content.Intent
import android.util.Log

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.syralix.account.base.BaseViewModel
import com.syralix.account.data.BasicUserInfo
import com.syralix.account.enums.AccountType
import com.syralix.account.enums.LoginFrom
import com.syralix.account.enums.SnackLoginStatus
import com.syralix.account.facebooksignin.FaceBookAuthApi
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.ResultResponse
import com.syralix.account.repo.data.login.EmailRegisterRequest
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.data.login.QrCodeResponse
import com.syralix.account.repo.data.login.RegisterResponse
import com.syralix.account.repo.data.login.ResetPasswordRequest

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class LoginViewModel : BaseViewModel() {
    companion object {
        private const val TAG = "LoginViewModel"
    }

    // 验证码登录 密码登录用的
    val verifyCodeResultData: MutableLiveData<String> = MutableLiveData()
    /**
     * Defaults to verification-code login, so the screen shows that mode until something changes
     * it.
     */
    val loginType = MutableLiveData(AccountType.VERIFY_CODE)

    // 登录过程中的各种错误和重置状态
    val snackLoginStatus: MutableLiveData<SnackLoginStatus> = MutableLiveData(SnackLoginStatus.Idle())

    /**
     * Runs at construction, so user info is requested as soon as the view model exists, before any
     * login.
     */
    init {
        getUserInfo()
    }

    suspend fun login(request: LoginRequest): BaseResponse<LoginResponse> {
        val resp = proxy.login(request)
        Log.d(TAG, "login resp: $this")
        // If data is null, the comparison is false and no token is posted. postValue is used
        // because it can be called from any thread this suspend function resumes on.
        if (resp.data?.dataType == 1) {
            tokenData.postValue(resp.data?.result)
        }
        return resp
    }

    suspend fun register(request: EmailRegisterRequest): BaseResponse<RegisterResponse> {
        val resp = proxy.registerEmail(request)
        Log.d(TAG, "register email resp: $this")
        // Same rule as login: only a dataType of 1 causes the result to be posted as the token.
        if (resp.data?.dataType == 1) {
            tokenData.postValue(resp.data?.result)
        }
        return resp
    }

    suspend fun updateUserInfo(info: BasicUserInfo): ResultResponse {
        val resp = proxy.updateUserInfo(info)
        // Refreshes only on success, so a failed update does not trigger an extra fetch.
        if (resp.isSuccess) {
            getUserInfo()
        }
        return resp
    }

    suspend fun resetPassword(request: ResetPasswordRequest): ResultResponse {
        return proxy.resetPassword(request)
    }

    suspend fun updateUserAvatar(file: File): ResultResponse {
        // asRequestBody reads the file when OkHttp writes the request, not here, so the file must
        // still exist when proxy sends it.
        val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The form field is named "file" and keeps the local file name; for example, avatar.jpg is
        // uploaded with filename avatar.jpg.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val resp = proxy.updateUserAvatar(body)
        if (resp.isSuccess) {
            getUserInfo()
        }
        return resp
    }

    suspend fun getQrCode(): BaseResponse<QrCodeResponse> {
        return proxy.getQrCode()
    }

    /**
     * This method and the scan, confirm and cancel calls below take string maps whose keys are not
     * type-checked, and they forward them to proxy as they are.
     */
    suspend fun checkQrCode(request: Map<String, String>): BaseResponse<QrCodeResponse> {
        return proxy.checkQrCode(request)
    }

    suspend fun scanQrCode(request: Map<String, String>): ResultResponse {
        return proxy.scanQrCode(request)
    }

    suspend fun confirmQrCode(request: Map<String, String>): ResultResponse {
        return proxy.confirmQrCode(request)
    }

    suspend fun cancelQrCode(request: Map<String, String>): ResultResponse {
        return proxy.cancelQrCode(request)
    }

    /**
     * 微信登录授权并获取用户id
     */
    fun loginByWeChat() {
        requestThirdPartyLogin(AccountType.WECHAT)
    }

    /**
     * google登录授权并获取用户id
     */
    fun getGoogleAuth(
        activity: Activity,
        lanch: ActivityResultLauncher<Intent>
    ): GoogleSignInAccount? {
        return proxy.googleAuth(AccountType.GOOGLE, activity, lanch)
    }

    fun requestThirdPartyLogin(type: AccountType) {
        // Tags every third-party login started from this view model as coming from the login page,
        // including those started through loginByWeChat.
        proxy.requestThirdPartyLogin(type, LoginFrom.FROM_LOGIN_PAGE)
    }

    /**
     * 脸书授权并获取用户id
     */
    fun getFaceBookAuth(
        fragment: Fragment, mFaceBookAuthCallback: FaceBookAuthApi.FaceBookAuthCallback?
    ): CallbackManager? {
        return proxy.faceBookAuth(fragment, mFaceBookAuthCallback)
    }
}
