/*
 * Declares the Retrofit endpoints of the account service: login and registration, verification
 * codes, validation calls, phone and email changes, third-party binding, QR-code login, the sign
 * key and the user profile. Each suspend method maps to one HTTP call on the base URL chosen by
 * ServiceCreator. Bodies are written as JSON by the lenient Gson converter set up there. Most
 * methods take a header map that the caller fills for each request. Callers get an instance from
 * the companion's create and invoke methods from a coroutine, where each call suspends until the
 * response is parsed into a BaseResponse.
 */
package com.syralix.account.repo

import com.syralix.account.data.BasicUserInfo
import com.syralix.account.data.UserInfo
import com.syralix.account.repo.data.BaseRequest
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.AccountTicketRequest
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

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part

/**
 * Retrofit builds the implementation from these annotations at runtime. A method whose annotations
 * break Retrofit's rules therefore fails when it is first called, not at compile time. A suspend
 * method that returns the body type throws HttpException for a non-2xx HTTP status.
 */
interface HttpService {
    /**
     * Every entry of the header map is sent as a request header. The request type is sent
     * directly, not wrapped in BaseRequest.
     */
    @POST("/aas/v1/account/changePassword")
    suspend fun changePassword(
        @HeaderMap header: Map<String, String>,
        @Body body: ChangePasswordRequest
    ): BaseResponse<Unit>

    @GET("/aas/logout")
    suspend fun logout(
        @HeaderMap header: Map<String, String>
    ): BaseResponse<Unit>

    /**
     * There is no header map, so no per-call headers are added. The same holds for
     * getSupportedThirdPlatform and getSignKey.
     */
    @GET("/aas/captchaImage")
    suspend fun getVerifyImage(): BaseResponse<VerifyCodeResponse>

    @POST("/aas/v1/account/logoff")
    suspend fun unregister(
        @HeaderMap header: Map<String, String>,
        @Body body: AccountTicketRequest
    ): BaseResponse<Unit>

    @POST("/aas/register")
    suspend fun emailRegister(
        @HeaderMap header: Map<String, String>,
        @Body body: EmailRegisterRequest
    ): BaseResponse<RegisterResponse>

    /**
     * The payload is wrapped in BaseRequest, unlike register or resetPassword, so the caller must
     * build the wrapper before calling.
     */
    @POST("/aas/sendSmsCode")
    suspend fun getSmsVerifyCode(
        @HeaderMap header: Map<String, String>,
        @Body body: BaseRequest<SmsVerifyCodeRequest>
    ): BaseResponse<Unit>

    @POST("/aas/sendEmailVerifyCode")
    suspend fun getEmailVerifyCode(
        @HeaderMap header: Map<String, String>,
        @Body body: BaseRequest<EmailVerifyCodeRequest>
    ): BaseResponse<Unit>

    @POST("/aas/resetPassword")
    suspend fun resetPassword(
        @HeaderMap header: Map<String, String>,
        @Body body: ResetPasswordRequest
    ): BaseResponse<Unit>

    /**
     * All login overloads post to the same path. Kotlin picks one by the static type of the body
     * argument, and Gson writes that type's fields, so the JSON body is what tells one login mode
     * from another.
     */
    @POST("/aas/login")
    suspend fun login(
        @HeaderMap header: Map<String, String>,
        @Body body: LoginRequest.LoginByEmail
    ): BaseResponse<LoginResponse>

    @POST("/aas/login")
    suspend fun login(
        @HeaderMap header: Map<String, String>,
        @Body body: LoginRequest.LoginByPassword
    ): BaseResponse<LoginResponse>

    @POST("/aas/login")
    suspend fun login(
        @HeaderMap header: Map<String, String>,
        @Body body: LoginRequest.LoginByVerifyCode
    ): BaseResponse<LoginResponse>

    @POST("/aas/login")
    suspend fun login(
        @HeaderMap header: Map<String, String>,
        @Body body: LoginRequest.PhoneNumberLogin
    ): BaseResponse<LoginResponse>

    @POST("/aas/login")
    suspend fun login(
        @HeaderMap header: Map<String, String>,
        @Body body: LoginRequest.LoginByFacebook
    ): BaseResponse<LoginResponse>

    @POST("/aas/login")
    suspend fun login(
        @HeaderMap header: Map<String, String>,
        @Body body: LoginRequest.LoginByGoogle
    ): BaseResponse<LoginResponse>

    @POST("/aas/login")
    suspend fun login(
        @HeaderMap header: Map<String, String>,
        @Body body: LoginRequest.LoginByQrCode
    ): BaseResponse<LoginResponse>

    /**
     * The body is a BaseRequest around Unit, so only the wrapper's own fields carry data.
     */
    @POST("/aas/v1/loginCode/get")
    suspend fun getQrCode(
        @HeaderMap header: Map<String, String>,
        @Body body: BaseRequest<Unit>
    ): BaseResponse<QrCodeResponse>

    /**
     * The map is wrapped in BaseRequest and written as a JSON object of its keys and values.
     */
    @POST("/aas/v1/loginCode/check")
    suspend fun checkQrCode(
        @HeaderMap header: Map<String, String>,
        @Body body: BaseRequest<Map<String, String>>
    ): BaseResponse<QrCodeResponse>

    /**
     * This shares its name with the scene-based sendEmailCode below. The body type picks the path:
     * EmailValidationRequest calls this one, a plain Map calls the other. Only this one returns a
     * String.
     */
    @POST("/aas/sendEmailCode")
    suspend fun sendEmailCode(
        @HeaderMap header: Map<String, String>,
        @Body body: EmailValidationRequest
    ): BaseResponse<String>

    /**
     * The Map body is sent bare, with no BaseRequest wrapper, as a flat JSON object.
     */
    @POST("/aas/v1/account/validationByPassword")
    suspend fun getTicketByPassword(
        @HeaderMap header: Map<String, String>,
        @Body body: Map<String, String>
    ): BaseResponse<String>

    @POST("/aas/v1/account/sendValidationSmsCode")
    suspend fun sendSmsCode(
        @HeaderMap header: Map<String, String>,
        @Body body: BaseRequest<Map<String, String>>
    ): BaseResponse<Unit>

    /**
     * The path, HTTP method and body type are identical to sendSmsCode, so both calls produce the
     * same request.
     */
    @POST("/aas/v1/account/sendValidationSmsCode")
    suspend fun sendValidationSmsCode(
        @HeaderMap header: Map<String, String>,
        @Body body: BaseRequest<Map<String, String>>
    ): BaseResponse<Unit>

    @POST("/aas/v1/account/validationByPhoneNum")
    suspend fun getTicketBySms(
        @HeaderMap header: Map<String, String>,
        @Body body: TicketRequest
    ): BaseResponse<String>

    @POST("/aas/v1/account/changePhoneNum")
    suspend fun changePhoneNum(
        @HeaderMap header: Map<String, String>,
        @Body body: ChangePhoneNumRequest
    ): BaseResponse<Unit>

    @POST("/aas/v1/account/sendChangePhoneNumSmsCode")
    suspend fun sendChangePhoneNumSmsCode(
        @HeaderMap header: Map<String, String>,
        @Body body: BaseRequest<SmsVerifyCodeRequest>
    ): BaseResponse<Unit>

    /**
     * This uses the same body type as the sendEmailCode that returns a String but a different
     * path, so the caller must choose the method, not the body.
     */
    @POST("/aas/v1/account/validationByEmail")
    suspend fun validationByEmail(
        @HeaderMap header: Map<String, String>,
        @Body body: EmailValidationRequest
    ): BaseResponse<String>

    @POST("/aas/v1/account/changeEmail")
    suspend fun changeEmail(
        @HeaderMap header: Map<String, String>,
        @Body body: ChangeEmailRequest
    ): BaseResponse<Unit>

    @POST("/aas/v1/account/sendValidationEmailCodeByScene")
    suspend fun sendEmailCode(
        @HeaderMap header: Map<String, String>,
        @Body body: Map<String, String>
    ): BaseResponse<Unit>

    /**
     * The result is parsed as a list of integers.
     */
    @GET("/aas/openPlatforms")
    suspend fun getSupportedThirdPlatform(): BaseResponse<List<Int>>

    /**
     * WeChat binding uses POST, while the Google and Facebook bind and unbind calls below use PUT.
     */
    @POST("/aas/v1/account/bindWx")
    suspend fun bindWechat(
        @HeaderMap header: Map<String, String>,
        @Body body: BindWeChatRequest
    ): BaseResponse<Unit>

    @POST("/aas/v1/account/unbindWx")
    suspend fun unbindWechat(
        @HeaderMap header: Map<String, String>
    ): BaseResponse<Unit>

    /**
     * This is a PUT with a JSON body, so a caller that switches between platforms must not assume
     * a single HTTP method.
     */
    @PUT("/aas/v1/account/bindGoogle")
    suspend fun bindGoogle(
        @HeaderMap header: Map<String, String>,
        @Body body: BindGoogleRequest
    ): BaseResponse<Unit>

    @PUT("/aas/v1/account/unbindGoogle")
    suspend fun unbindGoogle(
        @HeaderMap header: Map<String, String>
    ): BaseResponse<Unit>

    @PUT("/aas/v1/account/bindFacebook")
    suspend fun bindFacebook(
        @HeaderMap header: Map<String, String>,
        @Body body: BindFacebookRequest
    ): BaseResponse<Unit>

    @PUT("/aas/v1/account/unbindFacebook")
    suspend fun unbindFacebook(
        @HeaderMap header: Map<String, String>
    ): BaseResponse<Unit>

    /**
     * The scan, confirm and cancel calls take a bare Map body, unlike checkQrCode, which wraps its
     * map in BaseRequest.
     */
    @POST("/aas/v1/loginCode/scan")
    suspend fun scanQrCode(
        @HeaderMap header: Map<String, String>,
        @Body body: Map<String, String>
    ): BaseResponse<Unit>

    @POST("/aas/v1/loginCode/confirm")
    suspend fun confirmQrCode(
        @HeaderMap header: Map<String, String>,
        @Body body: Map<String, String>
    ): BaseResponse<Unit>

    @POST("/aas/v1/loginCode/cancel")
    suspend fun cancelQrCode(
        @HeaderMap header: Map<String, String>,
        @Body body: Map<String, String>
    ): BaseResponse<Unit>

    /**
     * This sits under the api prefix rather than aas, but uses the same base URL as every other
     * call here.
     */
    @GET("/api/v1/sign/getSignKey")
    suspend fun getSignKey(): BaseResponse<String>

    // UserProfile
    @GET("/aas/v1/account/detail")
    suspend fun getUserInfo(
        @HeaderMap header: Map<String, String>
    ): BaseResponse<UserInfo>

    /**
     * The path is the same as getUserInfo, so only the HTTP method separates reading the profile
     * from updating it.
     */
    @POST("/aas/v1/account/detail")
    suspend fun updateUserInfo(
        @HeaderMap header: Map<String, String>,
        @Body body: BasicUserInfo
    ): BaseResponse<Unit>

    /**
     * Multipart turns the request into multipart/form-data. An unnamed Part parameter must be a
     * MultipartBody.Part, so the caller sets the form-field name and content when building it.
     */
    @Multipart
    @POST("/aas/v1/account/updateHeadIcon")
    suspend fun updateUserAvatar(
        @HeaderMap header: Map<String, String>,
        @Part file: MultipartBody.Part
    ): BaseResponse<Unit>

    //TokenVerify
    @POST("/aas/login")
    suspend fun verifyToken(
        @HeaderMap header: Map<String, String>,
        @Body body: LoginRequest.VerifyToken
    ): BaseResponse<LoginResponse>

    //Snack
    @POST("/aas/login")
    suspend fun login(
        @HeaderMap header: Map<String, String>,
        @Body body: LoginRequest.SnackLoginRequest
    ): BaseResponse<LoginResponse>

    /**
     * This also goes to the login path, like verifyToken, and is chosen by its body type.
     */
    @POST("/aas/login")
    suspend fun login(
        @HeaderMap header: Map<String, String>,
        @Body body: LoginRequest.SnackThirdLoginRequest
    ): BaseResponse<LoginResponse>

    /**
     * The path is the same as login, but the response is parsed as SnackAccountResponse instead of
     * LoginResponse, so this mode's JSON maps onto a different type.
     */
    @POST("/aas/login")
    suspend fun login(
        @HeaderMap header: Map<String, String>,
        @Body body: SnackAccountRequest
    ): BaseResponse<SnackAccountResponse>

    companion object {
        // Each call builds a new Retrofit and reads the base URL at that moment. An instance keeps
        // its URL even if options change later, while the OkHttp client is shared by all
        // instances.
        fun create(): HttpService {
            return ServiceCreator.create(HttpService::class.java)
        }
    }
}
