/*
 * Runs Facebook login from a fragment and reports the outcome, with the profile email, through
 * FaceBookAuthCallback. The constructor sets the login behavior and creates the callback manager.
 * The host must assign mFaceBookAuthCallback before calling getFaceBookAuth and must forward
 * activity results to mFaceBookCallback, or the SDK never delivers the login outcome. After a
 * successful login, an asynchronous Graph "me" request fetches the email before onSuccess fires.
 */
package com.syralix.account.facebooksignin

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class FaceBookAuthApi {

    companion object {
        private const val TAG = "FaceBookAuthApi"
    }
    var mFaceBookCallback: CallbackManager?

    interface FaceBookAuthCallback {

        fun onCancel()

        fun onError(error: FacebookException?)

        // result is null on the branch that reuses the current token; email is null when the Graph
        // response has no JSON or no email field.
        fun onSuccess(result: LoginResult?, email: String?)

    }
    var mFaceBookAuthCallback: FaceBookAuthCallback? = null

    init {
        // NATIVE_WITH_FALLBACK uses the installed Facebook app when present, otherwise a web
        // dialog.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK)
        mFaceBookCallback = CallbackManager.Factory.create()
    }

    fun getFaceBookAuth(fragment: Fragment) {

        // Any unexpired session is ended first through logoutFaceBook.
        if(AccessToken.getCurrentAccessToken()?.isExpired == false) {

            logoutFaceBook()
        }

        val currentAccessToken = AccessToken.getCurrentAccessToken()
        if(currentAccessToken?.isExpired == false) {

            Log.d(TAG,"facebook islogined  = ")

            val request = GraphRequest.newMeRequest(currentAccessToken) { jsonObject, _ ->
                var email:String? = null
                if (jsonObject != null) {
                    // optString with a null fallback yields null when the profile has no email.
                    email = jsonObject.optString("email", null)
                    mFaceBookAuthCallback?.onSuccess(null,email)
                } else {
                    mFaceBookAuthCallback?.onSuccess(null,null)
                }
            }
            val parameters = Bundle()
            parameters.putString("fields","id,name,email,link,gender,birthday,picture,locale,updated_time,timezone,age_range,first_name,last_name")
            request.parameters = parameters
            request.executeAsync()

        } else {
            // Requests public_profile and email; the callback is registered on every call, after
            // logIn starts, and fires once the host forwards the activity result.
            LoginManager.getInstance().logIn(fragment, mutableListOf("public_profile", "email"))
            LoginManager.getInstance().registerCallback(mFaceBookCallback, object : FacebookCallback<LoginResult> {
                override fun onCancel() {
                    Log.e(TAG,"facebook login onCancel")
                    mFaceBookAuthCallback?.onCancel()
                }

                override fun onError(error: FacebookException) {
                    Log.e(TAG,"facebook login onError" + error.message)
                    mFaceBookAuthCallback?.onError(error)
                }

                override fun onSuccess(result: LoginResult) {
                    Log.d(TAG,"facebook login succ = " + result.accessToken)
                    var email:String? = null

                    // The email is fetched with the new token before success is reported, so
                    // onSuccess arrives only after this second asynchronous request completes.
                    val request = GraphRequest.newMeRequest(result.accessToken) { jsonObject, _ ->
                        if (jsonObject != null) {
                            email = jsonObject.optString("email", null)
                            mFaceBookAuthCallback?.onSuccess(result,email)
                        } else {
                            mFaceBookAuthCallback?.onSuccess(result,null)
                        }
                    }
                    val parameters = Bundle()
                    parameters.putString("fields","id,name,email,link,gender,birthday,picture,locale,updated_time,timezone,age_range,first_name,last_name")
                    request.parameters = parameters
                    request.executeAsync()
                }

            })
        }
    }

    fun logoutFaceBook() {
        // Logs out only while an unexpired token exists; otherwise nothing happens.
        if(AccessToken.getCurrentAccessToken()?.isExpired == false) {
            LoginManager.getInstance().logOut()
        }
    }
}
