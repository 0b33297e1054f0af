/*
 * Hosts the login flow. It builds the login navigation graph with a start screen chosen by
 * AccountManager.options.isCN. It also passes login results that arrive over EventBus on to
 * LoginViewModel. EventBus picks between the two onLoginResponse overloads by event type, and each
 * one acts only on certain dataType values.
 */
package com.syralix.account.ui.activity

import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.syralix.account.AccountManager
import com.syralix.account.R
import com.syralix.account.base.BaseActivity
import com.syralix.account.captcha.CaptchaManager
import com.syralix.account.databinding.AcActivityLoginBinding
import com.syralix.account.enums.SnackLoginStatus
import com.syralix.account.repo.data.login.AccountToken
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.data.login.SnackAccount
import com.syralix.account.repo.data.login.SnackAccountResponse
import com.syralix.account.viewmodels.LoginViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseActivity<AcActivityLoginBinding>(AcActivityLoginBinding::inflate) {
    companion object {
        private const val TAG = "LoginActivity"
    }

    private val viewModel by viewModels<LoginViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // The cast throws if the layout has no NavHostFragment with this id.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        // The start destination is set on the inflated graph before the graph is assigned, because
        // assigning it opens the start screen.
        val navGraph = navController.navInflater.inflate(R.navigation.nav_login)
        if (AccountManager.options.isCN) {
            navGraph.setStartDestination(R.id.fragment_login)
        } else {
            navGraph.setStartDestination(R.id.fragment_login_en)
        }
        navController.graph = navGraph

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginResponse(accountTokenResponse: LoginResponse) {
        Log.d(TAG, "onLoginResponse: $accountTokenResponse, viewModel: $viewModel")
        // Only dataType 1 forwards the token result; other values are ignored.
        if (accountTokenResponse.dataType == 1) {
            viewModel.tokenData.postValue(accountTokenResponse.result)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginResponse(snackAccountResponse: SnackAccountResponse) {
        Log.d(TAG, "onLoginResponse: $snackAccountResponse, viewModel: $viewModel")
        if (snackAccountResponse.dataType == 1) {
            // For dataType 1 the result must be an AccountToken, or the cast throws. After
            // forwarding it, the login is reported to AccountManager as successful and the screen
            // closes.
            val loginToken = snackAccountResponse.getResult_2() as AccountToken
            viewModel.tokenData.postValue(loginToken)
            AccountManager.notifyLoginResult(true, "wechat login success")
            finish()
        } else if (snackAccountResponse.dataType == 2) {
            // For dataType 2 the result must be a SnackAccount. The screen stays open and
            // publishes both the account and a Complete status with code 200.
            val snackAccount = snackAccountResponse.getResult_2() as SnackAccount
            viewModel.snackData.postValue(snackAccount)
            val complete = SnackLoginStatus.Complete(code = 200, data = snackAccount)
            viewModel.snackLoginStatus.postValue(complete)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the registration in onCreate, so no events reach a destroyed
        // activity.
        CaptchaManager.destroy()
        EventBus.getDefault().unregister(this)
    }
}
