/*
 * Defines the JSON request bodies for each login method as variants of one sealed type, so code
 * taking a LoginRequest can handle every variant in an exhaustive when. Gson serializes each data
 * class, and SerializedName sets the wire key wherever it differs from the property name. Eight of
 * the ten variants carry a credentialsType default that is fixed per variant. The two Snack
 * variants share the value 9.
 */
package com.syralix.account.repo.data.login

import com.google.gson.annotations.SerializedName

sealed interface LoginRequest {
    /**
     * Gson writes phone and code under the keys phoneNum and smsCode. credentialsType has no
     * annotation, so its key is the property name.
     */
    data class LoginByVerifyCode(
        @SerializedName("phoneNum")
        val phone: String,
        @SerializedName("smsCode")
        val code: String,
        val credentialsType: Int = 3
    ) : LoginRequest;

    data class LoginByPassword(
        @SerializedName("username")
        val userName: String,
        @SerializedName("password")
        val password: String
    ) : LoginRequest

    data class LoginByQrCode(
        @SerializedName("authCode")
        val authCode: String,
        @SerializedName("credentialsType")
        val credentialsType: Int = 10
    ) : LoginRequest

    // Login with ticket, phone number and SMS code in a single request
    data class SnackLoginRequest(
        @SerializedName("ticket")
        val ticket: String,
        @SerializedName("phoneNum")
        val phoneNum: String,
        @SerializedName("smsCode")
        val smsCode: String,
        @SerializedName("credentialsType")
        val credentialsType: Int = 9
    ) : LoginRequest

    data class PhoneNumberLogin(
        @SerializedName("aliyunDypnsAccessToken")
        val fusionToken: String,
        @SerializedName("credentialsType")
        val credentialsType: Int = 4
    ) : LoginRequest

    /**
     * credentialsType is a String here and in LoginByFacebook, so the JSON carries "6" in quotes,
     * unlike the Int variants.
     */
    data class LoginByGoogle(
        @SerializedName("credentialsType")
        val credentialsType: String = "6",
        @SerializedName("token")
        val token: String
    ) : LoginRequest

    /**
     * Under Gson's default settings, null fields are left out of the JSON rather than written as
     * null; the same holds for verifyCodeScene below.
     */
    data class LoginByFacebook(
        @SerializedName("credentialsType")
        val credentialsType: String = "7",
        @SerializedName("fbOpenId")
        val fbOpenId: String?,
        @SerializedName("fbNickName")
        val fbNickName: String?,
        @SerializedName("fbHeadImgUrl")
        val fbHeadImgUrl: String?,
        @SerializedName("fbEmail")
        val fbEmail: String?
    ) : LoginRequest

    /**
     * Like LoginByPassword, this variant sends no credentialsType field.
     */
    data class LoginByEmail(
        @SerializedName("email")
        val email: String,
        @SerializedName("password")
        val password: String
    ) : LoginRequest

    data class SnackThirdLoginRequest(
        @SerializedName("email")
        val email: String,
        @SerializedName("verifyCode")
        val verifyCode: String,
        @SerializedName("ticket")
        val ticket: String,
        @SerializedName("verifyCodeScene")
        val verifyCodeScene: String? = null,
        @SerializedName("credentialsType")
        val credentialsType: Int = 9
    ) : LoginRequest

    /**
     * Without annotations, the keys are the property names refreshToken and credentialsType.
     */
    data class VerifyToken(
        val refreshToken: String,
        val credentialsType: Int = 5
    ) : LoginRequest
}
