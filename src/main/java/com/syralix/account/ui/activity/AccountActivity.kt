/*
 * Hosts the account screens, passes the requested navigation destination to AccountViewModel and
 * finishes when the view model reports a logout. It listens on EventBus from onCreate until
 * onDestroy.
 */
package com.syralix.account.ui.activity

import android.os.Bundle
import android.util.Log
import androidx.activity.viewModels
import com.syralix.account.base.BaseActivity
import com.syralix.account.captcha.CaptchaManager
import com.syralix.account.data.AccountEvent
import com.syralix.account.databinding.AcActivityAccountBinding
import com.syralix.account.enums.SnackBindStatus
import com.syralix.account.viewmodels.AccountViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountActivity : BaseActivity<AcActivityAccountBinding>(AcActivityAccountBinding::inflate) {
    private val viewModel by viewModels<AccountViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        // Falls back to 0 when the intent has no destination extra.
        val navigationDest = intent.getIntExtra("navigation_dest", 0)
        Log.d("AccountActivity", "onCreate: navigation_dest = $navigationDest, viewModel: $viewModel")
        // postValue delivers the destination to observers later on the main thread, not during
        // this call.
        viewModel.navigationData.postValue(navigationDest)
        viewModel.setOnLogoutCallback {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // CaptchaManager is torn down along with this screen.
        CaptchaManager.destroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountEvent(event: AccountEvent) {
        when (event.eventId) {
            // Event id 1 marks snack binding complete with code 200; any other id is ignored.
            1 -> {
                viewModel.snackBindStatus.postValue(SnackBindStatus.Complete(code = 200))
            }
        }
    }

}
