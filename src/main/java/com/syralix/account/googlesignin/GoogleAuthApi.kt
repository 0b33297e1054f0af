/*
 * Wraps a Google Sign-In client that is built at construction to request an ID token for the given
 * client ID and the user's email. getGoogleAuth then starts the sign-in screen through a
 * caller-supplied ActivityResultLauncher, and logoutGoogle signs out any cached account. The
 * object must be constructed before getGoogleAuth is called. The signed-in account comes back
 * through the launcher's callback, not as a return value.
 */
package com.syralix.account.googlesignin

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.syralix.account.base.application

class GoogleAuthApi(
    val context: Context, var token: String?,

) {
    private var mGoogleSignInClient: GoogleSignInClient? = null


    /**
     * Always returns null. Callers must read the account from the launcher's activity result.
     */
    fun getGoogleAuth(activity: Activity, launcher: ActivityResultLauncher<Intent>): GoogleSignInAccount? {

        // The !! depends on init having built the client. A null token already makes construction
        // fail.
        val signInIntent: Intent = mGoogleSignInClient!!.signInIntent
        launcher.launch(signInIntent)
        return null
    }


    fun login() {

    }


    fun logoutGoogle() {
        // 如若未初始化此变量，则需进行初始化
        if (null == mGoogleSignInClient) {
            mGoogleSignInClient = GoogleSignIn.getClient(application,GoogleSignInOptions.DEFAULT_SIGN_IN)
        }
        // 如若已登录谷歌账号，则先登出
        GoogleSignIn.getLastSignedInAccount(application)?.let {
            // Sign-out runs only when an account is cached, and it is not awaited, so this method
            // returns before sign-out completes.
            mGoogleSignInClient?.signOut()?.addOnCompleteListener {
            }
        }
    }

    fun bindGoogle() {
        //是否已经授权
        GoogleSignIn.getLastSignedInAccount(application)
    }

    /** 初始化 */
    init {
        // Google登录配置
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(token!!)
                .requestEmail()
                .build()
        // This init block follows the null initializer of mGoogleSignInClient, so this assignment
        // runs later and is the value that is kept.
        mGoogleSignInClient = GoogleSignIn.getClient(application, gso)
    }


    companion object {
        private const val TAG = "GoogleAuthApi"

        // 谷歌登录的响应码
        val GOOGLE_SIGN_IN = 9001

        // 用于校验登录结果的 requestCode，不随意变动
        val FACEBOOK_SIGN_IN = 8001
    }
}
