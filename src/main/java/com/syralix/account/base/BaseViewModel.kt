/*
 * Holds shared account state as LiveData (login token, user profile, snack account, verify-code
 * image and third-party platform bindings) and passes verification-code, user-info and logout
 * calls to the account manager proxy. The token starts from the default MMKV store. An observer
 * registered on the main thread fetches the user profile when a token arrives after a null one, or
 * when no profile is loaded yet. The profile fetch runs on IO and publishes on Main, then rebuilds
 * the platform binding list from the profile's bound ids and the supported ids. An inner account
 * listener turns a logout the user did not start into a local logout plus the login UI; onCleared
 * unregisters it.
 */
package com.syralix.account.base

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syralix.account.AccountManager
import com.syralix.account.R
import com.syralix.account.data.AccountInfo
import com.syralix.account.data.ThirdAppPlatform
import com.syralix.account.data.ThirdPartyApp
import com.syralix.account.data.UserInfo
import com.syralix.account.inner.InnerAccountListener
import com.syralix.account.manager.IAccountManager
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.ResultResponse
import com.syralix.account.repo.data.login.AccountToken
import com.syralix.account.repo.data.login.EmailVerifyCodeRequest
import com.syralix.account.repo.data.login.SmsVerifyCodeRequest
import com.syralix.account.repo.data.login.SnackAccount
import com.syralix.account.repo.data.login.VerifyCodeResponse
import com.syralix.account.ui.fragment.VerifyCodeDialogFragment
import com.syralix.account.utils.AcStore
import com.syralix.account.utils.AcToastUtils
import com.syralix.account.utils.AcUtils
import com.tencent.mmkv.MMKV
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class BaseViewModel : ViewModel() {
    private val accountListener = object : InnerAccountListener {
        override fun onLoginStateChanged(isLogin: Boolean, fromUser: Boolean) {
            Log.d("BaseViewModel", "onLoginStateChanged: isLogin = $isLogin, fromUser = $fromUser")
            // Acts only when login is lost without the user asking. logout(false, false) runs
            // logoutCallback and clears the token, and then the login UI is shown.
            if (!fromUser && !isLogin) {
                logout(false, false)
                showLogin()
            }
        }
        override fun onTokenUpdate(token: AccountToken?) {
            // postValue lets the manager call this from any thread; the tokenData observer then
            // decides whether to refetch the profile.
            tokenData.postValue(token)
        }

        override fun onAccountInfoChanged(accountInfo: AccountInfo?) {
        }
    }

    protected val proxy: IAccountManager = AccountManager.proxy

    /**
     * Set when the token becomes null, so the next non-null token refetches the profile even
     * though userInfoData still holds the old one.
     */
    private var needUpdateUserInfo = false

    init {
        Log.d("HollyAccount_AcStore", "get: ")
    }

    /**
     * Reads a parcelable under key "token" from the default MMKV instance; it is null when nothing
     * is stored, and isTokenAvailable then returns false.
     */
    val tokenData: MutableLiveData<AccountToken> =
        MutableLiveData(MMKV.defaultMMKV().decodeParcelable("token", AccountToken::class.java))
    val snackData = MutableLiveData<SnackAccount>()
    var userInfoData = MutableLiveData<UserInfo>()
    /**
     * Supported platform ids, chosen by options.isCN(); getUserInfo passes them as
     * supportedPlatform to onPlatformDataChanged.
     */
    internal val thirdPlatformData =
        if (AccountManager.options.isCN()) MutableLiveData(listOf(1)) else MutableLiveData(
            listOf(
                6,
                7
            )
        )
    val supportedThirdPlatformData = MutableLiveData<List<ThirdAppPlatform>>()

    val verifyCodeData: MutableLiveData<VerifyCodeResponse> = MutableLiveData()

    // 添加一个导航事件 LiveData
    val navigationData = MutableLiveData<Int>(0)
    
    // 使用 AtomicBoolean 防止并发请求
    private val requesting = AtomicBoolean(false)

    init {
        // observeForever must be called on the main thread, so registration is posted to Main
        // rather than done directly in the constructor.
        runOnMain {
            AccountManager.options.addInnerAccountListener(accountListener)

            tokenData.observeForever { token ->
                Log.d("BaseViewModel", "tokenData: $token")
                // Example: logout posts null, so the flag becomes true; a later token T sees the
                // flag, calls getUserInfo and clears the flag.
                if (token == null) {
                    needUpdateUserInfo = true
                } else {
                    if (needUpdateUserInfo || userInfoData.value == null) {
                        getUserInfo()
                        needUpdateUserInfo = false
                    }
                }
            }
        }
    }

    fun getUserInfo() {
        // Returns without effect when there is no unexpired token or when a fetch is already
        // running.
        if (!isTokenAvailable()) {
            return
        }
        
        // 防止并发请求
        if (requesting.getAndSet(true)) {
            return
        }
        
        // 获取调用堆栈，看是谁触发了这个调用
        val stackTrace = Arrays.toString(Thread.currentThread().stackTrace)
        Log.d("BaseViewModel", "getUserInfo: stack = $stackTrace")
        
        runOnIO {
            val userInfoResponse = proxy.getUserInfo()
            // A null response leaves userInfoData unchanged, but the flag is still reset.
            userInfoResponse?.let{
                // Switching to Main sets the value synchronously and reads thirdPlatformData on
                // the same thread that writes LiveData.
                withContext(Dispatchers.Main){
                    userInfoData.value = userInfoResponse
                    onPlatformDataChanged(userInfoResponse.platform, thirdPlatformData.value)
                }
            }
            // 请求完成，重置标志位
            requesting.set(false)
        }
    }

    suspend fun getVerifyCode(): BaseResponse<VerifyCodeResponse> {
        val response = proxy.getVerifyImage()
        // Publishes the image data only on success with non-null data; the response is returned
        // either way so the caller can report errors.
        if (response.isSuccess) {
            response.data?.let { verifyCodeData.postValue(it) }
        }
        return response
    }

    fun isTokenAvailable(): Boolean {
        //判断AccountToken是否可用
        val accountToken = tokenData.value
        // Expired or missing token counts as unavailable.
        return !(accountToken == null || accountToken.isExpired())
    }

    suspend fun getSmsVerifyCode(request: SmsVerifyCodeRequest): ResultResponse {
        return proxy.getSmsVerifyCode(request)
    }

    suspend fun getEmailVerifyCode(request: EmailVerifyCodeRequest): ResultResponse {
        return proxy.getEmailVerifyCode(request)
    }

    suspend fun sendSmsCode(scene: String): ResultResponse {
        return proxy.sendSmsCode(scene)
    }

    suspend fun sendEmailCode(scene: String): ResultResponse {
        return proxy.sendEmailCode(scene)
    }

    suspend fun userSendSmsCode(request: SmsVerifyCodeRequest, scene: String): ResultResponse {
        // CHANGE_PHONE_NUM uses the change-phone endpoint with the request, VALIDATION_ACCOUNT
        // calls the validation endpoint and ignores the request, and any other scene uses the
        // generic SMS code call.
        return when (scene) {
            "CHANGE_PHONE_NUM" -> {
                sendChangePhoneNumSmsCode(request)
            }

            "VALIDATION_ACCOUNT" -> {
                sendValidationSmsCode()
            }

            else -> {
                getSmsVerifyCode(request)
            }
        }
    }

    suspend fun sendEmailVerifyCode(request: EmailVerifyCodeRequest): ResultResponse {
        // Both branches reach getEmailVerifyCode, so REGISTER and every other scene send the same
        // request.
        return when (request.scene) {
            "REGISTER" -> {
                getEmailVerifyCode(request)
            }
            else -> {
                getEmailVerifyCode(request)
            }
        }
    }

    suspend fun sendChangePhoneNumSmsCode(request: SmsVerifyCodeRequest): ResultResponse {
        return proxy.sendChangePhoneNumSmsCode(request)
    }

    suspend fun sendValidationSmsCode(): ResultResponse {
        return proxy.sendValidationSmsCode()
    }

    internal fun onPlatformDataChanged(bindedPlatform: List<Int>?, supportedPlatform: List<Int>?) {
        Log.d(
            "BaseViewModel",
            "onPlatformDataChanged: bindedPlatform = $bindedPlatform, supportedPlatform = $supportedPlatform"
        )
        // Example: bound [2] and supported [1, 2] give two entries, id 1 unbound and id 2 bound. A
        // null supported list yields an empty list, and a null bound list marks every entry
        // unbound.
        val data = supportedPlatform?.map{
            return@map ThirdAppPlatform(
                ThirdPartyApp.fromInt(it),
                bindedPlatform?.contains(it) ?: false
            )
        } ?: emptyList()

        supportedThirdPlatformData.postValue(data)
    }

    fun showVerifyCodeDialog(activity: AppCompatActivity, phoneNum: String, scene: String, listener: BaseDialogFragment.ResultListener? = null) {
        // The dialog is shown under tag "sms" only when the network is connected; otherwise a
        // short error toast appears and the listener is never attached.
        if (AcUtils.isNetworkConnected()) {
            val fragmentManager = activity.supportFragmentManager
            val dialogFragment = VerifyCodeDialogFragment(phoneNum, scene)
            dialogFragment.resultListener = listener
            dialogFragment.show(fragmentManager, "sms")
        } else {
            AcToastUtils.showShortToast(R.string.ac_network_connect_error)
        }
    }

    /**
     * Invoked only by logout(false, false), the path taken by the listener when login is lost
     * without the user asking.
     */
    private var logoutCallback:(()->Unit)? = null

    fun logout(fromUser: Boolean = true, needInvalid: Boolean = true): Boolean {
        if(!fromUser && !needInvalid){
            logoutCallback?.invoke()
        }
        // The token is cleared locally whatever the proxy returns; the proxy's result is passed
        // back to the caller.
        val result = proxy.logout(fromUser, needInvalid)
        clearToken()
        return result
    }

    protected fun clearToken() {
        Log.d("BaseViewModel", "clearToken: ")
        // Posting null makes the tokenData observer set needUpdateUserInfo, so the next login
        // reloads the profile.
        tokenData.postValue(null)
        AcStore.remove("token")
    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering stops the manager from calling back into a cleared view model.
        AccountManager.options.removeInnerAccountListener(accountListener)
    }

    fun showLogin() {
        proxy.showLoginUI(true)
    }

    fun setOnLogoutCallback(callback: () -> Unit) {
        logoutCallback = callback
    }
}
