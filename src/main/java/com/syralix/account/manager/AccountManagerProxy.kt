/*
 * Implements IAccountManager by forwarding almost every network call to one AccountRepo and
 * logging each entry, while the UI-facing methods check repo.isLogin() to choose between account
 * screens, login screens and third-party sign-in helpers. Constructing an instance has side
 * effects: it registers a connectivity receiver on the application and starts a background token
 * check, so a stored refresh token is re-validated at startup and on each connectivity broadcast.
 * The WeChat, Google, Facebook and phone-number helpers are created lazily, so their setup and any
 * configuration errors happen only on first use.
 */
package com.syralix.account.manager

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.syralix.account.AccountManager
import com.syralix.account.R
import com.syralix.account.base.application
import com.syralix.account.base.options
import com.syralix.account.base.runOnIO
import com.syralix.account.base.runOnUIThread
import com.syralix.account.data.AccountInfo
import com.syralix.account.data.BasicUserInfo
import com.syralix.account.data.UserInfo
import com.syralix.account.enums.AccountType
import com.syralix.account.enums.LoginFrom
import com.syralix.account.facebooksignin.FaceBookAuthApi
import com.syralix.account.googlesignin.GoogleAuthApi
import com.syralix.account.number.NumberAuthManager
import com.syralix.account.repo.AccountRepo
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
import com.syralix.account.router.AccountNavigator
import com.syralix.account.ui.activity.QrCodeScanActivity
import com.syralix.account.ui.dialog.AcPermissionNotifyDialog
import com.syralix.account.utils.AcPermissionUtils
import com.syralix.account.utils.AcToastUtils
import com.syralix.account.utils.AcUtils
import com.syralix.account.utils.DataCollectUtils
import com.syralix.account.wechat.WxAuthApi
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import okhttp3.MultipartBody

class AccountManagerProxy : IAccountManager {

    companion object {
        /**
         * Written only by requestThirdPartyLogin for WECHAT, before the WeChat request starts; it
         * keeps its last value until the next WeChat login overwrites it, and being in the
         * companion it is shared by every instance.
         */
        internal var loginFrom: LoginFrom? = null

        private const val TAG = "HollyAccount_AccountManagerProxy"
    }

    /**
     * Single source of token, login state and user data; every login check and token read in this
     * class goes through this instance.
     */
    private val repo = AccountRepo()

    /**
     * Built on first access; initAllToken touches it only when options.isCN(), so outside CN no
     * NumberAuthManager is created unless showLoginUI picks the phone-number path.
     */
    private val phoneNumberAuth by lazy {
        NumberAuthManager(application, options)
    }

    private val wxAuthApi by lazy {
        WxAuthApi()
    }

    /**
     * The blank-id check runs on first access, not at construction, so googleAuth and
     * requestBindThirdPartyApp(GOOGLE) are where the IllegalArgumentException surfaces; Kotlin
     * lazy does not cache a thrown exception, so each later access re-runs the check and throws
     * again until a client id is set.
     */
    private val googleAuthApi by lazy {
        if (TextUtils.isEmpty(options.googleClientId)) {
            throw IllegalArgumentException("GoogleClientId不能为空,请通过Options提供的setGoogleClientId接口配置")
        } else
            GoogleAuthApi(application, options.googleClientId)

    }

    private val faceBookAuthApi by lazy {
        FaceBookAuthApi()
    }

    // Re-validates the stored account when connectivity changes
    private val innerReceiver = object : BroadcastReceiver() {
        // onReceive runs on the main thread, while initAccount is a suspend call that reaches the
        // network, so it is moved to runOnIO; each broadcast starts its own verification.
        override fun onReceive(context: Context?, intent: Intent?) {
            runOnIO {
                initAccount()
            }
        }
    }

    /**
     * Receiver registration happens before the first token check, so a connectivity change during
     * startup also triggers verification.
     */
    init {
        Log.d(TAG, "init: ")
        initObserver()
        initAllToken()
    }

    private fun initObserver() {
        Log.d(TAG, "initObserver: ")
        // Listens for the connectivity-change broadcast action; registration uses the application
        // context, so the receiver is tied to the application rather than to any Activity.
        val filter = IntentFilter().apply {
            addAction("android.net.conn.CONNECTIVITY_CHANGE")
        }
        application.registerReceiver(innerReceiver, filter)
    }

    private fun initAllToken() {
        Log.d(TAG, "initAllToken: ")
        // Token verification runs before phone-number auth init on the same IO task, so init
        // starts only after verifyToken returns.
        runOnIO {
            verifyToken()
            if (options.isCN())
                phoneNumberAuth.init()
        }
    }

    private suspend fun initAccount() {
        Log.d(TAG, "initAccount: ")
        verifyToken()
    }

    override suspend fun getVerifyImage(): BaseResponse<VerifyCodeResponse> {
        Log.d(TAG, "getVerifyImage: ")
        return repo.getVerifyImage()
    }

    override suspend fun getSmsVerifyCode(request: SmsVerifyCodeRequest): ResultResponse {
        Log.d(TAG, "getSmsVerifyCode: ")
        return repo.getSmsVerifyCode(request)
    }

    override suspend fun getEmailVerifyCode(request: EmailVerifyCodeRequest): ResultResponse {
        Log.d(TAG, "getEmailVerifyCode: ")
        return repo.getEmailVerifyCode(request)
    }

    override suspend fun sendSmsCode(scene: String): ResultResponse {
        Log.d(TAG, "sendSmsCode: ")
        return repo.sendSmsCode(scene)
    }

    override suspend fun sendEmailCode(scene: String): ResultResponse {
        Log.d(TAG, "sendEmailCode: ")
        return repo.sendEmailCode(scene)
    }

    override suspend fun sendChangePhoneNumSmsCode(request: SmsVerifyCodeRequest): ResultResponse {
        Log.d(TAG, "sendChangePhoneNumSmsCode: ")
        return repo.sendChangePhoneNumSmsCode(request)
    }

    override suspend fun sendValidationSmsCode(): ResultResponse {
        Log.d(TAG, "sendValidationSmsCode: ")
        return repo.sendValidationSmsCode()
    }

    /**
     * No stored token means nothing happens. Otherwise the refresh token is sent as a VerifyToken
     * login, and user info is fetched only when that login succeeds; every result is discarded, so
     * failures are silent to the caller.
     */
    override suspend fun verifyToken() {
        Log.d(TAG, "verifyToken: ")
        repo.getAccountToken()?.let {
            val loginResponse = repo.login(LoginRequest.VerifyToken(it.refreshToken))
            if (loginResponse.isSuccess) {
                repo.getUserInfo()
            }
        }
    }

    /**
     * Same steps as verifyToken, but the login's code and msg are returned; with no stored token
     * it returns code -1 without any network call.
     */
    override suspend fun refreshToken(): ResultResponse {
        Log.d(TAG, "refreshToken: ")
        repo.getAccountToken()?.let {
            val loginResponse = repo.login(LoginRequest.VerifyToken(it.refreshToken))
            if (loginResponse.isSuccess) {
                repo.getUserInfo()
            }
            return ResultResponse(loginResponse.code, loginResponse.msg)
        }
        return ResultResponse(-1, "get AccountToken is null")
    }

    /**
     * Keeps only code and msg from the repo response, so any data it carried does not reach the
     * caller.
     */
    override suspend fun refreshTokenWithLock(token: String?): ResultResponse {
        Log.d(TAG, "refreshTokenWithLock: ")
        return repo.refreshTokenWithLock(token).let {
            ResultResponse(it.code, it.msg)
        }
    }

    /**
     * Hands the given token straight to the repo, bypassing the login requests.
     */
    override fun setTokenForDebug(token: AccountToken) {
        Log.d(TAG, "setTokenForDebug: ")
        repo.setTokenForDebug(token)
    }

    /**
     * Unlike login(context), this does not check whether a session already exists; the request is
     * passed to the repo as given.
     */
    override suspend fun login(request: LoginRequest): BaseResponse<LoginResponse> {
        Log.d(TAG, "login: ")
        return repo.login(request)
    }

    override suspend fun registerEmail(request: EmailRegisterRequest): BaseResponse<RegisterResponse> {
        Log.d(TAG, "registerEmail: ")
        return repo.registerEmail(request)
    }

    override suspend fun snackLogin(request: SnackAccountRequest): BaseResponse<SnackAccountResponse> {
        Log.d(TAG, "snackLogin: ")
        return repo.snackLogin(request)
    }

    override suspend fun getTicketBySms(request: TicketRequest): BaseResponse<String> {
        Log.d(TAG, "getTicketBySms: ")
        return repo.getTicketBySms(request)
    }

    override suspend fun validationByEmail(request: EmailValidationRequest): BaseResponse<String> {
        Log.d(TAG, "validationByEmail: ")
        return repo.validationByEmail(request)
    }

    /**
     * The map is passed to the repo unchanged; its keys are whatever the repo's request expects.
     */
    override suspend fun getTicketByPassword(map: Map<String, String>): BaseResponse<String> {
        Log.d(TAG, "getTicketByPassword: ")
        return repo.getTicketByPassword(map)
    }

    override suspend fun deleteAccount(request: AccountTicketRequest): ResultResponse {
        Log.d(TAG, "deleteAccount: ")
        return repo.deleteAccount(request)
    }

    override suspend fun changePassword(request: ChangePasswordRequest): ResultResponse {
        Log.d(TAG, "changePassword: ")
        return repo.changePassword(request)
    }

    override suspend fun resetPassword(request: ResetPasswordRequest): ResultResponse {
        Log.d(TAG, "resetPassword: ")
        return repo.resetPassword(request)
    }

    override suspend fun updateUserInfo(request: BasicUserInfo): ResultResponse {
        Log.d(TAG, "updateUserInfo: ")
        return repo.updateUserInfo(request)
    }

    override suspend fun updateUserAvatar(file: MultipartBody.Part): ResultResponse {
        Log.d(TAG, "updateUserAvatar: ")
        return repo.updateUserAvatar(file)
    }

    override suspend fun changePhoneNum(request: ChangePhoneNumRequest): ResultResponse {
        Log.d(TAG, "changePhoneNum: ")
        return repo.changePhoneNum(request)
    }

    override suspend fun changeEmail(request: ChangeEmailRequest): ResultResponse {
        Log.d(TAG, "changeEmail: ")
        return repo.changeEmail(request)
    }

    override suspend fun bindWechat(request: BindWeChatRequest): ResultResponse {
        Log.d(TAG, "bindWechat: ")
        return repo.bindWechat(request)
    }

    override suspend fun unbindWechat(): ResultResponse {
        Log.d(TAG, "unbindWechat: ")
        return repo.unbindWechat()
    }

    override suspend fun bindGoogle(request: BindGoogleRequest): ResultResponse {
        Log.d(TAG, "bindGoogle: ")
        return repo.bindGoogle(request)
    }

    override suspend fun unbindGoogle(): ResultResponse {
        Log.d(TAG, "unbindGoogle: ")
        return repo.unbindGoogle()
    }

    override suspend fun bindFacebook(request: BindFacebookRequest): ResultResponse {
        Log.d(TAG, "bindFacebook: ")
        return repo.bindFacebook(request)
    }

    override suspend fun unbindFacebook(): ResultResponse {
        Log.d(TAG, "unbindFacebook: ")
        return repo.unbindFacebook()
    }

    override suspend fun getQrCode(): BaseResponse<QrCodeResponse> {
        Log.d(TAG, "getQrCode: ")
        return repo.getQrCode()
    }

    override suspend fun checkQrCode(map: Map<String, String>): BaseResponse<QrCodeResponse> {
        Log.d(TAG, "checkQrCode: ")
        return repo.checkQrCode(map)
    }

    override suspend fun scanQrCode(map: Map<String, String>): ResultResponse {
        Log.d(TAG, "scanQrCode: ")
        return repo.scanQrCode(map)
    }

    override suspend fun confirmQrCode(map: Map<String, String>): ResultResponse {
        Log.d(TAG, "confirmQrCode: ")
        return repo.confirmQrCode(map)
    }

    override suspend fun cancelQrCode(map: Map<String, String>): ResultResponse {
        Log.d(TAG, "cancelQrCode: ")
        return repo.cancelQrCode(map)
    }

    /**
     * Remote data wins when the request succeeds; on failure the locally stored copy is returned
     * instead, and null comes back when neither is available.
     */
    override suspend fun getUserInfo(): UserInfo? {
        Log.d(TAG, "getUserInfo: ")
        return repo.getUserInfo().let {
            if (it.isSuccess)
                it.data
            else
                repo.getLocalUserInfo()
        }

    }

    /**
     * Synchronous read of the stored token; null means no stored session.
     */
    override fun getAccountToken(): AccountToken? {
        Log.d(TAG, "getAccountToken: ")
        return repo.getAccountToken()
    }

    override suspend fun getSupportedThirdPlatform(): BaseResponse<List<Int>> {
        Log.d(TAG, "getSupportedThirdPlatform: ")
        return repo.getSupportedThirdPlatform()
    }

    /**
     * The context argument is not used; phoneNumberAuth is already bound to application at
     * creation.
     */
    private fun showPhoneNumberAuthUI(context: Context) {
        Log.d(TAG, "showPhoneNumberAuthUI: ")
        phoneNumberAuth.showLoginUI()
    }

    /**
     * The result of repo.isLogin() is logged and returned unchanged.
     */
    override fun isAccountActive(): Boolean {
        return repo.isLogin().also {
            Log.d(TAG, "isAccountActive: $it")
        }
    }

    /**
     * A logged-in user goes to the user screen; otherwise the login flow starts with the same
     * context.
     */
    override fun showUserInfo(context: Context?) {
        Log.d(TAG, "showUserInfo: ")
        if (repo.isLogin()) {
            AccountNavigator.openUser(context)
        } else {
            showLoginUI(context = context)
        }
    }

    /**
     * An existing session reports success at once through AccountManager.notifyLoginResult with
     * the message "has been login" and shows no UI.
     */
    override fun login(context: Context?) {
        if (repo.isLogin()) {
            AccountManager.notifyLoginResult(true, "has been login")
            return
        }
        showLoginUI(context = context)
    }

    /**
     * Shows the login flow even when a session already exists.
     */
    override fun openLoginPage(context: Context?) {
        showLoginUI(context = context)
    }

    /**
     * A null context falls back to the top activity; the account-management click count is
     * recorded only on the logged-in branch.
     */
    override fun showAccountInfo(context: Context?) {
        Log.d(TAG, "showAccountInfo: isLogin = ${repo.isLogin()}")
        val activity = context ?: ActivityUtils.getTopActivity()
        if (repo.isLogin()) {
            DataCollectUtils.clickingAccountManagementCount()
            AccountNavigator.openAccount(activity)
        } else {
            showLoginUI(context = activity)
        }
    }

    override fun getAccountInfo(): AccountInfo? {
        Log.d(TAG, "getAccountInfo: ")
        return repo.getAccountInfo()
    }

    /**
     * The stored flag gates a one-time notice: on the first call it is saved as true before the
     * dialog shows, and the scanner opens from the dialog's callback; later calls open the scanner
     * directly.
     */
    override fun showQrCodeScan(activity: Activity) {
        Log.d(TAG, "showQrCodeScan: ")
        val permission = "permission_dialog_camera_tip"
        if (AcPermissionUtils.isShowPermissionsDialog(permission)) {
            showQrCodeScanInner(activity)
        } else {
            AcPermissionUtils.saveShowPermissionDialog(permission, true)
            val dialog =
                AcPermissionNotifyDialog(activity, permission) {
                    showQrCodeScanInner(activity)
                }
            if (!dialog.isShowing)
                dialog.show()
        }
    }

    /**
     * The scanned text is base64-decoded first; only a payload that AcUtils recognises as a login
     * QR code opens the confirmation screen, and anything else shows an invalid-code toast.
     */
    override fun onQrCodeScanResult(result: String) {
        Log.d(TAG, "onQrCodeScanResult: $result")
        val qrCodeResult = AcUtils.base64decode(result)
        Log.d(TAG, "onQrCodeScanResult: $qrCodeResult")
        if (AcUtils.isSyralixLoginQRCode(qrCodeResult)) {
            AccountNavigator.openQrCodeLogin(qrCodeResult)
        } else {
            AcToastUtils.showShortToast(R.string.ac_invalid_qr_code)
        }
    }


    /**
     * Request code 1 is passed, so the scan result returns through the calling activity's
     * onActivityResult with that code.
     */
    private fun showQrCodeScanInner(activity: Activity) {
        Log.d(TAG, "showQrCodeScanInner: ")
        activity.startActivityForResult(
            Intent(
                activity, QrCodeScanActivity::
                class.java
            ), 1
        )
    }

    /**
     * Forwards WeChat's callback intent to the lazily created WeChat helper, which reports events
     * to the given handler.
     */
    override fun handleIntent(intent: Intent, handler: IWXAPIEventHandler) {
        Log.d(TAG, "handleIntent: ")
        wxAuthApi.handleIntent(intent, handler)
    }

    /**
     * WeChat responses go to the same helper instance that started the request.
     */
    override fun onResponse(resp: BaseResp) {
        Log.d(TAG, "onResponse: ")
        wxAuthApi.onResponse(resp)
    }

    /**
     * Only WECHAT is handled; loginFrom is set before requestLogin so the later WeChat response
     * can see where the login started. Every other type is logged and ignored.
     */
    override fun requestThirdPartyLogin(type: AccountType, from: LoginFrom) {
        Log.d(TAG, "requestThirdPartyLogin: $type")
        when (type) {
            AccountType.WECHAT -> {
                loginFrom = from
                wxAuthApi.requestLogin()
            }
            else -> {

            }
        }
    }

    /**
     * Returns the Google helper's result only for GOOGLE; any other type returns null without
     * touching googleAuthApi, so only the GOOGLE path can hit its missing-client-id exception.
     */
    override fun googleAuth(
        type: AccountType,
        activity: Activity,
        lanch: ActivityResultLauncher<Intent>
    ): GoogleSignInAccount? {
        Log.d(TAG, "googleAuth: $type")
        when (type) {
            AccountType.GOOGLE -> {

                return googleAuthApi.getGoogleAuth(activity, lanch)
            }

            else -> {


            }
        }
        return null
    }

    /**
     * The callback is assigned before getFaceBookAuth so results from that flow reach it; the
     * returned CallbackManager is the one the caller forwards activity results to.
     */
    override fun faceBookAuth(
        fragment: Fragment,
        mFaceBookAuthCallback: FaceBookAuthApi.FaceBookAuthCallback?
    ): CallbackManager? {
        Log.d(TAG, "faceBookAuth: ")
        faceBookAuthApi.mFaceBookAuthCallback = mFaceBookAuthCallback
        faceBookAuthApi.getFaceBookAuth(fragment)
        return faceBookAuthApi.mFaceBookCallback
    }

    /**
     * Returns the same CallbackManager field as faceBookAuth, so calling it before faceBookAuth
     * may give a manager for which no callback has been set.
     */
    fun getFaceBookAuthManager(): CallbackManager? {
        Log.d(TAG, "getFaceBookAuthManager: ")
        return faceBookAuthApi.mFaceBookCallback
    }

    /**
     * WECHAT and GOOGLE start a bind flow on their helpers; other types do nothing, and GOOGLE can
     * throw if no client id is configured.
     */
    override fun requestBindThirdPartyApp(type: AccountType) {
        Log.d(TAG, "requestBindThirdPartyApp: $type")
        when (type) {
            AccountType.WECHAT -> {
                wxAuthApi.requestBind()
            }
            AccountType.GOOGLE -> {
                googleAuthApi.login()
            }
            else -> {
            }
        }
    }

    /**
     * Both flags go to the repo unchanged and its boolean result is returned; the log line only
     * records them.
     */
    override fun logout(fromUser: Boolean, needInvalid: Boolean): Boolean {
        return repo.logout(fromUser, needInvalid).also {
            Log.d(TAG, "logout: result = $it, fromUser = $fromUser, needInvalid = $needInvalid")
        }
    }

    /**
     * The stack trace is logged so the caller that triggered login can be found; isLoginAgain only
     * appears in that log. On the UI thread, CN builds use phone-number login when AcUtils reports
     * it available, and otherwise open the login screen with the given context, which may be null.
     */
    override fun showLoginUI(isLoginAgain: Boolean, context: Context?) {
        Log.d(
            TAG,
            "showLoginUI: isLoginAgain = $isLoginAgain, stacktrace = ${Log.getStackTraceString(Throwable())}"
        )
        runOnUIThread {
            if (options.isCN()) {
                if (AcUtils.isPhoneNumberLoginAvailable())
                    showPhoneNumberAuthUI(application)
                else AccountNavigator.openLogin(context = context)
            } else
                AccountNavigator.openLogin(context = context)
        }
    }

}
