/*
 * Exposes account-management operations as thin wrappers around proxy: tickets by SMS, email or
 * password, account deletion, password, phone and email changes, and WeChat, Google and Facebook
 * binding and unbinding. Each method passes proxy's response back unchanged. The suspend methods
 * must be called from a coroutine, while the Google, Facebook and bind-request methods are plain
 * calls that start or hand off a platform flow. snackBindStatus is the only state held here, and
 * this class never writes to it, so any move away from Idle comes from other code.
 */
package com.syralix.account.viewmodels

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.syralix.account.base.BaseViewModel
import com.syralix.account.enums.AccountType
import com.syralix.account.enums.SnackBindStatus
import com.syralix.account.facebooksignin.FaceBookAuthApi
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.ResultResponse
import com.syralix.account.repo.data.login.AccountTicketRequest
import com.syralix.account.repo.data.login.BindFacebookRequest
import com.syralix.account.repo.data.login.BindGoogleRequest
import com.syralix.account.repo.data.login.BindWeChatRequest
import com.syralix.account.repo.data.login.ChangeEmailRequest
import com.syralix.account.repo.data.login.ChangePasswordRequest
import com.syralix.account.repo.data.login.ChangePhoneNumRequest
import com.syralix.account.repo.data.login.EmailValidationRequest
import com.syralix.account.repo.data.login.TicketRequest

class AccountViewModel : BaseViewModel() {
    private val TAG = "AccountViewModel"

    // 第三方绑定和解绑的回调结果
    val snackBindStatus: MutableLiveData<SnackBindStatus> = MutableLiveData(SnackBindStatus.Idle())

    suspend fun getTicketBySms(request: TicketRequest): BaseResponse<String> {
        return proxy.getTicketBySms(request)
    }

    suspend fun validationByEmail(request: EmailValidationRequest): BaseResponse<String> {
        return proxy.validationByEmail(request)
    }

    /**
     * The request is a plain string map rather than a typed request, so its keys are not checked
     * at compile time.
     */
    suspend fun getTicketByPassword(request: Map<String, String>): BaseResponse<String> {
        return proxy.getTicketByPassword(request)
    }

    /**
     * 删除账户
     */
    suspend fun deleteAccount(request: AccountTicketRequest): ResultResponse {
        return proxy.deleteAccount(request)
    }

    suspend fun changePassword(request: ChangePasswordRequest): ResultResponse {
        return proxy.changePassword(request)
    }

    suspend fun changePhoneNum(request: ChangePhoneNumRequest): ResultResponse {
        return proxy.changePhoneNum(request)
    }

    suspend fun changeEmail(request: ChangeEmailRequest): ResultResponse {
        return proxy.changeEmail(request)
    }

    /**
     * google授权并获取用户id
     */
    fun getGoogleAuth(
        activity: Activity,
        lanch: ActivityResultLauncher<Intent>
    ): GoogleSignInAccount? {
        // Always asks proxy for the GOOGLE account type and passes the launcher through so the
        // sign-in result can come back through the activity-result API. The return is nullable, so
        // callers must handle getting no account.
        return proxy.googleAuth(AccountType.GOOGLE, activity, lanch)
    }

    /**
     * 脸书授权并获取用户id
     */
    fun getFaceBookAuth(
        fragment: Fragment, mFaceBookAuthCallback: FaceBookAuthApi.FaceBookAuthCallback?
    ): CallbackManager? {
        // When it is not null, the returned CallbackManager is the object the fragment's activity
        // results must be forwarded to for the Facebook callback to fire.
        return proxy.faceBookAuth(fragment, mFaceBookAuthCallback)
    }

    /**
     * 第三方绑定
     */
    fun requestBindWeChat() {
        // Equivalent to requestBindThird(AccountType.WECHAT).
        proxy.requestBindThirdPartyApp(AccountType.WECHAT)
    }

    /**
     * 第三方绑定
     */
    fun requestBindThird(type: AccountType) {
        proxy.requestBindThirdPartyApp(type)
    }

    // 绑定
    suspend fun bindWechat(request: BindWeChatRequest): ResultResponse = proxy.bindWechat(request)    // 绑定

    suspend fun bindGoogle(request: BindGoogleRequest): ResultResponse = proxy.bindGoogle(request)  // 绑定

    suspend fun bindFacebook(request: BindFacebookRequest): ResultResponse = proxy.bindFacebook(request) // 绑定

    // 解绑
    suspend fun unbindWechat(): ResultResponse = proxy.unbindWechat()    // 解绑

    suspend fun unbindGoogle(): ResultResponse = proxy.unbindGoogle()  // 解绑

    suspend fun unbindFacebook(): ResultResponse = proxy.unbindFacebook() // 解绑
}
