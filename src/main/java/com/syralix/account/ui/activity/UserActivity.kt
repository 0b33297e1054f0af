/*
 * Holds the activity's LoginViewModel and feeds it login results that arrive over the default
 * EventBus. onCreate registers the activity as a subscriber and has the view model finish it on
 * logout. onDestroy tears down CaptchaManager and unregisters, so events reach the view model only
 * between those two calls. Both handlers run on the main thread and route each event by its
 * dataType into the view model's LiveData fields.
 */
package com.syralix.account.ui.activity

import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import com.syralix.account.base.BaseActivity
import com.syralix.account.captcha.CaptchaManager
import com.syralix.account.databinding.AcActivityUserBinding
import com.syralix.account.enums.SnackLoginStatus
import com.syralix.account.repo.data.login.AccountToken
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.data.login.SnackAccount
import com.syralix.account.repo.data.login.SnackAccountResponse
import com.syralix.account.viewmodels.LoginViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 用户活动
 *
 * @constructor 创建用户活动
 */
class UserActivity : BaseActivity<AcActivityUserBinding>(AcActivityUserBinding::inflate) {
    companion object {
        private const val TAG = "UserActivity"
    }

    /**
     * viewModels() creates the view model lazily on first access and keeps it across configuration
     * changes of this activity.
     */
    private val loginViewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        loginViewModel.setOnLogoutCallback {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginResponse(event: LoginResponse) {
        Log.d(TAG, "onLoginResponse: $event, viewModel: $loginViewModel")
        // Only dataType 1 is forwarded; any other value has no effect beyond the log line.
        if (event.dataType == 1) {
            // postValue hands the value to observers on a later main-loop pass rather than right
            // away.
            loginViewModel.tokenData.postValue(event.result)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginResponse(event: SnackAccountResponse) {
        Log.d(TAG, "onLoginResponse: $event, viewModel: $loginViewModel")
        if (event.dataType == 1) {
            // dataType 1 carries an AccountToken and 2 a SnackAccount; if the payload is of
            // another type, the cast throws ClassCastException.
            val token = event.getResult_2() as AccountToken
            loginViewModel.tokenData.postValue(token)
        } else if (event.dataType == 2) {
            val snackAccount = event.getResult_2() as SnackAccount
            loginViewModel.snackData.postValue(snackAccount)
            // A received account also marks the login as complete, with code 200 and that same
            // account.
            val snackLoginStatus = SnackLoginStatus.Complete(200, snackAccount)
            loginViewModel.snackLoginStatus.postValue(snackLoginStatus)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        CaptchaManager.destroy()
        EventBus.getDefault().unregister(this)
    }
}
